// Stands in for iText 5's Font (licence rules it out); hands on to OpenPDF.
package com.itextpdf.text;

import com.itextpdf.text.pdf.BaseFont;

/**
 * A font of a base font at a size and style (NORMAL, BOLD... from OpenPDF).
 */
public class Font extends com.lowagie.text.Font {
    public Font(BaseFont baseFont, float size, int style) {
        super(baseFont.getOpenPdfFont(), size, style);
    }
}
