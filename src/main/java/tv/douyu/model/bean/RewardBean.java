/*
 * Holds a reward as an id, a text and a medal image string, each read and written through plain
 * accessors.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class RewardBean implements java.io.Serializable {
    private String txt;

    /**
     * The snake-case name is matched exactly by getM_medal_img and setM_medal_img, so bean-based
     * mapping sees the property as m_medal_img.
     */
    private String m_medal_img;

    private String id;

    public RewardBean() {
    }

    public String getId() {
        return id;
    }

    public String getM_medal_img() {
        return m_medal_img;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public void setM_medal_img(String m_medal_img) {
        this.m_medal_img = m_medal_img;
    }

    public void setId(String id) {
        this.id = id;
    }
}
