/*
 * Message event that carries one FoolPrankAttackBean; the constructor stores it and getAttackBean
 * hands back the same reference without checks or copies.
 */
package com.evmeto.live.common.events;

import com.evmeto.live.common.beans.FoolPrankAttackBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

public class FoolPrankEvent extends DYAbsMsgEvent {
    public FoolPrankEvent(FoolPrankAttackBean attackBean) {
        this.attackBean = attackBean;
    }

    public FoolPrankAttackBean getAttackBean() {
        return attackBean;
    }

    private FoolPrankAttackBean attackBean;
}
