package tv.douyu.view.eventbus;

/**
 * A tip dialog was closed.
 */
public class TipDialogCloseEvent {
    public TipDialogCloseEvent() {
    }
}
