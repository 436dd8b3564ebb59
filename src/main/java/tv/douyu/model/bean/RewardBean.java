package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class RewardBean implements java.io.Serializable {
    private String txt;

    private boolean m_medal_img;

    private String id;

    public RewardBean() {
    }

    public String getId() {
        return id;
    }

    public boolean getM_medal_img() {
        return m_medal_img;
    }

    public String getTxt() {
        return txt;
    }
}
