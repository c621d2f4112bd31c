package cn.org.bjca.anysign.android.api.core.util.codec;

import android.content.Context;
import android.util.Base64;

import org.bouncycastle.crypto.digests.SM3Digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.CRC32;

import cn.org.bjca.anysign.android.api.core.domain.SignConfig;
import cn.org.bjca.wsecx.a_2;

/**
 * Encodings used by the signature package.
 */
public final class BytesEncoder {

    private BytesEncoder() {
    }

    /** Base64 without line breaks. */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Base64 digest: SM3 when the key algorithm is SM2, SHA1 otherwise.
     */
    public static String digest(byte[] data) {
        byte[] hash;
        if ("SM2".equalsIgnoreCase(SignConfig.keyAlgorithm)) {
            SM3Digest sm3 = new SM3Digest();
            sm3.update(data, 0, data.length);
            hash = new byte[sm3.getDigestSize()];
            sm3.doFinal(hash, 0);
        } else {
            try {
                hash = MessageDigest.getInstance("SHA-1").digest(data);
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        return encode(hash);
    }

    /** CRC32 checksum as a decimal number. */
    public static String crc32(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return String.valueOf(crc.getValue());
    }

    /** The crypto engine that seals the package to the server certificate. */
    public static a_2 getSecurityEngine(Context context) {
        return new a_2();
    }
}
