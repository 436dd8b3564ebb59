/*
 * Holds one PK state broadcast between two rooms labelled A and B: string fields for room ids and
 * scores, plus four LinkPkUserInfo objects. Every field starts as null. The map constructor tags
 * the bean Type.APKB and passes itself and the map to MessagePack.fillFields; the no-arg
 * constructor sets only the tag. The one derived value is isPcLinkMic, which checks aclt and bclt
 * together.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * PKChangeBroadcastMessage  PK状态播报
 */
public class LinkPkBroadcastBean extends Response implements Serializable {

    private String cmd;//卡 预留 暂不处理
    private String arid; //PK 参与方A的房间号
    private String brid; //PK 参与方B的房间号
    private String ac; //A房间PK分数
    private String bc; //B房间PK分数
    /**
     * pt and the other uncommented string fields below hold raw strings; no method in this class
     * parses or compares them except aclt and bclt in isPcLinkMic.
     */
    private String pt;
    private String lt;
    private String rt;
    /**
     * ai, bi, ua and ub are LinkPkUserInfo objects rather than strings, and this class never
     * assigns them except through setters and fillFields.
     */
    private LinkPkUserInfo ai;
    private LinkPkUserInfo bi;
    private LinkPkUserInfo ua;
    private LinkPkUserInfo ub;
    private String trid;
    private String cd;
    private String aclt;
    private String bclt;
    private String grid;

    /**
     * super(data) runs before the tag and fillFields, the same order as in the other map-built
     * beans; this class sets no nested LinkPkUserInfo field itself.
     */
    public LinkPkBroadcastBean(HashMap<String, String> data) {
        super(data);
        mType = Type.APKB;
        MessagePack.fillFields(this, data);
    }


    public LinkPkBroadcastBean() {
        mType = Type.APKB;
    }


    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getArid() {
        return arid;
    }

    public void setArid(String arid) {
        this.arid = arid;
    }

    public String getBrid() {
        return brid;
    }

    public void setBrid(String brid) {
        this.brid = brid;
    }

    public String getAc() {
        return ac;
    }

    public void setAc(String ac) {
        this.ac = ac;
    }

    public String getBc() {
        return bc;
    }

    public void setBc(String bc) {
        this.bc = bc;
    }


    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public String getLt() {
        return lt;
    }

    public void setLt(String lt) {
        this.lt = lt;
    }

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public LinkPkUserInfo getAi() {
        return ai;
    }

    public void setAi(LinkPkUserInfo ai) {
        this.ai = ai;
    }

    public LinkPkUserInfo getBi() {
        return bi;
    }

    public void setBi(LinkPkUserInfo bi) {
        this.bi = bi;
    }

    public LinkPkUserInfo getUa() {
        return ua;
    }

    public void setUa(LinkPkUserInfo ua) {
        this.ua = ua;
    }

    public LinkPkUserInfo getUb() {
        return ub;
    }

    public void setUb(LinkPkUserInfo ub) {
        this.ub = ub;
    }

    public String getTrid() {
        return trid;
    }

    public void setTrid(String trid) {
        this.trid = trid;
    }

    public String getCd() {
        return cd;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    public String getAclt() {
        return aclt;
    }

    public void setAclt(String aclt) {
        this.aclt = aclt;
    }

    public String getBclt() {
        return bclt;
    }

    public void setBclt(String bclt) {
        this.bclt = bclt;
    }

    public String getGrid() {
        return grid;
    }

    public void setGrid(String grid) {
        this.grid = grid;
    }

    public boolean isPcLinkMic() {
        // Needs both sides to be exactly "1": "1"/"1" gives true, while "1"/"0" or "1"/null gives
        // false. TextUtils.equals accepts null on either side, so an unfilled bean returns false.
        return TextUtils.equals("1", aclt) && TextUtils.equals("1", bclt);
    }

    @Override
    public String toString() {
        // The strings are quoted, but the four LinkPkUserInfo fields are concatenated bare, so
        // each one prints through its own toString, or as null.
        return "LinkPkBroadcastBean{" +
                "cmd='" + cmd + '\'' +
                ", arid='" + arid + '\'' +
                ", brid='" + brid + '\'' +
                ", ac='" + ac + '\'' +
                ", bc='" + bc + '\'' +
                ", pt='" + pt + '\'' +
                ", lt='" + lt + '\'' +
                ", rt='" + rt + '\'' +
                ", ai=" + ai +
                ", bi=" + bi +
                ", ua=" + ua +
                ", ub=" + ub +
                ", trid='" + trid + '\'' +
                ", cd='" + cd + '\'' +
                ", aclt='" + aclt + '\'' +
                ", bclt='" + bclt + '\'' +
                ", grid='" + grid + '\'' +
                '}';
    }
}
