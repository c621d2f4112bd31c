/*
 * Binds the browser screen's WebView and TitleBar to the activity fields by view id, and nulls
 * them again on unbind.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalretix.android.module.fregithageloan.view.TitleBar;
import com.dalretix.loantoc.truck.R;

public class FreightBrowserActivity_ViewBinding implements Unbinder {
  private FreightBrowserActivity target;

  @UiThread
  public FreightBrowserActivity_ViewBinding(FreightBrowserActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.freight_title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreightBrowserActivity target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.titleBar = null;
  }
}
