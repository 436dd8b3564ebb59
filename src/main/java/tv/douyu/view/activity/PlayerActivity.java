/*
 * Runs a live room's player screen: onCreate wires the player view, its portrait and landscape
 * layer managers, the danmu and event managers and a five-page tab pager, then starts the room
 * stream. The player listener's room callbacks (room closed, stream info, room info) reset and
 * refill per-room state such as roomInfo, ads, the danmu connection and drainage. Layer events
 * from the player view arrive in onEvent and EventBus events in onEventMainThread, and both fan
 * out to managers and layers. Lifecycle methods share playbackStopped, switchingToSeamless and
 * muted to decide pausing, background audio, floating-window exit and the teardown in
 * onDestroyRelease.
 */
package tv.douyu.view.activity;

import velvadex.layer.LPPortraitActivePkLayer;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.InjectView;

import com.evmeto.dot.DYRoomInfoDotManager;
import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.evmeto.lib.xdanmuku.bean.LinkPkBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkCmmResp;
import com.evmeto.lib.xdanmuku.bean.LinkPkNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkStateBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.danmuku.LinkPkMsgDispatcher;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.beans.PlatSuperDanmuBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.events.LPJumpRoomEvent;
import com.evmeto.live.common.events.LPJumpWebRoomEvent;
import com.evmeto.live.common.events.LPPlatSuperDanmuEvent;
import com.evmeto.live.common.events.LPSyncEvent;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.inferfaces.IBroadcastModuleApi;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.ILiveRoomType;
import com.evmeto.live.liveagent.interfaces.LiveAgentDispatchDelegate;
import com.evmeto.live.liveuser.beans.RoomRtmpInfo;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.module.base.model.AdvertiseBean;
import com.evmeto.module.base.model.ShieldEffectBean;
import com.evmeto.module.base.provider.IModuleFmProvider;
import com.evmeto.module.fm.event.SleepTimeEvent;
import com.evmeto.module.fm.player.manager.LiveSleepTimeManager;
import com.evmeto.module.history.manager.HistoryManager;
import com.evmeto.module.lottery.active.LotBoxManager;
import com.evmeto.module.lottery.manager.LotDataManager;
import com.evmeto.module.screencast.manager.SCCastManager;
import com.evmeto.module.screencast.manager.SCDlnaManager;
import com.evmeto.module.screencast.manager.SCPermissionManager;
import com.dy.live.utils.CommonUtils;
import com.dy.live.utils.DUtils;
import com.orhanobut.logger.MasterLog;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import tv.douyu.base.SoraApplication;
import tv.douyu.business.businessframework.BaseBusinessMgr;
import tv.douyu.business.businessframework.InitParam;
import tv.douyu.business.businessframework.LiveAgentRelationCenter;
import tv.douyu.business.businessframework.layer.ProgressBarLayer;
import tv.douyu.business.livemodel.IBusinessPropGetViewListener;
import tv.douyu.business.livemodel.IJumpRoomInterface;
import tv.douyu.business.tribe.TribeMgr;
import tv.douyu.business.yearaward.ReceivePropManager;
import tv.douyu.business.yearaward.YearEndAwardMgr;
import tv.douyu.business.yearaward.hegemony.HegemonyMgr;
import tv.douyu.common.RtmpCommonActivity;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.api.JsonCallbackEx;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.AnchorTagResultManager;
import tv.douyu.control.manager.BlockDanmuManager;
import tv.douyu.control.manager.EmperorPushManager;
import tv.douyu.control.manager.FirstRecharge6RmbMgr;
import tv.douyu.control.manager.GeeTest3Manager;
import tv.douyu.control.manager.Gift2KEffectController;
import tv.douyu.control.manager.GiftEffectManager;
import tv.douyu.control.manager.GiftShieldEffectManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.LotController;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.PlayerDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.DanmuState;
import tv.douyu.control.manager.danmuku.LiveDanmuManager;
import tv.douyu.control.manager.videoadvertise.AdVideoListener;
import tv.douyu.enjoyplay.common.MEPMutexManager;
import tv.douyu.gamecenter.activity.GameCenterActivity;
import tv.douyu.linkpk.ILinkPkModuleApi;
import tv.douyu.liveplayer.LPDefaultPlayerListener;
import tv.douyu.liveplayer.LiveEventManager;
import tv.douyu.liveplayer.danmu.LPDanmuLogic;
import tv.douyu.liveplayer.event.BlockDanmuLandClickEvent;
import tv.douyu.liveplayer.event.ControlPanelShowingEvent;
import tv.douyu.liveplayer.event.DYRtmpBaseEvent;
import tv.douyu.liveplayer.event.DYRtmpChangeRoomEvent;
import tv.douyu.liveplayer.event.DYRtmpFollowStateEvent;
import tv.douyu.liveplayer.event.DYRtmpLiveStatusEvent;
import tv.douyu.liveplayer.event.DanmuConnectEvent;
import tv.douyu.liveplayer.event.GiftClickEvent;
import tv.douyu.liveplayer.event.LPCPSPromoteAlertEvent;
import tv.douyu.liveplayer.event.LPCapturePlayerCacheEvent;
import tv.douyu.liveplayer.event.LPCfgOrientationEvent;
import tv.douyu.liveplayer.event.LPDrainageEvent;
import tv.douyu.liveplayer.event.LPGestureEvent;
import tv.douyu.liveplayer.event.LPHideLandscontrolEvent;
import tv.douyu.liveplayer.event.LPHideMGameIconEvent;
import tv.douyu.liveplayer.event.LPLiveEndEvent;
import tv.douyu.liveplayer.event.LPMemberInfoUpdateEvent;
import tv.douyu.liveplayer.event.LPNoblePaySuccessEvent;
import tv.douyu.liveplayer.event.LPOnlyAudioEvent;
import tv.douyu.liveplayer.event.LPPortiaitClick;
import tv.douyu.liveplayer.event.LPSendGiftEvent;
import tv.douyu.liveplayer.event.LPShowShareTipEvent;
import tv.douyu.liveplayer.event.LPSleepTimeFinishEvent;
import tv.douyu.liveplayer.event.LPSleepTimeProgressEvent;
import tv.douyu.liveplayer.event.LPStartMomentPrevEvent;
import tv.douyu.liveplayer.event.LPUserInfoUpdatedEvent;
import tv.douyu.liveplayer.event.LPViewPageHeightEvent;
import tv.douyu.liveplayer.event.LPVpPageChangeEvent;
import tv.douyu.liveplayer.event.NobleListEvent;
import tv.douyu.liveplayer.event.PayModeChangeLineEvent;
import tv.douyu.liveplayer.event.QueryYuwanTaskInfoEvent;
import tv.douyu.liveplayer.event.RcvGooglDfpEvent;
import tv.douyu.liveplayer.event.RefreshCurrentDateEvent;
import tv.douyu.liveplayer.event.linkpk.LPLinkMicStopEvent;
import tv.douyu.liveplayer.event.linkpk.LPLinkMicSuccessEvent;
import tv.douyu.liveplayer.event.linkpk.LPPkEvent;
import tv.douyu.liveplayer.fragment.LPAnchorTabFragment;
import tv.douyu.liveplayer.fragment.LPChatTabFragment;
import tv.douyu.liveplayer.fragment.LPNobleTabFragment;
import tv.douyu.liveplayer.fragment.LPRankTabFragment;
import tv.douyu.liveplayer.fragment.LPRecommendTabFragment;
import tv.douyu.liveplayer.giftpanel.mananger.LPGiftManager;
import tv.douyu.liveplayer.giftpanel.mananger.LPPropManager;
import tv.douyu.liveplayer.innerlayer.landscape.LPLandscapeLayerManager;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPBlockDanmuLandLayer;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPGiftPanelLandLayer;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPLandNormalDanmaLayer;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPLandsSettingsLayer;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPLandscapeAudioLayer;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPLandscapeControlLayer;
import tv.douyu.liveplayer.innerlayer.portrait.LPPortraitLayerManager;
import tv.douyu.liveplayer.innerlayer.portrait.layer.LPPortraitAudioLayer;
import tv.douyu.liveplayer.innerlayer.portrait.layer.LPPortraitControlLayer;
import tv.douyu.liveplayer.manager.CaptureManager;
import tv.douyu.liveplayer.manager.LPBizSuptManager;
import tv.douyu.liveplayer.manager.LPDrainageManager;
import tv.douyu.liveplayer.manager.LPGoogleDfpViewManager;
import tv.douyu.liveplayer.manager.LPLinkPkUserManager;
import tv.douyu.liveplayer.manager.LPMobileGameSubpackageManager;
import tv.douyu.liveplayer.manager.LPMomentPrevManager;
import tv.douyu.liveplayer.manager.LPMomentPrevVideoManager;
import tv.douyu.liveplayer.manager.LPRoomAdvertiseManager;
import tv.douyu.liveplayer.manager.LPShowShareTipManager;
import tv.douyu.liveplayer.manager.LPSpeakOnlyFansManager;
import tv.douyu.liveplayer.manager.LPTodayShareTipManager;
import tv.douyu.liveplayer.manager.LiveShowFollowTipManager;
import tv.douyu.liveplayer.outlayer.LPAdVideoLayer;
import tv.douyu.liveplayer.outlayer.LPAnchorLeaveLayer;
import tv.douyu.liveplayer.outlayer.LPBanDisplayLayer;
import tv.douyu.liveplayer.outlayer.LPBubbleLayoutLayer;
import tv.douyu.liveplayer.outlayer.LPEnergyGiftMachineLayer;
import tv.douyu.liveplayer.outlayer.LPFansDayQALayer;
import tv.douyu.liveplayer.outlayer.LPFansGroupTipsLayer;
import tv.douyu.liveplayer.outlayer.LPGiftEffectLayer;
import tv.douyu.liveplayer.outlayer.LPGiftPanelPortraitLayer;
import tv.douyu.liveplayer.outlayer.LPIllegalLayer;
import tv.douyu.liveplayer.outlayer.LPLiveEndLayer;
import tv.douyu.liveplayer.outlayer.LPPasswordLayer;
import tv.douyu.liveplayer.outlayer.LPPortraitChatRoomLayer;
import tv.douyu.liveplayer.outlayer.LPRecommendTabLayer;
import tv.douyu.liveplayer.outlayer.LPRoomInfoStampLayer;
import tv.douyu.liveplayer.outlayer.LPTicketLayer;
import tv.douyu.liveplayer.widget.LPAliRedPackageView;
import tv.douyu.liveplayer.widget.LPDrainageWindow;
import tv.douyu.liveplayer.widget.LPUIVideoGGWideget;
import tv.douyu.misc.amp.ApmManager;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NotificationUtils;
import tv.douyu.misc.util.PlayerConfig;
import tv.douyu.misc.util.SCBeanConvert;
import tv.douyu.model.bean.DrainageBean;
import tv.douyu.model.bean.HomeTitleBean;
import tv.douyu.model.bean.UserBean;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.core.DYPlayerManagerProxy;
import tv.douyu.player.core.DYPlayerView;
import tv.douyu.player.core.LivePlayerView;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.player.core.layer.DYAbsLayer;
import tv.douyu.player.core.layer.DYAbsLayerGlobalEvent;
import tv.douyu.player.floatplayer.LPFloatWindowManager;
import tv.douyu.player.floatplayer.LPVideoFloatManager;
import tv.douyu.player.rtmp.DYRtmpPlayerView;
import tv.douyu.scoreconversion.event.ScoreTaskFollowSuccEvent;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.dialog.GamePromotionTipDialog;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.FollowEvent;
import tv.douyu.view.eventbus.GameromotionEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.NoblePaySuccessEvent;
import tv.douyu.view.fragment.NobleListDialogFragment;
import tv.douyu.vod.event.VodLoginSuccessEvent;

/**
 * Implements DYIMagicHandler so initMagicHandler can build a magic handler bound to this activity,
 * and DYPlayerView.EventListener so the player view's layer events reach onEvent and from there
 * handleLayerEvent.
 */
