package tv.douyu.enjoyplay.girl;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/** Show the guide of a girl-room user: the name and level icon. */
public class GirlGuideEvent extends DYAbsLayerEvent {
    private final String userName;
    private final String levelIconUrl;

    public GirlGuideEvent(String userName, String levelIconUrl) {
        this.userName = userName;
        this.levelIconUrl = levelIconUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getLevelIconUrl() {
        return levelIconUrl;
    }
}
