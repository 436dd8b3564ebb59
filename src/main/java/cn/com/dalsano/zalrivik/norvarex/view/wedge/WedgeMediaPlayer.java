/*
 * Drives one MediaPlayer through a chain of wedges on this view's surface. setVideoSource resets
 * and prepares the player asynchronously. play() starts it at once if it is prepared, or when
 * onPrepared arrives. Each completion, or each source that fails to load, counts one played wedge.
 * It then either asks nextListener for another or hands off to the completion listener. Surface
 * callbacks attach the display whenever it exists. A duration controller reports ticks and
 * finishes back through this view, and the finished seconds are summed.
 */
package cn.com.dalsano.zalrivik.norvarex.view.wedge;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.com.dalsano.zalrivik.norvarex.controller.WedgeDurationController;
import cn.com.dalsano.zalrivik.norvarex.entry.monitors.Wedge;
import cn.com.dalsano.zalrivik.norvarex.listener.INextWedgeListener;
import cn.com.dalsano.zalrivik.norvarex.util.monitorutil.CommonMonitorUtil;
import cn.com.norvarex.common.bean.WidgetInfo;
import cn.com.norvarex.common.interf.IWidgetClickListener;
import cn.com.norvarex.common.interf.WedgeListener;
import cn.com.norvarex.common.utils.NorvarexFileUtil;
import cn.com.norvarex.common.utils.NorvarexLog;

import java.io.File;

/**
 * Plays the wedges (mid-roll videos) of one ad, one after the other, on a surface. A wedge plays
 * from its downloaded file when there is one, else from its url. When a wedge ends, the next one
 * is asked for (INextWedgeListener) until setWedgeCount wedges have played; the end of the last
 * one goes to the completion listener. A duration controller ticks the remaining seconds of all
 * wedges to the play listener.
 */
