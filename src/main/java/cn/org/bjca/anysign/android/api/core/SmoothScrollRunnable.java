/*
 * Posted by smoothScrollToRow, it animates the grid's scroll to the top of a row at row *
 * cellHeight, as read at run time.
 */
package cn.org.bjca.anysign.android.api.core;

final class SmoothScrollRunnable implements Runnable {
    private final int row;
    private SignatureGridView owner;

    SmoothScrollRunnable(SignatureGridView signatureGridView, int i) {
        this.owner = signatureGridView;
        this.row = i;
    }

    @Override
    public final void run() {
        // For example, row 3 with cellHeight 300 scrolls smoothly to y = 900.
        owner.smoothScrollTo(0, row * owner.cellHeight);
    }

}
