package tv.douyu.view.eventbus;

/**
 * Checks the private message permission.
 */
public class MessagePermissionCheckEvent {
    public MessagePermissionCheckEvent() {
    }
}
