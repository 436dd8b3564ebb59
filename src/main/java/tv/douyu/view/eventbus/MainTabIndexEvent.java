package tv.douyu.view.eventbus;

/**
 * The main tab index changed.
 */
public class MainTabIndexEvent {
    public int index;

    public MainTabIndexEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
