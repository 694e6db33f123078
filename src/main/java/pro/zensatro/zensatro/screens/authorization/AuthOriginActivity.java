/*
 * Login screen that signs a user in by email and password, or through a social network via the
 * uLogin SDK, and closes with RESULT_OK once signed in. Password login is one repository call.
 * Social login runs as a chain: the SDK result goes to getSecret, then socialAuth, then
 * loadProfile, then setProfile, and each step starts the next from its success callback. Every
 * chain is added to the inherited compositeSubscription and uses the repository created in
 * onCreate. Registration and password reset are handed to other screens, and the register screen's
 * result is forwarded to this screen's caller.
 */
package pro.zensatro.zensatro.screens.authorization;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.managers.AuthHelper;
import pro.zensatro.zensatro.models.content.socials.SocialNetwork;
import pro.zensatro.zensatro.models.content.users.User;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.repository.interfaces.UserRepository;
import pro.zensatro.zensatro.screens.base.BaseActivity;
import pro.zensatro.zensatro.screens.base.interfaces.Tracking;
import pro.zensatro.zensatro.screens.common.WebViewActivity;
import pro.zensatro.zensatro.support.utils.StringUtils;
import pro.zensatro.zensatro.support.widgets.ValidateTextWatcher;

import ru.ulogin.sdk.UloginAuthActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * PermissionsDispatcher generates AuthOriginActivityPermissionsDispatcher from this annotation;
 * onSocialLoginClick and onRequestPermissionsResult go through that generated class.
 */
@RuntimePermissions
public class AuthOriginActivity extends BaseActivity implements Tracking {

    @BindView(R.id.input_email)
    EditText emailInput;

    @BindView(R.id.input_password)
    EditText passwordInput;

    @BindView(R.id.input_email_layout)
    TextInputLayout emailInputLayout;

    @BindView(R.id.input_password_layout)
    TextInputLayout passwordInputLayout;

    @BindView(R.id.button_forgot_password)
    TextView forgotView;

    @BindView(R.id.button_register)
    Button registerView;

    @BindView(R.id.button_login)
    Button loginButton;

    @BindView(R.id.button_social_pdn)
    TextView socialPdnView;

    @BindView(R.id.button_login_social)
    Button loginSocialButton;

    /**
     * Assigned once in onCreate and shared by the login and every step of the social chain, so it
     * must be set before any click handler runs.
     */
    private UserRepository repository;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_origin;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        repository = RepositoryProvider.provideUserRepository();

