/*
 * A plain Serializable holder with no logic: each field is set and read through its own accessor,
 * and TranscodingBean carries one alongside the source video path.
 */
package com.dy.video.bean;

import java.io.File;

import java.io.Serializable;

/**
 * A short video made from the live (wonderful moment) on its way to upload: show, topic, text, type (1 = anchor moment), upload ticket and the two cover files.
 */
public class TinyVideoInfo implements Serializable {
    private String showId;
    private String topicId;
    private String topic;
    private String description;
    /**
     * Stays 0 until setVideoType is called.
     */
    private int videoType;
    /**
     * The same token and address pair that VideoIndentBean holds as upload_token and upload_url;
     * nothing here copies between them.
     */
    private String uploadToken;
    private String uploadUrl;
    /**
     * File is Serializable, so serialising this object keeps the cover paths, not the image bytes;
     * the files have to exist where the object is read back to be of use.
     */
    private File coverFile;
    private File verticalCoverFile;

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getUploadToken() {
        return uploadToken;
    }

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public File getCoverFile() {
        return coverFile;
    }

    public void setCoverFile(File coverFile) {
        this.coverFile = coverFile;
    }

    public File getVerticalCoverFile() {
        return verticalCoverFile;
    }

    public void setVerticalCoverFile(File verticalCoverFile) {
        this.verticalCoverFile = verticalCoverFile;
    }
}
