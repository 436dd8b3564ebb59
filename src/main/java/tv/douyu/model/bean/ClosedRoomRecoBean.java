/*
 * Describes one recommendation entry that fastjson reads from JSON. type names the kind of entry
 * and selects which nested payload isValidData checks: VodDetailBean for video, or one of the
 * static classes below for the other kinds. Shared string fields sit beside the payloads: id,
 * thumbnail, show time, orientation flag, close notice, notice time and avatar. isValidData
 * returns true only when the payload for the current type is present and carries its key field.
 * The nested classes are plain Serializable holders whose fields come from the JSON keys in their
 * annotations.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 关播房间推荐
 */

public class ClosedRoomRecoBean implements Serializable {

    /**
     * up up主  fm 电台 h5 广告 topic 话题 video 视频 omnibus 合辑
     */
    @JSONField(name = "type")
    private String type;

    /**
     * isValidData checks this top-level id only for the up and h5 types; the other types take
     * their key from inside the payload.
     */
    @JSONField(name = "id")
    private String id;

    @JSONField(name = "thumbnail")
    private String thumbnail;

    /**
     * The JSON keys of this field and of the five payload fields below are equal to the TYPE_
     * constants, so for a given type the matching payload sits under the key of the same name.
     */
    @JSONField(name = "video")
    private VodDetailBean vodDetailBean;

    /**
     * Kept as the raw string from JSON; nothing in this class parses it as a time.
     */
    @JSONField(name = "show_time")
    private String showTime;

    /**
     * A string flag read from is_vertical; nothing here turns it into a boolean.
     */
    @JSONField(name = "is_vertical")
    private String isVertical;

    @JSONField(name = "close_notice")
    private String closeNotice;

    /**
     * Filled from close_notice_ctime and, like close_notice, passed through untouched.
     */
    @JSONField(name = "close_notice_ctime")
    private String closeNoticeCreateTime;

    @JSONField(name = "avatar")
    private String avatarUrl;

    /**
     * For type up, isValidData also requires a non-empty nickname inside this payload.
     */
    @JSONField(name = "up")
    private RecoUp recoUpAuthor;

    @JSONField(name = "h5")
    private RecoH5 recoH5;

    @JSONField(name = "fm")
    private RecoFM recoFM;

    @JSONField(name = "topic")
    private RecoTopic recoTopic;

    @JSONField(name = "omnibus")
    private RecoOmnibus recoOmnibus;

