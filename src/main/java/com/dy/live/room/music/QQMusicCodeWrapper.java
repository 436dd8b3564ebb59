/*
 * Plays songs picked through a music app in a live room and shows their lyrics. A
 * download-finished event starts the song on a shared audio player whose decoded audio is passed
 * to the recorder, then updates two lyric views and fetches lyrics. The first song also loads the
 * room's music settings before the view callbacks and layout listener are attached; layoutPending
 * marks that first-time setup. attachRecorder and detachRecorder connect headset plug events, and
 * release unregisters and tears down the player, timer and manager state.
 */
package com.dy.live.room.music;

import android.support.annotation.IdRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.common.beans.QQmusicSettingBean;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import live.bean.MappingBean;
import live.broadcast.HeadsetPlugReceiver;
import live.player.DYAudioPlayer;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.qqmusic.bean.QQmusicLyricBean;
import tv.douyu.qqmusic.event.QQmusicDownloadFinishEvent;
import tv.douyu.qqmusic.event.QQmusicLyricEvent;
import tv.douyu.qqmusic.fragment.QQmusicDialogFragment;
import tv.douyu.qqmusic.util.LrcDecode;
import tv.douyu.qqmusic.util.QQmusicDownloader;
import tv.douyu.qqmusic.util.QQmusicManager;
import tv.douyu.qqmusic.util.QQmusicUtil;
import tv.douyu.qqmusic.view.AnchorLyricView;
import tv.douyu.qqmusic.view.UserLyricView;
import tv.douyu.view.eventbus.HeadSetEvent;

public class QQMusicCodeWrapper implements IQQMusic {

    /**
     * Used to find the lyric views, build the downloader and show the song-picking dialog or the
     * install guide.
     */
    private FragmentActivity activity;

    private UserLyricView userLyricView;

    private AnchorLyricView anchorLyricView;

    /**
     * May be null; each callback that forwards to it checks for null first.
     */
    private IRecorder recorder;

    /**
     * Taken from the manager on the first finished download, so its listeners are attached only
     * once.
     */
    private DYAudioPlayer audioPlayer;

    /**
     * Daemon timer created on the first prepare and reused for every later song.
     */
    private Timer timer;

    /**
     * Position poller for the current song; it is replaced on each prepare.
     */
    private TimerTask timerTask;

    private QQmusicDownloader downloader;

    // true until the lyric views have been set up for the first song
    private boolean layoutPending = true;

    @Override
    public void init() {
        // Registering makes onEventMainThread receive download-finished events on the main thread;
        // release must unregister again.
        initDownloader();
        EventBus.getDefault().register(this);
    }

    @Override
    public void release() {
        // Clearing the listener first stops headset events from reaching this instance after
        // release.
        HeadsetPlugReceiver.get().setListener(null);
        EventBus.getDefault().unregister(this);
        releasePlayback();
    }

    @Override
    public void closeMusic() {
        hideLyricViews(userLyricView, anchorLyricView);
    }

    @Override
    public void openMusicDialog() {
        showQQMusicDialog();
    }

    @Override
    public void syncMusicState() {
        QQmusicManager.getInstance().syncState();
    }

    @Override
    public void attachRecorder() {
        QQmusicManager.getInstance().setRecorder(recorder);
        // Each plug change posts a HeadSetEvent, updates the manager's headset flag and tells the
        // recorder; the receiver is registered on the application context, not the activity.
        HeadsetPlugReceiver.get().setListener(new HeadsetPlugReceiver.Listener() {
            @Override
            public void onUnplugged() {
                MasterLog.verbose("devuser-", "耳机拔出");
                EventBus.getDefault().post(new HeadSetEvent(false));
                QQmusicManager.getInstance().setHeadsetPlugged(false);
                if (null != recorder) {
                    recorder.onHeadsetChanged(false);
                }
            }

            @Override
            public void onPlugged() {
                MasterLog.verbose("devuser-", "耳机插入");
                EventBus.getDefault().post(new HeadSetEvent(true));
                QQmusicManager.getInstance().setHeadsetPlugged(true);
                if (null != recorder) {
                    recorder.onHeadsetChanged(true);
                }
            }
        }).register(SoraApplication.getInstance());
    }

    @Override
    public void detachRecorder() {
        // Undoes attachRecorder: the manager drops the recorder and headset broadcasts stop.
        QQmusicManager.getInstance().setRecorder((IRecorder) null);
        HeadsetPlugReceiver.get().unregister(SoraApplication.getInstance());
    }

    /**
     * Both ids must exist in the activity's layout, since findViewById returns null otherwise and
     * setViewType would throw; vt sets the user view's type.
     */
    public QQMusicCodeWrapper(FragmentActivity activity, @IdRes int us, @IdRes int as, int vt, IQQMusic.IRecorder recorder) {
        this.activity = activity;

        this.userLyricView = (UserLyricView) activity.findViewById(us);
        this.anchorLyricView = (AnchorLyricView) activity.findViewById(as);
        this.userLyricView.setViewType(vt);

        this.recorder = recorder;
    }

