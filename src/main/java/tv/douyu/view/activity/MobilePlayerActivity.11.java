package tv.douyu.view.activity;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import air.tv.douyu.comics.R;
import butterknife.InjectView;
import com.evmeto.dot.IDotClassTypeTag;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.xdanmuku.bean.ShowQuestionBean;
import com.evmeto.live.liveagent.interfaces.ILiveRoomType;
import com.evmeto.live.liveuser.beans.RoomRtmpInfo;
import com.evmeto.module.base.model.RtmpEncryptBean;
import com.evmeto.module.base.provider.IModuleFmProvider;
import com.evmeto.module.base.utils.EncryptionUtil;
import com.evmeto.player.MediaPlayerManager;
import com.evmeto.sdk.freeflow.FreeFlowHandler;
import com.orhanobut.logger.MasterLog;

import java.text.DecimalFormat;

import okhttp3.Call;

import tv.danmaku.ijk.media.player.Capturer;
import tv.danmaku.ijk.media.player.PlayerQoS;
import tv.douyu.base.AbsPlayerActivity;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.LinkMicUserController;
import tv.douyu.control.manager.MomentPrevVideoManager;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.PlayerDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.view.dialog.Gift2kTipDialog;
import tv.douyu.view.eventbus.ShowShareTipEvent;
import tv.douyu.view.fragment.ScreenShotShareFragment;
import tv.douyu.view.view.faceinput.ScreenControlWidget;

