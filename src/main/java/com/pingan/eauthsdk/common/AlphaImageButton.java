/*
 * An ImageButton that hands each press and enable change to one AlphaHelper, which sets the
 * button's alpha to match.
 */
package com.pingan.eauthsdk.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * ImageButton whose alpha shows it pressed or disabled, through AlphaHelper.
 */
public class AlphaImageButton extends ImageButton {
    private AlphaHelper alphaHelper;

    public AlphaImageButton(Context context) {
        this(context, null);
    }

    public AlphaImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Built on first use by either override, so both overrides share one helper.
     */
    private AlphaHelper getAlphaHelper() {
        if (alphaHelper == null) {
            alphaHelper = new AlphaHelper(this);
        }
        return alphaHelper;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        getAlphaHelper().applyPressAlpha(this, pressed);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        getAlphaHelper().applyEnabledAlpha(this, enabled);
    }
}
