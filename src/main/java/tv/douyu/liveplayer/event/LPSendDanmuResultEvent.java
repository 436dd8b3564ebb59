/*
 * Carries one LPDanmuErrorMsg as a layer event payload; the field has package access, so classes
 * in this package can read or write it without the accessors.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import tv.douyu.liveplayer.danmu.LPDanmuErrorMsg;

public class LPSendDanmuResultEvent extends DYAbsLayerEvent {
    LPDanmuErrorMsg errorMsg;

    public LPSendDanmuResultEvent(LPDanmuErrorMsg errorMsg) {
        this.errorMsg = errorMsg;
    }

    public LPDanmuErrorMsg getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(LPDanmuErrorMsg errorMsg) {
        this.errorMsg = errorMsg;
    }
}
