package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/** The video's comment count changed. */
public class VodDanmuCountUpdateEvent extends DYAbsLayerEvent {
    private final String count;

    public VodDanmuCountUpdateEvent(String count) {
        this.count = count;
    }

    public String getCount() {
        return count;
    }
}
