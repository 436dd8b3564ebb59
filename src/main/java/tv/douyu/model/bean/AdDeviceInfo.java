package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class AdDeviceInfo implements java.io.Serializable {
    public AdDeviceInfo() {
    }

    public AdDeviceInfo(android.content.Context context0) {
    }
}
