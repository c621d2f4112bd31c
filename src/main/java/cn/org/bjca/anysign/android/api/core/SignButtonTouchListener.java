/*
 * Touch handler shared by the signature dialog's confirm, cancel and clear buttons. It swaps
 * pressed and normal drawables on press and release, and it acts only on release. Confirming is
 * ignored while the dialog is busy or has no sign view, and it is refused with a toast when
 * nothing was drawn. Otherwise it takes a photo when a ready camera exists, starts a VerifyThread
 * behind a spinner when the request needs a permission check, or confirms directly.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.org.bjca.anysign.android.api.config.DrawableCache;
import cn.org.bjca.anysign.android.api.core.domain.CommentConfig;

final class SignButtonTouchListener implements View.OnTouchListener  {

    /**
     * Package-visible so PhotoCaptureCallback can reach the dialog's request, bitmap and busy flag
     * through this listener.
     */
    SignDialog owner;

    private final ImageButton cancelButton;
    private final ImageButton clearButton;
    private final ImageButton confirmButton;
    private final Context context;
    private final CommentConfig signInfo;
    private final DrawableCache buttonStyle;

    SignButtonTouchListener(SignDialog owner, ImageButton confirmButton, DrawableCache buttonStyle, Context context, ImageButton cancelButton, ImageButton clearButton, CommentConfig signInfo) {
        this.owner = owner;
        this.confirmButton = confirmButton;
        this.buttonStyle = buttonStyle;
        this.context = context;
        this.cancelButton = cancelButton;
        this.clearButton = clearButton;
        this.signInfo = signInfo;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        //点击确定
        if (v.equals(this.confirmButton)){

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setBackground(this.buttonStyle.getOkPressedDrawable());
                return true;
            }

            // Only ACTION_UP continues; other actions such as moves are consumed with no effect,
            // so the pressed drawable stays until a release arrives.
            if (event.getAction() == MotionEvent.ACTION_UP) {

                v.setBackground(this.buttonStyle.getOkDrawable());
            }else
            {
                return true;
            }

            if (this.owner.busy || this.owner.signView == null)
                return false;

            if (!this.owner.signView.modified) {

                // The toast asks the user to enter a signature, and the dialog stays open.
                Toast toast = Toast.makeText(this.context, "请输入签名信息", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return false;
            }

            if (this.owner.hasCamera() && this.owner.enabled) {

                this.owner.cameraListener.takePicture(null, new PhotoCaptureCallback(this, signInfo,context));
                // Set after takePicture so later confirm taps are dropped by the busy check above
                // until PhotoCaptureCallback clears the flag.
                this.owner.busy = true;
                return false;
            }

            if (this.owner.request.checkPermission) {

                this.owner.progressDialog = new ProgressDialog(this.owner.context);
                this.owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                this.owner.progressDialog.setMessage("请稍等。。。");
                this.owner.progressDialog.setIndeterminate(false);
                // The user cannot dismiss the spinner by cancelling.
                this.owner.progressDialog.setCancelable(false);
                this.owner.progressDialog.show();

                // Without a network connection no thread is started; message 2 goes to the
                // dialog's result handler instead.
                if (!RecognitionManager.getInstance().isNetworkConnected(this.owner.context)){
                    this.owner.resultHandler.sendEmptyMessage(2);
                    return false;
                }
                this.owner.worker = new VerifyThread(this);
                this.owner.worker.start();
            } else {

                this.owner.confirm();
            }
            // Every release path of the confirm button returns false, so that event is not
            // reported as consumed.
            return false;
        }else if (v.equals(this.cancelButton)){

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setBackground(this.buttonStyle.getClearPressedDrawable());
                return true;
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {

                v.setBackground(this.buttonStyle.getClearDrawable());

                // Releasing the cancel button wipes the drawn signature before the dialog is
                // dismissed.
                this.owner.signView.clear();
                this.owner.dismiss();
            }

        }else if (v.equals(this.clearButton)){

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setBackground(this.buttonStyle.getCancelPressedDrawable());
                return true;
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {

                v.setBackground(this.buttonStyle.getCancelDrawable());
                // Releasing this button calls the dialog's cancel() and leaves the sign view
                // untouched.
                this.owner.cancel();
            }

        }else
        {
            // Touches on any other view are not consumed.
            return false;
        }

        return true;
    }
}
