/*
 * Models the room info response for fastjson. Each JSONField name binds one key to a field,
 * scalars are kept as Strings, and four nested objects are parsed into their own beans. Three
 * boolean flags have no annotation and change here only through their setters. isVertical and
 * isOwnerRoom turn string codes into booleans with null-safe comparisons. This class and every
 * nested type implement Serializable, so a whole room object can go through Java serialization; a
 * nested bean without it would make that fail when the field is non-null.
 */
package com.evmeto.live.common.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Info of one live room, as the room info API returns it.
 */
public class RoomInfoBean implements Serializable {
    /**
     * A missing room_id leaves this null, so id comparisons should put the known value first or
     * check for null.
     */
    @JSONField(name = "room_id")
    private String roomId;
    @JSONField(name = "room_name")
    private String roomName;
    @JSONField(name = "room_src")
    private String roomSrc;
    @JSONField(name = "vertical_src")
    private String verticalSrc;
    @JSONField(name = "audio_src")
    private String audioSrc;
    /**
     * This is the raw code behind isVertical(). getIsVertical returns the String, while
     * isVertical() maps only "1" to true.
     */
    @JSONField(name = "is_vertical")
    private String isVertical;
    @JSONField(name = "room_type")
    private String roomType;
    /**
     * The three category ids arrive as separate keys, and each can be null on its own.
     */
    @JSONField(name = "cid1")
    private String cid1;
    @JSONField(name = "cid2")
    private String cid2;
    @JSONField(name = "cid3")
    private String cid3;
    @JSONField(name = "cate2_name")
    private String cate2Name;
    @JSONField(name = "nickname")
    private String nickname;
    @JSONField(name = "owner_uid")
    private String ownerUid;
    @JSONField(name = "owner_avatar")
    private String ownerAvatar;
    /**
     * The JSONField name owner_weight binds this field, so the Java name can change without
     * touching parsing.
     */
    @JSONField(name = "owner_weight")
    private String owerWeight;
    /**
     * Counts arrive as text. Guard any parse, since an absent key yields null and
     * Integer.parseInt(null) throws.
     */
    @JSONField(name = "online")
    private String online;
    @JSONField(name = "fans")
    private String fans;
    /**
     * Stored raw; no method here derives a live or offline flag from it.
     */
    @JSONField(name = "show_status")
    private String showStatus;
    @JSONField(name = "show_time")
    private String showTime;
    @JSONField(name = "show_type")
    private String showType;
    @JSONField(name = "show_details")
    private String showDetails;
    /**
     * The key up_id and the field upid differ in form; the annotation binds them.
     */
    @JSONField(name = "up_id")
    private String upid;
    @JSONField(name = "anchor_city")
    private String anchorCity;
    @JSONField(name = "biz_cooperation_url")
    private String bizCooperationUrl;
    @JSONField(name = "credit_illegal")
    private String creditIllegal;
    @JSONField(name = "ban_display")
    private String banDisplay;
    @JSONField(name = "gift_data_id")
    private String giftDataId;
    @JSONField(name = "h5_event_url")
    private String h5EventUrl;
    @JSONField(name = "wzpws")
    private String wzpws;
    /**
     * This nested object is null when music_open_status is absent, so check it before calling its
     * getters.
     */
    @JSONField(name = "music_open_status")
    private MusicOpenStatus musicOpenStatus;
    /**
     * Each step can be missing: this object, its server list, and each entry's ip or port.
     */
    @JSONField(name = "room_danmu_info")
    private RoomDanmuInfo roomDanmuInfo;
    /**
     * Null when room_task_conf is absent; its status then cannot be read.
     */
    @JSONField(name = "room_task_conf")
    private RoomTaskConfBean roomTaskConf;
    /**
     * The field and getter names differ from the key fans_award; the annotation alone links them.
     */
    @JSONField(name = "fans_award")
    private FansAwardBean fansAwardBean;
    /** Whether the room accepts reverse danmu; not in the API data. */
    private boolean revDanmuEnable;
    /**
     * Has no JSONField name and stays false until setInFansDay is called.
     */
    private boolean inFansDay;
    /**
     * Independent of inFansDay; each flag has its own setter and defaults to false.
     */
    private boolean inFansDayWarm;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomSrc() {
        return roomSrc;
    }

    public void setRoomSrc(String roomSrc) {
        this.roomSrc = roomSrc;
    }

    public String getVerticalSrc() {
        return verticalSrc;
    }

    public void setVerticalSrc(String verticalSrc) {
        this.verticalSrc = verticalSrc;
    }

    public String getAudioSrc() {
        return audioSrc;
    }

    public void setAudioSrc(String audioSrc) {
        this.audioSrc = audioSrc;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getCid1() {
        return cid1;
    }

    public void setCid1(String cid1) {
        this.cid1 = cid1;
    }

    public String getCid2() {
        return cid2;
    }

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }

    public String getCid3() {
        return cid3;
    }

    public void setCid3(String cid3) {
        this.cid3 = cid3;
    }

    public String getCate2Name() {
        return cate2Name;
    }

