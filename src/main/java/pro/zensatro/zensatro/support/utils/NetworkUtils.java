/*
 * Checks network connectivity through the ConnectivityManager's active network. The second method
 * does the same check and also shows a long toast when the device is offline.
 */
package pro.zensatro.zensatro.support.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import pro.zensatro.zensatro.R;

public class NetworkUtils {

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();

        // Returns true only when an active network exists and is connected. With no active
        // network, netInfo is null and the result is false.
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Makes the same check as isOnline and shows a long toast with the no-connection message when
     * the check fails.
     */
    public static boolean isOnlineWithMessage(Context context) {
        boolean online = true;
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo nInfo = cm.getActiveNetworkInfo();

        if (nInfo == null || !nInfo.isConnected()) {
            Toast.makeText(context, R.string.common_error_no_connection, Toast.LENGTH_LONG).show();
            online = false;
        }

        return online;
    }

}
