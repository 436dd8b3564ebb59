/*
 * Holds one page of contest entries along with an offset string. JSON parsing fills it through the
 * setters, and callers read the list and the offset back. Both fields stay null until they are
 * set.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class ContestBean implements java.io.Serializable {
    private String offset;

    private java.util.List<tv.douyu.model.bean.ContestInfoBean> list;

    public ContestBean() {
    }

    public java.util.List<tv.douyu.model.bean.ContestInfoBean> getList() {
        return list;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setList(java.util.List<tv.douyu.model.bean.ContestInfoBean> list) {
        this.list = list;
    }
}
