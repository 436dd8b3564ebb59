/*
 * Holds seven string fields for one entry: link, cid, cName, pkgName, appId, gameName and mgImage.
 * Each has a plain setter and getter, with no checks or derived values.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class BizSuptV2Info implements java.io.Serializable {
    private String link;

    private String cid;

    private String pkgName;

    private String mgImage;

    private String gameName;

    private String appId;

    private String cName;

    public BizSuptV2Info() {
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setMgImage(String mgImage) {
        this.mgImage = mgImage;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * The accessor names keep the field's lower-case c (setcName, getcName) rather than setCName,
     * so any tool that matches accessors to fields by name needs that exact spelling.
     */
    public void setcName(String cName) {
        this.cName = cName;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getAppId() {
        return appId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getMgImage() {
        return mgImage;
    }

    public String getLink() {
        return link;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getCid() {
        return cid;
    }

    public String getcName() {
        return cName;
    }
}
