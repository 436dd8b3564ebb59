/*
 * Holds a chat response message (Type.CHATRES) as string fields. The fields are filled from a raw
 * map by MessagePack.fillChatRes, or by setters after the no-argument constructor. Besides user
 * and badge data it carries a response code, a cooldown and a length value. Every string field
 * starts as "" and the effect list empty. getColor repeats ChatMsgBean's colour mapping.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Function:  c_adm的弹幕消息回调
 */

public class ChatResBean extends Response implements Serializable {
    /**
     * Kept as raw text; nothing in this class interprets the code.
     */
    private String resCode = "";
    private String Content = "";
    private String nickName = "";
    /**
     * Stored as given. setCd does no unit conversion, unlike DanmuSendResponseBean.setCdtime.
     */
    private String cd = "";//冷却时间
    private String len = "";//弹幕长度
    private String rg = "";
    private String pg = "";
    private String col = "";
    private String level = "";
    private String gt = "";
    private String uid = "";
    private String ic = "";
    private String sahf = "";//1:该用户为semi-auto-housemanager用户
    private String ifs = ""; //主播签约等级，无签约：0； 白银：1 ;黄金：2 ;白金签：3
    private String rev = ""; //1: 锦鲤中奖
    private String nc = "";
    private String bnn = "";
    private String bl = "";
    private String brid = "";
    private String hc = "";
    private String cwgid = ""; //赛事ID
    /**
     * Backs getHuge and setHuge, which ChatMsgBean backs with a field named hg.
     */
    private String huge = "";
    private String lk = ""; // 锦鲤自增编号
    private String clubId = ""; // 俱乐部
    private String iaid = ""; // 文字头像地址
    private String ol = ""; // 1 鸡牌 0 非鸡牌

    /**
     * Marks the bean CHATRES even without a map, so responses built through setters still carry
     * the right type.
     */
    public ChatResBean() {
        mType = Type.CHATRES;
    }

    /**
     * mType is set before MessagePack.fillChatRes receives the bean and the map.
     */
    public ChatResBean(HashMap<String, String> data) {
        super(data);
        mType = Type.CHATRES;
        MessagePack.fillChatRes(this, data);
    }

    public String getOl() {
        return ol;
    }

    public void setOl(String ol) {
        this.ol = ol;
    }

    public String getIaid() {
        return iaid;
    }

    public void setIaid(String iaid) {
        this.iaid = iaid;
    }

    public String getSahf() {
        return sahf;
    }

    public void setSahf(String sahf) {
        this.sahf = sahf;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }


    public String getIc() {
        return ic;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    public String getRg() {
        return rg;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public String getCol() {
        return col;
    }

    public void setCol(String col) {
        this.col = col;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Returns the live list field, so changes made by a caller show up in this bean.
     */
    public ArrayList<EffectBean> getEl() {
        return el;
    }

    public void setEl(ArrayList<EffectBean> el) {
        this.el = el;
    }

    public String getGt() {
        return gt;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    /**
     * Declared below its accessors, but as an instance initializer it still runs before either
     * constructor body, so el is never null unless setEl stores null.
     */
    private ArrayList<EffectBean> el = new ArrayList<>();

    public String getUid() {
        return uid;
    }

    public String getRev() {
        return rev;
    }

    public void setRev(String rev) {
        this.rev = rev;
    }

    /**
     * Covers only resCode through uid plus el and clubId. Fields such as nc, bnn, ifs, rev and ol
     * are left out of the text.
     */
    @Override
    public String toString() {
        return "ChatResBean{" +
                "resCode='" + resCode + '\'' +
                ", Content='" + Content + '\'' +
                ", nickName='" + nickName + '\'' +
                ", cd='" + cd + '\'' +
                ", len='" + len + '\'' +
                ", rg='" + rg + '\'' +
                ", pg='" + pg + '\'' +
                ", col='" + col + '\'' +
                ", level='" + level + '\'' +
                ", gt='" + gt + '\'' +
                ", uid='" + uid + '\'' +
                ", el=" + el +
                ", clubId=" + clubId +
                '}';
    }

    /**
     * Placed apart from getUid but stores the same uid field.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getResCode() {
        return resCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public String getCd() {
        return cd;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    public String getLen() {
        return len;
    }

    public void setLen(String len) {
        this.len = len;
    }

    public String getIfs() {
        return ifs;
    }

    public void setIfs(String ifs) {
        this.ifs = ifs;
    }

    public String getCwgid() {
        return cwgid;
    }

    public void setCwgid(String cwgid) {
        this.cwgid = cwgid;
    }

    /**
     * Same mapping as ChatMsgBean.getColor: trimmed codes 1 to 6 give red, blue, green, orange,
     * violet and pink, and 0 or any unknown code gives white for version 1 and black otherwise.
     * Example: col "4" returns "#FF7F00", and col "9" with version 0 returns "#000000". col must
     * not be null.
     */
    public String getColor(int version) {
        if (getCol().trim().equals("0")) {
            // version 1 chooses white; every other version number gets black.
            if (version == 1) {
                return "#FFFFFF";
            } else {
                return "#000000";
            }
        } else if (getCol().trim().equals("1")) {
            return "#FF0000";
        } else if (getCol().trim().equals("2")) {
            return "#0000FF";
        } else if (getCol().trim().equals("3")) {
            return "#008000";
        } else if (getCol().trim().equals("4")) {
            return "#FF7F00";
        } else if (getCol().trim().equals("5")) {
            return "#8A2BE2";
        } else if (getCol().trim().equals("6")) {
            return "#FF69B4";
        } else {
            // Unknown codes share the code-0 choice, e.g. "" gives "#FFFFFF" for version 1.
            if (version == 1) {
                return "#FFFFFF";
            } else {
                return "#000000";
            }
        }
    }

    public String getNl() {
        return nl;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    /**
     * Declared after its accessors; like el, it is initialized to "" before any constructor body
     * runs.
     */
    private String nl = "";

    public String getNc() {
        return nc;
    }

    public void setNc(String nc) {
        this.nc = nc;
    }

    public String getBnn() {
        return bnn;
    }

    public void setBnn(String bnn) {
        this.bnn = bnn;
    }

    public String getBl() {
        return bl;
    }

    public void setBl(String bl) {
        this.bl = bl;
    }

    public String getBrid() {
        return brid;
    }

    public void setBrid(String brid) {
        this.brid = brid;
    }

    public String getHc() {
        return hc;
    }

    public void setHc(String hc) {
        this.hc = hc;
    }

    public String getHuge() {
        return huge;
    }

    public void setHuge(String huge) {
        this.huge = huge;
    }

    public String getLk() {
        return lk;
    }

    public void setLk(String lk) {
        this.lk = lk;
    }

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }
}
