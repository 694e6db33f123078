// Stand-in for PermissionsDispatcher's runtime PermissionUtils, written for this app (see stubs/ in README.md).
package permissions.dispatcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Stand-in for the PermissionsDispatcher runtime's PermissionUtils, written for this app: the
 * static checks the checked-in *PermissionsDispatcher classes call; only the members the app calls.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    /** True when every given permission is currently granted to the app. */
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True only for a non-empty result array in which every entry is PERMISSION_GRANTED. */
    public static boolean verifyPermissions(int... grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }
}
