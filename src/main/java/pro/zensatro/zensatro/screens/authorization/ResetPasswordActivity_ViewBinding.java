/*
 * Butter Knife binder that links the reset screen's layout views to the activity's fields and
 * sends the send button's clicks to onSendClick; unbind reverses every assignment.
 */
package pro.zensatro.zensatro.screens.authorization;

import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.BaseActivity_ViewBinding;

public class ResetPasswordActivity_ViewBinding<T extends ResetPasswordActivity> extends BaseActivity_ViewBinding<T> {

  private View sendButton;

  @UiThread
  public ResetPasswordActivity_ViewBinding(T target, View source) {
    super(target, source);

    // findRequiredViewAsType throws if the id is missing or has another type, and puts the quoted
    // description in the message.
    target.emailInputLayout = Utils.findRequiredViewAsType(source, R.id.input_email_layout,
        "field 'emailInputLayout'", TextInputLayout.class);
    target.emailInput = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'emailInput'",
        TextView.class);

    sendButton = Utils.findRequiredView(source, R.id.button_send_mail, "method 'onSendClick'");
    // The debouncing listener drops a rapid second tap, so one click cannot start two reset
    // requests.
    sendButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSendClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.emailInputLayout = null;
    target.emailInput = null;

    // Clearing the listener drops the anonymous class's captured target, so the button no longer
    // keeps the activity reachable.
    sendButton.setOnClickListener(null);
    sendButton = null;
  }
}
