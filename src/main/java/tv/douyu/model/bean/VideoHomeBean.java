/*
 * Maps one entry of a video home feed from JSON through fastjson, where the type field says
 * whether the entry is a single video, a topic or a chosen collection. Fields hold the server's
 * values as strings, including flags and counts; only followNum is numeric. Several getters pass
 * text through DYStrUtils.decode, and isVertical, isShort and isFirst turn "1" flags into
 * booleans. getVideoDetailsBean, getTopicBean and getChosenBean copy the fields for one type into
 * a new VodDetailBean, TopicBean or ChosenBean, and each returns null when type holds any other
 * value.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.live.common.beans.DanmuServerInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, so a populated barrageIp list serializes only if its DanmuServerInfo
 * elements are serializable too.
 */
public class VideoHomeBean implements Serializable {
    /**
     * The three values of type; each converter below compares against its own literal text, so
     * editing a constant here does not change which converter answers.
     */
    public static final String TYPE_OMNIBUS = "chosen";
    public static final String TYPE_TOPIC = "topic";
    public static final String TYPE_VIDEO = "video";
    /**
     * Copied into VodDetailBean as its auth type; the topic and chosen conversions do not use it.
     */
    @JSONField(name = "owner_auth_type")
    private String authType;
    /**
     * Read from key up_id, while the field named uid below reads author_id; getVideoDetailsBean
     * passes this one as the detail bean's author uid.
     */
    @JSONField(name = "up_id")
    private String authorUid;
    /**
     * Danmu server list delivered with the entry; no converter copies it, so callers must read it
     * from this bean.
     */
    @JSONField(name = "barrage_ip")
    private List<DanmuServerInfo> barrageIp;
    // 视频一级分类
    @JSONField(name = "cate1_name")
    private String cate1Name;
    // 视频二级分类
    @JSONField(name = "cate2_name")
    private String cate2Name;
    // 视频一级分类
    @JSONField(name = "cid1")
    private String cid1;
    // 视频二级分类
    @JSONField(name = "cid2")
    private String cid2;
    // 视频简介
    @JSONField(name = "video_content")
    private String contents;
    /**
     * Renamed to Ctime when copied into VodDetailBean, just as updateTime becomes Utime.
     */
    @JSONField(name = "ctime")
    private String createTime;
    /**
     * The only numeric field; an entry without follow_num leaves it at 0.
     */
    @JSONField(name = "follow_num")
    private long followNum;
    @JSONField(name = "has_mark")
    private String hasMark;
    @JSONField(name = "hash_id")
    private String hashId;
    /**
     * Key is_anchor; reachable only through getIsAuchor and setIsAuchor, and passed to no
     * converted bean.
     */
    @JSONField(name = "is_anchor")
    private String isAuchor;
    @JSONField(name = "is_first")
    private String isFirst;
    //是否正在直播
    @JSONField(name = "is_living")
    private String isLiving;
    @JSONField(name = "is_re_audit")
    private String isReAudit;
    /**
     * Copied to VodDetailBean unchanged; no boolean helper reads it.
     */
    @JSONField(name = "is_replay")
    private String isReplay;
    /**
     * Holds "1" for a short video, which isShort() reports as true.
     */
    @JSONField(name = "is_short")
    private String isShort;
    //回放是否横竖屏
    @JSONField(name = "is_vertical")
    private String isVertical;
    /**
     * Reads the camelCase key isVertical, a different key from is_vertical above; isVertical() and
     * getVideoDetailsBean use only the is_vertical value.
     */
    @JSONField(name = "isVertical")
    private String isLiveVertical;
    @JSONField(name = "vertical_src")
    private String liveVerticalSrc;
    /**
     * Copied, along with hasMark, into both TopicBean and ChosenBean, but not into VodDetailBean.
     */
    @JSONField(name = "mark_yun")
    private String markYun;
    //up昵称
    @JSONField(name = "nickname")
    private String nickName;
    /**
     * Neither omnibusContent nor omnibusDescYun is copied by getChosenBean; they are reachable
     * only through this bean's getters.
     */
    @JSONField(name = "omnibus_content")
    private String omnibusContent;
    @JSONField(name = "omnibus_cover")
    private String omnibusCover;
    @JSONField(name = "omnibus_desc_yun")
    private String omnibusDescYun;
    //视频系列ID
    @JSONField(name = "omnibus_id")
    private String omnibusId;
    @JSONField(name = "omnibus_title")
    private String omnibusTitle;
    /**
     * Not what getVideoDetailsBean passes as the owner avatar; that method uses uidAvatar instead.
     */
    @JSONField(name = "owner_avatar")
    private String ownerAvatar;
    @JSONField(name = "point_id")
    private String pointId;
    @JSONField(name = "ranktype")
    private String rankType;
    @JSONField(name = "recomType")
    private String recomType;
    @JSONField(name = "room_id")
    private String roomId;
    @JSONField(name = "rpos")
    private String rpos;
    /**
     * Sent as key video_status and copied unchanged into VodDetailBean.
     */
    @JSONField(name = "video_status")
    private String status;
    @JSONField(name = "submit_num")
    private String submitNum;
    @JSONField(name = "subscribe_num")
    private String subscribeNum;

