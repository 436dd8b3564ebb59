/*
 * Base activity for camera live broadcasting. It binds to CameraRecorderService and passes
 * lifecycle, touch, camera, beauty, mirror, mute, clip-recording and link-mic requests to it;
 * mService stays null until onServiceConnected, so each call is guarded. Starting live runs a
 * three-second countdown driven by handler messages, and the service then reports back through
 * CameraLiveServiceCallback methods such as onStartLiveSuccess. That success starts the danmu
 * connection, the promotion status fetch, periodic bitrate reports and the link PK permission
 * check. The stop paths (confirmStop, network loss, room close, errors, super ban) stop the
 * stream, and most open the summary screen. A four-value promotion state (idle, start, ing, end)
 * drives the promotion views, CPS game promotion dialogs come from server data, and subclasses
 * supply views, icons and guides through abstract hooks.
 */
package com.dy.live.activity;

import air.tv.douyu.comics.R;

import android.animation.ObjectAnimator;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.location.core.Location;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.BlabBean;
import com.evmeto.lib.xdanmuku.bean.CategoryHornBean;
import com.evmeto.lib.xdanmuku.bean.CpsGamePromoteBean;
import com.evmeto.lib.xdanmuku.bean.CpsGamePromoteCountBean;
import com.evmeto.lib.xdanmuku.bean.EmperorPushBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskListBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskStatusBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicUserInfoBaseBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicUserInfoBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.PromotionAnchorBean;
import com.evmeto.lib.xdanmuku.bean.PromotionEndBean;
import com.evmeto.lib.xdanmuku.bean.PromotionViewerBean;
import com.evmeto.lib.xdanmuku.bean.ShowQuestionBean;
import com.evmeto.lib.xdanmuku.bean.UpbcBean;
import com.evmeto.live.broadcast.views.UI520LightBroadCastWidget;
import com.evmeto.live.broadcast.views.UIHornBroadCastWidget;
import com.evmeto.live.common.beans.FansAwardBean;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.evmeto.module.lottery.bean.ActivityInfo;
import com.evmeto.module.lottery.bean.OpenStatus;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.CpsOpenLiveDialogBean;
import com.dy.live.bean.CpsOpenLiveRecoAppBean;
import com.dy.live.bean.PromotionStatusBean;
import com.dy.live.bean.VerticalCateBean;
import com.dy.live.common.AppConfigManager;
import com.dy.live.common.DYActivityManager;
import com.dy.live.common.GamePromotionManager;
import com.dy.live.common.GiftInfoManager;
import com.dy.live.common.IntroHelper;
import com.dy.live.common.LiveLocationManager;
import com.dy.live.common.PromotionManager;
import com.dy.live.dyinterface.CameraLiveServiceCallback;
import com.dy.live.fragment.BaseBeautyOptionsFragment;
import com.dy.live.fragment.MuxerPreviewFragment;
import com.dy.live.services.CameraRecorderService;
import com.dy.live.utils.UIUtils;
import com.dy.live.widgets.AspectFrameLayout;
import com.dy.live.widgets.MuxerView;
import com.dy.live.widgets.dialog.ISingleButtonListener;
import com.dy.live.widgets.link_mic.AnchorLinkMicController;
import com.dy.live.widgets.link_mic.AnchorLinkMicPhotoFrameView;
import com.dy.live.widgets.linkpk.AnchorLinkPkBar;
import com.dy.video.CameraLiveMomentUploader;
import com.dy.video.utils.AnimUtil;
import com.dy.video.widgets.CircularProgressBar;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import live.gles.decorate.DYFaceEffectCallback;
import live.voip.RemoteVideoView;

import tv.douyu.base.SoraApplication;
import tv.douyu.business.yearaward.hegemony.HegemonyMgr;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.api.JsonCallback;
import tv.douyu.control.api.JsonCallbackEx;
import tv.douyu.control.manager.GuideTipManager;
import tv.douyu.control.manager.LotteryManager;
import tv.douyu.control.manager.PromotePayManager;
import tv.douyu.control.manager.UserColorManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.enjoyplay.energytask.manager.EnergyGiftInfoManager;
import tv.douyu.enjoyplay.energytask.model.event.EnergyListDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyStatusDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyTaskDmEvent;
import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.liveplayer.giftpanel.mananger.LPGiftManager;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.GiftRankUtil;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.CpsWhitelistBean;
import tv.douyu.model.bean.DyChatBuilder;
import tv.douyu.view.WaveDiffuseAnimView;
import tv.douyu.view.activity.webview.PromotionGameActivity;
import tv.douyu.view.dialog.AnchorLinkMicPkDialog;
import tv.douyu.view.dialog.GamePromoJoinDialog;
import tv.douyu.view.dialog.GamePromoRecoDialog;
import tv.douyu.view.eventbus.LinkMicBeautyShapeEvent;
import tv.douyu.view.eventbus.LivePromotionEvent;
import tv.douyu.view.eventbus.PayPromoteSuccessEvent;
import tv.douyu.view.view.FansQuestionEntraView;
import tv.douyu.view.view.ImageSwitchView;

