/*
 * Message event wrapping a TribeYwBean reward, assigned once in the constructor and read back
 * through getReward.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.TribeYwBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

public class TribeYwRewardEvent extends DYAbsMsgEvent {

    private TribeYwBean reward;

    public TribeYwRewardEvent(TribeYwBean reward) {
        this.reward = reward;
    }

    public TribeYwBean getReward() {
        return reward;
    }

}
