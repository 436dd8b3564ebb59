/*
 * Holds four strings for a scan login: an ip, a city, a title and a logo. Plain getters and
 * setters store and return them with no checks.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class ScanLoginBean implements java.io.Serializable {
    /**
     * Stored as text, and no address format is checked here.
     */
    private String ip;

    private String city;

    private String title;

    private String logo;

    public ScanLoginBean() {
    }

    public String getLogo() {
        return logo;
    }

    public String getTitle() {
        return title;
    }

    public String getCity() {
        return city;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
