/*
 * Keeps the button's alpha in step with its state: setPressed and setEnabled each call the super
 * method first, then updateAlpha, which reads the new state back from the view.
 */
package com.dalretix.android.widget.alpha;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

/**
 * ImageButton drawn half transparent while pressed or disabled.
 */
public class AlphaImageButton extends AppCompatImageButton {

    private static final float PRESSED_ALPHA = 0.5f;
    private static final float DISABLED_ALPHA = 0.5f;

    public AlphaImageButton(Context context) {
        this(context, null);
    }

    public AlphaImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        updateAlpha();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateAlpha();
    }

    /**
     * Disabled takes precedence over pressed; both give 0.5, and only an enabled, unpressed button
     * returns to full opacity.
     */
    private void updateAlpha() {
        if (!isEnabled()) {
            setAlpha(DISABLED_ALPHA);
        } else {
            setAlpha(isPressed() ? PRESSED_ALPHA : 1f);
        }
    }
}
