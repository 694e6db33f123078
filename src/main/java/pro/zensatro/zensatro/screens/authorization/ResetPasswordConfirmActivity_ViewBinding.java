/*
 * Binds the confirmation screen's three inputs and their layouts into the activity's fields, wires
 * the confirm button to onSendClick, and clears all of them in unbind. The activity's validators
 * read these fields, so they hold views only between construction and unbind.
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

public class ResetPasswordConfirmActivity_ViewBinding<T extends ResetPasswordConfirmActivity> extends BaseActivity_ViewBinding<T> {

    private View sendButton;

    @UiThread
    public ResetPasswordConfirmActivity_ViewBinding(T target, View source) {
        super(target, source);

        // Each lookup throws with its quoted description if the id is absent or has another type,
        // so a layout missing any of these six views fails here rather than later in a validator.
        target.codeInputLayout = Utils.findRequiredViewAsType(source, R.id.input_code_layout,
                "field 'codeInputLayout'", TextInputLayout.class);
        target.newPassLayout = Utils.findRequiredViewAsType(source, R.id.input_new_pass_layout, "field 'newPassLayout'",
                TextInputLayout.class);
        target.confirmInputLayout = Utils.findRequiredViewAsType(source, R.id.input_confirm_layout,
                "field 'confirmInputLayout'", TextInputLayout.class);
        target.codeInput = Utils.findRequiredViewAsType(source, R.id.input_code, "field 'codeInput'",
                TextView.class);
        target.newPassInput = Utils.findRequiredViewAsType(source, R.id.input_new_pass, "field 'newPassInput'",
                TextView.class);
        target.confirmInput = Utils.findRequiredViewAsType(source, R.id.input_confirm, "field 'confirmInput'",
                TextView.class);

        sendButton = Utils.findRequiredView(source, R.id.button_send_confirm, "method 'onSendClick'");
        // Debounced like the request screen, so a quick double tap sends the confirmation only
        // once.
        sendButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSendClick();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local before super.unbind(), so the fields below can still be
        // cleared after the base class finishes its own unbinding.
        T target = this.target;

        super.unbind();

        target.codeInputLayout = null;
        target.newPassLayout = null;
        target.confirmInputLayout = null;
        target.codeInput = null;
        target.newPassInput = null;
        target.confirmInput = null;

        // Removing the listener releases the captured activity; later clicks on this view no
        // longer call onSendClick.
        sendButton.setOnClickListener(null);
        sendButton = null;
    }
}
