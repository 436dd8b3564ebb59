/*
 * Holds one received chat (danmaku) message as string fields. The fields are filled from a raw
 * key-value map by MessagePack.parseChatMsg, or set one by one through setters after the
 * no-argument constructor. Every string field starts as "" and the effect list starts empty, so
 * getters return null only if a setter stored null. A few helpers turn raw codes into display
 * values: getColor maps the colour code to a hex string, and isNobleDanma, getNobleLevel and
 * isNoble read the noble fields.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import com.orhanobut.logger.MasterLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 收到的弹幕消息{@link Response.Type#CHATMSG}
 */

public class ChatMsgBean extends Response implements Serializable {

    /**
     * Capitalised unlike the other fields, so setContent can assign it without "this." because its
     * parameter is the lower-case content.
     */
    private String Content = "";
    private String nickName = "";
    private String col = "";//弹幕颜色
    private String rg = "";//用户权限
    private String pg = "";//平台等级
    private String level = "";//用户弹幕等级
    private String dlv = "";//弹幕客户端等级，0不显示，1显示
    private String dc = "";//弹幕戳
    private String ct = "";//账户身份
    private String bestDlv = "";//粉丝等级
    private String gt = "";//房间类型
    private String uid = "";//用户id
    private String cid = "";//客户端唯一id
    private String ic = "";//头像图片地址
    private String cmt = "";//弹幕次数
    private String danma_uuid = ""; // 弹幕的唯一uuid
    private String medalLev = "";//勋章等级
    /**
     * Parsed to an int by getNobleLevel, which falls back to 0.
     */
    private String nl = "";//贵族等级
    /**
     * Read by isNobleDanma, where any non-empty value other than "0" marks the message as noble.
     */
    private String nc = "";
    /**
     * Effect entries. The list starts empty so callers can iterate without a null check, but setEl
     * may replace it with any list, including null.
     */
    private ArrayList<EffectBean> el = new ArrayList<>();
    private String bnn = "";//徽章名
    private String bl = "";//徽章等级
    private String brid = "";//徽章房间ID
    private String hc = "";
    private String ol = ""; // 外秀勋章标志
    private String rev = ""; //1: 锦鲤
    private String hl = "";
    private String ifs = ""; //主播签约等级，无签约：0； 白银：1 ;黄金：2 ;白金签：3
    private String sahf = ""; //1:该用户为semi-auto-housemanager用户
    private String cwgid = ""; //赛事ID
    /**
     * Read and written through getHuge and setHuge rather than accessors named after hg.
     */
    private String hg = ""; //是否礼物，0不是礼物，1是礼物，2复活卡
    private String lk = ""; // 锦鲤自增编号
    private String clubId = ""; // 俱乐部
    private String iaid = ""; // 文字头像地址
    private String admzq = "";//是否是非房管打赏
    private String vipfan = "";

    /**
     * Used when the fields are set by hand; the bean is still marked CHATMSG.
     */
    public ChatMsgBean() {
        mType = Type.CHATMSG;
    }

