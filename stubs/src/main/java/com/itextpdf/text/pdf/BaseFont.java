// Stands in for iText 5's pdf.BaseFont (licence rules it out); hands on to OpenPDF.
package com.itextpdf.text.pdf;

import java.io.IOException;

/**
 * A font file (a path, or a class path resource such as "assets/fonts/x.ttf") in an encoding.
 */
public class BaseFont {
    private final com.lowagie.text.pdf.BaseFont font;

    private BaseFont(com.lowagie.text.pdf.BaseFont font) {
        this.font = font;
    }

    public static BaseFont createFont(String name, String encoding, boolean embedded) throws IOException {
        return new BaseFont(com.lowagie.text.pdf.BaseFont.createFont(name, encoding, embedded));
    }

    public com.lowagie.text.pdf.BaseFont getOpenPdfFont() {
        return font;
    }
}
