package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import tv.douyu.liveplayer.widget.LPUIGoogleDfpWidget;

/**
 * Shows (with the ad widget) or hides the Google DFP ad in the portrait or landscape layer.
 */
public class LPGoogleDfpStatusEvent extends DYAbsLayerEvent {
    public final LPUIGoogleDfpWidget widget;
    public final boolean show;

    public LPGoogleDfpStatusEvent(LPUIGoogleDfpWidget widget, boolean show) {
        this.widget = widget;
        this.show = show;
    }
}
