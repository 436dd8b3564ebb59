package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class GoodsBean implements java.io.Serializable {
    private String source;

    private String itemId;

    private String piid;

    private String item_scope;

    public GoodsBean() {
    }

    public String getItem_scope() {
        return item_scope;
    }

    public String getPiid() {
        return piid;
    }

    public String getItemId() {
        return itemId;
    }

    public String getSource() {
        return source;
    }

    public String getsClickUrl() {
        return null;
    }
}
