package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class SystemSettingBean implements java.io.Serializable {
    private String sort;

    private String frequency;

    private String delay;

    private String broadcastImgPrefix;

    public SystemSettingBean() {
    }

    public String getBroadcastImgPrefix() {
        return broadcastImgPrefix;
    }

    public String getDelay() {
        return delay;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getSort() {
        return sort;
    }
}
