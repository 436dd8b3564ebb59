package tv.douyu.view.eventbus;

/**
 * A step of the fast register flow (0..3).
 */
public class FastRegisterEvent {
    public int type;

    public FastRegisterEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
