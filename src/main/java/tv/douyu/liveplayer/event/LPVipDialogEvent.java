/*
 * Carries a UserInfoBean and a RankBean as a layer event through public mutable fields with no
 * accessors, so receivers read the fields directly.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.RankBean;
import com.evmeto.live.common.beans.UserInfoBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * vip排行榜
 */

public class LPVipDialogEvent extends DYAbsLayerEvent {
    public UserInfoBean userInfo;
    public RankBean rank;

    public LPVipDialogEvent(UserInfoBean userInfo, RankBean rank) {
        this.userInfo = userInfo;
        this.rank = rank;
    }
}
