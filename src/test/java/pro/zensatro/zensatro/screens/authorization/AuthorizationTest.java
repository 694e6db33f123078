/*
 * Walks the sign-in, social sign-in, registration and password reset screens in Robolectric,
 * building each next activity from the intent the previous one started and handing results back
 * with receiveResult, as the system would between activities. Two tests start from a star that
 * needs a signed-in user, and check that the action waiting on the sign-in runs once the result
 * comes back. Others check field checks while typing, the server's refusals shown in a dialog, and
 * uLogin cancels and a network user without an e-mail. click idles the main looper after each tap;
 * type sets a field's text.
 */
package pro.zensatro.zensatro.screens.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.UserCalls;
import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.managers.AuthHelper;
import pro.zensatro.zensatro.models.content.users.User;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.common.WebViewActivity;
import pro.zensatro.zensatro.screens.events.EventActivity;
import pro.zensatro.zensatro.screens.main.MainActivity;
import pro.zensatro.zensatro.screens.profile.ProfileActivity;
import ru.ulogin.sdk.UloginAuthActivity;

public class AuthorizationTest extends AppTest {

    @Test
    public void starringATalkSignedOutAsksToLogInThenStarsIt() {
        chooseEvent(101);
        // The talks of event 101 are loaded first, so the program list has a row with a star to
        // tap.
        RepositoryProvider.provideSpeechRepository().load(101).toBlocking().first();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polled because the program's list fills after setup.
        waitUntil(() -> firstStar(main) != null);
        click(firstStar(main));
        // Signed out, the star tap starts the sign-in screen for a result rather than starring.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        AuthOriginActivity auth = Robolectric.buildActivity(AuthOriginActivity.class, request.intent).setup().get();
        type(auth, R.id.input_email, "anna@example.com");
        type(auth, R.id.input_password, "secret1");
        click(auth.findViewById(R.id.button_login));
        waitUntil(auth::isFinishing);
        // Handing the sign-in result back to MainActivity is what lets the waiting star action go
        // ahead.
        shadowOf(main).receiveResult(request.intent, shadowOf(auth).getResultCode(), null);

        // The pending action stars the talk, and the profile opens.
        waitUntil(() -> shadowOf(firstStar(main).getDrawable()).getCreatedFromResId() == R.drawable.ic_star_favorite_active);
        // Id 1 is the account signed in above.
        assertEquals(1, AccessManager.getInstance().getCurrentUserId());
        // The profile is started through the application context, so it is read from the
        // application's shadow, not from main's.
        assertEquals(ProfileActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void socialLogInSignsInTheNetworksUser() {
        // Granted up front so no permission request stands between the button and the uLogin start
        // the test reads next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AuthOriginActivity auth = Robolectric.buildActivity(AuthOriginActivity.class).setup().get();
        click(auth.findViewById(R.id.button_login_social));
        ShadowActivity.IntentForResult request = shadowOf(auth).getNextStartedActivityForResult();
        Activity uLogin = Robolectric.buildActivity(UloginAuthActivity.class, request.intent).setup().get();
        // uLogin's own result code and intent are passed on to the sign-in screen, which signs in
        // the network's user.
        shadowOf(auth).receiveResult(request.intent, shadowOf(uLogin).getResultCode(), shadowOf(uLogin).getResultIntent());
        waitUntil(auth::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        // The profile is read back through the repository to check the fields taken from the
        // network's data.
        User me = RepositoryProvider.provideUserRepository().loadProfile().toBlocking().first();
        assertEquals("ivan.petrov@example.com", me.getEmail());
        assertEquals("Ivan Petrov", me.getName());
        assertEquals("https://google.example/id1000001", me.getSocGoogle());
        // The key is standard MD5 hex, which keeps a leading zero.
        assertEquals("0165fdd2876d460ccab783e6f95912f0" + "29", AuthHelper.getSecretKey("anna@example.com", "secret7"));
    }

    @Test
    public void aSocialSignInBackedOutOfOrWithoutAnEmailEndsWithAToast() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AuthOriginActivity auth = Robolectric.buildActivity(AuthOriginActivity.class).setup().get();
        click(auth.findViewById(R.id.button_login_social));
        Intent request = shadowOf(auth).getNextStartedActivityForResult().intent;
        // A cancel with no data gives the cancelled toast.
        shadowOf(auth).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(auth.getString(R.string.common_ulogin_cancelled), ShadowToast.getTextOfLatestToast());

        // Data with a network and an identity but no e-mail key is refused with its own toast, and
        // nobody is signed in.
        HashMap<String, String> user = new HashMap<>();
        user.put("network", "vkontakte");
        user.put("identity", "https://vkontakte.example/id1000002");
        shadowOf(auth).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(UloginAuthActivity.USERDATA, user));
        assertEquals(auth.getString(R.string.profile_social_email_not_exist), ShadowToast.getTextOfLatestToast());
        assertFalse(AccessManager.getInstance().isUserSignedIn());
    }

    @Test
    public void registrationSignsTheNewUserInAndItsConsentLinkOpens() {
        AuthOriginActivity auth = Robolectric.buildActivity(AuthOriginActivity.class).setup().get();
        type(auth, R.id.input_email, "zoe@example.com");
        click(auth.findViewById(R.id.button_register));
        RegisterOriginActivity register = Robolectric.buildActivity(RegisterOriginActivity.class,
                shadowOf(auth).getNextStartedActivity()).setup().get();
        // The e-mail typed on the sign-in screen is carried into the register form.
        assertEquals("zoe@example.com", ((TextView) register.findViewById(R.id.input_email)).getText().toString());

        click(register.findViewById(R.id.button_register_pdn));
        WebViewActivity policy = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(register).getNextStartedActivity()).setup().get();
        assertEquals(policy.getString(R.string.social_pdn_title), policy.getToolbar().getTitle());
        // The consent link opens WebViewActivity with its own title and loads the policy page.
        assertEquals("https://events.example/custom/html/policy_pdn.html",
                shadowOf((WebView) policy.findViewById(R.id.web_view)).getLastLoadedUrl());

        type(register, R.id.input_name, "Zoe Novak");
        type(register, R.id.input_password, "abcd1");
        // abcd1 has five characters and no space, so it passes the form checks and the request
        // reaches the server.
        click(register.findViewById(R.id.button_register));
        waitUntil(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // After register finishes, the current user is already the new one.
        assertEquals("Zoe Novak", RepositoryProvider.provideUserRepository().getCurrentUser().getName());
        // Signing in again with the new password shows the account was created with it.
        signIn("zoe@example.com", "abcd1");
    }

    @Test
    public void aPasswordResetFromTheSignInScreenSignsInAndRunsTheStarsPendingAction() {
        // Events are loaded first so EventActivity can find event 102.
        RepositoryProvider.provideEventRepository().load().toBlocking().first();
        Intent event = new Intent(RuntimeEnvironment.getApplication(), EventActivity.class)
                .putExtra(Extras.ExtrasEvent.EXTRA_EVENT_ID, 102);
        EventActivity page = Robolectric.buildActivity(EventActivity.class, event).setup().get();
        // Signed out, the favourite action starts sign-in for a result.
        shadowOf(page).clickMenuItem(R.id.action_favorite);
        ShadowActivity.IntentForResult signInRequest = shadowOf(page).getNextStartedActivityForResult();
        AuthOriginActivity auth = Robolectric.buildActivity(AuthOriginActivity.class, signInRequest.intent).setup().get();
        type(auth, R.id.input_email, "anna@example.com");
        click(auth.findViewById(R.id.button_forgot_password));
        // Forgot password starts ResetPasswordActivity for a result, so the reset's outcome can
        // flow back to the sign-in screen.
        ShadowActivity.IntentForResult request = shadowOf(auth).getNextStartedActivityForResult();
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, request.intent).setup().get();
        // The e-mail typed on the sign-in screen is already in the field.
        click(reset.findViewById(R.id.button_send_mail));
        // The reset screen finishes after the mail request and starts the confirm screen, read
        // next from its shadow.
        waitUntil(reset::isFinishing);

        ResetPasswordConfirmActivity confirm = Robolectric.buildActivity(ResetPasswordConfirmActivity.class,
                shadowOf(reset).getNextStartedActivity()).setup().get();
        // resetKey gives the code the backend holds for this e-mail, typed as a user would from
        // the mail.
        type(confirm, R.id.input_code, UserCalls.resetKey(backend, "anna@example.com"));
        type(confirm, R.id.input_new_pass, "fresh1");
        type(confirm, R.id.input_confirm, "fresh1");
        click(confirm.findViewById(R.id.button_send_confirm));
        waitUntil(confirm::isFinishing);
        // The confirm screen's result goes, forwarded, to the sign-in screen, which then closes.
        shadowOf(auth).receiveResult(request.intent, shadowOf(confirm).getResultCode(), null);
        // RESULT_OK on the sign-in screen and user id 1 show the reset left the user signed in.
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        assertEquals(1, AccessManager.getInstance().getCurrentUserId());
        // The sign-in result goes on to the event's page, where the star action was waiting.
        shadowOf(page).receiveResult(signInRequest.intent, shadowOf(auth).getResultCode(), null);

        // The toolbar star turns to its filled icon once the waiting action has run.
        waitUntil(() -> shadowOf(page.getToolbar().getMenu().findItem(R.id.action_favorite).getIcon())
                .getCreatedFromResId() == R.drawable.ic_star_white_fill);
        // Reloading the event's info from the server shows it is now marked as the user's event.
        RepositoryProvider.provideEventRepository().loadEventInfo(102).toBlocking().first();
        assertTrue(RepositoryProvider.provideEventRepository().getEvent(102).isMyEvent());
        // The new password now works for sign-in.
        signIn("anna@example.com", "fresh1");
        // The profile waits until the event is chosen, as after any sign-in on an event's page.
        for (Intent started; (started = shadowOf(page).getNextStartedActivity()) != null; ) {
            assertNotEquals(ProfileActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void theFormsCheckTheirFieldsWhileTypingAndSendNothingInvalid() {
        AuthOriginActivity auth = Robolectric.buildActivity(AuthOriginActivity.class).setup().get();
        TextInputLayout email = auth.findViewById(R.id.input_email_layout);
        TextInputLayout password = auth.findViewById(R.id.input_password_layout);
        // Each setText runs the checks at once, so the error shows without a submit.
        type(auth, R.id.input_email, "anna@");
        assertEquals(auth.getString(R.string.register_incorrect_email), email.getError());
        // Spaces around an otherwise valid address are accepted and clear the error.
        type(auth, R.id.input_email, " anna@example.com ");
        assertNull(email.getError());
        // Three characters is too short; ab cd is long enough but has a space, so a different
        // error replaces it.
        type(auth, R.id.input_password, "abc");
        assertEquals(auth.getString(R.string.register_incorrect_password_length), password.getError());
        type(auth, R.id.input_password, "ab cd");
        assertEquals(auth.getString(R.string.register_incorrect_password_whitespace), password.getError());
        // With errors standing, the login tap neither signs in nor closes the screen.
        click(auth.findViewById(R.id.button_login));
        assertFalse(auth.isFinishing());
        assertFalse(AccessManager.getInstance().isUserSignedIn());

        // No code typed: one submit shows the code error and, for fresh3 against fresh4, the
        // mismatch error together.
        ResetPasswordConfirmActivity confirm = Robolectric.buildActivity(ResetPasswordConfirmActivity.class).setup().get();
        type(confirm, R.id.input_new_pass, "fresh3");
        type(confirm, R.id.input_confirm, "fresh4");
        click(confirm.findViewById(R.id.button_send_confirm));
        assertEquals(confirm.getString(R.string.reset_password_incorrect_code),
                ((TextInputLayout) confirm.findViewById(R.id.input_code_layout)).getError());
        assertEquals(confirm.getString(R.string.reset_password_incorrect_confirm),
                ((TextInputLayout) confirm.findViewById(R.id.input_confirm_layout)).getError());
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void theServersRefusalsShowAndTheScreensStay() {
        AuthOriginActivity auth = Robolectric.buildActivity(AuthOriginActivity.class).setup().get();
        type(auth, R.id.input_email, "anna@example.com");
        type(auth, R.id.input_password, "secret9");
        // secret9 is not this account's password, so the server refuses it.
        assertRefused(auth, R.id.button_login, "Wrong password");

        RegisterOriginActivity register = Robolectric.buildActivity(RegisterOriginActivity.class).setup().get();
        type(register, R.id.input_name, "Clara");
        type(register, R.id.input_email, "clara@example.com");
        type(register, R.id.input_password, "abcd");
        // The e-mail is already taken by another account, so registration is refused.
        assertRefused(register, R.id.button_register, "This e-mail is already registered");

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        type(reset, R.id.input_email, "nobody@example.com");
        assertRefused(reset, R.id.button_send_mail, "No account has this e-mail");

        ResetPasswordConfirmActivity confirm = Robolectric.buildActivity(ResetPasswordConfirmActivity.class).setup().get();
        // A code the server did not issue for this reset.
        type(confirm, R.id.input_code, "000000");
        type(confirm, R.id.input_new_pass, "fresh3");
        type(confirm, R.id.input_confirm, "fresh3");
        assertRefused(confirm, R.id.button_send_confirm, "Wrong code");

        // Closing uLogin's window is no error.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        click(auth.findViewById(R.id.button_login_social));
        HashMap<String, String> cancelled = new HashMap<>();
        cancelled.put("error", "canceled");
        // A cancelled uLogin result carrying an error of canceled gives the same toast as a bare
        // cancel and leaves nobody signed in.
        shadowOf(auth).receiveResult(shadowOf(auth).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED,
                new Intent().putExtra(UloginAuthActivity.USERDATA, cancelled));
        assertEquals(auth.getString(R.string.common_ulogin_cancelled), ShadowToast.getTextOfLatestToast());
        assertFalse(AccessManager.getInstance().isUserSignedIn());
    }

    private static void assertRefused(Activity screen, int button, String message) {
        click(screen.findViewById(button));
        // The dialog comes after the server reply, hence the poll; both no dialog yet and a
        // dismissed earlier one keep it waiting.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog shows the server's message as given.
        assertEquals(message, dialog.getContentView().getText().toString());
        // Dismissed so the next assertRefused waits for its own dialog, not this one.
        dialog.dismiss();
        assertFalse(screen.isFinishing());
    }

    /** The star of the first talk in the program's day on screen, once the day shows. */
    private static ImageView firstStar(MainActivity main) {
        // Only the page for the day shown is searched; null until that page has a view and a first
        // row, which callers poll for.
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
            if (page.getUserVisibleHint() && page.getView() != null) {
                RecyclerView list = page.getView().findViewById(R.id.recycler_view);
                return list.getChildCount() == 0 ? null : list.getChildAt(0).findViewById(R.id.speech_favorite_icon);
            }
        }
        return null;
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** A tap, then the main thread runs what it posted (ButterKnife takes clicks again after that). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
