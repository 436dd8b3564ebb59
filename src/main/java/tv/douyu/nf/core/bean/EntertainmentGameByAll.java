/*
 * Holds a tag id, a tag name and a room list as plain bean fields with getters and setters. It is
 * Serializable, so serializing it also requires every Room in room_list to be serializable.
 */
package tv.douyu.nf.core.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An entertainment game of the home entertainment list with its rooms.
 */
public class EntertainmentGameByAll implements Serializable {

    private String tag_id;
    private String tag_name;
    /**
     * Null until set, so callers must check before iterating.
     */
    private List<Room> room_list;

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public List<Room> getRoom_list() {
        return room_list;
    }

    public void setRoom_list(List<Room> room_list) {
        this.room_list = room_list;
    }

}
