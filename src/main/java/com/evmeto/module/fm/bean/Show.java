package com.evmeto.module.fm.bean;

import com.evmeto.module.fm.player.bean.FmMusic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One show (program) of an album. currentState "1" means it can be played.
 */
public class Show implements Serializable {
    public long showId;
    public String showName;
    public String albumId;
    public String albumName;
    public String anchorName;
    public String roomId;
    public String description;
    public String pic240x240Url;
    public String pic500x500Url;
    /** Length in milliseconds, as text. */
    public String duration;
    public long size;
    public String currentState;

    /** The shows as player items, in the same order; null gives an empty list. */
    public static List<FmMusic> transShow2FmMusic(List<Show> shows) {
        List<FmMusic> list = new ArrayList<>();
        if (shows != null) {
            for (Show show : shows) {
                if (show == null) {
                    continue;
                }
                FmMusic music = new FmMusic();
                music.setShowId(String.valueOf(show.showId));
                music.setShowName(show.showName);
                music.setAlbumId(show.albumId);
                music.setAlbumName(show.albumName);
                music.setAnchorName(show.anchorName);
                music.setRoomId(show.roomId);
                music.setPic500x500Url(show.pic500x500Url != null ? show.pic500x500Url : show.pic240x240Url);
                music.setDuration(show.duration);
                music.setCurrentState(show.currentState);
                list.add(music);
            }
        }
        return list;
    }
}
