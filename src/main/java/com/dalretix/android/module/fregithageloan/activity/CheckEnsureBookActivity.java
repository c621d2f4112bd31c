/*
 * Displays one or two signed PDF documents read from fixed paths under
 * ImageFileUtils.FREIGHT_DIR_PATH. The boolean extra isHasOther chooses the mode. Without it, only
 * the main PDF is loaded and both tab labels are hidden. With it, both viewers are loaded and the
 * labels switch which one is visible. In either case the main viewer is made visible at startup.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalretix.android.module.fregithageloan.utils.FreightBaseAcitivity;
import com.dalretix.android.module.fregithageloan.utils.ImageFileUtils;
import com.dalretix.loantoc.truck.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.File;

public class CheckEnsureBookActivity extends FreightBaseAcitivity {
    @BindView(R.id.pdf_view_main)
    PDFView pdfViewMain;
    @BindView(R.id.pdf_view_another)
    PDFView pdfViewAnother;
    @BindView(R.id.tv_check_sure_book_main)
    TextView tvCheckSureBookMain;
    @BindView(R.id.tv_check_sure_book_other)
    TextView tvCheckSureBookOther;

    /**
     * The file names are fixed, so the screen shows whatever file currently sits at each path.
     */
    private String otherFilePath = ImageFileUtils.FREIGHT_DIR_PATH + "sign_other_file.pdf";
    private String mainFilePath = ImageFileUtils.FREIGHT_DIR_PATH + "sign_main_file.pdf";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_ensure_book);
        ButterKnife.bind(this);
        // Defaults to false when the extra is absent, which gives the single-document layout.
        boolean hasOther = getIntent().getBooleanExtra("isHasOther", false);
        if (!hasOther) {
            tvCheckSureBookMain.setVisibility(View.GONE);
            tvCheckSureBookOther.setVisibility(View.GONE);
            showMainPdf();
        } else {
            showMainPdf();
            showOtherPdf();
        }
        // Only the main viewer's visibility is set here; the other viewer starts with whatever
        // visibility the layout gives it.
        pdfViewMain.setVisibility(View.VISIBLE);
    }


    private void showOtherPdf() {
        // Both loaders use the same settings: open on the first page, render annotations, show a
        // scroll handle, put 10 dp between pages and fit each page to both width and height.
        pdfViewAnother.fromFile(new File(otherFilePath))
                .defaultPage(0).enableAnnotationRendering(true).scrollHandle(new DefaultScrollHandle(this))
                .spacing(10).pageFitPolicy(FitPolicy.BOTH)
                .load();
    }

    private void showMainPdf() {
        pdfViewMain.fromFile(new File(mainFilePath))
                .defaultPage(0).enableAnnotationRendering(true).scrollHandle(new DefaultScrollHandle(this))
                .spacing(10).pageFitPolicy(FitPolicy.BOTH)
                .load();
    }

    @OnClick({R.id.tv_check_sure_book_main, R.id.tv_check_sure_book_other})
    public void onViewClicked(View view) {
        // Each label hides one viewer and shows the other; neither document is reloaded when
        // switching.
        switch (view.getId()) {
            case R.id.tv_check_sure_book_main:
                pdfViewAnother.setVisibility(View.GONE);
                pdfViewMain.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_check_sure_book_other:
                pdfViewMain.setVisibility(View.GONE);
                pdfViewAnother.setVisibility(View.VISIBLE);
                break;
        }
    }
}
