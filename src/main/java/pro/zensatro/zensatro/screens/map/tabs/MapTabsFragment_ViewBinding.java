/*
 * Butter Knife binding that finds the pager and tab strip by id in the fragment's view and fails
 * if either view is missing or of another type. Unbind clears both fields after the base unbind.
 */
package pro.zensatro.zensatro.screens.map.tabs;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.fragments.BaseEmptyFragment_ViewBinding;

public class MapTabsFragment_ViewBinding<T extends MapTabsFragment> extends BaseEmptyFragment_ViewBinding<T> {
  @UiThread
  public MapTabsFragment_ViewBinding(T target, View source) {
    super(target, source);

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.view_tab_layout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    // The target is kept in a local before the base unbind runs, and is then used to clear the
    // fields.
    T target = this.target;

    super.unbind();

    target.viewPager = null;
    target.tabLayout = null;
  }
}
