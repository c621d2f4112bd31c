// Stands in for iText 5's Document (licence rules it out); hands on to OpenPDF.
package com.itextpdf.text;

import com.lowagie.text.Rectangle;

/**
 * A PDF document of the given page size; open, add and close come from OpenPDF.
 */
public class Document extends com.lowagie.text.Document {
    public Document(Rectangle pageSize) {
        super(pageSize);
    }
}
