/*
 * Holds the parts of one request: the url, separate get and post parameter maps, an auth type with
 * its token, and the action and bindMethod strings that go with it, each with a plain getter and
 * setter.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class JsFetchDataBean implements java.io.Serializable {
    private String bindMethod;

    private String action;

    /**
     * Both maps are stored and returned as the same objects, not copies, so a change made through
     * a getter shows in the bean; either map may be null when it was never set.
     */
    private java.util.Map<String, String> postParams;

    private java.util.Map<String, String> getParams;

    private String authType;

    private String token;

    private String url;

    public JsFetchDataBean() {
    }

    public String getUrl() {
        return url;
    }

    public String getToken() {
        return token;
    }

    public String getAuthType() {
        return authType;
    }

    public java.util.Map<String, String> getGetParams() {
        return getParams;
    }

    public java.util.Map<String, String> getPostParams() {
        return postParams;
    }

    public String getAction() {
        return action;
    }

    public String getBindMethod() {
        return bindMethod;
    }

    public void setBindMethod(String bindMethod) {
        this.bindMethod = bindMethod;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setPostParams(java.util.Map<String, String> postParams) {
        this.postParams = postParams;
    }

    public void setGetParams(java.util.Map<String, String> getParams) {
        this.getParams = getParams;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
