/*
 * Reads a whole file into memory and returns it as a Base64 string, or null if opening or reading
 * fails.
 */
package com.dalretix.android.modellib.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileBase64Encoder {

    public static String encodeFileToBase64(File file) {

        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        String encodedString = null;

        try {
            inputStream = new FileInputStream(file);
            byteArrayOutputStream = new ByteArrayOutputStream();
            int read = 0;
            // Copies 2048 bytes at a time; the full file then sits in memory, along with an
            // encoded string roughly 4/3 as large.
            byte[] buffer = new byte[2048];
            while ((read = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, read);
            }

            // byte[] to String
            encodedString = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            // Any failure, such as a missing file, is only printed, so callers get null and must
            // check for it.
            e.printStackTrace();
        } finally {
            // Closing happens in finally, so the file handle is released whether or not reading
            // succeeded.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return encodedString;
    }

    public static String encodePathToBase64(String filepath) {
        return encodeFileToBase64(new File(filepath));
    }
}
