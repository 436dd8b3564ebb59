package com.dy.video.bean;


/**
 * A wonderful-moment clip to publish: the show it was cut from and the clip.
 */
public class WonderMomentProduction extends VideoProduction {
    private String showId;
    private boolean cutPid;

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public boolean isCutPid() {
        return cutPid;
    }

    public void setCutPid(boolean cutPid) {
        this.cutPid = cutPid;
    }
}
