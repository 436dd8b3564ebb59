/*
 * Pairs a TinyVideoInfo with the path of the video file to transcode. Both can come through the
 * two-argument constructor or be filled later through setters.
 */
package com.dy.video.bean;

import java.io.Serializable;

/**
 * What the transcoding service needs: the video info (with its upload ticket) and the source file.
 */
public class TranscodingBean implements Serializable {
    private TinyVideoInfo videoInfo;
    private String videoPath;

    public TranscodingBean() {
    }

    public TranscodingBean(TinyVideoInfo videoInfo, String videoPath) {
        this.videoInfo = videoInfo;
        this.videoPath = videoPath;
    }

    @Override
    public String toString() {
        // Prints only the path and the show id, with null when there is no video info, and leaves
        // out the upload token and address.
        return "TranscodingBean{videoPath=" + videoPath + ", showId=" + (videoInfo != null ? videoInfo.getShowId() : null) + "}";
    }

    public TinyVideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(TinyVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
