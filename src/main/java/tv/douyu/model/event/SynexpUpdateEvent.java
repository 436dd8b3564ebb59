package tv.douyu.model.event;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class SynexpUpdateEvent implements java.io.Serializable {
    private String bean;

    public SynexpUpdateEvent() {
    }

    public String getBean() {
        return bean;
    }
}
