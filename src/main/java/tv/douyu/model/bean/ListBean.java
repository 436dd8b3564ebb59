/*
 * Holds one category entry: its id, its name and the two ids cid1 and cid2, all as strings with
 * plain getters and setters.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class ListBean implements java.io.Serializable {
    private String cid2;

    private String cid1;

    private String cate_name;

    /**
     * id is kept apart from cid1 and cid2; the bean neither links nor checks them.
     */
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

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }

    public void setCid1(String cid1) {
        this.cid1 = cid1;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public void setId(String id) {
        this.id = id;
    }
}
