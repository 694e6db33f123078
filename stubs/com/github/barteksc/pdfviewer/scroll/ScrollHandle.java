// Stand-in for the PDF renderer android-pdf-viewer, written for this app (see stubs/ in README.md).
package com.github.barteksc.pdfviewer.scroll;

/**
 * Stand-in for AndroidPdfViewer's ScrollHandle, written for this app: only the type, which the app
 * passes as null to PDFView.Configurator.scrollHandle.
 */
public interface ScrollHandle {
}
