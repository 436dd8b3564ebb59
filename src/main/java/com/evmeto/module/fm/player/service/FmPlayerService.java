/*
 * Runs the FM audio player as an Android started service driven by action strings. Callers send
 * commands through startCommand, and onStartCommand dispatches them. Track changes ask
 * FmPlayerManager for a show-detail request, subscribe to it, and hand the result to playDetail,
 * which prepares the player widget. The widget reports back through the IFmInnerListener
 * callbacks. These write the shared player state on the FmPlayerManager singleton: 0 after reset,
 * error or completion, 1 after prepare, 2 while playing and 3 when paused. They also refresh the
 * media session, the notification and the audio-becoming-noisy receiver. Only one detail request
 * is live at a time, because each new one cancels the previous one.
 */
package com.evmeto.module.fm.player.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.callback.APISubscriber;
import com.evmeto.module.fm.R;
import com.evmeto.module.fm.bean.FmShowDetailBean;
import com.evmeto.module.fm.cache.FMCacheManager;
import com.evmeto.module.fm.player.bean.FmMusic;
import com.evmeto.module.fm.player.manager.DYMediaSessionManager;
import com.evmeto.module.fm.player.manager.FmAudioFocusManager;
import com.evmeto.module.fm.player.manager.FmNotificatioinManager;
import com.evmeto.module.fm.player.manager.FmPlayerManager;
import com.evmeto.module.fm.player.manager.IFmNotification;
import com.evmeto.module.fm.player.receiver.NoiseAudioReceiver;
import com.evmeto.module.fm.player.widget.FmIjkPlayerWidget;
import com.evmeto.module.fm.player.widget.IFmInnerListener;
import com.evmeto.module.fm.player.widget.IFmPlayerWidget;
import com.orhanobut.logger.MasterLog;

