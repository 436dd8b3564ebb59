package tv.douyu.view.eventbus;

/**
 * The danmu login queue wait time.
 */
public class LoginQueueResEvent {
    public String time;

    public LoginQueueResEvent(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }
}
