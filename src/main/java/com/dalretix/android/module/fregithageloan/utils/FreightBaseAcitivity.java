/*
 * Base activity that, when DeviceUtils reports status-bar tinting, gives subclasses a transparent
 * status bar with content beneath it. It sets 400 ms fade enter and exit transitions on every
 * start. It also owns one lazily created, non-cancelable loading dialog that subclasses show and
 * hide through showLoading and dismissLoading, and can query with isShowLoading.
 */
package com.dalretix.android.module.fregithageloan.utils;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.transition.Fade;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.dalretix.baselibs.util.DeviceUtils;
import com.dalretix.baselibs.widget.LoadingDialog;

public class FreightBaseAcitivity extends AppCompatActivity {

    /**
     * Stays null until the first showLoading call and is then reused; dismissLoading and
     * isShowLoading treat null as not showing.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DeviceUtils.isStatusBarTintSupported()) {
            // 透明状态栏，内容延伸到状态栏下
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public void showLoading() {
        Log.d("BaseLoadingActivity", "showLoading");
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            // Not cancelable, so back presses leave it up and only dismissLoading hides it.
            mLoadingDialog.setCancelable(false);
        }
        mLoadingDialog.show();
    }

    public void dismissLoading() {
        Log.d("BaseLoadingActivity", "dismissLoading");
        // Before any showLoading, or when already hidden, this does nothing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onStart() {
        super.onStart();
        // Both transitions are new Fade objects, reassigned on each onStart.
        getWindow().setEnterTransition(new Fade().setDuration(400));
        getWindow().setExitTransition(new Fade().setDuration(400));
    }

    public boolean isShowLoading() {
        return mLoadingDialog != null && mLoadingDialog.isShowing();
    }

}
