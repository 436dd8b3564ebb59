package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class AnchorRecruitNewBean implements java.io.Serializable {
    public String list;

    public AnchorRecruitNewBean() {
    }
}
