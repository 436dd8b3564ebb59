/*
 * Pairs a long token string with one ShortToken object. The short token stays null until
 * setShortToken is called, so a chain such as getShortToken().getUid() needs a null check first.
 */
package tv.douyu.model.ssobean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class SsoTokenBean implements java.io.Serializable {
    private String longToken;

    private tv.douyu.model.ssobean.ShortToken shortToken;

    public SsoTokenBean() {
    }

    public tv.douyu.model.ssobean.ShortToken getShortToken() {
        return shortToken;
    }

    public String getLongToken() {
        return longToken;
    }

    public void setLongToken(String longToken) {
        this.longToken = longToken;
    }

    public void setShortToken(tv.douyu.model.ssobean.ShortToken shortToken) {
        this.shortToken = shortToken;
    }
}
