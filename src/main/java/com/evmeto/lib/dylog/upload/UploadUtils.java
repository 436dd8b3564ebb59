/*
 * Wraps the zip flag and the callback in an UploadTask and passes it to the shared
 * UploadDispatcher.
 */
package com.evmeto.lib.dylog.upload;

public class UploadUtils {

    public static void upload(boolean zipLogs, UploadCallback callback) {
        UploadTask task = new UploadTask(zipLogs, callback);
        UploadDispatcher.getInstance().execute(task);
    }

}
