package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class VideoListNewBean implements java.io.Serializable {
    private java.util.List<tv.douyu.model.bean.VodDetailBean> list;

    public VideoListNewBean() {
    }

    public java.util.List<tv.douyu.model.bean.VodDetailBean> getList() {
        return list;
    }

    public void setList(java.util.List<tv.douyu.model.bean.VodDetailBean> list) {
        this.list = list;
    }
}
