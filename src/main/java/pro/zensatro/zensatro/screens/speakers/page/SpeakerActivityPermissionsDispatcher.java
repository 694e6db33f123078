/*
 * Guards SpeakerActivity.addContact with the contacts read and write permissions. It calls
 * addContact at once when both are held; otherwise it requests them under code 6 and calls
 * addContact from the result callback.
 */
package pro.zensatro.zensatro.screens.speakers.page;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SpeakerActivityPermissionsDispatcher {
  private static final int REQUEST_ADDCONTACT = 6;

  private static final String[] PERMISSION_ADDCONTACT = new String[] {"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"};

  private SpeakerActivityPermissionsDispatcher() {
  }

  static void addContactWithCheck(SpeakerActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ADDCONTACT)) {
      target.addContact();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_ADDCONTACT, REQUEST_ADDCONTACT);
    }
  }

  static void onRequestPermissionsResult(SpeakerActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ADDCONTACT:
      // Runs addContact only when all grant results are granted; on target SDK below 23, both
      // permissions must also actually be held.
      if (!(PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_ADDCONTACT))
                  && PermissionUtils.verifyPermissions(grantResults)) {
        target.addContact();
      }
      break;
      default:
      break;
    }
  }
}
