/*
 * Holds a share setting as a list of share events plus probability, switch_on and experience
 * values, all kept as strings. Each field has a plain getter and setter. Nothing here parses the
 * probability or checks the switch.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class ShareConfig implements java.io.Serializable {
    private java.util.List<tv.douyu.model.bean.ShareEvent> events;

    /**
     * Stored as text, so a value such as "0.5" must be parsed by the reader, which also has to
     * handle null.
     */
    private String probability;

    private String switch_on;

    private String experience;

    public ShareConfig() {
    }

    public String getExperience() {
        return experience;
    }

    public String getSwitch_on() {
        return switch_on;
    }

    public String getProbability() {
        return probability;
    }

    public java.util.List<tv.douyu.model.bean.ShareEvent> getEvents() {
        return events;
    }

    public void setEvents(java.util.List<tv.douyu.model.bean.ShareEvent> events) {
        this.events = events;
    }

    public void setProbability(String probability) {
        this.probability = probability;
    }

    public void setSwitch_on(String switch_on) {
        this.switch_on = switch_on;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }
}
