/*
 * Bound Android service that downloads files over HTTP with OkHttpUtils and reports progress in
 * status-bar notifications. It handles three flows: the app update APK, game APKs keyed by game
 * id, and music files keyed by id. The binder stub validates each request, and the private
 * download methods start the asynchronous transfer. Download callbacks post messages to two
 * Handlers on the looper of the thread that ran onCreate, and those rebuild the matching
 * notification. Finished APKs are opened in the system installer, and the update APK only after
 * its package name matches this app's.
 */
package tv.douyu.framework.service;

import air.tv.douyu.comics.R;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYFileUtils;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import tv.douyu.base.SoraApplication;
import tv.douyu.framework.IDouyuDownService;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.qqmusic.event.QQmusicDownloadFinishEvent;

public class DouyuDownService extends Service {
    public static final String TAG = DouyuDownService.class.getSimpleName();

    /**
     * Message codes shared by both handlers; the game handler also expects the game id in arg1 and
     * the game name in obj.
     */
    private static final int MSG_PROGRESS = 0x100;
    private static final int MSG_SUCCESS = 0x101;
    private static final int MSG_FAILURE = 0x102;

    /**
     * Handles the single app-update notification, while gameUpdataHandler handles the per-game
     * notifications.
     */
    private UpdataHandler updataHandler;
    private UpdataHandler1 gameUpdataHandler;

    private NotificationManager notificationManager;
    /**
     * The one update notification, created by showStartNotification and then changed in place by
     * the progress, success and failure steps, which do nothing while it is null.
     */
    private Notification notification;
    /**
     * Fixed id for the update notification, so each new update download reposts over the previous
     * one instead of adding another.
     */
    private int notificationId1072 = 1072;

    /**
     * Last whole percent seen for the update download, used to post only increases; it is reset to
     * 0 for each request and after completion.
     */
    private int lastProgress;

    /**
     * Last percent seen for each game id, so each game's progress is throttled on its own; the
     * entry is removed when that game finishes or fails.
     */
    private Map<Integer, Integer> gameProgress;
    /**
     * Notification per game id, looked up by the handler callbacks; a new download with the same
     * id replaces its entry.
     */
    private Map<Integer, Notification> gameNotifications = new HashMap<Integer, Notification>();
    /**
     * Music ids now downloading, mapped to their file names; an id stays here from the request
     * until its download ends, which blocks a second start for it.
     */
    private final Map<Integer, String> downloadingMusic = Collections.synchronizedMap(new HashMap<Integer, String>());

    /**
     * Result codes returned by downQQmusic and downGameFile; DouyuDownManger also returns
     * FAILED_SERVICE when it has no connection.
     */
    public static final int SUCCESS = 0;
    public static final int FAILED_ULR = -1;
    public static final int FAILED_TASK_RUNNING = -2;
    public static final int FAILED_SERVICE = -3;

