/*
 * Base screen for watching one live room. It reads the room id from the launching intent, fetches
 * room details and a stream address over the network, passes the address to the player view and
 * forwards player, network and lifecycle events to abstract hooks that subclasses implement. Room
 * loads and room switches share mCurrentRoomId, mRoomInfo, mRoomRtmpInfo and a set of first-time
 * flags, and stream responses naming another room are dropped. Around that core it wires danmu
 * actions from EventBus events, treasure-box grabbing with an optional verification step, repeated
 * lottery gift sends driven by mHandler, a duet lyric flow, a daily share reminder, and phone and
 * audio-focus handling. onCreate must set the layout and inject views before initComponents, and
 * onDestroy undoes what initComponents registered.
 */
package tv.douyu.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import air.tv.douyu.comics.R;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evmeto.dot.DYRoomInfoDotManager;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.analysis.AnalysisUtils;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYResUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.BadgeBean;
import com.evmeto.lib.xdanmuku.bean.BoxGiftResultsBean;
import com.evmeto.lib.xdanmuku.bean.BoxResultsBean;
import com.evmeto.lib.xdanmuku.bean.CateRankUpBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean_V2;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean_V2;
import com.evmeto.lib.xdanmuku.bean.LoveSongDuetBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.SynexpUpdateBean;
import com.evmeto.lib.xdanmuku.danmuku.LinkPkMsgDispatcher;
import com.evmeto.live.broadcast.events.LPLiveCateRankUpEvent;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.beans.UserInfoBean;
import com.evmeto.live.common.events.AllUserInfoEvent;
import com.evmeto.live.common.inferfaces.IBroadcastModuleApi;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.LiveAgentDispatchDelegate;
import com.evmeto.live.liveuser.beans.RoomRtmpInfo;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.module.base.model.ParameterBean;
import com.evmeto.module.base.model.RtmpEncryptBean;
import com.evmeto.module.base.provider.IModulePaymentProvider;
import com.evmeto.module.base.provider.IModuleUserProvider;
import com.evmeto.module.base.utils.EncryptionUtil;
import com.evmeto.module.history.manager.HistoryManager;
import com.evmeto.module.lottery.UserLotResultDialog;
import com.evmeto.module.lottery.active.LotBoxManager;
import com.evmeto.module.lottery.bean.ActivityInfo;
import com.evmeto.module.lottery.components.view.UserBaseLotView;
import com.evmeto.module.lottery.components.view.UserEllotstartView;
import com.evmeto.module.lottery.components.view.UserLotView;
import com.evmeto.module.lottery.interfaces.UserStartLotI;
import com.evmeto.module.lottery.util.CommonUtils;
import com.evmeto.module.lottery.util.CustomToast;
import com.evmeto.player.SimpleMediaPlayerListener;
import com.evmeto.sdk.freeflow.FreeFlowHandler;
import com.evmeto.sdk.freeflow.inter.OnFreeFlowListener;
import com.quamedor.easyapp.common.singleton.CommonHandler;
import com.orhanobut.logger.MasterLog;
import com.peerstar.venus.IMediaCacheCallback;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.request.RequestCall;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig;

import okhttp3.Call;
import okhttp3.Response;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.PlayerQoS;
import tv.douyu.business.businessframework.LiveAgentRelationCenter;
import tv.douyu.business.yearaward.hegemony.HegemonyMgr;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.JsonCallbackEx;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.AliRedPackageManager;
import tv.douyu.control.manager.FansTipsManager;
import tv.douyu.control.manager.FloatWindowManager;
import tv.douyu.control.manager.FollowManager;
import tv.douyu.control.manager.GeeTest3Manager;
import tv.douyu.control.manager.GiftShieldEffectManager;
import tv.douyu.control.manager.LinkPkUserManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.MomentPrevManager;
import tv.douyu.control.manager.MomentPrevVideoManager;
import tv.douyu.control.manager.PlayerDialogManager;
import tv.douyu.control.manager.ShareEventManager;
import tv.douyu.control.manager.UserBadgeManager;
import tv.douyu.control.manager.UserColorManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.ValentineActiveManager;
import tv.douyu.control.manager.danmuku.DanmuManager;
import tv.douyu.control.manager.danmuku.DanmuState;
import tv.douyu.enjoyplay.girl.bean.AnchorDataItem;
import tv.douyu.enjoyplay.girl.utils.GirlApi;
import tv.douyu.lib.ui.dialog.LoadingDialog;
import tv.douyu.liveplayer.giftpanel.mananger.LPGiftManager;
import tv.douyu.liveplayer.giftpanel.mananger.LPPropManager;
import tv.douyu.liveplayer.manager.LiveShowFollowTipManager;
import tv.douyu.misc.amp.ApmManager;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.SPAppManager;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.FansAnswer;
import tv.douyu.model.bean.GeeTest3SecondValidateBean;
import tv.douyu.model.bean.GetRedPacketBean;
import tv.douyu.model.bean.LoveSongBean;
import tv.douyu.model.bean.UserBean;
import tv.douyu.model.bean.WdfFansPreviewBean;
import tv.douyu.player.core.LivePlayerView;
import tv.douyu.player.floatplayer.LPVideoFloatManager;
import tv.douyu.player.rtmp.MobilePlayerView;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.SplashActivity;
import tv.douyu.view.activity.momentprev.VideoPreviewActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.dialog.BoxLuckKingDialog;
import tv.douyu.view.dialog.MyStepPopwindow;
import tv.douyu.view.dialog.NobleExpiredTipsDialog;
import tv.douyu.view.eventbus.AdornFirstRecharge6ObtainEvent;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.BindMobileDialogEvent;
import tv.douyu.view.eventbus.BoxResultsEvent;
import tv.douyu.view.eventbus.BunbbleShowEvent;
import tv.douyu.view.eventbus.ClearMsgEvent;
import tv.douyu.view.eventbus.DanmuConnectEvent;
import tv.douyu.view.eventbus.FansAnswerEvent;
import tv.douyu.view.eventbus.FollowEvent;
import tv.douyu.view.eventbus.NoSpeakEvent;
import tv.douyu.view.eventbus.NoblePaySuccessEvent;
import tv.douyu.view.eventbus.PropBubbleShowEvent;
import tv.douyu.view.eventbus.ReportDanmuEvent;
import tv.douyu.view.eventbus.SealedUserEvent;
import tv.douyu.view.eventbus.SetAdminEvrnt;
import tv.douyu.view.eventbus.ShareSuccessEvent;
import tv.douyu.view.eventbus.ThirdNoSpeakEvent;
import tv.douyu.view.eventbus.UserInfoEvent;
import tv.douyu.view.fragment.LotScreenShareFragment;
import tv.douyu.view.helper.GiftBoxEffectHelper;
import tv.douyu.liveplayer.widget.LPDanmuWidget;
import tv.douyu.liveplayer.widget.LPAliRedPackageView;
import tv.douyu.view.view.DuetLyricView;
import tv.douyu.view.view.LiveViewFactory;
import tv.douyu.view.view.RocketViewFactory;
import tv.douyu.view.view.RoomHideToast;
import tv.douyu.view.view.TreasureBoxFactory;
import tv.douyu.view.view.VipInfoDialog;

/**
 * Activity base class for player.
 */

