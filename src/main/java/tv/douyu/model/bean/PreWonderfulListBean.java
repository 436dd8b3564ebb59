/*
 * Holds one clip entry: ids, a play address, a status string, a duration both as an int and as
 * preformatted text, an index and a preview flag. Each value is stored and returned as set. The
 * two duration forms are never derived from each other.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class PreWonderfulListBean implements java.io.Serializable {
    private String showId;

    /** the clip is ready to be previewed */
    private boolean canPreview;

    private String playUrl;

    private String status;

    private String id;

    private String durationFormat;

    /**
     * Stored apart from durationFormat. Setting one does not update the other, so both must be set
     * together to stay consistent.
     */
    private int duration;

    /**
     * A primitive int that reads 0 when it was never set, so an unset index looks the same as the
     * first position.
     */
    private int index;

    public PreWonderfulListBean() {
    }

    public int getIndex() {
        return index;
    }

    public int getDuration() {
        return duration;
    }

    public String getDurationFormat() {
        return durationFormat;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Named canPreview rather than isCanPreview. Tools that find boolean properties through the is
     * or get prefix therefore do not see a canPreview property through this getter.
     */
    public boolean canPreview() {
        return canPreview;
    }

    public void setCanPreview(boolean canPreview) {
        this.canPreview = canPreview;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getShowId() {
        return showId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDurationFormat(String durationFormat) {
        this.durationFormat = durationFormat;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