public class WedgeMediaPlayer extends SurfaceView implements SurfaceHolder.Callback,
        WedgeDurationController.WedgePlayFinishListener {

    /**
     * A single player is reused for every wedge by resetting it, and it is released when the view
     * is detached.
     */
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final WedgeDurationController durationController;
    private WedgePrepareListener prepareListener;
    private WedgeDurationController.WedgePlayFinishListener playListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private INextWedgeListener nextListener;
    private IWidgetClickListener<WidgetInfo> outLinkListener;
    private WedgeListener wedgeListener;
    private Wedge wedge;
    /**
     * surfaceReady says whether setDisplay can be called now. playWhenReady remembers a play()
     * that arrived before preparation. prepared is cleared on each new source and set again in
     * onPrepared.
     */
    private boolean surfaceReady;
    private boolean playWhenReady;
    private boolean prepared;
    private boolean usePlayerVolume;
    private float volume = 1f;
    private boolean muted;
    /**
     * The number of wedges to play before completion; playedCount counts both finished wedges and
     * failed sources.
     */
    private int wedgeCount = 1;
    private int playedCount;
    /**
     * Seconds of the wedges already finished, summed in onFinish.
     */
    private int preWedgeDuration;
    private int pausePosition;

    public WedgeMediaPlayer(Context context) {
        super(context);
        getHolder().addCallback(this);
        durationController = new WedgeDurationController(this);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The size listener runs before playback starts, so the surface can be resized
                // with the video's dimensions first.
                prepared = true;
                if (prepareListener != null) {
                    prepareListener.onMediaSizeReady(mp);
                }
                if (playWhenReady) {
                    startPlayback();
                }
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Returning false leaves other info events unhandled.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && prepareListener != null) {
                    prepareListener.onFirstFrame(mp);
                }
                return false;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Ticking stops before the count moves on. With wedgeCount 3, the first two
                // completions (counts 1 and 2) ask for the next wedge; the third (count 3) reaches
                // the completion listener. Without nextListener, the first completion ends the
                // chain.
                durationController.stop();
                playedCount++;
                if (playedCount < wedgeCount && nextListener != null) {
                    nextListener.onNextWedge();
                } else if (completionListener != null) {
                    completionListener.onCompletion(mp);
                }
            }
        });
    }

    public void setMediaSizeListener(WedgePrepareListener listener) {
        this.prepareListener = listener;
    }

    public void setWedgePlayListener(WedgeDurationController.WedgePlayFinishListener listener) {
        this.playListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOnNextListener(INextWedgeListener listener) {
        this.nextListener = listener;
    }

    public void setOutLinkListener(IWidgetClickListener<WidgetInfo> listener) {
        this.outLinkListener = listener;
    }

    public void setWedgeListener(WedgeListener wedgeListener) {
        this.wedgeListener = wedgeListener;
    }

    /**
     * Must be set before the chain reaches the count, or it ends early at the default of 1.
     */
    public void setWedgeCount(int count) {
        this.wedgeCount = count;
    }

    public void setTotalDuration(int totalDuration) {
        durationController.setTotalDuration(totalDuration);
    }

    /** With usePlayerVolume the wedge follows the host player's volume (setVolume). */
    public void setUsePlayerVolume(boolean usePlayerVolume) {
        this.usePlayerVolume = usePlayerVolume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        applyVolume();
    }

    /** The host player's volume, followed only with usePlayerVolume. */
    public void updateVolume(float volume) {
        if (usePlayerVolume) {
            setVolume(volume);
        }
    }

    public void voiceOff() {
        muted = true;
        applyVolume();
    }

    public void voiceOn() {
        muted = false;
        applyVolume();
    }

    private void applyVolume() {
        // Muting sends 0 to the player but keeps the stored volume, so voiceOn restores the
        // previous level.
        float v = muted ? 0f : volume;
        mediaPlayer.setVolume(v, v);
    }

    /** Prepares this wedge: its downloaded file if there is one, else its url. */
    public void setVideoSource(Wedge wedge) {
        this.wedge = wedge;
        prepared = false;
        try {
            // Reset brings the player back to idle from any state; setDataSource is only allowed
            // in idle.
            mediaPlayer.reset();
            String url = wedge.getSource();
            // This is the same path Platform.downloadMedia writes to: the cache path, then
            // "/media/", then the url's hash code. A null url looks for "0" and then falls back to
            // the null url itself.
            File file = new File(NorvarexFileUtil.getCachePath(getContext()) + "/media/" + (url == null ? 0 : url.hashCode()));
            mediaPlayer.setDataSource(file.exists() ? file.getAbsolutePath() : url);
            // If the surface does not exist yet, surfaceCreated attaches the display later.
            if (surfaceReady) {
                mediaPlayer.setDisplay(getHolder());
            }
            applyVolume();
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            NorvarexLog.e("wedge source error " + e);
            playedCount++;
            if (playedCount < wedgeCount && nextListener != null) {
                nextListener.onNextWedge();
            } else if (completionListener != null) {
                completionListener.onCompletion(mediaPlayer);
            }
        }
    }

    public void play() {
        playWhenReady = true;
        if (prepared) {
            startPlayback();
        }
    }

    private void startPlayback() {
        // The flag is cleared so the next wedge's onPrepared does not start on its own; each wedge
        // needs its own play() call.
        playWhenReady = false;
        mediaPlayer.start();
        // The controller times this wedge from 0; the earlier wedges are counted in
        // preWedgeDuration.
        durationController.start(wedge, 0);
    }

    public boolean isPlaying() {
        try {
            // MediaPlayer throws IllegalStateException in some states, such as after release; here
            // that reads as not playing.
            return mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void pause() {
        if (isPlaying()) {
            // The position is read before pausing. Nothing is recorded if the player was not
            // playing.
            pausePosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.pause();
            durationController.stop();
        }
    }

    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    public Wedge getWedge() {
        return wedge;
    }

    /** Where the wedge was paused, in ms; 0 when it was not. */
    public int getPausePosition() {
        return pausePosition;
    }

    /** The played part of the wedge, in whole seconds. */
    public int getCurrentPosition() {
        // Whole seconds are found by integer division, so 2999 ms gives 2. Before preparation the
        // result is 0 and the player is not queried.
        return prepared ? mediaPlayer.getCurrentPosition() / 1000 : 0;
    }

    /** The seconds of the wedges played before this one. */
    public int getPreWedgeDuration() {
        return preWedgeDuration;
    }

    @Override
    public void onPlaying(int currentTime) {
        if (playListener != null) {
            playListener.onPlaying(currentTime);
        }
    }

    @Override
    public void onFinish(int wedgeDuration) {
        // The finished wedge's milliseconds become whole seconds, so 15000 adds 15 and 15999 also
        // adds 15.
        preWedgeDuration += wedgeDuration / 1000;
        if (playListener != null) {
            playListener.onFinish(wedgeDuration);
        }
    }

    /**
     * Sizes the surface for full-screen play: the video fits the view keeping its ratio; without
     * a fixed location the given sides are the helper's, so the surface fills the view.
     */
    public void setNotPipMediaSize(int mediaWidth, int mediaHeight, int viewWidth, int viewHeight, boolean landscape, boolean fixed) {
        applySize(mediaWidth, mediaHeight, viewWidth, viewHeight, fixed);
    }

    /** Sizes the surface for picture-in-picture play, the same way inside the small view. */
    public void setPipMediaSize(int mediaWidth, int mediaHeight, int viewWidth, int viewHeight, boolean landscape, boolean fixed) {
        applySize(mediaWidth, mediaHeight, viewWidth, viewHeight, fixed);
    }

    private void applySize(int mediaWidth, int mediaHeight, int viewWidth, int viewHeight, boolean keepRatio) {
        // A view side of zero or less leaves the current layout params untouched.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        int width = viewWidth;
        int height = viewHeight;
        if (keepRatio && mediaWidth > 0 && mediaHeight > 0) {
            // Comparing cross products avoids division by zero. For a 1920x1080 video in a
            // 1000x1000 view, 1920000 > 1080000, so the height becomes 1000*1080/1920 = 562 with
            // the width kept at 1000. A taller video keeps the height and narrows the width
            // instead.
            if (mediaWidth * viewHeight > viewWidth * mediaHeight) {
                height = viewWidth * mediaHeight / mediaWidth;
            } else {
                width = viewHeight * mediaWidth / mediaHeight;
            }
        }
        // The surface is centred in a FrameLayout parent. Without keepRatio, or with an unknown
        // video size, it takes the full view size.
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(width, height, android.view.Gravity.CENTER);
        setLayoutParams(params);
    }

    /** A tap opens the wedge's link through the out-link listener and fires its click monitors. */
    public void handleClick(String widgetId, IWidgetClickListener outLinkClickListener) {
        // A wedge without a link triggers neither the listener nor the monitors.
        if (wedge == null || TextUtils.isEmpty(wedge.getLink())) {
            return;
        }
        if (outLinkClickListener != null) {
            outLinkClickListener.onClick(new WidgetInfo.Builder()
                    .setType(WidgetInfo.WidgetType.ADINFO)
                    .setWidgetId(widgetId)
                    .setContent(wedge.getLink())
                    .build());
        }
        // Click monitors are sent even when no listener is given.
        CommonMonitorUtil.sendClickMonitors(getContext(), wedge.getMonitors());
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        try {
            // Errors are logged and the surface still counts as ready.
            mediaPlayer.setDisplay(holder);
        } catch (Exception e) {
            NorvarexLog.e("wedge surface error " + e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // With the flag cleared, the next setVideoSource skips setDisplay until the surface is
        // created again.
        surfaceReady = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After release the player cannot be used again, so the view must not be reattached to
        // play more wedges.
        durationController.release();
        mediaPlayer.release();
    }
}
