/*
 * Wraps one entry of a recommended list, tagged by its JSON type as a room ("1") or an ad ("2"),
 * with room mapped from the room key.
 */
package tv.douyu.business.home.live.rec.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LiveRecListBean implements Serializable{
    private static final String TYPE_ROOM = "1";
    private static final String TYPE_AD = "2";

    @JSONField(name = "type")
    private String type;

    @JSONField(name = "room")
    private LiveRecRoom liveRecRoom;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public LiveRecRoom getLiveRecRoom() {
        return liveRecRoom;
    }

    public void setLiveRecRoom(LiveRecRoom liveRecRoom) {
        this.liveRecRoom = liveRecRoom;
    }

    /**
     * A null or unknown type makes both checks false.
     */
    public boolean isAdType() {
        return TYPE_AD.equals(type);
    }

    public boolean isRoomType() {
        return TYPE_ROOM.equals(type);
    }
}
