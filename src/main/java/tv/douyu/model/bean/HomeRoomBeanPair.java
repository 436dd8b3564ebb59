package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class HomeRoomBeanPair implements java.io.Serializable {
    private String rightRoom;

    private String leftRoom;

    public HomeRoomBeanPair() {
    }

    public HomeRoomBeanPair(tv.douyu.business.home.live.rec.bean.LiveRecRoom liveRecRoom0, tv.douyu.business.home.live.rec.bean.LiveRecRoom liveRecRoom1) {
    }

    public String getLeftRoom() {
        return leftRoom;
    }

    public String getRightRoom() {
        return rightRoom;
    }
}
