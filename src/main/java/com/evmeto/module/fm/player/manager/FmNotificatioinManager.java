package com.evmeto.module.fm.player.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.evmeto.module.fm.player.bean.FmMusic;
import com.evmeto.module.fm.player.receiver.FmStatusBarReceiver;

/**
 * The player notification: show and album name, with play/pause, next and close actions that
 * FmStatusBarReceiver handles.
 */
public class FmNotificatioinManager implements IFmNotification {

    static final int NOTIFICATION_ID = 0x464d;
    static final String CHANNEL_ID = "fm_player";

    private NotificationManager notificationManager;

    @Override
    public void init(Service service) {
        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "FM", NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public void showPlaying(Service service, FmMusic music) {
        Notification notification = build(service, music, true);
        if (notification != null) {
            service.startForeground(NOTIFICATION_ID, notification);
        }
    }

    @Override
    public void showPaused(Service service, FmMusic music) {
        Notification notification = build(service, music, false);
        service.stopForeground(false);
        if (notification != null && notificationManager != null) {
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    @Override
    public void cancel() {
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    private Notification build(Service service, FmMusic music, boolean playing) {
        if (music == null) {
            return null;
        }
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(service, CHANNEL_ID) : new Notification.Builder(service);
        builder.setSmallIcon(service.getApplicationInfo().icon)
                .setContentTitle(music.getShowName())
                .setContentText(music.getAlbumName())
                .setOngoing(playing)
                .addAction(0, playing ? "暂停" : "播放", action(service, FmStatusBarReceiver.ACTION_PLAY_PAUSE, 1))
                .addAction(0, "下一首", action(service, FmStatusBarReceiver.ACTION_NEXT, 2))
                .addAction(0, "关闭", action(service, FmStatusBarReceiver.ACTION_PLAY_CLOSE_ALL, 3));
        return builder.build();
    }

    private static PendingIntent action(Context context, String action, int requestCode) {
        Intent intent = new Intent(FmStatusBarReceiver.ACTION_NAME_FM_STATUS_BAR);
        intent.setClass(context, FmStatusBarReceiver.class);
        intent.putExtra(FmStatusBarReceiver.PARAMS, action);
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
