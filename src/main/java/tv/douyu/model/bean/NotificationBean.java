package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class NotificationBean implements java.io.Serializable {
    private String description;

    private String title;

    private String conId;

    private String rulesetId;

    private String bid;

    private String jumpTo;

    private boolean jumpType;

    public NotificationBean() {
    }

    public boolean getJumpType() {
        return jumpType;
    }

    public String getJumpTo() {
        return jumpTo;
    }

    public String getBid() {
        return bid;
    }

    public String getRulesetId() {
        return rulesetId;
    }

    public String getConId() {
        return conId;
    }

    public void putSerializable(java.io.Serializable serializable0) {
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
