/*
 * Launches the face-detection screen. start stores the result callback in a static field, turns a
 * DetectConfig into Intent extras and starts DetectorActivity. DetectorActivity later fetches the
 * callback through getListener. Because the field is static, each start replaces the previous
 * callback, and it stays referenced after the screen closes.
 */
package com.pingan.eauthsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pingan.eauthsdk.activity.DetectorActivity;

public class PAEAuthSDK {
    /**
     * 活体检测结果回调
     */
    private static ResultCallback listener;

    public enum DetectMode {
        NORMAL_FACE,
        RANDOM_SINGLE,
        OPEN_MOUTH
    }

    /**
     * Setters return this so calls can be chained. The colour, back-image and title fields have no
     * setters here, so they reach the Intent as 0 or null unless set from inside this class.
     */
    public static class DetectConfig {
        private DetectMode detectMode; // 检测模式
        private boolean detectTime; // 是否限时
        private int titleBarColor; // 标题栏颜色
        private int titleBarBackImgResId; // 标题栏后退按钮图片
        private int openTimeTextColor; //倒计时颜色
        private String titleBarText; // 标题栏文案

        public DetectMode getDetectMode() {
            return detectMode;
        }

        /**
         * 设置检测模式，默认为随即检测
         * 选项为普通人脸检测，张嘴检测，随即检测
         */
        public DetectConfig setDetectMode(DetectMode detectMode) {
            this.detectMode = detectMode;
            return this;
        }

        public boolean isDetectTime() {
            return detectTime;
        }

        /**
         * 设置检测是否有时间限制，时间到则结束检测，并回调错误结果
         */
        public DetectConfig setDetectTime(boolean detectTime) {
            this.detectTime = detectTime;
            return this;
        }

    }

    /**
     * 启动活体检测界面
     *
     * @param activity 原始Activity
     * @param config   配置
     */
    public static void start(Activity activity, DetectConfig config, ResultCallback listener) {
        // Stored before the activity starts, so the activity finds the callback when it reports.
        PAEAuthSDK.listener = listener;
        Intent intent = buildIntent(config);
        intent.setClass(activity, DetectorActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 获取回调的监听器
     */
    public static ResultCallback getListener() {
        return listener;
    }

    private static Intent buildIntent(DetectConfig config) {
        Intent intent = new Intent();
        // An unset mode is null and matches no branch, so it keeps 2, the same as RANDOM_SINGLE.
        int detectMode = 2;   // 2 为随机检测
        if (config.getDetectMode() == DetectMode.NORMAL_FACE) {
            detectMode = 1;     // 1 为普通人脸检测
        } else if (config.getDetectMode() == DetectMode.OPEN_MOUTH) {
            detectMode = 4;     // 4 为张嘴检测
        } else if (config.getDetectMode() == DetectMode.RANDOM_SINGLE) {
            // 2 为随机检测
        }
        // Key names must match those that DetectorActivity reads.
        intent.putExtra("SelectedDetectMode", detectMode);
        intent.putExtra("SelectedDetectTime", config.isDetectTime());
        intent.putExtra("titleBarColor", config.titleBarColor);
        intent.putExtra("titleBarBackImgResId", config.titleBarBackImgResId);
        intent.putExtra("openTimeTextColor", config.openTimeTextColor);
        intent.putExtra("titleBarText", config.titleBarText);
        return intent;
    }

    /**
     * 检测结果回调
     */
    public interface ResultCallback {
        void onResult(Bundle data);

        void onClose();
    }

}
