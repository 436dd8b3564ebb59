package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class VodGiftBean implements java.io.Serializable {
    private int floatTime;

    private String pic;

    private boolean gif;

    private String hitInterval;

    private long refreshComboTime;

    private String hashId;

    private boolean type;

    private boolean price;

    private boolean id;

    private String name;

    public VodGiftBean() {
    }

    public String getName() {
        return name;
    }

    public boolean getId() {
        return id;
    }

    public boolean getPrice() {
        return price;
    }

    public boolean getType() {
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

    public boolean getGif() {
        return gif;
    }

    public String getPic() {
        return pic;
    }

    public int getFloatTime() {
        return floatTime;
    }
}
