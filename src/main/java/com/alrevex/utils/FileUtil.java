package com.alrevex.utils;

import java.io.File;

public class FileUtil {

    public static boolean isExist(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    /**
     * Makes the folder and its parents; true when it exists afterwards.
     */
    public static boolean mkDirs(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.exists() || dir.mkdirs();
    }

    public static boolean deleteFile(String path) {
        if (!isExist(path)) {
            return false;
        }
        return new File(path).delete();
    }

    /**
     * The size in bytes, 0 when there is no such file.
     */
    public static long getFileSize(String path) {
        if (!isExist(path)) {
            return 0;
        }
        return new File(path).length();
    }
}
