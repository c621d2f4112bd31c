/*
 * Reacts to finger releases on the save, cancel and delete buttons of a SignDialog's two-pad
 * layout by calling back into that dialog and editing its page lists. Save runs save(), cancel
 * closes the dialog and reports onCancel, and delete drops the newest entry of each page list.
 * Press events do nothing but are consumed, so the release still reaches this listener.
 */
package cn.org.bjca.anysign.android.api.core;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

final class ButtonTouchListener2

        implements View.OnTouchListener {
    private SignDialog owner;
    private final Button okButton;

    private final Button cancelButton;

    ButtonTouchListener2(SignDialog dialog, Button ok,Button cancel){
        owner = dialog;
        okButton = ok;
        cancelButton = cancel;
    }
    @Override
    public final boolean onTouch(View v, MotionEvent ev) {

        if (v.equals(this.okButton)) {
            final int actState;

            actState = ev.getAction();
            if (MotionEvent.ACTION_DOWN == actState) {

            } else if (MotionEvent.ACTION_UP == actState) {

                owner.save();
                // Returning false on release lets the button's own touch handling also see the
                // ACTION_UP.
                return false;
            }
            return true;
        } else if (v.equals(this.cancelButton)) {

            final int actState;
            actState = ev.getAction();

            if (MotionEvent.ACTION_DOWN == actState) {// button pressed

            } else if (MotionEvent.ACTION_UP == actState) {
                owner.close();
                if (null != owner.callback) {
                    owner.callback.onCancel();
                }

            }
            return true;
        }
        else if(v.equals(owner.deleteButton)) {
            final int actionStatus;
            actionStatus = ev.getAction();

            if (MotionEvent.ACTION_DOWN == actionStatus) {// button pressed

            } else if (MotionEvent.ACTION_UP == actionStatus) {
                // Each list is trimmed only if it is non-empty, so deleting with nothing captured
                // does nothing; the thumbnail strip is refreshed only when a bitmap was removed,
                // since it shows pageBitmaps.
                if(owner.pageRecords.size()>0) {
                    owner.pageRecords.remove(owner.pageRecords.size() - 1);
                }
                if(owner.pageTexts.size()>0) {
                    owner.pageTexts.remove(owner.pageTexts.size() - 1);
                }
                if(owner.pageBitmaps.size()>0) {
                    owner.pageBitmaps.remove(owner.pageBitmaps.size() - 1);
                    owner.thumbAdapter.notifyDataSetChanged();
                }
                return false;
            }
            return true;

        }
        // Touches on any other view are not consumed.
        return false;
    }
}
