/*
 * Holds the reply values as given: the cooldown stays an unparsed string, while the max length is
 * already an int, so receivers must parse cdTime themselves.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * Reply to a sent danmu: cooldown and max length.
 */
public class LPDanmuSendResponseEvent extends DYAbsLayerEvent {
    private String cdTime;
    private int maxLength;

    public LPDanmuSendResponseEvent(String cdTime, int maxLength) {
        this.cdTime = cdTime;
        this.maxLength = maxLength;
    }

    public String getCdTime() {
        return cdTime;
    }

    public int getMaxLength() {
        return maxLength;
    }

}
