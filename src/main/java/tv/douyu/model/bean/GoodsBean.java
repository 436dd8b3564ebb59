/*
 * Describes one goods item for display and click handling: a title, price and picture, the ids
 * itemId and piid, a source, a click url, and a nested ItemScope holding a type string. Parsing
 * fills the outer bean and the ItemScope through their setters.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class GoodsBean implements java.io.Serializable {
    private String source;

    /**
     * getsClickUrl and setsClickUrl keep the lower-case s, so a bean mapper sees the property as
     * sClickUrl.
     */
    private String sClickUrl;

    private String itemId;

    private String piid;

    /**
     * Null until set, so read getItem_scope().getType() only after a null check.
     */
    private ItemScope item_scope;

    private String title;

    /**
     * price is a string, so the caller shows or parses it; no currency or format is applied here.
     */
    private String price;

    private String pic;

    public GoodsBean() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public ItemScope getItem_scope() {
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
        return sClickUrl;
    }

    public void setsClickUrl(String sClickUrl) {
        this.sClickUrl = sClickUrl;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setPiid(String piid) {
        this.piid = piid;
    }

    public void setItem_scope(ItemScope item_scope) {
        this.item_scope = item_scope;
    }

    /** The item's scope; its type goes into the click report. */
    public static class ItemScope implements java.io.Serializable {
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
