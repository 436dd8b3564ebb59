package tv.douyu.view.eventbus;

/**
 * The anchor's count of unread messages.
 */
public class AnchorNewMsgEvent {
    public int count;

    public AnchorNewMsgEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
