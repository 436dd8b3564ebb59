package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class SetRightItemBean implements java.io.Serializable {
    public boolean hideShare;

    public boolean hideRefresh;

    public boolean hideAll;

    public SetRightItemBean() {
    }
}
