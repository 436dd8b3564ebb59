/*
 * Groups four settings: sort, delay and broadcastImgPrefix as strings, and a nested
 * SystemSettingFrequencyBean carrying count and time, also as strings. No value is parsed or
 * checked here, so callers must turn the strings into numbers themselves.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class SystemSettingBean implements java.io.Serializable {
    private String sort;

    /**
     * Stays null until set, so callers of getFrequency() must check for null before reading count
     * or time.
     */
    private SystemSettingFrequencyBean frequency;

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

    public SystemSettingFrequencyBean getFrequency() {
        return frequency;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setFrequency(SystemSettingFrequencyBean frequency) {
        this.frequency = frequency;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public void setBroadcastImgPrefix(String broadcastImgPrefix) {
        this.broadcastImgPrefix = broadcastImgPrefix;
    }
}
