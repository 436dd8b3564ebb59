/*
 * Fetches files over OkHttp on a single background thread, so batches run one after another in the
 * order given. Each task streams into "path.tmp", reports whole-percent progress, and is then
 * renamed over the final path. Successful tasks are recorded in the download database when one has
 * been initialized. Listener callbacks come from the background thread, and onTasksComplete ends
 * every batch with the tasks split into successes and failures.
 */
package cn.com.norvarex.common.download;

import cn.com.norvarex.common.utils.NorvarexLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads batches of tasks one after another on a background thread. Each file is written to
 * "path.tmp" and renamed when complete; finished downloads are recorded in the download database.
 */
public class DownloadTaskRunner {
    private final OkHttpClient client;
    /**
     * A single thread means a second batch waits until the first has finished.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public DownloadTaskRunner(OkHttpClient client) {
        this.client = client;
    }

    public void startTasks(final List<DownloadTask> tasks, final MultDownloadListener<DownloadTask, Boolean> listener) {
        // Copied so later changes to the caller's list do not change the batch.
        final List<DownloadTask> batch = new ArrayList<>(tasks);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                runBatch(batch, listener);
            }
        });
    }

    void runBatch(List<DownloadTask> tasks, MultDownloadListener<DownloadTask, Boolean> listener) {
        List<DownloadTask> successes = new ArrayList<>();
        List<DownloadTask> faileds = new ArrayList<>();
        for (DownloadTask task : tasks) {
            // Cancellation is checked before each task, not in the middle of one. Tasks not yet
            // reached appear in neither list.
            if (listener.isCancelled()) {
                break;
            }
            try {
                download(task, listener);
                DownloadDbHelper db = DownloadDbHelper.getInstance();
                // Without an initialized database the file is still kept, but nothing records it.
                if (db != null) {
                    db.saveDownloaded(task.getUrl(), task.getDownloadPath());
                }
                successes.add(task);
                listener.onTaskSuccess(task);
                listener.onDownloadSuccess(task, Boolean.TRUE);
            } catch (Exception e) {
                NorvarexLog.e("download failed " + task.getUrl(), e);
                faileds.add(task);
                listener.onTaskFailed(task, e);
            }
        }
        // Called even when the batch was cancelled.
        listener.onTasksComplete(successes, faileds);
    }

    private void download(DownloadTask task, MultDownloadListener<DownloadTask, Boolean> listener) throws IOException {
        Response response = client.newCall(new Request.Builder().url(task.getUrl()).build()).execute();
        try {
            ResponseBody body = response.body();
            // A non-success status or a missing body becomes an IOException, so the task counts as
            // failed.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("http error " + response.code());
            }
            File dest = new File(task.getDownloadPath());
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // The partial file never sits at the final path, so a file there is either complete or
            // one written earlier.
            File tmp = new File(dest.getPath() + ".tmp");
            long total = body.contentLength();
            long done = 0;
            int lastProgress = -1;
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    // The total is -1 when the length is unknown, and then no progress is
                    // reported.
                    if (total > 0) {
                        int progress = (int) (done * 100 / total);
                        // Reported only when the whole percent changes. For 16384 bytes in
                        // 8192-byte reads the values are 50 and then 100.
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            listener.onTaskProgress(task, progress);
                        }
                    }
                }
            } finally {
                // The output is closed even when a read fails; the input stream is closed by
                // response.close.
                out.close();
            }
            if (dest.exists()) {
                // Any old file is deleted first so the rename can replace it.
                dest.delete();
            }
            if (!tmp.renameTo(dest)) {
                throw new IOException("rename failed " + dest);
            }
        } finally {
            // The response is closed on every path, including errors.
            response.close();
        }
    }
}
