/*
 * Holds one item made of nine strings and two booleans, followed and doted. The strings cover
 * display text (title, category, userName, userAvatar) and identifiers and jump values (conId,
 * rulesetId, bid, jumpTo, jumpType). These are plain stored values with no checks. The two
 * booleans have setters and can be flipped after the bean is filled, but nothing here keeps them
 * in step with any other state.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class PlatFollowRecomBean implements java.io.Serializable {
    private String conId;

    private String rulesetId;

    private String bid;

    private String jumpTo;

    private String jumpType;

    private String title;

    private String category;

    private String userName;

    private String userAvatar;

    /**
     * This is a primitive, so it reads false until setDoted(true) is called. An unset flag cannot
     * be told apart from one that was cleared.
     */
    private boolean doted;

    /**
     * Also a primitive: an item whose follow state was never set reads as not followed.
     */
    private boolean followed;

    public PlatFollowRecomBean() {
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setDoted(boolean doted) {
        this.doted = doted;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserName() {
        return userName;
    }

    public String getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFollowed() {
        return followed;
    }

    public boolean isDoted() {
        return doted;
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

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }
}
