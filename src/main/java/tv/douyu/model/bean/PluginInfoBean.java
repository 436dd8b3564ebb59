package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class PluginInfoBean implements java.io.Serializable {
    public String disabled;

    public String pluginName;

    public String fileMd5;

    public String fileUrl;

    public PluginInfoBean() {
    }
}
