/*
 * Opens an invoice PDF from a URL. openInvoice caches the file in the external cache directory,
 * named by the MD5 hex of the URL, and downloads it only when that file is missing. It then starts
 * this viewer with the local path, the title and the original URL. On top of the viewer inherited
 * from PDFViewActivity, it adds a title-bar button that copies the original URL to the clipboard.
 */
package com.dalretix.android.module.loan.info;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.dalretix.android.PDFViewActivity;
import com.dalretix.android.modellib.api.ImageRepository;
import com.dalretix.android.modellib.net.resp.ResponseSubscriber;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.baselibs.util.Md5Utils;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.loantoc.truck.R;

import java.io.File;

import okhttp3.ResponseBody;

public class ElectronicInvoiceViewActivity extends PDFViewActivity {

    /**
     * Private because openInvoice makes sure the file exists first. The extras carry the local
     * path, the title, the source URL and a page spacing of 0.
     */
    private static void launch(Activity context, String pdfUrl, String localPdfFilePath, String title) {
        Intent intent = new Intent(context, ElectronicInvoiceViewActivity.class);
        intent
                .putExtra("pdf_file_path", localPdfFilePath)
                .putExtra("pdf_file_name", title)
                .putExtra("pdfUrl", pdfUrl)
                .putExtra("paf_page_space", 0);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the "pdfUrl" extra that launch wrote, so the copy button copies the web link, not
        // the local file path.
        final String url = getIntent().getStringExtra("pdfUrl");
        getTitleBar()
                .addRightTextButton(R.string.copy_link)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // Stored as plain text labeled "url", then a toast confirms the copy.
                        ClipData clip = ClipData.newPlainText("url", url);
                        clipboardManager.setPrimaryClip(clip);
                        ToastUtils.showToast("链接已复制");
                    }
                });
    }


    public static void openInvoice(final BaseLoadingActivity activity, final String url, final String title) {
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToastRes(R.string.invalid_file);
            return;
        }

        // Hashing the URL gives a stable file name, so opening the same invoice again reuses the
        // first download.
        String idx = Md5Utils.md5Hex(url);
        File dir = activity.getExternalCacheDir();
        final File pdfFile = new File(dir, idx);
        final String pdfFilePathName = pdfFile.getAbsolutePath();
        // If the file exists, the viewer opens at once with no loading indicator. Otherwise the
        // indicator covers the download and is dismissed on both completion and error, and only
        // completion opens the viewer.
        if (pdfFile.exists()) {
            // 文件已经存在
            launch(activity, url, pdfFilePathName, title);
        } else {
            // 文件不存在

            activity.showLoading();

            // Writes the body to the hashed path, the same path that onComplete hands to the
            // viewer.
            ImageRepository.downloadToFile(url, pdfFilePathName)
                    .subscribe(new ResponseSubscriber<ResponseBody>() {
                        @Override
                        public void onComplete() {
                            super.onComplete();
                            activity.dismissLoading();

                            launch(activity, url, pdfFilePathName, title);
                        }

                        @Override
                        public void onError(String ex) {
                            activity.dismissLoading();
                            ToastUtils.showToastRes(R.string.url_load_file_failed);
                        }
                    });
        }

    }
}
