package tv.douyu.view.eventbus;

/**
 * Starts the voice live again.
 */
public class ReLauchVoiceLiveEvent {
    public ReLauchVoiceLiveEvent() {
    }
}
