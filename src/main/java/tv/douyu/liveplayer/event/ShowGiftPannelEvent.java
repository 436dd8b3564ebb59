/*
 * Message event carrying one visibility flag that the constructor sets and no method changes
 * afterwards.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsMsgEvent;

public class ShowGiftPannelEvent extends DYAbsMsgEvent {

    private boolean visible;

    public ShowGiftPannelEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }


}
