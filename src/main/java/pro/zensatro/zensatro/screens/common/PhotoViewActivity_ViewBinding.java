/*
 * Binds PhotoViewActivity's image view by id, failing at bind time if the layout lacks it, and
 * clears it on unbind.
 */
package pro.zensatro.zensatro.screens.common;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.BaseActivity_ViewBinding;

public class PhotoViewActivity_ViewBinding<T extends PhotoViewActivity> extends BaseActivity_ViewBinding<T> {

  @UiThread
  public PhotoViewActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'photoView'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Kept in a local because super.unbind sets this.target to null before the field is cleared.
    T target = this.target;
    super.unbind();

    target.photoView = null;
    
  }
}
