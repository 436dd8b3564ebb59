package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class AuthCodeBean implements java.io.Serializable {
    private boolean code;

    public AuthCodeBean() {
    }

    public boolean getCode() {
        return code;
    }
}