/**
 * 移动视频直播页面
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MobilePlayerActivity extends AbsPlayerActivity implements IDotClassTypeTag.IDotPlayerTag, DYIMagicHandler, ILiveRoomType.ILiveUserMobile {

    private static final String TAG11 = "MobilePlayerActivity";
    private static final int AUTO_HIDE_DELAY_MS = 300000;
    private static final int DEFAULT_SWITCH_FLAG = 1;
    private static final int DEFAULT_TIP_DELAY_MS = 333;
    private static final int MSG_REFRESH_PLAYER = 1907;
    private static final int MSG_CHECK_FREE_FLOW = 819;
    private static final int MSG_HIDE_PENPEN = 2;

    boolean isInBackground = false;

    private boolean danmuClearedFlag = false;

    private int retryCount = 0;
    private int errorCode = 0;

    private boolean isFirstLoad;
    private boolean isPortrait;

    @InjectView(R.id.screenControlWidget)
    public ScreenControlWidget screenControlWidget;

    private Gift2kTipDialog gift2kTipDialog;
    private String bidToken;
    private boolean isJumpMobilePlayer;
    /**
     * 截屏分享所需
     */
    private MediaProjectionManager mediaProjectionManager;
    private MediaProjection mediaProjection;
    private Capturer capturer;

    private IModuleFmProvider fmProvider;
    public LinkMicUserController mLinkMicUserController;

    private MobilePlayerActivity activity;
    private boolean isFullScreen;

    public String roomCover;

    private boolean adImageShown = true;
    private boolean danmuPaused = false;

    /**
     * This starts from the app setting and can be turned off by a decode error during playback.
     */
    protected boolean mH265Support = AppConfig.getInstance().isVideoH265SupportOn();

    public void showFaceGifts(boolean isVisible) {
        if (screenControlWidget != null && screenControlWidget.presentWidget != null) {
            screenControlWidget.presentWidget.giftWidget.showFaceGiftS(isVisible);
            screenControlWidget.presentWidget.nobleGiftWidget.showFaceGiftS(isVisible);
        }
    }

    @TargetApi(21)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void startScreenCapture() {
        // The projection manager is fetched once and kept; if the system returns none, capture is
        // skipped.
        if (mediaProjectionManager == null) {
            mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            if (mediaProjectionManager == null) {
                return;
            }
        }

        if (mediaProjection == null) {
            // Creating or launching the permission intent may throw on some devices; the failure
            // is only logged and no capture happens.
            try {
                Intent intent = mediaProjectionManager.createScreenCaptureIntent();
                // Capture permission must be granted by the user first; the grant comes back to
                // onActivityResult under request code 252.
                startActivityForResult(intent, 252);
            } catch (Exception e) {
                MasterLog.c("MobilePlayerActivity", "not supported");
            }
        } else {
            // Capture permission already exists. The 200 ms delay gives the view changes in
            // scheduleCapture time to be drawn before the frame is taken.
            scheduleCapture(200);
        }

    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void scheduleCapture(long delay) {
        // 截屏期间隐藏贵宾视图
        screenControlWidget.getLiveVipView().setVipVisible(false);
        screenControlWidget.resetDialog();
        // Removing the pending runnable first means repeated requests within the delay produce a
        // single capture.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, delay);
    }

    /*=======================================截屏分享相关====================================================*/

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    Runnable runnable = new Runnable() {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void run() {
            startCapturer();
        }
    };

    @TargetApi(21)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void startCapturer() {
        int windowWidth = DYWindowUtils.getWindowWidth(MobilePlayerActivity.this);
        int screenHeight = DYWindowUtils.getScreenHeight((Context) MobilePlayerActivity.this);

        MasterLog.c(TAG11, "windowWidth:" + windowWidth + ",screenHeight:" + screenHeight);

        int width;
        int height;
        // This puts the size in portrait order, with the smaller side as width, whatever the
        // current rotation. A 2340x1080 landscape window gives width 1080 and height 2340. The
        // same size is used for the virtual display.
        if (windowWidth > screenHeight) {
            width = screenHeight;
            height = windowWidth;
        } else {
            width = windowWidth;
            height = screenHeight;
        }

        int statusBarHeight = DYWindowUtils.getStatusBarHeight(MobilePlayerActivity.this);
        int keyBarHeight = DYWindowUtils.getNavigationBarHeight(MobilePlayerActivity.this);
        MasterLog.c(TAG11, "statusBarHeight=" + statusBarHeight + " keyBarHeight=" + keyBarHeight);

        final Bitmap watermarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_douyu_watermark);

        capturer = new Capturer();
        // The status bar height goes in the top and the navigation bar height in the bottom of the
        // first rect. The watermark rect has a 14 dp top and a 10 dp right inset. Only a return of
        // 0 continues to capture.
        int ret = capturer.config(width, height,
                new Rect(0, statusBarHeight, 0, keyBarHeight),
                watermarkBitmap,
                new Rect(0, DYDensityUtils.dip2px(14.0F), DYDensityUtils.dip2px(10.0F), 0),
                true);
        if (ret == 0) {
            Surface surface = capturer.getInputSurface();

            if (surface != null) {
                // A one-element array lets the capture callback reach the display from inside the
                // anonymous class and clear it after release.
                final VirtualDisplay[] virtualDisplays = new VirtualDisplay[]{
                        mediaProjection.createVirtualDisplay(
                                "MobilePlayerActivity-display",
                                width, height, 1,
                                DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC | DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY,
                                surface, new VirtualDisplay.Callback() {
                                    @Override
                                    public void onPaused() {
                                        MasterLog.c("MobilePlayerActivity", "VirtualDisplay: onPaused()");
                                    }

                                    @Override
                                    public void onResumed() {
                                        MasterLog.c("MobilePlayerActivity", "VirtualDisplay: onResumed()");
                                    }

                                    @Override
                                    public void onStopped() {
                                        MasterLog.c("MobilePlayerActivity", "VirtualDisplay: onStopped()");
                                    }
                                },
                                null)};

                capturer.start(new Capturer.Callback() {
                    @Override
                    public void onFinished(Bitmap bitmap) {
                        MasterLog.c(TAG11, "onFinished()");

                        try {
                            if (bitmap != null) {
                                ScreenShotShareFragment df = new ScreenShotShareFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("mode", "p");
                                bundle.putSerializable(ScreenShotShareFragment.KEY_ROOM_INFO, mRoomInfo);
                                bundle.putParcelable(ScreenShotShareFragment.KEY_BITMAP, bitmap);
                                bundle.putString(ScreenShotShareFragment.KEY_ROOM_ID, mCurrentRoomId);
                                df.setArguments(bundle);
                                df.show(getSupportFragmentManager(), "screen_shot");
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        } finally {
                            // Restoring the VIP view sits in finally and is posted to the UI
                            // thread. It therefore comes back even when showing the share fragment
                            // throws.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 截屏结束，恢复贵宾视图
                                    screenControlWidget.getLiveVipView().setVipVisible(true);
                                }
                            });
                        }

                        if (virtualDisplays[0] != null) {
                            // Clearing the reference after release keeps a second callback from
                            // releasing the display twice.
                            virtualDisplays[0].release();
                            virtualDisplays[0] = null;
                        }

                        if (watermarkBitmap != null) {
                            // The watermark is decoded anew for every capture, so it is recycled
                            // once this capture is done with it.
                            watermarkBitmap.recycle();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected String getPageCode() {
        return "page_studio_p";
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_live_player;
    }


    @Override
    protected void onAudioFocusGain() {
        // Playback resumes only when the activity was in the background and Wi-Fi is on or mobile
        // playback is allowed, so regaining focus never starts cellular playback on its own.
        if (isInBackground) {
            if (DYNetUtils.isWifi() || mPlayerConfig.isMobilePlayAllowed()) {
                showLoadingView();
                reloadRoom();
            }
        }
    }

    @Override
    protected void onAudioFocusLoss() {
        // Focus loss only matters while in the foreground.
        if (!isInBackground) {
            createMomentPrevCallback();
        }
    }

    @Override
    protected void onCallStateRinging() {
        if (!isInBackground) {
            createMomentPrevCallback();
        }
    }

    @Override
    protected void onCallStateIdle() {
        if (isInBackground) {
            if (DYNetUtils.isWifi() || mPlayerConfig.isMobilePlayAllowed()) {
                showLoadingView();
                reloadRoom();
            }
        }
    }

    @Override
    protected void updateUserInfoSuccess() {
        if (screenControlWidget != null && screenControlWidget.presentWidget != null) {
            screenControlWidget.presentWidget.giftWidget.updateYuWanView();
            screenControlWidget.presentWidget.nobleGiftWidget.updateYuWanView();
        }
    }


    @Override
    protected void changeRoomViaNewIntent() {
        roomJump("0", "1", mCurrentRoomId, roomCover);
    }

    @Override
    protected void updateMomentPrevShowState(boolean show) {
        if (screenControlWidget != null) {
            screenControlWidget.updateMomentPrevShowState(show);
        }
    }

    @Override
    public int getScreenType() {
        return 1;
    }

    @Override
    protected void onVideoPrepared() {//视频流prepare准备好
        // The bid is reported once, and only for a user with a nickname. Clearing the token stops
        // later prepares, such as reloads, from reporting again. Without a nickname the token is
        // kept for a later prepare.
        if (!TextUtils.isEmpty(bidToken) && UserInfoManger.getInstance().hasNickname()) {
            APIHelper.getInstance().reportBid(mCurrentRoomId, new DefaultStringCallback());
            bidToken = null;
        }
    }

    @Override
    protected void onVideoError(int what, int extra) {
        StepLog.logInfo("mobile_player", "what:" + what + " --- extra:" + extra);

        switch (what) {
            // On error -101010, a stream whose format is 1 turns off H.265 support for this
            // activity. Any other stream drops to decode mode 0. Both paths then reload the room.
            case -101010:
                PlayerQoS playerQoS = MediaPlayerManager.getInstance().getPlayerQoS();
                if (playerQoS != null && playerQoS.mVideoFormat == 1) {
                    mH265Support = false;
                } else {
                    mPlayerConfig.setDecodeMode(0);
                    showMsg("不支持硬解，跳转到软解");
                }
                showLoadingView();
                reloadRoom();
                break;

            default:
                if (!mPlayerView.getP2pConfigManager().isP2pOpen()) {
                    saveTodayShareRecord();
                }
                break;
        }
    }

    @Override
    protected void onBuffingStart() {
        loadTodayShareRecords();
        mMobilePlayerView.stopAudioAnim();


    }

    @Override
    protected void onBuffingEnd() {
        shouldShowTodayShareTip();
        mMobilePlayerView.startAudioAnim();

    }

    @Override
    protected void onBuffinfBytesUpdate(int buffingBytes) {


    }

    @Override
    protected void onViewSmall(int isSmall) {
        if (mLinkMicUserController != null) {
            mLinkMicUserController.onViewSmall(isSmall);
        }
    }

    @Override
    protected void onVideoRenderingStart() {
        shouldShowTodayShareTip();
        if (mPlayerView.isOnlyAudio()) {
            mMobilePlayerView.startAudioAnim();
        }
    }

    @Override
    protected void onDecodeLowPerformance() {

    }

    /**
     * 剩余流量足够 下拉
     */
    @Override
    public void onFreeFlowEnough(long value) {
        // The value is divided by 1024 twice in long arithmetic, so the fraction is dropped before
        // formatting: 1,572,864 becomes 1 and shows as "1.0M". The "###0.0" pattern therefore
        // always ends in ".0".
        ToastUtils.show((CharSequence) (getResources().getString(R.string.proxy_remain_flows) + new DecimalFormat("###0.0").format(DYNumberUtils.toDouble("" + value / 1024 / 1024)) + "M"));
        PointManager.getInstance().addRoomDot("show_nowifi_continue_remind|page_studio_l", mCurrentRoomId, DotUtil.getMsgTypeJson(1, false));
    }

    /**
     * 剩余流量快结束下拉
     */
    @Override
    public void onFreeFlowWarn(long value) {
        ToastUtils.show((CharSequence) (getResources().getString(R.string.proxy_remain_flows) + new DecimalFormat("###0.0").format(DYNumberUtils.toDouble("" + value / 1024 / 1024)) + "M"));
        PointManager.getInstance().addRoomDot("show_nowifi_continue_remind|page_studio_l", mCurrentRoomId, DotUtil.getMsgTypeJson(2, false));
    }

    private boolean firstRtmpConnect = true;
    private boolean freeFlowPromptEnabled = true;//是否弹出用流量播放的提醒，弹出后置为false

    /**
     * 免流结束，用流量继续观看下拉
     */
    @Override
    public void onFreeFlowExceeded() {
        // The free-flow dialog is shown at most once until the user stops playback, activates free
        // flow or reopens it; those choices turn the prompt back on. Continuing leaves it off. An
        // activated card skips the dialog entirely.
        if (freeFlowPromptEnabled && !FreeFlowHandler.isWangkaActivated()) {
            mPlayerDialogManager.showFreeFlowDialog(1, false, new PlayerDialogManager.WifiDialogClickCallback() {
                @Override
                public void coContinuePlay() {
                    reloadRoom();
                }

                @Override
                public void coStopPlay() {
                    stopPlayVideo();
                    firstRtmpConnect = true;
                    freeFlowPromptEnabled = true;
                }

                @Override
                public void coActivateFreeFlow() {
                    firstRtmpConnect = true;
                    freeFlowPromptEnabled = true;
                }

                @Override
                public void onReopenFreeFLow() {
                    firstRtmpConnect = true;
                    freeFlowPromptEnabled = true;
                }
            });
            freeFlowPromptEnabled = false;
            mDanmuManager.connect(mCurrentRoomId, false);
            // In portrait the moment callback is rebuilt now; otherwise isFirstLoad marks it for
            // later. The moment preview is released in both cases.
            if (isPortrait) {
                createMomentPrevCallback();
            } else {
                isFirstLoad = true;
            }
            releaseMomentPreview();
        }
    }

    /**
     * 免流状态变化
     */
    @Override
    public void onFreeFlowStatusChanged() {
        showNetworkTip();
        if (isPortrait) {
            createMomentPrevCallback();
        } else {
            isFirstLoad = true;
        }
        releaseMomentPreview();
    }

    /**
     * 直播结束
     */
    @Override
    protected void onVideoComplete() {
        showLoadingView();
        reloadRoom();
    }

    /**
     * pk混流地址准备完成
     */
    @Override
    protected void onMediaLinkPkReady() {
        MasterLog.g("yuanmin-", "混流完成回调" + mMixedUrl);
        // The player switches only when a mixed address was actually received.
        if (!TextUtils.isEmpty(mMixedUrl)) {
            removeTreasureBox(mMixedUrl);
        }
    }

    
    /**
     * 更新天天有问答的按钮
     */

    public void initFansDayQuestion(ShowQuestionBean bean) {

        if (screenControlWidget != null) {
            screenControlWidget.showFansDayQuestionEntra(bean);
        }

    }

    /**
     * 开始录制预览视频
     */

    public void startRecordVideo() {
        View view = findViewById(R.id.live_password_view);
        // A visible password view blocks recording. An audio-only stream blocks it too.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            ToastUtils.showRes(R.string.pwd_room_record_tip);
        } else if (view != null && mMomentPreviewManager != null && mRoomInfo != null) {
            if (mPlayerView != null && mPlayerView.isOnlyAudio()) {
                ToastUtils.showRes(R.string.can_not_record_when_play_audio);
                return;
            }
            mMomentPreviewManager.startRecord(this, mCurrentRoomId, getPlayerQosLiveTime());
        }
    }

    public boolean isCurUserNoble() {
        // This is true only when member info exists and its level maps to a noble entry that has
        // noble barrage.
        return memberInfoResBean != null && NobleManager.getInstance().getNobleBean(DYNumberUtils.toInt(memberInfoResBean.getNl())) != null && NobleManager.getInstance().getNobleBean(DYNumberUtils.toInt(memberInfoResBean.getNl())).hasNobleBarrage();
    }

    private void removeTreasureBox(String url) {
        // 关闭硬解，播放地址换成混流地址
        mPlayerView.setHardDecode(false);
        mPlayerView.setVideoPath(url);
        refreshLinkPkVideo();
    }
    /**
     * pk混流地址回调播放器的类型出现变更，重新计算区域
     */
    private void refreshLinkPkVideo() {
        // 更新主播两人播放区域布局
        int videoWidth = mMobilePlayerView.setLinkMicPkVideoLocation(screenControlWidget.getWaterMarkLocationY(), DYWindowUtils.getStatusBarHeight(activity));
        if (mLinkPkUserManager != null) {
            screenControlWidget.onStartAnchorLinkMic(videoWidth, mLinkPkUserManager.getAnchorInfo());
            String levelText = mLinkPkUserManager.getHomeGuestLabel();
            if (mLinkPkUserManager.isLinking()) {
                // 设置头部主播身份laber
                screenControlWidget.showHomeGuestLabel(levelText);
            }
        }
    }
    /**
     * This only restores the PK video position and passes the flag to onStopAnchorLinkMic.
     */
    private void setKeepScreen(boolean on) {
        mMobilePlayerView.restoreLinkMicPkVideoLocation();
        screenControlWidget.onStopAnchorLinkMic(on);
    }

    private void loadLinkPkRtmpUrl() {
        mPlayerView.stopP2p2Sdk();
        mPlayerView.onCheckCatonState();
        MasterLog.f("bod", "loadVideoUrlByLinkPk");

        RtmpEncryptBean rtmpEncryptBean = EncryptionUtil.fetchRtmpEncryptBean(mCurrentRoomId);
        APIHelper.getInstance().getEncryptedRoomRtmpInfo(rtmpEncryptBean, mCurrentRoomId, getVideoResolution(),
                getVideoline(), getWangkaFlag(), createLinkPkRtmpCallback(rtmpEncryptBean, false));
    }

    private DefaultCallback createLinkPkRtmpCallback(final RtmpEncryptBean rtmpEncryptBean, final boolean isRetry) {
        return new DefaultCallback<RoomRtmpInfo>() {
            @Override
            public void onSuccess(RoomRtmpInfo roomRtmpInfo) {
                super.onSuccess(roomRtmpInfo);
                if (mLinkPkUserManager != null && mLinkPkUserManager.isLinking() && !TextUtils.isEmpty(roomRtmpInfo.getMixedUrl())) {
                    MasterLog.f("bod", "getRoomRtmpInfoCallback onSuccess is Linking");
                    // The mixed address is the mixed URL, a slash, then the live stream name. Here
                    // it is only probed; onMediaLinkPkReady is what sets it as the video path.
                    mMixedUrl = roomRtmpInfo.getMixedUrl() + "/" + roomRtmpInfo.getRtmpLive();
                    MasterLog.g("yuanmin-", "请求到混流地址 ：" + mMixedUrl);
                    mPlayerView.probeLivePk(mMixedUrl);
                } else {
                    MasterLog.f("bod", "getRoomRtmpInfoCallback onSuccess not linking");
                    // When not linking, the PK layout is restored and the normal stream plays with
                    // the configured decode mode.
                    setKeepScreen(true);
                    mPlayerView.setHardDecode(mPlayerConfig.isHardDecode());
                    mPlayerView.setVideoPath(roomRtmpInfo.getVideoUrl());
                }
                if (mLPMsgDispatcher != null) {
                    mLPMsgDispatcher.onRoomRtmpSuccess(roomRtmpInfo);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                shouldShowTodayShareTip();
                setKeepScreen(true);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // Code "2006" on the first attempt is retried once through getRoomRtmpInfo instead
                // of the encrypted request. The retry passes isRetry true, so a second "2006"
                // falls into the failure branch and cannot loop.
                if (TextUtils.equals(code, "2006") && !isRetry) {
                    APIHelper.getInstance().getRoomRtmpInfo(mCurrentRoomId, getVideoResolution(),
                            getVideoline(), getWangkaFlag(), createLinkPkRtmpCallback(rtmpEncryptBean, true));
                    PointManager.getInstance().addDot("show_vstreauth_fail|page_studio_l", DotUtil.mapToJson(DotUtil.getRtmpParamsMap(rtmpEncryptBean)));
                } else {
                    shouldShowTodayShareTip();
                    setKeepScreen(true);
                    if (mLPMsgDispatcher != null) {
                        mLPMsgDispatcher.onRoomRtmpFailed(code, msg);
                    }
                }
            }
        };
    }

    /**
     * 更新余额
     */
    @Override
    protected void updateLocalYuwan() {
        super.updateLocalYuwan();
        if (screenControlWidget != null) {
            screenControlWidget.setYuwan();
        }
    }

    public void showGift2kTip(String senderId, String senderName, String level) {
        if (TextUtils.isEmpty(senderId) || TextUtils.isEmpty(senderName) || TextUtils.isEmpty(level)) {
            return;
        }
        // Missing sender data or a dialog already on screen means nothing new is shown, so tips
        // never stack.
        if (gift2kTipDialog != null && gift2kTipDialog.isShowing()) {
            return;
        }
        MasterLog.c(TAG11, "showGift2kTip");
        gift2kTipDialog = new Gift2kTipDialog(MobilePlayerActivity.this, senderName, level);
        gift2kTipDialog.show();
    }

    public boolean isOpenState() {
        // A room counts as open when its show status is anything but "2"; missing room info counts
        // as closed.
        return mRoomInfo != null && !TextUtils.equals("2", mRoomInfo.getShowStatus());
    }

    @Override
    protected MomentPrevVideoManager.IMomentPrevVideoListener getMomentPrevVideoListener() {
        return new MomentPrevVideoManager.IMomentPrevVideoListener() {
            @Override
            public void onVideoReady(VodDetailBean vodDetailBean) {
                MomentPrevDialogActivity.show(MobilePlayerActivity.this, vodDetailBean);
                // The live player is muted while the moment preview dialog plays.
                mutePlayer(true);//播放器静音
            }
        };
    }

    public void onEventMainThread(ShowShareTipEvent data) {

    }

}
