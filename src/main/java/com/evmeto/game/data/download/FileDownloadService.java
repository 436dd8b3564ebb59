/*
 * Fetches a file over HTTP on a new thread, saves it to a path and then unpacks it as a zip into a
 * directory, reporting each stage through a FileDownloadCallback. The single instance keeps the
 * current OkHttp call and a cancel flag, both volatile because the caller's thread and the
 * download thread share them. Starting a download cancels the previous call, and the older thread
 * then sees it was replaced and reports nothing.
 */
package com.evmeto.game.data.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one resource zip at a time and unpacks it into a directory. A new download or
 * cancelDownload stops the running one.
 */
public class FileDownloadService {

    public static final int FINISH_DOWNLOADED = 0;
    public static final int FINISH_UNZIPPED = 1;
    public static final int FAIL_DOWNLOAD = 1;
    public static final int FAIL_UNZIP = 2;

    private static final FileDownloadService instance = new FileDownloadService();

    private final OkHttpClient mClient = new OkHttpClient();
    private volatile Call mCall;
    private volatile boolean mCanceled;

    public static FileDownloadService getInstance() {
        return instance;
    }

    public void downloadFile(final String url, final String savePath, final String dirName, final FileDownloadCallback callback) {
        Call previous = mCall;
        if (previous != null) {
            previous.cancel();
        }
        // Reset before the new call is stored, so an earlier cancelDownload does not make this
        // download report onCancel.
        mCanceled = false;
        final Call call = mClient.newCall(new Request.Builder().url(url).build());
        mCall = call;
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                File file = new File(savePath);
                try (Response response = call.execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        callback.onFail(FAIL_DOWNLOAD);
                        return;
                    }
                    // contentLength() is -1 when the server sends no length, so progress is
                    // reported only for a known total; the file is still saved.
                    long total = response.body().contentLength();
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        long read = 0;
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            read += n;
                            if (total > 0) {
                                callback.onProgress(read, total, file.getName());
                            }
                        }
                    }
                } catch (IOException e) {
                    if (call != mCall) {
                        return; // replaced by a newer download, which reports for itself
                    }
                    // Reached after cancelDownload() or a direct cancel of this call, because
                    // canceling makes the blocked execute or read throw; any other I/O error
                    // counts as a download failure.
                    if (mCanceled || call.isCanceled()) {
                        callback.onCancel();
                    } else {
                        callback.onFail(FAIL_DOWNLOAD);
                    }
                    return;
                }
                // On success the callback gets onFinish twice, first FINISH_DOWNLOADED here, then
                // FINISH_UNZIPPED after unpacking; an unzip error after the first call ends with
                // onFail(FAIL_UNZIP).
                callback.onFinish(FINISH_DOWNLOADED);
                try {
                    unzip(file, new File(dirName));
                } catch (IOException e) {
                    callback.onFail(FAIL_UNZIP);
                    return;
                }
                callback.onFinish(FINISH_UNZIPPED);
            }
        }).start();
    }

    /**
     * Unpacks zip into dir; entries that would land outside dir are skipped.
     */
    static void unzip(File zip, File dir) throws IOException {
        // The trailing separator keeps sibling folders from passing the prefix test: root
        // /files/res/ rejects /files/res2/a.png, and an entry like ../x resolves outside and is
        // skipped.
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            byte[] buf = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    // ZipInputStream.read returns -1 at the end of the current entry, not of the
                    // whole archive, so this copies exactly one entry.
                    while ((n = in.read(buf)) != -1) {
                        os.write(buf, 0, n);
                    }
                }
            }
        }
    }

    public void cancelDownload() {
        mCanceled = true;
        Call call = mCall;
        if (call != null) {
            call.cancel();
        }
    }

    public boolean isCanceled() {
        return mCanceled;
    }
}
