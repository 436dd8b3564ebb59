package tv.douyu.view.eventbus;

/**
 * Goes back to the home tab.
 */
public class GotoHomeEvent {
    public GotoHomeEvent() {
    }
}
