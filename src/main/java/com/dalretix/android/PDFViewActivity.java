/*
 * Opens a PDF from a local path given in the launching intent, renders it with PDFView and titles
 * the bar with the given name. start sets only the path and name extras, so the page spacing falls
 * back to 10 px unless a caller adds the spacing extra itself.
 */
package com.dalretix.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalretix.android.widget.TitleBar;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.loantoc.truck.R;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

/**
 * Shows a local PDF file: extra "pdf_file_path" is the file, "pdf_file_name" the title and
 * "paf_page_space" the gap between pages in px. Subclasses add title-bar buttons after
 * super.onCreate through getTitleBar().
 */
public class PDFViewActivity extends BaseLoadingActivity {

    private TitleBar titleBar;

    public static void start(Activity activity, String filePath, String fileName) {
        activity.startActivity(new Intent(activity, PDFViewActivity.class)
                .putExtra("pdf_file_path", filePath)
                .putExtra("pdf_file_name", fileName));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        // Kept in a field so getTitleBar can hand it to subclasses once onCreate has run.
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getIntent().getStringExtra("pdf_file_name"));

        String path = getIntent().getStringExtra("pdf_file_path");
        PDFView pdfView = (PDFView) findViewById(R.id.pdf_view);
        // The path extra is required: new File(null) throws a NullPointerException.
        pdfView.fromFile(new File(path))
                .spacing(getIntent().getIntExtra("paf_page_space", 10))
                .load();
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }
}
