package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.module.base.model.AdvertiseBean;

/**
 * Shows (showAd true, with its ad) or hides the room ad.
 */
public class LPRoomAdverseEvent extends DYAbsLayerEvent {
    public AdvertiseBean advertiseBean;
    public boolean showAd;

    public LPRoomAdverseEvent(AdvertiseBean advertiseBean, boolean showAd) {
        this.advertiseBean = advertiseBean;
        this.showAd = showAd;
    }
}
