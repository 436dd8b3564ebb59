/*
 * Carries one recommended video entry as parsed by fastjson: each @JSONField name is the JSON key
 * read into the field below it, so several keys (up_id, video_status, video_content, owner_avatar)
 * end up under different Java names. Every value is stored as a String exactly as received, and
 * every setter stores its argument unchanged. Only getIsVertical and getVideoTitle transform the
 * value on the way out.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.utils.DYStrUtils;

import java.io.Serializable;

/**
 * Serializable lets an instance go through Java serialization, so every field it holds must stay
 * serializable; at present all of them are Strings.
 */
public class VodRecomBean implements Serializable {

    @JSONField(name = "point_id")
    private String pointId;

    @JSONField(name = "hash_id")
    private String hashId;

    @JSONField(name = "cid1")
    private String cid1;

    @JSONField(name = "cid2")
    private String cid2;

    /**
     * The JSON key up_id lands in authorUid and is read back through getAuthorUid; the annotation,
     * not the field name, ties the two together, so renaming the field keeps the mapping.
     */
    @JSONField(name = "up_id")
    private String authorUid;

    @JSONField(name = "nickname")
    private String nickName;

    /**
     * is_replay is kept as a raw string with no boolean getter, unlike is_vertical just below it,
     * so callers compare the text themselves.
     */
    @JSONField(name = "is_replay")
    private String isReplay;

    @JSONField(name = "is_vertical")
    private String isVertical;

    @JSONField(name = "video_title")
    private String videoTitle;

    /**
     * video_status and video_content are kept under the shorter names status and contents; only
     * the annotations link them to their JSON keys.
     */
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

    @JSONField(name = "utime")
    private String utime;

    @JSONField(name = "ranktype")
    private String ranktype;

    /**
     * 在列表中的位置
     */
    @JSONField(name = "rpos")
    private String rpos;

    /**
     * This key is written in camelCase where its neighbours use snake_case; the annotation spells
     * it exactly as given.
     */
    @JSONField(name = "recomType")
    private String recomType;

    @JSONField(name = "video_vertical_cover")
    private String videoVerticalCover;

    /**
     * owner_avatar is read into avatar and returned as is by getAvatar.
     */
    @JSONField(name = "owner_avatar")
    private String avatar;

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
     * Returns true only when the stored string is exactly "1", so null, "0", "true" or " 1" all
     * give false. TextUtils.equals handles a null field without throwing. The getter returns a
     * boolean while the setter takes the raw string.
     */
    public boolean getIsVertical() {
        return TextUtils.equals("1", isVertical);
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    /**
     * Unlike every other getter here, this returns DYStrUtils.decode applied to the stored title.
     * setVideoTitle stores its argument unchanged, and VodRelatedOmmVideoInfo returns its title
     * without this step.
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

    public String getRanktype() {
        return ranktype;
    }

    public void setRanktype(String ranktype) {
        this.ranktype = ranktype;
    }

    public String getRpos() {
        return rpos;
    }

    public void setRpos(String rpos) {
        this.rpos = rpos;
    }

    public String getRecomType() {
        return recomType;
    }

    public void setRecomType(String recomType) {
        this.recomType = recomType;
    }

    public String getVideoVerticalCover() {
        return videoVerticalCover;
    }

    public void setVideoVerticalCover(String videoVerticalCover) {
        this.videoVerticalCover = videoVerticalCover;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIsReAudit() {
        return isReAudit;
    }

    public void setIsReAudit(String isReAudit) {
        this.isReAudit = isReAudit;
    }
}
