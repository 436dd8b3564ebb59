/*
 * A field-free layer event; its constructor only calls the superclass constructor.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 用户资料已更新
 */

public class LPUserInfoUpdatedEvent extends DYAbsLayerEvent {

    public LPUserInfoUpdatedEvent() {
        super();
    }
}
