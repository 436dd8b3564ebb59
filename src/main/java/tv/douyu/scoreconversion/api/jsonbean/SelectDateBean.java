package tv.douyu.scoreconversion.api.jsonbean;

/** A month of the history's month picker, and whether it is the one chosen. */
public class SelectDateBean {
    private final String month;
    private final boolean selected;

    public SelectDateBean(String month, boolean selected) {
        this.month = month;
        this.selected = selected;
    }

    public String getMonth() {
        return month;
    }

    public boolean isSelected() {
        return selected;
    }
}
