package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class AnchorRecruitNewBean implements java.io.Serializable {
    public java.util.List<String> list;

    public AnchorRecruitNewBean() {
    }
}
