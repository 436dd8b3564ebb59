/*
 * Bundles seven values about a mute into one object. The constructor takes them all in field
 * order, and each getter returns one of them unchanged.
 */
package tv.douyu.view.eventbus;

/**
 * A user was muted.
 */
public class NoSpeakEvent {
    public String uid;
    public String targetUid;
    public String targetName;
    public int level;
    public int duration;
    public int type;
    public String reason;

    /**
     * The three int arguments sit next to each other, so swapping level, duration or type still
     * compiles and passes wrong values silently. Pass them in the order level, duration, type.
     */
    public NoSpeakEvent(String uid, String targetUid, String targetName, int level, int duration, int type, String reason) {
        this.uid = uid;
        this.targetUid = targetUid;
        this.targetName = targetName;
        this.level = level;
        this.duration = duration;
        this.type = type;
        this.reason = reason;
    }

    public String getUid() {
        return uid;
    }

    public String getTargetUid() {
        return targetUid;
    }

    public String getTargetName() {
        return targetName;
    }

    public int getLevel() {
        return level;
    }

    public int getDuration() {
        return duration;
    }

    public int getType() {
        return type;
    }

    public String getReason() {
        return reason;
    }
}
