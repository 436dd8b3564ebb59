/*
 * Adds video-on-demand callbacks to DYIPlayerListener, each with an empty body so an implementer
 * overrides only the events it handles. Callbacks about the network and about restricted streams
 * also receive the context and the player view to act on.
 */
package tv.douyu.player.vod;

import android.content.Context;

import tv.douyu.model.bean.VideoExtraInfo;
import tv.douyu.model.bean.VideoStreamResp;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.core.DYIPlayerListener;
import tv.douyu.player.core.DYPlayerView;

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
	 * Hands the listener the context and player view at player set-up; the default ignores them.
	 */
	public void onPlayerInit(Context activity, DYPlayerView dyPlayerView) {

	}

	public void onVideoChanged(boolean isVertical) {

	}

	public void onSeamlessSwitch() {

	}

	public void onNextVideo() {

	}

	public void onAutoNextVideo() {

	}

	/**
	 * The stream request was refused with code 500003 (the video may not be played here).
	 */
	public void showRestricted(Context context, DYPlayerView playerView) {

	}

	/**
	 * isMobileData tells the listener whether the new connection is mobile data; the default does
	 * nothing.
	 */
	public void onNetworkChanged(Context context, DYPlayerView playerView, boolean isMobileData) {

	}

	/**
	 * isUnknown is passed through as the network check result; the default ignores it.
	 */
	public void onNetworkChecked(boolean isUnknown) {

	}

}
