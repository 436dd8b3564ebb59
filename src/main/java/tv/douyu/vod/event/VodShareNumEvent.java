/*
 * Carries one shared flag as an event, set by the constructor and changeable later through
 * setShared.
 */
package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 分享
 */

public class VodShareNumEvent extends DYAbsLayerEvent {

    private boolean shared;

    public VodShareNumEvent(boolean share) {
        this.shared = share;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }
}
