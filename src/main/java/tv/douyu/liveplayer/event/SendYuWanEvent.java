/*
 * Layer event carrying a gift id that the constructor sets and setGiftId can replace. toString
 * quotes it, so a null id prints as giftId='null'.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class SendYuWanEvent extends DYAbsLayerEvent {

    private String giftId;

    public SendYuWanEvent(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    @Override
    public String toString() {
        return "SendYuWanEvent{" +
                "giftId='" + giftId + '\'' +
                '}';
    }
}
