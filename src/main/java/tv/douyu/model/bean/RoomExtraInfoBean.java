/*
 * Holds extra room data: a recommended goods bean, a web enter url, and four wab values for power,
 * adzone id, item count and data digest. Every wab value is a string, including the count. Each
 * field has a getter and setter that pass it through unchanged.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class RoomExtraInfoBean implements java.io.Serializable {
    /**
     * The setter keeps the goods bean reference it is given, and the getter returns that same
     * object.
     */
    private tv.douyu.model.bean.GoodsBean recoGoodsInfo;

    private String webenterurl;

    private String hasWabPower;

    private String wabAdzoneId;

    /**
     * A count stored as text, so code that needs a number must parse it and handle null or
     * non-numeric input itself.
     */
    private String wabItemCount;

    private String wabDataDigest;

    public RoomExtraInfoBean() {
    }

    public String getWabDataDigest() {
        return wabDataDigest;
    }

    public String getWabItemCount() {
        return wabItemCount;
    }

    public String getWabAdzoneId() {
        return wabAdzoneId;
    }

    public String getHasWabPower() {
        return hasWabPower;
    }

    public String getWebenterurl() {
        return webenterurl;
    }

    public tv.douyu.model.bean.GoodsBean getRecoGoodsInfo() {
        return recoGoodsInfo;
    }

    public void setRecoGoodsInfo(tv.douyu.model.bean.GoodsBean recoGoodsInfo) {
        this.recoGoodsInfo = recoGoodsInfo;
    }

    public void setWebenterurl(String webenterurl) {
        this.webenterurl = webenterurl;
    }

    public void setHasWabPower(String hasWabPower) {
        this.hasWabPower = hasWabPower;
    }

    public void setWabAdzoneId(String wabAdzoneId) {
        this.wabAdzoneId = wabAdzoneId;
    }

    public void setWabItemCount(String wabItemCount) {
        this.wabItemCount = wabItemCount;
    }

    public void setWabDataDigest(String wabDataDigest) {
        this.wabDataDigest = wabDataDigest;
    }
}
