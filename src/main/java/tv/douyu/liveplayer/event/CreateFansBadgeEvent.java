package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.BadgeBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * The anchor has created a fans badge (the badge, or null when not known).
 */
public class CreateFansBadgeEvent extends DYAbsLayerEvent {

    private BadgeBean badge;

    public CreateFansBadgeEvent() {
    }

    public CreateFansBadgeEvent(BadgeBean badge) {
        this.badge = badge;
    }

    public BadgeBean getBadge() {
        return badge;
    }
}
