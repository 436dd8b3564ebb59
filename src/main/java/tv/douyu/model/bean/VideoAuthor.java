/*
 * Holds one video author's profile as fastjson fills it from the JSON keys named in each
 * @JSONField, with every value kept as a String, counts and flags included. The getters and
 * setters read and write those fields unchanged. The boolean helpers turn the string flags into
 * true or false by comparing them with fixed codes. Since the flags stay strings, callers that
 * need a yes or no should use the helpers rather than the raw getters.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 视频作者信息
 */
public class VideoAuthor implements Serializable {

    /**
     * Values that isMale and isFemale compare the sex field with; any other value, including null,
     * makes both return false.
     */
    public static final String MALE = "1";//男
    public static final String FEMALE = "2";//女

    /**
     * Codes for the authType field; no method in this class compares against them, so callers
     * match them against getAuthType themselves.
     */
    public static final String AUTHOR_OFFICIAL = "1";//官方认证
    public static final String AUTHOR_MEDIA = "2";//媒体认证
    public static final String AUTHOR_PERSONAL = "3";//个人认证

    @JSONField(name = "author_id")
    private String authorUid;
    //作者uid
    @JSONField(name = "author_avatar")
    private String avatar_url;
    //作者头像
    private String id;
    //作者uid
    @JSONField(name = "nickname")
    private String name;
    //作者名称
    @JSONField(name = "is_anchor")
    private String is_anchor;
    //是否是主播
    @JSONField(name = "is_living")
    private String is_living;
    //主播是否在直播
    @JSONField(name = "room_id")
    private String roomId; //主播房间号
    /**
     * Counts such as the follow, submit and play totals arrive as strings, so arithmetic or
     * sorting needs parsing first, and a missing key leaves the field null.
     */
    @JSONField(name = "follow_num")
    private String followNum;
    //关注数量
    @JSONField(name = "submit_num")
    private String videoCount;
    //投稿数量
    @JSONField(name = "rec_count")
    private String relatedVideoCount;
    //推荐视频数量
    @JSONField(name = "is_vertical")
    private String is_vertical;
    //直播是否竖屏
    @JSONField(name = "vertical_src")
    private String vertical_src;
    //视频竖屏封面
    @JSONField(name = "play_count")
    private String playCount;
    //主播在线热度
    @JSONField(name = "last_update_time")
    private String lastUpdateTime;
    //视频发布时间
    @JSONField(name = "sex")
    private String sex;
    //视频发布者性别
    @JSONField(name = "owner_auth_type")
    private String authType;
    //认证类型（1，官方认证。2，媒体认证）
    @JSONField(name = "owner_auth_contents")
    private String authContents;
    //认证信息
    @JSONField(name = "no_replay_num")
    private String videoNum;
    //无回放视频数量
    @JSONField(name = "replay_num")
    private String replayNum;
    //有回放视频数量

    @JSONField(name = "nrt")
    private String roomType = "0"; //房间类型

    /**
     * Returns the value bound from the id key, which is separate from authorUid, bound from
     * author_id.
     */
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

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }


    public String getFollowNum() {
        return followNum;
    }

    public void setFollowNum(String followNum) {
        this.followNum = followNum;
    }

    public String getIs_anchor() {
        return is_anchor;
    }

    public void setIs_anchor(String is_anchor) {
        this.is_anchor = is_anchor;
    }

    public String getIs_living() {
        return is_living;
    }

    public void setIs_living(String is_living) {
        this.is_living = is_living;
    }

    public String getIs_vertical() {
        return is_vertical;
    }

    public void setIs_vertical(String is_vertical) {
        this.is_vertical = is_vertical;
    }

    public String getVertical_src() {
        return vertical_src;
    }

    public void setVertical_src(String vertical_src) {
        this.vertical_src = vertical_src;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getPlayCount() {
        return playCount;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(String videoNum) {
        this.videoNum = videoNum;
    }

    public String getReplayNum() {
        return replayNum;
    }

    public void setReplayNum(String replayNum) {
        this.replayNum = replayNum;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getAuthContents() {
        return authContents;
    }

    public void setAuthContents(String authContents) {
        this.authContents = authContents;
    }

    /**
     * TextUtils.equals handles null without throwing, so a null or absent is_anchor yields false;
     * only the exact text 1 yields true, and values like true or 01 give false.
     */
    public boolean isAnchor() {
        return TextUtils.equals(is_anchor, "1");
    }

    public boolean isLiving() {
        return TextUtils.equals(is_living, "1");
    }

    /**
     * Compares sex with MALE, and isFemale does the same with FEMALE, so an unknown or null sex
     * makes both return false.
     */
    public boolean isMale() {
        return TextUtils.equals(sex, MALE);
    }

    public boolean isFemale() {
        return TextUtils.equals(sex, FEMALE);
    }

    /**
     * True only when is_vertical is exactly 1; null gives false.
     */
    public boolean isVertical() {
        return TextUtils.equals(is_vertical, "1");
    }

    public String getRelatedVideoCount() {
        return relatedVideoCount;
    }

    public void setRelatedVideoCount(String relatedVideoCount) {
        this.relatedVideoCount = relatedVideoCount;
    }

    /**
     * Returns 0 when no nrt key was present, because the field starts at 0 and fastjson assigns
     * only the keys it finds.
     */
    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getAuthorUid() {
        return authorUid;
    }

    public void setAuthorUid(String authorUid) {
        this.authorUid = authorUid;
    }
}
