package tv.douyu.scoreconversion.event;

/** The follow task's follow succeeded; the message is the followed item's id. */
public class ScoreTaskFollowSuccEvent {
    private final String message;

    public ScoreTaskFollowSuccEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
