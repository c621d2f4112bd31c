package cn.org.bjca.anysign.android.api.core.signdata;

/**
 * Fires send() once the pad has been left alone for the delay. Every touch calls restartTimer;
 * the thread lives until terminate.
 */
public class SignSenderThread extends Thread {

    private final long delay;
    private long lastTouch;
    private boolean pending;
    private boolean running = true;

    protected SignSenderThread(long delay) {
        this.delay = delay;
        this.lastTouch = System.currentTimeMillis();
        this.pending = true;
    }

    public synchronized void restartTimer() {
        lastTouch = System.currentTimeMillis();
        pending = true;
        notifyAll();
    }

    /**
     * Drops the pending event: the caller is taking the pad's content now.
     */
    public synchronized void flush() {
        pending = false;
    }

    public synchronized void terminate() {
        running = false;
        notifyAll();
    }

    @Override
    public void run() {
        while (true) {
            synchronized (this) {
                if (!running) {
                    return;
                }
                long wait = pending ? lastTouch + delay - System.currentTimeMillis() : 0;
                if (!pending || wait > 0) {
                    try {
                        wait(wait);
                    } catch (InterruptedException e) {
                        return;
                    }
                    continue;
                }
                pending = false;
            }
            send();
        }
    }

    /** Called on this thread when the delay has passed. */
    protected void send() {
    }
}
