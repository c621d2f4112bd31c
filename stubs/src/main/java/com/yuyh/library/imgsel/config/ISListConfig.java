// Stands in for ImageSelector 2.x's config.ISListConfig (library not served).
package com.yuyh.library.imgsel.config;

import java.io.Serializable;

/**
 * Settings of the picture list screen: selection mode and limit, and the title bar's look.
 */
public class ISListConfig implements Serializable {
    public boolean multiSelect = true;
    public boolean rememberSelected = true;
    public int maxNum = 9;
    /** Cropping and the camera cell are not offered by this stand-in; callers ask for neither. */
    public boolean needCrop;
    public boolean needCamera = true;
    public int btnBgColor;
    public int btnTextColor = 0xFFFFFFFF;
    public int statusBarColor;
    public int backResId;
    public String title = "图片";
    public int titleColor = 0xFFFFFFFF;
    public int titleBgDrawable;

    public static class Builder {
        private final ISListConfig config = new ISListConfig();

        public Builder multiSelect(boolean multiSelect) { config.multiSelect = multiSelect; return this; }
        /** Start from the previous selection (kept for the app's run). */
        public Builder rememberSelected(boolean remember) { config.rememberSelected = remember; return this; }
        public Builder maxNum(int maxNum) { config.maxNum = maxNum; return this; }
        public Builder needCrop(boolean needCrop) { config.needCrop = needCrop; return this; }
        public Builder needCamera(boolean needCamera) { config.needCamera = needCamera; return this; }
        public Builder btnBgColor(int color) { config.btnBgColor = color; return this; }
        public Builder btnTextColor(int color) { config.btnTextColor = color; return this; }
        public Builder statusBarColor(int color) { config.statusBarColor = color; return this; }
        public Builder backResId(int resId) { config.backResId = resId; return this; }
        public Builder title(String title) { config.title = title; return this; }
        public Builder titleColor(int color) { config.titleColor = color; return this; }
        /** A drawable resource for the title bar's background. */
        public Builder titleBgDrawable(int resId) { config.titleBgDrawable = resId; return this; }

        public ISListConfig build() {
            return config;
        }
    }
}
