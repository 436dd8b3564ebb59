/*
 * Carries one boolean flag, set by the constructor and returned by its getter.
 */
package tv.douyu.view.eventbus;

/**
 * The room needs a password.
 */
public class NeedRoomPasswordEvent {
    public boolean needPassword;

    public NeedRoomPasswordEvent(boolean needPassword) {
        this.needPassword = needPassword;
    }

    public boolean isNeedPassword() {
        return needPassword;
    }
}
