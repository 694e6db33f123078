/*
 * Connects the views of the event details layout to the fields of an EventActivity and routes two
 * click targets to its handler methods. The constructor looks up each view by id, and Utils
 * reports the description string if a view is missing or has the wrong type. Each clickable view
 * is also kept in this binding so that unbind can detach its listener. unbind reverses everything:
 * it nulls the activity's view fields and removes both listeners.
 */
package pro.zensatro.zensatro.screens.events;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.BaseActivity_ViewBinding;

public class EventActivity_ViewBinding<T extends EventActivity> extends BaseActivity_ViewBinding<T> {
  private View visitView;
  private View visitFabView;

  @UiThread
  public EventActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.imageView = Utils.findRequiredViewAsType(source, R.id.event_image, "field 'imageView'", ImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.event_name, "field 'nameView'", TextView.class);
    target.dateView = Utils.findRequiredViewAsType(source, R.id.event_date, "field 'dateView'", TextView.class);
    target.descView = Utils.findRequiredViewAsType(source, R.id.event_desc, "field 'descView'", TextView.class);
    target.cityView = Utils.findRequiredViewAsType(source, R.id.event_city, "field 'cityView'", TextView.class);
    target.privateInfo = Utils.findRequiredViewAsType(source, R.id.event_private_info, "field 'privateInfo'", TextView.class);
    // event_visit is both a field and a click target, so it is looked up once as a plain View and
    // then cast. The description names both uses so a lookup failure points at either.
    View view = Utils.findRequiredView(source, R.id.event_visit, "field 'visitButton' and method 'onEventVisitClick'");
    target.visitButton = Utils.castView(view, R.id.event_visit, "field 'visitButton'", Button.class);
    visitView = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a double tap calls
    // onEventVisitClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEventVisitClick();
      }
    });
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", ViewGroup.class);
    // The floating button has a click handler but no field on the activity, so only this binding
    // keeps a reference to it.
    view = Utils.findRequiredView(source, R.id.event_visit_fab, "method 'onEventVisitFabClick'");
    visitFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEventVisitFabClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before super.unbind() runs, and that local is used for the
    // clearing below.
    T target = this.target;
    super.unbind();
    target.imageView = null;
    target.nameView = null;
    target.dateView = null;
    target.descView = null;
    target.cityView = null;
    target.privateInfo = null;
    target.visitButton = null;
    target.contentLayout = null;

    // The listeners capture target, so removing them stops the views from keeping the activity
    // reachable.
    visitView.setOnClickListener(null);
    visitView = null;
    visitFabView.setOnClickListener(null);
    visitFabView = null;
  }
}
