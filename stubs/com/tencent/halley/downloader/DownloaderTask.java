// Stand-in for Tencent Halley: one download (url -> savePath) with its state, progress, speed and listeners.
package com.tencent.halley.downloader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloaderTask {
    final String id;
    final String url;
    final String savePath;
    final String md5;
    final DownloaderTaskCategory category = DownloaderTaskCategory.Cate_DefaultMass;
    final List<DownloaderTaskListener> listeners = new CopyOnWriteArrayList<>();
    volatile DownloaderTaskStatus status = DownloaderTaskStatus.PENDING;
    volatile long totalLength;
    volatile long receivedLength;
    volatile long averageSpeed;
    volatile long realTimeSpeed;
    volatile int failCode;
    volatile String failInfo;
    volatile boolean stopRequested;
    volatile boolean cancelled;
    private Object tag;
    private int type;

    DownloaderTask(String id, String url, String savePath, DownloaderTaskListener listener, long totalLen, String md5) {
        this.id = id;
        this.url = url;
        this.savePath = savePath;
        this.totalLength = totalLen;
        this.md5 = md5;
        if (listener != null) listeners.add(listener);
    }

    public void addListener(DownloaderTaskListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(DownloaderTaskListener listener) {
        listeners.remove(listener);
    }

    public DownloaderTaskStatus getStatus() { return status; }
    public String getId() { return id; }
    public String getUrl() { return url; }
    public String getSavePath() { return savePath; }
    public long getTotalLength() { return totalLength; }
    public long getReceivedLength() { return receivedLength; }
    /** Bytes per second since the task started. */
    public long getAverageSpeed() { return averageSpeed; }
    /** Bytes per second over the last progress interval. */
    public long getRealTimeSpeed() { return realTimeSpeed; }
    public int getFailCode() { return failCode; }
    public String getFailInfo() { return failInfo; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }

    public int getPercentage() {
        long total = totalLength;
        return total <= 0 ? 0 : (int) Math.min(100, receivedLength * 100 / total);
    }

    public boolean isCompleted() { return status == DownloaderTaskStatus.COMPLETE; }
    public boolean isRunning() { return status == DownloaderTaskStatus.STARTED || status == DownloaderTaskStatus.DOWNLOADING; }
}
