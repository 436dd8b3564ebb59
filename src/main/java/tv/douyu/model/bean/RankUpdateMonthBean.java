package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class RankUpdateMonthBean implements java.io.Serializable {
    private String text;

    private String deadline;

    public RankUpdateMonthBean() {
    }

    public String getDeadline() {
        return deadline;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }
}
