/*
 * Layer event that wraps an AdornFirstRecharge6ObtainEvent instance. The wrapped object is stored
 * as given, null included, and can be swapped through setRechargeEvent.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import tv.douyu.view.eventbus.AdornFirstRecharge6ObtainEvent;

public class LPFirstRechargeSuc_Single_Event extends DYAbsLayerEvent {

    private AdornFirstRecharge6ObtainEvent rechargeEvent;

    public LPFirstRechargeSuc_Single_Event(AdornFirstRecharge6ObtainEvent rechargeEvent) {
        this.rechargeEvent = rechargeEvent;
    }

    public AdornFirstRecharge6ObtainEvent getRechargeEvent() {
        return rechargeEvent;
    }

    public void setRechargeEvent(AdornFirstRecharge6ObtainEvent rechargeEvent) {
        this.rechargeEvent = rechargeEvent;
    }
}