        initViews();
    }

    private void initViews() {
        registerView.setText(formatHtml(R.string.auth_register));
        forgotView.setText(formatHtml(R.string.auth_forgot));
        // ORs the underline flag into the existing paint flags, so flags already set on the view
        // are kept.
        forgotView.setPaintFlags(forgotView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        socialPdnView.setText(formatHtml(R.string.auth_social_pdn));

        ValidateTextWatcher.bindWatcher(emailInput, this::validateEmail);
        ValidateTextWatcher.bindWatcher(passwordInput, this::validatePassword);

        String email = getIntent().getStringExtra(Extras.ExtrasAuth.EXTRA_EMAIL);
        // The email extra only prefills the field; a missing or empty extra leaves the field
        // untouched.
        if (StringUtils.isNonEmpty(email)) {
            emailInput.setText(email);
        }

        // Регистрация
        String registerTitle = getString(R.string.login_register_register);
        // Four spaces are appended so the last one can be replaced by the arrow image. For a
        // 7-character title the text is 11 characters long, and the span covers index 10 to 11.
        Spannable spannableString = new SpannableString(registerTitle + "    ");
        ImageSpan spanImage = new ImageSpan(getApplicationContext(), R.drawable.ic_event_arrow_fab, ImageSpan.ALIGN_BASELINE);
        spannableString.setSpan(spanImage, spannableString.length() - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        registerView.setText(spannableString);
    }

    /**
     * Trims before checking, so surrounding spaces do not fail the email check. On success the
     * error is turned off entirely rather than cleared, which also removes the space the layout
     * reserves for it.
     */
    final boolean validateEmail() {
        boolean res = true;
        String email = emailInput.getText().toString().trim();
        if (!StringUtils.isValidEmail(email)) {
            emailInputLayout.setError(getString(R.string.register_incorrect_email));
            res = false;
        } else {
            emailInputLayout.setErrorEnabled(false);
        }
        return res;
    }

    final boolean validatePassword() {
        boolean res = true;
        String pass = passwordInput.getText().toString();
        // The length rule is checked before the whitespace rule. "abc" fails on length, while "ab
        // c" has length 4, passes that check and then fails on the space.
        if (StringUtils.isEmpty(pass) || pass.length() < 4) {
            passwordInputLayout.setError(getString(R.string.register_incorrect_password_length));
            res = false;
        } else if (pass.contains(" ")) {
            passwordInputLayout.setError(getString(R.string.register_incorrect_password_whitespace));
            res = false;
        } else {
            passwordInputLayout.setErrorEnabled(false);
        }
        return res;
    }

    // ------------------------------------------------------------------------------------------
    // HANDLERS
    // ------------------------------------------------------------------------------------------

    @OnClick(R.id.button_login)
    public void onLoginClick() {
        // Both validators run before their results are combined, so both fields show their errors
        // at once. Writing `validateEmail() && validatePassword()` would skip the password check
        // whenever the email is invalid.
        boolean valEmail = validateEmail();
        boolean valPass = validatePassword();

        if (valEmail && valPass) {
            String login = emailInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();

            // The loading view is shown on subscribe and hidden by doOnEach on every notification.
            // Success returns RESULT_OK and closes the screen, and a failure goes to handleError.
            compositeSubscription.add(
                    repository.auth(login, password)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(this::showLoading)
                            .doOnEach(notification -> hideLoading())
                            .subscribe(user -> {
                                        setResult(RESULT_OK);
                                        finish();
                                    },
                                    this::handleError)
            );
        } else {
            // Focus goes to the first invalid field, checking email before password.
            if (!valEmail) {
                requestFocus(emailInput);
            } else {
                requestFocus(passwordInput);
            }
        }
    }

    /**
     * First step of the social chain. It fetches a server secret for the user's email and combines
     * it with that email as salt through AuthHelper.getSecretKey. Loading is hidden only on error,
     * because on success socialAuth shows it again and hides it when it finishes.
     */
    private void getSecret(User sendingUser) {
        compositeSubscription.add(
                repository.socialGetSecret(sendingUser.getEmail())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(this::showLoading)
                        .subscribe(userInfo -> {
                                    String emailSalt = sendingUser.getEmail();
                                    String secret = AuthHelper.getSecretKey(emailSalt, userInfo.getSecret());
                                    socialAuth(sendingUser, secret);
                                },
                                throwable -> {
                                    hideLoading();
                                    handleError(throwable);
                                }));
    }

    /**
     * Signs in with the social user and the derived key. On success it continues to loadProfile,
     * passing along the original social user rather than the returned one.
     */
    private void socialAuth(User sendingUser, String secretKey) {
        compositeSubscription.add(
                repository.socialAuth(sendingUser, secretKey)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(this::showLoading)
                        .doOnEach(notification -> hideLoading())
                        .subscribe(user -> {
                                    loadProfile(user);
                                },
                                this::handleError));
    }

    /**
     * Last step of the social chain. It saves the merged profile and, once saving succeeds,
     * returns RESULT_OK and closes the screen.
     */
    private void setProfile(User socialUser) {
        compositeSubscription.add(
                repository.setProfile(socialUser)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(this::showLoading)
                        .doOnEach(notification -> hideLoading())
                        .subscribe(aVoid -> {
                                    setResult(RESULT_OK);
                                    finish();
                                },
                                this::handleError));
    }

    /**
     * Loads the signed-in user's profile, copies the social account data into it with fillSocials,
     * and saves the result through setProfile. As in getSecret, loading is hidden here only on
     * error.
     */
    final void loadProfile(User socialUser) {
        compositeSubscription.add(
                repository.loadProfile()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(this::showLoading)
                        .subscribe(userInfoResponse -> {
                                    userInfoResponse.fillSocials(socialUser);
                                    setProfile(userInfoResponse);
                                },
                                throwable -> {
                                    hideLoading();
                                    handleError(throwable);
                                }));
    }

    // ------------------------------------------------------------------------------------------
    // REGISTER FLOW
    // ------------------------------------------------------------------------------------------

    private void startRegisterActivity() {
        Intent intent = new Intent(this, RegisterOriginActivity.class);
        intent.putExtra(Extras.ExtrasAuth.EXTRA_EMAIL, emailInput.getText().toString());
        // FLAG_ACTIVITY_FORWARD_RESULT passes the register screen's result to whoever started this
        // screen. Because this screen finishes right after, the caller gets the result straight
        // from registration.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.button_register)
    public void onRegisterClick() {
        startRegisterActivity();
    }

    @OnClick(R.id.button_forgot_password)
    public void onForgotPasswordClick() {
        // The trimmed email is passed so the reset flow can prefill it. Its callback closes this
        // screen with RESULT_OK, the same as a login.
        String email = emailInput.getText().toString().trim();
        Bundle bundle = new Bundle();
        bundle.putString(Extras.ExtrasAuth.EXTRA_EMAIL, email);
        AuthHelper.getInstance().resetPassword(this, bundle, () -> {
            setResult(RESULT_OK);
            finish();
        });
    }

    @OnClick(R.id.button_login_social)
    public void onSocialLoginClick() {
        // The dispatcher calls authWithSocial directly if READ_PHONE_STATE is already granted, and
        // otherwise asks for it first.
        AuthOriginActivityPermissionsDispatcher.authWithSocialWithCheck(this);
    }

    @OnClick(R.id.button_social_pdn)
    public void onSocialPdnClick() {
        WebViewActivity.startActivity(this, "https://portal.example/custom/html/policy_pdn.html",
                getString(R.string.social_pdn_title));
    }

    // ------------------------------------------------------------------------------------------
    // SOCIAL NETWORK LOGIN
    // ------------------------------------------------------------------------------------------

    @NeedsPermission({Manifest.permission.READ_PHONE_STATE})
    void authWithSocial() {
        // Request code 2 is the one onActivityResult checks. Providers come from SocialNetwork,
        // email is a required field, and first and last name are optional.
        Intent intent = new Intent(getApplicationContext(), UloginAuthActivity.class);
        String[] providersName = SocialNetwork.getSocialNetworkNames(this);
        String[] providersOptional = new String[]{"first_name", "last_name"};
        String[] providersFields = new String[]{"email"};
        // Each array is copied into an ArrayList because the extras are put as serializable lists.
        intent.putExtra(UloginAuthActivity.PROVIDERS, new ArrayList<>(Arrays.asList(providersName)));
        intent.putExtra(UloginAuthActivity.OPTIONAL, new ArrayList<>(Arrays.asList(providersOptional)));
        intent.putExtra(UloginAuthActivity.FIELDS, new ArrayList<>(Arrays.asList(providersFields)));
        // Asks the SDK to clear its cookies, so a previous social session is not reused.
        intent.putExtra(UloginAuthActivity.CLEAN_COOKIES, true);
        intent.putExtra(UloginAuthActivity.APPLICATION_ID, getString(R.string.ulogin_app_id));
        intent.putExtra(UloginAuthActivity.SECRET_KEY, getString(R.string.ulogin_key));
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // userData is read before resultCode because both branches need it: profile fields on
        // success, "error" otherwise. Backing out of the sign-in screen gives no data.
        if (requestCode == 2) {
            HashMap userData = data == null ? null : (HashMap) data.getSerializableExtra(UloginAuthActivity.USERDATA);
            if (resultCode == RESULT_OK) {
                // On success the SDK data must contain network and identity, which are turned into
                // strings. The name and email fields are cast directly and may be null.
                String networkName = userData.get("network").toString();
                String uid = userData.get("identity").toString();
                String firstName = (String) userData.get("first_name");
                String lastName = (String) userData.get("last_name");
                String email = (String) userData.get("email");

                // Without an email the social login stops with a toast and no request is sent,
                // since the whole chain starts from the email.
                if (StringUtils.isEmpty(email)) {
                    showToast(R.string.profile_social_email_not_exist);
                } else {
                    String name;
                    // The name is built from what is present: "Ann" and "Lee" give "Ann Lee", only
                    // "Ann" gives "Ann", and otherwise lastName is used as is, even if empty.
                    if (StringUtils.isNonEmpty(firstName) && StringUtils.isNonEmpty(lastName))
                        name = firstName + " " + lastName;
                    else if (StringUtils.isNonEmpty(firstName))
                        name = firstName;
                    else
                        name = lastName;

                    SocialNetwork socialNetwork = SocialNetwork.getSocialNetwork(this, networkName, uid);
                    User sendingUser = new User();
                    sendingUser.setEmail(email);
                    sendingUser.setName(name);
                    sendingUser.setSocialNetwork(socialNetwork);

                    getSecret(sendingUser);
                }
            } else {
                // Missing data counts as a cancellation. The SDK's "canceled" error shows a
                // localized message, and any other error text is shown unchanged.
                String error = userData == null ? "canceled" : userData.get("error").toString();
                boolean isCancelled = error.equals("canceled");
                if (isCancelled) {
                    showToast(R.string.common_ulogin_cancelled);
                } else {
                    showToast(error);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results to the generated dispatcher so it can call authWithSocial once
        // the permission is granted.
        AuthOriginActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public int getSimpleName() {
        // Returns a string resource id, not text, as this screen's name for tracking.
        return R.string.track_authorization;
    }
}
