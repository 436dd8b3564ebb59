package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class UnicomFlowBean implements java.io.Serializable {
    private String data;

    public UnicomFlowBean() {
    }

    public String getData() {
        return data;
    }
}
