/*
 * Carries two strings, fromMsg and yuChi, as a layer event; both come from the constructor, both
 * have setters, and toString prints them quoted. The count travels as text, so any receiver doing
 * arithmetic must parse it and handle bad input itself.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 更新用户鱼翅数目
 */

public class LPUpdateYuChiEvent extends DYAbsLayerEvent {

    private String fromMsg;
    private String yuChi;

    public LPUpdateYuChiEvent(String fromMsg, String yuChi) {
        this.fromMsg = fromMsg;
        this.yuChi = yuChi;
    }

    public String getFromMsg() {
        return fromMsg;
    }

    public void setFromMsg(String fromMsg) {
        this.fromMsg = fromMsg;
    }

    public String getYuChi() {
        return yuChi;
    }

    public void setYuChi(String yuChi) {
        this.yuChi = yuChi;
    }

    @Override
    public String toString() {
        return "UpdateYuChiEvent{" +
                "fromMsg='" + fromMsg + '\'' +
                ", yuChi='" + yuChi + '\'' +
                '}';
    }
}
