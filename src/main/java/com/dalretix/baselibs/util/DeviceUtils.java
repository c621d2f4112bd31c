package com.dalretix.baselibs.util;

import android.os.Build;

/**
 * 设备能力判断
 */
public class DeviceUtils {

    /**
     * The status bar can be made transparent with content drawn under it (Window.setStatusBarColor,
     * API 21).
     */
    public static boolean isTranslucentStatusBarSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * The status bar colour can be set (API 21).
     */
    public static boolean isStatusBarTintSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