import java.io.IOException;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class FmPlayerService extends Service implements IFmInnerListener {
    private static final String TAG = "FmPlayer";
    /**
     * Broadcast sent at most once per service instance, when a track is prepared while off Wi-Fi.
     */
    private static final String CHECK_4G_ACTION = "douyu.tv.fm.fm_check_4g";

    private IFmPlayerWidget playerWidget;
    /**
     * 音频焦点
     */
    private FmAudioFocusManager audioFocusManager;
    /**
     * 音频设备插拔广播
     */
    private NoiseAudioReceiver noiseReceiver;
    private IntentFilter noiseFilter;
    /**
     * 通知
     */
    private IFmNotification notificationManager;
    /**
     * 远程控制mediasession
     */
    private DYMediaSessionManager mediaSessionManager;


    /**
     * Set by pause() and cleared by every other playback command. onPrepared reads it, so a track
     * that finishes preparing after the user paused stays paused.
     */
    private boolean paused;
    /**
     * The pending show-detail request. next, prev, prepare and play cancel it before starting
     * another, so a late reply cannot prepare a track that was skipped.
     */
    private Subscription musicDetailSub;
    /**
     * True from createObserver until the request answers. Progress and buffer callbacks are
     * dropped while it is set, so the old track's numbers do not reach listeners.
     */
    private boolean loading = false;
    /**
     * Tracks whether noiseReceiver is registered, because unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    private boolean receiverRegistered = false;
    private boolean check4gShown = false;

    public FmPlayerService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        MasterLog.debug(TAG, "oncreate");
        playerWidget = new FmIjkPlayerWidget();
        // The listener is attached before anything can drive the widget, so every widget event
        // reaches the callbacks below.
        playerWidget.setInnerListener(this);
        audioFocusManager = new FmAudioFocusManager(this);
        // Matches the system broadcast sent when audio is about to become noisy, such as when
        // headphones are unplugged; it is registered only while playing.
        noiseFilter = new IntentFilter("android.media.AUDIO_BECOMING_NOISY");
        noiseReceiver = new NoiseAudioReceiver();
        mediaSessionManager = new DYMediaSessionManager(this);
        notificationManager = new FmNotificatioinManager();
        notificationManager.init(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Each startCommand variant delivers cmd as the intent action for onStartCommand, creating the
     * service first if it is not running.
     */
    public static void startCommand(Context context, String cmd) {
        Intent intent = new Intent(context, FmPlayerService.class);
        intent.setAction(cmd);
        context.startService(intent);
        MasterLog.error(TAG, "startCommand", cmd);
    }

    /**
     * Int-extra form; the seekto case reads its value from an int extra named
     * fm_player_seek_value.
     */
    public static void startCommand(Context context, String cmd, String key, int value) {
        Intent intent = new Intent(context, FmPlayerService.class);
        intent.setAction(cmd);
        intent.putExtra(key, value);
        context.startService(intent);
        MasterLog.error(TAG, "startCommand", cmd);
    }

    /**
     * String-extra form; the play-by-show-id and loop cases read string extras.
     */
    public static void startCommand(Context context, String cmd, String key, String value) {
        Intent intent = new Intent(context, FmPlayerService.class);
        intent.setAction(cmd);
        intent.putExtra(key, value);
        context.startService(intent);
        MasterLog.error(TAG, "startCommand", cmd);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents without an action, such as those from start(Context), only keep the service
        // started.
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case "fm_action_player_pause":
                    pause();
                    break;
                case "fm_action_player_start":
                    start();
                    break;
                case "fm_action_player_next":
                    next();
                    break;
                case "fm_action_player_prev":
                    prev();
                    break;
                case "fm_action_player_prepare":
                    prepare();
                    break;
                case "fm_action_player_reset":
                    reset();
                    break;
                case "fm_action_player_release":
                    release();
                    break;
                case "fm_action_player_seekto":
                    // A missing value seeks to 0.
                    seekTo(intent.getIntExtra("fm_player_seek_value", 0));
                    break;
                case "fm_action_player_play_show_id":
                    play(intent.getStringExtra("intent_key_fm_player_music_id"));
                    break;
                case "fm_action_pause_and_close_notification":
                    pauseAndCloseNotification();
                    break;
                case "fm_player_mode_change_to_single":
                    if (playerWidget != null) {
                        // Looping is on only when the extra is exactly "1"; anything else,
                        // including a missing extra, turns it off.
                        playerWidget.setLooping("1".equals(intent.getStringExtra("intent_key_fm_loop")));
                    }
                    break;
            }
        }
        // START_NOT_STICKY: if the system kills the service, it is not recreated until a new
        // command arrives.
        return START_NOT_STICKY;
    }

    /**
     * 暂停播放器
     */
    public void pause() {
        // Set even when nothing is playing, so a track that is still preparing will not start once
        // ready.
        paused = true;
        if (isPlaying()) {
            MasterLog.debug(TAG, "pause the player");
            playerWidget.pause();
        }
    }

    /**
     * 获取音频焦点并开始播放
     */
    public void start() {
        paused = false;
        // Among the states this service sets, only 3 gets past this check; a preparing track
        // starts by itself in onPrepared.
        if (isIdle() || isPlaying() || isPreparing()) {
            MasterLog.debug(TAG, "cmd:start  当前是idle，或者playing 状态 return");
            return;
        }
        if (audioFocusManager.requestAudioFocus()) {
            MasterLog.debug(TAG, "获取焦点成功... 开始播放");
            playerWidget.start();
        } else {
            MasterLog.debug(TAG, "获取焦点失败..");
        }
        // Republishes the queue's current item as current, whether or not focus was granted.
        FmPlayerManager.getInstance().setCurrentMusic(FmPlayerManager.getInstance().getQueueCurrentMusic());
    }

    /**
     * 重置播放器,获取下一首歌曲url开始播放
     */
    public void next() {
        //请求前先将ijkplayer重置
        playerWidget.stop();
        paused = false;
        if (musicDetailSub != null && !musicDetailSub.isUnsubscribed()) {
            musicDetailSub.unsubscribe();
        }
        // A null request means the queue could not supply a track. The state drops to 0 and
        // listeners get an error with an empty message.
        Observable<FmShowDetailBean> request = FmPlayerManager.getInstance().requestNext();
        if (request != null) {
            musicDetailSub = request.subscribe(createObserver());
        } else {
            MasterLog.info(TAG, "next error:mGetMusicDetailSub is null");
            loading = false;
            FmPlayerManager.getInstance().setPlayerState(0);
            FmPlayerManager.getInstance().notifyError("");
        }
    }

    public void prev() {
        //请求前先将ijkplayer重置
        playerWidget.stop();
        paused = false;
        if (musicDetailSub != null && !musicDetailSub.isUnsubscribed()) {
            musicDetailSub.unsubscribe();
        }
        // Same flow as next(), but the queue cursor moves backward.
        Observable<FmShowDetailBean> request = FmPlayerManager.getInstance().requestPrev();
        if (request != null) {
            musicDetailSub = request.subscribe(createObserver());
        } else {
            loading = false;
            MasterLog.info(TAG, "prev error:mGetMusicDetailSub is null");
            FmPlayerManager.getInstance().setPlayerState(0);
            FmPlayerManager.getInstance().notifyError("");
        }
    }

    private void prepare() {
        playerWidget.stop();
        paused = false;
        if (musicDetailSub != null && !musicDetailSub.isUnsubscribed()) {
            musicDetailSub.unsubscribe();
        }
        // Asks FmPlayerManager for the item at index 0.
        Observable<FmShowDetailBean> request = FmPlayerManager.getInstance().requestAt(0);
        if (request != null) {
            musicDetailSub = request.subscribe(createObserver());
        } else {
            loading = false;
            MasterLog.info(TAG, "prepare error:mGetMusicDetailSub is null");
            FmPlayerManager.getInstance().setPlayerState(0);
            FmPlayerManager.getInstance().notifyError("");
        }
    }

    private void playDetail(@NonNull FmShowDetailBean detailBean) {
        FmPlayerManager manager = FmPlayerManager.getInstance();
        try {
            // The detail is stored and buffer progress is reset before the code decides whether
            // the track can play.
            manager.setShowDetail(detailBean);
            manager.notifyBufferProgress(0);
            String audioUrl = detailBean.getAudioUrl();
            // Any state other than "1" drops the cached audio for this show.
            if (!"1".equals(detailBean.getCurrentState())) {
                FMCacheManager.getInstance().removeCache(detailBean.getShowId());
            }
            // Plays only with a non-empty URL and state "1". The widget gets any cached data for
            // the show, the state becomes 1, and onPrepared takes over once the widget is ready.
            if (!TextUtils.isEmpty(audioUrl) && "1".equals(detailBean.getCurrentState())) {
                notify4gWarning();
                playerWidget.prepare(audioUrl, FMCacheManager.getInstance().getCache(detailBean.getShowId()));
                manager.setPlayerState(1);
                mediaSessionManager.updateMetadata();
                mediaSessionManager.updatePlaybackState();
                notificationManager.showPlaying(this, manager.getCurrentMusic());
                FmPlayerManager.getInstance().notifyMusicChanged(manager.getCurrentMusic());
            } else {
                MasterLog.info(TAG, "music url is empty;");
                // If other playable items remain, a show whose state is not "1" is skipped through
                // next(). If nothing is playable, listeners get completion, the player goes idle
                // and the user sees a toast.
                if (manager.hasPlayableMusic()) {
                    if (!"1".equals(detailBean.getCurrentState())) {
                        next();
                    }
                } else {
                    MasterLog.info(TAG, "列表中，无可播放的音乐");
                    FmPlayerManager.getInstance().notifyCompletion();
                    manager.setPlayerState(0);
                    ToastUtils.showRes(R.string.no_available_music);
                }
            }
        } catch (IOException e) {
            // Thrown by the widget's prepare; the service goes idle and passes the exception
            // message to listeners.
            e.printStackTrace();
            MasterLog.info(TAG, "播放失败...");
            manager.setPlayerState(0);
            manager.notifyError(e.getMessage());
        }

    }

    private void notify4gWarning() {
        // Shown once per service instance, and only when a network is up and it is not Wi-Fi.
        if (!check4gShown && !DYNetUtils.isWifi() && DYNetUtils.isNetworkAvailable()) {
            sendBroadcast(new Intent(CHECK_4G_ACTION));
            check4gShown = true;
        }
    }

    /**
     * 重置播放器
     */
    public void reset() {
        paused = false;
        // Stops the widget only when the state is not idle; an idle player is left alone.
        if (FmPlayerManager.getInstance().getPlayerState() != 0) {
            playerWidget.stop();
            FmPlayerManager.getInstance().setPlayerState(0);
        }
    }

    /**
     * 释放音频焦点并停止服务
     */
    private void release() {
        paused = false;
        // Does nothing when already idle. Otherwise focus is given up and the service stops
        // itself, which leads to onDestroy.
        if (FmPlayerManager.getInstance().getPlayerState() != 0) {
            FmPlayerManager.getInstance().setPlayerState(0);
            audioFocusManager.abandonAudioFocus();
            stopSelf();
            FmPlayerManager.getInstance().notifyReleased();
        }

    }

    /**
     * 播放器快进、改变媒体会话状态
     */
    public void seekTo(int value) {
        // The seek is passed on only while playing or paused; the media session is refreshed
        // either way.
        if (isPlaying() || isPaused()) {
            playerWidget.seekTo(value);
        }
        mediaSessionManager.updatePlaybackState();
    }


    /**
     * 播放指定id的音乐
     */
    private void play(String musicId) {
        paused = false;
        playerWidget.stop();
        if (musicDetailSub != null && !musicDetailSub.isUnsubscribed()) {
            musicDetailSub.unsubscribe();
        }
        // A null request is reported as an error with state 0, as in next().
        Observable<FmShowDetailBean> detailBeanRequest = FmPlayerManager.getInstance().requestByShowId(musicId);
        if (detailBeanRequest != null) {
            musicDetailSub = detailBeanRequest.subscribe(createObserver());
        } else {
            loading = false;
            MasterLog.info(TAG, "playMusicWithPos error:mGetMusicDetailSub is null");
            FmPlayerManager.getInstance().setPlayerState(0);
            FmPlayerManager.getInstance().notifyError("");
        }
    }

    /**
     * 暂停播放并关闭通知
     */
    private void pauseAndCloseNotification() {
        pause();
        // Leaves the foreground and removes the notification; the service keeps running, paused.
        stopForeground(true);
        notificationManager.cancel();
    }


    private Observer<FmShowDetailBean> createObserver() {
        // Set here, before the caller subscribes, so progress callbacks are muted from the moment
        // a new request is issued.
        loading = true;
        return new APISubscriber<FmShowDetailBean>() {
            @Override
            public void onNext(FmShowDetailBean fmPlayListBean) {
                handleBean(fmPlayListBean);
            }

            @Override
            protected void onError(int code, String message, Throwable throwable) {
                // On failure the message is shown as a toast, the cache of the show marked current
                // is dropped, and the player goes idle.
                MasterLog.info(TAG, "没有获取到歌曲的详细信息");
                loading = false;
                ToastUtils.show((CharSequence) message);
                FmMusic currentMusic = FmPlayerManager.getInstance().getCurrentMusic();
                if (currentMusic != null) {
                    FMCacheManager.getInstance().removeCache(currentMusic.getShowId());
                }
                FmPlayerManager.getInstance().setPlayerState(0);
                FmPlayerManager.getInstance().notifyError("");
            }

            public void handleBean(FmShowDetailBean detailBean) {
                loading = false;
                // A null detail is handled like a failed request.
                if (detailBean == null) {
                    MasterLog.info(TAG, "未获取到下一首歌曲");
                    FmPlayerManager.getInstance().setPlayerState(0);
                    FmPlayerManager.getInstance().notifyError("");
                } else {
                    playDetail(detailBean);
                }
            }
        };
    }

    //////////////////////////////////////inner listener start//////////////////////////////////////////////////

    /**
     * prepared成功的回调
     */
    @Override
    public void onPrepared() {
        FmPlayerManager manager = FmPlayerManager.getInstance();
        manager.notifyPrepared();
        // Focus is requested before paused is checked, so it is asked for even if the user paused
        // during preparation. Without focus, or when paused, the track stays paused in state 3.
        if (audioFocusManager.requestAudioFocus() && !paused) {
            playerWidget.start();
            manager.setPlayerState(2);
        } else {
            MasterLog.debug(TAG, "onPrepared 获取焦点失败,暂停播放...");
            playerWidget.pause();
            manager.setPlayerState(3);
        }
        // Keeps FmPlayerManager's current item in step with the queue.
        manager.setCurrentMusic(manager.getQueueCurrentMusic());
    }

    @Override
    public void onPlayerStart() {
        FmPlayerManager manager = FmPlayerManager.getInstance();
        manager.setPlayerState(2);
        manager.notifyStarted();
        // The flag stops repeated start callbacks from registering the receiver again.
        if (noiseReceiver != null && noiseFilter != null && !receiverRegistered) {
            registerReceiver(noiseReceiver, noiseFilter);
            receiverRegistered = true;
        }

        mediaSessionManager.updatePlaybackState();
        notificationManager.showPlaying(this, manager.getCurrentMusic());

    }

    @Override
    public void onPlayerPause() {
        FmPlayerManager manager = FmPlayerManager.getInstance();
        manager.setPlayerState(3);
        manager.notifyPaused();
        // Unregistered on pause, so the noisy broadcast is only received while playing.
        if (noiseReceiver != null && receiverRegistered) {
            unregisterReceiver(noiseReceiver);
            receiverRegistered = false;
        }

        mediaSessionManager.updatePlaybackState();
        notificationManager.showPaused(this, manager.getCurrentMusic());

    }

    @Override
    public void onProcessUpdate(int curr, int total) {
        // Muted while a new track's detail is loading.
        if (!loading) {
            FmPlayerManager.getInstance().notifyProgress(curr, total);
        }
    }

    @Override
    public void onBufProcessUpdate(int percent) {
        if (!loading) {
            FmPlayerManager.getInstance().notifyBufferProgress(percent);
        }
    }

    @Override
    public void onCompletion() {
        FmPlayerManager fmPlayerManager = FmPlayerManager.getInstance();
        fmPlayerManager.setPlayerState(0);
        fmPlayerManager.notifyCompletion();
        // Every mode except 102 moves on to the next track when one completes.
        if (fmPlayerManager.getPlayMode() != 102) {
            next();
        }
    }

    @Override
    public void onSeekComplete() {
        FmPlayerManager.getInstance().notifySeekComplete();
    }

    @Override
    public void onError(int code) {
        FmPlayerManager manager = FmPlayerManager.getInstance();
        manager.notifyError(String.valueOf(code));
        manager.setPlayerState(0);
        if (notificationManager != null) {
            // The notification switches to its paused form on error.
            notificationManager.showPaused(this, manager.getCurrentMusic());
        }

    }

    @Override
    public void onStartBuff() {
        FmPlayerManager.getInstance().notifyBufferStart();
    }

    @Override
    public void onBuffEnd() {
        FmPlayerManager.getInstance().notifyBufferEnd();
    }
    //////////////////////////////////////inner listener end//////////////////////////////////////////////////


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Stops the service when the app's task is removed, for example from the recent-apps list.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown leaves the foreground, goes idle and gives up focus. It cancels any pending
        // request so its reply cannot reach the released widget, unregisters the receiver, then
        // releases the widget, session and notification.
        stopForeground(true);
        FmPlayerManager.getInstance().setPlayerState(0);
        audioFocusManager.abandonAudioFocus();
        if (musicDetailSub != null && !musicDetailSub.isUnsubscribed()) {
            musicDetailSub.unsubscribe();
        }
        if (noiseReceiver != null && receiverRegistered) {
            unregisterReceiver(noiseReceiver);
            receiverRegistered = false;
        }

        if (playerWidget != null) {
            playerWidget.release();
        }
        mediaSessionManager.release();
        notificationManager.cancel();
    }

    /**
     * 启动服务
     */
    public static void start(Context context) {
        // Starts the service with no action, so onStartCommand does nothing beyond keeping it
        // started.
        Intent intent = new Intent(context, FmPlayerService.class);
        context.startService(intent);
    }

    /**
     * 获取播放器当前播放时间 ms
     */
    public long getCurrentPosition() {
        // Returns 0 when there is no widget.
        return playerWidget == null ? 0 : playerWidget.getCurrentPosition();
    }

    private boolean isIdle() {
        return FmPlayerManager.getInstance().getPlayerState() == 0;
    }

    private boolean isPlaying() {
        return FmPlayerManager.getInstance().getPlayerState() == 2;
    }

    private boolean isPreparing() {
        return FmPlayerManager.getInstance().getPlayerState() == 1;
    }

    private boolean isPaused() {
        return FmPlayerManager.getInstance().getPlayerState() == 3;
    }

    /**
     * True for any non-zero state, including paused (3).
     */
    public boolean isPlayingOrPreparing() {
        return FmPlayerManager.getInstance().getPlayerState() != 0;
    }

}
