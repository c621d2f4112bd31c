package com.pingan.eauthsdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Turns the detected face bitmap into bytes for the result Bundle and back.
 */
public class ImageDecoder {

    /** JPEG bytes of the bitmap; null for no bitmap. */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The bitmap in data; null for no data. */
    public static Bitmap decode(byte[] data, BitmapFactory.Options options) {
        if (data == null) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
