/*
 * Binds ProfileTextField's input layout and edit text from its layout and sets both to null on
 * unbind; a second unbind throws because target has already been cleared.
 */
package pro.zensatro.zensatro.support.widgets.fields;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

public class ProfileTextField_ViewBinding<T extends ProfileTextField> implements Unbinder {
  protected T target;

  @UiThread
  public ProfileTextField_ViewBinding(T target, View source) {
    this.target = target;

    // Throws when a view is missing or of another type; the text names the field in that error.
    target.inputLayout = Utils.findRequiredViewAsType(source, R.id.profile_field_input_layout, "field 'inputLayout'", TextInputLayout.class);
    target.inputView = Utils.findRequiredViewAsType(source, R.id.profile_field_input, "field 'inputView'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.inputLayout = null;
    target.inputView = null;

    // Clearing target marks the binding as used up.
    this.target = null;
  }
}
