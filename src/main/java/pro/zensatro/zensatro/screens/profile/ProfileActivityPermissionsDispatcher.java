/*
 * Gates three ProfileActivity actions behind runtime permissions. Each *WithCheck method runs its
 * action at once when every listed permission is held. Otherwise it requests them under its own
 * request code. The activity must forward its permission callback to onRequestPermissionsResult,
 * which runs the action only when all permissions were granted. Only connecting a social network
 * takes an argument, so only that path parks a pending request in a static field, holding the
 * network and a weak reference to the activity.
 */
package pro.zensatro.zensatro.screens.profile;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

import pro.zensatro.zensatro.models.content.socials.SocialNetwork;

final class ProfileActivityPermissionsDispatcher {
  /**
   * Request codes 3, 4 and 5 tell the callbacks apart, so they must not clash with other request
   * codes the activity uses.
   */
  private static final int REQUEST_CONNECTSOCIAL = 3;

  private static final String[] PERMISSION_CONNECTSOCIAL = new String[] {"android.permission.READ_PHONE_STATE"};

  /**
   * Holds at most one pending social request. It is replaced by each new request and cleared after
   * its result.
   */
  private static GrantableRequest PENDING_CONNECTSOCIAL;

  private static final int REQUEST_CAPTUREIMAGE = 4;

  private static final String[] PERMISSION_CAPTUREIMAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};

  private static final int REQUEST_SELECTAVATAR = 5;

  private static final String[] PERMISSION_SELECTAVATAR = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  private ProfileActivityPermissionsDispatcher() {
  }

  static void connectSocialWithCheck(ProfileActivity target, SocialNetwork socialNetwork) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CONNECTSOCIAL)) {
      target.connectSocial(socialNetwork);
    } else {
      // Replaces any earlier pending request that has not been answered yet.
      PENDING_CONNECTSOCIAL = new ConnectSocialPermissionRequest(target, socialNetwork);
      ActivityCompat.requestPermissions(target, PERMISSION_CONNECTSOCIAL, REQUEST_CONNECTSOCIAL);
    }
  }

  static void captureImageWithCheck(ProfileActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CAPTUREIMAGE)) {
      target.captureImage();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CAPTUREIMAGE, REQUEST_CAPTUREIMAGE);
    }
  }

  static void selectAvatarWithCheck(ProfileActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SELECTAVATAR)) {
      target.selectAvatar();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SELECTAVATAR, REQUEST_SELECTAVATAR);
    }
  }

  static void onRequestPermissionsResult(ProfileActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CONNECTSOCIAL:
      // Below target SDK 23, permissions come with installation. If they are still not held, this
      // returns without acting and leaves the pending request in place.
      if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CONNECTSOCIAL)) {
        return;
      }
      // The result counts as granted only if every entry is granted. An empty result array counts
      // as denied.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        if (PENDING_CONNECTSOCIAL != null) {
          PENDING_CONNECTSOCIAL.grant();
        }
      }
      // Cleared after both grant and denial, so a repeated callback cannot connect twice.
      PENDING_CONNECTSOCIAL = null;
      break;
      case REQUEST_CAPTUREIMAGE:
      if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CAPTUREIMAGE)) {
        return;
      }
      // Storage read, storage write and camera must all be granted before capture runs.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.captureImage();
      }
      break;
      case REQUEST_SELECTAVATAR:
      if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SELECTAVATAR)) {
        return;
      }
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.selectAvatar();
      }
      break;
      default:
      break;
    }
  }

  /**
   * Stores the argument for a deferred connect. The weak reference keeps the static field from
   * keeping a destroyed activity alive.
   */
  private static final class ConnectSocialPermissionRequest implements GrantableRequest {
    private final WeakReference<ProfileActivity> weakTarget;

    private final SocialNetwork socialNetwork;

    private ConnectSocialPermissionRequest(ProfileActivity target, SocialNetwork socialNetwork) {
      this.weakTarget = new WeakReference<>(target);
      this.socialNetwork = socialNetwork;
    }

    @Override
    public void proceed() {
      ProfileActivity target = weakTarget.get();
      // The activity may already have been collected, and then the request is dropped.
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_CONNECTSOCIAL, REQUEST_CONNECTSOCIAL);
    }

    @Override
    public void cancel() {
    }

    @Override
    public void grant() {
      // The same weak lookup applies when the grant arrives.
      ProfileActivity target = weakTarget.get();
      if (target == null) return;
      target.connectSocial(socialNetwork);
    }
  }
}
