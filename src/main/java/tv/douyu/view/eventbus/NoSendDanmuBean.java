package tv.douyu.view.eventbus;

/**
 * The user may not send danmu until endTime (the mute info: met, mtype).
 */
public class NoSendDanmuBean {
    public String endTime;
    public String type;

    public NoSendDanmuBean(String endTime, String type) {
        this.endTime = endTime;
        this.type = type;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getType() {
        return type;
    }

    /** Mute type "2" is a site-wide mute, the others hold in this room only. */
    public boolean isGlobalMute() {
        return "2".equals(type);
    }
}
