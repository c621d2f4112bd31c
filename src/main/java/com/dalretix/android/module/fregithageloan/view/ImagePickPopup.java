/*
 * Provides a popup with camera, album and cancel entries for one Activity, sized to the Activity's
 * full width and one third of its height. getInstance reuses the popup while the Activity is the
 * same and builds a new one otherwise. Callers attach click handlers through chained setters that
 * return the shared instance. Showing with showAsDropDown dims the Activity's window to half
 * alpha, and dismiss restores full alpha.
 */
package com.dalretix.android.module.fregithageloan.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalretix.android.module.fregithageloan.utils.ScreenUtils;
import com.dalretix.loantoc.truck.R;

/**
 * 从相机-相册中选择图片
 */
public class ImagePickPopup extends PopupWindow {

    /**
     * There is one popup per process, built with the Activity passed in. A later call with a
     * different Activity builds a new popup for that Activity.
     */
    private static ImagePickPopup instance;
    /**
     * 打开相机
     */
    private TextView openCameraView;
    /**
     * 打开相册
     */
    private TextView openAlbumView;
    /**
     * 取消
     */
    private TextView cancelView;
    private Activity activity;

    public static ImagePickPopup getInstance(Activity activity) {
        // Activities are compared by reference, so a recreated Activity, for example after
        // rotation, gets a new popup whose views are tied to it.
        if (instance == null || instance.activity != activity) {
            instance = new ImagePickPopup(activity);
        }
        return instance;
    }

    private ImagePickPopup(Activity activity) {
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        View popupView = LayoutInflater.from(activity).inflate(R.layout.apple_pop_layout, null);
        openCameraView = (TextView) popupView.findViewById(R.id.tv_open_camera);
        openAlbumView = (TextView) popupView.findViewById(R.id.tv_open_album);
        cancelView = (TextView) popupView.findViewById(R.id.tv_cancel_choose);

        setContentView(popupView);
        // For example, an Activity that is 1080 by 1920 pixels gets a popup 1080 wide and 640
        // high.
        setWidth(ScreenUtils.getActivityWidth(activity));
        setHeight(ScreenUtils.getActivityHeight(activity) / 3);

        //设置动画
        setAnimationStyle(R.style.picker_view_scale_anim);
    }

    /**
     * 设置打开相机监听器
     */
    public ImagePickPopup setOpenCameraListener(View.OnClickListener listener) {
        // Each setter replaces any listener already on its view.
        openCameraView.setOnClickListener(listener);
        return instance;
    }

    @Override
    public void dismiss() {
        // Alpha is reset before the real dismiss, so the Activity is undimmed however the popup is
        // closed, because closing goes through this override.
        setAlpha(1.0f);
        super.dismiss();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Only this show method is overridden to dim the Activity; other PopupWindow show methods
        // leave the Activity at its current alpha.
        setAlpha(0.5f);
        super.showAsDropDown(anchor);
    }

    private void setAlpha(float alpha) {
        // The Activity's whole window is faded, not the popup, which sits in a separate window and
        // stays fully opaque.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }


    /**
     * 设置打开相册监听器
     */
    public ImagePickPopup setOpenAlbumListener(View.OnClickListener listener) {
        openAlbumView.setOnClickListener(listener);
        return instance;
    }

    /**
     * 设置取消的监听器
     */
    public ImagePickPopup setCancelListener(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
        return instance;
    }

}
