/*
 * Layer event exposing an int attack type as a public final field, fixed at construction.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPFansAttackEvent extends DYAbsLayerEvent {
    public final int attackType;

    public LPFansAttackEvent(int attackType) {
        this.attackType = attackType;
    }
}
