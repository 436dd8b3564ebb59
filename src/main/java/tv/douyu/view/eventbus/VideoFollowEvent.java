package tv.douyu.view.eventbus;

/**
 * The follow state of a video author changed; source names the page that changed it.
 */
public class VideoFollowEvent {
    public boolean followed;
    public String authorUid;
    public String source;

    public VideoFollowEvent(boolean followed, String authorUid, String source) {
        this.followed = followed;
        this.authorUid = authorUid;
        this.source = source;
    }

    public boolean isFollowed() {
        return followed;
    }

    public String getAuthorUid() {
        return authorUid;
    }

    public String getSource() {
        return source;
    }
}
