package tv.douyu.view.eventbus;

/**
 * The anchor's fans badge information for the room.
 */
public class BadgeAnchorInfoEvent {
    public tv.douyu.model.bean.MyFansBadgeBean anchorInfo;

    public BadgeAnchorInfoEvent(tv.douyu.model.bean.MyFansBadgeBean anchorInfo) {
        this.anchorInfo = anchorInfo;
    }

    public tv.douyu.model.bean.MyFansBadgeBean getAnchorInfo() {
        return anchorInfo;
    }
}
