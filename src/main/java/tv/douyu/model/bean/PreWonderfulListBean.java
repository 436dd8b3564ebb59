package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class PreWonderfulListBean implements java.io.Serializable {
    private String showId;

    private boolean playUrl;

    private String status;

    private boolean id;

    private String durationFormat;

    private int duration;

    private String index;

    public PreWonderfulListBean() {
    }

    public String getIndex() {
        return index;
    }

    public int getDuration() {
        return duration;
    }

    public String getDurationFormat() {
        return durationFormat;
    }

    public boolean getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public boolean canPreview() {
        return false;
    }

    public boolean getPlayUrl() {
        return playUrl;
    }

    public String getShowId() {
        return showId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
