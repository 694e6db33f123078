// Stand-in for Google Cloud Messaging, written for this app (see stubs/ in README.md).
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Stand-in for Google Play services' GcmReceiver, written for this app: forwards a received push
 * broadcast to the app's own service that handles "com.google.android.c2dm.intent.RECEIVE" (an
 * explicit intent with the same action and extras); only the members the app calls.
 */
public class GcmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String pkg = context.getPackageName();
        Intent query = new Intent(GcmListenerService.ACTION_RECEIVE).setPackage(pkg);
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(query, 0);
        if (services == null || services.isEmpty()) {
            return;
        }
        Intent service = new Intent(GcmListenerService.ACTION_RECEIVE)
                .setClassName(pkg, services.get(0).serviceInfo.name);
        if (intent.getExtras() != null) {
            service.putExtras(intent.getExtras());
        }
        context.startService(service);
    }
}
