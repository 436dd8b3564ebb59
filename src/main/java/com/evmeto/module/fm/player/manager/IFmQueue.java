package com.evmeto.module.fm.player.manager;

import android.support.annotation.Nullable;

import com.evmeto.module.fm.bean.FmShowDetailBean;
import com.evmeto.module.fm.player.bean.FmMusic;

import java.util.List;

import rx.Observable;

/**
 * The FM play queue. The request methods move the current item and return the detail request of
 * the new current show, or null when there is nothing to play.
 */
public interface IFmQueue {

    boolean hasPlayingMusic();

    void setSourceId(String sourceId);

    String getSourceId();

    @Nullable
    Observable<FmShowDetailBean> getNext();

    @Nullable
    Observable<FmShowDetailBean> getPrev();

    @Nullable
    Observable<FmShowDetailBean> playAt(int index);

    @Nullable
    Observable<FmShowDetailBean> playByShowId(String showId);

    void clear();

    void setList(List<FmMusic> musicList);

    void setList(List<FmMusic> musicList, int position);

    List<FmMusic> getOriginalList();

    /** 100 list loop, 101 shuffle, 102 single loop. */
    void setPlayMode(int mode);

    int getPlayMode();

    FmMusic getCurrentMusic();

    String getCurrentAlbumId();
}
