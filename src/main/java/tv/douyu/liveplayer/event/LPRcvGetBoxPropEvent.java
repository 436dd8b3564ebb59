/*
 * Layer event carrying one GrabBoxDanmuBean, set at construction and returned unchanged by
 * getBoxProp.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.GrabBoxDanmuBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPRcvGetBoxPropEvent extends DYAbsLayerEvent {
    private GrabBoxDanmuBean boxProp;

    public LPRcvGetBoxPropEvent(GrabBoxDanmuBean boxProp) {
        this.boxProp = boxProp;
    }

    public GrabBoxDanmuBean getBoxProp() {
        return boxProp;
    }

}
