/*
 * Collects a name, email and password and checks them both as the user types and again on submit.
 * It then registers the user through the user repository, off the main thread. On success it
 * returns RESULT_OK to its caller and finishes. The already-registered link instead opens
 * AuthOriginActivity with the typed email, forwards the result and finishes this screen.
 * Validation sets or clears each field's error on its TextInputLayout.
 */
package pro.zensatro.zensatro.screens.authorization;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.base.BaseActivity;
import pro.zensatro.zensatro.screens.base.interfaces.Tracking;
import pro.zensatro.zensatro.screens.common.WebViewActivity;
import pro.zensatro.zensatro.support.utils.StringUtils;
import pro.zensatro.zensatro.support.widgets.ValidateTextWatcher;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * RegisterOriginActivity_ViewBinding sets and clears the view fields below from the same package,
 * so they cannot be private.
 */
public class RegisterOriginActivity extends BaseActivity implements Tracking {

    @BindView(R.id.input_name_layout)
    TextInputLayout nameInputLayout;
    @BindView(R.id.input_email_layout)
    TextInputLayout emailInputLayout;
    @BindView(R.id.input_password_layout)
    TextInputLayout passwordInputLayout;

    @BindView(R.id.input_name)
    EditText nameInput;
    @BindView(R.id.input_email)
    EditText emailInput;
    @BindView(R.id.input_password)
    EditText passwordInput;

    @BindView(R.id.button_register)
    Button registerView;
    @BindView(R.id.button_register_pdn)
    TextView pdnView;

    @BindView(R.id.button_already_registered)
    Button alreadyRegisteredView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_origin;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        pdnView.setText(formatHtml(R.string.register_pdn));
        alreadyRegisteredView.setText(formatHtml(R.string.register_already_registered));

        // Each watcher reruns its validator when the text changes, so errors appear and clear
        // while typing under the same rules as on submit.
        nameInput.addTextChangedListener(new ValidateTextWatcher(this::validateName));
        emailInput.addTextChangedListener(new ValidateTextWatcher(this::validateEmail));
        passwordInput.addTextChangedListener(new ValidateTextWatcher(this::validatePassword));

        // A non-empty email passed in the intent pre-fills the field. A null or empty extra leaves
        // the field as it is.
        final String email = getIntent().getStringExtra(Extras.ExtrasAuth.EXTRA_EMAIL);
        if (StringUtils.isNonEmpty(email)) {
            emailInput.setText(email);
        }

        // The trailing spaces leave room for the arrow icon placed over the last character
        String endString = getString(R.string.register_already_registered) + "    ";
        Spannable spannable = new SpannableString(endString);
        ImageSpan span = new ImageSpan(getApplicationContext(), R.drawable.ic_event_arrow_fab, DynamicDrawableSpan.ALIGN_BASELINE);
        // The image replaces only the last of the four added spaces. For example, a 10-character
        // label gives a 14-character text, and the span covers index 13 to 14.
        spannable.setSpan(span, spannable.length() - 1, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        alreadyRegisteredView.setText(spannable);
    }

    @OnClick(R.id.button_register)
    public void onRegisterClick() {
        // All three validators run before any check, so every invalid field shows its error at
        // once instead of stopping at the first.
        final boolean nameValid = validateName();
        final boolean emailValid = validateEmail();
        final boolean passwordValid = validatePassword();

        if (!nameValid || !emailValid || !passwordValid) {
            // Focus goes to the first invalid field in screen order: name, then email, then
            // password.
            if (!nameValid) {
                requestFocus(nameInput);
            } else if (!emailValid) {
                requestFocus(emailInput);
            } else {
                requestFocus(passwordInput);
            }
            return;
        }

        final String name = nameInput.getText().toString().trim();
        final String email = emailInput.getText().toString().trim();
        final String password = passwordInput.getText().toString().trim();

        // The request runs on the io scheduler, delivers on the main thread and is held with the
        // activity's other subscriptions. showLoading runs on subscribe, and hideLoading runs for
        // every notification: the user, completion or error.
        compositeSubscription.add(RepositoryProvider.provideUserRepository()
                .register(email, password, name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoading)
                .doOnEach(notification -> hideLoading())
                .subscribe(user -> {
                    setResult(Activity.RESULT_OK);
                    finish();
                }, this::handleError)
        );
    }

    @OnClick(R.id.button_already_registered)
    public void onAuthClick() {
        startAuthActivity();
    }

    /**
     * FLAG_ACTIVITY_FORWARD_RESULT passes the result that AuthOriginActivity sets back to whoever
     * started this screen. This only works because this activity finishes right after starting it.
     */
    private void startAuthActivity() {
        Intent intent = new Intent(this, AuthOriginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        intent.putExtra(Extras.ExtrasAuth.EXTRA_EMAIL, emailInput.getText().toString());
        startActivity(intent);
        finish();
    }


    @OnClick(R.id.button_register_pdn)
    public void onPdnClick() {
        WebViewActivity.startActivity(this, "https://events.example/custom/html/policy_pdn.html",
                getString(R.string.social_pdn_title));
    }

    final boolean validateName() {
        final String name = nameInput.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            nameInputLayout.setError(getString(R.string.register_incorrect_name));
            return false;
        }

        // Turning off error display removes a message left by an earlier failed check.
        nameInputLayout.setErrorEnabled(false);
        return true;
    }

    final boolean validateEmail() {
        final String email = emailInput.getText().toString().trim();
        if (!StringUtils.isValidEmail(email)) {
            emailInputLayout.setError(getString(R.string.register_incorrect_email));
            return false;
        }

        emailInputLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * Unlike name and email, the password is not trimmed, so spaces count. For example, "abc"
     * fails the length check at 3 characters, and "ab cd" passes the length check but fails the
     * space check.
     */
    final boolean validatePassword() {
        final String password = passwordInput.getText().toString();
        if (StringUtils.isEmpty(password) || password.length() < 4) {
            passwordInputLayout.setError(getString(R.string.register_incorrect_password_length));
            return false;
        }

        if (password.contains(" ")) {
            passwordInputLayout.setError(getString(R.string.register_incorrect_password_whitespace));
            return false;
        }

        passwordInputLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * Returns a string resource id, not a name, for tracking this screen.
     */
    @Override
    public int getSimpleName() {
        return R.string.track_registration;
    }
}
