package tv.douyu.model.event;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class UbscEvent implements java.io.Serializable {
    private String bean;

    public UbscEvent() {
    }

    public String getBean() {
        return bean;
    }
}
