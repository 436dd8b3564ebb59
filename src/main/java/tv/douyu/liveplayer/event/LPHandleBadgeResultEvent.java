/*
 * Wraps a HandleBadgeResultBean in a DYAbsLayerEvent. The field is final, so getHandleBadgeResult
 * always returns the reference passed to the constructor, including null.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.HandleBadgeResultBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPHandleBadgeResultEvent extends DYAbsLayerEvent {
    private final HandleBadgeResultBean handleBadgeResult;

    public LPHandleBadgeResultEvent(HandleBadgeResultBean handleBadgeResult) {
        this.handleBadgeResult = handleBadgeResult;
    }

    public HandleBadgeResultBean getHandleBadgeResult() {
        return handleBadgeResult;
    }
}
