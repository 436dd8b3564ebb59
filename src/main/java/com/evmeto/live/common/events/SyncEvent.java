/*
 * Pairs a type code with a ShieldEffectBean, like LPSyncEvent but without extending
 * DYAbsLayerEvent; TYPE_ONE and TYPE_TWO name codes 1 and 2, and the constructor replaces the -1
 * default.
 */
package com.evmeto.live.common.events;

import com.evmeto.module.base.model.ShieldEffectBean;

public class SyncEvent {

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    private int type = -1;

    private ShieldEffectBean shieldEffect;

    public SyncEvent(int type, ShieldEffectBean shieldEffect) {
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
