package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class GamePromoteBean implements java.io.Serializable {
    private String detailUrl;

    private int size;

    private String cateName;

    private String btnText;

    private String icon;

    private String gameName;

    private String pkgName;

    private String type;

    private String appId;

    private String recoLang;

    private int showCount;

    private String url;

    private boolean id;

    public GamePromoteBean() {
    }

    public boolean getId() {
        return id;
    }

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
}
