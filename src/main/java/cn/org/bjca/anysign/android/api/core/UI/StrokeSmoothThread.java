package cn.org.bjca.anysign.android.api.core.UI;

/**
 * Compact-pad timer: once the pen has rested for smoothFactor seconds, tells the pad's listener
 * on the UI thread. Each touch resets the elapsed time; stop() ends it without telling.
 */
final class StrokeSmoothThread extends Thread {

    private static final long TICK_MS = 50;

    private final SignatureView.StrokeSmoother smoother;

    StrokeSmoothThread(SignatureView.StrokeSmoother smoother) {
        this.smoother = smoother;
        // set here, on the touch thread, so the next touch does not start a second timer
        smoother.finished = true;
        smoother.running = true;
        smoother.elapsed = 0.0F;
    }

    @Override
    public void run() {
        try {
            while (smoother.running && smoother.elapsed < smoother.smoothFactor) {
                Thread.sleep(TICK_MS);
                smoother.elapsed += TICK_MS / 1000.0F;
            }
            if (smoother.running) {
                final SignatureView view = smoother.getView();
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view.listener != null) {
                            view.listener.onSignChanged();
                        }
                    }
                });
            }
        } catch (InterruptedException e) {
            // ended without telling
        } finally {
            smoother.finished = false;
        }
    }
}
