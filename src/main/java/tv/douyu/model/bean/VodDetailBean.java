/*
 * Holds the detail record of one on-demand video: counters, author and room data, category names,
 * flags and a list of DanmuServerInfo entries, each mapped from a JSON key by fastjson @JSONField.
 * Flags arrive as "1"/"0" strings and are turned into booleans by helpers such as
 * getVodPraiseStatus, getIsShort, isCollected and isLiving. setPraise and setCollect write flags
 * back in the same string form. Nickname, content and title are stored raw and decoded on read.
 * getDisplayTitleContent builds a fallback heading from those raw fields when both title and
 * content are empty.
 */
package tv.douyu.model.bean;

import com.evmeto.live.common.beans.DanmuServerInfo;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYStrUtils;

import java.io.Serializable;
import java.util.List;

import tv.douyu.misc.util.TextUtil;

public class VodDetailBean implements Serializable{

    //1为官方，2为自媒体
    public static final String AUTHOR_OFFICIAL = "1";
    public static final String AUTHOR_MEDIA = "2";
    //1：已关注 0：未关注
    public static final String FOLLOW_YES = "1";
    public static final String FOLLOW_NO = "0";
    /**
     * Most counters here (praise, barrage, view, collect, share, submit) are Strings exactly as
     * received; followNum is the one kept as a long.
     */
    @JSONField(name = "video_up_num")
    private String praiseNum;//赞的数量

    @JSONField(name = "is_follow")
    private String isFollow;//是否关注 1已关注   0未关注
    //是否点过赞 1：已点赞     0：未点赞
    @JSONField(name = "ls")
    private String isPraise;//当前用户是否点过赞   1已点赞   0未点赞

    @JSONField(name = "submit_num")
    private String submitNum;

    @JSONField(name = "barrage_num")
    private String danmuNum;

    @JSONField(name = "ctime")
    private String ctime;

    @JSONField(name = "nickname")
    private String nickName;

    /**
     * As a primitive initialised to 0, followNum reads 0 rather than null when no value is set.
     */
    @JSONField(name = "follow_num")
    private long followNum = 0;

    @JSONField(name = "cid1")
    private String cid1;

    @JSONField(name = "utime")
    private String utime;

    @JSONField(name = "cid2")
    private String cid2;

    @JSONField(name = "topic_id")
    private String topicId;

    @JSONField(name = "video_cover")
    private String videoCover;

    @JSONField(name = "video_status")
    private String status;

    @JSONField(name = "video_title")
    private String videoTitle;

    @JSONField(name = "cate2_name")
    private String cate2Name;

    @JSONField(name = "point_id")
    private String pointId;

    @JSONField(name = "room_id")
    private String roomId;

    @JSONField(name = "is_first")
    private String isFirst;//1为首次发布所返回

    @JSONField(name = "hash_id")
    private String hashId;

    @JSONField(name = "view_num")
    private String viewNum;

    @JSONField(name = "video_content")
    private String contents;

    @JSONField(name = "is_anchor")
    private String isAnchor;//当前播主是否是主播 1是 0否

    @JSONField(name = "video_duration")
    private String videoDuration;
    @JSONField(name = "is_living")
    private String isLiving;

    @JSONField(name = "is_re_audit")
    private String isReAudit;//复审

    @JSONField(name = "is_replay")
    private String isReplay;//1为直播回看 0非直播回看

    @JSONField(name = "is_short")
    private String isShort;// 1为短视频 0 长视频

    @JSONField(name = "rpos")
    private String rpos;

    /**
     * rt and sub_rt are public and have getters but no setters. getRanktype returns rt under the
     * name of its JSON key.
     */
    @JSONField(name = "ranktype")
    public String rt;

    @JSONField(name = "sub_rt")
    public String sub_rt;

    @JSONField(name = "omn_id")
    private String omnId;

    @JSONField(name = "is_collect")
    private String isCollect;//1已收藏 0未收藏

    @JSONField(name = "collect_num")
    private String collectNum;

    @JSONField(name = "room_type")
    private String roomType;//1音频直播间 0视频直播间

    @JSONField(name = "show_status")
    private String roomShowStatus;

    @JSONField(name = "gift_template_id")
    private String giftTemplateId;

    @JSONField(name = "show_id")
    private String showId;

