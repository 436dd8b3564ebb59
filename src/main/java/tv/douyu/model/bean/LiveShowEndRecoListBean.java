/*
 * Wraps the recommended rooms that fastjson reads from the "room_list" key into live_list, whose
 * field name differs from that key; the list stays null when the key is absent.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveShowEndRecoListBean implements Serializable {

    @JSONField(name = "room_list")
    ArrayList<ShowEndRecoLiveBean> live_list;

    public ArrayList<ShowEndRecoLiveBean> getLive_list() {
        return live_list;
    }

    public void setLive_list(ArrayList<ShowEndRecoLiveBean> live_list) {
        this.live_list = live_list;
    }

    @Override
    public String toString() {
        return "LiveShowEndRecoListBean{" +
                "live_list=" + live_list +
                '}';
    }
}
