/*
 * Adapts browser callbacks to a ChromeListener. Most hooks return false and leave the event
 * unhandled, phone links go to the system, and custom-view show and hide go first to an optional
 * delegate set through setChromeListener.
 */
package com.pingan.browser;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class BrowserClient extends ChromeListener {
	
	protected ChromeListener chromeListener;
	
	/**
	 * Starts out holding this client itself. setChromeListener repoints it at the delegate, so
	 * passing null clears it.
	 */
	private ListenerHolder holder = new ListenerHolder(this);
	
	public void setChromeListener(ChromeListener chromeListener) {
		this.chromeListener = chromeListener;
		holder.setListener(chromeListener);
	}

	@Override
	public boolean onPageStarted() {
		return false;
	}
	
	@Override
	public boolean onPageFinished() {
		return false;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Phone links are handed to the system dialer
		if (url.startsWith("tel:")) {
			// Returning true marks the URL as handled here; every other URL returns false.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			view.getContext().startActivity(intent);
			return true;
		}
		return false;
	}
	
	@Override
	public boolean onReceivedTitle(String title) {
		return false;
	}
	
	@Override
	public boolean onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		// The delegate gets first say. Only when it is absent or returns false does the superclass
		// handle the view; a true from the delegate skips the superclass.
		return (chromeListener != null && chromeListener.onShowCustomView(view, callback))? true : super.onShowCustomView(view, callback);
	}
	
	@Override
	public boolean onHideCustomView() {
		return (chromeListener != null && chromeListener.onHideCustomView())? true : super.onHideCustomView();
	}

	@Override
	public void showLoading() {
	}
	
	@Override
	public void dismissLoading() {
	}
	
	@Override
	public boolean onProgressChanged(int newProgress) {
        return false;
	}
	
	@Override
	public boolean stopLoadingWhileSslErrorOccurred() {
		return false;
	}
	
	@Override
	public boolean onBackPressed() {
		return false;
	}
	
}
