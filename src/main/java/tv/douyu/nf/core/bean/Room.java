/*
 * Holds one live room as plain fields filled through the setters, plus a few derived checks. Four
 * checks compare a flag to the literal "1" with equals on the literal, so a null flag reads as
 * off. Three others, isOffcialRoom, isGatherStar and isNewStar, accept any value that is not null,
 * empty or "0". toString prints only the id, room name and nickname.
 */
package tv.douyu.nf.core.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import tv.douyu.model.bean.Tag;

/**
 * A live room of the home and category lists, as the room-list APIs send it (fastjson reads it by
 * the property names). The rmf fields are corner-tag flags ("1" = on): rmf1 lottery, rmf2 link pk,
 * rmf3 quiz, rmf4 noble one year, rmf5 energy activity, rmf6 hero activity (non-empty, not "0"), rmf7 and rmf8
 * the gather-star and new-star ranks.
 */
public class Room implements Serializable {

    /**
     * A String id. Nothing here checks that it is numeric or non-empty.
     */
    private String room_id;
    private String room_name;
    private String nickname;
    private String avatar;
    private String room_src;
    private String vertical_src;
    private String cate_id;
    private String game_name;
    /**
     * An int, unlike hn and fans, which are strings. A missing value reads 0.
     */
    private int online;
    private String hn;
    private String fans;
    /**
     * ranktype and recomType are ints that read 0 when unset, while rpos next to them is a String
     * that reads null.
     */
    private int ranktype;
    private int recomType;
    private String rpos;
    private String topid;
    /**
     * Two vertical flags sit side by side: isVertical as an int and is_vertical as a String.
     * Setting one leaves the other unchanged, so a reader must know which one the response filled.
     */
    private int isVertical;
    private String is_vertical;
    private String isNobleRec;
    private String noble_rec_nickname;
    /**
     * show_type is an int and show_status a String, so the two are checked in different ways even
     * though they are stored together.
     */
    private int show_type;
    private String show_status;
    private String last_close_time;
    private String owner_uid;
    private String bid_id;
    /**
     * Stored and returned as given. No method here reads it.
     */
    private String bidToken;
    private String guild_id;
    /**
     * Read by isOffcialRoom, which ignores null, empty and "0".
     */
    private String chanid;
    private String nrt;
    private String anchor_city;
    /**
     * A String with no format check, returned as given.
     */
    private String icon_url;
    private String jumpUrl;
    private String iho;
    private String client_sys;
    private String distance;
    private String wt;
    private String show_id;
    /**
     * The accessor is getHasAl, not isHasAl; both forms are valid bean getters for a boolean. The
     * field reads false until set.
     */
    private boolean hasAl;
    /**
     * Null until set. The list reference is stored and returned as is, so changes to it are
     * shared.
     */
    private List<Tag> anchorLabel;
    /**
     * Of the eight rmf fields, rmf2, rmf4, rmf7 and rmf8 have derived checks here. rmf1, rmf3,
     * rmf5 and rmf6 are reached only through their getters.
     */
    private String rmf1;
    private String rmf2;
    private String rmf3;
    private String rmf4;
    private String rmf5;
    private String rmf6;
    private String rmf7;
    private String rmf8;
    /**
     * Read by isChrsGoddess, which accepts only the exact text "1".
     */
    private String chrsGoddess;
    /**
     * Read by isHeadLine under the same exact-"1" rule.
     */
    private String headLine;
    private String dynamicGameTag;
    /** Set by the list that shows the room; not sent by the server. */
    private boolean shouldShowAudioIcon;

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRoom_src() {
        return room_src;
    }

    public void setRoom_src(String room_src) {
        this.room_src = room_src;
    }

    public String getVertical_src() {
        return vertical_src;
    }

