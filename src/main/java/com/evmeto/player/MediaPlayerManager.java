/*
 * Wraps one IjkMediaPlayer so that opening, starting, pausing, stopping, releasing and surface
 * changes all run in call order on a private HandlerThread, and forwards player events to a weakly
 * held MediaPlayerListener on the main thread. The public command methods only post a message;
 * MediaHandler.handleMessage does the work, so each command takes effect after its method has
 * returned. An open releases any previous player, builds a new one from the options passed to
 * setDataSource, and prepares it asynchronously. Getters, seekTo, setLooping and the option
 * setters read the volatile player field directly on the caller's thread. Video width and height
 * are cached from the prepare and size-change callbacks.
 */
package com.evmeto.player;

import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.PlayerQoS;
import tv.danmaku.ijk.media.player.MediaInfo;

/**
 * 播放器管理者
 */
public class MediaPlayerManager implements IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnVideoSizeChangedListener {
    /**
     * Lazily filled by getInstance; newInstance returns separate managers instead, each with its
     * own thread and player.
     */
    private static MediaPlayerManager instance = null;
    private static final int MSG_OPEN = 0;
    private static final int MSG_SET_DISPLAY = 1;
    /**
     * Message codes need only be distinct from one another; this one sits outside the 0–8 run.
     */
    private static final int MSG_SET_SURFACE = 11;
    private static final int MSG_START = 2;
    private static final int MSG_PAUSE = 3;
    private static final int MSG_STOP = 4;
    private static final int MSG_RESET = 5;
    private static final int MSG_CAPTURE_CACHE = 6;
    private static final int MSG_MUTE = 7;
    private static final int MSG_DISABLE_PREREAD = 8;

    /**
     * Its option value is parsed as a long and passed as the format option start_time only when it
     * is greater than zero.
     */
    public static final String LAST_PLAYTIME_KEY = "last_playtime";


    /**
     * Used both as a key in the setDataSource options and as the player option name; the option is
     * set only when the value equals ENABLED_VALUE.
     */
    public static final String ACCEL_CACHE_KEY = "accel-cache";
    /**
     * At open time this key is set in the FORMAT category, while setTmpCacheDir sets it in the
     * PLAYER category.
     */
    public static final String CACHE_TMP_DIR_KEY = "cache_tmp_dir";

    /**
     * At open, a value of "1" sets the option to 1; any other value, null included, sets it to 0.
     */
    public static final String HIGH_BITRATE_KEY = "high-bitrate";

    public static final String ENABLED_VALUE = "1";

    /**
     * Started in the constructor; its looper drives mediaHandler, so every queued command runs on
     * this one thread in the order sent.
     */
    private HandlerThread handlerThread;
    private MediaHandler mediaHandler;

    /**
     * Used to post each listener callback onto the main thread.
     */
    private Handler mainHandler;

    /**
     * Volatile, so caller threads see the instance the handler thread last assigned. It becomes
     * null after a stop or reset and stays null until the next open.
     */
    private volatile IjkMediaPlayer player;

    /**
     * Read only when an open is handled, so a change affects the next setDataSource, not the
     * current player.
     */
    private boolean logEnabled;
    /**
     * Only stored and returned here; the manager itself never reads it.
     */
    private int pendingState;
    /**
     * Reset to 0 at each open and refreshed from the player in onPrepared and onVideoSizeChanged.
     */
    public int videoWidth = 0;
    public int videoHeight = 0;
    public int rotation;
    private String currentUrl;
    public int trackIndex = -1;
    /**
     * Remembered so that every player created by an open gets the same looping setting.
     */
    private boolean looping = false;

    public static String TAG = "MediaPlayerManager";

    /**
     * Read at open time to choose the audio-only-media option for the new player.
     */
    private boolean audioOnly;

