/*
 * Holds a room listing: ids, names, category, sources, an online count, vertical flags and a
 * checked mark. Most fields are private with accessors. hn is a public field that also has a
 * setter. onlineNum, authorCity, cid2Name and the string isVertical have setters but no getters
 * here. A separate boolean, vertical, has both a getter and a setter.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class RoomBean2 implements java.io.Serializable {
    /**
     * An int, so an unset count reads as 0 rather than null.
     */
    private int onlineNum;

    private String cid2Name;

    private String isVertical;

    private String authorCity;

    /**
     * No other member here changes it, so it stays false until setChecked is called.
     */
    private boolean checked;

    private String cid2;

    private String verticalSrc;

    /**
     * A second string flag next to isVertical. Each of the two is stored on its own, and nothing
     * keeps them in step with the boolean vertical.
     */
    private String isVertical2;

    private String audioSrc;

    private String roomType;

    private String roomId;

    private String roomSrc;

    private boolean vertical;

    private String nickname;

    private String roomName;

    /**
     * Public and also writable through setHn, so it can be assigned either way. It starts as null.
     */
    public String hn;

    public RoomBean2() {
    }

    public String getRoomName() {
        return roomName;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Returns the boolean vertical field, not the string isVertical, and the two are written by
     * different setters.
     */
    public boolean isVertical() {
        return vertical;
    }

    public String getRoomSrc() {
        return roomSrc;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomType() {
        return roomType;
    }

    public String getAudioSrc() {
        return audioSrc;
    }

    public String getIsVertical2() {
        return isVertical2;
    }

    public String getVerticalSrc() {
        return verticalSrc;
    }

    public String getCid2() {
        return cid2;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setAuthorCity(String authorCity) {
        this.authorCity = authorCity;
    }

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public void setIsVertical2(String isVertical2) {
        this.isVertical2 = isVertical2;
    }

    public void setCid2Name(String cid2Name) {
        this.cid2Name = cid2Name;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public void setRoomSrc(String roomSrc) {
        this.roomSrc = roomSrc;
    }

    public void setVerticalSrc(String verticalSrc) {
        this.verticalSrc = verticalSrc;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHn(String hn) {
        this.hn = hn;
    }

    public void setAudioSrc(String audioSrc) {
        this.audioSrc = audioSrc;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }
}
