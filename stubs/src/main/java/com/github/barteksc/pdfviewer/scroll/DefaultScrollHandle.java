// Stands in for android-pdf-viewer's scroll.DefaultScrollHandle (library not served).
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

/**
 * The page scroll handle; the stand-in PDFView draws no pages, so it has nothing to show.
 */
public class DefaultScrollHandle {
    public DefaultScrollHandle(Context context) {
    }
}
