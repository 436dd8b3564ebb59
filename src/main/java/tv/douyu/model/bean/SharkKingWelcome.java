/*
 * Holds one welcome entry as an eid, an image string and a nobleJson string, each passed through
 * plain accessors.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class SharkKingWelcome implements java.io.Serializable {
    /**
     * Stored as raw text that this bean never parses, so any JSON inside it must be read by the
     * caller.
     */
    private String nobleJson;

    private String sharkImg;

    private String eid;

    public SharkKingWelcome() {
    }

    public String getEid() {
        return eid;
    }

    public String getSharkImg() {
        return sharkImg;
    }

    public String getNobleJson() {
        return nobleJson;
    }

    public void setNobleJson(String nobleJson) {
        this.nobleJson = nobleJson;
    }

    public void setSharkImg(String sharkImg) {
        this.sharkImg = sharkImg;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }
}
