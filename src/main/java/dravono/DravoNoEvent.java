package dravono;

import com.evmeto.lib.xdanmuku.bean.DravoNoBroadcastBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * Carries a PK-bar (gpkinfo) broadcast to the DravoNoBarWidget.
 */
public class DravoNoEvent extends DYAbsLayerEvent {
    private final DravoNoBroadcastBean bean;

    public DravoNoEvent(DravoNoBroadcastBean bean) {
        this.bean = bean;
    }

    public DravoNoBroadcastBean getBean() {
        return bean;
    }
}
