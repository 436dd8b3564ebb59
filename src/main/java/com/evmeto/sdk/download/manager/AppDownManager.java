/*
 * Downloads apps by URL through a CusDownloadManager queue and starts them only on Wi-Fi. Each URL
 * is kept once in downloadingTaskList from addAppDown until removeAppDown, and continueOnWIFI and
 * pauseAppDown act on every URL in that list. Each URL is passed to the manager as both its tag
 * and its address. A download counts as finished only when its state is 4 and its file still
 * exists.
 */
package com.evmeto.sdk.download.manager;

import com.evmeto.lib.okserver.download.DownloadInfo;
import com.evmeto.lib.okserver.download.HttpUtils;
import com.evmeto.lib.okserver.download.QueueFactory;
import com.evmeto.lib.okserver.download.cusdownload.CusDownloadManager;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.DYNetUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 管理应用下载
 *
 */
public class AppDownManager {

    private static AppDownManager instance;
    private CusDownloadManager manager = null;
    /**
     * URLs added while a network was available and not yet removed, whether or not they started.
     */
    private List<String> downloadingTaskList;

    private AppDownManager() {
        manager = QueueFactory.getInstance().createQueue(1);
        downloadingTaskList = new ArrayList<>();
    }

    public static AppDownManager getInstance() {
        if (instance == null) {
            instance = new AppDownManager();
        }
        return instance;
    }

    public void addAppDown(String url) {
        // A URL is remembered only when DYNetUtils.isNetworkAvailable() is true. It starts right away only if
        // DYNetUtils.getNetworkType() returns "WIFI"; otherwise it waits in the list for continueOnWIFI.
        if (DYNetUtils.isNetworkAvailable()) {
            addDownloadingTask(url);
            String netType = DYNetUtils.getNetworkType();
            if (netType.equals("WIFI")) {
                doDownload(url);
            }
        }
    }

    /**
     * Checks only that a network is available, not Wi-Fi, and retries every listed URL; doDownload
     * skips any that have finished.
     */
    public void continueOnWIFI() {  //继续下载列表中的应用
        if (DYNetUtils.isNetworkAvailable()) {
            for (String url : downloadingTaskList) {
                doDownload(url);
            }
        }
    }

    /**
     * New URL: add a task named after the URL's file name, with no listener. Known but unfinished
     * URL: re-add it with its saved name and listener if its file exists, otherwise restart it.
     * Finished URL: do nothing.
     */
    private void doDownload(String url) {
        DownloadInfo downloadInfo = manager.getDownloadInfo(url);
        if (null == downloadInfo) {//如果没有则新增下载
            // The target folder is set on the shared manager, so it applies to tasks added after
            // this call.
            manager.setTargetFolder(DYFileUtils.getAppDownloadDir().getAbsolutePath());
            String name = HttpUtils.getUrlFileName(url);
            manager.addTask(name, url, url, null);
        } else {//已有下载记录，未下载完成时继续下载
            boolean isFinish = isFinishDown(url);
            if (!isFinish) {
                File file = new File(downloadInfo.getTargetPath());
                if (file != null && file.exists()) {
                    manager.addTask(downloadInfo.getFileName(), url, url, downloadInfo.getListener());
                } else {//如果文件已不存在，则重新下载
                    manager.restartTask(url);
                }
            }
        }
    }

    public void pauseAppDown() {
        for (String url : downloadingTaskList) {
            manager.pauseTask(url);
        }
    }

    /**
     * Removing the URL from the list stops continueOnWIFI and pauseAppDown from acting on it.
     */
    public void removeAppDown(String url, boolean isRemoveFile) {
        removeDownloadingTask(url);
        manager.removeTask(url, isRemoveFile);
    }

    /**
     * A completed download whose file was later deleted returns false, so doDownload restarts it.
     */
    public boolean isFinishDown(String url) {
        DownloadInfo downloadInfo = manager.getDownloadInfo(url);
        if (null != downloadInfo) {
            File file = new File(downloadInfo.getTargetPath());
            if (downloadInfo.getState() == 4 && file != null && file.exists()) return true;
        }

        return false;
    }

    /**
     * Returns the target path even before the download finishes; returns null for a URL the
     * manager does not know.
     */
    public String getAppDownFile(String url) {
        DownloadInfo downloadInfo = manager.getDownloadInfo(url);
        if (null != downloadInfo) return downloadInfo.getTargetPath();
        return null;
    }

    private void addDownloadingTask(String url) {
        // The contains check keeps each URL in the list only once.
        if (null != downloadingTaskList && !downloadingTaskList.contains(url)) {
            downloadingTaskList.add(url);
        }
    }

    private void removeDownloadingTask(String url) {
        if (null != downloadingTaskList) {
            downloadingTaskList.remove(url);
        }
    }
}
