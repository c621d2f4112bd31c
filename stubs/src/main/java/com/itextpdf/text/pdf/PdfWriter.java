// Stands in for iText 5's pdf.PdfWriter (licence rules it out); hands on to OpenPDF.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;

import java.io.OutputStream;

/**
 * Writes a document to a stream as it is built; the PDF is complete when the document closes.
 */
public class PdfWriter {
    private final com.lowagie.text.pdf.PdfWriter writer;

    private PdfWriter(com.lowagie.text.pdf.PdfWriter writer) {
        this.writer = writer;
    }

    public static PdfWriter getInstance(Document document, OutputStream os) {
        return new PdfWriter(com.lowagie.text.pdf.PdfWriter.getInstance(document, os));
    }
}
