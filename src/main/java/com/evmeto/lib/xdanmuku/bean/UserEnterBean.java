/*
 * Holds a user-entry message tagged Type.UENTER, filled by MessagePack.fillUserEnter when built
 * from a raw key/value map or left at its defaults by the no-argument constructor. Unlike
 * RoomWelcomeMsgBean it keeps its own nickName, level, strength and related strings next to the
 * userInfo object, and its getters return these own fields instead of reading through userInfo.
 * Its effect list has no eid index, and only nl is parsed to a number.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class UserEnterBean extends Response implements Serializable {
    /**
     * Every String field starts as "" rather than null, so getters return an empty string until
     * filled; only userInfo starts null.
     */
    private String roomID = "";  //房间ID
    private UserInfoBean userInfo = null;
    private String ic = "";
    private String ct = "";
    private String nickName = "";
    private String strength = "";
    private String medalLev = "";
    private String level = "";
    private String eggt = "";
    private String nl = ""; // 贵族等级
    private String ceid = "";
    private String ol = "";
    private String clubId = ""; // 公会ID
    private String fl = "";
    private ArrayList<EffectBean> el = new ArrayList<EffectBean>();//效果列表



    /**
     * Field initializers run after super(msg) returns, so the fill must come after it in this body
     * or the parsed values would be reset to "".
     */
    public UserEnterBean(HashMap<String, String> msg) {
        super(msg);
        mType = Type.UENTER;
        MessagePack.fillUserEnter(this, msg);
    }

    /**
     * No map to parse, so all fields keep their initializer values.
     */
    public UserEnterBean() {
        mType = Type.UENTER;
    }

    public String getOl() {
        return ol;
    }

    public void setOl(String ol) {
        this.ol = ol;
    }

    public String getCeid() {
        return ceid;
    }

    public void setCeid(String ceid) {
        this.ceid = ceid;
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
     * Replaces the list reference as is; no eid index is built, and passing null makes getEl
     * return null.
     */
    public void setEl(ArrayList<EffectBean> el) {
        this.el = el;
    }

    public String getIc() {
        return ic;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    /**
     * Reads this bean's own field, not userInfo's nickname; the two can differ when only one of
     * them is set.
     */
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getStrength() {
        return strength;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public String getMedalLev() {
        return medalLev;
    }

    public void setMedalLev(String medalLev) {
        this.medalLev = medalLev;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getNl() {
        return nl;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public String getFl() {
        return fl;
    }

    public void setFl(String fl) {
        this.fl = fl;
    }

    /**
     * Same rule as in RoomWelcomeMsgBean: "5" gives 5, null, empty or non-digit gives 0, and an
     * all-digit value too large for int throws NumberFormatException. fl has no parsed counterpart
     * here.
     */
    public int getNobleLevel() {
        return !TextUtils.isEmpty(this.nl) && TextUtils.isDigitsOnly(this.nl) ? Integer.parseInt(this.nl) : 0;
    }
    public boolean isNoble() {
        return this.getNobleLevel() > 0;
    }

    @Override
    public String toString() {
        // Leaves out ol, fl and the effect list; userInfo is printed through its own toString, or
        // as null.
        return "UserEnterBean{"
                + "ceid='" + ceid + '\''
                + ", roomID='" + roomID + '\''
                + ", userInfo=" + userInfo
                + ", ic='" + ic + '\''
                + ", ct='" + ct + '\''
                + ", nickName='" + nickName + '\''
                + ", strength='" + strength + '\''
                + ", medalLev='" + medalLev + '\''
                + ", level='" + level + '\''
                + ", eggt='" + eggt + '\''
                + ", nl='" + nl + '\''
                + ", clubId='" + clubId + '\''
                + '}';
    }
}
