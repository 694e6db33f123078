/*
 * Runs the social sign-in on AuthOriginActivity only once READ_PHONE_STATE is held. The check
 * method either calls authWithSocial right away or asks the system for the permission. The
 * activity must pass its permission result here so that the waiting call can then run.
 */
package pro.zensatro.zensatro.screens.authorization;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class AuthOriginActivityPermissionsDispatcher {
  private static final int REQUEST_AUTHWITHSOCIAL = 1;

  private static final String[] PERMISSION_AUTHWITHSOCIAL = new String[] {"android.permission.READ_PHONE_STATE"};

  private AuthOriginActivityPermissionsDispatcher() {
  }

  static void authWithSocialWithCheck(AuthOriginActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_AUTHWITHSOCIAL)) {
      target.authWithSocial();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_AUTHWITHSOCIAL, REQUEST_AUTHWITHSOCIAL);
    }
  }

  static void onRequestPermissionsResult(AuthOriginActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_AUTHWITHSOCIAL:
      // Runs the call only when every grant result is a grant, and never when the app targets an
      // SDK below 23 and the permission is still missing.
      if (!(PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_AUTHWITHSOCIAL)) && PermissionUtils.verifyPermissions(grantResults)) {
        target.authWithSocial();
      }
      break;
      default:
      break;
    }
  }
}
