// Stands in for android-pdf-viewer's listener.OnErrorListener (library not served).
package com.github.barteksc.pdfviewer.listener;

/**
 * Told why a document could not be opened.
 */
public interface OnErrorListener {
    void onError(Throwable t);
}
