/*
 * Holds a message tagged Type.BGD: twenty-nine String fields plus el, a list of EffectBean
 * entries, each with a getter and a setter. The map constructor passes the raw map to Response,
 * sets the tag, then calls MessagePack.fillFaceEffectGift with the bean and the same map. The
 * empty constructor sets only the tag, leaving every field null. The bean, its ArrayList and the
 * EffectBean entries are all Serializable, so the nested list goes along when the bean is
 * serialized.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class FaceEffectGiftBean extends Response implements Serializable {

    public FaceEffectGiftBean() {
        mType = Type.BGD;
    }

    public FaceEffectGiftBean(HashMap<String, String> data) {
        super(data);
        mType = Type.BGD;
        // Runs after the tag is set, so fillFaceEffectGift receives a bean already marked BGD
        // together with the map that Response was built from.
        MessagePack.fillFaceEffectGift(this, data);
    }
    /**
     * Scalar fields keep the received text unchanged; nothing is parsed here, so any numeric use
     * needs conversion by the caller, who must also allow for null.
     */
    private String elt;
    private String ic;
    private String bnn;
    private String uid;
    private String rg;
    private String rpidn;
    private String cm;
    private String nl;
    private String gfid;
    /**
     * Independent of the eid held in each EffectBean of el; the bean does not check that they
     * agree.
     */
    private String eid;
    private String sahf;
    private String dw;
    /**
     * The underscore carries into the accessor names getSrc_ncnm and setSrc_ncnm.
     */
    private String src_ncnm;
    private String hits;
    private String brid;
    private ArrayList<EffectBean> el;
    private String pg;
    private String vipfan;
    private String bl;
    private String fc;
    private String clubId;
    private String pbnn;
    private String hc;
    private String bg;
    private String gfcnt;
    private String rpid;
    private String level;
    private String ct;
    private String slt;
    private String prid;

    public String getElt() {
        return elt;
    }

    public void setElt(String elt) {
        this.elt = elt;
    }

    public String getIc() {
        return ic;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    public String getBnn() {
        return bnn;
    }

    public void setBnn(String bnn) {
        this.bnn = bnn;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRg() {
        return rg;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public String getRpidn() {
        return rpidn;
    }

    public void setRpidn(String rpidn) {
        this.rpidn = rpidn;
    }

    public String getCm() {
        return cm;
    }

    public void setCm(String cm) {
        this.cm = cm;
    }

    public String getNl() {
        return nl;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public String getGfid() {
        return gfid;
    }

    public void setGfid(String gfid) {
        this.gfid = gfid;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getSahf() {
        return sahf;
    }

    public void setSahf(String sahf) {
        this.sahf = sahf;
    }

    public String getDw() {
        return dw;
    }

    public void setDw(String dw) {
        this.dw = dw;
    }

    public String getSrc_ncnm() {
        return src_ncnm;
    }

    public void setSrc_ncnm(String src_ncnm) {
        this.src_ncnm = src_ncnm;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getBrid() {
        return brid;
    }

    public void setBrid(String brid) {
        this.brid = brid;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it are seen by this
     * bean; null until setEl runs.
     */
    public ArrayList<EffectBean> getEl() {
        return el;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up here.
     */
    public void setEl(ArrayList<EffectBean> el) {
        this.el = el;
    }

    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public String getVipfan() {
        return vipfan;
    }

    public void setVipfan(String vipfan) {
        this.vipfan = vipfan;
    }

    public String getBl() {
        return bl;
    }

    public void setBl(String bl) {
        this.bl = bl;
    }

    public String getFc() {
        return fc;
    }

    public void setFc(String fc) {
        this.fc = fc;
    }

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public String getPbnn() {
        return pbnn;
    }

    public void setPbnn(String pbnn) {
        this.pbnn = pbnn;
    }

    public String getHc() {
        return hc;
    }

    public void setHc(String hc) {
        this.hc = hc;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getGfcnt() {
        return gfcnt;
    }

    public void setGfcnt(String gfcnt) {
        this.gfcnt = gfcnt;
    }

    public String getRpid() {
        return rpid;
    }

    public void setRpid(String rpid) {
        this.rpid = rpid;
    }

    /**
     * Returns the text as received; a value such as "15" is not turned into an int here.
     */
    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getSlt() {
        return slt;
    }

    public void setSlt(String slt) {
        this.slt = slt;
    }

    public String getPrid() {
        return prid;
    }

    public void setPrid(String prid) {
        this.prid = prid;
    }
}
