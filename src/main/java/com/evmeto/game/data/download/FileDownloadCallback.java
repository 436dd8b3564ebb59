package com.evmeto.game.data.download;

/**
 * Progress of FileDownloadService.downloadFile, called on the download thread.
 */
public abstract class FileDownloadCallback {

    public abstract void onStart();

    public abstract void onProgress(long readLen, long contentLen, String filename);

    /**
     * @param code {@link FileDownloadService#FINISH_DOWNLOADED} once the file is saved,
     *             {@link FileDownloadService#FINISH_UNZIPPED} once it is unpacked
     */
    public abstract void onFinish(int code);

    public abstract void onFail(int code);

    public abstract void onCancel();
}
