package tv.douyu.liveplayer.event.linkpk;

import com.evmeto.lib.xdanmuku.bean.LinkPkBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkCmmResp;
import com.evmeto.lib.xdanmuku.bean.LinkPkCommVerNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkStateBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * Link-mic PK message from the danmu server. The type says which bean the data is: 1 broadcast,
 * 2 user state, 3 command response, 4 notification, 5 version notification. The subclasses are
 * the PK states the user manager hands to the layers (type 0, no data).
 */
public class LPPkEvent extends DYAbsLayerEvent {
    private int type;
    private Object data;

    public LPPkEvent() {
    }

    public LPPkEvent(LinkPkBroadcastBean data) {
        this(1, data);
    }

    public LPPkEvent(LinkPkStateBean data) {
        this(2, data);
    }

    public LPPkEvent(LinkPkCmmResp data) {
        this(3, data);
    }

    public LPPkEvent(LinkPkNotifyBean data) {
        this(4, data);
    }

    public LPPkEvent(LinkPkCommVerNotifyBean data) {
        this(5, data);
    }

    private LPPkEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
