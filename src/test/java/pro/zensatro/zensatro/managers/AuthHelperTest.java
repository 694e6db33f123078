/*
 * Checks AuthHelper's deferred action. When no user is signed in, call opens the sign-in screen
 * for a result. A canceled result runs the failure callback. An OK result after a sign-in runs the
 * action once, even when it is delivered twice. When a user is signed in, call runs the action at
 * once.
 */
package pro.zensatro.zensatro.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.screens.authorization.AuthOriginActivity;
import pro.zensatro.zensatro.screens.main.MainActivity;
import pro.zensatro.zensatro.screens.profile.ProfileActivity;

public class AuthHelperTest extends AppTest {

    @Test
    public void thePendingActionRunsOnceAndOnlyAfterASuccessfulSignIn() {
        // A real host activity lets its shadow capture the activities it starts and take the
        // results fed back to it.
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> ran = new ArrayList<>();
        AuthHelper.getInstance().call(host, () -> ran.add("action"), () -> ran.add("failure"));
        Intent request = shadowOf(host).getNextStartedActivity();
        assertEquals(AuthOriginActivity.class.getName(), request.getComponent().getClassName());
        // A canceled result with no sign-in leads only to the failure callback.
        shadowOf(host).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("failure"), ran);

        AuthHelper.getInstance().call(host, () -> ran.add("action"), () -> ran.add("failure"));
        request = shadowOf(host).getNextStartedActivity();
        // The sign-in goes through the user repository before the OK result arrives, so the result
        // finds a signed-in user.
        signIn("anna@example.com", "secret1");
        shadowOf(host).receiveResult(request, Activity.RESULT_OK, null);
        // The same result is delivered a second time to show that the action does not run again.
        shadowOf(host).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("failure", "action"), ran);
        // A successful sign-in then opens the profile.
        assertEquals(ProfileActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // Signed in, the action runs at once and no sign-in screen opens.
        AuthHelper.getInstance().call(host, () -> ran.add("at once"));
        assertEquals(Arrays.asList("failure", "action", "at once"), ran);
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
