package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class SignResponseBean implements java.io.Serializable {
    public String online_time;

    public SignResponseBean() {
    }
}