public class PlayerActivity extends RtmpCommonActivity implements DYIMagicHandler,
        ILiveRoomType.ILiveUserLandscape, DYPlayerView.EventListener {
    /**
     * Page indices follow the order in which initViewPager adds fragments: chat 0 and anchor 1,
     * while rank 2, noble 3 and recommend 4 appear only as literals in onPageSelected and in the
     * title view lookups.
     */
    private static final int PAGE_CHAT_INDEX = 0;
    private static final int PAGE_ANCHOR_INDEX = 1;

    @InjectView(R.id.layer_gift)
    LPGiftEffectLayer mGiftLayer; //礼物效果层
    @InjectView(R.id.sliding_tab_layout)
    SlidingTabLayout mSlidingTabLayout;
    @InjectView(R.id.view_pager)
    ViewPager mViewPager;
    @InjectView(R.id.view_room_content)
    LinearLayout mLlContent;
    @InjectView(R.id.root_view)
    RelativeLayout mRootView;

    /**
     * Set by initGiftManager from LPGiftManager.getInstance; handleSendGift and onRoomConnect both
     * read it, so it must be assigned before the room connects.
     */
    public LPGiftManager mGiftManager;
    public LiveEventManager mLiveEventManager;
    public LPShowShareTipManager mShowShareTipManager;

    /**
     * These three stay null until initManagers runs; onRoomClosed, onResume, onPause and
     * onDestroyRelease call them without null checks, so initManagers must finish before any
     * player callback or lifecycle step after onCreate.
     */
    public LPGoogleDfpViewManager mLPGoogleDfpViewManager = null;
    public LPBizSuptManager mLPBizSuptManager = null;
    public LPMobileGameSubpackageManager mMGameSubpkgManager = null;


    private DYRtmpPlayerView playerView;
    private SpHelper spHelper;
    private LPTodayShareTipManager todayShareTipManager = null;
    private EmperorPushManager emperorPushManager = null;
    private LPSpeakOnlyFansManager speakOnlyFansManager = null;
    /**
     * Creates the manager on first use, whether the caller is onResume, onPause, onRoomConnect or
     * the proxy lookup in initPlayer; the field is never cleared, so one instance serves the whole
     * activity.
     */
    private LPSpeakOnlyFansManager getSpeakOnlyFansManager() {
        if (null == speakOnlyFansManager) {
            speakOnlyFansManager = new LPSpeakOnlyFansManager();
        }
        return speakOnlyFansManager;
    }
    /**
     * initManagers assigns a new instance to the same field unconditionally, so an instance made
     * here before initManagers is replaced; afterwards this getter only returns the existing one.
     */
    private LPTodayShareTipManager getTodayShareTipManager() {
        if (null == todayShareTipManager) {
            todayShareTipManager = new LPTodayShareTipManager(this, playerView);
        }
        return todayShareTipManager;
    }
    /**
     * Backs the proxy lookup; initManagers and onRoomRtmpConnect also create the manager when the
     * field is null, so every path shares one instance until the field is replaced.
     */
    private LPMomentPrevManager getMomentPrevManager() {
        if (null == momentPrevManager) {
            momentPrevManager = new LPMomentPrevManager(playerView);
        }
        return momentPrevManager;
    }

    /**
     * Limits the room ad and business-support requests to one per room: set in onRoomConnect,
     * cleared in onRoomClosed.
     */
    private boolean roomAdLoaded = false;
    /**
     * Kept parallel to the pager pages by index, one HomeTitleBean per page, so
     * titleBeanList.get(position) in onPageSelected and the dot loop in updateTabTitles address
     * the matching tab.
     */
    final List<HomeTitleBean> titleBeanList = new ArrayList<>();
    private LiveDanmuManager danmuManager;
    private LPDanmuLogic danmuLogic;
    private GiftShieldEffectManager giftShieldEffectManager;

    // 布局
    private LPPortraitLayerManager portraitLayerManager;
    private LPLandscapeLayerManager landscapeLayerManager;

    private LPTicketLayer ticketLayer;
    private LPIllegalLayer illegalLayer;
    private LPLiveEndLayer liveEndLayer;
    private LPAnchorLeaveLayer anchorLeaveLayer;
    private LPPasswordLayer passwordLayer;
    private LPBanDisplayLayer banDisplayLayer;
    private LPPortraitActivePkLayer portraitActivePkLayer;
    private LPPortraitChatRoomLayer portraitChatRoomLayer;
    private LPGiftPanelPortraitLayer giftPanelPortraitLayer;
    private LPBubbleLayoutLayer bubbleLayoutLayer;
    private LPFansDayQALayer fansDayQALayer;
    private LPEnergyGiftMachineLayer energyGiftMachineLayer;
    private DateChangeReceiver dateChangeReceiver;
    private LPMomentPrevManager momentPrevManager;
    private LPMomentPrevVideoManager momentPrevVideoManager;
    private LPAdVideoLayer adVideoLayer;
    private GiftEffectManager giftEffectManager;

    private ProgressBarLayer progressBarLayer;
    /**
     * Set once the video ad widget has been sized for the room, by onRoomConnect or updateGgAd;
     * onRoomClosed clears it so the next room sizes it again.
     */
    private boolean videoWidgetSized = false;
    private boolean roomCallbackDone = false;

    /**
     * Latest member info taken from LPMemberInfoUpdateEvent; showFollowTip builds the tip from it
     * and the FollowEvent handler adds one to its fan count.
     */
    private MemberInfoResBean memberInfo;
    /**
     * Follow state from DYRtmpFollowStateEvent; a followed room suppresses the follow tip, and the
     * FollowEvent handler skips its local message when it is already true.
     */
    private boolean followed;
    private RoomRtmpInfo roomRtmpInfo;
    private LiveShowFollowTipManager followTipManager; // 关注提示管理器

    /**
     * Remembers the requested mute so onStartPlay can apply it again to a freshly started stream;
     * setMute writes it even when the player view is missing.
     */
    private boolean muted;

    private boolean showingRecommendTab = false;//当前推荐tab是否显示为回流推荐
    private LPChatTabFragment chatTabFragment;

    private static final String ANCHOR_TAB_RED_DOT_KEY = "key_room_show_anchor_tab_red_dot";
    private String roomId;//房间ID
    private Config apiConfig;
    private RoomInfoBean roomInfo;
    /**
     * True once pausePlayback has stopped the stream; reload, firstStartPlay and a room change
     * clear it. onRestart, onAudioFocusGain and onDestroyRelease read it to decide whether to
     * reload or stop.
     */
    private boolean playbackStopped;
    private DYMagicHandler magicHandler;
    protected LiveAgentRelationCenter mLiveAgentCenter;
    /**********乐播投屏******/
    private static final int MSG_RTMP_CONNECTED = 1; // rtmp拉流连接回调
    private static final int MSG_ROOM_CONNECTED = 2;// 建立连接回调
    private static final int MSG_RESUME_PLAY = 10; // 后台播放超时后切换为仅音频
    /**
     * Delay in milliseconds for MSG_RESUME_PLAY: 300000 ms is 300 s, which is the five minutes
     * named at its use in enterBackgroundPlayback.
     */
    private static final int BACKGROUND_PLAY_TIMEOUT = 300000;
    /**
     * With roomConnected and rtmpStreamConnected these form a rendezvous: whichever connect
     * message arrives second runs handleScanScreenCastIntent, and screenCastHandled keeps it from
     * running again. Nothing clears screenCastHandled, so it runs at most once per activity.
     */
    private boolean screenCastHandled = false; //是否处理过乐播投屏相关逻辑
    private boolean roomConnected = false; //是否已经建立连接
    private boolean rtmpStreamConnected = false; //rtmp拉流连接回调
    /**
     * Registered with SCCastManager in handleIntentAction and removed in onDestroyRelease; only
     * onExpand acts, onCollapse just logs.
     */
    private SCCastManager.ICastAnimListener castAnimListener = new SCCastManager.ICastAnimListener() {
        @Override
        public void onExpand() {
            MasterLog.debug("castdev", "onExpand");
            // Requests focus on the input and then hides the soft keyboard, so focus moves to the
            // input without the keyboard showing; the click event then goes to the portrait gift
            // panel layer.
            EditText edit_main_input = (EditText) findViewById(R.id.commandlayout_input);
            edit_main_input.setFocusable(true);
            edit_main_input.setFocusableInTouchMode(true);
            edit_main_input.requestFocus();
            InputMethodManager imm = (InputMethodManager) edit_main_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edit_main_input.getWindowToken(), 0);
            playerView.sendLayerEvent(LPGiftPanelPortraitLayer.class, new LPPortiaitClick());
        }

        @Override
        public void onCollapse() {
            MasterLog.debug("castdev", "onCollapse");

        }
    };

    /**
     * Gives the base activity access to the underlying LivePlayerView, or null before playerView
     * is found; choosing a room from the step list becomes a jump-room event through
     * mLiveEventManager.
     */
    private RtmpCommonActivity.LiveVideoViewCallback liveVideoViewCallback = new RtmpCommonActivity.LiveVideoViewCallback() {
        @Override
        public LivePlayerView getVideoView() {
            return playerView == null ? null : playerView.getPlayerView();
        }

        @Override
        public void onStepItemSelected(String rid) {
            if (mLiveEventManager != null) {
                mLiveEventManager.dispatchEvent(new LPJumpRoomEvent(rid));
            }
        }
    };

    /**
     * Cache for getHegemonyMgr, which fills it from the manager registered in initManagers or
     * registers a new one.
     */
    private HegemonyMgr hegemonyMgr;


    private LinkPkMsgDispatcher linkPkMsgDispatcher; // 连麦消息分发者
    private LPLinkPkUserManager linkPkUserManager;  // 连麦业务类

    private static final String TAG = "ZC_DYLivePlayerActivity";
    /**
     * Bid token from the launch intent: onStartPlay reports the room entry once for a logged-in
     * user and clears it, and onRoomClosed clears it so it is never reported for a later room.
     */
    private String bidToken;


    /**
     * Key under which the support FragmentActivity saves fragment state; onSaveInstanceState
     * overwrites it with null.
     */
    private static final String SUPPORT_FRAGMENTS_KEY = "android:support:fragments";
    private LiveAgentDispatchDelegate liveAgentDispatchDelegate;
    private PlayerDialogManager playerDialogManager;
    private boolean rtmpCallbackDone; // 直播流信息是否已回调
    /**
     * Set from startSwitchPlayerSeamless in checkShowFloatWindow; while true, pausePlayback and
     * onDestroyRelease leave the stream running so the floating player can take it over.
     */
    private boolean switchingToSeamless;
    private CaptureManager captureManager; // 房间截图
    private long startTimeMillis;


    private LPFloatWindowManager floatWindowManager;
    /**
     * onlyAudio comes from the "only_audio" extra and is applied in initPlayer before the first
     * start; openMode comes from the "openMode" extra and makes onBackPressed start SplashActivity
     * when this is the only activity left.
     */
    private boolean onlyAudio;
    private boolean openMode;

    /**
     * Builds a new listener on each call; showing the moment preview dialog activity also mutes
     * the player, and onActivityResult unmutes it for request code 11002.
     */
    protected LPMomentPrevVideoManager.IMomentPrevVideoListener getMomentPrevVideoListener() {
        return new LPMomentPrevVideoManager.IMomentPrevVideoListener() {

            @Override
            public void onShowMomentPrev(VodDetailBean data) {
                MomentPrevDialogActivity.show(PlayerActivity.this, data);
                setMute(true);
            }
        };
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // A restore that arrives in landscape is forced back to portrait; initLayerManagers always
        // starts with the portrait layer manager, and onSaveInstanceState drops saved fragment
        // state.
        if (savedInstanceState != null && DYWindowUtils.isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Must run before the registrations below and before LiveAgentHelper.dispatcher, which
        // look the activity up in the polymer.
        LPManagerPolymer.init(this);
        liveAgentDispatchDelegate = LiveAgentHelper.dispatcher(PlayerActivity.this);

        mLiveAgentCenter = new LiveAgentRelationCenter((PlayerActivity.this));
        mLiveAgentCenter.setJumpRoomInterface(new IJumpRoomInterface() {
            @Override
            public void jumpToRoom(String roomId) {
                if (mLiveEventManager != null) {
                    mLiveEventManager.dispatchEvent(new LPJumpRoomEvent(roomId));
                }
            }

            @Override
            public void jumpToRoomWithFlag(String rid, boolean isFollowed) {
                if (mLiveEventManager != null) {
                    mLiveEventManager.dispatchEvent(new LPJumpWebRoomEvent(rid, isFollowed));
                }
            }
        });

        LPManagerPolymer.register(PlayerActivity.this, new GeeTest3Manager(PlayerActivity.this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_trmp_player);
        initIntentExtras();
        // Type 20 is posted before this instance registers with EventBus, so an earlier registered
        // player instance handles it in onEventMainThread(BaseEvent) by releasing and finishing,
        // while this one does not receive its own event.
        EventBus.getDefault().post(new BaseEvent(20));
        EventBus.getDefault().register(PlayerActivity.this);
        startTimeMillis = System.currentTimeMillis();
        // The trace id combines the activity with the room id extra; both tracked actions share it
        // so their records can be matched.
        String traceId = ApmManager.hashWithSuffix(getActivity(), getIntent().getStringExtra("roomId"));
        ApmManager.getInstance().trackAction("rml_fs_c|prf_pl_co|1", traceId);
        ApmManager.getInstance().trackAction("rml_fs_c|prf_pl_ui", traceId);
        DYWindowUtils.initWindow(PlayerActivity.this);
        initSystemBarTintManager();
        setFullScreen(false);

        // playerView must be found before initManagers, since almost every manager and layer
        // created there takes it as an argument.
        playerView = (DYRtmpPlayerView) findViewById(R.id.dy_rtmp_player_view);
        LiveAgentHelper.bindPlayerView(this, playerView);
        initManagers();
        initMagicHandler();
        // initPlayer starts the stream with firstStartPlay, so it comes after initManagers and
        // initMagicHandler, whose objects the player callbacks use.
        initPlayer();
        initShieldEffect();
        BaseBusinessMgr.getInstance(getContext()).initRoom(new InitParam().setContext(PlayerActivity.this).setRoomType(0));

        // Also re-run by the prop-view listener below, whenever the agent center asks for the prop
        // view again.
        initReceiveProp();
        // getHegemonyMgr returns the HegemonyMgr registered in initManagers, so the setup here
        // applies to that registered instance.
        if (getHegemonyMgr() != null) {
            getHegemonyMgr().init(getContext(), null, true, false);
            getHegemonyMgr().setMobile(false);
        }
        //初始化业务插件
        if (null != mLiveAgentCenter) {
            mLiveAgentCenter.initBroadcastModule(this);
            mLiveAgentCenter.setPropGetViewListener(new IBusinessPropGetViewListener() {
                @Override
                public void onGetPropView() {
                    PlayerActivity.this.initReceiveProp();
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Exceptions from the superclass save are printed and swallowed so that saving never
        // fails.
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MasterLog.info("Tarn PlayerActivity onSaveInstanceState");
        if (outState != null) {
            // Nulling the support fragment key stops the tab fragments from being restored on
            // recreate; initViewPager always builds a fresh set.
            outState.putParcelable(SUPPORT_FRAGMENTS_KEY, null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initIntentExtras();

        if (roomInfo != null && TextUtils.equals(roomInfo.getRoomId(), roomId)) {
            handleIntentAction();
        } else {
            playerView.setOnlyAudio(false);
            playerView.onEvent(new DYRtmpChangeRoomEvent(roomId));
            playbackStopped = false;
            releaseMomentPrev();
        }
    }

    /**
     * Missing extras read as false or null. The room id is pushed into RoomInfoManager and the dot
     * manager on every call, and the FM provider is looked up through DYRouter once and then told
     * that a live room opened on each call.
     */
    private void initIntentExtras() {
        openMode = getIntent().getBooleanExtra("openMode", false);
        roomId = getIntent().getStringExtra("roomId");
        bidToken = getIntent().getStringExtra("bidToken");
        onlyAudio = getIntent().getBooleanExtra("only_audio", false);
        RoomInfoManager.getInstance().setRoomId(roomId);
        DYRoomInfoDotManager.getInstance().setRoomId(roomId);
        PointManager.getInstance().reportPageInit("init_page_studio_l|page_studio_l",
                DotUtil.getFreeFlowLineJson(String.valueOf(Config.getInstance(PlayerActivity.this).getResolutionMode()), Config.getInstance(PlayerActivity.this).getRtmpCdn()));
        TribeMgr.handleIntent(getIntent());
        if (fmProvider == null) {
            fmProvider = DYRouter.getInstance().navigation(IModuleFmProvider.class);
        }
        if (fmProvider != null) {
            fmProvider.onLiveRoomOpened(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // On a switch to either orientation the GeeTest dialog is dismissed and tab widths are
        // recomputed, since each tab's width is a fifth of the current screen width.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            GeeTest3Manager manager = LPManagerPolymer.getManager(this, GeeTest3Manager.class);

            if (null != manager) {
                manager.dismiss();
            }
            updateTabTitles();
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (videoGgWidget != null) {
                videoGgWidget.setLandscape(true);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (videoGgWidget != null) {
                videoGgWidget.setLandscape(false);
            }
        }
        if (liveAgentDispatchDelegate != null) {
            liveAgentDispatchDelegate.onConfigurationChanged(newConfig);
        }

        // Any orientation other than landscape, including an undefined one, counts as portrait for
        // the hegemony manager and the player view.
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;

        if (getHegemonyMgr() != null) {
            getHegemonyMgr().setIsLandScape(landscape, null);
        }
        if (playerView != null) {
            playerView.onOrientationChanged(landscape);
        }
    }

    public CaptureManager getMCaptureManager() {
        return captureManager;
    }

    /**
     * Step order is required: layer managers exist before layers are added, danmuManager exists
     * before findLayerViews because initViewPager hands it to the rank tab, and adVideoLayer is
     * found before initAdVideoLayer uses it.
     */
    private void initManagers() {
        initConfig();//载入配置文件
        initLayerManagers();//初始化横竖屏布局管理


        danmuManager = LiveDanmuManager.create();//弹幕
        findLayerViews();//找到所有布局

        playerView.setDanmuManager(danmuManager);

        giftEffectManager = new GiftEffectManager(this, playerView);
        // roomInfo is still null on a first create; onRoomConnect later passes the loaded room to
        // danmuLogic through setRoomInfo.
        danmuLogic = new LPDanmuLogic(danmuManager, roomInfo, playerView);
        danmuManager.setPlayerView(playerView);
        mLiveEventManager = new LiveEventManager(danmuManager, playerView, giftEffectManager);
        mLiveEventManager.setOnClickRoomScreenShareListener(new LiveEventManager.OnClickRoomScreenShareListener() {
            @Override
            public void onRoomScreenShare() {
                // Room screen capture is only attempted on API 21 and above, where MediaProjection
                // exists; the click is reported as half-screen in portrait and full-screen
                // otherwise.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//判断Android版本是否大于5.0
                    if(DYWindowUtils.isPortrait()){
                        PointManager.getInstance().reportClick("click_hshare_sshots|page_studio_l");  //竖屏半屏
                    }else{
                        PointManager.getInstance().reportClick("click_fshare_sshots|page_studio_l");  //全屏
                    }
                    if (null != captureManager) {
                        captureManager.capture();
                    }
                }
            }
        });
        mLiveEventManager.setOnClickScreenShareLEMListener(new LiveEventManager.OnClickScreenShareLEMListener() {
            @Override
            public void onScreenShare() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//判断Android版本是否大于5.0
                    if (null != captureManager) {
                        captureManager.capture();
                    }
                }
            }
        });
        mLiveEventManager.setDanmuLogic(danmuLogic);
        // Replaces any instance an earlier proxy lookup made through getMomentPrevManager.
        momentPrevManager = new LPMomentPrevManager(playerView);
        momentPrevVideoManager = new LPMomentPrevVideoManager(getMomentPrevVideoListener());
        // Registered once per activity; onDestroyRelease unregisters it and nulls the field.
        if (dateChangeReceiver == null) {
            dateChangeReceiver = new DateChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
            registerReceiver(dateChangeReceiver, intentFilter);
        }


        playerDialogManager = new PlayerDialogManager(this);
        spHelper = new SpHelper();
        mLPGoogleDfpViewManager = new LPGoogleDfpViewManager(this, playerView);
        mMGameSubpkgManager = new LPMobileGameSubpackageManager(this, playerView);
        mLPBizSuptManager = new LPBizSuptManager(this, playerView);
        mLPBizSuptManager.setSubpackageManager(mMGameSubpkgManager);
        todayShareTipManager = new LPTodayShareTipManager(this, playerView);
        emperorPushManager = new EmperorPushManager(this, playerView);
        // Registered with the polymer so other code can fetch them by class with
        // LPManagerPolymer.getManager, as onDestroyRelease does for YearEndAwardMgr and
        // getHegemonyMgr does for HegemonyMgr.
        LPManagerPolymer.register(this, danmuManager);
        LPManagerPolymer.register(this, giftEffectManager);
        LPManagerPolymer.register(this, new YearEndAwardMgr());
        LPManagerPolymer.register(this, new HegemonyMgr(this));
        mShowShareTipManager = new LPShowShareTipManager(this, playerView);

        // Hands the base activity the callback that exposes the LivePlayerView and the room-step
        // selection.
        setLiveVideoViewCallback(liveVideoViewCallback);


        initGiftManager();

        initAdVideoLayer();
    }

    private void initPlayer() {
        // The player window takes the screen width with a 16:9 height using integer math; for
        // example a width of 1080 gives 1080 * 9 / 16 = 607.
        int bigScreenWindowSize = DYWindowUtils.getScreenWidth();
        playerView.init();
        playerView.setWindowSize(bigScreenWindowSize, bigScreenWindowSize * 9 / 16);
        playerView.setEventListener(PlayerActivity.this);

        playerView.setPlayerListener(new LPDefaultPlayerListener() {


            @Override
            public void onRoomClosed() {
                // Runs when the current room closes: stops and resets every per-room helper
                // (danmu, ads, ad widget, business support, game icon, link PK, promotion dialog,
                // super-danmu timer, blocked danmu, lottery) and returns the pager to the chat tab
                // so the next room starts clean.
                if (playerView.isPlaying()) {
                    playerView.pause();
                }
                // Dropped so a bid entry is never reported for the next room.
                bidToken = null;
                if (roomInfo != null) {
                    danmuManager.close(roomInfo.getRoomId(), false);
                }
                videoWidgetSized = false;
                if (videoGgWidget != null) {
                    videoGgWidget.onStopB();
                }
                // Re-reads the shield configuration and broadcasts it again to all layers.
                initShieldEffect();
                mLPGoogleDfpViewManager.reset();
                roomAdLoaded = false;
                LPRoomAdvertiseManager.getInstance().reset();
                mLPBizSuptManager.resetState();
                mMGameSubpkgManager.resetShown();
                // Without animation, so the change does not show as a scroll.
                mViewPager.setCurrentItem(PAGE_CHAT_INDEX, false);
                if (linkPkUserManager != null) {
                    linkPkUserManager.reset();
                }
                //隐藏小游戏推广弹框dialog
                if (gamePromotionTipDialog != null) {
                    gamePromotionTipDialog.dismiss();
                    gamePromotionTipDialog = null;
                }
                if (timer != null) {
                    timer.cancel();
                }
                if (roomInfo != null) {
                    BlockDanmuManager.getInstance().exitRoom(roomInfo.getRoomId());
                }
                MEPMutexManager.getInstance(2).reset();
                LotBoxManager.roomType = 2;
                LotController.getInstance().reset();
            }
            //直播流信息服务器返回后
            @Override
            public void onRoomRtmpConnect(RoomRtmpInfo roomRtmpInfo) {
                super.onRoomRtmpConnect(roomRtmpInfo);
                PlayerActivity.this.roomRtmpInfo = roomRtmpInfo;

                // Flag that the stream info has arrived; once set it stays true.
                if (!rtmpCallbackDone) {
                    rtmpCallbackDone = true;
                }
                mLPGoogleDfpViewManager.setRoomRtmpInfo(roomRtmpInfo);
                //这里处理下贴片广告逻辑
                updateGgAd(roomRtmpInfo);
                // The line's rate string is parsed to an int and stored as the video resolution
                // state in the shared Config.
                apiConfig.setVideoResolutionState(DYNumberUtils.parseInt(PlayerActivity.this.roomRtmpInfo.getRate()));
                // Reconnects danmu only when it is already connected and the stream info belongs
                // to the room already loaded, so stream info for a different room never reconnects
                // the old room's danmu.
                if (DanmuState.isConnected()
                        && roomInfo != null
                        && TextUtils.equals(PlayerActivity.this.roomRtmpInfo.getRoomId(), roomInfo.getRoomId())) {
                    danmuManager.connect(roomInfo.getRoomId(),
                            roomInfo.getRoomDanmuInfo().getDanmuServerInfos());
                }

                if (momentPrevManager == null) {
                    momentPrevManager = new LPMomentPrevManager(playerView);
                }
                momentPrevManager.setRoomId(PlayerActivity.this.roomRtmpInfo.getRoomId());
                if (magicHandler != null) {
                    MasterLog.debug(TAG, "on_room_rtmp_connect_callback");
                    magicHandler.sendEmptyMessage(MSG_RTMP_CONNECTED);
                }
                // Runs last, after stream info is stored, so intent actions such as opening the
                // gift panel act on a room that is already playing.
                handleIntentAction();
            }
            //房间信息服务器返回后
            @Override
            public void onRoomConnect() {
                super.onRoomConnect();
                // The recommend tab title is reset to "live" until a new drainage result arrives
                // for this room.
                showingRecommendTab = false;
                // roomInfo is re-read from RoomInfoManager on every room connect; later steps in
                // this callback dereference it.
                roomInfo = RoomInfoManager.getInstance().getRoomInfoBean();
                LPGiftManager.getInstance(getContext()).requestGiftData((JsonCallbackEx) null);
                new HistoryManager().addHistory(roomInfo.getRoomId());
                danmuLogic.setRoomInfo(roomInfo);
                // A new capture manager per room, bound to the room just loaded, whose delay
                // callback closes the share panel and, in landscape, hides the system bars before
                // the capture.
                captureManager = new CaptureManager(PlayerActivity.this, roomInfo);
                captureManager.setDelayListener(new CaptureManager.CaptureWithDelayListener() {
                    @Override
                    public void onCaptureDelay() {
                        if (mLiveEventManager.sharePanel != null) {
                            mLiveEventManager.sharePanel.dismissShare();
                        }
                        //截屏时系统隐藏状态栏和导航栏
                        if (DYWindowUtils.isLandscape()) {
                            getWindow().getDecorView().setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                        }
                    }
                });

                // init then connect, both with the room's danmu server list.
                danmuManager.init(roomInfo.getRoomId(), roomInfo.getRoomDanmuInfo().getDanmuServerInfos());
                danmuManager.connect(roomInfo.getRoomId(),
                        roomInfo.getRoomDanmuInfo().getDanmuServerInfos());
                mLiveEventManager.setRoomInfo(roomInfo);
                // The ad and business-support requests run once per room, guarded by roomAdLoaded;
                // the video ad widget is sized here only if updateGgAd has not sized it already.
                if (!roomAdLoaded && roomInfo != null) {
                    roomAdLoaded = true;
                    LPRoomAdvertiseManager.getInstance().setPlayerView(playerView);
                    LPRoomAdvertiseManager.getInstance().loadAd(getContext(), roomInfo.getCid1(), roomInfo.getCid2(), roomInfo.getRoomId());
                    mLPBizSuptManager.requestBizSupt(roomInfo.getCid1(), roomInfo.getCid2(), roomInfo.getRoomId());
                    if (!videoWidgetSized && videoGgWidget != null) {
                        videoWidgetSized = true;
                        videoGgWidget.initNorvarexSize(RoomInfoManager.getInstance().getRoomId());
                    }
                }
                getSpeakOnlyFansManager().refresh();
                //平台超级弹幕
                pollSuperDanmu(roomInfo.getRoomId(), roomInfo.getCid2());
                // Tells the event manager after roomInfo has been set on it above.
                mLiveEventManager.onRoomConnected();

                // Pairs with MSG_RTMP_CONNECTED in the handler to run a scanned screen-cast intent
                // once both callbacks have arrived.
                if (magicHandler != null) {
                    MasterLog.debug(TAG, "on_room_connect_callback");
                    magicHandler.sendEmptyMessage(MSG_ROOM_CONNECTED);
                }

                // The returned gift list is handed to the gift effect manager so effects can look
                // up gifts by id.
                if (null != mGiftManager) {
                    mGiftManager.requestGiftData(new JsonCallbackEx<List<GiftBean>>() {
                        @Override
                        public void onSuccess(List<GiftBean> data) {
                            super.onSuccess(data);
                            if (giftEffectManager != null) {
                                giftEffectManager.setGiftList(data);
                            }
                        }
                    });
                }

                // Block-danmu is re-enabled and entered for this room; onRoomClosed and
                // onDestroyRelease call exitRoom for it.
                BlockDanmuManager.getInstance().setDisabled(false);
                BlockDanmuManager.getInstance().enterRoom(roomInfo.getRoomId(), new BlockDanmuManager.LandLayerCallBack() {
                    @Override
                    public void onLandLayer() {
                        playerView.sendLayerEvent(LPBlockDanmuLandLayer.class, new BlockDanmuLandClickEvent());
                    }
                });

                // Drainage is loaded only while the app is in the foreground.
                if(!isAppInBackground()){
                    LPDrainageManager.getInstance().loadDrainage(roomInfo.getCid2(), new LPDrainageManager.OnDrainageLoadListener() {
                        @Override
                        public void onDrainageResult(boolean hasDrainage, DrainageBean bean) {
                            // Tab 4 shows the recommend title when drainage exists and the live
                            // title otherwise; showingRecommendTab keeps the choice so
                            // updateTabTitles restores it after an orientation change.
                            showingRecommendTab = hasDrainage;
                            //顶部第五个tab是否显示为"推荐"
                            if(mSlidingTabLayout != null && mSlidingTabLayout.getTitleView(4) != null){
                                if(hasDrainage){
                                    mSlidingTabLayout.getTitleView(4).setText(getString(R.string.home_recom));
                                }else{
                                    mSlidingTabLayout.getTitleView(4).setText(getString(R.string.live));
                                }
                            }

                            playerView.sendLayerEvent(LPRecommendTabLayer.class, new LPDrainageEvent(bean));
                        }

                        @Override
                        public void onDrainageReady(final DrainageBean bean) {
                            // The load can finish after the activity is gone, so nothing is shown
                            // then.
                            if (isActivityDestroyed()) {
                                return;
                            }
                            // Posted to the decor view so the popup is built and shown after the
                            // current layout pass.
                            getWindow().getDecorView().post(new Runnable() {
                                @Override
                                public void run() {
                                    String screenType;
                                    // Screen type "2" marks landscape and "3" portrait, the same
                                    // codes onLandscape and onPortrait give FirstRecharge6RmbMgr.
                                    if(playerView.getPlayeOrientation() == PlayerConfig.ScreenOrientation.LANDSCAPE){
                                        screenType = "2";
                                    }else{
                                        screenType = "3";
                                    }
                                    PointManager.getInstance().report("show_drainage_banner|page_studio_l", DotUtil.toJsonPairs("s_type", screenType, "rid", roomInfo.getRoomId(), "tid", roomInfo.getCid2()));
                                    LPDrainageWindow lpDrainageWindow = new LPDrainageWindow(PlayerActivity.this, bean, screenType, roomInfo.getRoomId(), new LPDrainageWindow.OnDrainageWindowClickListener() {
                                        @Override
                                        public void onRoomClick(String rid) {
                                            // A normal room switches inside this activity;
                                            // vertical and audio rooms open their own activities
                                            // below.
                                            playerView.sendPlayerEvent(new DYRtmpChangeRoomEvent(rid));
                                        }

                                        @Override
                                        public void onVerticalRoomClick(String rid, String audio) {
                                            MobilePlayerActivity.show(PlayerActivity.this, rid, audio);
                                        }

                                        @Override
                                        public void onAudioRoomClick(String rid) {
                                            AudioPlayerActivity.show(PlayerActivity.this, rid);
                                        }
                                    });
                                    // Anchored to the decor view at offset 0,0 with no gravity.
                                    lpDrainageWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onScreenLandscapeRequested() {
                // Full screen goes on first, then the decor view lays out stable and behind the
                // hidden navigation and status areas.
                setFullScreen(true);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }

            @Override
            public void onLandscape() {
                // Landscape hides the tab content, switches to the landscape layer manager and
                // tells every layer about the orientation.
                mLlContent.setVisibility(View.GONE);
                playerView.showCurrentLayerManage(landscapeLayerManager);
                mLPGoogleDfpViewManager.onLandscape();
                playerView.sendAllLayerGlobalEvent(new LPCfgOrientationEvent(true));
                FirstRecharge6RmbMgr.INSTANCE.setScreenType("2");
            }

            @Override
            public void onScreenPortraitRequested() {
                // Restores the non-fullscreen window and visible system bars for portrait.
                setFullScreen(false);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }

            @Override
            public void onPortrait() {
                mLlContent.setVisibility(View.VISIBLE);
                playerView.showCurrentLayerManage(portraitLayerManager);
                mLPGoogleDfpViewManager.onPortrait();
                playerView.sendAllLayerGlobalEvent(new LPCfgOrientationEvent(false));
                FirstRecharge6RmbMgr.INSTANCE.setScreenType("3");
            }

            @Override
            public void onVideoSizeChanged(int videoWidth, int videoHeight) {
                super.onVideoSizeChanged(videoWidth, videoHeight);
                // Forwards the new video size so the moment preview follows it.
                momentPrevManager.onVideoSizeChanged(videoWidth, videoHeight);
            }

            @Override
            public void confirmCloseProxy(Context context, final DYPlayerView player, final boolean mixUrlSwitch) {
                // The context and player arguments are ignored; only the mix-url flag decides
                // between reloading at once and asking first.
                handleWifiSwitch(mixUrlSwitch);
            }

            @Override
            public void onStartPlay(Context context) {
                super.onStartPlay(context);
                // Runs on every stream start: starts the share tip, re-applies a remembered mute
                // to the new stream, reports a bid entry once and rebuilds the follow tip.
                todayShareTipManager.start();
                if (muted) {
                    setMute(true);
                }

                // The bid entry is reported only for a logged-in user and only once, since the
                // token is cleared right after.
                if (!TextUtils.isEmpty(bidToken) && UserInfoManger.getInstance().hasNickname()) {
                    APIHelper.getInstance().reportBidRoomEnter(roomId, new DefaultStringCallback());
                    bidToken = null;
                }

                showFollowTip();
            }

            @Override
            public void onFreeFlowStatusChanged(boolean active) {
                // With free flow active the stream reloads right away. Otherwise the user is asked
                // first through the wifi dialog.
                if (active) {
                    handleWifiSwitch(false);
                } else {
                    handleWifiSwitch(true);
                }
            }

            @Override
            public void onFreeFlowExceeded() {
                // Dialog type 1: continue reloads and stop pauses; the other two buttons do
                // nothing here.
                playerDialogManager.showFreeFlowDialog(1, false, new PlayerDialogManager.WifiDialogClickCallback() {
                    @Override
                    public void coContinuePlay() {
                        reload();
                    }

                    @Override
                    public void coStopPlay() {
                        pausePlayback();
                    }

                    @Override
                    public void coActivateFreeFlow() {
                    }

                    @Override
                    public void onReopenFreeFLow() {
                    }
                });
            }

            @Override
            public void onLineSwitched(int lineId) {
                // A line change is forwarded to the ticket layer as a pay-mode change event.
                playerView.sendLayerEvent(LPTicketLayer.class, new PayModeChangeLineEvent(lineId));
            }
        });

        playerView.setPlayerManagerProxy(new DYPlayerView.ProxyListener() {
            @Override
            public DYPlayerManagerProxy findProxy(String className) {
                // Maps a manager's simple class name to its lazy getter; for example
                // "LPMomentPrevManager" returns getMomentPrevManager(), and any other name returns
                // null.
                if (LPSpeakOnlyFansManager.class.getSimpleName().equals(className)){
                    return getSpeakOnlyFansManager();
                }else if(LPMomentPrevManager.class.getSimpleName().equals(className)){
                    return getMomentPrevManager();
                }else if(LPTodayShareTipManager.class.getSimpleName().equals(className)){
                    return getTodayShareTipManager();
                }else{
                    return null;
                }
            }
        });

        // Audio-only mode from the intent is applied before the first start so the first stream
        // opens in that mode.
        playerView.setOnlyAudio(onlyAudio);
        playerView.firstStartPlay(roomId);
        playbackStopped = false;
    }

    /**
     * 重新创建关注提示
     */
    private void showFollowTip() {
        // Any previous tip is cancelled first so that only one manager runs its tips; the new one
        // uses the current room, member and stream info and is suppressed when the room is
        // followed.
        if (followTipManager != null) {
            followTipManager.cancelAll();
            followTipManager = null;
        }

        followTipManager = new LiveShowFollowTipManager(roomInfo, memberInfo, false);

        followTipManager.setSuppressed(followed);
        followTipManager.start(this, roomRtmpInfo);
    }

    /**
     * The noble push is scheduled only when the "noblePush" extra equals "1". The early return
     * would also skip creating magicHandler, but initManagers always sets emperorPushManager
     * before this runs.
     */
    private void initMagicHandler() {
        // 有贵族接管通知
        if (TextUtils.equals(getIntent().getStringExtra("noblePush"), "1")) {
            if (null == emperorPushManager) {
                return;
            }
            emperorPushManager.setNickname(getIntent().getStringExtra("nobleRecNickname"));
            emperorPushManager.schedulePush();
        }
        // The factory ties the handler to this activity; every later use checks it for null.
        magicHandler = DYMagicHandlerFactory.create(this, this);
        if (null != magicHandler) {
            magicHandler.setMessageListener(new DYMagicHandler.MessageListener() {
                @Override
                public void magicHandleMessage(Message msg) {
                    switch (msg.what) {
                        // Whichever connect message comes second finds the other flag set and runs
                        // the cast intent. Example: the room message first sets roomConnected,
                        // then the stream message sets rtmpStreamConnected, sees both true and
                        // runs it once.
                        case MSG_RTMP_CONNECTED: {
                            rtmpStreamConnected = true;
                            if (roomConnected && !screenCastHandled) {
                                handleScanScreenCastIntent();
                                screenCastHandled = true;
                            }
                            break;
                        }
                        case MSG_ROOM_CONNECTED: {
                            roomConnected = true;
                            if (rtmpStreamConnected && !screenCastHandled) {
                                handleScanScreenCastIntent();
                                screenCastHandled = true;
                            }
                            break;
                        }
                        // After the background timeout the stream switches to audio only, and
                        // needReloadOnRestart tells onRestart to switch back to video.
                        case MSG_RESUME_PLAY:
                            if (playerView != null) {
                                switchAudioOnly(true);
                                needReloadOnRestart = true;
                            }
                            break;
                        default:
                            break;
                    }
                }
            });

        }
    }

    private void initConfig() {
        apiConfig = Config.getInstance(this);

        // Sets the lottery box room type to 2 before the box manager is initialized; onRoomClosed
        // sets the same value again.
        LotBoxManager.roomType = 2;
        LotBoxManager.getInstance(1).init();
    }

    private void initLayerManagers() {
        // Both managers are registered with the player view, and portrait is shown first, matching
        // the forced portrait in onCreate.
        portraitLayerManager = new LPPortraitLayerManager();
        landscapeLayerManager = new LPLandscapeLayerManager();
        playerView.initAllLayerManage(portraitLayerManager, landscapeLayerManager);
        playerView.showCurrentLayerManage(portraitLayerManager);
    }

    private void findLayerViews() {
        liveEndLayer = (LPLiveEndLayer) findViewById(R.id.dy_rtmp_live_end_view);
        portraitActivePkLayer = (LPPortraitActivePkLayer) findViewById(R.id.dy_portrait_active_pk_layer);
        passwordLayer = (LPPasswordLayer) findViewById(R.id.dy_rtmp_live_pwd_view);
        illegalLayer = (LPIllegalLayer) findViewById(R.id.dy_rtmp_live_illegal_view);
        banDisplayLayer = (LPBanDisplayLayer) findViewById(R.id.dy_rtmp_live_ban_view);
        // Built in code with a null attribute set rather than looked up by id, and later added as
        // a static layer.
        anchorLeaveLayer = new LPAnchorLeaveLayer(this, null);
        ticketLayer = (LPTicketLayer) findViewById(R.id.dy_rtmp_live_ticket_view);
        portraitChatRoomLayer = (LPPortraitChatRoomLayer) findViewById(R.id.dy_rtmp_live_chat_room_view);
        fansDayQALayer = (LPFansDayQALayer) findViewById(R.id.fansday_question_entra);
        bubbleLayoutLayer = (LPBubbleLayoutLayer) findViewById(R.id.gift_anim_layout_layer);
        giftPanelPortraitLayer = (LPGiftPanelPortraitLayer) findViewById(R.id.gift_panel_vertical);
        progressBarLayer = (ProgressBarLayer) findViewById(R.id.dy_activity_progress_layer);
        adVideoLayer = (LPAdVideoLayer) findViewById(R.id.advideolayer);
        energyGiftMachineLayer = (LPEnergyGiftMachineLayer) findViewById(R.id.gift_machine_layer);
        // Layers are added before the view pager is built, since the tab fragments receive the
        // same player view.
        addLayers();
        initViewPager();
    }

    private void addLayers() {
        // Layers are added by reference; only the bubble and gift-panel layers are checked for
        // null first.
        playerView.addLayer(progressBarLayer);  //进度条
        playerView.addLayer(liveEndLayer);      //直播结束
        playerView.addLayer(portraitActivePkLayer);
        playerView.addLayer(passwordLayer);      //密码房间
        playerView.addLayer(illegalLayer);
        playerView.addLayer(banDisplayLayer);
        playerView.addLayer(mGiftLayer);        //礼物特效
        // The two layers built in code go through addStaticLayer; every layer found in the layout
        // goes through addLayer.
        playerView.addStaticLayer(anchorLeaveLayer);//主播离开
        playerView.addLayer(ticketLayer); //付费直播门票
        playerView.addLayer(portraitChatRoomLayer);
        playerView.addLayer(fansDayQALayer);
        LPFansGroupTipsLayer fansGroupTipsLayer = (LPFansGroupTipsLayer) findViewById(R.id.lp_fans_group_tips_layer);
        playerView.addLayer(fansGroupTipsLayer);
        playerView.addLayer(adVideoLayer);
        playerView.addLayer(energyGiftMachineLayer);
        playerView.addStaticLayer(new LPRoomInfoStampLayer(this, null));

        if (null != playerView && null != bubbleLayoutLayer) {
            playerView.addLayer(bubbleLayoutLayer);
        }
        if (null != playerView && giftPanelPortraitLayer != null) {
            playerView.addLayer(giftPanelPortraitLayer);
        }
    }

    //初始化ViewPager的五个页面：聊天、主播、榜单、贵族、推荐
    private void initViewPager() {
        // A new SpHelper is made here if initManagers has not created one yet.
        if (null == spHelper) {
            spHelper = new SpHelper();
        }
        // Fragments and titleBeanList are filled in step, so index i of one matches index i of the
        // other and the pager page of the same number.
        List<Fragment> list = new ArrayList<>();
        // 聊天
        chatTabFragment = new LPChatTabFragment();
        // Each tab fragment gets the player view before it is added, so it can send and receive
        // layer events.
        chatTabFragment.setPlayerView(playerView);

        list.add(chatTabFragment);
        titleBeanList.add(new HomeTitleBean());

        // 主播
        LPAnchorTabFragment anchorTabFragment = new LPAnchorTabFragment();
        anchorTabFragment.setPlayerView(playerView);
        list.add(anchorTabFragment);
        // The anchor tab shows a red dot until the stored key reads "1": a stored "1" gives false,
        // and a missing or other value gives true.
        titleBeanList.add(new HomeTitleBean("1".equals(spHelper.getString(ANCHOR_TAB_RED_DOT_KEY)) ? false : true));
        // 榜单
        LPRankTabFragment rankTabFragment = new LPRankTabFragment();
        rankTabFragment.setPlayerView(playerView);
        rankTabFragment.setDanmuManager(danmuManager);
        list.add(rankTabFragment);
        titleBeanList.add(new HomeTitleBean());

        // 贵族
        LPNobleTabFragment nobleTabFragment = new LPNobleTabFragment();
        nobleTabFragment.setPlayerView(playerView);
        // The noble tab is told through its arguments to use the landscape type of
        // NobleListDialogFragment.
        Bundle bundle = new Bundle();
        bundle.putInt(NobleListDialogFragment.TYPE_KEY, NobleListDialogFragment.TYPE_LANDSCAPE);
        nobleTabFragment.setArguments(bundle);
        list.add(nobleTabFragment);
        titleBeanList.add(new HomeTitleBean());


        // 推荐
        LPRecommendTabFragment recommendTabFragment = new LPRecommendTabFragment();
        recommendTabFragment.setPlayerView(playerView);
        list.add(recommendTabFragment);
        titleBeanList.add(new HomeTitleBean());

        MainViewPagerAdapter adapter = new MainViewPagerAdapter(getSupportFragmentManager(), list);
        adapter.setTitles(getResources().getStringArray(R.array.live_room_tab));
        adapter.setHomeTitles(titleBeanList);
        // The offscreen limit on the next line equals the page count, five, so every tab stays
        // alive when the user swipes away.
        mViewPager.setAdapter(adapter);
        // 保留全部页面
        mViewPager.setOffscreenPageLimit(list.size());


        // Must follow setAdapter, because updateTabTitles binds the tab layout to the pager.
        updateTabTitles();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every selection tells the chat-room layer the new page and closes the portrait
                // gift panel; live-agent managers are enabled only while the chat page is
                // selected.
                sendLayerEvent(LPPortraitChatRoomLayer.class, new LPVpPageChangeEvent(position));
                sendLayerEvent(LPGiftPanelPortraitLayer.class, new LPPortiaitClick());
                setMuteLiveAgent(position == PAGE_CHAT_INDEX);
                switch (position) {
                    case PAGE_CHAT_INDEX:
                        PointManager.getInstance().reportClick("click_hchat|page_studio_l");
                        break;

                    case PAGE_ANCHOR_INDEX:
                        // The red dot is cleared once, hidden on the tab and stored as "1", so it
                        // does not come back after a restart.
                        HomeTitleBean bean = titleBeanList.get(position);
                        if (bean.isNeedShowRedDotFlag()) {
                           bean.setNeedShowRedDotFlag (false);
                           mSlidingTabLayout.hideMsg (PAGE_ANCHOR_INDEX);
                            if (null == spHelper) {
                                spHelper = new SpHelper();
                            }
                            spHelper.putString(ANCHOR_TAB_RED_DOT_KEY, "1");
                            MasterLog.debug(TAG, "anchor reddot dismiss...");
                        }

                        PointManager.getInstance().reportClick("click_hanchor|page_studio_l");

                        break;
                    case 2:
                        PointManager.getInstance().reportClick("click_hsendlist|page_studio_l");
                        break;
                    case 3:
                        PointManager.getInstance().reportClick("click_hnoble|page_studio_l");
                        break;
                    case 4:
                        PointManager.getInstance().reportClick("click_hlive|page_studio_l");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });
        mViewPager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing itself first makes this a one-shot listener, so the content height is
                // sent only once; returning true lets the draw proceed.
                mViewPager.getViewTreeObserver().removeOnPreDrawListener(this);
                sendAllLayerEvent(new LPViewPageHeightEvent(mLlContent.getHeight()));
                mLiveEventManager.setContentHeight(mLlContent.getHeight());
                return true;
            }
        });
    }

    private void updateTabTitles() {
        //五个tab平分屏幕宽度
        float width = DYWindowUtils.getScreenWidth() / DYWindowUtils.getScreenDensity();
        // Width in screen units divided by density, then split into five equal tabs; for example a
        // width of 1080 at density 3 gives 360 and 72 per tab.
        float tabWidth = width / 5;
        mSlidingTabLayout.setTabWidth(tabWidth);
        mSlidingTabLayout.setTabPadding(0);
        mSlidingTabLayout.setViewPager(mViewPager);

        // A dot is shown for each title bean whose flag is still set.
        for (int i = 0; i < titleBeanList.size(); i++) {
            if (titleBeanList.get(i).isNeedShowRedDotFlag()) {
                mSlidingTabLayout.showDot(i);
                mSlidingTabLayout.setMsgMargin(i, 0, 0);
            }
        }
        //第五个Tab的Title
        if(mSlidingTabLayout != null && mSlidingTabLayout.getTitleView(4) != null){
            // The fifth tab title follows showingRecommendTab, so a recommend title set by
            // drainage survives a rebuild after an orientation change.
            if(showingRecommendTab){
                mSlidingTabLayout.getTitleView(4).setText(getString(R.string.home_recom));
            }else{
                mSlidingTabLayout.getTitleView(4).setText(getString(R.string.live));
            }
        }


    }

    @Override
    public void onEvent(DYAbsLayerEvent dyAbsLayerEvent) {
        handleLayerEvent(dyAbsLayerEvent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A pending switch to audio only is cancelled on return; if it already fired, the stream
        // goes back to video, which reloads, and otherwise a stopped stream is reloaded.
        if (magicHandler != null) {
            magicHandler.removeMessages(MSG_RESUME_PLAY);
        }
        if (needReloadOnRestart) {
            switchAudioOnly(false);
            needReloadOnRestart = false;
        } else if (playbackStopped) {
            reload();
        }

        if (null != videoGgWidget) {
            videoGgWidget.onRestart();
        }
    }

    @Override
    protected void onStart() {
        MasterLog.verbose(TAG, "Tarn PlayerActivity onStart !");
        super.onStart();
        // The player view is started before the landscape danmu layer gets its type 3 event and
        // the room notification is removed.
        playerView.onActivityStart();
        playerView.sendLayerEvent(LPLandNormalDanmaLayer.class, new DYRtmpBaseEvent(3));
        NotificationUtils.cancelRoomNotification(getApplicationContext());
        if (null != videoGgWidget) {
            videoGgWidget.onStart();
        }
    }


    @Override
    protected void onResume() {
        // Exceptions from the superclass resume are printed and swallowed.
        try {
            super.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Speak-only-fans checks are enabled here and disabled in onPause, so they only run while
        // the screen is in front.
        getSpeakOnlyFansManager().setEnabled(true);
        MasterLog.verbose(TAG, "Tarn PlayerActivity onResume !");
        LiveSleepTimeManager.getInstance().attach(this);
        if (null != videoGgWidget) {
            videoGgWidget.onResume();
        }
        // needsRefresh is set by enterBackgroundPlayback, so player dialogs are restored once
        // after background playback.
        if (needsRefresh) {
            playerDialogManager.restoreDialogs();
            needsRefresh = false;
        }
        mLPGoogleDfpViewManager.onResume();
        // On resume in landscape the landscape control layer is told to hide its controls.
        if(DYWindowUtils.isLandscape()){
            playerView.sendLayerEvent(LPLandscapeControlLayer.class, new LPHideLandscontrolEvent());
        }
        if(liveAgentDispatchDelegate != null){
            liveAgentDispatchDelegate.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MasterLog.verbose(TAG, "Tarn PlayerActivity onPause !");
        getSpeakOnlyFansManager().setEnabled(false);
        mLPGoogleDfpViewManager.onPause();
        if (null != videoGgWidget) {
            videoGgWidget.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        MasterLog.info(TAG, "Tarn PlayerActivity onStop !");
        if(liveAgentDispatchDelegate != null){
            liveAgentDispatchDelegate.onActivityStop();
        }
        if (null != videoGgWidget) {
            videoGgWidget.onStop();
        }

        // Only applies when the activity is not finishing: background playback needs the app in
        // the background, the play-in-background setting and a playing stream, and otherwise wifi
        // auto-play is turned off and playback stops.
        if (!isFinishing()) {
            if (SoraApplication.getInstance().getGlobalVaries().isAppInBackground() && apiConfig.isPlayInBackground()
                    && playerView.isPlaying()) {
                enterBackgroundPlayback();
            } else {
                playerView.setAutoPlayWithWifi(false);
                pausePlayback();
            }
        }
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

        MasterLog.verbose(TAG, "Tarn PlayerActivity onDestroy !");
        onDestroyRelease();
        if(liveAgentDispatchDelegate != null){
            liveAgentDispatchDelegate.onActivityDestroy();
            liveAgentDispatchDelegate = null;
        }
        mLiveAgentCenter = null;
    }

    @Override
    public void finish() {
        if(liveAgentDispatchDelegate != null){
            liveAgentDispatchDelegate.onActivityFinish();
        }
        super.finish();
    }

    private void pausePlayback() {
        // Runs once per stop, guarded by playbackStopped; during a seamless switch only the flag
        // is set and the stream is left to the floating player.
        if (!playbackStopped) {
            playbackStopped = true;
            if (!switchingToSeamless) {
                playerView.dismissLoadingView();
                playerView.stopPlayback();

            }
        }
    }

    @Override
    protected void onAudioFocusGain() {
        if (!playbackStopped) {
            return;
        }

        if (DYNetUtils.isWifi() || apiConfig.isNetWork()) {
            reload();
        }
    }

    @Override
    protected void onAudioFocusLoss() {
        pausePlayback();
    }

    @Override
    public void onDestroyRelease() {
        MasterLog.verbose("PlayerActivity", "onDestroyRelease");
        super.onDestroyRelease();
        // The room-end call is skipped during a seamless switch, so the floating player keeps the
        // room.
        if(!switchingToSeamless){
            playerView.onRoomEnd();
        }
        // Playback is stopped here only if it was not already stopped; the player is always
        // destroyed.
        if (!playbackStopped) {
            pausePlayback();
        }
        playerView.destroy();
        EventBus.getDefault().unregister(this);
        if (null != videoGgWidget) {
            videoGgWidget.onDestroy();
        }
        mLPGoogleDfpViewManager.onDestroy();
        LPRoomAdvertiseManager.getInstance().release();
        mLPBizSuptManager.release();

        if (null != dateChangeReceiver) {
            unregisterReceiver(dateChangeReceiver);
            dateChangeReceiver = null;
        }
        // Unbinds the player view from danmu and closes it before the event and danmu managers are
        // released.
        detachDanmu();

        mLiveEventManager.release();
        danmuManager.release();
        if (captureManager != null) {
            captureManager.release();
        }
        // Looked up from the polymer, since the instance was registered without a field; it must
        // be destroyed before LPManagerPolymer.release drops the registrations.
        YearEndAwardMgr yearEndAwardMgr = LPManagerPolymer.getManager(this, YearEndAwardMgr.class);
        if (yearEndAwardMgr != null) {
            yearEndAwardMgr.destroy();
        }

        todayShareTipManager.release();
        mShowShareTipManager.release();
        emperorPushManager.cancelPush();
        releaseMomentPrev();
        if (timer != null) {
            timer.cancel();
        }
        LPPropManager.getInstance().release(this);
        LPManagerPolymer.release(this);
        if (roomInfo != null) {
            BlockDanmuManager.getInstance().exitRoom(roomInfo.getRoomId());
        }
        SCCastManager.getInstance().removeCastAnimListener(castAnimListener);

        // 抽奖
        LotDataManager.getInstance().release();
        // 取消关注提示
        if (followTipManager != null) {
            followTipManager.cancelAll();
        }

        if (magicHandler != null) {
            magicHandler.release();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: a showing step popup, the live agents, the player view,
        // landscape back to portrait, and finally leaving through the floating window check.
        if (isFinishing()) {
            return;
        }

        if (null != mMyStepPw && mMyStepPw.isShowing()) {
            mMyStepPw.dismiss();
        } else if (liveAgentDispatchDelegate != null && liveAgentDispatchDelegate.onBackPressed()) {
            return;
        } else if (playerView.onBackPressed()) {
            return;
        } else {
            if (playerView.getPlayeOrientation() == PlayerConfig.ScreenOrientation.LANDSCAPE) {
                playerView.setScreenPortrait();
            } else {
                // A false result means a permission request is in progress, so the activity stays.
                if (checkShowFloatWindow()) {
                    onDestroyRelease();
                    // When the activity was opened in open mode and is the only activity left, the
                    // splash screen is started so the task is not left empty.
                    if (openMode && DYActivityManager.getInstance().getActivityCount() == 1) {
                        startActivity(new Intent(this, SplashActivity.class));
                    }
                    finish();
                    // Zero enter animation with the leave animation for this activity.
                    overridePendingTransition(0, R.anim.transition_vod_leave);
                }
            }
        }
    }

    //返回true表示可以直接退出页面，满足条件时切换到悬浮窗播放
    private boolean checkShowFloatWindow() {

        // Any earlier seamless switch is stopped before a new decision is made.
        playerView.stopSeamlessSwitch();

        // 配置检测 房间检测 异常状态检测 播放状态检测
        if (!apiConfig.isVideoFloatView()
                || roomInfo == null || roomInfo.getRoomDanmuInfo() == null
                || illegalLayer.isAnchorIllegal()
                || (passwordLayer != null && passwordLayer.isShowing())
                || (anchorLeaveLayer != null && anchorLeaveLayer.isShowing())
                || !playerView.isPlaying()
                ) {
            // Returns true to leave without a floating window when the setting is off, the room or
            // its danmu info is missing, the anchor is illegal, a password or anchor-leave layer
            // is showing, or nothing is playing.
            return true;
        }

        // Created lazily on the first floating exit.
        if (floatWindowManager == null) {
            floatWindowManager = new LPFloatWindowManager(this);
        }


        // True means permission was just requested, so the caller keeps the activity open.
        if (floatWindowManager.requestPermissionIfNeeded()) {
            return false;
        }

        // Read before the switch, so the floating player uses the current audio-only mode.
        boolean onlyAudio = playerView.isOnlyAudio();

        // Mixed streams get no seamless switch, ticket streams get one only when paid, and other
        // streams always try one.
        if (playerView.isMixUrl()) {
            // 如果是混流，不支持无缝切换
        } else if (playerView.isTicketUrl()) {
            if (ticketLayer.alreadyPayment()) {
                switchingToSeamless = playerView.startSwitchPlayerSeamless();
            }
        } else {
            switchingToSeamless = playerView.startSwitchPlayerSeamless();
        }

        // Any earlier floating player is released before a new one is shown for this room.
        LPVideoFloatManager.getInstance().release();
        LPVideoFloatManager.getInstance().show(roomInfo, onlyAudio, "");
        return true;
    }


    @Override
    public void setStatusBar() {
    }

    @Override
    public void addToolBar(int res) {
    }

    @Override
    protected void setToolBarInfo() {
    }


    // 切换到后台播放
    private void enterBackgroundPlayback() {
        // Nothing happens when no room is loaded; otherwise dialogs are marked for restore, video
        // is scheduled to drop to audio only after the timeout unless already audio only, and a
        // playing notification is shown.
        if (roomInfo != null) {
            needsRefresh = true;
            if (!playerView.isOnlyAudio()) {
                // 切到后台5分钟后切换为仅音频
                magicHandler.sendEmptyMessageDelayed(MSG_RESUME_PLAY, BACKGROUND_PLAY_TIMEOUT);
            }
            // 显示notification
            NotificationUtils.showPlayingNotification(getApplicationContext(), roomInfo, false);
        }
    }

    private void handleIntentAction() {
        //乐播投屏监听接口
        SCCastManager.getInstance().addCastAnimListener(castAnimListener);


        // Only "action" extras 1 and 2 do anything; other values and a missing extra do nothing.
        if (getIntent().hasExtra("action")) {
            switch (getIntent().getIntExtra("action", 0)) {
                // Action 1 sends a click to the gift panel layer, then after one second focuses
                // the input and forces the keyboard for a logged-in user or opens the login dialog
                // otherwise.
                case 1:
                    MasterLog.debug("castdev", "danmu action");
                    playerView.sendLayerEvent(LPGiftPanelPortraitLayer.class, new LPPortiaitClick());
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (UserInfoManger.getInstance().hasNickname()) {
                                EditText edit_main_input = (EditText) findViewById(R.id.commandlayout_input);
                                edit_main_input.setFocusable(true);
                                edit_main_input.setFocusableInTouchMode(true);
                                edit_main_input.requestFocus();
                                InputMethodManager imm = (InputMethodManager) edit_main_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(edit_main_input, InputMethodManager.SHOW_FORCED);
                            } else {
                                LoginDialogManager.getInstance().showLoginDialog((Activity) getContext(), getContext().getClass().getName());
                            }
                        }
                    }, 1000L);
                    break;
                // Action 2 opens the gift panel, then focuses the input with the keyboard hidden.
                case 2:
                    MasterLog.debug("castdev", "gift action");
                    playerView.sendLayerEvent(LPGiftPanelPortraitLayer.class, new GiftClickEvent(true));
                    EditText edit_main_input = (EditText) findViewById(R.id.commandlayout_input);
                    edit_main_input.setFocusable(true);
                    edit_main_input.setFocusableInTouchMode(true);
                    edit_main_input.requestFocus();
                    InputMethodManager imm = (InputMethodManager) edit_main_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edit_main_input.getWindowToken(), 0);
                    break;
                default:
                    break;
            }
        }

    }

    public static void show(Context context, String heart, String noble, String starbucks) {
        // Puts heart as "roomId", noble as "noblePush" and starbucks as "nobleRecNickname";
        // initMagicHandler reads the last two. Unlike show(Context, String) it adds no new-task
        // flag for a context that is not an Activity.
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("roomId", heart);
        intent.putExtra("noblePush", noble);
        intent.putExtra("nobleRecNickname", starbucks);
        context.startActivity(intent);
    }

    /**
     * Goes to another room from inside the room (e.g. from the watch history): a vertical room
     * opens in the mobile player and this one closes; any other room is loaded here.
     */
    public void switchRoom(String isVertical, String roomId, String verticalSrc) {
        // Only the value "1" counts as vertical; every other value, null included, loads the room
        // here.
        if ("1".equals(isVertical)) {
            MobilePlayerActivity.show(this, roomId, verticalSrc);
            finish();
        } else if (mLiveEventManager != null) {
            mLiveEventManager.dispatchEvent(new LPJumpRoomEvent(roomId));
        }
    }

    public static void show(Context context, String roomId) {
        // The new-task flag is added only when the context is not an Activity.
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("roomId", roomId);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void show(Context context, boolean onlyAudso, String roomId) {
        // Adds "only_audio", which initIntentExtras reads into onlyAudio before the first start.
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("only_audio", onlyAudso);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    public static void show(Context context, boolean onlyAudso, String roomId, View v) {
        // Starts with a scale-up animation from the view's bounds, growing from its top-left
        // corner at its full width and height.
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("only_audio", onlyAudso);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        //获取View在屏幕上的坐标
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int width = v.getWidth();
        int height = v.getHeight();
        int centerX = (location[0] + width) / 2;
        int centerY = (location[1] + height) / 2;
        // The options bundle carries the animation to ActivityCompat.startActivity.
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(v, 0, 0, width, height);
        ActivityCompat.startActivity(context, intent, optionsCompat.toBundle());
    }



    public static void show(Context context, String roomId, int action) {
        // The action value is read by handleIntentAction, which acts on 1 and 2.
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("action", action);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void show(Context context, String roomId, String noblePush, String heart, String bidToken) {

        // The bid click is reported before launching, and only for a logged-in user; the same
        // token is reported again as a room entry in onStartPlay.
        if (UserInfoManger.getInstance().hasNickname()) {
            APIHelper.getInstance().reportBidClick(bidToken, new DefaultStringCallback());
        }

        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("noblePush", noblePush);
        intent.putExtra("nobleRecNickname", heart);
        intent.putExtra("bidToken", bidToken);
        context.startActivity(intent);
    }

    public static Intent getNewIntent(Context context, String roomId) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("roomId", roomId);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void showFlag(Context context, String roomId, int mode){
        // mode is added as intent flags.
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("roomId", roomId);
        intent.addFlags(mode);
        context.startActivity(intent);
    }

    public static void show(Context context, String roomId, boolean jumpMainPage) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("jumpPage", jumpMainPage);
        context.startActivity(intent);
    }


    public static void showWithCate(Context context, String roomId, String cateId, String oneLevelTitle) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("cateId", cateId);
        intent.putExtra("oneLevelTitle", oneLevelTitle);
        context.startActivity(intent);
    }

    /**
     * Set when the delayed audio-only switch has fired; onRestart switches back to video and
     * clears it.
     */
    private boolean needReloadOnRestart;
    /**
     * Set by enterBackgroundPlayback; onResume restores dialogs once and clears it.
     */
    private boolean needsRefresh;
    private IModuleFmProvider fmProvider;


    private void detachDanmu() {
        // The player view is detached before danmu closes; an unloaded room closes under an empty
        // room id.
        if (danmuManager != null) {
            danmuManager.setPlayerView((DYPlayerView) null);
            danmuManager.close(roomInfo == null ? "" : roomInfo.getRoomId(), true);
        }
    }

    private void handleWifiSwitch(boolean needConfirm) {
        // Without confirmation the stream reloads at once; otherwise dialog type 0 asks, continue
        // reloading and stop pausing.
        if (!needConfirm) {
            reload();

        } else {
            playerDialogManager.showFreeFlowDialog(0, false, new PlayerDialogManager.WifiDialogClickCallback() {
                @Override
                public void coContinuePlay() {
                    reload();
                }

                @Override
                public void coStopPlay() {
                    pausePlayback();
                }

                @Override
                public void coActivateFreeFlow() {
                }

                @Override
                public void onReopenFreeFLow() {

                }
            });
        }
    }

    /**
     * Turns wifi auto-play back on, which onStop turns off, reloads and marks playback as running.
     */
    public void reload() {
        if (playerView != null) {
            playerView.setAutoPlayWithWifi(true);
            playerView.reload();
            playbackStopped = false;
        }
    }

    public void pause() {
        // Pauses without setting playbackStopped, so onRestart and onAudioFocusGain do not treat
        // it as a stop.
        playerView.pause();
    }

    /**
     * Null-safe wrappers, so events sent before playerView exists are dropped rather than thrown.
     */
    @Deprecated
    private void sendAllLayerEvent(DYAbsLayerEvent layerEvent) {
        if (null != playerView) {
            playerView.sendAllLayerEvent(layerEvent);
        }
    }

    private void sendAllLayerGlobalEvent(DYAbsLayerGlobalEvent layerEvent) {
        if (null != playerView) {
            playerView.sendAllLayerGlobalEvent(layerEvent);
        }
    }

    private void sendLayerEvent(Class<? extends DYAbsLayer> payModule, DYAbsLayerEvent layerEvent) {
        if (null != playerView) {
            playerView.sendLayerEvent(payModule, layerEvent);
        }
    }

    /**
     * Reads the application-wide flag that onStop also checks.
     */
    public boolean isAppInBackground() {
        return SoraApplication.getInstance().getGlobalVaries().isAppInBackground();
    }

    /**
     * Every layer event goes to mLiveEventManager first; then at most one branch of the else-if
     * chain runs, the first whose instanceof test matches.
     */
    private void handleLayerEvent(DYAbsLayerEvent layerEvent) {
        if (null != mLiveEventManager) {
            mLiveEventManager.dispatchEvent(layerEvent);
        }
        if (layerEvent instanceof LPCapturePlayerCacheEvent) {
            momentPrevManager.capture(this, RoomInfoManager.getInstance().getRoomId());
        } else if (layerEvent instanceof DYPlayerStatusEvent) {
            // Player status 6401 sets cast play state 1 and 6402 sets 2; other statuses leave the
            // cast state alone.
            switch (((DYPlayerStatusEvent) layerEvent).status) {
                case 6401:
                    SCCastManager.getInstance().setPlayState(1);
                    break;
                case 6402:
                    SCCastManager.getInstance().setPlayState(2);
                    break;
                default:
                    break;
            }
        } else if (layerEvent instanceof NobleListEvent) {
            // The noble level is turned into a string for the noble tab title.
            updateNobleTabTitle(((NobleListEvent) layerEvent).getNobleLevel() + "");

            //弹幕通道连接状态
        } else if (layerEvent instanceof DanmuConnectEvent) {
            // Status 100 reports the decoration dot, with type "1" for a video-whitelist config
            // and "2" otherwise, and tells the player view the room id, or "" when no room is
            // loaded.
            if (((DanmuConnectEvent) layerEvent).getConnectStatus() == 100) {//完成弹幕连接
                PointManager.getInstance().report("show_live_deco|page_studio_l", DotUtil.toJsonPairs("type", Config.getInstance(this).isVideoWhiteList() ? "1" : "2"));
                playerView.onDanmuConnect(roomInfo == null ? "" : roomInfo.getRoomId());
            }
        }
        else if (layerEvent instanceof DYRtmpBaseEvent) {
            // A base event of type 6 selects the anchor page.
            if (((DYRtmpBaseEvent) layerEvent).getType() == 6) {
                mViewPager.setCurrentItem(1);
            }
        }
        else if (layerEvent instanceof QueryYuwanTaskInfoEvent) {
            danmuManager.sendUid();
        } else if (layerEvent instanceof RcvGooglDfpEvent) {
            mLPGoogleDfpViewManager.onAdReceived();
        }
        //关闭手游图标
        else if (layerEvent instanceof LPHideMGameIconEvent) {
            if (null != mMGameSubpkgManager) {
                mMGameSubpkgManager.closeIconForToday();
            }
        }
        else if (layerEvent instanceof LPLiveEndEvent) {
            // When the live stream ends the pager moves to the anchor page.
            mViewPager.setCurrentItem(PAGE_ANCHOR_INDEX);
        } else if (layerEvent instanceof LPStartMomentPrevEvent) {
            if (null != momentPrevVideoManager) {
                momentPrevVideoManager.start(this, ((LPStartMomentPrevEvent) layerEvent).getMomentPrev());
            }
        }
        else if (layerEvent instanceof DYRtmpLiveStatusEvent) {
            // Live status 0 pauses the player without marking playback as stopped.
            if (((DYRtmpLiveStatusEvent) layerEvent).getStatus() == 0) {
                pause();
            }
        } else if (layerEvent instanceof LPShowShareTipEvent) {
            mShowShareTipManager.showTip();
        } else if (layerEvent instanceof LPPkEvent) {
            // The link PK user manager is made before dispatch because handleLinkPkEvent uses it
            // straight away.
            ensureLinkPkUserManager();
            handleLinkPkEvent((LPPkEvent) layerEvent);
        }
        //更新用户等级
        else if (layerEvent instanceof LPMemberInfoUpdateEvent) {
            if (null != roomInfo && null != layerEvent) {
                NobleManager.getInstance().updateMemberInfo(this, roomInfo.getRoomId(), ((LPMemberInfoUpdateEvent) layerEvent).getMemberInfo());
            }
            NobleManager.getInstance().setMemberInfo(((LPMemberInfoUpdateEvent) layerEvent).getMemberInfo());
            // Stored after NobleManager is updated, so showFollowTip and the FollowEvent handler
            // use the newest member info.
            memberInfo = ((LPMemberInfoUpdateEvent) layerEvent).getMemberInfo();
        }
        //连麦成功或结束
        else if (layerEvent instanceof LPLinkMicSuccessEvent || layerEvent instanceof LPLinkMicStopEvent) {
            // Only when the link PK manager exists and does not treat the current room as a link
            // PK room is the video URL reloaded, after a random delay on the activity handler.
            if (linkPkUserManager != null
                    && !linkPkUserManager.isLinkPkRoom(roomInfo == null ? "" : roomInfo.getRoomId())) {// 非连麦房间
                int delay = DYNumberUtils.randomInt(1, Math.min(Math.max(1, DYNumberUtils.parseInt("")), 1000));
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playerView.loadVideoUrlByLinkPk();
                    }
                }, delay);
            }
        }
        else if (layerEvent instanceof LPCPSPromoteAlertEvent) {
            doCPSPromoteAlert((LPCPSPromoteAlertEvent) layerEvent);
        } else if (layerEvent instanceof ControlPanelShowingEvent) {
            // The inherited lock flag follows the control panel state; a gesture of type 1 opens
            // the step window only while it is false.
            this.isLockScreen = ((ControlPanelShowingEvent) layerEvent).showTools;
            //只播放音频
        } else if (layerEvent instanceof LPOnlyAudioEvent) {
            switchAudioOnly(((LPOnlyAudioEvent) layerEvent).isOnlyAudio());
        }
        //发送礼物
        else if (layerEvent instanceof LPSendGiftEvent) {
            handleSendGift(layerEvent);

        }
        else if (layerEvent instanceof DYRtmpFollowStateEvent) {
            DYRtmpFollowStateEvent event = (DYRtmpFollowStateEvent) layerEvent;
            // Stored for later follow tips and applied at once to the current tip.
            followed = event.getFollowed();
            if (followTipManager != null) {
                followTipManager.setSuppressed(event.getFollowed());
            }
        } else if (layerEvent instanceof LPGestureEvent) {
            if (!isLockScreen && ((LPGestureEvent) layerEvent).getType() == 1) {
                showStepWindow();
            }
        }
    }

    private void handleSendGift(DYAbsLayerEvent recevieEvent) {
        LPSendGiftEvent sendGfitEvent = (LPSendGiftEvent) recevieEvent;
        // Requires a logged-in user and a loaded room; otherwise the login dialog is shown or
        // nothing is sent.
        if (UserInfoManger.getInstance().hasNickname()) {
            RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
            if (roomInfoBean != null) {
                GiftBean giftBean = mGiftManager.getGift(sendGfitEvent.getGiftId());
                if (giftBean != null) {
                    // Fixed ten-slot array: slots 2 to 7 hold image, effect flag, icon, price
                    // field, type and name, slot 9 the gift id, and slots 0, 1 and 8 stay null.
                    Object[] giftIdObject = new Object[10];
                    giftIdObject[2] = giftBean.getMimg();
                    giftIdObject[3] = giftBean.getEf();
                    // An effect flag of "1" uses the small mobile effect icon; any other value
                    // reuses the gift image.
                    giftIdObject[4] = giftBean.getEf().equals("1") ? giftBean.getMobile_small_effect_icon() : giftBean.getMimg();
                    giftIdObject[5] = giftBean.getPC();
                    giftIdObject[6] = giftBean.getType();
                    giftIdObject[7] = giftBean.getName();
                    giftIdObject[9] = sendGfitEvent.getGiftId();
                    // Sends one gift to the room from RoomInfoManager, with 0 as the second
                    // argument.
                    mGiftManager.sendGift(roomInfoBean.getRoomId(), 0, giftIdObject, 1);
                }
            }
        } else {
            LoginDialogManager.getInstance().showLoginDialog(getActivity(), getClass().getName());
        }
    }

    private void switchAudioOnly(boolean onlyAudio) {
        // The three audio layers receive the same event object, then the player's mode changes,
        // and the reload applies it and clears playbackStopped.
        LPOnlyAudioEvent event = new LPOnlyAudioEvent(onlyAudio);
        playerView.sendLayerEvent(LPPortraitAudioLayer.class, event);
        playerView.sendLayerEvent(LPLandscapeAudioLayer.class, event);
        playerView.sendLayerEvent(LPLandsSettingsLayer.class, event);
        playerView.setOnlyAudio(onlyAudio);

        reload();
    }

    public void onEventMainThread(LoginSuccesMsgEvent loginSuccesMsgEvent) {
        if (null != danmuManager) {
            // A successful login reconnects danmu and notifies every layer.
            danmuManager.reconnect();
        }
        sendAllLayerEvent(new VodLoginSuccessEvent());
    }

    public void onEventMainThread(NoblePaySuccessEvent noblePaySuccessEvent) {
        // A renewal keeps the danmu connection; a new purchase reconnects it, and both refresh
        // user info and notify layers.
        if (null != noblePaySuccessEvent && !noblePaySuccessEvent.isRenew()){
            if (null != danmuManager) {
                danmuManager.reconnect();
            }
        }
        refreshUserInfo();
        sendAllLayerEvent(new LPNoblePaySuccessEvent());
    }

    public void onEventMainThread(ScoreTaskFollowSuccEvent event) {
        if (null != danmuManager) {
            mLiveEventManager.sendLocalMessage(event.getMessage());
        }
    }

    /**
     * FollowManager's follow (the follow tip's 关注) names no room: the room's layers mark it as a
     * follow made in the room, one fan more than the member info's.
     */
    public void onEventMainThread(FollowEvent event) {
        // Sends a local message only when a follow turns on, this room was not followed yet, the
        // event has no room id and member info is known; for example a fans count of "99" sends
        // "100".
        if (event.isFollowed() && !followed && TextUtils.isEmpty(event.getRoomId()) && memberInfo != null) {
            mLiveEventManager.sendLocalMessage(String.valueOf(DYNumberUtils.parseInt(memberInfo.getFans_count()) + 1));
        }
    }



    private void setMute(boolean mute) {
        if (playerView != null) {
            playerView.setMute(mute);
            MasterLog.error(TAG, "mutePlayer", mute);
        }
        // Stored even without a player view, so onStartPlay can apply it later.
        muted = mute;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK and the red package view see every result first, whatever the request
        // code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        LPAliRedPackageView.onITUActivityResult(requestCode, resultCode, data);
        // Request code 11002 unmutes the player that the moment preview muted.
        if (requestCode == 11002) {
            setMute(false);
        }

        //截屏
        if (requestCode == 1111) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // On approval the projection is built from the result intent, handed to the
                    // capture manager and the capture runs after 200 ms; a null projection ends
                    // the method.
                    if (null != captureManager && DUtils.isScreenRecordSupported() && null != captureManager.mediaProjectionManager) {
                        MediaProjection mediaProjection = captureManager.mediaProjectionManager.getMediaProjection(resultCode, data);
                        if (null == mediaProjection) {
                            MasterLog.info("media projection is null");
                            return;
                        }
                        captureManager.setMediaProjection(mediaProjection);
                        captureManager.captureDelayed(200L);
                    }
                    break;
                default:
                    MasterLog.info(TAG, "request is refused");
                    break;
            }
        }

        //悬浮窗权限申请结果
        if (requestCode == 17) {
            // The manufacturer checks only choose a log line; the permission result is read the
            // same way on every device.
            if ("Xiaomi".equals(Build.MANUFACTURER)) {
                MasterLog.info("小米手机结果");
            } else if ("Meizu".equals(Build.MANUFACTURER)) {
                MasterLog.info("魅族手机结果");
            } else if ("OPPO".equals(Build.MANUFACTURER)) {
                MasterLog.info("OPPO手机结果");
            } else {
                MasterLog.info("其他手机结果");
            }

            // Without overlay permission the user is told floating playback is off and where to
            // change it.
            if (SCPermissionManager.hasPermission(getContext())) {
                MasterLog.debug(TAG, "获取权限成功");
            } else {
                MasterLog.info(TAG, "获取权限失败");
                ToastUtils.show((CharSequence) "权限获取失败，悬浮播放功能关闭可在“我的”-“设置”中操作");
            }
        }
        // Runs for every result; it acts only on request code 355.
        handleAnchorTagResult(requestCode, data);
    }

    private void handleAnchorTagResult(int requestCode, Intent data) {
        // Submitted tag text is sent as a danmu command for the current room.
        if (requestCode == 355) {
            AnchorTagResultManager anchorTagResultManager = new AnchorTagResultManager();
            anchorTagResultManager.setSendDanmuListener(new AnchorTagResultManager.SendDanmuListener() {
                @Override
                public void onTagsSubmitted(String text) {
                    if (null != danmuManager) {
                        danmuManager.sendCommandText(text);
                    }
                }
            });

            anchorTagResultManager.handleAddTagResult(data, roomInfo.getRoomId());
        }
    }


    private void updateNobleTabTitle(String count) {
        // An empty count becomes "0"; any other value must be digits, since Long.valueOf throws
        // NumberFormatException otherwise.
        if (TextUtils.isEmpty(count)) {
            count = "0";
        }
        String guards = CommonUtils.formatCount(Long.valueOf(count));

        String[] tabs = getResources().getStringArray(R.array.live_room_tab);
        // Only tab 3's entry is replaced, with the formatted count inside an orange font tag; for
        // example "0" gives the noble title followed by "(0)" after formatCount.
        tabs[3] = "贵族" + "<font color='#ff7700'>(" + guards + ")</font>";
        ((MainViewPagerAdapter) mViewPager.getAdapter()).setTitles(tabs);
        // The adapter titles are replaced as well, so the HTML title is rendered straight into the
        // tab view.
        mSlidingTabLayout.getTitleView(3).setText(Html.fromHtml(tabs[3]));
    }


    private void reportNoWifiContinue(int continuePlay) {
        PointManager.getInstance().dot("show_nowifi_continue_remind|page_studio_l" , roomId, DotUtil.getRetryJson(continuePlay, false));
    }

    //礼物特效屏蔽配置
    private void initShieldEffect() {
        if (null == giftShieldEffectManager) {
            giftShieldEffectManager = new GiftShieldEffectManager(getActivity());
        }
        // The "roomTemp" shield bean is stored in the shared Config and broadcast to every layer
        // as a type 2 sync event.
        ShieldEffectBean shieldEffectBean = giftShieldEffectManager.getShieldBean("roomTemp");
        Config.getInstance(getActivity()).setShieldEffect(shieldEffectBean);
        sendAllLayerEvent(new LPSyncEvent(2, shieldEffectBean));
    }

    public void onEventMainThread(BaseEvent event) {
        switch (event.getType()) {
            // Type 20 comes from a newer player instance in its onCreate: this one releases and
            // finishes, and failures are only logged.
            case 20:
                try {
                    onDestroyRelease();
                    finish();
                } catch (Exception e) {
                    MasterLog.info(TAG, "receiver event code:EVENT_RELEASE_LIVE_PLAYER errorMsg:" + e.getMessage());
                }
                break;
            // Type 40 forwards a sleep-time finish event to the landscape settings layer.
            case 40:
                sendLayerEvent(LPLandsSettingsLayer.class, new LPSleepTimeFinishEvent());
                break;
            // Type 41 pauses a playing stream and detaches this activity from
            // LiveSleepTimeManager, which onResume attached.
            case 41:
                if (null != playerView && playerView.isPlaying()) {
                    playerView.pause();
                }
                LiveSleepTimeManager.getInstance().detach(this);
                break;
            default:
                break;
        }
    }

    private void releaseMomentPrev() {
        if (null != momentPrevVideoManager) {
            momentPrevVideoManager.release();
        }

        if (null != momentPrevManager) {
            momentPrevManager.release(true);
        }
    }


    private class DateChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both control layers get the same refresh event when the system date changes.
            if (intent.getAction().equals(Intent.ACTION_DATE_CHANGED)) {
                //通知layer更新当天日期
                RefreshCurrentDateEvent event = new RefreshCurrentDateEvent();
                sendLayerEvent(LPPortraitControlLayer.class, event);
                sendLayerEvent(LPLandscapeControlLayer.class, event);
            }
        }
    }


    /************* 连麦 *******************/
    private void handleLinkPkEvent(LPPkEvent event) {
        // The dispatcher and its listeners are made ready and the PK message room id is set before
        // any message is dispatched.
        ensureLinkPkDispatcher(); // 确保分发类已实例
        linkPkUserManager.setPkMessage(roomInfo != null ? roomInfo.getRoomId() : "");
        if (null != event) {
            // Types 1 to 4 each cast the data to their own bean type, so the data must match the
            // type or a ClassCastException follows; other types are ignored.
            switch (event.getType()) {
                case 1: {
                    linkPkMsgDispatcher.dispatchBroadcast((LinkPkBroadcastBean) event.getData());
                    break;
                }
                case 2: {
                    linkPkMsgDispatcher.dispatchUserState((LinkPkStateBean) event.getData());
                    break;
                }
                case 3: {
                    linkPkMsgDispatcher.dispatchCommandResp((LinkPkCmmResp) event.getData());
                    break;
                }
                case 4: {
                    linkPkMsgDispatcher.dispatchNotification((LinkPkNotifyBean) event.getData());
                    break;
                }
                default:
                    break;
            }
        }
    }

    private void ensureLinkPkDispatcher() {
        if (null == linkPkMsgDispatcher) {
            // The dispatcher starts with no listeners; they are filled in below.
            linkPkMsgDispatcher = new LinkPkMsgDispatcher(null, null, null);
        }
        if (null == linkPkMsgDispatcher.getUserListener()) {
            ensureLinkPkUserManager();
            // The same user manager serves as both user and PK listener, so LPLinkPkUserManager
            // must implement both interfaces for these casts.
            linkPkMsgDispatcher.setUserListener((LinkPkMsgDispatcher.ILinkPkDispatcher.IUser) linkPkUserManager);
        }
        if (null == linkPkMsgDispatcher.getPkListener()) {
            ensureLinkPkUserManager();
            linkPkMsgDispatcher.setPkListener((LinkPkMsgDispatcher.ILinkPkDispatcher.IPk) linkPkUserManager);
        }
    }

    private void ensureLinkPkUserManager() {
        if (null == linkPkUserManager) {
            linkPkUserManager = new LPLinkPkUserManager(playerView);
            // Registered twice, under ILinkPkModuleApi and under its own class, so lookups by
            // either type find the same instance.
            LPManagerPolymer.register(this, ILinkPkModuleApi.class, linkPkUserManager);
            LPManagerPolymer.register(this, linkPkUserManager);
        }
    }

    public void handleScanScreenCast(final String deviceName, final String deviceIp) {
        // Checks run in order: stream info, wifi, overlay permission; each failure stops the cast
        // with a toast or a permission request.
        if (playerView.getRoomRtmpInfo() == null) {
            Toast.makeText(this, "非常抱歉，未获取到房间信息", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!NetUtil.isWifi(this)) {
            ToastUtils.show((CharSequence) "抱歉，非wifi网络不支持投屏哦~");
            return;
        }
        if (!SCPermissionManager.hasPermission(getContext())) {
            MasterLog.debug(TAG, "没有权限，弹框获取权限");
            new SCPermissionManager(getActivity()).requestPermission();
            return;
        }
        // When DLNA is not ready the cast is tried once more after one second, without checking
        // readiness again.
        if (SCDlnaManager.getInstance().isReady()) {
            castToDlna(deviceName, deviceIp);
        } else {
            magicHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    castToDlna(deviceName, deviceIp);
                }
            }, 1000L);
        }
    }
    //设备名字、ip
    private void castToDlna(String deviceName, String deviceIp) {
        // Uses the room from RoomInfoManager and the line list from the player view's stream info.
        SCDlnaManager.getInstance().startCast(deviceName, deviceIp,
                SCBeanConvert.convertRoomInfo(RoomInfoManager.getInstance().getRoomInfoBean()),
                SCBeanConvert.convertLineList(playerView.getRoomRtmpInfo().getLineBeans()));
    }

    public void onEventMainThread(GameromotionEvent event) {
        if (null != event) {
            // Screen type "3" marks portrait and "2" any other orientation.
            PointManager.getInstance().report("click_msg_gdown_gname|page_studio_l" , DotUtil.toJsonPairs("game_name", event.gameName , "s_type", DYWindowUtils.isPortrait() ? "3" : "2"));
            GameCenterActivity.start(PlayerActivity.this, event.pageUrl, event.gameName);
        }
    }

    /* 小游戏cps推广提示弹框 */
    private GamePromotionTipDialog gamePromotionTipDialog = null;

    public void doCPSPromoteAlert(LPCPSPromoteAlertEvent event) {
        // Needs a promotion game with both an app id and a page URL; a new dialog is made only
        // when none is showing, and an unloaded room gives an empty nickname.
        if (event != null && null != mMGameSubpkgManager && mMGameSubpkgManager.promotionGame != null && !TextUtils.isEmpty(mMGameSubpkgManager.promotionGame.getAppId()) && !TextUtils.isEmpty(mMGameSubpkgManager.promotionGame.getPageUrl())) {
            if (gamePromotionTipDialog == null || !gamePromotionTipDialog.isShowing()) {
                gamePromotionTipDialog = new GamePromotionTipDialog(this);
                gamePromotionTipDialog.bindData(mMGameSubpkgManager.promotionGame, RoomInfoManager.getInstance().getRoomInfoBean() == null ? "" : RoomInfoManager.getInstance().getRoomInfoBean().getNickname());
                gamePromotionTipDialog.setEventCallBack(new GamePromotionTipDialog.EventCallBack() {
                    @Override
                    public void onConfirm() {
                        PointManager.getInstance().reportClick("click_encom_game_dl|page_studio_l");
                        GameCenterActivity.start(PlayerActivity.this, mMGameSubpkgManager.promotionGame.getPageUrl(), mMGameSubpkgManager.promotionGame.getAppName());
                    }

                    @Override
                    public void onCancel() {
                        PointManager.getInstance().reportClick("click_encom_game_ignore|page_studio_l");
                    }
                });
                gamePromotionTipDialog.show();
            }
        }
    }


    //平台超级弹幕定时任务
    private Timer timer;

    private void pollSuperDanmu(final String rid, final String cid2) {
        // Polling runs only for a logged-in user, and a frequency setting of "0" turns it off.
        if (!UserInfoManger.getInstance().hasNickname()) {
            return;
        }
        final String trim = AppConfig.getInstance().getAthenaDanmuFreq().trim();
        if (!TextUtils.equals(trim, "0")) {  //开关不为'0'时
            APIHelper.getInstance().getPlatSuperDanmu(rid, cid2, new DefaultListCallback<PlatSuperDanmuBean>() {
                @Override
                public void onSuccess(List<PlatSuperDanmuBean> data) {
                    super.onSuccess(data);
                    // An empty or null result stops polling by cancelling the timer.
                    if (null == data || data.size() == 0) {
                        if (null != timer) {
                            timer.cancel();
                        }
                        return;
                    }
                    IBroadcastModuleApi broadcastModuleApi = LPManagerPolymer.getManager(PlayerActivity.this, IBroadcastModuleApi.class);
                    if (null != broadcastModuleApi) {
                        broadcastModuleApi.dispatchEvent(new LPPlatSuperDanmuEvent(data));
                    }
                    // Any pending timer is cancelled before a new one is scheduled, so only one
                    // poll is waiting at a time.
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer();
                    // The setting is read as seconds; for example "30" gives 30 * 1000 = 30000 ms.
                    // A non-numeric setting makes Long.parseLong throw NumberFormatException.
                    final long delay = Long.parseLong(trim) * 1000L;
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            pollSuperDanmu(rid, cid2);
                        }
                    }, delay);
                }

                @Override
                public void onFailure(String code, String msg) {
                    // A failed request stops polling.
                    if (null != timer) {
                        timer.cancel();
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }


    //礼物配置
    private void initGiftManager() {
        // Gifts already held by Gift2KEffectController fill the cache at once; otherwise they are
        // fetched and cached when the fetch succeeds, and a fetch error changes nothing.
        mGiftManager = LPGiftManager.getInstance(getContext());
        List<GiftBean> gifts = Gift2KEffectController.getAllGifts();

        if (gifts.size() > 0) {
            mGiftManager.updateCachedGifts(gifts);  //更新缓存中的礼物
        } else {
            new Gift2KEffectController().fetchGifts(0L, false, new DefaultListCallback<GiftBean>() {
                @Override
                public void onSuccess(List<GiftBean> data) {
                    if (null != data && null != mGiftManager) {
                        mGiftManager.updateCachedGifts(data);
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                }
            });
        }

        // Registered so other code can fetch the gift manager from the polymer.
        LPManagerPolymer.register(this, mGiftManager);
    }


    private LPUIVideoGGWideget videoGgWidget;


    private void initVideoGgWidget() {
        // The view stub is inflated once, on the first ad that needs the widget, and the listener
        // links the ad to mute and orientation.
        if (null == videoGgWidget) {
            ((ViewStub) findViewById(R.id.vs_view_video_widget)).inflate();
            videoGgWidget = (LPUIVideoGGWideget) findViewById(R.id.layout_videogg);
            videoGgWidget.setWedgeListener(new LPUIVideoGGWideget.OnADWedgeListener() {


                @Override
                public void onAdStart() {
                    // The stream is muted during the ad and unmuted when it ends.
                    setMute(true);
                }

                @Override
                public void onAdEnd() {
                    setMute(false);
                }

                @Override
                public void onFullScreenClick() {
                    // Full screen is offered only when stream info exists and the player is in
                    // portrait.
                    if (null != playerView && playerView.getRoomRtmpInfo() != null) {
                        if (playerView.getPlayeOrientation() == PlayerConfig.ScreenOrientation.PORTRAIT) {
                            playerView.setScreenLandscape();
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        }
                    }

                }

                @Override
                public void onAdBack(boolean isExitLive) {
                    // Back from the ad leaves the room when asked to; otherwise a landscape player
                    // goes back to portrait.
                    if (isExitLive) {
                        onBackPressed();
                    } else {
                        if (null != playerView && playerView.getPlayeOrientation() == PlayerConfig.ScreenOrientation.LANDSCAPE) {
                            playerView.setScreenPortrait();
                        }
                    }
                }
            });
        }
    }

    private void updateGgAd(RoomRtmpInfo roomRtmpInfo) {
        // The widget is shown only when the stream info carries an ad with a video field, and is
        // sized for the room when a room id is known; otherwise an existing widget is hidden.
        if (roomRtmpInfo != null && roomRtmpInfo.getGgad() != null && !TextUtils.isEmpty(roomRtmpInfo.getGgad().getVideop())) {
            if (videoGgWidget == null) {
                initVideoGgWidget();
            }
            videoGgWidget.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(RoomInfoManager.getInstance().getRoomId())) {
                videoWidgetSized = true;
                videoGgWidget.initNorvarexSize(RoomInfoManager.getInstance().getRoomId());
            }

        } else {
            if (videoGgWidget != null) {
                videoGgWidget.setVisibility(View.GONE);
            }
        }
    }

    private void initAdVideoLayer() {
        adVideoLayer.setAdVideoListener(new AdVideoListener() {
            @Override
            public void onAdShow(AdvertiseBean bean) {//显示视频广告
                // Showing an ad reports the display, mutes the stream and in landscape hides the
                // system bars.
                AdvertiseManager.getInstance((Context) PlayerActivity.this).reportDisplay(PlayerActivity.this, bean, RoomInfoManager.getInstance().getRoomId());
                setMute(true);
                if (!DYWindowUtils.isPortrait()){
                    //隐藏虚拟键
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }

            @Override
            public void onAdFinish() {
                setMute(false);
            }

            @Override
            public void onFullScreenClick() {
                // Needs stream info; a portrait player goes landscape, and the system bars are
                // hidden in either case.
                if (null != playerView && playerView.getRoomRtmpInfo() != null) {
                    if (playerView.getPlayeOrientation() == PlayerConfig.ScreenOrientation.PORTRAIT) {
                        playerView.setScreenLandscape();
                    }
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }

            @Override
            public void goBack() {
                // Back goes from landscape to portrait first, and only leaves the room from
                // portrait.
                if (null != playerView && playerView.getPlayeOrientation() == PlayerConfig.ScreenOrientation.LANDSCAPE) {
                    playerView.setScreenPortrait();
                } else {
                    onBackPressed();
                }
            }

            @Override
            public void onAdClick(AdvertiseBean bean) {
                // Only an ad with a link reports the click and opens the link in the web activity.
                if (bean != null && !TextUtils.isEmpty(bean.link)) {
                    AdvertiseManager.getInstance((Context) PlayerActivity.this).reportAdClick(PlayerActivity.this, bean, RoomInfoManager.getInstance().getRoomId());
                    H5WebActivity.start(PlayerActivity.this, "星播", bean.link, true);
                }
            }

            @Override
            public void onAdPause() {
            }

            @Override
            public void onAdResume() {
            }
        });
    }

    protected HegemonyMgr getHegemonyMgr() {
        // Prefers the HegemonyMgr already registered in the polymer and registers a new one only
        // if none is found.
        if (hegemonyMgr == null) {
            hegemonyMgr = LPManagerPolymer.getManager(this, HegemonyMgr.class);
            if (hegemonyMgr == null) {
                hegemonyMgr = new HegemonyMgr(this);
                LPManagerPolymer.register(this, hegemonyMgr);
            }
        }
        return hegemonyMgr;
    }

    private boolean isChatTabSelected() {
        // Index 0 is PAGE_CHAT_INDEX; false when the pager is not set.
        return mViewPager != null && mViewPager.getCurrentItem() == 0;
    }


    private void handleScanScreenCastIntent() {
        // Both extras must be present; the device name and ip are passed on to
        // handleScanScreenCast.
        if (getIntent().hasExtra("scan_tv_set_ip") && getIntent().hasExtra("scan_tv_set_name")) {
            String ip = getIntent().getStringExtra("scan_tv_set_ip");
            handleScanScreenCast(getIntent().getStringExtra("scan_tv_set_name"), ip);
        }
    }

    private void refreshUserInfo() {
        // Only for a logged-in user: the fetched user is saved and both gift panel layers are told
        // the info changed.
        if (UserInfoManger.getInstance().hasNickname()) {
            APIHelper.getInstance().getUserInfo(this, new LoginCallback() {
                @Override
                public void onSuccess(UserBean data) {
                    super.onSuccess(data);
                    UserInfoManger.getInstance().saveUser(data);
                    LPUserInfoUpdatedEvent updatedEvent = new LPUserInfoUpdatedEvent();
                    sendLayerEvent(LPGiftPanelPortraitLayer.class, updatedEvent);
                    sendLayerEvent(LPGiftPanelLandLayer.class, updatedEvent);
                }
            });
        }
    }

    public void onEventMainThread(SleepTimeEvent sleepTimeEvent) {
        // Only a non-empty time text is forwarded to the landscape settings layer.
        if (sleepTimeEvent != null && !TextUtils.isEmpty(sleepTimeEvent.getTimeText())) {
            sendLayerEvent(LPLandsSettingsLayer.class, new LPSleepTimeProgressEvent(sleepTimeEvent.getTimeText()));
        }
    }

    private void initReceiveProp() {
        // Does nothing when no ReceivePropManager is registered; the view it gets offers no top
        // tips view and reports whether the chat tab is selected.
        ReceivePropManager receivePropManager = LPManagerPolymer.getManager(getContext(), ReceivePropManager.class);
        if (receivePropManager != null) {
            receivePropManager.setIView(new ReceivePropManager.IView() {
                @Override
                public View getTipsOnTopView() {
                    return null;
                }

                @Override
                public boolean isChatTab() {
                    return isChatTabSelected();
                }
            });
        }
    }

    private void setMuteLiveAgent(boolean mute) {
        // The flag is passed as the managers' enabled value, and onPageSelected passes true only
        // for the chat page.
        if (null != mLiveAgentCenter) {
            mLiveAgentCenter.setManagersEnabled(PlayerActivity.this, mute);
        }
    }

    /**
     * Gives outside code the same event manager that handleLayerEvent dispatches to.
     */
    public LiveEventManager getLiveEventManager() {
        return mLiveEventManager;
    }
}
