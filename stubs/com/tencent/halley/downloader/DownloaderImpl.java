// Stand-in for Tencent Halley: the working downloader; fetches each task's url to "<savePath><temp suffix>", renames it when done, resumes with Range.
package com.tencent.halley.downloader;

import android.os.Handler;
import android.os.Looper;

import com.tencent.halley.common.HalleyException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloaderImpl implements Downloader {
    private static final int PENDING = 0, STARTED = 1, DETECTED = 2, RECEIVED = 3, PAUSED = 4, FAILED = 5, COMPLETED = 6;
    private final List<DownloaderTask> tasks = new ArrayList<>();
    private final List<DownloaderTask> queue = new ArrayList<>();
    private final Map<DownloaderTaskCategory, Integer> limits = new EnumMap<>(DownloaderTaskCategory.class);
    private final Map<DownloaderTaskCategory, Integer> running = new EnumMap<>(DownloaderTaskCategory.class);
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String tempSuffix = ".halleytmp";
    private int progressInterval = 500;
    private String qua1, qua2, phoneGuid;

    @Override
    public String getVersion() {
        // A fixed string in this stub; the real downloader reports its own library version.
        return "stub-1.0";
    }

    @Override
    public DownloaderTask createNewTask(String key, String url, String savePath, DownloaderTaskListener listener) throws HalleyException {
        return createNewTask(key, url, savePath, listener, -1, null);
    }

    @Override
    public DownloaderTask createNewTask(String key, String url, String savePath, DownloaderTaskListener listener, long totalLen, String md5) throws HalleyException {
        if (key == null || url == null || savePath == null) throw new HalleyException("key, url and savePath must not be null");
        return new DownloaderTask(key, url, savePath, listener, totalLen, md5);
    }

    @Override
    public synchronized void addNewTask(DownloaderTask task) throws HalleyException {
        for (DownloaderTask t : tasks) {
            if (t != task && t.id.equals(task.id)) throw new HalleyException("task exists: " + task.id);
        }
        if (!tasks.contains(task)) tasks.add(task);
        enqueue(task);
    }

    private synchronized void enqueue(DownloaderTask task) {
        task.stopRequested = false;
        task.cancelled = false;
        task.status = DownloaderTaskStatus.PENDING;
        if (!queue.contains(task)) queue.add(task);
        notify(task, PENDING);
        schedule();
    }

    private synchronized void schedule() {
        for (int i = 0; i < queue.size(); i++) {
            DownloaderTask t = queue.get(i);
            int limit = limits.containsKey(t.category) ? limits.get(t.category) : 2;
            int run = running.containsKey(t.category) ? running.get(t.category) : 0;
            if (run >= limit) continue;
            queue.remove(i--);
            running.put(t.category, run + 1);
            t.status = DownloaderTaskStatus.STARTED;
            executor.execute(() -> run(t));
        }
    }

    private void run(DownloaderTask t) {
        File target = new File(t.savePath);
        File temp = new File(t.savePath + tempSuffix);
        try {
            notify(t, STARTED);
            File dir = target.getAbsoluteFile().getParentFile();
            if (dir != null) dir.mkdirs();
            long have = temp.exists() ? temp.length() : 0;
            URLConnection conn = new URL(t.url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            boolean append = false;
            if (conn instanceof HttpURLConnection) {
                if (have > 0) conn.setRequestProperty("Range", "bytes=" + have + "-");
                int code = ((HttpURLConnection) conn).getResponseCode();
                if (code >= 400) throw new DownloadError(code, "http " + code);
                append = code == HttpURLConnection.HTTP_PARTIAL;
            }
            long len = conn.getContentLengthLong();
            long start = append ? have : 0;
            if (len >= 0) t.totalLength = start + len;
            t.receivedLength = start;
            t.status = DownloaderTaskStatus.DOWNLOADING;
            notify(t, DETECTED);
            long begin = System.currentTimeMillis(), lastTime = begin, lastBytes = start;
            byte[] buf = new byte[16 * 1024];
            try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(temp, append)) {
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (t.stopRequested) break;
                    out.write(buf, 0, n);
                    t.receivedLength += n;
                    long now = System.currentTimeMillis();
                    if (now - lastTime >= progressInterval) {
                        t.realTimeSpeed = (t.receivedLength - lastBytes) * 1000 / Math.max(1, now - lastTime);
                        t.averageSpeed = (t.receivedLength - start) * 1000 / Math.max(1, now - begin);
                        lastTime = now;
                        lastBytes = t.receivedLength;
                        notify(t, RECEIVED);
                    }
                }
            }
            if (t.stopRequested) {
                if (t.cancelled) {
                    temp.delete();
                } else {
                    t.status = DownloaderTaskStatus.PAUSED;
                    notify(t, PAUSED);
                }
                return;
            }
            t.averageSpeed = (t.receivedLength - start) * 1000 / Math.max(1, System.currentTimeMillis() - begin);
            if (t.totalLength < 0) t.totalLength = t.receivedLength;
            if (target.exists()) target.delete();
            if (!temp.renameTo(target)) throw new DownloadError(-2, "rename failed: " + target);
            t.status = DownloaderTaskStatus.COMPLETE;
            notify(t, RECEIVED);
            notify(t, COMPLETED);
        } catch (DownloadError e) {
            fail(t, e.code, e.getMessage());
        } catch (IOException | RuntimeException e) {
            fail(t, -1, String.valueOf(e));
        } finally {
            synchronized (this) {
                running.put(t.category, Math.max(0, running.get(t.category) - 1));
                schedule();
            }
        }
    }

    private void fail(DownloaderTask t, int code, String info) {
        t.failCode = code;
        t.failInfo = info;
        t.status = DownloaderTaskStatus.FAILED;
        notify(t, FAILED);
    }

    private void notify(final DownloaderTask t, final int event) {
        for (DownloaderTaskListener l : t.listeners) {
            switch (event) {
                case STARTED: l.onTaskStartedSubloop(t); break;
                case DETECTED: l.onTaskDetectedSubloop(t); break;
                case RECEIVED: l.onTaskReceivedSubloop(t); break;
                case PAUSED: l.onTaskPausedSubloop(t); break;
                case FAILED: l.onTaskFailedSubloop(t); break;
                case COMPLETED: l.onTaskCompletedSubloop(t); break;
                default: break;
            }
        }
        main.post(() -> {
            for (DownloaderTaskListener l : t.listeners) {
                switch (event) {
                    case PENDING: l.onTaskPendingMainloop(t); break;
                    case STARTED: l.onTaskStartedMainloop(t); break;
                    case DETECTED: l.onTaskDetectedMainloop(t); break;
                    case RECEIVED: l.onTaskReceivedMainloop(t); break;
                    case PAUSED: l.onTaskPausedMainloop(t); break;
                    case FAILED: l.onTaskFailedMainloop(t); break;
                    default: l.onTaskCompletedMainloop(t); break;
                }
            }
        });
    }

    @Override
    public synchronized void setTaskNumForCategory(DownloaderTaskCategory category, int num) {
        limits.put(category, Math.max(1, num));
        schedule();
    }

    private synchronized List<DownloaderTask> filter(DownloaderTaskStatus... states) {
        List<DownloaderTask> out = new ArrayList<>();
        for (DownloaderTask t : tasks) {
            if (t.cancelled) continue;
            for (DownloaderTaskStatus s : states) if (t.status == s) out.add(t);
        }
        return out;
    }

    @Override public synchronized List<DownloaderTask> getAllTasks() { return new ArrayList<>(tasks); }
    @Override public List<DownloaderTask> getRunningTasks() { return filter(DownloaderTaskStatus.STARTED, DownloaderTaskStatus.DOWNLOADING); }
    @Override public List<DownloaderTask> getWaitingTasks() { return filter(DownloaderTaskStatus.PENDING); }
    @Override public synchronized List<DownloaderTask> getCancelledTasks() { return filter(DownloaderTaskStatus.PAUSED); }
    @Override public List<DownloaderTask> getFailedTasks() { return filter(DownloaderTaskStatus.FAILED); }
    @Override public List<DownloaderTask> getCompletedTasks() { return filter(DownloaderTaskStatus.COMPLETE); }
    @Override public List<DownloaderTask> getIncompleteTasks() {
        return filter(DownloaderTaskStatus.PENDING, DownloaderTaskStatus.STARTED, DownloaderTaskStatus.DOWNLOADING,
                DownloaderTaskStatus.PAUSED, DownloaderTaskStatus.FAILED);
    }

    /** Pauses the running tasks (and, with includeAll, the waiting ones too). */
    @Override
    public synchronized void pauseTasks(boolean includeAll, boolean forceStop) {
        for (DownloaderTask t : tasks) {
            if (t.isRunning()) {
                t.stopRequested = true;
            } else if (includeAll && t.status == DownloaderTaskStatus.PENDING && queue.remove(t)) {
                t.status = DownloaderTaskStatus.PAUSED;
                notify(t, PAUSED);
            }
        }
    }

    /** Queues the paused tasks again (and, with resumeFailed, the failed ones). */
    @Override
    public synchronized void resumeTasks(boolean onlyResumePaused, boolean resumeFailed) {
        for (DownloaderTask t : tasks) {
            if (t.status == DownloaderTaskStatus.PAUSED || (resumeFailed && t.status == DownloaderTaskStatus.FAILED)) enqueue(t);
        }
    }

    @Override
    public synchronized void deleteTask(DownloaderTask task, boolean deleteFile) {
        if (task == null) return;
        tasks.remove(task);
        queue.remove(task);
        if (task.isRunning()) {
            task.cancelled = true;
            task.stopRequested = true;
        } else {
            new File(task.savePath + tempSuffix).delete();
        }
        if (deleteFile) new File(task.savePath).delete();
    }

    @Override
    public synchronized void deleteTaskByKey(String key, boolean deleteFile) {
        for (DownloaderTask t : new ArrayList<>(tasks)) if (t.id.equals(key)) deleteTask(t, deleteFile);
    }

    @Override public void setTempFileSubfix(String subfix) { if (subfix != null) tempSuffix = subfix.startsWith(".") ? subfix : "." + subfix; }
    @Override public void setProgressInterval(int millis) { progressInterval = Math.max(0, millis); }
    @Override public void setNotNetworkWaitMillis(int millis) { }
    @Override public void setQua1(String qua1) { this.qua1 = qua1; }
    @Override public void setQua2(String qua2) { this.qua2 = qua2; }
    @Override public void setPhoneGuid(String guid) { this.phoneGuid = guid; }

    private static class DownloadError extends IOException {
        final int code;

        DownloadError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
