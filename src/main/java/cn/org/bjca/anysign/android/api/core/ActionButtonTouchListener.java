/*
 * Handles touches on a confirm button and a cancel button for a comment view. On a press it shows
 * the pressed background from the shared DrawableCache, and on release it restores the normal one.
 * Releasing confirm continues only if the view's twoScreenView reports it can save. It then marks
 * the view finished, detaches that panel, notifies the listener and closes input. Releasing cancel
 * closes input first, commits the board view when a cached bitmap exists, and then reports the
 * cancel.
 */
package cn.org.bjca.anysign.android.api.core;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import cn.org.bjca.anysign.android.api.config.DrawableCache;

final class ActionButtonTouchListener implements View.OnTouchListener {
	private CommentView view;
	private final ImageButton confirmButton;
	private final ImageButton cancelButton;
	private final DrawableCache buttonDrawables;

	ActionButtonTouchListener(CommentView view, ImageButton confirm, DrawableCache drawables, ImageButton cancel) {
		this.view = view;
		this.confirmButton = confirm;
		this.buttonDrawables = drawables;
		this.cancelButton = cancel;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (v.equals(confirmButton)) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundDrawable(buttonDrawables.getOkPressedDrawable());
				return true;
			} else if (event.getAction() != MotionEvent.ACTION_UP) {
				return true;
			}
			
			v.setBackgroundDrawable(buttonDrawables.getOkDrawable());
			// When the panel cannot save, the release is left unconsumed and the view stays
			// unfinished, so the user can keep writing.
			if (!this.view.twoScreenView.canSave())
				return false;
			
			CommentView.setFinished(view, true);
			view.twoScreenView.onDetach();
			if (view.listener != null)
				view.listener.onFinish();

			CommentView.closeInput(view);
		} else if (v.equals(cancelButton)) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundDrawable(buttonDrawables.getCancelPressedDrawable());
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.setBackgroundDrawable(buttonDrawables.getCancelDrawable());

				// Input is closed before the listener is told, whether or not a listener is set.
				CommentView.closeInput(view);

				if (view.listener != null) {
					if (buttonDrawables.getCachedBitmap() != null) {
						view.boardView.commit();
					}
					view.listener.onCancel();
					return true;
				}
			}
			// Cancel touches are always consumed, including when there is no listener or the
			// action is neither down nor up.
			return true;
		}
		
		// A confirm release that finishes successfully also reaches this line, so it returns false
		// too.
		return false;
	}
}
