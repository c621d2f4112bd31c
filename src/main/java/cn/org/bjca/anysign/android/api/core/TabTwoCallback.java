package cn.org.bjca.anysign.android.api.core;

import android.os.Message;

import cn.org.bjca.anysign.android.api.core.UI.SignatureView.SignChangeListener;

/**
 * The Class TabTwoCallback.
 */
final class TabTwoCallback implements SignChangeListener {

    /**
     * The session.
     */
    private SignDialog session;

    /**
     * Instantiates a new tab two callback.
     *
     * @param dialog the dialog
     */
    TabTwoCallback(SignDialog dialog) {
        this.session = dialog;
    }

    /* (non-Javadoc)
     * @see cn.org.bjca.anysign.android.api.core.UI.SignatureView.SignChangeListener#onSignChanged()
     */
    @Override
    public final void onSignChanged() {
        // The message and the CaptureResult both use 2 to mark the right pad. The snapshot is
        // taken now, when the sign changes, and is handled later on the handler's thread.
        Message msg = session.captureHandler.obtainMessage();
        msg.what = 2;
        msg.obj = session.new CaptureResult(2, session.rightCapture.snapshot());
        session.captureHandler.sendMessage(msg);
    }
}
