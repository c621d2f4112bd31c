/*
 * Button that centres its text and right-hand compound drawable as one group. Right gravity pins
 * the content to the right edge, and onDraw then shifts the canvas left by half the unused width.
 */
package com.dalretix.baselibs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.Gravity;

public class RightDrawableCenterButton extends AppCompatButton {
    public RightDrawableCenterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Right gravity gives the content a known starting place, which the left shift in onDraw
        // depends on.
        setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    }

    public RightDrawableCenterButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RightDrawableCenterButton(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        /*
          Get the drawables of the button. The array is [left,top,right,bottom].
          For every element of the array[left,top,right,bottom],if null,returns null.
         */
        final Drawable rightDrawable = getCompoundDrawables()[2];
        // Without a right drawable, the button draws normally, aligned right.
        if (rightDrawable != null) {
            float textWidth = getPaint().measureText(getText().toString());
            int drawablePadding = getCompoundDrawablePadding();
            int drawableWidth0 = rightDrawable.getIntrinsicWidth();
            float bodyWidth = textWidth + drawableWidth0 + drawablePadding;
            // For example, a 300-pixel button with 100 of text, a 24-pixel drawable and 8 of
            // padding (132 in total) shifts left by 84, centring the group.
            canvas.translate(-((getWidth() - bodyWidth) / 2), 0);
        }
        super.onDraw(canvas);
    }
}
