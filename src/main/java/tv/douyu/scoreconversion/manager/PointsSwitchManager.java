package tv.douyu.scoreconversion.manager;

import java.util.List;

import tv.douyu.misc.util.NumberUtils;
import tv.douyu.scoreconversion.api.jsonbean.PointCenterSwitchBean;

/**
 * Whether the point center shows in a room, from the server's switch config: the main switch must
 * be on, and the room must be white-listed, or its second category white-listed with the anchor at
 * least at the minimum level.
 */
public class PointsSwitchManager {
    private static PointsSwitchManager instance;
    private PointCenterSwitchBean switchBean;

    public static synchronized PointsSwitchManager getInstance() {
        if (instance == null) {
            instance = new PointsSwitchManager();
        }
        return instance;
    }

    public void setSwitchBean(PointCenterSwitchBean switchBean) {
        this.switchBean = switchBean;
    }

    /** The main switch of the point center (the "my points" entry). */
    public boolean isScoreOpen() {
        return switchBean != null && switchBean.getMainSwitch();
    }

    public boolean isSwitchOn(String roomId, String cid2, String anchorLevel) {
        if (!isScoreOpen()) {
            return false;
        }
        if (contains(switchBean.getWhiteRoomList(), roomId)) {
            return true;
        }
        return contains(switchBean.getWhiteCate2List(), cid2)
                && NumberUtils.parseInt(anchorLevel) >= NumberUtils.parseInt(switchBean.getMinLevel());
    }

    private static boolean contains(List<String> list, String value) {
        return list != null && value != null && list.contains(value);
    }
}
