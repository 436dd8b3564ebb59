package tv.douyu.view.eventbus;

/**
 * The user logged out.
 */
public class LogoutMsgEvent {
    public LogoutMsgEvent() {
    }
}
