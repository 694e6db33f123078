/*
 * Connects an EventHolder to its row views: the constructor looks up each id inside the source
 * view and stores the result in the matching holder field, and unbind clears those fields and then
 * its own target reference. The quoted field names appear in the error raised when a required view
 * is missing from the layout.
 */
package pro.zensatro.zensatro.screens.events.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

public class EventHolder_ViewBinding<T extends EventHolder> implements Unbinder {
  protected T target;

  @UiThread
  public EventHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.nameView = Utils.findRequiredViewAsType(source, R.id.event_name, "field 'nameView'", TextView.class);
    target.cityView = Utils.findRequiredViewAsType(source, R.id.event_city, "field 'cityView'", TextView.class);
    target.dateView = Utils.findRequiredViewAsType(source, R.id.event_date, "field 'dateView'", TextView.class);
    target.starView = Utils.findRequiredViewAsType(source, R.id.event_star, "field 'starView'", ImageView.class);
    target.privateView = Utils.findRequiredViewAsType(source, R.id.event_private, "field 'privateView'", ImageView.class);
    // cityLayout is only shown or hidden, so it is looked up as a plain View with no type cast.
    target.cityLayout = Utils.findRequiredView(source, R.id.event_city_layout, "field 'cityLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameView = null;
    target.cityView = null;
    target.dateView = null;
    target.starView = null;
    target.privateView = null;
    target.cityLayout = null;

    this.target = null;
  }
}
