/*
 * Extends the base activity binding so it also attaches the PDF view to
 * SpeechAttachmentPdfActivity and releases it in unbind.
 */
package pro.zensatro.zensatro.screens.program.attachment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.BaseActivity_ViewBinding;

public class SpeechAttachmentPdfActivity_ViewBinding<T extends SpeechAttachmentPdfActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public SpeechAttachmentPdfActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdf_view, "field 'pdfView'", PDFView.class);
  }

  @Override
  public void unbind() {
    // target is held in a local before super.unbind(), so the pdfView field can still be cleared
    // afterwards.
    T target = this.target;
    super.unbind();

    target.pdfView = null;
  }
}
