package tv.douyu.view.eventbus;

/**
 * The share window was closed.
 */
public class ShareWindowCloseEvent {
    public ShareWindowCloseEvent() {
    }
}
