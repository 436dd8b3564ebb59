package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class ShareConfig implements java.io.Serializable {
    private java.util.List<tv.douyu.model.bean.ShareEvent> events;

    private boolean probability;

    private boolean switch_on;

    private String experience;

    public ShareConfig() {
    }

    public String getExperience() {
        return experience;
    }

    public boolean getSwitch_on() {
        return switch_on;
    }

    public boolean getProbability() {
        return probability;
    }

    public java.util.List<tv.douyu.model.bean.ShareEvent> getEvents() {
        return events;
    }
}
