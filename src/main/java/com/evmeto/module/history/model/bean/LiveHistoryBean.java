/*
 * Holds one watched live room as fastjson parses it: each public field takes the JSON key named in
 * its JSONField annotation, every value is a string, and the getters return the fields unchanged.
 */
package com.evmeto.module.history.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A watched live room as the history and room batch APIs return it.
 */
public class LiveHistoryBean implements Serializable {
    /**
     * room_id is the value HistoryManager keeps and de-duplicates when it replaces the local
     * history from a server list.
     */
    @JSONField(name = "room_id")
    public String roomId;
    @JSONField(name = "room_name")
    public String roomName;
    @JSONField(name = "room_src")
    public String roomSrc;
    @JSONField(name = "vertical_src")
    public String verticalSrc;
    @JSONField(name = "room_type")
    public String roomType;
    @JSONField(name = "show_status")
    public String showStatus;
    @JSONField(name = "cate_id")
    public String cateId;
    /**
     * Read from the key isVertical, unlike the video bean, which uses is_vertical.
     */
    @JSONField(name = "isVertical")
    public String isVertical;
    @JSONField(name = "jumpUrl")
    public String jumpUrl;
    @JSONField(name = "nickname")
    public String nickname;
    @JSONField(name = "game_name")
    public String gameName;
    /** Last watch time as the server sends it (seconds). */
    @JSONField(name = "lt")
    public String lastTime;

    public String getRoomId() { return roomId; }
    public String getRoomName() { return roomName; }
    public String getRoomSrc() { return roomSrc; }
    public String getVerticalSrc() { return verticalSrc; }
    public String getRoomType() { return roomType; }
    public String getShowStatus() { return showStatus; }
    public String getJumpUrl() { return jumpUrl; }
    public String getNickname() { return nickname; }
    public String getIsVertical() { return isVertical; }
    public String getGameName() { return gameName; }
    public String getLastTime() { return lastTime; }
}
