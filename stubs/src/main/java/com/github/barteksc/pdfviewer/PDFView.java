// Stands in for android-pdf-viewer's PDFView (library not served): a renderer, so not rebuilt.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.lowagie.text.pdf.PdfReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Plain stand-in for the PDF renderer: load() opens the document with OpenPDF's reader, shows
 * its page count as text (no pages are drawn) and calls the load or error listener.
 */
public class PDFView extends RelativeLayout {
    private final TextView status;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        status = new TextView(context);
        status.setGravity(Gravity.CENTER);
        addView(status, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public Configurator fromFile(final File file) {
        return new Configurator(() -> new FileInputStream(file));
    }

    public Configurator fromStream(final InputStream stream) {
        return new Configurator(() -> stream);
    }

    private interface Source {
        InputStream open() throws IOException;
    }

    /** Options of one load; the display options have no effect on the text shown. */
    public class Configurator {
        private final Source source;
        private OnLoadCompleteListener onLoad;
        private OnErrorListener onError;

        private Configurator(Source source) {
            this.source = source;
        }

        public Configurator defaultPage(int defaultPage) { return this; }
        public Configurator enableAnnotationRendering(boolean annotationRendering) { return this; }
        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) { return this; }
        public Configurator spacing(int spacing) { return this; }
        public Configurator pageFitPolicy(FitPolicy pageFitPolicy) { return this; }
        public Configurator onLoad(OnLoadCompleteListener onLoad) { this.onLoad = onLoad; return this; }
        public Configurator onError(OnErrorListener onError) { this.onError = onError; return this; }

        public void load() {
            int pages;
            try (InputStream in = source.open()) {
                PdfReader reader = new PdfReader(in);
                pages = reader.getNumberOfPages();
                reader.close();
            } catch (Throwable t) {
                status.setText("无法打开文件");
                if (onError != null) {
                    onError.onError(t);
                }
                return;
            }
            status.setText("PDF 文档，共" + pages + "页");
            if (onLoad != null) {
                onLoad.loadComplete(pages);
            }
        }
    }
}
