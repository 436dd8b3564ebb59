package com.evmeto.lib.okserver.listener;

import com.evmeto.lib.okserver.download.DownloadInfo;

/**
 * Callbacks of one download task, delivered on the main thread.
 */
public interface DownloadListener {

    void onStart(DownloadInfo downloadInfo);

    void onProgress(DownloadInfo downloadInfo);

    void onFinish(DownloadInfo downloadInfo);

    void onError(DownloadInfo downloadInfo, String errorMsg, Exception e);
}
