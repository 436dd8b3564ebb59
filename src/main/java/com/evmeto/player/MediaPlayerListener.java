package com.evmeto.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 对播放器的回调
 */
public interface MediaPlayerListener {

    /**
     * MediaPlayerManager posts each of these callbacks to the main thread before calling them.
     */
    void onPrepared(IMediaPlayer mp);

    void onCompletion(IMediaPlayer mp);

    void onBufferingUpdate(IMediaPlayer mp, int percent);

    void onSeekComplete(IMediaPlayer mp);

    void onError(IMediaPlayer mp, int what, int extra);

    void onInfo(IMediaPlayer mp, int what, int extra);

    void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);


    /** The player state as the listener sees it; 0 unless the listener tracks one. */
    default int getState() {
        return 0;
    }
}
