package tv.douyu.view.mediaplay;

/**
 * Callback of the player's small widgets: an event type (e.g. 101 a live item, 102 a hot word),
 * its data and two int arguments.
 */
public interface UIEventListener {
    void onEvent(int type, Object data, int arg1, int arg2);
}
