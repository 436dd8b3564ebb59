package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class Location implements java.io.Serializable {
    private String city;

    private String province;

    public Location() {
    }

    public Location(String s0, String s1) {
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
