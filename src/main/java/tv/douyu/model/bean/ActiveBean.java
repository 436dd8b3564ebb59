package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class ActiveBean implements java.io.Serializable {
    public ActiveBean() {
    }
}
