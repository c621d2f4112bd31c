/*
 * Handles touches on three buttons of a comment view: confirm, a pen/eraser toggle and close. Each
 * press shows a pressed background, and each release restores a normal one. Releasing confirm
 * needs a signed board; it then marks the view finished, commits the board, notifies the listener
 * and closes input. Releasing the toggle flips the view's shared ready flag. Releasing close
 * closes input and, when a listener is set, commits if a cached bitmap exists before reporting the
 * cancel.
 */
package cn.org.bjca.anysign.android.api.core;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import cn.org.bjca.anysign.android.api.config.DrawableCache;

final class ConfirmTouchListener implements View.OnTouchListener {
	private CommentView view;
	private final ImageButton confirmButton;
	private final ImageButton saveButton;
	private final ImageButton closeButton;
	private final DrawableCache buttonDrawables;

	ConfirmTouchListener(CommentView view, ImageButton confirm, DrawableCache drawables, ImageButton save, ImageButton close) {
		this.view = view;
		this.confirmButton = confirm;
		this.buttonDrawables = drawables;
		this.saveButton = save;
		this.closeButton = close;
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
			// An unsigned board leaves everything as it is, and the release is not consumed.
			if (!view.boardView.isSigned())
				return false;
			
			CommentView.setFinished(view, true);
			view.boardView.commit();
			if (view.listener != null) {
				view.listener.onFinish();
			}

			CommentView.closeInput(view);
		} else if (v.equals(saveButton)) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// The pressed image follows the current mode: the eraser image while ready is
				// true, the pen image otherwise.
				if(view.ready) {
					v.setBackgroundDrawable(view.themeConfig.getEraserPressedDrawable());
				} else {
					v.setBackgroundDrawable(view.themeConfig.getPenPressedDrawable());
				}
				return true;
			} else if (event.getAction() != MotionEvent.ACTION_UP) {
				return true;
			}
			
			// When ready is set, the release undoes the last board step and clears ready.
			// Otherwise it enables drawing and sets ready, so successive releases alternate
			// between these two actions.
			if(view.ready) {
				v.setBackgroundDrawable(view.themeConfig.getEraserDrawable());
				view.boardView.undo();
				view.ready = false;
			} else {
				v.setBackgroundDrawable(view.themeConfig.getPenDrawable());
				view.boardView.enableDraw();
				view.ready = true;
			}
		} else if (v.equals(closeButton)) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundDrawable(buttonDrawables.getCancelPressedDrawable());
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.setBackgroundDrawable(buttonDrawables.getCancelDrawable());

				CommentView.closeInput(view);

				if (view.listener != null) {
					// Committing before onCancel keeps what is on the board when a cached bitmap
					// exists. Without a listener, nothing is committed.
					if (buttonDrawables.getCachedBitmap() != null) {
						view.boardView.commit();
					}
					view.listener.onCancel();
					return true;
				}
			}
			return true;
		}
		
		return false;
	}
}
