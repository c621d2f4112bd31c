/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, and turns the cipher
 * bytes into text through StringCodec and back. encryptWithKey and decryptWithKey do the work.
 * encrypt and decrypt supply a built-in key, print any failure and return null. Both directions
 * use the same static IV, so text produced here only decrypts with the same key and those same IV
 * bytes.
 */
package com.dalretix.baselibs.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesUtils {

    private static final String TAG = DesUtils.class.getSimpleName();

    /**
     * Eight bytes, the DES block size, which is the IV length CBC needs; encrypt and decrypt must
     * use identical bytes.
     */
    private static byte[] iv = {1, 2, 3, 4, 5, 6, 7, 8};

    // 使用密钥加密字符串
    public static String encryptWithKey(String message, String key) throws Exception {

        IvParameterSpec zeroIv = new IvParameterSpec(iv);
        // The key's bytes come from the platform default charset, so both sides must turn the key
        // string into the same bytes.
        SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, zeroIv);
        // The message is encoded as UTF-8 and padded to a multiple of 8 bytes, e.g. a 5-byte
        // message gives 8 cipher bytes and an 8-byte message gives 16.
        byte[] encryptedData = cipher.doFinal(message.getBytes("UTF-8"));

        String returnStr = StringCodec.encode(encryptedData);
        return returnStr;
    }

    // 使用密钥解密字符串
    public static String decryptWithKey(String message, String key) throws Exception {
        byte[] byteMi = StringCodec.decode(message);

        IvParameterSpec zeroIv = new IvParameterSpec(iv);
        SecretKeySpec key1 = new SecretKeySpec(key.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key1, zeroIv);
        byte decryptedData[] = cipher.doFinal(byteMi);

        // Decoded as UTF-8 to mirror the encoding in encryptWithKey.
        String returnStr = new String(decryptedData, "UTF-8");
        
        return returnStr;
    }
    
    
    // 使用密钥加密字符串
    public static String encrypt(String message) {
        String key = "CHANGEME";
        
        String str = null;
        // Any exception is printed and str stays null, so callers must handle a null result.
        try {
            str = encryptWithKey(message, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return str;
    }

    // 使用密钥解密字符串
    public static String decrypt(String message){
        String key = "CHANGEME";
        String str = null;
        try {
            str = decryptWithKey(message, key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return str;
    }

}
