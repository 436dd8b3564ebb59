package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsMsgEvent;

/**
 * The gift panel is shown (true) or hidden (false).
 */
public class LPGiftPannerShowEvent extends DYAbsMsgEvent {
    public boolean show;

    public LPGiftPannerShowEvent(boolean show) {
        this.show = show;
    }
}
