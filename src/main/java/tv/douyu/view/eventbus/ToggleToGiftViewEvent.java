package tv.douyu.view.eventbus;

/**
 * Switches the input to the gift view.
 */
public class ToggleToGiftViewEvent {
    public ToggleToGiftViewEvent() {
    }
}
