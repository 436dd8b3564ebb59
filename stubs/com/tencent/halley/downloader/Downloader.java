// Stand-in for Tencent Halley: the downloader interface (DownloaderImpl does the work).
package com.tencent.halley.downloader;

import com.tencent.halley.common.HalleyException;

import java.util.List;

public interface Downloader {
    String getVersion();
    DownloaderTask createNewTask(String key, String url, String savePath, DownloaderTaskListener listener) throws HalleyException;
    DownloaderTask createNewTask(String key, String url, String savePath, DownloaderTaskListener listener, long totalLen, String md5) throws HalleyException;
    void addNewTask(DownloaderTask task) throws HalleyException;
    void setTaskNumForCategory(DownloaderTaskCategory category, int num);
    List<DownloaderTask> getAllTasks();
    List<DownloaderTask> getRunningTasks();
    List<DownloaderTask> getWaitingTasks();
    List<DownloaderTask> getCancelledTasks();
    List<DownloaderTask> getFailedTasks();
    List<DownloaderTask> getCompletedTasks();
    List<DownloaderTask> getIncompleteTasks();
    void pauseTasks(boolean includeAll, boolean forceStop);
    void resumeTasks(boolean onlyResumePaused, boolean resumeFailed);
    void deleteTask(DownloaderTask task, boolean deleteFile);
    void deleteTaskByKey(String key, boolean deleteFile);
    void setTempFileSubfix(String subfix);
    void setProgressInterval(int millis);
    void setNotNetworkWaitMillis(int millis);
    void setQua1(String qua1);
    void setQua2(String qua2);
    void setPhoneGuid(String guid);
}
