/*
 * Holds a GGBP message of five strings filled from the raw map by MessagePack.fillBoxGiftResults.
 * snk, rpid, cnt and pnm can be read back, while rpt has only a setter.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class BoxGiftResultsBean extends Response implements Serializable {

    public BoxGiftResultsBean() {
        mType = Type.GGBP;
    }

    /**
     * mType is assigned once super(data) returns, ahead of the fill.
     */
    public BoxGiftResultsBean(HashMap<String, String> data) {
        super(data);
        mType = Type.GGBP;
        MessagePack.fillBoxGiftResults(this, data);
    }
    private String snk;
    private String rpid;
    /**
     * cnt is kept as text. Any count arithmetic needs the caller to parse it and to handle null or
     * non-numeric values.
     */
    private String cnt;
    private String rpt;
    private String pnm;

    public String getSnk() {
        return snk;
    }

    public void setSnk(String snk) {
        this.snk = snk;
    }

    public String getRpid() {
        return rpid;
    }

    public void setRpid(String rpid) {
        this.rpid = rpid;
    }

    public String getCnt() {
        return cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public void setRpt(String rpt) {
        this.rpt = rpt;
    }

    public String getPnm() {
        return pnm;
    }

    public void setPnm(String pnm) {
        this.pnm = pnm;
    }
}
