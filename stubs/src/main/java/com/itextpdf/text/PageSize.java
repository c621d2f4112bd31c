// Stands in for iText 5's PageSize (licence rules it out); hands on to OpenPDF.
package com.itextpdf.text;

import com.lowagie.text.Rectangle;

/**
 * Standard page sizes.
 */
public class PageSize {
    public static final Rectangle A4 = com.lowagie.text.PageSize.A4;

    private PageSize() {
    }
}
