/*
 * JSON bean for one recommended room, mapped by fastjson from the keys named in each JSONField.
 * Flag-like fields are kept as strings, and the is* methods turn them into booleans by exact
 * comparison with "1". The pos field carries no JSON name and is set on the client;
 * RecMobileGridAdapter sets it to a 1-based cell position.
 */
package tv.douyu.business.home.live.rec.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LiveRecRoom implements Serializable {
    @JSONField(name = "room_id")
    private String roomId;

    @JSONField(name = "room_name")
    private String roomName;

    @JSONField(name = "nickname")
    private String nickName;

    @JSONField(name = "avatar")
    private String avatar;

    /**
     * cid2 is sent as the tid value of the click dot in RecMobileGridAdapter.
     */
    @JSONField(name = "cid2")
    private String cid2;

    @JSONField(name = "cate2_name")
    private String cate2Name;

    @JSONField(name = "push_nearby")
    private String pushNearby;

    @JSONField(name = "is_vertical")
    private String isVertical;

    /**
     * roomSrc feeds LiveRecRoomItem's cover, while verticalSrc feeds the mobile grid cover.
     */
    @JSONField(name = "room_src")
    private String roomSrc;

    @JSONField(name = "vertical_src")
    private String verticalSrc;

    /**
     * Kept as a string, which the views pass to DYNumberUtils.formatLargeNumber for display.
     */
    @JSONField(name = "hn")
    private String hn;

    @JSONField(name = "jump_url")
    private String jumpUrl;

    @JSONField(name = "rmf1")
    private String rmf1;

    @JSONField(name = "rmf2")
    private String rmf2;

    @JSONField(name = "rmf3")
    private String rmf3;

    @JSONField(name = "rmf4")
    private String rmf4;

    @JSONField(name = "rmf5")
    private String rmf5;

    @JSONField(name = "rpos")
    private String rpos;

    /**
     * The JSON key nrt differs from the field name, and the annotation, not the field, decides
     * which key is read.
     */
    @JSONField(name = "nrt")
    private String roomType;

    @JSONField(name = "rankType")
    private String rankType;

    @JSONField(name = "recomType")
    private String recomType;

    /**
     * RecMobileGridAdapter shortens city to at most four characters for display.
     */
    @JSONField(name = "city")
    private String city;

    /**
     * Has no JSON name annotation and defaults to 0 until a caller sets it.
     */
    private int pos;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public String getPushNearby() {
        return pushNearby;
    }

    public void setPushNearby(String pushNearby) {
        this.pushNearby = pushNearby;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public String getRoomSrc() {
        return roomSrc;
    }

    public void setRoomSrc(String roomSrc) {
        this.roomSrc = roomSrc;
    }

    public String getVerticalSrc() {
        return verticalSrc;
    }

    public void setVerticalSrc(String verticalSrc) {
        this.verticalSrc = verticalSrc;
    }

    public String getHn() {
        return hn;
    }

    public void setHn(String hn) {
        this.hn = hn;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getRmf1() {
        return rmf1;
    }

    public void setRmf1(String rmf1) {
        this.rmf1 = rmf1;
    }

    public String getRmf2() {
        return rmf2;
    }

    public void setRmf2(String rmf2) {
        this.rmf2 = rmf2;
    }

    public String getRmf3() {
        return rmf3;
    }

    public void setRmf3(String rmf3) {
        this.rmf3 = rmf3;
    }

    public String getRmf4() {
        return rmf4;
    }

    public void setRmf4(String rmf4) {
        this.rmf4 = rmf4;
    }

    public String getRmf5() {
        return rmf5;
    }

    public void setRmf5(String rmf5) {
        this.rmf5 = rmf5;
    }

    public String getRpos() {
        return rpos;
    }

    public void setRpos(String rpos) {
        this.rpos = rpos;
    }

    public String getRankType() {
        return rankType;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    public String getRecomType() {
        return recomType;
    }

    public void setRecomType(String recomType) {
        this.recomType = recomType;
    }

    public boolean isVerticalRoom() {
        // Only the exact string "1" counts, so null, "0" or "true" all give false. The same rule
        // holds for the rmf flags below.
        return "1".equals(isVertical);
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    /**
     * Reads rmf4. isLinkPkIng reads rmf2, isLottery reads rmf1 and isGuess reads rmf3, while rmf5
     * has no such check.
     */
    public boolean isNobleOneYear() {
        return "1".equals(rmf4);
    }

    public boolean isLinkPkIng() {
        return "1".equals(rmf2);
    }

    public boolean isLottery() {
        return "1".equals(rmf1);
    }

    public boolean isGuess() {
        return "1".equals(rmf3);
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public boolean isBigDataRecom() {
        // True only when rankType, recomType and rpos are all non-empty, so a room with rankType
        // and recomType set but rpos null is not a big-data pick. RecMobileGridAdapter passes this
        // flag to onRoomClick and sends its click dot only when the flag is false.
        return !TextUtils.isEmpty(rankType) && !TextUtils.isEmpty(recomType) && !TextUtils.isEmpty(rpos);
    }
}
