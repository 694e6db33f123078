/*
 * Supplies the two pages of the attendee pager, all and favorites. Each page is a new
 * AttendeesFragment that gets a flag for whether to show only favorites. Every page is also given
 * the same filter and sorter collection stored through initFilter and initSorter, and is then
 * registered with the base adapter. getItem reads those two fields when it creates a page, so they
 * must be set before the pager asks for pages, or the fragments receive null.
 */
package pro.zensatro.zensatro.screens.attendees.tabs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.models.content.users.Attendee;
import pro.zensatro.zensatro.models.content.users.Person;
import pro.zensatro.zensatro.screens.attendees.list.AttendeesFragment;
import pro.zensatro.zensatro.screens.base.adapters.BaseTabsUpdatingAdapter;
import pro.zensatro.zensatro.support.filters.base.Filter;
import pro.zensatro.zensatro.support.sorters.SorterCollection;

/**
 * Адаптер вкладок списка участвующих пользователей (все / избранные)
 */
class AttendeeTabsAdapter extends BaseTabsUpdatingAdapter<AttendeesFragment> {

    private static final int PAGE_ALL = 0;
    private static final int PAGE_FAVORITE = 1;

    private Filter<Attendee> filter;

    private SorterCollection<Person> sorterCollection;

    AttendeeTabsAdapter(FragmentManager fm, Context context) {
        super(fm, context);
    }

    @Override
    public Fragment getItem(int position) {
        AttendeesFragment fragment = new AttendeesFragment();
        Bundle args = new Bundle();
        // Position 0 gives false (all attendees); position 1 gives true (favorites only).
        boolean onlyFavorite = position == PAGE_FAVORITE;
        args.putBoolean(Extras.EXTRA_ONLY_FAVORITE, onlyFavorite);
        fragment.setArguments(args);
        fragment.setFilter(filter);
        fragment.setSorterCollection(sorterCollection);
        // Registers the page under its position with the base adapter, which later refreshes it
        // from updateFragmentsData.
        registerFragment(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        // Fixed at two, matching PAGE_ALL and PAGE_FAVORITE.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Stays null for any position other than the two known pages.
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

    /**
     * Stores the reference, so both pages share one filter object and later changes to its state
     * reach both.
     */
    void initFilter(Filter<Attendee> filter) {
        this.filter = filter;
    }

    void initSorter(SorterCollection<Person> sorterCollection) {
        this.sorterCollection = sorterCollection;
    }
}
