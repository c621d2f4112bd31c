/*
 * Handles the comment toolbar's confirm, cancel and delete buttons, taking pressed and normal
 * images from the view's themeConfig. Releasing confirm finishes the view and notifies the
 * listener only when all of these hold: the field has text, no crop is running, the view is not
 * yet finished, and the field holds at least textLength 4-character glyphs. A short field sends
 * message 5 instead. Releasing cancel closes input and reports the cancel, and releasing delete
 * clears the pad when the field reports valid input.
 */
package cn.org.bjca.anysign.android.api.core;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

final class ToolbarTouchListener implements View.OnTouchListener {
	private CommentView view;
	private final ImageButton confirmButton;
	private final ImageButton cancelButton;
	private final ImageButton clearButton;

	ToolbarTouchListener(CommentView view, ImageButton confirm, ImageButton cancel, ImageButton clear) {
		this.view = view;
		this.confirmButton = confirm;
		this.cancelButton = cancel;
		this.clearButton = clear;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (v.equals(confirmButton)) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundDrawable(view.themeConfig.getOkPressedDrawable());
				return true;
			} else if (event.getAction() != MotionEvent.ACTION_UP) {
				return true;
			}
			
			v.setBackgroundDrawable(view.themeConfig.getOkDrawable());

			// Empty input, a pad crop in progress or an already finished view each cause the
			// release to be ignored.
			if (view.inputField.length() == 0 || view.signPanel.cropping
					|| view.finished) {
				return false;
			}
			
			// With textLength 3, a field of 8 characters is 2 glyphs, so message 5 is sent and the
			// view stays open.
			if (view.inputField.getEditableText().length()
					/ 4 < view.textLength) {
				Message msg = view.uiHandler.obtainMessage();
				msg.what = 5;
				view.uiHandler.sendMessage(msg);
				return false;
			}

			CommentView.setFinished(view, true);
			
			if (view.listener != null) {
				view.listener.onFinish();
			}

			CommentView.closeInput(view);
		} else if (v.equals(cancelButton)) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundDrawable(view.themeConfig.getCancelPressedDrawable());
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.setBackgroundDrawable(view.themeConfig.getCancelDrawable());

				CommentView.closeInput(view);
				if (view.listener != null) {
					view.listener.onCancel();
					return true;
				}
			}
			return true;
		} else if (v.equals(clearButton)) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundDrawable(view.themeConfig.getDeletePressedDrawable());
				return true;
			} else if (event.getAction() != MotionEvent.ACTION_UP) {
				return true;
			}
			
			v.setBackgroundDrawable(view.themeConfig.getDeleteDrawable());

			// The pad is cleared only when isValidInput is true, whatever the selection position.
			if (view.inputField.getSelectionStart() == view.inputField.length()) {
				if (view.inputField.isValidInput()) {
					view.signPanel.clear();
				}
			} else {
				if (view.inputField.isValidInput()) {
					view.signPanel.clear();
				}
			}
		}

		// Every release other than cancel ends here unconsumed, including a successful confirm, as
		// do touches on any other view.
		return false;
	}
}