    /**
     * Events without a file or song id are dropped. The order matters: showSong binds views that
     * use the player playDownloadedSong has just obtained.
     */
    public void onEventMainThread(QQmusicDownloadFinishEvent event) {
        if (event.getFile() == null || TextUtils.isEmpty(event.getSongId())) {
            return;
        }
        playDownloadedSong(event.getFile(), event.getSongId());
        showSong(event.getSongName(), userLyricView, anchorLyricView);
        fetchLyric(event.getSongId(), userLyricView, anchorLyricView);
    }

    private void initDownloader() {
        downloader = new QQmusicDownloader(activity);
        downloader.init();
        QQmusicManager.getInstance().setDownloader(downloader);
    }

    /**
     * Stops the downloader, player and position timer, then clears the manager's music state.
     */
    private void releasePlayback() {
        downloader.release();
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        QQmusicManager.getInstance().release();
    }

    /**
     * Both success and failure end in bindLyricViews, so the views still appear when the settings
     * request fails; settings are applied only when data is non-null.
     */
    private void fetchSettings(final UserLyricView lv, final AnchorLyricView cv) {
        APIHelper.getInstance().getQQmusicSetting(UserInfoManger.getInstance().getLiveRoomId(), new DefaultCallback<QQmusicSettingBean>() {
            @Override
            public void onSuccess(QQmusicSettingBean data) {
                applySettings(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                bindLyricViews(lv, cv);
            }

            public void applySettings(QQmusicSettingBean data) {
                super.onSuccess(data);
                if (data != null) {
                    QQmusicManager.getInstance().applySetting(data.getPlayType(), data.getUserMode(), data.getShowPosition());
                }
                bindLyricViews(lv, cv);
            }
        });
    }

    /**
     * Expects audioPlayer to be set already, which onEventMainThread ensures by playing before
     * showing the song.
     */
    private void bindLyricViews(final UserLyricView lv, final AnchorLyricView cv) {
        lv.setCallback(new UserLyricView.Callback() {
            @Override
            public void onMappingUpdated(MappingBean bean) {
                if (null != recorder) {
                    recorder.onMappingUpdated(bean);
                }
            }
        });
        // Global layout fires on every layout pass, but the body runs only while layoutPending; it
        // then clears the flag, so later passes do nothing.
        lv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (layoutPending) {
                    lv.changeViewSize();
                    lv.updateSong(QQmusicManager.getInstance().getSongName());
                    lv.updateLyric(null);

                    cv.updateSong(QQmusicManager.getInstance().getSongName());
                    cv.updateLyric(null);
                    cv.setPlayState(true);

                    layoutPending = false;
                }
            }
        });
        // Anchor-view controls drive the shared player; replay also resets both views to the
        // current song with no lyric line.
        cv.setSongCallback(new AnchorLyricView.Control() {
            @Override
            public void play() {
                audioPlayer.start();
            }

            @Override
            public void pause() {
                audioPlayer.pause();
            }

            @Override
            public void replay() {
                audioPlayer.replay();

                lv.updateSong(QQmusicManager.getInstance().getSongName());
                lv.updateLyric(null);

                cv.updateSong(QQmusicManager.getInstance().getSongName());
                cv.updateLyric(null);
                cv.setPlayState(true);
            }

            @Override
            public void close() {
                hideLyricViews(lv, cv);
            }
        });
        audioPlayer.setOnCompletionListener(new DYAudioPlayer.OnCompletionListenerr() {

            @Override
            public void onCompletion() {
                // View.post puts the state change on the UI thread, whatever thread the completion
                // comes from.
                cv.post(new Runnable() {

                    @Override
                    public void run() {
                        cv.setPlayState(false);
                        QQmusicManager.getInstance().onPlayCompleted();
                    }
                });
            }
        });
        if (lv.getVisibility() != View.VISIBLE) {
            lv.setVisibility(View.VISIBLE);
        }
        // reportMusicShow is sent only when the anchor view goes from hidden to visible, so
        // repeated shows are not reported twice.
        if (cv.getVisibility() != View.VISIBLE) {
            cv.setVisibility(View.VISIBLE);
            APIHelper.getInstance().reportMusicShow(UserInfoManger.getInstance().getLiveRoomId(), new DefaultStringCallback());
        }
    }

    private void playDownloadedSong(File file, String songId) {
        if (audioPlayer == null) {
            audioPlayer = QQmusicManager.getInstance().getAudioPlayer();
            // Forwards each buffer's first size bytes to the recorder; the sample rate and channel
            // count are not passed on.
            audioPlayer.setOnBufferingUpdateListener(new DYAudioPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(byte[] bytes, int sampleRate, int channelNum, int size) {
                    if (null != recorder) {
                        recorder.onAudioData(bytes, 0, size);
                    }
                }
            });
            audioPlayer.setOnPrepareListener(new DYAudioPlayer.OnPrepareListener() {
                @Override
                public void onPrepared(final DYAudioPlayer player) {
                    if (timer == null) {
                        timer = new Timer(true);
                    }
                    // Cancelling the old task keeps only one poller running when a new song is
                    // prepared.
                    if (timerTask != null) {
                        timerTask.cancel();
                    }
                    // posts the playback position every second so the lyric views can follow
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            if (player.isPlaying() && QQmusicManager.getInstance().isLyricEnabled()) {
                                EventBus.getDefault().post(new QQmusicLyricEvent(player.getCurrentPosition()));
                            }
                        }
                    };
                    // Starts at once and repeats every 1000 ms.
                    timer.schedule(timerTask, 0, 1000);
                }
            });
        }
        // A playing song is stopped and released before the new file is set; then it is set,
        // prepared and started in that order.
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
            audioPlayer.release();
        }
        audioPlayer.setDataSource(file.getAbsolutePath());
        audioPlayer.prepare();
        audioPlayer.start();
        // The new song id is stored in the manager before the play report and the analytics point
        // that use it.
        QQmusicManager.getInstance().setSongId(songId);
        APIHelper.getInstance().reportMusicPlay(UserInfoManger.getInstance().getLiveRoomId(), songId, new DefaultStringCallback());
        PointManager.getInstance().dot("click_anchorlive_musplay|page_live_anchor", UserRoomInfoManager.getInstance().getRoomId(), DotUtil.getSongJson(songId));
    }

    /**
     * The value passed in is the event's song name. It is stored first so the layout listener
     * bound later by fetchSettings can read it from the manager; after the first song the views
     * are updated directly.
     */
    private void showSong(String songId, UserLyricView lv, AnchorLyricView cv) {
        QQmusicManager.getInstance().setPlaying(true);
        QQmusicManager.getInstance().setSongName(songId);
        if (layoutPending) {
            fetchSettings(lv, cv);
        } else {
            lv.changeViewSize();
            lv.updateSong(songId);
            lv.updateLyric(null);

            cv.updateSong(songId);
            cv.updateLyric(null);
            cv.setPlayState(true);
            if (lv.getVisibility() != View.VISIBLE) {
                lv.setVisibility(View.VISIBLE);
            }
            if (cv.getVisibility() != View.VISIBLE) {
                cv.setVisibility(View.VISIBLE);
                APIHelper.getInstance().reportMusicShow(UserInfoManger.getInstance().getLiveRoomId(), new DefaultStringCallback());
            }
        }
    }

    /**
     * The decoded LRC text becomes one table that both views share; a null view is skipped.
     */
    private void fetchLyric(String songId, final UserLyricView lv, final AnchorLyricView cv) {
        APIHelper.getInstance().getQQmusicLyric(UserInfoManger.getInstance().getLiveRoomId(), songId, new DefaultCallback<QQmusicLyricBean>() {
            @Override
            public void onSuccess(QQmusicLyricBean data) {
                applyLyric(data);
            }

            public void applyLyric(QQmusicLyricBean data) {
                super.onSuccess(data);
                LrcDecode lrcDecode = new LrcDecode();
                Hashtable<String, String> lrcTable = lrcDecode.decode(data.getSongLyric()).getLrcTable();
                if (lv != null) {
                    lv.setLyric(lrcTable);
                }
                if (cv != null) {
                    cv.setLyric(lrcTable);
                }
            }
        });
    }

    private void hideLyricViews(final UserLyricView lv, final AnchorLyricView cv) {
        // Acts only when a player exists and the anchor view is visible, so a second close sends
        // no second report; the recorder is told in every case.
        if (audioPlayer != null && cv.getVisibility() == View.VISIBLE) {
            if (timerTask != null) {
                timerTask.cancel();
            }
            APIHelper.getInstance().reportMusicClose(UserInfoManger.getInstance().getLiveRoomId(), new DefaultStringCallback());
            audioPlayer.stop();
            audioPlayer.release();
            lv.setVisibility(View.GONE);
            cv.setVisibility(View.GONE);
            QQmusicManager.getInstance().onMusicClosed();
        }
        if (null != recorder) {
            recorder.onMusicClosed();
        }
    }

    private void showQQMusicDialog() {
        // The dialog opens only when the music app is installed, with the landscape flag;
        // otherwise the install guide and a toast are shown.
        if (QQmusicUtil.isQQMusicInstalled()) {
            new QQmusicDialogFragment().showDialog(activity.getSupportFragmentManager(), "QQmusic", DYWindowUtils.isLandscape());
        } else {
            QQmusicUtil.guideInstall(activity);
            ToastUtils.show((CharSequence) "请先安装QQ音乐");
        }
    }
}
