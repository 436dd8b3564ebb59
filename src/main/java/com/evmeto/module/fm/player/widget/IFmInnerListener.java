/*
 * Callbacks a player widget sends its owner: lifecycle events, position and buffer progress,
 * buffering start and end, and seek completion.
 */
package com.evmeto.module.fm.player.widget;

public interface IFmInnerListener {
    void onCompletion();

    void onPrepared();

    void onError(int code);

    void onProcessUpdate(int progress, int duration);

    void onBufProcessUpdate(int progress);

    void onPlayerStart();

    void onPlayerPause();

    void onStartBuff();

    void onBuffEnd();

    void onSeekComplete();
}
