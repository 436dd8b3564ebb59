/*
 * Message event wrapping a ReceiveAttackPropBean, stored once by the constructor and exposed
 * read-only through getAttackProp.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.ReceiveAttackPropBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

public class RcvAttackPropEvent extends DYAbsMsgEvent {

    private ReceiveAttackPropBean attackProp;

    public RcvAttackPropEvent(ReceiveAttackPropBean attackProp) {
        this.attackProp = attackProp;
    }

    public ReceiveAttackPropBean getAttackProp() {
        return attackProp;
    }
}