public abstract class AbstractCameraRecorderActivity extends AbstractRecorderActivity
        implements CameraLiveServiceCallback, BaseBeautyOptionsFragment.BeautyOptionChangeListener, AnchorLinkMicController.ILinkMicView {

    private static final String TAG = "ZC_AbstractCameraRecorderActivity";

    protected AspectFrameLayout mPreviewLayout;
    protected RelativeLayout mControlLayout;
    private TextView mCountDownTv;
    private Animation mCountDownAnimation;
    /**
     * Seconds left in the start countdown. Any value above zero means a countdown is running or
     * was interrupted, and while it stays above zero confirmToStopLive and confirmToStopLiveMutex
     * do nothing.
     */
    private int mCountDownSeconds;

    protected TextView mSpeedTextView;
    /**
     * Running byte total from the previous onWriteBytesUpdate call. The next total minus this
     * value gives the bytes sent in between.
     */
    private long mLastWriteBytes = 0L;

    protected boolean mIsFlashOn = false;
    /**
     * Read from AppConfigManager in initData and written back there whenever switchMirrorMode
     * changes it. showMirrorToast picks its text and colour from it.
     */
    protected boolean mIsMirrorMode;
    protected TextView mTxtMirrorToast;
    protected ImageView mExitImageView;

    protected UIHornBroadCastWidget mHornBroadCastWidget;//喇叭礼物飞屏
    protected UI520LightBroadCastWidget mUI520LightBroadCastWidget;
    protected FansQuestionEntraView mFansQuestionEntraView;
    private ImageSwitchView mRankRewardSwitchView;//排行榜奖励动图

    protected BaseBeautyOptionsFragment mBeautyOptionsFragment;

    /**
     * Message codes handled in handleMessage2. MSG_COUNT_DOWN ticks once a second during the
     * countdown. MSG_BROADCAST_STATUS fires two minutes after live starts. MSG_NETWORK_DISCONNECT
     * stops the live 30 seconds after the network dialog is acknowledged, unless onNetworkConnect
     * removes it first.
     */
    private static final int MSG_COUNT_DOWN = 1;
    private static final int MSG_BROADCAST_STATUS = 2;
    private static final int MSG_BEAUTY_FILTER = 3;
    private static final int MSG_NETWORK_DISCONNECT = 4;
    /**
     * Re-posts itself every 5000 ms while armed. startLinkHeartBeat arms it and stopLinkHeartBeat
     * removes the pending message.
     */
    private static final int MSG_LINK_HEARTBEAT = 11;
    /**
     * Sent two seconds after a successful start so the CPS game promotion dialog can be built from
     * mCpsOpenLiveBean.
     */
    private static final int MSG_GAME_PROMOTION = 277;
    public static final String KEY_GAME_PROM_GAME_CLICK = "ach_game_prom_game_click_new";
    private static final String SCREEN_TYPE_PORTRAIT = "1";
    private static final String SCREEN_TYPE_LAND = "2";
    private static final long DEFAULT_DELAY_MS = 100L;

    /**
     * Set in onPause when the countdown was cut short. onRestart then clears it and restarts the
     * countdown from 3 instead of resuming the service.
     */
    private boolean mCountDownInterrupted;
    /**
     * True only between a successful bindService and the unbind in onDestroy, so the live is
     * stopped and the connection released at most once.
     */
    private boolean mServiceBound;
    /**
     * Mic state saved in onStop just before onStop mutes the mic. onRestart unmutes only when this
     * was true and the mic is still off.
     */
    private boolean mMicOnBeforeStop;

    /**
     * Set asynchronously in onServiceConnected and cleared in onServiceDisconnected. Any code
     * reading it must handle null.
     */
    protected CameraRecorderService mService;
    /**
     * Captured by refreshLiveLocation before the countdown and handed to the service for location
     * sharing in onStartLiveSuccess.
     */
    private Location mLocation;
    private ViewStub mRewardViewStub;
    /**
     * Timer for the periodic bitrate report. startBpsReport replaces it and stopBpsReport cancels
     * it and sets it to null.
     */
    private Timer mBpsTimer;
    /**
     * Upload speed in KB per second from the latest onWriteBytesUpdate. The bitrate report sends
     * it as pfr.
     */
    private long mUploadSpeedKb;

    protected ImageView mBtnLivingShare;
    protected ImageView mImgvIcGiftRank;
    protected ImageView mBtnLinkMic;
    protected TextView mTxtLinkCount;
    protected WaveDiffuseAnimView mWaveView;
    protected AnchorLinkPkBar anchorLinkPkBar;

    protected AnchorLinkMicPhotoFrameView mPhotoFrameView;
    protected boolean isNewlyApply;

    /**
     * Progress indicator for clip recording. The MuxerView progress callback updates it only when
     * it is non-null.
     */
    protected CircularProgressBar mCopyMuxerProgress;
    //回放录制
    private MuxerView mMuxerView;
    private MuxerPreviewFragment mMuxerPreviewFragment;
    //活动推广
    protected FrameLayout mlivePromotionLayout;
    protected FrameLayout mLivePromotionInitLayout;
    protected FrameLayout mLivePromotionStatusLayout;
    protected TextView mLivePromotionStatusTv;
    protected PromotionManager mPromotionManager;
    /**
     * Values held in mPromotionStatus. Idle shows the entry view. Start, ing and end show the
     * status view with their own text. onClick uses the value to pick which promotion dialog to
     * open.
     */
    public static final int STATUS_PROMOTION_IDLE = 0;
    public static final int STATUS_PROMOTION_START = 1;
    public static final int STATUS_PROMOTION_ING = 2;
    public static final int STATUS_PROMOTION_END = 3;
    protected int mPromotionStatus;
    /**
     * Promotion id received in onPromotionStarted. While it is empty, endPromotion returns early
     * and bindPromotionDanmu does nothing.
     */
    protected String mPromotionTid;
    /**
     * Stream id from onStartLiveSuccess, passed to CameraLiveMomentUploader when a recorded clip
     * is submitted.
     */
    private String mStreamId;
    protected IntroHelper mIntroHelper;
    private PromotePayManager mPromotePayManager;

    protected LotteryManager mLotteryManager;

    private GuideTipManager mGuideTipManager;

    protected boolean hasRegisterDateChangeReceiver = false;
    /**
     * Written by reqLinkAuthority's callback after live starts. It stays false until the server
     * answers with success, and any failure sets it back to false.
     */
    public boolean mHasLinkPkPermission = false;
    private HegemonyMgr mHegemonyMgr;
    /**
     * CPS start-live dialog data requested in onCreate. It is null until the request succeeds and
     * after a failure. While it is null, onStartLiveSuccess schedules no game promotion dialog.
     */
    private CpsOpenLiveDialogBean mCpsOpenLiveBean = null;

    /**
     * The binder arrives some time after bindService. initService runs only after mService is set,
     * so the subclass can configure the service there.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = ((CameraRecorderService.CameraRecorderBinder) service).getService();
            initService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference turns every later guarded service call into a no-op; the
            // music service connection is dropped as well.
            mService = null;
            qqMusicDisconnectService();
        }
    };

    /**
     * Kept so onCpsPromoteCountBeanReceived does not open a second count dialog while one is still
     * showing.
     */
    private MyAlertDialog mPromoteCountDialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MasterLog.verbose(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // BIND_AUTO_CREATE creates the service if needed. The returned flag is what onDestroy
        // checks before stopping the live and unbinding.
        mServiceBound = bindService(new Intent(this, CameraRecorderService.class),
                mServiceConnection, BIND_AUTO_CREATE);
        mLotteryManager = new LotteryManager(this);

        // Lottery loading shows and hides the shared loading dialog. Open status, activity info
        // and start events are passed to the subclass through lotteryOpenStatusResult,
        // lotingActivityInfoResult and initEllotstart.
        mLotteryManager.setLotManagerListener(new LotteryManager.LotManagerListener() {
            @Override
            public void onLoadingStart() {
                showLoadingDialog();
            }

            @Override
            public void onLoadingEnd() {
                dismissLoadingDialog();
            }

            @Override
            public void onOpenStatus(OpenStatus status) {
                lotteryOpenStatusResult(status);
            }

            @Override
            public void onActivityInfo(ActivityInfo activityinfo) {
                lotingActivityInfoResult(activityinfo);
            }

            @Override
            public void onEllotStart(String lotteryId, String title, int prizetype, int prizecost) {
                initEllotstart(lotteryId, title, prizetype, prizecost);
            }
        });
        // Fetches the gift rank config JSON and stores it with AppConfig.setGiftRank. Nothing else
        // happens on failure.
        loadAppConfig();

        // getHegemonyMgr creates and registers a manager on first use. Both the last init argument
        // and setIsLandScape are true only for RecorderCameraLandActivity.
        if (getHegemonyMgr() != null) {
            getHegemonyMgr().init(this,
                    findViewById(R.id.big_live_actions),
                    false,
                    ((this instanceof RecorderCameraLandActivity) ? true : false));
            getHegemonyMgr().setIsLandScape(this instanceof RecorderCameraLandActivity, null);
            getHegemonyMgr().setIsFromUser();
        }

        // Requested early so the bean is normally ready when onStartLiveSuccess decides on the
        // game promotion dialog. If the bean has not arrived by then, no dialog is scheduled.
        loadCpsOpenLiveDialog();
        //加载用户等级颜色字典
        UserColorManager.loadColors();
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        mIntroHelper = new IntroHelper(this);
        mPromotePayManager = new PromotePayManager(this);
        // A single PromotePayManager is shared with PromotionManager, and onActivityResult
        // forwards results to it, so payment results reach the promotion flow. The listener maps
        // promotion events onto the status views.
        mPromotionManager = new PromotionManager(this, mPromotePayManager);
        mPromotionManager.setActionListener(createPromotionListener());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // After an interrupted countdown the countdown restarts from 3. Otherwise the service is
        // resumed, and the mic is unmuted only when onStop had muted it.
        if (mCountDownInterrupted) {
            mCountDownInterrupted = false;
            reportPagePause();
        } else if (mService != null) {
            mService.onRestart();
            if (!isMicOn && mMicOnBeforeStop) {
                mService.setMuteValue(false);
                isMicOn = true;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //cps是否允许分享游戏
        loadCpsWhitelist();

        // On the first resume the binder may not have arrived, so the service is skipped. The CPS
        // whitelist is fetched on every resume and its result goes to checkGamePromotion.
        if (mService != null) {
            mService.onResume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops the pending tick and hides the digit. mCountDownSeconds keeps its value, so stop
        // confirmations stay blocked until onRestart restarts the countdown.
        if (mCountDownSeconds > 0) {
            handler.removeMessages(MSG_COUNT_DOWN);
            mCountDownTv.setVisibility(View.GONE);
            mCountDownInterrupted = true;
        }
        if (mService != null) {
            mService.onPause();
            // A clip that is still recording is cancelled when the activity leaves the foreground,
            // and the anchor is told recording stopped.
            if (isMuxering()) {
                cancelMuxer();
                showToast("录制已停止");
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mService != null) {
            mService.onStop();
            // Remembers whether the mic was on, then mutes it while the activity is stopped.
            // onRestart reverses this.
            mMicOnBeforeStop = isMicOn;
            if (isMicOn) {
                mService.setMuteValue(true);
                isMicOn = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels clip recording, stops bitrate reports and drops the pending disconnect,
        // broadcast status and game promotion messages, so none of them fires after destruction.
        if (isMuxering()) {
            cancelMuxer();
        }
        stopBpsReport();
        handler.removeMessages(MSG_NETWORK_DISCONNECT);
        handler.removeMessages(MSG_BROADCAST_STATUS);
        handler.removeMessages(MSG_GAME_PROMOTION);
        // giftListCallback stops the stream while the service is still bound. Only then is the
        // connection released and the flag cleared.
        if (mServiceBound) {
            giftListCallback();

            unbindService(mServiceConnection);
            mServiceBound = false;
        }
        AppConfigManager.getInstance().setShieldToggle(false);
        setKeepScreenOn(false);
    }

    @Override
    public void initViews() {
        super.initViews();
        // The subclass supplies the preview container, and @NonNull declares it must not be null.
        mPreviewLayout = initPreviewLayout();
        mControlLayout = findViewById(R.id.layoutControl);
        mSpeedTextView = findViewById(R.id.txtSpeed);

        mExitImageView = (ImageView) findViewById(R.id.btn_exit);
        mExitImageView.setOnClickListener(this);

        mCountDownTv = (TextView) findViewById(R.id.count_time_tv);
        mTxtMirrorToast = (TextView) findViewById(R.id.view_mirror_toast);
        mTxtMirrorToast.setVisibility(View.GONE);

        mImgvIcGiftRank = (ImageView) findViewById(R.id.imgv_ic_gift_rank);
        mImgvIcGiftRank.setOnClickListener(this);

        mBtnLivingShare = (ImageView) findViewById(R.id.btnShare);
        // The share button is shown only when the share switch in AppConfig is on.
        mBtnLivingShare.setVisibility(AppConfig.getInstance().isShareSwitchFlagOn() ? View.VISIBLE : View.GONE);
        mBtnLivingShare.setOnClickListener(this);

        mHornBroadCastWidget = findViewById(R.id.horn_widget);
        mUI520LightBroadCastWidget = findViewById(R.id.light520_widget);
        mFansQuestionEntraView = (FansQuestionEntraView) findViewById(R.id.fans_ques_entra_view);
        mRewardViewStub = (ViewStub) findViewById(R.id.switch_image_view_stub);

        // The subclass chooses the MuxerView id. Both record-finished and stop map to finishMuxer,
        // start maps to startMuxer, and cancel maps to cancelMuxer.
        mMuxerView = findViewById(findMuxView());
        mMuxerView.setCallback(new MuxerView.MuxerEvent() {
            @Override
            public void onRecordFinished() {
                finishMuxer();
            }

            @Override
            public void onStartRecord() {
                startMuxer();
            }

            @Override
            public void onStopRecord() {
                finishMuxer();
            }

            @Override
            public void onCancelRecord() {
                cancelMuxer();
            }

            @Override
            public void onRecordProgress(int progress) {
                // Progress is shown only when the subclass has set mCopyMuxerProgress, normally in
                // initCopyMuxView.
                if (mCopyMuxerProgress != null) {
                    mCopyMuxerProgress.setProgress(progress);
                }
            }

            @Override
            public void onWonderMomentEnabled() {
                showMuxerGuide();
            }

        });

        initCopyMuxView();

        mlivePromotionLayout = findViewById(R.id.live_promotion_layout);
        mLivePromotionInitLayout = findViewById(R.id.live_promotion_init_layout);
        mLivePromotionStatusLayout = findViewById(R.id.live_promotion_status_layout);
        mLivePromotionStatusTv = findViewById(R.id.live_promotion_status_tv);
        mLivePromotionInitLayout.setOnClickListener(this);
        mLivePromotionStatusLayout.setOnClickListener(this);

        mPhotoFrameView = findViewById(R.id.link_photo_frame_view);
        mPhotoFrameView.setVisibility(View.GONE);

        mBtnLinkMic = findViewById(R.id.btnLinkMic);
        mBtnLinkMic.setOnClickListener(this);
        mTxtLinkCount = findViewById(R.id.countLinkMic);
        mTxtLinkCount.setOnClickListener(this);
        mWaveView = findViewById(R.id.wave_small);

        anchorLinkPkBar = findViewById(R.id.anchor_linkpk_bar);
    }

    @Override
    protected void initData() {
        super.initData();
        mIsMirrorMode = AppConfigManager.getInstance().getMirrorMode();
        // onStartLiveSuccess overwrites this with the moment live actually started.
        mStartLiveTime = System.currentTimeMillis();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imgv_ic_gift_rank://周星榜
                // isFastClick filters repeated taps, so a burst of taps sends one rank dot.
                if (!UIUtils.isFastClick()) {
                    showGiftWeekRank();
                }
                break;
            case R.id.btnShare:
                showSharePopWindow();
                break;

            // Tapping the promotion entry goes through reportPageResume to
            // PromotionManager.promoteOrNotify.
            case R.id.live_promotion_init_layout:
                reportPageResume();
                break;

            case R.id.live_promotion_status_layout:
                // Start and ing both open the in-promotion dialog, end opens the end dialog, and
                // idle ignores the tap.
                switch (mPromotionStatus) {
                    case STATUS_PROMOTION_START:
                        MasterLog.debug(TAG, "live promotion status start");
                        mPromotionManager.showInPromotionDialog();
                        break;

                    case STATUS_PROMOTION_ING:
                        MasterLog.debug(TAG, "live promotion status ing");
                        mPromotionManager.showInPromotionDialog();
                        break;

                    case STATUS_PROMOTION_END:
                        MasterLog.debug(TAG, "live promotion status end");
                        mPromotionManager.showPromotionEndDialog();
                        break;

                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Asks PromotionManager to promote or notify. Also reached from LivePromotionEvent through
     * onEventMainThread.
     */
    private void reportPageResume() {
        if (mPromotionManager != null) {
            mPromotionManager.promoteOrNotify();
        }
    }

    /**
     * Refreshes the location first so mLocation is set before live starts. The countdown begins
     * 500 ms later through reportPagePause.
     */
    protected void startCountDown() {
        refreshLiveLocation();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MasterLog.info("huaa", "showCountDownAnimation  2222");
                reportPagePause();
            }
        }, 500);
    }

    /**
     * Starts the three-second countdown. It shows 3, plays the count_down_exit animation and
     * schedules the first MSG_COUNT_DOWN tick one second later. onRestart calls it again after an
     * interrupted countdown.
     */
    private void reportPagePause() {
        mCountDownSeconds = 3;
        mCountDownTv.setText(String.valueOf(mCountDownSeconds));
        mCountDownTv.setVisibility(View.VISIBLE);
        mCountDownAnimation = AnimationUtils.loadAnimation(this, R.anim.count_down_exit);
        mCountDownTv.startAnimation(mCountDownAnimation);
        handler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
    }

    /**
     * vertifyData is null from the countdown and carries the verification result from
     * onLiveVerifySubmit. With no network the failure goes through onStartLiveFailed, whose dialog
     * finishes the activity.
     */
    private void startLive(String vertifyData) {
        MasterLog.info("huaa", "____________startLive");
        if (!isNetworkConnect()) {
            onStartLiveFailed(getString(R.string.tip_network_error));
            return;
        }
        cleanTextView();
        if (mService != null) {
            mService.startLive(vertifyData);
        }
    }

    /**
     * Stops the stream in the service and the bitrate timer. Called from onDestroy, the disconnect
     * timeout, room close, confirmStop and super ban.
     */
    private void giftListCallback() {
        if (mService != null) {
            mService.stopLive();
        }
        stopBpsReport();
    }

    public boolean isRecording() {
        return mService == null || mService.isRecording();
    }

    /**
     * The service returns the new flash state, which is stored and passed to the subclass icon.
     */
    protected void switchFlash() {
        MasterLog.info("hua", "abs cra switch flash");
        if (mService != null) {
            mIsFlashOn = mService.switchFlash();
            switchFlashIcon(mIsFlashOn);
        }
    }

    /**
     * Muting is refused while link mic is active; isLinkingMicing returns false in this class.
     * Otherwise the service mute, the icon, a toast and isMicOn all change together, and
     * switchMuteIcon gets the new mic state.
     */
    protected void switchSoundOffSettings() {
        if (isLinkingMicing() && isMicOn) {
            showToast("连麦过程中不允许关闭声音");
        } else if (mService != null) {
            if (isMicOn) {
                mService.setMuteValue(true);
                switchMuteIcon(false);
                showToast("已关闭声音");
                isMicOn = false;
            } else {
                mService.setMuteValue(false);
                switchMuteIcon(true);
                showToast("已开启声音");
                isMicOn = true;
            }
        }
    }

    @Override
    protected void confirmToStopLive() {
        // Stop confirmation is ignored while the countdown is running or interrupted.
        if (mCountDownSeconds <= 0) {
            super.confirmToStopLive();
        }
    }

    @Override
    protected void confirmToStopLiveMutex(String message) {
        if (mCountDownSeconds <= 0) {
            super.confirmToStopLiveMutex(message);
        }
    }

    /**
     * Takes the bytes sent during one update. For 512000, the value is above 1024 and 512000 /
     * 1024 = 500 is over 100, so it is abnormal. For 51200 the quotient is 50, so it is not.
     */
    private boolean isSpeedAbnormal(long speed) {
        return speed > 1024 && (speed <= 1024 || speed >= (1024 * 1024) || speed / 1024 > 100);
    }

    /**
     * A back press during live only shows a toast.
     */
    private void stationEffectCallback() {
        if (isRecording()) {
            showToast(getResources().getString(R.string.toast_isLiving_will_not_return));
        }
    }

    @Override
    public void onNetworkDisconnect() {
        // Acknowledging the dialog starts a 30 second wait before the live is stopped.
        // onNetworkConnect removes that message if the network returns in time.
        showDialog(this, null, getResources().getString(R.string.dialog_network_error), new ISingleButtonListener() {

            @Override
            public void onButtonClick() {
                handler.sendEmptyMessageDelayed(MSG_NETWORK_DISCONNECT, 30000);
            }
        });
    }

    @Override
    public void onNetworkConnect() {
        super.onNetworkConnect();
        handler.removeMessages(MSG_NETWORK_DISCONNECT);
        // Room info is refreshed only while the service reports it is recording.
        if (mService != null && mService.isRecording()) {
            DYApiManager.getInstance().refreshRoom();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mService != null) {
            mService.onTouchEvent(event);
        }

        return super.onTouchEvent(event);
    }

    /**
     * 切换相机
     */
    protected void switchCamera() {
        if (mService != null) {
            mService.switchCamera();
        }
    }

    @Override
    public void onBackPressed() {
        // The live message dispatcher gets the first chance to consume back. super.onBackPressed
        // is never called, so back does not close this activity; at most a toast appears.
        if (mLPMsgDispatcher == null || !mLPMsgDispatcher.onBackPressed()) {
            stationEffectCallback();
        }
    }

    @Override
    public void handleMessage2(final Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            // Trace from 3: the first tick shows 2 and reschedules. The second shows 1,
            // reschedules and calls startLive(null). The third reaches 0, hides the digit and
            // calls onCountDownFinish. Portrait also shows the fans rank reward at that point.
            case MSG_COUNT_DOWN:
                mCountDownSeconds--;
                if (mCountDownSeconds > 0) {
                    mCountDownTv.setText(String.valueOf(mCountDownSeconds));
                    handler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
                    mCountDownAnimation.reset();
                    mCountDownTv.startAnimation(mCountDownAnimation);
                } else {
                    mCountDownTv.setVisibility(View.GONE);
                    onCountDownFinish();
                    //do 排行榜
                    if (this instanceof RecorderCameraPortraitActivity) {
                        showRankingListReward(UserRoomInfoManager.getInstance().getFansAward());
                    }
                }
                // Checked after the decrement, so it fires once, on the tick that displays 1. The
                // stream request therefore goes out one second before the countdown ends.
                if (mCountDownSeconds == 1) {
                    //开启直播
                    startLive(null);
                }
                break;

            case MSG_BROADCAST_STATUS:
                requestForBroadcastStatus();
                break;

            // Filter values are applied 0 ms later in portrait and 500 ms later otherwise.
            // onBeautyParamChange already delays the message by the same amount, so in landscape a
            // change lands about one second after it is made.
            case MSG_BEAUTY_FILTER: {
                final int[] values = (int[]) msg.obj;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mService != null) {
                            mService.setFilterValues(values);
                        }
                    }
                }, (mService != null && mService.isPortrait()) ? 0 : 500);

                break;
            }
            // Reached when the 30 second wait ends without reconnection. It stops the live, dots
            // the close with exc_code 500 and opens the summary with the disconnect reason.
            case MSG_NETWORK_DISCONNECT:
                giftListCallback();
                Map<String, String> map = new HashMap<String, String>();
                map.put("excm", "网络断开，直播已停止");
                map.put("exc_code", "500");
                PointManager.getInstance().dotWithParams("show_exc_close_live|page_live_anchor", DotUtil.mapToJson(map));
                gotoSummaryActivity("网络断开，直播已停止");
                break;

            // The heartbeat type follows the photo frame: a PK heartbeat with getLinkpkPrid,
            // otherwise a plain link mic heartbeat. It then re-arms itself for 5000 ms.
            case MSG_LINK_HEARTBEAT:
                // 主播连麦每5秒请求一次
                if (mPhotoFrameView.isAnchorLinkPk()) {
                    mDanmakuManager.sendLinkPkHeartBeat(getLinkpkPrid());
                } else {
                    mDanmakuManager.sendLinkMicHeartBeat();
                }
                handler.sendEmptyMessageDelayed(MSG_LINK_HEARTBEAT, 5000);
                break;

            // The bean is read when the delayed message runs, not when it was sent, so a bean
            // cleared in between shows nothing.
            case MSG_GAME_PROMOTION: {
                if (mCpsOpenLiveBean != null) {
                    processGamePromStartLive(mCpsOpenLiveBean);
                }

            }
            break;
            default:
                break;
        }
    }

    /**
     * Saves the category and resets the promotion state to idle. It restarts the live clock, then
     * queues the follow-ups: the game dialog after 2 s when allowed, promotion status, danmu
     * connection, location sharing, a status check after 2 min, bitrate reports, the gift rank
     * entrance, clip permission and link PK permission.
     */
    @Override
    public void onStartLiveSuccess(String streamid) {
        UserRoomInfoManager.getInstance().saveLastCate();
        getRemindBroadcastData();
        mStreamId = streamid;
        SoraApplication.getInstance().getGlobalVaries().setAnchorLiving(true);
        mPromotionStatus = STATUS_PROMOTION_IDLE;
        dismissDialog();
        mStartLiveTime = System.currentTimeMillis();
        if (mLPMsgDispatcher != null) {
            mLPMsgDispatcher.onAnchorStartLiveSuccess();
        }
        DYApiManager.getInstance().notifyAnchorComeBack();
        appendTextView(getResources().getString(R.string.toast_recorder_started));
        //判断呼出游戏推广相关弹窗提示
        GamePromotionManager.getInstance().onLiveStarted();
        // All three must hold: GamePromotionManager allows a dialog, the CPS bean has loaded, and
        // its showDialog is positive. processGamePromStartLive acts only on the values 1 and 2.
        if (GamePromotionManager.getInstance().shouldShowDialog() && mCpsOpenLiveBean != null && mCpsOpenLiveBean.showDialog > 0) {
            //开播成功2s后弹窗
            handler.sendEmptyMessageDelayed(MSG_GAME_PROMOTION, 2000);
        }
        // A non-null status shows the promotion entry, adds the promotion chat line and hands the
        // status to PromotionManager. Any failure hides the whole promotion area.
        APIHelper.getInstance().getPromotionStatus(new DefaultCallback<PromotionStatusBean>() {
            @Override
            public void onSuccess(PromotionStatusBean promotionStatusBean) {
                super.onSuccess(promotionStatusBean);
                if (promotionStatusBean != null) {
                    //更新推广等级UI
                    setLivePromotionInitVisible();
                    appendDanmuListItem(mChatMsgHelper.buildLivePromotionMsg());
                    if (null != mPromotionManager) {
                        mPromotionManager.applyStatus(promotionStatusBean);
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                //获取不到推广状态 或者 没有推广权限
                mlivePromotionLayout.setVisibility(View.GONE);
            }
        });
        if (AppConfigManager.getInstance().getCameraVideoToggle()) {
            showToast(getResources().getString(R.string.toast_save_video_on));
        }
        showWSInfoToast();// 测试链接服务器信息
        connectDanmuServer();// 链接弹幕服务器
        // Location is shared only when LiveLocationManager has one. The value passed is the one
        // captured before the countdown.
        if (LiveLocationManager.getInstance().hasLocation() && mService != null) {
            mService.startShareLocation(mLocation);
        }

        // 1000 * 60 * 2 = 120000 ms, after which requestForBroadcastStatus runs.
        handler.sendEmptyMessageDelayed(MSG_BROADCAST_STATUS, 1000 * 60 * 2);
        startBpsReport();
        checkGiftRankEntrance();
        mMuxerView.checkPermission();

        reqLinkAuthority();

        doOffcialRoomInit();
    }

    /**
     * 加载房间信息及礼物列表
     */
    private void handleFreeFlowExceeded() {
        // Called once the danmu server connects. It loads room info, calls onRoomGiftDataSuccess
        // (empty here) and then requests gift data, so the gift request waits for room info.
        APIHelper.getInstance().getRoomInfo(UserInfoManger.getInstance().getLiveRoomId(), new DefaultCallback<RoomInfoBean>() {
            @Override
            public void onSuccess(RoomInfoBean roombean) {
                super.onSuccess(roombean);
                onRoomGiftDataSuccess(roombean);
                LPGiftManager.getInstance(AbstractCameraRecorderActivity.this).requestGiftData(new JsonCallbackEx<List<GiftBean>>() {
                    @Override
                    public void onSuccess(List<GiftBean> giftBeans) {
                        super.onSuccess(giftBeans);

                        if (giftBeans != null) {
                            List<com.evmeto.module.lottery.model.GiftBean> sendGifts = new ArrayList<>();

                            for (GiftBean giftBean : giftBeans) {
                                if (giftBean.getGt() != null
                                        && giftBean.getAlipayPresent() != null) {
                                    // Keeps gifts whose gt parses to 0 or 2 and whose
                                    // alipayPresent parses to 0. For example, gt "2" with
                                    // alipayPresent "0" is kept and gt "1" is not. A gift with a
                                    // null gt or alipayPresent is skipped.
                                    if ((DYNumberUtils.parseInt(giftBean.getGt(), 0) == 0
                                            || DYNumberUtils.parseInt(giftBean.getGt(), 0) == 2) &&
                                            DYNumberUtils.parseInt(giftBean.getAlipayPresent()) == 0) {
                                        com.evmeto.module.lottery.model.GiftBean giftinfo = new com.evmeto.module.lottery.model.GiftBean();
                                        giftinfo.setGiftname(giftBean.getName());
                                        giftinfo.setGifticon(giftBean.getMimg());
                                        giftinfo.setGiftid(giftBean.getId());
                                        giftinfo.setGiftvalue(giftBean.getPC());
                                        giftinfo.setType(giftBean.getType());
                                        sendGifts.add(giftinfo);
                                    }
                                }
                            }
                            // EnergyGiftInfoManager receives the full gift list as returned.
                            EnergyGiftInfoManager.getInstance().setGiftList(giftBeans);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                    }
                });
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
            }
        });
    }

    /**
     * Subclass hook called with the loaded room info before gift data is requested; empty here.
     */
    void onRoomGiftDataSuccess(RoomInfoBean data) {

    }

    /**
     * Cancels any running timer first, so only one report chain exists. The first report comes at
     * 10 s and then every 5 min, on the Timer's own thread. A tick is skipped while the service or
     * room bean is null.
     */
    private void startBpsReport() {
        stopBpsReport();
        mBpsTimer = new Timer();
        mBpsTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mService != null && UserRoomInfoManager.getInstance().getRoomBean() != null) {
                    PointManager.getInstance().dot("prf_plugflow_report|page_live_anchor",
                            UserRoomInfoManager.getInstance().getRoomBean().getId(), DotUtil.toJsonPairs(
                                    "bps", mService.getCurentBps(), "fps", mService.getCurrentFps(),
                                    "res", mService.getCurrentResType(), "rat", mService.getCurrentRes(),
                                    "pfr", String.valueOf(mUploadSpeedKb)));
                }
            }
        }, 10 * 1000, 5 * 60 * 1000);
    }

    private void stopBpsReport() {
        if (mBpsTimer != null) {
            mBpsTimer.cancel();
            mBpsTimer = null;
        }
    }

    /**
     * Drops the pending broadcast status check. The dialog button finishes the activity, and the
     * dispatcher is told the start failed.
     */
    @Override
    public void onStartLiveFailed(String msg) {
        dismissDialog();
        handler.removeMessages(MSG_BROADCAST_STATUS);
        showDialog(this, getString(R.string.dialog_live_error), msg, new ISingleButtonListener() {

            @Override
            public void onButtonClick() {
                finish();
            }
        });

        if (mLPMsgDispatcher != null) {
            mLPMsgDispatcher.onAnchorStartLiveFail();
        }
    }

    /**
     * Clears the chat text. Recovery is left to the subclass's handleCategoryError once the dialog
     * is acknowledged.
     */
    @Override
    public void onCategoryError(final String message) {
        dismissDialog();
        cleanTextView();
        showDialog(this, null, message, new ISingleButtonListener() {
            @Override
            public void onButtonClick() {
                handleCategoryError(message);
            }
        });
    }

    /**
     * Dots the close with exc_code 2607. Acknowledging the dialog goes home and finishes all live
     * activities.
     */
    @Override
    public void onLongTimeNoLiving(final String message) {
        //打点
        Map<String, String> map = new HashMap<String, String>();
        map.put("excm", message);
        map.put("exc_code", "2607");
        PointManager.getInstance().dotWithParams("show_exc_close_live|page_live_anchor", DotUtil.mapToJson(map));
        dismissDialog();
        showDialog(this, null, message, new ISingleButtonListener() {

            @Override
            public void onButtonClick() {
                SwitchUtil.gotoHome(AbstractCameraRecorderActivity.this);
                DYActivityManager.getInstance().finishLiveActivities();
            }
        });
    }

    /**
     * Opens the verification UI. Its submission returns through onLiveVerifySubmit, which retries
     * startLive with the data.
     */
    @Override
    public void onRemoteVerification(String data) {
        dismissDialog();
        //打开正式验证码
        liveVerification_new();
    }

    /**
     * Drops the pending status check. On acknowledgement the room status is rechecked silently
     * before the summary opens.
     */
    @Override
    public void onLiveError(final String message) {
        handler.removeMessages(MSG_BROADCAST_STATUS);
        dismissDialog();
        showDialog(this, getString(R.string.dialog_live_error), message, new ISingleButtonListener() {

            @Override
            public void onButtonClick() {
                DYApiManager.getInstance().checkRoomStatusSilently();
                gotoSummaryActivity(message);
            }
        });
    }

    /**
     * bytes is a running total. The difference from the last call, divided by 5, is shown per
     * second, so each call is treated as covering five seconds. For example, 1000000 then 1512000
     * gives 512000, shown as formatFileSize(102400)/s, with mUploadSpeedKb 100 and flagged
     * abnormal. A negative total counts as 0, and a shrinking total gives a speed of 0.
     */
    @Override
    public void onWriteBytesUpdate(long bytes) {
        if (mSpeedTextView != null) {
            long b = bytes > 0 ? bytes : 0;
            long bs = b - mLastWriteBytes;
            if (bs < 0) {
                bs = 0;
            }
            boolean abnormal = isSpeedAbnormal(bs);
            mLastWriteBytes = b;
            mUploadSpeedKb = bs / 5 / 1024;
            updateSpeed(abnormal, Formatter.formatFileSize(this, bs / 5) + "/s");
        }
    }

    @Override
    public void updateLiveSpeed(String speed, boolean abnormal) {

    }

    /**
     * The music service is connected only once the recorder reports it is ready.
     */
    @Override
    public void onRecorderReady() {
        qqMusicConnectService();
    }

    /**
     * Adds the away notice to chat, then calls tellCppAnchorLeave. onOwnerBack mirrors this with
     * tellCppAnchorComeBack.
     */
    @Override
    public void onOwnerLeave() {
        appendTextView("主播离开一会儿，马上回来...");
        tellCppAnchorLeave();
    }

    @Override
    public void onOwnerBack() {
        appendTextView("主播回来了，直播即将继续...");
        tellCppAnchorComeBack();
    }

    /**
     * 美颜切换
     */
    @Override
    public void onBeautyToggle(boolean isOn, int[] values) {
        // Filter 1 turns beauty on and queues the values through MSG_BEAUTY_FILTER, while filter 0
        // turns it off. Nothing changes, including the icon, without a bound service.
        if (mService != null) {
            if (isOn) {
                mService.setFilter(1);
                handler.sendMessage(handler.obtainMessage(MSG_BEAUTY_FILTER, values));
            } else {
                mService.setFilter(0);
            }
            switchBeautyIcon(isOn);
        }
    }

    /**
     * 美颜参数调整
     */
    @Override
    public void onBeautyParamChange(int[] values) {
        // The delay is 0 in portrait and 500 ms otherwise, and the handler adds the same delay
        // again before applying. Needs a bound service, because isPortrait is read from mService.
        handler.sendMessageDelayed(
                handler.obtainMessage(MSG_BEAUTY_FILTER, values),
                mService.isPortrait() ? 0 : 500);
    }

    @Override
    public void onBeautySettingFinish() {
        hideBeautyFragment();
    }

    /**
     * Restores the controls that showBeautyFragment hid.
     */
    protected void hideBeautyFragment() {
        mControlLayout.setVisibility(View.VISIBLE);
        hideFragment(mBeautyOptionsFragment);
    }

    @Override
    public void onShutUpViewDismiss() {
        super.onShutUpViewDismiss();
        mControlLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShutUpViewVisible() {
        super.onShutUpViewVisible();
        // Controls are hidden while the ban view shows and restored in onShutUpViewDismiss.
        mControlLayout.setVisibility(View.GONE);
    }

    /**
     * Cancels clip recording, shows the reason and stops the stream. The summary with the same
     * reason opens 1500 ms later.
     */
    @Override
    protected void onReceiveRoomClose(int version, final String reason) {
        cancelMuxer();
        showLongToast(reason);
        giftListCallback();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                gotoSummaryActivity(reason);
            }
        }, 1500);
    }

    /**
     * As well as stopping clip recording, an open preview of a finished clip is closed as
     * cancelled.
     */
    @Override
    protected void onRoomIllegal(Object data) {
        super.onRoomIllegal(data);
        if (isMuxering()) {
            cancelMuxer();
            showToast("录制中断");
        }

        if (mMuxerPreviewFragment != null && mMuxerPreviewFragment.isAdded()
                && mMuxerPreviewFragment.isVisible()) {
            mMuxerPreviewFragment.dismissWithCancel();
        }
    }

    /**
     * Order: dot the click, stop the stream, reset the shield settings, open the summary, then end
     * any running promotion.
     */
    @Override
    protected void confirmStop() {
        super.confirmStop();
        //点击关闭直播按钮
        PointManager.getInstance().dot("click_close_live|page_live_anchor");
        giftListCallback();
        resetAutoShieldSettings();
        gotoSummaryActivity(null);
        // 停止推广
        endPromotion();
    }

    /**
     * Only a promotion with a tid in the start or ing state is ended on the server. The result is
     * only logged.
     */
    private void endPromotion() {
        if (TextUtils.isEmpty(mPromotionTid)) {
            return;
        }

        if (mPromotionStatus == STATUS_PROMOTION_ING || mPromotionStatus == STATUS_PROMOTION_START) {
            APIHelper.getInstance().endPromotion("6", new DefaultStringCallback() {
                @Override
                public void onSuccess(String msg) {
                    super.onSuccess(msg);
                    MasterLog.debug("pengleigang-", "endPromotion succ : " + msg);
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    MasterLog.debug("pengleigang-", "endPromotion fail: " + msg);
                }
            });
            MasterLog.debug("pengleigang-", "end promotion...");
        }
    }

    /**
     * The keyboard is hidden and chat cleared before the start is retried with the verification
     * data.
     */
    @Override
    protected void onLiveVerifySubmit(String data) {
        DYKeyboardUtils.hideKeyboard(this);
        cleanTextView();
        startLive(data);
    }

    /**
     * Hides the controls, then shows the fragment if it is hidden, or adds it to rootLayout if it
     * is not yet added. If it is already added and visible, returns without committing, with the
     * controls still hidden.
     */
    protected void showBeautyFragment() {
        mControlLayout.setVisibility(View.GONE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (mBeautyOptionsFragment.isHidden()) {
            transaction.show(mBeautyOptionsFragment);
        } else {
            if (!(mBeautyOptionsFragment != null && mBeautyOptionsFragment.isAdded())) {
                transaction.add(com.evmeto.bridge.R.id.rootLayout, mBeautyOptionsFragment);
            } else {
                return;
            }
        }
        transaction.commit();
    }

    /**
     * The mirror changes only when the current camera id is not 0 and the mirror toast is not on
     * screen. The new mode is saved to AppConfigManager and the subclass icon is updated.
     */
    protected void switchMirrorMode(boolean isOn) {
        if (mService != null && mService.getCurrentCameraId() != 0 && mTxtMirrorToast.getVisibility() == View.GONE) {
            mService.setMirror(isOn);
            mIsMirrorMode = isOn;
            AppConfigManager.getInstance().setMirrorMode(mIsMirrorMode);
            switchMirrorIcon(mIsMirrorMode);
        }
    }

    /**
     * The text and background colour follow the current mirror mode. The toast becomes visible
     * when the fall-down animation starts and is hidden 2500 ms after it ends.
     */
    protected void showMirrorToast() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.falldown);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                mTxtMirrorToast.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTxtMirrorToast.setVisibility(View.GONE);
                    }
                }, 2500);
            }
        });
        mTxtMirrorToast.setText(mIsMirrorMode ? "粉丝与你看到的画面是相同的" : "粉丝与你看到的画面是相反的");
        mTxtMirrorToast.setBackgroundColor(Color.parseColor(mIsMirrorMode ? "#ff7700" : "#5995f7"));
        mTxtMirrorToast.startAnimation(animation);
    }

    /**
     * mLocation is stored even when there is no location. In that case getAnchorLiveInfo is called
     * and its result is only logged.
     */
    private void refreshLiveLocation() {
        mLocation = LiveLocationManager.getInstance().getLocation();
        if (!LiveLocationManager.getInstance().hasLocation()) {
            DYApiManager.getInstance().getAnchorLiveInfo(new HttpCallback() {
                @Override
                public void onSuccess(Object txt, String url) {
                    MasterLog.debug("关闭地理位置成功");
                }

                @Override
                public void onFailure(int code, String url) {

                }
            });
        }
    }

    /**
     * Only sends a dot, with s_type "2" for landscape, "1" for portrait and empty for any other
     * subclass.
     */
    protected void showGiftWeekRank() {
        String screen_type = "";
        if (this instanceof RecorderCameraLandActivity) {
            screen_type = SCREEN_TYPE_LAND;
        } else if (this instanceof RecorderCameraPortraitActivity) {
            screen_type = SCREEN_TYPE_PORTRAIT;
        }

        PointManager.getInstance().dotWithParams("click_gftl|page_live_anchor", DotUtil.toJsonPairs("s_type", screen_type));
    }

    protected void showDanmuMaskLayout() {
        PointManager.getInstance().dot("click_shieldkv|page_live_anchor");
        mControlLayout.setVisibility(View.GONE);
    }

    /**
     * Any clip recording is cancelled before the summary opens.
     */
    @Override
    protected void gotoSummaryActivity(String reason) {
        if (isMuxering()) {
            cancelMuxer();
        }
        super.gotoSummaryActivity(reason);
    }

    @Override
    protected void onReceiveEmperorPushBean(EmperorPushBean emperorPushBean) {
    }

    /**
     * Shows promotion notify 1 only when PromotionManager judges the level was upgraded.
     */
    @Override
    protected void onReceiveAnchorLevelUp(UpbcBean upbcBean, DyChatBuilder builder) {
        if (mPromotionManager != null
                && mPromotionManager.isLevelUpgraded(upbcBean)) {
            mPromotionManager.showPromotionNotify(1);
        }
    }

    @Override
    protected void onReceiveMemberInfoRes(MemberInfoResBean bean) {
        if (mPromotionManager != null) {
            mPromotionManager.updateLevel(bean);
        }
    }

    @Override
    protected void onReceiveCateHorn(CategoryHornBean bean) {
        if (mHornBroadCastWidget != null) {
            mHornBroadCastWidget.showCategoryHorn(bean);
        }
    }

    @Override
    protected void onReceiveFansLvUp(BlabBean bean, DyChatBuilder builder) {
        if (mHornBroadCastWidget != null) {
            mHornBroadCastWidget.showFansBroadCast(bean);
        }
    }

    @Override
    public void onLinkMicChannelJoined(int code, String info) {

    }

    @Override
    public void onLinkMicChannelExited(int code, String info) {

    }

    @Override
    public void onLinkMiChannelError(int code, String reason) {

    }

    @Override
    public void onLinkMicQualityCheck(boolean netOK) {

    }

    @Override
    public void onRemoteVideoFirstFrameArrived(int elapsed, String desc) {

    }

    /**
     * The list is posted sticky, so a subscriber that registers later still receives the latest
     * list. Task and status updates are posted normally and reach current subscribers only.
     */
    @Override
    protected void onReceiveEnergyTaskList(EnergyTaskListBean bean) {
        EventBus.getDefault().postSticky(new EnergyListDmEvent(bean));
    }

    @Override
    protected void onReceiveEnergyTask(EnergyTaskBean bean) {
        EventBus.getDefault().post(new EnergyTaskDmEvent(bean));

    }

    @Override
    protected void onReceiveEnergyTaskStatus(EnergyTaskStatusBean bean) {
        EventBus.getDefault().post(new EnergyStatusDmEvent(bean));

    }

    /**
     * 设置脸部特效
     *
     * @param itemName  素材名字
     * @param beautyLab 美颜参数
     * @param duration  持续时间
     * @param callback  素材播放完毕回调
     */
    public void setStickerEffect(String itemName, String beautyLab, long duration, final DYFaceEffectCallback callback) {
        // Builds the path from the storage directory; for example, item "cat" gives
        // <storage>/effect/cat. Without a service nothing runs and the callback is not passed on.
        if (mService != null) {
            String effectPath = DYFileUtils.getStorageDir().getAbsolutePath() + "/effect/" + itemName;
            MasterLog.info("zhonghua-", "\n直播-脸部特效礼物-传给底层库: " + effectPath);
            mService.setStickerEffect(effectPath, beautyLab, duration, callback);
        }
    }

    /**
     * 设置贴纸
     *
     * @param pasterPath 路径
     * @param params     参数
     * @param callback   回调
     */
    public void setPasterEffect(String pasterPath, String params, final DYFaceEffectCallback callback) {
        // Unlike setStickerEffect, the path is passed through as given.
        if (mService != null) {
            MasterLog.info("zhonghua-", "\n直播-贴纸-传给底层库: " + pasterPath);
            mService.setPasterEffect(pasterPath, params, callback);
        }
    }

    public void stopPasterEffect() {
        if (mService != null) {
            mService.stopPasterEffect();
        }
    }

    /**
     * 是否显示排行榜
     */
    public void checkGiftRankEntrance() {
        // The entrance shows only when the category pair has a rank action and GiftInfoManager has
        // a rank gift. The second check runs only if the first passes.
        String[] finalCateIs = getFinalCateIds();
        boolean isShow = GiftRankUtil.hasRankAction(finalCateIs[0], finalCateIs[1]);
        MasterLog.info("giftrank", "isShow = " + isShow + ", firstcateid = " + finalCateIs[0] + ", secondcateid = " + finalCateIs[1]);
        if (isShow) {
            isShow = GiftInfoManager.getInstance().hasRankGift();
            MasterLog.info("giftrank", "hasRankGift isShow = " + isShow);
        }
        mImgvIcGiftRank.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void loadAppConfig() {
        APIHelper.getInstance().getGiftRankConfig(new JsonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                AppConfig.getInstance().setGiftRank(json);
                super.onSuccess(json);
                MasterLog.warn("PHP-RESP", json);
            }
        });
    }

    /**
     * Portrait uses the chosen VerticalCateBean; cate 3 and tag 15 give {"3", "15"}. If that bean
     * is null, both entries stay null. Other screens take the cate-one and cate ids from
     * UserRoomInfoManager.
     */
    public String[] getFinalCateIds() {
        String[] finalCateIds = new String[2];
        if (this instanceof RecorderCameraPortraitActivity) {
            VerticalCateBean bean = ((RecorderCameraPortraitActivity) this).getFinalCateBean();
            if (bean != null) {
                finalCateIds[0] = bean.getCate_id() + "";
                finalCateIds[1] = bean.getTag_id() + "";
            }
        } else {
            finalCateIds[0] = UserRoomInfoManager.getInstance().getCateOneId();
            finalCateIds[1] = UserRoomInfoManager.getInstance().getCateId();
        }
        return finalCateIds;
    }

    /**
     * tipEnter runs only when show accepts the bean.
     */
    protected void showFansQuestionEntra(ShowQuestionBean bean) {
        if (mFansQuestionEntraView != null && bean != null && mFansQuestionEntraView.show(bean)) {
            mFansQuestionEntraView.tipEnter();
        }
    }

    /**
     * Subclass hooks for the clip view and guides, service setup, category errors, speed display,
     * icons, countdown end, preview layout, official room setup and lottery results.
     */
    protected abstract void showMuxerGuide();

    protected abstract int findMuxView();

    protected abstract void initCopyMuxView();

    protected abstract void initService();

    protected abstract void handleCategoryError(String message);

    protected abstract void updateSpeed(boolean abnormal, String speed);

    protected abstract void switchBeautyIcon(boolean isOn);

    protected abstract void switchMuteIcon(boolean isMicOn);

    protected abstract void switchMirrorIcon(boolean mIsMirrorMode);

    protected abstract void switchFlashIcon(boolean mIsFlashOn);

    protected abstract void onCountDownFinish();

    @NonNull
    protected abstract AspectFrameLayout initPreviewLayout();

    protected abstract void doOffcialRoomInit();

    protected abstract void initEllotstart(String lotteryId, String title, int prizetype, int prizecost);

    protected abstract void lotingActivityInfoResult(ActivityInfo activityInfo);

    /**
     * A null award or an empty image list clears the view. Otherwise the ViewStub is inflated on
     * first use only, and the images are loaded.
     */
    public void showRankingListReward(FansAwardBean fansAwardBean) {
        if (fansAwardBean == null) {
            if (mRankRewardSwitchView != null) {
                mRankRewardSwitchView.clean();
            }
        } else {
            List<String> bitmaps = fansAwardBean.getM3x();
            if (bitmaps != null && bitmaps.size() != 0) {
                if (mRankRewardSwitchView == null) {
                    if (mRewardViewStub != null) {
                        mRankRewardSwitchView = (ImageSwitchView) mRewardViewStub.inflate();
                    }
                }
                if (mRankRewardSwitchView != null) {
                    mRankRewardSwitchView.loadImg(bitmaps);
                }
            } else {
                if (mRankRewardSwitchView != null) {
                    mRankRewardSwitchView.clean();
                }
            }
        }
    }

    public RelativeLayout getControlLayout() {
        return mControlLayout;
    }

    /**
     * Stops the stream and closes all live activities directly, without the summary screen.
     */
    @Override
    protected void onUserIsSuperBanned() {
        //直接离开直播间
        giftListCallback();
        DYActivityManager.getInstance().finishLiveActivities();
    }

    public CameraRecorderService getRecorderService() {
        return mService;
    }

    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    private void showLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.showLoading();
        }
    }

    /**
     * Shows the promotion entry, hides the status view and sets the state back to idle.
     */
    protected void setLivePromotionInitVisible() {
        if (mlivePromotionLayout != null) {
            mlivePromotionLayout.setVisibility(View.VISIBLE);
        }
        if (mLivePromotionStatusLayout != null) {
            mLivePromotionStatusLayout.setVisibility(View.GONE);
        }
        if (mLivePromotionInitLayout != null) {
            mLivePromotionInitLayout.setVisibility(View.VISIBLE);
        }
        if (mPromotionStatus != STATUS_PROMOTION_IDLE) {
            mPromotionStatus = STATUS_PROMOTION_IDLE;
        }
    }

    /**
     * Swaps the entry for the status view. The text setter called next sets the matching state.
     */
    protected void setLivePromotionStatusVisible() {
        if (mlivePromotionLayout != null) {
            mlivePromotionLayout.setVisibility(View.VISIBLE);
        }
        if (mLivePromotionStatusLayout != null) {
            mLivePromotionStatusLayout.setVisibility(View.VISIBLE);
        }
        if (mLivePromotionInitLayout != null) {
            mLivePromotionInitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The start and end texts use a fixed 90 dp width with no padding.
     */
    protected void setLivePromotionStatusStartText() {
        mLivePromotionStatusTv.setText(getString(R.string.live_promotion_status_start));
        ((FrameLayout.LayoutParams) mLivePromotionStatusLayout.getLayoutParams()).width = DYDensityUtils.dip2px(90);
        mLivePromotionStatusLayout.setPadding(0, 0, 0, 0);
        if (mPromotionStatus != STATUS_PROMOTION_START) {
            mPromotionStatus = STATUS_PROMOTION_START;
        }
    }

    protected void setLivePromotionStatusEndText() {
        mLivePromotionStatusTv.setText(getString(R.string.live_promotion_status_end));
        ((FrameLayout.LayoutParams) mLivePromotionStatusLayout.getLayoutParams()).width = DYDensityUtils.dip2px(90);
        mLivePromotionStatusLayout.setPadding(0, 0, 0, 0);
        if (mPromotionStatus != STATUS_PROMOTION_END) {
            mPromotionStatus = STATUS_PROMOTION_END;
        }
    }

    /**
     * The ing text wraps its content with 10 dp side padding, because the formatted string embeds
     * ownCoupe and its width varies.
     */
    protected void setLivePromotionStatusIngText(String ownCoupe) {
        mLivePromotionStatusTv.setText(String.format(getString(R.string.live_promotion_status_ing), ownCoupe));
        ((FrameLayout.LayoutParams) mLivePromotionStatusLayout.getLayoutParams()).width
                = FrameLayout.LayoutParams.WRAP_CONTENT;
        mLivePromotionStatusLayout.setPadding(DYDensityUtils.dip2px(10)
                , 0, DYDensityUtils.dip2px(10), 0);
        if (mPromotionStatus != STATUS_PROMOTION_ING) {
            mPromotionStatus = STATUS_PROMOTION_ING;
        }
    }

    /**
     * True only with a bound service that reports an active clip recording.
     */
    protected final boolean isMuxering() {
        return mService != null
                && mService.isMuxer();
    }

    /**
     * startMuxer starts only when no clip is recording, and finishMuxer stops only one that is.
     * cancelMuxer calls the service whenever it is bound, whatever the recording state.
     */
    protected void startMuxer() {
        if (mService != null && !mService.isMuxer()) {
            mService.startMuxer();
        }
    }

    protected final void finishMuxer() {
        if (mService != null && mService.isMuxer()) {
            mService.stopMuxer();
        }
    }

    protected final void cancelMuxer() {
        if (mService != null) {
            mService.cancelMuxer();
        }
    }

    /**
     * MuxerView state 1 marks recording and 0 marks idle.
     */
    @Override
    public void onMuxerStarted() {
        showMuxerStartedGuide();
        showToast("弹幕和礼物不会被录制");
        mMuxerView.updateState(1);
    }

    @Override
    public void onMuxerStopped(String reason) {
        if (!TextUtils.isEmpty(reason)) {
            showToast(reason);
        }

        mMuxerView.updateState(0);
    }

    /**
     * A finished clip opens a preview. Submit uploads the file with mStreamId from
     * onStartLiveSuccess, and cancel calls cancelMuxer. A cancelled clip only shows a toast.
     */
    @Override
    public void onMuxerFinished(boolean isCancel, final String path) {
        mMuxerView.updateState(0);
        if (!isCancel) {
            mMuxerPreviewFragment = MuxerPreviewFragment.newInstance(
                    path, DYWindowUtils.isPortrait());
            mMuxerPreviewFragment.setEventListener(new MuxerPreviewFragment.EventListener() {
                @Override
                public void onCancel() {
                    cancelMuxer();
                }

                @Override
                public void onSubmit() {
                    showToast("视频上传中");
                    new CameraLiveMomentUploader(AbstractCameraRecorderActivity.this,
                            path, mStreamId).startUploadProcess();
                }
            });
            mMuxerPreviewFragment.show(getSupportFragmentManager(), "preview");
        } else {
            showToast("录制取消");
        }
    }

    protected abstract void showMuxerStartedGuide();

    /**
     * 加载 CPS 游戏推广弹窗的数据
     */
    private void loadCpsOpenLiveDialog() {
        // A failure sets the bean to null, so earlier data cannot drive the dialog.
        APIHelper.getInstance().getCpsOpenLiveDialog(new DefaultCallback<CpsOpenLiveDialogBean>() {
            @Override
            public void onSuccess(CpsOpenLiveDialogBean cpsOpenLiveDialogBean) {
                super.onSuccess(cpsOpenLiveDialogBean);
                mCpsOpenLiveBean = cpsOpenLiveDialogBean;
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                mCpsOpenLiveBean = null;
            }
        });
    }

    //cps 提交推广的app
    private void submitGamePromotion(String appName, String packageName) {
        APIHelper.getInstance().submitCpsPromoteApp(appName, packageName, new DefaultCallback<String>() {
            @Override
            public void onSuccess(String successInfo) {
                super.onSuccess(successInfo);
                ToastUtils.show((CharSequence) "推广成功");
            }

            @Override
            public void onFailure(String code, String error) {
                super.onFailure(code, error);
                ToastUtils.show((CharSequence) error);
            }
        });
    }

    //加入cps手游推广
    private void joinHandGamePromotion() {
        APIHelper.getInstance().joinCpsPromotePlan(new DefaultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                ToastUtils.show((CharSequence) "您已成功加入手游推广计划");
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                ToastUtils.show((CharSequence) msg);
            }
        });
    }

    /**
     * The whitelist goes to checkGamePromotion, or null on failure. That hook is empty here.
     */
    private void loadCpsWhitelist() {
        APIHelper.getInstance().getCpsWhitelist(new DefaultCallback<CpsWhitelistBean>() {

            @Override
            public void onSuccess(CpsWhitelistBean data) {
                super.onSuccess(data);
                checkGamePromotion(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                checkGamePromotion(null);
            }
        });
    }

    /**
     * 开播后弹出手游推广弹窗
     *
     * @param bean
     */
    public void processGamePromStartLive(CpsOpenLiveDialogBean bean) {
        // showDialog 1 invites the anchor to join the plan. showDialog 2 recommends games from the
        // first appList entry when its android or ios list is non-empty. Other values show
        // nothing. Every dot uses s_type "5" for portrait and "6" for landscape.
        if (bean != null && bean.showDialog == 1) {
            //邀请加入推广计划
            GamePromoJoinDialog dialog = new GamePromoJoinDialog(this);
            dialog.setEventCallBack(new GamePromoJoinDialog.EventCallBack() {
                @Override
                public void onPositive() {
                    joinHandGamePromotion();
                    String screen_type = "";
                    if (AbstractCameraRecorderActivity.this instanceof RecorderCameraPortraitActivity) {
                        screen_type = "5";
                    } else if (AbstractCameraRecorderActivity.this instanceof RecorderCameraLandActivity) {
                        screen_type = "6";
                    }
                    PointManager.getInstance().dotWithParams("click_anchorlive_mgcya_fsfra_join|page_live_anchor", DotUtil.toJsonPairs("s_type", screen_type));
                }

                @Override
                public void onNegative() {
                    String screen_type = "";
                    if (AbstractCameraRecorderActivity.this instanceof RecorderCameraPortraitActivity) {
                        screen_type = "5";
                    } else if (AbstractCameraRecorderActivity.this instanceof RecorderCameraLandActivity) {
                        screen_type = "6";
                    }
                    PointManager.getInstance().dotWithParams("click_anchorlive_mgcya_fsfra_ignore|page_live_anchor", DotUtil.toJsonPairs("s_type", screen_type));
                }
            });
            dialog.show();
        } else if (bean != null && bean.showDialog == 2 && bean.appList != null && bean.appList.size() > 0) {
            //推荐推广的游戏
            List<CpsOpenLiveRecoAppBean> androidList = bean.appList.get(0).androidlist;
            List<CpsOpenLiveRecoAppBean> iosList = bean.appList.get(0).ioslist;
            if ((androidList != null && androidList.size() > 0) || (iosList != null && iosList.size() > 0)) {
                GamePromoRecoDialog dialog = new GamePromoRecoDialog(this);
                dialog.setAppLists(androidList, iosList);
                dialog.setEventCallBack(new GamePromoRecoDialog.EventCallBack() {
                    @Override
                    public void onConfirm(String appName, String packageName) {
                        submitGamePromotion(appName, packageName);
                        String screen_type = "";
                        if (AbstractCameraRecorderActivity.this instanceof RecorderCameraPortraitActivity) {
                            screen_type = "5";
                        } else if (AbstractCameraRecorderActivity.this instanceof RecorderCameraLandActivity) {
                            screen_type = "6";
                        }
                        PointManager.getInstance().dotWithParams("click_anchorlive_mgcya_popup_cya|page_live_anchor", DotUtil.toJsonPairs("s_type", screen_type));
                    }

                    @Override
                    public void onCancel() {
                        String screen_type = "";
                        if (AbstractCameraRecorderActivity.this instanceof RecorderCameraPortraitActivity) {
                            screen_type = "5";
                        } else if (AbstractCameraRecorderActivity.this instanceof RecorderCameraLandActivity) {
                            screen_type = "6";
                        }
                        PointManager.getInstance().dotWithParams("click_anchorlive_mgcya_popup_later|page_live_anchor", DotUtil.toJsonPairs("s_type", screen_type));
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Hook called with each whitelist result from onResume, null after a failed request; empty
     * here.
     */
    protected void checkGamePromotion(CpsWhitelistBean data) {

    }

    /**
     * 直播横竖屏发送游戏推广弹窗
     *
     * @param data
     */
    public void processGameProm(CpsWhitelistBean data) {


        // Needs whitelist "1". joinPlan "0" offers the plan page. joinPlan "1" with promoting at 0
        // or below offers game setup. Any other case, for example joinPlan "1" with promoting 2,
        // asks for the send count over danmu and shows a toast if danmu is not yet connected.
        if (data != null && data.whitelist.equals("1")) {
            if (data.joinPlan.equals("0")) {
                //没加入推广计划
                MyAlertDialog dialog = new MyAlertDialog(this);
                dialog.setMessage((CharSequence) "您没加入手游推广计划，无法使用");
                dialog.setNegativeText("知道了");
                dialog.showPositiveButton("查看推广计划");
                dialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
                    @Override
                    public void positiveEvent() {

                        String screen_type = "";
                        if (AbstractCameraRecorderActivity.this instanceof RecorderCameraPortraitActivity) {
                            screen_type = "5";
                        } else if (AbstractCameraRecorderActivity.this instanceof RecorderCameraLandActivity) {
                            screen_type = "6";
                        }
                        PointManager.getInstance().dotWithParams("click_anchorlive_nomgcyap_more|page_live_anchor", DotUtil.toJsonPairs("s_type", screen_type));
                        PromotionGameActivity.start(AbstractCameraRecorderActivity.this, WebPageType.PROMOTE_GAME);
                    }

                    @Override
                    public void negativeEvent() {
                    }
                });
                dialog.show();

            } else if (data.joinPlan.equals("1") && data.promoting <= 0) {
                //提示没设置推广游戏

                MyAlertDialog dialog = new MyAlertDialog(this);
                dialog.setMessage((CharSequence) "您还没有设置要推广的游戏，无法使用此功能");
                dialog.setNegativeText("知道了");
                dialog.showPositiveButton("立即设置");
                dialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
                    @Override
                    public void positiveEvent() {


                        String screen_type = "";
                        if (AbstractCameraRecorderActivity.this instanceof RecorderCameraPortraitActivity) {
                            screen_type = "5";
                        } else if (AbstractCameraRecorderActivity.this instanceof RecorderCameraLandActivity) {
                            screen_type = "6";
                        }
                        PointManager.getInstance().dotWithParams("click_anchorlive_noset_setting|page_live_anchor", DotUtil.toJsonPairs("s_type", screen_type));
                        PromotionGameActivity.start(AbstractCameraRecorderActivity.this, WebPageType.PROMOTE_GAME);
                    }

                    @Override
                    public void negativeEvent() {

                    }
                });
                dialog.show();


            } else {

                //发送弹幕

                if (!sendGamePromCountMsg(UserRoomInfoManager.getInstance().getRoomId())) {
                    showToast("弹幕还未连接成功，请稍后重试");
                }
            }
        }
    }

    /**
     * CpsGamePromoteCountBean游戏推广可使用次数
     *
     * @param countBean
     */
    @Override
    protected void onCpsPromoteCountBeanReceived(final CpsGamePromoteCountBean countBean) {

        // Skipped while an earlier count dialog is still showing. A count above 0 shows the
        // remaining number in the title with a send button; for example, count 3 shows 3 in
        // orange. A count of 0 or below shows the used-up title and hides the button.
        if (countBean != null && (mPromoteCountDialog == null || !mPromoteCountDialog.isShowing())) {
            mPromoteCountDialog = new MyAlertDialog(this);
            mPromoteCountDialog.setMessage((CharSequence) "发送推广弹窗后，所有您直播间中的水友都会收到下载您推广的游戏的弹窗提示，每天最多可发送10次");
            mPromoteCountDialog.setNegativeText("取消");
            mPromoteCountDialog.showPositiveButton("立即发送");
            if (countBean.getCount() > 0) {
                mPromoteCountDialog.setTitle(Html.fromHtml("您当前还可发送<font color='#ff7700'>" + countBean.getCount() + "</font>次推广弹窗"));
            } else {
                mPromoteCountDialog.setTitle("您今天发送推广弹窗的次数已用完");
                mPromoteCountDialog.hidePositiveButton();
            }

            mPromoteCountDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
                @Override
                public void positiveEvent() {

                    // The count is checked again before the promotion message is sent.
                    if (countBean.getCount() > 0) {
                        String screen_type = "";
                        if (AbstractCameraRecorderActivity.this instanceof RecorderCameraPortraitActivity) {
                            screen_type = "5";
                        } else if (AbstractCameraRecorderActivity.this instanceof RecorderCameraLandActivity) {
                            screen_type = "6";
                        }
                        PointManager.getInstance().dotWithParams("click_anchorlive_mgcyap_send|page_live_anchor", DotUtil.toJsonPairs("s_type", screen_type));

                        sendGamePromMsg(UserRoomInfoManager.getInstance().getRoomId());
                    }

                }

                @Override
                public void negativeEvent() {

                }
            });
            mPromoteCountDialog.show();
        }

    }

    /**
     * CpsGamePromoteBean游戏推广广播
     *
     * @param bean
     */
    @Override
    protected void onCpsPromoteBeanReceived(CpsGamePromoteBean bean) {

        showToast("发送手游推广弹窗成功");
    }

    //直播间推广相关操作监听
    private PromotionManager.PromotionActionListener createPromotionListener() {
        // When a promotion starts, the listener stores the tid, shows the status view with the
        // start text and removes the temporary promotion danmu. When it stops, or the end dialog
        // is cancelled, the view returns to the idle entry.
        return new PromotionManager.PromotionActionListener() {
            @Override
            public void onPromotionStarted(String tid) {
                mPromotionTid = tid;
                setLivePromotionStatusVisible();
                setLivePromotionStatusStartText();
                removeTempPromotionDanmu();
            }

            @Override
            public void onPromotionStopped() {
                setLivePromotionInitVisible();
            }

            @Override
            public void onEndDialogCancelled() {
                setLivePromotionInitVisible();
            }
        };
    }

    /**
     * greenrobot EventBus calls onEventMainThread handlers on the main thread for registered
     * subscribers.
     */
    public void onEventMainThread(LivePromotionEvent promotionEvent) {
        reportPageResume();
    }

    @Override
    protected void onPromotionViewerBeanReceived(PromotionViewerBean bean) {
        if (bean != null) {
            appendDanmuListItem(mChatMsgHelper.buildPromotionViewerMsg(bean));
        }
    }

    @Override
    protected void onPromotionAnchorBeanReceived(PromotionAnchorBean bean) {
        // The manager always receives the anchor data. Any count other than "0" also switches the
        // view to ing with that count.
        if (bean != null) {
            mPromotionManager.setAnchor(bean);
            if (!TextUtils.equals(bean.getCnt(), "0")) {
                setLivePromotionStatusVisible();
                setLivePromotionStatusIngText(bean.getCnt());
                MasterLog.debug("pengleigang-", "rcv PromotionAnchorBean ...");
            }
        }
    }

    @Override
    protected void onPromotionEndBeanReceived(PromotionEndBean bean) {
        // Ignored while idle, so an end message with no started promotion changes nothing.
        if (bean != null && mPromotionStatus != STATUS_PROMOTION_IDLE) {
            setLivePromotionStatusVisible();
            setLivePromotionStatusEndText();
            mPromotionManager.onPromotionEnded(bean);
        }
    }

    /**
     * The recharge result is handled against the current promotion state.
     */
    public void onEventMainThread(PayPromoteSuccessEvent event) {
        if (mPromotionManager != null) {
            mPromotionManager.onRechargeResult(mPromotionStatus);
        }
    }

    /**
     * @param isPk       是否是PK
     * @param position   上麦位置
     * @param roomIds    PK 时使用的房间号
     * @param background 传给连麦初始化的标记
     */
    public void enterChannel(boolean isPk, int position, String roomIds, boolean background) {
        // When the beauty-shape toggle is on and a service is bound, face-eye shaping is switched
        // off and a LinkMicBeautyShapeEvent(false) is posted. The PK flag is then set on the
        // service.
        if (AppConfigManager.getInstance().getBeautyShapeToggle()) {
            if (mService != null) {
                mService.setToggleFaceEye(false);
                EventBus.getDefault().post(new LinkMicBeautyShapeEvent(false));
            }
        }
        if (mService != null) {
            mService.setAnchorPKFlag(isPk);
        }

        // Plain link mic joins the anchor's own room, while PK joins roomIds; for example, isPk
        // false in room "1234" joins 1234.
        int roomIde = DYNumberUtils.parseInt(!isPk ? UserRoomInfoManager.getInstance().getRoomId() : roomIds);
        MasterLog.info("linkpk", "roomid = " + roomIde);
        joinChannel(UserInfoManger.getInstance().getUid(), roomIde, position, isPk, background);
    }

    /**
     * Posted to the handler, so the service calls run after earlier queued messages.
     * initJoinChannel runs before joinChannel. The isPortrait argument carries the position passed
     * from enterChannel.
     */
    public void joinChannel(final String identity, final int room_id, final int isPortrait, final boolean isPk, final boolean background) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mService != null) {
                    mService.initJoinChannel(isPk, background);
                    mService.joinChannel(identity, room_id, isPortrait);
                    MasterLog.info("ZC_Danm_MultiLive", "identity = " + identity
                            + "\nroomId=" + room_id);
                    initNobleLinkMicWindowPos();
                }
            }
        });
    }

    protected void initNobleLinkMicWindowPos() {

    }

    public void stopLinkHeartBeat() {
        handler.removeMessages(MSG_LINK_HEARTBEAT);
    }

    /**
     * Each call queues another message, so call stopLinkHeartBeat before arming again, or two 5 s
     * chains will run.
     */
    public void startLinkHeartBeat() {
        handler.sendEmptyMessageDelayed(MSG_LINK_HEARTBEAT, 5000);
    }

    /**
     * PK id sent with PK heartbeats; 0 in this class.
     */
    protected int getLinkpkPrid() {
        return 0;
    }

    public void exitChannel() {
        leaveChannel();
    }

    public void leaveChannel() {
        leaveChannel(false);
    }

    /**
     * Posted like joinChannel, so a leave runs after a join queued earlier.
     */
    public void leaveChannel(final boolean isPk) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mService != null) {
                    mService.leaveChannel(isPk);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != mPromotePayManager) {
            mPromotePayManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void stopWave() {
        mWaveView.end();
    }

    @Override
    public void displayLinkMicBtn(boolean display) {
        mBtnLinkMic.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    /**
     * Only false does anything: it dismisses the tip, hides the count and stops the wave. True
     * changes nothing.
     */
    @Override
    public void displayLinkCountBtnAndWave(boolean displayLinkCountBtnAndWave) {
        if (!displayLinkCountBtnAndWave) {
            if (mGuideTipManager != null) {
                mGuideTipManager.dismissTip();
            }
            mTxtLinkCount.setVisibility(View.GONE);
            mWaveView.end();
        }
    }

    protected AnchorLinkMicPkDialog getLinkMicPkDialog() {
        return null;
    }

    /**
     * Uids from the previous candidate update, used to detect newly arrived requests.
     */
    ArrayList<String> oldCandidateList = new ArrayList<>();

    @Override
    public void updateCountAndShowWave(ArrayList<LinkMicUserInfoBean> candidateList) {

        // Needs getLinkMicPkDialog to return a dialog; it returns null in this class. The count
        // sets the badge text and visibility. When there are candidates, the badge shakes, the
        // wave starts and a dot is sent for each uid not seen last time.
        int count = getLinkMicPkDialog().getCandidateCount();
        mTxtLinkCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        mTxtLinkCount.setText(count + "");
        if (count != 0) {
            // A null list empties the seen set, so the next list counts every candidate as new.
            if (candidateList == null) {
                oldCandidateList.clear();
            }
            ObjectAnimator objectAnimator = AnimUtil.shakeScaleRotate(mTxtLinkCount, 3f);
            objectAnimator.setRepeatCount(1);
            objectAnimator.start();
            mWaveView.start();

            List<LinkMicUserInfoBean> newCandidateList = new ArrayList<>();
            if (candidateList != null) {
                for (LinkMicUserInfoBean candidate : candidateList) {
                    if (oldCandidateList != null && !oldCandidateList.contains(candidate.getUid())) {
                        newCandidateList.add(candidate);
                        PointManager.getInstance().dotWithParams("show_anchorlive_micchat_request|page_live_anchor",
                                DotUtil.toJsonPairs("invite_rid", candidate.getUid(), "mic_type", "1"));
                    }
                }
            }
            // Only while the dialog is hidden, a tip names one random new candidate. For example,
            // old {a, b} and new {b, c} dots c and tips c.
            if (getLinkMicPkDialog().isHidden()) {
                if (newCandidateList.size() > 0) {
                    LinkMicUserInfoBean linkMicUserInfoBean = newCandidateList.get(DYNumberUtils.randomInt(0, newCandidateList.size() - 1));
                    if (linkMicUserInfoBean != null)
                        showLinkTips(false, linkMicUserInfoBean.getNn());
                }
            }

            // The seen set is replaced with this update's uids; in the example above it becomes
            // {b, c}.
            if (candidateList != null) {
                oldCandidateList.clear();
                for (int i = 0; i < candidateList.size(); i++) {
                    oldCandidateList.add(candidateList.get(i).getUid());
                }
            }
        }
    }

    @Override
    public void switchMuteSetting() {
        switchSoundOffSettings();
    }

    public boolean isLinkingMicing() {
        return false;
    }

    @Override
    public void acceptLinkMicApply(String uid) {
        mDanmakuManager.acceptLinkMicApply(uid);
    }

    @Override
    public void updatePhotoFrameView(LinkMicUserInfoBaseBean linkMicUserInfoBaseBean) {

        mPhotoFrameView.updateCallerInfo(linkMicUserInfoBaseBean);
    }

    @Override
    public void setPhotoFrameViewStatus(AnchorLinkMicPhotoFrameView.Status status) {

    }

    @Override
    public void linkMicNobleLeave(int event) {

    }

    @Override
    public void startSwitchWindow(boolean show) {
    }

    /**
     * Names longer than five characters are cut, so "abcdefg" becomes "abcde...". An earlier tip
     * is dismissed before the new one is built, and the new tip is closed 3000 ms later. Landscape
     * uses the landscape layout, and an empty name shows nothing.
     */
    public void showLinkTips(boolean isInviteMic, String nickName) {
        if (!TextUtils.isEmpty(nickName)) {
            if (nickName.length() > 5) {
                nickName = nickName.substring(0, 5) + "...";
            }
            if (mGuideTipManager != null) {
                // 避免快速飘字
                mGuideTipManager.dismissTip();
            }

            String message = isInviteMic ? "主播" + nickName + "邀请你连麦" : nickName + "申请连麦";

            mGuideTipManager = new GuideTipManager(
                    this,
                    message, false, false);
            if (DYWindowUtils.isLandscape()) {
                mGuideTipManager.showTip(R.layout.view_live_link_notify_land_tip, mBtnLinkMic, 4, true);
            } else {
                mGuideTipManager.showTip(R.layout.view_live_link_notify_tip, mBtnLinkMic, 3, true);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGuideTipManager.dismissTip();
                }
            }, 3000);
        }
    }

    /**
     * Any success sets the PK permission and any failure clears it, each with a log line.
     */
    public void reqLinkAuthority() {
        APIHelper.getInstance().checkLinkPkAuthority(UserRoomInfoManager.getInstance().getRoomId(), UserInfoManger.getInstance().getUid(), new DefaultStringCallback() {
            @Override
            public void onSuccess(String msg) {
                super.onSuccess(msg);
                MasterLog.info("linkpk", "anchor has linkpk Permission");
                mHasLinkPkPermission = true;
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                MasterLog.info("linkpk", "anchor donot has linkpk Permission");
                mHasLinkPkPermission = false;
            }
        });
    }

    /**
     * Binds promotion danmu with the stored tid, then loads room and gift data.
     */
    @Override
    protected void onDanmuServerConnectSuccess() {
        super.onDanmuServerConnectSuccess();
        bindPromotionDanmu();
        handleFreeFlowExceeded();
    }

    /**
     * 绑定推广弹幕
     */
    private void bindPromotionDanmu() {
        // Needs both the danmu manager and a tid; a promotion started before the danmu connection
        // is bound here once the connection succeeds.
        if (null != mDanmakuManager && !TextUtils.isEmpty(mPromotionTid)) {
            mDanmakuManager.bindPromotion(mPromotionTid);
        }
    }


    @Override
    public void clearCandidateList(String[] ids) {
        mDanmakuManager.clearCandidateList(ids);
    }

    public RemoteVideoView getLinkMicRemoteVideoView() {
        return mPhotoFrameView != null ? mPhotoFrameView.getRemoteVideoView() : null;
    }

    public int[] getCameraWidthHeight() {
        return mService != null ? mService.getCameraWidthHeight() : null;
    }

    /**
     * Returns {profile, width, height}. Profile is 0 for portrait, 2 for landscape and -1
     * otherwise, and the size is {0, 0} without a service. For example, portrait with no service
     * gives {0, 0, 0}.
     */
    public int[] getLinkPkCmdInfo() {
        int profile = -1;
        if (this instanceof RecorderCameraPortraitActivity) {
            profile = 0;
        } else if (this instanceof RecorderCameraLandActivity) {
            profile = 2;
        }
        int[] scales = getCameraWidthHeight();
        scales = scales == null ? new int[]{0, 0} : scales;
        return new int[]{profile, scales[0], scales[1]};
    }

    public boolean isLinkPkBarVisible() {
        return anchorLinkPkBar != null && anchorLinkPkBar.getVisibility() == View.VISIBLE;
    }

    /**
     * Fetches the HegemonyMgr registered for this activity in LPManagerPolymer, or creates and
     * registers one. The result is cached in mHegemonyMgr, so later calls reuse the same instance.
     */
    protected HegemonyMgr getHegemonyMgr() {
        if (mHegemonyMgr == null) {
            mHegemonyMgr = LPManagerPolymer.getManager(this, HegemonyMgr.class);
            if (mHegemonyMgr == null) {
                mHegemonyMgr = new HegemonyMgr(this);
                LPManagerPolymer.register(this, mHegemonyMgr);
            }
        }
        return mHegemonyMgr;
    }
}
