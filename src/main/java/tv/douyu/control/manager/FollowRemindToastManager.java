package tv.douyu.control.manager;


public class FollowRemindToastManager {
    private static FollowRemindToastManager instance;

    public static synchronized FollowRemindToastManager getInstance() {
        if (instance == null) {
            instance = new FollowRemindToastManager();
        }
        return instance;
    }

    public static FollowRemindToastManager getInstance(android.app.Application application0) {
        return getInstance();
    }

    public void requestConfig() {
    }
}
