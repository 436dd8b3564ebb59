/*
 * Holds two picture strings, mobileChestPic and mobileChestOpenPic, each returned exactly as set.
 * Neither is validated, so either may be null or empty, and picking one for a state is the
 * caller's job.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class NobleBoxSettingBean implements java.io.Serializable {
    private String mobileChestOpenPic;

    private String mobileChestPic;

    public NobleBoxSettingBean() {
    }

    public String getMobileChestPic() {
        return mobileChestPic;
    }

    public String getMobileChestOpenPic() {
        return mobileChestOpenPic;
    }

    public void setMobileChestOpenPic(String mobileChestOpenPic) {
        this.mobileChestOpenPic = mobileChestOpenPic;
    }

    public void setMobileChestPic(String mobileChestPic) {
        this.mobileChestPic = mobileChestPic;
    }
}
