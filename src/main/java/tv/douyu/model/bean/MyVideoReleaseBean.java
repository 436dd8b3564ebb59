/*
 * Holds one released video as ten plain values plus a nested TranscodingBean that carries an int
 * status. The outer status is a String while the nested one is an int, so the two are separate
 * values and neither is derived from the other. Every getter returns what its setter stored, and
 * nothing here checks or combines the fields. Both cover fields, picSrc and videoVerticalCover,
 * are kept side by side, so choosing between them, for example by vertical, is left to callers.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class MyVideoReleaseBean implements java.io.Serializable {
    /**
     * This stays null until setTranscodingBean is called, so getTranscodingBean().getStatus()
     * needs a null check first.
     */
    private TranscodingBean transcodingBean;

    /**
     * The name keeps its underscores, unlike the other fields. Renaming the field or its getter
     * and setter changes the bean property name that reflection-based tools derive from them.
     */
    private String is_re_audit;

    private String videoId;

    private String content;

    private String title;

    private String cid2;

    private String picSrc;

    private String videoVerticalCover;

    /**
     * This is a primitive, so a video whose flag was never set reads as not vertical.
     */
    private boolean vertical;

    private String hashId;

    private String status;

    public MyVideoReleaseBean() {
    }

    public String getStatus() {
        return status;
    }

    public String getHashId() {
        return hashId;
    }

    public boolean isVertical() {
        return vertical;
    }

    public String getVideoVerticalCover() {
        return videoVerticalCover;
    }

    public String getPicSrc() {
        return picSrc;
    }

    public String getCid2() {
        return cid2;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getIs_re_audit() {
        return is_re_audit;
    }

    public TranscodingBean getTranscodingBean() {
        return transcodingBean;
    }

    public void setTranscodingBean(TranscodingBean transcodingBean) {
        this.transcodingBean = transcodingBean;
    }

    public void setIs_re_audit(String is_re_audit) {
        this.is_re_audit = is_re_audit;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }

    public void setPicSrc(String picSrc) {
        this.picSrc = picSrc;
    }

    public void setVideoVerticalCover(String videoVerticalCover) {
        this.videoVerticalCover = videoVerticalCover;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public void setHashId(String hashId) {
        this.hashId = hashId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /** The video's transcoding state; status 91 means it is being edited. */
    public static class TranscodingBean implements java.io.Serializable {
        /**
         * A primitive int that reads 0 when it was never set, so a missing status cannot be told
         * apart from an explicit 0.
         */
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
