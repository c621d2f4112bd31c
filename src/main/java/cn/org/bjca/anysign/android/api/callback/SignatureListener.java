package cn.org.bjca.anysign.android.api.callback;

import cn.org.bjca.anysign.android.api.core.domain.SignatureData;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

/**
 * Callbacks keyed by signature index and SignatureType.
 */
public interface SignatureListener {
    void onSignatureType(int signIndex, SignatureType signType);
    void onResult(SignatureData signResult);
    void onCancel(int signIdx, SignatureType type);
}
