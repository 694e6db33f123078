/*
 * Builds a dialog that asks for the current password and a new one. Both fields are checked as the
 * user types and again on the positive button, and the two strings go to a ChangePassCallback only
 * when both pass. The constructor writes the builder's fields directly, because the base class
 * turns the matching setters into no-ops. The shared autoDismiss flag links validation to closing
 * the dialog.
 */
package pro.zensatro.zensatro.screens.profile.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.support.utils.StringUtils;
import pro.zensatro.zensatro.support.widgets.ValidateTextWatcher;

public class ChangePassDialogBuilder extends BasePassDialogBuilder {

    @BindView(R.id.input_old_pass_layout)
    TextInputLayout oldPassInputLayout;

    @BindView(R.id.input_new_pass_layout)
    TextInputLayout newPassInputLayout;

    @BindView(R.id.input_new_pass)
    EditText newPassInput;

    @BindView(R.id.input_old_pass)
    EditText oldPassInput;

    @SuppressLint("InflateParams")
    public ChangePassDialogBuilder(@NonNull Context context, ChangePassCallback callback) {
        super(context);

        // The layout is assigned straight to the field because customView(...) does nothing here.
        // ButterKnife then fills the @BindView fields from this inflated view.
        customView = LayoutInflater.from(context).inflate(R.layout.dialog_change_password, null);
        ButterKnife.bind(this, customView);

        title = context.getString(R.string.dialog_change_password_title);
        positiveText = context.getText(R.string.dialog_change_password);
        negativeText = context.getText(R.string.dialog_cancel);
        autoDismiss = false;

        onPositiveCallback = (dialog, which) -> {
            boolean isOldPassValid = validateOldPass();
            // Both validators always run, with no short-circuit, so each invalid field shows its
            // error at the same time.
            boolean isNewPassValid = validateNewPass();
            // Each validator overwrites autoDismiss, so the later call wins, and this line
            // restores the combined result. For example, with an empty old password and a new
            // password of "abcd", validateNewPass leaves the flag true. This line sets it back to
            // false, so the dialog stays open.
            autoDismiss = isOldPassValid && isNewPassValid;

            if (isOldPassValid && isNewPassValid) {
                String oldPass = oldPassInput.getText().toString();
                String newPass = newPassInput.getText().toString();
                callback.onInput(oldPass, newPass);
            } else if (!isOldPassValid) {
                oldPassInput.requestFocus();
            } else {
                newPassInput.requestFocus();
            }
        };

        // The watchers revalidate on every edit, and each of those calls also rewrites
        // autoDismiss.
        ValidateTextWatcher.bindWatcher(oldPassInput, this::validateOldPass);
        ValidateTextWatcher.bindWatcher(newPassInput, this::validateNewPass);
    }

    final boolean validateOldPass() {
        String pass = oldPassInput.getText().toString();

        if (StringUtils.isEmpty(pass)) {
            oldPassInputLayout.setError(context.getString(R.string.reset_password_incorrect_password));
            autoDismiss = false;
            return false;
        } else {
            oldPassInputLayout.setErrorEnabled(false);
            autoDismiss = true;
            return true;
        }
    }

    final boolean validateNewPass() {
        String pass = newPassInput.getText().toString();
        // "abc" fails on length, and "ab c" passes the length check but fails on the space. "abcd"
        // passes both checks.
        if (StringUtils.isEmpty(pass) || pass.length() < 4) {
            newPassInputLayout.setError(context.getString(R.string.register_incorrect_password_length));
            autoDismiss = false;
            return false;
        } else if (pass.contains(" ")) {
            newPassInputLayout.setError(context.getString(R.string.register_incorrect_password_whitespace));
            autoDismiss = false;
            return false;
        } else {
            newPassInputLayout.setErrorEnabled(false);
            autoDismiss = true;
            return true;
        }
    }

    public interface ChangePassCallback {
        void onInput(String oldPass, String newPass);
    }
}
