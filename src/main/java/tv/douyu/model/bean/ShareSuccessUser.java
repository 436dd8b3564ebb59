/*
 * Pairs a user id with a long token expiry. It can be filled by setters or by the two-argument
 * constructor, which takes the id first and the expiry second.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class ShareSuccessUser implements java.io.Serializable {
    /**
     * A primitive long, so it reads as 0 when never set.
     */
    private long tokenExp;

    private String userId;

    public ShareSuccessUser() {
    }

    public ShareSuccessUser(String userId, long tokenExp) {
        this.userId = userId;
        this.tokenExp = tokenExp;
    }

    public String getUserId() {
        return userId;
    }

    public long getTokenExp() {
        return tokenExp;
    }

    public void setTokenExp(long tokenExp) {
        this.tokenExp = tokenExp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
