package com.evmeto.module.fm.player.widget;

import java.io.IOException;

/**
 * The audio player the FM service drives. Events go to the inner listener.
 */
public interface IFmPlayerWidget {

    void setInnerListener(IFmInnerListener listener);

    /** Loads the url; cacheName names the local cache file. onPrepared follows. */
    void prepare(String url, String cacheName) throws IOException;

    void start();

    void pause();

    /** Stops playback of the current source; the player can be prepared again. */
    void stop();

    /** Seeks to a position in milliseconds. */
    void seekTo(int progress);

    /** Position in milliseconds. */
    long getCurrentPosition();

    void setLooping(boolean looping);

    void release();
}
