package tv.douyu.view.eventbus;

/**
 * Opens the subscription page.
 */
public class IntentToSubScribeEvent {
    public IntentToSubScribeEvent() {
    }
}
