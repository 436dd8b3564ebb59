package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class GetRedPacketBean implements java.io.Serializable {
    private boolean validType;

    public GetRedPacketBean() {
    }

    public boolean isValidType() {
        return validType;
    }

    public void transform() {
    }
}
