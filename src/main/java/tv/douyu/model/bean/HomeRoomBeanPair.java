/*
 * Holds two recommended rooms as one left-and-right pair, with a constructor that fills both sides
 * at once and setters to change each side.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class HomeRoomBeanPair implements java.io.Serializable {
    private tv.douyu.business.home.live.rec.bean.LiveRecRoom rightRoom;

    private tv.douyu.business.home.live.rec.bean.LiveRecRoom leftRoom;

    public HomeRoomBeanPair() {
    }

    /**
     * Takes left before right, the reverse of the field order; neither argument is checked, so
     * either side may be null.
     */
    public HomeRoomBeanPair(tv.douyu.business.home.live.rec.bean.LiveRecRoom leftRoom, tv.douyu.business.home.live.rec.bean.LiveRecRoom rightRoom) {
        this.leftRoom = leftRoom;
        this.rightRoom = rightRoom;
    }

    public tv.douyu.business.home.live.rec.bean.LiveRecRoom getLeftRoom() {
        return leftRoom;
    }

    public tv.douyu.business.home.live.rec.bean.LiveRecRoom getRightRoom() {
        return rightRoom;
    }

    public void setRightRoom(tv.douyu.business.home.live.rec.bean.LiveRecRoom rightRoom) {
        this.rightRoom = rightRoom;
    }

    public void setLeftRoom(tv.douyu.business.home.live.rec.bean.LiveRecRoom leftRoom) {
        this.leftRoom = leftRoom;
    }
}
