/*
 * Connects a SaleHolder to its item layout. The constructor finds each required view by id in the
 * source view and stores it in the matching holder field. It also attaches a debounced click
 * listener to the sale_root view that calls the holder's onRootClick. unbind clears all the
 * fields, removes that listener and drops both references, so the holder and binding no longer
 * hold the views.
 */
package pro.zensatro.zensatro.screens.sales;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

public class SaleHolder_ViewBinding<T extends SaleHolder> implements Unbinder {
  protected T target;

  private View rootView;

  @UiThread
  public SaleHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.logoView = Utils.findRequiredViewAsType(source, R.id.sale_icon, "field 'logoView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.sale_title, "field 'titleView'", TextView.class);
    target.productDescView = Utils.findRequiredViewAsType(source, R.id.sale_product_desc, "field 'productDescView'", TextView.class);
    target.descView = Utils.findRequiredViewAsType(source, R.id.sale_desc, "field 'descView'", TextView.class);
    target.percentView = Utils.findRequiredViewAsType(source, R.id.sale_percent, "field 'percentView'", ImageView.class);
    // dividerView and borderView are plain View fields, so they are found without a type check.
    target.dividerView = Utils.findRequiredView(source, R.id.sale_desc_divider, "field 'dividerView'");
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.sale_check_box, "field 'checkBox'", CheckBox.class);
    target.borderView = Utils.findRequiredView(source, R.id.sale_border, "field 'borderView'");
    View view = Utils.findRequiredView(source, R.id.sale_root, "method 'onRootClick'");
    rootView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one's handling is
    // reset, so a quick double tap toggles the selection only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onRootClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.logoView = null;
    target.titleView = null;
    target.productDescView = null;
    target.descView = null;
    target.percentView = null;
    target.dividerView = null;
    target.checkBox = null;
    target.borderView = null;

    // rootView is kept only so this listener can be removed here.
    rootView.setOnClickListener(null);
    rootView = null;

    this.target = null;
  }
}
