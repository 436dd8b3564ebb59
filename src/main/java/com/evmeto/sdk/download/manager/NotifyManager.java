/*
 * Shows one download notification per task key and keeps it current as each download moves through
 * waiting, downloading, paused or failed, and finished. All tasks share a single Notification
 * object: buildRemoteView creates it and posts the first view, and each later handler rebuilds its
 * view, flags, ticker and click intent before posting it under the task's id. So init must run
 * first, and the handlers return early until buildRemoteView has run once. Task keys map to
 * integer notification ids through a synchronized map, and the same id serves as the PendingIntent
 * request code for click broadcasts to GameDownloadReceiver.
 */
package com.evmeto.sdk.download.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.evmeto.sdk.download.R;
import com.evmeto.sdk.download.receiver.GameDownloadReceiver;
import com.tencent.halley.downloader.DownloaderTask;
import com.tencent.halley.downloader.DownloaderTaskStatus;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 处理通知栏进度
 */
public class NotifyManager {
    private static final String TAG = "NotificationManager";
    /**
     * Intent extra that carries the task key in every click broadcast built here.
     */
    public static final String ARG_TASK_KEY = "taskKey";
    /**
     * Boolean extra, set to true only on the click intent of a finished download.
     */
    public static final String ARG_INSTALL_APK = "instalApk";
    /**
     * volatile so that the double-checked locking in getSingleton never hands another thread a
     * partly built instance.
     */
    private static volatile NotifyManager singleton = null;
    private NotificationManager mNotificationManager;
    /**
     * Shared by every task; each handler overwrites its fields before posting, so per-task state
     * lives only in what the system already shows under each id.
     */
    private Notification mUpdataNotification;
    private Context mContext;

    public static final String SPEED_KB = " KB/s";
    public static final String SPEED_MB = " MB/s";
    /**
     * Maps notification id to task key; getNotifyId hands ids out and deleteNotifyId frees them.
     */
    private Map<Integer, String> mNotifyIdMap = Collections.synchronizedMap(new HashMap<>());

    private NotifyManager() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static NotifyManager getSingleton() {
        if (singleton == null) {
            synchronized (NotifyManager.class) {
                if (singleton == null) {
                    singleton = new NotifyManager();
                }
            }
        }
        return singleton;
    }

