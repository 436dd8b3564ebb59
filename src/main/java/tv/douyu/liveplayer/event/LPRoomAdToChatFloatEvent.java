package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import tv.douyu.liveplayer.innerlayer.landscape.layer.LPLandRoomAdLayer;

/**
 * Hands the landscape room-ad layer and its state to the chat float layer.
 */
public class LPRoomAdToChatFloatEvent extends DYAbsLayerEvent {
    public LPLandRoomAdLayer adLayer;
    public boolean showAd;

    public LPRoomAdToChatFloatEvent(LPLandRoomAdLayer adLayer, boolean showAd) {
        this.adLayer = adLayer;
        this.showAd = showAd;
    }
}
