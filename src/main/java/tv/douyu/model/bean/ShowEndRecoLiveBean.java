package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class ShowEndRecoLiveBean implements java.io.Serializable {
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
}
