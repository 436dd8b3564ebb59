/*
 * Holds a GGBR message of six strings filled from the raw map by MessagePack.fillBoxResults. Only
 * gt drives behaviour: a set of predicates classify it by exact string match. Outside code asks
 * isKnocking or isLuckKing, since gt itself has no getter.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class BoxResultsBean extends Response implements Serializable {

    public BoxResultsBean() {
        mType = Type.GGBR;
    }

    /**
     * The GGBR tag is set after super(data) and before the fill.
     */
    public BoxResultsBean(HashMap<String, String> data) {
        super(data);
        mType = Type.GGBR;
        MessagePack.fillBoxResults(this, data);
    }
    private String sl;
    private String snk;
    private String rpid;
    private String rpt;
    private String sb;
    /**
     * Compared as text with no trimming, so " 1" or "01" matches none of the predicates below.
     */
    private String gt;

    public String getSl() {
        return sl;
    }

    public void setSl(String sl) {
        this.sl = sl;
    }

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

    public void setRpt(String rpt) {
        this.rpt = rpt;
    }

    public void setSb(String sb) {
        this.sb = sb;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    /** gt "1" to "4": the knock (crit) level of the box; gt "5": the luck king; "0" a plain grab */
    public boolean isKnock1() { return "1".equals(gt); }

    public boolean isKnock2() { return "2".equals(gt); }

    public boolean isKnock3() { return "3".equals(gt); }

    public boolean isKnock4() { return "4".equals(gt); }

    /**
     * True for gt "1" through "4". It is false for "5", "0", null or any other text, so isKnocking
     * and isLuckKing are never both true for one bean.
     */
    public boolean isKnocking() { return isKnock1() || isKnock2() || isKnock3() || isKnock4(); }

    public boolean isLuckKing() { return "5".equals(gt); }
}
