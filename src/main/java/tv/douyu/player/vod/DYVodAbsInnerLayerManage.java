/*
 * Sends video-on-demand events to every DYVodAbsLayer held by this inner manager. Each notify
 * method wraps the matching layer callback in a LayerDo and passes it to forEachLayer. The methods
 * are package-private, and DYVodLayerManagerGroup calls them on each of its inner managers.
 */
package tv.douyu.player.vod;

import tv.douyu.model.bean.OmmAndLookBackInfo;
import tv.douyu.model.bean.VideoExtraInfo;
import tv.douyu.model.bean.VideoStreamResp;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.core.manager.DYAbsInnerLayerManage;
import tv.douyu.player.core.manager.DYAbsLayerManage;

public abstract class DYVodAbsInnerLayerManage extends DYAbsInnerLayerManage<DYVodAbsLayer> {

	/**
	 * The arguments are final because the anonymous LayerDo captures them; every layer gets the
	 * same object.
	 */
	void notifyVideoInfoConnect(final VodDetailBean vodDetailBean) {
		forEachLayer(new DYAbsLayerManage.LayerDo<DYVodAbsLayer>() {
			@Override
			public void perform(DYVodAbsLayer layer) {
				layer.onVideoInfoConnect(vodDetailBean);
			}
		});
	}

	void notifyGetVideoStream(final VideoStreamResp videoStreamResp) {
		forEachLayer(new DYAbsLayerManage.LayerDo<DYVodAbsLayer>() {
			@Override
			public void perform(DYVodAbsLayer layer) {
				layer.onGetVideoStream(videoStreamResp);
			}
		});
	}

	/**
	 * isVertical reaches each layer unchanged through onVideoChanged.
	 */
	void notifyVideoChanged(final boolean isVertical) {
		forEachLayer(new DYAbsLayerManage.LayerDo<DYVodAbsLayer>() {
			@Override
			public void perform(DYVodAbsLayer layer) {
				layer.onVideoChanged(isVertical);
			}
		});
	}

	void notifyVideoExtraInfoConnect(final VideoExtraInfo videoExtraInfo) {
		forEachLayer(new DYAbsLayerManage.LayerDo<DYVodAbsLayer>() {
			@Override
			public void perform(DYVodAbsLayer layer) {
				layer.onVideoExtraInfoConnect(videoExtraInfo);
			}
		});
	}

	void notifyVideoExtraInfoFailed() {
		forEachLayer(new DYAbsLayerManage.LayerDo<DYVodAbsLayer>() {
			@Override
			public void perform(DYVodAbsLayer layer) {
				layer.onVideoExtraInfoFailed();
			}
		});
	}

	void notifyOmnOrLiveVodConnect(final OmmAndLookBackInfo ommAndLookBackInfo) {
		forEachLayer(new DYAbsLayerManage.LayerDo<DYVodAbsLayer>() {
			@Override
			public void perform(DYVodAbsLayer layer) {
				layer.onOmnOrLiveVodConnect(ommAndLookBackInfo);
			}
		});
	}

	void notifyOmnOrLiveVodFailed() {
		forEachLayer(new DYAbsLayerManage.LayerDo<DYVodAbsLayer>() {
			@Override
			public void perform(DYVodAbsLayer layer) {
				layer.onOmnOrLiveVodFailed();
			}
		});
	}

	/**
	 * The detail bean and seekPosition are passed together to every layer's setVideoInfo, so each
	 * layer sees the same start position.
	 */
	void notifySetVideoInfo(final VodDetailBean vodDetailBean, final int seekPosition) {
		forEachLayer(new DYAbsLayerManage.LayerDo<DYVodAbsLayer>() {
			@Override
			public void perform(DYVodAbsLayer layer) {
				layer.setVideoInfo(vodDetailBean, seekPosition);
			}
		});
	}

	/**
	 * Carries no data; it only tells each layer that the player was switched seamlessly.
	 */
	void notifySeamlessSwitchPlayer() {
		forEachLayer(new DYAbsLayerManage.LayerDo<DYVodAbsLayer>() {
			@Override
			public void perform(DYVodAbsLayer layer) {
				layer.onSeamlessSwitchPlayer();
			}
		});
	}
}
