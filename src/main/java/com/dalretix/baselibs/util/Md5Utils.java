/*
 * Computes MD5 digests of strings or bytes; md5Hex turns the 16-byte digest into 32 lowercase hex
 * characters.
 */
package com.dalretix.baselibs.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    private static final String TAG = Md5Utils.class.getSimpleName();

    public static MessageDigest getDigest(String algorithm) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance(algorithm);
    }

    public static byte[] md5Bytes(String string) {
        // The string is encoded with the platform default charset before hashing.
        return md5(string.getBytes());
    }

    public static String md5Hex(String string) {
        byte[] digestStr = md5Bytes(string);
        // A null digest, from md5 failing, becomes an empty string instead of a hex value.
        if(digestStr == null) { return ""; }
        StringBuilder sb = new StringBuilder(digestStr.length * 2);
        for(byte b : digestStr) {
            // b & 0xFF maps the signed byte to 0–255; values below 0x10 get a leading zero, so
            // 0x0A becomes 0a rather than a.
            if ((b & 0xFF) < 0x10) sb.append("0");
            sb.append(Integer.toHexString(b & 0xFF));
        }

        return sb.toString();
    }

    public static byte[] md5(byte[] source) {
        MessageDigest digest;
        byte[] ret = null;
        try {
            digest = getDigest("MD5");
            digest.update(source);
            ret = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
