/*
 * Supplies two PartnersFragment pages to a ViewPager, one for all partners and one for favorites,
 * along with their tab titles. Each page gets an only-favorite flag in its arguments and is
 * registered by position with the base updating adapter.
 */
package pro.zensatro.zensatro.screens.partners.tabs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.screens.base.adapters.BaseTabsUpdatingAdapter;
import pro.zensatro.zensatro.screens.partners.list.PartnersFragment;

class PartnerTabsAdapter extends BaseTabsUpdatingAdapter<PartnersFragment> {

    private static final int PAGE_ALL = 0;
    private static final int PAGE_FAVORITE = 1;

    PartnerTabsAdapter(FragmentManager fm, Context context) {
        super(fm, context);
    }

    @Override
    public Fragment getItem(int position) {
        PartnersFragment fragment = new PartnersFragment();

        Bundle args = new Bundle();
        // Position 1 yields true and position 0 false; any other position would also yield false.
        boolean onlyFavorite = position == PAGE_FAVORITE;
        args.putBoolean(Extras.EXTRA_ONLY_FAVORITE, onlyFavorite);
        fragment.setArguments(args);
        registerFragment(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the two page constants, because getItem and getPageTitle only tell apart
        // positions 0 and 1.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        switch (position) {
            case PAGE_ALL:
                title = context.getString(R.string.user_tabs_all);
                break;
            case PAGE_FAVORITE:
                title = context.getString(R.string.user_tabs_favorite);
                break;
            default:
                break;
        }
        return title;
    }
}
