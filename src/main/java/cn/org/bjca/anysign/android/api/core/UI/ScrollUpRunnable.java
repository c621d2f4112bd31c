/*
 * Runnable to post that smooth-scrolls a LinedScrollView to the y fixed at construction, with x 0.
 */
package cn.org.bjca.anysign.android.api.core.UI;

final class ScrollUpRunnable implements Runnable {
    private final LinedScrollView owner;
    private final int y;

    ScrollUpRunnable(LinedScrollView owner, int y) {
        this.owner = owner;
        this.y = y;
    }

    @Override
    public final void run() {
        owner.smoothScrollTo(0, y);
    }
}
