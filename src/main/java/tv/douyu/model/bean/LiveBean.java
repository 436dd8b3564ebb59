/*
 * Holds one live room as read from server JSON by fastjson and opens the matching player screen
 * for it. Three values arrive under two JSON keys each, so each pair of twin fields is read
 * through a getter that prefers the second twin when it is non-empty, and is written by a setter
 * that fills both twins. startPlayActivity reads these getters together with roomType, bidId and
 * chanId to choose between a sport web page, an audio player, a portrait player and a landscape
 * player. Equality and hashing rest only on the room id.
 */
package tv.douyu.model.bean;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.lib.utils.ToastUtils;

import java.io.Serializable;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.webview.SportRoomWebActivity;

public class LiveBean implements Serializable {

    //1为竖屏
    public static final String ROOM_VERTICAL = "1";
    /**
     * Flag values are kept as strings because the matching fields are strings; several constants
     * hold the same "1" or "0" text, so they are interchangeable by value.
     */
    public static final String SHOW_ENERGY_PENPEN_FLAG = "1";
    public static final String SHOW_GUESS_FLAG = "1";
    public static final String SHOW_LOTTERY_FLAG = "1";
    public static final String NOBLE_REC_ROOM = "1";
    public static final String NO_NOBLE_REC_ROOM = "0";

    public static final String NOT_SHOW_HERO_FLAG = "0";

    /**
     * isVertical and isVertical2 carry the same flag from two JSON keys; getIsVertical returns
     * isVertical2 when it is non-empty and isVertical otherwise.
     */
    @JSONField(name = "isVertical")
    private String isVertical;//是否为竖直视屏(1为竖屏)

    @JSONField(name = "is_vertical")
    private String isVertical2;//是否为竖直视屏(1为竖屏)

    /**
     * online2 and online form a twin pair like the vertical flag; getOnline returns online2 unless
     * it is empty.
     */
    @JSONField(name = "online_num")
    private String online2;//直播间人数

    /**
     * jumpUrl2 comes from "jump_url" and pairs with jumpUrl from "jumpUrl"; any non-empty result
     * of getJumpUrl sends startPlayActivity into the web page branch.
     */
    @JSONField(name = "jump_url")
    private String jumpUrl2;//跳转url

    /**
     * The room id is the only field equals and hashCode use, and it is the id handed to the audio
     * and video player screens.
     */
    @JSONField(name = "room_id")
    private String id = null;//房间号
    @JSONField(name = "room_name")
    private String name = null;//房间名
    @JSONField(name = "nickname")
    private String nick = null;//主播昵称
    @JSONField(name = "online")
    private String online = null;//直播间人数
    @JSONField(name = "fans")
    private String fans = null;//粉丝数

    @JSONField(name = "ranktype")
    private String ranktype;//0为热门推荐，1为附近主播推荐
    @JSONField(name = "jumpUrl")
    private String jumpUrl;//跳转url


    @JSONField(name = "cate_id")
    private String cate_id;

    @JSONField(name = "game_name")
    private String gameName;//标签名

    @JSONField(name = "room_src")
    private String src = null;//直播间图片

    @JSONField(name = "vertical_src")
    private String vertical_src;//竖直图片

    @JSONField(name = "anchor_city")
    private String anchor_city;

    @JSONField(name = "distance")
    private String distance;//距离

    @JSONField(name = "show_type")
    private String show_type;//1 是正常显示

    @JSONField(name = "recomType")
    private String recomType;//推荐类型

    @JSONField(name = "icon_url")
    private String iconUrl;//直播间标签

    @JSONField(name = "is_noble_rec")
    private String isNobleRec;//是否是贵族推荐房间，0正常，1贵族

    @JSONField(name = "noble_rec_nickname")
    private String nobleRecNickname;//贵族中文名

    @JSONField(name = "rpos")
    private String rpos;//埋点用的

    @JSONField(name = "src")
    private String bigDataSrc;//大数据 的src

    @JSONField(name = "extra")
    private String bigDataExtre;//大数据 的extre

    @JSONField(name = "hn")
    private String hotNum;//热度值

    @JSONField(name = "cate2_name")
    private String cate2Name;//荧幕分类名，如：英雄联盟

