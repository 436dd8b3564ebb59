/*
 * Acts as a singleton Downloader that forwards every Downloader call to a Halley downloader, and
 * keeps per-game task records in an in-memory list mirrored to a DownloadTaskDb. Each task made
 * through createNewTask gets this object as an extra listener, so its subloop callbacks copy the
 * task's state into the cache and database. The game id is the task id given to createNewTask and
 * is the key for both live tasks and records. The cache fills from the database when it is empty,
 * and it is reloaded in full after a delete.
 */
package com.evmeto.sdk.download.halleysdk.wrapper;

import com.evmeto.sdk.download.DYGameDownloadSDK;
import com.evmeto.sdk.download.bean.GameDownloadBean;
import com.evmeto.sdk.download.halleysdk.db.DownloadTaskDb;
import com.evmeto.sdk.download.halleysdk.db.DownloaderTaskRecord;
import com.tencent.halley.HalleyAgent;
import com.tencent.halley.common.HalleyException;
import com.tencent.halley.downloader.Downloader;
import com.tencent.halley.downloader.DownloaderTask;
import com.tencent.halley.downloader.DownloaderTaskCategory;
import com.tencent.halley.downloader.DownloaderTaskListener;
import com.tencent.halley.downloader.DownloaderTaskStatus;

import java.util.ArrayList;
import java.util.List;

public class DownloaderWrapperImpl implements DownloaderWrapper, DownloaderTaskListener {

    private DownloadTaskDb downloadTaskDb;
    private Downloader downloader;
    private static DownloaderWrapper instance;
    /**
     * Shared record cache; loadTaskRecords swaps in a whole new list, and the private
     * saveTaskRecord appends to it.
     */
    private List<DownloaderTaskRecord> cacheRecords;

    /**
     * Synchronized, so concurrent first calls still build only one instance; the first call reads
     * the context and Halley init params from DYGameDownloadSDK.getInstance().
     */
    public static synchronized DownloaderWrapper getDownloadWrapper() {
        if (instance == null) {
            instance = new DownloaderWrapperImpl();
        }
        return instance;
    }

    private DownloaderWrapperImpl() {
        cacheRecords = new ArrayList<>();
        downloadTaskDb = new DownloadTaskDb(DYGameDownloadSDK.getInstance().getContext());
        downloader = HalleyAgent.getDownloader(DYGameDownloadSDK.getInstance().getHalleyInitParam());
    }

    @Override
    public synchronized void loadTaskRecords() {
        // Replaces the list reference rather than merging, so record objects cached before this
        // call are no longer in the cache.
        cacheRecords = downloadTaskDb.getAllRecords();
    }

    @Override
    public DownloaderTask getTaskByGameId(String gameId) {
        // Linear scan of every Halley task, matching task id to gameId; returns null when none
        // matches, including a null gameId.
        List<DownloaderTask> downloaderTasks = downloader.getAllTasks();
        for (DownloaderTask downloaderTask : downloaderTasks) {
            if (downloaderTask.getId().equals(gameId))
                return downloaderTask;
        }
        return null;
    }

    /**
     * Finds or creates the cached record for the task, overwrites it with the task's current
     * state, stamps lastdate, then writes it through to the database; getTaskRecord is reentrant
     * here because both hold this object's lock.
     */
    private synchronized void saveTaskRecord(DownloaderTask task) {
        DownloaderTaskRecord taskRecord = getTaskRecord(task.getId());
        if (taskRecord == null) {
            taskRecord = new DownloaderTaskRecord();
            // The new record is added to the cache before its fields are set; the lock keeps other
            // synchronized readers from seeing it half-filled.
            cacheRecords.add(taskRecord);
        }
        taskRecord.gameId = task.getId();
        taskRecord.url = task.getUrl();
        taskRecord.totalLen = task.getTotalLength();
        taskRecord.rcvLen = task.getReceivedLength();
        taskRecord.percent = task.getPercentage();
        taskRecord.filepath = task.getSavePath();
        // Stores the enum ordinal, so reordering DownloaderTaskStatus would change what
        // already-saved status numbers mean.
        taskRecord.status = task.getStatus().ordinal();
        // The tag must be null or a GameDownloadBean, or the cast throws; with no tag, the
        // bean-derived fields keep their earlier values.
        GameDownloadBean bean = (GameDownloadBean) task.getTag();
        if (bean != null) {
            taskRecord.imageurl = bean.getImageUrl();
            taskRecord.apkpackage = bean.getApk_package();
            taskRecord.title = bean.getTitle();
            taskRecord.dottype = bean.getDottype();
        }
        taskRecord.lastdate = System.currentTimeMillis();
        downloadTaskDb.addOrUpdateRecord(taskRecord);
    }

