package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class CateTagListBean implements java.io.Serializable {
    private String list;

    public CateTagListBean() {
    }

    public String getList() {
        return list;
    }
}
