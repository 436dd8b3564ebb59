/*
 * Calls a presenter makes on the FM player screen: progress and buffering, start, pause,
 * completion and loading, a change of track, play mode and play state, the follow state, the album
 * name and a failed big cover. getActivityCtx and finishActivity give it control of the screen.
 */
package com.evmeto.module.fm.pages.player;

import com.evmeto.module.base.mvp.MvpView;
import android.app.Activity;
import android.support.annotation.NonNull;
import com.evmeto.module.fm.player.bean.FmMusic;

public interface IFmPlayerView extends MvpView {
    void finishActivity();
    Activity getActivityCtx();
    void onBufProcessUpdate(int bufPro);
    void onCompletion();
    void onLoading(boolean isLoading);
    void onMusicChange(@NonNull FmMusic playingMusic, boolean refreshProcess);
    void onPlayerPause();
    void onPlayerStart(FmMusic playingMusic);
    void onProcessUpdate(int current, int total);
    void updateFollowState(boolean isFollowed);
    void updatePlayerMode(int playMode);
    void updatePlayerState(int playState);
    void changePlayState(boolean isStart);
    void onGetBigCoverFail();
    void updateAlbumName(String albumName);
}
