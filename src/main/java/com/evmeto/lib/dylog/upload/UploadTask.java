/*
 * Optionally packs recent log files into a zip archive named by the day, then offers every archive
 * in the archive folder to the caller's upload callback. When zipLogs is set, run first builds
 * today's archive with ZipUtils.zipDirectory, and hasFiles keeps it from zipping a folder that is
 * empty or unreadable. It then walks the archive folder, sending each file through uploadWithRetry
 * and deleting archives that were sent or are more than a week old.
 */
package com.evmeto.lib.dylog.upload;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UploadTask implements Runnable {

    private final boolean zipLogs;
    private final UploadCallback callback;

    public UploadTask(boolean zipLogs, UploadCallback callback) {
        this.zipLogs = zipLogs;
        this.callback = callback;
    }

    public static final String LOG_DIR = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/douyu/dylog";
    /**
     * 1000 × 60 × 60 × 24 × 7 = 604,800,000 ms, which is one week.
     */
    public static final long ONE_WEEK_MILLIS = 1000L * 60L * 60L * 24L * 7L;

    @Override
    public void run() {
        String zipDir = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/douyu/zipDYLog";
        if (zipLogs) {
            String logDir = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/douyu/dylog";
            File directory = new File(logDir);
            // Archive names carry only the day, so a second run on the same day rebuilds that
            // day's archive after the old one is deleted.
            String logName = "DYLog_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".zip";
            File zipFile = new File(zipDir, logName);
            if (zipFile.exists()) {
                zipFile.delete();
            }
            // The archive folder is created first, because opening the zip output stream fails
            // when its parent directory is missing.
            if (!zipFile.getParentFile().exists()) {
                zipFile.getParentFile().mkdirs();
            }
            if (hasFiles(directory)) {
                try {
                    ZipUtils.zipDirectory(directory, zipFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                directory = new File(LOG_DIR);
                if (hasFiles(directory)) {
                    try {
                        ZipUtils.zipDirectory(directory, zipFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        // Archives left by earlier runs, including ones that failed to upload, are offered again
        // here.
        File filedir = new File(zipDir);
        if (filedir.exists()) {
            File[] files = filedir.listFiles();
            if (files == null) {
                return;
            }
            boolean isUpload;
            for (File zipFile : files) {
                isUpload = uploadWithRetry(zipFile);
                // An archive that keeps failing is still deleted once it is more than seven days
                // old, so failed archives do not pile up.
                if (isUpload || System.currentTimeMillis() - zipFile.lastModified() > ONE_WEEK_MILLIS) {
                    zipFile.delete();
                }
            }
        }
    }

    /** listFiles is null for a folder that is missing or cannot be read. */
    private static boolean hasFiles(File directory) {
        File[] files = directory.listFiles();
        return files != null && files.length != 0;
    }

    /**
     * Calls the callback up to three times and stops at the first true; with no callback, every
     * try fails and false is returned.
     */
    private boolean uploadWithRetry(File zipFile) {
        boolean isUpload = false;
        int retryCount = 0;
        while (!isUpload && retryCount < 3) {
            if (callback != null) {
                isUpload = callback.upload(zipFile);
            }
            retryCount++;
        }
        if (retryCount < 3) {
            isUpload = true;
        }
        return isUpload;
    }

}
