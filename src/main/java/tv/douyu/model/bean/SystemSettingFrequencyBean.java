package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class SystemSettingFrequencyBean implements java.io.Serializable {
    private String count;

    private String time;

    public SystemSettingFrequencyBean() {
    }

    public String getTime() {
        return time;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
