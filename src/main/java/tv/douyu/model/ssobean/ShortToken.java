/*
 * A serializable record of one short token: the uid it belongs to, the token string, its biz type
 * and client type, the id of its long token, and expireIn. Nothing here checks expiry. expireIn is
 * plain text with no unit stated, so any comparison against the clock must parse it first.
 */
package tv.douyu.model.ssobean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class ShortToken implements java.io.Serializable {
    private String expireIn;

    private String clientType;

    /**
     * This is the id of a long token. SsoTokenBean holds a long token string alongside a
     * ShortToken, and this id is the short token's own record of which long token it relates to.
     */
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

    public void setExpireIn(String expireIn) {
        this.expireIn = expireIn;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setLongTokenId(String longTokenId) {
        this.longTokenId = longTokenId;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setShortToken(String shortToken) {
        this.shortToken = shortToken;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
