/*
 * Public entry point that builds one AnySignCore from the given Context and forwards each call to
 * it, returning the core's result unchanged. The OCR capture callback is the exception: it goes to
 * the RecognitionManager singleton instead.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;

import cn.org.bjca.anysign.android.api.callback.SignatureListener;
import cn.org.bjca.anysign.android.api.core.domain.DataType;

public class SignApi {

    private AnySignCore signCore;

    public SignApi(Context context) {
        signCore = new AnySignCore(context);
    }

    public int lookupCode(String variable) {
        return signCore.setIdentifier(variable);
    }

    public boolean isValid(String extra) {
        return signCore.checkPermission(extra);
    }

    public int getStateByIndex(int value) {
        return signCore.startSignature(value);
    }

    public int getStateByName(String column) {
        return signCore.validateKey(column);
    }

    public int getCodeByIndex(int pos) {
        return signCore.startComment(pos);
    }

    public int addImageData(int index, int count, byte[] data, DataType type) {
        // The core's fourth argument is always null on this path; the other arguments pass through
        // as given.
        return signCore.addSignatureImage(index, count, data, null, type);
    }

    public int addMediaData( int count, byte[] data, DataType type) {
        return signCore.addImage(count, data, type);
    }

    public int addOcrCapture(OCRCapture callback) {
        // Registers with the RecognitionManager singleton rather than with this instance's core,
        // and reports 0 regardless of outcome.
        RecognitionManager.getInstance().setCapture(callback);
        return 0;
    }

    public int addSignCapture(SignViewConfig config) {
        return signCore.addCommentItem(config);
    }

    public int addPageCapture(SignData request) {
        return signCore.setMassElement(request);
    }

    public int addSignRequest(SignSettings request) {
        return signCore.addSignItem(request);
    }

    public void setListener(SignatureListener listener) {
        signCore.setListener(listener);
    }

    public int getCount() {
        return signCore.checkState();
    }

    public Object getData() {
        // The result comes back as a plain Object, so callers must know its runtime type to use
        // it.
        return signCore.buildResult();
    }

    public void reset() {
        signCore.reset();
    }

    public void release() {
        signCore.release();
    }

    public int verifySign(String username, String password) {
        return signCore.login(username, password);
    }

    public int verifyPdf(String username, String password) {
        return signCore.restore(username, password);
    }
}
