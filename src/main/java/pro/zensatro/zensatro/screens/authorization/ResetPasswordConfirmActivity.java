/*
 * Completes a password reset from a code, a new password and its repeat. Each field has its own
 * validator bound to edits. The send click runs all three, posts the trimmed code and new password
 * through the user repository, and on success sets RESULT_OK and finishes. Errors go to the base
 * activity's handler and leave the screen open.
 */
package pro.zensatro.zensatro.screens.authorization;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.base.BaseActivity;
import pro.zensatro.zensatro.support.utils.StringUtils;
import pro.zensatro.zensatro.support.widgets.ValidateTextWatcher;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResetPasswordConfirmActivity extends BaseActivity {

    @BindView(R.id.input_code)
    TextView codeInput;
    @BindView(R.id.input_code_layout)
    TextInputLayout codeInputLayout;
    @BindView(R.id.input_new_pass)
    TextView newPassInput;
    @BindView(R.id.input_new_pass_layout)
    TextInputLayout newPassLayout;
    @BindView(R.id.input_confirm)
    TextView confirmInput;
    @BindView(R.id.input_confirm_layout)
    TextInputLayout confirmInputLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password_confirm;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // Each validator is bound to its own field, so editing the new password does not re-check
        // the confirm field; that happens again on send.
        ValidateTextWatcher.bindWatcher(codeInput, this::validateCode);
        ValidateTextWatcher.bindWatcher(newPassInput, this::validateNewPass);
        ValidateTextWatcher.bindWatcher(confirmInput, this::validateConfirm);
    }

    @OnClick(R.id.button_send_confirm)
    public void onSendClick() {
        // All three validators run before the test, with no short-circuit, so every invalid field
        // shows its message after a single click.
        boolean isCodeValid = validateCode();
        boolean isNewPassValid = validateNewPass();
        boolean isConfirmValid = validateConfirm();

        if (isCodeValid && isNewPassValid && isConfirmValid) {
            final String code = codeInput.getText().toString().trim();
            final String newPass = newPassInput.getText().toString().trim();

            // Loading follows the request screen: the spinner shows on subscribe and doOnEach
            // hides it on every notification, before the result or error handler runs.
            compositeSubscription.add(RepositoryProvider.provideUserRepository().resetPassConfirm(code, newPass)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::showLoading)
                    .doOnEach(notification -> hideLoading())
                    .subscribe(result -> {
                                // RESULT_OK goes to whoever started this screen for a result,
                                // including a caller forwarded from ResetPasswordActivity.
                                setResult(RESULT_OK);
                                finish();
                            },
                            this::handleError));

        } else if (!isCodeValid) requestFocus(codeInput);
        else if (!isNewPassValid) requestFocus(newPassInput);
        else requestFocus(confirmInput);
    }

    boolean validateCode() {
        boolean isValid;
        String code = codeInput.getText().toString().trim();

        // Only a code that is empty after trimming is rejected; any other text is sent to the
        // server.
        if (StringUtils.isEmpty(code)) {
            isValid = false;
            codeInputLayout.setError(getString(R.string.reset_password_incorrect_code));
        } else {
            isValid = true;
            codeInputLayout.setErrorEnabled(false);
        }

        return isValid;
    }

    boolean validateNewPass() {
        boolean isValid;
        // Read untrimmed, so a space at either end hits the whitespace rule. Example: "abc" fails
        // the length check (3 < 4), "ab cd" and "abcd " pass length but fail whitespace, and
        // "abcd" passes.
        String pass = newPassInput.getText().toString();
        if (StringUtils.isEmpty(pass) || pass.length() < 4) {
            isValid = false;
            newPassLayout.setError(getString(R.string.register_incorrect_password_length));
        } else if (pass.contains(" ")) {
            isValid = false;
            newPassLayout.setError(getString(R.string.register_incorrect_password_whitespace));
        } else {
            isValid = true;
            newPassLayout.setErrorEnabled(false);
        }

        return isValid;
    }

    boolean validateConfirm() {
        boolean isValid;
        // Both sides are trimmed before comparing, so "abcd" and "abcd " match; two empty fields
        // also match, which leaves that case to validateNewPass.
        String pass = newPassInput.getText().toString().trim();
        String confirm = confirmInput.getText().toString().trim();

        if (!pass.equals(confirm)) {
            isValid = false;
            confirmInputLayout.setError(getString(R.string.reset_password_incorrect_confirm));
        } else {
            isValid = true;
            confirmInputLayout.setErrorEnabled(false);
        }

        return isValid;
    }
}
