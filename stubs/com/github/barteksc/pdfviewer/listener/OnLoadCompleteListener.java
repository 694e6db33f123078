// Stand-in for the PDF renderer android-pdf-viewer, written for this app (see stubs/ in README.md).
package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for AndroidPdfViewer's load listener, written for this app: told the page count once
 * PDFView has "loaded" a document.
 */
public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
