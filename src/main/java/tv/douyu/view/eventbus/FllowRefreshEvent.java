package tv.douyu.view.eventbus;

/**
 * Refreshes the follow list.
 */
public class FllowRefreshEvent {
    public FllowRefreshEvent() {
    }
}
