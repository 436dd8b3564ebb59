package com.dy.video.bean;


/**
 * A wonderful-moment clip to publish: the show it was cut from and the clip.
 */
public class WonderMomentProduction extends VideoProduction {
    private String showId;
    private String cutPid;

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public String getCutPid() {
        return cutPid;
    }

    public void setCutPid(String cutPid) {
        this.cutPid = cutPid;
    }
}