    public void setCate2Name(String cate2Name) {
        this.cate2Name = cate2Name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOwnerUid() {
        return ownerUid;
    }

    public void setOwnerUid(String ownerUid) {
        this.ownerUid = ownerUid;
    }

    public String getOwnerAvatar() {
        return ownerAvatar;
    }

    public void setOwnerAvatar(String ownerAvatar) {
        this.ownerAvatar = ownerAvatar;
    }

    public String getOwerWeight() {
        return owerWeight;
    }

    public void setOwerWeight(String owerWeight) {
        this.owerWeight = owerWeight;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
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

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getShowDetails() {
        return showDetails;
    }

    public void setShowDetails(String showDetails) {
        this.showDetails = showDetails;
    }

    public String getUpid() {
        return upid;
    }

    public void setUpid(String upid) {
        this.upid = upid;
    }

    public String getAnchorCity() {
        return anchorCity;
    }

    public void setAnchorCity(String anchorCity) {
        this.anchorCity = anchorCity;
    }

    public String getBizCooperationUrl() {
        return bizCooperationUrl;
    }

    public void setBizCooperationUrl(String bizCooperationUrl) {
        this.bizCooperationUrl = bizCooperationUrl;
    }

    public String getCreditIllegal() {
        return creditIllegal;
    }

    public void setCreditIllegal(String creditIllegal) {
        this.creditIllegal = creditIllegal;
    }

    public String getBanDisplay() {
        return banDisplay;
    }

    public void setBanDisplay(String banDisplay) {
        this.banDisplay = banDisplay;
    }

    public String getGiftDataId() {
        return giftDataId;
    }

    public void setGiftDataId(String giftDataId) {
        this.giftDataId = giftDataId;
    }

    public String getH5EventUrl() {
        return h5EventUrl;
    }

    public void setH5EventUrl(String h5EventUrl) {
        this.h5EventUrl = h5EventUrl;
    }

    public String getWzpws() {
        return wzpws;
    }

    public void setWzpws(String wzpws) {
        this.wzpws = wzpws;
    }

    public MusicOpenStatus getMusicOpenStatus() {
        return musicOpenStatus;
    }

    public void setMusicOpenStatus(MusicOpenStatus musicOpenStatus) {
        this.musicOpenStatus = musicOpenStatus;
    }

    public RoomDanmuInfo getRoomDanmuInfo() {
        return roomDanmuInfo;
    }

    public void setRoomDanmuInfo(RoomDanmuInfo roomDanmuInfo) {
        this.roomDanmuInfo = roomDanmuInfo;
    }

    public RoomTaskConfBean getRoomTaskConf() {
        return roomTaskConf;
    }

    public void setRoomTaskConf(RoomTaskConfBean roomTaskConf) {
        this.roomTaskConf = roomTaskConf;
    }

    public FansAwardBean getFansAwardBean() {
        return fansAwardBean;
    }

    public void setFansAwardBean(FansAwardBean fansAwardBean) {
        this.fansAwardBean = fansAwardBean;
    }

    /** A vertical (mobile) room: is_vertical is "1". */
    public boolean isVertical() {
        // The literal first makes this null-safe: is_vertical "1" gives true, while "0" or an
        // absent key gives false.
        return "1".equals(isVertical);
    }

    /** Whether uid owns this room; false for an empty uid. */
    public boolean isOwnerRoom(String uid) {
        // The length check stops an empty uid from matching an empty owner_uid, where equals alone
        // would return true. For example, uid "42" with owner_uid "42" gives true, and a null uid
        // gives false without reading ownerUid.
        return uid != null && uid.length() > 0 && uid.equals(ownerUid);
    }

    public boolean isRevDanmuEnable() {
        return revDanmuEnable;
    }

    public void setRevDanmuEnable(boolean revDanmuEnable) {
        this.revDanmuEnable = revDanmuEnable;
    }

    public boolean isInFansDay() {
        return inFansDay;
    }

    public void setInFansDay(boolean inFansDay) {
        this.inFansDay = inFansDay;
    }

    public boolean isInFansDayWarm() {
        return inFansDayWarm;
    }

    public void setInFansDayWarm(boolean inFansDayWarm) {
        this.inFansDayWarm = inFansDayWarm;
    }

    /** Music state ("1" is on) and mode of the room's music player. */
    public static class MusicOpenStatus implements Serializable {
        /**
         * Unlike isVertical on the outer class, no helper here turns this code into a boolean.
         */
        @JSONField(name = "music_state")
        private String musicState;
        /**
         * Kept as raw text and null when music_mode is absent.
         */
        @JSONField(name = "music_mode")
        private String musicMode;
        /** Where the lyrics sit on the screen. */
        @JSONField(name = "music_position")
        private String musicPosition;

        public String getMusicPosition() {
            return musicPosition;
        }

        public void setMusicPosition(String musicPosition) {
            this.musicPosition = musicPosition;
        }

        public String getMusicState() {
            return musicState;
        }

        public void setMusicState(String musicState) {
            this.musicState = musicState;
        }

        public String getMusicMode() {
            return musicMode;
        }

        public void setMusicMode(String musicMode) {
            this.musicMode = musicMode;
        }
    }
}
