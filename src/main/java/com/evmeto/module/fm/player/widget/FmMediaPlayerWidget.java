/*
 * Plays FM audio through Android's MediaPlayer behind the same widget interface, forwarding its
 * callbacks to an IFmInnerListener. The constructor creates the player once. prepare resets it,
 * sets the URL, starts asynchronous preparation and registers this object for callbacks.
 * onPrepared then starts the one-second progress loop in MyHandler. Buffer progress comes from
 * MediaPlayer's own percentage callback instead of being computed per tick.
 */
package com.evmeto.module.fm.player.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.orhanobut.logger.MasterLog;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class FmMediaPlayerWidget implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        IFmPlayerWidget {
    private static final String TAG = "FmPlayer";
    private static final int MSG_UPDATE_PROGRESS = 101;
    private MediaPlayer player;
    private IFmInnerListener listener;
    private MyHandler handler;

    /**
     * Returning false makes MediaPlayer call onCompletion after an error, so the listener learns
     * of failures as a completion and never through onError.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        MasterLog.debug(TAG, "error:", what);
        return false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        if (listener != null) {
            listener.onSeekComplete();
        }
    }

    public FmMediaPlayerWidget(Context context) {
        player = new MediaPlayer();
        // A partial wake lock keeps the CPU running during playback with the screen off.
        player.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
    }

    @Override
    public void setInnerListener(IFmInnerListener l) {
        listener = l;
    }

    @Override
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (player != null) {
            player.release();
        }
        handler = null;
    }

    @Override
    public void prepare(String url, String cacheName) throws IOException {
        if (player != null) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            // reset returns the player to the idle state, which setDataSource requires even when
            // an earlier source was loaded.
            player.reset();
            player.setDataSource(url);
            player.setOnPreparedListener(this);
            // prepareAsync returns at once; the later onPrepared callback starts the progress
            // loop.
            player.prepareAsync();
            player.setOnBufferingUpdateListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setOnSeekCompleteListener(this);
        }
    }

    @Override
    public void start() {
        try {
            // start in an invalid state throws IllegalStateException, which is logged;
            // onPlayerStart is then not sent.
            player.start();
            if (listener != null) {
                listener.onPlayerStart();
            }
        } catch (Exception e) {
            MasterLog.debug(TAG, "if it is called in an invalid state ?", e.getMessage());
        }
    }

    @Override
    public void pause() {
        try {
            // Pauses immediately, with no volume fade.
            player.pause();
            if (listener != null) {
                listener.onPlayerPause();
            }
        } catch (Exception e) {
            MasterLog.debug(TAG, "is the internal player engine has not been initialized", e.getMessage());
        }
    }

    @Override
    public void stop() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (player != null) {
            // Uses reset rather than MediaPlayer.stop, so the player goes back to idle and needs
            // prepare again before start.
            player.reset();
        }
        if (listener != null) {
            listener.onPlayerPause();
        }
    }

    @Override
    public void seekTo(int progress) {
        if (player != null) {
            try {
                player.seekTo(progress);
                if (listener != null) {
                    // Reports the requested position at once rather than after onSeekComplete.
                    listener.onProcessUpdate(progress, player.getDuration());
                }
            } catch (Exception e){
                MasterLog.debug(TAG, "is the internal player engine has not been initialized", e.getMessage());
            }
        }
    }

    /**
     * Called on each MyHandler tick with the position and duration from MediaPlayer.
     */
    void notifyProgress() {
        if (listener != null && player != null) {
            listener.onProcessUpdate(player.getCurrentPosition(), player.getDuration());
        }
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 when there is no player.
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (listener != null) {
            listener.onPrepared();
        }
        if (handler == null) {
            handler = new MyHandler(this);
        }
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
        if (listener != null) {
            // MediaPlayer supplies a percentage from 0 to 100, passed on unchanged.
            listener.onBufProcessUpdate(i);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (listener != null) {
            listener.onCompletion();
        }
    }

    @Override
    public void setLooping(boolean b) {
        player.setLooping(b);
    }

    /**
     * Uses the same weak-reference tick loop as the IJK widget: each tick reports progress and
     * schedules the next one after 1000 ms.
     */
    private static class MyHandler extends Handler {
        private WeakReference<FmMediaPlayerWidget> widgetRef;

        public MyHandler(FmMediaPlayerWidget w) {
            widgetRef = new WeakReference<>(w);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (widgetRef != null) {
                FmMediaPlayerWidget w = widgetRef.get();
                if (w != null) {
                    w.notifyProgress();
                    sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
                }
            }
        }
    }
}
