/*
 * Re-wraps a LinkMicBroadcastEvent from the eventbus package as a DYAbsLayerEvent, so that object
 * travels as this event's payload.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import tv.douyu.view.eventbus.LinkMicBroadcastEvent;

public class LPRcvLinkMicBroadcastEvent extends DYAbsLayerEvent {
    private LinkMicBroadcastEvent linkMicBroadcast;

    /**
     * The reference is stored as given, null included; the getter and setter read and replace that
     * same field.
     */
    public LPRcvLinkMicBroadcastEvent(LinkMicBroadcastEvent linkMicBroadcastEvent) {
        this.linkMicBroadcast = linkMicBroadcastEvent;
    }

    public LinkMicBroadcastEvent getLinkMicBroadcast() {
        return linkMicBroadcast;
    }

    public void setLinkMicBroadcast(LinkMicBroadcastEvent linkMicBroadcast) {
        this.linkMicBroadcast = linkMicBroadcast;
    }
}
