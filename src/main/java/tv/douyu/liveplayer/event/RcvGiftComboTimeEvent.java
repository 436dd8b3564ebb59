/*
 * Layer event wrapping a GiftComboBean that is assigned in the constructor and only read
 * afterwards, through getComboInfo.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.GiftComboBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class RcvGiftComboTimeEvent extends DYAbsLayerEvent {

    private GiftComboBean comboInfo;

    public RcvGiftComboTimeEvent(GiftComboBean comboInfo) {
        this.comboInfo = comboInfo;
    }

    public GiftComboBean getComboInfo() {
        return comboInfo;
    }
}
