/*
 * Groups one category block of the home list: the category id and name as strings, and the rooms
 * shown under it. The three fields are set independently, and nothing here ties the rooms to
 * liveCid2 or liveCate2Name.
 */
package tv.douyu.nf.core.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A live block of the home recommendation: the second category and its rooms.
 */
public class HomeLive implements Serializable {

    private String liveCid2;
    private String liveCate2Name;
    /**
     * Null until setRooms is called. The stored reference is returned as is, so callers share one
     * list.
     */
    private List<Room> rooms;

    public String getLiveCid2() {
        return liveCid2;
    }

    public void setLiveCid2(String liveCid2) {
        this.liveCid2 = liveCid2;
    }

    public String getLiveCate2Name() {
        return liveCate2Name;
    }

    public void setLiveCate2Name(String liveCate2Name) {
        this.liveCate2Name = liveCate2Name;
    }

    public List<Room> getRooms() {
        return rooms;
    }

    public void setRooms(List<Room> rooms) {
        this.rooms = rooms;
    }

}