    @Override
    public void saveTaskRecord(String gameId) {
        // Does nothing when no live Halley task has this id.
        DownloaderTask task = getTaskByGameId(gameId);
        if (task != null) {
            saveTaskRecord(task);
        }
    }

    @Override
    public synchronized DownloaderTaskRecord getTaskRecord(String gameId) {
        // An empty cache triggers a database reload, so with an empty database every lookup goes
        // to the database.
        if (cacheRecords.size() == 0)
            loadTaskRecords();
        for (DownloaderTaskRecord record : cacheRecords) {
            if (record.gameId.equals(gameId))
                return record;
        }
        return null;
    }

    @Override
    public synchronized List<DownloaderTaskRecord> getAllTasksRecord() {
        // Same lazy reload as getTaskRecord.
        if (cacheRecords.size() == 0)
            loadTaskRecords();
        // Returns a copy of the cache list; the records in it are the same cached objects.
        return new ArrayList<>(cacheRecords);
    }

    @Override
    public void deleteTaskRecord(String gameId) {
        // Removes the row and then reloads the cache, because the cached record object is never
        // removed directly.
        downloadTaskDb.deleteRecord(gameId);
        loadTaskRecords();
    }

    /**
     * The mainloop callbacks do nothing; all persistence happens in the subloop callbacks below.
     */
    @Override
    public void onTaskPendingMainloop(DownloaderTask downloaderTask) {

    }

    @Override
    public void onTaskStartedMainloop(DownloaderTask downloaderTask) {

    }

    @Override
    public void onTaskDetectedMainloop(DownloaderTask downloaderTask) {

    }

    @Override
    public void onTaskReceivedMainloop(DownloaderTask downloaderTask) {

    }

    @Override
    public void onTaskPausedMainloop(DownloaderTask downloaderTask) {

    }

    @Override
    public void onTaskFailedMainloop(DownloaderTask downloaderTask) {

    }

    @Override
    public void onTaskCompletedMainloop(DownloaderTask downloaderTask) {

    }

    @Override
    public void onTaskStartedSubloop(DownloaderTask downloaderTask) {
        saveTaskRecord(downloaderTask);
    }

    @Override
    public void onTaskDetectedSubloop(DownloaderTask downloaderTask) {
        saveTaskRecord(downloaderTask);
    }

    @Override
    public void onTaskReceivedSubloop(DownloaderTask downloaderTask) {
        // Saves only when a record already exists and progress rose by at least one since the last
        // save; for example, stored 41 and current 42 saves, while current 41 skips, which limits
        // database writes.
        DownloaderTaskRecord record = getTaskRecord(downloaderTask.getId());
        if (record != null && downloaderTask.getPercentage() - record.percent >= 1) {
            saveTaskRecord(downloaderTask);
        }
    }

    @Override
    public void onTaskPausedSubloop(DownloaderTask downloaderTask) {
        saveTaskRecord(downloaderTask);
    }

