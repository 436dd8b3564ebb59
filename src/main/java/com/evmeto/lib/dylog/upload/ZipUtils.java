/*
 * Writes a zip archive of the recent xlog files found directly inside one directory.
 */
package com.evmeto.lib.dylog.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    private static final long ONE_WEEK_MILLIS = 1000L * 60L * 60L * 24L * 7L;

    /**
     * Nothing is written when the given directory is not a directory. Otherwise, each regular file
     * that ends in .xlog and was changed less than a week ago becomes one entry named after the
     * file; subfolders are not included.
     */
    public static void zipDirectory(File directory, File zipFile) throws IOException {
        if (directory.isDirectory()) {
            ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
            try {
            File[] files = directory.listFiles();
            for (File item : files) {
                if (item.isFile() && System.currentTimeMillis() - item.lastModified() < ONE_WEEK_MILLIS && item.getName().endsWith(".xlog")) {
                    // Data is copied in 1024-byte chunks; each input stream is closed in its
                    // finally block, and the zip stream is closed even if a copy throws.
                    byte[] buffer = new byte[1024];
                    InputStream is = new FileInputStream(item);
                    try {
                    zos.putNextEntry(new ZipEntry(item.getName()));
                    int length;
                    while ((length = is.read(buffer)) != -1) {
                        zos.write(buffer, 0, length);
                    }
                    } finally {
                        is.close();
                    }
                }
            }
            } finally {
                zos.close();
            }
        }
    }

}
