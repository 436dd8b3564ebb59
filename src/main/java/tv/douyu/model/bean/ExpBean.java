package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class ExpBean implements java.io.Serializable {
    private boolean info;

    private String exp;

    public ExpBean() {
    }

    public String getExp() {
        return exp;
    }

    public boolean getInfo() {
        return info;
    }
}
