/*
 * Holds one lookback video entry that fastjson parses from JSON, with each @JSONField annotation
 * binding a snake_case response key to a field. Every payload value, including flags, counts and
 * times, is kept as a String. Only getIsVertical turns its flag into a boolean, and only
 * getVideoTitle decodes its value before returning it. Identity rests on hashId alone, so equals
 * and hashCode let lists and sets treat two beans with the same hashId as the same video.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.utils.DYStrUtils;

import java.io.Serializable;

public class VideoLookbackBean implements Serializable {
    /**
     * A plain int constant that no method of this class reads.
     */
    public static final int TYPE_MOMENTS = 0;
    @JSONField(name = "point_id") private String pointId;
    @JSONField(name = "hash_id") private String hashId;
    @JSONField(name = "cid1") private String cid1;
    @JSONField(name = "cid2") private String cid2;
    @JSONField(name = "up_id") private String authorUid;
    @JSONField(name = "nickname") private String nickName;
    /**
     * The is_replay and is_short flags are stored and returned as raw strings, unlike is_vertical,
     * which its getter converts to a boolean.
     */
    @JSONField(name = "is_replay") private String isReplay;
    @JSONField(name = "is_vertical") private String isVertical;
    @JSONField(name = "is_short") private String isShort;
    @JSONField(name = "video_title") private String videoTitle;
    @JSONField(name = "video_status") private String status;
    @JSONField(name = "video_content") private String contents;
    @JSONField(name = "video_cover") private String videoCover;
    @JSONField(name = "video_duration") private String videoDuration;
    @JSONField(name = "view_num") private String viewNum;
    /**
     * Creation and update times stay strings exactly as received; nothing here parses them or
     * checks their format.
     */
    @JSONField(name = "ctime") private String ctime;
    @JSONField(name = "utime") private String utime;
    @JSONField(name = "video_vertical_cover") private String videoVerticalCover;
    @JSONField(name = "show_remark") private String showRemark;
    @JSONField(name = "is_re_audit") private String isReAudit;

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getHashId() {
        return hashId;
    }

    public void setHashId(String hashId) {
        this.hashId = hashId;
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

    public String getAuthorUid() {
        return authorUid;
    }

    public void setAuthorUid(String authorUid) {
        this.authorUid = authorUid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIsReplay() {
        return isReplay;
    }

    public void setIsReplay(String isReplay) {
        this.isReplay = isReplay;
    }

    /**
     * Returns true only when the stored flag is exactly "1". A null, "0" or any other text such as
     * "true" yields false, because TextUtils.equals treats null as unequal to a non-null string.
     * The setter still takes the raw string, so the getter and setter types differ.
     */
    public boolean getIsVertical() {
        return TextUtils.equals("1", isVertical);
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public String getIsShort() {
        return isShort;
    }

    public void setIsShort(String isShort) {
        this.isShort = isShort;
    }

    /**
     * Unlike every other getter here, the title is not returned as stored but passed through
     * DYStrUtils.decode first.
     */
    public String getVideoTitle() {
        return DYStrUtils.decode(videoTitle);
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public String getVideoVerticalCover() {
        return videoVerticalCover;
    }

    public void setVideoVerticalCover(String videoVerticalCover) {
        this.videoVerticalCover = videoVerticalCover;
    }

    public String getIsReAudit() {
        return isReAudit;
    }

    public void setIsReAudit(String isReAudit) {
        this.isReAudit = isReAudit;
    }

    public String getShowRemark() {
        return showRemark;
    }

    public void setShowRemark(String showRemark) {
        this.showRemark = showRemark;
    }

    /**
     * Two beans are equal when their hashId strings match, whatever their other fields hold; for
     * example, two beans with hashId "a1" but different titles compare equal. Because
     * TextUtils.equals(null, null) is true, two beans that both lack a hashId are also equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof VideoLookbackBean)) {
            return false;
        }
        return TextUtils.equals(hashId, ((VideoLookbackBean) obj).getHashId());
    }

    @Override
    public int hashCode() {
        return hashId == null ? 0 : hashId.hashCode();
    }
}
