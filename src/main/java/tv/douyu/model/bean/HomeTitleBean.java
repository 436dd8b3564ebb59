package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class HomeTitleBean implements java.io.Serializable {
    private boolean needShowRedDotFlag;

    public static String isShowHot;

    public HomeTitleBean() {
    }

    public HomeTitleBean(boolean b0) {
    }

    public boolean isNeedShowRedDotFlag() {
        return needShowRedDotFlag;
    }

    public void setNeedShowRedDotFlag(boolean needShowRedDotFlag) {
        this.needShowRedDotFlag = needShowRedDotFlag;
    }
}
