/*
 * Holds one DGN gift broadcast as many fields, most of them strings stored as given, plus a long
 * time, an int box click count, three booleans and a list of EffectBean. The map constructor lets
 * Response take the map, sets the type, then calls MessagePack.fillGiftBroadcast with the bean.
 * gType is written through setgType and is what isNobleGift reads, while isLittleGift, isNoble,
 * isTopFan and is2kBattlestarGift read type, nl, vipfan and giftEffectZipUrl. Each of these checks
 * returns false rather than throwing when its field is null.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class GiftBroadcastBean extends Response implements Serializable {

    /**
     * An empty broadcast: strings and the list are null, booleans false, time and getBoxClickNum
     * zero, so every is-style check on the class returns false.
     */
    public GiftBroadcastBean() {
        mType = Type.DGN;
    }

    /**
     * super(data) has to come first in Java; the type is set before fillGiftBroadcast runs, so
     * that call sees an object already tagged DGN.
     */
    public GiftBroadcastBean(HashMap<String, String> data) {
        super(data);
        mType = Type.DGN;
        MessagePack.fillGiftBroadcast(this, data);
    }
    private String freeGiftUrl;
    private String ic;
    private String cm;
    private String rg;
    private String rpidn;
    private String eid;
    private boolean isReceive;
    private String sahf;
    private String hits;
    private String nobleUic;
    private String gt;
    private String bl;
    private String fc;
    private String clubId;
    /**
     * Read by isLittleGift; this is a plain message field, separate from the mType tag set in the
     * constructors.
     */
    private String type;
    private String pbnn;
    private String hc;
    private String bg;
    private String gfcnt;
    private String ct;
    private String prid;
    private String elt;
    private String specialBg;
    private String mGiftOpenIcon;
    private String bnn;
    private String giftType;
    private String uid;
    /**
     * Kept as text; isNoble parses it again on every call instead of storing a number.
     */
    private String nl;
    private String mobGif;
    private String gfid;
    private String giftname;
    /**
     * Stored as a long, unlike the surrounding string fields, and 0 until setTime is called.
     */
    private long time;
    private String ef;
    private String sid;
    private String dw;
    private String pc;
    private String src_ncnm;
    private String rpt;
    private String brid;
    private ArrayList<EffectBean> el;
    private String ctc;
    private String mGiftIcon;
    private String pg;
    /**
     * vipfan has no getter; it is read only through isTopFan.
     */
    private String vipfan;
    private String nobleUid;
    private String rpidNodel;
    /**
     * Its reader is isNobleEffect; it is a separate flag from isNoble, which looks only at nl.
     */
    private boolean nobleEffect;
    private String nickName;
    /**
     * is2kBattlestarGift tests this field for being non-empty.
     */
    private String giftEffectZipUrl;
    private String nobleEffectZipUrl;
    private int getBoxClickNum;
    private boolean isCountDown;
    private String rpid;
    private String slt;
    private String lever;

    public String getFreeGiftUrl() {
        return freeGiftUrl;
    }

    public String getIc() {
        return ic;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    public void setCm(String cm) {
        this.cm = cm;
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

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    /**
     * The matching reader is isReceive(), not getIsReceive; isCountDown and nobleEffect follow the
     * same pattern.
     */
    public void setIsReceive(boolean isReceive) {
        this.isReceive = isReceive;
    }

    public String getSahf() {
        return sahf;
    }

    public void setSahf(String sahf) {
        this.sahf = sahf;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getNobleUic() {
        return nobleUic;
    }

    public String getGt() {
        return gt;
    }

    public void setGt(String gt) {
        this.gt = gt;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPbnn() {
        return pbnn;
    }

    public void setPbnn(String pbnn) {
        this.pbnn = pbnn;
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

    public void setGfcnt(String gfcnt) {
        this.gfcnt = gfcnt;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getPrid() {
        return prid;
    }

    public void setPrid(String prid) {
        this.prid = prid;
    }

    public String getElt() {
        return elt;
    }

    public void setElt(String elt) {
        this.elt = elt;
    }

    public String getSpecialBg() {
        return specialBg;
    }

    public void setSpecialBg(String specialBg) {
        this.specialBg = specialBg;
    }

    public String getmGiftOpenIcon() {
        return mGiftOpenIcon;
    }

    public void setmGiftOpenIcon(String mGiftOpenIcon) {
        this.mGiftOpenIcon = mGiftOpenIcon;
    }

    public String getBnn() {
        return bnn;
    }

    public void setBnn(String bnn) {
        this.bnn = bnn;
    }

    public String getGiftType() {
        return giftType;
    }

    public String getUid() {
        return uid;
    }

    public String getNl() {
        return nl;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public String getMobGif() {
        return mobGif;
    }

    public String getGfid() {
        return gfid;
    }

    public void setGfid(String gfid) {
        this.gfid = gfid;
    }

    public String getGiftname() {
        return giftname;
    }

    /**
     * Takes a long, so any string form must be converted by the caller; no parsing happens in this
     * class.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public String getEf() {
        return ef;
    }

    public void setEf(String ef) {
        this.ef = ef;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setDw(String dw) {
        this.dw = dw;
    }

    public String getPc() {
        return pc;
    }

    public String getSrc_ncnm() {
        return src_ncnm;
    }

    public void setSrc_ncnm(String src_ncnm) {
        this.src_ncnm = src_ncnm;
    }

    public String getRpt() {
        return rpt;
    }

    public void setRpt(String rpt) {
        this.rpt = rpt;
    }

    public String getBrid() {
        return brid;
    }

    public void setBrid(String brid) {
        this.brid = brid;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * bean; null when never set.
     */
    public ArrayList<EffectBean> getEl() {
        return el;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list are seen through getEl.
     */
    public void setEl(ArrayList<EffectBean> el) {
        this.el = el;
    }

    public String getCtc() {
        return ctc;
    }

    public void setCtc(String ctc) {
        this.ctc = ctc;
    }

    public String getmGiftIcon() {
        return mGiftIcon;
    }

    public void setmGiftIcon(String mGiftIcon) {
        this.mGiftIcon = mGiftIcon;
    }

    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public void setVipfan(String vipfan) {
        this.vipfan = vipfan;
    }

    public String getNobleUid() {
        return nobleUid;
    }

    public String getRpidNodel() {
        return rpidNodel;
    }

    public void setNobleEffect(boolean nobleEffect) {
        this.nobleEffect = nobleEffect;
    }

    public String getNickName() {
        return nickName;
    }

    public String getGiftEffectZipUrl() {
        return giftEffectZipUrl;
    }

    public String getNobleEffectZipUrl() {
        return nobleEffectZipUrl;
    }

    public void setNobleEffectZipUrl(String nobleEffectZipUrl) {
        this.nobleEffectZipUrl = nobleEffectZipUrl;
    }

    /**
     * Returns 0 until setGetBoxClickNum is called; the doubled Get comes from the field name
     * getBoxClickNum.
     */
    public int getGetBoxClickNum() {
        return getBoxClickNum;
    }

    public void setIsCountDown(boolean isCountDown) {
        this.isCountDown = isCountDown;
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

    public String getLever() {
        return lever;
    }

    public void setLever(String lever) {
        this.lever = lever;
    }

    /** gt of the gift itself (the gift list's gt), written in from the gift panel's GiftBean */
    private String gType;

    /**
     * Stored apart from gt, which setGt writes; isNobleGift reads only gType, so setting gt to "1"
     * alone does not make isNobleGift true.
     */
    public void setgType(String gType) {
        this.gType = gType;
    }

    /** a noble gift: the gift's gt is "1" */
    public boolean isNobleGift() {
        // The literal comes first so a null gType gives false instead of a NullPointerException;
        // "1 " with a trailing space also gives false.
        return "1".equals(gType);
    }

    /** a small-amount gift: a fish ball (free) gift, type "1" */
    public boolean isLittleGift() {
        // Reads the type field that setType and getType use; null or any value other than exactly
        // "1" gives false.
        return "1".equals(type);
    }

    /** the sender is a noble: noble level nl above 0 */
    public boolean isNoble() {
        try {
            // Trimming first lets " 2 " parse to 2 and return true; null short-circuits to false
            // before parseInt, and "0" or "-3" give false.
            return nl != null && Integer.parseInt(nl.trim()) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** vipfan "1": the sender is the top fan of the badge room */
    public boolean isTopFan() {
        // Null-safe like the other checks: a null vipfan gives false.
        return "1".equals(vipfan);
    }

    public void setMobGif(String mobGif) {
        this.mobGif = mobGif;
    }

    public void setRpidNodel(String rpidNodel) {
        this.rpidNodel = rpidNodel;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public void setPc(String pc) {
        this.pc = pc;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNobleUic(String nobleUic) {
        this.nobleUic = nobleUic;
    }

    public void setNobleUid(String nobleUid) {
        this.nobleUid = nobleUid;
    }

    public void setGiftEffectZipUrl(String giftEffectZipUrl) {
        this.giftEffectZipUrl = giftEffectZipUrl;
    }

    public void setGetBoxClickNum(int getBoxClickNum) {
        this.getBoxClickNum = getBoxClickNum;
    }

    public boolean isReceive() {
        return isReceive;
    }

    public boolean isCountDown() {
        return isCountDown;
    }

    public boolean isNobleEffect() {
        return nobleEffect;
    }

    /** a gift with a 2k battle-star effect: it has an effect zip (as GiftBean) */
    public boolean is2kBattlestarGift() {
        // Null and "" both give false; any other text, even a single space, counts as present
        // because the value is not trimmed.
        return giftEffectZipUrl != null && giftEffectZipUrl.length() > 0;
    }

}
