/*
 * Carries one video's detail record as bound by fastjson: ids, title, cover, duration, category,
 * review status, counts, the uploader's profile and live state, and the barrage server list.
 * Almost every field is a String, so numeric and flag values keep the server's text; followNum
 * alone is a long. Getters and setters pass values through unchanged except the second-level
 * category name and the nickname, which are decoded on read. Three helpers turn string flags into
 * booleans.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.live.common.beans.DanmuServerInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Some keys sit close together: is_vertical binds isVertical, while a key spelled isVertical binds
 * isLiveVertical. Likewise author_id binds uid and up_id binds authorUid, whereas VideoAuthor
 * binds author_id to its authorUid, so a getter's name does not always match the JSON key it came
 * from.
 */
public class VideoDetailsBean implements Serializable {
    //视频Id
    @JSONField(name = "hash_id")
    private String hashId;
    //作者uid
    @JSONField(name = "author_id")
    private String uid;
    //视频上传时间
    @JSONField(name = "ctime")
    private String createTime;
    //视频标题
    @JSONField(name = "video_title")
    private String videoTitle;
    //视频封面url
    @JSONField(name = "video_cover")
    private String videoCover;
    //上传者uid
    @JSONField(name = "up_id")
    private String authorUid;
    //弹幕服务器
    @JSONField(name = "barrage_ip")
    private List<DanmuServerInfo> barrageIp;
    //专题id
    @JSONField(name = "topic_id")
    private String topicId;
    /**
     * Bound from utime and kept as the server's text, with no parsing or time-zone handling in
     * this class.
     */
    @JSONField(name = "utime")
    private String updateTime;
    //视频时长
    @JSONField(name = "video_duration")
    private String videoDuration;
    //视频简介
    @JSONField(name = "video_content")
    private String contents;
    //点赞id
    @JSONField(name = "point_id")
    private String pointId;
    //是否为直播的回放视频，1：是；0：否。由播控模块返回进行组装
    @JSONField(name = "is_replay")
    private String isReplay;
    //投稿状态 ；0(未审核)；1(审核通过)；2(审核未通过)；3(已删除)
    @JSONField(name = "video_status")
    private String status;
    //一级分类ID
    @JSONField(name = "cid1")
    private String cid1;
    //一级分类名称对应Redis中的Cate1_id。由Cate1模块返回，并进行组装
    @JSONField(name = "cate1_name")
    private String cate1Name;
    //二级分类别ID
    @JSONField(name = "cid2")
    private String cid2;
    //二级分类名称
    @JSONField(name = "cate2_name")
    private String cate2Name;

    //标记为1，经过了重新审核
    @JSONField(name = "is_re_audit")
    private String isReAudit;

    /**
     * Raw ranking type text from ranktype; nothing in this class interprets its values.
     */
    @JSONField(name = "ranktype")
    private String rankType;
    //关注此作者的数量
    @JSONField(name = "subscribe_num")
    private String subscribeNum;

    //视频播放量由播控模块返回并组装
    @JSONField(name = "view_num")
    private String viewNum;

    //是否为斗鱼主播0:否，1：是
    @JSONField(name = "is_anchor")
    private String isAuchor;

    //是否在直播（0:未直播，1:直播中）
    @JSONField(name = "is_living")
    private String isLiving;

    //主播斗鱼房间号，id为对应作者userid
    @JSONField(name = "room_id")
    private String roomId;

    /**
     * Uploader avatar url from owner_avatar, separate from uidAvatar, which comes from uid_avatar.
     */
    @JSONField(name = "owner_avatar")
    private String ownerAvatar;

    @JSONField(name = "nickname")
    private String nickName;

    /**
     * The only numeric field: fastjson converts follow_num into a long, and an absent key leaves
     * it at 0, whereas String counts such as submitNum and viewNum stay null.
     */
    @JSONField(name = "follow_num")
    private long followNum;//作者关注数量

    @JSONField(name = "submit_num")
    private String submitNum; //作者投稿数量

    /**
     * Read by isVertical(), which returns true only for the text 1; this field is bound from
     * is_vertical, not from the isVertical key.
     */
    @JSONField(name = "is_vertical")
    private String isVertical; //主播直播界面是否竖屏

    @JSONField(name = "ver_pic")
    private String verPic; //竖屏封面

    /**
     * Bound from the camel-case isVertical key, which is a different key from is_vertical above;
     * no boolean helper reads this field.
     */
    @JSONField(name = "isVertical")
    private String isLiveVertical; //是否是竖屏直播

    @JSONField(name = "is_short")
    private String isShort; //小视频

    @JSONField(name = "rpos")
    private String rpos; //推荐位统计

    /**
     * The video's own vertical cover from video_vertical_cover, distinct from verPic and
     * liveVerticalSrc, which come from ver_pic and vertical_src.
     */
    @JSONField(name = "video_vertical_cover")
    private String videoVerticalCover;//视频竖屏封面

    @JSONField(name = "vertical_src")
    private String liveVerticalSrc;// 竖屏直播封面

    /**
     * Holds the code as sent; VideoAuthor defines constants for these codes, but this class
     * compares against none of them.
     */
    @JSONField(name = "owner_auth_type")
    private String authType;//认证类型 1：官方认证 ，2：媒体认证，3：个人认证

