/*
 * Looks up the four text views of a record row by id and stores them in the RecordHolder's fields.
 * unbind then sets them back to null.
 */
package pro.zensatro.zensatro.screens.reference;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

public class RecordHolder_ViewBinding<T extends RecordHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RecordHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each call checks that the view exists and is a TextView, and names the field in the error
    // otherwise.
    target.nameView = Utils.findRequiredViewAsType(source, R.id.record_name, "field 'nameView'", TextView.class);
    target.descView = Utils.findRequiredViewAsType(source, R.id.record_desc, "field 'descView'", TextView.class);
    target.addressView = Utils.findRequiredViewAsType(source, R.id.record_address, "field 'addressView'", TextView.class);
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.record_phone, "field 'phoneView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameView = null;
    target.descView = null;
    target.addressView = null;
    target.phoneView = null;

    this.target = null;
  }
}
