package cn.com.norvarex.common.download;

import android.support.annotation.Nullable;

import java.util.List;

/**
 * Listener of a batch of downloads: per task, then once for the whole batch with the tasks that
 * succeeded and those that failed.
 */
public abstract class MultDownloadListener<T, R> {

    public void onTaskProgress(T task, int progress) {
    }

    public void onTaskSuccess(T task) {
    }

    public void onTaskFailed(T task, @Nullable Throwable throwable) {
    }

    /** Called for a task that succeeded, with the result of the download. */
    public void onDownloadSuccess(T task, R result) {
    }

    /** A cancelled listener gets no more tasks started for it. */
    public boolean isCancelled() {
        return false;
    }

    public abstract void onTasksComplete(List<T> successes, List<T> faileds);
}