    @JSONField(name = "topic_banner")
    private String topicBanner;
    @JSONField(name = "topic_banner_url")
    private String topicBannerUrl;
    @JSONField(name = "topic_cover")
    private String topicCover;

    @JSONField(name = "topic_desc")
    private String topicDesc;

    @JSONField(name = "topic_desc_yun")
    private String topicDescYun;

    @JSONField(name = "topic_id")
    private String topicId;

    @JSONField(name = "topic_mobile_pic")
    private String topicMobilePic;
    @JSONField(name = "topic_pic")
    private String topicPic;

    @JSONField(name = "topic_title")
    private String topicTitle;

    // 视频类别, video、 topic 、chosen
    @JSONField(name = "type")
    private String type;

    /**
     * Key author_id, distinct from authorUid (up_id); no converter copies this field.
     */
    @JSONField(name = "author_id")
    private String uid;
    // 用户头像
    @JSONField(name = "uid_avatar")
    private String uidAvatar;

    @JSONField(name = "utime")
    private String updateTime;

    // 视频封面
    @JSONField(name = "video_cover")
    private String videoCover;

    @JSONField(name = "video_duration")
    private String videoDuration;
    //视频标题
    @JSONField(name = "video_title")
    private String videoTitle;

    /**
     * Passed to VodDetailBean as the video thumb, while videoCover fills its video cover.
     */
    @JSONField(name = "video_vertical_cover")
    private String videoVerticalCover;

    /**
     * Copied into whichever of the three converted beans is built.
     */
    @JSONField(name = "view_num")
    private String viewNum;
    /**
     * Copied into TopicBean and ChosenBean only.
     */
    @JSONField(name = "vod_num")
    private String vodNum;

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getAuthorUid() {
        return this.authorUid;
    }

    public void setAuthorUid(String authorUid) {
        this.authorUid = authorUid;
    }

