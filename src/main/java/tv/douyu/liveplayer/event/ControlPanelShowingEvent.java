/*
 * Global layer event that reports whether the progress bar, the tools and the full-screen control
 * are shown, using three flags fixed at construction. getLayerClasses names the nine layer classes
 * it targets.
 */
package tv.douyu.liveplayer.event;

import velvadex.layer.LPLandscapeActivePkLayer;

import tv.douyu.business.businessframework.layer.ProgressBarLayer;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPLandBrightnessAndVolumeControlLayer;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPLandscapeAudioLayer;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPLandscapeLinkPkLayer;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPWatchTaskFullScreenLayer;
import tv.douyu.liveplayer.outlayer.LPChatFloatBottomLayer;
import tv.douyu.liveplayer.outlayer.LPTicketLayer;
import tv.douyu.liveplayer.outlayer.LPUserEnergyLayer;
import tv.douyu.player.core.layer.DYAbsLayer;
import tv.douyu.player.core.layer.DYAbsLayerGlobalEvent;

public class ControlPanelShowingEvent extends DYAbsLayerGlobalEvent {

    /**
     * A raw Class array is assigned to a generic array type, which is why the unchecked warning is
     * suppressed. One shared static instance serves every event.
     */
    @SuppressWarnings("unchecked")
    private static final Class<DYAbsLayer>[] LAYERS = new Class[]{
            ProgressBarLayer.class,
            LPLandscapeActivePkLayer.class,
            LPLandscapeAudioLayer.class,
            LPLandscapeLinkPkLayer.class,
            LPWatchTaskFullScreenLayer.class,
            LPLandBrightnessAndVolumeControlLayer.class,
            LPChatFloatBottomLayer.class,
            LPTicketLayer.class,
            LPUserEnergyLayer.class
    };

    /**
     * Final, so listeners see exactly the flags the sender passed in.
     */
    public final boolean showProgressBar;
    public final boolean showTools;
    public final boolean showFullScreen;

    public ControlPanelShowingEvent(boolean showProgressBar, boolean showTools, boolean showFullScreen) {
        this.showProgressBar = showProgressBar;
        this.showTools = showTools;
        this.showFullScreen = showFullScreen;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Class<DYAbsLayer>[] getLayerClasses() {
        // Returns the shared array itself, not a copy, so writing into it would change the target
        // list for all later events.
        return LAYERS;
    }
}
