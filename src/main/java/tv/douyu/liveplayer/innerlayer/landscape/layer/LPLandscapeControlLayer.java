/*
 * Drives the landscape (full-screen) control overlay of the live player. It covers the top and
 * bottom bars, the side widgets, the lock mode, the lottery views, the energy-task widgets, the
 * horn input and the link-PK jump widget. The layout is not inflated in the constructor; the first
 * DYPlayerStatusEvent with status 6401 runs lazyInitLayout, and until then onEvent only stores
 * incoming data in fields. After inflation those cached values are replayed by
 * dispatchCachedState, dealPendingBizSupt and dispatchPendingEnergy. ChatRoomLayout is the hub for
 * the input area: the layer pushes state into it with broadcastCommand and dispatchCommandLayout,
 * and user actions come back through the ICommandHandler set in initUI. Panel visibility is driven
 * by the locked and fullScreenGestureShown flags plus delayed handler messages handled in
 * layerHandleMessage.
 */
package tv.douyu.liveplayer.innerlayer.landscape.layer;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.dot.DYDotUtils;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYResUtils;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.BadgeBean;
import com.evmeto.lib.xdanmuku.bean.CdenSerialBean;
import com.evmeto.lib.xdanmuku.bean.ColorDanmuBean;
import com.evmeto.lib.xdanmuku.bean.FansDanmuConfigBean;
import com.evmeto.lib.xdanmuku.bean.GbiBean;
import com.evmeto.lib.xdanmuku.bean.InteractAnchorAcceptBean;
import com.evmeto.lib.xdanmuku.bean.LotteryBoomNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean_V2;
import com.evmeto.lib.xdanmuku.bean.LotteryJointBean;
import com.evmeto.lib.xdanmuku.bean.LotteryRaffUserInfoBean;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean_V2;
import com.evmeto.lib.xdanmuku.bean.LotteryUserBoomNotifyBean;
import com.evmeto.lib.xdanmuku.bean.MemberBadgeInfoBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.SpeakOnlyFansBean;
import com.evmeto.live.broadcast.events.EnergyAnchorTaskBroadcastEvent;
import com.evmeto.live.common.beans.FansAwardBean;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.events.LPJumpRoomEvent;
import com.evmeto.live.common.events.LPLiveShieldGiftEvent;
import com.evmeto.live.common.events.LPSyncEvent;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;
import com.evmeto.live.common.inferfaces.IBroadcastModuleApi;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.base.LAEventDelegate;
import com.evmeto.live.liveuser.beans.LiveRateBean;
import com.evmeto.live.liveuser.beans.RoomRtmpInfo;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.base.model.AdvertiseBean;
import com.evmeto.module.base.model.ShieldEffectBean;
import com.evmeto.module.base.provider.IModulePaymentProvider;
import com.evmeto.module.lottery.active.LotBoxManager;
import com.evmeto.module.lottery.components.view.UserEllotstartView;
import com.evmeto.module.lottery.components.view.UserLotView;
import com.evmeto.module.lottery.interfaces.AbsLotUserView;
import com.evmeto.module.lottery.util.CustomToast;
import com.dy.live.utils.DialogUtil;
import com.dy.live.utils.UIUtils;
import com.quamedor.easyapp.chatroomlayout.ChatRoomLayout;
import com.quamedor.easyapp.chatroomlayout.ICommandHandler;
import com.quamedor.easyapp.common.singleton.CommonHandler;
import com.orhanobut.logger.MasterLog;

import dravono.DravoNoBarWidget;
import dravono.DravoNoEvent;
import dravono.DravoNoMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import tv.douyu.business.businessframework.BaseBusinessMgr;
import tv.douyu.business.businessframework.InitParam;
import tv.douyu.business.tribe.TribeMgr;
import tv.douyu.business.yearaward.hegemony.HegemonyMgr;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.JsonCallbackEx;
import tv.douyu.control.manager.FansTipsManager;
import tv.douyu.control.manager.FirstRecharge6RmbMgr;
import tv.douyu.control.manager.Gift2KEffectController;
import tv.douyu.control.manager.GoodsManager;
import tv.douyu.control.manager.LPGiftShieldEffectManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.LotController;
import tv.douyu.control.manager.PlayerDialogManager;
import tv.douyu.control.manager.UserBadgeManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.enjoyplay.energytask.interf.callback.IUserTaskController;
import tv.douyu.enjoyplay.energytask.manager.EnergyGiftInfoManager;
import tv.douyu.enjoyplay.energytask.manager.LPEnergyUserTaskManager;
import tv.douyu.enjoyplay.energytask.model.bean.AnchorAcceptIntimateTask;
import tv.douyu.enjoyplay.energytask.model.bean.EnergyUserTaskListPublishedBean;
import tv.douyu.enjoyplay.energytask.model.event.EnergyAnchorTaskAuditEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyFullOtherMsgBtnEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyFullToHalfOtherMsgEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyHalftoFullListEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyIntimateEntraShowFullEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyIntimateHideEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyListDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyOtherMessageCloseEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyShowDialogEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyShowIntemateDialogEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyShowShareDilaogEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyStatusDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyTaskDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyUserOtherMsgEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyUserTaskCountDownTimeEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyUserTaskFullFailedEvent;
import tv.douyu.enjoyplay.energytask.model.event.InteractAnchorStatusDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.InteractTaskDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.IntimateListDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.IntimateStatusDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.IntimateTaskDmEvent;
import tv.douyu.enjoyplay.energytask.v3.LPEnergyIntimateEntranWidget;
import tv.douyu.enjoyplay.energytask.view.LPEnergyOtherMsgWidget;
import tv.douyu.enjoyplay.energytask.view.LPEnergyTaskTipAllWidget;
import tv.douyu.enjoyplay.energytask.view.LPEnergyTaskTipWidget;
import tv.douyu.horn.HornBaseView;
import tv.douyu.horn.HornBusinessMgr;
import tv.douyu.horn.HornContract;
import tv.douyu.lib.ui.dialog.LoadingDialog;
import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.liveplayer.danmu.LPDanmuErrorMsg;
import tv.douyu.liveplayer.dialog.LPOpenNobleDialogHelper;
import tv.douyu.liveplayer.event.ControlPanelShowingEvent;
import tv.douyu.liveplayer.event.CreateFansBadgeEvent;
import tv.douyu.liveplayer.event.DYRtmpBaseEvent;
import tv.douyu.liveplayer.event.DYRtmpFollowStateEvent;
import tv.douyu.liveplayer.event.DYRtmpLoginEvent;
import tv.douyu.liveplayer.event.DYRtmpNobleEvent;
import tv.douyu.liveplayer.event.DanmuDisconnectEvent;
import tv.douyu.liveplayer.event.FansBadgeUpdateEvent;
import tv.douyu.liveplayer.event.GiftLandClickEvent;
import tv.douyu.liveplayer.event.LPBizSuptEvent;
import tv.douyu.liveplayer.event.LPCapturePlayerCacheEvent;
import tv.douyu.liveplayer.event.LPCfgOrientationEvent;
import tv.douyu.liveplayer.event.LPCodeLayerEvent;
import tv.douyu.liveplayer.event.LPColorfulDanmaConfigEvent;
import tv.douyu.liveplayer.event.LPDanmuEnableStateEvent;
import tv.douyu.liveplayer.event.LPDanmuSendResponseEvent;
import tv.douyu.liveplayer.event.LPFansDayStateEvent;
import tv.douyu.liveplayer.event.LPGestureEvent;
import tv.douyu.liveplayer.event.LPHideGiftMachineEvent;
import tv.douyu.liveplayer.event.LPHideLandscontrolEvent;
import tv.douyu.liveplayer.event.LPHideMGameIconEvent;
import tv.douyu.liveplayer.event.LPMGameSubPkgEvent;
import tv.douyu.liveplayer.event.LPMGameSubToBizEvent;
import tv.douyu.liveplayer.event.LPMemberBadgeListEvent;
import tv.douyu.liveplayer.event.LPMemberInfoUpdateEvent;
import tv.douyu.liveplayer.event.LPMomentPrevShowPop;
import tv.douyu.liveplayer.event.LPNotTalkEvent;
import tv.douyu.liveplayer.event.LPRcvFansDanmuConfigEvent;
import tv.douyu.liveplayer.event.LPRcvGbiEvent;
import tv.douyu.liveplayer.event.LPRoomExtraInfoBeanEvent;
import tv.douyu.liveplayer.event.LPSendDanmuResultEvent;
import tv.douyu.liveplayer.event.LPShieldGiftEvent;
import tv.douyu.liveplayer.event.LPShowGiftMachineEvent;
import tv.douyu.liveplayer.event.LPShowGoodsListEvent;
import tv.douyu.liveplayer.event.LPShowHotWordPanel;
import tv.douyu.liveplayer.event.LPShowLiveListPanel;
import tv.douyu.liveplayer.event.LPShowQuizGuessEvent;
import tv.douyu.liveplayer.event.LPShowSettingsPanelEvent;
import tv.douyu.liveplayer.event.LPSpeakOnlyFansEvent;
import tv.douyu.liveplayer.event.LPshareRoomSuccessEvent;
import tv.douyu.liveplayer.event.LiveSendDanmuEvent;
import tv.douyu.liveplayer.event.LpRecordEntraShowState;
import tv.douyu.liveplayer.event.OnlineYuwanTaskInfoEvent;
import tv.douyu.liveplayer.event.QueryYuwanTaskInfoEvent;
import tv.douyu.liveplayer.event.QuizOpenStatusEvent;
import tv.douyu.liveplayer.event.RefreshCurrentDateEvent;
import tv.douyu.liveplayer.event.RefreshLineEvent;
import tv.douyu.liveplayer.event.ShowPlayLinePanel;
import tv.douyu.liveplayer.event.UserIdentityUpdateEvent;
import tv.douyu.liveplayer.event.linkpk.LPLinkMicEvent;
import tv.douyu.liveplayer.event.linkpk.LPPkEvent;
import tv.douyu.liveplayer.giftpanel.mananger.LPGiftManager;
import tv.douyu.liveplayer.innerlayer.portrait.layer.LPPortraitControlLayer;
import tv.douyu.liveplayer.inputpanel.LPRefreshBean;
import tv.douyu.liveplayer.manager.LPLinkPkUserManager;
import tv.douyu.liveplayer.manager.LPMomentPrevManager;
import tv.douyu.liveplayer.manager.LPOnlineYuwanRewardManager;
import tv.douyu.liveplayer.manager.LPSpeakOnlyFansManager;
import tv.douyu.liveplayer.manager.LPUserLotteryManager;
import tv.douyu.liveplayer.outlayer.LPEnergyGiftMachineLayer;
import tv.douyu.liveplayer.outlayer.LPPortraitChatRoomLayer;
import tv.douyu.liveplayer.outlayer.LPUserEnergyLayer;
import tv.douyu.liveplayer.outlayer.LPUserGuessFullScreenLayer;
import tv.douyu.liveplayer.outlayer.LPUserLotteryLayer;
import tv.douyu.liveplayer.widget.LPMomentPrevBtn;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.PlayerConfig;
import tv.douyu.model.bean.UserIdentity;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;
import tv.douyu.player.rtmp.DYRtmpPlayerLayerControl;
import tv.douyu.qqmusic.bean.QQmusicSongDetailBean;
import tv.douyu.qqmusic.event.LPQQmusicOpenEvent;
import tv.douyu.qqmusic.fragment.QQmusicLyricFragment;
import tv.douyu.qqmusic.util.QQmusicUtil;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.eventbus.LotteryShareDialogEvent;
import tv.douyu.view.eventbus.NoSendDanmuBean;
import tv.douyu.view.mediaplay.UIMessageListWidget;
import tv.douyu.view.view.ImageSwitchView;
import tv.douyu.view.view.linkpk.PKGoOpponentRoomWidget;
import tv.douyu.vod.event.ScreenCastEntryClickEvent;

/**
 * The layer is its own click listener for most buttons and receives player and layer events
 * through LAEventDelegate, after onCreate registers it with LiveAgentHelper. As
 * MyAlertDialog.EventCallBack it gets the answer from the unfollow confirmation dialog built in
 * onFollowClick. Most view fields stay null until lazyInitLayout inflates lp_layer_lands_control,
 * so every method that can run earlier either checks lazyLaunched or null-checks the view.
 */
