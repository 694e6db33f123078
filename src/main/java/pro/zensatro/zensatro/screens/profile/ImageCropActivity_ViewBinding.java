/*
 * Connects ImageCropActivity's crop view field and its four button handlers to an inflated layout,
 * and undoes that in unbind. The constructor looks each view up by id and keeps the button views
 * so unbind can detach their listeners. Clicks go through DebouncingOnClickListener, which drops
 * repeated taps that arrive in quick succession.
 */
package pro.zensatro.zensatro.screens.profile;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.theartofdev.edmodo.cropper.CropImageView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.BaseActivity_ViewBinding;

public class ImageCropActivity_ViewBinding<T extends ImageCropActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * These four views are kept only so unbind can clear their click listeners.
   */
  private View cancelClickView;

  private View rotateLeftClickView;

  private View rotateRightClickView;

  private View doneClickView;

  @UiThread
  public ImageCropActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // A missing or wrongly typed view makes the lookup throw. The quoted description names the
    // field in that error.
    target.cropImageView = Utils.findRequiredViewAsType(source, R.id.crop_image_view, "field 'cropImageView'", CropImageView.class);
    // The description names the handler method, since this view is not stored in the activity.
    view = Utils.findRequiredView(source, R.id.crop_cancel, "method 'onCancelClick'");
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.crop_rotate_left, "method 'onRotateLeftClick'");
    rotateLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRotateLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.crop_rotate_right, "method 'onRotateRightClick'");
    rotateRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRotateRightClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.crop_done, "method 'onDoneClick'");
    doneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind releases the base class's bindings.
    T target = this.target;

    super.unbind();
    // Clearing the field stops the activity from holding the crop view after unbind.
    target.cropImageView = null;

    // Each anonymous listener captures the target, so removing it drops the view's reference to
    // the activity.
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    rotateLeftClickView.setOnClickListener(null);
    rotateLeftClickView = null;
    rotateRightClickView.setOnClickListener(null);
    rotateRightClickView = null;
    doneClickView.setOnClickListener(null);
    doneClickView = null;
  }
}
