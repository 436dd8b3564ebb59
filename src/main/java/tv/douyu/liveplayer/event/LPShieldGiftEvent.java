/*
 * A payload-free global layer event whose getLayerClasses names five layer classes:
 * LPChatFloatBottomLayer, LPGiftBannerLayer, LPLandGiftBannerLayer, LPGiftEffectLayer and
 * LPPortDanmuLayer.
 */
package tv.douyu.liveplayer.event;

import tv.douyu.liveplayer.innerlayer.landscape.layer.LPLandGiftBannerLayer;
import tv.douyu.liveplayer.outlayer.LPChatFloatBottomLayer;
import tv.douyu.liveplayer.outlayer.LPGiftBannerLayer;
import tv.douyu.liveplayer.outlayer.LPGiftEffectLayer;
import tv.douyu.liveplayer.outlayer.LPPortDanmuLayer;
import tv.douyu.player.core.layer.DYAbsLayer;
import tv.douyu.player.core.layer.DYAbsLayerGlobalEvent;

public class LPShieldGiftEvent extends DYAbsLayerGlobalEvent {
    @Override
    public Class<DYAbsLayer>[] getLayerClasses() {
        // A new array is built on every call; the raw Class array reaches the generic return type
        // through an unchecked conversion, because Java cannot create arrays of Class<DYAbsLayer>.
        return new Class[]{
                LPChatFloatBottomLayer.class,
                LPGiftBannerLayer.class,
                LPLandGiftBannerLayer.class,
                LPGiftEffectLayer.class,
                LPPortDanmuLayer.class
        };
    }
}
