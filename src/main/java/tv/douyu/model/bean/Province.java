/*
 * Holds a province as a code, a name and its list of city beans. Each getter returns the stored
 * value as it is, and each setter replaces it. Every field is null until it is set.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class Province implements java.io.Serializable {
    private String code;

    /**
     * The setter keeps the list reference and the getter returns it, so a caller's later changes
     * to that list show up here.
     */
    private java.util.List<tv.douyu.model.bean.CityBean> city;

    private String name;

    public Province() {
    }

    public String getName() {
        return name;
    }

    public java.util.List<tv.douyu.model.bean.CityBean> getCity() {
        return city;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCity(java.util.List<tv.douyu.model.bean.CityBean> city) {
        this.city = city;
    }

    public void setName(String name) {
        this.name = name;
    }
}
