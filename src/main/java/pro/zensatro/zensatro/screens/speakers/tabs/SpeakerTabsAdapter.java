/*
 * Supplies the two pages of the speakers tab pager: all speakers and favorites only. Each page is
 * a new SpeakersFragment that differs only in its only-favorite argument. initFilter and
 * initSorter must run before pages are created, because getItem hands each fragment the references
 * held at that moment. Every new page is also registered with the base adapter under its position.
 */
package pro.zensatro.zensatro.screens.speakers.tabs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.models.content.users.Person;
import pro.zensatro.zensatro.models.content.users.Speaker;
import pro.zensatro.zensatro.screens.base.adapters.BaseTabsUpdatingAdapter;
import pro.zensatro.zensatro.screens.speakers.list.SpeakersFragment;
import pro.zensatro.zensatro.support.filters.base.Filter;
import pro.zensatro.zensatro.support.sorters.SorterCollection;

class SpeakerTabsAdapter extends BaseTabsUpdatingAdapter<SpeakersFragment> {
    private static final int PAGE_ALL       = 0;
    private static final int PAGE_FAVORITE  = 1;

    private Filter<Speaker> filter;
    private SorterCollection<Person> sorterCollection;

    SpeakerTabsAdapter(FragmentManager fm, Context context) {
        super(fm, context);
    }

    @Override
    public int getCount() {
        // Fixed at two pages, matching the two positions handled in getItem and getPageTitle.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        SpeakersFragment fragment = new SpeakersFragment();

        Bundle args = new Bundle();
        // Position 1 gives true and shows favorites only; position 0, or any other value, gives
        // false and shows all speakers.
        boolean isFavorite = position == PAGE_FAVORITE;
        args.putBoolean(Extras.EXTRA_ONLY_FAVORITE, isFavorite);
        fragment.setArguments(args);
        // Both pages receive the same filter and sorter instances, so changes made to those
        // objects in place reach both pages.
        fragment.setFilter(filter);
        fragment.setSorterCollection(sorterCollection);

        registerFragment(position, fragment);

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions other than 0 and 1 fall through the switch and return a null title.
        String title = null;
        switch (position) {
            case PAGE_ALL:
                title = context.getString(R.string.user_tabs_all);
                break;
            case PAGE_FAVORITE:
                title = context.getString(R.string.user_tabs_favorite);
                break;
        }
        return title;
    }

    void initFilter(Filter<Speaker> filter) {
        this.filter = filter;
    }

    void initSorter(SorterCollection<Person> sorter) {
        this.sorterCollection = sorter;
    }
}
