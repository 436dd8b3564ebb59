package tv.douyu.nf.core.bean;

import java.io.Serializable;

/**
 * A special entry of the category bar that opens a link: type LINK_TYPE_H5 a web page, type
 * LINK_TYPE_LIVE_ROOM a live room (link holds the room id).
 */
public class SpecialCategory implements Serializable {

    private String name;
    private String type;
    private String link;
    private String is_vertical;
    private String room_src;
    private String roomType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIs_vertical() {
        return is_vertical;
    }

    public void setIs_vertical(String is_vertical) {
        this.is_vertical = is_vertical;
    }

    public String getRoom_src() {
        return room_src;
    }

    public void setRoom_src(String room_src) {
        this.room_src = room_src;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public static final String LINK_TYPE_H5 = "1";
    public static final String LINK_TYPE_LIVE_ROOM = "2";

}
