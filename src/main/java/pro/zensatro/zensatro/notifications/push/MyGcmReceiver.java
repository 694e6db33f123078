package pro.zensatro.zensatro.notifications.push;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.gcm.GcmReceiver;

public class MyGcmReceiver extends GcmReceiver {
    /**
     * Empty override without super, so every broadcast delivered here is dropped.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
