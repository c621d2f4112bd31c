/*
 * Handles touches on the OK and cancel buttons of a comment input view, swapping each button's
 * background between the theme's pressed and normal drawables. Releasing OK finishes input only
 * when the board holds strokes; it notifies the owner's listener and closes the input. Releasing
 * cancel closes the input and reports cancellation. All state it reads or changes lives on the
 * owning CommentView.
 */
package cn.org.bjca.anysign.android.api.core;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import cn.org.bjca.anysign.android.api.config.DrawableCache;

final class ButtonTouchListener
        implements android.view.View.OnTouchListener {

    private CommentView owner;
    private final ImageButton okButton;
    private final DrawableCache theme;
    private final ImageButton cancelButton;

    ButtonTouchListener(CommentView commentView, ImageButton imageButton, DrawableCache theme, ImageButton imageButton1) {
        owner = commentView;
        okButton = imageButton;
        this.theme = theme;
        cancelButton = imageButton1;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.equals(okButton)) {
            // Action 0 is ACTION_DOWN and 1 is ACTION_UP; down shows the pressed drawable, and any
            // other non-up event is consumed without change.
            if (motionEvent.getAction() == 0) {
                view.setBackgroundDrawable(theme.getOkPressedDrawable());
                return true;
            } else if (motionEvent.getAction() != 1) {
                return true;
            }
            view.setBackgroundDrawable(theme.getOkDrawable());
            // With the border shown and network checking on, release returns false until the board
            // reports recognition, so only the drawable is restored.
            if (owner.commentParams.showBorder &&
                    RecognitionManager.getInstance().checkNetwork && !owner.boardView.isRecognized()) {
                return false;
            }

            // An empty board makes release do nothing more; finished is set before writing stops,
            // and the listener runs before input closes.
            if (owner.boardView.hasStrokes()) {
                CommentView.setFinished(owner, true);
                owner.boardView.stopWriting();

                if (owner.listener != null) {

                    owner.listener.onFinish();
                }
                CommentView.closeInput(owner);
            }
        } else if (view.equals(cancelButton)) {
            if (motionEvent.getAction() == 0) {
                view.setBackgroundDrawable(theme.getCancelPressedDrawable());
            } else if (motionEvent.getAction() == 1) {
                view.setBackgroundDrawable(theme.getCancelDrawable());
                CommentView.closeInput(owner);
                if (owner.listener != null) {
                    // Writing is stopped only when a listener is registered and the theme holds a
                    // cached bitmap.
                    if (theme.getCachedBitmap() != null) {
                        owner.boardView.stopWriting();
                    }
                    owner.listener.onCancel();
                }
            }
            // Every cancel event is reported as consumed, while an OK release and unknown views
            // fall through to false.
            return true;
        }
        return false;
    }
}
