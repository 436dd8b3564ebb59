/*
 * Represents one followed room as parsed by fastjson and launches the right player for it. Many
 * string fields default to "", so unset values read as empty rather than null. getRoomName and
 * getNickname decode on read, and isOffcialRoom derives its flag from chanId on each call.
 * startPlayActivity first chooses between the recording id in isOutLive and the live id. It then
 * chooses between audio, vertical and standard players using roomType and the vertical flags.
 */
package tv.douyu.model.bean;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.search.model.bean.SearchRoomBean;

import java.io.Serializable;

import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;

/**
 * 关注页 直直录录的 item数据
 */
public class FollowRoomBean implements Serializable {
    /**
     * hotNum has package access, like closeNoticeAlways and chanId. Unlike most string fields it
     * has no "" default, so it reads null when the JSON lacks hn.
     */
    @JSONField(name = "hn")
    String hotNum;
    /**
     * startPlayActivity checks isVertical against the literal "1", the same value as
     * TYPE_VERTICAL.
     */
    public static String TYPE_VERTICAL = "1";
    public static String TYPE_NORMAL = "0";

    public static final String KEY_LONG_TERM = "1";
    //status
    public static int SHOW_STATUS_LIVING = 1;
    public static int SHOW_STATUS_CLOSED = 2;
    public static int SHOW_GUESS_STATUS = 1;//这是一条竞猜数据
    //没有录播
    public static String KEY_NOT_OUT_LIVE = "0";
    /**
     * 房间id
     */
    @JSONField(name = "room_id")
    private String id = "";

    /**
     * 房间名称
     */
    @JSONField(name = "room_name")
    private String roomName = "";

    @JSONField(name = "up_id")
    private String upId = "";

    @JSONField(name = "owner_uid")
    private String authorId = "";

    @JSONField(name = "author_avatar")
    private String authorAvatar = "";

    @JSONField(name = "author_city")
    private String authorCity = "";

    @JSONField(name = "nickname")
    private String nickname = "";

    @JSONField(name = "cid2")
    private String cid2 = "";
    @JSONField(name = "cate2_name")
    private String cate2Name = "";

    /**
     * showStatus is an int, so a missing show_status key leaves it at 0, which is neither
     * SHOW_STATUS_LIVING nor SHOW_STATUS_CLOSED.
     */
    @JSONField(name = "show_status")
    private int showStatus;
    @JSONField(name = "room_src")
    private String roomSrc = "";

    @JSONField(name = "vertical_src")
    private String roomVerticalSrc = "";

    @JSONField(name = "is_vertical")
    private String isVertical = "";

    /**
     * Kept as a String, so any numeric formatting or sorting has to parse it first.
     */
    @JSONField(name = "online_num")
    private String onlineNum = "";
    @JSONField(name = "has_video")
    private int hasVideo;

    @JSONField(name = "nrt")
    private String roomType = "0";//rt	房间类型 0：直播；1：电台

    @JSONField(name = "avatar")
    private String avatar = "";

    private String iconUrl;

    @JSONField(name = "is_out_live")
    private String isOutLive;//录播id，非"0"的数字时按录播打开

    /**
     * Read only when isOutLive selects the recording branch; there, "1" opens the mobile player
     * with no vertical source.
     */
    @JSONField(name = "out_live_type")
    private String outLiveType;

    @JSONField(name = "close_notice")
    private String closeNotice = "";

    @JSONField(name = "close_notice_ctime")
    private String closeNoticeCtime = "";

    @JSONField(name = "close_notice_always")
    String closeNoticeAlways;

    @JSONField(name = "rmf3")
    private int rmf3;

    /**
     * Not annotated and defaults to "0", which isOffcialRoom reads as not official.
     */
    String chanId = "0";

    /**
     * 是否官方房间
     *
     * @return chanId 非空且不为 "0" 时为 true
     */
    public boolean isOffcialRoom() {
        // Example: chanId "0", "" or null gives false, while "5" gives true.
        if (!TextUtils.isEmpty(chanId) && !"0".equals(chanId)) {
            return true;
        }
        return false;
    }

    public String getId() {
        return id;
    }

