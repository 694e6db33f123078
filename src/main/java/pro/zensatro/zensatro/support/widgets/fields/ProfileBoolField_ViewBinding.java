/*
 * Binds ProfileBoolField's title and switch views from its layout and sets them to null on unbind;
 * a second unbind throws because target has already been cleared.
 */
package pro.zensatro.zensatro.support.widgets.fields;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.support.widgets.ThreeStateSwitch;

public class ProfileBoolField_ViewBinding<T extends ProfileBoolField> implements Unbinder {
  protected T target;

  @UiThread
  public ProfileBoolField_ViewBinding(T target, View source) {
    this.target = target;

    // Throws when the view is missing or is not of the named type; the text appears in that error
    // message.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.profile_field_switch_title, "field 'titleView'", TextView.class);
    target.switchView = Utils.findRequiredViewAsType(source, R.id.profile_field_switch, "field 'switchView'", ThreeStateSwitch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.switchView = null;

    this.target = null;
  }
}
