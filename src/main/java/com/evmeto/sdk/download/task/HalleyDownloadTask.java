/*
 * Represents one download run by the Halley downloader and acts as its task listener. Halley's
 * main-loop callbacks are turned into the on* state methods. These set the status to one of the
 * constants below, notify each registered HalleyDownloadListener with the task key, and pass
 * notification and toast work to an optional HalleyDownloadDeliver. Begin, pause, failure and
 * completion also send analytics dots through HalleyDownloadManager, using the DotType looked up
 * from dottype, or empty strings when none is found. The subloop and detected callbacks do
 * nothing.
 */
package com.evmeto.sdk.download.task;

import android.text.TextUtils;

import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.sdk.download.DYGameDownloadSDK;
import com.evmeto.sdk.download.manager.DotType;
import com.evmeto.sdk.download.manager.HalleyDownloadManager;
import com.orhanobut.logger.MasterLog;
import com.tencent.halley.downloader.DownloaderTask;
import com.tencent.halley.downloader.DownloaderTaskListener;
import com.tencent.halley.downloader.DownloaderTaskStatus;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;

public class HalleyDownloadTask implements DownloaderTaskListener {

    public static final String TYPE_GAME_DOWNMNG = "DOWNMNG";
    public static final String TYPE_GAME_DOWNMNG_1 = "DOWNMNG_1";
    public static final int DOWNLOADING = 2; // 下载中
    public static final int DOWNLOAD_ERROR = 9; // 下载出错
    public static final int START_DOWNLOAD = 0; // 准备下载
    public static final int DOWNLOAD_PAUSE = 3; // 下载暂停
    public static final int DOWNLOAD_FINISH = 4; // 下载完成
    public static final int DOWNLOAD_WAIT = 5;// 等待
    public static final int INSTALLING = 6;// 安装中
    public static final int INSTALLED = 7;// 已经安装
    public static final int COPY = 11;// 复制中
    public static final int COPIED = 12;// 复制完成
    public static final int DOWNLOAD_CONNECTING = 10; // 下载准备中（连接中）
    public static final int DOWNLOAD_RESERVING = 101; // 预约下载,尚未到开启时间（暂停下载）
    public static final int DOWNLOAD_RESERVED = 102; // 预约下载,到达开启时间（可继续下载）
    public static final int NOT_INSTALLED = 1;// 默认状态
    /**
     * Key by which managers and broadcasts find this task; it is passed to every listener and
     * deliver call.
     */
    private String taskkey;
    /**
     * Starts at NOT_INSTALLED, the same neutral state that translateStatus falls back to and that
     * onRemove and onRecovery restore.
     */
    private int status = NOT_INSTALLED;
    private String dottype;//用于区分上报埋点来源
    private String url;
    private String packageName;//sdk接入方系统游戏包名
    private String taskName;//任务的名字
    private String bustype; //用于区分下载来自哪里
    /**
     * Percentage last pushed to listeners; reset to 0 when Halley reports a start.
     */
    private float lastProgress = 0;//上次通知的下载进度
    /**
     * Optional: every use is null-checked, so without a deliver only listeners and dots are
     * served.
     */
    private HalleyDownloadDeliver mDownloadDeliver;
    /**
     * Keyed by the string given to addGameDownloadListener, so adding under an existing key
     * replaces that listener instead of adding a second callback.
     */
    private HashMap<String, HalleyDownloadListener> mDownloadListenerList = new HashMap<>();//多Tab的进入，通过多个添加/回调

    public void setDownloadDeliver(HalleyDownloadDeliver deliver) {
        this.mDownloadDeliver = deliver;
    }

