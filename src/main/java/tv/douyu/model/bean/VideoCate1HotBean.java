package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class VideoCate1HotBean implements java.io.Serializable {
    private String videoList;

    private String cate1Name;

    public VideoCate1HotBean() {
    }

    public String getCate1Name() {
        return cate1Name;
    }

    public String getVideoList() {
        return videoList;
    }
}
