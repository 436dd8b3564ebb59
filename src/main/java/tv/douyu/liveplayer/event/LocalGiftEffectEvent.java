/*
 * Layer event carrying a gift id that is set once in the constructor and only read afterwards.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LocalGiftEffectEvent extends DYAbsLayerEvent {

    private String giftId;

    public LocalGiftEffectEvent(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftId() {
        return giftId;
    }
}
