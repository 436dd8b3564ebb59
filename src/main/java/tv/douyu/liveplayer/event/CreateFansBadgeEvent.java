package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * The anchor has created a fans badge.
 */
public class CreateFansBadgeEvent extends DYAbsLayerEvent {
    public CreateFansBadgeEvent() {
    }

}
