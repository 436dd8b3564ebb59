/*
 * Carries one ShareRoomResBean as a layer event payload; the constructor stores the reference as
 * passed and setShareRoomRes can overwrite it, with the getter returning the current value.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.ShareRoomResBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPRcvShareRoomEvent extends DYAbsLayerEvent {
    private ShareRoomResBean shareRoomRes;

    public LPRcvShareRoomEvent(ShareRoomResBean shareRoomResBean) {
        this.shareRoomRes = shareRoomResBean;
    }

    public ShareRoomResBean getShareRoomRes() {
        return shareRoomRes;
    }

    public void setShareRoomRes(ShareRoomResBean shareRoomRes) {
        this.shareRoomRes = shareRoomRes;
    }
}
