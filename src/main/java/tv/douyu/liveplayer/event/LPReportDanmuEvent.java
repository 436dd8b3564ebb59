/*
 * Bundles a uid, a cid and an int reportType as one layer event, each set by the constructor and
 * replaceable through its own setter. toString quotes both strings, so an empty id shows as '' and
 * a null one as 'null'.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPReportDanmuEvent extends DYAbsLayerEvent {
    private String uid;
    private String cid;
    /**
     * No meaning is given to reportType values here; the int is passed through unchecked.
     */
    private int reportType;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public LPReportDanmuEvent(String uid, String cid, int reportType) {
        this.uid = uid;
        this.cid = cid;
        this.reportType = reportType;
    }

    @Override
    public String toString() {
        return "ReportDanmuEvent{" +
                "uid='" + uid + '\'' +
                ", cid='" + cid + '\'' +
                ", reportType=" + reportType +
                '}';
    }

    public String getUid() {
        return uid;
    }

    public String getCid() {
        return cid;
    }
}
