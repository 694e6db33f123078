// Stand-in for the PDF renderer android-pdf-viewer, written for this app (see stubs/ in README.md).
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;

/**
 * Stand-in for AndroidPdfViewer's PDFView, written for this app: renders nothing real, it draws the
 * loaded file's name; load() reports a 1-page document to the onLoad listener (posted to the main
 * thread); only the members the app calls.
 */
public class PDFView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private File file;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().density);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (file != null) {
            canvas.drawText(file.getName(), getPaddingLeft() + 16, getPaddingTop() + paint.getTextSize() * 2, paint);
        }
    }

    public class Configurator {
        private final File source;
        private OnLoadCompleteListener onLoad;

        private Configurator(File source) {
            this.source = source;
        }

        public Configurator enableSwipe(boolean enable) { return this; }
        public Configurator swipeHorizontal(boolean horizontal) { return this; }
        public Configurator enableDoubletap(boolean enable) { return this; }
        public Configurator defaultPage(int page) { return this; }
        public Configurator enableAnnotationRendering(boolean enable) { return this; }
        public Configurator password(String password) { return this; }
        public Configurator scrollHandle(ScrollHandle handle) { return this; }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoad = listener;
            return this;
        }

        public void load() {
            file = source;
            invalidate();
            final OnLoadCompleteListener listener = onLoad;
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(() -> listener.loadComplete(1));
            }
        }
    }
}
