package tv.douyu.player.vod;

import android.content.Context;

import tv.douyu.model.bean.VideoExtraInfo;
import tv.douyu.model.bean.VideoStreamResp;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.core.DYIPlayerListener;
import tv.douyu.player.core.DYPlayerView;

/**
 * All callbacks are empty defaults; subclasses override only the ones they need.
 */
public abstract class DYVodIPlayerListener extends DYIPlayerListener {
	public void onVideoInfoConnect(VodDetailBean vodDetailBean) {

	}

	public void onGetVideoStream(VideoStreamResp videoStreamResp) {

	}

	public void onVideoExtraInfoConnect(VideoExtraInfo videoExtraInfo) {

	}

	public void onPlayStart() {

	}

	public void onPlayStop() {

	}

	/**
	 * Called with the player view once it exists.
	 */
	public void onPlayerInit(Context activity, DYPlayerView dyPlayerView) {

	}

	public void onVideoChanged(boolean isNext) {

	}

	public void onSeamlessSwitch() {

	}

}
