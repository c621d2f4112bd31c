/*
 * Small file helpers: turning a non-blank path into a File, and copying one file's bytes over
 * another.
 */
package com.dalretix.baselibs.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static File toFile(String path) {
        // Null, empty or whitespace-only paths give null instead of a File.
        if (StringUtils.isBlank(path)) return null;
        return new File(path);
    }

    /** Copies src to dest, replacing dest. */
    public static void copyFile(File src, File dest) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at end of stream; a 20,000-byte file is copied in reads of 8192,
                // 8192 and 3616 bytes.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // The nested finally blocks close the output before the input, and still close the
                // input if opening the output fails.
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
