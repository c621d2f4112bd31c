/*
 * ButterKnife binding: the constructor finds light_bank_webView in the source view and assigns it
 * to the activity's field, failing if it is missing or not a WebView. unbind clears that field and
 * the target, so a second unbind throws.
 */
package com.dalretix.android.module.fregithageloan.activity.lightbank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class LightBankBrowserActivity_ViewBinding implements Unbinder {
    private LightBankBrowserActivity target;

    @UiThread
    public LightBankBrowserActivity_ViewBinding(LightBankBrowserActivity target, View source) {
        this.target = target;

        target.lightBankWebView = Utils.findRequiredViewAsType(source, R.id.light_bank_webView, "field 'lightBankWebView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LightBankBrowserActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lightBankWebView = null;
    }
}
