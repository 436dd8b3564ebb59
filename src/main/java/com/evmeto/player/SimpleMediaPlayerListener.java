/*
 * Implements every MediaPlayerListener callback as a no-op so a subclass overrides only the events
 * it needs.
 */
package com.evmeto.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * MediaPlayerListener 的空实现
 */
public class SimpleMediaPlayerListener implements MediaPlayerListener {
    @Override
    public void onPrepared(IMediaPlayer mp) {

    }

    @Override
    public void onCompletion(IMediaPlayer mp) {

    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {

    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {

    }

    @Override
    public void onError(IMediaPlayer mp, int what, int extra) {

    }

    @Override
    public void onInfo(IMediaPlayer mp, int what, int extra) {

    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {

    }

    @Override
    public int getState() {
        // Returns 0, the same value as the interface default.
        return 0;
    }
}
