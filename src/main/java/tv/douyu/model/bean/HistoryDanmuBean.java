/*
 * Holds one past danmu message: its content, a color, the sender uid and a timeLine string.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class HistoryDanmuBean implements java.io.Serializable {
    private String content;

    private String color;

    private String uid;

    /**
     * timeLine stays a string, so callers that order or place messages by time must parse it
     * first.
     */
    private String timeLine;

    public HistoryDanmuBean() {
    }

    public void setTimeLine(String timeLine) {
        this.timeLine = timeLine;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTimeLine() {
        return timeLine;
    }

    public String getContent() {
        return content;
    }

    public String getUid() {
        return uid;
    }
}
