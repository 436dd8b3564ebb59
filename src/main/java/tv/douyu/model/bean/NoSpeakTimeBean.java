/*
 * Carries four strings: seconds, time, timeText and title. Nothing here parses seconds or ties it
 * to the other three values. Callers that need a number must convert the string themselves and
 * handle null or non-numeric text.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class NoSpeakTimeBean implements java.io.Serializable {
    private String seconds;

    private String timeText;

    private String time;

    private String title;

    public NoSpeakTimeBean() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public void setSeconds(String seconds) {
        this.seconds = seconds;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getTimeText() {
        return timeText;
    }

    public String getSeconds() {
        return seconds;
    }
}
