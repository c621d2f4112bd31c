package com.pingan.eauthsdk.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window set-up of the detection screen, made before its content is set.
 */
public class WindowHelper {

    /** Keeps the screen on while the user faces the camera. */
    public static void setup(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
