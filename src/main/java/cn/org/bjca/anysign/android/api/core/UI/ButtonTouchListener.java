/*
 * Touch handling for the two scroll buttons of a BoardView. A view is matched against the stored
 * buttons with equals, and its background is swapped between the normal and pressed scroll
 * drawables. A release calls scrollUp or scrollDown on the owner's scrollPanel, which is read at
 * release time.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import cn.org.bjca.anysign.android.api.config.DrawableCache;

/**
 * Scroll buttons show the pressed image on down. On up or cancel they restore the normal image; on up
 * they also move the owner's scroll panel one step.
 */
final class ButtonTouchListener implements View.OnTouchListener {
    private final ImageButton leftScroller;
    private final DrawableCache config;
    private final ImageButton rightScroller;
    private BoardView owner;

    ButtonTouchListener(BoardView frame, ImageButton leftScrollButton,
            DrawableCache res, ImageButton rightScrollButton) {
        owner = frame;
        leftScroller = leftScrollButton;
        config = res;
        rightScroller = rightScrollButton;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent ev) {
        // Every branch that returns here returns true, which consumes the down and the moves in
        // between so the later up or cancel still reaches this listener.
        boolean triggered = true;
        if (v.equals(leftScroller)) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                v.setBackgroundDrawable(config.getScrollUpPressed());
                return triggered;
            }
            else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                v.setBackgroundDrawable(config.getScrollUp());
                // Cancel only restores the image; a scroll needs a real up.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) owner.scrollPanel.scrollUp();
            }
            else {
                return triggered;
            }
        }
        else if (v.equals(rightScroller)) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                v.setBackgroundDrawable(config.getScrollDownPressed());
                return triggered;
            }
            else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                v.setBackgroundDrawable(config.getScrollDown());
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) owner.scrollPanel.scrollDown();
            }
            else {
                return triggered;
            }
        }
        // Reached after an up or cancel on either button, or for any other view; that other view
        // is left untouched and the event is reported as not consumed.
        return false;
    }
}
