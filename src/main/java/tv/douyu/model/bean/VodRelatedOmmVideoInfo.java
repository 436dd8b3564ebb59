/*
 * Carries one related video entry as parsed by fastjson, with the same key-to-field mapping as the
 * recommended-video bean plus is_short, and without ranking, position, avatar or update-time
 * fields. All values are kept as received; the title is returned without any decoding. Identity
 * rests on hashId alone: equals and hashCode ignore every other field, so collections treat two
 * entries with the same hashId as one item.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VodRelatedOmmVideoInfo implements Serializable {

    @JSONField(name = "point_id")
    private String pointId;

    /**
     * hashId is the only input to equals and hashCode, so changing it on an object already stored
     * in a HashSet, or used as a HashMap key, leaves that object filed under its old hash.
     */
    @JSONField(name = "hash_id")
    private String hashId;

    @JSONField(name = "cid1")
    private String cid1;

    @JSONField(name = "cid2")
    private String cid2;

    @JSONField(name = "up_id")
    private String authorUid;

    @JSONField(name = "nickname")
    private String nickName;

    @JSONField(name = "is_replay")
    private String isReplay;

    @JSONField(name = "is_vertical")
    private String isVertical;

    /**
     * is_short appears only in this bean and has no boolean getter; getIsShort returns the raw
     * string.
     */
    @JSONField(name = "is_short")
    private String isShort;

    @JSONField(name = "video_title")
    private String videoTitle;

    @JSONField(name = "video_status")
    private String status;

    @JSONField(name = "video_content")
    private String contents;

    @JSONField(name = "video_cover")
    private String videoCover;

    @JSONField(name = "video_duration")
    private String videoDuration;

    @JSONField(name = "view_num")
    private String viewNum;

    @JSONField(name = "ctime")
    private String ctime;

    @JSONField(name = "video_vertical_cover")
    private String videoVerticalCover;

    @JSONField(name = "is_re_audit")
    private String isReAudit;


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
     * True only for exactly "1"; null or any other text yields false.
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
     * Returns the stored title unchanged, unlike VodRecomBean, which passes its title through
     * DYStrUtils.decode.
     */
    public String getVideoTitle() {
        return videoTitle;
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

    @Override
    public boolean equals(Object obj) {
        // Any VodRelatedOmmVideoInfo, subclass instances included, passes this check; null and
        // objects of other types are never equal.
        if (obj == null || !(obj instanceof VodRelatedOmmVideoInfo)) {
            return false;
        }
        // Compares hashId alone, so two entries with the same hashId but different titles or
        // covers are equal. Two entries whose hashId is null are also equal, because
        // TextUtils.equals treats two nulls as equal.
        return TextUtils.equals(this.hashId, ((VodRelatedOmmVideoInfo)obj).getHashId());
    }

    @Override
    public int hashCode() {
        // Matches equals: equal hashIds give equal codes, and a null hashId maps to 0, so all
        // null-keyed entries share one hash as equals requires.
        return hashId == null ? 0 : hashId.hashCode();
    }
}
