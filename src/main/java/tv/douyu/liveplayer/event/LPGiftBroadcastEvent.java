/*
 * Layer event carrying one gift broadcast bean, fixed after construction because only a getter is
 * offered.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPGiftBroadcastEvent extends DYAbsLayerEvent {

    private GiftBroadcastBean broadcast;

    public LPGiftBroadcastEvent(GiftBroadcastBean broadcast) {
        this.broadcast = broadcast;
    }

    public GiftBroadcastBean getBroadcast() {
        return broadcast;
    }
}
