/*
 * Holds one int position, set by the constructor and returned unchanged by getPosition; no range
 * is checked.
 */
package tv.douyu.view.eventbus;

/**
 * The fans danmu colour changed.
 */
public class UpdateFansDanmuColorEvent {
    public int position;

    public UpdateFansDanmuColorEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
