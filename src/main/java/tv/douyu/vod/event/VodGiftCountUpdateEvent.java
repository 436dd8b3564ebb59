/*
 * Carries the gift total as a String rather than a number, so it is passed along without parsing
 * and may hold any text.
 */
package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 礼物总数
 */

public class VodGiftCountUpdateEvent extends DYAbsLayerEvent {

    private String giftCount;

    public VodGiftCountUpdateEvent(String giftCount){
        this.giftCount = giftCount;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }
}
