/*
 * Jumps the grid's vertical scroll to the top of a row; for example, row 2 with cellHeight 300
 * scrolls to 600.
 */
package cn.org.bjca.anysign.android.api.core;

final class ScrollToRunnable implements Runnable {
    private final int row;
    private SignatureGridView owner;

    ScrollToRunnable(SignatureGridView signatureGridView, int i) {
        this.owner = signatureGridView;
        this.row = i;
    }

    @Override
    public final void run() {
        // cellHeight is read at run time, so the offset follows the grid's current cell size.
        owner.scrollTo(0, row * owner.cellHeight);
    }

}
