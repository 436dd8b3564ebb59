package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class VideoCommentListBean implements java.io.Serializable {
    private String total;

    private String next;

    private boolean commentList;

    public VideoCommentListBean() {
    }

    public boolean getCommentList() {
        return commentList;
    }

    public String getNext() {
        return next;
    }

    public String getTotal() {
        return total;
    }
}
