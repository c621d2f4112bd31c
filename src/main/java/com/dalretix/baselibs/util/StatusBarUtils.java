package com.dalretix.baselibs.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * 状态栏工具
 */
public class StatusBarUtils {

    /**
     * Height of the system status bar in px, or 0 when the platform has no such dimension.
     *
     * @param translucentOnly when true, 0 is returned unless the status bar can be translucent
     */
    public static int getStatusBarHeight(Context context, boolean translucentOnly) {
        if (translucentOnly && !DeviceUtils.isTranslucentStatusBarSupported()) {
            return 0;
        }
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
