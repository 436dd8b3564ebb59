package cn.com.dalsano.zalrivik.norvarex.view.wedge;

import android.media.MediaPlayer;

/**
 * Told by the wedge player when the video's size is known and when its first frame shows.
 */
public interface WedgePrepareListener {
    void onMediaSizeReady(MediaPlayer player);

    void onFirstFrame(MediaPlayer mediaPlayer);
}
