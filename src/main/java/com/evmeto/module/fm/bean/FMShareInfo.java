/*
 * A mutable bean with plain getters and setters. It is Serializable like the beans that embed it,
 * Album and FmShowDetailBean, so it is serialized along with them.
 */
package com.evmeto.module.fm.bean;

import java.io.Serializable;

/**
 * What a share of an FM album (FM_DETAIL) or of the playing show (FM_PLAY) shows: title and
 * description from the server, and album, show and anchor data filled in by the page.
 */
public class FMShareInfo implements Serializable {

    public enum Mode {
        FM_DETAIL,
        FM_PLAY
    }

    /**
     * Defaults to FM_DETAIL, so a share built from server data alone counts as an album share
     * until the page sets FM_PLAY.
     */
    private Mode mode = Mode.FM_DETAIL;
    private String title;
    private String description;
    private String albumId;
    private String albumName;
    /**
     * The album description, stored under the name alumDes in the field, its getter and its
     * setter.
     */
    private String alumDes;
    private String showId;
    private String showName;
    private String anchorName;
    /**
     * URL of the cover image, in the 90x90 size used by the other FM beans.
     */
    private String pic90x90Url;

    public Mode getMode() { return mode; }
    public void setMode(Mode mode) { this.mode = mode; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getAlbumId() { return albumId; }
    public void setAlbumId(String albumId) { this.albumId = albumId; }
    public String getAlbumName() { return albumName; }
    public void setAlbumName(String albumName) { this.albumName = albumName; }
    public String getAlumDes() { return alumDes; }
    public void setAlumDes(String alumDes) { this.alumDes = alumDes; }
    public String getShowId() { return showId; }
    public void setShowId(String showId) { this.showId = showId; }
    public String getShowName() { return showName; }
    public void setShowName(String showName) { this.showName = showName; }
    public String getAnchorName() { return anchorName; }
    public void setAnchorName(String anchorName) { this.anchorName = anchorName; }
    public String getPic90x90Url() { return pic90x90Url; }
    public void setPic90x90Url(String pic90x90Url) { this.pic90x90Url = pic90x90Url; }
}