public abstract class AbsPlayerActivity extends FragmentActivity
        implements AudioManager.OnAudioFocusChangeListener,
        LinkPkMsgDispatcher.ILinkPkView.UserView,
        OnFreeFlowListener,
        IMediaCacheCallback,
        LPGiftManager.IGiftListener, DuetLyricView.DuetStateListener, TreasureBoxFactory.CheckLoginCallback {

    public static final int MSG_SHOW_NOBLE_OPEN_BANNER = 10;

    public int mSystemBroadcastPriority = 0;


    protected static final int LOAD_PLAYER_ON_LINK_MIC = 334;
    /**
     * mHandler consumes this what-code without doing anything and without passing it to the
     * default dispatch.
     */
    private static final int MSG_IDLE = 333;

    private static final String TAG = "AbsPlayerActivity";
    /**
     * Filled by ButterKnife.inject in onCreate; initPlayerListeners reads the inner LivePlayerView
     * from it, so it cannot be used before injection.
     */
    @InjectView(R.id.player_view)
    protected MobilePlayerView mMobilePlayerView;
    /**
     * Taken from mMobilePlayerView in initPlayerListeners, which runs in onCreate and again on
     * every seamless stream request, so the field is reassigned each time.
     */
    protected LivePlayerView mPlayerView;

    protected LoadingDialog mLoadingDialog;
    /**
     * Read by the follow tip manager, lottery setup and follow actions, but never assigned in this
     * class; it stays null until a subclass sets it, and initLottery(UserBaseLotView, int, int)
     * returns early while it is null.
     */
    protected MemberInfoResBean memberInfoResBean;
    protected UserInfoManger mUserInfoManager;
    protected PlayerDialogManager mPlayerDialogManager;
    protected LiveViewFactory mLiveViewFactory;
    protected SpHelper mSpHelper;
    //中奖用的成员变量
    private int mLotterySentCount;//已经发送的次数
    private int mLotterySendCount;//应该发送的次数
    /**
     * Lucky flag of the running repeat send; true resends with mode 2, false with mode 1.
     */
    private boolean mLotterySendFlag = false;
    /**
     * The gift argument array built by sendLotteryGift and resent by continueSendingLotteryGift;
     * null whenever no repeat run is active.
     */
    private Object[] mLotteryGiftParams = null;
    /**
     * Set while a repeat run is scheduled so sendLotteryGift ignores new calls until
     * continueSendingLotteryGift clears it.
     */
    private boolean mLotterySending = false;
    protected MyStepPopwindow mMyStepPw;//我的足迹
    private BoxLuckKingDialog mBoxLuckKingDialog;
    protected TreasureBoxFactory mTreasureBoxFactory;
    /**
     * True from grabBox's request until a result arrives, the verification is cancelled or fails,
     * or onClickLimitReached runs; GetBoxStateCallbackImpl.canOpenBox hands this value to the box
     * factory.
     */
    private boolean mIsGettingBox = false;
    private GeeTest3Manager mGeeTest3Manager;
    /**
     * Latest red-packet request, kept so onClickLimitReached can cancel it; the verified second
     * request overwrites it.
     */
    private RequestCall mGetBoxCall;
    public static final int MSG_BLOCK_USER = 11;

    protected GiftBoxEffectHelper mGiftBoxEffectHelper;

    public static final int REQUEST_CODE_MOMENT_PREVIEW = 11001;
    public static final int REQUEST_CODE_MOMENT_PREV_VIDEO = 11002;

    public String mSystemBroadcastId;
    public Config mPlayerConfig;

    protected int mVideoWidth;

    protected int mVideoHeight;

    private float mReservedFloat1 = 0f;
    private float mReservedFloat2 = 0f;

    protected boolean mOnlyAudio;

    protected String mGiftName = "";
    /**
     * 进入直播间是否有徽章
     */
    protected boolean mHasBadgeOfCurrentRoom = false;
    /**
     * 当前房间是否仅粉丝可发言
     */
    protected boolean mSpeakOnlyFansEnable = false;
    /**
     * Updated by FollowEvent for this room and passed to each new follow tip manager as its
     * suppressed state.
     */
    protected boolean isFollows;
    /**
     * When true, onPause does not tell the player the room ended even if the activity is
     * finishing.
     */
    protected boolean isSeamlessSwitch;

    protected int mDanmuSize;

    public DanmuManager mDanmuManager;
    protected LiveAgentDispatchDelegate mLPMsgDispatcher;
    protected LiveAgentRelationCenter mLiveAgentCenter;

    /**
     * Room this screen shows. It is set from the intent, by requestRoomInfo and changeRoom, and
     * stream responses whose room id differs from it are ignored.
     */
    public String mCurrentRoomId;

    protected AudioManager mAudioManager;
    /**
     * 直播间详细信息
     */
    public RoomInfoBean mRoomInfo;
    /**
     * Last accepted stream info; null until the first accepted stream response, and set back to
     * null when an accepted response is itself null.
     */
    public RoomRtmpInfo mRoomRtmpInfo;

    /**
     * Copied from the noblePush extra; the value "1" makes handleNoblePush post a rank-up event
     * two seconds after creation.
     */
    private String mNoblePush;
    private String mNobleRecNickname;
    private RoomHideToast mRoomHideToast;
    /**
     * Limits the room-hide tip to one showing per room; clearRoomData clears it on each room
     * change.
     */
    private boolean mRoomHideToastShown;

    /**
     * 缓冲次数
     */
    private int mBufferingCount;
    private Timer mAuxTimer;
    private boolean mReservedFlag;

    protected CustomToast mCustomToast;

    /**
     * Both fans-day flags are cleared by clearRoomData on each room change.
     */
    public boolean fansDayInProgress;
    public boolean fansDayRevDanmuInProgress;

    /**
     * 后台播放
     */
    protected boolean mPlayingBackground;

    /**
     * Set by UserInfoEvent and consumed in onResume, so several events while paused cause one
     * refresh on return.
     */
    private boolean mNeedRefreshUserInfo;

    private DateChangeReceiver mDateChangeReceiver;

    private SynexpUpdateBean mSynexpUpdateBean;

    /**
     * 页面跳转的标记
     */
    protected boolean mJumpPage;



    /**
     * Stream request that cancelNetRequest cancels before loadRoomRtmpInfo starts a new one; the
     * audio loader stores its call here too.
     */
    private RequestCall mRoomRtmpCall;

    public AliRedPackageManager mAliRedPackageManager;

    private MomentPrevVideoManager mMomentPrevVideoManager;
    protected MomentPrevManager mMomentPreviewManager;

    protected RocketViewFactory mRocketViewFactory;
    protected DuetLyricView mDuetLyricView;

    /**
     * These four flags are private and only ever set to true, so each first-success and
     * first-complete hook fires at most once per activity instance, even across room changes and
     * reloads.
     */
    private boolean mRoomInfoFirstSuccessDone;
    private boolean mRtmpInfoFirstSuccessDone;
    private boolean mRoomInfoCompleted;
    private boolean mRtmpInfoCompleted;
    /**
     * Never cleared in this class, so the welcome lines are posted at most once per activity
     * instance rather than once per room.
     */
    private boolean mWelcomeDanmuSent;
    /**
     * Looked up through DYRouter the first time the moment preview sends danmu; if no provider is
     * routed it stays null and the send is skipped.
     */
    private IModuleUserProvider mUserProvider;

    public SynexpUpdateBean getSynexpUpdateBean() {
        return mSynexpUpdateBean;
    }

    public void setSynexpUpdateBean(SynexpUpdateBean mSynexpUpdateBean) {
        this.mSynexpUpdateBean = mSynexpUpdateBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set first because initComponents reaches registerPhoneReceiver, which registers on
        // hostActivity, and the follow tip manager is later started with it.
        hostActivity = this;
        // Releases any floating player before this screen starts its own playback.
        LPVideoFloatManager.getInstance().release();
        // The manager registry and dispatcher for this activity exist before super.onCreate and
        // before initManager registers the gift manager; onDestroy releases the registry.
        LPManagerPolymer.init(this);
        mLPMsgDispatcher = LiveAgentHelper.dispatcher(this);
        mLiveAgentCenter = new LiveAgentRelationCenter(this);
        super.onCreate(savedInstanceState);
        DYActivityManager.getInstance().push(this);
        // Layout and injection must precede initComponents, because initPlayerListeners
        // dereferences the injected mMobilePlayerView.
        setContentView(getLayoutID());
        ButterKnife.inject(this);
        mSpHelper = new SpHelper();
        initComponents();
        // Runs after initComponents because handleIntent, called from it, fills mNoblePush and
        // mNobleRecNickname.
        handleNoblePush();
        PointManager.getInstance().setPageCode(getPageCode());
        // Creation time in epoch milliseconds, kept for subclasses in mProStartTime.
        mProStartTime = System.currentTimeMillis();
        mGeeTest3Manager = new GeeTest3Manager(this);
        mCustomToast = CustomToast.getInstance(getApplicationContext());

        if (mLiveAgentCenter != null) {
            mLiveAgentCenter.initBroadcastModule(this);
        }
    }

    /**
     * Page code handed to PointManager during onCreate, used to tag analytics events from this
     * screen.
     */
    protected abstract String getPageCode();

    /**
     * Layout inflated in onCreate; it must contain R.id.player_view for the injected player view.
     */
    protected abstract int getLayoutID();

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        endAnalysis();
        // Only a finishing activity that is not in a seamless switch tells the player the room
        // ended; a plain pause or a seamless switch keeps the room alive.
        if (isFinishing() && !isSeamlessSwitch) {
            mPlayerView.onRoomEnd();
        }
    }

    //结束页面统计时长
    private void endAnalysis() {
        AnalysisUtils.onPause(this);
        AnalysisUtils.onPageEnd(getClass(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startAnalysis();
        FreeFlowHandler.registerListener((OnFreeFlowListener) this);

        // The flag is cleared before the refresh, so a refresh is issued once per batch of
        // UserInfoEvents received while away.
        if (mNeedRefreshUserInfo) {
            mNeedRefreshUserInfo = false;
            refreshUserInfo();
        }

        if (mLPMsgDispatcher != null) {
            mLPMsgDispatcher.onActivityResume();
        }
    }

    //开始页面统计时长
    private void startAnalysis() {
        AnalysisUtils.onResume(this);
        AnalysisUtils.onPageStart(getClass(), this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mLPMsgDispatcher != null) {
            mLPMsgDispatcher.onActivityStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Moment preview resources go first, then releaseResources, which ends with
        // mGeeTest3Manager.release and so relies on onCreate having built that manager.
        releaseMomentPreview();
        releaseResources();

        if (mCustomToast != null) {
            mCustomToast.release();
        }

        // Drops pending MSG_BLOCK_USER messages, which stops a running lottery repeat send
        // together with the activity.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        // Cancels the pending share reminder so its timer task cannot run after destruction.
        stopTodayShareTimer();

        // The dispatcher hears destroy and is then nulled, so later network callbacks that check
        // mLPMsgDispatcher skip it.
        if (mLPMsgDispatcher != null) {
            mLPMsgDispatcher.onActivityDestroy();
            mLPMsgDispatcher = null;
        }
        LPPropManager.getInstance().unregister(this);
        mLiveAgentCenter = null;
        // Releases the registry set up in onCreate, which holds the gift manager and any
        // HegemonyMgr registered through getHegemonyMgr.
        LPManagerPolymer.release(this);

        if (mFollowTipManager != null) {
            mFollowTipManager.cancelAll();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void stopTodayShareTimer() {
        if (mShareTipTimer != null) {
            mShareTipTimer.cancel();
            mShareTipTimer = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MasterLog.debug("挑战到playactivity_______________________________");
        // setIntent comes first so the comparison below and handleIntent read the new extras.
        setIntent(intent);

        // With the same room id nothing is reloaded and only the float player and moment preview
        // are released; a different id turns off audio-only mode, reloads the intent fields and
        // lets the subclass switch rooms.
        if (!TextUtils.equals(getIntent().getStringExtra("roomId"), mCurrentRoomId)) {
            setOnlyAudio(false);
            handleIntent();
            changeRoomViaNewIntent();
        }
        LPVideoFloatManager.getInstance().release();
        releaseMomentPreview();
    }

    /**
     * Request code 17 returns from the overlay permission screen; the lint suppression covers
     * Settings.canDrawOverlays, which exists from API 23.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        LPAliRedPackageView.onITUActivityResult(requestCode, resultCode, data);
        // For three manufacturers matched by Build.MANUFACTURER the float window manager checks
        // the permission, elsewhere Settings.canDrawOverlays does; without it the float-video
        // setting is turned off, saved and explained in a toast, and the method returns.
        if (requestCode == 17) {
            // Created lazily because this result can arrive before anything else in this class has
            // built floatWindowManager.
            if (floatWindowManager == null)
                floatWindowManager = new FloatWindowManager(this);
            if ("Xiaomi".equals(Build.MANUFACTURER)) {
                MasterLog.info("小米手机结果");
                if (!floatWindowManager.hasPermission()) {
                    mPlayerConfig.setVideoFloatView(false);
                    mPlayerConfig.saveSettings();
                    ToastUtils.show((CharSequence) "权限获取失败，悬浮播放功能关闭可在“我的”-“设置”中操作");
                    return;
                }
            } else if ("Meizu".equals(Build.MANUFACTURER)) {
                MasterLog.info("魅族手机结果");
                if (!floatWindowManager.hasPermission()) {
                    mPlayerConfig.setVideoFloatView(false);
                    mPlayerConfig.saveSettings();
                    ToastUtils.show((CharSequence) "权限获取失败，悬浮播放功能关闭可在“我的”-“设置”中操作");
                    return;
                }
            } else if ("OPPO".equals(Build.MANUFACTURER)) {
                MasterLog.info("OPPO手机结果");
                if (!floatWindowManager.hasPermission()) {
                    mPlayerConfig.setVideoFloatView(false);
                    mPlayerConfig.saveSettings();
                    ToastUtils.show((CharSequence) "权限获取失败，悬浮播放功能关闭可在“我的”-“设置”中操作");
                    return;
                }

            } else {
                MasterLog.info("其他手机结果");
                if (!Settings.canDrawOverlays(this)) {
                    mPlayerConfig.setVideoFloatView(false);
                    mPlayerConfig.saveSettings();
                    ToastUtils.show((CharSequence) "权限获取失败，悬浮播放功能关闭可在“我的”-“设置”中操作");
                    return;
                }
            }
        }
        // Both preview screens are opened after the player was muted, so returning from either one
        // restores sound.
        if (requestCode == REQUEST_CODE_MOMENT_PREV_VIDEO || requestCode == REQUEST_CODE_MOMENT_PREVIEW) {
            mutePlayer(false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mGeeTest3Manager != null) {
            mGeeTest3Manager.onConfigurationChanged(newConfig);
        }
        if (mLPMsgDispatcher != null) {
            mLPMsgDispatcher.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Order matters: handleIntent sets mCurrentRoomId before managers and views are built,
     * initManager creates mAudioManager and mGiftManager that initRegister uses, and
     * initPlayerListeners runs last once mDanmuManager exists.
     */
    private void initComponents() {
        EventBus.getDefault().post(new BaseEvent(20));
        handleIntent();
        initManager();
        initViews();
        initRegister();
        initConfig();
        initPlayerListeners();
    }

    /**
     * Subclasses that override this should still create mLoadingDialog, which showLoading and
     * dismissLoading depend on.
     */
    protected void initViews() {
        mLoadingDialog = new LoadingDialog(this);
    }

    protected void initManager() {
        mDanmuManager = DanmuManager.create();
        mGiftShieldEffectManager = new GiftShieldEffectManager(this);
        mPlayerDialogManager = new PlayerDialogManager(this);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mUserInfoManager = UserInfoManger.getInstance();

        // The box factory reports box clicks without login through NoLoginBack and asks
        // GetBoxStateCallbackImpl whether a grab is running.
        mTreasureBoxFactory = new TreasureBoxFactory(this);
        mTreasureBoxFactory.setLoginCallback(this);
        mTreasureBoxFactory.setBoxStateCallback(new GetBoxStateCallbackImpl());

        mLiveViewFactory = new LiveViewFactory(this);
        mRocketViewFactory = new RocketViewFactory(this);
        // The gift manager is obtained through getInstance, registered in this activity's registry
        // and given this activity as a listener; initRegister adds iGiftListener as a second
        // listener.
        mGiftManager = LPGiftManager.getInstance((Context) this);
        LPManagerPolymer.register(this, mGiftManager);
        mGiftManager.addGiftListener((LPGiftManager.IGiftListener) this);
        FreeFlowHandler.registerListener((OnFreeFlowListener) this);
        ShareEventManager.getInstance().loadShareConfig();
        initFreeFlow();

        // Both preview managers are created here, so getMomentPrevVideoListener is called during
        // onCreate before the views exist.
        mMomentPreviewManager = new MomentPrevManager(createMomentPrevCallback());
        mMomentPrevVideoManager = new MomentPrevVideoManager(getMomentPrevVideoListener());

        UserColorManager.loadColors();
    }

    protected void initRegister() {
        mDateChangeReceiver = new DateChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        registerReceiver(mDateChangeReceiver, intentFilter);
        registerPhoneReceiver();
        // Focus is requested for both the music and the alarm stream with this activity as
        // listener; releaseResources abandons it.
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_ALARM,
                AudioManager.AUDIOFOCUS_GAIN);
        mGiftManager.addGiftListener(iGiftListener);
    }

    /**
     * Missing extras leave mCurrentRoomId null and the flags false. The room id is also pushed to
     * RoomInfoManager and DYRoomInfoDotManager so other components see the same room.
     */
    protected void handleIntent() {
        mCurrentRoomId = getIntent().getStringExtra("roomId");
        mNoblePush = getIntent().getStringExtra("noblePush");
        mNobleRecNickname = getIntent().getStringExtra("nobleRecNickname");
        mJumpPage = getIntent().getBooleanExtra("jumpPage", false);
        mOpenMode = getIntent().getBooleanExtra("openMode", false);
        RoomInfoManager.getInstance().setRoomId(mCurrentRoomId);
        DYRoomInfoDotManager.getInstance().setRoomId(mCurrentRoomId);
    }

    /**
     * Danmu size and the global danmaku transparency are read from the persisted player config.
     */
    private void initConfig() {
        mPlayerConfig = Config.getInstance(this);
        mDanmuSize = mPlayerConfig.getDanmakuSize();
        DanmakuGlobalConfig.DEFAULT.setDanmakuTransparency(mPlayerConfig.getDanmakuTransparency());
    }

    /**
     * 为播放器设置回调监听
     */
    private void initPlayerListeners() {
        // Called again by requestSeamlessStream, so it must stand being repeated: it rereads the
        // player view and replaces its listeners.
        mPlayerView = mMobilePlayerView.getPlayerView();
        mPlayerView.setDanmuManager(mDanmuManager);
        mPlayerView.setOnMediaPlayerListener(new SimpleMediaPlayerListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                super.onPrepared(iMediaPlayer);
                // Each prepare rebuilds the follow tip manager with the current room and stream
                // info and restarts the share reminder timer.
                initFollowTipManager();
                startSharetipTimmer();

                onVideoPrepared();
                // Reapplies a mute requested through mutePlayer, so a newly prepared stream stays
                // silent while mMuted is true.
                if (mMuted && mPlayerView != null) {
                    mPlayerView.setMute(true);
                }
            }

            @Override
            public void onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                super.onError(iMediaPlayer, what, extra);
                onVideoError(what, extra);
            }

            @Override
            public void onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                super.onInfo(iMediaPlayer, what, extra);
                // Buffering start and end toggle the view's buffering state, and each start is
                // counted in mBufferingCount. The numeric codes 600, 999905, 999950, 999955 and
                // 999960 are routed unchanged to their hooks, passing extra where the hook takes
                // it.
                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    mPlayerView.setBuffering(true);
                    mBufferingCount++;
                    onBuffingStart();
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    mPlayerView.setBuffering(false);
                    onBuffingEnd();
                } else if (what == 600) {
                    onBuffinfBytesUpdate(extra);
                } else if (what == 999905) {
                    onViewSmall(extra);
                } else if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    mPlayerView.setBuffering(false);
                    onVideoRenderingStart();
                } else if (what == IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START) {
                    if (mPlayerView.isOnlyAudio()) {
                        onVideoRenderingStart();
                    }
                } else if (what == 999950 || what == 999955) {
                    onDecodeLowPerformance();
                } else if (what == 999960) {
                    onMediaLinkPkReady();
                }

                // The moment preview manager sees every info event, including those handled above.
                if (mMomentPreviewManager != null) {
                    mMomentPreviewManager.onPlayerInfo(what, extra);
                }
            }

            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                super.onCompletion(iMediaPlayer);
                onVideoComplete();
            }

            @Override
            public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sar_num, int sar_den) {
                super.onVideoSizeChanged(iMediaPlayer, width, height, sar_num, sar_den);
                // Latest decoded frame size, stored for subclasses.
                mVideoHeight = height;
                mVideoWidth = width;
                MasterLog.debug(TAG, "videoHeight:" + mVideoHeight + "  videoWidth:" + mVideoWidth);
            }
        });
        mPlayerView.setP2pSdkErrorListener(new LivePlayerView.P2pSdkErrorListener() {
            @Override
            public void onP2pSdkError() {

                // A P2P SDK error falls back to a fresh stream request, but only once a room id is
                // known.
                if (!TextUtils.isEmpty(mCurrentRoomId)) {
                    requestStream();
                }
            }

            @Override
            public void onP2pSdkRecover() {

            }
        });
    }

    /**
     * 初始化关注引导管理器
     */
    private void initFollowTipManager() {
        // The previous manager is cancelled before being replaced so its pending tips do not
        // outlive the stream that started them.
        if (mFollowTipManager != null) {
            mFollowTipManager.cancelAll();
            mFollowTipManager = null;
        }
        mFollowTipManager = new LiveShowFollowTipManager(mRoomInfo, memberInfoResBean, true);
        mFollowTipManager.setSuppressed(isFollows);
        mFollowTipManager.start(hostActivity, mRoomRtmpInfo);
    }
    /**
     * Set to this at the very start of onCreate; used to register and unregister the phone
     * receiver and to start the follow tip manager.
     */
    private Activity hostActivity;
    private LiveShowFollowTipManager mFollowTipManager;

    /**
     * Read from the openMode extra; exitMode uses it to decide whether to launch the splash
     * screen.
     */
    private boolean mOpenMode;

    private void handleNoblePush() {
        if (TextUtils.equals(mNoblePush, "1")) {
            // A new Handler on the creating thread runs the task 2000 ms later. It builds a
            // rank-up event of type redirectnw for the current room and sends it to the danmu
            // widget and, when one is registered, to the broadcast module.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CateRankUpBean data = new CateRankUpBean();
                    data.setNickname(mNobleRecNickname);
                    data.setRid(RoomInfoManager.getInstance().getRoomId());
                    data.setType("redirectnw");
                    LPLiveCateRankUpEvent rankUpEvent = new LPLiveCateRankUpEvent(data);
                    LiveAgentHelper.dispatchEvent(AbsPlayerActivity.this, LPDanmuWidget.class, rankUpEvent);
                    //触发自定义的广播
                    IBroadcastModuleApi broadcastModuleApi = LPManagerPolymer.getManager(AbsPlayerActivity.this, IBroadcastModuleApi.class);
                    if (broadcastModuleApi != null) {
                        broadcastModuleApi.dispatchEvent(rankUpEvent);
                    }
                }
            }, 2000);
        }
    }

    private void releaseResources() {
        if (mDateChangeReceiver != null) {
            // initRegister registers the date receiver, so it is unregistered here; the phone
            // receiver goes through unregisterPhoneReceiver below.
            unregisterReceiver(mDateChangeReceiver);
        }

        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(this);
        }

        if (mAliRedPackageManager != null) {
            mAliRedPackageManager.release();
            mAliRedPackageManager = null;
        }

        if (mRocketViewFactory != null) {
            mRocketViewFactory.release();
        }

        //删除该房间的弹幕
        if (mDanmuManager != null) {
            // close is called with the current room id and true.
            mDanmuManager.close(mCurrentRoomId, true);
        }

        if (mPlayerDialogManager != null) mPlayerDialogManager.resetFreeFlow();

        if (mRocketViewFactory != null) mRocketViewFactory.clear();
        unregisterPhoneReceiver();//取消手机信号监听
        // Ends any duet and clears the duet state before EventBus unregistration, so no lyric
        // state survives the activity.
        onDuetEnd();
        releaseLinkPkUserManager();
        EventBus.getDefault().unregister(this);
        LoginDialogManager.getInstance().dismiss(this);
        DYActivityManager.getInstance().removeActivity(this);
        FreeFlowHandler.unregisterListener();

        mGeeTest3Manager.release();
    }

    private void initFreeFlow() {
        FreeFlowHandler.notifyProxyDetected();
    }

    private void showLoginDialog(String source) {
        LoginDialogManager.getInstance().showLoginDialog(this, getClass().getName(), source);
    }

    /**
     * Starts SplashActivity only when openMode was set in the intent and DYActivityManager tracks
     * exactly one activity; otherwise it does nothing.
     */
    protected void exitMode() {
        if (mOpenMode && DYActivityManager.getInstance().getActivityCount() == 1) {
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 获取房间信息接口
     *
     * @param rid
     */
    private void loadRoomInfo(final String rid) {
        // The shared managers point at rid before the request is sent, so they already name the
        // new room while it is pending.
        RoomInfoManager.getInstance().setRoomId(rid);
        DYRoomInfoDotManager.getInstance().setRoomId(rid);
        APIHelper.getInstance().getRoomInfo(rid, new DefaultCallback<RoomInfoBean>() {
            @Override
            public void onComplete() {
                super.onComplete();
                // Runs at most once per activity because mRoomInfoCompleted is never cleared. When
                // needLazyInflate returns false the flag is still set, so the lazy hooks stay
                // skipped for the rest of the activity's life.
                if (!isFinishing() && !mRoomInfoCompleted) {
                    mRoomInfoCompleted = true;
                    if (needLazyInflate()) {
                        onRoomInfoFirstComplete();
                        delaySuccess();
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // Failures after finishing are ignored; otherwise the subclass and the dispatcher
                // both hear them.
                if (!isFinishing()) {
                    onGetRoomInfoFailed(code, msg);

                    if (mLPMsgDispatcher != null) {
                        mLPMsgDispatcher.onRoomInfoFailed(code, msg);
                    }
                }
            }

            @Override
            public void onSuccess(RoomInfoBean var) {
                super.onSuccess(var);
                // No room id check is made here; whatever arrives while not finishing becomes
                // mRoomInfo and is shared through RoomInfoManager.
                if (!isFinishing()) {

                    mRoomInfo = var;

                    RoomInfoManager.getInstance().setRoomInfoBean(mRoomInfo);


                    // On the first success only, onRoomInfoFirstSuccess runs before
                    // onGetRoomInfoSuccess; later successes from reloads or room changes go
                    // straight to onGetRoomInfoSuccess.
                    if (!mRoomInfoFirstSuccessDone) {
                        onRoomInfoFirstSuccess();
                        mRoomInfoFirstSuccessDone = true;
                    }

                    onGetRoomInfoSuccess();

                    if (mLPMsgDispatcher != null) {
                        mLPMsgDispatcher.onRoomInfoSuccess();
                    }
                }
            }
        });
    }

    /**
     * 获取直播间视频流地址。
     */

    private void loadRoomRtmpInfo(final String rid, final String type, final String cdn) {
        MasterLog.info(TAG, "getRoomRtmpInfo");
        // Encryption parameters for rid are built first and kept in the callback, where a 2006
        // retry reports them in a dot.
        final RtmpEncryptBean bean = EncryptionUtil.fetchRtmpEncryptBean(rid);
        // Cancels the previous request held in mRoomRtmpCall before replacing it. getWangkaFlag,
        // called in the arguments, also records mWangkaFlag for the success callback.
        cancelNetRequest();

        mRoomRtmpCall = APIHelper.getInstance().getRoomRtmpInfo(bean, rid,
                type, cdn, getWangkaFlag(),
                createRtmpCallback(bean, rid, type, cdn, false));
    }

    private void loadRoomRtmpAudioInfo(final String rid) {
        MasterLog.debug(TAG, "AbsPlayerActivity->getRoomRtmpAudioInfo(" + rid + ")");
        final RtmpEncryptBean bean = EncryptionUtil
                .fetchRtmpEncryptBean(rid);

        // Two APM actions are tracked under a hash derived from rid before the audio request;
        // getApmUid builds the same kind of hash for mCurrentRoomId.
        final String apmUid = ApmManager.hashWithSuffix(this, rid);
        ApmManager.getInstance().trackAction("rml_fs_c|prf_pl_rt", apmUid);
        ApmManager.getInstance().trackAction("rml_fs_h|prf_pl_rt", apmUid);

        mRoomRtmpCall = APIHelper.getInstance().getRoomRtmpAudioInfo(bean, rid, createRtmpAudioCallback(bean, rid, false));
    }

    protected void cancelNetRequest() {
        if (mRoomRtmpCall != null) {
            mRoomRtmpCall.cancel();
        }
    }

    /**
     * Callback for a video stream request. isRetry is false for the first attempt and true for the
     * single unencrypted retry; the retry cannot retry again and does not send the room_op_fail
     * dot.
     */
    private DefaultCallback createRtmpCallback(final RtmpEncryptBean bean, final String roomId, final String type, final String cdn,
                                               final boolean isRetry) {
        return new DefaultCallback<RoomRtmpInfo>() {
            @Override
            public void onComplete() {
                super.onComplete();
                // isDestroyed is checked as well as isFinishing because a response can arrive
                // after onDestroy.
                if (!isFinishing() && !isDestroyed() && !mRtmpInfoCompleted) {
                    mRtmpInfoCompleted = true;
                    onRtmpInfoFirstComplete();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (!isRetry) {
                    // Only the first attempt reports room_op_fail with its error code, so a failed
                    // retry is not reported a second time.
                    String errorCode = DotUtil.toJsonPairs(new String[]{"errorcode", code});
                    ApmManager.getInstance().reportDotWithExt(
                            "room_op_fail", mCurrentRoomId, errorCode);
                }

                if (TextUtils.equals(code, "2006") && !isRetry) {
                    // 2006：流鉴权失败，不带加密参数重试一次
                    APIHelper.getInstance().getRoomRtmpInfoWithoutEncrypt(roomId, type, cdn, getWangkaFlag(),
                            createRtmpCallback(bean, roomId, type, cdn, true));

                    PointManager.getInstance().dotEvent("show_vstreauth_fail|page_studio_l", DotUtil.mapToJson(DotUtil.getRtmpParamsMap(bean)));
                } else {
                    // Any code other than 2006, or a 2006 on the retry, is final and reaches both
                    // the subclass and the dispatcher.
                    onGetRtmpInfoFailed(code, msg);
                    if (mLPMsgDispatcher != null) {
                        mLPMsgDispatcher.onRoomRtmpFailed(code, msg);
                    }
                }
            }

            @Override
            public void onSuccess(RoomRtmpInfo var) {
                super.onSuccess(var);
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // 如果当前所请求的房间ID不等于activity当前的房间ID，则不显示该界面
                if (var == null || TextUtils.equals(mCurrentRoomId, var.getRoomId())) {
                    // Reaching here means the response is null or names mCurrentRoomId; a response
                    // for another room is dropped whole.
                    if (mMomentPreviewManager != null) {
                        mMomentPreviewManager.setRoomId(roomId);
                    }
                    mRoomRtmpInfo = var;
                    if (!mRtmpInfoFirstSuccessDone) {
                        onRtmpInfoFirstSuccess();
                        mRtmpInfoFirstSuccessDone = true;
                    }

                    // The free-flow line toast fires when mWangkaFlag, captured when the request
                    // was built, is "1" and lastFlag is not. Example: lastFlag null and flag "1"
                    // shows the toast; the next "1" does not, since lastFlag is now "1"; a "0" in
                    // between resets it.
                    if (TextUtils.equals("1", lastFlag) == false && TextUtils.equals("1", mWangkaFlag) == true) {
                        ToastUtils.show((CharSequence) AbsPlayerActivity.this.getString(R.string.wangka_line_toast_txt));
                    }

                    if (TextUtils.equals("1", mWangkaFlag)) {
                        lastFlag = "1";
                    } else {
                        lastFlag = "0";
                    }


                    onGetRtmpInfoSuccess();
                    // Only the video callback hands the info to the player view; the audio
                    // callback below stops at the subclass and the dispatcher.
                    mPlayerView.onGetRtmpInfo(var);

                    if (mLPMsgDispatcher != null) {
                        mLPMsgDispatcher.onRoomRtmpSuccess(var);
                    }
                }
            }
        };
    }

    /**
     * Follows the same retry and room-id rules as createRtmpCallback, without the room_op_fail
     * dot, the moment preview update, the free-flow toast or the player view hand-off.
     */
    private DefaultCallback<RoomRtmpInfo> createRtmpAudioCallback(final RtmpEncryptBean bean, final String roomId, final boolean isRetry) {
        return new DefaultCallback<RoomRtmpInfo>() {
            @Override
            public void onComplete() {
                super.onComplete();
                if (!isFinishing() && !isDestroyed() && !mRtmpInfoCompleted) {
                    mRtmpInfoCompleted = true;
                    onRtmpInfoFirstComplete();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                if (TextUtils.equals(code, "2006") && !isRetry) {
                    // 2006：流鉴权失败，不带加密参数重试一次
                    APIHelper.getInstance().getRoomRtmpAudioInfoWithoutEncrypt(roomId,
                            createRtmpAudioCallback(bean, roomId, true));

                    PointManager.getInstance().dotEvent("show_vstreauth_fail|page_studio_l", DotUtil.mapToJson(DotUtil.getRtmpParamsMap(bean)));
                } else {
                    onGetRtmpInfoFailed(code, msg);
                    if (mLPMsgDispatcher != null) {
                        mLPMsgDispatcher.onRoomRtmpFailed(code, msg);
                    }
                }
            }

            @Override
            public void onSuccess(RoomRtmpInfo var) {
                super.onSuccess(var);
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // 如果当前所请求的房间ID不等于activity当前的房间ID，则不显示该界面
                if (var == null || TextUtils.equals(mCurrentRoomId, var.getRoomId())) {
                    mRoomRtmpInfo = var;
                    if (!mRtmpInfoFirstSuccessDone) {
                        onRtmpInfoFirstSuccess();
                        mRtmpInfoFirstSuccessDone = true;
                    }
                    onGetRtmpInfoSuccess();

                    if (mLPMsgDispatcher != null) {
                        mLPMsgDispatcher.onRoomRtmpSuccess(var);
                    }
                }
            }
        };
    }

    /**
     * True only when stream info exists and carries a non-empty mixed url.
     */
    protected boolean isMixUrl() {
        return !(mRoomRtmpInfo == null || TextUtils.isEmpty(mRoomRtmpInfo.getMixedUrl()));
    }

    /**
     * An eticket of "[]" counts as absent, the same as null or empty.
     */
    protected boolean isTicketUrl() {
        return !(mRoomRtmpInfo == null || TextUtils.isEmpty(mRoomRtmpInfo.getEticket()) || "[]".equals(mRoomRtmpInfo.getEticket()));
    }

    /**
     * Calls {@link #loadRoomInfo(String)} and requests the stream.
     *
     * @param rid
     */
    protected final void requestRoomInfo(String rid) {
            mCurrentRoomId = rid;
            loadRoomInfo(rid);
        // Room info and the stream are requested side by side; a player view in seamless switch
        // takes the seamless path, which reattaches listeners first.
        if(mPlayerView.isSeamlessSwitch()) {
            requestSeamlessStream();
        }else {
            requestStream();
        }
    }

    /**
     * Change room.
     *
     * @param rid
     */
    protected final void changeRoom(String rid) {
        // Order: the player is told first, then room-scoped state is cleared for rid while
        // mCurrentRoomId still names the old room, then the subclass resets, and only then do the
        // new loads start.
        mPlayerView.onRoomChange();

        clearRoomData(rid);
        resetRoomState();
        requestRoomInfo(rid);
        mCurrentRoomId = rid;
        if (mLPMsgDispatcher != null) {
            mLPMsgDispatcher.onRoomChange();
        }
    }

    public void reloadRoom() {
        mPlayerView.stopSeamlessSwitch();
        if (TextUtils.isEmpty(mCurrentRoomId)) {
            MasterLog.info(TAG, "reload failed, please set roomId!");
            return;
        }
        // Room info is reloaded only when the cached info names another room; with no cached info
        // nothing is reloaded here.
        if (mRoomInfo != null && !TextUtils.equals(mCurrentRoomId, mRoomInfo.getRoomId())) {
            loadRoomInfo(mCurrentRoomId);
        }
        // While danmu is disconnected the cached room info is handed back to the danmu manager
        // before the stream is requested.
        if (DanmuState.isDisconnected()) {
            if(mRoomInfo!=null){
                mDanmuManager.setRoomInfo(mRoomInfo);
            }
        }
        mPlayerView.onCheckCatonState();
        requestStream();
    }

    /**
     * 请求播放流
     */
    private void requestStream() {
        // Stops the P2P SDK, then syncs audio-only state from the player view. The audio endpoint
        // is used only when the player is audio-only and isAudioLive is false; example: audio-only
        // in an audio live room still loads the normal stream.
        mPlayerView.stopP2p2Sdk();
        setOnlyAudio(mPlayerView.isOnlyAudio());
        if (mPlayerView.isOnlyAudio() && !isAudioLive()) {
            loadRoomRtmpAudioInfo(mCurrentRoomId);
        } else {
            loadRoomRtmpInfo(mCurrentRoomId, getVideoResolution(), getVideoline());
        }
    }
    /**
     * Same branch as requestStream, but the player listeners are reattached first and the P2P SDK
     * is not stopped.
     */
    private void requestSeamlessStream() {
        initPlayerListeners();
        setOnlyAudio(mPlayerView.isOnlyAudio());
        if (mPlayerView.isOnlyAudio() && !isAudioLive()) {
            loadRoomRtmpAudioInfo(mCurrentRoomId);
        } else {
            loadRoomRtmpInfo(mCurrentRoomId, getVideoResolution(), getVideoline());
        }
    }

    /**
     * Subclasses return true for audio rooms so audio-only mode keeps using the normal stream
     * endpoint.
     */
    protected boolean isAudioLive() {
        return false;
    }

    protected void setOnlyAudio(boolean onlyAudio) {
        if (mPlayerView != null) {
            mPlayerView.setOnlyAudio(onlyAudio);
        }
    }


    /**
     * Dereferences mPlayerView directly; getPlayerQosLiveTime returns null instead when the view
     * is absent.
     */
    public  PlayerQoS getPlayerQoS(){
        return  mPlayerView.getCurrentPlayerQoS();
    }



    /**
     * 切换房间时清空数据
     *
     * @param rid
     */
    private void clearRoomData(String rid) {
        // Per-room UI flags are cleared first so the next room can show its own tips.
        mRoomHideToastShown = false;
        fansDayRevDanmuInProgress = false;
        fansDayInProgress = false;
        // Danmu messages and the fans level are cleared only if the danmu manager reports rid as a
        // different room, so reopening the same room keeps its messages.
        if (mDanmuManager.isRoomChanged(rid)) {
            clearDanmu();
            FansTipsManager.getInstance().resetLevel();
        }

        if (mMyStepPw != null && mMyStepPw.isShowing()) {
            mMyStepPw.dismiss();
        }

        revDanmuState();
        // Only the flag is reset; the player view itself is not unmuted here.
        mMuted = false;

        if (mMomentPreviewManager != null) {
            mMomentPreviewManager.reset(true);
        }
        onDuetEnd();
        releaseLinkPkUserManager();
    }

    /**
     * Called once per activity, after the first room info request completes, and only when
     * needLazyInflate returns true.
     */
    protected void onRoomInfoFirstComplete() {

    }

    /**
     * Called once per activity when the first stream request completes, whether it succeeded or
     * failed.
     */
    protected void onRtmpInfoFirstComplete() {

    }

    /**
     * 清空弹幕
     */
    protected void clearDanmu() {
        // Clearing is done by posting ClearMsgEvent, so it reaches whichever EventBus subscribers
        // hold the messages.
        EventBus.getDefault().post(new ClearMsgEvent());
    }

    /**
     * 获取房间信息成功后的操作：记录观看历史、更新水印、发送欢迎弹幕、请求礼物数据
     */
    protected void onGetRoomInfoSuccess() {
        // Nothing runs while mRoomInfo is null; sendWelcomeDanmu depends on this check because it
        // reads the nickname.
        if (mRoomInfo != null) {
            HistoryManager historyManager = new HistoryManager();
            historyManager.addHistory(mRoomInfo.getRoomId());
            updateFakeWaterMarkData();

            sendWelcomeDanmu();

            // Gift data is requested with a null callback, so nothing here waits for it.
            if (mRoomInfo != null)
                LPGiftManager.getInstance((Context) this).requestGiftData((JsonCallbackEx) null);
        }
    }

    /**
     * The default false keeps onRoomInfoFirstComplete from ever being called.
     */
    protected boolean needLazyInflate() {
        return false;
    }

    /**
     * Resolution code sent with each video stream request; "0" unless a subclass overrides it.
     */
    protected String getVideoResolution() {
        return "0";
    }

    /**
     * 获取视频线路
     */
    protected String getVideoline() {
        return "";
    }

    protected boolean canShowStepWindow() {
        return true;
    }


    @Override
    public void onAudioFocusChange(int focusChange) {

        // Focus changes are ignored unless background play is enabled and the app is in the
        // background. Then the player is flagged as playing in background before the gain or loss
        // hook; other focus values reach neither hook.
        if (!mPlayerConfig.isPlayInBackground() || !SoraApplication.getInstance().getGlobalVaries().isInBackground()) {
            return;
        }
        mPlayerView.setPlayInBackground(true);
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN || focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) {
            onAudioFocusGain();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            onAudioFocusLoss();
        }
    }

    @Override
    public void NoLoginBack() {
        showLoginDialog("click_live_ywbox");
    }

    @Override
    public void OnSendYuWan(String yuwan) {
        if (mDanmuManager != null) {
            mDanmuManager.sendFishBall(yuwan);
        }
    }

    @Override
    public void onSendYuChi(String yuChi, String giftId) {

    }

    @Override
    public void onShowFaceEffectToast() {

    }

    /**
     * Posted to the calling thread's looper. The tip view is created once and reused, and the
     * shown flag limits it to one showing per room until clearRoomData resets it.
     */
    public void showRoomHideToast() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (!mRoomHideToastShown) {
                    if (mRoomHideToast == null) {
                        mRoomHideToast = new RoomHideToast(AbsPlayerActivity.this);
                    }
                    mRoomHideToastShown = true;
                    mRoomHideToast.showHideTip();
                }
            }
        });
    }

    /**
     * Fired on video rendering start, or on audio rendering start when the player is audio-only.
     */
    protected abstract void onVideoRenderingStart();

    /**
     * Called for player info codes 999950 and 999955.
     */
    protected abstract void onDecodeLowPerformance();

    /**
     * Receives the extra of player info code 999905.
     */
    protected abstract void onViewSmall(int result);

    /**
     * Called for player info code 999960.
     */
    protected abstract void onMediaLinkPkReady();

    protected abstract void onVideoComplete();

    protected abstract void onVideoError(int what, int extra);

    protected abstract void onVideoPrepared();

    protected abstract void onBuffingEnd();

    protected abstract void onBuffingStart();

    /**
     * Receives the extra of player info code 600.
     */
    protected abstract void onBuffinfBytesUpdate(int result);

    /**
     * Called for final stream failures, not for a first 2006 failure that triggers the unencrypted
     * retry.
     */
    protected abstract void onGetRtmpInfoFailed(String code, String errorMsg);

    protected abstract void onGetRtmpInfoSuccess();

    /**
     * Called once per activity, just before onGetRoomInfoSuccess on the first room info success.
     */
    protected abstract void onRoomInfoFirstSuccess();

    /**
     * Called once per activity, just before onGetRtmpInfoSuccess on the first accepted stream
     * response.
     */
    protected abstract void onRtmpInfoFirstSuccess();

    protected abstract void onGetRoomInfoFailed(String code, String errorMsg);

    /**
     * 刷新用户信息成功
     */
    protected abstract void updateUserInfoSuccess();

    /**
     * Does nothing unless UserInfoManger has a nickname; on success the new user is saved before
     * the subclass hook runs, so the hook reads fresh values.
     */
    private void refreshUserInfo() {
        if (UserInfoManger.getInstance().hasNickname()) {
            LoginCallback callback = new LoginCallback() {
                @Override
                public void onSuccess(UserBean userBean) {
                    super.onSuccess(userBean);

                    UserInfoManger.getInstance().saveUser(userBean);
                    MasterLog.debug(TAG, "getUserInfo" + UserInfoManger.getInstance().getUserString("yu_ci"));
                    updateUserInfoSuccess();
                }
            };
            APIHelper.getInstance().getUserInfo(this, callback);
        }
    }

    /**
     * A first-recharge reward refreshes user info at once, while UserInfoEvent waits for onResume.
     */
    public void onEventMainThread(AdornFirstRecharge6ObtainEvent event) {
        if (event != null) {
            MasterLog.debug(TAG, "first charge success adsplayer");
            refreshUserInfo();
        }
    }

    /**
     * The manager is created once and reused; each call issues a new request.
     */
    protected void requestRedPackage() {
        if (mAliRedPackageManager == null) {
            mAliRedPackageManager = new AliRedPackageManager(this);
            mAliRedPackageManager.setDelegate(new AliRedPackageManager.AliRedPackageDelegate() {
                @Override
                public boolean hasBoxToPick() {
                    // True only when the factory holds floating boxes and the user has a nickname.
                    // An exception while reading the box list answers false; one during the
                    // nickname check keeps the box answer.
                    boolean needPickInPackageBox = false;

                    try {
                        int size = mTreasureBoxFactory.getBoxList().size();//漂浮的宝箱
                        if (size > 0) {
                            needPickInPackageBox = true;
                        } else {
                            needPickInPackageBox = false;
                        }
                    } catch (Exception e) {
                        return needPickInPackageBox;
                    }
                    try {
                        if (!UserInfoManger.getInstance().hasNickname()) {
                            needPickInPackageBox = false;
                        }
                    } catch (Exception e) {
                        return needPickInPackageBox;
                    }
                    return needPickInPackageBox;
                }
            });
        }
        mAliRedPackageManager.request();
    }

    /**
     * The popup is inflated once and reused. While finishing it is not shown, but the click dot is
     * still sent; it sits at offset (0, 48) against the player view, with an empty room id when no
     * room info exists.
     */
    protected void showStepWindow() {
        if (mMyStepPw == null) {
            View conentView = LayoutInflater.from(this).inflate(R.layout.dialog_my_step_view, null);
            mMyStepPw = new MyStepPopwindow(this, conentView, -1, -1);
        }

        mMyStepPw.setRoomId(mRoomInfo == null ? "" : mRoomInfo.getRoomId());

        if (!isFinishing()) {
            mMyStepPw.showAtLocation(mPlayerView, Gravity.NO_GRAVITY, 0, 48);
        }
        PointManager.getInstance().dot("click_watch_footpoint|page_studio_p", mCurrentRoomId, DotUtil.toJsonPairs(new String[]{"type", DotUtil.getPlayerTypeName(this)}));
    }

    /**
     * The first line is #ff5500, or #ffff33 when getScreenType returns 1; the share line stays
     * #ff5500. Both go out as DanmuConnectEvent posts.
     */
    private void sendWelcomeDanmu() {
        if (!mWelcomeDanmuSent) {
            int screenType = getScreenType();
            int color = Color.parseColor("#ff5500");
            if (screenType == 1) {
                color = Color.parseColor("#ffff33");
            }

            EventBus.getDefault().post(new DanmuConnectEvent(String.format("欢迎来到%s的直播间，喜欢就点关注吧。" +
                    "星河提倡健康的直播环境，对直播内容24小时巡查。" +
                    "任何传播违法、违规、低俗等不良信息时将被封号。", mRoomInfo.getNickname()), color));
            EventBus.getDefault().post(new DanmuConnectEvent(DYResUtils.getString(R.string.welcome_share), Color.parseColor("#ff5500")));
            mWelcomeDanmuSent = true;
        }

    }

    private Timer mShareTipTimer;
    /**
     * Free-flow flag from the most recent getWangkaFlag call, "1" or "0"; the video stream success
     * callback compares it with lastFlag.
     */
    private String mWangkaFlag;
    /**
     * Maps a yyyy-MM-dd date string to the room ids that showed the share tip that day; loaded by
     * shouldShowTodayShareTip and written back by saveTodayShareRecord.
     */
    private Map<String, List<String>> mTodayShareRecords;

    /**
     * Any earlier timer is cancelled and replaced, so one reminder is pending at a time. After
     * 180000 ms (3 minutes) the room is recorded on the timer thread, then the dot and
     * onTodayShareTip run on the UI thread.
     */
    protected void startSharetipTimmer() {
        if (shouldShowTodayShareTip()) {
            if (mShareTipTimer == null) {
                mShareTipTimer = new Timer();

            } else {
                mShareTipTimer.cancel();
                mShareTipTimer = new Timer();
            }
            mShareTipTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    saveTodayShareRecord();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PointManager.getInstance().dotTag("show_shareremd|page_studio_p");
                            onTodayShareTip();
                        }
                    });
                }
            }, 180000L);
        }
    }

    private static Map<String, List<String>> loadTodayShareRecords() {
        synchronized (AbsPlayerActivity.class) {
            // The stored JSON is parsed under the class lock; an empty stored string gives a new
            // empty map.
            String serialize = SPAppManager.getShareKey();
            if (TextUtils.isEmpty(serialize)) {
                return new HashMap<>();
            }
            return JSON.parseObject(serialize, new TypeReference<Map<String, List<String>>>() {
            });
        }
    }

    /**
     * 今天的分享提示是否还能弹出：当前房间未弹出过，且今天弹出次数在3次以内
     *
     * @return
     */
    private boolean shouldShowTodayShareTip() {
        if (!AppConfig.getInstance().isShareSwitchFlagOn()) {
            return false;
        }
        mTodayShareRecords = loadTodayShareRecords();
        // A null parse result shows the tip and leaves mTodayShareRecords null, which
        // saveTodayShareRecord replaces with a new map.
        if (mTodayShareRecords == null) {
            return true;
        }

        // Example: today's list holds two other rooms, so 2 < 3 shows the tip; three rooms, or the
        // current room already listed, hides it. With no entry for today the whole map is cleared,
        // dropping earlier days, and the tip shows.
        String df = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<String> roomIdList = mTodayShareRecords.get(df);
        if (roomIdList == null) {
            mTodayShareRecords.clear();
            return true;
        }

        if (roomIdList.contains(RoomInfoManager.getInstance().getRoomId())) {
            return false;
        }
        return roomIdList.size() < 3;
    }

    /**
     * 保存今天出现分享提示的RoomId
     */
    private void saveTodayShareRecord() {
        // Runs on the timer thread and recomputes the date, so a reminder scheduled just before
        // midnight is stored under the new day. The whole map is serialized, replacing the stored
        // string.
        String df = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (mTodayShareRecords == null) {
            mTodayShareRecords = new HashMap<>();
        }

        List<String> roomIdList = mTodayShareRecords.get(df);
        if (roomIdList == null) {
            roomIdList = new ArrayList<>();
        }
        roomIdList.add(RoomInfoManager.getInstance().getRoomId());
        mTodayShareRecords.put(df, roomIdList);

        SPAppManager.setShareKey(JSON.toJSONString(mTodayShareRecords));
    }

    /**
     * Empty by default; subclasses show the reminder here.
     */
    protected void onTodayShareTip() {
    }

    public MemberInfoResBean getMemberInfoResBean() {
        return memberInfoResBean;
    }

    /**
     * The gift id must be in mGiftManager's cache; its pt goes to the recharge screen as
     * gift_content. Nothing happens when no payment provider is routed.
     */
    public void gotoRechargeAc(String id) {

        IModulePaymentProvider paymentProvider = DYRouter.getInstance().navigation(IModulePaymentProvider.class);
        if (paymentProvider != null) {
            Intent intent = new Intent();
            intent.putExtra("gift_content", mGiftManager.getCachedGifts().get(id).getPt());
            paymentProvider.startRecharge(this, intent);
        }
    }

    public void onEventMainThread(ShareSuccessEvent event) {
        mDanmuManager.sendShareSuccess(event.type);
    }

    /**
     * 设置管理员
     *
     * @param event
     */
    public void onEventMainThread(SetAdminEvrnt event) {

        mDanmuManager.sendMessage(event.getUid(), String.valueOf(event.getGroup()));
    }

    /**
     * 用户禁言
     *
     * @param event
     */
    public void onEventMainThread(NoSpeakEvent event) {
        mDanmuManager.sendMessageExt(event.getUid(), event.getReason(), String.valueOf(event.getType()));
    }

    /**
     * Level 1 maps to a duration of 1 and level 2 to 5; any other level is ignored. Only types 9,
     * 12 and 15 are sent, all three the same way, and other types do nothing.
     */
    public void onEventMainThread(ThirdNoSpeakEvent event) {

        int duration = 0;
        if (event.getLevel() == 1) {

            duration = 1;
        } else if (event.getLevel() == 2) {

            duration = 5;
        } else {
            return;
        }
        switch (event.getType()) {
            case 9:
                mDanmuManager.sendCheck(event.getUid(), event.getTargetName(), event.getType(), duration);
                break;
            case 12:
                mDanmuManager.sendCheck(event.getUid(), event.getTargetName(), event.getType(), duration);
                break;
            case 15:
                mDanmuManager.sendCheck(event.getUid(), event.getTargetName(), event.getType(), duration);
                break;
        }
    }

    /**
     * 举报
     *
     * @param event
     */
    public void onEventMainThread(ReportDanmuEvent event) {
        mDanmuManager.sendExtended(event.getUid(), event.getNickname(), event.getContent());
    }

    /**
     * Sends the answer's acid, qid and aid through sendExtended; events without an answer are
     * ignored.
     */
    public void onEventMainThread(FansAnswerEvent event) {
        FansAnswer fansAnswer = event.getAnswer();
        if (fansAnswer != null) {
            mDanmuManager.sendExtended(fansAnswer.getAcid(), fansAnswer.getQid(), fansAnswer.getAid());
            MasterLog.debug("devtag-", "答题： qid：" + fansAnswer.getQid());
        }
    }

    /**
     * A positive nl skips the network call and shows the card with isReceived false. Otherwise the
     * privilege request decides, and a failure or null body also falls back to false; example: nl
     * "0" and is_receive "1" shows it with true.
     */
    public void onEventMainThread(final AllUserInfoEvent event) {
        if (DYNumberUtils.parseInt(event.getUserInfo().getNl()) > 0) {
            showVipInfoDialog(event, false);
        } else {
            GirlApi.requestPrivilegeStatus(event.getUserInfo().getUid(), new DefaultCallback<AnchorDataItem>() {
                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    showVipInfoDialog(event, false);
                }

                @Override
                public void onSuccess(AnchorDataItem var) {
                    super.onSuccess(var);
                    if (var != null) {
                        showVipInfoDialog(event, TextUtils.equals(var.getIs_receive(), "1"));
                    } else {
                        showVipInfoDialog(event, false);
                    }
                }
            });
        }
    }

    /**
     * Nothing is shown until the danmu manager has both pageType and liveType. The dialog is built
     * once, rebound for each user, and shown only while not finishing.
     */
    private void showVipInfoDialog(AllUserInfoEvent event, boolean isReceived) {
        UserInfoBean userInfo = event.getUserInfo();
        if (userInfo == null) {
            return;
        }

        String pageType = mDanmuManager.pageType;
        String liveType = mDanmuManager.liveType;
        if (pageType == null || liveType == null) {
            return;
        }

        userInfo.setMyRoomPg(pageType);
        userInfo.setMyRoomRg(liveType);
        userInfo.setRoomId(getCurrentRoomId());
        if (mVipInfoDialog == null) {
            mVipInfoDialog = new VipInfoDialog(this, R.style.MyDialogVipInfoStyle);
        }
        mVipInfoDialog.setMode(userInfo.getFromType());
        mVipInfoDialog.bindUserInfo(userInfo, event.getSource(), isReceived);
        if (!isFinishing())
            mVipInfoDialog.show();
    }

    public void closeVipInfoDialog() {
        if (mVipInfoDialog != null && mVipInfoDialog.isShowing()) {
            mVipInfoDialog.dismiss();
        }
    }

    private VipInfoDialog mVipInfoDialog;

    /**
     * Defers the refresh to onResume through mNeedRefreshUserInfo.
     */
    public void onEventMainThread(UserInfoEvent event) {
        mNeedRefreshUserInfo = true;
    }

    /**
     * Only type 35 is handled here; its data is the video url handed to the moment preview video
     * manager.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event.getType() == 35) {
            showMomentPrevVideo(event.getData());
        }
    }


    /**
     * 贵族支付成功
     */
    public void onEventMainThread(NoblePaySuccessEvent event) {
        // Ignored before room info arrives; otherwise the danmu connection is reopened and user
        // info refreshed.
        if (mRoomInfo == null) {
            return;
        }

        mDanmuManager.reconnect();
        refreshUserInfo();
    }


    public void onEventMainThread(FollowEvent event) {
        // An event with an empty room id applies to this screen; one naming another room is
        // ignored. A follow also calls startLotDialogFollowDis.
        if (!TextUtils.isEmpty(event.getRoomId()) && !TextUtils.equals(mCurrentRoomId, event.getRoomId())) {
            return;
        }
        isFollows = event.isFollowed();
        if (mFollowTipManager != null) {
            mFollowTipManager.setSuppressed(isFollows);
        }
        if (isFollows) {
            startLotDialogFollowDis();
        }
    }

    protected abstract void startLotDialogFollowDis();

    protected abstract void updateMomentPrevShowState(boolean isShowPointer);

    protected abstract void clickMomentPrevPop();

    public void onEventMainThread(PropBubbleShowEvent event) {
        // Bubbles are suppressed when room info is missing or creditIllegal is "1". Type 1 and 2
        // use the boolean overload with false and true; any other type uses the two-argument one.
        if (mRoomInfo != null && !"1".equals(mRoomInfo.getCreditIllegal())) {
            if (event.getType() == 1) {
                mRocketViewFactory.showBubble(event.getMessage(), event.getExtra(), false);
            } else if (event.getType() == 2) {
                mRocketViewFactory.showBubble(event.getMessage(), event.getExtra(), true);
            } else {
                mRocketViewFactory.showBubble(event.getMessage(), event.getExtra());
            }
        }
    }

    /**
     * 显示手机绑定弹窗
     */
    public void onEventMainThread(BindMobileDialogEvent event) {
        // Reacts only to requests sourced from this class or from "Following"; the login dialog is
        // closed before the bind dialog opens.
        if (TextUtils.equals(event.source, getClass().getName()) || TextUtils.equals(event.source, "Following")) {
            LoginDialogManager.getInstance().dismiss(this);
            mPlayerDialogManager.showMobileBindDialog(true, MobilePlayerActivity.class.getName(), null);
        }
    }

    public void onEventMainThread(BunbbleShowEvent event) {
        // Same rules as the PropBubbleShowEvent handler above.
        if (mRoomInfo != null && !"1".equals(mRoomInfo.getCreditIllegal())) {
            if (event.getType() == 1) {
                mRocketViewFactory.showBubble(event.getMessage(), event.getExtra(), false);
            } else if (event.getType() == 2) {
                mRocketViewFactory.showBubble(event.getMessage(), event.getExtra(), true);
            } else {
                mRocketViewFactory.showBubble(event.getMessage(), event.getExtra());
            }
        }
    }

    protected void changeToPort() {

    }

    public void onEventMainThread(SealedUserEvent event) {
        // Needs uid, nickname and a danmu manager; otherwise the event is dropped.
        if (event.getUid() == null || event.getNickname() == null) {
            return;
        }

        if (mDanmuManager == null) {
            return;
        }
        mDanmuManager.sendTagged(event.getUid(), event.getNickname());
    }

    /**
     * A value of 1 switches the first welcome line to #ffff33.
     */
    public abstract int getScreenType();

    /**
     * Called from onNewIntent after handleIntent has loaded the new room id.
     */
    protected abstract void changeRoomViaNewIntent();

    /**
     * Called by changeRoom after clearRoomData and before the new loads start.
     */
    protected abstract void resetRoomState();

    /**
     * Called from clearRoomData on each room change.
     */
    protected abstract void revDanmuState();

    public void setmSystemBroadcastPriority(int systemBroadcastPriority) {
        this.mSystemBroadcastPriority = systemBroadcastPriority;
    }

    /**
     * Both setters recompute the input box mode through checkInputBoxState.
     */
    public void setIsNormalUser(boolean isNormalUser) {
        mIsNormalUser = isNormalUser;
        checkInputBoxState();
    }

    public void onSpeakOnlyFansFlagChanged(String onlyFansFlag) {
        mSpeakOnlyFansEnable = "1".equals(onlyFansFlag);
        checkInputBoxState();
    }

    /**
     * 当前是否是普通用户
     */
    private boolean mIsNormalUser;

    /**
     * True only between a successful duetLyricView.start in onGetLyrics and the next onDuetEnd.
     */
    private boolean mIsDueting = false;
    /**
     * Current lyric text and its ids from onNewLyricStart; isLyricValid compares input against
     * them, and -1 ids mark no active line.
     */
    private String mCurrentLyric;
    private int mCurrentLyricIdentity;
    private int mCurrentLyricId;

    /**
     * Built on the thread that constructs the activity. dispatchMessage is overridden:
     * MSG_BLOCK_USER drives the lottery repeat loop, MSG_IDLE is consumed, and other messages and
     * posted runnables go through normal dispatch.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MSG_BLOCK_USER:
                    continueSendingLotteryGift();
                    break;
                case MSG_IDLE:
                    break;
                default:
                    super.dispatchMessage(msg);
                    break;
            }
        }
    };

    /**
     * A new song arriving while a duet runs ends the current one first. The song is then fetched
     * by sid, and the start time is kept to measure how long the query took.
     */
    public void onGetLyrics(LoveSongDuetBean loveSongDuetBean) {

        MasterLog.info("bod", "onGetLyrics");

        if (loveSongDuetBean == null) {
            MasterLog.info("bod", "loveSongDuetBean is null");
            return;
        }

        MasterLog.info("bod", " loveSongDuetBean: " + loveSongDuetBean.toString());

        final String sid = loveSongDuetBean.getSid();
        if (TextUtils.isEmpty(sid)) {
            MasterLog.info("bod", "sid is null");
            return;
        }

        if (isDueting()) {
            MasterLog.info("bod", "isDueting, new song come: " + sid);
            onDuetEnd();
        }

        ValentineActiveManager.getInstance().setDuetBean(loveSongDuetBean);

        // elapsedRealtime is used so clock changes do not distort the measured query time.
        final long startTime = SystemClock.elapsedRealtime();
        ValentineActiveManager.queryLoveSong(sid, new com.zhy.http.okhttp.callback.Callback<LoveSongBean>() {

            @Override
            public LoveSongBean parseNetworkResponse(Response response) throws Exception {
                MasterLog.info("bod", "parseNetworkResponse");
                LoveSongBean bean;
                // A parse failure returns null, which onResponse treats as the end of the duet.
                try {
                    bean = JSON.parseObject(response.body().string(), LoveSongBean.class);
                } catch (Exception e) {
                    MasterLog.info("bod", "parse LoveSongBean fail, error msg:" + e.getLocalizedMessage());
                    bean = null;
                }
                return bean;
            }

            @Override
            public void onError(Call call, Exception e) {
                // Errors are only logged; the duet bean set in ValentineActiveManager above stays
                // until onDuetEnd runs.
                MasterLog.info("bod", "queryLoveSong fail: error msg: " + e.getLocalizedMessage());
            }

            @Override
            public void onResponse(LoveSongBean loveSongBean) {
                MasterLog.info("bod", "queryLoveSong onResponse");
                if (loveSongBean == null) {
                    MasterLog.info("bod", "LoveSongBean is null");
                    onDuetEnd();
                    return;
                }
                ValentineActiveManager.getInstance().setLoveSong(loveSongBean);

                DuetLyricView duetLyricView = getDuetLyricView();
                if (duetLyricView == null) {
                    MasterLog.info("bod", " can't get duetLyricView");
                    onDuetEnd();
                    return;
                }

                duetLyricView.setDuetStateListener(AbsPlayerActivity.this);

                List<LoveSongBean.LoveSongLyricBean> lyrics = ValentineActiveManager.getInstance().getLyrics();
                if (lyrics == null || lyrics.isEmpty()) {
                    MasterLog.info("bod", " can't get valid lyrics");
                    onDuetEnd();
                    return;
                }

                duetLyricView.setFirstLyricIdentity(lyrics.get(0).getStatus());
                long elapse = SystemClock.elapsedRealtime() - startTime;
                int queryCost = (int) TimeUnit.MILLISECONDS.toSeconds(elapse);
                MasterLog.info("bod", "query lyric cost: "
                        + queryCost + ", server elapse: "
                        + ValentineActiveManager.getInstance().getElapsedSeconds());
                // Song length in seconds is 10 plus each line's millisecond time rounded up.
                // Example: times "2500" and "3000" give 3 + 3, so songTime is 16.
                int songTime = 10;
                for (LoveSongBean.LoveSongLyricBean lyric : lyrics) {
                    if (lyric != null) {
                        songTime += (int) TimeUnit.MILLISECONDS.toSeconds(DYNumberUtils.parseLong(lyric.getTime()) + 999);
                    }
                }

                // If the server's elapsed seconds plus the query cost already exceed the song, the
                // duet ends instead of starting; example: elapsed 10, cost 1, songTime 16 starts
                // the view 11 seconds in.
                if (ValentineActiveManager.getInstance().getElapsedSeconds() + queryCost > songTime) {
                    MasterLog.info("bod", "elapse time more than song time");
                    onDuetEnd();
                } else {
                    duetLyricView.start(lyrics, 10, ValentineActiveManager.getInstance().getElapsedSeconds() + queryCost);
                    mIsDueting = true;

                    // Lyrics can run hidden; INVISIBLE keeps the view's layout space while the
                    // timing continues.
                    if (ValentineActiveManager.getInstance().shouldShowLyric()) {
                        duetLyricView.setVisibility(View.VISIBLE);
                    } else {
                        duetLyricView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onNewLyricStart(String lyric, int id, int lyricId) {
        MasterLog.info("bod", "lyric: "
                + lyric + ", id: " + id + ", lyricId: " + lyricId);

        // An empty lyric keeps the text as given but sets both ids to -1.
        if (TextUtils.isEmpty(lyric)) {
            mCurrentLyric = lyric;
            mCurrentLyricIdentity = -1;
            mCurrentLyricId = -1;
        } else {
            mCurrentLyric = lyric;
            mCurrentLyricIdentity = id;
            mCurrentLyricId = lyricId;
        }
    }

    @Override
    public void onDuetEnd() {
        mIsDueting = false;
        mCurrentLyric = null;
        mCurrentLyricId = -1;
        mCurrentLyricIdentity = -1;
        ValentineActiveManager.getInstance().reset();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDuetLyricView != null) {
                    mDuetLyricView.onDone();
                }
            }
        });
    }

    public boolean isDueting() {
        return mIsDueting;
    }

    /**
     * Input counts only if this user is a duet user, the text equals the current lyric exactly and
     * the user's identity, parsed as a number, equals the current line's identity.
     */
    public boolean isLyricValid(String inputContent) {
        MasterLog.info("bod", "input content: "
                + inputContent
                + ", current lyric: " + mCurrentLyric + ", user current id: "
                + ValentineActiveManager.getInstance().getUserIdentity() + ", current lyric id: " + mCurrentLyricIdentity);

        return ValentineActiveManager.getInstance().isDuetUser()
                && !TextUtils.isEmpty(inputContent)
                && inputContent.equals(mCurrentLyric)
                && DYNumberUtils.parseInt(ValentineActiveManager.getInstance().getUserIdentity()) == mCurrentLyricIdentity;
    }

    public String getCurrentLoveSongId() {
        return ValentineActiveManager.getInstance().getLoveSongId();
    }

    public int getCurrentLyricId() {
        return mCurrentLyricId;
    }

    /**
     * 注册电话监听
     */
    private PhoneReceiver mPhoneReceiver;

    /**
     * Registers for PHONE_STATE broadcasts once; the call-state listener itself is attached later
     * by PhoneReceiver.
     */
    private void registerPhoneReceiver() {

        if (mPhoneReceiver == null) {
            //监听手机状态
            IntentFilter intF = new IntentFilter();
            intF.addAction("android.intent.action.PHONE_STATE");

            mPhoneReceiver = new PhoneReceiver();
            hostActivity.registerReceiver(mPhoneReceiver, intF);
        }
    }

    /**
     * Detaches the receiver and the call-state listener; a second call does nothing because
     * mPhoneReceiver is nulled.
     */
    private void unregisterPhoneReceiver() {

        if (mPhoneReceiver != null) {
            hostActivity.unregisterReceiver(mPhoneReceiver);
            mPhoneReceiver = null;
            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            manager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    private class PhoneReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Every broadcast other than an outgoing call attaches phoneStateListener for
            // call-state changes.
            if (!Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {

                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                //第二个参数：当指定事件发送改变的时候，被通知。
                manager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
    }

    private PhoneStateListener phoneStateListener = new PhoneStateListener() {

        // Remembers a ringing state so that a later idle can be told apart from the end of an
        // answered call.
        private boolean wasRinging;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            super.onCallStateChanged(state, incomingNumber);
            // Call states are acted on only while the app is in the foreground or background play
            // is enabled.
            if (!SoraApplication.getInstance().getGlobalVaries().isInBackground() || mPlayerConfig.isPlayInBackground()) {
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        MasterLog.verbose(TAG, "Phone CALL_STATE_IDLE");
                        // Idle right after ringing, with no offhook in between, fires
                        // onCallStateIdle; offhook clears wasRinging, so RINGING, OFFHOOK, IDLE
                        // does not fire it.
                        if (wasRinging) {
                            onCallStateIdle();
                            wasRinging = false;
                        }
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        MasterLog.verbose(TAG, "Phone CALL_STATE_OFFHOOK");
                        wasRinging = false;
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        MasterLog.verbose(TAG, "Phone CALL_STATE_RINGING");
                        onCallStateRinging();
                        wasRinging = true;
                        break;
                }
            }
        }
    };

    protected abstract void onCallStateIdle();

    protected abstract void onCallStateRinging();

    protected abstract void onAudioFocusLoss();

    protected abstract void onAudioFocusGain();

    /**
     * May return null; onGetLyrics then ends the duet.
     */
    protected abstract DuetLyricView getDuetLyricView();

    /**
     * May return null; checkInputBoxState then does nothing.
     */
    protected abstract InputBox getInputBox();

    /**
     * On a system date change the watermark is refreshed through updateFakeWaterMarkData.
     */
    private class DateChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null && intent.getAction().equals("android.intent.action.DATE_CHANGED")) {
                MasterLog.debug(TAG, "ACTION_DATE_CHANGED update waterMark");
                updateFakeWaterMarkData();
            }
        }
    }

    /**
     * Called after each room info success with room info present, and on each date change.
     */
    protected abstract void updateFakeWaterMarkData();

    @Override
    public String getCurrentRoomId() {
        return mCurrentRoomId;
    }

    /**
     * Second gift listener, added in initRegister. It only reacts to onSendYuChi, telling
     * LotBoxManager(1) a gift was sent when the id matches the lottery gift id stored by
     * getActivityInfo.
     */
    LPGiftManager.IGiftListener iGiftListener = new LPGiftManager.IGiftListener() {
        @Override
        public void OnSendYuWan(String yuwan) {

        }

        @Override
        public void onSendYuChi(String yuChi, String giftId) {
            if (TextUtils.equals(LotBoxManager.getInstance(1).getGiftId(), giftId)) {
                LotBoxManager.getInstance(1).onGiftSent();
            }
        }

        @Override
        public void onShowFaceEffectToast() {

        }
    };
    public LPGiftManager mGiftManager;
    public GiftShieldEffectManager mGiftShieldEffectManager;
    /**
     * No-op callback passed to every lottery sendGift call, so send results are not observed in
     * this class.
     */
    LPGiftManager.GiftCallback giftCallback = new LPGiftManager.GiftCallback() {
        @Override
        public void onGiftSent() {
        }

        @Override
        public void onGiftFailed(String code, String error) {
        }
    };

    /**
     * mMuted changes only when a player view exists; onPrepared reapplies it and clearRoomData
     * resets it to false.
     */
    public void mutePlayer(boolean mute) {
        if (mPlayerView != null) {
            mPlayerView.setMute(mute);
            mMuted = mute;
        }
    }

    private boolean mMuted = false;

    /**
     * Returns "1" when the active network is available, is not WiFi, and FreeFlowHandler reports
     * activation, else "0"; the value is also stored in mWangkaFlag for the stream success
     * callback.
     */
    @NonNull
    protected String getWangkaFlag() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        mWangkaFlag = "0";
        if (info != null && info.isAvailable() && info.getType() != ConnectivityManager.TYPE_WIFI && FreeFlowHandler.isWangkaActivated()) {
            mWangkaFlag = "1";
        }
        return mWangkaFlag;
    }

    protected String mMixedUrl = "";
    /**
     * Free-flow flag at the previous accepted video stream; null before the first one.
     */
    protected String lastFlag;
    protected FloatWindowManager floatWindowManager;

    /**
     * The free-flow callbacks below do nothing here; subclasses can override them.
     */
    @Override
    public void onFreeFlowEnough(long surplusMb) {

    }

    @Override
    public void onFreeFlowWarn(long surplusMb) {

    }

    @Override
    public void onFreeFlowExceeded() {

    }

    @Override
    public void onFreeFlowActivated(boolean activated) {

    }

    @Override
    public void onFreeFlowStatusChanged() {

    }

    /**
     * Picks the first positive id among rpid, rpidn and rpidNodel (rpid "0", rpidn "57" gives
     * "57"), or "" if none. It marks a grab as running and requests the red packet without
     * validation data.
     */
    protected void grabBox(final GiftBroadcastBean giftBean) {
        if (giftBean == null) {
            return;
        }

        String temRpid = "";
        if (DYNumberUtils.parseInt(giftBean.getRpid()) > 0) {
            temRpid = giftBean.getRpid();
        } else if (DYNumberUtils.parseInt(giftBean.getRpidn()) > 0) {
            temRpid = giftBean.getRpidn();
        } else if (DYNumberUtils.parseInt(giftBean.getRpidNodel()) > 0) {
            temRpid = giftBean.getRpidNodel();
        }
        final String rpidValue = temRpid;
        MasterLog.info("geetest3", "rpid = " + rpidValue + ", rpt = " + giftBean.getRpt());
        mIsGettingBox = true;
        mGetBoxCall = APIHelper.getInstance().getRedPacket(mCurrentRoomId, giftBean.getRpt(), rpidValue, (GeeTest3SecondValidateBean) null, new DefaultCallback<GetRedPacketBean>() {
            @Override
            public void onFailure(String code, String msg) {
                MasterLog.info("geetest3", "onFailure msg " + msg);
                // Any failure except code 40010 ends the grab: flag cleared, opened box removed,
                // toast shown. Code 40010 starts the verification flow below and keeps the flag
                // set until it resolves.
                if (!"40010".equals(code)) {
                    mIsGettingBox = false;
                    removeTreasureBox(rpidValue);
                    ToastUtils.show((CharSequence) "运气不佳，您没有领到宝箱礼物");
                } else {
                    // The delegate is set before start is called so no verification result is
                    // missed.
                    mGeeTest3Manager.setDelegate(new GeeTest3Manager.GeeTest3Delegate() {
                        @Override
                        public void onCancel() {
                            MasterLog.info("geetest3", "delegate onCancel ");
                            mIsGettingBox = false;
                        }

                        @Override
                        public void onFail(boolean isGtError) {
                            MasterLog.info("geetest3", "delegate onFail isGtError = " + isGtError);
                            mIsGettingBox = false;
                            mGeeTest3Manager.dismissDialog();

                            // The toast appears only when a matching opened box was actually
                            // removed.
                            if (removeTreasureBox(rpidValue)) {
                                ToastUtils.show((CharSequence) "运气不佳，您没有领到宝箱礼物");
                            }
                        }

                        @Override
                        public void onValidated(GeeTest3SecondValidateBean validateBean) {
                            MasterLog.info("geetest3", "delegate validateBean " + validateBean);
                            // The verified second request reuses the room, rpt and rpid of the
                            // first and adds validateBean.
                            mGetBoxCall = APIHelper.getInstance().getRedPacket(mCurrentRoomId, giftBean.getRpt(), rpidValue, validateBean, new DefaultCallback<GetRedPacketBean>() {
                                @Override
                                public void onFailure(String code, String msg) {
                                    MasterLog.info("geetest3", "second onFailure msg " + msg);
                                    mIsGettingBox = false;
                                    mGeeTest3Manager.dismissDialog();
                                    removeTreasureBox(rpidValue);
                                    ToastUtils.show((CharSequence) "运气不佳，您没有领到宝箱礼物");
                                }

                                @Override
                                public void onSuccess(GetRedPacketBean var) {
                                    MasterLog.info("geetest3", "second data " + var);
                                    mIsGettingBox = false;
                                    mGeeTest3Manager.dismissDialog();
                                    if (var == null || !var.isValidType()) {
                                        removeTreasureBox(rpidValue);
                                        ToastUtils.show((CharSequence) "运气不佳，您没有领到宝箱礼物");
                                        return;
                                    }

                                    receiveGetBoxResp(var.transform());
                                }
                            });
                        }
                    });
                    MasterLog.info("geetest3", "startGeetest");

                    // The verification request is created with the argument "21" and handed to the
                    // manager, which reports back through the delegate above.
                    RequestCall call = APIHelper.getInstance().createGeeTest3Request("21");
                    mGeeTest3Manager.start(call);
                }
            }

            @Override
            public void onSuccess(GetRedPacketBean var) {
                // The flag is cleared before the body is checked; a null or invalid-type result
                // removes the box and shows a toast, otherwise the transformed result goes to
                // receiveGetBoxResp.
                mIsGettingBox = false;
                MasterLog.info("geetest3", "data " + var + ", isGetingBox = " + mIsGettingBox);
                if (var == null || !var.isValidType()) {
                    removeTreasureBox(rpidValue);
                    ToastUtils.show((CharSequence) "运气不佳，您没有领到宝箱礼物");
                    return;
                }

                receiveGetBoxResp(var.transform());
            }
        });
    }

    /**
     * Removes the first opened box whose rpid or rpidn equals rpid and returns true; an empty
     * rpid, an empty list or no match returns false. The removal inside the loop is followed at
     * once by a return, so iteration stops there.
     */
    private boolean removeTreasureBox(String rpid) {
        if (TextUtils.isEmpty(rpid)) {
            return false;
        }

        List<GiftBroadcastBean> boxList = mTreasureBoxFactory.getOpenedBoxes();
        if (boxList == null || boxList.size() == 0) {
            return false;
        }

        for (GiftBroadcastBean box : boxList) {
            if (TextUtils.equals(box.getRpid(), rpid) || TextUtils.equals(box.getRpidn(), rpid)) {
                MasterLog.info("geetest3", "removeBox rpid = " + rpid);
                boxList.remove(box);
                return true;
            }
        }

        return false;
    }

    public void onEventMainThread(BoxResultsEvent event) {
    }

    /**
     * Luck king takes precedence over knocking, which takes precedence over the plain toast. The
     * luck king dialog is built once and reshown with the new silver value; the knock icon follows
     * the highest level matched from 4 down to 1 and stays 0 if none matches.
     */
    protected void handleLuckKing(BoxResultsBean results) {
        int iconRes = 0;
        if (results != null) {
            if (results.isLuckKing()) {
                if (mBoxLuckKingDialog == null) {
                    mBoxLuckKingDialog = new BoxLuckKingDialog(this);
                }
                mBoxLuckKingDialog.setSilver(results.getSl());
                if (!mBoxLuckKingDialog.isShowing() && !isFinishing()) {
                    mBoxLuckKingDialog.show();
                }
            } else if (results.isKnocking()) {
                // 敲中了，则显示敲金蛋提示
                String result = String.format(getString(R.string.gift_2k_get_yuwan), results.getSl());
                if (results.isKnock4()) {
                    iconRes = R.drawable.ic_gift_knock4;
                } else if (results.isKnock3()) {
                    iconRes = R.drawable.ic_gift_knock3;
                } else if (results.isKnock2()) {
                    iconRes = R.drawable.ic_gift_knock2;
                } else if (results.isKnock1()) {
                    iconRes = R.drawable.ic_gift_knock1;
                }
                ToastUtils.showIconToast(iconRes, result);
            } else {
                ToastUtils.show((CharSequence) ("恭喜您，领取了" + results.getSnk() + "派送的" + results.getSl() + "个鱼丸"), 1);
            }
        }
    }

    /**
     * 接收到抢宝箱结果处理
     *
     * @param resp {@link BoxResultsEvent}
     */
    protected void receiveGetBoxResp(BoxResultsEvent resp) {
        if (resp == null) {
            return;
        }
        // 抢鱼丸宝箱
        if (resp.getType() == 0) {
            BoxResultsBean results = resp.getBoxResultsBean();
            if (results == null) {
                return;
            }
            // An sl of "0" takes the miss branch: the matching opened box is removed, and the
            // toast depends on whether it is still counting down.
            if (TextUtils.equals(results.getSl(), "0")) {

                List<GiftBroadcastBean> boxList = mTreasureBoxFactory.getOpenedBoxes();
                for (GiftBroadcastBean box : boxList) {
                    if (TextUtils.equals(box.getRpid(), results.getRpid()) || TextUtils.equals(box.getRpidn(), results.getRpid())) {
                        if (box.isCountDown()) {
                            ToastUtils.show((CharSequence) "手慢了，没抢到T_T", 1);
                        } else {
                            ToastUtils.show((CharSequence) "运气不佳，您没有领到宝箱礼物", 1);
                        }
                        boxList.remove(box);

                        break;
                    }
                }

            } else {
                List<GiftBroadcastBean> boxList = mTreasureBoxFactory.getOpenedBoxes();
                for (GiftBroadcastBean box : boxList) {
                    if (TextUtils.equals(box.getRpid(), results.getRpid()) || TextUtils.equals(box.getRpidn(), results.getRpid())) {
                        boxList.remove(box);
                        break;
                    }
                }
                // Positive amounts are added to the local gold balance before updateLocalYuwan and
                // handleLuckKing run.
                long getYuwan = DYNumberUtils.parseLong(results.getSl());
                if (getYuwan > 0) {
                    UserInfoManger.getInstance().addGold(getYuwan);
                    updateLocalYuwan();
                }

                handleLuckKing(results);
            }

            // 抢礼物宝箱
        } else if (resp.getType() == 1) {
            // Gift boxes are matched by rpidn only, and a cnt of "0" takes the miss branch in the
            // same way.
            BoxGiftResultsBean results = resp.getBoxGiftResultsBean();

            if (results == null) {
                return;
            }

            if (TextUtils.equals(results.getCnt(), "0")) {
                List<GiftBroadcastBean> boxList = mTreasureBoxFactory.getOpenedBoxes();
                for (GiftBroadcastBean box : boxList) {
                    if (TextUtils.equals(box.getRpidn(), results.getRpid())) {
                        if (box.isCountDown()) {
                            ToastUtils.show((CharSequence) "手慢了，没抢到T_T", 1);
                        } else {
                            ToastUtils.show((CharSequence) "运气不佳，您没有领到宝箱礼物", 1);
                        }
                        boxList.remove(box);
                        break;
                    }
                }

            } else {
                List<GiftBroadcastBean> boxList = mTreasureBoxFactory.getOpenedBoxes();
                for (GiftBroadcastBean box : boxList) {
                    if (TextUtils.equals(box.getRpidn(), results.getRpid())) {
                        boxList.remove(box);
                        break;
                    }
                }

                // Shows the effect only when a subclass has set mGiftBoxEffectHelper.
                if (mGiftBoxEffectHelper != null) {
                    mGiftBoxEffectHelper.showGiftBox();
                }

                ToastUtils.show((CharSequence) ("恭喜您，领取了" + results.getSnk() + "派送的" + results.getCnt() + "个" + results.getPnm()), 1);
            }
        }
    }

    /**
     * Empty by default; called after gold has been added locally for a won box.
     */
    protected void updateLocalYuwan() {
    }

    @Override
    public void onVenusStart(int dc, int fileSize, float percent, String msg) {
    }

    @Override
    public void onVenusError(int errType, int errCode, float percent, String msg) {
    }

    protected LinkPkUserManager mLinkPkUserManager;

    /**
     * Resets the manager and drops it; called on room change and in releaseResources.
     */
    protected void releaseLinkPkUserManager() {
        if (mLinkPkUserManager != null) {
            mLinkPkUserManager.reset();
            mLinkPkUserManager = null;
        }
    }

    /**
     * Passes member info for the current room to the expiry tip dialog; null info is ignored.
     */
    protected void showNobileExpiredTips(MemberInfoResBean var) {
        if (var == null) {
            return;
        }
        NobleExpiredTipsDialog.onMemberInfoReceived(this, mCurrentRoomId, var);
    }

    /**
     * 返回 1 到 min(max(1, value), 1000) 之间的随机延迟
     */
    protected int calcRandomDelay(String value) {
        // Example: "0" or a negative value clamps the upper bound to 1, "2500" clamps it to 1000.
        return DYNumberUtils.randomInt(1, Math.min(Math.max(1, DYNumberUtils.parseInt(value)), 1000));
    }

    /**
     * Runs on the UI thread. The only-fans UI is chosen when only-fans speaking is on, the user
     * has no badge for this room and is a normal user; any other mix selects the normal UI.
     */
    protected void checkInputBoxState() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputBox inputBox = getInputBox();
                if (inputBox != null) {
                    if (mSpeakOnlyFansEnable && !mHasBadgeOfCurrentRoom && mIsNormalUser) {
                        inputBox.setInputUi(InputBox.UI_ONLY_FANS);
                    } else {
                        inputBox.setInputUi(InputBox.UI_NORMAL);
                    }
                }
            }
        });
    }

    public String getApmUid() {
        return ApmManager.hashWithSuffix(this, mCurrentRoomId);
    }

    /**
     * Bridges the preview manager to this activity: show-state changes and pop clicks go to
     * subclass hooks, and a preview mutes the player before opening VideoPreviewActivity, which
     * onActivityResult unmutes again.
     */
    private MomentPrevManager.IMomentPrev createMomentPrevCallback() {
        return new MomentPrevManager.IMomentPrev() {
            @Override
            public void onShowStateChanged(boolean isShouldShow) {
                updateMomentPrevShowState(isShouldShow);
            }

            @Override
            public void onPopClick() {
                clickMomentPrevPop();
            }

            @Override
            public void onPreview(WdfFansPreviewBean previewBean, String newCachedUrl) {
                mutePlayer(true);
                // A non-empty cached url wins over the bean's preview url, and vertical rooms use
                // the vertical source.
                VideoPreviewActivity.show(
                        AbsPlayerActivity.this,
                        TextUtils.isEmpty(newCachedUrl) ? previewBean.getPreviewUrl() : newCachedUrl,
                        previewBean.isVerticalRoom() ? previewBean.getVerticalSrc() : previewBean.getRoomSrc(), REQUEST_CODE_MOMENT_PREVIEW);
            }

            @Override
            public void sendDanmu(String barrageContent) {
                if (mDanmuManager == null) {
                    return;
                }

                if (mUserProvider == null) {
                    mUserProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
                }

                if (mUserProvider == null) {
                    return;
                }

                String userId = mUserProvider.getUid();
                mDanmuManager.sendExtraMessage(mCurrentRoomId, userId, barrageContent);
            }

            @Override
            public void captureCache(String path) {
                // Captures a frame to path through the player view, when one exists.
                if (mPlayerView != null) {
                    mPlayerView.captureCache(path);
                }
            }

            @Override
            public Activity getActivity() {
                return AbsPlayerActivity.this;
            }
        };
    }

    /**
     * Called during initManager inside onCreate, before initViews and the player listeners are set
     * up.
     */
    protected abstract MomentPrevVideoManager.IMomentPrevVideoListener getMomentPrevVideoListener();

    /**
     * Releases the video preview and resets the moment preview manager; used on destroy and on
     * each new intent.
     */
    private void releaseMomentPreview() {
        if (mMomentPrevVideoManager != null) {
            mMomentPrevVideoManager.release();
        }
        if (mMomentPreviewManager != null) {
            mMomentPreviewManager.reset(true);
        }
    }

    /**
     * Receives the running send count: 1 for the first lottery send, then 2, 3 and so on for each
     * repeat.
     */
    protected abstract void sendGiftToast(int nextJson);

    protected abstract void joinLottery(int type, int joinType);

    /**
     * Needs a room id and shows the loading dialog during the request. On success the lottery gift
     * id and the room's cid2 are stored in LotBoxManager(1), so iGiftListener can match sends, and
     * the start dialog opens.
     */
    public void getActivityInfo(final UserBaseLotView ll_lottery_bottom, final int type, final String typeName) {
        if (!TextUtils.isEmpty(mCurrentRoomId)) {
            showLoading();
            APIHelper.getInstance().getActivityInfo(mCurrentRoomId, new DefaultCallback<ActivityInfo>() {
                @Override
                public void onSuccess(ActivityInfo var) {
                    super.onSuccess(var);
                    dismissLoading();

                    Map<String, String> map = new HashMap<>();
                    map.put("s_type", "1");
                    map.put("type", typeName);
                    PointManager.getInstance().dotEvent("show_lottery_pop|page_studio_l", DotUtil.mapToJson(map));

                    if (var != null && var.getJoin_condition() != null) {
                        LotBoxManager.getInstance(1).setGiftId(var.getJoin_condition().getGift_id());
                        if (RoomInfoManager.getInstance().getRoomInfoBean() != null) {
                            LotBoxManager.getInstance(1).setCid2(RoomInfoManager.getInstance().getRoomInfoBean().getCid2());
                        }
                    }
                    showStartLotDialog(var, ll_lottery_bottom, type, true);
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    dismissLoading();
                }
            });
        }
    }

    /**
     * Follow state comes from FollowManager, and the room badge counts only with a level bl above
     * 0; joining calls joinLottery with the parsed join_type.
     */
    private void showStartLotDialog(final ActivityInfo var, final UserBaseLotView ll_lottery_bottom, final int type, final boolean isDialog) {
        boolean isFollowed = FollowManager.create(this, memberInfoResBean, mRoomInfo).isFollowing();
        BadgeBean bean = UserBadgeManager.getInstance().getCurrentRoomBadge();
        boolean isHasRoomBadge = bean != null && DYNumberUtils.parseInt(bean.getBl()) > 0;
        ll_lottery_bottom.showStartLotDialog(getSupportFragmentManager(), isDialog, var, type, isFollowed, isHasRoomBadge, new UserStartLotI() {
            @Override
            public void onJoin() {
                joinLottery(type, DYNumberUtils.parseInt(var.getJoin_type()));
            }

            @Override
            public void onRuleClick() {
                H5WebActivity.start(AbsPlayerActivity.this, "抽奖互动规范", APIHelper.getInstance().getLotteryRuleUrl());
            }

            @Override
            public void onFollowClick() {
                FollowManager.create(AbsPlayerActivity.this, memberInfoResBean, mRoomInfo).follow();
            }
        });
    }

    /**
     * Does nothing while a repeat run is active or when the view has no activity info; oageType is
     * compared with the current uid.
     */
    protected void sendLotteryGift(UserBaseLotView ll_lottery_bottom, boolean isLucky, int nextStep, String oageType) {

        if (!mLotterySending && ll_lottery_bottom != null && ll_lottery_bottom.getActivityInfo() != null) {
            ActivityInfo act = ll_lottery_bottom.getActivityInfo();
            // Ten-slot argument for sendGift: 0 and 1 prize drawable and view (the official view
            // when activity_type is 2), 2 image, 3 ef, 4 small effect icon when ef is "1" else
            // image, 5 price, 6 type, 7 name, 9 id; slot 8 stays null.
            Object[] gift = new Object[10];
            gift[0] = ll_lottery_bottom.getPrizeIv().getDrawable();
            gift[1] = ll_lottery_bottom.getPrizeIv();
            if (DYNumberUtils.parseInt(act.getActivity_type()) == 2) {
                gift[0] = ll_lottery_bottom.getOfficialIv().getDrawable();
                gift[1] = ll_lottery_bottom.getOfficialIv();
            }
            GiftBean bean = mGiftManager.getGift(act.getJoin_condition().getGift_id());
            if (bean != null) {
                gift[2] = bean.getMimg();
                gift[3] = bean.getEf();
                gift[4] = bean.getEf().equals("1") ? bean.getMobile_small_effect_icon() : bean.getMimg();
                gift[5] = bean.getPC();
                gift[6] = bean.getType();
                gift[7] = bean.getName();
                gift[9] = bean.getId();
                mGiftName = bean.getName();
                // One gift goes out right away, mode 2 when lucky and 1 otherwise, before the
                // checks below run.
                if (isLucky) {
                    mGiftManager.sendGift(mCurrentRoomId, 0, gift, 2, giftCallback);
                } else {
                    mGiftManager.sendGift(mCurrentRoomId, 0, gift, 1, giftCallback);
                }

                // The repeat run starts only when the uid differs from oageType, join type is 2
                // and danmu is connected. Example: nextStep 3 sends #1 here, MSG_BLOCK_USER after
                // 10 ms sends #2, 80 ms later #3, and the next message resets the run.
                int jt = DYNumberUtils.parseInt(act.getJoin_type());
                if (TextUtils.equals(UserInfoManger.getInstance().getUid(), oageType)) {
                    ToastUtils.show((CharSequence) "主播不能给自己赠送礼物");
                } else if (jt == 2) {
                    if (!DanmuState.isConnected()) {
                        ToastUtils.show((CharSequence) "弹幕服务器没有连接成功");
                        return;
                    }
                    mLotteryGiftParams = gift;
                    mLotterySendFlag = isLucky;
                    mLotterySendCount = nextStep;
                    mLotterySentCount = 1;
                    mLotterySending = true;
                    sendGiftToast(mLotterySentCount);
                    mHandler.sendEmptyMessageDelayed(MSG_BLOCK_USER, 10);
                }
            }
        }
    }

    private void continueSendingLotteryGift() {

        // A lost network aborts and resets the run. Otherwise the count goes up, the toast hook
        // runs, the gift is resent and the message is posted again 80 ms later, until the count
        // reaches mLotterySendCount.
        if (mLotteryGiftParams != null && mLotterySentCount < mLotterySendCount) {
            if (!DYNetUtils.isNetworkAvailable()) {
                mLotterySendFlag = false;
                mLotterySendCount = 0;
                mLotterySentCount = 0;
                mLotteryGiftParams = null;
                mLotterySending = false;
                return;
            }
            mLotterySentCount++;
            sendGiftToast(mLotterySentCount);
            if (mLotterySendFlag) {
                mGiftManager.sendGift(mCurrentRoomId, 0, mLotteryGiftParams, 2, giftCallback);
            } else {
                mGiftManager.sendGift(mCurrentRoomId, 0, mLotteryGiftParams, 1, giftCallback);
            }
            mHandler.sendEmptyMessageDelayed(MSG_BLOCK_USER, 80);
        } else {
            mLotteryGiftParams = null;
            mLotterySentCount = 0;
            mLotterySendCount = 0;
            mLotterySendFlag = false;
            mLotterySending = false;
        }
    }

    protected boolean isAccountEnouch(int count, String id) {
        boolean isAccountEnouch = false;
        // Returns true when the cost exceeds the balance, and false when room info or the gift is
        // missing; the gift type selects which balance is compared.
        double myyuwan = DYNumberUtils.parseDouble(UserInfoManger.getInstance().getGoldDisplay());
        double myyuci = DYNumberUtils.parseDouble(UserInfoManger.getInstance().getUserString("yu_ci"));
        if (mRoomInfo != null) {
            GiftBean gift = mGiftManager.getGift(id);
            if (gift == null) {
                ToastUtils.show((CharSequence) "礼物失效");
            } else {
                String giftType = gift.getType();
                String giftPrice = gift.getPc();
                // Example for type "1": count 3 at pc "100" costs 300, so a gold display of 250
                // returns true.
                if (giftType.equals("1")) {
                    double yuwan = count * DYNumberUtils.parseDouble(giftPrice);
                    if (yuwan > myyuwan) {
                        isAccountEnouch = true;  //余额不够弹出充值
                    }
                } else if (giftType.equals("2")) {
                    // Type "2" prices are divided by 100 and passed through
                    // CommonUtils.formatPrice before multiplying: pc "500" gives 5.0, and with
                    // count 2 the cost is twice the parsed formatted value, compared with yu_ci.
                    String per = CommonUtils.formatPrice(Float.valueOf(giftPrice) / 100);
                    double yuch = count * DYNumberUtils.parseDouble(per);
                    if (yuch > myyuci) {
                        isAccountEnouch = true;
                    }
                }
            }
        }
        return isAccountEnouch;
    }

    public void showLotResultDialog(final UserBaseLotView ll_lottery_bottom, LotteryEndBean_V2 var, final int nextstep) {

        if (ll_lottery_bottom == null || var == null) {
            return;
        }

        // The result dot is labelled 口令 for a UserLotView and 爆灯 for any other view; the address
        // click dots nextstep as s_type and opens the address page for that activity.
        Map<String, String> map = new HashMap<>();
        map.put("s_type", "1");
        if (ll_lottery_bottom instanceof UserLotView) {
            map.put("type", "口令");
        } else {
            map.put("type", "爆灯");
        }
        PointManager.getInstance().dotEvent("show_lottery_result|page_studio_l", DotUtil.mapToJson(map));
        ll_lottery_bottom.showLotResultDialog(false, getSupportFragmentManager(), JSON.toJSONString(var), UserInfoManger.getInstance().getUid(), new UserLotResultDialog.DialogServiceListener() {
            @Override
            public void onAddressClick(String activity_id) {
                String type = String.valueOf(nextstep);
                Map<String, String> map = new HashMap<>();
                map.put("s_type", type);
                PointManager.getInstance().dotEvent("click_lottery_result_recinf|page_studio_l", DotUtil.mapToJson(map));
                H5WebActivity.start(AbsPlayerActivity.this, WebPageType.LOTTERY_USER_ADDRESS.getTitle(), WebPageType.LOTTERY_USER_ADDRESS.getUrl(new ParameterBean("activity_id", activity_id)));
            }

            @Override
            public void onShareClick(String prize_name) {
                showScreenshotDialog(prize_name);
                Map<String, String> map = new HashMap<>();
                map.put("s_type", "1");
                PointManager.getInstance().dotEvent("click_sshots_share|page_studio_l", DotUtil.mapToJson(map));
            }

            @Override
            public void onRuleClick() {
                H5WebActivity.start(AbsPlayerActivity.this, "抽奖互动规范", APIHelper.getInstance().getLotteryRuleUrl());
            }
        });
    }

    public void initLottery(UserBaseLotView ll_lottery_bottom, int initTime, final int nextstep) {

        if (memberInfoResBean == null || ll_lottery_bottom == null) {
            return;
        }
        // nextstep 3 sends the burst dot, any other value the word dot.
        if (nextstep == 3) {
            PointManager.getInstance().dotEvent("show_lottery_burst|page_studio_l", DotUtil.toJsonPairs(new String[]{"s_type", "1"}));
        } else {
            PointManager.getInstance().dotEvent("show_lottery_word|page_studio_l", DotUtil.toJsonPairs(new String[]{"s_type", "1"}));
        }
        // raft 1 or 2 requires a UserLotView and raft 3 a UserEllotstartView; any other raft shows
        // nothing. Remaining time is rafet minus rafnt minus initTime, e.g. 1000 - 940 - 5 = 55.
        if (DYNumberUtils.parseInt(memberInfoResBean.getRaft()) == 1 || DYNumberUtils.parseInt(memberInfoResBean.getRaft()) == 2) {
            int time = Long.valueOf(DYNumberUtils.parseLong(memberInfoResBean.getRafet()) - DYNumberUtils.parseLong(memberInfoResBean.getRafnt())).intValue() - initTime;
            UserLotView ll_lottery_bottom_v1 = (UserLotView) ll_lottery_bottom;
            ll_lottery_bottom_v1.initAll(time, getLotteryPrizeImage(), "1");
            ll_lottery_bottom_v1.setVisibility(View.VISIBLE);
        } else if (DYNumberUtils.parseInt(memberInfoResBean.getRaft()) == 3) {
            UserEllotstartView ll_lottery_bottom_v2 = (UserEllotstartView) ll_lottery_bottom;
            ll_lottery_bottom_v2.initAll(DYNumberUtils.parseInt(memberInfoResBean.getRafgc()), DYNumberUtils.parseInt(memberInfoResBean.getBrafsgc()), getLotteryPrizeImage(), "1");
            ll_lottery_bottom_v2.setVisibility(View.VISIBLE);
        }
    }

    public void initLottery(LotteryStartBean var, UserBaseLotView ll_lottery_bottom) {

        if (var == null || ll_lottery_bottom == null) {
            return;
        }
        if (DYNumberUtils.parseInt(var.getJoin_type()) == 1 || DYNumberUtils.parseInt(var.getJoin_type()) == 2) {
            // Remaining time is expire_time minus now_time; the bean is converted to
            // LotteryStartBean_V2 through a JSON round trip so getLotteryGiftImage can read it.
            int time = Long.valueOf(DYNumberUtils.parseLong(var.getExpire_time()) - DYNumberUtils.parseLong(var.getNow_time())).intValue();
            UserLotView ll_lottery_bottom_v1 = (UserLotView) ll_lottery_bottom;
            MasterLog.debug("UserLotView", "AbsPlayer initLottery time:" + time);
            LotteryStartBean_V2 newData = JSON.parseObject(JSON.toJSONString(var), LotteryStartBean_V2.class);
            ll_lottery_bottom_v1.initAll(time, getLotteryGiftImage(newData), "1");
            final UserLotView finalLotteryUserLotView = ll_lottery_bottom_v1;

            // Join type "1" becomes visible after 0, 1 or 2 whole seconds, since Math.random() * 3
            // is truncated; other types show at once.
            if (TextUtils.equals(var.getJoin_type(), "1")) {

                //爆灯添加随机延迟
                int delay = (int) (Math.random() * 3);
                CommonHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finalLotteryUserLotView.setVisibility(View.VISIBLE);
                    }
                }, delay * 1000);
            } else {
                finalLotteryUserLotView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void initLottery(LotteryStartBean_V2 var, UserBaseLotView ll_lottery_bottom) {

        if (var == null || ll_lottery_bottom == null) {
            return;
        }

        // Only join type 3 applies; the view must be a UserEllotstartView and starts with 0 and
        // the required gift count.
        if (DYNumberUtils.parseInt(var.getJoin_type()) == 3) {
            UserEllotstartView ll_lottery_bottom_v2 = (UserEllotstartView) ll_lottery_bottom;
            ll_lottery_bottom_v2.initAll(0, DYNumberUtils.parseInt(var.getJoint_condition().getGift_num()), getLotteryGiftImage(var), "1");
            ll_lottery_bottom_v2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty string unless room info, member info and the cached gift for rafgid all exist.
     */
    private String getLotteryPrizeImage() {
        String url = "";
        if (mRoomInfo == null || memberInfoResBean == null) {
            return url;
        }
        GiftBean gift = mGiftManager.getGift(memberInfoResBean.getRafgid());
        if (gift != null) {
            url = gift.getMimg();
        }
        return url;
    }

    /**
     * Empty string without room info or when the join-condition gift is not cached.
     */
    private String getLotteryGiftImage(LotteryStartBean_V2 var) {

        String gift_location = "";
        if (mRoomInfo == null) {
            return gift_location;
        } else {
            GiftBean gift = mGiftManager.getGift(var.getJoint_condition().getGift_id());
            if (gift != null) {
                gift_location = gift.getMimg();
            }
            return gift_location;
        }
    }

    /**
     * False without room info; otherwise the room decides by comparing with the stored uid.
     */
    public boolean isOwnerRoom() {
        if (mRoomInfo == null) {
            return false;
        }
        return mRoomInfo.isOwnerRoom(mUserInfoManager.getUserString("uid"));
    }

    private void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    private void showLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.showLoading();
        }
    }

    private void showMomentPrevVideo(String videoUrl) {
        if (mMomentPrevVideoManager != null) {
            mMomentPrevVideoManager.show(this, videoUrl);
        }
    }

    /**
     * Linear search by rid; an empty room id or badge list gives false.
     */
    protected boolean hasBadgeOfRoom(String roomId, List<BadgeBean> badges) {
        if (TextUtils.isEmpty(roomId) || badges == null || badges.isEmpty()) {
            return false;
        }
        for (BadgeBean bean : badges) {
            if (roomId.equals(bean.getRid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the offhook state counts, so a ringing phone returns false.
     */
    public boolean isTelephonyCalling() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        int callStatu = tm.getCallState();
        if (TelephonyManager.CALL_STATE_OFFHOOK == callStatu)
            return true;

        return false;
    }

    /**
     * Implemented by the subclass's input view; checkInputBoxState picks UI_NORMAL or
     * UI_ONLY_FANS.
     */
    public interface InputBox {

        int UI_NORMAL = 0;
        int UI_ONLY_FANS = 1;

        void setInputUi(int menu);
    }

    /**
     * Links the box factory to the grab state: canOpenBox answers with mIsGettingBox, and
     * onClickLimitReached cancels the request, closes the verification dialog, marks it cancelled
     * and clears the flag.
     */
    class GetBoxStateCallbackImpl implements TreasureBoxFactory.GetBoxStateCallback {


        @Override
        public boolean canOpenBox() {
            return mIsGettingBox;
        }

        @Override
        public void onClickLimitReached() {
            if (mGetBoxCall != null) {
                mGetBoxCall.cancel();
            }
            if (mGeeTest3Manager != null) {
                mGeeTest3Manager.dismissDialog();
                mGeeTest3Manager.setCancelled(true);
            }
            mIsGettingBox = false;
        }
    }

    /**
     * The dispatcher hears finish before the framework does, and onPause later sees isFinishing
     * true.
     */
    @Override
    public void finish() {
        if (mLPMsgDispatcher != null) {
            mLPMsgDispatcher.onActivityFinish();
        }
        super.finish();
    }

    public RoomRtmpInfo getRoomRtmpInfo() {
        return mRoomRtmpInfo;
    }


    public String getVideoUrl(){
        return mRoomRtmpInfo!=null?mRoomRtmpInfo.getVideoUrl():null;
    }

    protected HegemonyMgr mHegemonyMgr;

    /**
     * Cached in mHegemonyMgr; otherwise looked up in this activity's registry and, if absent,
     * created and registered there so other users of the registry get the same instance.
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
    public PlayerQoS getPlayerQosLiveTime(){
      return   mPlayerView!=null?mPlayerView.getCurrentPlayerQoS():null;
    }

    protected long mProStartTime;

    /**
     * Passes the shared room info and the prize name under lot_share_room_data and
     * lot_share_prize_name, and shows the fragment tagged with its simple class name.
     */
    public void showScreenshotDialog(final String prize_name) {
        final RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
        Bundle bundle = new Bundle();
        bundle.putSerializable("lot_share_room_data", roomInfoBean);
        bundle.putString("lot_share_prize_name", prize_name);
        LotScreenShareFragment dialogFragment = new LotScreenShareFragment();
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getSupportFragmentManager(), LotScreenShareFragment.class.getSimpleName());
    }
}
