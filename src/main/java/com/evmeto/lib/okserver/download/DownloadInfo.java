/*
 * Mutable record of one download task. It holds the task's identity and target, a state from the
 * constants below, byte counts for progress, the listener to notify, and the Future of its running
 * work. Fields are public and written directly. state and the lengths are volatile, so a reader on
 * another thread sees current values.
 */
package com.evmeto.lib.okserver.download;

import com.evmeto.lib.okserver.listener.DownloadListener;

import java.util.concurrent.Future;

/**
 * State of one download task, kept by its queue under the task key.
 */
public class DownloadInfo {

    /**
     * Values for state. A new record starts at NONE.
     */
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSE = 3;
    public static final int FINISH = 4;
    public static final int ERROR = 5;

    public String taskKey;
    public String url;
    public String fileName;
    public String targetPath;
    /**
     * Volatile so that other threads can read the state and progress without taking a lock.
     */
    public volatile int state = NONE;
    public volatile long totalLength;
    public volatile long downloadLength;
    public DownloadListener listener;
    public Future<?> future;

    public String getTaskKey() {
        return taskKey;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public int getState() {
        return state;
    }

    /** Fraction done, 0..1; 0 while the total length is unknown. */
    public float getProgress() {
        // The division is float. For example, 512 of 2048 gives 0.25. A total of 0 or less returns
        // 0 instead of dividing.
        return totalLength > 0 ? (float) downloadLength / totalLength : 0f;
    }

    public DownloadListener getListener() {
        return listener;
    }
}
