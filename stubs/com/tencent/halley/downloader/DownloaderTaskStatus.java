// Stand-in for Tencent Halley: the states of a download task (callers store the ordinal).
package com.tencent.halley.downloader;

public enum DownloaderTaskStatus {
    PENDING, STARTED, DOWNLOADING, COMPLETE, FAILED, PAUSED
}
