/*
 * Wraps a MomentPrevAnchorMsg in a DYAbsLayerEvent. The constructor and setAnchorMoment both store
 * the reference unchanged and accept null, so a handler that replaces it affects every later
 * reader of the same event instance.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.MomentPrevAnchorMsg;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 接收到 主播时刻消息
 */
public class LPRcvAnchorMomentEvent extends DYAbsLayerEvent {

    private MomentPrevAnchorMsg anchorMoment;

    public LPRcvAnchorMomentEvent(MomentPrevAnchorMsg anchorMoment) {
        this.anchorMoment = anchorMoment;
    }

    public MomentPrevAnchorMsg getAnchorMoment() {
        return anchorMoment;
    }

    public void setAnchorMoment(MomentPrevAnchorMsg anchorMoment) {
        this.anchorMoment = anchorMoment;
    }
}
