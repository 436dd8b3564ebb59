package com.evmeto.module.fm.bean;

import java.io.Serializable;

/**
 * An FM album (radio): id, name, description, anchor, covers, show count and share data.
 * isPlaying is set by the list when the album is the one playing.
 */
public class Album implements Serializable {
    public String albumId;
    public String albumName;
    public String description;
    public String anchorName;
    public String roomId;
    public String pic90x90Url;
    public String pic240x240Url;
    public String showCount;
    public String playCount;
    public FMShareInfo shareInfo;
    public transient boolean isPlaying;
}
