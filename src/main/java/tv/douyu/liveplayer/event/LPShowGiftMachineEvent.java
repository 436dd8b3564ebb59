/*
 * Layer event carrying a gift bean and two strings, cgfc and rgfc. All three are set once in the
 * constructor and read back unchanged through getters. None of them is checked, so any may be
 * null.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPShowGiftMachineEvent extends DYAbsLayerEvent {
    private GiftBean giftBean;
    private String cgfc;
    private String rgfc;

    public LPShowGiftMachineEvent(GiftBean giftBean, String cgfc, String rgfc) {
        this.giftBean = giftBean;
        this.cgfc = cgfc;
        this.rgfc = rgfc;
    }

    public GiftBean getGiftBean() {
        return giftBean;
    }

    public String getCgfc() {
        return cgfc;
    }

    public String getRgfc() {
        return rgfc;
    }

}
