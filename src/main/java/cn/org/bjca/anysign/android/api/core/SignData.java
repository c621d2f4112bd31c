/*
 * Builds a signature item from raw bytes. The page value serves as both the item type and the
 * position page, the session key is kept as the value, and the bytes are stored as Base64 without
 * line breaks.
 */
package cn.org.bjca.anysign.android.api.core;

import android.util.Base64;

import cn.org.bjca.anysign.android.api.core.core.bean.signature.SignPosition;
import cn.org.bjca.anysign.android.api.core.domain.StatusCodes;

public class SignData extends SignItem {


    private String value;

    public SignData(int page, byte[] data, String sessionKey, String text) {
        // Null or empty data or key, or a page rejected by isCode10to19, returns early and leaves
        // only the SignItem defaults.
        if (data == null || data.length == 0) {
            return;
        }
        if (sessionKey == null || sessionKey.length() == 0) {
            return;
        }
        if (!StatusCodes.isCode10to19(page)) {
            return;
        }

        this.type = page;
        value = sessionKey;
        SignPosition signPosition = new SignPosition();
        // Only pages 10 and 13 carry the text as the location.
        if (10 == page || 13 == page) {
            signPosition.location = text;
        }
        signPosition.page = page;
        signatureBean = signPosition;
        encodedData = Base64.encodeToString(data, Base64.NO_WRAP);
    }


    protected final String getValue() {
        return value;
    }
}
