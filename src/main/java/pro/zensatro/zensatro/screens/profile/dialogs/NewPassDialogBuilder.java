/*
 * Builds a single-field dialog for choosing a new password. The input is checked while typing and
 * again on the positive button, and it goes to a NewPassCallback only when it passes. The
 * builder's fields are written directly because the base class disables the matching setters.
 */
package pro.zensatro.zensatro.screens.profile.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.support.utils.StringUtils;
import pro.zensatro.zensatro.support.widgets.ValidateTextWatcher;

public class NewPassDialogBuilder extends BasePassDialogBuilder {

    @BindView(R.id.input_new_pass_layout)
    TextInputLayout newPassInputLayout;

    @BindView(R.id.input_new_pass)
    EditText newPassInput;

    @SuppressLint("InflateParams")
    public NewPassDialogBuilder(@NonNull Context context, NewPassCallback callback) {
        super(context);

        customView = LayoutInflater.from(context).inflate(R.layout.dialog_new_password, null);
        ButterKnife.bind(this, customView);

        title = context.getString(R.string.dialog_change_password_title);
        positiveText = context.getText(R.string.dialog_change_password);
        negativeText = context.getText(R.string.dialog_cancel);
        autoDismiss = false;

        onPositiveCallback = (dialog, which) -> {
            // validateNewPass sets autoDismiss itself, so an invalid input keeps the dialog open
            // with the error shown and the callback is not called.
            if (validateNewPass()) {
                callback.onInput(newPassInput.getText().toString());
            }
        };

        ValidateTextWatcher.bindWatcher(newPassInput, this::validateNewPass);
    }

    final boolean validateNewPass() {
        String pass = newPassInput.getText().toString();
        // The password needs at least 4 characters and no space. "abc" gets the length error and
        // "ab cd" gets the whitespace error.
        if (StringUtils.isEmpty(pass) || pass.length() < 4) {
            setError(R.string.register_incorrect_password_length);
            return false;
        } else if (pass.contains(" ")) {
            setError(R.string.register_incorrect_password_whitespace);
            return false;
        } else {
            resetError();
            return true;
        }
    }

    /**
     * The two helpers keep the error text and autoDismiss in step. Any validation, including one
     * from the text watcher, therefore decides whether the next positive click closes the dialog.
     */
    private void setError(@StringRes int resId) {
        newPassInputLayout.setError(context.getString(resId));
        autoDismiss = false;
    }

    private void resetError() {
        newPassInputLayout.setErrorEnabled(false);
        autoDismiss = true;
    }

    public interface NewPassCallback {
        void onInput(String pass);
    }
}
