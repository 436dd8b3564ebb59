package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class ExpBean implements java.io.Serializable {
    private String info;

    private String exp;

    public ExpBean() {
    }

    public String getExp() {
        return exp;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }
}
