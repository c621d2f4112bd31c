/*
 * Attached to every cell pad of a SignatureGridView, it copies the touched pad's focused rectangle
 * into the grid's shared visibleRect and leaves the event unconsumed.
 */
package cn.org.bjca.anysign.android.api.core;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import cn.org.bjca.anysign.android.api.core.UI.BaseSignPad;

final class CellTouchListener implements View.OnTouchListener {
    private final BaseSignPad cell;
    private SignatureGridView owner;

    CellTouchListener(SignatureGridView signatureGridView, BaseSignPad cell) {
        this.owner = signatureGridView;
        this.cell = cell;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        BaseSignPad cell2 = cell;

        cell2.getFocusedRect(owner.visibleRect);


        // Returning false lets the pad's own touch handling still receive the event.
        return false;
    }
}