    /**
     * A player exists from construction, so getters and setLooping have a target before any open.
     * That first player has no data source or listeners and is released by the first open.
     */
    private MediaPlayerManager() {
        player = new IjkMediaPlayer();
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();

        mediaHandler = new MediaHandler(handlerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Creates the manager on the first call and returns the same one afterwards.
     */
    public static MediaPlayerManager getInstance(){
        if (instance == null){
            instance = new MediaPlayerManager();
        }
        return instance;
    }

    public static MediaPlayerManager newInstance(){
        return new MediaPlayerManager();
    }


    public void setLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
    }

    /**
     * A null path is ignored. MediaBean keeps a reference to the options map, not a copy, and the
     * map is read only when the handler runs.
     */
    public void setDataSource(Uri path, boolean isMediaCodecEnable, Map<String, String> options) {
        if (path != null) {
            Message msg = mediaHandler.obtainMessage(MSG_OPEN);
            msg.obj = new MediaBean(path.toString(), isMediaCodecEnable, options);
            mediaHandler.sendMessage(msg);
        }
    }

    public void start() {
        Message msg = mediaHandler.obtainMessage(MSG_START);
        mediaHandler.sendMessage(msg);
    }

    public void pause() {
        Message msg = mediaHandler.obtainMessage(MSG_PAUSE);
        mediaHandler.sendMessage(msg);
    }

    public void setDisablePreReadOnPause(boolean isDisablePreReadOnPause) {
        Message msg = mediaHandler.obtainMessage(MSG_DISABLE_PREREAD);
        msg.obj = isDisablePreReadOnPause;
        mediaHandler.sendMessage(msg);
    }

    /**
     * Stop releases the player outright, so a later start does nothing until setDataSource opens a
     * new source.
     */
    public void stop() {
        Message msg = mediaHandler.obtainMessage(MSG_STOP);
        mediaHandler.sendMessage(msg);
    }

    // 只有在 Manager 的 url 和 传入 url 一致的前提下才允许执行
    public void stopIfCurrent(String url) {
        // currentUrl is compared on the caller's thread but written on the handler thread.
        // TextUtils.equals treats two nulls as equal, so before any open stopIfCurrent(null) still
        // sends a stop.
        if (TextUtils.equals(currentUrl, url)) {
            Message msg = mediaHandler.obtainMessage(MSG_STOP);
            mediaHandler.sendMessage(msg);
        }
    }

    /**
     * Unlike stop, reset does not detach the surface first; it resets and then releases the
     * player.
     */
    public void reset() {
        Message msg = mediaHandler.obtainMessage(MSG_RESET);
        mediaHandler.sendMessage(msg);
    }

    public void setAudioOnly(boolean audioOnly){
        this.audioOnly = audioOnly;
    }

    public void setSurface(Surface surface) {
        Message msg = mediaHandler.obtainMessage(MSG_SET_SURFACE);
        msg.obj = surface;
        mediaHandler.sendMessage(msg);
    }

    public void setDisplay(SurfaceHolder sh) {
        Message msg = mediaHandler.obtainMessage(MSG_SET_DISPLAY);
        msg.obj = sh;
        mediaHandler.sendMessage(msg);
    }

    public void captureCache(String path) {
        Message msg = mediaHandler.obtainMessage(MSG_CAPTURE_CACHE);
        msg.obj = path;
        mediaHandler.sendMessage(msg);
    }

    public void setMute(boolean mute) {
        Message msg = mediaHandler.obtainMessage(MSG_MUTE);
        msg.obj = mute;
        mediaHandler.sendMessage(msg);
    }

    /**
     * 设置是否循环
     */
    public void setLooping(boolean isLooping) {
        // Runs directly rather than being queued, and stores the flag so the next opened player
        // also loops. If an open is still queued, only the old player gets the call at this point.
        looping = isLooping;
        if (player != null) {
            player.setLooping(isLooping);
        }
    }

    /**
     * 获取是否正在在播放
     */
    public boolean isPlaying(){
        // The local copy makes the null check and the call use the same instance, even if the
        // handler thread clears the field in between.
        IjkMediaPlayer p = player;
        return p != null && p.isPlaying();
    }

    public long getDuration(){
        IjkMediaPlayer p = player;
        // Returns 0 while there is no player, such as after stop or reset.
        return p != null ? p.getDuration() : 0;
    }

    public long getCurrentPosition(){
        IjkMediaPlayer p = player;
        return p != null ? p.getCurrentPosition() : 0;
    }

    /**
     * Not queued: runs at once on the caller's thread and is ignored when there is no player.
     */
    public void seekTo(long msec) {
        if (player != null) {
            player.seekTo(msec);
        }
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public void setTrackIndex(int trackIndex) {
        this.trackIndex = trackIndex;
    }

    public boolean hasPlayer() {
        return player != null;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public long getVideoCachedDuration() {
        return player != null ? player.getVideoCachedDuration() : 0;
    }

    public long getAudioCachedDuration() {
        return player != null ? player.getAudioCachedDuration() : 0;
    }

    public long getPlayableDuration() {
        return player != null ? player.getPlayableDuration() : 0;
    }

    public void updateVideoPath(String videoPath) {
        if (player != null) {
            player.updateVideoPath(videoPath);
        }
    }

    public MediaInfo getMediaInfo() {
        return player != null ? player.getMediaInfo() : null;
    }

    public int probeLive(String video) {
        // Returns 0 when there is no player to run the probe.
        return player != null ? player.probe_live_pk(video) : 0;
    }

    public int getPendingState() {
        return pendingState;
    }

    public void setPendingState(int state) {
        pendingState = state;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * Defaults to -1 and is only stored and returned by this class.
     */
    private int sourceIndex = -1;
    private int loopCount;
    private long stdTime;

    /** The player state saved when buffering started; -1 when not buffering. */
    public int getSourceIndex() {
        return sourceIndex;
    }

    public void setSourceIndex(int sourceIndex) {
        this.sourceIndex = sourceIndex;
    }

    /** How often a video plays; 0 loops forever, 1 plays once. */
    public void setLoopCount(int count) {
        // The count is only stored; the manager does not count plays itself. Any count other than
        // 1 turns looping on: 1 gives looping false, while 0 or 3 gives true.
        loopCount = count;
        setLooping(count != 1);
    }

    public int getLoopCount() {
        return loopCount;
    }

    /** Directory for the player's temporary cache files. */
    public void setTmpCacheDir(String path) {
        // Applies only to the current player. A later open creates a new player without it unless
        // the same key is passed in the setDataSource options.
        if (player != null) {
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, CACHE_TMP_DIR_KEY, path);
        }
    }

    /** Asks the player to report the display window it probes. */
    public void enableProbeDisplayWindow() {
        // Like setTmpCacheDir, this is set only on the current player and is not repeated at the
        // next open.
        if (player != null) {
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "probe-display-window", 1);
        }
    }

    /** The server time (ms) the live delay is measured against. */
    public void setStdTime(long stdTime) {
        // The field keeps the value, but an open does not apply it again to the new player.
        this.stdTime = stdTime;
        if (player != null) {
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "std-time", stdTime);
        }
    }

    /** What the player knows of the current stream: size and cache. */
    public PlayerQoS getPlayerQoS() {
        // Only width and height are filled, from the values cached by the callbacks; every other
        // field keeps its default.
        PlayerQoS qos = new PlayerQoS();
        qos.mVideoWidth = videoWidth;
        qos.mVideoHeight = videoHeight;
        return qos;
    }

    /**
     * A weak reference, so the manager does not keep the listener alive. Once the listener is
     * collected, callbacks are dropped.
     */
    private WeakReference<MediaPlayerListener> listenerRef;

    public void setListener(MediaPlayerListener listener) {
        // Replaces any earlier listener; passing null wraps null, so no callbacks are delivered.
        listenerRef = new WeakReference<>(listener);
    }

    private MediaPlayerListener getListener() {
        return listenerRef != null ? listenerRef.get() : null;
    }

    /**
     * Runs on handlerThread, so every creation and release of the player happens on that one
     * thread, one message at a time.
     */
    private class MediaHandler extends Handler {

        private MediaHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_OPEN:
                    try {
                        // Cleared so that the previous source's size is not reported before the
                        // new one is prepared.
                        videoWidth = 0;
                        videoHeight = 0;

                        if (player != null) {
                            // currentUrl is cleared while the old player is released and set to
                            // the new URL just after.
                            currentUrl = null;
                            player.release();
                            player = null;
                        }

                        MediaBean mediaBean = (MediaBean) msg.obj;
                        final String url = mediaBean.url;
                        currentUrl = url;

                        player = new IjkMediaPlayer();

                        if (logEnabled) {
                            // Log level is set through a static call, not on the player instance.
                            IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);
                        } else {
                            IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);
                        }

                        if (!audioOnly){
                            Log.e(TAG, "Singlee MediaPlayerManager 视频播放");
                            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "audio-only-media", 0);
                        }else {
                            Log.e(TAG, "Singlee MediaPlayerManager 音频播放");
                            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "audio-only-media", 1);
                        }

                        // 启用 MediaCodec
                        if (mediaBean.mediaCodecEnabled) {
                            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
                            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 1);
                            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
                        } else {
                            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
                            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 0);
                        }

                        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0); // 禁用OpenSLES
                        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1); // 启用丢帧
                        // With start-on-prepared at 0, playback does not begin when preparation
                        // finishes; a separate start command is needed.
                        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);

                        // 禁用 HTTP Range 支持探测
                        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);

                        // 传入自定义参数
                        if (mediaBean.options != null) {
                            // Keys not matched below are ignored. Each recognised key is handled
                            // on its own, so a bad start time does not stop later options from
                            // being applied.
                            for (String key : mediaBean.options.keySet()) {
                                String value = mediaBean.options.get(key);
                                if (key.equals(LAST_PLAYTIME_KEY)) {
                                    try {
                                        // For example, "15000" sets start_time to 15000, "0" or
                                        // "-5" sets nothing, and a non-number is caught and
                                        // logged.
                                        long start = Long.parseLong(value);
                                        if (start > 0) {
                                            // 设置播放开始的位置
                                            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "start_time", start);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (key.equals("video-caching")) {
                                    // 是否开启边播放边存储
                                    if (value.equals("true")) {
                                        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "video-caching", 1);
                                    } else {
                                        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "video-caching", 0);
                                    }
                                } else if (ACCEL_CACHE_KEY.equals(key)) {
                                    // 是否启用缓存提速
                                    if (ENABLED_VALUE.equals(value)) {
                                        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, ACCEL_CACHE_KEY, 1);
                                    }
                                } else if (CACHE_TMP_DIR_KEY.equals(key)) {
                                    // 指定本地缓存文件夹
                                    if (!TextUtils.isEmpty(value)) {
                                        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, CACHE_TMP_DIR_KEY, value);
                                    }
                                } else if (HIGH_BITRATE_KEY.equals(key)) {
                                    if (TextUtils.equals(value, ENABLED_VALUE)) {
                                        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, HIGH_BITRATE_KEY, 1);
                                    } else {
                                        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, HIGH_BITRATE_KEY, 0);
                                    }
                                }
                            }
                        }

                        // All options and the data source are set before prepareAsync, which
                        // returns at once; onPrepared or onError arrive later.
                        player.setLooping(looping);
                        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        player.setDataSource(url);
                        // Listeners are registered before prepareAsync so the first prepare or
                        // error callback reaches this manager.
                        player.setOnPreparedListener(MediaPlayerManager.this);
                        player.setOnCompletionListener(MediaPlayerManager.this);
                        player.setOnBufferingUpdateListener(MediaPlayerManager.this);
                        player.setScreenOnWhilePlaying(true);
                        player.setOnSeekCompleteListener(MediaPlayerManager.this);
                        player.setOnErrorListener(MediaPlayerManager.this);
                        player.setOnInfoListener(MediaPlayerManager.this);
                        player.setOnVideoSizeChangedListener(MediaPlayerManager.this);
                        player.prepareAsync();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onError(player, IjkMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                    }
                    break;
                case MSG_START:
                    if (player != null) {
                        player.start();
                    }
                    break;
                case MSG_PAUSE:
                    // Pause is skipped unless the player is playing, so pausing a preparing or
                    // already paused player does nothing.
                    if (player != null && player.isPlaying()) {
                        player.pause();
                    }
                    break;
                case MSG_DISABLE_PREREAD:
                    if (player != null) {
                        player.disablePreReadOnPause((boolean) msg.obj);
                    }
                    break;
                case MSG_STOP:
                    // The surface is detached before stop and release. currentUrl keeps its value,
                    // so a later stopIfCurrent with the same URL still matches.
                    if (player != null) {
                        player.setSurface(null);
                        player.stop();
                        player.release();
                        player = null;
                    }
                    break;
                case MSG_RESET:
                    if (player != null) {
                        player.reset();
                        player.release();
                        player = null;
                    }
                    break;
                case MSG_CAPTURE_CACHE:
                    String path = (String) msg.obj;
                    if (player != null) {
                        player.captureCache(path);
                    }
                    break;
                case MSG_MUTE:
                    boolean mute = (boolean) msg.obj;
                    if (player != null) {
                        player.setMute(mute);
                    }
                    break;
                case MSG_SET_SURFACE:
                    if (player != null) {
                        // Null clears the surface. A surface that is no longer valid is skipped
                        // and the previous surface stays attached.
                        if (msg.obj == null) {
                            player.setSurface(null);
                        } else {
                            Surface surface = (Surface) msg.obj;
                            if (surface.isValid()) {
                                player.setSurface(surface);
                            }
                        }
                    }
                    break;
                case MSG_SET_DISPLAY:
                    if (player != null) {
                        // A null holder clears the output through setSurface(null), not
                        // setDisplay.
                        if (msg.obj == null) {
                            player.setSurface(null);
                        } else {
                            SurfaceHolder sh = (SurfaceHolder) msg.obj;
                            player.setDisplay(sh);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onPrepared(final IMediaPlayer mp) {
        // The size is cached before posting, so getVideoWidth and getVideoHeight are current by
        // the time the listener runs.
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is looked up when the posted task runs, so a listener replaced or
                // collected in the meantime is the one that counts.
                MediaPlayerListener listener = getListener();
                if (listener != null) {
                    listener.onPrepared(mp);
                }
            }
        });
    }

    @Override
    public void onCompletion(final IMediaPlayer mp) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MediaPlayerListener listener = getListener();
                if (listener != null) {
                    listener.onCompletion(mp);
                }
            }
        });
    }

    @Override
    public void onBufferingUpdate(final IMediaPlayer mp, final int percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MediaPlayerListener listener = getListener();
                if (listener != null) {
                    listener.onBufferingUpdate(mp, percent);
                }
            }
        });
    }

    @Override
    public void onSeekComplete(final IMediaPlayer mp) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MediaPlayerListener listener = getListener();
                if (listener != null) {
                    listener.onSeekComplete(mp);
                }
            }
        });
    }

    @Override
    public boolean onError(final IMediaPlayer mp, final int what, final int extra) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MediaPlayerListener listener = getListener();
                if (listener != null) {
                    listener.onError(mp, what, extra);
                }
            }
        });
        // Returning true marks the error as handled, so the player does not go on to report
        // completion as well.
        return true;
    }

    @Override
    public boolean onInfo(final IMediaPlayer mp, final int what, final int extra) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MediaPlayerListener listener = getListener();
                if (listener != null) {
                    listener.onInfo(mp, what, extra);
                }
            }
        });
        // Returns false at once; the listener runs later on the main thread and its handling
        // cannot change this result.
        return false;
    }

    @Override
    public void onVideoSizeChanged(final IMediaPlayer mp, final int width, final int height, final int sar_num, final int sar_den) {
        // The cached size is read from the player, while the callback's own width and height are
        // forwarded to the listener unchanged.
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MediaPlayerListener listener = getListener();
                if (listener != null) {
                    listener.onVideoSizeChanged(mp, width, height, sar_num, sar_den);
                }
            }
        });
    }

    /**
     * Carries the open parameters from the caller's thread to the handler thread inside the
     * message.
     */
    private class MediaBean {
        String url;
        boolean mediaCodecEnabled;
        Map<String, String> options;

        MediaBean(String url, boolean mediaCodecEnabled, Map<String, String> options) {
            this.url = url;
            this.mediaCodecEnabled = mediaCodecEnabled;
            this.options = options;
        }
    }
}
