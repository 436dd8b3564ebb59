package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class NickNameVerifyBean implements java.io.Serializable {
    private String info;

    private String type;

    public NickNameVerifyBean() {
    }

    public String getType() {
        return type;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setType(String type) {
        this.type = type;
    }
}
