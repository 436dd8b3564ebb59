/*
 * Carries one comment count, fixed when the event is made, to the layers that listen for it.
 */
package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/** The video's comment count changed. */
public class VodDanmuCountUpdateEvent extends DYAbsLayerEvent {
    private final int count;

    public VodDanmuCountUpdateEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