    @JSONField(name = "recomType")
    private String recomType;//1:为关注页、推荐页播放器推荐列表使用,其他则不传

    @JSONField(name = "uid_avatar")
    private String uidAvatar;//吧友头像

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns the up_id value, not author_id; getUid returns the author_id value.
     */
    public String getAuthorUid() {
        return authorUid;
    }

    public void setAuthorUid(String authorUid) {
        this.authorUid = authorUid;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getCid2() {
        return cid2;
    }

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns the review status code as text; no helper turns it into a boolean, so callers
     * compare it against the codes listed on the field.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCid1() {
        return cid1;
    }

    public void setCid1(String cid1) {
        this.cid1 = cid1;
    }

    public String getIsReAudit() {
        return isReAudit;
    }

    public void setIsReAudit(String isReAudit) {
        this.isReAudit = isReAudit;
    }

    /**
     * Returned as the server's text; no unit conversion or formatting happens here.
     */
    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getIsReplay() {
        return isReplay;
    }

    public void setIsReplay(String isReplay) {
        this.isReplay = isReplay;
    }

    public String getHashId() {
        return hashId;
    }

    public void setHashId(String hashId) {
        this.hashId = hashId;
    }

    /**
     * A String, unlike getFollowNum, so it must be parsed before comparing; an absent view_num
     * gives null.
     */
    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }


    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getCate1Name() {
        return cate1Name;
    }

    public void setCate1Name(String cate1Name) {
        this.cate1Name = cate1Name;
    }

    /**
     * Every read passes through DYStrUtils.decode, while getCate1Name returns its field as stored. The
     * setter keeps the raw value.
     */
    public String getCate2Name() {
        return DYStrUtils.decode(cate2Name);
    }

    public void setCate2Name(String cate2Name) {
        this.cate2Name = cate2Name;
    }

    public String getSubscribeNum() {
        return subscribeNum;
    }

    public void setSubscribeNum(String subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

    public String getIsAuchor() {
        return isAuchor;
    }

    public void setIsAuchor(String isAuchor) {
        this.isAuchor = isAuchor;
    }

    public String getIsLiving() {
        return isLiving;
    }

    public void setIsLiving(String isLiving) {
        this.isLiving = isLiving;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Returns the bound list itself rather than a copy, so changes made through it show in the
     * bean, and it is null when barrage_ip was absent. Java serialization of this bean also writes
     * each DanmuServerInfo, so that type has to be Serializable for serialization to succeed.
     */
    public List<DanmuServerInfo> getBarrageIp() {
        return barrageIp;
    }

    public void setBarrageIp(List<DanmuServerInfo> barrageIp) {
        this.barrageIp = barrageIp;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public String getOwnerAvatar() {
        return ownerAvatar;
    }

    public void setOwnerAvatar(String ownerAvatar) {
        this.ownerAvatar = ownerAvatar;
    }

    /**
     * Returns a primitive, so callers cannot tell an absent follow_num from a real zero.
     */
    public long getFollowNum() {
        return followNum;
    }

    public void setFollowNum(long followNum) {
        this.followNum = followNum;
    }

    /**
     * Every read passes through DYStrUtils.decode; setNickName stores the raw value.
     */
    public String getNickName() {
        return DYStrUtils.decode(nickName);
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSubmitNum() {
        return submitNum;
    }

    public void setSubmitNum(String submitNum) {
        this.submitNum = submitNum;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIsLiveVertical() {
        return isLiveVertical;
    }

    public void setIsLiveVertical(String isLiveVertical) {
        this.isLiveVertical = isLiveVertical;
    }

    public String getLiveVerticalSrc() {
        return liveVerticalSrc;
    }

    public void setLiveVerticalSrc(String liveVerticalSrc) {
        this.liveVerticalSrc = liveVerticalSrc;
    }

    public String getUidAvatar() {
        return uidAvatar;
    }

    public void setUidAvatar(String uidAvatar) {
        this.uidAvatar = uidAvatar;
    }

    public String getIsShort() {
        return isShort;
    }

    public void setIsShort(String isShort) {
        this.isShort = isShort;
    }

    public String getRecomType() {
        return recomType;
    }

    public void setRecomType(String recomType) {
        this.recomType = recomType;
    }

    public String getRpos() {
        return rpos;
    }

    public void setRpos(String rpos) {
        this.rpos = rpos;
    }

    public String getVideoVerticalCover() {
        return videoVerticalCover;
    }

    public void setVideoVerticalCover(String videoVerticalCover) {
        this.videoVerticalCover = videoVerticalCover;
    }

    public String getRankType() {
        return rankType;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getVerPic() {
        return verPic;
    }

    public void setVerPic(String verPic) {
        this.verPic = verPic;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    /**
     * Only the exact text 1 counts; null, empty or any other value gives false because
     * TextUtils.equals handles null without throwing. The same rule applies in isReplay and
     * isShort.
     */
    public boolean isVertical() {
        return TextUtils.equals(isVertical, "1");
    }

    /**
     * Reads the is_replay field; getIsReplay returns the same field as raw text.
     */
    public boolean isReplay() {
        return TextUtils.equals(isReplay, "1");
    }

    public boolean isShort() {
        return TextUtils.equals(isShort, "1");
    }
}
