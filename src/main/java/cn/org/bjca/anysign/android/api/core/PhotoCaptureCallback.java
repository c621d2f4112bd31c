/*
 * Handles the photo taken after the signer confirms on a dialog with a ready camera.
 * onPictureTaken decodes the bytes into the dialog's currentBitmap. When the request uses video it
 * passes the photo to FaceDetectTask. Otherwise it encodes the photo, stores it in the request,
 * reports it to the dialog callback and confirms the dialog.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;

import cn.org.bjca.anysign.android.api.core.domain.BioType;
import cn.org.bjca.anysign.android.api.core.domain.CommentConfig;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.TextConstants;
import cn.org.bjca.anysign.android.api.core.domain.SignConfig;
import cn.org.bjca.anysign.android.api.core.util.codec.BytesEncoder;
import cn.org.bjca.anysign.android.api.plugin.encode.JpegEncoder;

final class PhotoCaptureCallback implements Camera.PictureCallback {

    SignButtonTouchListener listener;
    private final Context context;
    private final CommentConfig signInfo;

    PhotoCaptureCallback(SignButtonTouchListener listener, CommentConfig signInfo, Context context) {
        this.listener = listener;
        this.signInfo = signInfo;
        this.context = context;
    }

    @Override
    public final void onPictureTaken(byte[] data, Camera camera) {

        Camera.Parameters parameters = camera.getParameters();
        // The daylight white balance is set after this shot, so it applies to later captures
        // rather than to this frame.
        parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_DAYLIGHT);
        camera.setParameters(parameters);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // inMutable exists only from API level 11, so older devices get an immutable bitmap;
        // RGB_565 uses 2 bytes per pixel instead of 4.
        if (Build.VERSION.SDK_INT >= 11) {
            options.inMutable = true;
        }
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        this.listener.owner.currentBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

        if (this.listener.owner.request.useVideo) {

            FaceDetectTask task = new FaceDetectTask(this,this.listener.owner.context, TextConstants.analyzingImageMessage,signInfo,this.context);
            task.execute(new String[] {
                    ""
            });
        } else {
            byte[] codes = JpegEncoder.compressToJpeg(SignConfig.qualityLevel, this.listener.owner.currentBitmap);
            String image = BytesEncoder.encode(codes);
            // recognizeDelay is post-incremented: with a value of 0, this image is stored under
            // index 0 and 1 is left for the next item.
            this.listener.owner.request.addSignData(this.listener.owner.request, this.listener.owner.recognizeDelay++, image, BioType.PHOTO_SIGNER_IDENTITY_CARD_FRONT, DataType.IMAGE_PNG);

            if (this.listener.owner.callback != null) {

                this.listener.owner.callback.onData(signInfo.lineSpacing, codes);
            }

            // Recycled before confirm(), so the bitmap's pixels cannot be used after this point.
            this.listener.owner.currentBitmap.recycle();
            this.listener.owner.confirm();
        }
        // Runs on both branches and releases the busy flag that SignButtonTouchListener set when
        // the capture started, so confirm taps work again.
        this.listener.owner.busy = false;
    }
}
