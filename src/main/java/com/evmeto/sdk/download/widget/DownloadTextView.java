/*
 * A text label that follows one download task, selected by setTaskKey, and shows either its
 * current speed or a short status word. Start and progress callbacks query HalleyDownloadManager
 * for the live task and format its real-time speed in KB/s or MB/s. Pause, wait, completion and
 * error callbacks put fixed words in the label, and the rest of the callbacks leave the text
 * unchanged.
 */
package com.evmeto.sdk.download.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evmeto.sdk.download.manager.HalleyDownloadManager;
import com.evmeto.sdk.download.task.HalleyDownloadTask;
import com.tencent.halley.downloader.DownloaderTask;
import com.tencent.halley.downloader.DownloaderTaskStatus;

import java.math.BigDecimal;

public class DownloadTextView extends TextView implements HalleyDownloadTask.HalleyDownloadListener {
    public static final String SPEED_MB = " MB/s";
    public static final String SPEED_KB = " KB/s";
    private String taskKey;

    /**
     * Divides by 1024 and switches to megabytes once the quotient passes 999, rounding half-up to
     * two decimals. For example, 2048 gives "2.0 KB/s", and 1536000 gives 1500 > 999, then 1536000
     * / 1048576 = 1.4648..., which gives "1.46 MB/s". Dividing BigDecimal by a power of two always
     * terminates, so divide without a scale cannot throw here.
     */
    private String getNetSpeed(long speed) {
        BigDecimal value = new BigDecimal(speed);
        float size = value.divide(new BigDecimal(1024)).floatValue();
        if (size > 999) {
            value = value.divide(new BigDecimal(1024 * 1024));
            size = value.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            return size + SPEED_MB;
        } else {
            value = value.divide(new BigDecimal(1024));
            size = value.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            return size + SPEED_KB;
        }
    }

    public DownloadTextView(Context context) {
        super(context);
    }

    public DownloadTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    /**
     * Accepts only a non-empty key equal to the one set here; other tasks' events are ignored.
     */
    private boolean checkTaskKey(String taskKey) {
        if (TextUtils.isEmpty(taskKey) || !taskKey.equals(this.taskKey)) {
            return false;
        }
        return true;
    }

    @Override
    public void onStartDownload(String taskKey) {
        if (checkTaskKey(taskKey)) {
            DownloaderTask task = HalleyDownloadManager.getInstance().getDownloaderTask(taskKey);
            if (task != null) {
                setText(getNetSpeed(task.getRealTimeSpeed()));
            }
        }
    }

    @Override
    public void onConnecting(String taskKey) {
    }

    @Override
    public void onDownloading(String taskKey, int percent) {
        if (checkTaskKey(taskKey)) {
            DownloaderTask task = HalleyDownloadManager.getInstance().getDownloaderTask(taskKey);
            // The speed is shown only while the task reports DOWNLOADING, so a late progress event
            // cannot overwrite a pause or wait label.
            if (task != null && task.getStatus() == DownloaderTaskStatus.DOWNLOADING) {
                setText(getNetSpeed(task.getRealTimeSpeed()));
            }
        }
    }

    @Override
    public void onPause(String taskKey) {
        if (checkTaskKey(taskKey)) {
            setText("已暂停");
        }
    }

    @Override
    public void onWait(String taskKey) {
        if (checkTaskKey(taskKey)) {
            setText("排队中");
        }
    }

    @Override
    public void onFinishedDownload(String taskKey) {
        if (checkTaskKey(taskKey)) {
            setText("已完成");
        }
    }

    @Override
    public void onFinishedDownUninstalled(String taskKey) {
    }

    @Override
    public void onDownloadError(String taskKey) {
        // Errors show the same label as a pause.
        if (checkTaskKey(taskKey)) {
            setText("已暂停");
        }
    }

    @Override
    public void onFinishedInstalled(String taskKey) {
    }

    @Override
    public void onFinishedUninstalled(String taskKey) {
    }

    @Override
    public void onRemove(String taskKey) {
    }
}
