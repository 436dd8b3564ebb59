package tv.douyu.view.eventbus;

/**
 * Starts the camera live again.
 */
public class ReLauchCameraLiveEvent {
    public ReLauchCameraLiveEvent() {
    }
}
