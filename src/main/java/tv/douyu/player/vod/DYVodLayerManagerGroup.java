/*
 * Broadcasts each video-on-demand event to every inner manager in innerManages, then to the outer
 * manager if there is one. The outer manager it creates is a DYVodOutLayerManage. Each notify
 * method casts outLayerManage to that type, so the cast depends on outLayerManage holding the
 * manager built by createOutLayerManage.
 */
package tv.douyu.player.vod;

import java.util.Map;

import tv.douyu.model.bean.OmmAndLookBackInfo;
import tv.douyu.model.bean.VideoExtraInfo;
import tv.douyu.model.bean.VideoStreamResp;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.core.manager.DYLayerManageGroup;
import tv.douyu.player.core.manager.DYOutLayerManage;

public class DYVodLayerManagerGroup extends DYLayerManageGroup<DYVodAbsInnerLayerManage, DYOutLayerManage> {

	/**
	 * Returns the video-on-demand outer manager, so the DYVodOutLayerManage casts in the notify
	 * methods hold for the manager made here.
	 */
	@Override
	public DYOutLayerManage createOutLayerManage() {
		return createVodOutLayerManage();
	}

	/**
	 * Public and separate from the override, so a subclass can supply its own DYVodOutLayerManage
	 * subclass.
	 */
	public DYVodOutLayerManage createVodOutLayerManage() {
		return new DYVodOutLayerManage();
	}

	public void notifyVideoInfoConnect(final VodDetailBean vodDetailBean) {
		// In every notify method the inner managers are notified first and the outer manager last.
		for (Map.Entry<String, DYVodAbsInnerLayerManage> entry : innerManages.entrySet()) {
			entry.getValue().notifyVideoInfoConnect(vodDetailBean);
		}
		// Without an outer manager the event reaches only the inner layers.
		if (outLayerManage != null) {
			((DYVodOutLayerManage) outLayerManage).notifyVideoInfoConnect(vodDetailBean);
		}
	}

	public void notifyGetVideoStream(final VideoStreamResp videoStreamResp) {
		for (Map.Entry<String, DYVodAbsInnerLayerManage> entry : innerManages.entrySet()) {
			entry.getValue().notifyGetVideoStream(videoStreamResp);
		}
		if (outLayerManage != null) {
			((DYVodOutLayerManage) outLayerManage).notifyGetVideoStream(videoStreamResp);
		}
	}


	public void notifyVideoChanged(final boolean isVertical) {
		for (Map.Entry<String, DYVodAbsInnerLayerManage> entry : innerManages.entrySet()) {
			entry.getValue().notifyVideoChanged(isVertical);
		}
		if (outLayerManage != null) {
			((DYVodOutLayerManage) outLayerManage).notifyVideoChanged(isVertical);
		}
	}

	public void notifyVideoExtraInfoConnect(final VideoExtraInfo videoExtraInfo) {
		for (Map.Entry<String, DYVodAbsInnerLayerManage> entry : innerManages.entrySet()) {
			entry.getValue().notifyVideoExtraInfoConnect(videoExtraInfo);
		}
		if (outLayerManage != null) {
			((DYVodOutLayerManage) outLayerManage).notifyVideoExtraInfoConnect(videoExtraInfo);
		}
	}

	public void notifyVideoExtraInfoFailed() {
		for (Map.Entry<String, DYVodAbsInnerLayerManage> entry : innerManages.entrySet()) {
			entry.getValue().notifyVideoExtraInfoFailed();
		}
		if (outLayerManage != null) {
			((DYVodOutLayerManage) outLayerManage).notifyVideoExtraInfoFailed();
		}
	}

	public void notifyOmnOrLiveVodConnect(final OmmAndLookBackInfo ommAndLookBackInfo) {
		for (Map.Entry<String, DYVodAbsInnerLayerManage> entry : innerManages.entrySet()) {
			entry.getValue().notifyOmnOrLiveVodConnect(ommAndLookBackInfo);
		}
		if (outLayerManage != null) {
			((DYVodOutLayerManage) outLayerManage).notifyOmnOrLiveVodConnect(ommAndLookBackInfo);
		}
	}

	public void notifyOmnOrLiveVodFailed() {
		for (Map.Entry<String, DYVodAbsInnerLayerManage> entry : innerManages.entrySet()) {
			entry.getValue().notifyOmnOrLiveVodFailed();
		}
		if (outLayerManage != null) {
			((DYVodOutLayerManage) outLayerManage).notifyOmnOrLiveVodFailed();
		}
	}

	/**
	 * The same bean and seekPosition go to every inner and outer layer.
	 */
	public void notifySetVideoInfo(final VodDetailBean vodDetailBean, final int seekPosition) {
		for (Map.Entry<String, DYVodAbsInnerLayerManage> entry : innerManages.entrySet()) {
			entry.getValue().notifySetVideoInfo(vodDetailBean, seekPosition);
		}
		if (outLayerManage != null) {
			((DYVodOutLayerManage) outLayerManage).notifySetVideoInfo(vodDetailBean, seekPosition);
		}
	}

	/**
	 * 通知所有layer播放器已无缝切换
	 */
	public void notifySeamlessSwitchPlayer() {
		// Same order as the other notify methods: inner managers first, then the outer manager if
		// it exists.
		for (Map.Entry<String, DYVodAbsInnerLayerManage> entry : innerManages.entrySet()) {
			entry.getValue().notifySeamlessSwitchPlayer();
		}
		if (outLayerManage != null) {
			((DYVodOutLayerManage) outLayerManage).notifySeamlessSwitchPlayer();
		}
	}
}
