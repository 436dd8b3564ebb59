package tv.douyu.view.eventbus;

/**
 * A room manager muted (level 1) or site-muted (level 2) a user; type is the manager rank (9, 12 or 15).
 */
public class ThirdNoSpeakEvent {
    public String uid;
    public int type;
    public String targetName;
    public int level;

    public ThirdNoSpeakEvent(String uid, int type, String targetName, int level) {
        this.uid = uid;
        this.type = type;
        this.targetName = targetName;
        this.level = level;
    }

    public String getUid() {
        return uid;
    }

    public int getType() {
        return type;
    }

    public String getTargetName() {
        return targetName;
    }

    public int getLevel() {
        return level;
    }
}
