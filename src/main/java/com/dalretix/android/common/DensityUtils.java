package com.dalretix.android.common;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp / px conversion and status bar height
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dpToPx(Context context, int dpValue) {
        return dp2px(context, dpValue);
    }

    /**
     * Height of the system status bar in px, 0 when the platform has no such dimension.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
