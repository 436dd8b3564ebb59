/*
 * Builds and posts the app's status-bar notifications, and checks or opens the app's notification
 * permission. Each notification kind has its own fixed ID, so posting the same kind again replaces
 * the earlier one, and the cancel methods remove it by that ID. The background-play notification
 * loads a cover image asynchronously and is posted only once a bitmap arrives. Push messages enter
 * through handleNotificationClick, which may first fetch room or video details from the API. It
 * then fills a broadcast Intent for SendPushMessageNotificationReceiver and hands it to
 * showPushNotification, which posts the notification and records a show dot with PointManager.
 */
package tv.douyu.misc.util;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.dy.live.utils.CommonUtils;
import com.orhanobut.logger.MasterLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.framework.broadcast.SendPushMessageNotificationReceiver;
import tv.douyu.model.bean.NotificationBean;
import tv.douyu.model.bean.PushRoomInfoBean;
import tv.douyu.model.bean.PushVideoInfoBean;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.AudioRoomActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.MyVideoActivity;
import tv.douyu.view.activity.PlayerActivity;

public class NotificationUtils {
    /**
     * The four IDs, 100 to 103, keep the notification kinds from overwriting one another, while a
     * repeat post of the same kind replaces the one already shown.
     */
    public static final int ROOM_NOTIFICATION_ID = 100;
    public static final int AUDIO_ROOM_NOTIFICATION_ID = 101;
    public static final int VIDEO_UPLOAD_NOTIFICATION_ID = 102;
    public static final int PUSH_NOTIFICATION_ID = 103;

    /**
     * These names are looked up by reflection on AppOpsManager in isNotificationEnabled; they must
     * match the platform's method and field exactly, or the check falls back to returning true.
     */
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION_FIELD = "OP_POST_NOTIFICATION";

