package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class FeatureRecommendBean implements java.io.Serializable {
    private String listRecoFeature;

    private String position;

    public FeatureRecommendBean() {
    }

    public String getPosition() {
        return position;
    }

    public String getListRecoFeature() {
        return listRecoFeature;
    }
}
