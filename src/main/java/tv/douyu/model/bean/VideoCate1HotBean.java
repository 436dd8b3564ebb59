/*
 * Pairs a first-level category name with a list of VodDetailBean. The list is null until set and
 * is returned as the stored reference.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class VideoCate1HotBean implements java.io.Serializable {
    private java.util.List<VodDetailBean> videoList;

    private String cate1Name;

    public VideoCate1HotBean() {
    }

    public String getCate1Name() {
        return cate1Name;
    }

    public java.util.List<VodDetailBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(java.util.List<VodDetailBean> videoList) {
        this.videoList = videoList;
    }

    public void setCate1Name(String cate1Name) {
        this.cate1Name = cate1Name;
    }
}
