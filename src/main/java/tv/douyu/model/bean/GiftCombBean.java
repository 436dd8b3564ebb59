/*
 * Holds one gift combination entry: an id, a name and an icon string stored under m_bc_icon.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class GiftCombBean implements java.io.Serializable {
    private String id;

    /**
     * The underscore name is kept, so the getter and setter expose the property as m_bc_icon to a
     * bean mapper.
     */
    private String m_bc_icon;

    private String name;

    public GiftCombBean() {
    }

    public String getName() {
        return name;
    }

    public String getM_bc_icon() {
        return m_bc_icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setM_bc_icon(String m_bc_icon) {
        this.m_bc_icon = m_bc_icon;
    }

    public void setName(String name) {
        this.name = name;
    }
}
