// Stand-in for Google Cloud Messaging, written for this app (see stubs/ in README.md).
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Stand-in for Google Play services' GcmListenerService, written for this app: a plain service that,
 * when started with a "com.google.android.c2dm.intent.RECEIVE" intent, hands the intent's extras to
 * onMessageReceived on a background thread and then stops itself; only the members the app calls.
 */
public abstract class GcmListenerService extends Service {
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    /** Called on a background thread for each received message; subclasses override it. */
    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (intent == null || !ACTION_RECEIVE.equals(intent.getAction())) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        new Thread(() -> {
            try {
                onMessageReceived(intent.getStringExtra("from"), extras);
            } finally {
                main.post(() -> stopSelf(startId));
            }
        }, "GcmListenerService").start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
