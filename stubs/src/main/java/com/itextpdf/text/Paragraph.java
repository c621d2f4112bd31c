// Stands in for iText 5's Paragraph (licence rules it out); hands on to OpenPDF.
package com.itextpdf.text;

/**
 * A paragraph of text in a font.
 */
public class Paragraph extends com.lowagie.text.Paragraph {
    public Paragraph(String string, Font font) {
        super(string, font);
    }
}
