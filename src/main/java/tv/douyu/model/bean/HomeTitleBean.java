package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class HomeTitleBean implements java.io.Serializable {
    private boolean needShowRedDotFlag;

    /** "1": the tab shows the hot mark */
    public String isShowHot;

    public HomeTitleBean() {
    }

    public HomeTitleBean(boolean needShowRedDotFlag) {
        this.needShowRedDotFlag = needShowRedDotFlag;
    }

    public boolean isNeedShowRedDotFlag() {
        return needShowRedDotFlag;
    }

    public void setNeedShowRedDotFlag(boolean needShowRedDotFlag) {
        this.needShowRedDotFlag = needShowRedDotFlag;
    }
}
