/*
 * Carries two strings, fromMsg and yuWan, as a layer event; both come from the constructor, both
 * have setters, and toString prints them quoted. The count travels as text, so any receiver doing
 * arithmetic must parse it and handle bad input itself.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 更新用户鱼丸数目
 */

public class LPUpdateYuWanEvent extends DYAbsLayerEvent {
    private String fromMsg;
    private String yuWan;

    public LPUpdateYuWanEvent(String fromMsg, String yuWan) {
        this.fromMsg = fromMsg;
        this.yuWan = yuWan;
    }

    public String getFromMsg() {
        return fromMsg;
    }

    public void setFromMsg(String fromMsg) {
        this.fromMsg = fromMsg;
    }

    public String getYuWan() {
        return yuWan;
    }

    public void setYuWan(String yuWan) {
        this.yuWan = yuWan;
    }

    @Override
    public String toString() {
        return "UpdateYuWanEvent{" +
                "fromMsg='" + fromMsg + '\'' +
                ", yuWan='" + yuWan + '\'' +
                '}';
    }
}
