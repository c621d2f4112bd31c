/*
 * Applies capture results posted to the dialog's capture handler. For what 1 or 2 it expects a
 * CaptureResult in obj, saves the matching pad's stroke data as a page record, clears that pad and
 * appends the page bitmap to the thumbnail list.
 */
package cn.org.bjca.anysign.android.api.core;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Message;

final class CaptureHandler extends Handler {
    private SignDialog owner;
    CaptureHandler(SignDialog dialog){
        owner = dialog;
    }
    @Override
    @TargetApi(16)
    public final void handleMessage(Message msg) {
        if (null != msg) {

            switch (msg.what) {
                case 1: case 2:{

                    // Action 1 maps to the left pad and 2 to the right; the data is read before
                    // clear() so it is not lost. The bitmap is still added when the pad is null or
                    // the action is neither value.
                    if(((SignDialog.CaptureResult)msg.obj).action == 1){
                        if(null != owner.leftCapture){
                            owner.pageRecords.add(owner.new PageRecord(((SignDialog.CaptureResult)msg.obj).action,owner.leftCapture.getSignData()));
                            owner.leftCapture.clear();
                        }
                    }
                    else if(((SignDialog.CaptureResult)msg.obj).action == 2){
                        if(null != owner.rightCapture){
                            owner.pageRecords.add(owner.new PageRecord(((SignDialog.CaptureResult)msg.obj).action,owner.rightCapture.getSignData()));
                            owner.rightCapture.clear();
                        }
                    }


                    owner.pageBitmaps.add(((SignDialog.CaptureResult)msg.obj).bitmap);

                    // Needed so the strip backed by pageBitmaps redraws.
                    owner.thumbAdapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
            }

            super.handleMessage(msg);
        }
    }
}
