/*
 * A process-wide singleton that runs one comment-signing session at a time. Callers set the sign
 * type and context, then start() finds the registered SignViewConfig with that index, builds a
 * CommentView, and exposes its layout through getView. A ManagerCallback attached to the session
 * fills result, signTemplate and pageCache and forwards events to the listener. release() drops
 * the singleton so the next getInstance builds a fresh one.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import cn.org.bjca.anysign.android.api.callback.SignatureListener;
import cn.org.bjca.anysign.android.api.config.DrawableCache;
import cn.org.bjca.anysign.android.api.core.UI.FaceSpan;
import cn.org.bjca.anysign.android.api.core.domain.SignatureData;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.api.util.AnySignLogger;

public class SignatureManager {
    /**
     * The instance is volatile so the double-checked locking in getInstance publishes it fully
     * constructed.
     */
    private static volatile SignatureManager instance = null;
    SignatureListener listener = null;
    private Context context;
    int signType = -1;
    SparseArray<FaceSpan[]> pageCache = new SparseArray<FaceSpan[]>();
    private SignDataStore registry = SignDataStore.getInstance();
    SignatureData result;
    SignViewConfig signTemplate;
    CommentView session;
    DrawableCache config = DrawableCache.getInstance(context);
    private View view;

    private SignatureManager() {
        config.clearCaches();
        // The listener is read once here, so only a callback registered in SignDataStore before
        // this instance is created is used.
        listener = SignDataStore.getCallback();
    }

    public static SignatureManager getInstance() {
        if (instance == null) {
            synchronized (SignatureManager.class) {
                if (instance == null) {
                    instance = new SignatureManager();
                }
            }
        }
        return instance;
    }

    public final void setSignType(int signType) {
        this.signType = signType;
    }

    public final void setContext(Context ctx) {
        this.context = ctx;
    }

    /**
     * Precondition: signType must match the signIndex of a registered template, or
     * IllegalStateException is thrown. Any Throwable from building the view is logged and
     * swallowed, and an OutOfMemoryError is also reported through onResult with a fixed
     * imageHeight code. The method still returns 0 and attaches the callback, and after a failure
     * view keeps its earlier value.
     */
    public final int start() {
        // Cleared first, so a template from an earlier start is never reused when no match exists.
        this.signTemplate = null;
        for (SignBase template : registry.getGroups()) {
            int index = template.signIndex;
            if (index == signType) {
                this.signTemplate = (SignViewConfig) template;
                break;
            }
        }

        if (signTemplate == null) {
            throw new IllegalStateException("No template registered for sign type " + signType);
        }
        session = new CommentView(signTemplate.inputType, this.context, signTemplate, null);

        result = new SignatureData();
        try {
            session.buildView();
            view = CommentView.getLayout(signTemplate.inputType);
        } catch (Throwable e) {
            String msg = e.getMessage();
            if (msg != null) {
                AnySignLogger.logStackTrace(msg);
            }
            if (e instanceof OutOfMemoryError) {
                if (listener != null) {
                    result.imageWidth = signType - 300;
                    result.signatureType = SignatureType.SIGN_TYPE_COMMENT;
                    result.imageHeight = 31000404;
                    listener.onResult(result);
                }
            }
        }
        // Attached after result and signTemplate are set, since ManagerCallback reads both.
        session.setListener(new ManagerCallback(this));
        return 0;
    }

    /**
     * Only this object's fields are cleared; a reference held past release cannot start again
     * because registry is null.
     */
    public final void release() {
        instance = null;
        this.view = null;
        this.registry = null;
        this.signTemplate = null;
        this.signType = -1;
        this.config = null;
        pageCache.clear();
    }

    public final View getView() {
        return view;
    }
}
