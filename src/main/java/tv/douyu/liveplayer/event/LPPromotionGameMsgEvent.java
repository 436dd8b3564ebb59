/*
 * Wraps a PromotionGameMsgBean in a DYAbsLayerEvent. With no setter, the field is assigned only in
 * the constructor, so the event returns that same reference for its whole life.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.PromotionGameMsgBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPPromotionGameMsgEvent extends DYAbsLayerEvent {
    private PromotionGameMsgBean promotionGameMsg;

    public LPPromotionGameMsgEvent(PromotionGameMsgBean promotionGameMsg) {
        this.promotionGameMsg = promotionGameMsg;
    }

    public PromotionGameMsgBean getPromotionGameMsg() {
        return promotionGameMsg;
    }
}
