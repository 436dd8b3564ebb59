package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class SharkKingBean implements java.io.Serializable {
    private String danmuData;

    private String welcomeData;

    public SharkKingBean() {
    }

    public String getWelcomeData() {
        return welcomeData;
    }

    public String getDanmuData() {
        return danmuData;
    }
}
