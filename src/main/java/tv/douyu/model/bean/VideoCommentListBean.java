/*
 * Holds one page of VideoCommentBean together with total and next as strings.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class VideoCommentListBean implements java.io.Serializable {
    private String total;

    /**
     * A string, so any paging step that reads it must parse it and handle null when absent.
     */
    private String next;

    /**
     * Null until set; getCommentList returns the stored list itself.
     */
    private java.util.List<VideoCommentBean> commentList;

    public VideoCommentListBean() {
    }

    public java.util.List<VideoCommentBean> getCommentList() {
        return commentList;
    }

    public String getNext() {
        return next;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public void setCommentList(java.util.List<VideoCommentBean> commentList) {
        this.commentList = commentList;
    }
}
