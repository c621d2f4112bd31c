/*
 * Hides the soft keyboard for the window that owns the given view.
 */
package com.dalretix.baselibs.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /**
     * 关闭键盘事件
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive skips the call when no input method is active; the view must be attached, since
        // its window token identifies the window whose keyboard is hidden.
        if (mInputMethodManager != null && mInputMethodManager.isActive()) {
            mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


}
