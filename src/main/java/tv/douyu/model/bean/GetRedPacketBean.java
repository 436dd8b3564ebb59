/*
 * Holds a parsed box-grab result as nine strings and converts it into a BoxResultsEvent.
 * isValidType accepts only the type strings "0" and "1". transform chooses the result bean by type
 * and copies only the matching fields into it. transform does not check validity itself, so
 * callers that need to reject unknown types must call isValidType first.
 */
package tv.douyu.model.bean;

import com.evmeto.lib.xdanmuku.bean.BoxGiftResultsBean;
import com.evmeto.lib.xdanmuku.bean.BoxResultsBean;

import tv.douyu.view.eventbus.BoxResultsEvent;

/**
 * Result of grabbing a treasure box (api grabRedPacket / getRedPacket): type "0" a box of silver
 * (sl, sb, gt), type "1" a gift (cnt, pnm). transform() turns it into the event the box layers read.
 */
public class GetRedPacketBean implements java.io.Serializable {
    private String type;
    private String sl;
    private String snk;
    private String rpid;
    private String rpt;
    private String sb;
    private String gt;
    private String cnt;
    private String pnm;

    public GetRedPacketBean() {
    }

    /**
     * equals is called on the literal, so a null type returns false instead of throwing.
     */
    public boolean isValidType() {
        return "0".equals(type) || "1".equals(type);
    }

    /**
     * Example: type "1" yields a BoxGiftResultsBean carrying snk, rpid, rpt, cnt and pnm. Types
     * "0", null or "7" all yield a BoxResultsBean carrying sl, snk, rpid, rpt, sb and gt. The
     * fields that belong to the other branch are dropped.
     */
    public BoxResultsEvent transform() {
        if ("1".equals(type)) {
            BoxGiftResultsBean bean = new BoxGiftResultsBean();
            bean.setSnk(snk);
            bean.setRpid(rpid);
            bean.setRpt(rpt);
            bean.setCnt(cnt);
            bean.setPnm(pnm);
            return new BoxResultsEvent(bean);
        }
        // This is the fallback for every type except "1", so an unchecked bad type still produces
        // a box event rather than an error.
        BoxResultsBean bean = new BoxResultsBean();
        bean.setSl(sl);
        bean.setSnk(snk);
        bean.setRpid(rpid);
        bean.setRpt(rpt);
        bean.setSb(sb);
        bean.setGt(gt);
        return new BoxResultsEvent(bean);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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

    public String getRpt() {
        return rpt;
    }

    public void setRpt(String rpt) {
        this.rpt = rpt;
    }

    public String getSb() {
        return sb;
    }

    public void setSb(String sb) {
        this.sb = sb;
    }

    public String getGt() {
        return gt;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    public String getCnt() {
        return cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public String getPnm() {
        return pnm;
    }

    public void setPnm(String pnm) {
        this.pnm = pnm;
    }
}
