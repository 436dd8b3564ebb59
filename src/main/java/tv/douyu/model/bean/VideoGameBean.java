package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class VideoGameBean implements java.io.Serializable {
    private tv.douyu.model.bean.RankCateSwitchInfoBean cate_id;

    private String type_cate;

    private String cateName;

    public VideoGameBean() {
    }

    public String getCateName() {
        return cateName;
    }

    public String getType_cate() {
        return type_cate;
    }

    public tv.douyu.model.bean.RankCateSwitchInfoBean getCate_id() {
        return cate_id;
    }

    public void startActivityForGameBean(android.app.Activity activity0) {
    }
}