    /**
     * Defaults to "0", so JSON without "nrt" still reaches the video branch of startPlayActivity
     * when no jump URL is set; any value other than "0" or "1" opens nothing there.
     */
    @JSONField(name = "nrt")
    private String roomType = "0";//房间类型: 0 -- 直播间，1 -- 电台

    @JSONField(name = "audioBGIMG")
    private String audioSrc;//电台海报

    @JSONField(name = "last_close_time")
    private String lastClosedTime;//直播间最后关播时间

    @JSONField(name = "show_status")
    private String showStatus;//是否开播，1开播，2 关播

    @JSONField(name = "owner_uid")
    private String ownerUid; // 主播uid

    @JSONField(name = "bid_id")
    private String bidId;//雷达tag的ID

    @JSONField(name = "bidToken")
    private String bidToken;//雷达异步请求后拿到的tag_id

    @JSONField(name = "rmf2")
    private String linkPkIng;//竞技专区pk中标志，1 ：表示pk中， 0 ：未处于pk中。

    @JSONField(name = "guild_id")
    private String guildId; // 公会盟区id

    @JSONField(name = "push_nearby")
    private String pushNearby; // 附近推是否添加角标，0：表示不添加，1：添加角标

    @JSONField(name = "topid")
    private String topid;

    @JSONField(name = "nly")
    private String nly; // 是否在运营位置隐藏

    private String chanId; // 是否为官方达人房间，"0"为非官方达人房间

    public String getTopid() {
        return topid;
    }

    public void setTopid(String topid) {
        this.topid = topid;
    }

    public String getOwnerUid() {
        return ownerUid;
    }

    public void setOwnerUid(String ownerUid) {
        this.ownerUid = ownerUid;
    }

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public String getRanktype() {
        return ranktype;
    }

    public void setRanktype(String ranktype) {
        this.ranktype = ranktype;
    }

    public String getVertical_src() {
        return vertical_src;
    }

    public void setVertical_src(String vertical_src) {
        // Several setters pass their input through DYStrUtils.nullToEmpty, while others, such as
        // setRanktype, store the value exactly as given.
        this.vertical_src = DYStrUtils.nullToEmpty(vertical_src);
    }

    /**
     * True only for exactly "1"; null, "0" or any other text gives false.
     */
    public boolean isLinkPkIng() {
        return "1".equals(linkPkIng);
    }

    public String getLinkPkIng() {
        return linkPkIng;
    }

    public void setLinkPkIng(String linkPkIng) {
        this.linkPkIng = linkPkIng;
    }

    /**
     * Example: JSON with isVertical "1" and no is_vertical yields "1"; with is_vertical "0" the
     * result is "0", even though isVertical is "1".
     */
    public String getIsVertical() {
        if (!TextUtils.isEmpty(isVertical2)) {
            return isVertical2;
        }
        return isVertical;
    }

