// Stand-in for ijkplayer (fork) IjkMediaPlayer: no native decoding; keeps the player state (source, options, position) and calls the listeners set.
// A stream's length is the one its url carries (the replacement server's video streams end in ?duration=seconds); it completes there.
package tv.danmaku.ijk.media.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Never calls the info, error, buffering-update or video-size listeners and decodes nothing, so
 * callers get no rendering-start or buffering events, which the native player sends during
 * playback.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1, OPT_CATEGORY_CODEC = 2, OPT_CATEGORY_SWS = 3, OPT_CATEGORY_PLAYER = 4;
    public static final int IJK_LOG_UNKNOWN = 0, IJK_LOG_DEFAULT = 1, IJK_LOG_VERBOSE = 2, IJK_LOG_DEBUG = 3, IJK_LOG_INFO = 4,
            IJK_LOG_WARN = 5, IJK_LOG_ERROR = 6, IJK_LOG_FATAL = 7, IJK_LOG_SILENT = 8;
    private static int logLevel = IJK_LOG_DEFAULT;

    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private final Map<String, Object> options = new HashMap<>();
    private String dataSource;
    private Surface surface;
    private SurfaceHolder display;
    private boolean prepared, playing, looping, mute, screenOnWhilePlaying, disablePreReadOnPause;
    private long positionBase, playStartUptime, duration;
    private float leftVolume = 1f, rightVolume = 1f;
    private int audioStreamType;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnBufferingUpdateListener onBufferingUpdate;
    private OnSeekCompleteListener onSeekComplete;
    private OnVideoSizeChangedListener onVideoSizeChanged;
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private final Runnable end = () -> {
        pause();
        if (onCompletion != null) onCompletion.onCompletion(this);
    };

    public static void native_setLogLevel(int level) {
        logLevel = level;
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    public Object getOption(int category, String name) {
        return options.get(category + ":" + name);
    }

    @Override public void setDisplay(SurfaceHolder sh) { display = sh; }
    @Override public void setSurface(Surface s) { surface = s; }

    @Override
    public void setDataSource(String path) {
        dataSource = path;
    }

    public String getDataSource() {
        return dataSource;
    }

    /** Reports prepared on this player's looper, as the native player does once the stream opens. */
    @Override
    public void prepareAsync() {
        if (dataSource == null) throw new IllegalStateException("no data source");
        handler.post(() -> {
            if (dataSource == null) return;
            prepared = true;
            String seconds = Uri.parse(dataSource).getQueryParameter("duration");
            duration = seconds == null ? 0 : Long.parseLong(seconds) * 1000;
            if (onPrepared != null) onPrepared.onPrepared(this);
        });
    }

    @Override
    public void start() {
        if (!playing) playStartUptime = SystemClock.uptimeMillis();
        playing = true;
        ending();
    }

    /** Completes at the stream's end while playing. */
    private void ending() {
        handler.removeCallbacks(end);
        if (playing && duration > 0) handler.postDelayed(end, duration - getCurrentPosition());
    }

    @Override
    public void pause() {
        positionBase = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(end);
    }

    @Override
    public void stop() {
        pause();
        prepared = false;
    }

    @Override public void setScreenOnWhilePlaying(boolean screenOn) { screenOnWhilePlaying = screenOn; }
    /**
     * Always 0 here, where the native player gives the decoded frame size, so layout code built on
     * these values never sees a video size.
     */
    @Override public int getVideoWidth() { return 0; }
    @Override public int getVideoHeight() { return 0; }
    @Override public boolean isPlaying() { return playing; }

    @Override
    public void seekTo(long msec) {
        positionBase = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        playStartUptime = SystemClock.uptimeMillis();
        ending();
        handler.post(() -> {
            if (onSeekComplete != null) onSeekComplete.onSeekComplete(this);
        });
    }

    @Override
    public long getCurrentPosition() {
        long pos = positionBase + (playing ? SystemClock.uptimeMillis() - playStartUptime : 0);
        return duration > 0 ? Math.min(pos, duration) : pos;
    }

    @Override public long getDuration() { return duration; }

    @Override
    public void release() {
        reset();
        onPrepared = null;
        onCompletion = null;
        onBufferingUpdate = null;
        onSeekComplete = null;
        onVideoSizeChanged = null;
        onError = null;
        onInfo = null;
    }

    @Override
    public void reset() {
        playing = false;
        prepared = false;
        dataSource = null;
        positionBase = duration = 0;
        surface = null;
        display = null;
        options.clear();
        handler.removeCallbacksAndMessages(null);
    }

    @Override public void setVolume(float l, float r) { leftVolume = l; rightVolume = r; }
    @Override public void setAudioStreamType(int type) { audioStreamType = type; }
    @Override public void setLooping(boolean l) { looping = l; }
    @Override public boolean isLooping() { return looping; }

    @Override public void setOnPreparedListener(OnPreparedListener l) { onPrepared = l; }
    @Override public void setOnCompletionListener(OnCompletionListener l) { onCompletion = l; }
    @Override public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) { onBufferingUpdate = l; }
    @Override public void setOnSeekCompleteListener(OnSeekCompleteListener l) { onSeekComplete = l; }
    @Override public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { onVideoSizeChanged = l; }
    @Override public void setOnErrorListener(OnErrorListener l) { onError = l; }
    @Override public void setOnInfoListener(OnInfoListener l) { onInfo = l; }

    // ---- fork-only members ----
    public long getVideoCachedDuration() { return 0; }
    /**
     * Cached audio is always 0 and the playable duration is only the current position, where the
     * native player reports how far it has buffered ahead.
     */
    public long getAudioCachedDuration() { return 0; }
    public long getPlayableDuration() { return getCurrentPosition(); }

    public void updateVideoPath(String path) {
        dataSource = path;
    }

    /**
     * Gives fixed names with no real decoder and leaves mVideoDecoder and mAudioDecoder null,
     * where ijkplayer fills these from the opened stream.
     */
    public MediaInfo getMediaInfo() {
        MediaInfo info = new MediaInfo();
        info.mMediaPlayerName = "ijkplayer";
        info.mVideoDecoderImpl = "none";
        info.mAudioDecoderImpl = "none";
        return info;
    }

    /** Probes whether a live stream is a PK (two-anchor) stream; the stand-in cannot tell and answers 0. */
    public int probe_live_pk(String path) {
        return 0;
    }

    public void disablePreReadOnPause(boolean disable) {
        disablePreReadOnPause = disable;
    }

    /** Would save the cached stream to a file; there is no cache in the stand-in. */
    public void captureCache(String path) {
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }
}
