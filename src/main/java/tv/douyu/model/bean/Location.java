/*
 * Holds a place as province and city strings, set together through the two-argument constructor or
 * one at a time through the setters.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class Location implements java.io.Serializable {
    private String city;

    private String province;

    public Location() {
    }

    /**
     * Province comes first here, though city is declared first.
     */
    public Location(String province, String city) {
        this.province = province;
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
