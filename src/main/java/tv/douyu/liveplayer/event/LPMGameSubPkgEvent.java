/*
 * Carries a shown flag and an optional PromotionGameBean in a DYAbsLayerEvent. Both fields are
 * public and can be reassigned by any holder of the event.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import tv.douyu.model.bean.PromotionGameBean;

/**
 * 类的用途：子游戏包相关事件
 */

public class LPMGameSubPkgEvent extends DYAbsLayerEvent {
    public boolean subPkgShown;
    public PromotionGameBean promotionGame;

    public LPMGameSubPkgEvent(PromotionGameBean promotionGame, boolean subPkgShown) {
        this.promotionGame = promotionGame;
        this.subPkgShown = subPkgShown;
    }

    /**
     * Leaves promotionGame null, so receivers must null-check it when the event was built with
     * this constructor.
     */
    public LPMGameSubPkgEvent(boolean subPkgShown) {
        this.subPkgShown = subPkgShown;
    }
}
