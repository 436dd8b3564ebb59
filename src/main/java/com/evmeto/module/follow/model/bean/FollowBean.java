/*
 * Holds one followed room as parsed by fastjson, each field mapped to its JSON key through
 * @JSONField, plus an isCheck flag that fastjson neither reads nor writes. Every value is kept as
 * a string, including status fields such as show_status and isVertical, so callers compare text.
 * The class is Serializable and isCheck is not transient, so Java serialization carries the
 * selection along.
 */
package com.evmeto.module.follow.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A followed live room of the remind list; the field names are the JSON names. isCheck is the
 * row's selection in edit mode and is not sent by the server.
 */
public class FollowBean implements Serializable {
    @JSONField(name = "room_id")
    private String roomId;
    @JSONField(name = "room_name")
    private String roomName;
    @JSONField(name = "room_src")
    private String roomSrc;
    @JSONField(name = "vertical_src")
    private String vertical_src;
    @JSONField(name = "room_type")
    private String roomType;
    @JSONField(name = "isVertical")
    private String isVertical;
    @JSONField(name = "jumpUrl")
    private String jumpUrl;
    @JSONField(name = "owner_uid")
    private String ownerUid;
    @JSONField(name = "nickname")
    private String nickname;
    @JSONField(name = "avatar")
    private String avatar;
    @JSONField(name = "show_status")
    private String showStatus;
    @JSONField(name = "game_name")
    private String gameName;
    /**
     * The JSON key tag_id is stored in gameTagId, whose name does not follow the key.
     */
    @JSONField(name = "tag_id")
    private String gameTagId;
    /**
     * Setting serialize and deserialize to false keeps the selection out of JSON in both
     * directions. Parsed beans therefore start unchecked, and the flag never appears in JSON
     * written from the bean.
     */
    @JSONField(serialize = false, deserialize = false)
    private boolean isCheck;

    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public String getRoomName() { return roomName; }
    public void setRoomName(String roomName) { this.roomName = roomName; }
    public String getRoomSrc() { return roomSrc; }
    public void setRoomSrc(String roomSrc) { this.roomSrc = roomSrc; }
    public String getVertical_src() { return vertical_src; }
    public void setVertical_src(String vertical_src) { this.vertical_src = vertical_src; }
    public String getRoomType() { return roomType; }
    public void setRoomType(String roomType) { this.roomType = roomType; }
    public String getIsVertical() { return isVertical; }
    public void setIsVertical(String isVertical) { this.isVertical = isVertical; }
    public String getJumpUrl() { return jumpUrl; }
    public void setJumpUrl(String jumpUrl) { this.jumpUrl = jumpUrl; }
    public String getOwnerUid() { return ownerUid; }
    public void setOwnerUid(String ownerUid) { this.ownerUid = ownerUid; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    /**
     * The list adapter treats only the string "1" as live; any other value, null included, counts
     * as not live.
     */
    public String getShowStatus() { return showStatus; }
    public void setShowStatus(String showStatus) { this.showStatus = showStatus; }
    public String getGameName() { return gameName; }
    public void setGameName(String gameName) { this.gameName = gameName; }
    public String getGameTagId() { return gameTagId; }
    public void setGameTagId(String gameTagId) { this.gameTagId = gameTagId; }
    public boolean isCheck() { return isCheck; }
    public void setIsCheck(boolean check) { isCheck = check; }
}