    /**
     * The type is set before the map is handed to MessagePack.parseChatMsg, so the bean already
     * reports CHATMSG while it is being filled.
     */
    public ChatMsgBean(HashMap<String, String> data) {
        super(data);
        mType = Type.CHATMSG;
        MessagePack.parseChatMsg(this, data);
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

    public String getOl() {
        return ol;
    }

    public void setOl(String ol) {
        this.ol = ol;
    }

    public String getCmt() {
        return cmt;
    }

    public void setCmt(String cmt) {
        this.cmt = cmt;
    }

    public String getIc() {
        return ic;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getGt() {
        return gt;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    public String getBestDlv() {
        return bestDlv;
    }

    public void setBestDlv(String bestDlv) {
        this.bestDlv = bestDlv;
    }

    public String getDlv() {
        return dlv;
    }

    public void setDlv(String dlv) {
        this.dlv = dlv;
    }

    public String getDc() {
        return dc;
    }

    public void setDc(String dc) {
        this.dc = dc;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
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

    public String getCwgid() {
        return cwgid;
    }

    public void setCwgid(String cwgid) {
        this.cwgid = cwgid;
    }

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public String getContent() {
        return Content;
    }

    public String getCol() {
        return col;
    }

    public void setCol(String col) {
        this.col = col;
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


    /**
     * Maps the trimmed col code to a hex colour: 1 red, 2 blue, 3 green, 4 orange, 5 violet, 6
     * pink. Code 0 and any other value, such as "" or "7", give white when version is 1 and black
     * for every other version. Example: col " 2 " trims to "2" and returns "#0000FF", and col ""
     * with version 2 returns "#000000". col must not be null, since trim is called on it.
     */
    public String getColor(int version) {
        // Each branch trims col again and compares exactly, so "02" matches no code and falls
        // through to the default.
        if (getCol().trim().equals("0")) {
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
            // Same choice as code 0: version 1 selects white, any other version black.
            if (version == 1) {
                return "#FFFFFF";
            } else {
                return "#000000";
            }
        }
    }

    public String getDanma_uuid() {
        return danma_uuid;
    }

    public void setDanma_uuid(String danma_uuid) {
        this.danma_uuid = danma_uuid;
    }

    public String getMedalLev() {
        return medalLev;
    }

    public void setMedalLev(String medalLev) {
        this.medalLev = medalLev;
    }

    /**
     * Returns the stored list itself, so additions made by a caller change this bean's effects.
     */
    public ArrayList<EffectBean> getEl() {
        return el;
    }

    public void setEl(ArrayList<EffectBean> el) {
        this.el = el;
    }

    public String getNl() {
        return nl;
    }
    public void setNl(String nl) {
        this.nl = nl;
    }

    public String getNc() {
        return nc;
    }

    public void setNc(String nc) {
        this.nc = nc;
    }

    public String getRev() {
        return rev;
    }

    public void setRev(String rev) {
        this.rev = rev;
    }

    public String getHl() {
        return hl;
    }

    public void setHl(String hl) {
        this.hl = hl;
    }

    public String getIfs() {
        return ifs;
    }

    public void setIfs(String ifs) {
        this.ifs = ifs;
    }

    public String getHuge() {
        return hg;
    }

    public void setHuge(String huge) {
        this.hg = huge;
    }

    public String getVipfan() {
        return vipfan;
    }

    public void setVipfan(String vipfan) {
        this.vipfan = vipfan;
    }

    /**
     * Lists every field except hg, lk, iaid and admzq.
     */
    @Override
    public String toString() {
        return "ChatMsgBean{" +
                "Content='" + Content + '\'' +
                ", nickName='" + nickName + '\'' +
                ", col='" + col + '\'' +
                ", rg='" + rg + '\'' +
                ", pg='" + pg + '\'' +
                ", level='" + level + '\'' +
                ", dlv='" + dlv + '\'' +
                ", dc='" + dc + '\'' +
                ", ct='" + ct + '\'' +
                ", bestDlv='" + bestDlv + '\'' +
                ", gt='" + gt + '\'' +
                ", uid='" + uid + '\'' +
                ", cid='" + cid + '\'' +
                ", ic='" + ic + '\'' +
                ", cmt='" + cmt + '\'' +
                ", danma_uuid='" + danma_uuid + '\'' +
                ", medalLev='" + medalLev + '\'' +
                ", nl='" + nl + '\'' +
                ", nc='" + nc + '\'' +
                ", el=" + el +
                ", bnn='" + bnn + '\'' +
                ", bl='" + bl + '\'' +
                ", brid='" + brid + '\'' +
                ", hc='" + hc + '\'' +
                ", ol='" + ol + '\'' +
                ", rev='" + rev + '\'' +
                ", hl='" + hl + '\'' +
                ", ifs='" + ifs + '\'' +
                ", sahf='" + sahf + '\'' +
                ", cwgid='" + cwgid + '\'' +
                ", clubId='" + clubId + '\'' +
                ", vipfan='" + vipfan + '\'' +
                '}';
    }

    /**
     * 是否为贵族弹幕
     */
    public boolean isNobleDanma() {
        // Only a null or empty nc, or exactly "0", counts as not noble; any other value, e.g. "1",
        // returns true without being parsed.
        if (TextUtils.isEmpty(this.nc) || TextUtils.equals("0", this.nc)) {
            return false;
        }
        return true;
    }

    /**
     * 是否为贵族
     */
    public boolean isNoble() {
        // Depends on getNobleLevel, so an nl of "0", "", "-2" or "3x" gives false.
        return getNobleLevel() > 0;
    }

    /**
     * 获得贵族等级
     */
    public int getNobleLevel() {
        // 0 is the result for empty, non-digit or unparsable nl.
        int level = 0;
        if (!TextUtils.isEmpty(nl)) {
            // isDigitsOnly rejects signs and spaces, so "-1" and " 3" never reach parseInt and the
            // level is never negative.
            if (TextUtils.isDigitsOnly(nl)) {
                // Digits-only text can still overflow int, e.g. "99999999999". parseInt then
                // throws, the error is logged and the level stays 0.
                try {
                    level = Integer.parseInt(nl);
                } catch (Exception e) {
                    MasterLog.debug("ChatMasgBean getNobleLevel numberFormatException...");
                }
            }
        }
        return level;
    }

    public String getLk() {
        return lk;
    }

    public void setLk(String lk) {
        this.lk = lk;
    }

    public void setAdmzq(String admzq) {
        this.admzq = admzq;
    }

    public String getAdmzq() {
        return admzq;
    }
}
