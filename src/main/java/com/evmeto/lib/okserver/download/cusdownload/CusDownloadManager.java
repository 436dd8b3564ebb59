/*
 * Runs downloads on a fixed thread pool and keeps one DownloadInfo per task key, in the order keys
 * were first added. addTask, restartTask and startAllTask go through start, which marks the task
 * WAITING and submits download to the pool. pauseTask and removeTask go through stop, which sets
 * the new state and cancels the future with interruption. The worker moves WAITING to DOWNLOADING
 * under the manager's lock, so a task stopped while queued never starts, and it checks running
 * after every buffer. Callbacks are posted to the main looper with the listener that is set at the
 * moment of each post.
 */
package com.evmeto.lib.okserver.download.cusdownload;

import android.os.Handler;
import android.os.Looper;

import com.evmeto.lib.okserver.download.DownloadInfo;
import com.evmeto.lib.okserver.listener.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A download queue over okhttp3: each task, kept under its key, downloads a URL into the target
 * folder (resuming a partial file with a Range request) and reports start, progress, finish and
 * error to its listener on the main thread.
 */
public class CusDownloadManager {

    /**
     * Insertion order is kept, so startAllTask and the key copies in pauseAllTask and
     * removeAllTaskNew visit tasks in the order they were first added; every method that touches
     * the map holds this manager's lock.
     */
    private final Map<String, DownloadInfo> tasks = new LinkedHashMap<>();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Three workers by default, so at most three tasks transfer at once until init swaps the pool.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(3);
    private String targetFolder;

    public synchronized void init(int threadCount, String folder) {
        // shutdown lets jobs already submitted to the old pool run on but refuses new ones; every
        // later start goes to the new pool, and a threadCount below 1 becomes 1.
        executor.shutdown();
        executor = Executors.newFixedThreadPool(Math.max(1, threadCount));
        targetFolder = folder;
    }

    public String getTargetFolder() {
        return targetFolder;
    }

    /**
     * The folder is read only when addTask rebuilds targetPath; restartTask and startAllTask keep
     * the path already stored in the task.
     */
    public void setTargetFolder(String targetFolder) {
        this.targetFolder = targetFolder;
    }

    public synchronized DownloadInfo getDownloadInfo(String key) {
        return tasks.get(key);
    }

    /**
     * The listener is replaced on every call, but a WAITING or DOWNLOADING task keeps its url,
     * file and job. Any other task (new, paused, failed, finished or stopped) gets a fresh url,
     * name and path and is started, resuming from whatever file already exists at that path.
     */
    public synchronized void addTask(String fileName, String key, String url, DownloadListener listener) {
        DownloadInfo info = tasks.get(key);
        if (info == null) {
            info = new DownloadInfo();
            info.taskKey = key;
            tasks.put(key, info);
        }
        info.listener = listener;
        if (info.state == DownloadInfo.WAITING || info.state == DownloadInfo.DOWNLOADING) return;
        info.url = url;
        info.fileName = fileName;
        // With a null folder, File treats fileName alone as the path, relative to the working
        // directory.
        info.targetPath = new File(targetFolder, fileName).getAbsolutePath();
        start(info);
    }

    /** Deletes the task's file and downloads it again from the start. */
    public synchronized void restartTask(String key) {
        DownloadInfo info = tasks.get(key);
        if (info == null) return;
        // Stopping first leaves the old worker facing a non-DOWNLOADING state and an interrupt.
        // After the file is deleted, download finds no file, sends no Range header and writes from
        // byte 0.
        stop(info, DownloadInfo.NONE);
        new File(info.targetPath).delete();
        info.downloadLength = 0;
        start(info);
    }

    public synchronized void pauseTask(String key) {
        DownloadInfo info = tasks.get(key);
        // Only queued or running tasks are paused; the partial file stays on disk, so a later
        // start resumes from its length.
        if (info != null && (info.state == DownloadInfo.WAITING || info.state == DownloadInfo.DOWNLOADING)) {
            stop(info, DownloadInfo.PAUSE);
        }
    }

    public synchronized void pauseAllTask() {
        for (String key : new ArrayList<>(tasks.keySet())) pauseTask(key);
    }

    /** Starts every task that is not running or finished. */
    public synchronized void startAllTask() {
        for (DownloadInfo info : tasks.values()) {
            // FINISH, WAITING and DOWNLOADING tasks are left as they are.
            if (info.state == DownloadInfo.PAUSE || info.state == DownloadInfo.ERROR || info.state == DownloadInfo.NONE) {
                start(info);
            }
        }
    }

    public void removeTask(String key) {
        removeTask(key, false);
    }

