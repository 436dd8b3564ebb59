package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class AppaServerInfo implements java.io.Serializable {
    private String port;

    private String domain;

    public AppaServerInfo() {
    }

    public String getDomain() {
        return domain;
    }

    public String getPort() {
        return port;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setPort(String port) {
        this.port = port;
    }
}
