/*
 * Handles recognition outcomes posted to the view. Code 1 accepts the writing: it sends the scaled
 * bitmap to uiHandler as message 1, or sends message 4 once all textLength glyphs are entered.
 * Code 2 reports that no network is available. Code 3 reports a failed or rejected recognition.
 * Codes 2 and 3 both clear the pad.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

final class ResultMessageHandler extends Handler {
	private CommentView view;

	ResultMessageHandler(CommentView view) {
		super();
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			view.signPanel.modified = false;
			if (view.inputField.getCursorPosition() / 4 >= view.textLength
					|| view.inputField.getInputText().length() / 4 >= view.textLength) {
				Message msg1 = view.uiHandler.obtainMessage();
				msg1.what = 4;
				view.uiHandler.sendMessage(msg1);
			} else {
				Bitmap scaledImage = view.scaleBitmap();
				Message msg2 = view.uiHandler.obtainMessage();
				msg2.what = 1;
				msg2.obj = scaledImage;
				view.uiHandler.sendMessage(msg2);
			}
			break;
		case 2:
			Toast.makeText(view.context.getApplicationContext(), "当前没有可用网络无法识别！", Toast.LENGTH_LONG).show();
			view.signPanel.clear();
			break;
		case 3:
			// Label -1 shows the configured hint only when the hint is non-empty; any other label
			// is only logged.
			if (view.label.equals("-1")) {
				// 识别失败
				if(!view.commentParams.hint.equals("")) {
					Toast.makeText(view.context.getApplicationContext(),
							view.commentParams.hint, Toast.LENGTH_LONG).show();
				}
			} else {
				Log.e("distinguish error code:", view.label);
			}
			view.signPanel.clear();
		}
	}
}
