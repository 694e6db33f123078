/*
 * Subclasses the Play Services GCM receiver and passes every broadcast straight to it, adding no
 * behaviour of its own.
 */
package pro.zensatro.zensatro.notifications.push;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.gcm.GcmReceiver;

public class MyGcmReceiver extends GcmReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }
}
