/*
 * Type.MEMBERINFORES message collecting a user's state as mostly string fields, plus lists of gift
 * broadcasts, noble banners and NbscBean light entries. The map constructor passes the map to
 * Response, sets mType, then lets MessagePack.parseMemberInfo fill this object. isNoble,
 * isInTermOfProtection and getNoblePropLeftDay read the stored strings through the private toInt
 * helper. That helper maps null or non-numeric text to 0, so those methods do not throw on bad
 * input. boxList has a getter but no setter and is filled here only through addBoxList.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class MemberInfoResBean extends Response implements Serializable {

    /**
     * In the no-argument form only mType is set; every String and list field is null and
     * nobleLeftDay is 0.0f.
     */
    public MemberInfoResBean() {
        mType = Type.MEMBERINFORES;
    }

    public MemberInfoResBean(HashMap<String, String> data) {
        // mType is written after super(data), so MEMBERINFORES replaces any value from Response,
        // and it is set before parseMemberInfo receives this object.
        super(data);
        mType = Type.MEMBERINFORES;
        MessagePack.parseMemberInfo(this, data);
    }
    private String crnc;
    private String raft;
    private String weight;
    private String cm;
    private String oLev;
    private String gold;
    private String rc;
    private String asc;
    private String oMinexp;
    private String rafet;
    /**
     * Appended to by addBoxList rather than replaced; it stays null until the first addBoxList
     * call.
     */
    private List<GiftBroadcastBean> boxList;
    private String noblePropLeftDay;
    private String rafst;
    private String ngets;
    private String ads;
    private String rafcc;
    private String up_need;
    private String onets;
    private ArrayList<GiftBroadcastBean> giftBannerList;
    private String fans_count;
    private String cwgid;
    private String level;
    private String npl;
    private String onl;
    private String rafid;
    private float nobleLeftDay;
    private String rafst_v2;
    private String nobleCard;
    private String nl;
    private String silver;
    private String nobleWeakTipDay;
    private String speakOnlyFansFlag;
    private String oExp;
    private String brafsgc;
    private String rafmc;
    private String oUpexp;
    private String rafgc;
    private String rafgid;
    private String nets;
    private String ih;
    private String rafstt;
    private String exp;
    private String ngb;
    private String rafnt;
    /**
     * Holds NbscBean entries, each an anchor name with its light count; it is written only through
     * setListLight.
     */
    private List<NbscBean> listLight;
    private String npts;
    private String rafdgc;
    private String fl;
    private ArrayList<NobleBannerBean> nobleBannerList;

    public void setCrnc(String crnc) {
        this.crnc = crnc;
    }

    public String getRaft() {
        return raft;
    }

    public void setRaft(String raft) {
        this.raft = raft;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setCm(String cm) {
        this.cm = cm;
    }

    public String getoLev() {
        return oLev;
    }

    public void setoLev(String oLev) {
        this.oLev = oLev;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setRc(String rc) {
        this.rc = rc;
    }

    public void setAsc(String asc) {
        this.asc = asc;
    }

    public String getoMinexp() {
        return oMinexp;
    }

    public void setoMinexp(String oMinexp) {
        this.oMinexp = oMinexp;
    }

    public String getRafet() {
        return rafet;
    }

    public void setRafet(String rafet) {
        this.rafet = rafet;
    }

    public List<GiftBroadcastBean> getBoxList() {
        // Returns the live list, so edits by the caller change this bean's contents; it is null if
        // addBoxList has never run.
        return boxList;
    }

    public int getNoblePropLeftDay() {
        // Parsed on every call through toInt: "7" and " 7 " give 7, while "7.5", "abc" or null
        // give 0.
        return toInt(noblePropLeftDay);
    }

    public String getRafst() {
        return rafst;
    }

    public void setRafst(String rafst) {
        this.rafst = rafst;
    }

    public void setNgets(String ngets) {
        this.ngets = ngets;
    }

    public void setAds(String ads) {
        this.ads = ads;
    }

    public String getRafcc() {
        return rafcc;
    }

    public void setRafcc(String rafcc) {
        this.rafcc = rafcc;
    }

    public void setUp_need(String up_need) {
        this.up_need = up_need;
    }

    public void setOnets(String onets) {
        this.onets = onets;
    }

    public ArrayList<GiftBroadcastBean> getGiftBannerList() {
        return giftBannerList;
    }

    public void setGiftBannerList(ArrayList<GiftBroadcastBean> giftBannerList) {
        // Stores the caller's list reference itself, so later changes to that list show through
        // getGiftBannerList.
        this.giftBannerList = giftBannerList;
    }

    public String getFans_count() {
        return fans_count;
    }

    public void setFans_count(String fans_count) {
        this.fans_count = fans_count;
    }

    public String getCwgid() {
        return cwgid;
    }

    public void setCwgid(String cwgid) {
        this.cwgid = cwgid;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getNpl() {
        return npl;
    }

    public void setNpl(String npl) {
        this.npl = npl;
    }

    public String getOnl() {
        return onl;
    }

    public void setOnl(String onl) {
        this.onl = onl;
    }

    public String getRafid() {
        return rafid;
    }

    public void setRafid(String rafid) {
        this.rafid = rafid;
    }

    public float getNobleLeftDay() {
        // Returns the raw float; unlike getNoblePropLeftDay, no parsing happens.
        return nobleLeftDay;
    }

    public String getRafst_v2() {
        return rafst_v2;
    }

    public void setRafst_v2(String rafst_v2) {
        this.rafst_v2 = rafst_v2;
    }

    public void setNobleCard(String nobleCard) {
        this.nobleCard = nobleCard;
    }

    public String getNl() {
        return nl;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public String getSilver() {
        return silver;
    }

    public void setSilver(String silver) {
        this.silver = silver;
    }

    public String getNobleWeakTipDay() {
        return nobleWeakTipDay;
    }

    public String getSpeakOnlyFansFlag() {
        return speakOnlyFansFlag;
    }

    public void setSpeakOnlyFansFlag(String speakOnlyFansFlag) {
        this.speakOnlyFansFlag = speakOnlyFansFlag;
    }

    public String getoExp() {
        return oExp;
    }

    public void setoExp(String oExp) {
        this.oExp = oExp;
    }

    public String getBrafsgc() {
        return brafsgc;
    }

    public void setBrafsgc(String brafsgc) {
        this.brafsgc = brafsgc;
    }

    public String getRafmc() {
        return rafmc;
    }

    public void setRafmc(String rafmc) {
        this.rafmc = rafmc;
    }

    public String getoUpexp() {
        return oUpexp;
    }

    public void setoUpexp(String oUpexp) {
        this.oUpexp = oUpexp;
    }

    public String getRafgc() {
        return rafgc;
    }

    public void setRafgc(String rafgc) {
        this.rafgc = rafgc;
    }

    public String getRafgid() {
        return rafgid;
    }

    public void setRafgid(String rafgid) {
        this.rafgid = rafgid;
    }

    public void setNets(String nets) {
        this.nets = nets;
    }

    public String getIh() {
        return ih;
    }

    public void setIh(String ih) {
        this.ih = ih;
    }

    public String getRafstt() {
        return rafstt;
    }

    public void setRafstt(String rafstt) {
        this.rafstt = rafstt;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getNgb() {
        return ngb;
    }

    public void setNgb(String ngb) {
        this.ngb = ngb;
    }

    public String getRafnt() {
        return rafnt;
    }

    public void setRafnt(String rafnt) {
        this.rafnt = rafnt;
    }

    public void setListLight(List<NbscBean> listLight) {
        this.listLight = listLight;
    }

    public String getNpts() {
        return npts;
    }

    public void setNpts(String npts) {
        this.npts = npts;
    }

    public void setRafdgc(String rafdgc) {
        this.rafdgc = rafdgc;
    }

    public String getFl() {
        return fl;
    }

    public void setFl(String fl) {
        this.fl = fl;
    }

    public ArrayList<NobleBannerBean> getNobleBannerList() {
        return nobleBannerList;
    }

    public void setNobleBannerList(ArrayList<NobleBannerBean> nobleBannerList) {
        // Keeps the given reference as well, not a copy.
        this.nobleBannerList = nobleBannerList;
    }

    /** Appends the boxes to the box list (making the list on first use). */
    public void addBoxList(List<GiftBroadcastBean> boxes) {
        // The list is created even when boxes is null, so after any call getBoxList returns a
        // non-null list.
        if (boxList == null) {
            boxList = new ArrayList<>();
        }
        // A null argument is ignored rather than passed to addAll, which would throw
        // NullPointerException. Duplicates are kept and entries keep their order.
        if (boxes != null) {
            boxList.addAll(boxes);
        }
    }

    /** a noble now: noble level nl above 0 */
    public boolean isNoble() {
        // toInt returns 0 for null, blank or non-numeric nl, so all of those count as not noble.
        // "3" is noble; "-1" is not.
        return toInt(nl) > 0;
    }

    /** the noble title has run out but is still in its renewal protection: no nl, an old noble level onl */
    public boolean isInTermOfProtection() {
        // Examples: nl "0" with onl "4" gives true. nl "2" with onl "4" gives false, because a
        // current noble is ruled out first. nl null with onl null gives false.
        return !isNoble() && toInt(onl) > 0;
    }

    /** the noble title comes from a trial noble card ("try" "1") */
    public boolean isNobleCard() {
        // Exact match only: "1" gives true, while " 1", "01", null or "true" give false, because
        // nobleCard is neither trimmed nor parsed.
        return "1".equals(nobleCard);
    }

    /**
     * Shared by the noble checks and getNoblePropLeftDay; it trims before parsing, so padded
     * numbers still count.
     */
    private static int toInt(String s) {
        try {
            // A null input short-circuits to 0 before trim is reached; calling trim on null would
            // throw NullPointerException.
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
