package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class ShareSuccessUser implements java.io.Serializable {
    private long tokenExp;

    private String userId;

    public ShareSuccessUser() {
    }

    public ShareSuccessUser(String s0, long l1) {
    }

    public String getUserId() {
        return userId;
    }

    public long getTokenExp() {
        return tokenExp;
    }
}
