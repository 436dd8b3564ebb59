package tv.douyu.view.eventbus;

/**
 * The user logged in from a video page.
 */
public class VodLoginSuccesMsgEvent {
    public String fromClass;

    public VodLoginSuccesMsgEvent(String fromClass) {
        this.fromClass = fromClass;
    }

    public String getFromClass() {
        return fromClass;
    }
}
