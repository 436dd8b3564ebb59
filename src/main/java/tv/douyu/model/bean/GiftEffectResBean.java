package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class GiftEffectResBean implements java.io.Serializable {
    private String effectTotal;

    public GiftEffectResBean() {
    }

    public String getEffectTotal() {
        return effectTotal;
    }
}
