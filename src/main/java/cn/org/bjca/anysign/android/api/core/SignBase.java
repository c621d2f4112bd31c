/*
 * Base data holder for one signature item. Fields annotated with SerializedField hold the signer,
 * rule, image, size and bundle data, while the bitmap, file name and UI flags are working state.
 * addSignData attaches captured photo, sound or video content to a target's stroke data, and it
 * picks the storage call, bio type and MIME string from the DataType. encodeBitmap turns the held
 * bitmap into a Base64 PNG once. PhotoCaptureCallback stores the signer's photo through
 * addSignData.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import cn.org.bjca.anysign.android.api.core.core.bean.signature.SignBundle;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.SignHeader;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.StrokeData;
import cn.org.bjca.anysign.android.api.core.domain.BioType;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.serialize.annotation.SerializedField;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SignBase {

    @SerializedField
    public Signer signer;

    @SerializedField
    public SignRule signRule;

    @SerializedField
    protected String mimeType;

    @SerializedField
    protected int signIndex;

    @SerializedField
    protected String base64Image = null;

    /**
     * Defaults to 150 by 120, the same numbers SignSettings uses for its default pen width and
     * height.
     */
    @SerializedField
    protected SignSize signSize = new SignSize(150, 120);

    @SerializedField
    public boolean enabled = false;

    @SerializedField
    protected SignBundle signData = null;

    /**
     * transient keeps the bitmap out of Java serialization; encodeBitmap moves its content into
     * base64Image and mimeType.
     */
    protected transient Bitmap bitmap = null;

    protected String fileName = null;

    public boolean showPreview = true;

    public boolean confirmed = false;

    public int penColor = Color.BLACK;

    /**
     * When true, releasing the confirm button shows a spinner and starts a VerifyThread instead of
     * confirming at once.
     */
    public boolean checkPermission = false;

    /**
     * Adds content under index to target's stroke data. It returns 0, or 31000503 for a data type
     * that has no case below. requestedType is not read; the bio type comes from dataType alone.
     */
    protected final int addSignData(SignBase target, int index, String content, BioType requestedType, DataType dataType) {
        // The bundle, header and stroke data are created on demand, so a fresh target needs no
        // setup before the first call.
        if (target.signData == null)
            target.signData = new SignBundle();
        SignBundle bundle = target.signData;
        if (bundle.header == null)
            bundle.header = new SignHeader();
        if (bundle.header.strokeData == null)
            bundle.header.strokeData = new StrokeData();
        // Locks this instance, not target, while the content is added.
        synchronized (this) {
            // Images go to addSignPoint with the photo bio type, sounds go to addSealPoint with
            // the sound type, and videos go to addPoint with the video type. For example,
            // IMAGE_JPEG becomes addSignPoint(index, content, PHOTO_SIGNER_IDENTITY_CARD_FRONT,
            // "image/jpeg").
            switch (dataType) {
                case IMAGE_PNG:
                    BioType bioType = BioType.PHOTO_SIGNER_IDENTITY_CARD_FRONT;
                    bundle.header.strokeData.addSignPoint(index, content, bioType, "image/png");
                    break;
                case IMAGE_GIF:
                    bioType = BioType.PHOTO_SIGNER_IDENTITY_CARD_FRONT;
                    bundle.header.strokeData.addSignPoint(index, content, bioType, "image/gif");
                    break;
                case IMAGE_JPEG:
                    bioType = BioType.PHOTO_SIGNER_IDENTITY_CARD_FRONT;
                    bundle.header.strokeData.addSignPoint(index, content, bioType, "image/jpeg");
                    break;
                case MEDIA_MIDI:
                    bioType = BioType.SOUND_SIGNER_OTHER;
                    bundle.header.strokeData.addSealPoint(index, content, bioType, "media/midi");
                    break;
                case MEDIA_AIFF:
                    bioType = BioType.SOUND_SIGNER_OTHER;
                    bundle.header.strokeData.addSealPoint(index, content, bioType, "media/aiff");
                    break;
                case MEDIA_AU:
                    bioType = BioType.SOUND_SIGNER_OTHER;
                    bundle.header.strokeData.addSealPoint(index, content, bioType, "media/au");
                    break;
                case MEDIA_WAVE:
                    bioType = BioType.SOUND_SIGNER_OTHER;
                    bundle.header.strokeData.addSealPoint(index, content, bioType, "media/wave");
                    break;
                case MEDIA_MP4:
                    bioType = BioType.VIDEO_SIGNER_ACTIVE_OTHER;
                    bundle.header.strokeData.addPoint(index, content, bioType, "media/mp4");
                    break;
                case MEDIA_M4V:
                    bioType = BioType.VIDEO_SIGNER_ACTIVE_OTHER;
                    bundle.header.strokeData.addPoint(index, content, bioType, "media/m4v");
                    break;
                case MEDIA_3G2:
                    bioType = BioType.VIDEO_SIGNER_ACTIVE_OTHER;
                    bundle.header.strokeData.addPoint(index, content, bioType, "media/3g2");
                    break;
                case MEDIA_3GP2:
                    bioType = BioType.VIDEO_SIGNER_ACTIVE_OTHER;
                    bundle.header.strokeData.addPoint(index, content, bioType, "media/3gp2");
                    break;
                case MEDIA_3GP:
                    bioType = BioType.VIDEO_SIGNER_ACTIVE_OTHER;
                    bundle.header.strokeData.addPoint(index, content, bioType, "media/3gp");
                    break;
                case MEDIA_3GPP:
                    bioType = BioType.VIDEO_SIGNER_ACTIVE_OTHER;
                    bundle.header.strokeData.addPoint(index, content, bioType, "media/3gpp");
                    break;
                default:
                    // unsupported data type
                    bioType = BioType.PHOTO_SIGNER_IDENTITY_CARD_FRONT;
                    // Returning here skips the success return and adds no content, though the
                    // bundle chain above may already have been created.
                    return 31000503;
            }
            return 0;
        }
    }

    /**
     * Does nothing when there is no bitmap; after a successful run the bitmap is recycled and
     * nulled, so a second call does nothing.
     */
    protected final void encodeBitmap() {
        if (this.bitmap != null) {
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 does not change the output.
                this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.flush();
                // The PNG bytes are already in the stream at this point, so the bitmap can be
                // released before the Base64 step.
                this.bitmap.recycle();
                this.bitmap = null;
                this.base64Image = Base64.encodeToString(
                        stream.toByteArray(), 2);
                this.mimeType = "image/png";
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
