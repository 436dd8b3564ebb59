package tv.douyu.view.eventbus;

/**
 * The danmu login queue finished.
 */
public class LoginQueueFinishEvent {
    public LoginQueueFinishEvent() {
    }
}
