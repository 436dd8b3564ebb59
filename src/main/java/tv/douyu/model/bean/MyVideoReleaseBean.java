package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class MyVideoReleaseBean implements java.io.Serializable {
    private String transcodingBean;

    private String is_re_audit;

    private String videoId;

    private String content;

    private String title;

    private String cid2;

    private String picSrc;

    private String videoVerticalCover;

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

    public String getTranscodingBean() {
        return transcodingBean;
    }
}
