/*
 * Runs handwriting recognition off the UI thread. It passes the stroke trace and the expected
 * character to RecognitionManager and stores the returned label on the view. It then posts 1 to
 * refreshHandler when the label is "0", and 3 for any other label.
 */
package cn.org.bjca.anysign.android.api.core;

final class DistinguishThread extends Thread {
	private final StringBuilder builder;
	private final String input;
	private InputMessageHandler handler;

	DistinguishThread(InputMessageHandler handler, StringBuilder builder, String input) {
		super();
		this.handler = handler;
		this.builder = builder;
		this.input = input;
	}

	@Override
	public final void run() {
		RecognitionManager rm = RecognitionManager.getInstance();
		handler.view.label = rm.recognize(this.builder, this.input);
		if (handler.view.label.equals("0")) {
			handler.view.refreshHandler.sendEmptyMessage(1);
		} else {			
			handler.view.refreshHandler.sendEmptyMessage(3);
		}
	}
}
