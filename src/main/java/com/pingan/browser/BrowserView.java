/*
 * A WebView that turns on JavaScript and DOM storage and hands its page, error, certificate,
 * title, progress and custom-view events to an optional BrowserClient. Every forward first checks
 * that a callback is set, so with none the events fall back to WebView's defaults or are dropped.
 * On a certificate error the callback may cancel the load outright. Otherwise the host check
 * decides: with it on, a dialog lets the user cancel or go on; with it off, the load is cancelled
 * without asking.
 */
package com.pingan.browser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView that reports page, title, progress, error and custom-view events to a BrowserClient.
 * With the host check on, a page whose certificate fails asks the user before loading.
 */
public class BrowserView extends WebView {

    /**
     * Hosts whose pages bring their own title bar; the browser screen hides its title for them.
     */
    public static String[] titleHiddenHosts = {};

    /**
     * Starts on, so a certificate error asks the user unless the callback stops the load first.
     * Turned off, such a page is cancelled silently instead.
     */
    private boolean enableHostCheck = true;
    /**
     * May stay null; every forward in both inner clients checks it before use.
     */
    private BrowserClient callback;

    /**
     * Each constructor ends in init, so the settings and both clients are in place whether the
     * view is built in code or inflated.
     */
    public BrowserView(Context context) {
        super(context);
        init();
    }

    public BrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrowserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Installing the two inner clients here replaces any client set earlier; a later
     * setWebViewClient or setWebChromeClient call would stop the forwarding.
     */
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new Client());
        setWebChromeClient(new Chrome());
    }

    public void setEnableHostCheck(boolean enableHostCheck) {
        this.enableHostCheck = enableHostCheck;
    }

    public void setCallback(BrowserClient callback) {
        this.callback = callback;
    }

    private class Client extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (callback != null) {
                // The loading indicator is shown before the page-start event, and dismissed before
                // the page-finish event below.
                callback.showLoading();
                callback.onPageStarted();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (callback != null) {
                callback.dismissLoading();
                callback.onPageFinished();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // With no callback this returns false, so the WebView loads the URL itself.
            return callback != null && callback.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only main-frame failures reach the callback; a failed image or script on the page is
            // ignored.
            if (callback != null && request.isForMainFrame()) {
                callback.onReceivedError(view, request, error.getErrorCode());
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // From API 23 on, the overload above reports the error.
            if (callback != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // This older overload has no request object, so the callback gets null in its
                // place.
                callback.onReceivedError(view, null, errorCode);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // The callback's veto is asked first; when it returns true the load is cancelled with
            // no dialog, whatever the host check says.
            if (callback != null && callback.stopLoadingWhileSslErrorOccurred()) {
                handler.cancel();
            } else if (enableHostCheck) {
                // The dialog cannot be dismissed by back or by touching outside, so it closes only
                // through one of its two buttons: cancel, which calls handler.cancel, or ignore,
                // which calls handler.proceed.
                new AlertDialog.Builder(getContext())
                        .setTitle(BrowserResources.StringRes2.prompt)
                        .setMessage(BrowserResources.StringRes2.unsafe_link)
                        .setNegativeButton(BrowserResources.StringRes2.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        })
                        .setPositiveButton(BrowserResources.StringRes2.ignore, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.proceed();
                            }
                        })
                        .setCancelable(false)
                        .show();
            } else {
                // Host check off: the page with the failed certificate is never loaded.
                handler.cancel();
            }
        }
    }

    private class Chrome extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (callback != null) {
                callback.onReceivedTitle(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (callback != null) {
                callback.onProgressChanged(newProgress);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
            // A callback that returns true owns the full-screen view; false or no callback leaves
            // it to the default handling.
            if (callback == null || !callback.onShowCustomView(view, customViewCallback)) {
                super.onShowCustomView(view, customViewCallback);
            }
        }

        @Override
        public void onHideCustomView() {
            if (callback == null || !callback.onHideCustomView()) {
                super.onHideCustomView();
            }
        }
    }
}