    public String getPackageName() {

        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTaskkey() {
        return taskkey;
    }

    public void setTaskkey(String taskkey) {
        this.taskkey = taskkey;
    }

    public String getDottype() {
        return dottype;
    }

    public void setDottype(String dottype) {
        this.dottype = dottype;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBustype() {
        return bustype;
    }

    public void setBustype(String bustype) {
        this.bustype = bustype;
    }


    /**
     * 根据Halley返回的值，转为系统内的状态，方便调用
     */
    public void translateStatus(int status) {
        // Compares against ordinals of DownloaderTaskStatus, so the argument must be such an
        // ordinal. For example, PENDING's ordinal gives DOWNLOAD_WAIT, and STARTED and DOWNLOADING
        // both give DOWNLOADING.
        if (status == DownloaderTaskStatus.PENDING.ordinal()) {
            setStatus(DOWNLOAD_WAIT);
        } else if (status == DownloaderTaskStatus.STARTED.ordinal()) {
            setStatus(DOWNLOADING);
        } else if (status == DownloaderTaskStatus.DOWNLOADING.ordinal()) {
            setStatus(DOWNLOADING);
        } else if (status == DownloaderTaskStatus.PAUSED.ordinal()) {
            setStatus(DOWNLOAD_PAUSE);
        } else if (status == DownloaderTaskStatus.COMPLETE.ordinal()) {
            setStatus(DOWNLOAD_FINISH);
        } else if (status == DownloaderTaskStatus.FAILED.ordinal()) {
            // A failed Halley task maps to DOWNLOAD_PAUSE, not DOWNLOAD_ERROR; any ordinal not
            // listed falls to NOT_INSTALLED.
            setStatus(DOWNLOAD_PAUSE);
        } else {
            setStatus(NOT_INSTALLED);
        }
    }

    /**
     * 响应游戏安装成功的监听
     */
    public void onGameInstalled() {
        // Install and uninstall events only reach listeners; status and notifications are left as
        // they are.
        for (HalleyDownloadListener listener : mDownloadListenerList.values()) {
            if (listener != null) {
                listener.onFinishedInstalled(getTaskkey());
            }
        }
    }

    /**
     * 响应游戏卸载成功的监听
     */
    public void onGameUninstalled(){
        for (HalleyDownloadListener listener : mDownloadListenerList.values()) {
            if (listener != null) {
                listener.onFinishedUninstalled(getTaskkey());
            }
        }
    }

    @Override
    public void onTaskPendingMainloop(DownloaderTask downloaderTask) {
        onWait();
    }

    @Override
    public void onTaskStartedMainloop(DownloaderTask downloaderTask) {
        onStart();
        // Reset after onStart, so later progress is measured from 0.
        lastProgress = 0;
    }

    @Override
    public void onTaskDetectedMainloop(DownloaderTask downloaderTask) {

    }

    @Override
    public void onTaskReceivedMainloop(DownloaderTask downloaderTask) {
        onProgress(downloaderTask);
    }

    @Override
    public void onTaskPausedMainloop(DownloaderTask downloaderTask) {
        onPause();
        // When getBean returns null, the dot is still sent, with three empty strings in place of
        // the DotType fields.
        DotType bean = DotType.getBean(getDottype());
        if (bean != null) {
            // Dot code "5" is sent for a task of type 0 and "6" for any other type.
            if (downloaderTask.getType() == 0) {
                HalleyDownloadManager.getInstance().sendAppDownloadDot("5", getTaskkey(), getUrl(), bean.getChan2_id(), bean.getGame_type(), bean.getSec_type());
            } else {
                HalleyDownloadManager.getInstance().sendAppDownloadDot("6", getTaskkey(), getUrl(), bean.getChan2_id(), bean.getGame_type(), bean.getSec_type());
            }
        } else {
            if (downloaderTask.getType() == 0) {
                HalleyDownloadManager.getInstance().sendAppDownloadDot("5", getTaskkey(), getUrl(), "", "", "");
            } else {
                HalleyDownloadManager.getInstance().sendAppDownloadDot("6", getTaskkey(), getUrl(), "", "", "");
            }
        }
    }

    @Override
    public void onTaskFailedMainloop(DownloaderTask downloaderTask) {
        onError(downloaderTask.getFailCode(), downloaderTask.getFailInfo());
        DotType bean = DotType.getBean(getDottype());
        if (bean != null) {
            // The fail code is sent as a string, e.g. -12 becomes "-12".
            HalleyDownloadManager.getInstance().sendAppDownloadFailDot("4", getTaskkey(), getUrl(), bean.getChan2_id(), bean.getGame_type(), bean.getSec_type(), downloaderTask.getFailCode() + "", downloaderTask.getFailInfo());
        } else {
            HalleyDownloadManager.getInstance().sendAppDownloadFailDot("4", getTaskkey(), getUrl(), "", "", "", downloaderTask.getFailCode() + "", downloaderTask.getFailInfo());
        }
    }

    @Override
    public void onTaskCompletedMainloop(DownloaderTask downloaderTask) {

        // Status and listeners are updated first, before the rate payload, the deliver's finish
        // handling and the rate dot run.
        onFinish();
        if (DYGameDownloadSDK.getInstance().getSDKCallback() != null) {
            // The payload JSON is built by string concatenation. For example, an average speed of
            // 1536 puts "1.5" in the rate field.
            DYGameDownloadSDK.getInstance().getSDKCallback().addPointDot("show_mgame_dl_rate|com_module", "{\"rate\":\"" + getNetSpeed(downloaderTask.getAverageSpeed()) + "\",\"g_url\":\"" + downloaderTask.getUrl() + "\"}");
        }
        if (mDownloadDeliver != null) {
            mDownloadDeliver.handleDownloadFinish(getTaskkey(), getNotiFileName(), getPackageName(), downloaderTask);
        }
        DotType bean = DotType.getBean(getDottype());
        if (bean != null) {
            HalleyDownloadManager.getInstance().sendAppDownloadRateDot("2", getTaskkey(), getUrl(), bean.getChan2_id(), bean.getGame_type(), bean.getSec_type(), getNetSpeed(downloaderTask.getAverageSpeed()));
        } else {
            HalleyDownloadManager.getInstance().sendAppDownloadRateDot("2", getTaskkey(), getUrl(), "", "", "", getNetSpeed(downloaderTask.getAverageSpeed()));
        }

    }

    @Override
    public void onTaskStartedSubloop(DownloaderTask downloaderTask) {

    }

    @Override
    public void onTaskDetectedSubloop(DownloaderTask downloaderTask) {
    }

    @Override
    public void onTaskReceivedSubloop(DownloaderTask downloaderTask) {

    }

    @Override
    public void onTaskPausedSubloop(DownloaderTask downloaderTask) {

    }

    @Override
    public void onTaskFailedSubloop(DownloaderTask downloaderTask) {
    }

    @Override
    public void onTaskCompletedSubloop(DownloaderTask downloaderTask) {
    }

    /**
     * 以下状态变换，更多时候，是响应Halley的回调
     */
    public void onBegin() {
        // Sends only dot "1"; status and listeners are untouched.
        DotType bean = DotType.getBean(getDottype());
        if (bean != null) {
            HalleyDownloadManager.getInstance().sendAppDownloadDot("1", getTaskkey(), getUrl(), bean.getChan2_id(), bean.getGame_type(), bean.getSec_type());
        } else {
            HalleyDownloadManager.getInstance().sendAppDownloadDot("1", getTaskkey(), getUrl(), "", "", "");
        }
    }

    public void onWait() {
        if (mDownloadDeliver != null) {
            mDownloadDeliver.handleNotificationUpdateWait(getTaskkey(), getNotiFileName());
        }
        // Set after the deliver call but before the listener loop, so listeners already see
        // DOWNLOAD_WAIT.
        setStatus(DOWNLOAD_WAIT);
        for (HalleyDownloadListener listener : mDownloadListenerList.values()) {
            if (listener != null) {
                listener.onWait(getTaskkey());
            }
        }
    }

    public void onStart() {
        // Sets START_DOWNLOAD, not DOWNLOADING; the first progress event moves the status on.
        setStatus(START_DOWNLOAD);
        for (HalleyDownloadListener listener : mDownloadListenerList.values()) {
            if (listener != null) {
                listener.onStartDownload(getTaskkey());
            }
        }
    }

    /**
     * 进度变化通知
     */
    public void onProgress(DownloaderTask downloaderTask) {

        // Progress that arrives while paused is dropped, so a late callback cannot switch a paused
        // task back to DOWNLOADING.
        if (DOWNLOAD_PAUSE == getStatus() || downloaderTask == null) {
            return;
        }

        // Any other status, including DOWNLOAD_WAIT, START_DOWNLOAD or DOWNLOAD_ERROR, becomes
        // DOWNLOADING here.
        setStatus(DOWNLOADING);
        int progress = downloaderTask.getPercentage();
        //进度变化超过1，则通知刷新
        if (progress - lastProgress >= 1 || lastProgress <= 100) {
            for (HalleyDownloadListener listener : mDownloadListenerList.values()) {
                if (listener != null) {
                    listener.onDownloading(getTaskkey(), progress);
                }
            }
            if (mDownloadDeliver != null) {
                mDownloadDeliver.handleNotificationProcess(getTaskkey(), progress, downloaderTask.getRealTimeSpeed(), getNotiFileName());
            }
            MasterLog.debug("HalleyDownloadListener.onProgress", "进度变化超过1%,刷新通知栏");
            lastProgress = progress;
        }
    }

    public void onPause() {
        if (mDownloadDeliver != null) {
            mDownloadDeliver.handleNotificationUpdatePause(getTaskkey(), getNotiFileName());
        }
        // Status is set after the notification update and before listeners run.
        setStatus(DOWNLOAD_PAUSE);
        MasterLog.debug("----", "DOWNLOAD_PAUSE || taskKey :" + getTaskkey());
        for (HalleyDownloadListener listener : mDownloadListenerList.values()) {
            if (listener != null) {
                listener.onPause(getTaskkey());
            }
        }
    }


    public void onFinish() {
        setStatus(DOWNLOAD_FINISH);
        for (HalleyDownloadListener listener : mDownloadListenerList.values()) {
            if (listener != null) {
                listener.onFinishedDownload(getTaskkey());
            }
        }
    }


    public void onFinishUnInstalled() {
        setStatus(DOWNLOAD_FINISH);
        for (HalleyDownloadListener listener : mDownloadListenerList.values()) {
            if (listener != null) {
                listener.onFinishedDownUninstalled(getTaskkey());
            }
        }
    }

    public void onError(int errorCode, String errorInfo) {
        // The failure notification is updated only when the task was neither failed nor paused.
        // Listeners and the toast below still run on every call.
        if (getStatus() != DOWNLOAD_ERROR && getStatus() != DOWNLOAD_PAUSE) {//防止onError多次回调
            if (mDownloadDeliver != null) {
                mDownloadDeliver.handleNotificationUpdateFailed(getTaskkey(), getNotiFileName());
            }
        }
        setStatus(DOWNLOAD_ERROR);
        for (HalleyDownloadListener listener : mDownloadListenerList.values()) {
            if (listener != null) {
                listener.onDownloadError(getTaskkey());
            }
        }

        // Code -12 shows a fixed storage message. Any other code leaves the toast to the deliver,
        // and nothing is shown when there is no deliver.
        if (errorCode == -12) {//没有可用空间
            ToastUtils.show((CharSequence) "存储空间不足,请检测您手机存储！", 0);
        } else {
            if (mDownloadDeliver != null) {//避免多次onError回调，需要各个地方在onerror方法状态判定一下
                mDownloadDeliver.showErrorToast(getTaskkey());
            }
        }
    }

    public void onRemove(String taskKey) {
        // Listeners receive this task's own key from getTaskkey.
        setStatus(NOT_INSTALLED);
        for (HalleyDownloadListener listener : mDownloadListenerList.values()) {
            if (listener != null) {
                listener.onRemove(getTaskkey());
            }
        }
    }


    /**
     * Shows the paused notification, resets the status and drops all listeners. No listener hears
     * from this task again until one is added.
     */
    public void onRecovery() {
        if (mDownloadDeliver != null) {
            mDownloadDeliver.handleNotificationUpdatePause(getTaskkey(), getNotiFileName());
        }
        setStatus(NOT_INSTALLED);
        mDownloadListenerList.clear();
    }

    /**
     * 需要一个process参数，方便被通知的对象，不需要自己去管理更新状态progress等等
     */
    public interface HalleyDownloadListener extends Serializable {

        void onDownloading(String taskKey, int process);

        void onDownloadError(String taskKey);

        void onConnecting(String taskKey);

        void onPause(String taskKey);

        void onFinishedDownload(String taskKey);

        void onFinishedDownUninstalled(String taskKey);

        void onRemove(String taskKey);

        void onFinishedInstalled(String taskKey);

        void onFinishedUninstalled(String taskKey);

        void onStartDownload(String taskKey);

        void onWait(String taskKey);

    }

    /**
     * 用于响应下载完成，通知栏刷新提醒
     */
    public interface HalleyDownloadDeliver {

        void handleNotificationUpdateFailed(String taskKey, String gameName);

        void handleNotificationUpdatePause(String taskKey, String gameName);

        void handleNotificationUpdateWait(String taskKey, String gameName);

        void handleNotificationProcess(String taskKey, int process, long speed, String gameName);

        void handleDownloadFinish(String taskKey, String gameName, String packageName, DownloaderTask task);

        void showErrorToast(String taskKey);
    }

    /**
     * 增加对远程listener添加
     */
    public void addGameDownloadListener(HalleyDownloadListener listener, String activityHash) {
        // A later call with the same activityHash overwrites the earlier listener.
        mDownloadListenerList.put(activityHash, listener);
    }

    public HashMap<String, HalleyDownloadListener> getGameDownloadListenerList() {
        // Returns the live map itself, so a caller that changes it changes which listeners this
        // task notifies.
        return mDownloadListenerList;
    }

    /**
     * 兼容旧通知栏名称
     */
    public String getNotiFileName() {
        // Picks the name in this order: taskName plus ".apk"; else the last URL segment, with
        // ".apk" added when it is missing; else "". A URL ending in "/files/game" gives
        // "game.apk", and a URL with no slash gives lastIndexOf -1, so the whole URL is used.
        String gameName;
        if (!TextUtils.isEmpty(getTaskName())) {
            gameName = taskName + ".apk";
        } else if (!TextUtils.isEmpty(getUrl())) {
            int beginIndex = getUrl().lastIndexOf("/");
            gameName = getUrl().substring(beginIndex + 1);
            if (!gameName.contains(".apk")) {
                gameName = gameName + ".apk";
            }
        } else {
            gameName = "";
        }

        return gameName;
    }

    private String getNetSpeed(long averageSpeed) {//返回KB/s
        // Divides by 1024 and rounds half up to one decimal: 1000 gives 0.9765625 and then "1.0",
        // and 153600 gives "150.0". Dividing by 1024 always ends in a finite decimal, so divide
        // without a scale does not throw here.
        BigDecimal speed = new BigDecimal(averageSpeed);
        BigDecimal targetSpeed = speed.divide(new BigDecimal(1024));
        return targetSpeed.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + "";
    }
}
