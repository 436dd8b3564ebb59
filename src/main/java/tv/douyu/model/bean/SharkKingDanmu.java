/*
 * Holds one danmu entry as an eid, an image string and a url string, all read and written through
 * plain accessors.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class SharkKingDanmu implements java.io.Serializable {
    private String sharkImg;

    private String sharkUrl;

    /**
     * SharkKingWelcome has a field of the same name, but nothing here links the two beans.
     */
    private String eid;

    public SharkKingDanmu() {
    }

    public String getEid() {
        return eid;
    }

    public String getSharkUrl() {
        return sharkUrl;
    }

    public String getSharkImg() {
        return sharkImg;
    }

    public void setSharkImg(String sharkImg) {
        this.sharkImg = sharkImg;
    }

    public void setSharkUrl(String sharkUrl) {
        this.sharkUrl = sharkUrl;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }
}
