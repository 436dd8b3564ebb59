/*
 * Carries one string, type, which the constructor stores and getType returns unchanged.
 */
package tv.douyu.view.eventbus;

/**
 * The avatar was updated.
 */
public class UpdateAvatarEvent {
    public String type;

    public UpdateAvatarEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
