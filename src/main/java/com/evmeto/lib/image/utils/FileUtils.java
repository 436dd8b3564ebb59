package com.evmeto.lib.image.utils;

import java.io.File;

/**
 * File helpers for the image cache.
 */
public class FileUtils {

    /** Total size in bytes of the files below the folder (a file gives its own size; null or missing 0). */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }
}