public class LPLandscapeControlLayer extends DYRtmpAbsLayer implements View
        .OnClickListener, LAEventDelegate, MyAlertDialog.EventCallBack {
    /**
     * Posted with a 5000 ms delay whenever the panels are shown or unlocked. When it fires,
     * layerHandleMessage calls toggleGestureMode(true), which hides the panels because
     * fullScreenGestureShown is true at that point. Paths that hide the panels themselves or need
     * them to stay up (hidePanel, toggleLock, keyboard shown) remove it first.
     */
    private static final int MSG_AUTO_HIDE = 0;
    /**
     * MSG_TRIGGER_DELAYED and MSG_TRIGGER_DELAYED_AGAIN are handled the same way in
     * layerHandleMessage. Each removes any queued MSG_DELAYED and re-posts it 1500 ms later, so
     * repeated triggers push the deadline back instead of stacking messages.
     */
    private static final int MSG_TRIGGER_DELAYED = 1;
    private static final int MSG_TRIGGER_DELAYED_AGAIN = 2;
    private static final int MSG_DELAYED = 3;
    /**
     * Used only while locked. A tap reveals the side widgets, and this message, posted 3000 ms
     * later, animates them out again without touching the top and bottom bars, which stay hidden
     * in lock mode.
     */
    private static final int MSG_HIDE_SIDE_WIDGETS = 4;
    private static final int MSG_RESERVED = 5;
    /**
     * Obtained in onRoomConnect only while null, and set back to null by resetLottery on room
     * change, so each new room requests its gift data again. energyCreate's task manager reads it
     * lazily through getGiftManager, so it may see null before the first room connect.
     */
    private LPGiftManager giftManager;
    /**
     * Kept so resetLottery can remove exactly the listener instance that onRoomConnect added to
     * the shared gift manager.
     */
    private LPGiftManager.IGiftListener giftListener;
    /**
     * Set when the lottery manager reports a gift toast of type 3. The toast is held back until
     * onLotteryRaffUserInfo supplies the gift count, then shown with that count.
     */
    private String pendingGiftName;
    /**
     * Created together with gestureLayout by ensureGestureLayer the first time showMessage is
     * called.
     */
    private UIMessageListWidget messageListWidget;
    /**
     * Last requested visibility of the record entrance. It is stored even while momentPrevBtn is
     * null, so initUI can apply a state that arrived before inflation, and showMomentPrevPop only
     * shows its popup when this is true.
     */
    private boolean momentPrevShown;
    /**
     * Looked up lazily by showOpponentRoom and stays null until link PK is first enabled. The show
     * and dismiss animation getters return 0 while it is null, and animateIn and animateOut ignore
     * a null view, so those calls do nothing then.
     */
    private PKGoOpponentRoomWidget goOpponentRoomWidget;
    private TextView linkPkHomeText;
    /**
     * Re-fetched from LPManagerPolymer on resume and on link-mic and PK events. Null means no
     * link-PK manager is registered, and every use checks for that.
     */
    private LPLinkPkUserManager linkPkUserManager;
    private MyAlertDialog unfollowDialog;
    private RelativeLayout lyricLayout;
    /**
     * Music overlay state taken from the room info on connect or from an LPQQmusicOpenEvent.
     * updateQQmusicState shows the lyric entry only when musicState equals "1", and passes the
     * mode and position to QQmusicUtil for layout.
     */
    private String musicState, musicMode, musicPosition;
    private DravoNoBarWidget dravoNoBar;
    private HornBusinessMgr hornManager;
    private HornContract.HornView hornView;
    /**
     * The lastXxx event fields below keep the most recent energy, intimate and interact messages.
     * This lets dispatchPendingEnergy replay them into the widgets once they exist after lazy
     * inflation.
     */
    private LPCodeLayerEvent lastCodeLayerEvent;
    private IntimateListDmEvent lastIntimateListEvent;
    private IntimateTaskDmEvent lastIntimateTaskEvent;
    private IntimateStatusDmEvent lastIntimateStatusEvent;
    private InteractTaskDmEvent lastInteractTaskEvent;
    private InteractAnchorStatusDmEvent lastInteractAnchorStatusEvent;
    private EnergyOtherMessageCloseEvent lastOtherMsgCloseEvent;
    private EnergyIntimateHideEvent lastIntimateHideEvent;
    private EnergyHalftoFullListEvent lastHalfToFullEvent;
    private EnergyIntimateEntraShowFullEvent lastIntimateEntranShowFullEvent;
    private QuizOpenStatusEvent quizOpenStatusEvent;

    /**
     * 横屏的只允许音频播放的引导
     */
    private PopupWindow onlyAudioGuidePopup;

    /**
     * Business-support and mini-game events received before lazy init. onEvent stores the latest
     * of each, and dealPendingBizSupt applies them after inflation and then nulls the three event
     * fields.
     */
    private LPBizSuptEvent pendingBizSuptEvent;
    private LPMGameSubToBizEvent pendingMGameSubToBizEvent;
    private LPMGameSubPkgEvent pendingMGameSubPkgEvent;
    private String pendingBizSuptTitle;
    private AdvertiseBean pendingBizSuptAdvertise;

    private LPEnergyTaskTipWidget taskTipWidget;
    private LPEnergyTaskTipAllWidget taskTipAllWidget;
    private LPEnergyOtherMsgWidget otherMsgWidget;
    private LPEnergyIntimateEntranWidget intimateEntranWidget;
    private View energyLayout;
    private EnergyListDmEvent lastEnergyListEvent;
    private EnergyTaskDmEvent lastEnergyTaskEvent;
    private EnergyStatusDmEvent lastEnergyStatusEvent;
    /**
     * Left-side container that holds the online reward icon and both lottery views. It is the one
     * group toggleGestureMode shows even while locked, and its getAnimation() value gates the
     * locked-tap reveal in onClick.
     */
    private View lockWidgetView;
    /**
     * Runs the online reward countdown. onStatusChanged swaps the icon between the clock and the
     * reward image; cancelTask is called on danmu disconnect and when the activity finishes.
     */
    private LPOnlineYuwanRewardManager onlineYuwanManager;
    private ImageView onlineYuwanImage;
    /**
     * Follow state from the latest DYRtmpFollowStateEvent. It decides whether a click on the
     * follow button asks to confirm an unfollow or follows directly, and it is reported to the
     * lottery manager through isFollowed.
     */
    private boolean followed;
    private LPMomentPrevBtn momentPrevBtn;
    private View recordDivider;
    private ImageView followIcon;
    private ImageView shieldEffectImage;
    /**
     * Last danmu toggle chosen through the chat layout. onRoomChange resets it to false and
     * re-applies it with applyDanmuState.
     */
    private boolean danmuDisabled;
    private ImageView giftLandImage;
    private ChatRoomLayout chatRoomLayout;
    /**
     * Room id captured at each onRoomConnect. The link-PK manager uses it to look up the
     * opponent's avatar and room.
     */
    public String mCurrentRoomId;
    protected CustomToast mCustomToast;
    public ImageView mMBtnGitdd;
    public RoomRtmpInfo mRoomRtmpInfo;
    ImageView mVideoViewOperationBg;
    private LPGiftShieldEffectManager shieldEffectManager;
    private ImageSwitchView fansDayRewardView;
    private ImageView screenCastButton;
    private View screenCastDivider;
    private TextView playLineText;
    private View topWidget;
    private LPLandBizSuptLayout bizSuptLayout;
    private LPLandMGameSubpkgLayout mgameSubpkgLayout;
    private LinearLayout mgameSubpkgContainer;
    private LPUserLotteryManager userLotteryManager;
    private LoadingDialog loadingDialog;
    private UserLotView userLotView;
    private UserEllotstartView userEllotStartView;

    /**
     * Lock mode flag flipped by toggleLock. While true, top and bottom bars are not re-shown, taps
     * only reveal side widgets, and back presses during playback are refused.
     */
    private boolean locked = false;
    /**
     * 软键盘是否弹起
     */
    private boolean keyboardShown = false;

    /**
     * Inflated from a ViewStub on first use by ensureGestureLayer, and null until then.
     */
    private FrameLayout gestureLayout = null;

    /**
     * 键盘监听listener
     */
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver
            .OnGlobalLayoutListener() {
        // The enclosing listener detects the soft keyboard in landscape by measuring the gap
        // between chatRoomLayout's bottom edge and the bottom of the visible window frame. This
        // Rect is reused on every layout pass instead of being allocated each time.
        private final Rect rect = new Rect();
        // Gap measured on the previous pass. Work is done only when the gap changes, so ordinary
        // layout passes with the same gap return quickly.
        private int lastKeyboardHeight = 0;
        // Gap in pixels above which the keyboard counts as shown: navigation bar height, capped at
        // 160, plus 20 dp. For example a 126 px bar at density 3 gives 126 + 60 = 186; a gap of
        // 700 means shown, while a gap of 126 left by the bar alone does not. It stays 0 until a
        // non-zero bar height is read.
        private int keyboardThreshold = 0;

        @Override
        public void onGlobalLayout() {
            // Portrait has its own input handling, so the listener does nothing in that
            // orientation.
            if (getPlayer().getPlayerOrientation() != PlayerConfig.ScreenOrientation.PORTRAIT) {
                //获取软键盘的临界高度
                if (keyboardThreshold == 0 && getContext() instanceof Activity) {
                    int navigationBarHeight;
                    if (DYWindowUtils.isLandscape()) {
                        navigationBarHeight = DYWindowUtils.getInternalDimension(getContext(),
                                "navigation_bar_height_landscape");
                    } else {
                        navigationBarHeight = DYWindowUtils.getInternalDimension(getContext(), "navigation_bar_height");
                    }
                    // The cap keeps an unusually tall reported bar from raising the threshold so
                    // far that a real keyboard would go unnoticed.
                    if (navigationBarHeight > 160) {
                        navigationBarHeight = 160;
                    }
                    if (navigationBarHeight != 0) {
                        keyboardThreshold = navigationBarHeight + DYDensityUtils.dip2px(20.0F);
                    }
                }
                //rect用来表示可视区域
                final Rect windowFrame = rect;
                //获取可视区域
                final ChatRoomLayout layout = chatRoomLayout;
                // Fills windowFrame with the part of the window not covered by system UI or the
                // keyboard, so its bottom rises when the keyboard opens.
                layout.getWindowVisibleDisplayFrame(windowFrame);
                //计算键盘高度
                final int keyboardHeight = layout.getBottom() - windowFrame.bottom;
                // A negative gap means the layout ends above the visible frame's bottom, which
                // carries no keyboard information, so the pass is skipped.
                if (keyboardHeight < 0) {
                    return;
                } else if (lastKeyboardHeight != keyboardHeight) {
                    lastKeyboardHeight = keyboardHeight;
                    // The input panel is moved by every change in gap, even one below the
                    // threshold. This keeps it above whatever covers the bottom of the screen.
                    layout.fixCommandLayoutY(keyboardHeight);
                    // Keyboard state only flips when the gap crosses the threshold. This avoids
                    // repeated expand and collapse broadcasts while the keyboard height animates.
                    if (keyboardShown != (keyboardHeight > keyboardThreshold)) {
                        keyboardShown = keyboardHeight > keyboardThreshold;
                        if (keyboardShown) {
                            // While typing, the 5-second auto-hide is cancelled so the bars do not
                            // vanish under the user. It is restarted when the keyboard closes.
                            getLayerHandler().removeMessages(MSG_AUTO_HIDE);
                        } else {
                            getLayerHandler().sendEmptyMessageDelayed(MSG_AUTO_HIDE, 5000);
                        }
                        // Tells the chat layout's children whether input is expanded. The horn
                        // manager is then told so its popup can follow the new input position.
                        layout.broadcastExpanded(keyboardShown);
                        HornBusinessMgr hornPresenter = getHornManager();
                        if (hornPresenter != null) {
                            hornPresenter.onKeyboardChanged();
                        }

                    }
                }
            }
        }
    };

    /**
     * True while the control panels are shown. It is flipped by toggleGestureMode, cleared by
     * hidePanel and MSG_HIDE_SIDE_WIDGETS, and read by the horn view's isControlShowing and by
     * setGoOpponentRoomVisible.
     */
    private boolean fullScreenGestureShown = false;

    /**
     * Set by lazyInitLayout right after inflating and wiring the views. Handlers that touch views
     * check it, and before it is true they cache the data in fields instead.
     */
    private boolean lazyLaunched = false;
    /**
     * Becomes true once any LPBizSuptEvent with show set arrives before lazy init. A later hidden
     * event does not reset it, so dealPendingBizSupt still calls dealLazyBizSupt with the saved
     * title and advertise.
     */
    private boolean hasPendingBizSupt = false;

    /**
     * Each value from here down is stored by its handler before being broadcast.
     * dispatchCachedState can then resend it to chatRoomLayout once it exists after lazy init.
     */
    private MemberInfoResBean memberInfo = null;
    private CdenSerialBean colorDanmuConfig = null;
    private ColorDanmuBean colorSpeakerBean = null;
    private NoSendDanmuBean noTalkBean = null;
    private FansDanmuConfigBean fansDanmuConfig = null;
    /**
     * The pair is sent as one "update_fans_badge" command, exactly as received from
     * FansBadgeUpdateEvent.
     */
    private Pair<MemberBadgeInfoBean, Integer> fansBadgeUpdate = null;
    private BadgeBean createFansBadge = null;
    private RoomInfoBean fansDayState = null;

    private LPGiftShieldEffectManager.OnShieldEffectListener shieldEffectListener = new
            LPGiftShieldEffectManager.OnShieldEffectListener() {
                // Runs after the gift-effect shield setting changes. shieldOperateEffect fans the
                // change out to the other layers, and LPCodeLayerEvent(7) is sent to the player.
                @Override
                public void onShieldEffectChanged() {
                    LPLandscapeControlLayer.this.shieldOperateEffect();
                    sendPlayerEvent(new LPCodeLayerEvent(7));
                }
            };
    /**
     * Created once by energyCreate during onCreate. onRoomChange clears its data, onBackPressed
     * dismisses its dialog, and energy events are forwarded to it.
     */
    private LPEnergyUserTaskManager userTaskManager = null;

    /**
     * 抽奖回调
     */
    AbsLotUserView lotUserView = new AbsLotUserView() {

        // This callback is registered with LotController in onCreate and unregistered in
        // onDetachedFromWindow. Start messages first check whether the required gift is the
        // special lot-box gift, then hand off to handleLotteryStart.
        @Override
        public void onLotteryStart(LotteryStartBean data) {
            if (data != null) {
                LotteryJointBean lotteryJointBean = data.getJoint_condition();
                if (lotteryJointBean != null) {
                    String giftId = lotteryJointBean.getGift_id();
                    checkLotBoxGift(giftId);
                }
            }
            handleLotteryStart(data);
        }

        @Override
        public void onLotteryStartV2(LotteryStartBean_V2 data) {
            // Same as onLotteryStart but for the V2 message, which drives userEllotStartView
            // through handleLotteryStartV2.
            if (data != null) {
                LotteryJointBean lotteryJointBean = data.getJoint_condition();
                if (lotteryJointBean != null) {
                    String giftId = lotteryJointBean.getGift_id();
                    checkLotBoxGift(giftId);
                }
            }
            handleLotteryStartV2(data);
        }

        @Override
        public void onLotteryUserBoomNotify(LotteryUserBoomNotifyBean data) {
            // The agc field is parsed as an int to set the boom lottery progress. Messages that
            // arrive before inflation are ignored.
            if (userEllotStartView != null) {
                if (userEllotStartView != null && data != null) {
                    userEllotStartView.setProgress(DYNumberUtils.parseInt(data.getAgc()));
                }
            }
        }

        @Override
        public void onLotteryBoomNotify(LotteryBoomNotifyBean data) {
            if (userEllotStartView != null) {
                if (userEllotStartView != null && data != null) {
                    userEllotStartView.setProgress(DYNumberUtils.parseInt(data.getAgc()));
                }
            }
        }

        @Override
        public void onLotteryRaffUserInfo(LotteryRaffUserInfoBean data) {
            // Shows the gift toast that onShowGiftToast put off for type 3, now with the dgc count
            // from the message. The pending name is not cleared afterwards.
            if (data != null && pendingGiftName != null) {
                LPLandscapeControlLayer.this.sendGiftToast(pendingGiftName, DYNumberUtils.parseInt(data.getDgc()), 3);
            }
        }

        @Override
        public void onLotteryEnd(LotteryEndBean data) {
            // Before inflation there is no view to end, so the cached raft is set to "0".
            // refreshLotteryState at lazy init then matches none of types 1, 2 or 3 and will not
            // restart a finished lottery.
            if (userLotView == null && memberInfo != null) {
                memberInfo.setRaft("0");
            } else {
                userLotteryManager.showLotteryEnd(LPLandscapeControlLayer.this.getContext(), userLotView, data);
            }
        }

        @Override
        public void onLotteryEndV2(LotteryEndBean_V2 data) {
            // Same handling as onLotteryEnd, for the boom lottery view and the V2 end message. The
            // result is passed with the current landscape flag.
            if (userEllotStartView == null && memberInfo != null) {
                memberInfo.setRaft("0");
            } else {
                userLotteryManager.showLotteryEnd(LPLandscapeControlLayer.this.getContext(), userEllotStartView,
                        data, DYWindowUtils.isLandscape());
            }
        }

        @Override
        public void onMemberInfo(MemberInfoResBean memberInfo) {
            // Sets LotBoxManager's static roomType to 2, then checks the lottery gift id from the
            // member info. handleMemberInfo caches and broadcasts the info, and
            // refreshLotteryState then resumes any lottery that is already running.
            LotBoxManager.roomType = 2;
            if (memberInfo != null) {
                checkLotBoxGift(memberInfo.getRafgid());
            }
            LPLandscapeControlLayer.this.handleMemberInfo(memberInfo);
            refreshLotteryState();
        }
    };

    /**
     * Does no setup of its own; views are inflated later by lazyInitLayout when the player first
     * reports status 6401.
     */
    public LPLandscapeControlLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreate() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }

        LiveAgentHelper.registerDelegate(getContext(), this);
        if (userLotteryManager == null) {
            // Built only once. Each callback bridges lottery actions to this layer: loading
            // dialog, danmu input, result popups, gift toasts, follow, balance alert and share
            // dialog.
            userLotteryManager = new LPUserLotteryManager(new LPUserLotteryManager
                    .UserLotteryListener() {
                @Override
                public void onShowLoading() {
                    showLoading();
                }

                @Override
                public void onDismissLoading() {
                    dismissLoading();
                }

                @Override
                public void onShowLotteryDanmuInput(String content) {
                    if (chatRoomLayout != null) {
                        // Opens the chat input pre-filled with the lottery danmu content. It does
                        // nothing if the chat layout has not been inflated.
                        chatRoomLayout.dispatchCommandLayout("show_soft_input_lotterydanmu",
                                content);
                    }
                }

                @Override
                public void onLotteryResult(String data) {
                    // Results are skipped when the host is a PlayerActivity that is finishing; any
                    // other context type passes the check. They are also shown only in landscape,
                    // since the portrait layer has its own lottery views.
                    if (!(getContext() instanceof PlayerActivity) || (!((PlayerActivity)
                            getContext()).isFinishing())) {
                        if (DYWindowUtils.isLandscape()) {
                            userLotteryManager.showLotteryResult(getContext(), userLotView, data, "2");
                        }
                    }
                }

                @Override
                public void onBoomLotteryResult(String data) {
                    if (!(getContext() instanceof PlayerActivity) || (!((PlayerActivity)
                            getContext()).isFinishing())) {
                        if (DYWindowUtils.isLandscape()) {
                            userLotteryManager.showLotteryResult(getContext(), userEllotStartView, data, "2");
                        }
                    }
                }

                @Override
                public void onShowGiftToast(String nickName, int gc, int type) {
                    // Type 3 toasts need a gift count that only arrives later in
                    // onLotteryRaffUserInfo, so just the name is stored. Other types are shown at
                    // once through sendGiftToast.
                    if (type == 3) {
                        pendingGiftName = nickName;
                    } else {
                        sendGiftToast(nickName, gc, type);
                    }
                }

                @Override
                public void onFollow() {
                    // Following is requested from the player with DYRtmpBaseEvent(0), the same
                    // event doFollow sends.
                    sendPlayerEvent(new DYRtmpBaseEvent(0));
                }

                @Override
                public boolean isFollowed() {
                    return followed;
                }

                @Override
                public void onBalanceNotEnough() {
                    DialogUtil.showAlertDialog(getPlayer().getActivity().getFragmentManager(), "提示",
                            "当前余额不足，请充值后再进行操作。", true, true);
                }

                @Override
                public void onShowShareDialog(String msg) {
                    // The share dialog is shown by LPUserLotteryLayer, so landscape is left first
                    // through backToPortrait and then the dialog event is sent.
                    if (DYWindowUtils.isLandscape()) {
                        backToPortrait();
                    }
                    sendLayerEvent(LPUserLotteryLayer.class, new LotteryShareDialogEvent(msg));

                }
            });
        }
        // Taken from the player's activity; sendGiftToast returns early while it is null.
        mCustomToast = CustomToast.getInstance(getPlayer().getActivity());

        // The energy task manager must exist before energy events arrive. The lottery callback is
        // registered last, after userLotteryManager is ready to handle its results.
        energyCreate();
        LotController.getInstance().register(lotUserView);
    }

    public void initUI() {
        // Called once from lazyInitLayout right after inflation; every findViewById here relies on
        // that layout. It also hooks the chat command handler and keyboard listener, pulls an
        // online reward task already held in the player's data pool, and starts energy, tribe, PK
        // bar and horn setup.
        shieldEffectManager = new LPGiftShieldEffectManager(getContext());
        shieldEffectManager.setOnShieldEffectListener(shieldEffectListener);

        topWidget = findViewById(R.id.lp_view_land_view_player_top_widget);
        // Adds the status bar height to the top padding so the top bar sits below the status bar
        // when system UI is shown.
        topWidget.setPadding(topWidget.getPaddingLeft(), DYWindowUtils
                        .getStatusBarHeight(getPlayer().getActivity()) +
                        topWidget.getPaddingTop(),
                topWidget.getPaddingRight(), topWidget.getPaddingBottom());

        // When the player reports a positive right inset, that amount is added to the layer's
        // right padding so right-side widgets stay clear of it.
        if (getPlayer().getRightInset() > 0) {
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + getPlayer()
                    .getRightInset(), getPaddingBottom());
        }

        playLineText = (TextView) findViewById(R.id.view_player_line);

        findViewById(R.id.back_view).setOnClickListener(this);
        findViewById(R.id.view_player_topPanel_vedioTitle).setOnClickListener(this);
        findViewById(R.id.view_player_config).setOnClickListener(this);
        playLineText.setOnClickListener(this);
        findViewById(R.id.player_lock_image).setOnClickListener(this);
        findViewById(R.id.live_list_btn).setOnClickListener(this);
        findViewById(R.id.btn_shopping).setOnClickListener(this);
        giftLandImage = (ImageView) findViewById(R.id.btn_gift_land);
        giftLandImage.setOnClickListener(this);
        shieldEffectImage = ((ImageView) findViewById(R.id.iv_shield_effect_l));
        shieldEffectImage.setOnClickListener(this);

        findViewById(R.id.tv_follow_status).setOnClickListener(this);
        findViewById(R.id.share_top_btn).setOnClickListener(this);

        lockWidgetView = findViewById(R.id.view_land_view_player_lock_widget);
        onlineYuwanImage = (ImageView) lockWidgetView.findViewById(R.id
                .player_online_yuwan_image);
        onlineYuwanImage.setOnClickListener(this);

        userLotView = (UserLotView) lockWidgetView.findViewById(R.id.rl_userlotview);
        userEllotStartView = (UserEllotstartView) lockWidgetView.findViewById(R.id
                .rl_ellotstartview);

        recordDivider = findViewById(R.id.record_divider);
        momentPrevBtn = (LPMomentPrevBtn) findViewById(R.id
                .lp_layer_land_control_btn_record);
        momentPrevBtn.setOnClickListener(this);

        // Applies a record-entrance state that may have been set by an event before this view
        // existed.
        updateRecordEntrance(momentPrevShown);
        fansDayRewardView = (ImageSwitchView) findViewById(R.id.fans_day_reward_view);
        mVideoViewOperationBg = (ImageView) findViewById(R.id.videoview_operation_bg);
        screenCastButton = (ImageView) findViewById(R.id.btn_tv_cast_landscape);
        screenCastButton.setOnClickListener(this);
        screenCastDivider = findViewById(R.id.btn_tv_cast_landscape_divider);
        // The cast button and its divider are made visible only when the config switch is on;
        // otherwise they keep their visibility from the layout.
        if (AppConfig.getInstance().isScreenCastSwitchOn()) {
            screenCastButton.setVisibility(VISIBLE);
            screenCastDivider.setVisibility(VISIBLE);
        }
        mgameSubpkgContainer = (LinearLayout) findViewById(R.id.dy_bizsupt_mgamesubpkg);
        bizSuptLayout = (LPLandBizSuptLayout) findViewById(R.id.dy_bizsupt_landscape);
        mgameSubpkgLayout = (LPLandMGameSubpkgLayout) findViewById(R.id
                .dy_mgamesubpkg_landscape);
        mgameSubpkgLayout.setMgameListener(new LPLandMGameSubpkgLayout.IMgameListener() {
            @Override
            public void onHideMGameIcon(LPHideMGameIconEvent event) {
                sendPlayerEvent(event);
            }
        });
        // The manager reports two states that swap the icon; other states leave it unchanged. On
        // cancellation a QueryYuwanTaskInfoEvent asks for fresh task data, which comes back as an
        // OnlineYuwanTaskInfoEvent.
        onlineYuwanManager = new LPOnlineYuwanRewardManager(new LPOnlineYuwanRewardManager
                .Callback() {
            @Override
            public void onStatusChanged(LPOnlineYuwanRewardManager.Status status) {
                switch (status) {
                    case PREPARING:
                        onlineYuwanImage.setImageResource(R.drawable.online_clock);
                        break;
                    case READY:
                        onlineYuwanImage.setImageResource(R.drawable.online_yuwan);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTaskCancelled() {

                sendPlayerEvent(new QueryYuwanTaskInfoEvent());

            }
        });
        // The task info may have reached the data pool before lazy init, so it is read here once.
        // Later updates arrive through OnlineYuwanTaskInfoEvent in onEvent.
        OnlineYuwanTaskInfoEvent info = (OnlineYuwanTaskInfoEvent) getPlayer().getFromDataPool("yuwan_task");
        MasterLog.info("dev-", "\n鱼丸任务: from Danmu--data pool");
        if (info != null) {
            onlineYuwanManager.updateTask(info.getTime(), info.getLevel(), info.getStatus());
        }
        refreshShieldIcon();

        chatRoomLayout = ((ChatRoomLayout) findViewById(R.id.view_land_player_bottom_widget));
        // Turns commands raised by the chat layout's children into player calls and layer events.
        // Unknown commands are ignored.
        chatRoomLayout.setCommandHandler(new ICommandHandler() {

            @Override
            public void onCommand(@NonNull ChatRoomLayout parent, @NonNull String src, @Nullable Object
                    userData) {
                final DYRtmpPlayerLayerControl player = getPlayer();
                switch (src) {
                    case "play_pause":
                        // The play and pause commands act only when the state actually changes.
                        // The matching broadcast lets the other children update their buttons; no
                        // broadcast is sent if nothing changed.
                        if (player.isPlaying()) {
                            player.pause();
                            parent.broadcastCommand("play_pause", null);
                        }
                        break;
                    case "play_play":
                        if (!player.isPlaying()) {
                            player.start();
                            parent.broadcastCommand("play_play", null);
                        }
                        break;
                    case "play_refresh":
                        // A reload always broadcasts "play_play", because playback restarts
                        // whatever the earlier state was.
                        player.reload();
                        parent.broadcastCommand("play_play", null);
                        break;
                    case "show_hotword":
                        // Hides system UI and the top bar so the hot-words panel has the screen.
                        showHotWords();
                        hideSystemUi();
                        animateOut(topWidget, R.anim.top_dismiss);
                        break;
                    case "enable_danmu":
                        // Enabling or disabling danmu records a dot with stat 1 or 0. It also
                        // updates danmuDisabled for applyDanmuState and tells both landscape danmu
                        // layers.
                        PointManager.getInstance().sendDot("click_fmsg_on|page_studio_l", DotUtil.toJsonPairs("stat", "1"));
                        danmuDisabled = false;
                        sendLayerEvent(LPLandSpecialDanmaLayer.class, new
                                LPDanmuEnableStateEvent(true));
                        sendLayerEvent(LPLandNormalDanmaLayer.class, new
                                LPDanmuEnableStateEvent(true));
                        break;
                    case "disable_danmu":
                        PointManager.getInstance().sendDot("click_fmsg_on|page_studio_l", DotUtil.toJsonPairs("stat", "0"));
                        danmuDisabled = true;
                        sendLayerEvent(LPLandSpecialDanmaLayer.class, new
                                LPDanmuEnableStateEvent(false));
                        sendLayerEvent(LPLandNormalDanmaLayer.class, new
                                LPDanmuEnableStateEvent(false));
                        break;
                    case "input_send":
                        // userData must be a LiveSendDanmuEvent, which is forwarded to the player
                        // as is.
                        LiveSendDanmuEvent danmuEvent = (LiveSendDanmuEvent) userData;
                        sendPlayerEvent(danmuEvent);
                        MasterLog.info("dp", "横屏--->" + userData.toString());
                        break;
                    case "send_login":
                        // userData is the login source string passed into DYRtmpLoginEvent.
                        sendPlayerEvent(new DYRtmpLoginEvent((String) userData));
                        break;
                    case "open_noble":
                        //打开贵族弹窗
                        sendPlayerEvent((DYRtmpNobleEvent) userData);
                        break;
                    case "gift_button_click":
                        sendLayerEvent(LPGiftPanelLandLayer.class, new GiftLandClickEvent(true));
                        break;
                    default:
                        break;
                }
            }

        });

        // Removed in onLeave and onActivityFinish and added again in onResume, once the layer has
        // been inflated.
        chatRoomLayout.getViewTreeObserver().addOnGlobalLayoutListener
                (globalLayoutListener);

        userLotView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Fast-click guard so one tap cannot join the same lottery twice.
                if (DYViewUtils.isFastClick()) {
                    return;
                }
                //口令抽奖
                PointManager.getInstance().sendDot("click_lottery_word|page_studio_l",
                        DYDotUtils.buildParams("s_type", "2"));
                // Joining needs a logged-in user with a nickname; otherwise the login dialog opens
                // for the current activity class.
                if (UserInfoManger.getInstance().hasNickname()) {
                    userLotteryManager.joinLottery(getPlayer().getActivity(), userLotView, 9, "2", "口令");
                } else {
                    LoginDialogManager.getInstance().showLoginDialog(getPlayer().getActivity(), getPlayer()
                            .getActivity().getClass().getName());
                }
            }

        });
        userEllotStartView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same flow as the code lottery, with its own dot and the boom lottery view.
                if (DYViewUtils.isFastClick()) {
                    return;
                }
                //爆灯抽奖
                Map<String, String> dotParams = new HashMap<>();
                dotParams.put("s_type", "2");
                PointManager.getInstance().sendDot("click_lottery_burst|page_studio_l", DotUtil.mapToJson(dotParams));

                if (UserInfoManger.getInstance().hasNickname()) {

                    userLotteryManager.joinLottery(getPlayer().getActivity(), userEllotStartView,
                            9, "2", "爆灯");
                } else {
                    LoginDialogManager.getInstance().showLoginDialog(getPlayer().getActivity(), getPlayer()
                            .getActivity().getClass().getName());
                }

            }
        });

        lyricLayout = (RelativeLayout) findViewById(R.id.rl_lyric_land);

        initEnergy();
        // Updates the tribe entrance on this layer, passing true.
        TribeMgr.updateEntrance(this, true);

        dravoNoBar = (DravoNoBarWidget) findViewById(R.id.common_pkbar);
        // If a PK is already running when the layout inflates, the current broadcast is fed to the
        // bar at once instead of waiting for the next PK message.
        DravoNoMgr dravoNoMgr = LPManagerPolymer.getManager(getContext(), DravoNoMgr.class);
        if (dravoNoMgr != null && dravoNoMgr.isAnyPking()) {
            DravoNoEvent dravoNoEvent = new DravoNoEvent(dravoNoMgr.getBroadcastBean());
            dravoNoBar.onEvent(dravoNoEvent);
        }
        // The horn view must be created before it is attached to the manager, which then loads its
        // data.
        initHornView();
        getHornManager().attachView(hornView);
        getHornManager().loadHorn();
    }

    @Override
    public void onRoomChange() {
        noTalkBean = null;
        danmuDisabled = false;
        updateRecordEntrance(false);
        applyDanmuState();
        if (fansDayRewardView != null) {
            fansDayRewardView.setVisibility(GONE);
        }
        if (bizSuptLayout != null) {
            bizSuptLayout.onRoomChange();
        }
        if (mgameSubpkgLayout != null) {
            mgameSubpkgLayout.onRoomChange();
        }
        broadcastRoomChange();
        // resetLottery also drops giftManager, so the next onRoomConnect requests the new room's
        // gifts.
        resetLottery();
        resetGoOpponentRoom();
        if (taskTipWidget != null) {
            taskTipWidget.receiveEnergyBase();
        }
        if (taskTipAllWidget != null) {
            taskTipAllWidget.receiveEnergyBase();
        }
        if (userTaskManager != null) {
            userTaskManager.clearData();
        }
        if (intimateEntranWidget != null) {
            intimateEntranWidget.clearDatas();
        }
        if (otherMsgWidget != null) {
            otherMsgWidget.clearDatas();
        }
    }

    private void broadcastRoomChange() {
        // Sends needRefresh true and isPlaying false, since playback of the new room has not
        // started yet.
        LPRefreshBean bean = new LPRefreshBean();
        bean.needRefresh = true;
        bean.isPlaying = false;
        if (chatRoomLayout != null) {
            chatRoomLayout.broadcastCommand("room_change", bean);
            chatRoomLayout.dispatchCommandLayout("room_change", null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lazyLaunched) {
            chatRoomLayout.getViewTreeObserver().addOnGlobalLayoutListener
                    (globalLayoutListener);
            setControlsVisible(true);
            showRoomInfo(RoomInfoManager.getInstance().getRoomInfoBean());
            updateResolutionText();
            broadcastResume();

            MasterLog.info("bod", "land control layer onResume");
            // The manager is fetched again because link PK may have started or stopped while the
            // layer was away.
            linkPkUserManager = LPManagerPolymer.getManager(getContext(), LPLinkPkUserManager.class);
            if (linkPkUserManager != null && linkPkUserManager.isLinkPkEnabled()) {
                showOpponentRoom(linkPkUserManager.getIconByRoomId(mCurrentRoomId),
                        linkPkUserManager.getOpponentRoomId(mCurrentRoomId));
                setGoOpponentRoomVisible(true);
            } else {
                setGoOpponentRoomVisible(false);
            }
        }

    }

    private void broadcastResume() {
        // Sends the current playing state with the resume command. It then passes speak-only-fans
        // permission with false as the second argument, where the event handlers pass true.
        // Nothing is sent when LPSpeakOnlyFansManager is not registered.
        LPRefreshBean bean = new LPRefreshBean();
        bean.needRefresh = true;
        bean.isPlaying = getPlayer().isPlaying();
        chatRoomLayout.broadcastCommand("resume", bean);
        LPSpeakOnlyFansManager manager = (LPSpeakOnlyFansManager) getPlayer()
                .getProxy(LPSpeakOnlyFansManager.class.getSimpleName());
        if (manager == null) {
            MasterLog.info("LPSpeakOnlyFansManager is null");
            return;
        }
        if (chatRoomLayout != null) {
            chatRoomLayout.dispatchCommandLayout("speak_only_fans", new
                    LPSpeakOnlyFansManager.SpeakableMessage(manager.canSpeak(), false));
        }
    }

    @Override
    public void onLeave() {
        super.onLeave();
        if (lazyLaunched) {
            chatRoomLayout.getViewTreeObserver().removeOnGlobalLayoutListener
                    (globalLayoutListener);
        }
        getLayerHandler().removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityFinish() {
        super.onActivityFinish();
        if (lazyLaunched) {
            chatRoomLayout.getViewTreeObserver().removeOnGlobalLayoutListener
                    (globalLayoutListener);
            onlineYuwanManager.cancelTask();
        }
    }

    private void animateIn(final View view, int animatorResId) {
        // A running animation has its listener removed before it is cancelled. Without that, an
        // earlier animateOut's onAnimationEnd would fire on cancel and set the view GONE just
        // after it was made visible. The animation is cleared at the end, so getAnimation()
        // returns null again. A null view is ignored.
        if (view != null) {
            Animation animation = view.getAnimation();
            if (animation != null) {
                animation.setAnimationListener(null);
                animation.cancel();
            }
            view.setVisibility(VISIBLE);
            animation = AnimationUtils.loadAnimation(getContext(), animatorResId);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setAnimation(null);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.startAnimation(animation);
        }
    }

    private void animateOut(final View view, int animatorResId) {

        if (view != null && view.getVisibility() != GONE) {

            Animation animation = view.getAnimation();
            if (animation != null) {
                animation.setAnimationListener(null);
                animation.cancel();
            }
            animation = AnimationUtils.loadAnimation(getContext(), animatorResId);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setAnimation(null);
                    view.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.startAnimation(animation);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.player_lock_image) {
            toggleLock();
        } else if (id == R.id.player_online_yuwan_image) {
            PointManager.getInstance().sendClickDot("click_fywonline|page_studio_l");
            // Claiming the reward needs a nickname; otherwise a login event with the dot source is
            // sent. Panels are hidden before the reward dialog opens.
            if (UserInfoManger.getInstance().hasNickname()) {
                hidePanel();
                onlineYuwanManager.handleReward(getPlayer().getActivity(), RoomInfoManager.getInstance().getRoomId());
            } else {
                sendPlayerEvent(new DYRtmpLoginEvent("click_fywonline"));
            }

        } else if (locked && lockWidgetView.getAnimation() == null) {
            animateIn(lockWidgetView, R.anim.left_show);
            animateIn(giftLandImage, R.anim.right_show);
            animateIn(findViewById(R.id.big_live_actions), R.anim.right_show);
            if (linkPkUserManager != null && linkPkUserManager.isLinkPkEnabled()) {
                if (goOpponentRoomWidget == null) {
                    showOpponentRoom(linkPkUserManager.getIconByRoomId(mCurrentRoomId),
                            linkPkUserManager.getOpponentRoomId(mCurrentRoomId));
                }
                animateIn(goOpponentRoomWidget, getGoOpponentRoomWidgetShowAnim());
            }

            // Both timers are cleared before one side-hide is scheduled, so repeated taps while
            // locked restart a single 3-second countdown.
            getLayerHandler().removeMessages(MSG_HIDE_SIDE_WIDGETS);
            getLayerHandler().removeMessages(MSG_AUTO_HIDE);
            getLayerHandler().sendEmptyMessageDelayed(MSG_HIDE_SIDE_WIDGETS, 3000);
        } else {
            switch (id) {
                case R.id.back_view:
                case R.id.view_player_topPanel_vedioTitle:
                    exitFullScreen();
                    break;
                case R.id.view_player_line:
                    PointManager.getInstance().sendClickDot("click_fclar|page_studio_l");
                    showPlayLinePanel();
                    hidePanel();
                    break;
                case R.id.view_player_config:
                    showSettings();
                    hidePanel();
                    break;
                case R.id.tv_follow_status:
                    onFollowClick();
                    break;
                case R.id.btn_tv_cast_landscape:
                    PointManager.getInstance().sendDot("click_castscn|page_studio_l", DotUtil.toJsonPairs("s_type", "2"));
                    startScreenCast();
                    break;
                case R.id.share_top_btn:
                    requestShare();
                    break;

                case R.id.lp_layer_land_control_btn_record:
                    startRecord();
                    break;
                case R.id.btn_gift_land:
                    hidePanel();
                    sendLayerEvent(LPGiftPanelLandLayer.class, new GiftLandClickEvent(true));
                    break;
                case R.id.lpGuizGuessEntranWidget:
                    // Debounced, then the quiz layer is opened over hidden panels and the entry is
                    // recorded with the room id.
                    if (UIUtils.isFastClick()) {
                        return;
                    }
                    hidePanel();
                    sendLayerEvent(LPUserGuessFullScreenLayer.class, new
                            LPShowQuizGuessEvent());

                    PointManager.getInstance().dot("click_anchorquiz|page_studio_l", RoomInfoManager
                            .getInstance().getRoomId(),
                            DotUtil.toJsonPairs("s_type", "2"));
                    break;
                case R.id.btn_shopping:
                    // A non-empty shop URL from GoodsManager opens in a web activity; otherwise
                    // the in-player goods list layer is shown. The dot is sent in both cases.
                    if (!TextUtils.isEmpty(GoodsManager.getInstance().getShopUrl())) {
                        H5WebActivity.start(getContext(), "示例应用", GoodsManager.getInstance().getShopUrl(), true);
                    } else {
                        hidePanel();
                        sendLayerEvent(LPGoodsListLayer.class, new LPShowGoodsListEvent());
                    }
                    PointManager.getInstance().dot("click_mdse_buy_tab|page_studio_l", "",
                            DotUtil.toJsonPairs("type", "2"));
                    break;
                case R.id.live_list_btn:
                    openLiveList();
                    hidePanel();
                    break;
                case R.id.iv_shield_effect_l:
                    // Opens the shield-effect popup anchored on its own icon. A change made there
                    // comes back through shieldEffectListener.
                    shieldEffectManager.showShieldEffectPopup(shieldEffectImage, "roomTemp", true);
                    break;
                default:
                    break;
            }
        }
    }

    private void applyDanmuState() {
        // Sends the same enable or disable command both to the command layout and as a broadcast
        // to its children, so all of them match danmuDisabled.
        if (danmuDisabled) {
            if (chatRoomLayout != null) {
                chatRoomLayout.dispatchCommandLayout("disable_danmu", null);
                chatRoomLayout.broadcastCommand("disable_danmu", null);
            }
        } else {
            if (chatRoomLayout != null) {
                chatRoomLayout.dispatchCommandLayout("enable_danmu", null);
                chatRoomLayout.broadcastCommand("enable_danmu", null);
            }

        }
    }

    private void startRecord() {
        // Checks run in order: logged in, phone bound, not audio-only. The first that fails stops
        // the flow with a login event, DYRtmpBaseEvent(5) or a toast. Only when all pass is the
        // keyboard hidden and the player asked to capture its cache.
        PointManager.getInstance().sendClickDot("click_frecord|page_studio_l");
        if (!UserInfoManger.getInstance().hasNickname()) {
            sendPlayerEvent(new DYRtmpLoginEvent("click_frecord"));
        } else if (!UserInfoManger.getInstance().isPhoneBound()) {
            sendPlayerEvent(new DYRtmpBaseEvent(5));
        } else if (getPlayer().isAudioOnly()) {
            ToastUtils.showRes(R.string.can_not_record_when_play_audio);
        } else {
            DYKeyboardUtils.hideKeyboard(getContext());
            sendPlayerEvent(new LPCapturePlayerCacheEvent());
        }
    }

    private void requestShare() {
        // Hides the panels, then asks the player to share with DYRtmpBaseEvent(2).
        PointManager.getInstance().sendClickDot("click_fshare|page_studio_l");
        hidePanel();
        sendPlayerEvent(new DYRtmpBaseEvent(2));
    }

    private void onFollowClick() {
        // Needs login. When already followed, a confirm dialog is built unless one is currently
        // showing, so rapid taps do not stack dialogs. Its positive answer reaches doFollow
        // through positiveEvent.
        if (!UserInfoManger.getInstance().hasNickname()) {
            LoginDialogManager.getInstance().showLoginDialog(getPlayer().getActivity(),
                    getPlayer().getActivity().getClass().getName(), "");
            return;
        }

        if (followed) {
            if (unfollowDialog == null || !unfollowDialog.isShowing()) {
                unfollowDialog = new MyAlertDialog(getContext());
                unfollowDialog.setMessage((CharSequence) getContext().getString(R.string.cancel_follow));
                unfollowDialog.showPositiveButton(getContext().getString(R.string.confirm));
                unfollowDialog.setEventCallBack(this);
                unfollowDialog.setCancelable(false);
                unfollowDialog.show();
            }
        } else {
            doFollow();
        }
    }

    private void doFollow() {

        sendPlayerEvent(new DYRtmpBaseEvent(0));

        String roomId = RoomInfoManager.getInstance().getRoomId();
        if (!TextUtils.isEmpty(roomId)) {
            PointManager.getInstance().dot("click_ffollow|page_studio_l", roomId, DotUtil.toJsonPairs(
                    "stat", followed ? "0" : "1"));
        }
    }

    private void startScreenCast() {
        // Refused in audio-only mode and in rooms whose payment mode is anything but -1. Otherwise
        // the panels hide, the layer leaves full screen and the portrait control layer is told to
        // start casting.
        if (getPlayer().isAudioOnly()) {
            ToastUtils.show("音频模式下不支持投屏~");
            return;
        }

        if (getPlayer().getRoomRtmpInfo().getPaymentMode() != -1) {
            Toast.makeText(getContext(), "非常抱歉，付费房间暂时不支持投屏功能", Toast
                    .LENGTH_SHORT).show();
            return;
        }

        hidePanel();
        exitFullScreen();
        sendLayerEvent(LPPortraitControlLayer.class, new ScreenCastEntryClickEvent());
    }

    @Override
    public void positiveEvent() {
        doFollow();
    }

    @Override
    public void negativeEvent() {

    }

    private void updateFollowIcon() {
        // Uses followed as set by the last DYRtmpFollowStateEvent. It is called on that event once
        // the layer is inflated, and again at lazy init.
        if (followed) {
            ((ImageView) findViewById(R.id.tv_follow_status)).setImageResource(R.drawable
                    .btn_followed_bg);
        } else {
            ((ImageView) findViewById(R.id.tv_follow_status)).setImageResource(R.drawable
                    .btn_follow_bg);
        }
    }

    private void openLiveList() {
        // Needs room info for the second-level category id the list panel is opened with. Without
        // it the click does nothing.
        RoomInfoBean room = RoomInfoManager.getInstance().getRoomInfoBean();
        if (room != null) {
            sendLayerEvent(LPLandscapeLiveListLayer.class, new LPShowLiveListPanel(room.getCid2
                    ()));
            PointManager.getInstance().dot("click_flist|page_studio_l", room.getRoomId(), "");
        }
    }


    private void toggleLock() {
        // Both timers are cancelled first so neither hides or toggles panels in the middle of a
        // lock change. Locking hides every group except lockWidgetView, tells all layers and the
        // player the new state, and schedules the side-hide 3 seconds later. Unlocking re-shows
        // everything through setControlsVisible(false), which does not re-animate lockWidgetView,
        // then restarts the 5-second auto-hide.
        getLayerHandler().removeMessages(MSG_AUTO_HIDE);
        getLayerHandler().removeMessages(MSG_HIDE_SIDE_WIDGETS);
        locked = !locked;
        if (locked) {
            animateOut(topWidget, R.anim.top_dismiss);
            animateOut(findViewById(R.id.view_land_player_bottom_widget), R.anim
                    .bottom_dismiss);
            animateOut(giftLandImage, R.anim.right_dismiss);
            animateOut(goOpponentRoomWidget, getGoOpponentRoomWidgetDismissAnim());
            animateOut(mgameSubpkgContainer, R.anim.right_dismiss);
            animateOut(findViewById(R.id.big_live_actions), R.anim.right_dismiss);
            animateOut(energyLayout, R.anim.left_dismiss);
            animateOut(findViewById(R.id.tribe_entrance_icon), R.anim.left_dismiss);
            ((ImageView) findViewById(R.id.player_lock_image)).setImageResource(R
                    .drawable.pad_play_lock);
            hideSystemUi();

            sendAllLayerGlobalEvent(new ControlPanelShowingEvent(false, locked, true));
            sendPlayerEvent(new ControlPanelShowingEvent(false, locked, true));
            showMessage(getContext().getString(R.string.lp_lock));
            getLayerHandler().sendEmptyMessageDelayed(MSG_HIDE_SIDE_WIDGETS, 3000);
        } else {
            setControlsVisible(false);
            ((ImageView) findViewById(R.id.player_lock_image)).setImageResource(R
                    .drawable.pad_play_unlock);
            showMessage(getContext().getString(R.string.lp_unlock));
            getLayerHandler().sendEmptyMessageDelayed(MSG_AUTO_HIDE, 5000);
        }
        PointManager.getInstance().sendDot("click_flock|page_studio_l", DotUtil.toJsonPairs("stat", locked ? "1" : "0"));
    }

    public void showMessage(String message) {
        // The gesture layer is inflated and made visible on first use only; after that the widget
        // already exists and the message is just appended.
        if (messageListWidget == null) {
            ensureGestureLayer();
            gestureLayout.setVisibility(View.VISIBLE);
        }
        messageListWidget.showMessage(message);
    }

    private void ensureGestureLayer() {
        // A ViewStub can be inflated only once, so gestureLayout being non-null is what stops a
        // second inflate.
        if (gestureLayout == null) {
            gestureLayout = (FrameLayout) ((ViewStub) findViewById(R.id
                    .lp_vs_landscape_gesture)).inflate();
            messageListWidget = ((UIMessageListWidget) gestureLayout.findViewById(R.id
                    .message_list));
        }
    }


    private void showPlayLinePanel() {
        sendLayerEvent(LPLandscapePlayLineLayer.class, new ShowPlayLinePanel());
    }


    private void showHotWords() {
        RoomInfoBean room = RoomInfoManager.getInstance().getRoomInfoBean();
        if (room != null) {
            PointManager.getInstance().dot("click_fmsg_word|page_studio_l", room.getRoomId(), "");
            sendLayerEvent(LPLandscapeHotWordsLayer.class, new LPShowHotWordPanel(room.getCid2
                    ()));
        }
    }

    private void showSettings() {
        PointManager.getInstance().sendClickDot("click_fsetting|page_studio_l");
        sendLayerEvent(LPLandsSettingsLayer.class, new LPShowSettingsPanelEvent());
    }

    @Override
    public void onRoomRtmpConnect(RoomRtmpInfo info) {
        super.onRoomRtmpConnect(info);
        if (lazyLaunched) {
            updateResolutionText();
        }

    }

    @Override
    public void onRoomConnect() {
        super.onRoomConnect();
        RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
        if (lazyLaunched) {
            showRoomInfo(roomInfoBean);
        }

        if (RoomInfoManager.getInstance().getRoomInfoBean() != null) {
            MasterLog.info("dp", "--->" + RoomInfoManager.getInstance().getRoomId());
            if (chatRoomLayout != null) {
                chatRoomLayout.dispatchCommandLayout("send_room_info", RoomInfoManager
                        .getInstance().getRoomInfoBean());
                chatRoomLayout.broadcastCommand("send_room_info", RoomInfoManager.getInstance()
                        .getRoomInfoBean());
            }
        }
        if (chatRoomLayout != null) {
            chatRoomLayout.broadcastCommand("player_config", getPlayer().getConfig());
        }

        // Only on the first connect or after resetLottery cleared the manager. The gift listener
        // is added at the same time, so it is never registered twice.
        if (giftManager == null) {
            giftManager = LPGiftManager.getInstance(getContext());
            giftManager.requestGiftData(new JsonCallbackEx<List<GiftBean>>() {
                @Override
                public void onSuccess(List<GiftBean> giftList) {
                    super.onSuccess(giftList);
                    // Uses the full list cached by Gift2KEffectController rather than the response
                    // argument. If that cache is empty, prop gifts are fetched from 0, and
                    // getPropGiftCallback fills the caches when they arrive.
                    List<GiftBean> allGifts = Gift2KEffectController.getAllGifts();
                    if (allGifts.size() > 0) {
                        if (giftManager != null) {
                            giftManager.updateCachedGifts(allGifts);
                        }
                    } else {
                        new Gift2KEffectController().fetchGifts(0L, false, getPropGiftCallback());
                    }
                    EnergyGiftInfoManager.getInstance().setGiftList(allGifts);

                }
            });
            userLotteryManager.setGiftManager(giftManager);
            if (giftManager != null) {
                giftManager.addGiftListener(giftListener = new LPGiftManager.IGiftListener() {
                    @Override
                    public void onShowFaceEffectToast() {

                    }

                    @Override
                    public void OnSendYuWan(String lotmoney) {

                    }

                    @Override
                    public void onSendYuChi(String str, String giftId) {
                        // In landscape, sending the gift that LotBoxManager instance 1 is waiting
                        // for counts toward the lot box.
                        if (DYWindowUtils.isLandscape()) {
                            if (TextUtils.equals(LotBoxManager.getInstance(1).getGiftId(), giftId)) {
                                LotBoxManager.getInstance(1).onGiftSent();
                            }
                        }
                    }
                });
            }
        }
        mCurrentRoomId = RoomInfoManager.getInstance().getRoomId();

        // Music fields are nulled when the room has no music status, so updateQQmusicState hides
        // the lyric entry.
        if (roomInfoBean != null && roomInfoBean.getMusicOpenStatus() != null) {
            musicState = roomInfoBean.getMusicOpenStatus().getMusicState();
            musicMode = roomInfoBean.getMusicOpenStatus().getMusicMode();
            musicPosition = roomInfoBean.getMusicOpenStatus().getMusicPosition();

        } else {
            musicState = null;
            musicMode = null;
            musicPosition = null;
        }
    }

    private DefaultListCallback<GiftBean> getPropGiftCallback() {
        // Fills the gift manager cache and the energy gift list when prop gifts arrive. A null
        // list or a cleared gift manager is ignored, and errors are ignored as well.
        return new DefaultListCallback<GiftBean>() {

            @Override
            public void onSuccess(List<GiftBean> giftBeen) {
                if (giftBeen != null && giftManager != null) {
                    giftManager.updateCachedGifts(giftBeen);
                    EnergyGiftInfoManager.getInstance().setGiftList(giftBeen);
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        };
    }


    private void showRoomInfo(RoomInfoBean roomInfoBean) {
        // Sets the title and the fans reward images; a null bean leaves both unchanged.
        if (roomInfoBean != null) {
            ((TextView) findViewById(R.id.view_player_topPanel_vedioTitle)).setText
                    (roomInfoBean.getRoomName());
            updateFansAward(roomInfoBean);
        }
    }

    private void updateFansAward(RoomInfoBean roomInfoBean) {
        // The reward view is cleared and hidden when there is no award or the m3x image list is
        // null or empty. Otherwise the list is loaded and shown.
        FansAwardBean fansAwardBean = roomInfoBean.getFansAwardBean();
        if (fansAwardBean == null) {
            fansDayRewardView.clean();
            fansDayRewardView.setVisibility(GONE);
        } else {
            List<String> m3xes = fansAwardBean.getM3x();
            if (m3xes == null || m3xes.size() == 0) {
                fansDayRewardView.clean();
                fansDayRewardView.setVisibility(GONE);
                return;
            }
            fansDayRewardView.loadImg(m3xes);
            fansDayRewardView.setVisibility(VISIBLE);
        }
    }


    private void updateResolutionText() {
        // Audio-only shows the audio label. An empty or missing rate list shows the
        // high-resolution label. Otherwise the configured mode, as text, is compared with each
        // rate: mode 2 matches the bean whose rate is "2", and its name is shown. With no match
        // the label keeps its old text.
        if (getPlayer() != null && getPlayer().getRoomRtmpInfo() != null) {

            if (getPlayer().isAudioOnly()) {
                playLineText.setText(getContext().getString(R.string.lp_audio));
            } else {
                List<LiveRateBean> rates = getPlayer().getRoomRtmpInfo().getRateBeanList();
                if (rates == null || rates.isEmpty()) {
                    playLineText.setText(getContext().getString(R.string.lp_resolution_high));
                } else {
                    String targetRate = String.valueOf(Config.getInstance(getContext()).getResolutionMode());
                    for (LiveRateBean bean : rates) {
                        if (TextUtils.equals(targetRate, bean.getRate())) {
                            playLineText.setText(bean.getName());
                            break;
                        }
                    }
                }
            }
        }
    }

    private void exitFullScreen() {
        // Records the dot, then asks the player to switch to portrait.
        PointManager.getInstance().sendClickDot("click_fback|page_studio_l");
        getPlayer().setScreenPortrait();
    }

    @Override
    public void layerHandleMessage(Message msg) {

        super.layerHandleMessage(msg);
        switch (msg.what) {
            case MSG_AUTO_HIDE:
                // Passes true so the bottom bar and soft input are hidden as well.
                toggleGestureMode(true);
                break;
            case MSG_TRIGGER_DELAYED:
                getLayerHandler().removeMessages(MSG_DELAYED);
                getLayerHandler().sendEmptyMessageDelayed(MSG_DELAYED, 1500);
                break;
            case MSG_TRIGGER_DELAYED_AGAIN:
                getLayerHandler().removeMessages(MSG_DELAYED);
                getLayerHandler().sendEmptyMessageDelayed(MSG_DELAYED, 1500);
                break;
            case MSG_HIDE_SIDE_WIDGETS:
                // Hides only the side widgets, since in lock mode the top and bottom bars are
                // already gone. The flag is cleared so the next tap shows everything again.
                fullScreenGestureShown = false;
                animateOut(lockWidgetView, R.anim.left_dismiss);
                animateOut(giftLandImage, R.anim.right_dismiss);
                animateOut(goOpponentRoomWidget, getGoOpponentRoomWidgetDismissAnim());
                animateOut(mgameSubpkgContainer, R.anim.right_dismiss);
                animateOut(findViewById(R.id.big_live_actions), R.anim.right_dismiss);
                animateOut(energyLayout, R.anim.left_dismiss);
                animateOut(findViewById(R.id.tribe_entrance_icon), R.anim.left_dismiss);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {


        if (userTaskManager != null) {
            userTaskManager.dismissDialog();
        }

        if (locked && getPlayer().isPlaying()) {
            ToastUtils.showRes(R.string.remove_lock_screen_first);
        } else {
            exitFullScreen();
        }
        return true;
    }


    private void setControlsVisible(boolean animate) {
        // animate controls only lockWidgetView; every other group is animated in. Top and bottom
        // bars and system UI return only when unlocked. A new 5-second auto-hide is scheduled at
        // the end.
        getLayerHandler().removeMessages(MSG_AUTO_HIDE);
        if (animate) {
            animateIn(lockWidgetView, R.anim.left_show);
        }
        animateIn(giftLandImage, R.anim.right_show);
        animateIn(findViewById(R.id.big_live_actions), R.anim.right_show);
        if (linkPkUserManager != null && linkPkUserManager.isLinkPkEnabled()) {
            if (goOpponentRoomWidget == null) {
                showOpponentRoom(linkPkUserManager.getIconByRoomId(mCurrentRoomId),
                        linkPkUserManager.getOpponentRoomId(mCurrentRoomId));
            }
            animateIn(goOpponentRoomWidget, getGoOpponentRoomWidgetShowAnim());
        }
        animateIn(mgameSubpkgContainer, R.anim.right_show);
        if (!locked) {
            showSystemUi();
            animateIn(topWidget, R.anim.top_show);
            animateIn(findViewById(R.id.view_land_player_bottom_widget), R.anim.bottom_show);
        }
        animateIn(energyLayout, R.anim.left_show);
        animateIn(findViewById(R.id.tribe_entrance_icon), R.anim.left_show);
        sendAllLayerGlobalEvent(new ControlPanelShowingEvent(true, locked, true));
        sendPlayerEvent(new ControlPanelShowingEvent(false, locked, true));


        getLayerHandler().sendEmptyMessageDelayed(MSG_AUTO_HIDE, 5000);
    }

    private void hidePanel() {
        // Cancels the auto-hide and hides system UI. The animations run only when the top bar is
        // visible, which tells whether the panels are currently shown. The soft input is hidden in
        // every case.
        MasterLog.info("hide panel");
        getLayerHandler().removeMessages(MSG_AUTO_HIDE);
        hideSystemUi();
        if (topWidget.getVisibility() == VISIBLE) {
            animateOut(lockWidgetView, R.anim.left_dismiss);
            animateOut(topWidget, R.anim.top_dismiss);
            animateOut(giftLandImage, R.anim.right_dismiss);
            animateOut(goOpponentRoomWidget, getGoOpponentRoomWidgetDismissAnim());
            animateOut(mgameSubpkgContainer, R.anim.right_dismiss);
            animateOut(findViewById(R.id.big_live_actions), R.anim.right_dismiss);
            animateOut(findViewById(R.id.view_land_player_bottom_widget), R.anim
                    .bottom_dismiss);
            animateOut(energyLayout, R.anim.left_dismiss);
            animateOut(findViewById(R.id.tribe_entrance_icon), R.anim
                    .left_dismiss);
            sendAllLayerGlobalEvent(new ControlPanelShowingEvent(false, locked, true));
            fullScreenGestureShown = false;
        }
        if (chatRoomLayout != null) {
            chatRoomLayout.dispatchCommandLayout("hide_soft_input", null);
        }
    }

    private void showSystemUi() {
        // The layout flags keep the content laid out full screen while the bars are visible, so
        // showing them does not resize or shift the layer.
        getPlayer().getActivity().getWindow().getDecorView().setSystemUiVisibility
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View
                        .SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    private void hideSystemUi() {
        // Sticky immersive mode hides the status and navigation bars. A system swipe shows them
        // only for a moment, so the full-screen video is not pushed around.
        getPlayer().getActivity().getWindow().getDecorView().setSystemUiVisibility
                (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    private void toggleGestureMode(boolean hideBottomWidget) {
        // Flips between hidden and shown panels based on fullScreenGestureShown. Hiding sends
        // LPGestureEvent(2) to the two full-screen task layers, dismisses popups and the audio
        // guide, and moves the PK bar. Showing sends LPGestureEvent(3), always shows
        // lockWidgetView but the other groups only when unlocked, and restarts the 5-second
        // auto-hide. Every call in this class passes true for hideBottomWidget.
        getLayerHandler().removeMessages(MSG_AUTO_HIDE);
        if (fullScreenGestureShown) {
            sendLayerEvent(LPEnergyTaskWidgetFullScreenLayer.class, new LPGestureEvent(2));

            sendLayerEvent(LPWatchTaskFullScreenLayer.class, new LPGestureEvent(2));

            fullScreenGestureShown = false;
            hideSystemUi();
            animateOut(lockWidgetView, R.anim.left_dismiss);
            animateOut(topWidget, R.anim.top_dismiss);
            animateOut(giftLandImage, R.anim.right_dismiss);
            animateOut(mgameSubpkgContainer, R.anim.right_dismiss);
            animateOut(findViewById(R.id.big_live_actions), R.anim.right_dismiss);
            animateOut(goOpponentRoomWidget, getGoOpponentRoomWidgetDismissAnim());
            animateOut(energyLayout, R.anim.left_dismiss);
            animateOut(findViewById(R.id.tribe_entrance_icon), R.anim.left_dismiss);

            shieldEffectManager.dismissPopup();
            sendAllLayerGlobalEvent(new ControlPanelShowingEvent(false, locked, true));
            //bottom widget 隐藏
            if (hideBottomWidget) {
                animateOut(findViewById(R.id.view_land_player_bottom_widget), R.anim
                        .bottom_dismiss);
                if (chatRoomLayout != null) {
                    chatRoomLayout.dispatchCommandLayout("hide_soft_input", null);
                }
            }
            dismissOnlyAudioGuide();
            if (dravoNoBar != null) {
                dravoNoBar.translatePkBar(true);
            }
        } else {
            sendLayerEvent(LPEnergyTaskWidgetFullScreenLayer.class, new LPGestureEvent(3));

            sendLayerEvent(LPWatchTaskFullScreenLayer.class, new LPGestureEvent(3));

            fullScreenGestureShown = true;
            getLayerHandler().removeMessages(MSG_AUTO_HIDE);
            animateIn(lockWidgetView, R.anim.left_show);
            if (!locked) {
                showSystemUi();
                animateIn(topWidget, R.anim.top_show);
                animateIn(findViewById(R.id.view_land_player_bottom_widget), R.anim
                        .bottom_show);
                animateIn(giftLandImage, R.anim.right_show);
                animateIn(findViewById(R.id.big_live_actions), R.anim.right_show);
                if (linkPkUserManager != null && linkPkUserManager.isLinkPkEnabled()) {
                    if (goOpponentRoomWidget == null) {
                        showOpponentRoom(linkPkUserManager.getIconByRoomId(mCurrentRoomId),
                                linkPkUserManager.getOpponentRoomId(mCurrentRoomId));
                        // Runs only right after the widget is first found, so its position and
                        // visibility rules are set before the show animation.
                        setGoOpponentRoomVisible(linkPkUserManager.isLinkPkEnabled());
                    }
                    animateIn(goOpponentRoomWidget, getGoOpponentRoomWidgetShowAnim());
                }
                animateIn(energyLayout, R.anim.left_show);
                animateIn(findViewById(R.id.tribe_entrance_icon), R.anim.left_show);
                animateIn(mgameSubpkgContainer, R.anim.right_show);
                // The record button's own animation restarts only if the entrance is currently
                // visible.
                if (momentPrevBtn != null && momentPrevBtn.getVisibility() == VISIBLE) {
                    momentPrevBtn.showAnim(true);
                }
            }
            //进来的时候会走这，发送控制面板显示
            sendAllLayerEvent(new ControlPanelShowingEvent(true, locked, true));

            getLayerHandler().sendEmptyMessageDelayed(MSG_AUTO_HIDE, 5000);
            // Posted so the guide runs after the layout pass, when playLineText has a width for
            // centring the popup under it.
            playLineText.post(new Runnable() {
                @Override
                public void run() {
                    showOnlyAudioGuide();
                }
            });
            if (dravoNoBar != null) {
                dravoNoBar.translatePkBar(false);
            }
        }
        // The horn manager gets the final panel state so its popup can follow the controls.
        HornBusinessMgr hornPresenter = getHornManager();
        if (hornPresenter != null) {
            hornPresenter.setControlShowing(fullScreenGestureShown);
        }

    }

    private void lazyInitLayout() {
        // Order matters. Inflate, then initUI, then set lazyLaunched, so that events now take the
        // direct path; then replay the cached data. fullScreenGestureShown is forced false right
        // before toggleGestureMode(true), so the toggle always shows the panels on first entry.
        MasterLog.info("bod", "land control layer eventLazyLayout");
        inflate(getContext(), R.layout.lp_layer_lands_control, this);
        initUI();
        lazyLaunched = true;
        showRoomInfo(RoomInfoManager.getInstance().getRoomInfoBean());
        dispatchCachedState();
        dealPendingBizSupt();
        updateResolutionText();
        refreshLotteryState();
        fullScreenGestureShown = false;
        toggleGestureMode(true);
        broadcastResume();
        updateFollowIcon();
        updateQQmusicState();
        initHegemony();
        dispatchPendingEnergy();
        initBusinessMgr();
        dispatchPendingQuiz();
    }

    private void initBusinessMgr() {
        // Binds the business framework to the big-actions container with room type 1.
        BaseBusinessMgr.getInstance(getContext()).initRoom(new InitParam().setContext(getContext
                ()).setBigViewGroup((ViewGroup) findViewById(R.id.big_live_actions)).setRoomType
                (1));
    }

    private void initHegemony() {
        // Runs only when a HegemonyMgr is registered for this context.
        HegemonyMgr mgr = LPManagerPolymer.getManager(getContext(), HegemonyMgr.class);
        if (mgr != null) {
            mgr.init(getContext(), findViewById(R.id.big_live_actions), true, true);
        }
    }


    @Override
    public void onEvent(DYAbsLayerEvent event) {
        if (event instanceof DYPlayerStatusEvent) {
            DYPlayerStatusEvent statusEvent = (DYPlayerStatusEvent) event;
            // Status 6401 inflates the layout the first time and re-attaches the horn view with
            // the panels marked as showing each time. Statuses 6301, 6102 and 6101 send
            // room_change to the chat layout, with isPlaying false only for 6101.
            if (statusEvent.status == 6401) {
                if (!lazyLaunched) {
                    lazyInitLayout();
                }
                getHornManager().attachView(hornView);
                getHornManager().setControlShowing(true);
            } else if (statusEvent.status == 6301
                    || statusEvent.status == 6102
                    || statusEvent.status == 6101) {
                LPRefreshBean bean = new LPRefreshBean();
                if (chatRoomLayout != null) {
                    bean.needRefresh = true;
                    bean.isPlaying = statusEvent.status != 6101;
                    chatRoomLayout.broadcastCommand("room_change", bean);
                }
            }
        } else if (event instanceof RefreshLineEvent) {
            if (lazyLaunched) {
                updateResolutionText();
            }
        } else if (event instanceof RefreshCurrentDateEvent) {
            if (!lazyLaunched) {
            }
        } else if (event instanceof OnlineYuwanTaskInfoEvent) {
            if (lazyLaunched) {
                // The event is only a signal; the task data itself is read from the player's data
                // pool.
                OnlineYuwanTaskInfoEvent info = (OnlineYuwanTaskInfoEvent) getPlayer().getFromDataPool
                        ("yuwan_task");
                MasterLog.info("dev-", "\n鱼丸任务: from Danmu--event");
                if (info != null) {
                    onlineYuwanManager.updateTask(info.getTime(), info.getLevel(), info.getStatus());
                }
            }
        } else if (event instanceof DanmuDisconnectEvent) {
            if (lazyLaunched) {
                // On danmu disconnect the reward icon is hidden and its countdown cancelled.
                lockWidgetView.findViewById(R.id.player_online_yuwan_image).setVisibility(GONE);
                onlineYuwanManager.cancelTask();
            }
        } else if (event instanceof DYRtmpFollowStateEvent) {
            // Stored even before inflation; lazyInitLayout then applies it through
            // updateFollowIcon.
            followed = ((DYRtmpFollowStateEvent) event).getFollowed();
            if (lazyLaunched) {
                updateFollowIcon();
            }
        } else if (event instanceof LPSyncEvent) {
            if (lazyLaunched) {
                onReciveEvent((LPSyncEvent) event);
            }
        } else if (event instanceof LPGestureEvent) {
            handleGestureEvent((LPGestureEvent) event);
        } else if (event instanceof LPMemberInfoUpdateEvent) {
        } else if (event instanceof LPColorfulDanmaConfigEvent) {
            handleColorfulDanmaConfig((LPColorfulDanmaConfigEvent) event);
        } else if (event instanceof LPNotTalkEvent) {
            handleNotTalk((LPNotTalkEvent) event);
        } else if (event instanceof LPRcvFansDanmuConfigEvent) {
            handleFansDanmuConfig((LPRcvFansDanmuConfigEvent) event);
        } else if (event instanceof FansBadgeUpdateEvent) {
            handleFansBadgeUpdate((FansBadgeUpdateEvent) event);
        } else if (event instanceof CreateFansBadgeEvent) {
            handleCreateFansBadge((CreateFansBadgeEvent) event);
        } else if (event instanceof LPSendDanmuResultEvent) {
            handleSendDanmuResult((LPSendDanmuResultEvent) event);
        } else if (event instanceof LPFansDayStateEvent) {
            handleFansDayState((LPFansDayStateEvent) event);
        } else if (event instanceof LPDanmuSendResponseEvent) {
            handleDanmuSendResponse((LPDanmuSendResponseEvent) event);
        } else if (event instanceof LPBizSuptEvent) {
            if (!lazyLaunched) {
                // Before inflation only the latest event is kept. A shown event also saves its
                // title and advertise for dealPendingBizSupt; after inflation events go straight
                // to the layout.
                pendingBizSuptEvent = (LPBizSuptEvent) event;
                if (pendingBizSuptEvent.show) {
                    hasPendingBizSupt = true;
                    pendingBizSuptTitle = pendingBizSuptEvent.imageUrl;
                    pendingBizSuptAdvertise = pendingBizSuptEvent.advertise;
                }
            } else {
                if (bizSuptLayout != null) {
                    bizSuptLayout.dealBizSuptEvent((LPBizSuptEvent) event);
                }
            }
        } else if (event instanceof LPMGameSubToBizEvent) {
            if (!lazyLaunched) {
                pendingMGameSubToBizEvent = (LPMGameSubToBizEvent) event;
            } else {
                if (bizSuptLayout != null) {
                    bizSuptLayout.dealMGameSubToBizSuptEvent((LPMGameSubToBizEvent) event);
                }
            }
        } else if (event instanceof LPMGameSubPkgEvent) {
            if (!lazyLaunched) {
                pendingMGameSubPkgEvent = (LPMGameSubPkgEvent) event;
            } else {
                if (mgameSubpkgLayout != null) {
                    mgameSubpkgLayout.dealMGameSubPkgEvent((LPMGameSubPkgEvent) event);
                }
            }
        } else if (event instanceof LPHideLandscontrolEvent) {
            if (lazyLaunched) {
                hidePanel();
            }
        } else if (event instanceof LpRecordEntraShowState) {
            updateRecordEntrance(((LpRecordEntraShowState) event).getShowing());
        } else if (event instanceof LPSpeakOnlyFansEvent) {
            handleSpeakOnlyFans((LPSpeakOnlyFansEvent) event);
        } else if (event instanceof UserIdentityUpdateEvent) {
            handleUserIdentity((UserIdentityUpdateEvent) event);
        } else if (event instanceof LPMemberBadgeListEvent) {
            handleMemberBadgeList((LPMemberBadgeListEvent) event);
        } else if (event instanceof LPRcvGbiEvent) {
            handleRcvGbi((LPRcvGbiEvent) event);
        } else if (event instanceof LPRoomExtraInfoBeanEvent) {
            handleRoomExtraInfo((LPRoomExtraInfoBeanEvent) event);
        } else if (event instanceof LPLinkMicEvent) {
            // Refetches the manager and shows or hides the jump-to-opponent widget, using
            // mCurrentRoomId to look up the opponent.
            linkPkUserManager = LPManagerPolymer.getManager(getContext(), LPLinkPkUserManager.class);
            if (linkPkUserManager != null && linkPkUserManager.isLinkPkEnabled()) {
                showOpponentRoom(linkPkUserManager.getIconByRoomId(mCurrentRoomId),
                        linkPkUserManager.getOpponentRoomId(mCurrentRoomId));
                setGoOpponentRoomVisible(true);
            } else {
                setGoOpponentRoomVisible(false);
            }
        } else if (event instanceof LPPkEvent) {
            if (goOpponentRoomWidget != null) {
                linkPkUserManager = LPManagerPolymer.getManager(getContext(), LPLinkPkUserManager.class);
                // The widget's bottom margin is 140 dp while a PK is running and 100 dp otherwise,
                // and the layout is requested again.
                if (linkPkUserManager != null) {
                    ((RelativeLayout.LayoutParams) goOpponentRoomWidget.getLayoutParams())
                            .bottomMargin = DYDensityUtils.dip2px(linkPkUserManager.isLinkPkRunning()
                            ? 140F : 100F);
                    goOpponentRoomWidget.requestLayout();
                }
            }
        } else if (event instanceof LPshareRoomSuccessEvent) {
            if (mMBtnGitdd != null) {
                if ((((LPshareRoomSuccessEvent) event).getShared())) {
                    mMBtnGitdd.setVisibility(GONE);
                }
            }
        } else if (event instanceof LPMomentPrevShowPop) {
            showMomentPrevPop((LPMomentPrevShowPop) event);
        } else if (event instanceof LPQQmusicOpenEvent) {
            handleQQmusicOpen((LPQQmusicOpenEvent) event);
        } else if (event instanceof LPCfgOrientationEvent) {
            handleCfgOrientation((LPCfgOrientationEvent) event);
        } else if (event instanceof QuizOpenStatusEvent) {
            // Only stored; dispatchPendingQuiz reads it after lazy init.
            quizOpenStatusEvent = (QuizOpenStatusEvent) event;
        } else {
            onEnergyEvent(event);
        }
    }

    @Override
    public void onGlobalEvent(DYGlobalMsgEvent event) {

    }

    private void handleCfgOrientation(LPCfgOrientationEvent event) {
        // Only a switch to landscape re-binds the hegemony and business managers to this layer's
        // big-actions container.
        if (!event.landscape) {
            return;
        }
        HegemonyMgr mgr = LPManagerPolymer.getManager(getContext(), HegemonyMgr.class);
        if (mgr != null) {
            mgr.init(getContext(), findViewById(R.id.big_live_actions), true, true);
        }
        BaseBusinessMgr.getInstance(getContext()).initRoom(new InitParam().setContext(getContext
                ()).setBigViewGroup((ViewGroup) findViewById(R.id.big_live_actions)).setRoomType
                (1));
    }

    private void showMomentPrevPop(LPMomentPrevShowPop event) {
        // The popup needs landscape, a player, the record button, a shown entrance and an
        // undestroyed SoraActivity host; otherwise the event is dropped.
        if (DYWindowUtils.isLandscape() && getPlayer() != null && momentPrevBtn != null &&
                momentPrevShown) {
            LPMomentPrevManager manager = (LPMomentPrevManager) getPlayer().getProxy
                    (LPMomentPrevManager.class.getSimpleName());
            Context context = getContext();
            if (context != null && context instanceof SoraActivity) {
                SoraActivity activity = (SoraActivity) context;
                if (!activity.isDestroyed()) {
                    manager.showPop(activity, momentPrevBtn, event
                            .getData());
                }
            }

        }
    }

    private void handleRoomExtraInfo(LPRoomExtraInfoBeanEvent event) {

    }

    private void handleRcvGbi(LPRcvGbiEvent event) {
        // The toast is posted to the view's queue because badge messages may arrive off the main
        // thread. The badge level goes to FansTipsManager, and speak-only-fans permission is
        // recomputed since the user may now own a badge.
        if (event == null) {
            MasterLog.info("LPRcvGbiEvent is null");
            return;
        }
        final GbiBean gbi = event.getGbi();
        if (gbi == null) {
            MasterLog.info("GbiBean is null");
            return;
        }

        post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(String.format(DYResUtils.getString(R.string.get_new_fans_symbol_tip),
                        gbi.getBnn()));
            }
        });

        FansTipsManager.getInstance().setBadgeLevel(DYNumberUtils.parseInt(gbi.getBl()));
        if (chatRoomLayout != null) {
            chatRoomLayout.broadcastCommand("fans_rcv_gbi", gbi);
        }
        MasterLog.info("LPRcvGbiEvent");

        updateSpeakOnlyFansState();
    }

    private void handleMemberBadgeList(LPMemberBadgeListEvent event) {
        // Work needs the chat layout. The loaded flag on the event makes sure the badge list is
        // stored in UserBadgeManager only the first time this event object is handled. The
        // first-recharge flag and speak-only-fans state are updated even without the layout.
        if (event == null) {
            MasterLog.info("LPMemberBadgeListEvent is null");
            return;
        }
        final MemberBadgeInfoBean memberBadgeInfoBean = event.getBadgeInfo();
        if (memberBadgeInfoBean == null) {
            MasterLog.info("memberBadgeInfoBean is null");
            return;
        }
        if (chatRoomLayout != null) {

            if (!event.getLoaded()) {
                event.setLoaded(true);
                UserBadgeManager.getInstance().setBadgeList(memberBadgeInfoBean.getBadgeList());
            }

            RoomInfoBean bean = RoomInfoManager.getInstance().getRoomInfoBean();
            if (bean != null) {
                FansTipsManager.getInstance().updateBadgeLevel(bean.getRoomId(), memberBadgeInfoBean);
            }

            chatRoomLayout.broadcastCommand("fans_badge_list", event.getBadgeInfo());
        }
        FirstRecharge6RmbMgr.INSTANCE.setFp6(memberBadgeInfoBean.getFrq());
        MasterLog.debug("bod", "LPMemberBadgeListEvent");
        updateSpeakOnlyFansState();
    }

    private void handleUserIdentity(UserIdentityUpdateEvent event) {
        // Anchors, super admins and room admins are immune to the fans-only speaking rule. The
        // result goes to the input layout as a speakable message.
        if (event == null) {
            MasterLog.info("UserIdentityUpdateEvent is null");
            return;
        }
        UserIdentity identity = event.getIdentity();
        if (identity == null) {
            MasterLog.info("userIdentity is null");
            return;
        }
        LPSpeakOnlyFansManager manager = (LPSpeakOnlyFansManager) getPlayer()
                .getProxy(LPSpeakOnlyFansManager.class.getSimpleName());
        if (manager == null) {
            MasterLog.info("LPSpeakOnlyFansManager is null");
            return;
        }
        manager.setImmuneByIdentity(identity.isAnchor() || identity.isSuperAdmin() || identity.isRoomAdmin());
        MasterLog.debug("bod", "UserIdentityUpdateEvent isImmuneByIdentity: " + manager.isImmuneByIdentity());
        if (chatRoomLayout != null) {
            chatRoomLayout.dispatchCommandLayout("speak_only_fans", new
                    LPSpeakOnlyFansManager.SpeakableMessage(manager.canSpeak(), true));
        }
    }

    private void handleSpeakOnlyFans(LPSpeakOnlyFansEvent event) {
        // Fans-only speaking is on when soff equals "1". The recomputed permission is sent to the
        // input layout.
        if (event == null) {
            MasterLog.info("LPSpeakOnlyFansEvent is null");
            return;
        }
        SpeakOnlyFansBean speakOnlyFans = event.getSpeakOnlyFans();
        if (speakOnlyFans == null) {
            MasterLog.info("SpeakOnlyFansBean is null");
            return;
        }
        LPSpeakOnlyFansManager manager = (LPSpeakOnlyFansManager) getPlayer()
                .getProxy(LPSpeakOnlyFansManager.class.getSimpleName());
        if (manager == null) {
            MasterLog.info("LPSpeakOnlyFansManager is null");
            return;
        }
        manager.setForbiddenEnable("1".equals(speakOnlyFans.getSoff()));
        MasterLog.debug("bod", "LPSpeakOnlyFansEvent forbiddenEnable: " + manager.isForbiddenEnable());
        if (chatRoomLayout != null) {
            chatRoomLayout.dispatchCommandLayout("speak_only_fans", new
                    LPSpeakOnlyFansManager.SpeakableMessage(manager.canSpeak(), true));
        }
    }

    private void updateRecordEntrance(boolean show) {
        // The flag is stored even when the button is null, so initUI can apply it later. The
        // divider follows the same visibility.
        if (momentPrevBtn != null) {
            if (show) {
                momentPrevBtn.setVisibility(VISIBLE);
                momentPrevBtn.showAnim(true);
            } else {
                momentPrevBtn.setVisibility(GONE);
                momentPrevBtn.clearAnim(true);
            }
        }
        if (recordDivider != null) {
            recordDivider.setVisibility(show ? VISIBLE : GONE);
        }
        momentPrevShown = show;
    }

    private void dealPendingBizSupt() {
        // Priority order. A shown subpackage event wins. Otherwise a shown MGame-to-biz event is
        // applied only when a shown biz event is also pending. Otherwise a plain biz event is
        // rebuilt from the saved advertise and title. The three event fields are then nulled;
        // hasPendingBizSupt and the saved title stay set.
        if (hasPendingBizSupt) {
            bizSuptLayout.dealLazyBizSupt(pendingBizSuptTitle, pendingBizSuptAdvertise);
        }
        if (pendingMGameSubPkgEvent != null && pendingMGameSubPkgEvent.subPkgShown) {
            mgameSubpkgLayout.dealMGameSubPkgEvent(pendingMGameSubPkgEvent);
        } else {
            if (pendingMGameSubToBizEvent != null && pendingMGameSubToBizEvent.show) {
                if (hasPendingBizSupt && pendingBizSuptEvent != null && pendingBizSuptEvent.show) {
                    bizSuptLayout.dealMGameSubToBizSuptEvent(pendingMGameSubToBizEvent);
                }
            } else {
                if (pendingBizSuptEvent != null && pendingBizSuptEvent.show) {
                    bizSuptLayout.dealBizSuptEvent(new LPBizSuptEvent
                            (pendingBizSuptAdvertise, pendingBizSuptTitle, true));
                }
            }
        }
        pendingMGameSubToBizEvent = null;
        pendingMGameSubPkgEvent = null;
        pendingBizSuptEvent = null;
    }

    private void dispatchCachedState() {
        // Replays each cached value that is non-null, using the same commands the live handlers
        // send. Called once from lazyInitLayout, right after the chat layout exists.
        if (RoomInfoManager.getInstance().getRoomInfoBean() != null && chatRoomLayout != null) {
            chatRoomLayout.dispatchCommandLayout("send_room_info", RoomInfoManager.getInstance
                    ().getRoomInfoBean());
            chatRoomLayout.broadcastCommand("send_room_info", RoomInfoManager.getInstance()
                    .getRoomInfoBean());
        }
        if (getPlayer().getConfig() != null && chatRoomLayout != null) {
            chatRoomLayout.broadcastCommand("player_config", getPlayer().getConfig());
        }
        if (memberInfo != null && chatRoomLayout != null) {
            chatRoomLayout.broadcastCommand("member_info_update", memberInfo);
        }
        if (colorDanmuConfig != null && chatRoomLayout != null) {
            chatRoomLayout.broadcastCommand("color_danmu_config", colorDanmuConfig);
        }
        if (colorSpeakerBean != null && chatRoomLayout != null) {
            chatRoomLayout.broadcastCommand("color_speaker_nums",
                    colorSpeakerBean.getHcnt());
        }
        if (noTalkBean != null && chatRoomLayout != null) {
            chatRoomLayout.broadcastCommand("not_talk", noTalkBean);
            chatRoomLayout.dispatchCommandLayout("not_talk", noTalkBean);
        }
        if (fansDanmuConfig != null && chatRoomLayout != null) {
            chatRoomLayout.broadcastCommand("fans_danmu_config", fansDanmuConfig);
        }
        if (fansBadgeUpdate != null && chatRoomLayout != null) {
            chatRoomLayout.broadcastCommand("update_fans_badge", fansBadgeUpdate);
        }
        if (createFansBadge != null && chatRoomLayout != null) {
            chatRoomLayout.broadcastCommand("create_fans_badge", createFansBadge);
        }
        if (fansDayState != null && chatRoomLayout != null) {
            chatRoomLayout.broadcastCommand("fans_day_state", fansDayState);
        }
    }

    private void handleMemberInfo(MemberInfoResBean memberInfoBean) {
        // Cached before any check so that dispatchCachedState and refreshLotteryState can use it
        // later, even when it arrives before inflation. The fans-only flag from the member info is
        // then pushed to the speak manager.
        this.memberInfo = memberInfoBean;

        if (chatRoomLayout == null) {
            return;
        }
        if (memberInfo == null) {
            MasterLog.info("MemberInfoResBean is null");
            return;
        }
        chatRoomLayout.broadcastCommand("member_info_update", memberInfo);
        LPSpeakOnlyFansManager manager = (LPSpeakOnlyFansManager) getPlayer()
                .getProxy(LPSpeakOnlyFansManager.class.getSimpleName());
        if (manager == null) {
            MasterLog.info("LPSpeakOnlyFansManager is null");
        } else {
            manager.setForbiddenEnable("1".equals(memberInfo.getSpeakOnlyFansFlag()));
            MasterLog.debug("bod", "LPMemberInfoUpdateEvent forbiddenEnable: " + manager
                    .isForbiddenEnable());
            chatRoomLayout.dispatchCommandLayout("speak_only_fans", new
                    LPSpeakOnlyFansManager.SpeakableMessage(manager.canSpeak(), true));
        }
    }

    private void handleSendDanmuResult(LPSendDanmuResultEvent event) {
        // Maps send errors: no money opens recharge, no login asks for login, and no phone opens
        // the binding dialog in landscape with an Activity host. The cooldown message is formatted
        // with LogTime. An empty message is ignored and any other is shown as a toast.
        MasterLog.info("dp", "横屏弹幕发送返回---->" + event.getErrorMsg());
        if (LPDanmuErrorMsg.NO_MONEY.equals(event.getErrorMsg())) {
            IModulePaymentProvider paymentService = DYRouter.getInstance().navigation
                    (IModulePaymentProvider.class);
            if (paymentService != null) {
                Intent intent = new Intent();
                intent.putExtra("gift_content", DYResUtils.getString(R.string.deficiency_balance));
                paymentService.startRecharge(getContext(), intent);
            }
        } else if (LPDanmuErrorMsg.NO_LOGIN.equals(event.getErrorMsg())) {
            sendPlayerEvent(new DYRtmpLoginEvent("click_pmsg_send"));
        } else if (LPDanmuErrorMsg.NO_PHONE.equals(event.getErrorMsg())) {
            if (getContext() instanceof Activity && DYWindowUtils.isLandscape()) {
                new PlayerDialogManager((Activity) getContext()).showMobileBindDialog(false,
                        getClass().getName(), null);
            }
        } else if (LPDanmuErrorMsg.NO_CD.equals(event.getErrorMsg())) {
            ToastUtils.show(String.format(event.getErrorMsg().toString(), LPDanmuErrorMsg.LogTime));
        } else if (TextUtils.isEmpty(event.getErrorMsg().toString())) {

        } else {
            ToastUtils.show(event.getErrorMsg().toString());
        }
    }

    private void handleColorfulDanmaConfig(LPColorfulDanmaConfigEvent event) {
        // Stored first so dispatchCachedState can replay it. The same store-then-broadcast pattern
        // is used by the handlers that follow.
        colorDanmuConfig = event.getConfig();
        if (chatRoomLayout != null) {
            chatRoomLayout.broadcastCommand("color_danmu_config", colorDanmuConfig);
        }
    }

    private void handleNotTalk(LPNotTalkEvent event) {
        // Mute data goes both to the command layout and to its children, so input and display both
        // reflect it.
        noTalkBean = event.getNoSendDanmu();
        if (chatRoomLayout != null) {
            chatRoomLayout.broadcastCommand("not_talk", noTalkBean);
            chatRoomLayout.dispatchCommandLayout("not_talk", noTalkBean);
        }
    }

    private void handleFansDanmuConfig(LPRcvFansDanmuConfigEvent event) {
        fansDanmuConfig = event.getFansDanmuConfig();
        if (chatRoomLayout != null) {
            chatRoomLayout.broadcastCommand("fans_danmu_config", fansDanmuConfig);
        }
    }

    private void handleFansBadgeUpdate(FansBadgeUpdateEvent event) {
        fansBadgeUpdate = event.getBadgeInfo();
        if (chatRoomLayout != null) {
            chatRoomLayout.broadcastCommand("update_fans_badge", fansBadgeUpdate);
        }
    }

    private void handleCreateFansBadge(CreateFansBadgeEvent event) {
        createFansBadge = event.getBadge();
        if (chatRoomLayout != null) {
            chatRoomLayout.broadcastCommand("create_fans_badge", createFansBadge);
        }
    }

    private void handleDanmuSendResponse(LPDanmuSendResponseEvent event) {
        // Only updates the input length limit of a chat layout that already exists; the value is
        // not cached.
        if (chatRoomLayout != null) {
            chatRoomLayout.dispatchCommandLayout("input_max_length", event.getMaxLength());
        }
    }

    private void handleFansDayState(LPFansDayStateEvent event) {
        fansDayState = event.getRoomInfo();
        if (chatRoomLayout != null) {
            chatRoomLayout.broadcastCommand("fans_day_state", fansDayState);
        }
    }



    private void handleGestureEvent(LPGestureEvent event) {
        // Ignored before inflation. Type 1 only warns while locked; type 2 cancels both timers and
        // toggles the panels; type 3 toggles while locked and otherwise leaves full screen.
        if (lazyLaunched) {
            switch (event.getType()) {
                case 1:
                    if (locked) {
                        ToastUtils.showRes(R.string.remove_lock_screen_first);
                    }
                    break;

                case 2:
                    getLayerHandler().removeMessages(MSG_HIDE_SIDE_WIDGETS);
                    getLayerHandler().removeMessages(MSG_AUTO_HIDE);
                    toggleGestureMode(true);
                    break;
                case 3:
                    if (locked) {
                        toggleGestureMode(true);
                    } else {
                        exitFullScreen();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void onReciveEvent(LPSyncEvent event) {
        // Reached when shieldOperateEffect sends LPSyncEvent back to this layer, so the icon
        // follows the new setting.
        refreshShieldIcon();
    }

    private void refreshShieldIcon() {
        // Open icon when effects are not shielded, close icon when they are, read from the current
        // Config setting.
        ShieldEffectBean shieldEffectSettng = Config
                .getInstance(getContext()).getShieldEffect();
        if (!shieldEffectSettng.isShieldEffect()) { //未屏蔽

            shieldEffectImage.setImageResource(R.drawable.selector_effect_open_bg_l);
        } else {
            shieldEffectImage.setImageResource(R.drawable.selector_effect_close_bg_l);
        }
    }

    public void shieldOperateEffect() {

        ShieldEffectBean shieldEffectSettng = Config
                .getInstance(getContext()).getShieldEffect();
        sendAllLayerGlobalEvent(new LPShieldGiftEvent());
        IBroadcastModuleApi mInnerLayerView = null;
        if (getPlayer() != null) {
            mInnerLayerView = LPManagerPolymer.getManager(getPlayer().getActivity(), IBroadcastModuleApi.class);
        }
        if (mInnerLayerView != null) {
            mInnerLayerView.dispatchEvent(new LPLiveShieldGiftEvent());
        }
        sendLayerEvent(LPLandscapeControlLayer.class, new LPSyncEvent(1, shieldEffectSettng));
        sendLayerEvent(LPPortraitChatRoomLayer.class, new LPSyncEvent(1, shieldEffectSettng));
    }


    private void refreshLotteryState() {
        // Needs member info and both lottery views. Raft 2 starts the code lottery now. Raft 1
        // waits (int)(random * 3) seconds, so 0, 1 or 2; a random value of 0.75 gives delay 2 and
        // a 2000 ms post. Raft 3 starts the boom lottery; any other value starts nothing.
        if (memberInfo != null && userLotView != null && userEllotStartView != null) {
            int type = DYNumberUtils.parseInt(memberInfo.getRaft());
            if (type == 2) {
                userLotteryManager.startLottery(memberInfo, userLotView, 0, "2");
            }
            if (type == 1) {
                final int delay = (int) (Math.random() * 3.0);
                CommonHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        userLotteryManager.startLottery(memberInfo, userLotView, delay, "2");
                    }
                }, delay * 1000);
            }
            if (type == 3) {
                userLotteryManager.startLottery(memberInfo, userEllotStartView, "2");
            }
        }
    }


    private void dismissLoading() {
        // Dismisses only a dialog that is currently showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.showLoading();
        }
    }


    private void resetLottery() {
        // Clears lottery state for a room change: the loading dialog, the gift listener and
        // manager, and both lottery views, which are stopped and hidden.
        dismissLoading();
        if (giftManager != null) {
            giftManager.removeGiftListener(giftListener);
            giftManager = null;
        }
        if (userEllotStartView != null) {
            userEllotStartView.stopAll();
            userEllotStartView.setVisibility(GONE);
        }
        if (userLotView != null) {
            userLotView.stopAll();
            userLotView.setVisibility(GONE);
        }

    }

    protected void sendGiftToast(String name, int gc, int type) {
        // Needs network, the apply icon and the custom toast. Type 2 anchors on the code lottery
        // view and any other type on the boom view. The toast text joins the count and gift name
        // and appears at that icon's on-screen position.
        if (!DYNetUtils.isNetworkAvailable()) {
            return;
        }
        ImageView iv = null;
        if (type == 2) {
            iv = userLotView.getIvApply();
        } else {
            iv = userEllotStartView.getIvApply();
        }
        if (iv == null) {
            return;
        }
        if (mCustomToast == null) {
            return;
        }
        int[] screenXY = new int[2];
        iv.getLocationOnScreen(screenXY);
        int x = screenXY[0];
        int y = screenXY[1];
        final StringBuffer buff = new StringBuffer();
        buff.append("您已送出");
        buff.append(String.valueOf(gc));
        buff.append("个");
        buff.append(name);
        mCustomToast.showToast(buff.toString(), R.layout.lot_gift_toast, R.id.ll_gifttoast,
                getPlayer().getActivity(), x, y);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (userLotteryManager != null) {
            userLotteryManager.release();
        }
        LotController.getInstance().unregister(lotUserView);
    }

    private void updateSpeakOnlyFansState() {
        // Badge ownership comes from FansTipsManager. The recomputed permission goes to the input
        // layout, or nothing happens when no speak manager is registered.
        LPSpeakOnlyFansManager manager = (LPSpeakOnlyFansManager) getPlayer()
                .getProxy(LPSpeakOnlyFansManager.class.getSimpleName());
        if (manager == null) {
            MasterLog.info("LPSpeakOnlyFansManager is null");
            return;
        }
        manager.setHasBadge(FansTipsManager.getInstance().hasRoomBadge());
        MasterLog.debug("bod", "updateSpeakOnlyFansState, hasBadge " + manager.hasBadge());
        if (chatRoomLayout != null) {
            chatRoomLayout.dispatchCommandLayout("speak_only_fans", new
                    LPSpeakOnlyFansManager.SpeakableMessage(manager.canSpeak(), true));
        }
    }

    private void showOpponentRoom(String avatar, final String roomId) {
        // Finds the widget on first use, then sets the avatar and a click that records a dot and
        // jumps to roomId. The home-side label is looked up once, only while link PK is enabled.
        if (goOpponentRoomWidget == null) {
            goOpponentRoomWidget = ((PKGoOpponentRoomWidget) findViewById(R.id
                    .fl_pk_go_opponent_room));
        }
        if (goOpponentRoomWidget != null) {
            goOpponentRoomWidget.setAvatar(avatar);
            goOpponentRoomWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RoomInfoBean room = RoomInfoManager.getInstance().getRoomInfoBean();
                    PointManager.getInstance().sendDot("click_pmicchat_reanchor_roomin|page_studio_l", DotUtil
                            .toJsonPairs("s_type", "2", "receive_rid", roomId, "tid", room == null ? "" : room
                                    .getCid2()));
                    sendPlayerEvent(new LPJumpRoomEvent(roomId));
                }
            });
            if (linkPkUserManager != null && linkPkUserManager.isLinkPkEnabled() &&
                    linkPkHomeText == null) {
                linkPkHomeText = ((TextView) findViewById(R.id.linkpk_home_field));
            }
        }
    }

    private void setGoOpponentRoomVisible(boolean visible) {
        // The widget is visible only when requested and the panels are shown. Hiding it clears the
        // avatar and click. While link PK is enabled it moves to the top with an 85 dp margin, on
        // the right in the home room (current id equals anchor A's) and on the left otherwise,
        // with the home label on the opposite side.
        if (linkPkUserManager != null) {
            boolean isHomeRoom = TextUtils.equals(RoomInfoManager.getInstance().getRoomId(),
                    linkPkUserManager.getAnchorARoomId());
            if (goOpponentRoomWidget != null) {
                goOpponentRoomWidget.setVisibility(visible && fullScreenGestureShown ? VISIBLE :
                        GONE);
                if (!visible) {
                    goOpponentRoomWidget.setAvatar(null);
                    goOpponentRoomWidget.setOnClickListener(null);
                }
                if (linkPkUserManager.isLinkPkEnabled() && goOpponentRoomWidget.getLayoutParams()
                        instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                            goOpponentRoomWidget.getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, isHomeRoom ? 0 : 1);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, isHomeRoom ? 1 : 0);
                    params.topMargin = DYDensityUtils.dip2px(85F);
                    goOpponentRoomWidget.setHomeGuestUI(isHomeRoom);
                    goOpponentRoomWidget.setLayoutParams(params);
                }
            }

            if (linkPkHomeText != null) {
                linkPkHomeText.setVisibility(visible ? VISIBLE : GONE);
                if (linkPkHomeText.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linkPkHomeText
                            .getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, isHomeRoom ? 1 : 0);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, isHomeRoom ? 0 : 1);
                    linkPkHomeText.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * 连麦挂件显示所需的动画
     */
    private int getGoOpponentRoomWidgetShowAnim() {
        // Right-side widgets slide in from the right, others from the left. 0 for a missing widget
        // is harmless because animateIn ignores a null view.
        return goOpponentRoomWidget == null ? 0 : goOpponentRoomWidget.isRightPosition() ? R.anim
                .right_show : R.anim.left_show;
    }

    /**
     * 连麦挂件隐藏所需的动画
     */
    private int getGoOpponentRoomWidgetDismissAnim() {
        // Same side choice as the show animation, for dismissing.
        return goOpponentRoomWidget == null ? 0 : goOpponentRoomWidget.isRightPosition() ? R.anim
                .right_dismiss : R.anim.left_dismiss;
    }

    private void resetGoOpponentRoom() {
        // Restores the default layout for the next room: label hidden, widget aligned bottom-right
        // with no top margin, home UI, and GONE.
        if (linkPkHomeText != null) {
            linkPkHomeText.setVisibility(GONE);
        }
        if (goOpponentRoomWidget != null) {
            if (goOpponentRoomWidget.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                        goOpponentRoomWidget.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                params.topMargin = 0;
                goOpponentRoomWidget.setLayoutParams(params);
            }
            goOpponentRoomWidget.setHomeGuestUI(true);
            goOpponentRoomWidget.setVisibility(GONE);
        }
    }

    private void updateQQmusicState() {
        // The lyric entry hides without room info or when the show status is "2". It shows only
        // when musicState is "1", placed by QQmusicUtil from mode and position, and opens the
        // lyric dialog on tap.
        if (lyricLayout != null) {
            if (RoomInfoManager.getInstance().getRoomInfoBean() == null ||
                    TextUtils.equals("2", RoomInfoManager.getInstance().getRoomInfoBean()
                            .getShowStatus())) {
                lyricLayout.setVisibility(GONE);
                return;
            }
            if (TextUtils.equals(musicState, "1")) {
                lyricLayout.setVisibility(VISIBLE);
                lyricLayout.setLayoutParams(QQmusicUtil.getLyricLayoutParams(getContext(), musicMode, musicPosition,
                        true));
                lyricLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DYViewUtils.isFastClick()) {
                            return;
                        }
                        showSongLyric(RoomInfoManager.getInstance().getRoomId());
                    }
                });
            } else {
                lyricLayout.setVisibility(GONE);
            }
        }


    }

    private void showSongLyric(String roomId) {
        // Fetches the current song and opens the lyric fragment on the player's activity.
        // Responses that are null or have an empty song name are ignored.
        APIHelper.getInstance().getQQmusicSongDetail(roomId, new DefaultCallback<QQmusicSongDetailBean>() {
            @Override
            public void onSuccess(QQmusicSongDetailBean bean) {
                super.onSuccess(bean);
                if (bean == null || TextUtils.isEmpty(bean.getSongName())) {
                    return;
                }
                QQmusicLyricFragment.newInstance(bean, 971).show(((FragmentActivity) LPLandscapeControlLayer.this
                        .getPlayer().getActivity()).getSupportFragmentManager(), "QQmusicLyric");
            }
        });
    }

    private void handleQQmusicOpen(LPQQmusicOpenEvent event) {
        // Ignores events without music info, then replaces all three music fields and re-applies
        // visibility.
        if (event == null || event.getMusicInfo() == null) {
            return;
        }
        musicState = event.getMusicInfo().getDm_st();
        musicMode = event.getMusicInfo().getDm_um();
        musicPosition = event.getMusicInfo().getDm_sp();
        updateQQmusicState();
    }


    private void backToPortrait() {
        // Switches to portrait only when RTMP info is present.
        if (getPlayer().getRoomRtmpInfo() != null) {
            getPlayer().setScreenPortrait();
        }
    }


    private void initEnergy() {
        // Finds the energy widgets and wires their callbacks. Most actions that open a dialog
        // first return to portrait, because LPUserEnergyLayer shows it. The compact tip widget and
        // the expanded all-tips widget swap visibility through their close and put-away buttons.
        energyLayout = findViewById(R.id.energy_layout);
        intimateEntranWidget = (LPEnergyIntimateEntranWidget) findViewById(R.id
                .ld_energyIntimateEntranWidget);
        otherMsgWidget = (LPEnergyOtherMsgWidget) findViewById(R.id.ld_energyOthenMsgWidget);
        taskTipAllWidget = (LPEnergyTaskTipAllWidget) findViewById(R.id
                .ld_EnergyTaskTipViewWidget);
        taskTipWidget = (LPEnergyTaskTipWidget) findViewById(R.id.ld_en_usertasktipwidget);
        taskTipWidget.setTaskIconClickEvent(new LPEnergyTaskTipWidget.TaskIconClickEvent() {
            @Override
            public void onTaskIconClick() {
                if (taskTipWidget != null) {
                    taskTipWidget.hideRedDot();
                }
                if (DYWindowUtils.isLandscape()) {
                    backToPortrait();
                }
                sendLayerEvent(LPUserEnergyLayer.class, new EnergyShowDialogEvent());
                Map<String, String> dotParam = new HashMap<>();
                dotParam.put("s_type", "2");
                PointManager.getInstance().sendDot("click_live_chargetask_icon|page_studio_l",
                        DotUtil.mapToJson(dotParam));
            }

            @Override
            public void onPublishedTaskClick(EnergyUserTaskListPublishedBean publishedBean, boolean isGift) {
                PointManager.getInstance().sendClickDot("click_pptask_icon|page_studio_l");
                // A gift task leaves full screen and opens the gift machine with the task's
                // counts; a non-gift task only shows a toast.
                if (isGift) {
                    exitFullScreen();
                    GiftBean giftBean = EnergyGiftInfoManager.getInstance().getGiftBean(publishedBean
                            .getGfid());
                    sendLayerEvent(LPEnergyGiftMachineLayer.class, new LPShowGiftMachineEvent
                            (giftBean, publishedBean.getCgfc(), publishedBean.getRgfc()));
                } else {
                    ToastUtils.show("主播设备未开启，暂时无法开启任务");
                }
            }

            @Override
            public void onPublishedTaskShow(EnergyUserTaskListPublishedBean publishedBean, boolean isGift) {

            }

            @Override
            public void onCloseClick() {
                taskTipWidget.setVisibility(GONE);
                taskTipAllWidget.setVisibility(VISIBLE);

                Map<String, String> dotParam = new HashMap<>();
                dotParam.put("s_type", "2");
                PointManager.getInstance().sendDot("click_interact_close|page_studio_l",
                        DotUtil.mapToJson(dotParam));
            }
        });
        taskTipWidget.showView(true);
        taskTipAllWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DYWindowUtils.isLandscape()) {
                    backToPortrait();
                }
                sendLayerEvent(LPUserEnergyLayer.class, new EnergyShowDialogEvent());

                Map<String, String> dotParam = new HashMap<>();
                dotParam.put("s_type", "2");
                PointManager.getInstance().dot("click_live_chargetask_icon|page_studio_l", RoomInfoManager
                        .getInstance().getRoomId(), DotUtil.mapToJson(dotParam));
            }
        });
        taskTipAllWidget.findViewById(R.id.img_tip_putaway).setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        taskTipWidget.setVisibility(VISIBLE);
                        taskTipAllWidget.setVisibility(GONE);

                        Map<String, String> dotParam = new HashMap<>();
                        dotParam.put("s_type", "2");
                        PointManager.getInstance().sendDot("click_interact_probar|page_studio_l", DotUtil.mapToJson
                                (dotParam));
                    }
                });
        otherMsgWidget.setCallBack(new LPEnergyOtherMsgWidget.WidgetCallBack() {
            @Override
            public void onFullOtherMsgBtnEvent(EnergyFullOtherMsgBtnEvent event) {
                if (DYWindowUtils.isLandscape()) {
                    backToPortrait();
                }
                sendLayerEvent(LPLandscapeControlLayer.class, event);
                sendLayerEvent(LPUserEnergyLayer.class, event);
            }

            @Override
            public void onUserTaskFullFailed(EnergyUserTaskFullFailedEvent event) {
                if (DYWindowUtils.isLandscape()) {
                    backToPortrait();
                }
                sendLayerEvent(LPUserEnergyLayer.class, event);
            }

            @Override
            public void onCloseClick() {
                // Sent to this layer as well, where onEnergyEvent caches it and closes
                // otherMsgWidget.
                sendLayerEvent(LPLandscapeControlLayer.class, new EnergyOtherMessageCloseEvent());
                sendLayerEvent(LPUserEnergyLayer.class, new EnergyOtherMessageCloseEvent());
            }
        });
        otherMsgWidget.setUserTaskController(new IUserTaskController() {
            @Override
            public void onShowDialog(AnchorAcceptIntimateTask data, int flag) {
                if (DYWindowUtils.isLandscape()) {
                    backToPortrait();
                }
                sendLayerEvent(LPUserEnergyLayer.class, new EnergyFullToHalfOtherMsgEvent(data,
                        flag));

            }
        });

        intimateEntranWidget.setCallBack(new LPEnergyIntimateEntranWidget.WidgetCallBack() {
            @Override
            public void onEntranceClick() {

            }

            @Override
            public void onEntranceShow(boolean isShow) {

            }

            @Override
            public void onShowIntimateDialog() {
                // The dialog event is sent only when the screen was landscape, right after
                // switching back.
                if (DYWindowUtils.isLandscape()) {
                    backToPortrait();
                    sendLayerEvent(LPUserEnergyLayer.class, new EnergyShowIntemateDialogEvent());
                }
            }

            @Override
            public void onEntranceClose() {

            }
        });
    }

    public void energyCreate() {
        // The task manager is created once. Its hooks cast the context to FragmentActivity, read
        // giftManager on each call, take the current room id and report room type 2. The share
        // listener is set again on every call.
        if (userTaskManager == null) {
            userTaskManager = new LPEnergyUserTaskManager() {
                @Override
                protected FragmentActivity getActivity() {
                    return (FragmentActivity) LPLandscapeControlLayer.this.getContext();
                }

                @Override
                protected LPGiftManager getGiftManager() {
                    return giftManager;
                }

                @Override
                protected String getRoomId() {
                    return RoomInfoManager.getInstance().getRoomId();
                }

                @Override
                protected int getRoomType() {
                    return 2;
                }
            };

            userTaskManager.setOnTaskListListener(new LPEnergyUserTaskManager.OnTaskListListener() {
                @Override
                public void onTaskListUpdate(ArrayList<EnergyUserTaskListPublishedBean>
                                      energyUserTaskListPublishedBeanArrayList) {
                    if (taskTipWidget != null) {
                        taskTipWidget.receiveData(energyUserTaskListPublishedBeanArrayList);
                    }
                    if (taskTipAllWidget != null) {
                        taskTipAllWidget.receiveData(energyUserTaskListPublishedBeanArrayList);
                    }
                }

                @Override
                public void onOtherMessage(InteractAnchorAcceptBean data, String gfid, String mpx) {
                    EnergyUserOtherMsgEvent event = new EnergyUserOtherMsgEvent(data, gfid, mpx);
                    if (otherMsgWidget != null) {
                        otherMsgWidget.receiveEnergyUserOtherMsgEvent(event);
                    }
                }

                @Override
                public void onTaskFullFailed(EnergyUserTaskFullFailedEvent event) {
                    if (otherMsgWidget != null) {
                        otherMsgWidget.receiveEnergyUserTaskFullFailedEvent(event);
                    }
                }

                @Override
                public void onCountDownTime(EnergyUserTaskCountDownTimeEvent event) {
                    if (taskTipAllWidget != null) {
                        taskTipAllWidget.receiveEnergyUserTaskCountDownTimeEvent(event);
                    }
                    if (userTaskManager != null) {
                        userTaskManager.handleEvent(event);
                    }
                }

                @Override
                public void onHideGiftMachine(LPHideGiftMachineEvent event) {
                }
            });
        }
        userTaskManager.setOnShowShareListener(new LPEnergyUserTaskManager.OnShowShareListener() {

            @Override
            public void onShowShare(String rmpx, String anchorName) {
                // In landscape the dot is sent and the screen returns to portrait before the share
                // dialog event goes to the player.
                if (DYWindowUtils.isLandscape()) {
                    PointManager.getInstance().dot("show_interact_accp|page_studio_l", rmpx, DotUtil.toJsonPairs
                            ("s_type", "2"));
                    backToPortrait();
                }
                sendPlayerEvent(new EnergyShowShareDilaogEvent(rmpx, anchorName));
            }
        });
    }

    public void onEnergyEvent(DYAbsLayerEvent event) {
        //能量站的消息回复
        if (event instanceof EnergyListDmEvent) {
            lastEnergyListEvent = (EnergyListDmEvent) event;
            if (taskTipWidget != null) {
                taskTipWidget.receiveEnergytasklistdm(lastEnergyListEvent);
            }
            if (taskTipAllWidget != null) {
                taskTipAllWidget.receiveEnergytasklistdm(lastEnergyListEvent);
            }
        } else if (event instanceof EnergyTaskDmEvent) {
            lastEnergyTaskEvent = (EnergyTaskDmEvent) event;
            if (userTaskManager != null) {
                userTaskManager.handleEvent(lastEnergyTaskEvent);
            }
            if (taskTipWidget != null) {
                taskTipWidget.receiveEnergytaskdm(lastEnergyTaskEvent);
            }
            if (taskTipAllWidget != null) {
                taskTipAllWidget.receiveEnergytaskdm(lastEnergyTaskEvent);
            }
        } else if (event instanceof EnergyStatusDmEvent) {
            lastEnergyStatusEvent = (EnergyStatusDmEvent) event;
            if (userTaskManager != null) {
                userTaskManager.handleEvent(lastEnergyStatusEvent);
            }
            if (taskTipWidget != null) {
                taskTipWidget.receiveEnergystatusdm(lastEnergyStatusEvent);
            }
            if (taskTipAllWidget != null) {
                taskTipAllWidget.receiveEnergystatusdm(lastEnergyStatusEvent);
            }
        } else if (event instanceof EnergyAnchorTaskAuditEvent
                || event instanceof EnergyAnchorTaskBroadcastEvent) {

        } else if (event instanceof LPCodeLayerEvent) {
            lastCodeLayerEvent = (LPCodeLayerEvent) event;
            // Only code 4 resets the tip widgets' base state; other codes are stored only.
            switch (lastCodeLayerEvent.getCode()) {
                case 4:
                    if (taskTipWidget != null) {
                        taskTipWidget.receiveEnergyBase();
                    }
                    if (taskTipAllWidget != null) {
                        taskTipAllWidget.receiveEnergyBase();
                    }
                    break;
                default:
                    break;
            }
        } else if (event instanceof IntimateListDmEvent) {
            lastIntimateListEvent = (IntimateListDmEvent) event;
        } else if (event instanceof IntimateTaskDmEvent) {
            lastIntimateTaskEvent = (IntimateTaskDmEvent) event;
            if (userTaskManager != null) {
                userTaskManager.handleEvent(lastIntimateTaskEvent);
            }
            if (taskTipAllWidget != null) {
                taskTipAllWidget.receiveIntimateTaskDmEvent(lastIntimateTaskEvent);
            }
            if (taskTipWidget != null) {
                taskTipWidget.receiveIntimateTaskDmEvent(lastIntimateTaskEvent);
            }
        } else if (event instanceof IntimateStatusDmEvent) {
            lastIntimateStatusEvent = (IntimateStatusDmEvent) event;
            if (userTaskManager != null) {
                userTaskManager.handleEvent(lastIntimateStatusEvent);
            }
            if (taskTipAllWidget != null) {
                taskTipAllWidget.receiveIntimateStatusDmEvent(lastIntimateStatusEvent);
            }
            if (taskTipWidget != null) {
                taskTipWidget.receiveIntimateStatusDmEvent(lastIntimateStatusEvent);
            }
        } else if (event instanceof InteractTaskDmEvent) {
            lastInteractTaskEvent = (InteractTaskDmEvent) event;
            if (userTaskManager != null) {
                userTaskManager.handleEvent(lastInteractTaskEvent);
            }
            if (otherMsgWidget != null) {
                otherMsgWidget.receiveInteractTaskDmEvent(lastInteractTaskEvent);
            }
            if (userTaskManager != null) {
                userTaskManager.handleLayerEvent((DYAbsLayerEvent) lastInteractTaskEvent);
            }
        } else if (event instanceof InteractAnchorStatusDmEvent) {
            lastInteractAnchorStatusEvent = (InteractAnchorStatusDmEvent) event;
            if (userTaskManager != null) {
                userTaskManager.handleEvent(lastInteractAnchorStatusEvent);
            }
            if (taskTipWidget != null) {
                taskTipWidget.receiveInteractAnchorStatusDmEvent(lastInteractAnchorStatusEvent);
            }
            if (taskTipAllWidget != null) {
                taskTipAllWidget.receiveInteractAnchorStatusDmEvent(lastInteractAnchorStatusEvent);
            }
            if (userTaskManager != null) {
                userTaskManager.handleLayerEvent((DYAbsLayerEvent) lastInteractAnchorStatusEvent);
            }

        } else if (event instanceof EnergyOtherMessageCloseEvent) {
            lastOtherMsgCloseEvent = (EnergyOtherMessageCloseEvent) event;
            if (otherMsgWidget != null) {
                otherMsgWidget.receiveCloseOtherMsgWidget();
            }
        } else if (event instanceof EnergyIntimateHideEvent) {
            lastIntimateHideEvent = (EnergyIntimateHideEvent) event;
            if (otherMsgWidget != null) {
            }
            if (intimateEntranWidget != null) {
            }

        } else if (event instanceof EnergyHalftoFullListEvent) {
            lastHalfToFullEvent = (EnergyHalftoFullListEvent) event;
            if (userTaskManager != null) {
                userTaskManager.receiveHalfToFullList(lastHalfToFullEvent.getData());
            }
        } else if (event instanceof EnergyIntimateEntraShowFullEvent) {
            lastIntimateEntranShowFullEvent = (EnergyIntimateEntraShowFullEvent) event;
            if (intimateEntranWidget != null) {
                intimateEntranWidget.setOpenIconFlag(lastIntimateEntranShowFullEvent.isShow());
                intimateEntranWidget.setShowIconFlag(lastIntimateEntranShowFullEvent.isShow());
            }
        }
    }

    private void dispatchPendingEnergy() {
        // Replays the cached events in a fixed order after lazy init, sending each to the task
        // manager and widgets just as onEnergyEvent would. Because every field holds only the
        // latest event, one message per type is replayed.
        if (lastEnergyListEvent != null) {

            if (userTaskManager != null) {
                userTaskManager.handleEvent(lastEnergyListEvent);
            }
            if (taskTipWidget != null) {
                taskTipWidget.receiveEnergytasklistdm(lastEnergyListEvent);
            }
            if (taskTipAllWidget != null) {
                taskTipAllWidget.receiveEnergytasklistdm(lastEnergyListEvent);
            }
        }
        if (lastEnergyTaskEvent != null) {

            if (userTaskManager != null) {
                userTaskManager.handleEvent(lastEnergyTaskEvent);
            }
            if (taskTipWidget != null) {
                taskTipWidget.receiveEnergytaskdm(lastEnergyTaskEvent);
            }
            if (taskTipAllWidget != null) {
                taskTipAllWidget.receiveEnergytaskdm(lastEnergyTaskEvent);
            }
        }
        if (lastEnergyStatusEvent != null) {
            if (userTaskManager != null) {
                userTaskManager.handleEvent(lastEnergyStatusEvent);
            }
            if (taskTipWidget != null) {
                taskTipWidget.receiveEnergystatusdm(lastEnergyStatusEvent);
            }
            if (taskTipAllWidget != null) {
                taskTipAllWidget.receiveEnergystatusdm(lastEnergyStatusEvent);
            }
        }
        if (lastCodeLayerEvent != null) {
            switch (lastCodeLayerEvent.getCode()) {
                case 4:
                    if (taskTipWidget != null) {
                        taskTipWidget.receiveEnergyBase();
                    }
                    if (taskTipAllWidget != null) {
                        taskTipAllWidget.receiveEnergyBase();
                    }
                    break;
                default:
                    break;
            }
        }
        if (lastIntimateListEvent != null) {
            if (userTaskManager != null) {
                userTaskManager.handleEvent(lastIntimateListEvent);
            }
        }
        if (lastIntimateTaskEvent != null) {
            if (userTaskManager != null) {
                userTaskManager.handleEvent(lastIntimateTaskEvent);
            }
            if (taskTipAllWidget != null) {
                taskTipAllWidget.receiveIntimateTaskDmEvent(lastIntimateTaskEvent);
            }
            if (taskTipWidget != null) {
                taskTipWidget.receiveIntimateTaskDmEvent(lastIntimateTaskEvent);
            }
        }
        if (lastIntimateStatusEvent != null) {
            if (userTaskManager != null) {
                userTaskManager.handleEvent(lastIntimateStatusEvent);
            }
            if (taskTipAllWidget != null) {
                taskTipAllWidget.receiveIntimateStatusDmEvent(lastIntimateStatusEvent);
            }
            if (taskTipWidget != null) {
                taskTipWidget.receiveIntimateStatusDmEvent(lastIntimateStatusEvent);
            }
        }
        if (lastInteractTaskEvent != null) {
            if (userTaskManager != null) {
                userTaskManager.handleEvent(lastInteractTaskEvent);
            }
            if (userTaskManager != null) {
                userTaskManager.handleLayerEvent((DYAbsLayerEvent) lastInteractTaskEvent);
            }
        }
        if (lastInteractAnchorStatusEvent != null) {
            if (userTaskManager != null) {
                userTaskManager.handleEvent(lastInteractAnchorStatusEvent);
            }
            if (taskTipWidget != null) {
                taskTipWidget.receiveInteractAnchorStatusDmEvent(lastInteractAnchorStatusEvent);
            }
            if (taskTipAllWidget != null) {
                taskTipAllWidget.receiveInteractAnchorStatusDmEvent
                        (lastInteractAnchorStatusEvent);
            }
            if (userTaskManager != null) {
                userTaskManager.handleLayerEvent((DYAbsLayerEvent) lastInteractAnchorStatusEvent);
            }
        }
        if (lastOtherMsgCloseEvent != null) {
        }
        if (lastHalfToFullEvent != null) {
            if (userTaskManager != null) {
                userTaskManager.receiveHalfToFullList(lastHalfToFullEvent.getData());
            }
        }
        if (lastIntimateHideEvent != null) {
            if (intimateEntranWidget != null) {
            }
        }
        if (lastIntimateEntranShowFullEvent != null) {
            if (intimateEntranWidget != null) {
                intimateEntranWidget.setOpenIconFlag(lastIntimateEntranShowFullEvent.isShow());
                intimateEntranWidget.setShowIconFlag(lastIntimateEntranShowFullEvent.isShow());
            }
        }
    }

    private void dispatchPendingQuiz() {
        if (quizOpenStatusEvent != null) {
        }
    }


    /**
     * 横屏引导只允许音频播放的引导
     */
    private void showOnlyAudioGuide() {
        // Shown at most once, since the flag is set before the popup. The popup is skipped when
        // the activity is gone. It is centred under playLineText, 10 dp below: a 300 px popup over
        // a 120 px label gets x offset -(300-120)/2 = -90.
        Activity activity = getPlayer().getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (AppConfig.getInstance().isFlagSet("live_only_audio_land")) {
            return;
        }
        AppConfig.getInstance().setFlagTrue("live_only_audio_land");

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.guide_only_audio_land);
        if (onlyAudioGuidePopup == null) {
            onlyAudioGuidePopup = new PopupWindow(imageView);
            onlyAudioGuidePopup.setWidth(DYDensityUtils.dip2px(100.0F));
            onlyAudioGuidePopup.setHeight(DYDensityUtils.dip2px(30.0F));
            onlyAudioGuidePopup.setBackgroundDrawable(new BitmapDrawable());
            onlyAudioGuidePopup.setOutsideTouchable(true);
            onlyAudioGuidePopup.setFocusable(true);
        }
        onlyAudioGuidePopup.showAsDropDown(playLineText, -(onlyAudioGuidePopup.getWidth() -
                playLineText.getWidth()) / 2, DYDensityUtils.dip2px(10.0F));
    }

    private void dismissOnlyAudioGuide() {
        // Nulling the field makes the next showOnlyAudioGuide build a new popup.
        if (onlyAudioGuidePopup != null) {
            onlyAudioGuidePopup.dismiss();
            onlyAudioGuidePopup = null;
        }
    }

    private void checkLotBoxGift(final String giftId) {
        // Looks up giftId in the gift list. A match of type "2" marks LotBoxManager instance 1 as
        // special and any other type unmarks it; no match leaves it as it was.
        LPGiftManager.getInstance(getContext()).requestGiftData(new JsonCallbackEx<List<GiftBean>>() {
            @Override
            public void onSuccess(List<GiftBean> giftList) {
                super.onSuccess(giftList);
                if (giftList == null) {
                    return;
                }
                for (GiftBean bean : giftList) {
                    if (TextUtils.equals(bean.getId(), giftId)) {
                        if (TextUtils.equals(bean.getType(), "2")) {
                            LotBoxManager.getInstance(1).setSpecialGift(true);
                        } else {
                            LotBoxManager.getInstance(1).setSpecialGift(false);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
            }
        });
    }

    private void handleLotteryStart(final LotteryStartBean bean) {
        // Before the code lottery view exists, the start is only folded into the cached member
        // info for later replay. Join type 1 starts after a random 0 to 2 second delay, join type
        // 2 starts immediately, and other types do nothing.
        if (userLotView == null && memberInfo != null) {
            userLotteryManager.updateLotteryStart(memberInfo, bean);
        } else {
            int lotType = DYNumberUtils.parseInt(bean.getJoin_type());
            if (lotType == 1) {
                final int delay = (int) (Math.random() * 3.0);
                CommonHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        userLotteryManager.startLottery(bean, userLotView, delay, "2");
                    }
                }, delay * 1000);
            }
            if (lotType == 2) {
                userLotteryManager.startLottery(bean, userLotView, 0, "2");
            }
        }
    }

    private void handleLotteryStartV2(LotteryStartBean_V2 data) {
        // Same shape for the boom lottery: before inflation only the member info is updated; after
        // it, only join type 3 starts.
        if (userEllotStartView == null && memberInfo != null) {
            userLotteryManager.updateLotteryStart(memberInfo, data);
        } else {
            int lotType = DYNumberUtils.parseInt(data.getJoin_type());
            if (lotType == 3) {
                userLotteryManager.startLottery(data, userEllotStartView, "2");
            }
        }
    }

    private HornBusinessMgr getHornManager() {
        // Prefers the manager registered for this context and falls back to a new instance, which
        // is cached. It never returns null.
        if (hornManager == null) {
            hornManager = LPManagerPolymer.getManager(getContext(), HornBusinessMgr.class);
        }
        if (hornManager == null) {
            hornManager = new HornBusinessMgr(getContext());
        }
        return hornManager;
    }

    private void initHornView() {
        // Adapts the horn presenter to this layer. Input state, soft input and noble dialogs go
        // through chatRoomLayout, so this view is usable only after initUI. isControlShowing
        // reports fullScreenGestureShown.
        hornView = new HornBaseView() {
            @Override
            public Context getViewContext() {
                return LPLandscapeControlLayer.this.getContext();
            }

            @Override
            protected boolean isInputExpanded() {
                return chatRoomLayout.isCommandExpanded();
            }

            @Override
            protected View getInputLayout() {
                return chatRoomLayout;
            }

            @Override
            protected View getHotwordView() {
                return LPLandscapeControlLayer.this.findViewById(R.id.hotword);
            }

            @Override
            protected void showSoftInput() {
                chatRoomLayout.dispatchCommandLayout("show_soft_input", null);
            }

            @Override
            protected Handler getViewHandler() {
                return LPLandscapeControlLayer.this.getHandler();
            }

            @Override
            public void requestLogin() {
                LPLandscapeControlLayer.this.sendPlayerEvent(new DYRtmpLoginEvent("click_msg_horn"));
            }

            @Override
            public void requestSelectedType() {
                chatRoomLayout.dispatchCommandLayout
                        ("get_current_selected_type", null);
            }

            @Override
            public void onInputPanelChanged(boolean shown) {
                if (!shown) {
                    hideHornPopup();
                }
            }

            @Override
            protected boolean isControlShowing() {
                return fullScreenGestureShown;
            }


            @Override
            public void updateSpeakerCount(String sid) {
                chatRoomLayout.broadcastCommand("color_speaker_nums", sid);
                chatRoomLayout.dispatchCommandLayout("color_speaker_nums", sid);
            }


            @Override
            public void openNoble(String rid, String level, String pageType, String armLevel) {
                // Empty level and arm level are sent as "0" in the dot parameters.
                chatRoomLayout.dispatchCommandLayout("open_noble",
                        new DYRtmpNobleEvent(LPOpenNobleDialogHelper.TYPE.NOBLE_LOUDSPEAKER,
                                rid, "click_msg_horn_noble_open|page_studio_l", DotUtil.toJsonPairs
                                ("level", TextUtils.isEmpty(level) ? "0" : level,
                                        "s_type", pageType,
                                        "p_level", TextUtils.isEmpty(armLevel) ? "0" : armLevel)));
            }


            @Override
            public void openNobleLevelUp(String rid, String level, String pageType, String armLevel) {

                chatRoomLayout.dispatchCommandLayout("open_noble",
                        new DYRtmpNobleEvent(LPOpenNobleDialogHelper.TYPE
                                .NOBLE_LOUDSPEAKER_LEVEL_UP,
                                rid, "click_msg_horn_noble_open|page_studio_l", DotUtil.toJsonPairs
                                ("level", TextUtils.isEmpty(level) ? "0" : level,
                                        "s_type", pageType, "p_level",
                                        TextUtils.isEmpty(armLevel) ? "0" : armLevel)));
            }


            @Override
            protected int getBannerReviewBackground(int orientation) {
                return R.drawable.bg_horn_banner_review_portrait;
            }

            @Override
            protected int getReviewingBackground() {
                return R.drawable.bg_horn_popup_reviewing_live;
            }

            @Override
            protected int getReviewFailBackground() {
                return R.drawable.bg_horn_popup_review_fail_live;
            }
        };
    }

}
