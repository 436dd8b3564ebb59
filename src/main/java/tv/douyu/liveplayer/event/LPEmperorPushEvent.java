/*
 * Layer event carrying one push bean, set in the constructor and read through its getter, with no
 * way to replace it.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.EmperorPushBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPEmperorPushEvent extends DYAbsLayerEvent {

    private EmperorPushBean emperorPush;

    public LPEmperorPushEvent(EmperorPushBean emperorPush) {
        this.emperorPush = emperorPush;
    }

    public EmperorPushBean getEmperorPush() {
        return emperorPush;
    }

}
