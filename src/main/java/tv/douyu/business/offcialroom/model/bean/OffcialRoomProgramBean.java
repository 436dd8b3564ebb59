/*
 * Fastjson bean for one program slot: each field is filled from the JSON key in its annotation, so
 * the Java names differ from the keys, for example uid into userId and avatar into avatarUrl.
 * Every value, the times included, stays a string; only the two Str getters turn the times into
 * clock text through DYDateUtils.
 */
package tv.douyu.business.offcialroom.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.utils.DYDateUtils;
import java.io.Serializable;

/**
 * A program of an official (rotating) room: the anchor on air and the program window, in
 * seconds since the epoch.
 */
public class OffcialRoomProgramBean implements Serializable {

    @JSONField(name = "room_id")
    private String roomId;
    @JSONField(name = "uid")
    private String userId;
    @JSONField(name = "nickname")
    private String nickname;
    @JSONField(name = "avatar")
    private String avatarUrl;
    @JSONField(name = "level")
    private String level;
    @JSONField(name = "notice")
    private String notice;
    /**
     * Kept as the raw string from the server; getStartTimeStr formats it on each call rather than
     * caching the result.
     */
    @JSONField(name = "start_time")
    private String startTime;
    @JSONField(name = "end_time")
    private String endTime;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /** The start time as "HH:mm". */
    public String getStartTimeStr() {
        // The pattern keeps only hours and minutes, so two times on different days can read the
        // same.
        return DYDateUtils.format(startTime, "HH:mm");
    }

    /** The end time as "HH:mm". */
    public String getEndTimeStr() {
        return DYDateUtils.format(endTime, "HH:mm");
    }

}
