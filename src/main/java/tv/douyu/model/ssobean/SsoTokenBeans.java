/*
 * The top-level sign-on record: a nickname, an isAutoReg value, and two separate SsoTokenBean
 * entries, liveToken and clientToken, each holding its own long token and ShortToken. The two
 * token beans are independent objects, and either one is null if its setter was never called.
 */
package tv.douyu.model.ssobean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class SsoTokenBeans implements java.io.Serializable {
    private String nickname;

    /**
     * This is a string, not a boolean, so any test of it compares text.
     */
    private String isAutoReg;

    private tv.douyu.model.ssobean.SsoTokenBean liveToken;

    private tv.douyu.model.ssobean.SsoTokenBean clientToken;

    public SsoTokenBeans() {
    }

    public tv.douyu.model.ssobean.SsoTokenBean getClientToken() {
        return clientToken;
    }

    public tv.douyu.model.ssobean.SsoTokenBean getLiveToken() {
        return liveToken;
    }

    public String getIsAutoReg() {
        return isAutoReg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setIsAutoReg(String isAutoReg) {
        this.isAutoReg = isAutoReg;
    }

    public void setLiveToken(tv.douyu.model.ssobean.SsoTokenBean liveToken) {
        this.liveToken = liveToken;
    }

    public void setClientToken(tv.douyu.model.ssobean.SsoTokenBean clientToken) {
        this.clientToken = clientToken;
    }
}
