package tv.douyu.control.manager;

import com.evmeto.modulepush.PushHelper;
import com.evmeto.sdk.push.DYPushSdkMsg;

import com.evmeto.modulepush.PushManager;

/**
 * The app's side of push: everything is handed to com.evmeto.modulepush.PushManager (over the push SDK).
 * Following a room or an up sets its remind and vod tags (roomTag, vodTag; an unfollow passes the room id and
 * the uid), an omn, activity or contest subscription its tag; refresh takes the remind switch from the
 * server and the push tags after it.
 */
public class DYPushManager {
    private static DYPushManager instance;

    public static synchronized DYPushManager getInstance() {
        if (instance == null) {
            instance = new DYPushManager();
        }
        return instance;
    }

    /** Logout: the tags go back to the device's defaults. */
    public void resetTag() {
        PushManager.getInstance().resetTag();
    }

    /** The logged-in user's push: the switch and the tags from the server. */
    public void syncRemindSwitch(android.content.Context context) {
        PushManager.getInstance().syncRemindSwitch(true);
    }

    public void setVodAttention(String tag, boolean isAttention) {
        PushManager.getInstance().setVodAttention(tag, isAttention);
    }

    public void setRemindTags(android.content.Context context, String tag, String tagVod, boolean isAttention) {
        PushManager.getInstance().setRoomAttention(tag, tagVod, isAttention);
    }

    public void init(android.app.Application application) {
        PushManager.getInstance().initPushSdk(application);
    }

    public void startPush() {
        PushManager.getInstance().syncPushTags();
    }

    /** The app ends: pending notifications are dropped. */
    public void release() {
        PushManager.getInstance().clearQueue();
    }

    public void updateFollowTags(tv.douyu.base.SoraApplication soraApplication, String tag, String tagVod, boolean isAttention) {
        PushManager.getInstance().setRoomAttention(tag, tagVod, isAttention);
    }

    public void updatePushTag(android.app.Activity activity, String tag, String tagVod, boolean isAttention) {
        PushManager.getInstance().setRoomAttention(tag, tagVod, isAttention);
    }

    public void setActivityTag(android.content.Context context, String tag, boolean isAttention) {
        PushManager.getInstance().setSubAttention(tag, isAttention);
    }

    public void addTags(android.app.Activity activity, String tag, String tagVod, boolean isAttention) {
        PushManager.getInstance().setRoomAttention(tag, tagVod, isAttention);
    }

    /** A followed item's push: its key and tags as the server handed them. */
    public void registerPush(tv.douyu.scoreconversion.task.ScoreTaskActivity scoreTaskActivity, String keyword, String tags, boolean isAttention) {
        PushManager.getInstance().bindTags(keyword, tags);
    }

    public void updateTag(tv.douyu.view.activity.FeaturedVideoActivity featuredVideoActivity, String tag, boolean isAttention) {
        PushManager.getInstance().setOmnAttention(tag, isAttention);
    }

    public void refresh(android.app.Activity activity) {
        PushManager.getInstance().syncRemindSwitch(true);
    }

    /** The start is done: a notification held while it ran is shown. */
    public void handleNotificationDelay(tv.douyu.view.activity.SplashActivity splashActivity) {
        PushManager.getInstance().handleNotificationDelay(splashActivity);
    }

    public void updateRemindTags(tv.douyu.view.activity.VideoAuthorCenterActivity videoAuthorCenterActivity, String tag, String tagVod, boolean isAttention) {
        PushManager.getInstance().setRoomAttention(tag, tagVod, isAttention);
    }

    public void setContestPush(android.content.Context context, String tag, boolean isAttention) {
        PushManager.getInstance().setSubAttention(tag, isAttention);
    }

    public void setTags(android.content.Context context, String tag, String tagVod, boolean isAttention) {
        PushManager.getInstance().setRoomAttention(tag, tagVod, isAttention);
    }

    /** Opens the page that a tapped push names (its msg_type and jump), as a push shown in the foreground does. */
    public void handlePushMessage(tv.douyu.view.activity.PushEmptyActivity pushEmptyActivity, com.evmeto.push.model.Message message) {
        PushHelper.dispatchMessage(pushEmptyActivity, new DYPushSdkMsg(message));
    }

    public void updateContestSubscription(android.content.Context context, String tag, boolean isAttention) {
        PushManager.getInstance().setSubAttention(tag, isAttention);
    }

    public void updateRemind(android.support.v4.app.FragmentActivity fragmentActivity, Object tag, String tagVod, boolean isAttention) {
        PushManager.getInstance().setRoomAttention(tag == null ? null : String.valueOf(tag), tagVod, isAttention);
    }
}