    /**
     * id defaults to "" and is the room id that the live branch of startPlayActivity passes to
     * each player.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getRoomName() {
        // Returns DYStrUtils.decode of the stored value while the setter stores it as given, so get
        // after set may return a different string. getNickname works the same way.
        return DYStrUtils.decode(roomName);
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getUpId() {
        return upId;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public String getAuthorCity() {
        return authorCity;
    }

    public void setAuthorCity(String authorCity) {
        this.authorCity = authorCity;
    }

    public String getNickname() {
        return DYStrUtils.decode(nickname);
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCid2() {
        return cid2;
    }

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }

    public String getCate2Name() {
        return cate2Name;
    }

    public void setCate2Name(String cate2Name) {
        this.cate2Name = cate2Name;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    public String getRoomSrc() {
        return roomSrc;
    }

    public void setRoomSrc(String roomSrc) {
        this.roomSrc = roomSrc;
    }

    public String getRoomVerticalSrc() {
        return roomVerticalSrc;
    }

    /**
     * Passed to MobilePlayerActivity only in the live branch; the recording branch passes null
     * instead.
     */
    public void setRoomVerticalSrc(String roomVerticalSrc) {
        this.roomVerticalSrc = roomVerticalSrc;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public String getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(String onlineNum) {
        this.onlineNum = onlineNum;
    }

    public int getHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(int hasVideo) {
        this.hasVideo = hasVideo;
    }

    /**
     * The network check comes first. The recording branch runs only when
     * DYNumberUtils.isInteger(isOutLive) is true and isOutLive differs from
     * SearchRoomBean.KEY_NOT_OUT_LIVE, the search bean's constant, not this class's. Otherwise the
     * live room id is used.
     */
    public void startPlayActivity(Activity mContext) {
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.network_disconnect);
        } else if (DYNumberUtils.isInteger(getIsOutLive()) && !TextUtils.equals(getIsOutLive(), SearchRoomBean.KEY_NOT_OUT_LIVE)) {//说明是这是个录播
            // roomType still chooses audio or video for a recording, and a roomType other than "0"
            // or "1" opens nothing.
            if (TextUtils.equals(roomType, "1")) {
                AudioPlayerActivity.show(mContext, getIsOutLive());
            } else if (TextUtils.equals(roomType, "0")) {
                if ("1".equals(outLiveType)) {
                    // isOutLive 在此作为录播的房间id使用
                    MobilePlayerActivity.show(mContext, getIsOutLive(), null);
                } else {
                    PlayerActivity.show(mContext, getIsOutLive());
                }

            }
        } else {
            // Live branch: uses the field id, and passes roomVerticalSrc only when isVertical is
            // exactly "1".
            if (TextUtils.equals(roomType, "1")) {
                AudioPlayerActivity.show(mContext, id);
            } else if (TextUtils.equals(roomType, "0")) {
                if ("1".equals(isVertical)) {
                    MobilePlayerActivity.show(mContext, id, roomVerticalSrc);
                } else {
                    PlayerActivity.show(mContext, id);
                }
            }
        }

    }


    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCloseNotice() {
        return closeNotice;
    }

    public void setCloseNotice(String closeNotice) {
        this.closeNotice = closeNotice;
    }

    public String getCloseNoticeCtime() {
        return closeNoticeCtime;
    }

    public void setCloseNoticeCtime(String closeNoticeCtime) {
        this.closeNoticeCtime = closeNoticeCtime;
    }

    /**
     * Unlike closeNotice and closeNoticeCtime, this field has no "" default and may return null.
     */
    public String getCloseNoticeAlways() {
        return closeNoticeAlways;
    }

    public void setCloseNoticeAlways(String closeNoticeAlways) {
        this.closeNoticeAlways = closeNoticeAlways;
    }

    public String getHotNum() {
        return hotNum;
    }

    public void setHotNum(String hotNum) {
        this.hotNum = hotNum;
    }

    public int getRmf3() {
        return rmf3;
    }

    public void setRmf3(int rmf3) {
        this.rmf3 = rmf3;
    }

    public String getChanId() {
        return chanId;
    }

    /**
     * isOffcialRoom computes its flag on each call instead of storing it, so a new chanId changes
     * its result at once.
     */
    public void setChanId(String chanId) {
        this.chanId = chanId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    /**
     * startPlayActivity reads isOutLive only through this getter, so a subclass that overrides it
     * changes which id gets played.
     */
    public String getIsOutLive() {
        return isOutLive;
    }

    public void setIsOutLive(String isOutLive) {
        this.isOutLive = isOutLive;
    }

    public String getOutLiveType() {
        return outLiveType;
    }

    public void setOutLiveType(String outLiveType) {
        this.outLiveType = outLiveType;
    }

}
