/*
 * Binds the event filter screen: two TextFilterViews that are both fields and click targets, plus
 * OK and Clear buttons that have only click handlers. Each clickable view is kept in a field of
 * this binding so that unbind can remove its listener. Each listener is a
 * DebouncingOnClickListener, which forwards a click to the matching activity method while ignoring
 * rapid repeats.
 */
package pro.zensatro.zensatro.screens.events;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.BaseActivity_ViewBinding;
import pro.zensatro.zensatro.support.widgets.filters.TextFilterView;

public class EventFilterActivity_ViewBinding<T extends EventFilterActivity> extends BaseActivity_ViewBinding<T> {
  private View cityFilterView;
  private View dateFilterView;
  private View okView;
  private View clearView;

  @UiThread
  public EventFilterActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // The filter views are looked up once as View, used for the listener, and cast to
    // TextFilterView for the activity field. A missing or wrongly typed view fails here with the
    // given description.
    view = Utils.findRequiredView(source, R.id.filters_city, "field 'cityFilter' and method 'onCityFilterClick'");
    target.cityFilter = Utils.castView(view, R.id.filters_city, "field 'cityFilter'", TextFilterView.class);
    cityFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCityFilterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.filters_date, "field 'dateFilter' and method 'onDateFilterClick'");
    target.dateFilter = Utils.castView(view, R.id.filters_date, "field 'dateFilter'", TextFilterView.class);
    dateFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateFilterClick();
      }
    });
    // The OK and Clear buttons have no activity fields, so only their listeners are set and their
    // views are kept here.
    view = Utils.findRequiredView(source, R.id.filters_ok, "method 'onOkClick'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.filters_clear, "method 'onClearClick'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is captured in a local before super.unbind() runs, and the two filter fields are
    // nulled through it.
    T target = this.target;
    super.unbind();
    target.cityFilter = null;
    target.dateFilter = null;

    // The four listeners each capture target, so they are removed before the view references are
    // dropped.
    cityFilterView.setOnClickListener(null);
    cityFilterView = null;
    dateFilterView.setOnClickListener(null);
    dateFilterView = null;
    okView.setOnClickListener(null);
    okView = null;
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
