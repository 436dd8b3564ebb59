/*
 * Describes a radio room with four string fields: an audio source, a big source, a room type and a
 * vertical flag. Each field has a plain getter and setter that store and return the value
 * unchanged.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class RadioRoomBean implements java.io.Serializable {
    private String audioSrc;

    private String roomType;

    private String bigSrc;

    /**
     * Stored as text rather than a boolean, and null until set.
     */
    private String isVertical;

    public RadioRoomBean() {
    }

    public String getIsVertical() {
        return isVertical;
    }

    public String getBigSrc() {
        return bigSrc;
    }

    public String getRoomType() {
        return roomType;
    }

    public String getAudioSrc() {
        return audioSrc;
    }

    public void setAudioSrc(String audioSrc) {
        this.audioSrc = audioSrc;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public void setBigSrc(String bigSrc) {
        this.bigSrc = bigSrc;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }
}
