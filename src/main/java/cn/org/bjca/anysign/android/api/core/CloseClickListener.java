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
	}

}
