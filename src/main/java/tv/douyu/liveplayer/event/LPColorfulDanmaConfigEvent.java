/*
 * Layer event carrying one config bean in a final field, so the reference cannot be swapped after
 * construction.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.CdenSerialBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPColorfulDanmaConfigEvent extends DYAbsLayerEvent {

    public LPColorfulDanmaConfigEvent(CdenSerialBean config) {
        this.config = config;
    }

    public CdenSerialBean getConfig() {
        return config;
    }

    private final CdenSerialBean config;
}
