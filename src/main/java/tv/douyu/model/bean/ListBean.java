package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class ListBean implements java.io.Serializable {
    private String cid2;

    private String cid1;

    private String cate_name;

    private String id;

    public ListBean() {
    }

    public String getId() {
        return id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public String getCid1() {
        return cid1;
    }

    public String getCid2() {
        return cid2;
    }
}
