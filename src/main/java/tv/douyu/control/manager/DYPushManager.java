package tv.douyu.control.manager;

import com.evmeto.modulepush.PushHelper;
import com.evmeto.modulepush.PushManager;
import com.evmeto.sdk.push.DYPushSdkMsg;


public class DYPushManager {
    private static DYPushManager instance;

    public static synchronized DYPushManager getInstance() {
        if (instance == null) {
            instance = new DYPushManager();
        }
        return instance;
    }

    public void d() {
    }

    public void c(android.content.Context context0) {
    }

    public void a(android.content.Context context0, String s1, String s2, boolean b3) {
    }

    public void a(String s0, boolean b1) {
    }

    public void setRemindTags(android.content.Context context0, String s1, String s2, boolean b3) {
    }

    /** Sets up the push SDK; its callbacks go to PushManager. */
    public void init(android.app.Application application0) {
        PushManager.getInstance().initPushSdk(application0);
    }

    /** Brings the device's push tags in step with the server's. */
    public void startPush() {
        PushManager.getInstance().syncPushTags();
    }

    public void release() {
    }

    public void updateFollowTags(tv.douyu.base.SoraApplication soraApplication0, String s1, String s2, boolean b3) {
    }

    public void updatePushTag(android.app.Activity activity0, String s1, String s2, boolean b3) {
    }

    public void setActivityTag(android.content.Context context0, String s1, boolean b2) {
    }

    public void addTags(android.app.Activity activity0, String s1, String s2, boolean b3) {
    }

    public void registerPush(tv.douyu.scoreconversion.task.ScoreTaskActivity scoreTaskActivity0, String s1, String s2, boolean b3) {
    }

    public void updateTag(tv.douyu.view.activity.FeaturedVideoActivity featuredVideoActivity0, String s1, boolean b2) {
    }

    public void refresh(android.app.Activity activity0) {
    }

    public void b(tv.douyu.view.activity.SplashActivity splashActivity0) {
    }

    public void updateRemindTags(tv.douyu.view.activity.VideoAuthorCenterActivity videoAuthorCenterActivity0, String s1, String s2, boolean b3) {
    }

    public void setContestPush(android.content.Context context0, String s1, boolean b2) {
    }

    public void setTags(android.content.Context context0, String s1, String s2, boolean b3) {
    }

    /** Opens the page that a tapped push names (its msg_type and jump), as a push shown in the foreground does. */
    public void handlePushMessage(tv.douyu.view.activity.PushEmptyActivity pushEmptyActivity0, com.evmeto.push.model.Message message1) {
        PushHelper.dispatchMessage(pushEmptyActivity0, new DYPushSdkMsg(message1));
    }

    public void updateContestSubscription(android.content.Context context0, String s1, boolean b2) {
    }

    public void b(android.content.Context context0, String s1, boolean b2) {
    }

    public void updateRemind(android.support.v4.app.FragmentActivity fragmentActivity0, Object o1, String s2, boolean b3) {
    }
}
