/*
 * Sets a view's alpha to reflect its pressed and enabled state: 1 normally, 0.6 when pressed (if
 * clickable) or disabled. Two switches turn each effect off, and changing the disable switch
 * reapplies the enabled alpha at once.
 */
package com.pingan.eauthsdk.common;

import android.support.annotation.NonNull;
import android.view.View;

public class AlphaHelper {
    private View    mTarget;
    private boolean changeAlphaWhenPress   = true;
    private boolean changeAlphaWhenDisable = true;
    private float normalAlpha = 1f;
    private float   pressedAlpha  = 0.6f;
    private float   disabledAlpha = 0.6f;

    public AlphaHelper(@NonNull View target) {
        mTarget = target;
    }

    public void applyPressAlpha(View target, boolean pressed) {
        // Enabled state comes from the stored view. When it is enabled, the pressed alpha needs
        // the switch on, pressed true and the passed view clickable. When it is disabled, alpha
        // changes only while the disable switch is on.
        if (mTarget.isEnabled()) {
            mTarget.setAlpha(changeAlphaWhenPress && pressed && target.isClickable() ? pressedAlpha : normalAlpha);
        } else if (changeAlphaWhenDisable) {
            target.setAlpha(disabledAlpha);
        }
    }

    public void applyEnabledAlpha(View target, boolean isEnabled) {
        // Example: with the switch on and isEnabled false the result is 0.6; with the switch off
        // it is 1 whatever isEnabled is.
        target.setAlpha(changeAlphaWhenDisable ? isEnabled ? normalAlpha : disabledAlpha : normalAlpha);
    }

    public void setChangeAlphaWhenPress(boolean changeAlphaWhenPress) {
        this.changeAlphaWhenPress = changeAlphaWhenPress;
    }

    public void setChangeAlphaWhenDisable(boolean changeAlphaWhenDisable) {
        this.changeAlphaWhenDisable = changeAlphaWhenDisable;
        // Reapplying here means turning the switch off restores normalAlpha on an already disabled
        // view.
        applyEnabledAlpha(mTarget, mTarget.isEnabled());
    }
}
