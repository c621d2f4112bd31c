// Stands in for android-pdf-viewer's listener.OnLoadCompleteListener (library not served).
package com.github.barteksc.pdfviewer.listener;

/**
 * Told the page count once a document has opened.
 */
public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