    public synchronized void removeTask(String key, boolean deleteFile) {
        // The entry goes first, so later calls with this key find nothing; stop with NONE makes
        // the worker quit at its next check without reporting finish or error.
        DownloadInfo info = tasks.remove(key);
        if (info == null) return;
        stop(info, DownloadInfo.NONE);
        if (deleteFile && info.targetPath != null) new File(info.targetPath).delete();
    }

    /** Stops and forgets every task; files are kept. */
    public synchronized void removeAllTaskNew() {
        // A copy of the keys is walked because removeTask takes entries out of the map being
        // iterated.
        for (String key : new ArrayList<>(tasks.keySet())) removeTask(key, false);
    }

    private void start(final DownloadInfo info) {
        // WAITING is set before submitting, so download can tell whether the task was stopped
        // while it sat in the queue.
        info.state = DownloadInfo.WAITING;
        info.future = executor.submit(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        });
    }

    private void stop(DownloadInfo info, int state) {
        info.state = state;
        // A queued job is dropped from the pool and a running one has its thread interrupted; the
        // state set above is what running checks.
        if (info.future != null) info.future.cancel(true);
        info.future = null;
    }

    private void download(final DownloadInfo info) {
        synchronized (this) {
            // If pause, remove or restart changed the state while the job was queued, it ends here
            // with no callback.
            if (info.state != DownloadInfo.WAITING) return;
            info.state = DownloadInfo.DOWNLOADING;
        }
        post(info, 0, null, null);
        File file = new File(info.targetPath);
        // The length of the existing file is the resume point, e.g. 4096 bytes on disk sends
        // "Range: bytes=4096-".
        long done = file.exists() ? file.length() : 0;
        Request.Builder request = new Request.Builder().url(info.url);
        if (done > 0) request.header("Range", "bytes=" + done + "-");
        try (Response response = client.newCall(request.build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                // A 416 while a partial file exists is taken as already complete: the file length
                // becomes both lengths and the task finishes without reading a body.
                if (response.code() == 416 && done > 0) {
                    info.downloadLength = info.totalLength = done;
                    finish(info);
                    return;
                }
                throw new IOException("HTTP " + response.code());
            }
            // A reply other than 206 means the Range was not applied, so done becomes 0 and the
            // stream below overwrites the file instead of appending.
            if (response.code() != 206) done = 0;
            info.downloadLength = done;
            // The bytes on disk plus the remaining contentLength give the full size, e.g. 4096 +
            // 1000 = 5096. An unknown length stays -1 until the copy ends.
            info.totalLength = body.contentLength() < 0 ? -1 : done + body.contentLength();
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) parent.mkdirs();
            long lastPost = 0;
            try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file, done > 0)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Checked before each write, so a paused or removed task stops within one 8 KB
                    // buffer and returns without callbacks, while the try blocks still close the
                    // stream and the response.
                    if (!running(info)) return;
                    out.write(buffer, 0, n);
                    info.downloadLength += n;
                    long now = System.currentTimeMillis();
                    // Progress posts come at least 200 ms apart; lastPost starts at 0, so the
                    // first buffer always posts.
                    if (now - lastPost >= 200) {
                        lastPost = now;
                        post(info, 1, null, null);
                    }
                }
            }
            if (!running(info)) return;
            // After a full read the byte count becomes the total, which also fills in a size that
            // was unknown.
            info.totalLength = info.downloadLength;
            finish(info);
        } catch (Exception e) {
            // An exception that comes after the task was stopped or interrupted is dropped;
            // otherwise the task becomes ERROR and onError gets the message.
            if (!running(info)) return;
            info.state = DownloadInfo.ERROR;
            post(info, 3, e.getMessage(), e);
        }
    }

    /** False once the task was paused, removed or restarted (its thread is then interrupted). */
    private boolean running(DownloadInfo info) {
        return info.state == DownloadInfo.DOWNLOADING && !Thread.currentThread().isInterrupted();
    }

    private void finish(DownloadInfo info) {
        info.state = DownloadInfo.FINISH;
        post(info, 2, null, null);
    }

    /** what: 0 start, 1 progress, 2 finish, 3 error. */
    private void post(final DownloadInfo info, final int what, final String msg, final Exception e) {
        // The listener is read now rather than inside the runnable, so each event goes to the
        // listener set when it happened. With no listener nothing is posted, though the state
        // still changes.
        final DownloadListener listener = info.listener;
        if (listener == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Any code other than 0, 1 or 2 is delivered as an error.
                switch (what) {
                    case 0: listener.onStart(info); break;
                    case 1: listener.onProgress(info); break;
                    case 2: listener.onFinish(info); break;
                    default: listener.onError(info, msg, e); break;
                }
            }
        });
    }
}
