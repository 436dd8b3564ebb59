/*
 * Models a user-enters-room message tagged Type.USERENTER. The map constructor hands the raw
 * key/value map to MessagePack.fillRoomWelcomeMsg to fill the fields, while the no-argument
 * constructor keeps the defaults. Level, nickname and title reads are delegated to the attached
 * UserInfoBean and give null when none is set. setEl mirrors the effect list into elMap so
 * findEffectBeanByEid can look an effect up by eid, and the strings nl and fl are parsed to ints
 * with 0 as the fallback.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RoomWelcomeMsgBean extends Response implements Serializable {


    public UserInfoBean getUserInfo() {
        return mUserInfo;
    }

    public String getFl() {
        return fl;
    }

    public void setFl(String fl) {
        this.fl = fl;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        mUserInfo = userInfo;
    }

    public String getCeid() {
        return ceid;
    }

    public void setCeid(String ceid) {
        this.ceid = ceid;
    }


    /**
     * Null-safe: returns null instead of throwing when mUserInfo was never set; getNickName and
     * getUserTitle follow the same pattern.
     */
    public String getUserLever() {
        UserInfoBean bean = getUserInfo();
        return bean == null ? null : bean.getLevel();
    }

    public String getNickName() {
        UserInfoBean bean = getUserInfo();
        return bean == null ? null : bean.getNickName();
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getNickNameRoom() {
        return nickNameRoom;
    }

    public void setNickNameRoom(String nickNameRoom) {
        this.nickNameRoom = nickNameRoom;
    }

    /**
     * Starts at -1, the value of TYPE_TEMP, until setShowType changes it; compare it against the
     * TYPE_ constants below.
     */
    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getOl() {
        return ol;
    }

    public void setOl(String ol) {
        this.ol = ol;
    }

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    /**
     * The title is taken from the user info's customTitle.
     */
    public String getUserTitle() {
        UserInfoBean userInfoBean = getUserInfo();
        return userInfoBean == null ? null : userInfoBean.getCustomTitle();
    }

    public String getEggt() {
        return eggt;
    }

    public void setEggt(String eggt) {
        this.eggt = eggt;
    }


    public ArrayList<EffectBean> getEl() {
        return el;
    }

    /**
     * Indexes each effect into elMap by its eid. Entries already in the map are kept, so after two
     * calls effects from the first list are still found; two effects with the same eid leave the
     * later one. A null or empty list replaces el but leaves elMap untouched, and items added
     * later to the list from getEl are not indexed.
     */
    public void setEl(ArrayList<EffectBean> el) {
        this.el = el;
        if (el != null && el.size() > 0) {
            for (EffectBean effectBean : el) {
                elMap.put(effectBean.eid, effectBean);
            }
        }
    }

    /**
     * Returns the live map itself, so edits made through it change what findEffectBeanByEid
     * returns.
     */
    public Map<String, EffectBean> getElMap() {
        return elMap;
    }

    /**
     * A null or empty eid returns null without a lookup; an unknown eid also returns null, so
     * callers cannot tell the two apart.
     */
    public EffectBean findEffectBeanByEid(final String specificEid) {
        if (TextUtils.isEmpty(specificEid)) {
            return null;
        } else {
            return elMap.get(specificEid);
        }

    }

    public String getNl() {
        return nl;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public int getNobleLevel() {
        // Parses nl only when it is non-empty and all digits: "3" gives 3, while null, "", "-1" or
        // "3a" give 0. An all-digit value past Integer.MAX_VALUE, such as "3000000000", passes the
        // check and makes parseInt throw NumberFormatException.
        return !TextUtils.isEmpty(nl) && TextUtils.isDigitsOnly(nl) ? Integer.parseInt(nl) : 0;
    }

    /**
     * Same rule as getNobleLevel applied to fl: "12" gives 12, empty or non-digit gives 0.
     */
    public int getFansBadgeLevel() {
        int level = 0;
        if (!TextUtils.isEmpty(fl) && TextUtils.isDigitsOnly(fl)) {
            level = Integer.parseInt(fl);
        }
        return level;
    }

    /**
     * True for any parsed level of 1 or more; 0 covers both an unset and an unparseable nl.
     */
    public boolean isNoble() {
        return getNobleLevel() > 0;
    }

    private UserInfoBean mUserInfo = null;
    private String roomID = ""; //房间号
    private String nickNameRoom; //房间名称
    private String eggt = "";
    private String clubId = ""; //公会id
    private int showType = -1; //类型

    private String ceid = "";

    private String nl = ""; // 贵族等级
    private String ol = "";
    private ArrayList<EffectBean> el = new ArrayList<EffectBean>();//效果列表
    private Map<String, EffectBean> elMap = new HashMap<>();//按eid索引的效果

    // 粉丝牌等级
    private String fl = "";

    /**
     * super(msg) runs first, then this class's field initializers, then the fill; filling last
     * keeps the parsed values from being reset to defaults such as "" and the empty effect list.
     */
    public RoomWelcomeMsgBean(HashMap<String, String> msg) {
        super(msg);
        mType = Type.USERENTER;
        MessagePack.fillRoomWelcomeMsg(this, msg);

    }

    /**
     * No map to parse, so every field keeps its initializer value.
     */
    public RoomWelcomeMsgBean() {
        mType = Type.USERENTER;
    }


    @Override
    public String toString() {
        // Omits mUserInfo, ol, fl and the effect list, so log output does not show them.
        return "RoomWelcomeMsgBean{"
                + "nl='" + nl + '\''
                + ", ceid='" + ceid + '\''
                + ", showType=" + showType
                + ", eggt='" + eggt + '\''
                + ", nickNameRoom='" + nickNameRoom + '\''
                + ", roomID='" + roomID + '\''
                + ", clubId='" + clubId + '\''
                + '}';
    }


    public final static int TYPE_TEMP = -1; //不在以下类型之列

    public final static int TYPE_SIX_EFFECT = 1;

    public final static int TYPE_NOBLE_EFFECT = 2;

    public final static int TYPE_TOP_LEVEL_EFFECT = 3; //等级Top1

    public final static int TYPE_SHARK_EFFECT = 4;

    public final static int TYPE_TOP_NOBLE_SHARK_EFFECT = 5;

    public final static int TYPE_BELOW_NOBLE_SHARK_EFFECT = 6;

    public final static int TYPE_HEGEMONY_EFFECT = 7;

    public final static int TYPE_CHRISTMAS_EFFECT = 8;//圣诞

    public final static int TYPE_TRIBE_CALLING = 9;//部落召集令
}
