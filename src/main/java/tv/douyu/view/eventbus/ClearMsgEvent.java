package tv.douyu.view.eventbus;

/**
 * Clears the chat messages.
 */
public class ClearMsgEvent {
    public ClearMsgEvent() {
    }
}
