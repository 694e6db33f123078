package pro.zensatro.zensatro.screens.base.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pages of a tab layout; the context is kept for the page titles.
 */
public abstract class BaseTabsAdapter<T extends Fragment> extends FragmentStatePagerAdapter {

    protected Context context;

    public BaseTabsAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }
}
