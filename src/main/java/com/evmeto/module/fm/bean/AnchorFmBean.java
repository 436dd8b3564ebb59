/*
 * Holds the album list from one anchor's response, as returned by getAnchorAlbums; the list is
 * null until set.
 */
package com.evmeto.module.fm.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The albums of one anchor.
 */
public class AnchorFmBean implements Serializable {
    private List<Album> albumList;

    public List<Album> getAlbumList() { return albumList; }
    public void setAlbumList(List<Album> albumList) { this.albumList = albumList; }
}
