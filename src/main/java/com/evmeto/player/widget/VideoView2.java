/*
 * Plays video through a TextureView, or audio alone, by driving a media player manager through a
 * small state machine. A path setter stores the source and calls openVideo or openAudio. If there
 * is no URI, or video has no cached SurfaceTexture yet, targetState becomes NEED_OPEN and
 * onSurfaceTextureAvailable opens it later. playerState records where the player is and
 * targetState what the caller asked for; start, pause and seekTo act at once only in a playback
 * state, otherwise they record the request for onPrepared to replay. Player callbacks update both
 * states, mirror them to the manager with setPendingState and forward to an optional listener.
 */
package com.evmeto.player.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.player.MediaPlayerManager;
import com.evmeto.player.MediaPlayerListener;
import com.orhanobut.logger.MasterLog;

import java.util.Locale;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.MediaInfo;
import tv.danmaku.ijk.media.player.PlayerQoS;

/**
 * Acts as its own SurfaceTextureListener, set in initView, and as the player's listener,
 * registered with the manager in setDataSource.
 */
public class VideoView2 extends TextureView implements
        TextureView.SurfaceTextureListener,
        MediaPlayerListener {

    private static final String TAG = VideoView2.class.getName();

    /**
     * Values for playerState and targetState; isInPlaybackState treats every value other than
     * ERROR, IDLE and INITIALIZED as playable while the manager has a player.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;
    private static final int STATE_SUSPENDED = 6;
    private static final int STATE_PENDING_RESUME = 7;
    private static final int STATE_NEED_OPEN = 8;
    private static final int STATE_RELEASED = 9;

    private Context context;

    /**
     * playerState follows the player's actual progress, while targetState holds the caller's wish
     * (PLAYING, PAUSED, NEED_OPEN and so on) and decides what onPrepared and
     * onSurfaceTextureAvailable do next.
     */
    private int playerState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    private int videoLayout = 0;
    /**
     * -1 means no custom window; setVideoLayout then sizes against the screen, and setWindowSize
     * only replaces these when both values are positive.
     */
    private int windowWidth = -1;// 自定义窗口大小
    private int windowHeight = -1;// 自定义窗口大小
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Sample aspect ratio from onVideoSizeChanged; setVideoLayout applies it only when both parts
     * are positive.
     */
    private int sarNum;
    private int sarDen;

    private Surface surface;
    private int videoWidth;
    private int videoHeight;
    private int bufferPercentage;
    /**
     * Set to -1 whenever the player is not in a playback state or a new source is opened.
     */
    private long duration;
    private boolean onlyAudio;
    private boolean hardDecode = true;
    private String userAgent;
    /**
     * Seek requested before the player was playable; 0 means nothing is queued, and onPrepared
     * replays any other value.
     */
    private long pendingSeekPosition;
    private MediaPlayerListener listener;
    /**
     * With reuse enabled, this texture survives onSurfaceTextureDestroyed because that callback
     * returns false. It is reattached when the view comes back.
     */
    private SurfaceTexture cachedSurfaceTexture;
    public static final String OPTIONS_LAST_PLAYTIME = "last_playtime";

    private boolean playInBackground;
    /**
     * 是否需要复用SurfaceTexture
     */
    private boolean reuseSurfaceTexture;

    /**
     * 以下两个变量用来接收在开始播放前传入的播放地址和参数
     */
    private Uri uri;
    private Map<String, String> headers = null;

    /**
     * Starts as the shared instance, so views share one player unless createNewPlayer swaps in a
     * private one.
     */
    private MediaPlayerManager playerManager = MediaPlayerManager.getInstance();

    public VideoView2(Context context) {
        super(context);
        initView(context);
    }

    public VideoView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public VideoView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        this.context = context;
        // Texture reuse is on by default; setReuseSurfaceTexture can turn it off before the
        // texture arrives.
        this.reuseSurfaceTexture = true;
        setSurfaceTextureListener(this);
        playerState = STATE_IDLE;
        targetState = STATE_IDLE;
        // Makes the hardware volume keys adjust the music stream while the hosting activity is in
        // front.
        if (context instanceof Activity) {
            ((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * 调用该方法生成一个全新的Player
     */
    public void createNewPlayer() {
        // Call this before setting a path: setDataSource registers this view as listener on
        // whichever manager is current at that moment.
        playerManager = MediaPlayerManager.newInstance();
    }

    public void setDebug(boolean debug) {
        playerManager.setLogEnabled(debug);
    }

    public void setVodCachePath(String path) {
        // Forwarded only when the manager already holds a player; otherwise the path is dropped.
        if (playerManager != null && playerManager.hasPlayer()) {
            playerManager.setTmpCacheDir(path);
        }
    }

    private void setDataSource(Uri uri, boolean hardDecode, Map<String, String> headers) {
        this.uri = uri;
        this.hardDecode = hardDecode;
        this.headers = headers;
        // A new source drops any seek or pause queued for the previous one.
        pendingSeekPosition = 0;
        // A pause left over from the old source is cleared so the new one starts by itself once
        // prepared.
        if (targetState == STATE_PAUSED) {
            targetState = STATE_IDLE;
        }
        // Sends a pause command on the music-service command action so music apps listening for it
        // stop before this source plays.
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        context.sendBroadcast(intent);
        playerManager.setListener(this);
    }

    public void setVideoPath(String path, boolean hardDecode, Map<String, String> headers) {
        setDataSource(Uri.parse(path), hardDecode, headers);
        onlyAudio = false;
        playerManager.setAudioOnly(false);

        setVisibility(View.VISIBLE);
        openVideo();
    }

    public void setAudioPath(String path, Map<String, String> headers) {
        setDataSource(Uri.parse(path), false, headers);
        onlyAudio = true;
        playerManager.setAudioOnly(true);

        // Audio-only playback hides the view; openAudio attaches no surface, so no texture is
        // needed.
        setVisibility(View.GONE);
        openAudio();
    }

    public boolean isOnlyAudio() {
        return onlyAudio;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void stopPlayback() {
        playerManager.stop();
        playerState = STATE_IDLE;
        targetState = STATE_IDLE;
        // 0 is the IDLE value, so the manager's mirrored state is reset together with the local
        // ones.
        playerManager.setPendingState(0);
    }

    /**
     * 打开播放
     * 播放地址或SurfaceTexture尚未就绪时，只标记为待打开
     */
    private void openVideo() {
        if (uri == null) {
            targetState = STATE_NEED_OPEN;
            return;
        }

        // Video cannot start without a texture; onSurfaceTextureAvailable sees NEED_OPEN and calls
        // back here.
        if (cachedSurfaceTexture == null) {
            targetState = STATE_NEED_OPEN;
            return;
        } else {
            // The NEED_OPEN state is mirrored before the source is set, the surface is attached
            // after it, and the state moves to INITIALIZED; PREPARED only arrives through
            // onPrepared.
            playerState = STATE_NEED_OPEN;
            playerManager.setPendingState(playerState);
            duration = -1;
            bufferPercentage = 0;
            playerManager.setDataSource(uri, hardDecode, headers);
            setSurfaceTexture(cachedSurfaceTexture);
            playerState = STATE_INITIALIZED;
        }
    }

    private void openAudio() {
        if (uri == null) {
            targetState = STATE_NEED_OPEN;
            return;
        }

        playerState = STATE_NEED_OPEN;
        playerManager.setPendingState(playerState);
        duration = -1;
        bufferPercentage = 0;
        playerManager.setDataSource(uri, hardDecode, headers);
        // A null surface tells the manager to decode without video output.
        playerManager.setSurface(null);
        playerState = STATE_INITIALIZED;
    }


    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        // When the texture is new to the view, super attaches it; when it is already attached, the
        // previous Surface is released and rebuilt around it. Either way the manager ends up with
        // the current Surface.
        if (getSurfaceTexture() != surfaceTexture) {
            super.setSurfaceTexture(surfaceTexture);
        } else {
            if (surface != null) {
                surface.release();
                surface = null;
            }
        }

        if (surface == null) {
            surface = new Surface(surfaceTexture);
        }

        playerManager.setSurface(surface);
    }

    public void reuseSurfaceTexture() {
        if (cachedSurfaceTexture != null) {
            setSurfaceTexture(cachedSurfaceTexture);
        }
    }

    public void setOnMediaPlayerListener(MediaPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * 继续播放
     */
    public void start() {
        // targetState is set even when nothing can start yet, so onPrepared starts playback later.
        if (isInPlaybackState()) {
            playerManager.start();
            playerState = STATE_PLAYING;
            playerManager.setPendingState(playerState);
        }
        targetState = STATE_PLAYING;
    }

    public int getCachedDuration() {
        if (playerManager.hasPlayer()) {
            long vCached = playerManager.getVideoCachedDuration();
            long aCached = playerManager.getAudioCachedDuration();
            // Takes the larger of the video and audio buffered durations and clamps below zero:
            // video 1200 and audio 800 give 1200, both -1 give 0.
            int cached = (int) (vCached < aCached ? aCached : vCached);
            return cached > 0 ? cached : 0;
        }
        return 0;
    }

    public void updateVideoPath(String url) {
        if (playerManager.hasPlayer()) {
            playerManager.updateVideoPath(url);
        }
    }

    public void disablePreReadOnPause(boolean disable) {
        playerManager.setDisablePreReadOnPause(disable);
    }

    public String getMediaInfo() {
        MediaInfo mediaInfo = playerManager.getMediaInfo();
        // Produces text such as "name:N,vd:V,ad:A" from the player name and the video and audio
        // decoder names.
        StringBuffer buf = new StringBuffer();
        buf.append("name:").append(mediaInfo.mMediaPlayerName).append(",vd:").
                append(mediaInfo.mVideoDecoderImpl).append(",ad:").append(mediaInfo.mAudioDecoderImpl);
        return buf.toString();
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (isInPlaybackState()) {
            // Only a player that reports playing is paused; the PAUSED target still stops
            // onPrepared from auto-starting.
            if (playerManager.isPlaying()) {
                playerManager.pause();
                playerState = STATE_PAUSED;
                playerManager.setPendingState(playerState);
            }
        }
        targetState = STATE_PAUSED;
    }

    /**
     * 继续播放/打开播放
     */
    public void resume() {
        MasterLog.info(TAG, "Jorven resume openVideo");
        // A playable player just restarts; otherwise the source is opened again, which is deferred
        // if no URI or texture exists.
        if (isInPlaybackState()) {
            start();
        } else {
            openVideo();
        }
    }

    public int getDuration() {
        // Refreshes the cached duration from the manager; outside a playback state the method
        // returns -1.
        if (isInPlaybackState()) {
            duration = playerManager.getDuration();
            return (int) duration;
        } else {
            duration = -1;
        }
        return (int) duration;
    }

    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return (int) playerManager.getCurrentPosition();
        }
        return 0;
    }

    public void seekTo(long msec) {
        if (isInPlaybackState()) {
            long total = playerManager.getDuration();
            // Clamps past the end: a request for 90000 with a total of 60000 seeks to 60000.
            if (msec > total) {
                msec = total;
            }
            playerManager.seekTo(msec);
            pendingSeekPosition = 0;
        } else {
            // Queued until onPrepared, which calls seekTo again once the state is PREPARED.
            pendingSeekPosition = msec;
        }
    }

    public boolean isPlaying() {
        return playerManager.isPlaying();
    }

    public boolean isPlayingState() {
        return playerState == STATE_PLAYING;
    }

    public boolean isPaused() {
        return playerState == STATE_PAUSED;
    }

    public boolean isPlaybackCompleted() {
        return playerState == STATE_COMPLETED;
    }

    public int getBufferPercentage() {
        if (playerManager.hasPlayer()) {
            return bufferPercentage;
        }
        return 0;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public int getState() {
        return playerState;
    }

    public boolean isInPlaybackState() {
        return (playerManager.hasPlayer()
                && playerState != STATE_ERROR
                && playerState != STATE_IDLE
                && playerState != STATE_INITIALIZED
        );
    }

    public int getPlayableDuration() {
        long durationMs = playerManager.getPlayableDuration();
        // Negative results from the manager are reported as 0.
        return (int) (durationMs < 0 ? 0 : durationMs);
    }

    public MediaPlayerManager getPlayerManager() {
        return playerManager;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // With reuse, the first texture is only cached because the view already holds it; later
        // callbacks re-attach that cached texture in place of the new one. Without reuse, each new
        // texture is cached and attached.
        if (reuseSurfaceTexture) {
            if (cachedSurfaceTexture == null) {
                cachedSurfaceTexture = surfaceTexture;
            } else {
                setSurfaceTexture(cachedSurfaceTexture);
            }
        } else {
            cachedSurfaceTexture = surfaceTexture;
            setSurfaceTexture(surfaceTexture);
        }
        if (!onlyAudio) {
            // Audio-only playback skips this; for video, a suspended player waiting to resume is
            // resumed, and a deferred open is carried out now that a texture exists.
            if (playerManager.hasPlayer()
                    && playerState == STATE_SUSPENDED && targetState == STATE_PENDING_RESUME) {
                /**
                 * 播放器已prepare
                 */
                MasterLog.info(TAG, "Jorven onSurfaceTextureAvailable resume");
                resume();
            } else if (targetState == STATE_NEED_OPEN) {
                MasterLog.info(TAG, "Jorven onSurfaceTextureAvailable openVideo");
                openVideo();
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning false tells TextureView not to release the texture. Its lifetime then stays
        // with this class so it can be reused. Without reuse, the texture is released here.
        if (!reuseSurfaceTexture) {
            // Only the texture being destroyed is dropped from the cache.
            if (cachedSurfaceTexture == surfaceTexture) {
                cachedSurfaceTexture = null;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        MasterLog.debug(TAG, "onPrepared");
        // Order matters: the state becomes PREPARED first so the queued seekTo below runs at once,
        // and the seek happens before start so playback begins at the requested position.
        playerState = STATE_PREPARED;
        // Forcing the target to PLAYING means playback starts once prepared unless a pause was
        // requested.
        if (targetState != STATE_PAUSED) {
            targetState = STATE_PLAYING;
        }
        playerManager.setPendingState(STATE_PREPARED);
        if (listener != null) {
            listener.onPrepared(mp);
        }

        // Reads the size straight from fields of the manager.
        videoWidth = playerManager.videoWidth;
        videoHeight = playerManager.videoHeight;

        if (pendingSeekPosition != 0) {
            seekTo(pendingSeekPosition);
        }

        // Layout waits until both dimensions are known, because setVideoLayout divides by the
        // height.
        if (videoWidth != 0 && videoHeight != 0) {
            setVideoLayout(videoLayout);
        }

        if (targetState == STATE_PLAYING) {
            start();
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        MasterLog.debug(TAG, "onCompletion");
        playerState = STATE_COMPLETED;
        // Both states become COMPLETED so nothing later treats PLAYING as still wanted.
        targetState = STATE_COMPLETED;
        playerManager.setPendingState(STATE_COMPLETED);
        if (listener != null) {
            listener.onCompletion(mp);
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        // Stored for getBufferPercentage, which reports it only while the manager has a player.
        bufferPercentage = percent;
        if (listener != null) {
            listener.onBufferingUpdate(mp, percent);
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        MasterLog.debug(TAG, "onSeekComplete");
    }

    @Override
    public void onError(IMediaPlayer mp, int what, int extra) {
        // ERROR falls outside isInPlaybackState, so start, pause and seekTo stop acting until a
        // new open.
        playerState = STATE_ERROR;
        targetState = STATE_ERROR;
        playerManager.setPendingState(STATE_ERROR);
        if (listener != null) {
            listener.onError(mp, what, extra);
        }
    }

    @Override
    public void onInfo(IMediaPlayer mp, int what, int extra) {
        MasterLog.debug(TAG, "onInfo what - " + what + " extra - " + extra);
        // A listener takes every info event; the manager is updated here only when no listener is
        // set.
        if (listener != null) {
            listener.onInfo(mp, what, extra);
        } else {
            if (playerManager.hasPlayer()) {
                if (what == 701) {
                    // On the event the log tags as buffering start, the current playerState is
                    // stored as the manager's source index, and the buffering-end event resets it
                    // to -1.
                    playerManager.setSourceIndex(playerState);
                    MasterLog.debug(TAG, "MEDIA_INFO_BUFFERING_START");
                } else if (what == 702) {
                    if (playerManager.getSourceIndex() != -1) {
                        playerManager.setSourceIndex(-1);
                    }
                    MasterLog.debug(TAG, "MEDIA_INFO_BUFFERING_END");
                } else if (what == 10001) {
                    // The rotation event passes extra to the manager as the rotation value.
                    playerManager.setRotation(extra);
                    MasterLog.debug(TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED");
                }
            }
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width,
                                   int height, int sarNum, int sarDen) {
        MasterLog.debug(
                TAG,
                String.format(Locale.getDefault(), "onVideoSizeChanged: (%dx%d)", width,
                        height));
        videoWidth = width;
        videoHeight = height;
        // SAR is stored before setVideoLayout runs, so the new ratio is used; the width and height
        // are read again from the manager there.
        this.sarNum = sarNum;
        this.sarDen = sarDen;
        if (videoWidth != 0 && videoHeight != 0) {
            setVideoLayout(videoLayout);
        }
        if (listener != null) {
            listener.onVideoSizeChanged(iMediaPlayer, videoWidth, videoHeight, this.sarNum, this.sarDen);
        }
    }

    public boolean isHardDecode() {
        return hardDecode;
    }

    public void setMute(boolean isMute) {
        if (playerManager.hasPlayer()) {
            playerManager.setMute(isMute);
        }
    }

    public void setLooping(boolean looping) {
        if (playerManager.hasPlayer()) {
            playerManager.setLooping(looping);
        }
    }

    public void setLoopingCount(int count) {
        if (playerManager.hasPlayer()) {
            playerManager.setLoopCount(count);
        }
    }

    public int getLoopingCount() {
        return playerManager != null ? playerManager.getLoopCount() : 0;
    }

    public void captureCache(String file) {
        if (playerManager.hasPlayer()) {
            playerManager.captureCache(file);
        }
    }

    public void setPlayInBackground(boolean playInBackground) {
        this.playInBackground = playInBackground;
    }

    public int probeLivePk(String path) {
        if (playerManager.hasPlayer()) {
            return playerManager.probeLive(path);
        }

        return 0;
    }

    public void probeDisplayWindow() {
        playerManager.enableProbeDisplayWindow();
    }

    public PlayerQoS getCurrentPlayerQoS() {
        return playerManager != null ? playerManager.getPlayerQoS() : null;
    }

    public void setStdTime(long std_time) {
        if (playerManager != null) {
            playerManager.setStdTime(std_time);
        }
    }

    public void setWindowSize(int w, int h) {
        MasterLog.verbose(TAG, "windowWidth=" + w + " windowHeight=" + h);
        if (w > 0 && h > 0) {
            windowWidth = w;
            windowHeight = h;
        }
    }

    /**
     * Resizes the view's layout params so the video keeps its shape inside the custom window or
     * the screen. The ratio is width over height times the SAR: 720x576 with SAR 16:15 gives 1.25
     * × 16/15 ≈ 1.333. layout picks the mode: 0 fits, 1 and 2 force 16:9 and 4:3, 3 fills, 4 and 5
     * choose by orientation.
     */
    public void setVideoLayout(int layout) {
        videoLayout = layout;
        if (playerManager != null) {
            videoWidth = playerManager.getVideoWidth();
            videoHeight = playerManager.getVideoHeight();
            ViewGroup.LayoutParams lp = getLayoutParams();
            int realWidth, realHeight;
            if (windowWidth > 0 && windowHeight > 0) {
                realWidth = windowWidth;
                realHeight = windowHeight;
            } else {
                realWidth = DYWindowUtils.getScreenWidth(context);
                realHeight = DYWindowUtils.getScreenHeight(context);
            }
            float windowRatio = (float) realWidth / realHeight;
            int sarNum = this.sarNum;
            int sarDen = this.sarDen;
            MasterLog.verbose(TAG, "mVideoHeight:" + videoHeight + ",mVideoWidth:" + videoWidth);
            MasterLog.verbose(TAG, "getRealWidth:" + realWidth + ",getRealHeight:" + realHeight);
            // Unknown video size leaves the layout params unchanged, though videoLayout still
            // records the requested mode.
            if (videoHeight > 0 && videoWidth > 0) {
                float videoRatio = (float) videoWidth / videoHeight;
                if (sarNum > 0 && sarDen > 0)
                    videoRatio = videoRatio * sarNum / sarDen;
                surfaceHeight = videoHeight;
                surfaceWidth = videoWidth;
                switch (layout) {
                    case 0:
                        // Fits the height first, then the width in a portrait window: a 1920x1080
                        // video (1.778) on a 1080x2340 screen becomes 1080x607.
                        lp.width = (int) (realHeight * videoRatio);
                        lp.height = realHeight;
                        if (realWidth < realHeight) {
                            lp.width = realWidth;
                            lp.height = (int) (realWidth / videoRatio);
                        }
                        break;
                    case 1:
                        if (realWidth > realHeight) {
                            lp.width = realWidth;
                            lp.height = realWidth * 9 / 16;
                        } else {
                            lp.height = realHeight;
                            // A portrait window keeps the full height and uses 9/16 of it as the
                            // width.
                            lp.width = realHeight * 9 / 16;
                        }
                        break;
                    case 2:
                        if (realWidth > realHeight) {
                            lp.width = realWidth;
                            lp.height = realWidth * 3 / 4;
                        } else {
                            lp.height = realHeight;
                            lp.width = realHeight * 4 / 3;
                        }
                        break;
                    case 3:
                        // Stretches to the whole window, ignoring the video ratio.
                        lp.width = realWidth;
                        lp.height = realHeight;
                        break;
                    case 4:
                        // Landscape video, or a window narrower than the video, fills the width.
                        // Otherwise the height is filled, so the whole frame stays visible.
                        if (videoRatio > 1 || windowRatio <= videoRatio) {
                            lp.width = realWidth;
                            lp.height = (int) (realWidth / videoRatio);
                        } else {
                            lp.width = (int) (realHeight * videoRatio);
                            lp.height = realHeight;
                        }
                        break;
                    case 5:
                        // Landscape video fills the height and may overflow the width; portrait
                        // video fills the width and may overflow the height.
                        if (videoRatio > 1) {
                            lp.width = (int) (realHeight * videoRatio);
                            lp.height = realHeight;
                        } else {
                            lp.width = realWidth;
                            lp.height = (int) (realWidth / videoRatio);
                        }
                        break;
                    // Unknown modes leave the size unchanged, but the params are still reapplied
                    // below.
                    default:
                        break;
                }
                setLayoutParams(lp);
                requestLayout();
                MasterLog.verbose(
                        TAG,
                        String.format(Locale.getDefault(),
                                "VIDEO: %dx%dx%f[SAR:%d:%d], Surface: %dx%d, LP: %dx%d, Window: %dx%dx%f",
                                videoWidth, videoHeight,
                                videoRatio,
                                sarNum, sarDen,
                                surfaceWidth, surfaceHeight,
                                lp.width, lp.height,
                                realWidth, realHeight,
                                windowRatio));
            }
            videoLayout = layout;
        }
    }

    public void setReuseSurfaceTexture(boolean reuse) {
        reuseSurfaceTexture = reuse;
    }
}
