// Stands in for the security engine of BJCA's wsecx crypto library (cn.org.bjca.wsecx, shrunk class name
// as the tree calls it; not served): session keys from SecureRandom, the key sealed to the server's
// certificate with RSA or SM2 (BouncyCastle provider), certificate fields read from the X.509 certificate.
package cn.org.bjca.wsecx;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class a_2
{
    private static final Provider BC = new BouncyCastleProvider();

    /** Attribute number of the certificate serial number (hex). */
    private static final byte SERIAL_NUMBER = 2;

    private final SecureRandom random = new SecureRandom();

    /** A random session key of the given length. */
    public byte[] X(int length)
    {
        byte[] key = new byte[length];
        random.nextBytes(key);
        return key;
    }

    /** The session key made a DES/3DES key: each byte gets odd parity. */
    public byte[] O(byte[] key)
    {
        byte[] out = key.clone();
        for (int i = 0; i < out.length; i++)
        {
            int b = out[i] & 0xFE;
            out[i] = (byte) (b | ((Integer.bitCount(b) & 1) ^ 1));
        }
        return out;
    }

    /**
     * Seals the key to the Base64 certificate's public key (SM2 for an SM2/EC certificate, else RSA
     * PKCS#1) and returns the result in Base64.
     */
    public String d(byte[] key, String certificate)
    {
        try
        {
            PublicKey publicKey = parse(certificate).getPublicKey();
            boolean sm2 = "EC".equals(publicKey.getAlgorithm()) || "SM2".equals(publicKey.getAlgorithm());
            Cipher cipher = Cipher.getInstance(sm2 ? "SM2" : "RSA/ECB/PKCS1Padding", BC);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey, random);
            return Base64.encodeToString(cipher.doFinal(key), Base64.NO_WRAP);
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** Reads a field of the Base64 certificate: 2 = serial number (hex); others are not kept. */
    public String a(String certificate, byte attribute)
    {
        if (attribute != SERIAL_NUMBER)
        {
            return null;
        }
        try
        {
            return parse(certificate).getSerialNumber().toString(16).toUpperCase();
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static X509Certificate parse(String certificate) throws GeneralSecurityException
    {
        byte[] der = Base64.decode(certificate, Base64.DEFAULT);
        return (X509Certificate) CertificateFactory.getInstance("X.509", BC)
                .generateCertificate(new ByteArrayInputStream(der));
    }
}
