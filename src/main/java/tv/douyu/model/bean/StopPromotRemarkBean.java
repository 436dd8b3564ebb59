package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class StopPromotRemarkBean implements java.io.Serializable {
    private String anchorRemark;

    public StopPromotRemarkBean() {
    }

    public String getAnchorRemark() {
        return anchorRemark;
    }

    public void setAnchorRemark(String anchorRemark) {
        this.anchorRemark = anchorRemark;
    }
}
