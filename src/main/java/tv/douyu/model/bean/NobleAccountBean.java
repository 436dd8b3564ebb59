package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class NobleAccountBean implements java.io.Serializable {
    private String yuchiStatus;

    private boolean nobleStatus;

    private String yuchiNoble;

    public NobleAccountBean() {
    }

    public String getYuchiNoble() {
        return yuchiNoble;
    }

    public boolean getNobleStatus() {
        return nobleStatus;
    }

    public String getYuchiStatus() {
        return yuchiStatus;
    }
}
