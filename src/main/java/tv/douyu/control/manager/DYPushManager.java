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
    public void d() {
        PushManager.getInstance().resetTag();
    }

    /** The logged-in user's push: the switch and the tags from the server. */
    public void c(android.content.Context context0) {
        PushManager.getInstance().syncRemindSwitch(true);
    }

    public void a(android.content.Context context0, String s1, String s2, boolean b3) {
        PushManager.getInstance().setRoomAttention(s1, s2, b3);
    }

    public void a(String s0, boolean b1) {
        PushManager.getInstance().setVodAttention(s0, b1);
    }

    public void setRemindTags(android.content.Context context0, String s1, String s2, boolean b3) {
        PushManager.getInstance().setRoomAttention(s1, s2, b3);
    }

    public void init(android.app.Application application0) {
        PushManager.getInstance().initPushSdk(application0);
    }

    public void startPush() {
        PushManager.getInstance().syncPushTags();
    }

    /** The app ends: pending notifications are dropped. */
    public void release() {
        PushManager.getInstance().clearQueue();
    }

    public void updateFollowTags(tv.douyu.base.SoraApplication soraApplication0, String s1, String s2, boolean b3) {
        PushManager.getInstance().setRoomAttention(s1, s2, b3);
    }

    public void updatePushTag(android.app.Activity activity0, String s1, String s2, boolean b3) {
        PushManager.getInstance().setRoomAttention(s1, s2, b3);
    }

    public void setActivityTag(android.content.Context context0, String s1, boolean b2) {
        PushManager.getInstance().setSubAttention(s1, b2);
    }

    public void addTags(android.app.Activity activity0, String s1, String s2, boolean b3) {
        PushManager.getInstance().setRoomAttention(s1, s2, b3);
    }

    /** A followed item's push: its key and tags as the server handed them. */
    public void registerPush(tv.douyu.scoreconversion.task.ScoreTaskActivity scoreTaskActivity0, String s1, String s2, boolean b3) {
        PushManager.getInstance().bindTags(s1, s2);
    }

    public void updateTag(tv.douyu.view.activity.FeaturedVideoActivity featuredVideoActivity0, String s1, boolean b2) {
        PushManager.getInstance().setOmnAttention(s1, b2);
    }

    public void refresh(android.app.Activity activity0) {
        PushManager.getInstance().syncRemindSwitch(true);
    }

    /** The start is done: a notification held while it ran is shown. */
    public void b(tv.douyu.view.activity.SplashActivity splashActivity0) {
        PushManager.getInstance().handleNotificationDelay(splashActivity0);
    }

    public void updateRemindTags(tv.douyu.view.activity.VideoAuthorCenterActivity videoAuthorCenterActivity0, String s1, String s2, boolean b3) {
        PushManager.getInstance().setRoomAttention(s1, s2, b3);
    }

    public void setContestPush(android.content.Context context0, String s1, boolean b2) {
        PushManager.getInstance().setSubAttention(s1, b2);
    }

    public void setTags(android.content.Context context0, String s1, String s2, boolean b3) {
        PushManager.getInstance().setRoomAttention(s1, s2, b3);
    }

    /** Opens the page that a tapped push names (its msg_type and jump), as a push shown in the foreground does. */
    public void handlePushMessage(tv.douyu.view.activity.PushEmptyActivity pushEmptyActivity0, com.evmeto.push.model.Message message1) {
        PushHelper.dispatchMessage(pushEmptyActivity0, new DYPushSdkMsg(message1));
    }

    public void updateContestSubscription(android.content.Context context0, String s1, boolean b2) {
        PushManager.getInstance().setSubAttention(s1, b2);
    }

    public void b(android.content.Context context0, String s1, boolean b2) {
        PushManager.getInstance().setSubAttention(s1, b2);
    }

    public void updateRemind(android.support.v4.app.FragmentActivity fragmentActivity0, Object o1, String s2, boolean b3) {
        PushManager.getInstance().setRoomAttention(o1 == null ? null : String.valueOf(o1), s2, b3);
    }
}
