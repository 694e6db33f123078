/*
 * Runs addContact only once the READ_CONTACTS and WRITE_CONTACTS permissions are held. The
 * activity calls addContactWithCheck, which either runs addContact at once or asks the system for
 * both permissions. The system's answer comes back through onRequestPermissionsResult.
 */
package pro.zensatro.zensatro.screens.attendees;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class AttendeeActivityPermissionsDispatcher {
  private static final int REQUEST_ADDCONTACT = 0;

  private static final String[] PERMISSION_ADDCONTACT = new String[] {"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"};

  private AttendeeActivityPermissionsDispatcher() {
  }

  static void addContactWithCheck(AttendeeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ADDCONTACT)) {
      target.addContact();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_ADDCONTACT, REQUEST_ADDCONTACT);
    }
  }

  static void onRequestPermissionsResult(AttendeeActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ADDCONTACT:
      // The code runs addContact only when every result in grantResults is granted. On a target
      // SDK below 23, the permissions must also actually be held.
      if (!(PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_ADDCONTACT)) && PermissionUtils.verifyPermissions(grantResults)) {
        target.addContact();
      }
      break;
      default:
      break;
    }
  }
}
