/*
 * Reports screen size in pixels in two ways: the WindowManager's default display, reachable from
 * any Context, or an Activity's window metrics. Both routes read the same default display.
 */
package com.dalretix.android.module.fregithageloan.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils {
    /**
     * Fills a new DisplayMetrics on each call; getMetrics reports the area available to the app,
     * which can leave out system decorations such as a navigation bar.
     */
    private static DisplayMetrics getActivityMetrics(Activity act) {
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    private static Display getDefaultDisplay2(Context context) {
        // The cast holds because WINDOW_SERVICE returns a WindowManager.
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * 获取设备的高度
     *
     * @param context 上下文
     * @return 设备的高度
     */
    public static int getDisplayHeight(Context context) {
        return getDefaultDisplay2(context).getHeight();
    }

    /**
     * 获取设备的宽度
     *
     * @param context 上下文
     * @return 设备的宽度
     */
    public static int getDisplayWidth(Context context) {
        return getDefaultDisplay2(context).getWidth();
    }

    /**
     * 获取Activity的高度
     *
     * @param act Activity
     * @return Activity的高度
     */
    public static int getActivityHeight(Activity act) {
        return getActivityMetrics(act).heightPixels;
    }

    public static int getActivityWidth(Activity act) {
        return getActivityMetrics(act).widthPixels;
    }

}
