/*
 * Holds seven strings for one notification: title, description, jumpType, jumpTo, conId, rulesetId
 * and bid. Each getter returns what its setter stored and null when it was never set. No value is
 * checked or combined here, so interpreting jumpType and jumpTo is left to callers.
 */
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

    /**
     * Nothing ties this to jumpTo, so either one may be set without the other, and callers must
     * handle one being null.
     */
    private String jumpType;

    public NotificationBean() {
    }

    public String getJumpType() {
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

    public void putSerializable(java.io.Serializable serializable) {
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setConId(String conId) {
        this.conId = conId;
    }

    public void setRulesetId(String rulesetId) {
        this.rulesetId = rulesetId;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setJumpTo(String jumpTo) {
        this.jumpTo = jumpTo;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }
}
