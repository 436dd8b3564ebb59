/*
 * Plays on-demand videos. It adopts the player view parked in GlobalPlayerManager when that view
 * is a VodPlayerView, and otherwise keeps or creates its own. Touch gestures are turned into layer
 * events for the controller of the current screen mode. Starting a video fetches the detail first
 * and then the stream response, from which getVideoUrl picks a URL by saved definition preference
 * and network type before setVideoPath hands it to the player. Extra info and OMM/look-back info
 * are fetched alongside and fanned out to mPlayerListener and mLayerManageGroup. mVid is the
 * shared key: stream results for a stale vid are dropped, progress is saved under it on stop and
 * restored on prepare, and a CountDownTimer refetches the stream when the response's timestamp
 * elapses.
 */
package tv.douyu.player.vod;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.module.history.manager.VideoHistoryManager;
import com.evmeto.player.GlobalPlayerManager;
import com.evmeto.player.PlayerView;
import com.evmeto.player.listener.PlayerViewSimpleGesture;
import com.evmeto.sdk.freeflow.FreeFlowHandler;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.request.RequestCall;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.VideoProgressManager;
import tv.douyu.liveplayer.event.LPGestureEvent;
import tv.douyu.model.bean.OmmAndLookBackInfo;
import tv.douyu.model.bean.VideoExtraInfo;
import tv.douyu.model.bean.VideoStreamBean;
import tv.douyu.model.bean.VideoStreamResp;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.core.DYPlayerView;
import tv.douyu.player.core.VodPlayerView;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.player.vod.hook.DYVodCount;
import tv.douyu.vod.fullscreen.DYFullScreenLayerManage;
import tv.douyu.vod.fullscreen.layer.DYFullControllerLayer;
import tv.douyu.vod.halfscreen.DYHalfScreenLayerManage;
import tv.douyu.vod.halfscreen.layer.DYHalfControllerLayer;
import tv.douyu.vod.halfscreen.layer.DYVodAdLayer;
import tv.douyu.vod.landscapescreen.DYLandsScreenLayerManage;
import tv.douyu.vod.landscapescreen.layer.DYLandsControllerLayer;

/**
 * The generic arguments fix the listener, layer control and layer manager group types that
 * initLayerControl and initLayerManageGroup return.
 */
public class DYVodPlayerView extends DYPlayerView<DYVodIPlayerListener, DYVodPlayerLayerControl, DYVodLayerManagerGroup> {
    /**
     * Set on each successful detail load. A back-play reload keeps the previous value, and start()
     * hands it to the player view.
     */
    protected VodDetailBean mDetailsBean;
    /**
     * Written by startPlayer and startSeamlessPlayer before any request. requestVideoUrl snapshots
     * it to reject responses for a video that is no longer current.
     */
    protected String mVid;
    /**
     * Refresh delay in seconds, parsed from the stream response. For example, 1800 makes
     * startCountDown schedule a refetch after 1,800,000 ms. Zero or below means no refresh is
     * scheduled.
     */
    protected long mUpdateStreamTimeStamp;
    /**
     * At most one pending refresh timer; startCountDown cancels the old one before creating
     * another.
     */
    protected CountDownTimer mCountDownTimer;

    /**
     * Last stream response that passed the stale checks, kept even when its bean is null.
     * reopenVideo re-derives the URL from it without a new request.
     */
    protected VideoStreamResp mVideoStreamResq;

    /**
     * Values returned by getScreenType and compared in the gesture handlers to pick the target
     * controller layer.
     */
    public static final String TYPE_VERTICAL_FULL = "1";
    public static final String TYPE_HALF_FULL = "2";
    public static final String TYPE_HALF = "3";

    /**
     * Receives the detail and the page name, and reports a point each time the player is prepared.
     */
    protected DYVodCount mVodCount = new DYVodCount();
    protected String mPageCode;
    protected String mPointId;
    /**
     * 当前的清晰度
     */
    protected int mCurrentResolution = -1;
    /**
     * 清晰度与播放地址
     */
    protected SparseArray<String> mDefinitions = new SparseArray<>();