    /**
     * Set once the played dot is sent, so each video is dotted only once.
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean isVideoPlayedDot;

    @JSONField(name = "author_id")
    private String uid;//发布 视频用户id

    @JSONField(name = "cate1_name")
    private String cate1Name;

    @JSONField(name="owner_avatar")
    private String ownerAvatar;//头像

    @JSONField(name = "share_num")
    private String shareNum;

    @JSONField(name="is_vertical_room")
    private String isRoomVertical;//is_vertical_room

    @JSONField(name="vertical_src_room")
    private String liveVerticalSrc;//vertical_src_room

    @JSONField(name="topic_name")
    private String topicName;

    /**
     * Parsed from a JSON array into DanmuServerInfo objects. The field stays null until set, and
     * getBarrageIp returns the stored list itself.
     */
    @JSONField(name="barrage_ip")
    private List<DanmuServerInfo> barrageIp;

    @JSONField(name="is_vertical")
    private String isVideoVertical;

    @JSONField(name = "video_vertical_cover")
    private String videoThumb;//视频封面

    @JSONField(name = "owner_auth_type")
    private String authType;

    /**
     * TextUtils.equals is null-safe, so a missing ls value reads as not praised instead of
     * throwing.
     */
    public boolean getVodPraiseStatus() {
        return TextUtils.equals("1", isPraise);
    }

