package cn.org.bjca.anysign.android.api.core;

import android.view.View;

/**
 * Clears only the drawing panel; text already entered is kept.
 */
final class CloseClickListener implements View.OnClickListener {
	private CommentView view;

	CloseClickListener(CommentView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View view) {
		this.view.signPanel.clear();
		// shows the characters either side of the tapped position on the pad
		this.view.uiHandler.obtainMessage(2, this.view.inputField.getCursorPosition()).sendToTarget();
	}

}
