/*
 * Wraps one RoomExtraInfoBean as a layer event payload; there is no setter, so the reference stays
 * as the constructor stored it.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import tv.douyu.model.bean.RoomExtraInfoBean;

public class LPRoomExtraInfoBeanEvent extends DYAbsLayerEvent {
    private RoomExtraInfoBean roomExtraInfo;

    public LPRoomExtraInfoBeanEvent(RoomExtraInfoBean roomExtraInfo) {
        this.roomExtraInfo = roomExtraInfo;
    }

    public RoomExtraInfoBean getRoomExtraInfo() {
        return roomExtraInfo;
    }
}
