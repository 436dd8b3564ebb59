package tv.douyu.view.eventbus;

/**
 * Reloads the lists.
 */
public class ListReloadEvent {
    public ListReloadEvent() {
    }
}
