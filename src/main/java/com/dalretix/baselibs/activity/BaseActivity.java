/*
 * Base activity that, on creation, makes the status bar transparent and lets content draw beneath
 * it. It also reports page visibility to MobclickAgent across onResume and onPause. Page start and
 * end events use the concrete subclass's simple name. They are sent only when no support fragments
 * were attached at the first resume. Session resume and pause are reported on every call.
 */
package com.dalretix.baselibs.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;

import com.dalretix.baselibs.util.DeviceUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 描 述：activity 基类
 */
public class BaseActivity extends RxAppCompatActivity {
    // 判断是否已经初始化 hasFragment
    private boolean hasFragment = false;
    /**
     * Set on the first onResume, so the fragment check runs once per instance; fragments added
     * later never change hasFragment.
     */
    private boolean alreadyCheckIfHasFragment = false;

    public void openActivity(Class<? extends BaseActivity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    /**
     * 父类的onCreate方法
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 设置Android System StatusBar 透明，并且Content可拓展到 statusbar内
         */
        if (DeviceUtils.isTranslucentStatusBarSupported()) {
            // Enabling bar-background drawing and clearing FLAG_TRANSLUCENT_STATUS lets
            // setStatusBarColor take effect. LAYOUT_STABLE with LAYOUT_FULLSCREEN then lets the
            // content lay out behind the now transparent status bar.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        }
    }

    /**
     * 页面可见时开始统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!alreadyCheckIfHasFragment) {
            // By onResume, fragment transactions committed during creation have run, so the list
            // reflects the fragments this activity starts with.
            hasFragment = !(getSupportFragmentManager().getFragments().isEmpty());
            alreadyCheckIfHasFragment = true;
        }
        if (!hasFragment) {
            MobclickAgent.onPageStart(getClass().getSimpleName());
        }
        MobclickAgent.onResume(this);
    }

    /**
     * 页面不可见时结束统计
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same flag as onResume, so each onPageStart is paired with an onPageEnd under
        // the same class name.
        if (!hasFragment) {
            MobclickAgent.onPageEnd(getClass().getSimpleName());
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
        } catch (Exception e) {
            // 忽略销毁时的异常
        }
    }
}
