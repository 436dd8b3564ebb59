/*
 * Layer event wrapping a badge bean paired with an Integer.
 */
package tv.douyu.liveplayer.event;

import android.util.Pair;

import com.evmeto.lib.xdanmuku.bean.MemberBadgeInfoBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class FansBadgeUpdateEvent extends DYAbsLayerEvent {

    public FansBadgeUpdateEvent(Pair<MemberBadgeInfoBean, Integer> badgeInfo) {
        this.badgeInfo = badgeInfo;
    }

    public Pair<MemberBadgeInfoBean, Integer> getBadgeInfo() {
        return badgeInfo;
    }

    /**
     * Final reference, set once in the constructor. The android Pair it holds also has final first
     * and second fields.
     */
    private final Pair<MemberBadgeInfoBean, Integer> badgeInfo;
}
