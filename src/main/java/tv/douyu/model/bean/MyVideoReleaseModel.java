/*
 * Wraps a list of MyVideoReleaseBean entries with a count string. The count is not derived from
 * the list, so it can differ from list.size(), and both stay null until set.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class MyVideoReleaseModel implements java.io.Serializable {
    private java.util.List<MyVideoReleaseBean> list;

    private String count;

    public MyVideoReleaseModel() {
    }

    public String getCount() {
        return count;
    }

    public java.util.List<MyVideoReleaseBean> getList() {
        return list;
    }

    public void setList(java.util.List<MyVideoReleaseBean> list) {
        this.list = list;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