    public DYVodPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public DYVodPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DYVodPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adopting a parked VodPlayerView detaches the current view and the parked view's old parent
     * first, resumes it if this view reports paused, then clears the global slot. Without a parked
     * view, an existing mPlayerView is kept and only a missing one is created. Gestures are
     * rebound every time because the listener lives on the player view instance.
     */
    @Override
    public void initPlayer() {
        PlayerView playerView = GlobalPlayerManager.getInstance().getPlayerView();
        if (playerView instanceof VodPlayerView) {
            if (mPlayerView != null) {
                mPlayerView.removeFromParent();
            }
            playerView.removeFromParent();
            mPlayerView = playerView;
            if (isPaused()) {
                playerView.start();
            }
            GlobalPlayerManager.getInstance().clearPlayerView();
        } else {
            if (mPlayerView == null) {
                mPlayerView = new VodPlayerView(getContext());
            }
        }
        addPlayerView(mPlayerView);
        initGesture();
    }

    /**
     * mPlayerView must instance of VodPlayerView
     */
    @Override
    protected void createNewPlayer() {
        // Always builds a fresh VodPlayerView sized with the stored mPlayerWidth and
        // mPlayerHeight. startSwitchPlayerSeamless calls this only after the current view accepted
        // a seamless switch.
        mPlayerView = new VodPlayerView(getContext());
        setWindowSize(mPlayerWidth, mPlayerHeight);
        addPlayerView(mPlayerView);
        initGesture();
    }

