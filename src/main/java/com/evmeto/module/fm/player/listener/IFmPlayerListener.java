package com.evmeto.module.fm.player.listener;

import android.support.annotation.Nullable;

import com.evmeto.module.fm.player.bean.FmMusic;

/**
 * Hears what the FM player does. States: 0 idle, 1 preparing, 2 playing, 3 paused. Play modes: 100 list loop, 101 shuffle, 102 single loop.
 */
public interface IFmPlayerListener {

    /** A new show was loaded and starts preparing. */
    void onChange(FmMusic music);

    /** The queue's current item changed. */
    void onSelectChange(FmMusic music);

    void onPrepare();

    void onPlayerStart(FmMusic music);

    void onPlayerPause();

    void onPlayerRelease();

    void onPlayerError(String msg);

    void onCompletion();

    void onStartBuff();

    void onBuffEnd();

    void onBufProcessUpdate(int bufProcess);

    /** Position and length in milliseconds. */
    void onProcessUpdate(int current, int duration);

    void onSeekComplete();

    void onPlayerModeChanged(int playerMode);

    void onStateUpdate(@Nullable FmMusic music, int state, int playMode);
}
