/*
 * Represents a CHATMESSAGE chat line as twenty-seven fields: twenty-five raw strings, a
 * UserInfoBean and an EffectBean list. The map constructor sets the type after super(data) and
 * hands the map to MessagePack.fillDanmuku, while the empty constructor leaves every field null.
 * The is-methods and getColor turn the string flags into booleans and a color, and each treats
 * null as the off or default case, so callers can test flags without their own null checks.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class DanmukuBean extends Response implements Serializable {

    public DanmukuBean() {
        mType = Type.CHATMESSAGE;
    }

    public DanmukuBean(HashMap<String, String> data) {
        super(data);
        mType = Type.CHATMESSAGE;
        MessagePack.fillDanmuku(this, data);
    }
    private String bnn;
    private String nl;
    /**
     * Flag strings such as ifs, nc, hl, vipfan and admzq count as on only when they equal "1"
     * exactly. nl is the exception: isNoble parses it as a number.
     */
    private String ifs;
    private String sid;
    /**
     * getUserLever reads its value from here. This field is null after the empty constructor.
     */
    private UserInfoBean userInfo;
    private String rev;
    private String brid;
    /**
     * Kept by reference, so edits made through getEl change this message's list. It is null until
     * setEl runs.
     */
    private ArrayList<EffectBean> el;
    private String admzq;
    private String vipfan;
    private String iaid;
    private String bl;
    private String nickName;
    private String clubId;
    private String cwgid;
    private String userTitle;
    private String hl;
    private String nc;
    private String hc;
    private String lid;
    private String huge;
    private String cmt;
    private String ol;
    private String resCode;
    private String content;
    private String col;
    private String lk;

    public String getBnn() {
        return bnn;
    }

    public void setBnn(String bnn) {
        this.bnn = bnn;
    }

    public String getNl() {
        return nl;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public void setIfs(String ifs) {
        this.ifs = ifs;
    }

    /** The sender's level, which the message carries in its user info. */
    public String getUserLever() {
        // A missing userInfo gives null instead of a NullPointerException, so callers still have
        // to handle a null level.
        return userInfo == null ? null : userInfo.getLevel();
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public String getRev() {
        return rev;
    }

    public void setRev(String rev) {
        this.rev = rev;
    }

    public String getBrid() {
        return brid;
    }

    public void setBrid(String brid) {
        this.brid = brid;
    }

    public ArrayList<EffectBean> getEl() {
        return el;
    }

    public void setEl(ArrayList<EffectBean> el) {
        this.el = el;
    }

    public void setAdmzq(String admzq) {
        this.admzq = admzq;
    }

    public void setVipfan(String vipfan) {
        this.vipfan = vipfan;
    }

    public String getIaid() {
        return iaid;
    }

    public void setIaid(String iaid) {
        this.iaid = iaid;
    }

    public String getBl() {
        return bl;
    }

    public void setBl(String bl) {
        this.bl = bl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public void setCwgid(String cwgid) {
        this.cwgid = cwgid;
    }

    public String getUserTitle() {
        return userTitle;
    }

    public void setHl(String hl) {
        this.hl = hl;
    }

    public void setNc(String nc) {
        this.nc = nc;
    }

    public void setHc(String hc) {
        this.hc = hc;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public void setHuge(String huge) {
        this.huge = huge;
    }

    public String getCmt() {
        return cmt;
    }

    public void setCmt(String cmt) {
        this.cmt = cmt;
    }

    public String getOl() {
        return ol;
    }

    public void setOl(String ol) {
        this.ol = ol;
    }

    public String getResCode() {
        return resCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCol() {
        return col;
    }

    public void setCol(String col) {
        this.col = col;
    }

    public String getLk() {
        return lk;
    }

    public void setLk(String lk) {
        this.lk = lk;
    }

    public String getNc() {
        return nc;
    }

    public String getHl() {
        return hl;
    }

    public String getIfs() {
        return ifs;
    }

    public String getVipfan() {
        return vipfan;
    }

    public String getAdmzq() {
        return admzq;
    }

    /** noble level nl above 0 */
    public boolean isNoble() {
        // The value is trimmed before parsing, so " 3 " counts as noble while "0" and "-2" do not.
        // A null nl is caught by the check before parseInt is reached.
        try {
            return nl != null && Integer.parseInt(nl.trim()) > 0;
        } catch (NumberFormatException e) {
            // A value that is not an integer, such as "abc" or an empty string, lands here and
            // reads as not noble instead of throwing.
            return false;
        }
    }

    /** nc "1": a noble danmu */
    public boolean isNobleDanma() {
        // This is an exact match with no trim, unlike isNoble: nc "2" or " 1" gives false, while
        // nl "2" passes isNoble.
        return "1".equals(nc);
    }

    /** ifs "1": a fans danmu */
    public boolean isFansDanmu() {
        // Like the other flag tests, a null ifs gives false rather than throwing, because equals
        // is called on the literal.
        return "1".equals(ifs);
    }

    /** hl "1": a highlighted danmu */
    public boolean isHighLight() {
        return "1".equals(hl);
    }

    /** vipfan "1": the sender is the top fan of the badge room */
    public boolean isTopFan() {
        return "1".equals(vipfan);
    }

    /**
     * The text color of the col code (same table as ChatMsgBean.getColor): 1 red, 2 blue, 3 green,
     * 4 orange, 5 purple, 6 pink; "0", an unknown or absent code gives defaultColor.
     */
    public int getColor(int defaultColor) {
        // A switch on a null String throws NullPointerException, so null is first mapped to the
        // empty string, which no case matches and so falls to defaultColor. Trimming lets " 4"
        // reach the "4" case.
        String c = col == null ? "" : col.trim();
        switch (c) {
            case "1": return 0xFFFF0000;
            case "2": return 0xFF0000FF;
            case "3": return 0xFF008000;
            case "4": return 0xFFFF7F00;
            case "5": return 0xFF8A2BE2;
            case "6": return 0xFFFF69B4;
            default: return defaultColor;
        }
    }

    /** admzq "1": sent by a super admin (chao guan) */
    public boolean isChaoGuanZQ() {
        // This is an exact match on "1", so a null admzq or "2" both give false.
        return "1".equals(admzq);
    }

    /** a colored danmu: col set and not "0" */
    public boolean isColorfulDanma() {
        // Because col is trimmed first, a value of only spaces or " 0 " counts as not colorful,
        // and null is checked before trim is called.
        return col != null && !col.trim().isEmpty() && !"0".equals(col.trim());
    }
}
