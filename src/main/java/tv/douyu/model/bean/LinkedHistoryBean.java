package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One anchor of the room's link-mic/PK history (getLinkedHistory): the anchor's room, name and avatar, which the
 * invite page lists and invites again.
 */
public class LinkedHistoryBean implements java.io.Serializable {
    @JSONField(name = "room_id")
    private String roomId;
    @JSONField(name = "nickname")
    private String nickName;
    @JSONField(name = "avatar")
    private String avatar;

    public LinkedHistoryBean() {
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
