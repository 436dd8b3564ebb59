package com.dy.video.bean;


/**
 * A live replay (awaken video) to publish, known by its video id.
 */
public class LiveReplayProduction extends VideoProduction {
    private String vid;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
