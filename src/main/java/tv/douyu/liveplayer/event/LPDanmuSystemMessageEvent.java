/*
 * Layer event carrying one system message bean, fixed after construction because the class offers
 * only a getter.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPDanmuSystemMessageEvent extends DYAbsLayerEvent {

    private RoomSuperMessageBean message;

    public LPDanmuSystemMessageEvent(RoomSuperMessageBean message) {
        this.message = message;
    }

    public RoomSuperMessageBean getMessage() {
        return message;
    }
}
