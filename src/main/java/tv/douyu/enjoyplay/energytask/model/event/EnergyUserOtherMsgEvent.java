package tv.douyu.enjoyplay.energytask.model.event;

import com.evmeto.lib.xdanmuku.bean.InteractAnchorAcceptBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/** A message of the energy task panel: the accept bean, who it is for (role) and its type. */
public class EnergyUserOtherMsgEvent extends DYAbsLayerEvent {
    private final InteractAnchorAcceptBean bean;
    private final String role;
    private final String msgType;

    public EnergyUserOtherMsgEvent(InteractAnchorAcceptBean bean, String role, String msgType) {
        this.bean = bean;
        this.role = role;
        this.msgType = msgType;
    }

    public InteractAnchorAcceptBean getBean() {
        return bean;
    }

    public String getRole() {
        return role;
    }

    public String getMsgType() {
        return msgType;
    }
}
