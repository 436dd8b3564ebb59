package tv.douyu.model.bean;

import java.util.List;

/**
 * The recommended videos of a featured video page and the list position to insert them at.
 */
public class FeatureRecommendBean implements java.io.Serializable {
    private List<FeatureRecommendListBean> listRecoFeature;

    private int position;

    public FeatureRecommendBean() {
    }

    public int getPosition() {
        return position;
    }

    public List<FeatureRecommendListBean> getListRecoFeature() {
        return listRecoFeature;
    }

    public void setListRecoFeature(List<FeatureRecommendListBean> listRecoFeature) {
        this.listRecoFeature = listRecoFeature;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
