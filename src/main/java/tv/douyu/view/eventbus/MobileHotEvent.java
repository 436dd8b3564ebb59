package tv.douyu.view.eventbus;

/**
 * Switches to the mobile hot list.
 */
public class MobileHotEvent {
    public MobileHotEvent() {
    }
}
