/*
 * Message event, not a layer event, wrapping a NobleNumInfoBean that the constructor assigns once
 * and only its getter exposes.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.NobleNumInfoBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

public class NobleNumInfoEvent extends DYAbsMsgEvent {

    private NobleNumInfoBean numInfo;

    public NobleNumInfoEvent(NobleNumInfoBean numInfo) {
        this.numInfo = numInfo;
    }

    public NobleNumInfoBean getNumInfo() {
        return numInfo;
    }


}
