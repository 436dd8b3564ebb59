/*
 * Keeps a single instance that answers the log-switch question from the app config already loaded,
 * without a network call. Turning uploads on hands UploadUtils a callback that posts each file it
 * is given and reports whether the server accepted it.
 */
package com.dy.live.common;

import com.evmeto.lib.dylog.upload.UploadCallback;
import com.evmeto.lib.dylog.upload.UploadUtils;
import com.evmeto.lib.net.DYHostAPI;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Response;
import tv.douyu.misc.config.AppConfig;

/**
 * Uploads the DYLog files when the server's log switch is on. The switch arrives with the app
 * config (AppConfig's error-log switch); setUploadEnabled(true) zips the week's logs and sends each
 * archive to api/v1/uploadLog, deleting those the server took.
 */
public class DYLogUploadManager {
    private static final String TAG = "DYLogUploadManager";
    private static DYLogUploadManager instance;
    /**
     * Only records the last value passed in; isUploadEnabled is its only reader here.
     */
    private boolean uploadEnabled;

    public interface ILogSwitchCallback {
        void onSwitch(boolean on);

        void onFailure(String code, String msg);
    }

    public static synchronized DYLogUploadManager getInstance() {
        if (instance == null) {
            instance = new DYLogUploadManager();
        }
        return instance;
    }

    public void requestSwitch(ILogSwitchCallback callback) {
        if (callback != null) {
            // Answers synchronously; onFailure is never called from this class, and a null
            // callback is ignored.
            callback.onSwitch(AppConfig.getInstance().isErrorLogSwitchOn());
        }
    }

    public boolean isUploadEnabled() {
        return uploadEnabled;
    }

    public void setUploadEnabled(boolean enabled) {
        uploadEnabled = enabled;
        if (enabled) {
            // Each call with true starts a new upload. A call with false only clears the flag and
            // does nothing to stop an upload that is already running.
            UploadUtils.upload(true, new UploadCallback() {
                @Override
                public boolean upload(File file) {
                    try {
                        // execute() is a blocking OkHttp call, so this callback holds its thread
                        // until the server answers.
                        Response response = OkHttpUtils.post().url(DYHostAPI.apiHost + "/api/v1/uploadLog")
                                .addFile("zip_file", file.getName(), file).build().execute();
                        // Any status outside 2xx counts as a failed upload, as does an
                        // IOException.
                        boolean ok = response.isSuccessful();
                        response.close();
                        return ok;
                    } catch (IOException e) {
                        MasterLog.info(TAG, "upload failed: " + e.getMessage());
                        return false;
                    }
                }
            });
        }
    }
}
