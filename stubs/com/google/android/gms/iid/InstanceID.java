// Stand-in for Google's InstanceID, written for this app (see stubs/ in README.md).
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Google Play services' InstanceID, written for this app: no server; getToken returns
 * a token generated once and kept in the app's SharedPreferences, so it is stable for this install;
 * only the members the app calls.
 */
public class InstanceID {
    private static final String PREFS = "com.google.android.gms.iid.standin";
    private final Context context;

    private InstanceID(Context context) {
        this.context = context;
    }

    public static InstanceID getInstance(Context context) {
        Context app = context.getApplicationContext();
        return new InstanceID(app != null ? app : context);
    }

    public String getToken(String authorizedEntity, String scope, Bundle options) throws IOException {
        synchronized (InstanceID.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String token = prefs.getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                if (!prefs.edit().putString("token", token).commit()) {
                    throw new IOException("could not store the instance token");
                }
            }
            return token;
        }
    }
}
