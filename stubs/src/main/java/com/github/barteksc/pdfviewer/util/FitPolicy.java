// Stands in for android-pdf-viewer's util.FitPolicy (library not served).
package com.github.barteksc.pdfviewer.util;

/**
 * How pages fit the view.
 */
public enum FitPolicy {
    WIDTH, HEIGHT, BOTH
}
