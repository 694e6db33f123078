/*
 * Displays a local PDF whose path arrives in the launching intent. onCreate reads the path and
 * hands it to showPdf, which either loads the file into the PDF view or shows an error toast and
 * closes the screen.
 */
package pro.zensatro.zensatro.screens.program.attachment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.BaseActivity;

public class SpeechAttachmentPdfActivity extends BaseActivity {

    /**
     * Intent extra key under which the caller puts the file path as a String.
     */
    public static final String INTENT_PDF_FILE_PATH = "SpeechAttachmentPdfActivity.INTENT_PDF_FILE_PATH";

    @BindView(R.id.pdf_view)
    PDFView pdfView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_speech_attachment_pdf;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A missing extra gives null, and new File(null) throws a NullPointerException, so callers
        // must always set it.
        String pdfFilePath = intent.getStringExtra(INTENT_PDF_FILE_PATH);

        showPdf(pdfFilePath);
    }

    private void showPdf(String pdfFilePath) {
        File pdfFile = new File(pdfFilePath);
        if (pdfFile.exists()) {
            // Pages scroll vertically from the first page, with double-tap zoom, no password and
            // no scroll handle. hideLoading from BaseActivity runs once the document has loaded.
            pdfView.fromFile(pdfFile)
                .enableSwipe(true) // allows to block changing pages using swipe
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                .enableAnnotationRendering(false) // render annotations (such as comments, colors or forms)
                .password(null)
                .scrollHandle(null)
                .onLoad(nbPages -> hideLoading())
                .load();
        } else {
            // Without the file there is nothing to show, so the screen closes right after the
            // toast.
            showToast(R.string.pdf_file_open_error);
            finish();
        }
    }

}
