/*
 * Global layer event wrapping a RoomQuizInfoListNotify in a final field. It is delivered to a
 * fixed set of layers instead of being left to each layer to accept.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.RoomQuizInfoListNotify;

import tv.douyu.liveplayer.outlayer.LPPortraitChatRoomLayer;
import tv.douyu.liveplayer.outlayer.LPUserGuessFullScreenLayer;
import tv.douyu.liveplayer.outlayer.LPUserGuessLayer;
import tv.douyu.player.core.layer.DYAbsLayer;
import tv.douyu.player.core.layer.DYAbsLayerGlobalEvent;

public class RoomQuizInfoListNotifyEvent extends DYAbsLayerGlobalEvent {

    private final RoomQuizInfoListNotify infoList;

    public RoomQuizInfoListNotifyEvent(RoomQuizInfoListNotify infoList) {
        this.infoList = infoList;
    }

    public RoomQuizInfoListNotify getInfoList() {
        return infoList;
    }

    /**
     * Delivers to three layers: the user guess layer, the portrait chat room layer and the
     * full-screen user guess layer. Adding a receiver means adding its class to this array.
     */
    @Override
    public Class<DYAbsLayer>[] getLayerClasses() {
        return new Class[]{LPUserGuessLayer.class, LPPortraitChatRoomLayer.class,LPUserGuessFullScreenLayer.class};
    }

}
