package cn.org.bjca.anysign.android.api.core.UI;

import cn.org.bjca.anysign.android.api.core.signdata.SignSenderThread;

/**
 * Tells the pad's listener, on the UI thread, that the pad has been idle for the delay after a
 * touch.
 */
final class IdleTimerThread extends SignSenderThread {

    private final SignatureView view;

    IdleTimerThread(SignatureView view, int delay) {
        super(delay);
        this.view = view;
    }

    @Override
    protected void send() {
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view.listener != null) {
                    view.listener.onSignChanged();
                }
            }
        });
    }
}
