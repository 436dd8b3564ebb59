/*
 * Global layer event carrying a room info bean. Through getLayerClasses it names nine target layer
 * classes, drawn from the landscape, portrait and outer layer packages.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.beans.RoomInfoBean;

import tv.douyu.liveplayer.innerlayer.landscape.layer.LPGiftPanelBaseLayer;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPGiftPanelLandLayer;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPLandNormalDanmaLayer;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPLandSpecialDanmaLayer;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPLandscapeControlLayer;
import tv.douyu.liveplayer.innerlayer.portrait.layer.LPPortraitControlLayer;
import tv.douyu.liveplayer.outlayer.LPChatFloatLayer;
import tv.douyu.liveplayer.outlayer.LPGiftPanelPortraitLayer;
import tv.douyu.liveplayer.outlayer.LPPortraitChatRoomLayer;
import tv.douyu.player.core.layer.DYAbsLayer;
import tv.douyu.player.core.layer.DYAbsLayerGlobalEvent;

public class LPFansDayStateEvent extends DYAbsLayerGlobalEvent {
    public LPFansDayStateEvent(RoomInfoBean roomInfo) {
        this.roomInfo = roomInfo;
    }

    public RoomInfoBean getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(RoomInfoBean roomInfo) {
        this.roomInfo = roomInfo;
    }

    /**
     * Replaceable through setRoomInfo, so a listener that keeps the event sees any later
     * reassignment of this reference.
     */
    private RoomInfoBean roomInfo;

    @SuppressWarnings("unchecked")
    @Override
    public Class<DYAbsLayer>[] getLayerClasses() {
        // Builds a new array on each call, so the returned list is never shared between calls. The
        // unchecked warning comes from the raw array type.
        return new Class[]{
                LPChatFloatLayer.class,
                LPGiftPanelBaseLayer.class,
                LPGiftPanelLandLayer.class,
                LPGiftPanelPortraitLayer.class,
                LPLandNormalDanmaLayer.class,
                LPLandscapeControlLayer.class,
                LPLandSpecialDanmaLayer.class,
                LPPortraitChatRoomLayer.class,
                LPPortraitControlLayer.class
        };
    }
}
