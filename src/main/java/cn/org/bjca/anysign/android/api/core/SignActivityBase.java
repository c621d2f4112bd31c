/*
 * Abstract SignDisplay base that keeps one Activity in a static field, set through setActivity and
 * shared by every subclass.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;

import cn.org.bjca.anysign.android.api.core.UI.Interface.SignDisplay;

public abstract class SignActivityBase implements SignDisplay {
    private static boolean assertionsDisabled = !SignActivityBase.class.desiredAssertionStatus();

    private static Activity activity;

    public static void setActivity(Activity activity) {
        SignActivityBase.activity = activity;
    }
}
