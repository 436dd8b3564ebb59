/*
 * Wraps an anchor's replay listing: count as a string and authorReplayList of AnchorReplayBean
 * items. The class never checks count against the list size, and the list stays null until set.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class AnchorReplayDataBean implements java.io.Serializable {
    private String count;

    private java.util.List<AnchorReplayBean> authorReplayList;

    public AnchorReplayDataBean() {
    }

    public java.util.List<AnchorReplayBean> getAuthorReplayList() {
        return authorReplayList;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setAuthorReplayList(java.util.List<AnchorReplayBean> authorReplayList) {
        this.authorReplayList = authorReplayList;
    }
}
