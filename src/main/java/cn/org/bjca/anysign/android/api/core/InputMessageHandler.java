/*
 * Handles the UI messages for handwritten comment input by message code. Code 1 inserts a written
 * glyph bitmap as a span over the 4-character text "face". Code 2 finds the glyphs on either side
 * of a cursor position for the pad. Codes 3 to 5 show toasts, and code 6 decides whether a stroke
 * trace goes to recognition. Because each glyph takes four characters, a cursor position divided
 * by four gives a glyph index, and each FaceSpan's order field holds that index.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.Toast;

import cn.org.bjca.anysign.android.api.core.UI.FaceSpan;

final class InputMessageHandler extends Handler {	
	CommentView view;
	
	InputMessageHandler(CommentView view) {		
		super();
		this.view = view;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if (null == msg)
			return;
		
		switch (msg.what) {
		case 1:
			final FaceSpan span = new FaceSpan(view.context, (Bitmap) msg.obj);
			// 根据span来创建一字符串，图像部分填充的是这个字符串
			SpannableString spannable = new SpannableString("face");

			int cursor = view.inputField.getCursorPosition();
			
			int selectionStart = view.inputField.getSelectionStart();
			Editable text = view.inputField.getEditableText();

			// With textLength 3, a cursor at 8 gives glyph index 2, which is the last slot, so the
			// completion text is shown.
			if (cursor / 4 == view.textLength - 1) {
				view.contentText.setText("输入完成！");
			}
						
			// A selection outside the text means the glyph is appended. Otherwise the glyph is
			// inserted at the cursor, and existing spans at or after its index move up by one so
			// that order keeps following text position.
			if(selectionStart < 0 || selectionStart >= view.inputField.length()) {
				span.order = cursor / 4;
				spannable.setSpan(span, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				view.inputField.appendSpan(spannable);
			}
			else {
				span.order = cursor / 4;
				FaceSpan[] spans = text.getSpans(0, text.length(), FaceSpan.class);
				// For example, inserting at cursor 4 gives order 1, and existing spans with orders
				// 1 and 2 become 2 and 3.
				for(int i = 0; i < spans.length; i++) {
					if (spans[i].order >= span.order) {
						spans[i].order++;
					}
				}
				spannable.setSpan(span, 0,
						spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				view.inputField.insertAt(cursor, spannable);
				CommentView.updateHighlight(view);
			}

			// The pad is cropped asynchronously and then cleared after each glyph is placed.
			view.signPanel.cropAsync();
			view.signPanel.clear();
			break;
		case 2:
			int pos = (Integer) msg.obj;
			Editable s = view.inputField.getEditableText();

			FaceSpan[] spans = s.getSpans(0, s.length(), FaceSpan.class);

			// Sorts the spans by ascending order so that the array index matches the glyph index
			// used below.
			for (int i = 0; i < spans.length; i++) {
				for (int j = i; j < spans.length; j++) {
					if (spans[j].order < spans[i].order) {
						FaceSpan temp = spans[i];
						spans[i] = spans[j];
						spans[j] = temp;
					}
				}
			}

			int len = spans.length;
			// post is the glyph index at pos. A value of 0 passes only the first glyph as the
			// right neighbour, and len passes only the last glyph as the left one. Any other value
			// passes spans[post-1] and spans[post]; for example, pos 8 with 3 glyphs passes
			// spans[1] and spans[2].
			int post = pos / 4;

			if(len == 0) {
				// nothing to remove
			} else if(post == 0) {
				CommentView.setPanelBitmaps(view, null, spans[0]);
			} else if(post == len) {
				CommentView.setPanelBitmaps(view, spans[post - 1], null);
			} else {
				CommentView.setPanelBitmaps(view, spans[post - 1], spans[post]);
			}
			break;
		case 3:
			view.signPanel.clear();
			Toast.makeText(view.context, "请在输入框内输入", Toast.LENGTH_LONG).show();
			break;
		case 4:
			Toast.makeText(view.context, "您已输入完毕", Toast.LENGTH_LONG).show();
			view.signPanel.clear();
			view.indexText.setText("");
			break;
		case 5:
            Toast.makeText(view.context, "请您将确认信息输入完毕", Toast.LENGTH_LONG).show();
            break;
		case 6:
			int index = view.inputField.getCursorPosition() / 4;
			StringBuilder trace = view.signPanel.getTrace();
			int traceLength = trace.length();
			// The terminator pairs are appended after the length is measured, so the check below
			// sees only the recorded strokes.
			trace.append("-1,0,");
			trace.append("-1,").append("-1");
			// A trace under 10 characters counts as no real writing, so the label is set to -1 and
			// refresh message 3 reports it.
			if (traceLength < 10) {
				view.label = "-1";
				view.refreshHandler.sendEmptyMessage(3);
			} else {
				RecognitionManager.getInstance();
				if (!RecognitionManager.isNetworkConnected(view.context)) {
					view.refreshHandler.sendEmptyMessage(2);
				} else {
					// The expected character is taken from content at the current glyph index.
					CharSequence capital = view.content.subSequence(index,
							index + 1);
					String character = capital.toString();
					// A character that SignUtils.format reduces to an empty string skips
					// recognition and is accepted directly through refresh message 1.
					if(SignUtils.format(character).equals("")) {
						view.refreshHandler.sendEmptyMessage(1);
					}
					else {
						DistinguishThread series = new DistinguishThread(this, trace, character);
						series.start();
					}
				}
			}
			break;
		}

		super.handleMessage(msg);
	}
}
