/*
 * Gives layers a small set of calls into DYVodPlayerView. Each method forwards to the playerView
 * held by the base class and returns its result unchanged.
 */
package tv.douyu.player.vod;

import tv.douyu.player.core.layer.DYPlayerLayerControl;

public class DYVodPlayerLayerControl extends DYPlayerLayerControl<DYVodPlayerView> {

	public DYVodPlayerLayerControl(DYVodPlayerView playerView) {
		super(playerView);
	}

	public void reopenVideo() {
		playerView.reopenVideo();
	}

	public void reload() {
		playerView.reload();
	}

	public String getVid() {
		return playerView.getVid();
	}

	public void nextVideo() {
		playerView.nextVideo();
	}

	public void autoNextVideo() {
		playerView.autoNextVideo();
	}

	public String getScreenType() {
		return playerView.getScreenType();
	}

	/**
	 * Returns whatever resolution value the player view reports.
	 */
	public int getCurrentResolution() {
		return playerView.getCurrentResolution();
	}

	public String getPageCode() {
		return playerView.getPageCode();
	}
}
