/*
 * Holds one combo gift offer: its name, comboNum, remainSum, a note, a start and end time, and the
 * category ids it covers. isInRange calls covers once per category level and needs both to pass,
 * so the gift applies only where cid1 and cid2 both match. Times are longs and counts are strings;
 * none of them is parsed or compared here.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class ComboGiftBean implements java.io.Serializable {
    private String name;

    private String comboNum;

    private String remainSum;

    private String note;

    private long endTime;

    private long startTime;

    private String cid1;

    private String cid2;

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

    public String getComboNum() {
        return comboNum;
    }

    public String getName() {
        return name;
    }

    /**
     * True when the combo covers a room of these categories: cid1/cid2 list the covered ids
     * comma-separated, an empty list covers every category of that level.
     */
    public boolean isInRange(String roomCid1, String roomCid2) {
        return covers(cid1, roomCid1) && covers(cid2, roomCid2);
    }

    private static boolean covers(String ids, String cid) {
        // A null or blank list covers any cid, even a null one.
        if (ids == null || ids.trim().isEmpty()) {
            return true;
        }
        // With cid1 "1, 3" and a room cid1 of "3", the split gives "1" and " 3", and the trimmed "
        // 3" matches, so the result is true; a room cid1 of "2" finds no match and gives false.
        for (String id : ids.split(",")) {
            // Only the list entries are trimmed, not cid: a room cid " 3" never matches, and a
            // null cid with a non-blank list is always false because equals(null) is false.
            if (id.trim().equals(cid)) {
                return true;
            }
        }
        return false;
    }

    public String getCid1() {
        return cid1;
    }

    public void setCid1(String cid1) {
        this.cid1 = cid1;
    }

    public String getCid2() {
        return cid2;
    }

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setComboNum(String comboNum) {
        this.comboNum = comboNum;
    }

    public void setRemainSum(String remainSum) {
        this.remainSum = remainSum;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
