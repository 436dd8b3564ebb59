/*
 * Global layer event carrying a page state number and naming six layer classes as its targets
 * through getLayerClasses.
 */
package tv.douyu.liveplayer.event;

import tv.douyu.liveplayer.innerlayer.landscape.layer.LPLandGiftBannerLayer;
import tv.douyu.liveplayer.outlayer.LPDanmuSystemMessageLayer;
import tv.douyu.liveplayer.outlayer.LPFollowBannerLayer;
import tv.douyu.liveplayer.outlayer.LPGiftBannerLayer;
import tv.douyu.liveplayer.outlayer.LPNobleFloatLayer;
import tv.douyu.liveplayer.outlayer.LPPortraitChatRoomLayer;
import tv.douyu.player.core.layer.DYAbsLayer;
import tv.douyu.player.core.layer.DYAbsLayerGlobalEvent;

public class LPActPageStateChangeEvent extends DYAbsLayerGlobalEvent {

    /**
     * Named state values. The constructor and setState accept any int, so values outside 1 to 3
     * pass through unchanged.
     */
    public static final int STATE_FIRST = 1;
    public static final int STATE_SECOND = 2;
    public static final int STATE_THIRD = 3;

    public LPActPageStateChangeEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    private int state;

    @SuppressWarnings("unchecked")
    @Override
    public Class<DYAbsLayer>[] getLayerClasses() {
        // Builds a fresh array on every call, so a caller may change the result without affecting
        // later events. The raw array type is why the unchecked warning is suppressed.
        return new Class[]{
                LPDanmuSystemMessageLayer.class,
                LPFollowBannerLayer.class,
                LPNobleFloatLayer.class,
                LPPortraitChatRoomLayer.class,
                LPGiftBannerLayer.class,
                LPLandGiftBannerLayer.class
        };
    }
}
