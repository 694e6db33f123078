/*
 * Binds RegisterOriginActivity's fields to views in its layout. It routes clicks on the register,
 * policy and already-registered views to the activity's handlers through debouncing listeners. The
 * three clickable views are kept here so that unbind can clear every bound field on the activity
 * and then detach their listeners.
 */
package pro.zensatro.zensatro.screens.authorization;

import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.BaseActivity_ViewBinding;

public class RegisterOriginActivity_ViewBinding<T extends RegisterOriginActivity> extends BaseActivity_ViewBinding<T> {
  private View registerClickView;

  private View pdnClickView;

  private View alreadyRegisteredClickView;

  /**
   * Each lookup fails at once if its id is missing or the view has the wrong type. A layout change
   * that drops one of these ids therefore breaks construction rather than a later click.
   */
  @UiThread
  public RegisterOriginActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.nameInputLayout = Utils.findRequiredViewAsType(source, R.id.input_name_layout, "field 'nameInputLayout'", TextInputLayout.class);
    target.emailInputLayout = Utils.findRequiredViewAsType(source, R.id.input_email_layout, "field 'emailInputLayout'", TextInputLayout.class);
    target.passwordInputLayout = Utils.findRequiredViewAsType(source, R.id.input_password_layout, "field 'passwordInputLayout'", TextInputLayout.class);
    target.nameInput = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'nameInput'", EditText.class);
    target.emailInput = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'emailInput'", EditText.class);
    target.passwordInput = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'passwordInput'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.button_register, "field 'registerView' and method 'onRegisterClick'");
    target.registerView = Utils.castView(view, R.id.button_register, "field 'registerView'", Button.class);
    registerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_register_pdn, "field 'pdnView' and method 'onPdnClick'");
    target.pdnView = Utils.castView(view, R.id.button_register_pdn, "field 'pdnView'", TextView.class);
    pdnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPdnClick();
      }
    });
    // Casts to Button, so button_already_registered must be a Button in the layout. The activity
    // later sets a spannable with an image as its text.
    view = Utils.findRequiredView(source, R.id.button_already_registered, "field 'alreadyRegisteredView' and method 'onAuthClick'");
    target.alreadyRegisteredView = Utils.castView(view, R.id.button_already_registered, "field 'alreadyRegisteredView'", Button.class);
    alreadyRegisteredClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuthClick();
      }
    });
  }

  /**
   * Reverses the constructor: it clears every bound field on the target, then removes each click
   * listener. It must run only once, since the view fields are null afterwards.
   */
  @Override
  public void unbind() {
    // The target is captured before super.unbind, so the clearing below still has it to work on.
    T target = this.target;
    super.unbind();

    target.nameInputLayout = null;
    target.emailInputLayout = null;
    target.passwordInputLayout = null;
    target.nameInput = null;
    target.emailInput = null;
    target.passwordInput = null;
    target.registerView = null;
    target.pdnView = null;
    target.alreadyRegisteredView = null;

    registerClickView.setOnClickListener(null);
    registerClickView = null;
    pdnClickView.setOnClickListener(null);
    pdnClickView = null;
    alreadyRegisteredClickView.setOnClickListener(null);
    alreadyRegisteredClickView = null;
  }
}