    private final IDouyuDownService.Stub binder = new IDouyuDownService.Stub() {
        @Override
        public void downNewFile(String url, int vercode, String versionInfo) throws RemoteException {
            // Resets throttling so a new update download reports from its first percent instead of
            // being compared with an earlier run.
            lastProgress = 0;
            downloadNewFile(url, vercode, versionInfo);
        }

        @Override
        public int downQQmusic(String url, int id, String fileName, String songName) throws RemoteException {
            int result = SUCCESS;
            // Checks run in order: an empty url gives FAILED_ULR, an id already in
            // downloadingMusic gives FAILED_TASK_RUNNING, and otherwise the id is recorded before
            // the download starts so a repeat request is refused.
            if(TextUtils.isEmpty(url)){
                result = FAILED_ULR;
            }else{
                if(downloadingMusic.containsKey(id)){
                    result = FAILED_TASK_RUNNING;
                }else {
                    downloadingMusic.put(id, fileName);
                    downloadQQmusic(url, fileName, songName);
                    result = SUCCESS;
                }
            }
            return result;
        }

        @Override
        public int downGameFile(String url, int gameId, String gameName) throws RemoteException {
            int result = SUCCESS;
            if(TextUtils.isEmpty(url)){
                result = FAILED_ULR;
            }else{
                // Running games are tracked in the application-wide downloading-games map, which
                // downloadGameFile fills and its handleFile clears; an id already present there is
                // refused.
                if(SoraApplication.getInstance().getGlobalVaries().getDownloadingGames().containsKey(gameId)){
                    result = FAILED_TASK_RUNNING;
                }else {
                    downloadGameFile(url, gameId, gameName);
                    result = SUCCESS;
                }
            }
            return result;
        }

        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

        }
    };


    /**
     * Static reference to the running service, set in onCreate and passed to installApk from the
     * download callbacks.
     */
    public static Context context;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    // 创建服务调用
    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Both handlers use the looper of the thread running onCreate, so notification changes
        // from download callbacks run one after another on that thread.
        updataHandler = new UpdataHandler(Looper.myLooper());
        gameUpdataHandler = new UpdataHandler1(Looper.myLooper());
        gameProgress = new HashMap<Integer, Integer>();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    // 服务启动调用
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
       return super.onStartCommand(intent, flags, startId);
    }

    // 销毁服务调用
    @Override
    public void onDestroy() {
    }

    /**
     * 下载新版本
     */
    private void downloadNewFile(final String url, final int vercode, final String versionInfo) {
        showStartNotification();
        // The file name is the text after the last slash, so a url ending in /dir/app.apk gives
        // app.apk; with no slash, lastIndexOf returns -1 and the whole url is used.
        String fileName = url.substring(url.lastIndexOf("/")+1, url.length());
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(DYFileUtils.getApkDir().getAbsolutePath(), fileName) {
            @Override
            public void onResponse(Object response) {
                handleFile((File) response);
            }

            @Override
            public void inProgress(float progress) {
                // progress is a fraction of 1, so 0.437 becomes 43; a message is posted only when
                // this rises above lastProgress, so many callbacks at 43% send a single update.
                int progressInt = (int) (progress * 100);
                if(progressInt > lastProgress) {
                    Message msg = updataHandler.obtainMessage(MSG_PROGRESS);
                    msg.arg1 = progressInt;
                    updataHandler.sendMessage(msg);
                }
                lastProgress = progressInt;
            }

            public void handleFile(File file){
                // Clears the global update-in-progress flag before either outcome is reported.
                SoraApplication.getInstance().getGlobalVaries().setUpdateDownloading(false);
                if (file == null) {
                    // A null file counts as failure: an analytics dot is recorded and the failure
                    // notification is shown.
                    PointManager.getInstance().addDot("show_version_update_fail|com_module", DotUtil.getDownloadErrorJson());
                    Message msg = updataHandler.obtainMessage(MSG_FAILURE);
                    updataHandler.sendMessage(msg);
                } else {
                    PointManager.getInstance().addDot("show_version_update_succ|com_module", DotUtil.getVersionJson());
                    Message msg = updataHandler.obtainMessage(MSG_SUCCESS);
                    updataHandler.sendMessage(msg);
                    // needVerify is true here, so the update APK reaches the installer only if its
                    // package name equals this app's.
                    installApk(file, DouyuDownService.context, true);
                }
                lastProgress = 0;
            }

            @Override
            public void onError(Call call, Exception e) {
                // Cancels the request, clears the update flag and posts failure; lastProgress is
                // not reset here, but the next downNewFile resets it.
                if(call != null) call.cancel();
                SoraApplication.getInstance().getGlobalVaries().setUpdateDownloading(false);
                Message msg = updataHandler.obtainMessage(MSG_FAILURE);
                updataHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 下载游戏
     */
    private void downloadGameFile(final String url, final int notificationId, final String gameName) {
        MasterLog.verbose("cici", "notificationId: " + notificationId);
        // Registering the id before the request starts makes downGameFile refuse duplicates until
        // handleFile removes it.
        SoraApplication.getInstance().getGlobalVaries().getDownloadingGames().put(notificationId, gameName);
        showGameStartNotification(notificationId, gameName);
        String fileName = url.substring(url.lastIndexOf("/")+1, url.length());
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(DYFileUtils.getApkDir().getAbsolutePath(), fileName) {
            @Override
            public void onResponse(Object response) {
                handleFile((File) response);
            }

            @Override
            public void inProgress(float progress) {
                int progressInt = (int) (progress * 100);
                // Reads the previous percent for this game, or 0 on its first callback, so games
                // downloading at once do not throttle each other.
                int lastProgress = gameProgress.containsKey(notificationId) ? gameProgress.get(notificationId) : 0;
                if(progressInt > lastProgress) {
                    Message msg = gameUpdataHandler.obtainMessage(MSG_PROGRESS);
                    // arg1 carries the notification id and arg2 the percent, so game 7 at progress
                    // 0.5 sends arg1=7 and arg2=50.
                    msg.arg1 = notificationId;
                    msg.arg2 = progressInt;
                    msg.obj = gameName;
                    gameUpdataHandler.sendMessage(msg);
                }
                gameProgress.put(notificationId, progressInt);
            }

            public void handleFile(File file){
                SoraApplication.getInstance().getGlobalVaries().getDownloadingGames().remove(notificationId);
                if (file == null) {
                    PointManager.getInstance().addDot("show_game_dl_fail|page_my", DotUtil.getNameJson(gameName));
                    Message msg = gameUpdataHandler.obtainMessage(MSG_FAILURE);
                    msg.arg1 = notificationId;
                    msg.obj = gameName;
                    gameUpdataHandler.sendMessage(msg);
                } else {
                    PointManager.getInstance().addDot("show_game_dl_succ|page_my", DotUtil.getNameJson(gameName));
                    Message msg = gameUpdataHandler.obtainMessage(MSG_SUCCESS);
                    msg.arg1 = notificationId;
                    msg.obj = gameName;
                    gameUpdataHandler.sendMessage(msg);
                    // Game APKs skip the package-name check and go straight to the installer.
                    installApk(file, DouyuDownService.context, false);
                }
                // Clearing the stored percent lets a later download of the same id start again
                // from 0.
                gameProgress.remove(notificationId);
            }

            @Override
            public void onError(Call call, Exception e) {
                // release the running task so it can be retried
                handleFile(null);
            }
        });
    }

    /**
     * 下载qq音乐
     */
    private void downloadQQmusic(String url, final String fileName, final String songName){
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(DYFileUtils.getMusicDir().getAbsolutePath(), fileName) {
            @Override
            public void onResponse(Object response) {
                handleFile((File) response);
            }

            @Override
            public void inProgress(float progress) {
            }

            public void handleFile(File file){
                // Removes the entry through the values view by matching its file name, which frees
                // the id for a later request; this runs on success and failure alike.
                downloadingMusic.values().remove(fileName);
                if(file!=null){
                    // Only a successful download is announced, as an EventBus event carrying the
                    // file, the file name and the song name.
                    EventBus.getDefault().post(new QQmusicDownloadFinishEvent(file, fileName, songName));
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (call != null) call.cancel();
                handleFile(null);
            }
        });
    }

    private void installApk(File targetFile, Context context, boolean needVerify) {
        // With no context, for example before onCreate has set the static field, nothing is
        // installed.
        if (context == null) return;
        if (needVerify) {
            boolean result = checkPackageName(context, targetFile);
            MasterLog.verbose("cici101", "checkPackageName result: " + result);
            if (!result) {
                // An APK whose package does not match is deleted, so it does not stay in the APK
                // directory.
                DYFileUtils.deleteFile(targetFile.getAbsolutePath());
                return;
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // The APK MIME type makes the system package installer open the file;
        // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a non-activity
        // context such as a service.
        intent.setDataAndType(Uri.fromFile(targetFile),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Returns true only when the archive parses, has a non-empty package name and that name equals
     * this app's; an exception or an unreadable archive gives false.
     */
    public boolean checkPackageName(Context context, File file) {
        boolean r = false;
        try {
            MasterLog.verbose("cici101", "check apk path: " + file.getAbsolutePath());
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
            MasterLog.verbose("cici101", "apk packageName: " + (packageInfo != null ? packageInfo.packageName : null));
            MasterLog.verbose("cici101", "app packageName: " + context.getPackageName());
            if (packageInfo != null && !TextUtils.isEmpty(packageInfo.packageName)) {
                r = TextUtils.equals(context.getPackageName(), packageInfo.packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return r;
    }

    /**
     * Applies update-download messages, reading the percent from arg1 for MSG_PROGRESS.
     */
    private class UpdataHandler extends Handler {
        public UpdataHandler(Looper myLooper) {
            super(myLooper);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    updateNotificationProgress(msg.arg1);
                    break;
                case MSG_SUCCESS:
                    showCompleteNotification();
                    break;
                case MSG_FAILURE:
                    showFailedNotification();
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Applies game messages; obj must hold the game name for all three codes, since toString is
     * called on it in each case.
     */
    private class UpdataHandler1 extends Handler {
        public UpdataHandler1(Looper myLooper) {
            super(myLooper);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    updateGameNotificationProgress(msg.arg1, msg.arg2, msg.obj.toString());
                    break;
                case MSG_SUCCESS:
                    showGameCompleteNotification(msg.arg1, msg.obj.toString());
                    break;
                case MSG_FAILURE:
                    showGameFailedNotification(msg.arg1, msg.obj.toString());
                    break;
            }
            super.handleMessage(msg);
        }
    }

    private void showStartNotification(){
        notification = new Notification();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lollipop and later use a separate small icon resource, and older versions use the
            // launcher icon.
            notification.icon = R.drawable.umeng_push_notification_default_small_icon;
        } else {
            notification.icon = R.drawable.cmm_launcher;
        }
        notification.tickerText = getResources().getString(R.string.app_label) + "开始下载";
        notification.when = System.currentTimeMillis();
        notification.defaults = Notification.DEFAULT_LIGHTS;

        RemoteViews remoteview = new RemoteViews(getPackageName(), R.layout.remoteview_noti);
        notification.contentView = remoteview;
        // The ongoing and no-clear flags keep the notification from being swiped away during the
        // download; completion and failure replace them with auto-cancel.
        notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, DouyuDownService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        notification.contentView.setTextViewText(R.id.noti_tv, "云帆正在下载0%");
        notification.contentView.setProgressBar(R.id.noti_pd, 100, 0, false);
        notificationManager.notify(notificationId1072, notification);
    }

    private void updateNotificationProgress(int progress){
        if(notification!=null) {
            // A fresh RemoteViews is built each time instead of editing the old one, then the same
            // id is reposted to refresh the notification in place.
            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.remoteview_noti);
            remoteViews.setTextViewText(R.id.noti_tv, "云帆正在下载" + progress + "%");
            remoteViews.setProgressBar(R.id.noti_pd, 100, progress, false);
            notification.contentView = remoteViews;
            notificationManager.notify(notificationId1072, notification);
        }
    }

    private void showCompleteNotification(){
        if(notification!=null) {
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, DouyuDownService.class), PendingIntent.FLAG_UPDATE_CURRENT);
            // Assigning the flags instead of OR-ing them drops ongoing and no-clear, so the
            // finished notification can be dismissed.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.tickerText = "云帆下载完成";
            notification.contentView.setTextViewText(R.id.noti_tv, "100%");
            notification.contentIntent = contentIntent;
            notificationManager.notify(notificationId1072, notification);
            notificationManager.cancel(0);
        }
    }

    private void showFailedNotification(){
        if(notification!=null) {
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, DouyuDownService.class), 0);
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.tickerText = "云帆下载失败";
            // Clears the progress text, so the failure is shown only through the ticker.
            notification.contentView.setTextViewText(R.id.noti_tv, "");
            notification.contentIntent = contentIntent;
            notificationManager.notify(notificationId1072, notification);
            notificationManager.cancel(0);
        }
    }

    private void showGameStartNotification(int notificationId, String name) {
        Notification notification = new Notification();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notification.icon = R.drawable.umeng_push_notification_default_small_icon;
        } else {
            notification.icon = R.drawable.cmm_launcher;
        }
        notification.tickerText = name + "开始下载";
        notification.when = System.currentTimeMillis();
        notification.defaults = Notification.DEFAULT_LIGHTS;

        RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.remoteview_noti);
        notification.contentView = remoteView;
        notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, DouyuDownService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        notification.contentView.setTextViewText(R.id.noti_tv, name + "正在下载0%");
        notification.contentView.setProgressBar(R.id.noti_pd, 100, 0, false);
        notificationManager.notify(notificationId, notification);
        // Stored so the handler callbacks can find this game's notification by id; messages for an
        // id with no entry are ignored.
        gameNotifications.put(notificationId, notification);
    }

    private void updateGameNotificationProgress(int notificationId, int progress, String gameName){
        Notification notification = gameNotifications.get(notificationId);
        if(notification!=null) {
            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.remoteview_noti);
            remoteViews.setTextViewText(R.id.noti_tv, gameName + "正在下载" + progress + "%");
            remoteViews.setProgressBar(R.id.noti_pd, 100, progress, false);
            notification.contentView = remoteViews;
            notificationManager.notify(notificationId, notification);
        }
    }

    private void showGameCompleteNotification(int notificationId, String gameName){
        Notification notification = gameNotifications.get(notificationId);
        if(notification!=null) {
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, DouyuDownService.class), PendingIntent.FLAG_UPDATE_CURRENT);
            // As with the update notification, replacing the flags makes the finished game
            // notification dismissible.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.tickerText = gameName + "下载完成";
            notification.contentView.setTextViewText(R.id.noti_tv, "100%");
            notification.contentIntent = contentIntent;
            notificationManager.notify(notificationId, notification);
            notificationManager.cancel(0);
        }
    }

    private void showGameFailedNotification(int notificationId, String gameName){
        Notification notification = gameNotifications.get(notificationId);
        if(notification!=null) {
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, DouyuDownService.class), 0);
            notification.contentIntent = contentIntent;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.tickerText = gameName + "下载失败";
            // Clears the progress text, leaving the ticker to carry the failure message.
            notification.contentView.setTextViewText(R.id.noti_tv, "");
            notificationManager.notify(notificationId, notification);
            notificationManager.cancel(0);
        }
    }
}
