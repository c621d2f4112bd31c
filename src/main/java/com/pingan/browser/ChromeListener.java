package com.pingan.browser;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * Browser events a screen can take over. Each boolean callback returns true when it handled the
 * event; the defaults handle nothing.
 */
public abstract class ChromeListener implements BrowserListener {

    public boolean onPageStarted() {
        return false;
    }

    public boolean onPageFinished() {
        return false;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public boolean onReceivedTitle(String title) {
        return false;
    }

    public boolean onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        return false;
    }

    public boolean onHideCustomView() {
        return false;
    }

    public void showLoading() {
    }

    public void dismissLoading() {
    }

    public boolean onProgressChanged(int newProgress) {
        return false;
    }

    /**
     * True stops loading a page whose certificate failed, without asking the user.
     */
    public boolean stopLoadingWhileSslErrorOccurred() {
        return false;
    }

    public boolean onBackPressed() {
        return false;
    }

    /**
     * A main-frame load failed; request is null below API 23.
     */
    public boolean onReceivedError(WebView view, WebResourceRequest request, int errorCode) {
        return false;
    }
}
