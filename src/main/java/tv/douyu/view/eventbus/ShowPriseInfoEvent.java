package tv.douyu.view.eventbus;

/**
 * Shows the prise info.
 */
public class ShowPriseInfoEvent {
    public ShowPriseInfoEvent() {
    }
}
