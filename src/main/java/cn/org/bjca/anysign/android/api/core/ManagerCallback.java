/*
 * Receives a CommentView session's callbacks for the SignatureManager and works directly on its
 * package fields: result, session, signTemplate, pageCache and config. onData stores the image
 * bytes, and onFinish stores the session's drawing in the template and fills in the result.
 * onCancel and onDismiss forward to the manager's SignatureListener. All three end the session by
 * nulling it.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;

import cn.org.bjca.anysign.android.api.callback.SignCallback;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.api.config.DrawableCache;

final class ManagerCallback implements SignCallback {
    private SignatureManager manager;

    ManagerCallback(SignatureManager signatureManager) {
        this.manager = signatureManager;
    }

    /**
     * The type argument is ignored; the bytes wait in the shared result and are reported by the
     * next onResult.
     */
    @Override
    public final void onData(int type, byte[] data) {
        manager.result.imageData = data;
    }

    @Override
    public final void onFinish() {
        SignViewConfig template = manager.signTemplate;
        DrawableCache dc = manager.config;
        // Acts only while a session and template exist, and nulls the session at the end, so a
        // repeated onFinish does nothing.
        if (manager.session != null && template != null) {
            template.bitmap = manager.session.getBitmap3();
            // The immutable ARGB_8888 copy becomes the reported image, and its size drives the
            // rules below.
            Bitmap sign_bitmap = template.bitmap.copy(Bitmap.Config.ARGB_8888, false);
            // Spans are kept per sign type, so another session of the same type overwrites them.
            manager.pageCache.put(manager.signType, manager.session.getSpans());
            dc.cacheBitmap(manager.session.getScrollBitmap());

            SignRule rule = template.signRule;
            int width = sign_bitmap.getWidth();
            int height = sign_bitmap.getHeight();

            rule.applyXYZRule(dc, width, height);
            template.signSize.setSize(dc, width, height);
            template.encodeBitmap();

            if (manager.listener != null) {
                // This is the same signType - 300 offset that onCancel and onDismiss report; for
                // example, sign type 302 gives 2.
                manager.result.imageWidth = manager.signType - 300;
                manager.result.signatureType = SignatureType.SIGN_TYPE_COMMENT;
                manager.result.imageHeight = 0;
                manager.result.signatureImage = sign_bitmap;
                manager.listener.onResult(manager.result);
            }
            manager.session = null;
        }
    }

    @Override
    public final void onCancel() {
        // The session is dropped before the listener runs, so a callback that starts a new session
        // is not undone.
        manager.session = null;


        if (manager.listener != null) {
            manager.listener.onCancel(manager.signType - 300, SignatureType.SIGN_TYPE_COMMENT);
        }
    }

    @Override
    public final void onDismiss() {
        manager.session = null;

        if (manager.listener != null) {
            manager.listener.onSignatureType(manager.signType - 300, SignatureType.SIGN_TYPE_COMMENT);
        }
    }
}
