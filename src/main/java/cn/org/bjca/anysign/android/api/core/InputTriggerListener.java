/*
 * Reacts to pad changes only once per modification by clearing the modified flag first. It then
 * chooses the next step. It sends message 4 when the cursor or the text already covers textLength
 * glyphs. It sends message 6 to request recognition when borders are shown and the recognition
 * manager's network check is on. Otherwise it sends message 1 with the scaled pad bitmap so the
 * bitmap is placed directly.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.os.Message;

import cn.org.bjca.anysign.android.api.core.UI.SignatureView;

final class InputTriggerListener implements SignatureView.SignChangeListener {
	private CommentView view;
	
	InputTriggerListener(CommentView view) {
		this.view = view;
	}

	@Override
	public final void onSignChanged() {
		if (!this.view.signPanel.modified)
			return;
		
		this.view.signPanel.modified = false;
		if (this.view.inputField.getCursorPosition()
				/ 4 >= this.view.textLength
				|| this.view.inputField.getInputText().length()
						/ 4 >= this.view.textLength) {
			
			Message msg = this.view.uiHandler.obtainMessage();
			msg.what = 4;
			this.view.uiHandler.sendMessage(msg);

		} else {
			if(this.view.commentParams.showBorder && RecognitionManager.getInstance().checkNetwork) {
				Message msg = this.view.uiHandler.obtainMessage();
				msg.what = 6;
				this.view.uiHandler.sendMessage(msg);
				return;
			}
			
			Bitmap scaledImage = this.view.scaleBitmap();
			Message msg = this.view.uiHandler.obtainMessage();
			msg.what = 1;
			msg.obj = scaledImage;
			this.view.uiHandler.sendMessage(msg);
		}
	}
}
