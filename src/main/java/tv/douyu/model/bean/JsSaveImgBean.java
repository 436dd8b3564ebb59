package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class JsSaveImgBean implements java.io.Serializable {
    public int type;

    public String img;

    public JsSaveImgBean() {
    }
}
