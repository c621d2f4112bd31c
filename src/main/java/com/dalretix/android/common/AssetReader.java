/*
 * Reads a text file from the app's assets into one String that holds its whole contents.
 */
package com.dalretix.android.common;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetReader {
    public static String getString(Context context, String file) {
        StringBuilder result = new StringBuilder();
        AssetManager am = context.getAssets();
        try (InputStream is = am.open(file);
             BufferedReader br = new BufferedReader(new InputStreamReader(is))) {

            String line;
            // Lines are joined without any separators, so a file holding "a" and "b" on two lines
            // comes back as "ab".
            while ((line = br.readLine()) != null) {
                result.append(line);
            }
        } catch (IOException e) {
            // If the file cannot be opened or read, the error is printed and whatever was read so
            // far is returned, which may be an empty string.
            e.printStackTrace();
        }
        return result.toString();
    }
}
