package tv.douyu.player.vodmini;

import android.content.Context;

import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.core.DYIPlayerListener;
import tv.douyu.player.core.DYPlayerView;

/** What the small video player tells the list it plays in. */
public abstract class DYMiniVodIPlayerListener extends DYIPlayerListener {

    public void onPlayStarted() {
    }

    public void onPlayPrepared() {
    }

    public void onPlayPaused() {
    }

    public void onPlayResumed() {
    }

    public void onVideoDetailReady(VodDetailBean vodDetail) {
    }

    public void onNetworkChanged(Context context, DYPlayerView playerView, boolean isMobileData) {
    }
}
