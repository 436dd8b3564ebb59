/*
 * Describes one live room entry: its id, name, cid2, show status, cover sources, audio source,
 * room type, vertical flag and an rpos value, all strings. The private fields have getters and
 * setters, while hn is a public field with no accessor. Several names keep snake case, such as
 * room_src, vertical_src and show_status, and their accessors use the same form.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class ShowEndRecoLiveBean implements java.io.Serializable {
    /**
     * Stored as text, and this bean does not limit it to any set of values.
     */
    private String show_status;

    private String room_src;

    private String roomName;

    private String vertical_src;

    private String isVertical;

    private String audioSrc;

    private String roomType;

    private String rpos;

    private String cid2;

    private String roomId;

    /**
     * Public and without accessors, so it is read and written directly. It is null until assigned.
     */
    public String hn;

    public ShowEndRecoLiveBean() {
    }

    public String getRoomId() {
        return roomId;
    }

    public String getCid2() {
        return cid2;
    }

    public String getRpos() {
        return rpos;
    }

    public String getRoomType() {
        return roomType;
    }

    public String getAudioSrc() {
        return audioSrc;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public String getVertical_src() {
        return vertical_src;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoom_src() {
        return room_src;
    }

    public String getShow_status() {
        return show_status;
    }

    public void setShow_status(String show_status) {
        this.show_status = show_status;
    }

    public void setRoom_src(String room_src) {
        this.room_src = room_src;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setVertical_src(String vertical_src) {
        this.vertical_src = vertical_src;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public void setAudioSrc(String audioSrc) {
        this.audioSrc = audioSrc;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public void setRpos(String rpos) {
        this.rpos = rpos;
    }

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
