package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class AnchorRelateInfoBean implements java.io.Serializable {
    private boolean access;

    private boolean levelInfoBean;

    private boolean userInfoBean;

    public AnchorRelateInfoBean() {
    }

    public boolean getUserInfoBean() {
        return userInfoBean;
    }

    public boolean getLevelInfoBean() {
        return levelInfoBean;
    }

    public boolean getAccess() {
        return access;
    }
}
