package tv.douyu.view.eventbus;

/**
 * The user logged in; source names the page (or the action) that asked for it.
 */
public class LoginSuccesMsgEvent {
    public int loginType;
    public String source;

    public LoginSuccesMsgEvent(String source) {
        this.source = source;
    }

    public LoginSuccesMsgEvent(int loginType, String source) {
        this.loginType = loginType;
        this.source = source;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getSource() {
        return source;
    }
}
