package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class VideoCommentBean implements java.io.Serializable {
    private String mid;

    private boolean uid;

    private String levelIcon;

    private String time;

    private String avatar;

    private String nick;

    public VideoCommentBean() {
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTime() {
        return time;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public boolean getUid() {
        return uid;
    }

    public static void parseVideoComment(tv.douyu.model.bean.HistoryDanmuBean historyDanmuBean0) {
    }

    public String getMid() {
        return mid;
    }
}
