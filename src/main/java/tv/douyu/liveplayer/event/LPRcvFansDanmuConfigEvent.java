/*
 * Wraps a FansDanmuConfigBean in a DYAbsLayerEvent. With no setter, getFansDanmuConfig returns the
 * reference given to the constructor, null included, for the event's whole life.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.FansDanmuConfigBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPRcvFansDanmuConfigEvent extends DYAbsLayerEvent {
    private FansDanmuConfigBean fansDanmuConfig;

    public LPRcvFansDanmuConfigEvent(FansDanmuConfigBean fansDanmuConfig) {
        this.fansDanmuConfig = fansDanmuConfig;
    }

    public FansDanmuConfigBean getFansDanmuConfig() {
        return fansDanmuConfig;
    }
}
