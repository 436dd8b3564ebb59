// Stand-in for Tencent Halley: task events; *Mainloop on the main thread, *Subloop on the download thread.
package com.tencent.halley.downloader;

public interface DownloaderTaskListener {
    void onTaskPendingMainloop(DownloaderTask task);
    void onTaskStartedMainloop(DownloaderTask task);
    void onTaskDetectedMainloop(DownloaderTask task);
    void onTaskReceivedMainloop(DownloaderTask task);
    void onTaskPausedMainloop(DownloaderTask task);
    void onTaskFailedMainloop(DownloaderTask task);
    void onTaskCompletedMainloop(DownloaderTask task);
    void onTaskStartedSubloop(DownloaderTask task);
    void onTaskDetectedSubloop(DownloaderTask task);
    void onTaskReceivedSubloop(DownloaderTask task);
    void onTaskPausedSubloop(DownloaderTask task);
    void onTaskFailedSubloop(DownloaderTask task);
    void onTaskCompletedSubloop(DownloaderTask task);
}
