package com.dalretix.baselibs.util;

import android.view.View;

public class ViewUtils {

    /**
     * Lets the content view draw under the transparent status bar set by BaseActivity; screens keep
     * their own status-bar spacer.
     */
    public static void setupContentView(View contentView) {
        if (contentView != null) {
            contentView.setFitsSystemWindows(false);
        }
    }
}
