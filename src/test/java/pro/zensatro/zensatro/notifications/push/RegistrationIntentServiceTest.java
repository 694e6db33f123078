/*
 * Checks that the main screen, started with a user signed in, starts the registration service, and
 * that running this service leaves the device's GCM token stored for that user on the backend. The
 * stored value is read straight from the backend's data by reflection and polled until it matches.
 */
package pro.zensatro.zensatro.notifications.push;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;
import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.main.MainActivity;

public class RegistrationIntentServiceTest extends AppTest {

    @Test
    public void theStartSendsTheSignedInUsersPushToken() throws Exception {
        signIn("anna@example.com", "secret1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started;
        do {
            // The main screen may start several services, so the loop skips ahead to the
            // registration service's start.
            started = shadowOf(activity).getNextStartedService();
        } while (!RegistrationIntentService.class.getName().equals(started.getComponent().getClassName()));
        // Robolectric only records started services, so this one is built from its intent and run
        // by hand.
        Robolectric.buildService(RegistrationIntentService.class, started).create().startCommand(0, 1);

        // Fetches the instance token for the app's sender id and the GCM scope, which is the value
        // the backend should end up holding.
        String token = InstanceID.getInstance(activity).getToken(activity.getString(R.string.gcm_defaultSenderId),
                GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
        // Polls for up to about 30 seconds until the backend's stored token equals this one.
        waitUntil(() -> token.equals(serverPushToken("anna@example.com")));
    }

    /** The android_push the backend keeps for the user (the backend answers it to no call). */
    private static String serverPushToken(String email) {
        try {
            // db is a private field of Backend holding its JSON data. Its users array has objects
            // with email and android_push.
            Field db = Backend.class.getDeclaredField("db");
            db.setAccessible(true);
            for (JsonElement user : ((JsonObject) db.get(backend)).getAsJsonArray("users")) {
                JsonObject row = user.getAsJsonObject();
                if (email.equals(row.get("email").getAsString())) {
                    JsonElement token = row.get("android_push");
                    // A missing or JSON-null android_push reads as null, so the wait goes on until
                    // a token is stored.
                    return token == null || token.isJsonNull() ? null : token.getAsString();
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
