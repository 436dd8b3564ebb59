package tv.douyu.liveplayer.inputpanel;

/**
 * Carried by the chat room's "room_change", "resume" and player-status commands: whether the
 * input panel's play button should refresh, and whether the player is playing.
 */
public class LPRefreshBean {
    public boolean needRefresh;
    public boolean isPlaying;
}
