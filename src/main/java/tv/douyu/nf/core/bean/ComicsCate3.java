/*
 * Holds one third-level category: its id, its name and a list of Room entries. The field names
 * keep their underscores, so accessor names such as getCate3_id follow them.
 */
package tv.douyu.nf.core.bean;

import java.util.List;

public class ComicsCate3 {
    private String cate3_id;
    private String cate3_name;
    private List<Room> room_list;

    public String getCate3_id() {
        return cate3_id;
    }

    public void setCate3_id(String cate3_id) {
        this.cate3_id = cate3_id;
    }

    public String getCate3_name() {
        return cate3_name;
    }

    public void setCate3_name(String cate3_name) {
        this.cate3_name = cate3_name;
    }

    public List<Room> getRoom_list() {
        return room_list;
    }

    public void setRoom_list(List<Room> room_list) {
        this.room_list = room_list;
    }
}
