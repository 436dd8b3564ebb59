/*
 * Describes one gift with nine string fields and one long, refreshComboTime. Apart from
 * setRefreshComboTime, every value is only stored and returned; nothing is parsed, checked or
 * derived.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class VodGiftBean implements java.io.Serializable {
    /**
     * Like hitInterval, a timing value held as a string, so it needs parsing before any timer can
     * use it.
     */
    private String floatTime;

    private String pic;

    private String gif;

    /**
     * Text, not a number; code timing repeated sends from it must parse it and handle null.
     */
    private String hitInterval;

    /**
     * The only numeric field, a long reading 0 until setRefreshComboTime is called. The bean keeps
     * no unit or clock with it, so callers must store and compare it on the same time base.
     */
    private long refreshComboTime;

    /**
     * Stored separately from id; the bean does not compute or check one against the other.
     */
    private String hashId;

    private String type;

    /**
     * Held as a string, so totals or comparisons need parsing first.
     */
    private String price;

    private String id;

    private String name;

    public VodGiftBean() {
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }

    public String getHashId() {
        return hashId;
    }

    public void setRefreshComboTime(long refreshComboTime) {
        this.refreshComboTime = refreshComboTime;
    }

    public String getHitInterval() {
        return hitInterval;
    }

    public long getRefreshComboTime() {
        return refreshComboTime;
    }

    public String getGif() {
        return gif;
    }

    public String getPic() {
        return pic;
    }

    public String getFloatTime() {
        return floatTime;
    }

    public void setFloatTime(String floatTime) {
        this.floatTime = floatTime;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setGif(String gif) {
        this.gif = gif;
    }

    public void setHitInterval(String hitInterval) {
        this.hitInterval = hitInterval;
    }

    public void setHashId(String hashId) {
        this.hashId = hashId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
