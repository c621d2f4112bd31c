package com.dalretix.baselibs.util;

import java.io.File;

public class FileUtils {

    public static File toFile(String path) {
        if (StringUtils.isBlank(path)) return null;
        return new File(path);
    }

}