    /**
     * Returns the stored text run through DYStrUtils.decode, while setContents and
     * getVideoDetailsBean use the raw stored form; the same split holds for the title, cate2Name,
     * nickName and topic text getters.
     */
    public String getContents() {
        return DYStrUtils.decode(this.contents);
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getVideoTitle() {
        return DYStrUtils.decode(this.videoTitle);
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoCover() {
        return this.videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getCid2() {
        return this.cid2;
    }

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCid1() {
        return this.cid1;
    }

    public void setCid1(String cid1) {
        this.cid1 = cid1;
    }

    public String getIsReAudit() {
        return this.isReAudit;
    }

    public void setIsReAudit(String isReAudit) {
        this.isReAudit = isReAudit;
    }

    public String getVideoDuration() {
        return this.videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getIsReplay() {
        return this.isReplay;
    }

    public void setIsReplay(String isReplay) {
        this.isReplay = isReplay;
    }

    public String getHashId() {
        return this.hashId;
    }

    public void setHashId(String hashId) {
        this.hashId = hashId;
    }

    public String getViewNum() {
        return this.viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public String getPointId() {
        return this.pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    /**
     * Unlike getCate2Name, returns the stored value without decoding.
     */
    public String getCate1Name() {
        return this.cate1Name;
    }

    public void setCate1Name(String cate1Name) {
        this.cate1Name = cate1Name;
    }

    /**
     * Decoded on read; getVideoDetailsBean passes the undecoded field to the detail bean.
     */
    public String getCate2Name() {
        return DYStrUtils.decode(this.cate2Name);
    }

    public void setCate2Name(String cate2Name) {
        this.cate2Name = cate2Name;
    }

    public String getSubscribeNum() {
        return this.subscribeNum;
    }

    public void setSubscribeNum(String subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

    public String getIsAuchor() {
        return this.isAuchor;
    }

    public void setIsAuchor(String isAuchor) {
        this.isAuchor = isAuchor;
    }

    public String getIsLiving() {
        return this.isLiving;
    }

    public void setIsLiving(String isLiving) {
        this.isLiving = isLiving;
    }

    public String getRoomId() {
        return this.roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Returns the list itself rather than a copy, so changes a caller makes to it show up in this
     * bean.
     */
    public List<DanmuServerInfo> getBarrageIp() {
        return this.barrageIp;
    }

    public void setBarrageIp(List<DanmuServerInfo> barrageIp) {
        this.barrageIp = barrageIp;
    }

    /**
     * Raw flag string; isVertical() gives the boolean view of the same field.
     */
    public String getIsVertical() {
        return this.isVertical;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public String getOwnerAvatar() {
        return this.ownerAvatar;
    }

    public void setOwnerAvatar(String ownerAvatar) {
        this.ownerAvatar = ownerAvatar;
    }

    public long getFollowNum() {
        return this.followNum;
    }

    public void setFollowNum(long followNum) {
        this.followNum = followNum;
    }

    public String getNickName() {
        return DYStrUtils.decode(this.nickName);
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSubmitNum() {
        return this.submitNum;
    }

    public void setSubmitNum(String submitNum) {
        this.submitNum = submitNum;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIsLiveVertical() {
        return this.isLiveVertical;
    }

    public void setIsLiveVertical(String isLiveVertical) {
        this.isLiveVertical = isLiveVertical;
    }

    public String getLiveVerticalSrc() {
        return this.liveVerticalSrc;
    }

    public void setLiveVerticalSrc(String liveVerticalSrc) {
        this.liveVerticalSrc = liveVerticalSrc;
    }

    public String getVideoVerticalCover() {
        return this.videoVerticalCover;
    }

    public void setVideoVerticalCover(String videoVerticalCover) {
        this.videoVerticalCover = videoVerticalCover;
    }

    public String getRankType() {
        return this.rankType;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    public String getUidAvatar() {
        return this.uidAvatar;
    }

    public void setUidAvatar(String uidAvatar) {
        this.uidAvatar = uidAvatar;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsShort() {
        return this.isShort;
    }

    public void setIsShort(String isShort) {
        this.isShort = isShort;
    }

    public String getRecomType() {
        return this.recomType;
    }

    public void setRecomType(String recomType) {
        this.recomType = recomType;
    }

    public String getRpos() {
        return this.rpos;
    }

    public void setRpos(String rpos) {
        this.rpos = rpos;
    }

    public String getTopicId() {
        return this.topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    /**
     * Decoded on read; getTopicBean copies the raw topicTitle field, not this result.
     */
    public String getTopicTitle() {
        return DYStrUtils.decode(this.topicTitle);
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    /**
     * Decoded on read; getTopicBean likewise copies the raw field, not this result.
     */
    public String getTopicDesc() {
        return DYStrUtils.decode(this.topicDesc);
    }

    public void setTopicDesc(String topicDesc) {
        this.topicDesc = topicDesc;
    }

    public String getTopicCover() {
        return this.topicCover;
    }

    public void setTopicCover(String topicCover) {
        this.topicCover = topicCover;
    }

    public String getTopicBanner() {
        return this.topicBanner;
    }

    public void setTopicBanner(String topicBanner) {
        this.topicBanner = topicBanner;
    }

    public String getTopicBannerUrl() {
        return this.topicBannerUrl;
    }

    public void setTopicBannerUrl(String topicBannerUrl) {
        this.topicBannerUrl = topicBannerUrl;
    }

    public String getTopicPic() {
        return this.topicPic;
    }

    public void setTopicPic(String topicPic) {
        this.topicPic = topicPic;
    }

    public String getTopicMobilePic() {
        return this.topicMobilePic;
    }

    public void setTopicMobilePic(String topicMobilePic) {
        this.topicMobilePic = topicMobilePic;
    }

    /**
     * Decoded on read, and unlike the title and description getters this one is what getTopicBean
     * calls, so TopicBean receives the decoded text.
     */
    public String getTopicDescYun() {
        return DYStrUtils.decode(this.topicDescYun);
    }

    public void setTopicDescYun(String topicDescYun) {
        this.topicDescYun = topicDescYun;
    }

    public String getIsFirst() {
        return this.isFirst;
    }

    public void setIsFirst(String isFirst) {
        this.isFirst = isFirst;
    }

    public String getOmnibusId() {
        return this.omnibusId;
    }

    public void setOmnibusId(String omnibusId) {
        this.omnibusId = omnibusId;
    }

    /**
     * Returned raw with no DYStrUtils decoding, unlike the topic title.
     */
    public String getOmnibusTitle() {
        return this.omnibusTitle;
    }

    public void setOmnibusTitle(String omnibusTitle) {
        this.omnibusTitle = omnibusTitle;
    }

    public String getOmnibusContent() {
        return this.omnibusContent;
    }

    public void setOmnibusContent(String omnibusContent) {
        this.omnibusContent = omnibusContent;
    }

    public String getOmnibusCover() {
        return this.omnibusCover;
    }

    public void setOmnibusCover(String omnibusCover) {
        this.omnibusCover = omnibusCover;
    }

    /**
     * TextUtils.equals tolerates null: "1" gives true, while "0", an empty string or a missing
     * value (null) give false.
     */
    public boolean isVertical() {
        return TextUtils.equals(this.isVertical, "1");
    }

    /**
     * Same "1" test as isVertical(), applied to is_short.
     */
    public boolean isShort() {
        return TextUtils.equals(this.isShort, "1");
    }

    /**
     * Same "1" test, applied to is_first; getVideoDetailsBean passes the raw string, not this
     * boolean.
     */
    public boolean isFirst() {
        return TextUtils.equals(this.isFirst, "1");
    }

    /**
     * Returned raw, unlike getTopicDescYun, which decodes.
     */
    public String getOmnibusDescYun() {
        return this.omnibusDescYun;
    }

    public void setOmnibusDescYun(String omnibusDescYun) {
        this.omnibusDescYun = omnibusDescYun;
    }

    public String getAuthType() {
        return this.authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getHasMark() {
        return this.hasMark;
    }

    public void setHasMark(String hasMark) {
        this.hasMark = hasMark;
    }

    public String getMarkYun() {
        return this.markYun;
    }

    public void setMarkYun(String markYun) {
        this.markYun = markYun;
    }

    public String getVodNum() {
        return this.vodNum;
    }

    public void setVodNum(String vodNum) {
        this.vodNum = vodNum;
    }

    /**
     * Builds a detail bean only for type "video"; with a null type TextUtils.equals returns false,
     * so an entry lacking type yields null here and from the other two converters.
     */
    public VodDetailBean getVideoDetailsBean() {
        if (!TextUtils.equals(this.type, "video")) {
            return null;
        }
        // A new object on each call, so later setter calls on either bean leave the other
        // unchanged.
        VodDetailBean returnBean = new VodDetailBean();
        returnBean.setHashId(this.hashId);
        returnBean.setCid1(this.cid1);
        returnBean.setCid2(this.cid2);
        returnBean.setPointId(this.pointId);
        returnBean.setAuthorUid(this.authorUid);
        // Copies fields directly rather than through getters, so nickname, title, contents and
        // category names reach VodDetailBean undecoded.
        returnBean.setNickName(this.nickName);
        returnBean.setIsReplay(this.isReplay);
        // Takes the orientation from is_vertical; isLiveVertical is not used.
        returnBean.setIsVideoVertical(this.isVertical);
        returnBean.setIsReAudit(this.isReAudit);
        returnBean.setVideoTitle(this.videoTitle);
        returnBean.setStatus(this.status);
        returnBean.setContents(this.contents);
        returnBean.setVideoCover(this.videoCover);
        returnBean.setVideoThumb(this.videoVerticalCover);
        returnBean.setVideoDuration(this.videoDuration);
        returnBean.setViewNum(this.viewNum);
        returnBean.setIsShort(this.isShort);
        returnBean.setTopicId(this.topicId);
        returnBean.setCtime(this.createTime);
        returnBean.setUtime(this.updateTime);
        returnBean.setCate1Name(this.cate1Name);
        returnBean.setCate2Name(this.cate2Name);
        // Owner avatar comes from uidAvatar (key uid_avatar), not from the ownerAvatar field.
        returnBean.setOwnerAvatar(this.uidAvatar);
        returnBean.setIsFirst(this.isFirst);
        returnBean.setAuthType(this.authType);
        return returnBean;
    }

    /**
     * Returns null unless type is exactly "topic"; for example "Topic" with a capital letter fails
     * the case-sensitive comparison.
     */
    public TopicBean getTopicBean() {
        if (!TextUtils.equals(this.type, "topic")) {
            return null;
        }
        TopicBean returnBean = new TopicBean();
        returnBean.setTopicId(this.topicId);
        // Title and description go across raw, unlike the getter-based lines below.
        returnBean.setTopicTitle(this.topicTitle);
        returnBean.setTopicDesc(this.topicDesc);
        returnBean.setTopicCover(this.topicCover);
        returnBean.setTopicBanner(this.topicBanner);
        returnBean.setTopicBannerUrl(this.topicBannerUrl);
        returnBean.setTopicPic(this.topicPic);
        // From here on values come through getters; among them only getTopicDescYun decodes, so
        // TopicBean receives decoded topicDescYun text.
        returnBean.setTopicMobilePic(getTopicMobilePic());
        returnBean.setTopicDescYun(getTopicDescYun());
        returnBean.setHasMark(getHasMark());
        returnBean.setMarkYun(getMarkYun());
        returnBean.setVodNum(getVodNum());
        returnBean.setViewNum(getViewNum());
        return returnBean;
    }

    /**
     * Returns null unless type equals "chosen", the value of TYPE_OMNIBUS.
     */
    public ChosenBean getChosenBean() {
        if (!TextUtils.equals(this.type, "chosen")) {
            return null;
        }
        ChosenBean returnBean = new ChosenBean();
        // Carries category ids, omnibus cover, id and title, plus the mark and count fields;
        // omnibusContent and omnibusDescYun stay unset on the result.
        returnBean.setCid1(this.cid1);
        returnBean.setCid2(this.cid2);
        returnBean.setOmnibusCover(this.omnibusCover);
        returnBean.setOmnibusId(this.omnibusId);
        returnBean.setOmnibusTitle(this.omnibusTitle);
        returnBean.setMarkYun(this.markYun);
        returnBean.setHasMark(this.hasMark);
        returnBean.setViewNum(this.viewNum);
        returnBean.setVodNum(this.vodNum);
        return returnBean;
    }
}
