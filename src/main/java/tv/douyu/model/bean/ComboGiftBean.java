package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class ComboGiftBean implements java.io.Serializable {
    private int name;

    private int comboNum;

    private String remainSum;

    private String note;

    private long endTime;

    private long startTime;

    public ComboGiftBean() {
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getNote() {
        return note;
    }

    public String getRemainSum() {
        return remainSum;
    }

    public int getComboNum() {
        return comboNum;
    }

    public int getName() {
        return name;
    }

    public boolean isInRange(String s0, String s1) {
        return false;
    }
}
