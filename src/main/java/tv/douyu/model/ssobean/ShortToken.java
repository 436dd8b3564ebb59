package tv.douyu.model.ssobean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class ShortToken implements java.io.Serializable {
    private String expireIn;

    private String clientType;

    private String longTokenId;

    private String bizType;

    private String shortToken;

    private String uid;

    public ShortToken() {
    }

    public String getUid() {
        return uid;
    }

    public String getShortToken() {
        return shortToken;
    }

    public String getBizType() {
        return bizType;
    }

    public String getLongTokenId() {
        return longTokenId;
    }

    public String getClientType() {
        return clientType;
    }

    public String getExpireIn() {
        return expireIn;
    }
}
