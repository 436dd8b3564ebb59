/*
 * Sends video-on-demand events to each DYVodAbsLayer held by the outer manager. Each method wraps
 * the matching layer callback in a LayerDo for forEachLayer. DYVodLayerManagerGroup calls these
 * after it has notified its inner managers.
 */
package tv.douyu.player.vod;

import tv.douyu.model.bean.OmmAndLookBackInfo;
import tv.douyu.model.bean.VideoExtraInfo;
import tv.douyu.model.bean.VideoStreamResp;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.core.manager.DYAbsLayerManage;
import tv.douyu.player.core.manager.DYOutLayerManage;

public class DYVodOutLayerManage extends DYOutLayerManage<DYVodAbsLayer> {

	/**
	 * Package-private like most methods here; only notifySetVideoInfo and
	 * notifySeamlessSwitchPlayer are public.
	 */
	void notifyVideoInfoConnect(final VodDetailBean vodDetailBean) {
				forEachLayer(new DYAbsLayerManage.LayerDo<DYVodAbsLayer>() {
					@Override
					public void perform(DYVodAbsLayer layer) {
						layer.onVideoInfoConnect(vodDetailBean);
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

	void notifyVideoChanged(final boolean isVertical) {
				forEachLayer(new DYAbsLayerManage.LayerDo<DYVodAbsLayer>() {
					@Override
					public void perform(DYVodAbsLayer layer) {
						layer.onVideoChanged(isVertical);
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
	 * Each outer layer gets the same bean and seekPosition through setVideoInfo.
	 */
	public void notifySetVideoInfo(final VodDetailBean vodDetailBean, final int seekPosition) {
				forEachLayer(new DYAbsLayerManage.LayerDo<DYVodAbsLayer>() {
					@Override
					public void perform(DYVodAbsLayer layer) {
						layer.setVideoInfo(vodDetailBean, seekPosition);
					}
				});
	}

	/**
	 * Carries no data; each outer layer's onSeamlessSwitchPlayer is called in turn.
	 */
	public void notifySeamlessSwitchPlayer() {
				forEachLayer(new DYAbsLayerManage.LayerDo<DYVodAbsLayer>() {
					@Override
					public void perform(DYVodAbsLayer layer) {
						layer.onSeamlessSwitchPlayer();
					}
				});
	}
}
