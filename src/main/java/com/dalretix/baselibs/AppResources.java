/*
 * Gives the base library fixed names for resources of the app, each constant copied from the
 * generated R of com.dalretix.loantoc.truck. The nested classes group them by resource kind:
 * layouts, view ids, a style, a drawable and a string. Each constant names its R field directly,
 * so renaming or removing a resource in the app's XML stops this class from compiling until the
 * matching line here is changed.
 */
package com.dalretix.baselibs;

import com.dalretix.loantoc.truck.R;

/**
 * Resource ids the base library reads, pointing at the app's generated R.
 */
public final class AppResources {

    /**
     * Layout ids; each must name a layout present in the app's res/layout.
     */
    public static final class LayoutIds {
        public static final int activity_base_browser = R.layout.activity_base_browser;
        public static final int dialog_dalretix = R.layout.dialog_dalretix;
        public static final int toast_layout = R.layout.toast_layout;
        public static final int common_loading = R.layout.common_loading;
    }

    /**
     * View ids inside those layouts; an id renamed in XML has to be renamed here too.
     */
    public static final class ViewIds {
        public static final int empty_layout = R.id.empty_layout;
        public static final int web_exception_layout = R.id.web_exception_layout;
        public static final int webview_content = R.id.webview_content;
        public static final int rl_title = R.id.rl_title;
        public static final int statusBarHeightView = R.id.statusBarHeightView;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_left = R.id.tv_left;
        public static final int tv_right = R.id.tv_right;
        public static final int tv_right_favorite = R.id.tv_right_favorite;
        public static final int bv_container = R.id.bv_container;
        public static final int loading_view = R.id.loading_view;
        public static final int rl_virtual_title = R.id.rl_virtual_title;
        public static final int tv_virtual_left = R.id.tv_virtual_left;
        public static final int close = R.id.close;
        public static final int tv_message = R.id.tv_message;
        public static final int bt_negative = R.id.bt_negative;
        public static final int divider = R.id.divider;
        public static final int bt_positive = R.id.bt_positive;
        public static final int toast_show = R.id.toast_show;
        public static final int common_dialog_loading_text = R.id.common_dialog_loading_text;
        public static final int common_dialog_loading_relativelayout = R.id.common_dialog_loading_relativelayout;
        public static final int common_dialog_loading_progressbar = R.id.common_dialog_loading_progressbar;
    }

    /**
     * Style used with the loading layout above, by its name.
     */
    public static final class StyleIds {
        public static final int common_loading_dialog = R.style.common_loading_dialog;
    }

    public static final class DrawableIds {
        public static final int dalretix_dialog_btn = R.drawable.dalretix_dialog_btn;
    }

    /**
     * Lower-case class name, unlike its siblings, so a use reads
     * AppResources.string.server_unavailable, in the same form as R.string.
     */
    public static final class string {
        public static final int server_unavailable = R.string.server_unavailable;
    }
}
