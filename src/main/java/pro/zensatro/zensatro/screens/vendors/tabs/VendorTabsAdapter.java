/*
 * Supplies a two-page tab pager of vendor lists. Each page is a new VendorsFragment whose
 * arguments carry one accepted flag, false for page 0 and true for page 1. Each created fragment
 * is passed to registerFragment under its position.
 */
package pro.zensatro.zensatro.screens.vendors.tabs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.screens.base.adapters.BaseTabsUpdatingAdapter;
import pro.zensatro.zensatro.screens.vendors.list.VendorsFragment;

public class VendorTabsAdapter extends BaseTabsUpdatingAdapter<VendorsFragment> {
    private static final int PAGE_CREATED = 0;
    private static final int PAGE_ACCEPTED = 1;

    VendorTabsAdapter(FragmentManager fm, Context context) {
        super(fm, context);
    }

    @Override
    public Fragment getItem(int position) {
        VendorsFragment fragment =  new VendorsFragment();
        Bundle args = new Bundle();
        // Only position 1 sets the flag; any other position, including 0, yields false.
        boolean accepted = position == PAGE_ACCEPTED;
        args.putBoolean(Extras.ExtrasVendors.EXTRA_ACCEPTED, accepted);
        fragment.setArguments(args);

        registerFragment(position, fragment);

        return fragment;
    }

    @Override
    public int getCount() {
        // Must stay in step with the two page constants, because getPageTitle returns null for any
        // other position.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence title = null;
        switch (position) {
            case PAGE_CREATED:
                title = context.getString(R.string.vendors_tab_invites);
                break;
            case PAGE_ACCEPTED:
                title = context.getString(R.string.vendors_tab_meetings);
                break;
        }

        return title;
    }
}
