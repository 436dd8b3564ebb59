package tv.douyu.view.eventbus;

/**
 * Shows the share tip.
 */
public class ShowShareTipEvent {
    public ShowShareTipEvent() {
    }
}
