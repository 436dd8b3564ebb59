/*
 * Holds one bag entry of four strings: id, name, icon and count. propCount stays text, so showing,
 * comparing or summing counts means parsing it, and the caller must handle a null or non-numeric
 * count.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class PropBagBean implements java.io.Serializable {
    private String propCount;

    private String propName;

    private String icon;

    private String propId;

    public PropBagBean() {
    }

    public String getPropId() {
        return propId;
    }

    public String getIcon() {
        return icon;
    }

    public String getPropName() {
        return propName;
    }

    public String getPropCount() {
        return propCount;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPropCount(String propCount) {
        this.propCount = propCount;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public void setPropId(String propId) {
        this.propId = propId;
    }
}
