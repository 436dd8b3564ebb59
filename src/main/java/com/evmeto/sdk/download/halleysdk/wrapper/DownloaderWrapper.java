/*
 * Extends the Halley Downloader interface with saved per-game task records, which can be loaded,
 * looked up by game id, listed, saved from a live task, or deleted.
 */
package com.evmeto.sdk.download.halleysdk.wrapper;

import com.evmeto.sdk.download.halleysdk.db.DownloaderTaskRecord;
import com.tencent.halley.downloader.Downloader;
import com.tencent.halley.downloader.DownloaderTask;

import java.util.List;

public interface DownloaderWrapper extends Downloader {

    void loadTaskRecords();

    DownloaderTask getTaskByGameId(String gameId);

    DownloaderTaskRecord getTaskRecord(String gameId);

    List<DownloaderTaskRecord> getAllTasksRecord();

    void deleteTaskRecord(String gameId);

    void saveTaskRecord(String gameId);
}
