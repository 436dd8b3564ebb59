package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class CateTagListBean implements java.io.Serializable {
    private java.util.List<Object> list;

    public CateTagListBean() {
    }

    public java.util.List<Object> getList() {
        return list;
    }

    public void setList(java.util.List<Object> list) {
        this.list = list;
    }
}
