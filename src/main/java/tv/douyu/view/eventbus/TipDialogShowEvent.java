package tv.douyu.view.eventbus;

/**
 * A tip dialog was shown.
 */
public class TipDialogShowEvent {
    public TipDialogShowEvent() {
    }
}
