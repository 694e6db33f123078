/*
 * Assigns the partners fragment its refresh layout, tab layout and pager from the root view, and
 * sets all three back to null on unbind so the fragment holds no views once they are gone. Each
 * lookup throws if its id is absent from the layout or names a view of another class.
 */
package pro.zensatro.zensatro.screens.partners.tabs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

/**
 * Binds the refresh layout, the tab strip and the pager of the partners section.
 */
public class PartnerTabsFragment_ViewBinding<T extends PartnerTabsFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind(), which uses null to detect a repeat call.
     */
    protected T target;

    @UiThread
    public PartnerTabsFragment_ViewBinding(T target, View source) {
        this.target = target;

        // The lookups are independent of each other; their order only decides which missing view
        // is reported first.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.view_tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a double unbind, since the first call clears target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.swipeRefreshLayout = null;
        target.tabLayout = null;
        target.viewPager = null;

        this.target = null;
    }
}
