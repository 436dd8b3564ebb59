/*
 * Wraps a NoSendDanmuBean, imported from tv.douyu.view.eventbus, in a DYAbsLayerEvent. The
 * constructor and setNoSendDanmu store the reference as given, and getNoSendDanmu returns
 * whichever was set last.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import tv.douyu.view.eventbus.NoSendDanmuBean;

/**
 * 禁言
 */

public class LPNotTalkEvent extends DYAbsLayerEvent {
    private NoSendDanmuBean noSendDanmu;

    public LPNotTalkEvent(NoSendDanmuBean noSendDanmu) {
        this.noSendDanmu = noSendDanmu;
    }

    public NoSendDanmuBean getNoSendDanmu() {
        return noSendDanmu;
    }

    public void setNoSendDanmu(NoSendDanmuBean noSendDanmu) {
        this.noSendDanmu = noSendDanmu;
    }
}
