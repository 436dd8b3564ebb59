/*
 * Global layer event reporting whether the orientation is landscape, aimed at five layer classes.
 */
package tv.douyu.liveplayer.event;

import tv.douyu.business.businessframework.layer.ProgressBarLayer;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPGiftPanelLandLayer;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPLandscapeControlLayer;
import tv.douyu.liveplayer.outlayer.LPChatFloatLayer;
import tv.douyu.liveplayer.outlayer.LPGiftPanelPortraitLayer;
import tv.douyu.player.core.layer.DYAbsLayer;
import tv.douyu.player.core.layer.DYAbsLayerGlobalEvent;

public class LPCfgOrientationEvent extends DYAbsLayerGlobalEvent {
    /**
     * One shared static array, returned as is by getLayerClasses for every event, so writing into
     * it would change the targets of all later events.
     */
    @SuppressWarnings("unchecked")
    private static final Class<DYAbsLayer>[] LAYERS = new Class[]{
            ProgressBarLayer.class,
            LPGiftPanelLandLayer.class,
            LPLandscapeControlLayer.class,
            LPChatFloatLayer.class,
            LPGiftPanelPortraitLayer.class
    };

    /**
     * Final and fixed by the constructor, so the flag cannot change while the event is delivered.
     */
    public final boolean landscape;

    public LPCfgOrientationEvent(boolean landscape) {
        this.landscape = landscape;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Class<DYAbsLayer>[] getLayerClasses() {
        return LAYERS;
    }
}
