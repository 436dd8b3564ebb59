/*
 * Plays FM audio through a lazily created audio-only MediaPlayerManager and forwards its callbacks
 * to an IFmInnerListener. prepare sets the data source with cache headers and registers this
 * object as the manager's listener. onPrepared stores the engine and starts a once-per-second
 * progress loop in MyHandler that calls notifyProgress. Volume is the shared state: pause fades it
 * from 1 to 0 over a second before pausing, and resetVolume cancels any fade and restores full
 * volume at the start of most operations.
 */
package com.evmeto.module.fm.player.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.animation.LinearInterpolator;

import com.evmeto.module.fm.player.manager.FmPlayerManager;
import com.evmeto.module.fm.utils.FmUtils;
import com.evmeto.player.MediaPlayerManager;
import com.evmeto.player.MediaPlayerListener;
import com.orhanobut.logger.MasterLog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class FmIjkPlayerWidget implements IFmPlayerWidget, MediaPlayerListener {
    private static final String TAG = "FmPlayer";
    private static final int MSG_UPDATE_PROGRESS = 101;
    private MediaPlayerManager playerManager;
    private IFmInnerListener listener;
    private MyHandler handler;
    private ValueAnimator volumeAnimator;
    /**
     * Builds the manager once and reuses it afterwards. Looping is enabled here only when the play
     * mode at creation time is 102; later changes must go through setLooping.
     */
    private MediaPlayerManager getPlayerManager() {
        if (playerManager == null) {
            playerManager = MediaPlayerManager.newInstance();
            playerManager.setAudioOnly(true);
            if (FmPlayerManager.getInstance().getPlayMode() == 102) {
                playerManager.setLooping(true);
            }
        }
        return playerManager;
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // Cancelling a running fade triggers its cancel listener, which restores full volume and
        // pauses the manager.
        resetVolume();
        if (listener != null) {
            listener.onCompletion();
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {

    }

    /**
     * Engine received in onPrepared; it stays null until the first preparation finishes, so volume
     * calls made before then do nothing.
     */
    private IMediaPlayer mediaPlayer;

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        this.mediaPlayer = iMediaPlayer;
        resetVolume();
        if (listener != null) {
            listener.onPrepared();
        }
        if (handler == null) {
            handler = new MyHandler(this);
        }
        // Drops any pending tick first, so a second onPrepared never starts a second progress
        // loop.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
    }

    @Override
    public void onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Only the buffering start and end info codes reach the listener; every other code is
        // ignored.
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            if (listener != null) {
                listener.onStartBuff();
            }
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (listener != null) {
                listener.onBuffEnd();
            }
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {

    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        if (listener != null) {
            listener.onSeekComplete();
        }
    }

    @Override
    public void onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        resetVolume();
        MasterLog.debug(TAG, "error:", what);
        if (listener != null) {
            listener.onError(what);
        }
    }

    @Override
    public void setInnerListener(IFmInnerListener l) {
        listener = l;
    }

    @Override
    public void release() {
        // The manager is reset but kept, so a later prepare reuses the same instance. Clearing the
        // handler makes the next onPrepared create a fresh one.
        resetVolume();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // getPlayerManager creates a manager if none exists yet, so releasing a widget that was
        // never used builds one just to reset it.
        if (getPlayerManager() != null) {
            getPlayerManager().reset();
        }
        handler = null;
    }

    @Override
    public void prepare(String url, String cacheName) throws IOException {
        resetVolume();
        final MediaPlayerManager mPlayer = getPlayerManager();
        // Progress ticks for the previous source stop here and restart only when onPrepared
        // reports the new one.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        Map<String, String> headers = new HashMap<>();
        // These headers are passed with the URI; cacheName goes in as given.
        headers.put("accel-cache", "1");
        headers.put("cache_filename", cacheName);
        mPlayer.setDataSource(Uri.parse(url), false, headers);
        mPlayer.setListener(this);
    }

    @Override
    public void start() {
        try {
            // resetVolume must run before start: cancelling a fade still in progress pauses the
            // manager, and doing that after start would pause playback again at once.
            resetVolume();
            getPlayerManager().start();
            if (listener != null) {
                listener.onPlayerStart();
            }
        } catch (Exception e) {
            // Any exception is only logged, and onPlayerStart is then not sent.
            MasterLog.debug(TAG, "if it is called in an invalid state ?", e.getMessage());
        }
    }

    /**
     * With a running fade, cancel() runs onAnimationCancel, which also pauses the manager. Without
     * one, only the engine volume is set back to full.
     */
    private void resetVolume() {
        if (volumeAnimator != null && volumeAnimator.isRunning()) {
            volumeAnimator.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(1.0f, 1.0f);
        }
    }

    @Override
    public void pause() {
        try {
            // The listener hears of the pause at once, before the fade has finished.
            if (listener != null) {
                listener.onPlayerPause();
            }
            // A second pause during a fade returns early, so the fade is not restarted from full
            // volume.
            if (volumeAnimator != null && volumeAnimator.isRunning()) {
                MasterLog.debug(TAG, "mAudioValueAnimator isrunning ... return");
                return;
            }
            MasterLog.debug(TAG, "update mOriginalAudioValue value");
            // Fade the volume out over one second, then pause the player
            volumeAnimator = ValueAnimator.ofFloat(1f, 0f);
            volumeAnimator.setTarget(this);
            // Linear over 1000 ms: 250 ms in the volume is 0.75, and 500 ms in it is 0.5.
            volumeAnimator.setDuration(1000);
            volumeAnimator.setInterpolator(new LinearInterpolator());
            volumeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float volume = (float) animation.getAnimatedValue();
                    if (mediaPlayer != null) {
                        mediaPlayer.setVolume(volume, volume);
                    }
                    // The last frame gives exactly the end value 0f, so the manager pauses when
                    // the fade completes.
                    if (volume == 0f) {
                        MasterLog.debug(TAG, "onAnimationUpdate -> 0");
                        getPlayerManager().pause();
                    }
                }
            });
            volumeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    MasterLog.debug(TAG, "canceled animator");
                    if (mediaPlayer != null) {
                        mediaPlayer.setVolume(1f, 1f);
                    }
                    getPlayerManager().pause();
                }
            });
            volumeAnimator.start();
        } catch (Exception e) {
            MasterLog.debug(TAG, "is the internal player engine has not been initialized", e.getMessage());
        }
    }

    @Override
    public void stop() {
        // Cancelling a fade pauses the manager before stop runs. The listener receives
        // onPlayerPause, since it has no separate stop event.
        resetVolume();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (getPlayerManager() != null) {
            getPlayerManager().stop();
        }
        if (listener != null) {
            listener.onPlayerPause();
        }
    }

    @Override
    public void seekTo(int progress) {
        try {
            MediaPlayerManager mediaPlayer = getPlayerManager();
            mediaPlayer.seekTo(progress);
            if (listener != null) {
                // Reports the requested position right away rather than waiting for
                // onSeekComplete.
                listener.onProcessUpdate(progress, (int) mediaPlayer.getDuration());
            }
        } catch (Exception e) {
            MasterLog.debug(TAG, "is the internal player engine has not been initialized", e.getMessage());
        }
    }

    /**
     * Called once a second by MyHandler. The buffer value is the playable duration rounded up by
     * toSeconds, divided by duration, times 100000. Example: playable 4500 → 5, duration 60000 → 5
     * / 60000 * 100000 = 8.33, sent as 8. With duration 0 no buffer value is sent.
     */
    void notifyProgress() {
        int duration = (int) getPlayerManager().getDuration();
        if (listener != null) {
            listener.onProcessUpdate((int) getPlayerManager().getCurrentPosition(), duration);
        }
        if (listener != null && duration > 0) {
            listener.onBufProcessUpdate((int) (FmUtils.toSeconds(getPlayerManager().getPlayableDuration()) * 1.0 / duration * 100000.0));
        }
    }

    @Override
    public long getCurrentPosition() {
        return getPlayerManager().getCurrentPosition();
    }

    @Override
    public void setLooping(boolean b) {
        getPlayerManager().setLooping(b);
    }

    /**
     * Holds the widget weakly, so queued messages do not keep it alive. Once the widget is
     * collected, no further tick is scheduled and the loop ends.
     */
    private static class MyHandler extends Handler {
        private WeakReference<FmIjkPlayerWidget> widgetRef;

        public MyHandler(FmIjkPlayerWidget w) {
            widgetRef = new WeakReference<>(w);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (widgetRef != null) {
                FmIjkPlayerWidget w = widgetRef.get();
                if (w != null) {
                    w.notifyProgress();
                    // Each tick schedules the next one. While the widget lives, only
                    // removeCallbacksAndMessages(null) in prepare, stop, release or onPrepared
                    // stops the loop.
                    sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
                }
            }
        }
    }
}
