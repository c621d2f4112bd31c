// Stands in for ImageSelector 2.x's utils.FileUtils (library not served).
package com.yuyh.library.imgsel.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * File helpers of the picker.
 */
public class FileUtils {
    private FileUtils() {
    }

    /** The external cache folder when storage is mounted, else the internal one. */
    public static String createRootPath(Context context) {
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? context.getExternalCacheDir() : null;
        return (dir != null ? dir : context.getCacheDir()).getPath();
    }

    /** Creates the file and its missing folders; failures leave it absent. */
    public static File createFile(File file) {
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /** The manifest meta-data APP_ID, or the package name when there is none. */
    public static String getApplicationId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("APP_ID") != null) {
                return info.metaData.getString("APP_ID");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return context.getPackageName();
    }
}
