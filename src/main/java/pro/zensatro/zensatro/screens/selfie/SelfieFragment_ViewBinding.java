/*
 * Supplies SelfieFragment with the image view that receives the frame picture, and releases it on
 * unbind so the fragment keeps no reference to a destroyed view.
 */
package pro.zensatro.zensatro.screens.selfie;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

/**
 * Binds the frame picture of SelfieFragment.
 */
public class SelfieFragment_ViewBinding<T extends SelfieFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SelfieFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if selfie_image is missing or is not an ImageView.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.selfie_image, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;

    this.target = null;
  }
}
