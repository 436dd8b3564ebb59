/*
 * Wraps one broadcast bean in a DYAbsMsgEvent subclass. The bean is set once in the constructor
 * and is only read back through getBean, never replaced.
 */
package dravono;

import com.evmeto.lib.xdanmuku.bean.DravoNoBroadcastBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

/**
 * Carries a PK-bar (gpkinfo) broadcast to the DravoNoBarWidget.
 */
public class DravoNoEvent extends DYAbsMsgEvent {
    private final DravoNoBroadcastBean bean;

    public DravoNoEvent(DravoNoBroadcastBean bean) {
        this.bean = bean;
    }

    public DravoNoBroadcastBean getBean() {
        return bean;
    }
}
