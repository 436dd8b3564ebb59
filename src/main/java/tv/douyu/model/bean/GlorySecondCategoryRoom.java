package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class GlorySecondCategoryRoom implements java.io.Serializable {
    private java.util.List roomList;

    public GlorySecondCategoryRoom() {
    }

    public java.util.List getRoomList() {
        return roomList;
    }

    public void setRoomList(java.util.List roomList) {
        this.roomList = roomList;
    }
}
