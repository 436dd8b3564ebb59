package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.module.base.model.AdvertiseBean;

/**
 * Shows (with the ad and its image) or hides the half-screen business-support ad.
 */
public class LPBizSuptEvent extends DYAbsLayerEvent {
    public AdvertiseBean advertise;
    public String imageUrl;
    public boolean show;

    public LPBizSuptEvent(boolean show) {
        this.show = show;
    }

    public LPBizSuptEvent(AdvertiseBean advertise, String imageUrl, boolean show) {
        this.advertise = advertise;
        this.imageUrl = imageUrl;
        this.show = show;
    }
}
