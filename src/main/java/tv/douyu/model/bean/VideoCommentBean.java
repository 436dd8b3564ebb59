package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class VideoCommentBean implements java.io.Serializable {
    private String mid;

    private String uid;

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

    public String getUid() {
        return uid;
    }

    private String content;

    public String getContent() {
        return content;
    }

    /**
     * The comment of a danmu the user just sent (shown at once in the comment list): the user's
     * own id, name and avatar, the danmu's text, and the time it was sent (seconds, as the server's comments give it).
     */
    public static VideoCommentBean parseVideoComment(tv.douyu.model.bean.HistoryDanmuBean danmu) {
        VideoCommentBean comment = new VideoCommentBean();
        if (danmu != null) {
            tv.douyu.control.manager.UserInfoManger user = tv.douyu.control.manager.UserInfoManger.getInstance();
            comment.uid = danmu.getUid();
            comment.content = danmu.getContent();
            comment.time = String.valueOf(com.evmeto.sdk.net.DYNetTime.getServerTimeSeconds());
            comment.nick = user.getNickname();
            comment.avatar = user.getAvatar();
        }
        return comment;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
