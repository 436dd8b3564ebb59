package tv.douyu.view.eventbus;

/**
 * The user info changed; needRefresh asks the pages to fetch it again.
 */
public class UserInfoEvent {
    public boolean needRefresh;

    public UserInfoEvent() {
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }
}
