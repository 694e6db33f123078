// Stand-in for Google Cloud Messaging, written for this app (see stubs/ in README.md).
package com.google.android.gms.gcm;

/**
 * Stand-in for Google Play services' GoogleCloudMessaging, written for this app: only the token
 * scope constant the app passes to InstanceID.getToken.
 */
public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
