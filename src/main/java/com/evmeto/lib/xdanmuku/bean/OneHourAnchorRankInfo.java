/*
 * Type.OHARI message for an hourly anchor ranking entry, built from a string map through Response
 * and MessagePack.fillOneHourAnchorRankInfo. Besides plain string fields it keeps a countdown in
 * liveTime that a caller lowers one step at a time with decreaseLiveTime, and isPointTime reads
 * the ipt flag.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class OneHourAnchorRankInfo extends Response implements Serializable {

    public OneHourAnchorRankInfo() {
        mType = Type.OHARI;
    }

    public OneHourAnchorRankInfo(HashMap<String, String> data) {
        super(data);
        mType = Type.OHARI;
        MessagePack.fillOneHourAnchorRankInfo(this, data);
    }
    /**
     * Primitive int, so it starts at 0 rather than null; only setLiveTime and decreaseLiveTime
     * change it.
     */
    private int liveTime;
    private String cprid;
    private String ti;
    private String cpic;
    private String cidx;
    private String ipt;
    private String cpnk;

    public int getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(int liveTime) {
        this.liveTime = liveTime;
    }

    public String getCprid() {
        return cprid;
    }

    public void setCprid(String cprid) {
        this.cprid = cprid;
    }

    public String getTi() {
        return ti;
    }

    public void setTi(String ti) {
        this.ti = ti;
    }

    public String getCpic() {
        return cpic;
    }

    public void setCpic(String cpic) {
        this.cpic = cpic;
    }

    public void setCidx(String cidx) {
        this.cidx = cidx;
    }

    public void setIpt(String ipt) {
        this.ipt = ipt;
    }

    public void setCpnk(String cpnk) {
        this.cpnk = cpnk;
    }

    /** one countdown tick: liveTime is in milliseconds and the caller ticks once a second */
    public void decreaseLiveTime() {
        // No lower bound is applied: starting from 500, one call gives -500, and repeated calls
        // keep going down.
        liveTime -= 1000;
    }

    /** ipt "1": this info comes at the hour point */
    public boolean isPointTime() {
        // Comparing from the literal side means a null ipt returns false instead of throwing; any
        // value other than exactly "1", such as "01", also gives false.
        return "1".equals(ipt);
    }
}
