/*
 * Keeps a per-game HalleyDownloadTask in a map and joins it with the Halley downloader's live
 * tasks and saved task records. initStatus derives a status for display, startDownloadGame creates
 * or reuses the downloader task and saves its record, pauseTask and removeDownloadingTask take it
 * back out, and network callbacks move tags between running and a waiting set. A set of installing
 * tags, saved to shared preferences on request, sits beside the day the finished-downloads dialog
 * last showed. Statistics points go to the host callback as JSON, and every task reports to the
 * notification bar through one shared deliver.
 */
package com.evmeto.sdk.download.manager;

import com.evmeto.sdk.download.bean.GameDownloadBean;
import com.evmeto.sdk.download.bean.HalleyDownloadInfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.sdk.download.DYGameDownloadSDK;
import com.evmeto.sdk.download.callback.DYDownloadSDKCallback;
import com.evmeto.sdk.download.halleysdk.db.DownloaderTaskRecord;
import com.evmeto.sdk.download.halleysdk.wrapper.DownloaderWrapper;
import com.evmeto.sdk.download.halleysdk.wrapper.DownloaderWrapperImpl;
import com.evmeto.sdk.download.task.HalleyDownloadTask;
import com.tencent.halley.downloader.DownloaderTask;
import com.tencent.halley.downloader.DownloaderTaskStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * The game downloads: one HalleyDownloadTask per game id (the tag), run by the Halley downloader
 * and recorded in the task database. A pause takes the task out of the downloader (its file
 * stays) and a resume adds it again, so it goes on from where it stopped. Without wifi and when the
 * host does not allow mobile downloads, a start only marks the task waiting; it runs on wifi.
 */
public class HalleyDownloadManager {
    /**
     * One preferences file holds the installing tags, the last download time and the dialog day.
     */
    private static final String SP_NAME = "halley_download";
    private static final String KEY_LAST_DOWN_TIME = "last_down_time";
    private static final String KEY_INSTALLING = "installing_tasks";
    private static final String KEY_DIALOG_DAY = "finished_dialog_day";
    /**
     * Milliseconds in a day, used to turn a local time into a day number.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static HalleyDownloadManager instance;

    /**
     * Insertion order is kept, so pauseAll walks the tasks in the order they were first created.
     */
    private final Map<String, HalleyDownloadTask> tasks = new LinkedHashMap<>();
    private final Set<String> installing = new HashSet<>();
    /**
     * Tags queued because the network did not allow a download; continueOnWIFI starts them, and a
     * pause, a remove or a real start takes them out.
     */
    private final Set<String> waitingForWifi = new HashSet<>();
    private Context context;

