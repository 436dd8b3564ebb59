/*
 * Fastjson fills this bean from the page's request JSON, and writes it back, using the annotated
 * keys. It holds values only, so any check of host, action or params falls to whoever reads it.
 */
package tv.douyu.dyjsbridge.model;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;
import java.util.Map;

/** A request the page asks the app to make: host, path (action), whether the token goes along, the auth type (0 plain, 1 encrypted, 2 signed) and its parameters. */
public class NetRequestDataModel implements Serializable {
    @JSONField(name = "host")
    private String host;
    @JSONField(name = "action")
    private String action;
    /**
     * Stored as a string rather than a boolean; the code that reads it decides which values it
     * accepts.
     */
    @JSONField(name = "token")
    private String token;
    /**
     * Also a string, so the auth types arrive as the text "0", "1" or "2", not as ints.
     */
    @JSONField(name = "authType")
    private String authType;
    /**
     * Query and form parameters are kept apart. Either map stays null when the JSON leaves it out.
     */
    @JSONField(name = "getParams")
    private Map<String,String> getParams;
    @JSONField(name = "postParams")
    private Map<String,String> postParams;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public Map<String,String> getGetParams() {
        return getParams;
    }

    /**
     * The setters keep the given map itself, so later changes to that map show up here.
     */
    public void setGetParams(Map<String,String> getParams) {
        this.getParams = getParams;
    }

    public Map<String,String> getPostParams() {
        return postParams;
    }

    public void setPostParams(Map<String,String> postParams) {
        this.postParams = postParams;
    }

}
