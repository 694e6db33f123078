/*
 * Gates the selfie screen behind storage and camera permissions: the check method opens it at once
 * when both are already granted, otherwise it asks the system using request code 2. The result
 * handler opens the screen only when that code comes back granted.
 */
package pro.zensatro.zensatro.screens.main;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
    private static final String[] PERMISSION_SHOWSELFIEFRAGMENT = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
    private static final int REQUEST_SHOWSELFIEFRAGMENT = 2;

    private MainActivityPermissionsDispatcher() {
    }

    static void showSelfieFragmentWithCheck(MainActivity target) {
        if(PermissionUtils.hasSelfPermissions(target, MainActivityPermissionsDispatcher.PERMISSION_SHOWSELFIEFRAGMENT)) {
            target.showSelfieFragment();
        } else {
            ActivityCompat.requestPermissions(target, MainActivityPermissionsDispatcher.PERMISSION_SHOWSELFIEFRAGMENT, REQUEST_SHOWSELFIEFRAGMENT);
        }

    }

    static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case REQUEST_SHOWSELFIEFRAGMENT:
                // Opens the screen only when every grant result is positive; for apps targeting an
                // SDK below 23 the permissions are also rechecked on the device first. Any other
                // request code does nothing.
                if((PermissionUtils.getTargetSdkVersion(target) >= 23 || PermissionUtils.hasSelfPermissions(target, MainActivityPermissionsDispatcher.PERMISSION_SHOWSELFIEFRAGMENT)) && PermissionUtils.verifyPermissions(grantResults)) {
                    target.showSelfieFragment();
                }
            default:
        }
    }
}
