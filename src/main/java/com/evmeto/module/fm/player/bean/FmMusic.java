/*
 * Holds one show's ids, names, cover, length and state through plain getters and setters, and is
 * Serializable. Identity is the show id alone: equals and hashCode both use only showId. List
 * lookups and hash sets therefore treat two objects with the same show id as one item, whatever
 * their other fields hold.
 */
package com.evmeto.module.fm.player.bean;

import java.io.Serializable;

/**
 * An item of the FM play queue. currentState "1" means it can be played. Two items are equal when
 * their show ids are.
 */
public class FmMusic implements Serializable {
    private String showId;
    private String showName;
    private String albumId;
    private String albumName;
    private String anchorName;
    private String roomId;
    private String pic500x500Url;
    /** Length in milliseconds, as text. */
    private String duration;
    private String currentState;

    public String getShowId() { return showId; }
    public void setShowId(String showId) { this.showId = showId; }
    public String getShowName() { return showName; }
    public void setShowName(String showName) { this.showName = showName; }
    public String getAlbumId() { return albumId; }
    public void setAlbumId(String albumId) { this.albumId = albumId; }
    public String getAlbumName() { return albumName; }
    public void setAlbumName(String albumName) { this.albumName = albumName; }
    public String getAnchorName() { return anchorName; }
    public void setAnchorName(String anchorName) { this.anchorName = anchorName; }
    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public String getPic500x500Url() { return pic500x500Url; }
    public void setPic500x500Url(String pic500x500Url) { this.pic500x500Url = pic500x500Url; }
    public String getDuration() { return duration; }
    public void setDuration(String duration) { this.duration = duration; }
    public String getCurrentState() { return currentState; }
    public void setCurrentState(String currentState) { this.currentState = currentState; }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FmMusic)) {
            return false;
        }
        // Two null show ids count as equal, while a null and a non-null id never do. Example: two
        // objects with showId "7" and different names are still equal.
        String other = ((FmMusic) o).showId;
        return showId == null ? other == null : showId.equals(other);
    }

    @Override
    public int hashCode() {
        // A null id maps to 0, which matches equals treating all null ids as one.
        return showId == null ? 0 : showId.hashCode();
    }
}
