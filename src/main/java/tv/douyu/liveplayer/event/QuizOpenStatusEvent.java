/*
 * Global layer event carrying a final open flag. Unlike plain layer events, it names its own
 * receiving layers.
 */
package tv.douyu.liveplayer.event;

import tv.douyu.liveplayer.innerlayer.landscape.layer.LPLandscapeControlLayer;
import tv.douyu.liveplayer.outlayer.LPPortraitChatRoomLayer;
import tv.douyu.player.core.layer.DYAbsLayer;
import tv.douyu.player.core.layer.DYAbsLayerGlobalEvent;

public class QuizOpenStatusEvent extends DYAbsLayerGlobalEvent {

    private final boolean open;

    public QuizOpenStatusEvent(boolean open) {
        this.open = open;
    }

    public boolean getOpen() {
        return open;
    }

    /**
     * Targets exactly two layers: the landscape control layer and the portrait chat room layer. A
     * new array is built on every call.
     */
    @Override
    public Class<DYAbsLayer>[] getLayerClasses() {
        return new Class[]{LPLandscapeControlLayer.class,LPPortraitChatRoomLayer.class};
    }

}