    /**
     * Compares isFollow with the literal "1", the same value as FOLLOW_YES. Any other value, null
     * included, reads as not followed.
     */
    public boolean getUpsFollowStatus() {
        return TextUtils.equals("1", isFollow);
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getDanmuNum() {
        return danmuNum;
    }

    public void setDanmuNum(String danmuNum) {
        this.danmuNum = danmuNum;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCate1Name() {
        return cate1Name;
    }

    public void setCate1Name(String cate1Name) {
        this.cate1Name = cate1Name;
    }

    public String getCate2Name() {
        return cate2Name;
    }

    public void setCate2Name(String cate2Name) {
        this.cate2Name = cate2Name;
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

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public long getFollowNum() {
        return followNum;
    }

    public void setFollowNum(long followNum) {
        this.followNum = followNum;
    }

    public String getHashId() {
        return hashId;
    }

    public void setHashId(String hashId) {
        this.hashId = hashId;
    }

    public String getIsAnchor() {
        return isAnchor;
    }

    public void setIsAnchor(String isAnchor) {
        this.isAnchor = isAnchor;
    }

    public String getIsLiving() {
        return isLiving;
    }

    public void setIsLiving(String isLiving) {
        this.isLiving = isLiving;
    }

    public String getIsReAudit() {
        return isReAudit;
    }

    public void setIsReAudit(String isReAudit) {
        this.isReAudit = isReAudit;
    }

    public String getIsReplay() {
        return isReplay;
    }

    public void setIsReplay(String isReplay) {
        this.isReplay = isReplay;
    }

    /**
     * Unlike most get... methods here, this returns a boolean: true only for the exact string "1".
     * setIsShort still takes the raw string.
     */
    public boolean getIsShort() {
        return TextUtils.equals("1", isShort);
    }

    public void setIsShort(String isShort) {
        this.isShort = isShort;
    }

    public String getNickName() {
        // nickName, contents and videoTitle are stored raw and go through TextUtil.decodeHtml only in their
        // getters. getDisplayTitleContent reads the raw fields instead.
        return TextUtil.decodeHtml(nickName);
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getSubmitNum() {
        return submitNum;
    }

    public void setSubmitNum(String submitNum) {
        this.submitNum = submitNum;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public String getContents() {
        return TextUtil.decodeHtml(contents);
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVideoTitle() {
        return TextUtil.decodeHtml(videoTitle);
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public String getOwnerAvatar() {
        return ownerAvatar;
    }

    public void setOwnerAvatar(String ownerAvatar) {
        this.ownerAvatar = ownerAvatar;
    }

    /**
     * Backed by authorUid, which is mapped from up_id and declared further down. It is a separate
     * field from uid, which comes from author_id.
     */
    public String getAuthorUid() {
        return authorUid;
    }

    public void setAuthorUid(String authorUid) {
        this.authorUid = authorUid;
    }

    public String getShareNum() {
        return shareNum;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    public String getIsRoomVertical() {
        return isRoomVertical;
    }

    public void setIsRoomVertical(String isRoomVertical) {
        this.isRoomVertical = isRoomVertical;
    }

    public String getLiveVerticalSrc() {
        return liveVerticalSrc;
    }

    public void setLiveVerticalSrc(String liveVerticalSrc) {
        this.liveVerticalSrc = liveVerticalSrc;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public List<DanmuServerInfo> getBarrageIp() {
        return barrageIp;
    }

    public void setBarrageIp(List<DanmuServerInfo> barrageIp) {
        this.barrageIp = barrageIp;
    }

    public String getIsVideoVertical() {
        return isVideoVertical;
    }

    public void setIsVideoVertical(String isVideoVertical) {
        this.isVideoVertical = isVideoVertical;
    }

    @JSONField(name = "up_id")
    private String authorUid;

    public String getVideoThumb() {
        return videoThumb;
    }

    public void setVideoThumb(String videoThumb) {
        this.videoThumb = videoThumb;
    }

    public String getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(String isFirst) {
        this.isFirst = isFirst;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    /**
     * 用于获取视频短视频、视频UGC的时间
     * */
    public String getPublishTime() {
        return getIsShort() ? utime : utime;
    }
    /**
     * 是否为竖版视频
     * */
    public boolean isVertical(){
        // Argument order does not matter for TextUtils.equals; null or anything other than "1"
        // means not vertical.
        return TextUtils.equals(isVideoVertical, "1");
    }

    /**
     * 获取标题显示文案(优先显示标题，其次内容，最后显示 【用户昵称】发布了一个斗鱼视频+yyyy-MM-dd)
     * @return
     */
    public String getDisplayTitleContent() {
        String title = "";
        // TextUtils.isEmpty treats null and "" alike, so a missing title falls through to
        // contents. For example, title null and contents "abc" gives "abc".
        if (!TextUtils.isEmpty(videoTitle)){
            title = videoTitle;
        }else if(!TextUtils.isEmpty(contents)){
            title = contents;
        }else{
            String tempTimestamp = "";
            // utime is preferred over ctime. If both are empty, the date part is an empty string
            // and no date formatting is attempted.
            if (!TextUtils.isEmpty(utime)){
                tempTimestamp = utime;
            }else if (!TextUtils.isEmpty(ctime)){
                tempTimestamp = ctime;
            }
            String tempDateStr = TextUtils.isEmpty(tempTimestamp) ? "" : DYDateUtils.format(tempTimestamp,"yyyy-MM-dd");
            // Uses the raw nickName field, not getNickName. A null nickName is concatenated as the
            // text "null" by Java string concatenation.
            title = "【" + nickName + "】发布了一个斗鱼视频" + tempDateStr;
        }
        // Runs on every branch's result, the generated text included.
        title = DYStrUtils.decode(title);
        return title;
    }

    /**
     * 是否是刚刚发布的最新视频
     * @return
     */
    public boolean isFirst() {
        // isFirst() compares with "1", while getIsFirst returns the raw string.
        return TextUtils.equals(isFirst, "1");
    }
    /**
     * 播放次数
     * @return
     */
    public String getPlayCountString() {
        // Reads through getViewNum and parses the result to an int before
        // DYNumberUtils.formatNumber builds the display string; the stored viewNum stays as
        // received.
        return DYNumberUtils.formatNumber(DYNumberUtils.parseInt(getViewNum()));
    }

    public String getRpos() {
        return rpos;
    }

    public String getRanktype() {
        return rt;
    }

    public String getSubRt() {
        return sub_rt;
    }

    public String getOmnId() {
        return omnId;
    }

    public void setOmnId(String omnId) {
        this.omnId = omnId;
    }

    public void setPraise(boolean praise) {
        // Writes the same "1"/"0" form that getVodPraiseStatus reads, so after setPraise(true)
        // that method returns true.
        setIsPraise(praise ? "1" : "0");
    }

    public boolean isCollected() {
        return TextUtils.equals(isCollect, "1");
    }

    /**
     * Takes the raw string, while setCollect maps a boolean to "1" or "0". isCollected is true
     * only for "1".
     */
    public void setIsCollected(String isCollect) {
        this.isCollect = isCollect;
    }

    public void setCollect(boolean collect) {
        this.isCollect = collect ? "1" : "0";
    }

    public String getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }

    /**
     * Compares isLiving with "1"; getIsLiving returns the raw text instead.
     */
    public boolean isLiving() {
        return TextUtils.equals(isLiving, "1");
    }

    /**
     * Boolean view of isReplay; getIsReplay still returns the raw string.
     */
    public boolean getDisplayIsReplay() {
        return TextUtils.equals(isReplay, "1");
    }

    /**
     * The vertical cover (video_vertical_cover).
     */
    public String getVerPic() {
        return videoThumb;
    }

    /**
     * Returns the same videoThumb field as getVerPic.
     */
    public String getVideoVeticalThumb() {
        return videoThumb;
    }

    public String getRoomType() {
        return roomType;
    }

    /**
     * Room type, show status and show id have getters but no setters in this class.
     */
    public String getRoomShowStatus() {
        return roomShowStatus;
    }

    public String getGiftTemplateId() {
        return giftTemplateId;
    }

    public void setGiftTemplateId(String giftTemplateId) {
        this.giftTemplateId = giftTemplateId;
    }

    public String getShowId() {
        return showId;
    }
}
