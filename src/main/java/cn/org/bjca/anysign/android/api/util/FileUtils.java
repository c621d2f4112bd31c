package cn.org.bjca.anysign.android.api.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils {

    public static boolean writeText(String data, String path, boolean append) {
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        return writeBytes(data.getBytes(), path, append);
    }

    public static boolean writeBytes(byte[] bytes, String path, boolean append) {
        boolean ret = false;
        try {
            File file = new File(path);
            // 0x00a00000 is 10,485,760 bytes (10 MiB); a larger file is deleted, so appending
            // starts over.
            if (file.length() > 0x00a00000) file.delete();
            // The result comes from createNewFile alone: a successful write to an existing file
            // still returns false. Parent directories are not created here.
            ret = file.createNewFile();
            FileOutputStream stream = new FileOutputStream(file, append);
            try {
                stream.write(bytes);
                stream.flush();
            } finally {
                stream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The old file is always deleted first, so true means the file was recreated; exceptions are
     * printed and give false.
     */
    public static boolean overwriteBytes(byte[] bytes, String path) {
        boolean ret = false;
        try {
            File file = new File(path);
            if (file.exists()) file.delete();
            // mkdirs returns false when the directories already exist; createNewFile's result
            // replaces it.
            ret = file.getParentFile().mkdirs();
            ret = file.createNewFile();
            FileOutputStream stream = new FileOutputStream(file);
            try {
                stream.write(bytes);
                stream.flush();
            } finally {
                stream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static boolean overwriteText(String data, String path) {
        return overwriteBytes(data.getBytes(), path);
    }

    /**
     * Returns false if the source is missing or not a regular file. The destination is truncated
     * and written in 2048-byte (0x800) chunks.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        boolean ret = false;
        try {
            File file = new File(oldPath);
            if (file.exists() && file.isFile()) {
                File destination = new File(newPath);
                destination.createNewFile();
                if (destination.canWrite()) {
                    FileInputStream inS = new FileInputStream(file);
                    try {
                        FileOutputStream outS = new FileOutputStream(destination);
                        try {
                            byte[] buffer = new byte[0x800];
                            for (int nread; (nread = inS.read(buffer)) != -1; ) {
                                outS.write(buffer, 0, nread);
                            }
                            outS.flush();
                        } finally {
                            outS.close();
                        }
                    } finally {
                        inS.close();
                    }
                    ret = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
