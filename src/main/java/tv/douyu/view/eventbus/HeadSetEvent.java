package tv.douyu.view.eventbus;

/**
 * A headset was plugged in or out.
 */
public class HeadSetEvent {
    public boolean plugged;

    public HeadSetEvent(boolean plugged) {
        this.plugged = plugged;
    }

    public boolean isPlugged() {
        return plugged;
    }
}
