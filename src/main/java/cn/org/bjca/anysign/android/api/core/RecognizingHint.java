/*
 * Posted by highlightUnfinished, it shows the recognizing hint on the selected pad, offset half a
 * cell right and half a cell up.
 */
package cn.org.bjca.anysign.android.api.core;

final class RecognizingHint implements Runnable {
    private SignatureGridView owner;

    RecognizingHint(SignatureGridView signatureGridView) {
        this.owner = signatureGridView;
    }

    @Override
    public final void run() {
        // selectedIndex is read when the runnable runs, not when it is posted, so a later
        // highlight call retargets it.
        owner.cellViews.get(owner.selectedIndex).showHint("正在识别...", owner.cellWidth / 2, - owner.cellHeight / 2);
    }
}
