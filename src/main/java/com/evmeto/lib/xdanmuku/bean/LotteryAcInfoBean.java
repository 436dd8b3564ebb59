/*
 * Lottery activity info of type RAFOWIF, filled by MessagePack.fillLotteryAcInfo from the decoded
 * map. It keeps seven strings. cc, mc, gc and rt are readable, while type, rafid and gfid have
 * setters only.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class LotteryAcInfoBean extends Response implements Serializable {

    public LotteryAcInfoBean() {
        mType = Type.RAFOWIF;
    }

    /**
     * mType is set after super(data), so RAFOWIF stands even if the parent constructor assigns
     * another type. It is also set before the fill call, so the filler gets an already typed bean.
     */
    public LotteryAcInfoBean(HashMap<String, String> data) {
        super(data);
        mType = Type.RAFOWIF;
        MessagePack.fillLotteryAcInfo(this, data);
    }
    private String cc;
    private String mc;
    private String type;
    private String rafid;
    private String gc;
    private String gfid;
    private String rt;

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getMc() {
        return mc;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRafid(String rafid) {
        this.rafid = rafid;
    }

    public String getGc() {
        return gc;
    }

    public void setGc(String gc) {
        this.gc = gc;
    }

    public void setGfid(String gfid) {
        this.gfid = gfid;
    }

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }
}
