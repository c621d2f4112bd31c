// Stands in for the BJCA handwriting helper library's ciphers (com.bjca.xinshoushu.utils.EncryptEngine,
// not served), with the JDK's crypto: AES for the local cache, 3DES with the 24-byte session key for the
// signature request, zlib for compression.
package com.bjca.xinshoushu.utils;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptEngine
{
    private static final int IV_LENGTH = 16;

    /** AES-CBC under a key hashed from the secret; the random IV goes in front of the result. */
    public static byte[] encrypt(byte[] data, byte[] secret)
    {
        try
        {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            byte[] body = aes(Cipher.ENCRYPT_MODE, secret, iv).doFinal(data);
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + body.length);
            System.arraycopy(body, 0, out, IV_LENGTH, body.length);
            return out;
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** Reverses {@link #encrypt}. */
    public static byte[] decrypt(byte[] data, byte[] secret)
    {
        try
        {
            return aes(Cipher.DECRYPT_MODE, secret, Arrays.copyOf(data, IV_LENGTH))
                    .doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** 3DES (ECB, PKCS5 padding) under the 24-byte session key. */
    public static byte[] e(byte[] data, byte[] key)
    {
        try
        {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
            return cipher.doFinal(data);
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** zlib-deflates the data. */
    public static byte[] zipCompress(byte[] data)
    {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (!deflater.finished())
        {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return out.toByteArray();
    }

    private static Cipher aes(int mode, byte[] secret, byte[] iv) throws GeneralSecurityException
    {
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(secret), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
