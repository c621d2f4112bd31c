/*
 * Keeps one floating view per process, built from the first Activity passed to getInstance, and
 * attaches it to or detaches it from the window manager on show and hide. Construction inflates
 * the layout, makes its customer-service icon open FreightMineActivity, and fills the window
 * layout parameters once. After that, show and hide only toggle attachment. The showing flag makes
 * show add the view only when it is not yet attached, and makes hide remove it only after a
 * matching show.
 */
package com.dalretix.android.module.fregithageloan.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.dalretix.android.module.fregithageloan.activity.FreightMineActivity;
import com.dalretix.loantoc.truck.R;

/**
 * 货车金融悬浮窗
 */

public class FloatServiceWindow {

    private android.view.WindowManager windowManager;
    private android.view.WindowManager.LayoutParams layoutParams;
    private View floatView;
    private Activity mActivity;

    private static FloatServiceWindow instance;

    /**
     * 状态显示
     */
    private boolean showing = false;

    private FloatServiceWindow(Activity mActivity) {
        this.mActivity = mActivity;
        init();
    }

    /**
     * Later calls ignore their argument and return the first instance, so the icon keeps starting
     * activities from the Activity used on the first call.
     */
    public static FloatServiceWindow getInstance(Activity mActivity) {
        if (instance == null)
            instance = new FloatServiceWindow(mActivity);
        return instance;
    }

    private FloatServiceWindow init() {
        // The window manager comes from the application context, while the view is inflated with
        // the Activity's context and so takes that Activity's theme.
        windowManager = (WindowManager) mActivity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        floatView = LayoutInflater.from(mActivity).inflate(R.layout.layout_float_view, null);
        initView();
        initLayoutParams();
        return instance;
    }

    private void initView() {
        floatView.findViewById(R.id.iv_customer_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent(mActivity, FreightMineActivity.class));
            }
        });
    }

    private void initLayoutParams() {

        // 悬浮窗类型
        layoutParams.type = 2038;
        // On releases before O the type is replaced with TYPE_PHONE; from O on, the numeric type
        // set just above stays.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE; // 设置LayoutParams.mType类型;

        // 设置悬浮窗属性和大小
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        // Width and height are raw pixels, not dp, so the window's physical size changes with
        // screen density.
        layoutParams.width = 150;
        layoutParams.height = 150;
        // With right and vertical-center gravity, x is measured inward from the right edge and y
        // moves the window 450 pixels down from the vertical center.
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL; // 调整悬浮窗的显示位置
        layoutParams.y = 450; // 设置悬浮窗出现位置
        layoutParams.x = 50;  // x右边距
        layoutParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
        // Half alpha fades the whole window, on top of the transparency that the RGBA format gives
        // the background.
        layoutParams.alpha = 0.5f;
    }

    public void show() {
        // The flag is set before addView, so a second show while attached does nothing instead of
        // adding the same view twice.
        if (windowManager != null && !showing) {
            showing = true;
            windowManager.addView(floatView, layoutParams);
        }
    }

    public void hide() {
        // Removing only while showing keeps removeView from being called on a view that was never
        // added.
        if (windowManager != null && showing) {
            showing = false;
            windowManager.removeView(floatView);
        }
    }
}
