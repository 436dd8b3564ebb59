/*
 * Wraps a map of gift beans keyed by string and names, through getLayerClasses, the six layer
 * classes this global event targets. The map is held by reference and not copied. A caller that
 * changes it after construction changes what receivers read, and setGiftDataMap can replace it
 * outright.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.beans.GiftBean;

import java.util.Map;

import tv.douyu.liveplayer.innerlayer.landscape.layer.LPGiftPanelLandLayer;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPLandGiftBannerLayer;
import tv.douyu.liveplayer.outlayer.LPGiftBannerLayer;
import tv.douyu.liveplayer.outlayer.LPGiftEffectLayer;
import tv.douyu.liveplayer.outlayer.LPGiftPanelPortraitLayer;
import tv.douyu.liveplayer.outlayer.LPPortDanmuLayer;
import tv.douyu.player.core.layer.DYAbsLayer;
import tv.douyu.player.core.layer.DYAbsLayerGlobalEvent;

public class LPGiftDataChangedEvent extends DYAbsLayerGlobalEvent {

    private Map<String, GiftBean> giftDataMap;

    public LPGiftDataChangedEvent(Map<String, GiftBean> giftDataMap) {
        this.giftDataMap = giftDataMap;
    }

    public Map<String, GiftBean> getGiftDataMap() {
        return giftDataMap;
    }

    public void setGiftDataMap(Map<String, GiftBean> giftDataMap) {
        this.giftDataMap = giftDataMap;
    }

    @Override
    public Class<DYAbsLayer>[] getLayerClasses() {
        // A new array is built on each call, so a receiver that edits the returned array does not
        // affect later calls. A layer that should receive this event must be added here.
        return new Class[]{
                LPGiftBannerLayer.class,
                LPLandGiftBannerLayer.class,
                LPGiftEffectLayer.class,
                LPGiftPanelLandLayer.class,
                LPGiftPanelPortraitLayer.class,
                LPPortDanmuLayer.class
        };
    }
}
