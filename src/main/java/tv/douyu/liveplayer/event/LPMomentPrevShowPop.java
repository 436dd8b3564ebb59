/*
 * Layer event carrying a single string payload, stored at construction and returned unchanged.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPMomentPrevShowPop extends DYAbsLayerEvent {
    private String data;

    public LPMomentPrevShowPop(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

}
