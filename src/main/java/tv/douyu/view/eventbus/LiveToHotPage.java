package tv.douyu.view.eventbus;

/**
 * Switches to the hot live page.
 */
public class LiveToHotPage {
    public LiveToHotPage() {
    }
}
