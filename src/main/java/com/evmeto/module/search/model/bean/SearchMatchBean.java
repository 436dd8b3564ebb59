/*
 * Holds the single best-match room of a SearchResultBean. It repeats the room fields of
 * SearchRoomBean (id, name, covers, type, live and vertical flags, outside-live data and jump url)
 * and adds cate_name, avatar, follow and popularity. fastjson fills it through the getters and
 * setters, pairing them by property name, so their mixed order in the class does not matter.
 */
package com.evmeto.module.search.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * The room that best matches the keyword, shown first in mixed results.
 */
public class SearchMatchBean implements Serializable {
    @JSONField(name = "room_id")
    private String roomId;
    @JSONField(name = "room_name")
    private String roomName;
    private String nickname;
    /**
     * cate_name is the only category data here; the room list entries carry none.
     */
    @JSONField(name = "cate_name")
    private String cateName;
    @JSONField(name = "room_src")
    private String roomSrc;
    @JSONField(name = "vertical_src")
    private String verticalSrc;
    @JSONField(name = "room_type")
    private String roomType;
    /**
     * isVertical and isLive are primitive ints, so a missing key reads as 0.
     */
    @JSONField(name = "isVertical")
    private int isVertical;
    @JSONField(name = "is_live")
    private int isLive;
    /**
     * Left a string, as in SearchRoomBean, so a numeric JSON value arrives as its text.
     */
    @JSONField(name = "is_out_live")
    private String isOutLive;
    @JSONField(name = "out_live_type")
    private String outLiveType;
    @JSONField(name = "jumpUrl")
    private String jumpUrl;
    private String avatar;
    private String follow;
    private String popularity;
    /**
     * Public with no accessors, so it is set directly by field name.
     */
    public String hn;

    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public String getRoomName() { return roomName; }
    public void setRoomName(String roomName) { this.roomName = roomName; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getCateName() { return cateName; }
    public void setCateName(String cateName) { this.cateName = cateName; }
    public String getRoomSrc() { return roomSrc; }
    public void setRoomSrc(String roomSrc) { this.roomSrc = roomSrc; }
    public String getVerticalSrc() { return verticalSrc; }
    public void setVerticalSrc(String verticalSrc) { this.verticalSrc = verticalSrc; }
    public String getRoomType() { return roomType; }
    public void setRoomType(String roomType) { this.roomType = roomType; }
    public int getIsVertical() { return isVertical; }
    public void setIsVertical(int isVertical) { this.isVertical = isVertical; }
    public int getIsLive() { return isLive; }
    public void setIsLive(int isLive) { this.isLive = isLive; }
    public String getIsOutLive() { return isOutLive; }
    public void setIsOutLive(String isOutLive) { this.isOutLive = isOutLive; }
    public String getOutLiveType() { return outLiveType; }
    public void setOutLiveType(String outLiveType) { this.outLiveType = outLiveType; }
    public String getJumpUrl() { return jumpUrl; }

    public String getAvatar() { return avatar; }

    public String getFollow() { return follow; }

    public String getPopularity() { return popularity; }
    /**
     * setJumpUrl sits apart from getJumpUrl, but the pair still forms one property.
     */
    public void setJumpUrl(String jumpUrl) { this.jumpUrl = jumpUrl; }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public void setPopularity(String popularity) {
        this.popularity = popularity;
    }
}
