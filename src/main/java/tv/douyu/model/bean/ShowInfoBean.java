package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class ShowInfoBean implements java.io.Serializable {
    private boolean cid2;

    private String cid1;

    public ShowInfoBean() {
    }

    public String getCid1() {
        return cid1;
    }

    public boolean getCid2() {
        return cid2;
    }

    public void setCid2(boolean cid2) {
        this.cid2 = cid2;
    }

    public void setCid1(String cid1) {
        this.cid1 = cid1;
    }
}
