package tv.douyu.view.eventbus;

/**
 * A video was praised (type 1) or collected (type 2), or the praise or collection was taken back (active false); count is the new total, source names the page that changed it.
 */
public class VideoPraiseAndCollectEvent {
    public int type;
    public boolean active;
    public long count;
    public String hashId;
    public String source;

    public VideoPraiseAndCollectEvent(int type) {
        this.type = type;
    }

    public VideoPraiseAndCollectEvent(int type, boolean active, long count, String hashId, String source) {
        this.type = type;
        this.active = active;
        this.count = count;
        this.hashId = hashId;
        this.source = source;
    }

    public int getType() {
        return type;
    }

    public boolean isActive() {
        return active;
    }

    public long getCount() {
        return count;
    }

    public String getHashId() {
        return hashId;
    }

    public String getSource() {
        return source;
    }

    public void setState(boolean active) {
        this.active = active;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setHashId(String hashId) {
        this.hashId = hashId;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
