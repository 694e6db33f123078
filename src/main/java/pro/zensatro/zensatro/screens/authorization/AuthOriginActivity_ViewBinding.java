/*
 * Wires AuthOriginActivity to its layout. The constructor finds each required view under source
 * and stores it in the activity's field. It also gives the five buttons debouncing click listeners
 * that forward to the matching activity handler. Each clickable view is kept in a private field so
 * that unbind can detach its listener. Unbind then clears the activity's fields, so the activity
 * must not use those views afterwards.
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

public class AuthOriginActivity_ViewBinding<T extends AuthOriginActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * These clickable views are held only so that unbind can remove their listeners, and each is
   * null after unbind.
   */
  private View forgotPasswordClickView;

  private View loginClickView;

  private View loginSocialClickView;

  private View socialPdnClickView;

  private View registerClickView;

  /**
   * Must run on the UI thread with source holding the layout. A missing id or a view of the wrong
   * type fails here rather than on first use. The base class binds its own fields first.
   */
  @UiThread
  public AuthOriginActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.emailInputLayout = Utils.findRequiredViewAsType(source, R.id.input_email_layout, "field 'emailInputLayout'", TextInputLayout.class);
    target.passwordInputLayout = Utils.findRequiredViewAsType(source, R.id.input_password_layout, "field 'passwordInputLayout'", TextInputLayout.class);
    target.emailInput = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'emailInput'", EditText.class);
    target.passwordInput = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'passwordInput'", EditText.class);
    // The forgot-password view is both a field and a click target, so it is found once as a plain
    // View and then cast. The description names both uses for the error raised if the view is
    // missing.
    View view = Utils.findRequiredView(source, R.id.button_forgot_password, "field 'forgotView' and method 'onForgotPasswordClick'");
    target.forgotView = Utils.castView(view, R.id.button_forgot_password, "field 'forgotView'", TextView.class);
    forgotPasswordClickView = view;
    // The debouncing listener drops a click that comes too close after another, so a double tap
    // calls onForgotPasswordClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_login, "field 'loginButton' and method 'onLoginClick'");
    target.loginButton = Utils.castView(view, R.id.button_login, "field 'loginButton'", Button.class);
    loginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_login_social, "field 'loginSocialButton' and method 'onSocialLoginClick'");
    target.loginSocialButton = Utils.castView(view, R.id.button_login_social, "field 'loginSocialButton'", Button.class);
    loginSocialClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSocialLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_social_pdn, "field 'socialPdnView' and method 'onSocialPdnClick'");
    target.socialPdnView = Utils.castView(view, R.id.button_social_pdn, "field 'socialPdnView'", TextView.class);
    socialPdnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSocialPdnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_register, "field 'registerView' and method 'onRegisterClick'");
    target.registerView = Utils.castView(view, R.id.button_register, "field 'registerView'", Button.class);
    registerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Keeps a local reference to the target before super.unbind, so the fields below can be
    // cleared on it whatever the base class does with its own reference.
    T target = this.target;
    super.unbind();

    target.emailInputLayout = null;
    target.passwordInputLayout = null;
    target.emailInput = null;
    target.passwordInput = null;
    target.forgotView = null;
    target.loginButton = null;
    target.loginSocialButton = null;
    target.socialPdnView = null;
    target.registerView = null;

    // Detaching the listeners stops the views from holding objects that capture the activity.
    // Unbind must run at most once, because these fields are null after the first call.
    forgotPasswordClickView.setOnClickListener(null);
    forgotPasswordClickView = null;
    loginClickView.setOnClickListener(null);
    loginClickView = null;
    loginSocialClickView.setOnClickListener(null);
    loginSocialClickView = null;
    socialPdnClickView.setOnClickListener(null);
    socialPdnClickView = null;
    registerClickView.setOnClickListener(null);
    registerClickView = null;
  }
}
