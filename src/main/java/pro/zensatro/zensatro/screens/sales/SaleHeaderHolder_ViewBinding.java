/*
 * Links a SaleHeaderHolder to its layout: the constructor finds the title and description
 * TextViews in the source view and stores them in the holder's fields, and unbind clears them
 * again.
 */
package pro.zensatro.zensatro.screens.sales;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

public class SaleHeaderHolder_ViewBinding<T extends SaleHeaderHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SaleHeaderHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.sale_header_title, "field 'titleView'", TextView.class);
    target.descView = Utils.findRequiredViewAsType(source, R.id.sale_header_desc, "field 'descView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.descView = null;

    this.target = null;
  }
}
