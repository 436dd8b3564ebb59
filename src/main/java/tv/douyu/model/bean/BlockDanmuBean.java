/*
 * Describes one danmu block entry: the danmu text, a pattern, an id, a roomId and an isGlobal
 * flag, all strings. The class only stores them; none of them is applied, matched or checked here.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class BlockDanmuBean implements java.io.Serializable {
    private String roomId;

    private String danmu;

    private String isGlobal;

    private String id;

    private String pattern;

    public BlockDanmuBean() {
    }

    public String getPattern() {
        return pattern;
    }

    public String getId() {
        return id;
    }

    public String getIsGlobal() {
        return isGlobal;
    }

    public String getDanmu() {
        return danmu;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setIsGlobal(String isGlobal) {
        this.isGlobal = isGlobal;
    }

    public void setDanmu(String danmu) {
        this.danmu = danmu;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }
}
