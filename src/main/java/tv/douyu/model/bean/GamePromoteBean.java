/*
 * Describes one game promotion: ids (id, appId), names (gameName, cateName, pkgName), display
 * texts (icon, btnText, recoLang), two links (url, detailUrl), a type string and two ints, size
 * and showCount. JSON parsing fills it through the setters, and callers read it through the
 * getters. No method converts or checks any value.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class GamePromoteBean implements java.io.Serializable {
    private String detailUrl;

    /**
     * A plain int, so it is 0 when absent; the class attaches no unit to it.
     */
    private int size;

    private String cateName;

    private String btnText;

    private String icon;

    private String gameName;

    /**
     * The package name is stored as given, with no format check.
     */
    private String pkgName;

    private String type;

    private String appId;

    private String recoLang;

    /**
     * Also an int that defaults to 0. Nothing here increments it, so any counting of showings
     * happens in the caller.
     */
    private int showCount;

    private String url;

    private String id;

    public GamePromoteBean() {
    }

    public String getId() {
        return id;
    }

    /**
     * url and detailUrl are separate fields, and this class does not fall back from one to the
     * other when one is null.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getShowCount() {
        return showCount;
    }

    public String getRecoLang() {
        return recoLang;
    }

    public String getAppId() {
        return appId;
    }

    public String getType() {
        return type;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getGameName() {
        return gameName;
    }

    public String getIcon() {
        return icon;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getCateName() {
        return cateName;
    }

    public int getSize() {
        return size;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setRecoLang(String recoLang) {
        this.recoLang = recoLang;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public void setId(String id) {
        this.id = id;
    }
}
