/*
 * Starts a Retrofit download whose one ProgressCallback serves twice: RetrofitHelper gets it to
 * report bytes read, and the call is enqueued with it to get the response. onResponse is
 * overridden, so onSuccess is never used. A good response is written to disk on a new thread, and
 * every outcome is posted to the caller's callback on the main looper.
 */
package com.evmeto.yuba.network.download;

import android.os.Handler;
import android.os.Looper;

import com.evmeto.yuba.network.retrofit.ProgressCallback;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Downloads a file into dir/name, reporting progress in percent, then the saved path or a
 * failure, on the main thread. The folder is made when missing; a partly written file is deleted.
 */
public class DownloadSaveHelper {
    private final String mDir;
    private final String mFileName;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    /**
     * Only the latest call is kept, so cancel stops only the last startDownload.
     */
    private Call<ResponseBody> mCall;

    public DownloadSaveHelper(String dir, String fileName) {
        mDir = dir;
        mFileName = fileName;
    }

    public void startDownload(String url, final DownloadCallback callback) {
        ProgressCallback<ResponseBody> progress = new ProgressCallback<ResponseBody>() {
            @Override
            public void onSuccess(final ResponseBody body) {
            }

            @Override
            public void onFailure(int status, String msg) {
                // Network errors reach this method through ProgressCallback, which does not skip
                // cancelled calls, so cancel also ends in callback.onFailure.
                post(callback, null, true);
            }

            @Override
            public void onProgress(long currentProgress, long totalProgress, final double percent) {
                // Progress is posted to the main thread whatever thread reports it.
                mMain.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(percent);
                    }
                });
            }

            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    post(callback, null, true);
                    return;
                }
                // Copying the stream is blocking I/O, so it runs on its own thread rather than the
                // one that delivered onResponse.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        File file = save(response.body());
                        post(callback, file == null ? null : file.getAbsolutePath(), file == null);
                    }
                }, "DownloadSaveHelper").start();
            }
        };
        mCall = RetrofitHelper.getRetrofitDownload(progress).download(url);
        mCall.enqueue(progress);
    }

    public void cancel() {
        if (mCall != null) {
            mCall.cancel();
        }
    }

    File save(ResponseBody body) {
        File dir = new File(mDir);
        // A missing folder that cannot be made fails the save before any file is opened.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, mFileName);
        // An existing file of that name is overwritten; both streams are closed on every path.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return file;
        } catch (Exception e) {
            // Any read or write error deletes the partly written file and reports failure.
            file.delete();
            return null;
        }
    }

    /**
     * callback must not be null; it is dereferenced on the main thread.
     */
    private void post(final DownloadCallback callback, final String path, final boolean failed) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (failed) {
                    callback.onFailure();
                } else {
                    callback.onSuccess(path);
                }
            }
        });
    }

    public interface DownloadCallback {
        void onProgress(double percent);

        void onSuccess(String filePath);

        void onFailure();
    }
}