    /**
     * Must be called before the rest: buildRemoteView posts through the manager set here, and the
     * handlers return early while mContext is null.
     */
    public void init(Context context) {
        mContext = context;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);;
    }

    // 构建自定义view
    public void buildRemoteView(Context context, String taskKey, String fileName, int progress, DownloaderTask task) {

        // With no context, nothing is built, mUpdataNotification stays null, and every handler
        // returns early.
        if (context == null) {
            return;
        }

        if (context != null && mUpdataNotification == null) {
            mUpdataNotification = new Notification();
        }
        // Lollipop and later get the dedicated small icon; older versions use the launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mUpdataNotification.icon = R.drawable.sdk_notyification_icon_small;
        } else {
            mUpdataNotification.icon = R.drawable.cmm_launcher;
        }
        mUpdataNotification.defaults = Notification.DEFAULT_LIGHTS;

        mUpdataNotification.tickerText = context.getString(R.string.sdk_download_notify_state_dowloading);

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.sdk_view_remoteview_game_download);
        mUpdataNotification.contentView = contentView;
        // Ongoing and no-clear keep the notification from being swiped away during the download;
        // |= keeps any flags already set on the shared object.
        mUpdataNotification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;

        // Progress is read against a maximum of 100, as a determinate bar.
        mUpdataNotification.contentView.setProgressBar(R.id.noti_pd, 100, progress, false);

        // 点击通知时发广播，由接收器按任务key处理
        Intent intent = new Intent(context, GameDownloadReceiver.class);
        if (intent != null) {

            intent.putExtra(ARG_TASK_KEY, taskKey);

            // Using the task's notification id as request code gives each task its own
            // PendingIntent; FLAG_UPDATE_CURRENT then replaces that intent's extras rather than
            // keeping stale ones.
            PendingIntent contentIntent = PendingIntent.getBroadcast(context, getNotifyId(taskKey), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            mUpdataNotification.contentIntent = contentIntent;

            mUpdataNotification.contentView.setTextViewText(R.id.noti_tv, fileName);
            mUpdataNotification.when = System.currentTimeMillis();
            mUpdataNotification.contentView.setImageViewResource(R.id.notify_imageview, R.drawable.cmm_launcher);
            mUpdataNotification.contentView.setTextViewText(R.id.noti_state, context.getString(R.string.sdk_download_notify_state_dowloading));

            mUpdataNotification.contentView.setTextViewText(R.id.noti_speed, "0 " + SPEED_KB);

            mUpdataNotification.contentView.setViewVisibility(R.id.noti_pd, View.VISIBLE);
            mUpdataNotification.contentView.setViewVisibility(R.id.noti_speed, View.VISIBLE);

            // A PENDING task shows the waiting text with bar and speed hidden; any other status,
            // or a null task, keeps the downloading layout set above.
            if (task != null) {
                DownloaderTaskStatus status = task.getStatus();
                if (status != DownloaderTaskStatus.COMPLETE && status == DownloaderTaskStatus.PENDING) {
                    mUpdataNotification.contentView.setTextViewText(R.id.noti_state, context.getString(R.string.sdk_download_notify_state_waiting));

                    mUpdataNotification.contentView.setViewVisibility(R.id.noti_pd, View.GONE);
                    mUpdataNotification.contentView.setViewVisibility(R.id.noti_speed, View.GONE);
                }
            }

            // Posting under the same id later replaces this notification instead of adding a new
            // one.
            mNotificationManager.notify(getNotifyId(taskKey), mUpdataNotification);
        }
    }

    /**
     * Refreshes the downloading view with progress and formatted speed; calls with progress of 100
     * or more change nothing, leaving the finished state to handleNotificationUpdateSuccess.
     */
    public void handleNotificationProcess(String taskKey, int progress, long speed, String filename) {
        if (mContext != null && mUpdataNotification != null) {
            if (progress < 100) {
                // A fresh RemoteViews each time keeps hidden views and texts from an earlier state
                // from carrying over.
                RemoteViews contentView = new RemoteViews(mContext.getPackageName(),
                        R.layout.sdk_view_remoteview_game_download);
                mUpdataNotification.contentView = contentView;
                // Plain assignment drops any AUTO_CANCEL left by a paused, waiting, failed or
                // finished state; the OR below then adds the ongoing flag.
                mUpdataNotification.flags = Notification.FLAG_NO_CLEAR;
                mUpdataNotification.tickerText = mContext.getString(R.string.sdk_download_notify_state_dowloading);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mUpdataNotification.icon = R.drawable.sdk_notyification_icon_small;
                } else {
                    mUpdataNotification.icon = R.drawable.cmm_launcher;
                }

                mUpdataNotification.contentView.setImageViewResource(R.id.notify_imageview, R.drawable.cmm_launcher);
                mUpdataNotification.contentView.setTextViewText(R.id.noti_tv, filename);
                mUpdataNotification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;

                mUpdataNotification.contentView.setTextViewText(R.id.noti_state,
                        mContext.getString(R.string.sdk_download_notify_state_dowloading));
                mUpdataNotification.contentView.setTextViewText(R.id.noti_speed, getNetSpeed(speed));
                // Built through getNotifyId, so it shares the request code of the id used in
                // notify below.
                mUpdataNotification.contentIntent = buildTaskIntent(taskKey);

                mUpdataNotification.contentView.setProgressBar(R.id.noti_pd, 100, progress, false);
                mUpdataNotification.contentView.setViewVisibility(R.id.noti_pd, View.VISIBLE);
                mUpdataNotification.contentView.setViewVisibility(R.id.noti_speed, View.VISIBLE);

                mNotificationManager.notify(getNotifyId(taskKey), mUpdataNotification);
            }
        }
    }

    /**
     * 更新成功处理
     */
    public void handleNotificationUpdateSuccess(String taskKey, String filename) {
        // Does nothing until init and buildRemoteView have run.
        if (mContext != null && mUpdataNotification != null) {

            Intent intent = new Intent(mContext, GameDownloadReceiver.class);
            if (intent != null) {
                intent.putExtra(ARG_TASK_KEY, taskKey);
                // Only this intent carries the install flag; a later buildTaskIntent call for the
                // same key replaces the extras under FLAG_UPDATE_CURRENT, and the flag is gone.
                intent.putExtra(ARG_INSTALL_APK, true);
                PendingIntent contentIntent = PendingIntent.getBroadcast(mContext, getNotifyId(taskKey), intent, PendingIntent.FLAG_UPDATE_CURRENT);

                RemoteViews contentView = new RemoteViews(mContext.getPackageName(),
                        R.layout.sdk_view_remoteview_game_download);
                mUpdataNotification.contentView = contentView;

                mUpdataNotification.contentIntent = contentIntent;
                // AUTO_CANCEL alone clears the ongoing and no-clear flags, so the finished
                // notification can be dismissed and goes away when tapped.
                mUpdataNotification.flags = Notification.FLAG_AUTO_CANCEL;

                mUpdataNotification.contentView.setTextViewText(R.id.noti_tv, filename);

                mUpdataNotification.tickerText = mContext.getString(R.string.sdk_download_notify_state_dowloaded);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mUpdataNotification.icon = R.drawable.sdk_notyification_icon_small;
                } else {
                    mUpdataNotification.icon = R.drawable.cmm_launcher;
                }

                mUpdataNotification.contentView.setImageViewResource(R.id.notify_imageview, R.drawable.cmm_launcher);
                mUpdataNotification.contentView.setTextViewText(R.id.noti_state, mContext.getString(R.string.sdk_download_notify_state_dowloaded));
                // A finished download shows no bar or speed, only the name and the downloaded
                // text.
                mUpdataNotification.contentView.setViewVisibility(R.id.noti_pd, View.GONE);
                mUpdataNotification.contentView.setViewVisibility(R.id.noti_speed, View.GONE);

                mNotificationManager.notify(getNotifyId(taskKey), mUpdataNotification);
            }
        }
    }

    /**
     * 暂停，包括错误也报暂停
     *
     * @param taskKey
     * @param filename
     */
    public void handleNotificationUpdatePause(String taskKey, String filename) {
        // Same layout as the waiting and failed handlers: name and state text, bar and speed
        // hidden, dismissible through AUTO_CANCEL.
        if (mContext != null && mUpdataNotification != null) {
            RemoteViews contentView = new RemoteViews(mContext.getPackageName(),
                    R.layout.sdk_view_remoteview_game_download);
            mUpdataNotification.contentView = contentView;
            mUpdataNotification.flags = Notification.FLAG_AUTO_CANCEL;
            mUpdataNotification.contentIntent = buildTaskIntent(taskKey);

            mUpdataNotification.tickerText = mContext.getString(R.string.sdk_download_notify_state_pause);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mUpdataNotification.icon = R.drawable.sdk_notyification_icon_small;
            } else {
                mUpdataNotification.icon = R.drawable.cmm_launcher;
            }

            mUpdataNotification.contentView.setImageViewResource(R.id.notify_imageview, R.drawable.cmm_launcher);
            mUpdataNotification.contentView.setTextViewText(R.id.noti_tv, filename);
            mUpdataNotification.contentView.setTextViewText(R.id.noti_state, mContext.getString(R.string.sdk_download_notify_state_pause));
            mUpdataNotification.contentView.setViewVisibility(R.id.noti_pd, View.GONE);
            mUpdataNotification.contentView.setViewVisibility(R.id.noti_speed, View.GONE);

            mNotificationManager.notify(getNotifyId(taskKey), mUpdataNotification);
        }
    }

    /**
     * Shows the waiting text with bar and speed hidden, like the pending case in buildRemoteView.
     */
    public void handleNotificationUpdateWait(String taskKey, String filename) {
        if (mContext != null && mUpdataNotification != null) {
            RemoteViews contentView = new RemoteViews(mContext.getPackageName(),
                    R.layout.sdk_view_remoteview_game_download);
            mUpdataNotification.contentView = contentView;
            mUpdataNotification.flags = Notification.FLAG_AUTO_CANCEL;
            mUpdataNotification.contentIntent = buildTaskIntent(taskKey);

            mUpdataNotification.tickerText = mContext.getString(R.string.sdk_download_notify_state_waiting);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mUpdataNotification.icon = R.drawable.sdk_notyification_icon_small;
            } else {
                mUpdataNotification.icon = R.drawable.cmm_launcher;
            }
            mUpdataNotification.contentView.setImageViewResource(R.id.notify_imageview, R.drawable.cmm_launcher);
            mUpdataNotification.contentView.setTextViewText(R.id.noti_tv, filename);
            mUpdataNotification.contentView.setTextViewText(R.id.noti_state, mContext.getString(R.string.sdk_download_notify_state_waiting));
            mUpdataNotification.contentView.setViewVisibility(R.id.noti_pd, View.GONE);
            mUpdataNotification.contentView.setViewVisibility(R.id.noti_speed, View.GONE);

            mNotificationManager.notify(getNotifyId(taskKey), mUpdataNotification);
        }
    }

    /**
     * Builds the very same view as handleNotificationUpdatePause, pause ticker and text included;
     * only the method name differs.
     */
    public void handleNotificationUpdateFailed(String taskKey, String filename) {
        if (mContext != null && mUpdataNotification != null) {
            RemoteViews contentView = new RemoteViews(mContext.getPackageName(),
                    R.layout.sdk_view_remoteview_game_download);
            mUpdataNotification.contentView = contentView;

            mUpdataNotification.flags = Notification.FLAG_AUTO_CANCEL;
            mUpdataNotification.contentIntent = buildTaskIntent(taskKey);

            mUpdataNotification.tickerText = mContext.getString(R.string.sdk_download_notify_state_pause);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mUpdataNotification.icon = R.drawable.sdk_notyification_icon_small;
            } else {
                mUpdataNotification.icon = R.drawable.cmm_launcher;
            }
            mUpdataNotification.contentView.setImageViewResource(R.id.notify_imageview, R.drawable.cmm_launcher);
            mUpdataNotification.contentView.setTextViewText(R.id.noti_tv, filename);
            mUpdataNotification.contentView.setTextViewText(R.id.noti_state, mContext.getString(R.string.sdk_download_notify_state_pause));
            mUpdataNotification.contentView.setViewVisibility(R.id.noti_pd, View.GONE);
            mUpdataNotification.contentView.setViewVisibility(R.id.noti_speed, View.GONE);

            mNotificationManager.notify(getNotifyId(taskKey), mUpdataNotification);
        }
    }

    /**
     * Does nothing before init. For an unknown key, getNotifyId first allocates a new id, cancel
     * finds nothing under it, and deleteNotifyId drops that entry again.
     */
    public void cancelNotifyByTaskKey(String taskKey) {

        if (mNotificationManager != null) {
            mNotificationManager.cancel(getNotifyId(taskKey));
            deleteNotifyId(taskKey);
        }
    }

    /**
     * Returns the id already held by taskKey, or else one more than the largest id in use,
     * recorded for that key. Example: with {0:"a", 1:"b"}, "b" returns 1 and "c" scans both keys,
     * finds no match, and gets 2; an empty map yields -1 + 1 = 0.
     */
    private synchronized int getNotifyId(String taskKey) {
        int notifyId = -1;

        for (int key : mNotifyIdMap.keySet()) {
            if (notifyId < key) {
                notifyId = key;
            }
            mNotifyIdMap.get(key);
            // A null or empty key never matches, so each such call records a new id.
            if (!TextUtils.isEmpty(taskKey) && taskKey.equals(mNotifyIdMap.get(key))) {
                return key;
            }
        }
        // Reached only when no key matched, so notifyId holds the largest id seen, or -1 if there
        // were none.
        notifyId += 1;
        mNotifyIdMap.put(notifyId, taskKey);
        return notifyId;
    }

    /**
     * Removes every entry whose value equals taskKey, null included, through the iterator so the
     * map is not changed under the loop.
     */
    private synchronized void deleteNotifyId(String taskKey) {
        for (Iterator<Map.Entry<Integer,String>> it = mNotifyIdMap.entrySet().iterator(); it.hasNext();) {
            if (TextUtils.equals(it.next().getValue(), taskKey)) {
                it.remove();
            }
        }
    }

    /**
     * Click intent without the install flag, used for the downloading, paused, waiting and failed
     * states; the request code is the task's notification id, as in buildRemoteView.
     */
    private PendingIntent buildTaskIntent(String taskKey) {
        Intent intent = new Intent(mContext, GameDownloadReceiver.class);
        intent.putExtra(ARG_TASK_KEY, taskKey);
        return PendingIntent.getBroadcast(mContext, getNotifyId(taskKey), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Formats bytes per second with two decimals at most, switching to MB past 999 KB. Example:
     * 512000 gives 500.0 KB/s; 2048000 is 2000 KB, so it becomes 2048000 / 1048576 = 1.953125,
     * rounded half up to 1.95 MB/s.
     */
    private String getNetSpeed(long netSpeed) {
        BigDecimal netSpeedB = new BigDecimal(netSpeed);
        // Both divisors are powers of two, so divide without a scale always ends in an exact
        // decimal and does not throw.
        float f = netSpeedB.divide(new BigDecimal(1024)).floatValue();
        if (f > 999) {
            // 这时单位用MB
            return netSpeedB.divide(new BigDecimal(1024 * 1024)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() + SPEED_MB;
        } else {
            return netSpeedB.divide(new BigDecimal(1024)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() + SPEED_KB;
        }
    }
}
