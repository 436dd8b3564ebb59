package tv.douyu.nf.core.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the follow recommendation request: recommended rooms.
 */
public class FollowReco implements Serializable {

    private List<Room> list;

    public List<Room> getList() {
        return list;
    }

    public void setList(List<Room> list) {
        this.list = list;
    }

}
