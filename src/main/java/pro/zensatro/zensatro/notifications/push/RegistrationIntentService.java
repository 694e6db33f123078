/*
 * Runs on the IntentService worker thread to obtain a GCM instance-ID token and send it to the
 * server through the user repository. A token is requested only while a user is signed in;
 * otherwise null is sent in its place.
 */
package pro.zensatro.zensatro.notifications.push;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.repository.RepositoryProvider;

import rx.schedulers.Schedulers;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";


    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        InstanceID instanceID = InstanceID.getInstance(this);
        String token = null;
        // getToken blocks on the network and may throw IOException, in which case the upload below
        // is skipped entirely.
        try {
            if (AccessManager.getInstance().isUserSignedIn()) {
                token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                        GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            }

            // Reached with token still null when no user is signed in, so null is passed on to
            // updatePushToken.
            updateAndroidPushToken(token);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void updateAndroidPushToken(String token) {
        // Both the result and the error callbacks are empty, so nothing here learns whether the
        // update succeeded.
        RepositoryProvider.provideUserRepository()
                .updatePushToken(token)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(result -> {}, throwable -> {});
    }
}
