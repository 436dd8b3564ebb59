package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class AdAppInfo implements java.io.Serializable {
    public AdAppInfo() {
    }

    public AdAppInfo(android.content.Context context0) {
    }
}