    /**
     * 后台播放时显示的常驻通知，封面裁剪为正方形
     */
    public static void showPlayingNotification(final Context context, RoomInfoBean roomInfo, final boolean isLinkMic) {
        // A vertical room uses its vertical cover and any other room its normal cover; the chosen
        // URL is both loaded here and passed on as the roomCover extra for the audio and mobile
        // players.
        final String roomCover;
        if (roomInfo.isVertical()) {
            roomCover = roomInfo.getVerticalSrc();
        } else {
            roomCover = roomInfo.getRoomSrc();
        }

        // Final copy so the anonymous listener can reach the room; its getters are called only
        // when the bitmap callback runs, not at the time of this call.
        final RoomInfoBean temp = roomInfo;
        DYImageLoader.getInstance().loadBitmap(context, roomCover, new DYImageLoader.OnBitmapListener() {
            // A failed load posts nothing, so no background-play notification appears without a
            // cover.
            @Override
            public void onFailed() {
            }

            @Override
            public void onBitmapReady(Bitmap bitmap) {
                // A null bitmap also posts nothing.
                if (bitmap != null) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // Crops the centre square of the cover: size is the shorter side, and the
                    // longer side is trimmed equally at both ends. For a 400x300 image, size is
                    // 300 and the crop starts at x = (400 - 300) / 2 = 50; a square image is used
                    // as it is.
                    int size = width >= height ? height : width;
                    if (width > height) {
                        bitmap = Bitmap.createBitmap(bitmap, (width - height) / 2, 0,
                                size, size, null, false);
                    } else if (width < height) {
                        bitmap = Bitmap.createBitmap(bitmap, 0, (height - width) / 2,
                                size, size, null, false);
                    }

                    Intent playIntent;
                    // Room type "1" opens the audio player with the cover, a vertical room opens
                    // the mobile player with the cover, and any other room opens the standard
                    // player with only the room ID. FLAG_ACTIVITY_NEW_TASK is set in every branch
                    // because the passed context need not be an Activity.
                    if (TextUtils.equals(temp.getRoomType(), "1")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("roomId", temp.getRoomId());
                        bundle.putString("roomCover", roomCover);
                        playIntent = new Intent(context, AudioPlayerActivity.class).putExtras(bundle);
                        playIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else if (TextUtils.equals(temp.getIsVertical(), "1")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("roomId", temp.getRoomId());
                        bundle.putString("roomCover", roomCover);
                        playIntent = new Intent(context, MobilePlayerActivity.class).putExtras(bundle);
                        playIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("roomId", temp.getRoomId());
                        playIntent = new Intent(context, PlayerActivity.class).putExtras(bundle);
                        playIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching existing
                    // PendingIntent and replaces its extras, so a notification posted for a new
                    // room opens that room.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
                    // From Lollipop on, the platform draws small icons from their alpha channel
                    // alone, so the launcher image is used as the small icon only on older
                    // versions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mBuilder.setSmallIcon(R.drawable.umeng_push_notification_default_small_icon);
                    } else {
                        mBuilder.setSmallIcon(R.drawable.cmm_launcher);
                    }
                    mBuilder.setContentTitle(temp.getRoomName());
                    String tickerText;
                    // The link-mic flag changes only the ticker and subtitle text, not the screen
                    // the tap opens.
                    if (isLinkMic) {
                        tickerText = context.getString(R.string.link_mic_in_background);
                    } else {
                        tickerText = context.getString(R.string.playing_in_background);
                    }
                    mBuilder.setTicker(tickerText);
                    String manufacturer = android.os.Build.MANUFACTURER;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !TextUtils.isEmpty(manufacturer) && TextUtils.equals(manufacturer.toLowerCase(), "huawei")) {
                        // Huawei on Android 8.0+ uses the standard layout instead of custom RemoteViews
                        mBuilder.setContentText(tickerText);
                        mBuilder.setLargeIcon(bitmap);
                    } else {
                        // All other devices get the custom layout, which shows the cropped cover,
                        // the room name and the ticker text.
                        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.remoteview_background_play);
                        remoteViews.setImageViewBitmap(com.evmeto.bridge.R.id.iv_image, bitmap);
                        remoteViews.setTextViewText(com.evmeto.bridge.R.id.tv_title, temp.getRoomName());
                        remoteViews.setTextViewText(R.id.tv_subtitle, tickerText);
                        mBuilder.setContent(remoteViews);
                    }
                    // Ongoing keeps the user from swiping the notification away, so it stays until
                    // cancelRoomNotification removes ID 100, cancelAllNotifications runs, or a tap
                    // clears it through auto-cancel.
                    mBuilder.setAutoCancel(true);
                    mBuilder.setOngoing(true);
                    mBuilder.setPriority(Notification.PRIORITY_HIGH);
                    mBuilder.setContentIntent(pendingIntent);
                    mNotificationManager.notify(ROOM_NOTIFICATION_ID, mBuilder.build());
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Posts the audio-room notification. A tap returns to AudioRoomActivity with no extras; the
     * title is formatted with the room ID and the ticker shows the room name. It is ongoing like
     * the playing notification but uses ID 101, so both can be shown at once.
     */
    public static void showAudioRoomNotification(Context context, String playingRoomName, String roomId) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, AudioRoomActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.umeng_push_notification_default_small_icon);
        } else {
            mBuilder.setSmallIcon(R.drawable.cmm_launcher);
        }

        // The launcher image is decoded from resources on each call and used as the large icon.
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.cmm_launcher);
        mBuilder.setLargeIcon(icon);
        mBuilder.setTicker(playingRoomName);
        mBuilder.setContentTitle(context.getString(R.string.audio_room_notification_title, roomId));
        mBuilder.setContentText(CommonUtils.getString(R.string.audio_room_notification_content));
        mBuilder.setAutoCancel(true);
        mBuilder.setOngoing(true);
        mBuilder.setPriority(Notification.PRIORITY_HIGH);
        mBuilder.setContentIntent(pendingIntent);
        mNotificationManager.notify(AUDIO_ROOM_NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * A flag of true means the upload succeeded: the tap opens MyVideoActivity on tab 0 with
     * success text, while false opens tab 1 with failure text. In both cases the Intent carries
     * from_notification set to true.
     */
    public static void showVideoUploadNotification(Context context, boolean flag) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, MyVideoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (flag) {
            intent.putExtra("tab", 0);
        } else {
            intent.putExtra("tab", 1);
        }
        intent.putExtra("from_notification", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.umeng_push_notification_default_small_icon);
        } else {
            mBuilder.setSmallIcon(R.drawable.cmm_launcher);
        }
        if (flag) {
            mBuilder.setTicker("视频上传成功，点击查看详情");
            mBuilder.setContentTitle("视频上传成功");
        } else {
            mBuilder.setTicker("视频上传失败，点击重新上传");
            mBuilder.setContentTitle("视频上传失败");
        }
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.cmm_launcher);
        mBuilder.setLargeIcon(icon);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setContentText("点击查看详情");
        Intent fullScreenIntent = new Intent();
        PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(context, 1,
                fullScreenIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setFullScreenIntent(fullScreenPendingIntent, true);
        // VISIBILITY_PUBLIC shows the full title and text on a secure lock screen as well.
        mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        mBuilder.setAutoCancel(true);
        mNotificationManager.notify(VIDEO_UPLOAD_NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * Removes only the background-play notification; the other kinds keep their own IDs and stay.
     */
    public static void cancelRoomNotification(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(ROOM_NOTIFICATION_ID);
    }

    public static void cancelAudioRoomNotification(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(AUDIO_ROOM_NOTIFICATION_ID);
    }

    /**
     * Clears every notification this app has posted, the ongoing ones included.
     */
    public static void cancelAllNotifications(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
    }

    /**
     * Turns a received push into a posted notification, with jumpType choosing how the tap Intent
     * is built. Types 1, 5 and 6 are posted at once, while 2 and 3 wait for an API lookup and post
     * only from its success callback. Type 4 uses an empty Intent. Any other type, or a type 1
     * push whose jumpTo lacks "http", posts nothing.
     */
    public static void handleNotificationClick(final NotificationBean notificationBean) {
        final String jumpTo = notificationBean.getJumpTo();
        final String jumpType = notificationBean.getJumpType();
        // The application context from SoraApplication builds every Intent and posts the
        // notification, so the method needs no caller context and also works from the API
        // callbacks.
        final Context appContext = SoraApplication.getInstance();
        // A web-link push carries the whole bean as a Serializable extra, under the same
        // "NotificationBean" key that the other types use.
        if ("1".equals(jumpType) && jumpTo.contains("http")) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("NotificationBean", notificationBean);
            Intent intent = new Intent(appContext, SendPushMessageNotificationReceiver.class).putExtras(bundle);
            intent.setAction("com.evmeto.msgpush.notification_clicked");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            showPushNotification(appContext, intent, notificationBean);
        } else if ("2".equals(jumpType)) {  //2是开直播
            RoomInfoManager roomInfoManager = RoomInfoManager.getInstance();
            // No push is posted when the room named by jumpTo is already the current room in
            // RoomInfoManager.
            if (!TextUtils.equals(roomInfoManager.getRoomId(), jumpTo)) {
                APIHelper.getInstance().requestPushRoomInfo(jumpTo, new DefaultCallback<PushRoomInfoBean>() {
                    @Override
                    public void onSuccess(PushRoomInfoBean o) {
                        handleRoomInfo(o);
                    }

                    // Called from onSuccess; a null result posts nothing. For a live room it adds
                    // the room type and a vertical flag, and for a vertical room with a non-empty
                    // vertical cover also that cover, then posts through showPushNotification.
                    public void handleRoomInfo(PushRoomInfoBean roomInfoBean) {
                        super.onSuccess(roomInfoBean);
                        if (roomInfoBean != null) {
                            Intent intent = new Intent(appContext, SendPushMessageNotificationReceiver.class);
                            if ("2".equals(jumpType)) {
                                intent.putExtra("roomType", roomInfoBean.getRoomType());
                                if ("1".equals(roomInfoBean.getIsVertical())) {
                                    intent.putExtra("is_vertical", true);
                                    if (!TextUtils.isEmpty(roomInfoBean.getVerticalSrc())) {
                                        intent.putExtra("cover", roomInfoBean.getVerticalSrc());
                                    }
                                } else {
                                    intent.putExtra("is_vertical", false);
                                }
                                intent.putExtra("NotificationBean", notificationBean);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction("com.evmeto.msgpush.notification_clicked");
                                showPushNotification(appContext, intent, notificationBean);
                            }
                        }
                    }
                });
            }
        } else if ("3".equals(jumpType)) {  //3是开视频
            APIHelper.getInstance().requestPushVideoInfo(jumpTo, new DefaultCallback<PushVideoInfoBean>() {
                @Override
                public void onSuccess(PushVideoInfoBean o) {
                    handleVideoInfo(o);
                }

                // A video counts as landscape unless isVertical is "1". A vertical video uses its
                // vertical cover when that cover is non-empty, and otherwise keeps the normal
                // cover; for example, isVertical "1" with an empty vertical cover sends flag true
                // and the normal cover.
                public void handleVideoInfo(PushVideoInfoBean videoInfoBean) {
                    super.onSuccess(videoInfoBean);
                    if (videoInfoBean != null) {
                        Intent intent = new Intent(appContext, SendPushMessageNotificationReceiver.class);
                        String isVertical = videoInfoBean.getIsVertical();
                        String cover = videoInfoBean.getVideoCover();
                        boolean flag = false;  //false表示当前是横屏视频
                        if (TextUtils.equals("1", isVertical)) {
                            flag = true;
                            String vCover = videoInfoBean.getVideoVerticalCover();
                            if (!TextUtils.isEmpty(vCover)) {
                                cover = vCover;
                            }
                        }
                        intent.putExtra("flag", flag);
                        intent.putExtra("cover", cover);
                        intent.putExtra("NotificationBean", notificationBean);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("com.evmeto.msgpush.notification_clicked");
                        showPushNotification(appContext, intent, notificationBean);
                    }
                }
            });
        } else if (TextUtils.equals("4", jumpType)) {
            // Type 4 posts a tap Intent that names no receiver and no action.
            Intent intent = new Intent();
            showPushNotification(appContext, intent, notificationBean);
        } else if (TextUtils.equals("5", jumpType)) {
            // Types 5 and 6 build the same Intent, holding only the bean and the clicked action,
            // with no API lookup.
            Intent intent = new Intent(appContext, SendPushMessageNotificationReceiver.class);
            intent.putExtra("NotificationBean", notificationBean);
            intent.setAction("com.evmeto.msgpush.notification_clicked");
            showPushNotification(appContext, intent, notificationBean);
        } else if (TextUtils.equals("6", jumpType)) {
            Intent intent = new Intent(appContext, SendPushMessageNotificationReceiver.class);
            intent.putExtra("NotificationBean", notificationBean);
            intent.setAction("com.evmeto.msgpush.notification_clicked");
            showPushNotification(appContext, intent, notificationBean);
        }
    }

    /**
     * Posts the push under the single ID 103, so a new push replaces the one before, and then
     * records a show dot. The tap fires a broadcast rather than starting an activity, using
     * request code 0 with FLAG_UPDATE_CURRENT, so the newest push's extras overwrite those of a
     * matching pending tap Intent.
     */
    private static void showPushNotification(Context context, Intent intent, NotificationBean bean) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.umeng_push_notification_default_small_icon);
        } else {
            mBuilder.setSmallIcon(R.drawable.cmm_launcher);
        }
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.cmm_launcher);
        mBuilder.setLargeIcon(icon);
        mBuilder.setTicker(bean.getTitle());
        mBuilder.setContentTitle(bean.getTitle());
        mBuilder.setContentText(bean.getDescription());
        mBuilder.setAutoCancel(true);
        mBuilder.setOngoing(true);
        mBuilder.setPriority(Notification.PRIORITY_HIGH);
        mBuilder.setContentIntent(pendingIntent);
        Notification notification = mBuilder.build();
        // Plain assignment replaces every flag the builder set, so the ongoing flag from above
        // does not reach the posted notification, which can be swiped away and clears on tap.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(PUSH_NOTIFICATION_ID, notification);

        Map<String, String> params = new HashMap<>();
        params.put("bid", bean.getBid());
        params.put("booth_id", "9");
        params.put("ruleset_id", bean.getRulesetId());
        params.put("con_id", bean.getConId());
        String jumpTo = bean.getJumpTo();
        String jumpType = bean.getJumpType();
        // The dot's jurl, rid and vid fields say where the push leads, and booth_id is always "9".
        // A type 1 link sends jurl as jumpTo with rid and vid "0"; type 2 sends rid as jumpTo and
        // type 3 sends vid as jumpTo, each with an empty jurl. Other types send an empty jurl and
        // no rid or vid key. For jumpType "2" and jumpTo "1234", the map holds jurl "", rid "1234"
        // and vid "0".
        if ("1".equals(jumpType) && jumpTo.contains("http")) {
            params.put("jurl", bean.getJumpTo());
            params.put("rid", "0");
            params.put("vid", "0");
        } else {
            params.put("jurl", "");
            if ("2".equals(jumpType)) {  //2是开直播
                params.put("rid", bean.getJumpTo());
                params.put("vid", "0");
            } else if ("3".equals(jumpType)) {  //3是开视频
                params.put("rid", "0");
                params.put("vid", bean.getJumpTo());
            }
        }
        // DotUtil turns the map into JSON before PointManager records it under the push-show event
        // name.
        PointManager.getInstance().addDot("show_athena_msgpush|com_module", DotUtil.mapToJson(params));

    }

    /**
     * 判断是否有通知权限，通过反射检查，失败时默认返回 true
     */
    public static boolean isNotificationEnabled() {
        // Asks AppOpsManager, through its checkOpNoThrow method found by reflection, whether this
        // app's uid and package may post notifications.
        try {
            Context context = SoraApplication.getInstance();
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            int uid = appInfo.uid;
            String pkg = context.getApplicationContext().getPackageName();
            Class appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, int.class, int.class, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION_FIELD);
            // OP_POST_NOTIFICATION is a static field, so get ignores its argument and returns the
            // op code.
            int value = (int) opPostNotificationValue.get(Integer.class);
            int mode = (int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg);
            // Mode 0 is AppOpsManager.MODE_ALLOWED; any other mode, such as ignored or errored,
            // returns false.
            return mode == 0;
        } catch (Exception e) {
            MasterLog.info("NotificationUtils isNotificationEnabled", e.getMessage());
            // Any lookup or call failure is logged and counted as enabled, so callers never block
            // on an unknown state.
            return true;
        }

    }

    /**
     * 打开通知设置
     */
    public static void openNotificationSettings(Activity activity) {
        // A null activity does nothing. The older app_package and app_uid extras and the
        // platform's android.provider.extra.APP_PACKAGE key both carry the package, so settings
        // screens that read either form find it. If no screen handles the action, the exception is
        // logged and a toast asks the user to open notification settings by hand.
        if (activity != null) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", activity.getPackageName());
                intent.putExtra("app_uid", activity.getApplicationInfo().uid);
                intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                activity.startActivity(intent);
            } catch (Exception e) {
                MasterLog.info("NotificationUtils isNotificationEnabled", e.getMessage());
                ToastUtils.show("无法跳转到通知页面，请手动进入设置-通知里打开通知");
            }
        }
    }
}
