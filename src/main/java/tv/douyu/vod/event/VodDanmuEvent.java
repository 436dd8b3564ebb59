/*
 * Wraps one HistoryDanmuBean as an event; the bean is held by reference, so later changes to that
 * bean show through getDanmu.
 */
package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import tv.douyu.model.bean.HistoryDanmuBean;

/**
 * 播放器弹幕Event
 */

public class VodDanmuEvent extends DYAbsLayerEvent {
    private HistoryDanmuBean danmu;

    public VodDanmuEvent(HistoryDanmuBean bean){
        this.danmu = bean;
    }

    public HistoryDanmuBean getDanmu() {
        return danmu;
    }

    public void setDanmu(HistoryDanmuBean danmu) {
        this.danmu = danmu;
    }
}
