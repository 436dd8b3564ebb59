package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class SetRightItemBean implements java.io.Serializable {
    public String hideShare;

    public String hideRefresh;

    public String hideAll;

    public SetRightItemBean() {
    }
}
