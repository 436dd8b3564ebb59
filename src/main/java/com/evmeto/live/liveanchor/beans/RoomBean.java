/*
 * Holds the anchor room API's JSON object as one bean. Fastjson matches each annotated key to a
 * private field, and the getters and setters expose the fields unchanged. Serializable lets the
 * whole object, nested list and award included, be written by Java serialization. Every scalar
 * stays a String, so callers compare or parse numbers and flags, not this class.
 */
package com.evmeto.live.liveanchor.beans;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.live.common.beans.DanmuServerInfo;
import com.evmeto.live.common.beans.FansAwardBean;
import java.io.Serializable;
import java.util.List;

/**
 * The anchor's own room, as the anchor room info API gives it. state "1" means live.
 */
public class RoomBean implements Serializable {
    @JSONField(name = "room_id")
    private String id;
    @JSONField(name = "room_name")
    private String name;
    @JSONField(name = "nickname")
    private String nick;
    @JSONField(name = "avatar")
    private String avatar;
    @JSONField(name = "cover")
    private String cover;
    /**
     * The JSON key and the Java name are both owner_uid, so the getter keeps the underscore as
     * getOwner_uid.
     */
    @JSONField(name = "owner_uid")
    private String owner_uid;
    /**
     * Reads the show_status key. Fastjson goes by the JSONField name, so renaming this field or
     * its getter leaves the wire key the same.
     */
    @JSONField(name = "show_status")
    private String state;
    /**
     * Kept as the raw string from is_vertical rather than a boolean, so a missing key gives null,
     * not false.
     */
    @JSONField(name = "is_vertical")
    private String isVertical;
    /**
     * cate_id1 fills cateOneID and cate_id fills cateID below. The two keys are stored apart and
     * never merged here.
     */
    @JSONField(name = "cate_id1")
    private String cateOneID;
    @JSONField(name = "cate_id")
    private String cateID;
    @JSONField(name = "game_name")
    private String gameName;
    @JSONField(name = "child_id")
    private String childId;
    @JSONField(name = "child_name")
    private String childName;
    @JSONField(name = "gift_data_id")
    private String giftDataID;
    /**
     * The level arrives under anchor_level and stays text; nothing in this bean parses it to a
     * number.
     */
    @JSONField(name = "anchor_level")
    private String anchorLevelStr;
    @JSONField(name = "voice_bg_id")
    private String voiceBgId;
    @JSONField(name = "voice_bg_url")
    private String voiceBgUrl;
    /**
     * cate_group_ids is stored as a single string; any splitting into ids happens outside this
     * class.
     */
    @JSONField(name = "cate_group_ids")
    private String cateGroupIds;
    /**
     * Each element of the servers array becomes a DanmuServerInfo. When the key is absent the
     * field stays null rather than an empty list.
     */
    @JSONField(name = "servers")
    private List<DanmuServerInfo> serverArray;
    /**
     * The nested fans_award object is parsed into one FansAwardBean, and is null when absent.
     */
    @JSONField(name = "fans_award")
    private FansAwardBean fansAwardBean;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getOwner_uid() {
        return owner_uid;
    }

    public void setOwner_uid(String owner_uid) {
        this.owner_uid = owner_uid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public String getCateOneID() {
        return cateOneID;
    }

    public void setCateOneID(String cateOneID) {
        this.cateOneID = cateOneID;
    }

    public String getCateID() {
        return cateID;
    }

    public void setCateID(String cateID) {
        this.cateID = cateID;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getGiftDataID() {
        return giftDataID;
    }

    public void setGiftDataID(String giftDataID) {
        this.giftDataID = giftDataID;
    }

    public String getAnchorLevelStr() {
        return anchorLevelStr;
    }

    public void setAnchorLevelStr(String anchorLevelStr) {
        this.anchorLevelStr = anchorLevelStr;
    }

    public String getVoiceBgId() {
        return voiceBgId;
    }

    public void setVoiceBgId(String voiceBgId) {
        this.voiceBgId = voiceBgId;
    }

    public String getVoiceBgUrl() {
        return voiceBgUrl;
    }

    public void setVoiceBgUrl(String voiceBgUrl) {
        this.voiceBgUrl = voiceBgUrl;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this bean.
     */
    public List<DanmuServerInfo> getServerArray() {
        return serverArray;
    }

    public void setServerArray(List<DanmuServerInfo> serverArray) {
        this.serverArray = serverArray;
    }

    public FansAwardBean getFansAwardBean() {
        return fansAwardBean;
    }

    public void setFansAwardBean(FansAwardBean fansAwardBean) {
        this.fansAwardBean = fansAwardBean;
    }

    public String getCateGroupIds() {
        return cateGroupIds;
    }

    public void setCateGroupIds(String cateGroupIds) {
        this.cateGroupIds = cateGroupIds;
    }
}
