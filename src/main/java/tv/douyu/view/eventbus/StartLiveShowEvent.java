package tv.douyu.view.eventbus;

/**
 * Starts a live show of the given type.
 */
public class StartLiveShowEvent {
    public int type;
    public boolean show;

    public StartLiveShowEvent(int type, boolean show) {
        this.type = type;
        this.show = show;
    }

    public int getType() {
        return type;
    }

    public boolean isShow() {
        return show;
    }
}