    public void setVertical_src(String vertical_src) {
        this.vertical_src = vertical_src;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public String getHn() {
        return hn;
    }

    public void setHn(String hn) {
        this.hn = hn;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public int getRanktype() {
        return ranktype;
    }

    public void setRanktype(int ranktype) {
        this.ranktype = ranktype;
    }

    public int getRecomType() {
        return recomType;
    }

    public void setRecomType(int recomType) {
        this.recomType = recomType;
    }

    public String getRpos() {
        return rpos;
    }

    public void setRpos(String rpos) {
        this.rpos = rpos;
    }

    public String getTopid() {
        return topid;
    }

    public void setTopid(String topid) {
        this.topid = topid;
    }

    public int getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(int isVertical) {
        this.isVertical = isVertical;
    }

    public String getIs_vertical() {
        return is_vertical;
    }

    public void setIs_vertical(String is_vertical) {
        this.is_vertical = is_vertical;
    }

    public String getIsNobleRec() {
        return isNobleRec;
    }

    public void setIsNobleRec(String isNobleRec) {
        this.isNobleRec = isNobleRec;
    }

    public String getNoble_rec_nickname() {
        return noble_rec_nickname;
    }

    public void setNoble_rec_nickname(String noble_rec_nickname) {
        this.noble_rec_nickname = noble_rec_nickname;
    }

    public int getShow_type() {
        return show_type;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public String getShow_status() {
        return show_status;
    }

    public void setShow_status(String show_status) {
        this.show_status = show_status;
    }

    public String getLast_close_time() {
        return last_close_time;
    }

    public void setLast_close_time(String last_close_time) {
        this.last_close_time = last_close_time;
    }

    public String getOwner_uid() {
        return owner_uid;
    }

    public void setOwner_uid(String owner_uid) {
        this.owner_uid = owner_uid;
    }

    public String getBid_id() {
        return bid_id;
    }

    public void setBid_id(String bid_id) {
        this.bid_id = bid_id;
    }

    public String getBidToken() {
        return bidToken;
    }

    public void setBidToken(String bidToken) {
        this.bidToken = bidToken;
    }

    public String getGuild_id() {
        return guild_id;
    }

    public void setGuild_id(String guild_id) {
        this.guild_id = guild_id;
    }

    public String getChanid() {
        return chanid;
    }

    public void setChanid(String chanid) {
        this.chanid = chanid;
    }

    public String getNrt() {
        return nrt;
    }

    public void setNrt(String nrt) {
        this.nrt = nrt;
    }

    public String getAnchor_city() {
        return anchor_city;
    }

    public void setAnchor_city(String anchor_city) {
        this.anchor_city = anchor_city;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getIho() {
        return iho;
    }

    public void setIho(String iho) {
        this.iho = iho;
    }

    public String getClient_sys() {
        return client_sys;
    }

    public void setClient_sys(String client_sys) {
        this.client_sys = client_sys;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getWt() {
        return wt;
    }

    public void setWt(String wt) {
        this.wt = wt;
    }

    public String getShow_id() {
        return show_id;
    }

    public void setShow_id(String show_id) {
        this.show_id = show_id;
    }

    /**
     * Returns the primitive, so an unset value is false, not null.
     */
    public boolean getHasAl() {
        return hasAl;
    }

    public void setHasAl(boolean hasAl) {
        this.hasAl = hasAl;
    }

    public List<Tag> getAnchorLabel() {
        return anchorLabel;
    }

    public void setAnchorLabel(List<Tag> anchorLabel) {
        this.anchorLabel = anchorLabel;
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

    public String getRmf6() {
        return rmf6;
    }

    public void setRmf6(String rmf6) {
        this.rmf6 = rmf6;
    }

    public String getRmf7() {
        return rmf7;
    }

    public void setRmf7(String rmf7) {
        this.rmf7 = rmf7;
    }

    public String getRmf8() {
        return rmf8;
    }

    public void setRmf8(String rmf8) {
        this.rmf8 = rmf8;
    }

    public String getChrsGoddess() {
        return chrsGoddess;
    }

    public void setChrsGoddess(String chrsGoddess) {
        this.chrsGoddess = chrsGoddess;
    }

    public String getHeadLine() {
        return headLine;
    }

    public void setHeadLine(String headLine) {
        this.headLine = headLine;
    }

    public String getDynamicGameTag() {
        return dynamicGameTag;
    }

    public void setDynamicGameTag(String dynamicGameTag) {
        this.dynamicGameTag = dynamicGameTag;
    }

    /**
     * False by default, so a room is treated as having no audio icon until a caller sets it.
     */
    public boolean isShouldShowAudioIcon() {
        return shouldShowAudioIcon;
    }

    public void setShouldShowAudioIcon(boolean shouldShowAudioIcon) {
        this.shouldShowAudioIcon = shouldShowAudioIcon;
    }

    /** An official room has a chanid other than empty or "0". */
    public boolean isOffcialRoom() {
        // TextUtils.isEmpty treats null and "" alike, so null, "" and "0" give false. Anything
        // else, even "00" or a single space, gives true.
        return !TextUtils.isEmpty(chanid) && !"0".equals(chanid);
    }

    public boolean isLinkPkIng() {
        // Calling equals on the literal avoids a null pointer, so a null rmf2 gives false. Only
        // the exact text "1" gives true; "01" or "true" do not count.
        return "1".equals(rmf2);
    }

    public boolean isNobleOneYear() {
        // Same exact-"1" rule as isLinkPkIng, applied to rmf4.
        return "1".equals(rmf4);
    }

    public boolean isChrsGoddess() {
        // Same exact-"1" rule, applied to chrsGoddess.
        return "1".equals(chrsGoddess);
    }

    public boolean isHeadLine() {
        // Same exact-"1" rule, applied to headLine.
        return "1".equals(headLine);
    }

    /** A gather-star room carries its rank in rmf7. */
    public boolean isGatherStar() {
        // For example, rmf7 = "3" gives true, while "0", "" or null give false. The rank text
        // itself is only available through getRmf7.
        return !TextUtils.isEmpty(rmf7) && !"0".equals(rmf7);
    }

    /** A new-star room carries its rank in rmf8. */
    public boolean isNewStar() {
        // Same rule as isGatherStar, applied to rmf8. For example, "12" gives true and "0" gives
        // false.
        return !TextUtils.isEmpty(rmf8) && !"0".equals(rmf8);
    }

    @Override
    public String toString() {
        // Only three fields are printed. A null field prints as the text null inside the quotes,
        // for example room_name='null'.
        return "Room{room_id='" + room_id + "', room_name='" + room_name + "', nickname='" + nickname + "'}";
    }
}
