/*
 * Holds one site-wide gift broadcast message as a set of string fields, each starting as the empty
 * string. The map constructor tags the instance with Type.SPBC and passes itself and the received
 * key/value map to MessagePack.fillFields. The no-arg constructor sets only the tag, so every
 * field stays empty until its setter is called. Callers read the fields through getters, ask
 * shouldShowBroadcast whether es is one of four listed values, and ask isRhythmProp whether et is
 * "1".
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Description: 送礼全站广播
 *
 */
public class GiftGlobalBean extends Response implements Serializable {

    /**
     * 发礼物用户昵称
     */
    private String sn = "";

    /**
     * 收礼物用户昵称
     */
    private String dn = "";

    /**
     * 房间号gl
     */
    private String es = "";

    /**
     * 礼物id
     */
    private String gn = "";

    /**
     * 分区gl
     */
    private String drid = "";
    /**
     * 房间roomid
     */
    private String rid = "";

    /**
     * ? webGiftList.json中gfid
     */
    private String gfid = "";

    /**
     * ? 普通礼物，这个的值为0
     */
    private String eid = "";


    /**
     * 通用礼物闪图地址
     */
    private String giftUrl = "";

    /**
     * 广播样式 0：昵称+等级+赠送+礼物图标（滚动如弹幕） 1：昵称+等级 赠送+礼物图标 2：昵称+等级 赠送+礼物图标（缓慢上升） 3：昵称+（废弃）等级 赠送+礼物图标 4：昵称+金鸡图标+礼物图标（上升样式）
     * 5：昵称+金蛋图标+礼物图标 6：昵称+金鸡图标+礼物图标（停留几秒样式）
     */
    private String gb = "";
    /**
     * 全站弹幕框类型 0：无 1：橙色 2.灰色 3.紫色
     */
    private String bgl = "";

    /**
     * 道具类型
     */
    private String et = "";

    /**
     * 道具红包背景图
     */
    private String rhythmBroadcastBg = "";

    /**
     * Sets only the message tag and leaves every field at its empty-string default.
     */
    public GiftGlobalBean() {
        mType = Type.SPBC;
    }

    /**
     * super(data) runs first, then the tag, then fillFields on the same map. Because mType is
     * assigned after super(data), Type.SPBC is the tag this bean keeps, whatever the superclass
     * constructor set.
     */
    public GiftGlobalBean(HashMap<String, String> data) {
        super(data);
        mType = Type.SPBC;
        MessagePack.fillFields(this, data);
    }

    public boolean shouldShowBroadcast() {
        // The literal comes first in each equals, so a null es (possible through setEs) gives
        // false instead of throwing. Any value other than "1", "4", "5" or "101", including "2" or
        // the empty default, also gives false.
        return "1".equals(es) || "4".equals(es) || "5".equals(es) || "101".equals(es);
    }

    public boolean isRhythmProp() {
        // True only for exactly "1"; null, the empty default or "01" all give false.
        return "1".equals(et);
    }

    public String getBgl() {
        // Unlike the other getters, this one turns a null passed to setBgl back into the empty
        // string, so its result can be compared without a null check.
        return bgl != null ? bgl : "";
    }

    public void setBgl(String bgl) {
        this.bgl = bgl;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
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

    public String getDrid() {
        return drid;
    }

    public void setDrid(String drid) {
        this.drid = drid;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getDn() {
        return dn;
    }

    public void setDn(String dn) {
        this.dn = dn;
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

    public String getGb() {
        return gb;
    }

    public void setGb(String gb) {
        this.gb = gb;
    }

    public String getEt() {
        return et;
    }

    public void setEt(String et) {
        this.et = et;
    }

    public String getRhythmBroadcastBg() {
        return rhythmBroadcastBg;
    }

    public void setRhythmBroadcastBg(String rhythmBroadcastBg) {
        this.rhythmBroadcastBg = rhythmBroadcastBg;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, each wrapped in single quotes; a null field
        // prints as null.
        return "GiftGlobalBean{" +
                "sn='" + sn + '\'' +
                ", dn='" + dn + '\'' +
                ", es='" + es + '\'' +
                ", gn='" + gn + '\'' +
                ", drid='" + drid + '\'' +
                ", rid='" + rid + '\'' +
                ", gfid='" + gfid + '\'' +
                ", eid='" + eid + '\'' +
                ", giftUrl='" + giftUrl + '\'' +
                ", gb='" + gb + '\'' +
                ", bgl='" + bgl + '\'' +
                ", et='" + et + '\'' +
                ", rhythmBroadcastBg='" + rhythmBroadcastBg + '\'' +
                '}';
    }
}