    /**
     * These six values are the only ones isValidData compares type with; any other type makes it
     * return false.
     */
    public static final String TYPE_UP_AUTHOR = "up";//up主
    public static final String TYPE_H5 = "h5";//广告
    public static final String TYPE_VIDEO = "video";//视频
    public static final String TYPE_FM = "fm";//电台
    public static final String TYPE_TOPIC = "topic";// 话题
    public static final String TYPE_OMNIBUS = "omnibus";// 合辑


    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setVodDetailBean(VodDetailBean vodDetailBean) {
        this.vodDetailBean = vodDetailBean;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public void setCloseNotice(String closeNotice) {
        this.closeNotice = closeNotice;
    }

    public void setCloseNoticeCreateTime(String closeNoticeCreateTime) {
        this.closeNoticeCreateTime = closeNoticeCreateTime;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public VodDetailBean getVodDetailBean() {
        return vodDetailBean;
    }

    public String getShowTime() {
        return showTime;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public String getCloseNotice() {
        return closeNotice;
    }

    public String getCloseNoticeCreateTime() {
        return closeNoticeCreateTime;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public RecoUp getRecoUpAuthor() {
        return recoUpAuthor;
    }

    public void setRecoUpAuthor(RecoUp recoUpAuthor) {
        this.recoUpAuthor = recoUpAuthor;
    }

    public RecoH5 getRecoH5() {
        return recoH5;
    }

    public void setRecoH5(RecoH5 recoH5) {
        this.recoH5 = recoH5;
    }

    public RecoFM getRecoFM() {
        return recoFM;
    }

    public void setRecoFM(RecoFM recoFM) {
        this.recoFM = recoFM;
    }

    public RecoTopic getRecoTopic() {
        return recoTopic;
    }

    public void setRecoTopic(RecoTopic recoTopic) {
        this.recoTopic = recoTopic;
    }

    public RecoOmnibus getRecoOmnibus() {
        return recoOmnibus;
    }

    public void setRecoOmnibus(RecoOmnibus recoOmnibus) {
        this.recoOmnibus = recoOmnibus;
    }

    @Override
    public String toString() {
        // Nested payloads print through their own toString, and a null payload prints as null.
        return "ClosedRoomRecoBean{" +
                "type='" + type + '\'' +
                ", id='" + id + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", showTime='" + showTime + '\'' +
                ", isVertical='" + isVertical + '\'' +
                ", closeNotice='" + closeNotice + '\'' +
                ", closeNoticeCreateTime='" + closeNoticeCreateTime + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", vodDetailBean=" + vodDetailBean +
                ", recoUpAuthor=" + recoUpAuthor +
                ", recoH5=" + recoH5 +
                ", recoFM=" + recoFM +
                ", recoTopic=" + recoTopic +
                ", recoOmnibus=" + recoOmnibus +
                '}';
    }

    /**
     * type must not be null, because a switch on a null String throws NullPointerException before
     * any case is tried. An unknown type falls through the switch, and the method returns false.
     */
    public boolean isValidData() {
        boolean isValid = false;
        switch (type) {
            // Needs the author payload, a non-empty top-level id and a non-empty nickname; an up
            // entry with id set but an empty nickname is rejected.
            case TYPE_UP_AUTHOR:
                if (recoUpAuthor != null && !TextUtils.isEmpty(id)) {
                    if (!TextUtils.isEmpty(recoUpAuthor.getNickname())) {
                        isValid = true;
                    }
                }
                break;
            // Only the presence of recoH5 and the top-level id is checked, so its url may still be
            // empty or null.
            case TYPE_H5:
                if (recoH5 != null && !TextUtils.isEmpty(id)) {
                    isValid = true;
                }
                break;
            // The top-level id is not checked here, so a video entry with an empty id but a
            // non-empty hash id is valid.
            case TYPE_VIDEO:
                if (vodDetailBean != null && !TextUtils.isEmpty(vodDetailBean.getHashId())) {
                    isValid = true;
                }
                break;
            // A non-empty album id is enough; album name, counts and state are not checked.
            case TYPE_FM:
                if (recoFM != null && !TextUtils.isEmpty(recoFM.getAlbumId())) {
                    isValid = true;
                }
                break;
            // Uses the id inside recoTopic, not the top-level id, so a topic entry needs no
            // top-level id.
            case TYPE_TOPIC:
                if (recoTopic != null && !TextUtils.isEmpty(recoTopic.getId())) {
                    isValid = true;
                }
                break;
            // Same rule as topic: only the id inside recoOmnibus decides validity.
            case TYPE_OMNIBUS:
                if (recoOmnibus != null && !TextUtils.isEmpty(recoOmnibus.getId())) {
                    isValid = true;
                }
                break;
        }
        return isValid;
    }

    /**
     * Payload for type up; its nickname is the only field, and isValidData requires it to be
     * non-empty.
     */
    public static class RecoUp implements Serializable {

        @JSONField(name = "nickname")
        String nickname;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        @Override
        public String toString() {
            return "RecoUp{" +
                    "nickname='" + nickname + '\'' +
                    '}';
        }
    }

    /**
     * Payload for type h5, holding only a url, which isValidData does not check.
     */
    public static class RecoH5 implements Serializable {

        @JSONField(name = "url")
        String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "RecoH5{" +
                    "url='" + url + '\'' +
                    '}';
        }
    }

    /**
     * Payload for type fm. The JSON keys are camelCase and equal to the field names, and counts
     * such as showNum and playCount stay strings, so any arithmetic needs the caller to parse
     * them.
     */
    public static class RecoFM implements Serializable {

        @JSONField(name = "albumId")
        String albumId;

        @JSONField(name = "albumName")
        String albumName;

        @JSONField(name = "anchorName")
        String anchorName;

        @JSONField(name = "description")
        String description;

        @JSONField(name = "showNum")
        String showNum;

        @JSONField(name = "playCount")
        String playCount;

        @JSONField(name = "currentState")
        String currentState;

        public String getAlbumId() {
            return albumId;
        }

        public void setAlbumId(String albumId) {
            this.albumId = albumId;
        }

        public String getAlbumName() {
            return albumName;
        }

        public void setAlbumName(String albumName) {
            this.albumName = albumName;
        }

        public String getAnchorName() {
            return anchorName;
        }

        public void setAnchorName(String anchorName) {
            this.anchorName = anchorName;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getShowNum() {
            return showNum;
        }

        public void setShowNum(String showNum) {
            this.showNum = showNum;
        }

        public String getPlayCount() {
            return playCount;
        }

        public void setPlayCount(String playCount) {
            this.playCount = playCount;
        }

        public String getCurrentState() {
            return currentState;
        }

        public void setCurrentState(String currentState) {
            this.currentState = currentState;
        }

        @Override
        public String toString() {
            return "RecoFM{" +
                    "albumId='" + albumId + '\'' +
                    ", albumName='" + albumName + '\'' +
                    ", anchorName='" + anchorName + '\'' +
                    ", description='" + description + '\'' +
                    ", showNum='" + showNum + '\'' +
                    ", playCount='" + playCount + '\'' +
                    ", currentState='" + currentState + '\'' +
                    '}';
        }
    }

    /**
     * Payload for type topic. Only id matters to isValidData, and every other field is carried as
     * an unchecked string.
     */
    public static class RecoTopic implements Serializable {

        @JSONField(name = "id")
        String id;
        @JSONField(name = "title")
        String title;
        @JSONField(name = "corner")
        String corner;
        @JSONField(name = "topic_pic")
        String topicPic;
        @JSONField(name = "description")
        String description;
        @JSONField(name = "topic_pic_m")
        String topicPicM;
        @JSONField(name = "topic_ban")
        String topicBan;
        @JSONField(name = "jump_type")
        String jumpType;
        @JSONField(name = "in_title")
        String inTitle;
        /**
         * The field is named inIcon, but the annotation binds it to the JSON key in_incon, and
         * fastjson follows the annotation; changing the key would stop payloads that use in_incon
         * from filling it.
         */
        @JSONField(name = "in_incon")
        String inIcon;
        /**
         * jump and jumpType are stored as given; nothing in this class reads or interprets them.
         */
        @JSONField(name = "jump")
        String jump;
        @JSONField(name = "create_time")
        String createTime;
        /**
         * view_num and vod_num are strings here, as they are in RecoOmnibus.
         */
        @JSONField(name = "view_num")
        String viewNum;
        @JSONField(name = "vod_num")
        String vodNum;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCorner() {
            return corner;
        }

        public void setCorner(String corner) {
            this.corner = corner;
        }

        public String getTopicPic() {
            return topicPic;
        }

        public void setTopicPic(String topicPic) {
            this.topicPic = topicPic;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getTopicPicM() {
            return topicPicM;
        }

        public void setTopicPicM(String topicPicM) {
            this.topicPicM = topicPicM;
        }

        public String getTopicBan() {
            return topicBan;
        }

        public void setTopicBan(String topicBan) {
            this.topicBan = topicBan;
        }

        public String getJumpType() {
            return jumpType;
        }

        public void setJumpType(String jumpType) {
            this.jumpType = jumpType;
        }

        public String getInTitle() {
            return inTitle;
        }

        public void setInTitle(String inTitle) {
            this.inTitle = inTitle;
        }

        public String getInIcon() {
            return inIcon;
        }

        public void setInIcon(String inIcon) {
            this.inIcon = inIcon;
        }

        public String getJump() {
            return jump;
        }

        public void setJump(String jump) {
            this.jump = jump;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getViewNum() {
            return viewNum;
        }

        public void setViewNum(String viewNum) {
            this.viewNum = viewNum;
        }

        public String getVodNum() {
            return vodNum;
        }

        public void setVodNum(String vodNum) {
            this.vodNum = vodNum;
        }

        @Override
        public String toString() {
            return "RecoTopic{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", corner='" + corner + '\'' +
                    ", topicPic='" + topicPic + '\'' +
                    ", description='" + description + '\'' +
                    ", topicPicM='" + topicPicM + '\'' +
                    ", topicBan='" + topicBan + '\'' +
                    ", jumpType='" + jumpType + '\'' +
                    ", inTitle='" + inTitle + '\'' +
                    ", inIcon='" + inIcon + '\'' +
                    ", jump='" + jump + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", viewNum='" + viewNum + '\'' +
                    ", vodNum='" + vodNum + '\'' +
                    '}';
        }
    }

    /**
     * Payload for type omnibus; isValidData reads only its id, and the other fields are unchecked
     * strings.
     */
    public static class RecoOmnibus implements Serializable {

        @JSONField(name = "id")
        String id;
        @JSONField(name = "title")
        String title;
        @JSONField(name = "cover_pic")
        String coverPic;
        @JSONField(name = "back_pic")
        String backPic;
        @JSONField(name = "description")
        String description;
        @JSONField(name = "gid1")
        String gid1;
        @JSONField(name = "gid2")
        String gid2;
        @JSONField(name = "icon_id")
        String iconId;
        /**
         * rec_back_pic is a separate key from back_pic and fills its own field.
         */
        @JSONField(name = "rec_back_pic")
        String recBackPic;
        @JSONField(name = "view_num")
        String viewNum;
        @JSONField(name = "vod_num")
        String vodNum;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCoverPic() {
            return coverPic;
        }

        public void setCoverPic(String coverPic) {
            this.coverPic = coverPic;
        }

        public String getBackPic() {
            return backPic;
        }

        public void setBackPic(String backPic) {
            this.backPic = backPic;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getGid1() {
            return gid1;
        }

        public void setGid1(String gid1) {
            this.gid1 = gid1;
        }

        public String getGid2() {
            return gid2;
        }

        public void setGid2(String gid2) {
            this.gid2 = gid2;
        }

        public String getIconId() {
            return iconId;
        }

        public void setIconId(String iconId) {
            this.iconId = iconId;
        }

        public String getRecBackPic() {
            return recBackPic;
        }

        public void setRecBackPic(String recBackPic) {
            this.recBackPic = recBackPic;
        }

        public String getViewNum() {
            return viewNum;
        }

        public void setViewNum(String viewNum) {
            this.viewNum = viewNum;
        }

        public String getVodNum() {
            return vodNum;
        }

        public void setVodNum(String vodNum) {
            this.vodNum = vodNum;
        }

        @Override
        public String toString() {
            return "RecoOmnibus{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", coverPic='" + coverPic + '\'' +
                    ", backPic='" + backPic + '\'' +
                    ", description='" + description + '\'' +
                    ", gid1='" + gid1 + '\'' +
                    ", gid2='" + gid2 + '\'' +
                    ", iconId='" + iconId + '\'' +
                    ", recBackPic='" + recBackPic + '\'' +
                    ", viewNum='" + viewNum + '\'' +
                    ", vodNum='" + vodNum + '\'' +
                    '}';
        }
    }
}
