/*
 * Resolves the app-specific external files directory for a given type to an absolute path, or null
 * when that directory is unavailable.
 */
package com.dalretix.baselibs.util;

import android.content.Context;

import java.io.File;

/**
 * 外部存储工具
 */
public class ExternalStorage {

    /**
     * 获取外部存储路径
     *
     * @param path DIRECTORY_DOWNLOAD ……
     */
    public static String getExternalFilesPath(Context context, String path) {
        File file = context.getExternalFilesDir(path);
        return file != null
                ? file.getAbsolutePath()
                : null;
    }

}
