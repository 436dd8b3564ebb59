package tv.douyu.view.eventbus;

/**
 * The room's award state changed.
 */
public class RawpEvent {
    public RawpEvent() {
    }
}
