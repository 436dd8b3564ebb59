package tv.douyu.player.vodmini;


import tv.douyu.player.vod.DYVodIPlayerListener;

/** What the small video player tells the list it plays in. */
public abstract class DYMiniVodIPlayerListener extends DYVodIPlayerListener {

    public void onPlayStarted() {
    }
}
