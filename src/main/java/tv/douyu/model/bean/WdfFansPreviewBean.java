/*
 * A serializable holder for one preview: its preview URL, a room image source and a vertical image
 * source, a vertical-room flag, and a share URL with a share description. The fields are
 * independent and unvalidated; any of them may be null if its setter never ran.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class WdfFansPreviewBean implements java.io.Serializable {
    private String shareUrl;

    private String shareDesc;

    private String roomSrc;

    private String verticalSrc;

    /**
     * Defaults to false. It is the only field here read through an is-prefixed accessor,
     * isVerticalRoom.
     */
    private boolean verticalRoom;

    private String previewUrl;

    public WdfFansPreviewBean() {
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public boolean isVerticalRoom() {
        return verticalRoom;
    }

    public String getVerticalSrc() {
        return verticalSrc;
    }

    public String getRoomSrc() {
        return roomSrc;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setRoomSrc(String roomSrc) {
        this.roomSrc = roomSrc;
    }

    public void setVerticalSrc(String verticalSrc) {
        this.verticalSrc = verticalSrc;
    }

    public void setVerticalRoom(boolean verticalRoom) {
        this.verticalRoom = verticalRoom;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }
}
