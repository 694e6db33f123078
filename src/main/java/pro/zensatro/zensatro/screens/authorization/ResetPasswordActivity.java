/*
 * Lets the user ask for a password reset by email. The field is prefilled from the launching
 * intent, checked as it is edited and again on the send click. A valid address is sent through the
 * user repository off the main thread. Success opens the confirmation screen and closes this one,
 * while errors go to the base activity's handler.
 */
package pro.zensatro.zensatro.screens.authorization;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.base.BaseActivity;
import pro.zensatro.zensatro.screens.base.interfaces.Tracking;
import pro.zensatro.zensatro.support.utils.StringUtils;
import pro.zensatro.zensatro.support.widgets.ValidateTextWatcher;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResetPasswordActivity extends BaseActivity implements Tracking {

    @BindView(R.id.input_email)
    TextView emailInput;
    @BindView(R.id.input_email_layout)
    TextInputLayout emailInputLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // validateEmail is the callback of a text watcher on the field, so the layout's error
        // state follows the text as it is edited.
        emailInput.addTextChangedListener(new ValidateTextWatcher(this::validateEmail));

        // Prefills the email typed on the sign-in screen, if there is one.
        final String email = getIntent().getStringExtra(Extras.ExtrasAuth.EXTRA_EMAIL);
        // A null or empty extra leaves the field blank.
        if (StringUtils.isNonEmpty(email)) {
            emailInput.setText(email);
        }
    }

    /**
     * Checks the trimmed text, shows the layout error when it is invalid and disables the error
     * otherwise, then returns the verdict; onSendClick uses it both for feedback and to decide
     * whether to send.
     */
    boolean validateEmail() {
        String email = emailInput.getText().toString().trim();
        boolean isValid;
        if (!StringUtils.isValidEmail(email)) {
            isValid = false;
            emailInputLayout.setError(getString(R.string.register_incorrect_email));
        } else {
            isValid = true;
            emailInputLayout.setErrorEnabled(false);
        }
        return isValid;
    }

    @OnClick(R.id.button_send_mail)
    public void onSendClick() {
        boolean isEmailValid = validateEmail();
        // Invalid input only moves focus, since validateEmail has already shown the message.
        if (!isEmailValid) {
            requestFocus(emailInput);
        } else {
            final String email = emailInput.getText().toString().trim();
            // The subscription is kept in the base compositeSubscription. doOnEach hides loading
            // on every notification, so the spinner is gone before navigation or error handling
            // runs.
            compositeSubscription.add(RepositoryProvider.provideUserRepository().resetPass(email)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::showLoading)
                    .doOnEach(notification -> hideLoading())
                    .subscribe(result -> startConfirmActivity(), this::handleError));
        }
    }

    private void startConfirmActivity() {
        final Intent intent = new Intent(this, ResetPasswordConfirmActivity.class);
        // If this screen was started for a result, FORWARD_RESULT hands that request to the
        // confirm screen, so its RESULT_OK reaches the original caller once finish() removes this
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }

    @Override
    public int getSimpleName() {
        // Returns a string resource id for Tracking, not a literal name.
        return R.string.track_password_reset;
    }
}
