/*
 * Describes an anchor linked to a video, parsed from JSON by fastjson with each field bound to its
 * annotated key. Values stay strings as received. isLiving and isVertical read the show_status and
 * isVertical flags as booleans, and each is true only for the text "1".
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VideoReleatAnchorInfo implements Serializable {
    @JSONField(name = "room_id") private String roomId;
    @JSONField(name = "nickname") private String nickName;
    @JSONField(name = "avatar") private String avatar;
    @JSONField(name = "owner_uid") private String ownerUid;
    @JSONField(name = "show_status") private String showStatus;
    @JSONField(name = "show_time") private String showTime;
    /**
     * Unlike the other keys, this one is camelCase, so the annotation must keep the exact name
     * isVertical.
     */
    @JSONField(name = "isVertical") private String isRoomVertical;
    @JSONField(name = "vertical_src") private String verticalCover;
    /**
     * The field name starts with a capital letter, but the getter and setter still expose it as
     * upId, and the annotation fixes its JSON key to up_id.
     */
    @JSONField(name = "up_id") private String UpId;
    // 房间类型，默认0
    @JSONField(name = "nrt") private String roomType = "0";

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

    public String getOwnerUid() {
        return ownerUid;
    }

    public void setOwnerUid(String ownerUid) {
        this.ownerUid = ownerUid;
    }

    public String getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getIsRoomVertical() {
        return isRoomVertical;
    }

    public void setIsRoomVertical(String isRoomVertical) {
        this.isRoomVertical = isRoomVertical;
    }

    public String getVerticalCover() {
        return verticalCover;
    }

    public void setVerticalCover(String verticalCover) {
        this.verticalCover = verticalCover;
    }

    public String getUpId() {
        return UpId;
    }

    public void setUpId(String upId) {
        UpId = upId;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    /**
     * TextUtils.equals gives true only for exactly "1". A missing show_status (null), or a value
     * such as "0" or "2", reads as not living.
     */
    public boolean isLiving() {
        return TextUtils.equals("1", showStatus);
    }

    public boolean isVertical() {
        return TextUtils.equals("1", isRoomVertical);
    }
}
