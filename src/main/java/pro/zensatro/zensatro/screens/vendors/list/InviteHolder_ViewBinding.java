/*
 * Links an InviteHolder's view fields to the views found by id in its row, and clears them again
 * on unbind. Three lookups are required and the timeline group is optional, so this one class
 * serves both invite layouts.
 */
package pro.zensatro.zensatro.screens.vendors.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

public class InviteHolder_ViewBinding<T extends InviteHolder> implements Unbinder {
  protected T target;

  @UiThread
  public InviteHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.dateView = Utils.findRequiredViewAsType(source, R.id.invite_date, "field 'dateView'", TextView.class);
    target.vendorView = Utils.findRequiredViewAsType(source, R.id.invite_vendor, "field 'vendorView'", TextView.class);
    target.placeView = Utils.findRequiredViewAsType(source, R.id.invite_place, "field 'placeView'", TextView.class);
    // The optional lookup leaves the field null when the layout lacks this id, instead of failing
    // like the required lookups above.
    target.timelineLayout = Utils.findOptionalViewAsType(source, R.id.invite_timeline_layout, "field 'timelineLayout'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails at once, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dateView = null;
    target.vendorView = null;
    target.placeView = null;
    target.timelineLayout = null;

    this.target = null;
  }
}
