/*
 * Base for video-on-demand player layers, typed to DYVodPlayerLayerControl for calls back into the
 * player. Every event hook has an empty default, so a subclass overrides only what it needs. The
 * inner and outer layer managers call these hooks from their notify methods.
 */
package tv.douyu.player.vod;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import tv.douyu.model.bean.OmmAndLookBackInfo;
import tv.douyu.model.bean.VideoExtraInfo;
import tv.douyu.model.bean.VideoStreamResp;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.core.layer.DYAbsLayer;

public abstract class DYVodAbsLayer extends DYAbsLayer<DYVodPlayerLayerControl> {

	public DYVodAbsLayer(@NonNull Context context) {
		super(context);
	}

	public DYVodAbsLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public void onVideoInfoConnect(VodDetailBean vodDetailBean) {

	}

	public void onGetVideoStream(VideoStreamResp videoStreamResp) {

	}

	public void onVideoChanged(boolean isVertical) {

	}

	public void onVideoExtraInfoConnect(VideoExtraInfo videoExtraInfo) {

	}

	public void onVideoExtraInfoFailed() {

	}

	public void onOmnOrLiveVodConnect(OmmAndLookBackInfo ommAndLookBackInfo) {

	}

	public void onOmnOrLiveVodFailed() {

	}

	/**
	 * Receives the detail bean and the seek position given to notifySetVideoInfo; the default
	 * ignores both.
	 */
	public void setVideoInfo(VodDetailBean vodDetailBean, int seekPosition) {

	}

	/**
	 * Called after a seamless player switch; it does nothing unless overridden.
	 */
	public void onSeamlessSwitchPlayer() {

	}
}