    @Override
    public void onTaskFailedSubloop(DownloaderTask downloaderTask) {
        // Only a task whose status is FAILED is saved from this callback.
        if (downloaderTask.getStatus() == DownloaderTaskStatus.FAILED) {
            saveTaskRecord(downloaderTask);
        }
    }

    @Override
    public void onTaskCompletedSubloop(DownloaderTask downloaderTask) {
        saveTaskRecord(downloaderTask);
    }

    /**
     * These Downloader methods forward straight to the Halley downloader and do not touch the
     * record cache or the database.
     */
    @Override
    public String getVersion() {
        return downloader.getVersion();
    }

    @Override
    public DownloaderTask createNewTask(String gameId, String url, String filePath, DownloaderTaskListener downloaderTaskListener) throws HalleyException {
        DownloaderTask task = downloader.createNewTask(gameId, url, filePath, downloaderTaskListener);
        // Adds this wrapper as a second listener next to the caller's, so the task's progress is
        // recorded; tasks created on the Halley downloader directly are not.
        task.addListener(this);
        return task;
    }

    @Override
    public DownloaderTask createNewTask(String gameId, String url, String filePath, DownloaderTaskListener downloaderTaskListener, long totalLen, String md5) throws HalleyException {
        DownloaderTask task = downloader.createNewTask(gameId, url, filePath, downloaderTaskListener, totalLen, md5);
        task.addListener(this);
        return task;
    }

    @Override
    public void addNewTask(DownloaderTask downloaderTask) throws HalleyException {
        // Passes through unchanged; only tasks from this wrapper's createNewTask carry the
        // recording listener.
        downloader.addNewTask(downloaderTask);
    }

    @Override
    public void setTaskNumForCategory(DownloaderTaskCategory downloaderTaskCategory, int i) {
        downloader.setTaskNumForCategory(downloaderTaskCategory, i);
    }

    @Override
    public List<DownloaderTask> getAllTasks() {
        return downloader.getAllTasks();
    }

    @Override
    public List<DownloaderTask> getRunningTasks() {
        return downloader.getRunningTasks();
    }

    @Override
    public List<DownloaderTask> getWaitingTasks() {
        return downloader.getWaitingTasks();
    }

    @Override
    public List<DownloaderTask> getCancelledTasks() {
        return downloader.getCancelledTasks();
    }

    @Override
    public List<DownloaderTask> getFailedTasks() {
        return downloader.getFailedTasks();
    }

    @Override
    public List<DownloaderTask> getCompletedTasks() {
        return downloader.getCompletedTasks();
    }

    @Override
    public List<DownloaderTask> getIncompleteTasks() {
        return downloader.getIncompleteTasks();
    }

    @Override
    public void pauseTasks(boolean includeAll, boolean forceStop) {
        downloader.pauseTasks(includeAll, forceStop);
    }

    @Override
    public void resumeTasks(boolean onlyResumePaused, boolean resumeFailed) {
        downloader.resumeTasks(onlyResumePaused, resumeFailed);
    }

    @Override
    public void deleteTask(DownloaderTask downloaderTask, boolean deleteFile) {
        // Deletes only the Halley task; its saved record stays until deleteTaskRecord is called.
        downloader.deleteTask(downloaderTask, deleteFile);
    }

    @Override
    public void deleteTaskByKey(String gameId, boolean deleteFile) {
        downloader.deleteTaskByKey(gameId, deleteFile);
    }

    @Override
    public void setTempFileSubfix(String s) {
        downloader.setTempFileSubfix(s);
    }

    @Override
    public void setProgressInterval(int i) {
        downloader.setProgressInterval(i);
    }

    @Override
    public void setNotNetworkWaitMillis(int i) {
        downloader.setNotNetworkWaitMillis(i);
    }

    @Override
    public void setQua1(String s) {
        downloader.setQua1(s);
    }

    @Override
    public void setQua2(String s) {
        downloader.setQua2(s);
    }

    @Override
    public void setPhoneGuid(String s) {
        downloader.setPhoneGuid(s);
    }
}
