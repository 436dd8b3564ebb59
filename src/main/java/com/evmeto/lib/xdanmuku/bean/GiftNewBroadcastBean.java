/*
 * Carries one gift broadcast message as string fields plus a list of EffectBean entries. The map
 * constructor sets the Type.DGB tag and hands itself and the map to MessagePack.fillFields; the
 * no-arg constructor sets only the tag. Most fields start as the empty string, bg starts as "0"
 * and el starts as an empty list, while gfid, gfcnt, hits, uid, src_ncnm and dw start as null.
 * getNobleLevel parses nl into an int, falling back to 0, and isNoble builds on that result.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class GiftNewBroadcastBean extends Response implements Serializable {

    /**
     * 效果id数组
     */
    private ArrayList<EffectBean> el = new ArrayList<>();
    /**
     * 背景
     */
    private String bg = "0";
    /**
     * Unlike the commented fields, gfid through dw have no initializer, so their getters return
     * null until a setter or fillFields assigns them.
     */
    private String gfid;
    private String gfcnt;
    private String hits;
    private String uid;
    private String src_ncnm;
    private String dw;
    /**
     * 等级
     */
    private String level = "";
    /**
     * 主播id
     */
    private String rpid = "";
    /**
     * 主播昵称
     */
    private String rpidn = "";

    /**
     * 起始贡献值
     */
    private String slt = "";

    /**
     * 礼物连击动画次数
     */
    private String elt = "";
    /**
     * 前一个用户ID
     */
    private String pg = "";

    /**
     * rg and ic carry no description here; both start empty and are read only through their
     * accessors and toString.
     */
    private String rg = "";
    private String ic = "";
    /**
     * 礼物参数 lz：前一级贡献值 nx：后一级贡献值 uc：下一个级别等级 dn：下一个级别名称 ud：用户等级 um：用户贡献值 n：礼物名称
     */
    private String cm = "";
    /**
     * 礼物描述
     */
    private String ct = "";
    /**
     * 连击中的礼物id
     */
    private String eid = "";
    /**
     * 贵族等级
     */
    private String nl = "";
    /**
     * 当前用户昵称
     */
    private String bnn = "";
    /**
     * 当前用户等级
     */
    private String bl = "";
    /**
     * 当前用户id
     */
    private String brid = "";

    /**
     * 连送的次数
     */
    private String hc = "";
    /**
     * 是否鼓励礼物
     */
    private String sahf = "";
    /**
     * 之前的人昵称
     */
    private String pbnn = "";
    /**
     * 之前的人id
     */
    private String prid = "";
    /**
     * 公会ID
     */
    private String clubId = "";

    /**
     * vip 是否开启勋章
     */
    private String vipfan = "";

    /**
     * Leaves the fields at their initial values (empty strings, bg "0", an empty el, null for gfid
     * through dw) and sets only the message tag.
     */
    public GiftNewBroadcastBean() {
        mType = Type.DGB;
    }

    /**
     * The order is super(data), then the Type.DGB tag, then fillFields on the same map. Assigning
     * the tag after super(data) means Type.DGB replaces anything the superclass constructor set.
     */
    public GiftNewBroadcastBean(HashMap<String, String> data) {
        super(data);
        mType = Type.DGB;
        MessagePack.fillFields(this, data);
    }

    /**
     * Returns the list object itself, so a caller that adds to it changes this bean's contents;
     * after setEl(null) it returns null.
     */
    public ArrayList<EffectBean> getEl() {
        return el;
    }

    /**
     * Stores the reference without copying, so the bean and the caller share the same list
     * afterwards.
     */
    public void setEl(ArrayList<EffectBean> el) {
        this.el = el;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getSahf() {
        return sahf;
    }

    public void setSahf(String sahf) {
        this.sahf = sahf;
    }

    public String getIc() {
        return ic;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    public String getRpid() {
        return rpid;
    }

    public void setRpid(String rpid) {
        this.rpid = rpid;

    }

    public String getSlt() {
        return slt;
    }

    public void setSlt(String slt) {
        this.slt = slt;
    }

    public String getElt() {
        return elt;
    }

    public void setElt(String elt) {
        this.elt = elt;
    }



    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public String getRg() {
        return rg;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }




    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getGfid() {
        return gfid;
    }

    public void setGfid(String gfid) {
        this.gfid = gfid;
    }

    public String getGfcnt() {
        return gfcnt;
    }

    public void setGfcnt(String gfcnt) {
        this.gfcnt = gfcnt;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSrc_ncnm() {
        return src_ncnm;
    }

    public void setSrc_ncnm(String src_ncnm) {
        this.src_ncnm = src_ncnm;
    }

    public String getDw() {
        return dw;
    }

    public void setDw(String dw) {
        this.dw = dw;
    }

    public String getRpidn() {
        return rpidn;
    }

    public void setRpidn(String rpidn) {
        this.rpidn = rpidn;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getNl() {
        return nl;
    }

    public void setNl(String nl) {
        this.nl = nl;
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

    /**
     * fc is declared further down, after these accessors, and starts as the empty string like the
     * commented fields.
     */
    public String getFc() {
        return fc;
    }

    public void setFc(String fc) {
        this.fc = fc;
    }

    /**
     * 连送数
     */
    private String fc = "";


    public String getPbnn() {
        return pbnn;
    }

    public void setPbnn(String pbnn) {
        this.pbnn = pbnn;
    }

    public String getPrid() {
        return prid;
    }

    public void setPrid(String prid) {
        this.prid = prid;
    }

    /**
     * 礼物贵族等级
     */
    public int getNobleLevel() {
        // A null or empty nl, or one containing any non-digit character, falls back to 0. For
        // example, "3" gives 3, while "-1", "2.0" and "v2" all give 0. A minus sign fails
        // isDigitsOnly, so the result is never negative.
        if (TextUtils.isEmpty(nl) || !TextUtils.isDigitsOnly(nl)) {
            return 0;
        }
        // isDigitsOnly does not limit length, so a digit string above 2147483647, such as
        // "3000000000", reaches parseInt and throws NumberFormatException.
        return Integer.parseInt(nl);
    }


    /**
     * 是否为贵族
     */
    public boolean isNoble() {
        // True for any positive level; "0" and every fallback case of getNobleLevel give false.
        return getNobleLevel() > 0;
    }


    @Override
    public String toString() {
        // Lists the string fields but leaves out el, bg and sahf, so two beans that differ only in
        // those print the same.
        return "GiftNewBroadcastBean{" +
                "gfid='" + gfid + '\'' +
                ", gfcnt='" + gfcnt + '\'' +
                ", hits='" + hits + '\'' +
                ", uid='" + uid + '\'' +
                ", src_ncnm='" + src_ncnm + '\'' +
                ", dw='" + dw + '\'' +
                ", level='" + level + '\'' +
                ", rpid='" + rpid + '\'' +
                ", rpidn='" + rpidn + '\'' +
                ", slt='" + slt + '\'' +
                ", elt='" + elt + '\'' +
                ", pg='" + pg + '\'' +
                ", rg='" + rg + '\'' +
                ", ic='" + ic + '\'' +
                ", cm='" + cm + '\'' +
                ", ct='" + ct + '\'' +
                ", eid='" + eid + '\'' +
                ", nl='" + nl + '\'' +
                ", bnn='" + bnn + '\'' +
                ", bl='" + bl + '\'' +
                ", brid='" + brid + '\'' +
                ", hc='" + hc + '\'' +
                ", fc='" + fc + '\'' +
                ", pbnn='" + pbnn + '\'' +
                ", prid='" + prid + '\'' +
                ", clubId='" + clubId + '\'' +
                ", vipfan='" + vipfan + '\'' +
                '}';
    }

    public String getCm() {
        return cm;
    }

    public void setCm(String cm) {
        this.cm = cm;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public String getVipfan() {
        return vipfan;
    }

    public void setVipfan(String vipfan) {
        this.vipfan = vipfan;
    }
}
