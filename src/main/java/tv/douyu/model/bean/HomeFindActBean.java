package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class HomeFindActBean implements java.io.Serializable {
    private java.util.List<tv.douyu.model.bean.ActBean> actList;

    public HomeFindActBean() {
    }

    public java.util.List<tv.douyu.model.bean.ActBean> getActList() {
        return actList;
    }

    public void setActList(java.util.List<tv.douyu.model.bean.ActBean> actList) {
        this.actList = actList;
    }
}
