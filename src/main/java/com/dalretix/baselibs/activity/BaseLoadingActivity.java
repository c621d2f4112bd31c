/*
 * Gives an activity one loading dialog that is created lazily, reused, retexted and hidden through
 * these methods, and dismissed once the activity is destroyed. The no-argument showLoading keeps
 * whatever text an earlier showLoading(String) call set, because both forms share the same dialog
 * instance.
 */
package com.dalretix.baselibs.activity;

import android.support.annotation.StringRes;
import android.util.Log;

import com.dalretix.baselibs.widget.LoadingDialog;

public class BaseLoadingActivity extends BaseActivity {
    /**
     * Null until the first showLoading call, then reused for the rest of the activity's life.
     */
    private LoadingDialog mLoadingDialog;
    public PaymentCallback selectedChinaPay = null;

    public BaseLoadingActivity() {
    }

    public void showLoading() {
        Log.d("BaseLoadingActivity", "showLoading");
        if(this.mLoadingDialog == null) {
            this.mLoadingDialog = new LoadingDialog(this);
            // Only this path makes the dialog non-cancelable; a dialog first created by
            // showLoading(String) keeps the Dialog default.
            this.mLoadingDialog.setCancelable(false);
        }

        this.mLoadingDialog.show();
    }

    public void showLoading(@StringRes int textId) {
        this.showLoading(this.getString(textId));
    }

    public void showLoading(String textContent) {
        Log.d("BaseLoadingActivity", "showLoading");
        if(this.mLoadingDialog == null) {
            this.mLoadingDialog = new LoadingDialog(this, textContent);
        } else {
            this.mLoadingDialog.setContent(textContent);
        }

        this.mLoadingDialog.show();
    }

    public boolean isShowLoading() {
        return this.mLoadingDialog != null && this.mLoadingDialog.isShowing();
    }

    public void dismissLoading() {
        Log.d("BaseLoadingActivity", "dismissLoading");
        if(this.mLoadingDialog != null && this.mLoadingDialog.isShowing()) {
            this.mLoadingDialog.dismiss();
        }

    }

    protected void onPause() {
        super.onPause();
        // Passing 0 for both animations removes the transition animation when this activity
        // pauses.
        this.overridePendingTransition(0, 0);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here stops the dialog from staying attached to a destroyed window;
        // dismissLoading does nothing if the dialog was never created or is already hidden.
        this.dismissLoading();
    }

    public interface PaymentCallback {
        void onResult(String first, String second, String third);
    }
}
