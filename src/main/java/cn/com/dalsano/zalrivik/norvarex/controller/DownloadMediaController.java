/*
 * Listens to a batch download of media files and tidies up after it. When a batch completes, any
 * success triggers trimCache, which deletes files in the cache directory older than expireMillis
 * and then the single oldest file if 100 or more remain. Failed tasks are handed back to the
 * platform's DownloadTaskRunner, with this object as listener, while the retry budget lasts, and
 * their partial files are deleted. Progress and failures are only logged.
 */
package cn.com.dalsano.zalrivik.norvarex.controller;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.com.norvarex.common.download.DownloadTask;
import cn.com.norvarex.common.download.DownloadTaskRunner;
import cn.com.norvarex.common.download.MultDownloadListener;
import cn.com.norvarex.common.utils.NorvarexFileUtil;
import cn.com.norvarex.common.utils.NorvarexLog;
import cn.com.norvarex.keep.LiveOsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DownloadMediaController extends MultDownloadListener<DownloadTask, Boolean> {
    /**
     * Evaluates to 864,000,000 ms; the int product stays below Integer.MAX_VALUE, so it widens to
     * long without overflow.
     */
    public static final long CACHE_EXPIRE_MS = 10 * 24 * 60 * 60 * 1000;//10 天的过期时间
    /**
     * Cache size at which trimCache removes one oldest file per call.
     */
    private static final int MAX_CACHE_FILES = 100;
    private Context context;
    /**
     * Age limit used by trimCache; it is the constructor argument, not necessarily
     * CACHE_EXPIRE_MS.
     */
    private long expireMillis;
    /**
     * Shared by every batch this instance receives and never reset, so at most three retry rounds
     * happen over its lifetime, not three per task.
     */
    private int retryCount = 3;//最大3次重试
    private DownloadTaskRunner downloadTaskRunner;

    public DownloadMediaController(Context context, long expireMillis) {
        this.context = context;
        this.expireMillis = expireMillis;
    }

    @Override
    public void onTaskFailed(DownloadTask downloadTask, @Nullable Throwable throwable) {
        NorvarexLog.e("--------------media download Failed = "+downloadTask.getUrl());
    }

    @Override
    public void onTaskProgress(DownloadTask downloadTask, int progress) {
        NorvarexLog.e("--------------media download progress = "+progress);
    }

    @Override
    public void onTaskSuccess(DownloadTask downloadTask) {

    }

    @Override
    public boolean isCancelled() {
        return false;
    }


    @Override
    public void onTasksComplete(List<DownloadTask> successes, List<DownloadTask> faileds) {
        if (successes != null && successes.size() > 0) {
            //进行root的清理
            trimCache();
        }
        //进行失败的重试，最多重试3次
        if (faileds != null && faileds.size() > 0 && LiveOsManager.sLivePlatform != null && retryCount > 0) {
            NorvarexLog.e("--------------media download mRetryCount = "+retryCount);
            if (downloadTaskRunner == null) {
                downloadTaskRunner = LiveOsManager.sLivePlatform.getDownloadTaskRunner();
            }
            downloadTaskRunner.startTasks(faileds, this);
            retryCount--;
        }
        //对下载失败的进行删除操作
        if (faileds != null && faileds.size() > 0){
            deleteTasks(faileds);
            faileds.clear();
        }
    }

    private void deleteTasks(List<DownloadTask> tasks) {
        for (DownloadTask task : tasks) {
            String filePath = task.getDownloadPath();
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    private void trimCache() {
        String destDir = NorvarexFileUtil.getCachePath(context);
        if (!TextUtils.isEmpty(destDir)) {
            File root = new File(destDir);
            // A missing directory is created, and nothing is trimmed on that call.
            if (!root.exists()) {
                root.mkdirs();
            } else if (root.isDirectory()) {
                File[] files = root.listFiles();
                if (files != null) {
                    //保留未过期的文件，删除过期文件
                    List<File> fileList = new ArrayList<>();
                    for (File file : files) {
                        long now = System.currentTimeMillis();
                        // The age test is inclusive: a file exactly expireMillis old is kept.
                        if (now - file.lastModified() <= expireMillis) {
                            fileList.add(file);
                        } else {
                            file.delete();
                        }
                    }
                    // Only one file is removed per call even when many exceed the cap: with 120
                    // fresh files, sorting by lastModified and deleting index 0 leaves 119.
                    if (fileList.size() >= MAX_CACHE_FILES) {
                        //按修改时间从小到大进行排序
                        Collections.sort(fileList, new Comparator() {

                            @Override
                            public int compare(Object lhs, Object rhs) {
                                return compareLastModified((File) lhs, (File) rhs);
                            }

                            // Returns -1, 0 or 1 from the two timestamps, so the ascending sort
                            // puts the oldest file first.
                            public int compareLastModified(File file1, File file2) {
                                return file1.lastModified() < file2.lastModified() ? -1 : (file1
                                        .lastModified() == file2.lastModified() ? 0 : 1);
                            }
                        });
                        File oldesFile = fileList.get(0);//获取最老的文件
                        if (oldesFile != null) {
                            oldesFile.delete();
                        }
                    }
                }
            }
        }
    }
}
