/*
 * A global layer event carrying an int height, whose getLayerClasses names
 * LPPortraitChatRoomLayer, LPUserGuessLayer and LPUserGuessFullScreenLayer.
 */
package tv.douyu.liveplayer.event;

import tv.douyu.liveplayer.outlayer.LPPortraitChatRoomLayer;
import tv.douyu.liveplayer.outlayer.LPUserGuessFullScreenLayer;
import tv.douyu.liveplayer.outlayer.LPUserGuessLayer;
import tv.douyu.player.core.layer.DYAbsLayer;
import tv.douyu.player.core.layer.DYAbsLayerGlobalEvent;

public class LPViewPageHeightEvent extends DYAbsLayerGlobalEvent {

    /**
     * The constructor, the only one, always overwrites this 0, so getHeight returns exactly the
     * value passed.
     */
    private int height = 0;

    public LPViewPageHeightEvent(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public Class<DYAbsLayer>[] getLayerClasses() {
        // Built fresh on each call; the trailing comma after the last class is legal Java and adds
        // no element.
        return new Class[]{
                LPPortraitChatRoomLayer.class,
                LPUserGuessLayer.class,
                LPUserGuessFullScreenLayer.class,
        };
    }
}
