/*
 * Runs face detection off the UI thread on the bitmap kept in the shared owner state reached
 * through holder.listener.owner. It turns the bitmap 90 degrees per attempt until a face is found.
 * On success, the UI-thread step encodes the bitmap as JPEG, adds it to the request, passes the
 * bytes to the owner's callback if one is set, and confirms. Otherwise it shows a centered toast.
 * Rotation, face count and bitmap all live on the owner, not in this task.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.media.FaceDetector;
import android.view.Gravity;
import android.widget.Toast;

import cn.org.bjca.anysign.android.api.core.domain.BioType;
import cn.org.bjca.anysign.android.api.core.domain.CommentConfig;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.SignConfig;
import cn.org.bjca.anysign.android.api.core.domain.TextConstants;
import cn.org.bjca.anysign.android.api.core.util.codec.BytesEncoder;
import cn.org.bjca.anysign.android.api.plugin.PUI.ProgressAsyncTask;
import cn.org.bjca.anysign.android.api.plugin.encode.JpegEncoder;

/**
 * The Class FaceDetectTask.
 */
final class FaceDetectTask extends ProgressAsyncTask {
    /**
     * The holder.
     */
    private PhotoCaptureCallback holder;

    /**
     * The photo info.
     */
    private final CommentConfig photoInfo;

    /**
     * The context.
     */
    private final Context context;

    /**
     * Instantiates a new face detect task.
     *
     * @param cb       the cb
     * @param context  the context
     * @param message  the message
     * @param photo    the photo
     * @param context2 the context2
     */
    FaceDetectTask(PhotoCaptureCallback cb, Context context, String message, CommentConfig photo, Context context2) {
        // The first context and the message go to the progress base class; the second context is
        // kept only for the failure toast.
        super(context, message);
        this.holder = cb;
        this.photoInfo = photo;
        this.context = context2;
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
     */
    @Override
    protected final Object doInBackground(Object... args) {
        // doneCount starts at the rotation offset and grows by 90 after each attempt. The first
        // attempt rotates by it; each later one turns the already rotated bitmap a further 90.
        holder.listener.owner.doneCount = holder.listener.owner.getRotationOffset();

        // 每次旋转90度重新检测人脸,直到检测到为止
        FaceDetector.Face[] faces = new FaceDetector.Face[2];
        // Makes at most four attempts, for index 0, 90, 180 and 270, and checks pendingCount
        // before each one, so the loop ends on the first nonzero face count. With an offset of 90,
        // the first pass turns the bitmap 90 degrees and each later pass turns it 90 more.
        for (int index = 0; index < 360; index += 90) {
            if (holder.listener.owner.pendingCount != 0) {
                break;
            }
            holder.listener.owner.currentBitmap = SignDialog
                    .rotateBitmap(index == 0 ? holder.listener.owner.doneCount : 90,
                            holder.listener.owner.currentBitmap);
            FaceDetector detector = new FaceDetector(holder.listener.owner.currentBitmap.getWidth(),
                    holder.listener.owner.currentBitmap.getHeight(), 2);
            // findFaces fills up to two entries of faces and returns how many faces it found; that
            // count is both the stop flag and the success test below.
            holder.listener.owner.pendingCount = detector.findFaces(holder.listener.owner.currentBitmap, faces);
            holder.listener.owner.doneCount += 90;
        }
        if (holder.listener.owner.pendingCount > 0) {
            return "success";
        } else {
            return null;
        }
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected final void onPostExecute(Object result) {
        if (result != null) {
            byte[] buffer = JpegEncoder
                    .compressToJpeg(SignConfig.qualityLevel, holder.listener.owner.currentBitmap);
            String signData = BytesEncoder.encode(buffer);
            holder.listener.owner.request.addSignData(holder.listener.owner.request,
                    holder.listener.owner.recognizeDelay++, signData, BioType.PHOTO_SIGNER_IDENTITY_CARD_FRONT,
                    DataType.IMAGE_PNG);

            if (holder.listener.owner.callback != null) {
                holder.listener.owner.callback.onData(photoInfo.lineSpacing, buffer);
            }
            // The bitmap is recycled only after it has been compressed, because a recycled bitmap
            // can no longer be read; the callback gets the encoded bytes, not the bitmap.
            holder.listener.owner.currentBitmap.recycle();
            holder.listener.owner.confirm();
        } else {
            Toast toast = Toast.makeText(context, TextConstants.faceNotDetectedMessage, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        super.onPostExecute(result);
    }
}
