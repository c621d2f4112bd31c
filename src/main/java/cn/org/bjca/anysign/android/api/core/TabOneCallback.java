package cn.org.bjca.anysign.android.api.core;

import android.os.Message;

import cn.org.bjca.anysign.android.api.core.UI.SignatureView.SignChangeListener;

/**
 * The Class TabOneCallback.
 */
final class TabOneCallback implements SignChangeListener {

    /**
     * The session.
     */
    private SignDialog session;

    /**
     * Instantiates a new tab one callback.
     *
     * @param dialog the dialog
     */
    TabOneCallback(SignDialog dialog) {
        this.session = dialog;
    }

    /* (non-Javadoc)
     * @see cn.org.bjca.anysign.android.api.core.UI.SignatureView.SignChangeListener#onSignChanged()
     */
    @Override
    public final void onSignChanged() {
        // The message and the CaptureResult both use 1 to mark the left pad. The snapshot is taken
        // now, when the sign changes, and is handled later on the handler's thread.
        Message msg = session.captureHandler.obtainMessage();
        msg.what = 1;
        msg.obj = session.new CaptureResult(1, session.leftCapture.snapshot());
        session.captureHandler.sendMessage(msg);
    }
}
