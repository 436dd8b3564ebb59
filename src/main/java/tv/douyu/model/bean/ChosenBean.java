/*
 * Holds one omnibus entry: its id, title and cover, the vodNum and viewNum counts, the category
 * ids cid1 and cid2, and the hasMark and markYun fields, all strings. The class exposes setters
 * only, so its values can be written but not read back through a getter.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class ChosenBean implements java.io.Serializable {
    private String vodNum;

    private String viewNum;

    private String hasMark;

    private String markYun;

    private String omnibusTitle;

    private String omnibusId;

    private String omnibusCover;

    private String cid2;

    private String cid1;

    public ChosenBean() {
    }

    public void setCid1(String cid1) {
        this.cid1 = cid1;
    }

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }

    public void setOmnibusCover(String omnibusCover) {
        this.omnibusCover = omnibusCover;
    }

    public void setOmnibusId(String omnibusId) {
        this.omnibusId = omnibusId;
    }

    public void setOmnibusTitle(String omnibusTitle) {
        this.omnibusTitle = omnibusTitle;
    }

    public void setMarkYun(String markYun) {
        this.markYun = markYun;
    }

    public void setHasMark(String hasMark) {
        this.hasMark = hasMark;
    }

    /**
     * Counts are stored as strings, so any numeric use needs parsing with a guard against text
     * that is not a number.
     */
    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public void setVodNum(String vodNum) {
        this.vodNum = vodNum;
    }
}
