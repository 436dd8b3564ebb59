package tv.douyu.model.event;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class NbscEvent implements java.io.Serializable {
    private String bean;

    public NbscEvent() {
    }

    public String getBean() {
        return bean;
    }
}
