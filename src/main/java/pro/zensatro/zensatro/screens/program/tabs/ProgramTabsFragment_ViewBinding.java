/*
 * Hooks the program fragment up to the pager tab strip, the pager and the refresh layout found in
 * its root view, and drops all three on unbind. The tabs here come from a PagerTabStrip, a
 * decoration of the ViewPager, and not from a separate TabLayout.
 */
package pro.zensatro.zensatro.screens.program.tabs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

/**
 * Binds the pager, its tab strip and the refresh layout of ProgramTabsFragment.
 */
public class ProgramTabsFragment_ViewBinding<T extends ProgramTabsFragment> implements Unbinder {
    /**
     * Non-null between construction and unbind(); unbind() treats null as a sign that it already
     * ran.
     */
    protected T target;

    @UiThread
    public ProgramTabsFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws when its id is absent or the view has another class, so a mismatched
        // layout fails here, in the order listed.
        target.pagerTabStrip = Utils.findRequiredViewAsType(source, R.id.view_pager_tab_strip, "field 'pagerTabStrip'", PagerTabStrip.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.pagerTabStrip = null;
        target.viewPager = null;
        target.swipeRefreshLayout = null;

        // Clearing target last makes any later unbind() fail the check above.
        this.target = null;
    }
}
