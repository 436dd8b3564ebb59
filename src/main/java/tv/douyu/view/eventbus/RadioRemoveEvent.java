package tv.douyu.view.eventbus;

/**
 * A treasure box was removed.
 */
public class RadioRemoveEvent {
    public RadioRemoveEvent() {
    }
}