    /**
     * Each gesture becomes an LPGestureEvent with a numeric kind, sent to exactly one controller
     * layer chosen by getScreenType(). Brightness, volume and seek are only forwarded in
     * TYPE_HALF_FULL; other modes report them as not handled by returning false.
     */
    protected void initGesture() {
        mPlayerView.setOnPlayerGestureListener(new PlayerViewSimpleGesture() {
            @Override
            public boolean onDown() {
                // Goes to the landscape controller layer whatever the screen mode, then defers to
                // the base gesture.
                sendLayerEvent(DYLandsControllerLayer.class, new LPGestureEvent(0));
                return super.onDown();
            }

            @Override
            public boolean onSingleTap(int x, int y) {
                LPGestureEvent evt = new LPGestureEvent(2);
                if (TextUtils.equals(getScreenType(), TYPE_HALF)) {
                    sendLayerEvent(DYHalfControllerLayer.class, evt);
                } else if (TextUtils.equals(getScreenType(), TYPE_HALF_FULL)) {
                    sendLayerEvent(DYLandsControllerLayer.class, evt);
                } else if (TextUtils.equals(getScreenType(), TYPE_VERTICAL_FULL)) {
                    sendLayerEvent(DYFullControllerLayer.class, evt);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(int x, int y) {
                LPGestureEvent evt = new LPGestureEvent(3);
                if (TextUtils.equals(getScreenType(), TYPE_HALF)) {
                    sendLayerEvent(DYHalfControllerLayer.class, evt);
                    return true;
                }
                return super.onDoubleTap(x, y);
            }

            @Override
            public boolean adjustBrightness(int percent) {
                if (TextUtils.equals(getScreenType(), TYPE_HALF_FULL)) {
                    // The percent is passed through unchanged as the event value.
                    LPGestureEvent evt = new LPGestureEvent(4, percent);
                    sendLayerEvent(DYLandsControllerLayer.class, evt);
                    return true;
                }
                return false;
            }

            @Override
            public boolean adjustVolume(int percent) {
                if (TextUtils.equals(getScreenType(), TYPE_HALF_FULL)) {
                    LPGestureEvent evt = new LPGestureEvent(5, percent);
                    sendLayerEvent(DYLandsControllerLayer.class, evt);
                    return true;
                }
                return false;
            }

            @Override
            public boolean seekBy(int position) {
                if (TextUtils.equals(getScreenType(), TYPE_HALF_FULL)) {
                    // The seek offset travels in the event; onSeekEnd below sends the final
                    // position the same way but has no result to return.
                    LPGestureEvent evt = new LPGestureEvent(6, position);
                    sendLayerEvent(DYLandsControllerLayer.class, evt);
                    return true;
                }
                return false;
            }

            @Override
            public void onSeekEnd(int position) {
                if (TextUtils.equals(getScreenType(), TYPE_HALF_FULL)) {
                    LPGestureEvent evt = new LPGestureEvent(7, position);
                    sendLayerEvent(DYLandsControllerLayer.class, evt);
                }
            }

            @Override
            public boolean onFlingLeft() {
                LPGestureEvent evt = new LPGestureEvent(8);
                if (TextUtils.equals(getScreenType(), TYPE_HALF)) {
                    sendLayerEvent(DYHalfControllerLayer.class, evt);
                }else if (TextUtils.equals(getScreenType(), TYPE_VERTICAL_FULL)) {
                    sendLayerEvent(DYFullControllerLayer.class, evt);
                }
                return true;
            }
        });
    }

    @Override
    public int initPlayerType() {
        return PLAYER_TYPE_VOD;
    }

    @Override
    public DYVodPlayerLayerControl initLayerControl() {
        return new DYVodPlayerLayerControl(this);
    }

    @Override
    public DYVodLayerManagerGroup initLayerManageGroup() {
        return new DYVodLayerManagerGroup();
    }

    @Override
    public void onEvent(DYAbsLayerEvent evt) {
        super.onEvent(evt);
        if (evt instanceof DYPlayerStatusEvent) {
            if (((DYPlayerStatusEvent) evt).status == 6303) {
                start();
            } else if (((DYPlayerStatusEvent) evt).status == 6302) {
                pause();
            }
        }
    }

    /**
     * Must be called before firstStartPlayer or startPlayer: both dereference mPlayerListener, and
     * startPlayer throws when it is null.
     */
    public void setVodPlayerListener(DYVodIPlayerListener listener) {
        mPlayerListener = listener;
        setPlayerListener(mPlayerListener);
    }

    public String getVid() {
        return mVid;
    }

    /**
     * Also reached from onCallStateIdle when playback was not paused. Because it goes through
     * startPlayer, the current playback is stopped and its progress saved first.
     */
    @Override
    public void reload() {
        MasterLog.debug(TAG, "DYVodPlayerView->reload()");
        // Reload is a back-play: only the stream URL is fetched again, and the detail loaded
        // before is kept.
        startPlayer(mVid, true, false);
    }

    /**
     * 第一次进入播放器时，根据传入的不同参数进行视频详情
     *
     * @param vid
     * @param isVertical
     * @param isBackLive
     */
    public void firstStartPlayer(String vid, boolean isVertical, boolean isBackLive) {
        // Clears the stop flag and announces the orientation to layers and listener before any
        // request goes out.
        mStopPlay = false;
        MasterLog.debug(TAG, "DYVodPlayerView->firstStartPlayer()");
        mLayerManageGroup.notifyVideoChanged(isVertical);
        mPlayerListener.onVideoChanged(isVertical);

        /**
         * 无缝切换时复用当前播放器
         */
        if (mPlayerView.isSeamlessSwitch()) {
            // The seamless path keeps the current stream running; stopSeamlessSwitch is called
            // afterwards so the next call takes the normal path.
            startSeamlessPlayer(vid);
            mPlayerView.stopSeamlessSwitch();
        } else {
            startPlayer(vid, false, isBackLive);
        }
        lastFlag = "0";
    }

    public void changVideo(String vid, boolean isVertical, boolean isBackLive) {
        // mVid still holds the previous video here, so stopPlayback saves progress under the old
        // id. A parked global view is adopted through initPlayer instead of stopping.
        MasterLog.debug(TAG, "DYVodPlayerView->changVideo()");
        if (GlobalPlayerManager.getInstance().getPlayerView() != null) {
            initPlayer();
        } else {
            stopPlayback();
        }
        firstStartPlayer(vid, isVertical, isBackLive);
    }


    /**
     * 真正去播放视频
     *
     * @param vid
     * @param isBackPlay
     * @param isBackLive
     */
    private void startPlayer(String vid, boolean isBackPlay, boolean isBackLive) {
        // stopPlayback runs before mVid is overwritten so the outgoing video's position is saved
        // under its own id. mStopPlay is cleared afterwards because stream callbacks discard
        // results while it is true.
        stopPlayback();
        mStopPlay = false;
        MasterLog.debug(TAG, "DYVodPlayerView->startPlayer()");
        if (mPlayerListener == null) {
            throw new RuntimeException("必须在startPlayer()之前设置DYVodIPlayerListener");
        }
        mVid = vid;
        // When offline, no loading view is shown and no request is made; only the failure heart
        // dot is sent.
        boolean netConn = DYNetUtils.isNetworkAvailable();
        if (netConn) {
            showLoadingView();
            requestVideoInfo(isBackPlay, isBackLive, false);
        } else {
            if (getPlayerView() != null) {
                getPlayerView().onFailedHeartDot();
            }
        }
    }

    /**
     * 无缝切换时不调用stopPlayback()，直接重新请求视频信息
     *
     * @param vid
     */
    private void startSeamlessPlayer(String vid) {
        // Unlike startPlayer, nothing is stopped. sameWith=true fetches the stream without calling
        // setVideoPath, and isBackPlay=false reloads the detail and OMM info for the new vid.
        mStopPlay = false;
        mVid = vid;
        requestVideoInfo(false, false, true);
        showCover(false);
        mPlayerView.setWindowSize(mPlayerWidth, mPlayerHeight);
        mPlayerView.setAspectRatio(0);
        mLayerManageGroup.notifySeamlessSwitchPlayer();
        mPlayerListener.onSeamlessSwitch();
    }

    /**
     * 显示loading框
     */
    public void showLoadingView() {
        // The error view is dismissed first so it does not stay under the preparing view.
        dismissErrorView();
        mPlayerListener.onShowPreparing(getContext(), this);
    }



    /**
     * 请求视频数据
     *
     * @param isBackPlay
     */
    private void requestVideoInfo(final boolean isBackPlay, final boolean isBackLive, final boolean sameWith) {
        MasterLog.debug(TAG, "DYVodPlayerView->getVideoInfo()");
        // Back-play skips the detail and refetches only the stream. Otherwise any pending detail
        // call is cancelled so a late detail for the previous vid cannot arrive. Extra info is
        // requested in parallel, without waiting for the detail.
        if (isBackPlay) {
            requestVideoUrl(sameWith);
        } else {
            if (mDetailCall != null) {
                mDetailCall.cancel();
            }
            mDetailCall = APIHelper.getInstance().getVideoDetail(mVid, new DefaultCallback<VodDetailBean>() {
                @Override
                public void onSuccess(VodDetailBean o) {
                    onDetailLoaded(o);
                }

                public void onDetailLoaded(VodDetailBean bean) {
                    super.onSuccess(bean);
                    // The Activity may have closed while the request was in flight; its callbacks
                    // then do nothing.
                    if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                        return;
                    }
                    if (bean == null) {
                        ToastUtils.showRes(R.string.fail_to_get_video_info);
                        mPlayerListener.onVideoNotFound(getActivity(), DYVodPlayerView.this);
                    } else {
                        // The detail is stored before notifying, so start() and listeners can read
                        // it. The stream is requested only after this point, so a stream failure
                        // always follows a loaded detail.
                        mDetailsBean = bean;
                        mPointId = mDetailsBean.getPointId();
                        mVodCount.setVodDetail(mDetailsBean);
                        mPlayerListener.onVideoInfoConnect(mDetailsBean);
                        mLayerManageGroup.notifyVideoInfoConnect(mDetailsBean);
                        //加载视频播放地址
                        requestVideoUrl(sameWith);
                        // 加载OMM与回看信息
                        if (!isBackLive) {
                            requestOmmInfo(mDetailsBean);
                        }
                        //本地保存用户浏览的历史纪录
                        Map<String, String> params = new HashMap<>();
                        // One history record per mVid, built from the detail's fields under these
                        // fixed keys and saved locally.
                        params.put("video_title", bean.getVideoTitle());
                        params.put("video_content", bean.getContents());
                        params.put("nickname", bean.getNickName());
                        params.put("video_cover", bean.getVideoCover());
                        params.put("video_duration", bean.getVideoDuration());
                        params.put("is_vertical", bean.getIsVideoVertical());
                        params.put("video_vertical_cover", bean.getVideoThumb());
                        VideoHistoryManager videoHistoryManager = new VideoHistoryManager();
                        videoHistoryManager.saveHistory(getContext(), mVid , params);
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    // Code "-12345" is dropped silently, the same as a closed Activity; any other
                    // failure is toasted and reported as not found.
                    super.onFailure(code, msg);
                    if (getActivity() == null || getActivity().isFinishing()
                            || getActivity().isDestroyed() || TextUtils.equals(code, "-12345")) {
                        return;
                    }
                    ToastUtils.show((CharSequence) msg);
                    mPlayerListener.onVideoNotFound(getActivity(), DYVodPlayerView.this);
                }
            });
            getVideoExtraInfo();
        }
    }


    /**
     * Held so each new request cancels the pending one, and only the latest vid's extra info
     * reaches listeners.
     */
    private RequestCall mExtraInfoCall;
    private void getVideoExtraInfo() {
        if (mExtraInfoCall != null) {
            mExtraInfoCall.cancel();
        }
        mExtraInfoCall = APIHelper.getInstance().getVideoExtraInfo(mVid, new DefaultCallback<VideoExtraInfo>() {
            @Override
            public void onSuccess(VideoExtraInfo o) {
                onExtraInfoLoaded(o);
            }

            public void onExtraInfoLoaded(VideoExtraInfo info) {
                super.onSuccess(info);
                // A null success is ignored and, unlike a failure, sends no failed notice.
                if (info != null) {
                    mPlayerListener.onVideoExtraInfoConnect(info);
                    mLayerManageGroup.notifyVideoExtraInfoConnect(info);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // Failures go to the layers only; the listener is not told.
                mLayerManageGroup.notifyVideoExtraInfoFailed();
            }
        });
    }

    private RequestCall mOmmInfoCall;
    private void requestOmmInfo(final VodDetailBean detail) {
        if (mOmmInfoCall != null) {
            mOmmInfoCall.cancel();
        }
        // The detail is captured, so the result is tagged with the hash id of the video it was
        // requested for even if mVid changes meanwhile.
        mOmmInfoCall = APIHelper.getInstance().getOmmAndLookBackInfo(detail.getHashId(), detail.getAuthorUid(), detail.getShowId(), new DefaultCallback<OmmAndLookBackInfo>() {
            @Override
            public void onSuccess(OmmAndLookBackInfo o) {
                onOmmInfoLoaded(o);
            }

            public void onOmmInfoLoaded(OmmAndLookBackInfo data) {
                super.onSuccess(data);
                if (data != null) {
                    data.setVid(detail.getHashId());
                    mLayerManageGroup.notifyOmnOrLiveVodConnect(data);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                mLayerManageGroup.notifyOmnOrLiveVodFailed();
            }
        });
    }

    /**
     * Kept so the next non-back-play requestVideoInfo can cancel a detail request still in flight.
     */
    private RequestCall mDetailCall;

    /**
     * 请求视频播放路径
     */
    protected void requestVideoUrl(final boolean sameWith) {
        // The flag is recomputed on every call, including timer refreshes, so it follows network
        // changes. On mobile data with free flow active it is "1"; on Wi-Fi, with no network, or
        // with free flow off it is "0".
        MasterLog.debug(TAG, "DYVodPlayerView->requestVideoUrl()");
        //网卡检测
        ConnectivityManager connectivity = (ConnectivityManager) SoraApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        isWangkaFlag = "0";
        if (info != null && info.isAvailable()
                && info.getType() != ConnectivityManager.TYPE_WIFI
                && FreeFlowHandler.isFreeFlowActive()) {
            //非wifi网络且免流开启时标记为网卡
            isWangkaFlag = "1";
        }

        // The stream call is neither stored nor cancelled, so this snapshot is the only guard. If
        // the user moves from video A to B before A's response, mVid is B and A's result is
        // dropped.
        final String requestVid = mVid;
        APIHelper.getInstance().getVideoStream(mVid, isWangkaFlag, new DefaultCallback<VideoStreamResp>() {
            @Override
            public void onSuccess(VideoStreamResp o) {
                onVideoStreamLoaded(o);
            }

            public void onVideoStreamLoaded(VideoStreamResp videoStream) {
                super.onSuccess(videoStream);
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed() ||
                        mStopPlay || !TextUtils.equals(requestVid, mVid)) {
                    return;
                }
                mVideoStreamResq = videoStream;
                if (videoStream != null) {
                    // A response without a stream bean is handled like a lost connection: loading
                    // hidden, layers told loading failed, failure heart dot sent.
                    if (videoStream.getVideoStreamBean() == null) {
                        ToastUtils.showRes(R.string.fail_to_get_video_url);
                        onNetworkDisconnect();
                        return;
                    }
                    mUrl = getVideoUrl(videoStream);
                    mLayerManageGroup.notifyGetVideoStream(videoStream);
                    mPlayerListener.onGetVideoStream(videoStream);
                    // The seamless path keeps the current source; layers and listener still get
                    // the new stream response.
                    if (!sameWith) {
                        setVideoPath(mUrl);
                    }
                    showWangkaToast();
                    // Each accepted response restarts the timer, giving a repeating chain: timer
                    // finishes, requestVideoUrl runs, a new timestamp arrives, a new timer starts.
                    mUpdateStreamTimeStamp = DYNumberUtils.parseLong(videoStream.getTimeStamp());
                    startCountDown();
                } else {
                    ToastUtils.show((CharSequence) getActivity().getString(R.string.fail_to_get_video_url));
                    onNetworkDisconnect();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (getActivity() == null || getActivity().isFinishing()
                        || getActivity().isDestroyed()) {
                    return;
                }
                // Playback is stopped (saving progress) before the failure is shown. Code "500003"
                // goes to showRestricted; any other code is toasted and reported as not found.
                stopPlayback();
                mLayerManageGroup.loadFailed();
                if (getPlayerView() != null) {
                    getPlayerView().onFailedHeartDot();
                }
                if (TextUtils.equals(code, "500003")) {
                    mPlayerListener.showRestricted(getActivity(), DYVodPlayerView.this);
                } else {
                    ToastUtils.show((CharSequence) msg);
                    mPlayerListener.onVideoNotFound(getActivity(), DYVodPlayerView.this);
                }
            }
        });
    }

    @Override
    protected void onCallStateRinging() {
        // A playing video is only paused so onCallStateIdle can resume it with start(). Anything
        // else is fully stopped, and idle then reloads the stream.
        if (isPlaying()) {
            pause();
        } else {
            stopPlayback();
        }
    }

    @Override
    protected void onCallStateIdle() {
        if (isPaused()) {
            start();
        } else {
            reload();
        }
    }

    /**
     * 按接口返回的时间定时刷新播放地址
     */
    protected void startCountDown() {
        // Cancelling first keeps at most one refresh pending. The 1000 ms ticks do nothing; only
        // onFinish matters.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (mUpdateStreamTimeStamp > 0) {
            mCountDownTimer = new MyCountDownTimer(this, mUpdateStreamTimeStamp * 1000, 1000);
            mCountDownTimer.start();
        }
    }

    /**
     * Holds the view weakly, so a pending refresh does not keep a discarded view alive; if the
     * view is gone, onFinish does nothing.
     */
    protected static class MyCountDownTimer extends CountDownTimer {

        private WeakReference<DYVodPlayerView> mViewRef;

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public MyCountDownTimer(DYVodPlayerView view, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mViewRef = new WeakReference<>(view);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            MasterLog.debug(DYPlayerView.TAG, "DYVodPlayerView->MyCountDownTimer  onFinish()");
            DYVodPlayerView view = mViewRef.get();
            if (view != null) {
                // sameWith=false makes the refreshed URL go through setVideoPath, replacing the
                // current source.
                view.requestVideoUrl(false);
            }
        }
    }

    @Override
    public void stopPlayback() {
        // Loading and error views are cleared and the cover shown. Progress saving runs before
        // super.stopPlayback, so getCurrentPos is read before the base teardown.
        dismissLoadingView();
        dismissErrorView();
        showCover(true);

        registerNetworkReceiver();

        super.stopPlayback();
    }

    /**
     * 保存播放进度并上报心跳
     */
    private void registerNetworkReceiver() {
        // 记录播放进度
        if (!TextUtils.isEmpty(mVid)) {
            // Progress is kept only when playback hasn't completed and the position is positive.
            // Completed videos have their progress deleted in onPlayerComplete, so they restart
            // from the beginning.
            long pos = getCurrentPos();
            if (!isPlaybackCompleted() && pos > 0) {
                VideoProgressManager.getInstance().saveProgressAsync(mVid, pos);
            }
        }

        // The completion heart dot is sent only when playback had not already completed.
        if (!isPlaybackCompleted() && getPlayerView() != null) {
            getPlayerView().onCompletionHeartDot();
        }
    }

    public void setCover(String url, final boolean isFullScreen) {
        final int defaultCover = isFullScreen ? R.drawable.dy_vod_player_default_full_cover :
                R.drawable.dy_vod_player_defalut_half_cover;

        // The old cover is cleared first so it is not shown while the blurred bitmap loads. An
        // empty URL or a failed load falls back to the default for the screen mode.
        mPlayerView.setCover(null);
        if (TextUtils.isEmpty(url)) {
            mPlayerView.setCover(defaultCover);
        } else {
            DYImageLoader.getInstance().loadBitmapWithBlur(getContext(), url, 5, new DYImageLoader.OnBitmapListener() {
                @Override
                public void onBitmapReady(Bitmap bitmap) {
                    mPlayerView.setCover(bitmap);
                }

                @Override
                public void onFailed() {
                    mPlayerView.setCover(defaultCover);
                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    protected String getVideoUrl(VideoStreamResp videoStream) {
        // Keys 1, 2 and 3 in mDefinitions hold the normal, high and super URLs, with empty ones
        // left out. A null stream or bean returns "" and leaves mCurrentResolution unchanged.
        String url = "";
        if (videoStream != null && videoStream.getVideoStreamBean() != null) {
            VideoStreamBean bean = videoStream.getVideoStreamBean();
            mDefinitions.clear();
            url = bean.getNormalDefinition();
            String low = url;
            String height = bean.getHighDefinition();
            String supportHeight = bean.getSuperDefinition();
            if (!TextUtils.isEmpty(low)) {
                mDefinitions.put(1, low);
            }
            if (!TextUtils.isEmpty(height)) {
                mDefinitions.put(2, height);
            }
            if (!TextUtils.isEmpty(supportHeight)) {
                mDefinitions.put(3, supportHeight);
            }

            // The saved preference wins when its URL exists, stepping down through lower ones.
            // Preference 1 does not step, so an empty normal URL falls through to the defaults
            // below.
            int definition = mConfig.getVideosResolution();
            MasterLog.verbose("Singlee sp definition : " + definition);
            if (definition == 1) {
                if (!TextUtils.isEmpty(low)) {
                    mCurrentResolution = 1;
                    return low;
                }
            } else if (definition == 2) {
                if (!TextUtils.isEmpty(height)) {
                    mCurrentResolution = 2;
                    return height;
                } else if (!TextUtils.isEmpty(low)) {
                    mCurrentResolution = 1;
                    return low;
                }
            } else if (definition == 3) {
                // Super definition is honoured only when the user has a nickname; otherwise the
                // preference is reset to -1 and the defaults below decide.
                if (UserInfoManger.getInstance().hasNickname()) {
                    if (!TextUtils.isEmpty(supportHeight)) {
                        mCurrentResolution = 3;
                        return supportHeight;
                    } else if (!TextUtils.isEmpty(height)) {
                        mCurrentResolution = 2;
                        return height;
                    } else if (!TextUtils.isEmpty(low)) {
                        mCurrentResolution = 1;
                        return low;
                    }
                }else{
                    //重置清晰度设置
                    mConfig.setVideosResolution(-1);
                }
            }

            // Fallback by network. For example, with only normal and super present and preference
            // -1, the keys are [1,3]; on Wi-Fi keyAt(1) picks 3 (super), and off Wi-Fi keyAt(0)
            // picks 1.
            if (mDefinitions.size() == 1) {
                mCurrentResolution = mDefinitions.keyAt(0);
                url = mDefinitions.get(mCurrentResolution);
            } else if (mDefinitions.size() >= 2){
                if (DYNetUtils.isWifi()) {
                    mCurrentResolution = mDefinitions.keyAt(1);
                } else{
                    mCurrentResolution = mDefinitions.keyAt(0);
                }
                url = mDefinitions.get(mCurrentResolution);
            } else {
                url = "";
            }
        }
        return url;
    }

    public int getCurrentResolution() {
        // Returns -1 until getVideoUrl has chosen a URL.
        MasterLog.verbose("Singlee current definition : " + mCurrentResolution);
        return mCurrentResolution;
    }

    public void nextVideo() {
        MasterLog.debug(TAG, "DYVodPlayerView->nextVideo()");
        mPlayerListener.onNextVideo();
    }

    public void autoNextVideo() {
        MasterLog.debug(TAG, "DYVodPlayerView->autoNextVideo()");
        mPlayerListener.onAutoNextVideo();
    }

    @Override
    public void pause() {
        MasterLog.debug(TAG, "DYVodPlayerView->pause()");
        super.pause();
    }

    @Override
    public void start() {
        MasterLog.debug(TAG, "DYVodPlayerView->start()");
        // The detail is handed to the player view before the base start, and the listener is told
        // only after the base start.
        if (getPlayerView() != null) {
            getPlayerView().setVodDetaiBean(mDetailsBean);
        }

        super.start();
        mPlayerListener.onPlayStart();
    }

    @Override
    public void onRenderingStart() {
        // The cover set by stopPlayback is hidden only once the first frame is rendered.
        super.onRenderingStart();
        showCover(false);
    }

    @Override
    public void onPlayerBufferingStart() {
        MasterLog.debug(TAG, "DYVodPlayerView->onPlayerBufferingStart()");
    }

    @Override
    public void onPlayerBufferingEnd() {
        MasterLog.debug(TAG, "DYVodPlayerView->onPlayerBufferingEnd()");
    }

    @Override
    public void onPlayerProgressChanged() {
        MasterLog.debug(TAG, "DYVodPlayerView->onPlayerProgressChanged()");
    }

    @Override
    public void onPlayerSetVideoPath(String url) {
        MasterLog.debug(TAG, "DYVodPlayerView->onPlayerSetVideoPath()");
    }

    @Override
    public void onPlayerPrepared() {
        // Resumes from the position saved for mVid, then reports the view point through mVodCount,
        // which already has this video's detail.
        MasterLog.debug(TAG, "DYVodPlayerView->onPlayerPrepared()");
        // 恢复上次的播放进度
        seekTo(VideoProgressManager.getInstance().getProgressTime(mVid));
        mVodCount.reportPoint();
    }

    @Override
    public void onPlayerComplete() {
        // Status 6105 goes to every layer. The saved progress is deleted so the next open starts
        // from the beginning.
        MasterLog.debug(TAG, "DYVodPlayerView->onPlayerComplete()");
        sendAllLayerGlobalEvent(new DYPlayerStatusEvent(6105, null));
        if (!TextUtils.isEmpty(mVid)) {
            VideoProgressManager.getInstance().deleteProgressAsync(mVid);
        }
    }

    @Override
    protected void onNetworkDisconnect() {
        // Shared failure path: also used when a stream response has no bean, when no stream
        // response arrives, and from onPlayerFailed.
        super.onNetworkDisconnect();
        dismissLoadingView();
        mLayerManageGroup.loadFailed();
        if (getPlayerView() != null) {
            getPlayerView().onFailedHeartDot();
        }
    }

    @Override
    protected void onPlayerFailed(int what, int extra) {
        // Player errors are logged with both codes and handled as a disconnect; status 6306 is
        // then sent to the ad layer only.
        StepLog.logInfo("vod", "what:" + what + " --- extra:" + extra);
        onNetworkDisconnect();
        sendLayerEvent(DYVodAdLayer.class, new DYPlayerStatusEvent(6306, null));
    }

    public String getScreenType() {
        // Compares the current manager's class name without regard to case. An unknown or null
        // name counts as TYPE_VERTICAL_FULL.
        String type = getCurrentLayerManage();
        if (DYLandsScreenLayerManage.class.getName().equalsIgnoreCase(type)) {
            return TYPE_HALF_FULL;
        } else if (DYHalfScreenLayerManage.class.getName().equalsIgnoreCase(type)) {
            return TYPE_HALF;
        } else if (DYFullScreenLayerManage.class.getName().equalsIgnoreCase(type)) {
            return TYPE_VERTICAL_FULL;
        }
        return TYPE_VERTICAL_FULL;
    }

    public void reopenVideo() {
        // Replays from the last stored stream response without a network request, saving progress
        // first. If no response is stored, getVideoUrl yields "" and that is what gets set.
        registerNetworkReceiver();
        showLoadingView();
        setVideoPath(getVideoUrl(mVideoStreamResq));
    }

    public void setVideoPath(String videoPath) {
        // initIjkPlayer runs before every path change made through this overload.
        initIjkPlayer();
        setVideoPath(videoPath, false, null);
    }

    public String getPageCode() {
        return mPageCode;
    }

    public void setPageCode(String pageCode) {
        // The page code is also forwarded to mVodCount as the page name used for reporting.
        mPageCode = pageCode;
        if (mVodCount != null) {
            mVodCount.setPageName(pageCode);
        }
    }

    public void startSwitchPlayerSeamless() {
        // A new player is created only when the current view reports that it started the seamless
        // switch.
        boolean result = mPlayerView.startSwitchPlayerSeamless();
        if (result) {
            createNewPlayer();
        }
    }

    @Override
    public VodPlayerView getPlayerView() {
        return  ((VodPlayerView) mPlayerView);
    }
}
