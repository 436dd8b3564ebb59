package tv.douyu.view.eventbus;

/**
 * The noble count of the room.
 */
public class NobleListEvent {
    public int nobleLevel;

    public NobleListEvent(int nobleLevel) {
        this.nobleLevel = nobleLevel;
    }

    public int getNobleLevel() {
        return nobleLevel;
    }
}