    /**
     * Both twins are written so getIsVertical returns this value no matter which twin it reads.
     */
    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
        this.isVertical2 = isVertical;
    }

    /**
     * An empty jumpUrl2 falls back to jumpUrl, so a URL under either key makes the room open as a
     * web page.
     */
    public String getJumpUrl() {
        if (!TextUtils.isEmpty(jumpUrl2)) {
            return jumpUrl2;
        }
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl2 = jumpUrl;
        this.jumpUrl = jumpUrl;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = DYStrUtils.nullToEmpty(gameName);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = DYStrUtils.nullToEmpty(id);
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = DYStrUtils.nullToEmpty(fans);
    }

    public String getSrc() {
        return src;
    }

    public String getIsNobleRec() {
        return isNobleRec;
    }

    public void setIsNobleRec(String isNobleRec) {
        this.isNobleRec = isNobleRec;
    }

    public String getNobleRecNickname() {
        return nobleRecNickname;
    }

    public void setNobleRecNickname(String nobleRecNickname) {
        this.nobleRecNickname = nobleRecNickname;
    }

    public String getLastClosedTime() {
        return lastClosedTime;
    }

    public void setLastClosedTime(String lastClosedTime) {
        this.lastClosedTime = lastClosedTime;
    }

    public String getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    public String getCate2Name() {
        return cate2Name;
    }

    public void setCate2Name(String cate2Name) {
        this.cate2Name = cate2Name;
    }

    public void setSrc(String src) {
        this.src = DYStrUtils.nullToEmpty(src);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = DYStrUtils.nullToEmpty(name);
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = DYStrUtils.nullToEmpty(nick);
    }

    /**
     * Returns online2 when non-empty, else online; the count stays a string and is never parsed
     * here.
     */
    public String getOnline() {
        if (!TextUtils.isEmpty(online2)) {
            return online2;
        }
        return online;

    }

    /**
     * Both twins get the same value, so the fallback in getOnline cannot expose an older online
     * value.
     */
    public void setOnline(String online) {
        this.online2 = DYStrUtils.nullToEmpty(online);
        this.online = DYStrUtils.nullToEmpty(online);
    }

    public String getAnchor_city() {
        return anchor_city;
    }

    public void setAnchor_city(String anchor_city) {
        this.anchor_city = anchor_city;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getRecomType() {
        return recomType;
    }

    public void setRecomType(String recomType) {
        this.recomType = recomType;
    }

    /**
     * Returns the raw twin, without the fallback that getIsVertical applies.
     */
    public String getIsVertical2() {
        return isVertical2;
    }

    /**
     * The single-twin setters here and below write one field only; an empty value makes the
     * matching getter fall back to the other twin's older value.
     */
    public void setIsVertical2(String isVertical2) {
        this.isVertical2 = isVertical2;
    }

    public String getOnline2() {
        return online2;
    }

    public void setOnline2(String online2) {
        this.online2 = online2;
    }

    public String getJumpUrl2() {
        return jumpUrl2;
    }

    public void setJumpUrl2(String jumpUrl2) {
        this.jumpUrl2 = jumpUrl2;
    }

    /**
     * Opens the player for this room, or only shows a toast when there is no network. The first
     * match wins: a non-empty jump URL opens the sport web page, then roomType "1" opens
     * audio, then roomType "0" opens video. The jump URL and vertical flag are read through their
     * getters, so either twin counts.
     */
    public void startPlayActivity(Activity mContext) {
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.network_disconnect);
            return;
        }
        Bundle bundle = new Bundle();
        // The web branch hands this whole bean to ShareRoomInfo.getShareRoomInfo; roomType and the
        // vertical flag are not consulted on this path.
        if (!TextUtils.isEmpty(getJumpUrl())) {
            ShareRoomInfo shareRoomInfo = ShareRoomInfo.getShareRoomInfo(this);
            SportRoomWebActivity.start(mContext, shareRoomInfo);
        } else if (TextUtils.equals(roomType, "1")) {
            AudioPlayerActivity.show(mContext, id);
        } else if (TextUtils.equals(roomType, "0")) {
            // Portrait rooms also pass vertical_src, read straight from the field, as the cover
            // image.
            if ("1".equals(getIsVertical())) {//竖屏
                // Official rooms always pass both bidToken and chanId, even when bidId is empty;
                // the bid test below applies only to non-official rooms.
                if (isOffcialRoom()) {
                    MobilePlayerActivity.show(mContext, id, vertical_src, getIsNobleRec(), getNobleRecNickname(), getBidToken(), chanId);
                    // Posted after the player is started; the event carries chan_id and rid pairs
                    // built from chanId and id.
                    PointManager.getInstance().postEvent("click_tag_official_room|page_yule_live", DotUtil.toJsonPairs(new String[]{"chan_id", chanId, "rid", id}));
                } else {
                    // A bid counts as absent when bidId is null, empty or "0"; only then is the
                    // overload without bidToken used. Example: bidId "12" passes getBidToken(),
                    // whatever that returns.
                    if (TextUtils.isEmpty(getBidId()) || TextUtils.equals("0", getBidId())) {
                        MobilePlayerActivity.show(mContext, id, vertical_src, getIsNobleRec(), getNobleRecNickname());
                    } else {
                        MobilePlayerActivity.show(mContext, id, vertical_src, getIsNobleRec(), getNobleRecNickname(), getBidToken());
                    }
                }
            } else {
                // Landscape rooms use the same bid test but never check chanId, so an official
                // room in landscape opens like any other.
                if (TextUtils.isEmpty(getBidId()) || TextUtils.equals("0", getBidId())) {
                    PlayerActivity.show(mContext, id, getIsNobleRec(), getNobleRecNickname());
                } else {
                    PlayerActivity.show(mContext, id, getIsNobleRec(), getNobleRecNickname(), getBidToken());
                }
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means an instance of a subclass never equals a plain LiveBean,
        // even with the same id.
        if (o == null || getClass() != o.getClass()) return false;

        LiveBean liveBean = (LiveBean) o;

        // Only id is compared, so two beans for the same room with different names or counts are
        // equal and collapse into one entry in sets.
        return id.equals(liveBean.id);

    }

    @Override
    public int hashCode() {
        // Hashes only id, matching equals, so the pair stays consistent for HashSet elements and
        // HashMap keys.
        return id.hashCode();
    }


    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBigDataSrc() {
        return bigDataSrc;
    }

    public void setBigDataSrc(String bigDataSrc) {
        this.bigDataSrc = bigDataSrc;
    }

    public String getBigDataExtre() {
        return bigDataExtre;
    }

    public void setBigDataExtre(String bigDataExtre) {
        this.bigDataExtre = bigDataExtre;
    }

    public String getRpos() {
        return rpos;
    }

    public void setRpos(String rpos) {
        this.rpos = rpos;
    }

    public String getHotNum() {
        return hotNum;
    }

    public void setHotNum(String hotNum) {
        this.hotNum = hotNum;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so both twins of each pair appear and no getter fallback is
        // applied.
        return "LiveBean{" +
                "isVertical2='" + isVertical2 + '\'' +
                ", online2='" + online2 + '\'' +
                ", jumpUrl2='" + jumpUrl2 + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", nick='" + nick + '\'' +
                ", online='" + online + '\'' +
                ", fans='" + fans + '\'' +
                ", src='" + src + '\'' +
                ", vertical_src='" + vertical_src + '\'' +
                ", cate_id='" + cate_id + '\'' +
                ", gameName='" + gameName + '\'' +
                ", ranktype='" + ranktype + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", isVertical='" + isVertical + '\'' +
                ", anchor_city='" + anchor_city + '\'' +
                ", distance='" + distance + '\'' +
                ", show_type='" + show_type + '\'' +
                ", recomType='" + recomType + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", isNobleRec='" + isNobleRec + '\'' +
                ", nobleRecNickname='" + nobleRecNickname + '\'' +
                ", rpos='" + rpos + '\'' +
                ", bigDataSrc='" + bigDataSrc + '\'' +
                ", bigDataExtre='" + bigDataExtre + '\'' +
                ", cate2Name='" + cate2Name + '\'' +
                ", lastClosedTime='" + lastClosedTime + '\'' +
                ", showStatus='" + showStatus + '\'' +
                ", ownerUid='" + ownerUid + '\'' +
                ", bidId='" + bidId + '\'' +
                ", bidToken='" + bidToken + '\'' +
                ", linkPkIng='" + linkPkIng + '\'' +
                ", guildId='" + guildId + '\'' +
                ", hotNum='" + hotNum + '\'' +
                ", pushNearby='" + pushNearby + '\'' +
                ", topid='" + topid + '\'' +
                ", nly='" + nly + '\'' +
                ", chanId='" + chanId + '\'' +
                ", roomType='" + roomType + '\'' +
                '}';
    }

    public String getBidId() {
        return bidId;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public String getBidToken() {
        return bidToken;
    }

    public void setBidToken(String bidToken) {
        this.bidToken = bidToken;
    }

    public String getGuildId() {
        return guildId;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public String getPushNearby() {
        return pushNearby;
    }

    public void setPushNearby(String pushNearby) {
        this.pushNearby = pushNearby;
    }

    public String getNly() {
        return nly;
    }

    public void setNly(String nly) {
        this.nly = nly;
    }

    public String getChanId() {
        return chanId;
    }

    public void setChanId(String chanId) {
        this.chanId = chanId;
    }

    /**
     * Official means chanId holds anything other than empty or "0"; e.g. "0" gives false and "5"
     * gives true.
     */
    private boolean isOffcialRoom() {
        if (TextUtils.isEmpty(chanId) || "0".equals(chanId)) {
            return false;
        }
        return true;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getAudioSrc() {
        return audioSrc;
    }

    public void setAudioSrc(String audioSrc) {
        this.audioSrc = audioSrc;
    }
}
