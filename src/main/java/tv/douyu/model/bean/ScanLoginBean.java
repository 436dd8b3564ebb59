package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class ScanLoginBean implements java.io.Serializable {
    private boolean ip;

    private boolean city;

    private boolean title;

    private boolean logo;

    public ScanLoginBean() {
    }

    public boolean getLogo() {
        return logo;
    }

    public boolean getTitle() {
        return title;
    }

    public boolean getCity() {
        return city;
    }

    public boolean getIp() {
        return ip;
    }
}