    public static synchronized HalleyDownloadManager getInstance() {
        if (instance == null) {
            instance = new HalleyDownloadManager();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept, which outlives any activity passed in; the saved task
        // records are then loaded into the downloader wrapper.
        this.context = context.getApplicationContext();
        NotifyManager.getSingleton().init(this.context);
        wrapper().loadTaskRecords();
    }

    private Context context() {
        // Falls back to the SDK's context when init has not run.
        return context != null ? context : DYGameDownloadSDK.getInstance().getContext();
    }

    private DownloaderWrapper wrapper() {
        return DownloaderWrapperImpl.getDownloadWrapper();
    }

    private SharedPreferences sp(Context c) {
        return c.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** The task of the game; a new one when create is set and there is none, else null. */
    public synchronized HalleyDownloadTask findTaskByTag(String tag, boolean create) {
        HalleyDownloadTask task = tasks.get(tag);
        // A null tag never creates a task; each new task gets the shared DELIVER, so its
        // notifications reach NotifyManager.
        if (task == null && create && tag != null) {
            task = new HalleyDownloadTask();
            task.setTaskkey(tag);
            task.setDownloadDeliver(DELIVER);
            tasks.put(tag, task);
        }
        return task;
    }

    public DownloaderTask getDownloaderTask(String tag) {
        return wrapper().getTaskByGameId(tag);
    }

    public DownloaderTaskRecord getTaskRecord(String tag) {
        return wrapper().getTaskRecord(tag);
    }

    public List<DownloaderTaskRecord> getAllTasksRecord() {
        return wrapper().getAllTasksRecord();
    }

    public List<DownloaderTask> getRunningTasks() {
        return wrapper().getRunningTasks();
    }

    public List<DownloaderTask> getWaitingTasks() {
        return wrapper().getWaitingTasks();
    }

    /** Recorded downloads that completed and whose game is not installed. */
    public List<DownloaderTaskRecord> getFinishedTask(Context c) {
        List<DownloaderTaskRecord> out = new ArrayList<>();
        for (DownloaderTaskRecord r : getAllTasksRecord()) {
            // A record counts only when its status is COMPLETE, its package is not installed (an
            // empty package counts as not installed) and its apk file still exists.
            if (r.status == DownloaderTaskStatus.COMPLETE.ordinal() && !isInstalled(c, r.apkpackage)
                    && new File(r.filepath).exists()) {
                out.add(r);
            }
        }
        return out;
    }

    /** Recorded downloads that were paused or failed. */
    public List<DownloaderTaskRecord> getPauseTasks() {
        List<DownloaderTaskRecord> out = new ArrayList<>();
        for (DownloaderTaskRecord r : getAllTasksRecord()) {
            if (r.status == DownloaderTaskStatus.PAUSED.ordinal() || r.status == DownloaderTaskStatus.FAILED.ordinal()) {
                out.add(r);
            }
        }
        return out;
    }

    /** Where the game's apk is saved: "games/<tag>.apk" in the app's files dir. */
    public String getFilePath(String tag, String url) {
        // Example: tag 123 gives <filesDir>/games/123.apk; the directory is made on first use.
        File dir = new File(context().getFilesDir(), "games");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, tag + ".apk").getAbsolutePath();
    }

    private static boolean isInstalled(Context c, String packageName) {
        if (c == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which maps to
            // false.
            c.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Sets the task's status from the installed game, the downloader and the records, and returns
     * that status with the download percent (from the running task, else the record, else 0).
     */
    public HalleyDownloadInfo initStatus(String tag, String apkPackage) {
        HalleyDownloadTask task = findTaskByTag(tag, true);
        task.setPackageName(apkPackage);
        HalleyDownloadInfo info = new HalleyDownloadInfo();
        // The order decides: installed wins over installing, installing over the downloader, a
        // live downloader task over the saved record, and the record over the waiting set.
        if (isInstalled(context(), apkPackage)) {
            task.setStatus(HalleyDownloadTask.INSTALLED);
        } else if (isInstalling(tag)) {
            task.setStatus(HalleyDownloadTask.INSTALLING);
        } else {
            DownloaderTask dt = getDownloaderTask(tag);
            // The record is read only when the downloader has no live task for the tag.
            DownloaderTaskRecord record = dt == null ? getTaskRecord(tag) : null;
            if (dt != null) {
                task.translateStatus(dt.getStatus().ordinal());
                info.percent = dt.getPercentage();
            } else if (record != null) {
                task.translateStatus(record.status);
                info.percent = record.percent;
                // A completed record whose apk was deleted shows as not installed, though the
                // percent keeps the record's value.
                if (record.status == DownloaderTaskStatus.COMPLETE.ordinal() && !new File(record.filepath).exists()) {
                    task.setStatus(HalleyDownloadTask.NOT_INSTALLED);
                }
            } else {
                task.setStatus(waitingForWifi.contains(tag) ? HalleyDownloadTask.DOWNLOAD_WAIT : HalleyDownloadTask.NOT_INSTALLED);
            }
        }
        info.status = task.getStatus();
        return info;
    }

    private boolean canDownloadNow(Context c) {
        NetworkInfo info = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            info = cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception ignored) {
        }
        // With no connected network, or when the lookup throws, the download cannot start.
        if (info == null || !info.isConnected()) {
            return false;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        DYDownloadSDKCallback cb = DYGameDownloadSDK.getInstance().getSDKCallback();
        // On a non-wifi network the host callback decides; with no callback the download waits.
        return cb != null && cb.isEnableDownloadMobileNetwork();
    }

    /** Starts (or queues for wifi) the download of a game. */
    public void startDownloadGame(Context c, String tag, String url, String apkPackage, String name, String icon, String dotType) {
        HalleyDownloadTask task = findTaskByTag(tag, true);
        // Url, package, name and dot type are stored before the network check, so a queued task
        // can later be restarted from them by startDownloadByTag.
        task.setUrl(url);
        task.setPackageName(apkPackage);
        task.setTaskName(name);
        task.setDottype(dotType);
        if (!canDownloadNow(c)) {
            // Queued: the tag joins waitingForWifi and listeners hear onWait; no downloader task
            // is made.
            waitingForWifi.add(tag);
            task.onWait();
            return;
        }
        waitingForWifi.remove(tag);
        try {
            DownloaderTask dt = getDownloaderTask(tag);
            // An existing downloader task is reused, else one is created with the apk path and
            // this HalleyDownloadTask passed along.
            if (dt == null) {
                dt = wrapper().createNewTask(tag, url, getFilePath(tag, url), task);
            }
            // the task record (download manager list, resume) keeps the game's name, icon, package and dot type from this
            dt.setTag(new GameDownloadBean(icon, apkPackage, tag, name, dotType));
            wrapper().addNewTask(dt);
            // The record is saved after the task is added; listeners then hear onBegin and onStart
            // in that order.
            wrapper().saveTaskRecord(tag);
            task.onBegin();
            task.onStart();
        } catch (Exception e) {
            // Any exception while creating or adding reports onError with code -1 and the
            // exception message.
            task.onError(-1, e.getMessage());
        }
    }

    /** Goes on with a paused download (from its record) or starts it. */
    public void resumeDownloadGame(Context c, String tag, String url, String apkPackage, String name, String icon, boolean fromUser) {
        HalleyDownloadTask task = findTaskByTag(tag, true);
        // The dot type comes from the task, that is, whatever an earlier start stored on it.
        startDownloadGame(c, tag, url, apkPackage, name, icon, task.getDottype());
    }

    /** Starts again the download of a task that knows its url. */
    public void startDownloadByTag(Context c, String tag) {
        HalleyDownloadTask task = findTaskByTag(tag, false);
        DownloaderTaskRecord record = getTaskRecord(tag);
        // The url prefers the in-memory task, else the record; when neither has one nothing
        // happens and a waiting tag stays in waitingForWifi.
        String url = task != null && !TextUtils.isEmpty(task.getUrl()) ? task.getUrl() : record != null ? record.url : null;
        if (!TextUtils.isEmpty(url)) {
            // Package, name and dot type come from the task when it exists, else from the record,
            // which is non-null here because the url came from it; the icon comes only from the
            // record, else empty.
            startDownloadGame(c, tag, url, task != null ? task.getPackageName() : record.apkpackage,
                    task != null ? task.getTaskName() : record.title, record != null ? record.imageurl : "",
                    task != null ? task.getDottype() : record.dottype);
        }
    }

    public void pauseTask(Context c, String tag) {
        // Leaving waitingForWifi keeps a paused tag from starting when wifi returns.
        waitingForWifi.remove(tag);
        DownloaderTask dt = getDownloaderTask(tag);
        if (dt != null) {
            // Passes false here, where removeDownloadingTask passes true, and leaves the record in
            // place so a later start can add the task again.
            wrapper().deleteTask(dt, false);
        }
        HalleyDownloadTask task = findTaskByTag(tag, false);
        if (task != null) {
            task.onPause();
        }
    }

    public void pauseAll() {
        // Every tag in the map is paused, even ones never started; for those pauseTask only sends
        // onPause.
        for (String tag : new ArrayList<>(tasks.keySet())) {
            pauseTask(context(), tag);
        }
    }

    /** Stops a running download and forgets it and its file. */
    public void removeDownloadingTask(String tag) {
        waitingForWifi.remove(tag);
        // The downloader task goes with true, then its record, so neither initStatus nor
        // getPauseTasks finds it afterwards; the in-memory task stays in the map.
        wrapper().deleteTaskByKey(tag, true);
        wrapper().deleteTaskRecord(tag);
        HalleyDownloadTask task = findTaskByTag(tag, false);
        if (task != null) {
            task.onRemove(tag);
        }
        NotifyManager.getSingleton().cancelNotifyByTaskKey(tag);
    }

    public void removeTask(String tag) {
        removeDownloadingTask(tag);
        synchronized (this) {
            // Only here is a task dropped from the map, under the same lock findTaskByTag uses.
            tasks.remove(tag);
        }
    }

    public void releaseAll() {
        synchronized (this) {
            for (HalleyDownloadTask t : tasks.values()) {
                // Listeners are cleared but the tasks stay, so their status is still there for the
                // next bind.
                t.getGameDownloadListenerList().clear();
            }
        }
    }

    public void onGameInstalled(String packageName) {
        // Every task with the package is updated, since several tags can share one package.
        for (HalleyDownloadTask t : snapshot()) {
            if (TextUtils.equals(packageName, t.getPackageName())) {
                removeInstallingTask(t.getTaskkey());
                t.setStatus(HalleyDownloadTask.INSTALLED);
                t.onGameInstalled();
            }
        }
    }

    public void onGameUninstalled(String packageName) {
        for (HalleyDownloadTask t : snapshot()) {
            if (TextUtils.equals(packageName, t.getPackageName())) {
                t.setStatus(HalleyDownloadTask.NOT_INSTALLED);
                t.onGameUninstalled();
            }
        }
    }

    /**
     * Copied under the lock so callers can loop without holding it.
     */
    private synchronized List<HalleyDownloadTask> snapshot() {
        return new ArrayList<>(tasks.values());
    }

    public synchronized void addInstallingTask(String tag) {
        installing.add(tag);
    }

    public synchronized void removeInstallingTask(String tag) {
        installing.remove(tag);
    }

    public synchronized boolean isInstalling(String tag) {
        return installing.contains(tag);
    }

    /**
     * Saves the tags being installed. They are not read back at start: a tag is installing only
     * while its InstallActivity lives, which a restart ends.
     */
    public synchronized void saveInstallingTask(Context c) {
        sp(c).edit().putStringSet(KEY_INSTALLING, new HashSet<>(installing)).apply();
    }

    public void saveLastDownTime(Context c, long time) {
        sp(c).edit().putLong(KEY_LAST_DOWN_TIME, time).apply();
    }

    /** Whether the finished-downloads dialog was already shown today; marks it shown. */
    public boolean isShowDialogOver() {
        SharedPreferences sp = sp(context());
        long now = System.currentTimeMillis();
        // Local day number: the zone offset is added before dividing. Example: with a +8 h offset
        // (28,800,000 ms) and now = 924,000,000, (924,000,000 + 28,800,000) / 86,400,000 = 11,
        // while the UTC day would be 10.
        long today = (now + TimeZone.getDefault().getOffset(now)) / DAY_MS;
        // The -1 default does not match a current day, so the first call of a day stores it and
        // returns false; later calls that day return true.
        if (sp.getLong(KEY_DIALOG_DAY, -1) == today) {
            return true;
        }
        sp.edit().putLong(KEY_DIALOG_DAY, today).apply();
        return false;
    }

    /** On a network change, the downloads waiting for wifi start when they may. */
    public void onChangeNetWork(Context c) {
        if (canDownloadNow(c)) {
            // Every tag in waitingForWifi gets a start attempt.
            continueOnWIFI(c);
        }
    }

    /** Wifi went away: running downloads wait for it again unless mobile downloads are allowed. */
    public void onWifiUnConnect() {
        Context c = context();
        // When a download may still run (wifi, or mobile allowed by the host), running tasks are
        // left alone.
        if (canDownloadNow(c)) {
            return;
        }
        // pauseTask comes first because it takes the tag out of waitingForWifi; adding it back
        // afterwards, and onWait after onPause, leaves the task waiting and restartable by
        // continueOnWIFI.
        for (DownloaderTask dt : new ArrayList<>(getRunningTasks())) {
            String tag = dt.getId();
            pauseTask(c, tag);
            waitingForWifi.add(tag);
            HalleyDownloadTask task = findTaskByTag(tag, false);
            if (task != null) {
                task.onWait();
            }
        }
    }

    public void continueOnWIFI(Context c) {
        // A copy is walked because each successful start removes its tag from waitingForWifi.
        for (String tag : new ArrayList<>(waitingForWifi)) {
            startDownloadByTag(c, tag);
        }
    }

    private void dot(String category, String gameId, String url, String chan2Id, String gameType, String secType,
                     Map<String, String> extra) {
        DYDownloadSDKCallback cb = DYGameDownloadSDK.getInstance().getSDKCallback();
        if (cb == null) {
            return;
        }
        // Common fields go in first; extra entries are put after and replace any key they share.
        Map<String, String> m = new HashMap<>();
        m.put("type", category);
        m.put("gid", gameId);
        m.put("g_url", url);
        m.put("chan2_id", chan2Id);
        m.put("game_type", gameType);
        m.put("sec_type", secType);
        if (extra != null) {
            m.putAll(extra);
        }
        // Sent as one JSON string under a fixed event key; nothing is sent when the host has no
        // callback.
        cb.addPointDot("show_mgame_dl_status|com_module", JSON.toJSONString(m));
    }

    /** Download point: 1 start, 3 install, 5/6 pause. */
    public void sendAppDownloadDot(String category, String gameId, String url, String chan2Id, String gameType, String secType) {
        dot(category, gameId, url, chan2Id, gameType, secType, null);
    }

    public void sendAppDownloadFailDot(String category, String gameId, String url, String chan2Id, String gameType,
                                       String secType, String failCode, String failInfo) {
        // Failure code and text ride along as extra fields.
        Map<String, String> m = new HashMap<>();
        m.put("fail_code", failCode);
        m.put("fail_info", failInfo);
        dot(category, gameId, url, chan2Id, gameType, secType, m);
    }

    public void sendAppDownloadRateDot(String category, String gameId, String url, String chan2Id, String gameType,
                                       String secType, String rate) {
        Map<String, String> m = new HashMap<>();
        // The rate goes in as the text given.
        m.put("rate", rate);
        dot(category, gameId, url, chan2Id, gameType, secType, m);
    }

    /** Shows a task's state in the notification bar. */
    private static final HalleyDownloadTask.HalleyDownloadDeliver DELIVER = new HalleyDownloadTask.HalleyDownloadDeliver() {
        @Override
        public void handleNotificationUpdateFailed(String taskKey, String gameName) {
            NotifyManager.getSingleton().handleNotificationUpdateFailed(taskKey, gameName);
        }

        @Override
        public void handleNotificationUpdatePause(String taskKey, String gameName) {
            NotifyManager.getSingleton().handleNotificationUpdatePause(taskKey, gameName);
        }

        @Override
        public void handleNotificationUpdateWait(String taskKey, String gameName) {
            NotifyManager.getSingleton().handleNotificationUpdateWait(taskKey, gameName);
        }

        @Override
        public void handleNotificationProcess(String taskKey, int process, long speed, String gameName) {
            NotifyManager.getSingleton().handleNotificationProcess(taskKey, process, speed, gameName);
        }

        @Override
        public void handleDownloadFinish(String taskKey, String gameName, String packageName, DownloaderTask task) {
            NotifyManager.getSingleton().handleNotificationUpdateSuccess(taskKey, gameName);
        }

        @Override
        public void showErrorToast(String taskKey) {
        }
    };
}
