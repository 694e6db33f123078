/*
 * Attaches the five views of an attachment row to a SpeechAttachmentInlineHolder's fields by id,
 * and detaches them again in unbind.
 */
package pro.zensatro.zensatro.screens.program.attachment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

public class SpeechAttachmentInlineHolder_ViewBinding<T extends SpeechAttachmentInlineHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SpeechAttachmentInlineHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is missing or, for the typed
    // lookups, when the view has another class, so a layout change shows up on the first binding.
    target.attachmentView = Utils.findRequiredView(source, R.id.attachment_view, "field 'attachmentView'");
    target.imageViewFileExt = Utils.findRequiredViewAsType(source, R.id.img_file_ext, "field 'imageViewFileExt'", ImageView.class);
    target.attachmentNameView = Utils.findRequiredViewAsType(source, R.id.attachment_name, "field 'attachmentNameView'", TextView.class);
    target.attachmentSizeView = Utils.findRequiredViewAsType(source, R.id.attachment_size, "field 'attachmentSizeView'", TextView.class);
    target.attachmentShareView = Utils.findRequiredViewAsType(source, R.id.attachment_share, "field 'attachmentShareView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.attachmentView = null;
    target.imageViewFileExt = null;
    target.attachmentNameView = null;
    target.attachmentSizeView = null;
    target.attachmentShareView = null;

    // Dropping target marks this binding as cleared.
    this.target = null;
  }
}
