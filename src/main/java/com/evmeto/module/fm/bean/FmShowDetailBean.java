/*
 * Response bean of getShowDetail, made of private fields with getters and setters. The share data
 * is nested as an FMShareInfo named shareInfoVo.
 */
package com.evmeto.module.fm.bean;

import java.io.Serializable;

/**
 * Detail of the show about to play: its audio url and state ("1" playable), names, cover and
 * share data.
 */
public class FmShowDetailBean implements Serializable {
    private String showId;
    private String showName;
    private String anchorName;
    /**
     * Stored as received, null included; no field is validated here.
     */
    private String audioUrl;
    /**
     * Held as text, not as a number or boolean, so a null value fails an equals check against "1"
     * just like any other unplayable value.
     */
    private String currentState;
    private String pic90x90Url;
    private FMShareInfo shareInfoVo;

    public String getShowId() { return showId; }
    public void setShowId(String showId) { this.showId = showId; }
    public String getShowName() { return showName; }
    public void setShowName(String showName) { this.showName = showName; }
    public String getAnchorName() { return anchorName; }
    public void setAnchorName(String anchorName) { this.anchorName = anchorName; }
    public String getAudioUrl() { return audioUrl; }
    public void setAudioUrl(String audioUrl) { this.audioUrl = audioUrl; }
    public String getCurrentState() { return currentState; }
    public void setCurrentState(String currentState) { this.currentState = currentState; }
    public String getPic90x90Url() { return pic90x90Url; }
    public void setPic90x90Url(String pic90x90Url) { this.pic90x90Url = pic90x90Url; }
    public FMShareInfo getShareInfoVo() { return shareInfoVo; }
    public void setShareInfoVo(FMShareInfo shareInfoVo) { this.shareInfoVo = shareInfoVo; }
}
