/*
 * Wraps one UpbcBean as a layer event payload; the constructor stores it unchanged and setUpbc can
 * replace it.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.UpbcBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPRcvUpbcResEvent extends DYAbsLayerEvent {
    private UpbcBean upbc;

    public LPRcvUpbcResEvent(UpbcBean upbc) {
        this.upbc = upbc;
    }

    public UpbcBean getUpbc() {
        return upbc;
    }

    public void setUpbc(UpbcBean upbc) {
        this.upbc = upbc;
    }
}
