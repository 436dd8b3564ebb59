package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class JsFetchDataBean implements java.io.Serializable {
    private String bindMethod;

    private String action;

    private String postParams;

    private String getParams;

    private String authType;

    private String token;

    private boolean url;

    public JsFetchDataBean() {
    }

    public boolean getUrl() {
        return url;
    }

    public String getToken() {
        return token;
    }

    public String getAuthType() {
        return authType;
    }

    public String getGetParams() {
        return getParams;
    }

    public String getPostParams() {
        return postParams;
    }

    public String getAction() {
        return action;
    }

    public String getBindMethod() {
        return bindMethod;
    }
}
