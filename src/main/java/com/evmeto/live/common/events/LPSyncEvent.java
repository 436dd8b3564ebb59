/*
 * Layer event pairing a type code with a ShieldEffectBean; TYPE_ONE and TYPE_TWO name codes 1 and
 * 2. The constructor overwrites the -1 default with any int it is given.
 */
package com.evmeto.live.common.events;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.module.base.model.ShieldEffectBean;

/**
 * 同步屏蔽效果的event
 */
public class LPSyncEvent extends DYAbsLayerEvent {

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    private int type = -1;

    private ShieldEffectBean shieldEffect;

    public LPSyncEvent(int type, ShieldEffectBean shieldEffect) {
        this.type = type;
        this.shieldEffect = shieldEffect;
    }

    public int getType() {
        return type;
    }

    public ShieldEffectBean getShieldEffect() {
        return shieldEffect;
    }

}
