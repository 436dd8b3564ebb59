/*
 * Holds a GBROADCAST message, one shape shared by many kinds of broadcast.
 * MessagePack.parseCateRankUp fills it from the raw map. Besides plain strings, it can hold nested
 * MayLoveGsBean, MayLoveGiftBean, DynamicBroadcastBean and LinkPkAllBroadcastBean objects, and a
 * string list in boss. The type string tells which kind of broadcast this is. The predicates at
 * the end test it against fixed codes, so a consumer branches on a predicate rather than comparing
 * type itself.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class CateRankUpBean extends Response implements Serializable {

    public CateRankUpBean() {
        mType = Type.GBROADCAST;
    }

    /**
     * mType is set after super(data) and before parseCateRankUp, so the tag is in place during the
     * parse and holds afterwards.
     */
    public CateRankUpBean(HashMap<String, String> data) {
        super(data);
        mType = Type.GBROADCAST;
        MessagePack.parseCateRankUp(this, data);
    }
    /**
     * Most values are copied as strings with no parsing here. Many of them, such as pid, uid, aid
     * and gid, have setters only and cannot be read back from outside.
     */
    private String dn;
    private String ann;
    private String sn;
    private String gb;
    private String pid;
    private String cate_id;
    private String onn;
    private String uid;
    private String trid;
    /**
     * This nested bean and mayLoveGiftBean stay null unless a setter is called. Neither has a
     * getter, so outside code can only write them.
     */
    private MayLoveGsBean mayLoveGsBean;
    /**
     * Stored by reference: setBoss keeps the caller's list rather than a copy, so later changes to
     * that list show through getBoss. It is null until set.
     */
    private List<String> boss;
    private MayLoveGiftBean mayLoveGiftBean;
    private String gfid;
    private String eid;
    private String trp;
    private String nick;
    private String catename;
    private String rnickname;
    private String sonn;
    private String ft;
    private String aid;
    /**
     * giftUrl has a getter but no setter in this class, so it cannot be written through the public
     * methods shown here.
     */
    private String giftUrl;
    private String et;
    private String brid;
    private String nickname;
    private String bf;
    private String rid;
    private String es;
    private String gn;
    private String srid;
    private String br;
    /**
     * The kind of broadcast is chosen by this value, through isType and the predicates. It is null
     * until set, and in that case every predicate is false.
     */
    private String type;
    private String unn;
    private String idx;
    private String drid;
    /**
     * hour stays text; nothing here checks its range or converts it.
     */
    private String hour;
    /**
     * Both nested broadcast beans, this one and broadcastBean, have a getter and a setter. Each is
     * null until set.
     */
    private DynamicBroadcastBean dynamicBroadcast;
    private String bgl;
    private String mn;
    private String gid;
    private String bd;
    private String donn;
    private LinkPkAllBroadcastBean broadcastBean;
    private String param;
    /**
     * Like giftUrl, this has a getter but no setter, so it is read-only from outside.
     */
    private String rhythmBroadcastBg;

    public String getDn() {
        return dn;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public void setAnn(String ann) {
        this.ann = ann;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getGb() {
        return gb;
    }

    public void setGb(String gb) {
        this.gb = gb;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getOnn() {
        return onn;
    }

    public void setOnn(String onn) {
        this.onn = onn;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTrid(String trid) {
        this.trid = trid;
    }

    public void setMayLoveGsBean(MayLoveGsBean mayLoveGsBean) {
        this.mayLoveGsBean = mayLoveGsBean;
    }

    public List<String> getBoss() {
        return boss;
    }

    public void setBoss(List<String> boss) {
        this.boss = boss;
    }

    public void setMayLoveGiftBean(MayLoveGiftBean mayLoveGiftBean) {
        this.mayLoveGiftBean = mayLoveGiftBean;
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

    public void setTrp(String trp) {
        this.trp = trp;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getCatename() {
        return catename;
    }

    public void setCatename(String catename) {
        this.catename = catename;
    }

    public String getRnickname() {
        return rnickname;
    }

    public void setRnickname(String rnickname) {
        this.rnickname = rnickname;
    }

    public String getSonn() {
        return sonn;
    }

    public void setSonn(String sonn) {
        this.sonn = sonn;
    }

    public String getFt() {
        return ft;
    }

    public void setFt(String ft) {
        this.ft = ft;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public String getEt() {
        return et;
    }

    public void setEt(String et) {
        this.et = et;
    }

    public void setBrid(String brid) {
        this.brid = brid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setBf(String bf) {
        this.bf = bf;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getEs() {
        return es;
    }

    public void setEs(String es) {
        this.es = es;
    }

    public String getGn() {
        return gn;
    }

    public void setGn(String gn) {
        this.gn = gn;
    }

    public void setSrid(String srid) {
        this.srid = srid;
    }

    public void setBr(String br) {
        this.br = br;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnn(String unn) {
        this.unn = unn;
    }

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public String getDrid() {
        return drid;
    }

    public void setDrid(String drid) {
        this.drid = drid;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public DynamicBroadcastBean getDynamicBroadcast() {
        return dynamicBroadcast;
    }

    public void setDynamicBroadcast(DynamicBroadcastBean dynamicBroadcast) {
        this.dynamicBroadcast = dynamicBroadcast;
    }

    public String getBgl() {
        return bgl;
    }

    public void setBgl(String bgl) {
        this.bgl = bgl;
    }

    public String getMn() {
        return mn;
    }

    public void setMn(String mn) {
        this.mn = mn;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setBd(String bd) {
        this.bd = bd;
    }

    public String getDonn() {
        return donn;
    }

    public void setDonn(String donn) {
        this.donn = donn;
    }

    public LinkPkAllBroadcastBean getBroadcastBean() {
        return broadcastBean;
    }

    public void setBroadcastBean(LinkPkAllBroadcastBean broadcastBean) {
        this.broadcastBean = broadcastBean;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getRhythmBroadcastBg() {
        return rhythmBroadcastBg;
    }

    /**
     * Calls equals on the constant argument, so a null type gives false instead of throwing.
     * Matching is exact and case-sensitive with no trimming.
     */
    private boolean isType(String t) {
        return t.equals(type);
    }

    /**
     * Each predicate is one exact comparison against a distinct fixed code, so at most one is true
     * for a given bean. For example, type "lbc" makes only isLoveFightEnergyType true, and "labc"
     * only isLoveFightTimeType.
     */
    public boolean isPsbType() { return isType("psb"); }

    public boolean isPrivilegeType() { return isType("privilege_gbc"); }

    public boolean isNobleYear() { return isType("noble_one_year_push"); }

    public boolean isLoveFightEnergyType() { return isType("lbc"); }

    public boolean isLoveFightTimeType() { return isType("labc"); }

    public boolean isMotorCade() { return isType("motorcade_call_gbc"); }

    public boolean isStarLight() { return isType("cstask"); }

    public boolean isFansHour() { return isType("gbhmarch"); }

    public boolean isFansBoss() { return isType("gbboss"); }

    public boolean isEnergyPenpen() { return isType("pgbc"); }

    public boolean isFoolsDay() { return isType("killownertask"); }

    /**
     * This predicate and isMayLoveGs share names with the mayLoveGiftBean and mayLoveGsBean
     * fields. Nothing in this class links a predicate to a field or checks that the field is set.
     */
    public boolean isMayLoveGift() { return isType("cfhb"); }

    public boolean isMayLoveGs() { return isType("act18520_aw"); }
}
