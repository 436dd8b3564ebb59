package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class EnergyOpenStatusBean implements java.io.Serializable {
    private String is_open;

    public EnergyOpenStatusBean() {
    }

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }
}
