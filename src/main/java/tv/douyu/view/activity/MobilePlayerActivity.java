package tv.douyu.view.activity;
import android.annotation.TargetApi;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.IDotClassTypeTag;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LotteryBoomNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean_V2;
import com.evmeto.lib.xdanmuku.bean.LotteryJointBean;
import com.evmeto.lib.xdanmuku.bean.LotteryRaffUserInfoBean;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean_V2;
import com.evmeto.lib.xdanmuku.bean.LotteryUserBoomNotifyBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.SynexpUpdateBean;
import com.evmeto.lib.xdanmuku.bean.NobleBannerBean;
import com.evmeto.lib.xdanmuku.bean.RoomIllegalNotifyBean;
import com.evmeto.lib.xdanmuku.bean.RoomQuizInfo;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.live.broadcast.views.UI520LightBroadCastWidget;
import com.evmeto.live.broadcast.views.UIHornBroadCastWidget;
import com.evmeto.live.liveagent.interfaces.ILiveRoomType;
import com.evmeto.module.base.provider.IModuleFmProvider;
import com.evmeto.module.enjoyplay.quiz.QuizUserControlProxy;
import com.evmeto.module.lottery.active.LotBoxManager;
import com.evmeto.module.lottery.components.view.UserEllotstartView;
import com.evmeto.module.lottery.components.view.UserLotView;
import com.evmeto.module.lottery.interfaces.AbsLotUserView;
import com.evmeto.module.lottery.interfaces.ILotBaseView;
import com.evmeto.module.screencast.fragment.ProjectionListFragment;
import com.evmeto.module.screencast.manager.SCCastManager;
import com.evmeto.sdk.freeflow.FreeFlowHandler;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;
import java.util.List;
import java.util.Timer;

import tv.danmaku.ijk.media.player.Capturer;
import tv.douyu.base.AbsPlayerActivity;
import tv.douyu.base.GlobalVaries;
import tv.douyu.base.SoraApplication;
import tv.douyu.business.yearaward.hegemony.pk.mvp.define.HegemonyPkPresenter;
import tv.douyu.control.manager.BizSuptManager;
import tv.douyu.control.manager.GuideTipManager;
import tv.douyu.control.manager.LinkMicUserController;
import tv.douyu.control.manager.MobileGameSubpackageManager;
import tv.douyu.control.manager.SystemAdManager;
import tv.douyu.control.manager.danmuku.DanmuPortraitListener;
import tv.douyu.control.manager.ticket.TicketDialogManager;
import tv.douyu.control.manager.ticket.TicketVideoManager;
import tv.douyu.enjoyplay.common.MEPMutexManager;
import tv.douyu.enjoyplay.common.bean.EPMutexBean;
import tv.douyu.enjoyplay.energytask.manager.EnergyUserTaskManager;
import tv.douyu.enjoyplay.energytask.v3.EnergyAnchorTaskTipViewCarouselWidget;
import tv.douyu.enjoyplay.energytask.v3.common.EnergyOthenMsgWidget;
import tv.douyu.enjoyplay.energytask.view.EnergyTaskTipWidget;
import tv.douyu.liveplayer.event.QuizOpenStatusEvent;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.PlayerConfig;
import tv.douyu.model.bean.StationEffectModel;
import tv.douyu.view.dialog.AppVersionMickPkDialog;
import tv.douyu.view.dialog.Gift2kTipDialog;
import tv.douyu.view.eventbus.BadgeAnchorInfoEvent;
import tv.douyu.view.eventbus.LotteryResultEvent;
import tv.douyu.view.helper.ClosedRoomRecoHelper;
import tv.douyu.view.helper.IrregularitiesViewHelper;
import tv.douyu.view.mediaplay.UIDanmuBroadcastWidget;
import tv.douyu.view.view.BubbleView2;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.Light520TipView;
import tv.douyu.view.view.NoScrollView;
import tv.douyu.view.view.RoomInfoStampView;
import tv.douyu.view.view.VivoAdFrameLayout;
import tv.douyu.view.view.faceinput.ScreenControlWidget;
import tv.douyu.view.view.player.PlayerStatusView;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import butterknife.OnClick;
import air.tv.douyu.comics.R;
import com.evmeto.dot.PointManager;
import com.evmeto.live.liveuser.beans.TicketBean;
import com.quamedor.easyapp.common.singleton.CommonHandler;
import java.util.HashMap;
import java.util.Map;
import tv.douyu.business.businessframework.h5jumper.H5JumperManager;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.enjoyplay.common.util.SharePreferenceUtils;
import tv.douyu.enjoyplay.energytask.v3.EnergyUserGuideDialog;
import tv.douyu.enjoyplay.energytask.v3.EnergyUserInteractDialog;
import tv.douyu.enjoyplay.energytask.v3.ShowEnergyTips;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.view.dialog.GamePromotionTipDialog;
import tv.douyu.view.eventbus.BaseEvent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import com.evmeto.dputils.UIUtils.ResUtil;
import com.evmeto.lib.xdanmuku.danmuku.LinkMicMsgDispatcher;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.manager.AvatarUrlManager;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.model.NobleSymbolBean;
import com.evmeto.module.enjoyplay.quiz.QuizAPI;
import com.evmeto.module.enjoyplay.quiz.QuizAbstractProxy;
import com.evmeto.module.lottery.manager.LotDataManager;
import com.dy.live.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import tv.douyu.business.livemodel.IBusinessPropGetViewListener;
import tv.douyu.business.livemodel.IJumpRoomInterface;
import tv.douyu.business.livemodel.IMobilePlayerInterface;
import tv.douyu.business.tribe.TribeMgr;
import tv.douyu.control.manager.LotController;
import tv.douyu.control.manager.NewStartConfigInfoManager;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.control.manager.ShareEventManager;
import tv.douyu.control.manager.advertise.RoomAdvertiseManager;
import tv.douyu.enjoyplay.energytask.manager.EnergyGiftInfoManager;
import tv.douyu.enjoyplay.energytask.model.bean.EnergyUserTaskListPublishedBean;
import tv.douyu.enjoyplay.energytask.util.EnergyDataManager;
import tv.douyu.hybrid.HybridActivity;
import tv.douyu.liveplayer.event.LPShowQuizGuessEvent;
import tv.douyu.misc.amp.ApmManager;
import tv.douyu.misc.util.NotificationUtils;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.view.activity.webview.H5WebActivity;
import android.annotation.SuppressLint;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.live.common.utils.ShardPreUtils;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.module.base.model.AdvertiseBean;
import com.dy.live.utils.DUtils;
import douyu.domain.extension.ImageLoader;
import tv.douyu.business.businessframework.BaseBusinessMgr;
import tv.douyu.business.businessframework.InitParam;
import tv.douyu.business.offcialroom.OffcialRoomPresenter;
import tv.douyu.business.yearaward.hegemony.HegemonyMgr;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.AnchorTagResultManager;
import tv.douyu.control.manager.FloatWindowManager;
import tv.douyu.control.manager.mobilePlayer.SendDanmu;
import tv.douyu.liveplayer.giftpanel.mananger.LPGiftManager;
import tv.douyu.player.floatplayer.LPVideoFloatManager;
import tv.douyu.view.helper.GiftBoxEffectHelper;
import android.graphics.Bitmap;
import android.view.inputmethod.InputMethodManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskBean;
import com.evmeto.live.common.events.LiveGestureEvent;
import com.evmeto.player.listener.PlayerViewSimpleGesture;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.enjoyplay.energytask.model.bean.GiftMachineBean;
import tv.douyu.enjoyplay.energytask.model.event.EnergyPenSuccessEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyTaskDmEvent;
import tv.douyu.liveplayer.event.LPHideGiftMachineEvent;
import tv.douyu.model.bean.PropBean;
import tv.douyu.player.rtmp.MobilePlayerView;
import tv.douyu.view.eventbus.ClearMsgEvent;
import tv.douyu.view.view.SoftInputEditText;
import android.graphics.Color;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.evmeto.lib.xdanmuku.bean.RoomBean;
import com.evmeto.lib.xdanmuku.bean.SupportBean;
import com.evmeto.live.common.beans.UserInfoBean;
import com.evmeto.live.common.manager.GiftEffectManager;
import com.evmeto.module.lottery.util.LotSpHelper;
import com.evmeto.sdk.net.DYNetTime;
import okhttp3.Call;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.Gift2KEffectController;
import tv.douyu.control.manager.danmuku.DanmuState;
import tv.douyu.liveplayer.event.LotShowShareTips;
import tv.douyu.model.bean.CheckPasswordBean;
import tv.douyu.model.bean.GiftCombBean;
import tv.douyu.model.bean.GiftEffectBean;
import tv.douyu.view.eventbus.FollowEvent;
import tv.douyu.view.eventbus.IrregularitiesViewEvent;
import tv.douyu.view.eventbus.RadioRemoveEvent;
import tv.douyu.view.eventbus.ReciverSupportBean;
import tv.douyu.view.eventbus.ShowPriseInfoEvent;
import tv.douyu.view.eventbus.UpdateRankListEvent;
import velvadex.VelvaDexWidget;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Toast;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.xdanmuku.bean.LinkPkBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkStateBean;
import com.evmeto.lib.xdanmuku.bean.LotteryUserItemBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.module.lottery.bean.ActivityInfo;
import com.evmeto.module.lottery.components.view.UserBaseLotView;
import com.dy.live.utils.DialogUtil;
import tv.douyu.control.api.JsonCallbackEx;
import tv.douyu.control.manager.FollowManager;
import tv.douyu.control.manager.LinkPkUserManager;
import tv.douyu.misc.util.ViewUtils;
import tv.douyu.model.event.SynexpUpdateEvent;
import tv.douyu.view.eventbus.MemberInfoEvent;
import tv.douyu.view.eventbus.NobleListBeanEvent;
import tv.douyu.view.eventbus.NumOnlineNobleEvent;
import tv.douyu.view.eventbus.UpdateOnLineEvent;
import com.evmeto.lib.xdanmuku.bean.BadgeBean;
import com.evmeto.lib.xdanmuku.bean.ComboGiftResBean;
import com.evmeto.lib.xdanmuku.bean.GbiBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkUserInfo;
import com.evmeto.lib.xdanmuku.bean.MemberBadgeInfoBean;
import com.evmeto.lib.xdanmuku.bean.SynfimBean;
import com.evmeto.lib.xdanmuku.bean.SynfimdBean;
import com.evmeto.live.common.events.RadioGiftEvent;
import com.evmeto.module.base.manager.DYActivityManager;
import java.util.ArrayList;
import tv.douyu.control.manager.FansTipsManager;
import tv.douyu.control.manager.PlayerDialogManager;
import tv.douyu.control.manager.UserBadgeManager;
import tv.douyu.model.bean.RadioRoomBean;
import tv.douyu.nf.activity.mz.MZFaceActivity;
import tv.douyu.view.eventbus.AllRadioAppearEvent;
import tv.douyu.view.eventbus.ColorfulDanmaConfigEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.MemberBadgeListEvent;
import tv.douyu.view.eventbus.NoblePaySuccessEvent;
import tv.douyu.view.eventbus.RadioAppearEvent;
import tv.douyu.view.eventbus.RadioReceiveEvent;
import tv.douyu.view.eventbus.RcvRoomWelcomeEvent;
import tv.douyu.view.view.linkpk.LinkPKBar;
import android.app.Dialog;
import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;
import com.evmeto.lib.xdanmuku.bean.SuperDanmuBean;
import tv.douyu.control.manager.FirstRecharge6RmbMgr;
import tv.douyu.control.manager.GoodsManager;
import tv.douyu.enjoyplay.energytask.data.EnergyQuizIni;
import tv.douyu.enjoyplay.energytask.data.PenpenADMobile;
import tv.douyu.enjoyplay.energytask.model.bean.EnergyIntimateOpenStatusBean;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.model.bean.OnlineSystemBroadcastBean;
import tv.douyu.model.bean.RoomExtraInfoBean;
import tv.douyu.model.bean.ShowEndRecoLiveBean;
import tv.douyu.model.bean.ShowEndRecoVideoBean;
import tv.douyu.model.bean.SystemBroadcastSettingBean;
import tv.douyu.view.activity.webview.AdWebActivity;
import tv.douyu.view.eventbus.AdornFirstRecharge6ObtainEvent;
import tv.douyu.view.eventbus.ShowEndRecoLiveEvent;
import tv.douyu.view.eventbus.ShowEndRecoVideoEvent;
import tv.douyu.vod.DYVodActivity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.lib.xdanmuku.bean.DayRankListChangeBean;
import com.evmeto.lib.xdanmuku.bean.OneHourAnchorRankInfo;
import com.evmeto.module.screencast.manager.SCDataManager;
import com.evmeto.module.screencast.manager.SCDlnaManager;
import com.evmeto.module.screencast.manager.SCPermissionManager;
import douyu.dlna.dmc.DeviceItem;
import tv.douyu.control.manager.BlockDanmuManager;
import tv.douyu.liveplayer.event.LPShowBanDisplayEvent;
import tv.douyu.liveplayer.outlayer.LPUserGuessLayer;
import tv.douyu.misc.util.SCBeanConvert;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.view.Surface;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.xdanmuku.bean.ShowQuestionBean;
import com.evmeto.live.liveuser.beans.RoomRtmpInfo;
import com.evmeto.module.base.model.RtmpEncryptBean;
import com.evmeto.module.base.utils.EncryptionUtil;
import com.evmeto.player.MediaPlayerManager;
import java.text.DecimalFormat;
import tv.danmaku.ijk.media.player.PlayerQoS;
import tv.douyu.control.manager.MomentPrevVideoManager;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.view.eventbus.ShowShareTipEvent;
import tv.douyu.view.fragment.ScreenShotShareFragment;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.view.ViewStub;
import butterknife.ButterKnife;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.xdanmuku.bean.EnergyDeviceStatus;
import com.evmeto.live.common.beans.PlatSuperDanmuBean;
import com.evmeto.live.common.events.PlatSuperDanmuEvent;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.evmeto.module.enjoyplay.quiz.util.QuizIni;
import java.util.TimerTask;
import tv.douyu.business.yearaward.ReceivePropManager;
import tv.douyu.enjoyplay.energytask.model.event.EnergyDeviceStatusEvent;
import tv.douyu.gamecenter.activity.GameCenterActivity;
import tv.douyu.liveplayer.dialog.LPShare;
import tv.douyu.liveplayer.event.QuizPlayerResultNotifyEvent;
import tv.douyu.liveplayer.event.QuizThemeAuditEvent;
import tv.douyu.liveplayer.event.QuizUserEarnNotifyEvent;
import tv.douyu.liveplayer.event.RoomQuizInfoListNotifyEvent;
import tv.douyu.liveplayer.event.RoomQuizInfoStatusNotifyEvent;
import tv.douyu.model.bean.ClosedRoomRecoBean;
import tv.douyu.model.bean.LiveShowEndRecoListBean;
import tv.douyu.model.bean.UserIdentity;
import tv.douyu.view.dialog.GuideCallDialog;
import tv.douyu.view.eventbus.CPSPromoteAlertEvent;
import tv.douyu.view.eventbus.GameromotionEvent;
import tv.douyu.view.view.DuetLyricView;
import tv.douyu.view.view.player.ShowEndViewEvent;

/**
 * Implements DYIMagicHandler so that DYMagicHandlerFactory.create(this, this) in
 * initFollowTipManager can bind magicHandler to this activity; the ILiveRoomType tag marks it as
 * the mobile user room type.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MobilePlayerActivity extends AbsPlayerActivity implements IDotClassTypeTag.IDotPlayerTag, DYIMagicHandler,
        ILiveRoomType.ILiveUserMobile {

    /**
     * Show flags mirrored from MEPMutexManager by mutexStateListener. The two energy-task flags
     * are read by showEnergyUserEntryRight, which keeps the right energy entry hidden while either
     * of those panels is open.
     */
    private boolean lottingViewShown = false;
    private boolean energyTask4Shown = false;
    private boolean energyTask5Shown = false;

    /**
     * updateHandler maps this what to dismissLoading, which clears isInBackground and starts the
     * video URL when the player is not already in a playback state.
     */
    private static final int MSG_UPDATE_TASK = 1907;
    private static final int REQUEST_CODE_CAPTURE = 0xfc;
    private static final int STATE_ACTIVE = 1;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;
    /**
     * Sent by ticketListener.onTicketReceived after the ticket URL has been copied into
     * mRoomRtmpInfo; updateHandler then runs showLoading unless a free-flow dialog is on screen.
     */
    private static final int MSG_CHECK_FREE_FLOW = 819;
    private static final String TAG = "MobilePlayerActivity";
    private static final int MSG_LOAD_PLAYER = 333;
    private static final int MSG_SHOW_PENPEN = 1;
    private static final int MSG_HIDE_PENPEN = 2;
    /**
     * 5 × 60 × 1000 = 300000 ms, the same five minutes that onStop waits before switching
     * background playback to audio only.
     */
    private static final int AUTO_HIDE_DELAY_MS = 5 * 60 * 1000;
    private static final int MAX_RETRY_COUNT = 10;

    private AppVersionMickPkDialog appVersionDialog;
    /**
     * Right-side energy entry; showEnergyUserEntryRight, loadEnergyUserStatus and resetRoomState
     * decide its visibility, and it is kept opposite mBtnEnergyUserEntra so at most one of the two
     * is meant to show.
     */
    @InjectView(air.tv.douyu.comics.R.id.energy_user_entry)
    ImageView EnergyUserEntry;
    private PopupWindow popupWindow;
    private Gift2kTipDialog gift2kTipDialog;
    /**
     * Read from the "bidToken" extra in onCreate; onVideoPrepared reports the bid once for a
     * logged-in user and then nulls it, and resetRoomState nulls it on a room change, so each
     * token is reported at most once.
     */
    private String bidToken;
    /**
     * Set true only by the MSG_ONLY_AUDIO case after the player was switched to audio while in the
     * background; onRestart uses it to switch back to video, reload and clear it.
     */
    private boolean isFullScreen;
    private long lastGiftTime;
    /**
     * Created in initFollowTipManager; carries the two room-ready flags that trigger
     * handleScanIntent and the delayed MSG_ONLY_AUDIO switch, and is emptied in onDestroy.
     */
    private DYMagicHandler magicHandler;
    private QuizUserControlProxy quizUserControlProxy;
    private ImageView backImage;
    private String chanId;
    private CustomImageView giftIconView;
    private CustomImageView giftIconSquare;
    private TextView giftCountText;
    private ProgressBar giftProgress;
    /**
     * Time of the last accepted screen-cast click, used by handleScanScreenCast's sibling
     * handleScreenCastEntryClick to allow at most one click per second.
     */
    private long lastActionTime;
    private GuideTipManager guideTipManager;
    private BadgeAnchorInfoEvent badgeAnchorInfoEvent;
    /**
     * Created on the first cast click and reused afterwards; handleScreenCastEntryClick shows it
     * only when it is not already added.
     */
    private ProjectionListFragment projectionListFragment;
    private MediaProjectionManager mediaProjectionManager;
    /**
     * Obtained in onActivityResult for request 252 and kept, so later screenshots skip the system
     * prompt and go straight to scheduleCapture; stopped in onDestroy.
     */
    private MediaProjection mediaProjection;
    /**
     * A new Capturer is built on each startCapturer run, so onDestroy stops only the most recent
     * one.
     */
    private Capturer capturer;
    private List<RoomQuizInfo> roomQuizInfoList;
    private QuizOpenStatusEvent quizOpenStatusEvent;
    private ClosedRoomRecoHelper closedRoomRecoHelper;
    private Button giftButtonNormal;
    private ImageView giftImage;
    private RelativeLayout giftLayout;
    private ProgressBar giftSendProgress;
    private Button giftButtonMax;
    private CustomImageView bottomCoverView;
    private TextView giftTipText;
    private ProgressBar loadingProgress;
    private ProgressBar sendProgress;
    private ProgressBar comboProgress;
    private ProgressBar countdownProgress;
    /**
     * Filled by the callback from getLotteryPrizeImage; until it arrives getGiftUrl returns "" and
     * getGiftBoxBean and getComboGift return null.
     */
    private StationEffectModel stationEffectModel;
    /**
     * Despite its name, tracks whether networkReceiver is registered: regWifiBroadcastReceiver
     * sets it after registering and requestSeamlessStream clears it after unregistering, so
     * neither call runs twice.
     */
    private boolean hasShownPrise;
    private NetworkConnectChangedReceiver networkReceiver;
    private HegemonyPkPresenter hegemonyPkPresenter;
    @InjectView(air.tv.douyu.comics.R.id.irregularities_mobile_layout)
    LinearLayout irregularities_mobile_layout;
    /**
     * True between onResume and onStop.
     */
    public boolean isActive;
    private IModuleFmProvider fmProvider;
    /**
     * java.util.Timer that makes bindRoomRank fetch platform super danmu again after the
     * configured number of seconds; cancelled before each reschedule, on roomJump, on fetch
     * failure and in onDestroy.
     */
    private Timer refreshTimer;
    public LinearLayout layout_liveview;
    @InjectView(air.tv.douyu.comics.R.id.light520TipWidget)
    Light520TipView light520TipView;
    private Timer countdownTimer;
    @InjectView(air.tv.douyu.comics.R.id.light520_widget)
    UI520LightBroadCastWidget m520LightWidget;
    /**
     * Built in onCreate before super.onCreate; asked for business support data once per room load
     * in onGetRoomInfoSuccess and destroyed in onDestroy.
     */
    public BizSuptManager mBizSuptManager;
    @InjectView(air.tv.douyu.comics.R.id.btn_energy_user)
    ImageView mBtnEnergyUserEntra;
    @InjectView(air.tv.douyu.comics.R.id.bubble_view)
    public BubbleView2 mBubbleView;
    /**
     * Created in startAnalysis and set as mDanmuManager's listener; it also carries the link-mic
     * dispatcher, which onDestroy clears before release.
     */
    DanmuPortraitListener mDanmuPortraitListener;
    @InjectView(air.tv.douyu.comics.R.id.EnergyTaskTipViewWidget)
    EnergyAnchorTaskTipViewCarouselWidget mEnergyAnchorTaskTipViewCarouselWidget;
    @InjectView(air.tv.douyu.comics.R.id.energyOthenMsgWidget)
    EnergyOthenMsgWidget mEnergyOthenMsgWidget;
    @InjectView(air.tv.douyu.comics.R.id.energyViewTipWidget)
    EnergyTaskTipWidget mEnergyTaskTipWidget;
    @InjectView(air.tv.douyu.comics.R.id.fly_player)
    public FrameLayout mFlyPlayers;
    @InjectView(air.tv.douyu.comics.R.id.fly_vivo)
    public VivoAdFrameLayout mFlyVivo;
    public MobileGameSubpackageManager mGameSubpackageManager;
    public IrregularitiesViewHelper mIrregularitiesViewHelper;
    public LinkMicUserController mLinkMicUserController;
    @InjectView(air.tv.douyu.comics.R.id.mPlayerStatusView)
    public PlayerStatusView mPlayerStatusView;
    @InjectView(air.tv.douyu.comics.R.id.rl_ellotstartview)
    UserEllotstartView mRlEllotStartView;
    @InjectView(air.tv.douyu.comics.R.id.rl_userlotview)
    UserLotView mRlUserlotview;
    @InjectView(air.tv.douyu.comics.R.id.RoomInfoStampView)
    RoomInfoStampView mRoomInfoStampView;
    @InjectView(air.tv.douyu.comics.R.id.scroll_view)
    NoScrollView mScrollView;
    @InjectView(air.tv.douyu.comics.R.id.danmu_broadcast_widget)
    UIDanmuBroadcastWidget mUIDanmuBroadcastWidget;
    @InjectView(air.tv.douyu.comics.R.id.horn_widget)
    UIHornBroadCastWidget mUIHornBroadCastWidget;
    @InjectView(air.tv.douyu.comics.R.id.main_mobile_layout)
    public RelativeLayout main_mobile_layout;
    /**
     * Same object as this; kept for anonymous classes and for calls that need the concrete
     * activity type, such as startScreenCapture from onTodayShareTip.
     */
    private MobilePlayerActivity activity;
    private boolean isJumpMobilePlayer;
    /**
     * Starts false and is set true by showLoginDialog, so link-mic starts, free-flow handling and
     * network-change reloads that check it do nothing until a stream path has been set once.
     */
    private boolean isPortrait;
    public String roomCover;
    @InjectView(air.tv.douyu.comics.R.id.screenControlWidget)
    public ScreenControlWidget screenControlWidget;
    /**
     * Holds the room password that jumpToUrl verified ("" after a failed check). releaseResources
     * re-sends it silently when the next stream needs a password, and shows the password view when
     * it is empty.
     */
    private String pendingScanIp;
    public TicketVideoManager ticketManager;
    public TicketDialogManager ticketTipManager;
    private String lastCoverUrl;
    public LinearLayout welcome_Liveview;
    private boolean hasShownGuide;
    private EnergyUserTaskManager energyUserTaskManager;
    private SystemAdManager systemAdManager = null;
    private boolean isLiveEnd = false;
    private boolean isFirstEnter = true;
    private boolean isPaused = false;
    private String lastRoomId = null;
    private int retryCount = 0;
    private int reconnectCount = 0;
    public int authorNl = 0;
    private long enterTime = 0L;
    private long lastClickTime = 0L;
    private int giftCount = 0;
    private boolean isDanmuConnected = false;
    private boolean isHideInputEdit = true;
    private boolean isGiftPanelShowing = false;
    private boolean isLinkMicShowing = false;
    private boolean isQuizShowing = false;
    private boolean isTicketShowing = false;
    /**
     * Starts from the app config; onVideoError turns it off when the failing stream's format is 1,
     * after which showLoading and showLoginDialog no longer choose the player1 URL.
     */
    protected boolean mH265Support = AppConfig.getInstance().isVideoH265SupportOn();

    /**
     * Main-thread handler for stream reloads and toasts posted from callbacks that may run
     * elsewhere; onDestroy removes all of its messages and callbacks.
     */
    public Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent by stopAnchorLinkMic and startAnchorLinkMic after a delay;
                // loadLinkPkRtmpUrl then asks the server for a fresh stream address.
                case 334:
                    MasterLog.info("bod", "updateHandler LOAD_PLAYER_ON_LINK_MIC");
                    loadLinkPkRtmpUrl();
                    break;
                // Playback waits while a free-flow dialog is showing, so the stream does not start
                // behind the prompt.
                case MSG_CHECK_FREE_FLOW:
                    // 当前有流量弹窗显示时不再处理
                    if (!FreeFlowHandler.isDialogShowing()) {
                        showLoading();
                    }
                    break;
                // Clears the background flag and starts playback only when the player is not
                // already playing.
                case MSG_UPDATE_TASK:
                    dismissLoading();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Overrides dispatchMessage rather than handleMessage, so the super call runs first and this
     * switch then runs for every message, including posted Runnables, which carry what 0 and fall
     * to default.
     */
    public Handler giftHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 4:
                    GiftBroadcastBean giftBroadcastBean = (GiftBroadcastBean) msg.obj;
                    mLiveViewFactory.showGiftBroadcast(giftBroadcastBean, layout_liveview);
                    break;

                // Welcome messages arrive here one second after RcvRoomWelcomeEvent; the welcome
                // layout is attached to mLiveViewFactory the first time it is missing, and any
                // exception is only logged.
                case 5:
                    try {
                        RoomWelcomeMsgBean roomWelcomeMsgBean = (RoomWelcomeMsgBean) msg.obj;
                        if (mLiveViewFactory != null) {
                            if (mLiveViewFactory.getWelcomeLayout() == null) {
                                mLiveViewFactory.setWelcomeLayout(welcome_Liveview);
                            }
                            mLiveViewFactory.showWelcomeMsg(roomWelcomeMsgBean);
                        }
                    } catch (Exception e) {
                        MasterLog.warn(e);
                    }
                    break;

                // Sent by resetRoomState on a room change to clear broadcasts and effects for the
                // new room.
                case 6:
                    resetRoomEffects();
                    break;

                // Sent 1.5 s after onCreate when mJumpPage is set and 1.5 s into resetRoomState.
                // The longer history tip is shown once, because the global flag is cleared on
                // first use; later switches show the short toast.
                case 7:
                    GlobalVaries globalVaries = SoraApplication.getInstance().getGlobalVaries();
                    if (globalVaries.isShowSwitchRoomHistoryTip()) {
                        globalVaries.setShowSwitchRoomHistoryTip(false);
                        ToastUtils.show((CharSequence) "\u5df2\u4e3a\u60a8\u5207\u6362\u623f\u95f4\uff0c\u67e5\u770b\u201c\u89c2\u770b\u8db3\u8ff9\u201d\u53ef\u627e\u5230\u4e0a\u4e00\u4e2a\u623f\u95f4",
                                1);
                    } else {
                        ToastUtils.show((CharSequence) "\u5df2\u4e3a\u60a8\u5207\u6362\u623f\u95f4", 1);
                    }
                    break;
                // From joinLottery 500 ms after a command-type join: the input view opens with the
                // lottery command text already filled in.
                case 8:
                    String searchKey = (String) msg.obj;
                    screenControlWidget.showInputView();
                    screenControlWidget.faceEditWidget.setLotteryInput(searchKey);
                    break;
                // Lottery results, skipped while the activity is finishing. arg1 holds the join
                // type set by the senders.
                case 9:
                    if (!getActivity().isFinishing()) {
                        if (msg.arg1 == 1) {
                            // Types 1 and 2 arrive as LotteryEndBean; a fastjson round trip
                            // (serialize, then parse as LotteryEndBean_V2) converts them to the V2
                            // form the widget and LotteryResultEvent take. The conversion runs
                            // separately for each use.
                            LotteryEndBean lotteryEndBean = (LotteryEndBean) msg.obj;
                            screenControlWidget.lotteryEnd(JSON.parseObject(JSON.toJSONString(lotteryEndBean),
                                    LotteryEndBean_V2.class));
                            EventBus.getDefault().post(
                                    new LotteryResultEvent(JSON.parseObject(JSON.toJSONString(lotteryEndBean),
                                            LotteryEndBean_V2.class)));
                        } else if (msg.arg1 == 2) {
                            LotteryEndBean lotteryEndBean = (LotteryEndBean) msg.obj;

                            screenControlWidget.lotteryEnd(JSON.parseObject(JSON.toJSONString(lotteryEndBean),
                                    LotteryEndBean_V2.class));
                            EventBus.getDefault().post(
                                    new LotteryResultEvent(JSON.parseObject(JSON.toJSONString(lotteryEndBean),
                                            LotteryEndBean_V2.class)));

                        } else if (msg.arg1 == 3) {
                            // Type 3 results already arrive as LotteryEndBean_V2 from
                            // setLotteryEndBean_V2 and are used as they are.
                            LotteryEndBean_V2 lotteryEndBean = (LotteryEndBean_V2) msg.obj;
                            screenControlWidget.lotteryEnd(lotteryEndBean);
                            EventBus.getDefault().post(new LotteryResultEvent(lotteryEndBean));

                        }
                    }
                    break;
                // Noble banners are shown in layout_liveview, the live layout taken from
                // screenControlWidget in startAnalysis.
                case 10:
                    NobleBannerBean bean = (NobleBannerBean) msg.obj;
                    mLiveViewFactory.showNobleBanner(bean, layout_liveview);
                    break;
                // The same broadcast text feeds both the rocket view and the live banner, each
                // only when its factory exists.
                case 11:
                    String broadCastContent = (String) msg.obj;

                    if (mRocketViewFactory != null) {
                        mRocketViewFactory.showRocket(broadCastContent);
                    }
                    if (mLiveViewFactory != null) {
                        mLiveViewFactory.showBroadcast(layout_liveview, broadCastContent);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * True until the first non-WiFi stream reply has been checked; each free-flow dialog choice
     * sets it back to true so the next reply prompts again, and resumeWithFreeFlowCheck clears it.
     */
    private boolean firstRtmpConnect = true;
    private boolean isFirstResume = true;

    /**
     * Registered with LotController in endAnalysis and unregistered in onDestroy. Each callback
     * forwards to a setX method of this activity, and those methods post their UI work to the main
     * thread.
     */
    ILotBaseView lotBaseView = new AbsLotUserView() {
        @Override
        public void onLotteryStart(LotteryStartBean startBean) {
            // A start bean with a join condition also triggers loadRoomInfo, which marks
            // LotBoxManager's special-gift flag from the gift list for that gift id.
            if (startBean != null) {
                LotteryJointBean joinLimit = startBean.getJoint_condition();
                if (joinLimit != null) {
                    String giftId = joinLimit.getGift_id();
                    loadRoomInfo(giftId);
                }
            }
            setLotteryStartBean(startBean);
        }

        @Override
        public void onLotteryStartV2(LotteryStartBean_V2 startBeanV2) {
            if (startBeanV2 != null) {
                LotteryJointBean joinLimit = startBeanV2.getJoint_condition();
                if (joinLimit != null) {
                    String giftId = joinLimit.getGift_id();
                    loadRoomInfo(giftId);
                }
            }
            setLotteryStartBean_V2(startBeanV2);
        }

        @Override
        public void onLotteryEnd(LotteryEndBean lotteryEndBean) {
            setLotteryEndBean(lotteryEndBean);
        }

        @Override
        public void onLotteryEndV2(LotteryEndBean_V2 lotteryEndBeanV2) {
            setLotteryEndBean_V2(lotteryEndBeanV2);
        }

        @Override
        public void onLotteryRaffUserInfo(LotteryRaffUserInfoBean userInfoBean) {
            setRaffUserInfoBean(userInfoBean);
        }

        @Override
        public void onLotteryBoomNotify(LotteryBoomNotifyBean boomNotifyBean) {
            setBoomNotifyBean(boomNotifyBean);
        }

        @Override
        public void onLotteryUserBoomNotify(LotteryUserBoomNotifyBean lotteryBoomNotifyBean) {
            setUserBoomNotifyBean(lotteryBoomNotifyBean);
        }

        // Sets LotBoxManager.lotteryState to 1 before the member data is applied, whether or not
        // the bean is null.
        @Override
        public void onMemberInfo(MemberInfoResBean memberInfoResBean) {
            LotBoxManager.lotteryState = 1;
            if (memberInfoResBean != null) {
                loadRoomInfo(memberInfoResBean.getRafgid());
            }
            setMemberInfo(memberInfoResBean);
        }
    };

    // 互斥面板的显示状态变化
    private MEPMutexManager.IOnStateChanged mutexStateListener = new MEPMutexManager.IOnStateChanged() {
        @Override
        public void onStateChanged(EPMutexBean bean) {
            // Only three types change a flag; the remaining listed types and any other type fall
            // through to default.
            if (bean != null) {
                switch (bean.getType()) {
                    case "type_lotting_view":
                        lottingViewShown = bean.isShow();
                        break;
                    case "type_energy_task_view_4":
                        energyTask4Shown = bean.isShow();
                        break;
                    case "type_energy_task_view_5":
                        energyTask5Shown = bean.isShow();
                        break;
                    case "type_energy_task_view_6":
                    case "type_energy_task_view_7":
                    case "type_quiz_task_view":
                    case "type_wzsf_task_view":
                    default:
                        break;
                }
                // Runs for every non-null bean, including types that change no flag, so the right
                // entry is re-checked on each mutex change.
                showEnergyUserEntryRight();
            }
        }
    };

    /**
     * Registered with SCCastManager in initFreeFlow and removed in onDestroy.
     */
    private SCCastManager.ICastAnimListener castAnimListener = new SCCastManager.ICastAnimListener() {
        // When the cast panel expands, the keyboard, input view and gift panel are closed so none
        // of them stays open under it.
        @Override
        public void onExpand() {
            MasterLog.debug("castdev", "onExpand");
            if (screenControlWidget != null) {
                DYKeyboardUtils.hideKeyboard(getActivity());
                screenControlWidget.hideInputView();
                screenControlWidget.showGiftView(false);
            }
        }

        @Override
        public void onCollapse() {
            MasterLog.debug("castdev", "onCollapse");
        }
    };

    /**
     * Set to TRUE in connectRoomServer when the room bean's npv is "1"; this class never sets it
     * back to FALSE.
     */
    public PlayerConfig.PhoneVerification PHONE_VER = PlayerConfig.PhoneVerification.FALSE;
    /**
     * Room rule-violation state. connectRoomServer replaces it per room; Ii "1" marks the room as
     * in violation and makes canShowPlayer false, and "3" is written once the notice is cleared or
     * closed.
     */
    public RoomIllegalNotifyBean rcvRiiBean = new RoomIllegalNotifyBean();
    public boolean isFirstShowPrise = true;

    /**
     * Closing the violation notice sets Ii to "3" and sends update type 8 to the helper.
     */
    private View.OnClickListener irregularitiesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Writes "3" before the view update so canShowPlayer already sees the cleared state.
            rcvRiiBean.setIi("3");
            mIrregularitiesViewHelper.update(8, null);
        }
    };
    private static final String TAG11 = "MobilePlayerActivity";

    private static final int MSG_REFRESH_PLAYER = 0x773;
    private static final int DEFAULT_SWITCH_FLAG = 1;

    /**
     * Marks that refreshUserInfo stopped playback (the player was not switched seamlessly).
     * onResume, onAudioFocusGain and onCallStateIdle reload only when it is true; showLoading and
     * dismissLoading clear it when a stream starts.
     */
    private boolean isInBackground = false;
    /**
     * Set true by BaseEvent 4 once the password is accepted; while true releaseResources skips the
     * password check. initPlayer and resetRoomState clear it when the danmu room changes.
     */
    private boolean danmuClearedFlag = false;
    /**
     * Starts true so the first successful room load shows the ad image; roomJump sets it back to
     * true when it switches rooms inside the activity.
     */
    private boolean adImageShown = true;





      /**
       * Set on ticketManager in startAnalysis; the player status view's ticket action 3 also calls
       * its methods directly.
       */
      TicketVideoManager.TicketListener ticketListener = new TicketVideoManager.TicketListener() {

        // A ticket refresh toggles between pause and play through togglePlayback.
        @Override
        public void onTicketRefresh() {
            togglePlayback();
        }



        @Override
        public void onTicketFinished() {
        }

        // type 7: login tip, 3: free watch ended, 4: ticket tip
        @Override
        public void onShowTicketTip(int type, boolean showContent, int getFlowEntranceV2, TicketBean ticketData) {
            // Types 3, 4 and 7 map to the free-watch-ended, ticket and login tips of
            // mPlayerStatusView; other types show nothing.
            switch (type) {
                //试看结束
                case 3:
                    mPlayerStatusView.showEndFreeWatch(showContent, getFlowEntranceV2, ticketData);
                    break;
                case 4:
                    mPlayerStatusView.showTicketTip(showContent, getFlowEntranceV2, ticketData);
                    break;
                //登录提示
                case 7:
                    mPlayerStatusView.showTicketTipUnlogin(showContent);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onTicketError(int code, String msg) {
            // Codes 0, 1 and 4 show the server message as it is; other listed codes show fixed
            // text and may open a tip; unknown codes fall back to the server message. showMsg
            // posts to updateHandler, so the toast runs on the main looper.
            switch (code) {
                case 0:
                case 1:
                case 4:
                    showMsg(msg);
                    break;
                //未登录
                case 110008:
                    showMsg("未登录");
                    // Not logged in: after the toast the login tip (type 7) opens, with 6 passed
                    // as the flow entrance value.
                    onShowTicketTip(7, true, 6, null);
                    break;
                case 110010:
                    showMsg("还未开播");
                    break;
                case 110013:
                    try {
                        showMsg("无试看直播间");
                        // For 110013 and 110015 the message text is parsed as a TicketBean; a
                        // parse failure is only logged, so no tip opens.
                        TicketBean data = JSON.parseObject(msg, TicketBean.class);
                        // A ticket without an id takes the current room's id before the tip opens.
                        if (TextUtils.isEmpty(data.getId())) {
                            data.setId(mRoomInfo.getRoomId());
                        }
                        onShowTicketTip(4, true, 6, data);
                    } catch (Exception e) {
                        MasterLog.verbose("Ticket", "解析无法试看JSON异常");
                    }
                    break;
                case 110015:
                    try {
                        showMsg("试看结束");
                        TicketBean data = JSON.parseObject(msg, TicketBean.class);
                        if (TextUtils.isEmpty(data.getId())) {
                            data.setId(mRoomInfo.getRoomId());
                        }
                        onShowTicketTip(3, true, 6, data);
                    } catch (Exception e) {
                        MasterLog.verbose("Ticket", "解析试看结束JSON异常 " + e.toString());
                    }
                    break;
                //检测到你通过多个IP登录付费房间，付费内容将无法观看
                case 110017:
                    showMsg("检测到您通过多个IP登录付费房间，付费内容将无法观看");
                    break;
                case 1000000:
                    showMsg("切流成功");
                    break;
                default:
                    showMsg(msg);
                    break;
            }
        }

        @Override
        public void onTicketStateChanged(int state) {
            // State 2 shows the loading view and state 3 sets player status 3, the same status
            // shown when buffering ends.
            switch (state) {
                //加载
                case 2:
                    showLoadingView();
                    break;
                case 3:
                    shouldShowTodayShareTip();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onShowTicketDialog(int tipType, TicketBean data) {
            // The tipType is passed on unchanged to the matching TicketDialogManager method; other
            // values do nothing.
            switch (tipType) {
                case 0:
                    ticketTipManager.showReadyTip(tipType, data);
                    break;
                case 1:
                    ticketTipManager.showLookTip(tipType, data);
                    break;
                case 2:
                    ticketTipManager.showSpecialSuccessTip(tipType, data);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onTicketReceived(TicketBean data) {
                // The ticket's URL and live name are copied into mRoomRtmpInfo before the message
                // is sent, because showLoading reads them to build the stream path.
                mRoomRtmpInfo.setRtmpUrl(data.getUrl());
                mRoomRtmpInfo.setRtmpLive(data.getLive());
                // Playback starts through the MSG_CHECK_FREE_FLOW case, which waits if a free-flow
                // dialog is showing.
                updateHandler.sendEmptyMessage(MSG_CHECK_FREE_FLOW);
        }
    };



    /**
     * Created on the first penpen ad click and reused; onPause dismisses its pages and onDestroy
     * unregisters its events.
     */
    private H5JumperManager h5JumperManager = null;
    private boolean isFirstLoad;


    /**
     * energyEntryNeedShow copies the show-icon flag when goods are shown; energyUserOpen,
     * energyUserIconShown and isPkRunning are set from the intimate-interaction status reply in
     * loadEnergyUserStatus.
     */
    private boolean energyEntryNeedShow = false;
    private boolean energyUserOpen = false;
    private boolean energyUserIconShown = false;
    private boolean isPkRunning = false;
    private boolean anchorTaskTipsEnabled = false;
    /**
     * Posted 5 s after an energy tip is shown. It removes any other pending copy of itself, then
     * dismisses the tip only while the tip's host activity is neither finishing nor destroyed.
     */
    private Runnable energyTipsRunnable = new Runnable() {
        @Override
        public void run() {
            if (guideTipManager != null) {
                // Removing itself first drops a second posting that may still be queued from
                // another tip.
                CommonHandler.getInstance().removeCallbacks(energyTipsRunnable);
                Activity hostActivity = ShowEnergyTips.findActivity(guideTipManager.getContentView());
                // findActivity can return null when the tip's content view is not attached to an
                // activity; then nothing is dismissed.
                if (hostActivity != null && !hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
                    guideTipManager.dismissTip();
                }
            }
        }
    };

    /**
     * Users without a nickname get the login dialog. Logged-in users see the guide dialog on their
     * first open, tracked by a preference that defaults to true and is set false after the first
     * guide, and the interaction dialog after that.
     */
    @OnClick(R.id.tv_widget_carousel)
    void onEnergyUserEntryClick(){
        // hasNickname is the login test used throughout this class for user actions.
        if(!UserInfoManger.getInstance().hasNickname()){
            if(getActivity() != null){
                LoginDialogManager.getInstance().showLoginDialog(getActivity(), getActivity().getClass().getName());
            }
        }else {
            // The preference default of true makes a user with no stored value see the guide.
            boolean showGuid = SharePreferenceUtils.getBoolean(getActivity(), "sp_live_first_open_energy_us", true);
            MasterLog.debug("EnergyUsGuide Right: " + showGuid);
            if(showGuid){


                EnergyUserGuideDialog.newInstance().show(getSupportFragmentManager(), "energyUserGuideDialog_Right");

                SharePreferenceUtils.putBoolean(getActivity(), "sp_live_first_open_energy_us", false);
            }else {
                EnergyUserInteractDialog.newInstance().show(getSupportFragmentManager(),
                        "energy_user_interact_dialog");

            }

            // The click dot is sent only on the logged-in path.
            Map<String, String> map = new HashMap<>();
            map.put("s_type", "1");
            PointManager.getInstance().dot("click_interact_norm|page_studio_l", mCurrentRoomId, DotUtil.mapToJson(map));

        }

    }


    /**
     * Posts BaseEvent 30, the same event the charge-task icon click posts after BaseEvent 33.
     */
    @OnClick(R.id.tv_energy_anchor_task_tip)
    void onEnergyAnchorTaskTipViewCarouselWidget(){
        // Other subscribers react to BaseEvent 30; this class's BaseEvent handler has no case for
        // it.
        EventBus.getDefault().post(new BaseEvent(30));

        Map<String, String> map = new HashMap<>();
        map.put("s_type", "1");
        PointManager.getInstance().dot("click_live_chargetask_icon|page_studio_l", DotUtil.mapToJson(map));
    }
    /**
     * Builds, but does not start, an intent for a room; NEW_TASK is added when the context is not
     * an Activity, since Android requires it to start an activity from such a context.
     */
    public static Intent getNewIntent(Context context, String roomId) {
        Intent intent = new Intent(context, MobilePlayerActivity.class);
        intent.putExtra("roomId", roomId);
        // An Activity context starts the room in its own task stack.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
    /**
     * Blinks the penpen ad icon: showing schedules a hide after 5 s and hiding schedules a show
     * after 5 s, so the loop runs until onDestroy removes the messages.
     */
    Handler penpenHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Both pending messages are removed first so only one show or hide is ever queued.
                case MSG_SHOW_PENPEN:
                    if (penpenHandler != null) {
                        penpenHandler.removeMessages(MSG_HIDE_PENPEN);
                        penpenHandler.removeMessages(MSG_SHOW_PENPEN);
                    }
                    // 5000 ms visible, then MSG_HIDE_PENPEN.
                    penpenHandler.sendEmptyMessageDelayed(MSG_HIDE_PENPEN, 5000);
                    giftIconView.setVisibility(View.VISIBLE);
                    break;
                // 5000 ms hidden, then MSG_SHOW_PENPEN brings the icon back.
                case MSG_HIDE_PENPEN:
                    if (penpenHandler != null) {
                        penpenHandler.removeMessages(MSG_HIDE_PENPEN);
                        penpenHandler.removeMessages(MSG_SHOW_PENPEN);
                    }
                    penpenHandler.sendEmptyMessageDelayed(MSG_SHOW_PENPEN, 5000);
                    giftIconView.setVisibility(View.GONE);
                    break;
            }
        }
    };
    /**
     * Starts the room with only its id; with a non-Activity context the intent gets NEW_TASK.
     */
    public static void show(Context context, String roomId) {
        Intent intent = new Intent(context, MobilePlayerActivity.class);
        intent.putExtra("roomId", roomId);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The action extra is read in initFreeFlow: 1 opens the danmu input and 2 opens the gift panel
     * once the room has loaded.
     */
    public static void show(Context context, String roomId, int action) {
        Intent intent = new Intent(context, MobilePlayerActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("action", action);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * The cover URL is blurred by handleNoblePush and shown while the stream loads.
     */
    public static void show(Context context, String roomId, String roomCover) {
        Intent intent = new Intent(context, MobilePlayerActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomCover", roomCover);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    /**
     * only_audio is read by handleIntent into mOnlyAudio; chanId is read in onCreate and passed to
     * initOffcialRoom.
     */
    public static void show(Context context, boolean isIjk, String roomId, String roomCover,String chanId) {
        Intent intent = new Intent(context, MobilePlayerActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomCover", roomCover);
        intent.putExtra("only_audio", isIjk);
        intent.putExtra("chanId", chanId);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same extras as the five-argument show, started with a scale-up transition from the given
     * view.
     */
    public static void show(Context context, boolean isIjk, String roomId, String roomCover,String chanId,View view) {
        Intent intent = new Intent(context, MobilePlayerActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomCover", roomCover);
        intent.putExtra("only_audio", isIjk);
        intent.putExtra("chanId", chanId);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        int screenX = location[0];
        int screenY = location[1];

        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();

        int x = (screenX + viewWidth) / 2;
        int y = (screenY + viewHeight) / 2;

        // The scale-up begins at the source view's own bounds: offset (0, 0) and its full width
        // and height.
        ActivityCompat.startActivity(context,intent,ActivityOptionsCompat.makeScaleUpAnimation(view,
                0,
                0,
                viewWidth,
                viewHeight).toBundle());
    }

    /**
     * Same as the five-argument variant without a channel id.
     */
    public static void show(Context context, boolean isIjk, String roomId, String roomCover) {
        Intent intent = new Intent(context, MobilePlayerActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomCover", roomCover);
        intent.putExtra("only_audio", isIjk);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Uses addFlags with the caller's flags and adds no NEW_TASK of its own, so a non-Activity
     * caller must include that flag itself.
     */
    public static void showFlag(Context context, String roomId, String roomCover, int flags) {
        Intent intent = new Intent(context, MobilePlayerActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomCover", roomCover);
        // addFlags keeps any flags already set on the intent.
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    /**
     * jumpPage is read outside this class; onCreate's mJumpPage check schedules the switch-room
     * toast.
     */
    public static void show(Context context, String roomId, String roomCover, int jumpPage) {
        Intent intent = new Intent(context, MobilePlayerActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomCover", roomCover);
        intent.putExtra("jumpPage", jumpPage);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Intent for push notifications; no flags are added, so the caller sets any launch flags.
     */
    public static Intent getPushIntent(Context context, String roomId, String roomCover) {
        Intent intent = new Intent(context, MobilePlayerActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomCover", roomCover);
        return intent;
    }

    /**
     * noblePush and nobleRecNickname carry the noble push type and recommending nickname; this
     * variant adds no NEW_TASK flag.
     */
    public static void show(Context context, String roomId, String roomCover, String type, String userName) {
        Intent intent = new Intent(context, MobilePlayerActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomCover", roomCover);
        intent.putExtra("noblePush", type);
        intent.putExtra("nobleRecNickname", userName);
        context.startActivity(intent);
    }

    /**
     * isJumpMobileplayerActivity is read in handleIntent; when true, loadRoomRtmpAudioInfo
     * finishes the face activity before jumping rooms.
     */
    public static void show(Context context, String roomId, String roomCover, boolean isJump) {
        Intent intent = new Intent(context, MobilePlayerActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomCover", roomCover);
        intent.putExtra("isJumpMobileplayerActivity", isJump);
        context.startActivity(intent);
    }

    // Logged-in users report the bid token before the room opens
    public static void show(Context context, String roomId, String roomCover, String type, String userName, String bidToken) {
        // The bid token is posted only for users with a nickname; the token still goes into the
        // intent either way.
        if(UserInfoManger.getInstance().hasNickname()){
            APIHelper.getInstance().postBidToken(bidToken ,new DefaultStringCallback());
        }
        Intent intent = new Intent(context, MobilePlayerActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomCover", roomCover);
        intent.putExtra("noblePush", type);
        intent.putExtra("nobleRecNickname", userName);
        intent.putExtra("bidToken", bidToken);
        context.startActivity(intent);
    }



    /**
     * Unlike the six-argument variant, this one does not post the bid token before starting;
     * onVideoPrepared reports the bid later for a logged-in user.
     */
    public static void show(Context context, String roomId, String roomCover, String type, String userName, String bidToken,String chanId) {
        Intent intent = new Intent(context, MobilePlayerActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomCover", roomCover);
        intent.putExtra("noblePush", type);
        intent.putExtra("nobleRecNickname", userName);
        intent.putExtra("bidToken", bidToken);
        intent.putExtra("chanId", chanId);
        context.startActivity(intent);
    }
    /**
     * Posted by scheduleCapture through handler; the removeCallbacks there keeps only the latest
     * request.
     */
    Runnable runnable = new Runnable() {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void run() {
            startCapturer();
        }
    };
    private GamePromotionTipDialog gamePromotionDialog = null;

    /**
     * Returns this activity; kept so shared code can ask for the host activity the same way
     * everywhere.
     */
    public Activity getActivity() {
        return this;
    }

    private final static int DEFAULT_TIP_DELAY_MS = 333;

    private boolean enabledByDefault = true;
    private long lastBoomTime = 0L;

    private ImageView energyEntryImage;

    private boolean statusFlag;

    private boolean switchFlag = false;

    private boolean featureEnabled = false;

    /**
     * activity, mBizSuptManager and featureEnabled are set before super.onCreate runs.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        activity = this;
        mBizSuptManager = new BizSuptManager(this);
        featureEnabled = AppConfig.getInstance().isAnchorTaskTipsOn();

        // The layout and injected views are in place after super.onCreate, so everything below may
        // use them.
        super.onCreate(savedInstanceState);
        // The APM key is a hash of the room id from the intent; initPlayer and the room callbacks
        // use the same key so the timing marks join up.
        String subRecord = ApmManager.hashWithSuffix(getActivity(), getIntent().getStringExtra("roomId"));
        chanId = getIntent().getStringExtra("chanId");
        ApmManager.getInstance().trackAction("rml_fs_c|prf_pl_co|1", subRecord);
        ApmManager.getInstance().trackAction("rml_fs_c|prf_pl_ui", subRecord);

        // Registered for the onEventMainThread handlers below; roomJump unregisters before leaving
        // for another activity.
        EventBus.getDefault().register(this);
        // startAnalysis builds the danmu listener, link-mic controller, ticket managers, gift
        // machine views and other helpers the rest of the class uses.
        startAnalysis();

        // A bid token from the intent is kept for onVideoPrepared.
        if (getIntent().getStringExtra("bidToken") != null) {
            bidToken = getIntent().getStringExtra("bidToken");
        }

        // A room jump entry shows the switch-room toast 1.5 s after start.
        if (mJumpPage) {
            giftHandler.sendEmptyMessageDelayed(7, 1500);
        }

        // Creates magicHandler and attaches the gesture, click and status listeners to the player
        // views.
        initFollowTipManager();

        // Shows the blurred cover or black while the stream loads.
        handleNoblePush();
        PointManager.getInstance().initPage("init_page_studio_p|page_studio_p", mCurrentRoomId, DotUtil.getFreeFlowJson());

        energyEntryImage = (ImageView) findViewById(R.id.quiz_Guess_EntranWidget);
        // Quiz bridge for the user side. Its getters map to user data: getTitle returns the uid,
        // getTag reads the gold value and setUrl stores into it, getAnchorId returns the user's
        // own live room id.
        quizUserControlProxy = new QuizUserControlProxy(this, QuizAbstractProxy.Type.USER_MOBILE) {
            @Override
            public boolean isLoggedIn() {
                return UserInfoManger.getInstance().isLogin();
            }

            @Override
            public void onQuizCleared() {

            }

            // Returns the logged-in uid.
            @Override
            public String getTitle() {
                return UserInfoManger.getInstance().getUid();
            }

            // Stores the value into UserInfoManger's gold field, which getTag reads back.
            @Override
            public void setUrl(String url) {
                UserInfoManger.getInstance().setGold(url);
            }

            @Override
            public String getTag() {
                return UserInfoManger.getInstance().getGold();
            }

            // Returns the logged-in user's live room id, not the current room's.
            @Override
            public String getAnchorId() {
                return UserInfoManger.getInstance().getLiveRoomId();
            }

            public String getNickname() {
                return UserInfoManger.getInstance().getNickname();
            }

            public int getUserType() {
                return 1;
            }

            @Override
            public void login() {
                if (MobilePlayerActivity.this.getActivity() != null) {
                    LoginDialogManager.getInstance().showLoginDialog(MobilePlayerActivity.this.getActivity(),
                            MobilePlayerActivity.this.getActivity().getClass().getName());
                }
            }

            @Override
            public void setVisible(boolean visible) {
                EventBus.getDefault().post(new QuizOpenStatusEvent(visible));
            }

            // Passed to roomJump as type "0" with outId as isVertical, inId as roomId and gfid as
            // the cover.
            @Override
            public void changeRoom(String inId, String outId, String gfid) {
                MobilePlayerActivity.this.roomJump("0", outId, inId, gfid);
            }

            // 1 and 3 open the quiz introduction for QuizAPI types 2 and 1; 2 opens the bet
            // history page.
            @Override
            public void setState(int id) {
                switch (id) {
                    case 1:
                        H5WebActivity.start(MobilePlayerActivity.this, "互动竞猜玩法介绍", QuizAPI.getUrlForType(2), true);
                        break;
                    case 2:
                        //投注记录
                        H5WebActivity.start(MobilePlayerActivity.this, WebPageType.QUIZ_GUESS_HISTORY, true);
                        break;
                    case 3:
                        H5WebActivity.start(MobilePlayerActivity.this, "互动竞猜玩法介绍", QuizAPI.getUrlForType(1), true);
                        break;
                }
            }

            public String getUserLevel() {
                return UserInfoManger.getInstance().getLevelString();
            }

            @Override
            public String formatString(String roomId) {
                return RankInfoManager.getInstance(MobilePlayerActivity.this.getApplicationContext()).getLevelIconUrl(roomId);
            }

            @Override
            public String formatKey(String rid) {
                // An unknown noble id gives "" instead of a picture URL.
                NobleSymbolBean info = NobleManager.getInstance().getNobleSymbol(rid);
                return info == null ? "" : info.getSymbolPic3();
            }

            @Override
            public void onEvent(String label, Bundle bundle) {
                HybridActivity.start(MobilePlayerActivity.this, label, bundle);
            }

            @Override
            public String buildUrl(String uid, String version) {
                return AvatarUrlManager.getAvatarUrl(uid, version);
            }

            @Override
            public void refresh() {

            }
        };
        // Quiz configuration is requested before the proxy is initialised; the panel is 420 dp
        // tall.
        NewStartConfigInfoManager.getInstance().requestQuizConf();
        quizUserControlProxy.init();
        // 420 dp converted to pixels for this device's density.
        quizUserControlProxy.setPanelHeight(ResUtil.dp2px(this, 420.0F));

        energyEntryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isFastClick drops taps that come too quickly after the last one, so one tap
                // posts one event.
                if (!UIUtils.isFastClick()) {
                    EventBus.getDefault().post(new LPShowQuizGuessEvent());
                    PointManager.getInstance().dot("click_anchorquiz|page_studio_l", RoomInfoManager.getInstance().getRoomId(), DotUtil.toJsonPairs(new String[]{"s_type", "1"}));
                }
            }
        });
        //能量任务主播任务提示点击回调
        mEnergyTaskTipWidget.setTaskIconClickEvent(new EnergyTaskTipWidget.TaskIconClickEvent() {
            @Override
            public void onChargeTaskIconClick() {
                // The charge-task icon posts BaseEvent 33 and then 30, followed by the click dot
                // with the current room id.
                EventBus.getDefault().post(new BaseEvent(33));
                EventBus.getDefault().post(new BaseEvent(30));
                Map<String, String> map = new HashMap<>();
                map.put("s_type", "1");
                PointManager.getInstance().dot("click_live_chargetask_icon|page_studio_l", MobilePlayerActivity.this.mCurrentRoomId, DotUtil.mapToJson(map));
            }

            @Override
            public void onTaskIconClick(final EnergyUserTaskListPublishedBean taskBean, boolean isUserDeviceLive) {
                PointManager.getInstance().dot("click_pptask_icon|page_studio_p");
                // With the anchor's device live the gift machine opens with current and required
                // counts; otherwise a toast explains the device is off.
                if (isUserDeviceLive) {
                    GiftBean currentGiftBean = EnergyGiftInfoManager.getInstance().getGiftBean(taskBean.getGfid());
                    showEnergyGiftDialog(currentGiftBean, taskBean.getCgfc(), taskBean.getRgfc(), true);
                } else {
                    ToastUtils.show((CharSequence) "主播设备未开启，暂时无法开启任务");
                }
            }

            @Override
            public void onTaskTipClick(final EnergyUserTaskListPublishedBean taskBean, boolean isUserDeviceLive) {
                // Tapping the tip text does nothing while the anchor's device is not live.
                if (isUserDeviceLive) {
                    GiftBean energyGiftBean = EnergyGiftInfoManager.getInstance().getGiftBean(taskBean.getGfid());
                    showEnergyGiftDialog(energyGiftBean, taskBean.getCgfc(), taskBean.getRgfc(), true);
                }
            }
        });

        // Registers lotBaseView with LotController and starts the type-1 lottery box manager.
        endAnalysis();

        // Lets the live agent open rooms through onClickRoomView and URLs through onClickUrlView.
        mLiveAgentCenter.setJumpRoomInterface(new IJumpRoomInterface() {
            @Override
            public void jumpToRoom(String roomId) {
                onClickRoomView(roomId);
            }

            @Override
            public void jumpToRoomWithFlag(String from, boolean fullscreenVertical) {
                onClickUrlView(from, fullscreenVertical);
            }
        });

        // getGiftUrl answers from stationEffectModel, so it returns "" until the station effect
        // reply has arrived.
        mLiveAgentCenter.setMobilePlayerInterface(new IMobilePlayerInterface() {
            @Override
            public String getGiftUrl(String uid) {
                return MobilePlayerActivity.this.getGiftUrl(uid);
            }
        });

        // Each time the live agent asks for the prop view, setPropMgrIView rebinds
        // ReceivePropManager's anchor view.
        if (mLiveAgentCenter != null) {
            mLiveAgentCenter.setPropGetViewListener(new IBusinessPropGetViewListener() {
                @Override
                public void onGetPropView() {
                    setPropMgrIView();
                }
            });
        }
    }

    /**
     * Registers this activity's lottery view and starts LotBoxManager for type 1, the same type
     * this class uses for getInstance.
     */
    private void endAnalysis() {
        LotController.getInstance().register(lotBaseView);
        LotBoxManager.currentType = 1;
        LotBoxManager.getInstance(1).start();
    }

    /**
     * The dialog is created once and reused; each time it is not already showing, a dot is sent
     * and it is shown.
     */
    public void showUpDateDialog() {
        if (appVersionDialog == null) {
            appVersionDialog = new AppVersionMickPkDialog(activity);
        }
        if (!appVersionDialog.isShowing()) {
            PointManager.getInstance().dot("show_pmicchat_upgrade|page_studio_p");
            appVersionDialog.show();
        }

    }

    /**
     * Reads the audio flag, cover URL and jump flag after the base class has read its own extras.
     */
    @Override
    protected void handleIntent() {
        super.handleIntent();
        mOnlyAudio = getIntent().getBooleanExtra("only_audio", false);
        roomCover = getIntent().getStringExtra("roomCover");
        isJumpMobilePlayer = getIntent().getBooleanExtra("isJumpMobileplayerActivity", false);
        MasterLog.debug(TAG11, "roomCover: " + roomCover);
        MasterLog.debug(TAG11, "isJumpMobileplayerActivity: " + isJumpMobilePlayer);
    }

    /**
     * initPlayer runs here, after onCreate has built all views and managers, with firstLoad true.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        MasterLog.debug("cici111", "onPostCreate: ");
        initPlayer(true);
    }

    /**
     * Cancels the notification that onStop may have shown for background playback, and reattaches
     * the player's surface texture.
     */
    @Override
    protected void onStart() {
        super.onStart();
        MasterLog.info(TAG11, "Singlee MobilePlayerActivity onStart !");
        // Cancelled on every start, whether or not a notification was shown.
        NotificationUtils.cancelRoomNotification(getApplicationContext());

        // reuseSurfaceTexture lets the player draw into its existing surface after the activity
        // returns.
        if (mPlayerView != null) {
            mPlayerView.reuseSurfaceTexture();
        }
    }

    /**
     * Returning from the background drops a pending switch to audio, and if the switch already
     * happened, restores video and reloads.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Drops the five-minute MSG_ONLY_AUDIO message that onStop may have queued.
        if (magicHandler != null) {
            magicHandler.removeMessages(MSG_ONLY_AUDIO);
        }
        // isFullScreen is true only after MSG_ONLY_AUDIO ran.
        if (isFullScreen) {
            setOnlyAudio(false);
            showLoadingView();
            reloadRoom();
            isFullScreen = false;
        }
    }

    /**
     * Exceptions from super.onResume are printed and the rest of the method still runs.
     */
    @Override
    protected void onResume() {
        // Exceptions thrown by the base onResume are caught here.
        try {
            super.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MasterLog.info(TAG11, "Singlee MobilePlayerActivity onResume !");

        screenControlWidget.onResume();
        DYKeyboardUtils.hideKeyboard(getActivity());
        // Keeps the screen on while visible; onStop turns it off.
        main_mobile_layout.setKeepScreenOn(true);
        isActive = true;
        // onPause calls pauseAudience on the same controller, so the two calls pair up on each
        // resume and pause.
        if (mLinkMicUserController != null) {
            mLinkMicUserController.resumeAudience();
        }

        // An active link-mic session switches the danmu send mode to 0.
        if (mLinkMicUserController != null && mLinkMicUserController.isLinkMicActive()) {
            mDanmuManager.setSendMode(0);
        }

        // Reloads only if playback was stopped, no phone call is active, and the loaded room is
        // the current one. Show status "1", the value onGetRtmpInfoSuccess writes, is required for
        // the reload, but isInBackground is cleared for any matching room.
        if (isInBackground && !isTelephonyCalling() && !TextUtils.isEmpty(mCurrentRoomId) && mRoomInfo != null && mCurrentRoomId.equals(mRoomInfo.getRoomId())) {
            if (mRoomInfo != null && TextUtils.equals("1", mRoomInfo.getShowStatus())) {
                showLoadingView();
                reloadRoom();
            }
            isInBackground = false;
        }

        // Background playback is ending, so the dialogs hidden in onStop are restored.
        if (mPlayingBackground) {
            mPlayerDialogManager.restoreDialogs();
            mPlayingBackground = false;
        }

        // Shows the 520 light screen tip again on each resume.
        if (light520TipView != null)
            light520TipView.showOrHideScreenTipView(true);
    }

    /**
     * Pairs pauseAudience here with resumeAudience in onResume, and hides the gift machine panel
     * on every pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MasterLog.info(TAG11, "Singlee MobilePlayerActivity onPause !");
        if (mLinkMicUserController != null) {
            mLinkMicUserController.pauseAudience();
        }

        // BaseEvent 16 reaches this class's own handler, which resets the treasure boxes and posts
        // RadioRemoveEvent.
        if (isFinishing()) {
            EventBus.getDefault().post(new BaseEvent(16));
        }

        if (h5JumperManager != null) {
            h5JumperManager.dismissAllOnMain();
        }

        // initComponents hides the gift machine container and its progress.
        initComponents();
    }

    /**
     * Chooses between keeping playback alive in the background and stopping it, then releases
     * share, login dialog and network requests tied to this activity.
     */
    @Override
    protected void onStop() {
        super.onStop();
        MasterLog.info(TAG11, "Singlee MobilePlayerActivity onStop !");

        // Dialogs are hidden here and restored in onResume when background playback was active.
        if (null != mPlayerDialogManager) {
            mPlayerDialogManager.hideDialogs();
        }
        if (mLinkMicUserController != null) {
            mLinkMicUserController.resetDanmuMode();
        }

        main_mobile_layout.setKeepScreenOn(false);

        isActive = false;

        // Releases GiftEffectManager.
        sendWelcomeDanmu();

        // An active link-mic session keeps background playback even when the player config does
        // not allow it.
        boolean isLinkMic = mLinkMicUserController != null && mLinkMicUserController.isLinkMicActive();
        // Background playback needs the app in the background and either the player config allowing it
        // or an active link-mic session. Otherwise createMomentPrevCallback runs instead, the same
        // call made on destroy and under memory pressure.
        if (SoraApplication.getInstance().getGlobalVaries().isInBackground() && (mPlayerConfig.isPlayInBackground() || isLinkMic)) {
            if (mPlayerView != null && mPlayerView.isPlaying() && mRoomInfo != null) {
                NotificationUtils.showPlayingNotification(getApplicationContext(), mRoomInfo, isLinkMic);

                if (!isLinkMic) {
                    mPlayingBackground = true;
                    mOnlyAudio = mPlayerView.isOnlyAudio();
                    if (!mOnlyAudio) {
                        // 300000 ms = five minutes; if the activity is still stopped then,
                        // MSG_ONLY_AUDIO switches the player to audio and sets isFullScreen.
                        magicHandler.sendEmptyMessageDelayed(MSG_ONLY_AUDIO, 300000);
                    }
                }
            }

        } else {
            createMomentPrevCallback();
        }

        // Share state is released on every stop.
        ShareEventManager.getInstance().release();

        if (!(LoginDialogManager.getInstance().isShowing())) {
            LoginDialogManager.getInstance().dismiss(MobilePlayerActivity.this);
        }
        // Cancels OkHttp requests tagged with this activity; exceptions are only printed.
        try {
            OkHttpUtils.getInstance().cancelTag(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Teardown after super.onDestroy: stop playback, then release listeners, managers, handlers,
     * capture objects and timers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MasterLog.info(TAG11, "Singlee MobilePlayerActivity onDestroy !");
        if (gift2kTipDialog != null && gift2kTipDialog.isShowing()) {
            gift2kTipDialog.dismiss();
        }
        // Clears pending play messages and stops playback before the managers that depend on it
        // are released.
        createMomentPrevCallback();
        RoomAdvertiseManager.getInstance().release();
        mDanmuPortraitListener.setLinkMicMsgDispatcher((LinkMicMsgDispatcher) null);
        mDanmuPortraitListener.release();
        mLinkMicUserController.destroy();
        mLinkMicUserController = null;
        if (mGameSubpackageManager != null) {
            mGameSubpackageManager.detachActivity();
            mGameSubpackageManager = null;
        }
        mBizSuptManager.destroy();
        // Unregisters the network receiver when regWifiBroadcastReceiver had registered it.
        requestSeamlessStream();
        if (mPlayerStatusView.getPasswordDialog() != null && mPlayerStatusView.getPasswordDialog().isShowing()) {
            mPlayerStatusView.getPasswordDialog().dismiss();
        }
        // Releases the ticket manager for this class name.
        ticketManager.release(getClass().getName());
        // Pending messages are removed so no queued reload or toast runs against a destroyed
        // activity.
        updateHandler.removeCallbacksAndMessages(null);
        giftHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        // Stops the last capturer and the kept media projection, if a screenshot was ever taken.
        if (null != capturer) {
            capturer.stop();
        }
        if (null != mediaProjection) {
            mediaProjection.stop();
        }
        energyUserTaskManager.release();
        if (null != refreshTimer) {
            refreshTimer.cancel();
        }
        if (hegemonyPkPresenter != null) {
            hegemonyPkPresenter.release();
        }
        // Listeners registered in initFreeFlow and startAnalysis are removed here.
        SCCastManager.getInstance().removeCastAnimListener(castAnimListener);
        MEPMutexManager.getInstance(1).removeListener(mutexStateListener);
        LotDataManager.getInstance().clear();
        LotController.getInstance().unregister(lotBaseView);
        if (quizUserControlProxy != null) {
            quizUserControlProxy.clearRoomInfo();
        }
        // Ends the penpen blink loop started in loadEnergyUserStatus.
        penpenHandler.removeCallbacksAndMessages(null);
        if (penpenHandler != null) {
            penpenHandler.removeMessages(MSG_SHOW_PENPEN);
            penpenHandler.removeMessages(MSG_HIDE_PENPEN);
        }
        // Drops the intimate-status bean that loadEnergyUserStatus stored under this key.
        EnergyDataManager.getInstance().remove("ENERGY_USER_ACTIVITY_OPNE_STATUS_FACE");
        if (null != h5JumperManager) {
            h5JumperManager.unregisterEvents();
        }
        if (magicHandler != null) {
            magicHandler.removeAllMessages();
        }
    }

    /**
     * A new intent on the running activity first runs requestStream, which acts only for the
     * current room when its show status is not "1", then passes the intent to TribeMgr.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // requestStream returns at once unless mRoomInfo is loaded for mCurrentRoomId.
        requestStream();

        TribeMgr.onNewIntent(intent);
    }

    /**
     * During background playback, memory pressure at TRIM_MEMORY_MODERATE or above stops playback
     * and removes the notification.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        MasterLog.debugMsg("Singlee onTrimMemory level---" + level);
        // Trim levels at or above TRIM_MEMORY_MODERATE are the more severe ones, so lower levels
        // keep playing.
        if (mPlayingBackground && level >= TRIM_MEMORY_MODERATE) {
            MasterLog.debugMsg("Singlee onTrimMemory close background play");
            NotificationUtils.cancelRoomNotification(getApplicationContext());
            createMomentPrevCallback();
        }
    }

    /**
     * Same stop as onTrimMemory, for any low-memory callback during background playback.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        MasterLog.debugMsg("Singlee onLowMemory");
        if (mPlayingBackground) {
            MasterLog.debugMsg("Singlee onLowMemory close background play");
            NotificationUtils.cancelRoomNotification(getApplicationContext());
            createMomentPrevCallback();
        }
    }

    private static final int HANDLER_MSG_1907 = 1907;
    private int errorCode = 0;
    private RelativeLayout lotteryLayout;
    private TextView loadingText;
    private ProgressBar lotteryProgress;
    private ProgressBar energyProgressBar1;
    private ProgressBar energyProgressBar2;
    private ProgressBar energyProgressBar3;
    private ProgressBar energyProgressBar4;
    private boolean pendingState;
    private static final int SECOND_SWITCH_FLAG = 2;
    private static final int FIVE_MINUTES_MS = 300000;
    private static final int MAX_COUNT = 10;

    /**
     * Each press closes one layer: the step popup, then the gift panel, then the input, then a
     * link-mic leave dialog; only with none of them open does the float-window permission check
     * run and then back().
     */
    @Override
    @SuppressLint("NewApi")
    public void onBackPressed() {
        if (null != screenControlWidget && null != screenControlWidget.faceEditWidget  && null != screenControlWidget.faceEditWidget.navigationWidget){
            screenControlWidget.faceEditWidget.navigationWidget.hideInputGuide();
        }
        // The step popup is closed on its own; BaseEvent 34 is not posted in that case.
        if (null != mMyStepPw && mMyStepPw.isShowing()) {
            mMyStepPw.dismiss();
        } else {
            // BaseEvent 34 goes out before the layers below are checked.
            EventBus.getDefault().post(new BaseEvent(34));
            // presentWidget is the gift panel that showGiftView(false) hides.
            if (screenControlWidget.presentWidget.getVisibility() == View.VISIBLE) {
                screenControlWidget.showGiftView(false);
            } else if (screenControlWidget.checkFaceViewStatus()) {
                screenControlWidget.hideInputView();
            } else if (null != mLinkMicUserController && mLinkMicUserController.isLinkMicActive()) {
                mLinkMicUserController.showLeaveRoomDialog();
            } else {
                // With the float video option on, a missing overlay permission opens the
                // permission request and returns, leaving the room open.
                if (mPlayerConfig.isVideoFloatView()) {
                    if (null == floatWindowManager) {
                        floatWindowManager = new FloatWindowManager(this);
                    }
                    // For three named manufacturers the float window manager's own permission
                    // check is used; on other devices the standard canDrawOverlays check applies
                    // from Android M.
                    if ("Xiaomi".equals(Build.MANUFACTURER)) {
                        MasterLog.info("小米手机");
                        //小米shouji
                        if (!floatWindowManager.hasPermission()) {
                            floatWindowManager.requestPermission(this, mPlayerConfig);
                            return;
                        }
                    } else if ("Meizu".equals(Build.MANUFACTURER)) {
                        MasterLog.info("魅族手机");
                        //魅族shouji
                        if (!floatWindowManager.hasPermission()) {
                            floatWindowManager.requestPermission(this, mPlayerConfig);
                            return;
                        }
                    } else if ("OPPO".equals(Build.MANUFACTURER)) {
                        if (!floatWindowManager.hasPermission()) {
                            floatWindowManager.requestPermission(this, mPlayerConfig);
                            return;
                        }
                    }
                    else {
                        MasterLog.info("其他手机");
                        // Before Android M no overlay check is made, so back() runs directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this) == false) {
                            floatWindowManager.requestPermission(this, mPlayerConfig);
                            return;
                        }
                    }
                }
                // If the message dispatcher consumes the back press, nothing more happens.
                if (null != mLPMsgDispatcher && mLPMsgDispatcher.onBackPressed()) {

                } else {
                    back();
                }
            }
        }
    }
    /**
     * 退出页面按钮
     */
    public void back() {
        // A pending ad sends the user to the main page instead of closing the room.
        if (AdvertiseManager.getInstance((Context) this).getPending()) {
            AdvertiseManager.getInstance((Context) this).returnToMain(this);
        } else {
            // Any link-mic session is stopped before leaving.
            if(mLinkMicUserController != null){
                mLinkMicUserController.stopLinkMicOnExit(false);
            }
            PointManager.getInstance().dot("click_pclose|page_studio_p", mCurrentRoomId, "");
            // The float player is handed the room only while it is actually playing; see
            // canShowPlayer for the full list of conditions.
            if (canShowPlayer() && !TextUtils.isEmpty(mCurrentRoomId) && mPlayerConfig.isVideoFloatView()) {
                LPVideoFloatManager.getInstance().release();
                if (mRoomInfo != null && mRoomInfo.getRoomDanmuInfo() != null) {
                    OffcialRoomPresenter presenter = LPManagerPolymer.getManager(this, OffcialRoomPresenter.class);
                    String channelId = "";
                    if (presenter!=null){
                        channelId = presenter.getChannelId();
                    }
                    // Mixed PK streams never start a seamless switch; ticket rooms do so only
                    // while the ticket is playable.
                    if (!isMixUrl()) {
                        if (isTicketUrl()) {
                            if (ticketManager.isPlayable()) {
                                isSeamlessSwitch = mPlayerView.startSwitchPlayerSeamless();
                            }
                        } else {
                            isSeamlessSwitch = mPlayerView.startSwitchPlayerSeamless();
                        }
                    }
                    // Playback here is stopped after the seamless switch starts, so the float
                    // player keeps the stream; refreshUserInfo skips stopPlayback while
                    // isSeamlessSwitch is set.
                    createMomentPrevCallback();
                    LPVideoFloatManager.getInstance().show(mRoomInfo, mPlayerView.isOnlyAudio(), channelId);
                } else {
                    // Without room danmu info, no float window opens and the seamless switch is
                    // stopped.
                    mPlayerView.stopSeamlessSwitch();
                    createMomentPrevCallback();
                }
            }
            // exitMode and finish run after the float window decision, and the exit uses the leave
            // animation.
            exitMode();
            finish();
            overridePendingTransition(0, R.anim.transition_vod_leave);
        }
    }
    private boolean enabledFlag = true;
    /**
     * Holds true; nothing in this class changes it.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 252 is the request code startScreenCapture passes with the capture intent.
        if (requestCode == 252) {
            switch (resultCode) {
                case RESULT_OK:
                    if (DUtils.isScreenRecordSupported() && mediaProjectionManager != null) {
                        mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
                        // A null projection leaves the record button as it is and takes no
                        // screenshot.
                        if (mediaProjection == null) {
                            MasterLog.info("media projection is null");
                            break;
                        } else {
                            scheduleCapture(200L);
                        }
                    }
                    break;
                // A refusal or any other result code re-enables the record button.
                case RESULT_CANCELED:
                default:
                    screenControlWidget.getLiveVipView().setRecordEnabled(true);
                    MasterLog.info("MobilePlayerActivity", "request is refused");
                    break;
            }

        } else {
            handleActivityResult(requestCode, data);
        }
    }

    /**
     * Request 355 returns anchor tags; AnchorTagResultManager submits them and the listener sends
     * the result as a danmu.
     */
    private void handleActivityResult(int requestCode, Intent data) {
        if (requestCode == 355) {
            AnchorTagResultManager manager = new AnchorTagResultManager();
            manager.setSendDanmuListener(new AnchorTagResultManager.SendDanmuListener() {
                @Override
                public void onTagsSubmitted(final String tagResult) {
                    if (mDanmuManager != null) {
                        mDanmuManager.sendDanmu(tagResult);
                    }
                }
            });
            // Needs mRoomInfo to be loaded, since the room id comes from it.
            manager.handleAddTagResult(data, mRoomInfo.getRoomId());
        }
    }

    /**
     * One-time setup run from onCreate: sizes the player, registers the network receiver, creates
     * the danmu, link-mic, ticket, energy-task, business and ad helpers, and finds the gift
     * machine views.
     */
    private void startAnalysis() {
        setOnlyAudio(mOnlyAudio);
        mPlayerView.setGestureVisible(true);
        mScrollView.setScrollingEnabled(false);
        // The player fills the screen width and the height minus the status bar, e.g. 2340 − 80 =
        // 2260 px on a 2340 px screen with an 80 px bar.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mMobilePlayerView.getLayoutParams();
        layoutParams.width = DYWindowUtils.getScreenWidth(MobilePlayerActivity.this);
        layoutParams.height = DYWindowUtils.getScreenHeight(MobilePlayerActivity.this) - DYWindowUtils.getStatusBarHeight();
        mGiftBoxEffectHelper = new GiftBoxEffectHelper(main_mobile_layout,MobilePlayerActivity.this);
        // Registration happens at most once while hasShownPrise is true.
        regWifiBroadcastReceiver();
        screenControlWidget.initKeyBoard(MobilePlayerActivity.this);
        ShardPreUtils.getInstance().putInt("cur_colorful_danma_pos", -1);

        // Registers mDanmuManager with the manager polymer so other components can look it up.
        LPManagerPolymer.register(this, mDanmuManager);

        // The portrait danmu listener gets a link-mic dispatcher built around the same controller,
        // so link-mic danmu commands reach mLinkMicUserController.
        mDanmuPortraitListener = new DanmuPortraitListener(mDanmuManager, this);
        mLinkMicUserController = new LinkMicUserController(this);
        mLinkMicUserController.bindControlWidget(screenControlWidget);
        //连麦
        mDanmuPortraitListener.setLinkMicMsgDispatcher(new LinkMicMsgDispatcher(mLinkMicUserController,null,mLinkMicUserController));

        //弹幕监听
        mDanmuManager.setListener(mDanmuPortraitListener);
        //横条动画
        mRocketViewFactory.setScreenType(1);

        //横幅
        mLiveViewFactory.setScreenMode(1);

        layout_liveview = screenControlWidget.getMainlayout_liveLayout();

        layout_liveview.setLayoutTransition(mLiveViewFactory.getLayoutTransition() );

        welcome_Liveview =screenControlWidget.getMainlayout_welcome_Liveview();

        mIrregularitiesViewHelper = new IrregularitiesViewHelper(MobilePlayerActivity.this,irregularities_mobile_layout,null,irregularitiesClickListener);
        mIrregularitiesViewHelper.setMode(1);
        screenControlWidget.setGiftListener(mCurrentRoomId, mGiftManager,mDanmuManager);

        /**
         * 绑定表情输入相关的监听
         */
        SendDanmu sendDanmu = new SendDanmu(MobilePlayerActivity.this, mDanmuManager);
        sendDanmu.bindFaceListener();

        // retryCount takes the screen height and errorCode one third of it, e.g. 1920 gives 640.
        retryCount = DYWindowUtils.getScreenHeight(MobilePlayerActivity.this);
        errorCode = retryCount/3;

        // Shared ticket manager for this activity; ticketListener receives its callbacks and
        // TicketDialogManager shows its dialogs.
        ticketManager = TicketVideoManager.getInstance(MobilePlayerActivity.this);

        ticketManager.setTicketListener(ticketListener);
        ticketTipManager = new TicketDialogManager(MobilePlayerActivity.this, ticketManager);

        // Starts the red package request of the base class.
        requestRedPackage();

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The energy task manager reads host, gift manager and room id from this activity on
        // demand, so it sees the current room after a switch.
        energyUserTaskManager = new EnergyUserTaskManager() {
            @Override
            protected FragmentActivity getHostActivity() {
                return MobilePlayerActivity.this;
            }

            @Override
            protected LPGiftManager getGiftManager() {
                return mGiftManager;
            }

            @Override
            protected String getRoomId() {
                return mCurrentRoomId;
            }
        };

        // A newly published task opens the gift machine panel.
        energyUserTaskManager.setActivityAction(new EnergyUserTaskManager.IActivityAction() {
            @Override
            public void onTaskPublished(EnergyUserTaskListPublishedBean publishedBean) {
                MasterLog.debug(TAG11, "penpen =======================");
                GiftBean gift = EnergyGiftInfoManager.getInstance().getGiftBean(publishedBean.getGfid());
                showEnergyGiftDialog(gift,publishedBean.getCgfc(),publishedBean.getRgfc(),true);
            }
        });
        //横幅广播
        if (mUIHornBroadCastWidget!=null){
            mUIHornBroadCastWidget.setChannel("2");
        }
        // The hegemony manager is placed in portrait mode over the gift panel's parent when that
        // parent exists, then initialised.
        HegemonyMgr hegemonyMgr = getHegemonyMgr();
        if (null != hegemonyMgr) {
            if (screenControlWidget.presentWidget != null && screenControlWidget.presentWidget.getParent() != null) {
                hegemonyMgr.setIsLandScape(false, (ViewGroup) screenControlWidget.presentWidget.getParent());
                hegemonyMgr.setMobile(true);
            }
            hegemonyMgr.init(this,screenControlWidget,true,false);
        }



        // The gift panel's parent becomes the top layer for business views only when the gift
        // panel is attached.
        if (screenControlWidget.presentWidget != null && screenControlWidget.presentWidget.getParent() != null) {
            BaseBusinessMgr.getInstance(this).setGiftPanelTop2((ViewGroup) screenControlWidget.presentWidget.getParent());
        }

        // Big and small action groups both use big_live_actions; room type 2 is passed to the
        // business framework.
        BaseBusinessMgr.getInstance(this).initRoom(new InitParam()
                .setContext(MobilePlayerActivity.this)
                .setBigViewGroup((ViewGroup) screenControlWidget.findViewById(R.id.big_live_actions))
                .setSmallViewGroup((ViewGroup) screenControlWidget.findViewById(R.id.big_live_actions))
                .setLongViewGroup((ViewGroup) screenControlWidget.findViewById(R.id.long_live_actions))
                .setRoomType(2));
        // Removed again in onDestroy.
        MEPMutexManager.getInstance(1).addListener(mutexStateListener);

        setPropMgrIView();

        // These views back showEnergyGiftDialog, initComponents and the progress bars of
        // initConfig and initPlayerListeners, so they must be found here before any energy event
        // arrives.
        giftIconSquare = (CustomImageView) findViewById(R.id.gift_icon_square);
        bottomCoverView = (CustomImageView) findViewById(R.id.gift_icon_round);
        loadingText = (TextView) findViewById(R.id.tv_pen_number);
        giftProgress = (ProgressBar) findViewById(R.id.progress);
        giftButtonNormal = (Button) findViewById(R.id.send_gift_machine);
        backImage = (ImageView) findViewById(R.id.iv_machine_close);
        lotteryLayout = (RelativeLayout) findViewById(R.id.machine_container);
        lotteryProgress = (ProgressBar) findViewById(R.id.smoke_progress);

        giftButtonMax = (Button) findViewById(R.id.send_gift_machine_not_clicked);
        giftIconView = (CustomImageView) findViewById(R.id.civ_penpen_task);
        giftCountText = (TextView) findViewById(R.id.tv_pen_gift_name);
        energyProgressBar1 = (ProgressBar) findViewById(R.id.jet_progress1);
        energyProgressBar2 = (ProgressBar) findViewById(R.id.jet_progress2);
        energyProgressBar3 = (ProgressBar) findViewById(R.id.jet_progress3);
        energyProgressBar4 = (ProgressBar) findViewById(R.id.jet_progress4);

        // Received system ads are added to the broadcast widget when it exists.
        systemAdManager = new SystemAdManager(this);
        systemAdManager.setAdStateListener(new SystemAdManager.ISysAdState() {
            @Override
            public void onAdReceived(AdvertiseBean advertiseBean) {
                if (screenControlWidget != null && screenControlWidget.mUIBroadcastWidget != null)
                screenControlWidget.mUIBroadcastWidget.addAdvertiseMessage(advertiseBean);
            }
        });
        // Posted so the one-time audio-only guide is shown after main_mobile_layout is laid out
        // and attached, which PopupWindow.showAtLocation needs.
        main_mobile_layout.post(new Runnable() {
            @Override
            public void run() {
                showOnlyAudioGuide();
            }
        });
        // Tribe and official-room views are bound last, with the chanId read in onCreate.
        TribeMgr.init(this, screenControlWidget);
        screenControlWidget.initOffcialRoom(chanId);
    }

     /**
      * 显示能量礼物面板
      */
     private void showEnergyGiftDialog(GiftBean gift, String currentCount, String maxCount, boolean isClicked) {
         // Counts come as strings; the panel opens only for a known gift and counts that parse to
         // zero or more, e.g. "3" of "10".
         if (null != gift && DYNumberUtils.parseInt(currentCount) >= 0 && DYNumberUtils.parseInt(maxCount) >= 0) {
             PointManager.getInstance().postDotTag("show_pptask_sendgift|page_studio_p");
             MasterLog.debug(TAG11, " 测试打印信息  penpen showGiftMachine giftBean=" + gift.toString() + " , currentCount=" + currentCount + " , maxCount=" + maxCount + " , isForceShow=" + isClicked);

             // isClicked forces the container and smoke progress visible; false only updates the
             // content of a panel already shown.
             if (isClicked){
                 lotteryLayout.setVisibility(View.VISIBLE);
                 lotteryProgress.setVisibility(View.VISIBLE);
             }
             ImageLoader.getInstance().loadImage(giftIconSquare, gift.getMimg());
             ImageLoader.getInstance().loadImage(bottomCoverView, gift.getMimg());

             // e.g. current "3" and max "10" fill the text from energy_gift_result and set the bar
             // to 3 of 10.
             loadingText.setText(String.format(getResources().getString(R.string.energy_gift_result), currentCount, maxCount));
             giftProgress.setMax(DYNumberUtils.parseInt(maxCount));
             giftProgress.setProgress(DYNumberUtils.parseInt(currentCount));
             giftCountText.setText(gift.getName());

             // A new click listener replaces the old one on each call, so the latest gift is sent;
             // without login the login dialog opens instead.
             giftButtonNormal.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     PointManager.getInstance().postDotTag("click_pptask_sendgift|page_studio_p");
                     if (UserInfoManger.getInstance().isLogin()) {
                         mGiftManager.sendGiftById(RoomInfoManager.getInstance().getRoomId(), gift.getId(), 0);
                     } else {
                         LoginDialogManager.getInstance().showLoginDialog(getActivity(), getClass().getName());
                     }
                 }
             });

             // Reaching the maximum swaps in the disabled button; below the maximum this method
             // leaves the buttons as they are, and the EnergyTaskDmEvent handler makes the normal
             // button visible.
             int maxValue = DYNumberUtils.parseInt(maxCount);
             if (DYNumberUtils.parseInt(currentCount) >= maxValue) {
                 MasterLog.debug(TAG11, "penpen onEventMainThread currentCount =  maxCount");
                 giftButtonMax.setVisibility(View.VISIBLE);
                 giftButtonNormal.setVisibility(View.GONE);
             }

             // Close hides the container through initComponents.
             backImage.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     initComponents();
                 }
             });
         } else {
             MasterLog.debug(TAG11, "penpen showGiftMachine 参数错误");
         }
     }
    /**
     * 隐藏礼物面板
     */
     private void initComponents() {
         // Hides the gift machine container and its smoke progress; called on pause, on close, on
         // the success event and when the show ends.
         MasterLog.debug(TAG11, "penpen hideGiftMachine");
         lotteryLayout.setVisibility(View.GONE);
         lotteryProgress.setVisibility(View.GONE);
     }
    private static final int MSG_ONLY_AUDIO = 10;
    private boolean firstLoad = true;
    private boolean isLotteryOpen = false;
    private boolean guideShown = false;
    private boolean closedRoomShown = false;
    private boolean firstShow = true;

    /**
     * Energy task danmu: mt "1" updates the gift machine. A first event with zero gifts sent
     * forces the panel open; later events refresh counts.
     */
    public final void onEventMainThread(final EnergyTaskDmEvent event) {
        MasterLog.debug(TAG, "penpen onEventMainThread EnergyTaskDmEvent");
        if (event != null && event.getBean() != null) {
            EnergyTaskBean taskBean = event.getBean();
            MasterLog.debug(TAG, "penpen taskBean=" + taskBean.toString());
            int maxGiftNum = DYNumberUtils.parseInt(taskBean.getRgfc());
            int currentGiftNum = DYNumberUtils.parseInt(taskBean.getCgfc());

            final GiftBean giftBean = EnergyGiftInfoManager.getInstance().getGiftBean(taskBean.getGfid());
            if (giftBean == null) {
                MasterLog.debug(TAG, "giftBean=null");
            }

            // cgfc 0 means no gift sent yet, so the panel is forced visible.
            if (TextUtils.equals(taskBean.getMt(), "1")) {
                if (currentGiftNum == 0) {
                    showEnergyGiftDialog(giftBean, taskBean.getCgfc(), taskBean.getRgfc(), true);
                }
                // The machine bean is created only once per task manager state, from the first
                // event's task and gift ids.
                if (energyUserTaskManager.getGiftMachineBean() == null) {
                    MasterLog.debug(TAG, "penpen setGiftMachineBean 111");
                    energyUserTaskManager.setGiftMachineBean(new GiftMachineBean(taskBean.getTfid(), taskBean.getGfid()));
                }
            }
            if (energyUserTaskManager != null && energyUserTaskManager.getGiftMachineBean() != null) {
                GiftMachineBean mGiftMachineBean = energyUserTaskManager.getGiftMachineBean();
                MasterLog.debug(TAG, "penpen mEnergyUserTaskManager  giftMachineBean ---> " + mGiftMachineBean.toString());
                if ("1".equals(taskBean.getMt())) {
                    MasterLog.debug(TAG, "penpen onEventMainThread EnergyTaskDmEvent ---> showView");
                    // With current ≤ max the normal button shows and counts refresh; with current
                    // ≥ max the disabled button shows. When both are equal both blocks run and the
                    // disabled button wins, e.g. 10 of 10.
                    if (currentGiftNum <= maxGiftNum) {
                        giftButtonMax.setVisibility(View.GONE);
                        giftButtonNormal.setVisibility(View.VISIBLE);
                        showEnergyGiftDialog(giftBean, taskBean.getCgfc(), taskBean.getRgfc(), false);
                    }
                    //当前任务的礼物 已经送满
                    if (currentGiftNum >= maxGiftNum) {
                        MasterLog.debug(TAG, "penpen onEventMainThread currentCount =  maxCount");
                        giftButtonMax.setVisibility(View.VISIBLE);
                        giftButtonNormal.setVisibility(View.GONE);
                    }
                } else {
                    MasterLog.debug(TAG, "penpen taskBean.getTfid()=" + taskBean.getTfid() + "  ,  giftMachineBean.getTaskId()=" + mGiftMachineBean.getTaskId());
                }

            } else {
                if (energyUserTaskManager == null) {
                    MasterLog.debug(TAG, "penpen mEnergyUserTaskManager == null");
                } else if (energyUserTaskManager.getGiftMachineBean() == null) {
                    MasterLog.debug(TAG, "penpen mEnergyUserTaskManager.getGiftMachineBean() == null");
                }

            }
        }
    }

    /**
     * A successful pen for the current room hides the panel, shows the four jet progress bars
     * after 3 s and hides them again after 8 s.
     */
    public final void onEventMainThread(final EnergyPenSuccessEvent event) {
        MasterLog.debug(TAG, "penpen onEventMainThread EnergyPenSuccessEvent");
        // Events for other rooms are ignored.
        if (event != null && event.getBean() != null && TextUtils.equals(event.getBean().getRid(), RoomInfoManager.getInstance().getRoomId())) {
            initComponents();
            // initConfig shows the four progress bars and initPlayerListeners hides them.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initConfig();
                }
            }, 3000);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initPlayerListeners();
                }
            }, 8000);
        }
    }

    /**
     * Hides the gift machine for any non-null hide event.
     */
    public final void onEventMainThread(final LPHideGiftMachineEvent event) {
        MasterLog.debug(TAG, "penpen onEventMainThread LPHideGiftMachineEvent");
        if (event != null) {
            initComponents();
        }
    }

    /**
     * Shows the four jet progress bars.
     */
    private void initConfig() {
        energyProgressBar1.setVisibility(View.VISIBLE);
        energyProgressBar2.setVisibility(View.VISIBLE);
        energyProgressBar3.setVisibility(View.VISIBLE);
        energyProgressBar4.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the four jet progress bars.
     */
    private void initPlayerListeners() {
        energyProgressBar1.setVisibility(View.GONE);
        energyProgressBar2.setVisibility(View.GONE);
        energyProgressBar3.setVisibility(View.GONE);
        energyProgressBar4.setVisibility(View.GONE);

    }

    /**
     * Creates magicHandler and attaches the gesture, click and status listeners to mPlayerView,
     * mMobilePlayerView and mPlayerStatusView.
     */
    private void initFollowTipManager() {
        magicHandler = DYMagicHandlerFactory.create(this, this);
        if (magicHandler != null) {
            magicHandler.setMessageListener(new DYMagicHandler.MessageListener() {
                @Override
                public void magicHandleMessage(Message msg) {
                    // handleScanIntent() runs once, after both flag messages have arrived
                    switch (msg.what) {
                        // DEFAULT_SWITCH_FLAG comes from onGetRtmpInfoSuccess and
                        // SECOND_SWITCH_FLAG from onGetRoomInfoSuccess; whichever arrives second
                        // runs handleScanIntent. The three flags are never reset, so this happens
                        // once per activity.
                        case DEFAULT_SWITCH_FLAG:
                            closedRoomShown = true;
                            if (isLotteryOpen && !guideShown) {
                                handleScanIntent();
                                guideShown = true;
                            }
                            break;
                        case SECOND_SWITCH_FLAG:
                            isLotteryOpen = true;
                            if (closedRoomShown && !guideShown) {
                                handleScanIntent();
                                guideShown = true;
                            }
                            break;
                        // After five minutes in the background the player switches to audio only
                        // and reloads; isFullScreen lets onRestart undo it.
                        case MSG_ONLY_AUDIO:
                            if (mPlayerView != null) {
                                mPlayerView.setOnlyAudio(true);
                                reloadRoom();
                                isFullScreen = true;
                            }
                            break;
                        default:
                            break;
                    }
                }
            });

        }

        // Long press opens the step window when allowed; flings post LiveGestureEvent, handled by
        // this class's LiveGestureEvent handler.
        mPlayerView.setOnPlayerGestureListener(new PlayerViewSimpleGesture() {
            @Override
            public void onLongPress() {
                if (canShowStepWindow()) {
                    showStepWindow();
                }
            }

            // Right and left flings post true and false.
            @Override
            public boolean onFlingRight() {
                EventBus.getDefault().post(new LiveGestureEvent(true));
                return true;
            }

            @Override
            public boolean onFlingLeft() {
                EventBus.getDefault().post(new LiveGestureEvent(false));
                return true;
            }
        });

        // Play-video click leaves audio mode: stop, switch to video, show loading, reload.
        mMobilePlayerView.setOnMobileViewClickListener(new MobilePlayerView.OnMobileViewClickListener() {
            @Override
            public void onPlayVideoClick() {
                stopPlayVideo();
                setOnlyAudio(false);
                showLoadingView();
                reloadRoom();
            }

            // Reload click shows loading, reloads and sends a dot.
            @Override
            public void onReloadClick() {
                showLoadingView();
                reloadRoom();
                PointManager.getInstance().postDot("click_preload|page_studio_p");
            }
        });

        // Status view callbacks for cover, buffering, reload, exit, tickets, password entry and
        // anchor leaving.
        mPlayerStatusView.setOnPlayerStatusViewListener(new PlayerStatusView.PlayerStatusViewListener() {
            @Override
            public void onShowEndChanged(boolean icon) {
                if (icon) {
                    mPlayerView.setCoverVisible(true);
                } else {
                    mPlayerView.setCoverVisible(false);
                    MasterLog.verbose("tag0", "隐藏房间封面模糊图");
                }
            }

            @Override
            public void onShowEndFinished() {
            }

            // Buffering shows or hides the loading view of the mobile player.
            @Override
            public void onBufferStateChanged(boolean icon) {
                if (icon) {
                    mMobilePlayerView.showLoadingView();
                } else {
                    mMobilePlayerView.dismissLoadingView();
                }
            }

            @Override
            public void onReload() {
                showLoadingView();
                reloadRoom();
                PointManager.getInstance().postDot("click_preload|page_studio_p");
            }

            @Override
            public void onExit() {
                finish();
            }

            // Ticket actions: 1 uses a ticket (login needed), 2 closes the room, 3 plays with the
            // given ticket and starts its countdown.
            @Override
            public void onTicketAction(int action, TicketBean tb) {
                switch (action) {
                    // Without login the login dialog opens and the ticket is not used.
                    case 1:
                        if (!UserInfoManger.getInstance().isLogin()) {
                            LoginDialogManager.getInstance().showLoginDialog(getActivity(), getActivity().getClass().getName());
                            break;
                        }
                        mPlayerStatusView.hideTicketView();
                        ticketManager.useTicket(tb);
                        break;
                    case 2:
                        finish();
                        break;
                    // Case 3 runs the ticket listener by hand: loading, then onTicketReceived sets
                    // the URL and sends MSG_CHECK_FREE_FLOW.
                    case 3:
                        mPlayerStatusView.hideTicketView();
                        ticketListener.onTicketStateChanged(2);
                        ticketListener.onTicketReceived(tb);
                        // expire_time is multiplied by 1000, e.g. "600" gives 600000 ms with 1000
                        // ms ticks; Long.parseLong throws NumberFormatException for null or
                        // non-numeric text.
                        ticketManager.initCountDown(Long.valueOf(Long.parseLong(tb.getExpire_time()) * 1000), Long.valueOf(1000), 1, tb);
                        ticketManager.startCountDown();
                        break;
                }
            }

            // Without a nickname the login dialog opens instead of the password input.
            @Override
            public void onInput() {
                if (UserInfoManger.getInstance().hasNickname()) {
                    mPlayerStatusView.showPasswordInput();
                } else {
                    mPlayerDialogManager.showLoginDialog("lick_live_intpass");
                }
            }

            // A typed password is checked with isStartPlay false, so failures show a toast.
            @Override
            public void onPasswordEntered(String password) {
                jumpToUrl(password, false);
            }

            // Anchor leaving shows the leave image only when no link PK is active; the link-mic
            // controller is told either way.
            @Override
            public void onLeavingChanged(boolean leave) {
                // An inactive or missing PK manager both count as no PK.
                if (leave && (null == mLinkPkUserManager || (null != mLinkPkUserManager && !mLinkPkUserManager.isActive()))) {
                    mMobilePlayerView.showDivImage();
                    mMobilePlayerView.showLeaveImage();
                } else {
                    mMobilePlayerView.hideDivImage();
                    mMobilePlayerView.hideLeaveImage();
                }
                if (mLinkMicUserController != null) {
                    mLinkMicUserController.handleAnchorLeave(leave);
                }
            }
        });
    }

    /**
     * Keeps the status view and audio layout in step with the base audio flag.
     */
    @Override
    protected void setOnlyAudio(boolean audio) {
        super.setOnlyAudio(audio);
        mPlayerStatusView.setOnlyAudio(audio);
        if (audio) {
            mMobilePlayerView.showAudioPlayView();
        } else {
            mMobilePlayerView.hideAudioLayout();
        }
    }


    /**
     * Sets the player cover while a stream loads, unless a seamless switch keeps the old picture
     * on screen.
     */
    private void handleNoblePush() {
        if (!mPlayerView.isSeamlessSwitch()) {
            mPlayerView.setCover(null);
            if (TextUtils.isEmpty(roomCover)) {
                mPlayerView.setCover(com.evmeto.bridge.R.color.black);
            } else {
                // The cover is blurred with radius 5; an empty cover URL or a failed load shows
                // black.
                DYImageLoader.getInstance().loadBitmapWithBlur(MobilePlayerActivity.this, roomCover, 5, new DYImageLoader.OnBitmapListener() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        mPlayerView.setCover(bitmap);
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onFailed() {
                        mPlayerView.setCover(com.evmeto.bridge.R.color.black);
                    }
                });
            }
        }
    }


    public ScreenControlWidget getScreenControlWidget() {
        return screenControlWidget;
    }

    /**
     * Starts loading a room: shows loading, refreshes gift data, clears old messages if the danmu
     * room changed, resets link-mic and asks for room info.
     */
    private void initPlayer(boolean isFirstLoad) {
        this.firstLoad = isFirstLoad;
        showLoadingView();

        // Despite its name, requests station effects and refreshes the cached gift list.
        unregisterPhoneReceiver();
        // Messages from another room are cleared and danmuClearedFlag reset so the password check
        // runs again.
        if (mDanmuManager.isRoomChanged(mCurrentRoomId)) {
            //清除弹幕和礼物广播
            EventBus.getDefault().post(new ClearMsgEvent());
            danmuClearedFlag = false;
        }

        // Link-mic state is reset with false before the new room loads.
        if (mLinkMicUserController != null) {
            mLinkMicUserController.onAuthorStopLive(false);
        }

        String mobileForAmp = ApmManager.hashWithSuffix(getActivity(), mCurrentRoomId);
        ApmManager.getInstance().trackActionWithExt("rml_fs_c|prf_pl_ui", mobileForAmp, "0");
        ApmManager.getInstance().trackAction("rml_fs_c|prf_pl_ro", mobileForAmp);
        ApmManager.getInstance().trackAction("rml_fs_c|prf_pl_rt", mobileForAmp);
        //请求房间信息
        requestRoomInfo(mCurrentRoomId);
    }

    /**
     * Runs after stream info arrives and picks how playback starts: mixed stream, seamless switch,
     * audio, plain stream, ticket check or password.
     */
    private void releaseResources() {
        // A mixed URL stops any seamless switch and continues; without one, a running seamless
        // switch is stopped and the method returns, keeping the stream already playing.
        if (isMixUrl()) {
            mPlayerView.stopSeamlessSwitch();
        } else {
            // Returning here skips the path setup because the player is still on the old stream.
            if (mPlayerView.isSeamlessSwitch()) {
                mPlayerView.stopSeamlessSwitch();
                return;
            }
        }

        // Nothing starts until stream info exists.
        if (null != mRoomRtmpInfo) {
            ticketManager.setRoomRtmpInfo(mRoomRtmpInfo);
            // Audio mode and rooms without an eticket ("" or "[]") start the same way: the first
            // load sends MSG_REFRESH_PLAYER, later loads post resumeWithFreeFlowCheck unless free
            // flow is active.
            if (mPlayerView.isOnlyAudio()) {
                if (firstLoad) {
                    updateHandler.sendEmptyMessage(MSG_REFRESH_PLAYER);
                } else {
                    // Posted to the decor view so the free-flow check runs after the current
                    // layout pass.
                    getWindow().getDecorView().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!FreeFlowHandler.isFreeFlowActive()) {
                                resumeWithFreeFlowCheck();
                            }
                        }
                    });

                }
            } else {
                // An empty eticket or "[]" means no ticket is needed.
                if (TextUtils.isEmpty(mRoomRtmpInfo.getEticket()) || "[]".equals(mRoomRtmpInfo.getEticket())) {
                    if (firstLoad) {
                        updateHandler.sendEmptyMessage(MSG_REFRESH_PLAYER);
                    } else {
                        getWindow().getDecorView().post(new Runnable() {
                            @Override
                            public void run() {
                                if (!FreeFlowHandler.isFreeFlowActive()) {
                                    resumeWithFreeFlowCheck();
                                }
                            }
                        });

                    }
                } else {
                    //检测门票状态
                    if (firstLoad) {
                        updateHandler.sendEmptyMessage(MSG_REFRESH_PLAYER);
                    }
                    // Ticket rooms go through ticketManager.checkTicket, whose result arrives in
                    // ticketListener.
                    ticketManager.checkTicket();
                }

                // A password room that is not yet unlocked either shows the password view or
                // silently re-checks the saved password.
                if (TextUtils.equals("1", mRoomRtmpInfo.getIsPassPlayer()) && !danmuClearedFlag) {
                    if (TextUtils.isEmpty(pendingScanIp)) {
                        registerPhoneReceiver();
                    } else {
                        jumpToUrl(pendingScanIp, true);
                    }
                }
            }

        }
    }

    /**
     * Handles a room that is not showing: when the loaded room is the current one with show status
     * other than "1", playback stops, link-mic disconnects and recommendations load.
     */
    private void requestStream() {
        if (mRoomInfo == null) {
            return;
        }
        if (!TextUtils.equals(mCurrentRoomId, mRoomInfo.getRoomId())) {
            return;
        }
        // "1" is the status onGetRtmpInfoSuccess writes after stream info arrives.
        if (TextUtils.equals("1", mRoomInfo.getShowStatus())) {
            return;
        }
        // Despite its name, stops playback and marks isInBackground.
        refreshUserInfo();
        //断开混流链接
        if (mLinkMicUserController != null) {
            mLinkMicUserController.onAuthorStopLive(true);
        }
        // Recommendations for the closed room are shown by the helper's callbacks in the
        // not-started view.
        ClosedRoomRecoHelper recoHelper = getClosedRoomRecoHelper();
        recoHelper.requestRecommend(mRoomInfo);
    }

    /**
     * Runs on each room info success and on stream error 114: binds cast and FM helpers and
     * replays the intent's action extra.
     */
    private void initFreeFlow() {
        SCCastManager.getInstance().setCastAnimListener(castAnimListener);
        if (fmProvider == null) {
            fmProvider = DYRouter.getInstance().navigation(IModuleFmProvider.class);
        }
        if (fmProvider != null) {
            fmProvider.attachActivity(this);
        }

        // The action extra stays on the intent, so it is acted on every time this method runs.
        if (getIntent().hasExtra("action")) {
            int action = getIntent().getIntExtra("action", 0);
            switch (action) {
                case 1://弹幕
                    MasterLog.debug("ActionLog", "mobile danmu action");
                    if (screenControlWidget != null) {
                        screenControlWidget.showGiftView(false);
                        // After 1 s the input opens for users with a nickname and the soft
                        // keyboard is forced up; others get the login dialog.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (UserInfoManger.getInstance().hasNickname()) {
                                    screenControlWidget.showInputView();
                                    SoftInputEditText editText = (SoftInputEditText) findViewById(air.tv.douyu.comics.R.id.input_sms);
                                    editText.setFocusable(true);
                                    editText.setFocusableInTouchMode(true);
                                    editText.requestFocus();

                                    // SHOW_FORCED keeps the keyboard up even when the system would
                                    // not show it on its own.
                                    InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                                } else {
                                    LoginDialogManager.getInstance().showLoginDialog(getActivity(), this.getClass().getName());
                                }
                            }
                        }, 1000);

                    }
                    break;
                // Gift action: hides keyboard and input, then opens the gift panel and loads
                // props, rank and combo config for a valid room.
                case 2://礼物
                    MasterLog.debug("ActionLog", "mobile gift action");
                    if (screenControlWidget != null) {
                        DYKeyboardUtils.hideKeyboard(getActivity());
                        screenControlWidget.hideInputView();
                        if (UserInfoManger.getInstance().hasNickname()) {
                            screenControlWidget.showGiftView(true);

                            // Props, rank data and combo config load only when the gift widget
                            // accepts mRoomInfo.
                            if (screenControlWidget.presentWidget.giftWidget.checkValid(mRoomInfo)) {
                                screenControlWidget.showGiftView(true);
                                APIHelper.getInstance().getRoomProps(mRoomInfo.getRoomId(), new DefaultCallback<PropBean>() {
                                    @Override
                                    public void onSuccess(PropBean object) {
                                        onPropLoaded(object);
                                    }

                                    public void onPropLoaded(PropBean bean) {
                                        screenControlWidget.presentWidget.propWidget.setPropData(bean);
                                    }
                                });

                                screenControlWidget.presentWidget.getGiftRankData();
                                screenControlWidget.presentWidget.getComboGiftConfig();
                            }
                        } else {
                            LoginDialogManager.getInstance().showLoginDialog(getActivity(), this.getClass().getSimpleName());
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    }
    private static final int CODE_819 = 819;
    private static final int CODE_333 = 333;
    private static final int CODE_1 = 1;

    private Timer timer;

    private Timer secondTimer;

    private String firstExtra;

    private String secondExtra = null;

    private int counter = 0;

    private boolean stateFlag = false;

    // Checks the room password with the server
    private void jumpToUrl(final String verCode, final boolean isStartPlay) {
        // Checks a room password with the server. isStartPlay true is the silent re-check from
        // releaseResources, which skips the wrong-password toasts; a network failure toasts in
        // both modes.
        MasterLog.verbose("dev", "check password");
        // The loading dialog stays until onComplete dismisses it.
        mLoadingDialog.showLoading("正在验证密码...");
        APIHelper.getInstance().checkRoomPassword(getActivity(), mCurrentRoomId, verCode, new DefaultCallback<CheckPasswordBean>() {
            @Override
            public void onSuccess(CheckPasswordBean res) {
                handleCheckResult(res);
            }

            // A null reply keeps pendingScanIp as it was.
            public void handleCheckResult(CheckPasswordBean data) {
                if (data == null) {
                    if (!isStartPlay) {
                        ToastUtils.show("验证密码失败");
                    }
                } else {
                    // Status "1" accepts the password, stores it for later silent checks and hides
                    // the password view; any other status clears the stored password.
                    if (TextUtils.equals("1", data.getStatus())) {
                        pendingScanIp = verCode;
                        mPlayerStatusView.hidePasswordView();
                    } else {
                        if (!isStartPlay) {
                            ToastUtils.show("密码输入错误，请重新输入！");
                        }
                        pendingScanIp = "";
                    }
                }
            }

            // Failures clear the stored password so the next load shows the password view.
            @Override
            public void onFailure(String code, String msg) {
                pendingScanIp = "";
                ToastUtils.show("验证密码失败");
            }

            // Runs after success or failure.
            @Override
            public void onComplete() {
                mLoadingDialog.dismiss();
            }
        });
    }

    /**
     * Unregisters networkReceiver when it is registered and clears the flag, so a later
     * regWifiBroadcastReceiver can register again.
     */
    private void requestSeamlessStream() {
        if (networkReceiver != null && hasShownPrise) {
            getApplicationContext().unregisterReceiver(networkReceiver);
            hasShownPrise = false;
        }
    }

    /**
     * Releases the gift effect manager.
     */
    private void sendWelcomeDanmu() {
        GiftEffectManager.getInstance().release();
    }

    /**
     * Stops playback once and marks isInBackground; a second call while already stopped only stops
     * the audio animation.
     */
    private void refreshUserInfo() {
        MasterLog.debug("MobilePlayerActivity", "[destroyUPlay]");
        if (!isInBackground) {
            MasterLog.debug("dev3", "[destroyPlayer]");
            isInBackground = true;
            // During a seamless switch the player keeps running for the float window.
            if (!isSeamlessSwitch) {
                mPlayerView.stopPlayback();
            }
        }

        // The audio animation stops in every case.
        mMobilePlayerView.stopAudioAnim();

    }

    /**
     * Shows status 2 during a seamless switch only while buffering; otherwise hides the leave
     * image, restores the audio view in audio mode and shows status 1.
     */
    public void showLoadingView() {
        if (mPlayerView.isSeamlessSwitch()) {
            if (mPlayerView.isBuffering()) {
                loadTodayShareRecords();
            }
        } else {
            mMobilePlayerView.hideLeaveImage();
            if (mPlayerView.isOnlyAudio()) {
                mMobilePlayerView.showAudioPlayView();
            }
            mPlayerStatusView.setPlayerStatus(1);
        }

    }

    /**
     * Buffering status 2, skipped while the anchor-leaving view is showing.
     */
    private void loadTodayShareRecords() {
        if (!mMobilePlayerView.isLeavingViewShowing()) {
            mPlayerStatusView.setPlayerStatus(2);
        }
    }

    /**
     * Sets player status 3, used when buffering ends, rendering starts or a ticket state is 3.
     */
    private void shouldShowTodayShareTip() {
        mPlayerStatusView.setPlayerStatus(3);
    }

    /**
     * Sets player status 4, used for stream errors and stopped playback.
     */
    private void saveTodayShareRecord() {
        mPlayerStatusView.setPlayerStatus(4);
    }

    /**
     * Shows the password view with the room cover as background.
     */
    private void registerPhoneReceiver() {
        mPlayerStatusView.showPasswordView();
        mPlayerStatusView.setPlayerBg(roomCover);
    }

    /**
     * Requests station effects, then fills the gift manager's cache from Gift2KEffectController,
     * fetching the gift list when the local list is empty.
     */
    private void unregisterPhoneReceiver() {

        APIHelper.getInstance().requestStationEffect(getActivity(), getLotteryPrizeImage());

        // A non-empty cached list is used at once; an empty one triggers a fetch whose result
        // updates the cache.
        List<GiftBean> list = Gift2KEffectController.getAllGifts();
        if (list.size() > 0) {
            if (mGiftManager != null) {
                mGiftManager.updateCachedGifts(list);
            }
        } else {
            new Gift2KEffectController().fetchGifts(0L, false, continueSendingLotteryGift());
        }
    }

    /**
     * Fetch callback that pushes non-null gift lists into mGiftManager; errors are ignored.
     */
    private DefaultListCallback<GiftBean> continueSendingLotteryGift() {
        return new DefaultListCallback<GiftBean>() {
            @Override
            public void onSuccess(List<GiftBean> data) {
                if (null != data && null != mGiftManager) {
                    mGiftManager.updateCachedGifts(data);
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        };
    }

    /**
     * Stores the station effect reply in stationEffectModel; start and failure do nothing.
     */
    private DefaultCallback<StationEffectModel> getLotteryPrizeImage() {
        return new DefaultCallback<StationEffectModel>() {
            @Override
            public void onSuccess(StationEffectModel res) {
                handleStationEffect(res);
            }

            @Override
            public void onStart() {

            }

            public void handleStationEffect(StationEffectModel data) {
                stationEffectModel = data;
            }

            @Override
            public void onFailure(String code, String msg) {

            }
        };
    }

    /**
     * Linear search of gift_bc for the gift id; e.g. an entry with giftId "123" returns its
     * broadcastIcon, and no match returns "".
     */
    public String getGiftUrl(String giftId) {
        if (stationEffectModel == null) {
            return "";
        } else {
            if (stationEffectModel.getGift_bc() != null) {
                for (GiftEffectBean model : stationEffectModel.getGift_bc()) {
                    if (!TextUtils.isEmpty(model.giftId) && model.giftId.equals(giftId)) {
                        return model.broadcastIcon;
                    }
                }
            }
        }
        return "";
    }

    /**
     * Same search returning the whole entry, or null.
     */
    public GiftEffectBean getGiftBoxBean(String giftId) {
        GiftEffectBean giftBcBean = null;
        if (stationEffectModel == null) {
            return giftBcBean;
        }
        if (stationEffectModel.getGift_bc() == null) {
            return giftBcBean;
        } else {
            for (GiftEffectBean giftEffectBean : stationEffectModel.getGift_bc()) {
                if (!TextUtils.isEmpty(giftEffectBean.getGiftId()) && TextUtils.equals(giftEffectBean.getGiftId(), giftId)) {
                    return giftEffectBean;
                }
            }
            return giftBcBean;
        }
    }

    /**
     * Searches combo_bc by id, returning null when the model, the list or a match is missing.
     */
    public GiftCombBean getComboGift(String serial) {
        GiftCombBean combBean = null;
        if (stationEffectModel == null) {
            return combBean;
        }
        if (stationEffectModel.getCombo_bc() == null) {
            return combBean;
        } else {
            for (GiftCombBean giftComBean : stationEffectModel.getCombo_bc()) {
                if (!TextUtils.isEmpty(giftComBean.getId()) && TextUtils.equals(giftComBean.getId(), serial)) {
                    return giftComBean;
                }
            }
            return combBean;
        }
    }

    /**
     * Hands the loaded room to the danmu manager.
     */
    public void onNewConnectDanmu() {
        mDanmuManager.setRoomInfo(mRoomInfo);
    }

    /**
     * Shows the fish bean dialog for the current room.
     */
    public void showYuWanDialog() {
        mPlayerDialogManager.showFishBeanDialog(mCurrentRoomId);
    }

    /**
     * Shows the payment dialog with its fixed text and button label.
     */
    public void showRechargeDialog() {
        mPlayerDialogManager.showPaymentDialog("发送弹幕需要0.1鱼翅/条，请先充值", "充值");
    }

    /**
     * Clears the background flag and starts the video URL through showLoginDialog when the player
     * is not in a playback state.
     */
    private void dismissLoading() {
        isInBackground = false;

        // A player that is already playing is left as it is.
        if (!mPlayerView.isInPlaybackState()) {
            showLoginDialog(getVideoUrl());
        }
    }

    /**
     * Sets the stream path: audio URL in audio mode; mixed URL plus "/" plus the live name for PK,
     * e.g. "m" and "s" give "m/s"; otherwise player1 with hardware decoding when present and H.265
     * is on, else getVideoUrl with the configured decoder.
     */
    private void showLoading() {
        isInBackground = false;
        if (mRoomRtmpInfo.isOnlyAudio()) {
            String audioUrl = mRoomRtmpInfo.getAudioUrl();
            mPlayerView.setAudioPath(audioUrl);
        } else if (isMixUrl()) {
            // removeTreasureBox plays the mixed URL with software decoding and lays out the PK
            // video.
            removeTreasureBox(mRoomRtmpInfo.getMixedUrl() + "/" + mRoomRtmpInfo.getRtmpLive());
        } else {
            String videoUrl = getVideoUrl();
            // An empty player1 falls back to the plain video URL.
            if (!TextUtils.isEmpty(mRoomRtmpInfo.getPlayer1()) && mH265Support) {
                mPlayerView.setHardDecode(true);
                mPlayerView.setVideoPath(mRoomRtmpInfo.getPlayer1());
            } else {
                mPlayerView.setHardDecode(mPlayerConfig.isHardwareDecoder());
                mPlayerView.setVideoPath(videoUrl);
            }
            // When the video is still in the link-mic position, setKeepScreen(false) restores the
            // normal position.
            if (mMobilePlayerView.isVideoViewOnLinkMicLocation()) {
                setKeepScreen(false);
            }
        }

    }

    /**
     * Sets the stream path like showLoading, then marks the first stream as loaded and the view as
     * portrait.
     */
    private void showLoginDialog(String url) {
        MasterLog.debug("tag", "[initUPlayer] url:" + url);
        // firstLoad false makes later releaseResources runs use the posted free-flow check instead
        // of MSG_REFRESH_PLAYER.
        firstLoad = false;
        if (mRoomRtmpInfo.isOnlyAudio()) {
            String audioUrl = mRoomRtmpInfo.getAudioUrl();
            mPlayerView.setAudioPath(audioUrl);
        } else if (isMixUrl()) {
            removeTreasureBox(mRoomRtmpInfo.getMixedUrl() + "/" + mRoomRtmpInfo.getRtmpLive());
        } else {
            //直接播放 h265
            if (!TextUtils.isEmpty(mRoomRtmpInfo.getPlayer1()) && mH265Support) {
                mPlayerView.setHardDecode(true);
                mPlayerView.setVideoPath(mRoomRtmpInfo.getPlayer1());
            } else {
                //直接播放 h264
                mPlayerView.setHardDecode(mPlayerConfig.isHardwareDecoder());
                mPlayerView.setVideoPath(url);
            }
        }
        // isPortrait becomes true here, which unlocks the link-mic starts and network-change
        // reloads that check it.
        isPortrait = true;
        // When isFirstLoad was set by the free-flow paths, a posted task clears pending play
        // messages, stops playback through createMomentPrevCallback and clears the flag.
        if (isFirstLoad) {
            updateHandler.post(new Runnable() {
                @Override
                public void run() {
                    createMomentPrevCallback();
                    isFirstLoad = false;
                }
            });
        }
    }

    /**
     * Builds the room's violation state from the room bean, records phone verification, and asks
     * the danmu server for user data once connected.
     */
    public void connectRoomServer(int status, RoomBean roomBean) {
        rcvRiiBean = new RoomIllegalNotifyBean();
        rcvRiiBean.setIi(roomBean.getIs_illegal());
        rcvRiiBean.setContent(roomBean.getIllegal_warning_content());
        rcvRiiBean.setTimestamp(roomBean.getIllegal_timestamp());
        rcvRiiBean.setNow(roomBean.getNow());
        // Ii "1" shows the violation notice; anything else clears it and writes "3".
        if (!TextUtils.isEmpty(rcvRiiBean.getIi()) && rcvRiiBean.getIi().equals("1")) {
            mDanmuPortraitListener.onRoomIllegal(rcvRiiBean, true);
        } else {
            mIrregularitiesViewHelper.update(IrregularitiesViewHelper.MSG_CLEAR, null);
            rcvRiiBean.setIi("3");
        }
        // npv "1" switches PHONE_VER to TRUE.
        if ("1".equals(roomBean.getNpv())) {
            PHONE_VER = PlayerConfig.PhoneVerification.TRUE;
        }
        try {
            MasterLog.verbose("SLV186", "Connect to RoomServer sucessful!");
            // Only users with a nickname send the danmu request; any exception here is printed and
            // logged.
            if (UserInfoManger.getInstance().hasNickname()) {
                mDanmuManager.sendRequest();
            }
            screenControlWidget.presentWidget.propWidget.setConnect(true);
        } catch (Exception e) {
            e.printStackTrace();
            MasterLog.debug(TAG, "查询任务失败");
        }
    }

    /**
     * Tells the player the danmu connection for the current room is up.
     */
    public void onDanmuConnected() {
        if (mPlayerView != null) {
            mPlayerView.onDanmuConnect(mCurrentRoomId);
        }
    }

    /**
     * Runs once: requests praise info and posts the current user's support bean.
     */
    public void onEventMainThread(ShowPriseInfoEvent event) {
        if (isFirstShowPrise) {
            mDanmuManager.requestPriseInfo();
            isFirstShowPrise = false;
            UserInfoBean userInfoBean = new UserInfoBean();
            userInfoBean.setRankLevel(mDanmuManager.liveType);
            userInfoBean.setPageLevel(mDanmuManager.pageType);

            userInfoBean.setName(UserInfoManger.getInstance().getUserString("nickname"));
            userInfoBean.setUid(UserInfoManger.getInstance().getUserString("uid"));
            userInfoBean.setLevel(mDanmuManager.getLevel());
            ReciverSupportBean reciverSupportBean = new ReciverSupportBean(userInfoBean);
            EventBus.getDefault().post(reciverSupportBean);
        }
    }

    /**
     * Shows the share tip for 3 s and records the server time and an incremented show count in
     * LotSpHelper.
     */
    public void onEventMainThread(LotShowShareTips lotShowShareTips) {

        MasterLog.debug("lotdev-", "on Event  LotShowShareTips");
        final ImageView imageView = (ImageView) findViewById(air.tv.douyu.comics.R.id.user_share_face_tips);
        imageView.setVisibility(View.VISIBLE);
        // Stored in server seconds, e.g. from DYNetTime.getServerTimeSeconds().
        LotSpHelper.getInstance().putLong(LotSpHelper.KEY_LAST_SHOW_TIME, DYNetTime.getServerTimeSeconds());
        int shareFlag = LotSpHelper.getInstance().getInt(LotSpHelper.KEY_SHOW_COUNT, 0);
        shareFlag++;
        LotSpHelper.getInstance().putInt(LotSpHelper.KEY_SHOW_COUNT, shareFlag);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MasterLog.debug("lotdev-", "ddddddddddd");
                imageView.setVisibility(View.GONE);
            }
        }, 3000L);
    }

    /**
     * Posts a support bean for each other user in the list, skipping the current user.
     */
    public void onEventMainThread(SupportBean supportBean) {

        for (com.evmeto.lib.xdanmuku.bean.UserInfoBean data : supportBean.getmUserInfoBeans()) {
            // The current user's own entry is skipped.
            if (UserInfoManger.getInstance().isCurrentUser(data.getUid())) {
                continue;
            }
            UserInfoBean userInfoBean = new UserInfoBean();
            userInfoBean.setRankLevel(data.getRankGroup());
            userInfoBean.setPageLevel(data.getGiftType());
            userInfoBean.setName(data.getNickName());
            userInfoBean.setUid(data.getUid());
            userInfoBean.setShowSuperIcon(data.getExtraA());
            userInfoBean.setLevel(data.getLevel());
            String myRoomPg = mDanmuManager.pageType;
            String myRoomRg = mDanmuManager.liveType;
            // When the danmu manager's page or live type is null the loop stops and no further
            // entries are posted.
            if (myRoomPg != null && myRoomRg != null) {
                userInfoBean.setMyRoomPg(myRoomPg);
                userInfoBean.setMyRoomRg(myRoomRg);
            } else {
                break;
            }
            ReciverSupportBean reciverSupportBean = new ReciverSupportBean(userInfoBean);

            EventBus.getDefault().post(reciverSupportBean);
        }

    }

    /**
     * Only forwards to the base follow handling.
     */
    @Override
    public void onEventMainThread(FollowEvent event) {

        super.onEventMainThread(event);
    }

    /**
     * Asks the danmu server for rank data (type 2) while connected.
     */
    public void onEventMainThread(UpdateRankListEvent event) {
        if (DanmuState.isConnected() && mRoomInfo != null) {
            mDanmuManager.sendWithType(mRoomInfo.getRoomId(), 2);
        }
    }

    /**
     * Gesture result. Hidden: audio mode returns to video, otherwise the controls hide if shown.
     * Not hidden: with controls shown it switches to audio only, with them hidden it shows them.
     */
    public void onEventMainThread(LiveGestureEvent event) {
        // Hidden with controls already hidden does nothing.
        if (event.isHidden()) {
            if (mPlayerView.isOnlyAudio()) {
                setOnlyAudio(false);
                mPlayerView.stopPlayback();
                showLoadingView();
                reloadRoom();
                return;
            } else if (!screenControlWidget.getShowOrHideTag()) {
                return;
            }
        }
        // Switching to audio is refused when the show status is "2", already in audio, or during
        // PK mixing or link-mic, each with its own toast where the code shows one.
        if (!event.isHidden() && screenControlWidget.getShowOrHideTag()) {
            if (mRoomInfo != null && TextUtils.equals("2", mRoomInfo.getShowStatus())) {
                return;
            }
            if (mPlayerView.isOnlyAudio()) {
                return;
            }

            dismissOnlyAudioGuide();
            Map<String, String> props = new HashMap<>();
            props.put("rid", mCurrentRoomId);
            PointManager.getInstance().dot("click_onlyvoice|page_studio_p", DotUtil.mapToJson(props));
            // A non-empty mixed URL means a PK mix is playing, which cannot switch to audio.
            if (mRoomRtmpInfo != null && !TextUtils.isEmpty(mRoomRtmpInfo.getMixedUrl())) {
                ToastUtils.showRes(air.tv.douyu.comics.R.string.can_not_play_audio_when_linking_mic);
                return;
            }

            // Both an active link-mic and an open normal window block the switch.
            boolean isLinkingNoble = mLinkMicUserController != null && (mLinkMicUserController.isLinkMicActive() || mLinkMicUserController.isNormalWindowShowing());
            if (isLinkingNoble) {
                ToastUtils.showRes(air.tv.douyu.comics.R.string.can_not_play_audio_when_noble_linking);
                return;
            }
            setOnlyAudio(true);
            mPlayerView.stopPlayback();
            showLoadingView();
            reloadRoom();

        } else {
            // stat "1" is sent when the controls are hidden and "0" when shown.
            String stat = "0";
            if (screenControlWidget.getShowOrHideTag()) {
                screenControlWidget.hideAllView();
                screenControlWidget.showPkBarOnClearScreen(false);
                stat = "1";
            } else {
                screenControlWidget.showAllView();
                screenControlWidget.showPkBarOnClearScreen(true);
            }

            PointManager.getInstance().dot("click_plmove|page_studio_p", mCurrentRoomId, DotUtil.toJsonPairs(new String[]{"stat", stat}));
        }

    }

    /**
     * Forwards the violation event type and data to the helper.
     */
    public void onEventMainThread(IrregularitiesViewEvent event) {
        mIrregularitiesViewHelper.update(event.getType(), event.getData());
    }

    /**
     * Handles the BaseEvent types this activity acts on, after the base class has handled it.
     */
    @Override
    public void onEventMainThread(BaseEvent mBaseEvent) {
        super.onEventMainThread(mBaseEvent);
        switch (mBaseEvent.getType()) {
            case 1:
                mPlayerDialogManager.showMobileBindDialog(false, MobilePlayerActivity.class.getName(), null);
                break;
            // Type 2 stops link-mic, closes share and keyboard, stops playback, loads
            // recommendations and posts BaseEvent 26, which this same switch handles by hiding the
            // gift machine.
            case 2:
                if (mLinkMicUserController != null) {
                    mLinkMicUserController.stopLinkMicOnExit(false);
                    mLinkMicUserController.onAuthorStopLive(true);
                }
                ShareEventManager.getInstance().release();
                DYKeyboardUtils.hideKeyboard(getActivity());
                refreshUserInfo();
                PointManager.getInstance().dot("show_pend|page_studio_p", mCurrentRoomId, "");
                getClosedRoomRecoHelper().requestRecommend(mRoomInfo);
                EventBus.getDefault().post(new BaseEvent(26));
                initComponents();
                break;
            // Type 3 clears the saved password and shows the password view.
            case 3:
                pendingScanIp = "";
                registerPhoneReceiver();
                break;
            // Type 4 hides the password view and marks the password as accepted for
            // releaseResources.
            case 4:
                if (mRoomRtmpInfo != null) {
                    mPlayerStatusView.hidePasswordView();
                }
                danmuClearedFlag = true;
                break;
            // Type 6 shows a progress dialog, logs out after 500 ms and closes the room.
            case 6: {
                final SweetAlertDialog dialog = new SweetAlertDialog(this, 5);
                dialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                dialog.setTitleText("正在退出...");
                dialog.setCancelable(false);
                dialog.show();
                // The delay keeps the dialog visible before logout and finish.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UserInfoManger.getInstance().logout();
                        dialog.dismiss();
                        MobilePlayerActivity.this.finish();
                    }
                }, 500L);
                break;
            }
            // Types 7 and 8 toggle the anchor-leaving view.
            case 7:
                MasterLog.verbose("dev", "主播离开 竖屏");
                mPlayerStatusView.setLeavingView(true);
                break;
            case 8:
                mPlayerStatusView.setLeavingView(false);
                break;
            case 10:
                mDanmuManager.reconnect();
                break;
            // Type 16 resets treasure boxes and posts RadioRemoveEvent, which removes the box
            // view.
            case 16:
                if (mTreasureBoxFactory != null) {
                    mTreasureBoxFactory.reset();
                }
                EventBus.getDefault().post(new RadioRemoveEvent());
                break;
            // Type 20 stops playback and closes the room.
            case 20:
                createMomentPrevCallback();
                finish();
                break;
            case 22:
                NoblePurchaseActivity.show(this, mRoomInfo.getRoomId());
                break;
            // Type 26 hides the gift machine.
            case 26:
                initComponents();
                break;
            default:
                break;
        }
    }
    /**
     * lastEntryClickTime holds the seconds left in a lottery and lastBoomTime the server time it
     * was recorded; setLotteryEndBean compares the two.
     */
    private long lastEntryClickTime = 0L;
    /**
     * Holds the current lottery join type (1, 2 or 3), used to pick the lottery view for toasts
     * and badge updates.
     */
    private int dropFrameCount = 0;

    /**
     * Posts the room info for online-count subscribers.
     */
    public void updateRoomInfoData(RoomInfoBean roomInfoBean) {
        EventBus.getDefault().post(new UpdateOnLineEvent(roomInfoBean));
    }

    public void onEventMainThread(MemberInfoEvent memberInfoEvent) {
    }

    /**
     * Joins a lottery by its join type: 1 types the command, 2 sends the required gifts, 3 sends
     * one gift.
     */
    @Override
    protected void joinLottery(int joinType, int joinCond) {
        ActivityInfo activityInfo = screenControlWidget.getUserLotView(joinCond).getActivityInfo();
        if (activityInfo != null) {
            // The join type is read from the activity info; joinCond selects the lottery view.
            int link_type = DYNumberUtils.toInt(activityInfo.getJoin_type());
            // Command text goes through giftHandler 8 after 500 ms.
            if (link_type == 1) {
                Message message = new Message();
                message.what = 8;
                message.obj = activityInfo.getJoin_condition().getCommand_content();
                giftHandler.sendMessageDelayed(message, 500);
            } else if (link_type == 2) {
                // A lottery without a gift id is not joined.
                if (!TextUtils.isEmpty(activityInfo.getJoin_condition().getGift_id())) {
                    int giftCount = DYNumberUtils.toInt(activityInfo.getJoin_condition().getGift_num());
                    // When isAccountEnouch returns true an alert with a fixed message is shown;
                    // otherwise the gifts are sent to the room owner.
                    if (isAccountEnouch(giftCount, activityInfo.getJoin_condition().getGift_id())) {
                        DialogUtil.showAlertDialog(getFragmentManager(), "\u63d0\u793a", "\u5f53\u524d\u4f59\u989d\u4e0d\u8db3\uff0c\u8bf7\u5145\u503c\u540e\u518d\u8fdb\u884c\u64cd\u4f5c\u3002", true, true);
                    } else {
                        sendLotteryGift(screenControlWidget.getUserLotView(joinCond), false, giftCount, mRoomInfo != null ? mRoomInfo.getOwnerUid() : null);
                    }
                }
            } else if (link_type == 3) {
                // Type 3 sends a single gift and a click dot.
                if (!TextUtils.isEmpty(activityInfo.getJoin_condition().getGift_id())) {
                    Map map = new HashMap<String, String>();
                    map.put("s_type", "1");
                    PointManager.getInstance().addDot("click_lottery_burst_send|page_studio_l", DotUtil.mapToJson(map));
                    sendLotteryGift(screenControlWidget.getUserLotView(joinCond), false, 1, mRoomInfo != null ? mRoomInfo.getOwnerUid() : null);
                }
            }
        }
    }

    /**
     * Shows the follow hint on the lottery view for the current join type.
     */
    @Override
    protected void startLotDialogFollowDis() {
        if (screenControlWidget != null) {
            UserBaseLotView lotView = screenControlWidget.getUserLotView(dropFrameCount);
            if (lotView != null) {
                lotView.showFollowDis();
            }
        }
    }

    /**
     * The face edit widget serves as the input box, or null before the control widget exists.
     */
    @Override
    protected InputBox getInputBox() {
        return screenControlWidget != null ? screenControlWidget.faceEditWidget : null;
    }

    /**
     * Despite its name, fetches the gift list and sets LotBoxManager's special-gift flag from the
     * matching gift: type "2" sets true, any other type false, no match leaves it unchanged.
     */
    private void loadRoomInfo(final String expcid) {
        LPGiftManager.getInstance(MobilePlayerActivity.this).requestGiftData(new JsonCallbackEx<List<GiftBean>>() {

            @Override
            public void onSuccess(List<GiftBean> giftBeans) {
                super.onSuccess(giftBeans);
                if (giftBeans != null) {
                    for (GiftBean giftBean : giftBeans) {
                        // Every matching id is checked, so the last match decides.
                        if (TextUtils.equals(giftBean.getId(), expcid)) {
                            MasterLog.debug("mobileActivity", "checkLotType" + giftBean.getType());
                            if (TextUtils.equals(giftBean.getType(), "2")) {
                                LotBoxManager.getInstance(1).setSpecialGift(true);
                            } else {
                                LotBoxManager.getInstance(1).setSpecialGift(false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String error) {
                super.onFailure(errorCode, error);
            }
        });
    }

    /**
     * Applies a lottery start on the main thread: records time left and start time, sets the join
     * type, and for types 1 and 2 sets up the lottery view.
     */
    public void setLotteryStartBean(final LotteryStartBean lotteryStartBean) {
        MobilePlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Seconds left = expire time − now, e.g. 1000 − 940 = 60.
                long lefttime = DYNumberUtils.toLong(lotteryStartBean.getExpire_time()) - DYNumberUtils.toLong(lotteryStartBean.getNow_time());
                lastEntryClickTime = lefttime;
                lastBoomTime = DYNetTime.getServerTimeSeconds();
                // Types other than 1 and 2 only update dropFrameCount here.
                int type = DYNumberUtils.toInt(lotteryStartBean.getJoin_type());
                dropFrameCount = type;
                if (type == 1 || type == 2) {
                    if (screenControlWidget != null) {
                        UserBaseLotView lotView = screenControlWidget.getUserLotView(DYNumberUtils.toInt(lotteryStartBean.getJoin_type()));
                        initLottery(lotteryStartBean, lotView);
                        EventBus.getDefault().post(new BaseEvent(32));
                    }
                }
            }
        });
    }

    /**
     * V2 start: only type 3 sets up a view, with a show dot.
     */
    public void setLotteryStartBean_V2(final LotteryStartBean_V2 lotteryStartBean_v2) {
        MobilePlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int type = DYNumberUtils.toInt(lotteryStartBean_v2.getJoin_type());
                dropFrameCount = type;
                if (type == 3) {
                    if (screenControlWidget != null) {
                        Map map = new HashMap<String, String>();
                        map.put("s_type", "1");
                        PointManager.getInstance().addDot("show_lottery_burst|page_studio_l", DotUtil.mapToJson(map));
                        UserBaseLotView lotView = screenControlWidget.getUserLotView(DYNumberUtils.toInt(lotteryStartBean_v2.getJoin_type()));
                        initLottery(lotteryStartBean_v2, lotView);
                        EventBus.getDefault().post(new BaseEvent(32));
                    }
                }
            }
        });
    }

    /**
     * Lottery end on the main thread: removes the view and, for end type 1 and join types 1 or 2,
     * toasts if the time is up, converts levels to icon URLs and sends the result through
     * giftHandler 9.
     */
    public void setLotteryEndBean(final LotteryEndBean lotteryEndBean) {
        MobilePlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (screenControlWidget != null) {
                    screenControlWidget.removeLottery(DYNumberUtils.toInt(lotteryEndBean.getJoin_type()));
                    int ends_type = DYNumberUtils.toInt(lotteryEndBean.getEnd_type());
                    // Other end types only remove the lottery view.
                    if (ends_type == 1) {
                        if (DYNumberUtils.toInt(lotteryEndBean.getJoin_type()) == 1 || DYNumberUtils.toInt(lotteryEndBean.getJoin_type()) == 2) {
                            // Elapsed = now − start; e.g. 60 s left, started at 1000, now 1065
                            // gives 65, so 60 − 65 ≤ 0 and the toast shows.
                            long lefttime = DYNetTime.getServerTimeSeconds() - lastBoomTime;
                            if (lastEntryClickTime - lefttime <= 0) {
                                ToastUtils.show(new SpannableString("\u5df2\u7ed3\u675f\u62bd\u5956\uff0c\u8bf7\u7b49\u5f85\u62bd\u5956\u7ed3\u679c\u3002"), Toast.LENGTH_SHORT, Gravity.CENTER);
                            }
                            lastBoomTime = 0;
                            lastEntryClickTime = 0;
                            // Each winner's level becomes an icon URL before the result is shown.
                            for (LotteryUserItemBean lotteryUserItemBean : lotteryEndBean.getUserlist()) {
                                lotteryUserItemBean.setLevel(RankInfoManager.getInstance(MobilePlayerActivity.this).getLevelIconUrl(lotteryUserItemBean.getLevel()));
                            }
                            // arg1 carries the join type so giftHandler case 9 knows how to
                            // convert the bean.
                            Message message = new Message();
                            message.what = 9;
                            message.obj = lotteryEndBean;
                            message.arg1 = DYNumberUtils.toInt(lotteryEndBean.getJoin_type());
                            giftHandler.sendMessage(message);
                        }
                    }
                }
            }
        });
    }

    /**
     * V2 end: for end type 1 and join type 3, shows the lotterying dialog, toasts and sends the
     * result after 1 s.
     */
    public void setLotteryEndBean_V2(final LotteryEndBean_V2 lotteryEndBean_v2) {
        MobilePlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int join_type = DYNumberUtils.toInt(lotteryEndBean_v2.getJoin_type());
                if (screenControlWidget != null) {
                    screenControlWidget.removeLottery(join_type);
                    int ends_type = DYNumberUtils.toInt(lotteryEndBean_v2.getEnd_type());
                    if (ends_type == 1) {
                        if (join_type == 3) {
                            // Join type 3 uses the UserEllotstartView, hence the cast.
                            UserEllotstartView lotView = (UserEllotstartView) screenControlWidget.getUserLotView(join_type);
                            lotView.showLotteryingDialog();
                        }
                        if (join_type == 3) {
                            ToastUtils.show(new SpannableString("\u5df2\u7ed3\u675f\u62bd\u5956\uff0c\u8bf7\u7b49\u5f85\u62bd\u5956\u7ed3\u679c\u3002"), Toast.LENGTH_SHORT, Gravity.CENTER);
                            for (LotteryUserItemBean lotteryUserItemBean : lotteryEndBean_v2.getUserlist()) {
                                lotteryUserItemBean.setLevel(RankInfoManager.getInstance(MobilePlayerActivity.this).getLevelIconUrl(lotteryUserItemBean.getLevel()));
                            }
                            Message message = new Message();
                            message.what = 9;
                            message.obj = lotteryEndBean_v2;
                            message.arg1 = join_type;
                            // The one-second delay lets the lotterying dialog show before the
                            // result.
                            giftHandler.sendMessageDelayed(message, 1000);

                        }
                    }
                }
            }
        });
    }

    /**
     * Updates the type-3 lottery progress from agc.
     */
    public void setUserBoomNotifyBean(final LotteryUserBoomNotifyBean lotteryUserBoomNotifyBean) {
        MobilePlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (screenControlWidget != null && lotteryUserBoomNotifyBean != null) {
                    UserEllotstartView lotView = (UserEllotstartView) screenControlWidget.getUserLotView(3);
                    if (lotView != null) {
                        lotView.setProgress(DYNumberUtils.toInt(lotteryUserBoomNotifyBean.getAgc()));
                    }
                }
            }
        });
    }

    /**
     * Same progress update from the room-wide boom notification.
     */
    public void setBoomNotifyBean(final LotteryBoomNotifyBean notifyBean) {
        MobilePlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (screenControlWidget != null && notifyBean != null) {
                    UserEllotstartView lotView = (UserEllotstartView) screenControlWidget.getUserLotView(3);
                    if (lotView != null) {
                        lotView.setProgress(DYNumberUtils.toInt(notifyBean.getAgc()));
                    }
                }
            }
        });
    }

    /**
     * Only type-3 lotteries show the sent-gift toast, placed at the apply icon.
     */
    public void setRaffUserInfoBean(final LotteryRaffUserInfoBean lotteryRaffUserInfoBean) {
        if (dropFrameCount == 3) {
            MobilePlayerActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (lotteryRaffUserInfoBean != null) {
                        if (screenControlWidget != null) {
                            ImageView attention = screenControlWidget.getUserLotView(dropFrameCount).getIvApply();
                            if (attention != null) {
                                // The icon's screen position anchors the custom toast.
                                int loc[] = new int[2];
                                attention.getLocationOnScreen(loc);
                                int x = loc[0];
                                int y = loc[1];
                                mCustomToast.showToast("\u60a8\u5df2\u9001\u51fa" + lotteryRaffUserInfoBean.getDgc() + "\u4e2a" + mGiftName, R.layout.lot_gift_toast, R.id.ll_gifttoast, MobilePlayerActivity.this, x, y);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Applies member info: fans-only speaking, anchor level, follow state, noble status and
     * barrage tab, then restores any running lottery, then passes it to NobleManager.
     */
    public void setMemberInfo(MemberInfoResBean memberInfoResBean) {
        this.memberInfoResBean = memberInfoResBean;
        if (this.memberInfoResBean != null) {
            onSpeakOnlyFansFlagChanged(memberInfoResBean.getSpeakOnlyFansFlag());
            // authorNl keeps the onl value as an int.
            authorNl = DYNumberUtils.toInt(this.memberInfoResBean.getOnl());
            // the anchor's level (the o_ keys), for the anchor's card
            setSynexpUpdateBean(new SynexpUpdateBean(memberInfoResBean.mData));
            EventBus.getDefault().post(new SynexpUpdateEvent(getSynexpUpdateBean()));
            // FollowManager updates the follow state from this member info and room.
            FollowManager followManager = FollowManager.create(this, memberInfoResBean, mRoomInfo);
            followManager.updateFollowState();
            if (screenControlWidget != null && screenControlWidget.presentWidget != null) {
                screenControlWidget.presentWidget.setNobleStatus(memberInfoResBean);
            }
            //自己是贵族并具有专属弹幕权限
            if (screenControlWidget != null && NobleManager.getInstance().getNobleConfig(DYNumberUtils.toInt(this.memberInfoResBean.getNl())) != null) {
                if (NobleManager.getInstance().getNobleConfig(DYNumberUtils.toInt(this.memberInfoResBean.getNl())).hasNobleBarrage()) {
                    screenControlWidget.faceEditWidget.navigationWidget.setCurrentItemWithoutUpdate(3);
                }
            }
        }

        // rafst or rafst_v2 equal to 1 means a lottery is running; its id goes to LotBoxManager.
        if (this.memberInfoResBean != null) {
            int rift = DYNumberUtils.toInt(this.memberInfoResBean.getRafst());
            int riftv2 = DYNumberUtils.toInt(this.memberInfoResBean.getRafst_v2());
            // Either flag sets the lottery id.
            if (riftv2 == 1 || rift == 1) {
                LotBoxManager.getInstance(1).setRafId(memberInfoResBean.getRafid());
            }
            // For a V1 lottery the remaining seconds are rafet − rafnt and the start is now;
            // without one both timers reset to 0.
            if (rift == 1) {
                long lefttime = DYNumberUtils.toLong(this.memberInfoResBean.getRafet())
                        - DYNumberUtils.toLong(this.memberInfoResBean.getRafnt());
                lastBoomTime = DYNetTime.getServerTimeSeconds();
                lastEntryClickTime = lefttime;
                // raft is the join type and picks the view.
                dropFrameCount = DYNumberUtils.toInt(this.memberInfoResBean.getRaft());
                if (screenControlWidget != null) {
                    if (dropFrameCount == 1) {
                        // 随机延迟 0~2 秒后再初始化抽奖
                        final int timelong = (int) (Math.random() * 3);
                        // Math.random() × 3 truncated gives 0, 1 or 2, so type 1 waits 0 to 2 s
                        // before setup.
                        final UserBaseLotView lotView = screenControlWidget
                                .getUserLotView(1);
                        // Posted on the shared CommonHandler.
                        CommonHandler.getInstance().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                initLottery(lotView, timelong, dropFrameCount);
                            }
                        }, timelong * 1000);
                    } else if (dropFrameCount == 2) {
                        UserBaseLotView lotView = screenControlWidget.getUserLotView(2);
                        initLottery(lotView, 0, dropFrameCount);
                    }
                }
            } else {
                lastBoomTime = 0;
                lastEntryClickTime = 0;
            }

            // V2 lotteries set dropFrameCount from raft again; only type 3 sets up a view.
            if (riftv2 == 1) {
                dropFrameCount = DYNumberUtils.toInt(this.memberInfoResBean.getRaft());
                if (screenControlWidget != null) {
                    if (dropFrameCount == 3) {
                        UserBaseLotView lotView = screenControlWidget.getUserLotView(3);
                        initLottery(lotView, 0, dropFrameCount);
                    }
                }
            }
        }
        // NobleManager gets the member info even when it is null.
        NobleManager.getInstance().updateMemberInfo(MobilePlayerActivity.this, mCurrentRoomId, memberInfoResBean);
        NobleManager.getInstance().setMemberInfo(memberInfoResBean);
    }

    /**
     * With a network available, shows the sent-gift toast at the lottery apply icon for the
     * current join type.
     */
    @Override
    protected void sendGiftToast(int giftCount) {
        if (DYNetUtils.isNetworkAvailable()) {// 对网络是否连接进行判断
            if (screenControlWidget != null) {
                ImageView attention = screenControlWidget.getUserLotView(dropFrameCount).getIvApply();
                if (attention != null) {
                    int loc[] = new int[2];
                    attention.getLocationOnScreen(loc);
                    int x = loc[0];
                    int y = loc[1];
                    mCustomToast.showToast("\u60a8\u5df2\u9001\u51fa" + String.valueOf(giftCount) + "\u4e2a" + mGiftName, R.layout.lot_gift_toast, R.id.ll_gifttoast, this, x, y);
                }
            }
        }
    }


    public void onEventMainThread(NumOnlineNobleEvent numOnlineNobleEvent) {
    }

    /**
     * 系统贵族列表数据具体设置
     */
    public void onEventMainThread(final NobleListBeanEvent nobleListBeanEvent) {
        if (nobleListBeanEvent != null) {
            screenControlWidget.setNobleData(nobleListBeanEvent.getNobleListBean());
        }
    }


    /**
     * While the input or gift panel is open, a touch outside it closes that panel and is consumed;
     * other touches pass on normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handle = true;
        // The input panel is checked first, so with both open only the input closes.
        if (screenControlWidget.faceEditWidget.getVisibility() == View.VISIBLE
                && !ViewUtils.isPointInView(screenControlWidget.faceEditWidget, ev.getX(), ev.getY()))
            // 给屏幕点击外部的位置添加点击事件focus,屏幕键盘消失掉
            screenControlWidget.hideInputView();
        else if (screenControlWidget.presentWidget.getVisibility() == View.VISIBLE
                && !ViewUtils.isPointInView(screenControlWidget.presentWidget, ev.getX(), ev.getY()))
            screenControlWidget.showGiftView(false);
        else
            handle = super.dispatchTouchEvent(ev);
        return handle;
    }

    /**
     * 注册网络变化接收器，以收到网络发生变化的广播
     */
    public void regWifiBroadcastReceiver() {
        if (!hasShownPrise) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            networkReceiver = new NetworkConnectChangedReceiver();
            getApplicationContext().registerReceiver(networkReceiver, filter);// 注册
            hasShownPrise = true;
        }
    }

    /**
     * Resets the watermark stamp for the room and passes room info to the control widget.
     */
    @Override
    protected void updateFakeWaterMarkData() {
        if (mRoomInfo != null) {
            mRoomInfoStampView.resetLayout(mRoomInfo.getRoomId());
        }
        screenControlWidget.onGetRoomInfo(mRoomInfo);
    }

    /**
     * Clears the pending play messages, then stops playback through refreshUserInfo; used as the
     * common stop step.
     */
    private void createMomentPrevCallback() {
        updateHandler.removeMessages(MSG_CHECK_FREE_FLOW);
        updateHandler.removeMessages(MSG_REFRESH_PLAYER);
        refreshUserInfo();
    }

    //主播连麦 CMD，断开连麦
    @Override
    public void stopAnchorLinkMic(LinkPkBroadcastBean bean) {
        // PK over: drop PK manager and mix URL, show loading and reload the plain stream after the
        // delay from calcRandomDelay.
        releaseLinkPkUserManager();
        mDanmuPortraitListener.reset();
        mMixedUrl = "";
        showLoadingView();

        // Message 334 calls loadLinkPkRtmpUrl.
        Message message = new Message();
        message.what = 334;
        updateHandler.sendMessageDelayed(message, calcRandomDelay(bean.getCd()));

        // The PK bar is told the PK stopped.
        if (screenControlWidget.mLinkPkBar != null) {
            screenControlWidget.mLinkPkBar.onStopPk();
        }

    }

    //主播连麦 CMD ，初始化
    @Override
    public void initAnchorLinkMic(LinkPkBroadcastBean bean) {
        // Keeps an existing PK manager; only a missing one is created.
        if (mLinkPkUserManager == null) {
            mLinkPkUserManager = new LinkPkUserManager(bean);
        }
    }

    //主播连麦CMD，开启连麦
    @Override
    public void startAnchorLinkMic(final LinkPkBroadcastBean linkMicStartCmd) {
        // Null starts are ignored.
        if (linkMicStartCmd == null) {
            return;
        }
        if (mLinkPkUserManager == null) {
            mLinkPkUserManager = new LinkPkUserManager(linkMicStartCmd);
        }
        // No reload before room info exists or before the first stream path has set isPortrait.
        if (mRoomInfo == null || !isPortrait) {
            return;
        }

        // calcRandomDelay's result is multiplied by 1000 here, so 3 waits 3000 ms before message
        // 334.
        Message message = new Message();
        message.what = 334;
        updateHandler.sendMessageDelayed(message, calcRandomDelay(linkMicStartCmd.getCd()) * 1000);
    }

    @Override
    public void startAnchorLinkMic(LinkPkStateBean linkPkStateBean) {
        // State-bean start always replaces the PK manager, shows the PK bar and re-lays out the PK
        // video once portrait playback is ready.
        if (linkPkStateBean == null) {
            return;
        }
        // Replaces any existing manager.
        mLinkPkUserManager = new LinkPkUserManager(linkPkStateBean);
        LiveAgentHelper.sendEvent(this, VelvaDexWidget.class, new LinkPkUserManager.LinkPkBarShowEvent());
        if (mRoomInfo == null || !isPortrait) {
            return;
        }

        refreshLinkPkVideo();

    }


    /**
     * Set once per room in onGetRoomInfoSuccess; roomJump resets it on an in-activity switch.
     */
    private boolean adInfoRequested = false;

    /**
     * PK countdown: shows the bar, moves the PK video below the watermark and starts the
     * countdown.
     */
    @Override
    public void onStartPkCountDown(LinkPkBroadcastBean infoBean) {
        //开始pk需要显示pk进度布局
        LiveAgentHelper.dispatchEvent(this, VelvaDexWidget.class, new LinkPkUserManager.LinkPkBarShowEvent());
        if (screenControlWidget != null) {
            // Moves the PK video to just below the watermark.
            mMobilePlayerView.setLinkMicPkVideoLocation(screenControlWidget.getWaterMarkLocationY(), DYWindowUtils.getStatusBarHeight(activity));
            LinkPKBar linkPKBar = screenControlWidget.mLinkPkBar;
            if (linkPKBar != null) {
                linkPKBar.onStartPkCountDown(infoBean, null);
            }
        }
    }

    /**
     * PK end for the current room.
     */
    @Override
    public void onEndPk(LinkPkBroadcastBean infoBean) {
        if (screenControlWidget != null) {
            LinkPKBar linkPKBar = screenControlWidget.mLinkPkBar;
            if (linkPKBar != null) {
                linkPKBar.onEndPk(infoBean, mCurrentRoomId);
            }
        }
    }

    /**
     * The state-bean variants replace the PK manager before showing the bar and moving the video.
     */
    @Override
    public void onStartPkCountDown(LinkPkStateBean infoBean) {
        mLinkPkUserManager = new LinkPkUserManager(infoBean);
        LiveAgentHelper.dispatchEvent(this, VelvaDexWidget.class, new LinkPkUserManager.LinkPkBarShowEvent());
        if (screenControlWidget != null) {
            mMobilePlayerView.setLinkMicPkVideoLocation(screenControlWidget.getWaterMarkLocationY(), DYWindowUtils.getStatusBarHeight(activity));
            LinkPKBar linkPKBar = screenControlWidget.mLinkPkBar;
            if (linkPKBar != null) {
                linkPKBar.onStartPkCountDown(infoBean, null);
            }
        }
    }

    /**
     * PK start from a state bean.
     */
    @Override
    public void onStartPk(LinkPkStateBean infoBean) {
        mLinkPkUserManager = new LinkPkUserManager(infoBean);
        LiveAgentHelper.dispatchEvent(this, VelvaDexWidget.class, new LinkPkUserManager.LinkPkBarShowEvent());
        if (screenControlWidget != null) {
            mMobilePlayerView.setLinkMicPkVideoLocation(screenControlWidget.getWaterMarkLocationY(), DYWindowUtils.getStatusBarHeight(activity));
            LinkPKBar linkPKBar = screenControlWidget.mLinkPkBar;
            if (linkPKBar != null) {
                linkPKBar.onStartPk(infoBean);
            }
        }
    }

    /**
     * PK end from a state bean also moves the video below the watermark.
     */
    @Override
    public void onEndPk(LinkPkStateBean infoBean) {
        mLinkPkUserManager = new LinkPkUserManager(infoBean);
        LiveAgentHelper.dispatchEvent(this, VelvaDexWidget.class, new LinkPkUserManager.LinkPkBarShowEvent());
        if (screenControlWidget != null) {
            mMobilePlayerView.setLinkMicPkVideoLocation(screenControlWidget.getWaterMarkLocationY(), DYWindowUtils.getStatusBarHeight(activity));
            LinkPKBar linkPKBar = screenControlWidget.mLinkPkBar;
            if (linkPKBar != null) {
                linkPKBar.onEndPk(infoBean, null);
            }
        }
    }

    /**
     * Closes the PK result on the bar.
     */
    @Override
    public void onClosePkResult(LinkPkBroadcastBean infoBean) {
        if (screenControlWidget != null) {
            LinkPKBar linkPKBar = screenControlWidget.mLinkPkBar;
            if (linkPKBar != null) {
                linkPKBar.onClosePkResult(infoBean);
            }
        }
    }

    @Override
    public void onStopPk(LinkPkBroadcastBean infoBean) {
        if (screenControlWidget != null) {
            LinkPKBar linkPKBar = screenControlWidget.mLinkPkBar;
            if (linkPKBar != null) {
                linkPKBar.onStopPk();
            }
        }
    }

    /**
     * Passes the lead-flow bean to the control widget.
     */
    @Override
    public void onLeadFlow(LinkPkBroadcastBean bean) {
        if (screenControlWidget != null) {
            screenControlWidget.onLeadFlow(bean);
        }
    }

    @Override
    public void onUpdateContribution(LinkPkBroadcastBean linkPkBroadcastBean) {
        if (screenControlWidget != null) {
            LinkPKBar linkPKBar = screenControlWidget.mLinkPkBar;
            if (linkPKBar != null) {
                linkPKBar.onUpdateContribution(linkPkBroadcastBean);
            }
        }
    }

    /**
     * Passes the home anchor leave state to the control widget.
     */
    @Override
    public void onLinkPkHomeAnchorLeave(LinkPkBroadcastBean linkPkBroadcastBean, boolean isNotExiting) {
        if (screenControlWidget != null) {
            screenControlWidget.onLinkPkHomeAnchorLeave(linkPkBroadcastBean, isNotExiting);
        }
    }


    /**
     * The home and guest label is shown only while a mixed PK stream is playing.
     */
    @Override
    public void showHomeGuestLabel(String cltType, LinkPkUserInfo homeInfo, String cltType2, LinkPkUserInfo guestInfo, boolean status) {
        if (screenControlWidget != null && mRoomRtmpInfo != null && !TextUtils.isEmpty(mRoomRtmpInfo.getMixedUrl())) {
            screenControlWidget.showHomeGuestLabel(cltType);
        }
    }

    /**
     * Hides the label through onStopAnchorLinkMic(true) while mixing.
     */
    @Override
    public void hideHomeGuestLabel() {
        if (screenControlWidget != null && mRoomRtmpInfo != null && !TextUtils.isEmpty(mRoomRtmpInfo.getMixedUrl())) {
            screenControlWidget.onStopAnchorLinkMic(true);
        }
    }

    /**
     * Opens the PK opponent's room, vertical or not as the guest's info says; without a room id or
     * PK manager it toasts a wait message.
     */
    @Override
    public void jumpToGuestRoom() {
        if (!TextUtils.isEmpty(mCurrentRoomId) && mLinkPkUserManager != null) {
            LinkPkUserInfo guestInfo = mLinkPkUserManager.getOtherUserInfo(mCurrentRoomId);
            if (guestInfo != null) {
                PointManager.getInstance().addDot("click_pmicchat_reanchor_roomin|page_studio_p",
                        DotUtil.toJsonPairs(new String[]{"receive_rid", guestInfo.getRoomId(),
                                "tid", mRoomInfo == null ? "" : mRoomInfo.getCid2()}));
                // roomJump type "0" with the guest's orientation.
                roomJump("0",guestInfo.isCltVertical() ? "1" : "0", guestInfo.getRoomId(),"");
            }
        } else {
            ToastUtils.show("请稍候...");
        }
    }

    /**
     * Prompts for mobile data when the room's show status is neither "2" nor "0" and reminders are
     * on, then marks the first connect as handled.
     */
    private void resumeWithFreeFlowCheck() {
        if (mRoomInfo != null && !"2".equals(mRoomInfo.getShowStatus()) && !"0".equals(mRoomInfo.getShowStatus())
                && SoraApplication.getInstance().getGlobalVaries().shouldRemindMobileNetwork()) {
            checkWifiBeforePlay();
            firstRtmpConnect = false;
        }
    }

    /**
     * Toasts through updateHandler so callers on any thread show it on the main looper.
     */
    public void showMsg(final String msg) {
        updateHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * With the carrier card active, reloads directly; otherwise stops and shows the free-flow
     * dialog, whose every choice resets firstRtmpConnect.
     */
    private void checkWifiBeforePlay() {
        // isWangkaActivated skips the prompt entirely.
        if (FreeFlowHandler.isWangkaActivated()) {
            reloadRoom();
        } else {
            stopPlayVideo();
            mPlayerDialogManager.showFreeFlowDialog(0, false, new PlayerDialogManager.WifiDialogClickCallback() {
                @Override
                public void coContinuePlay() {
                    // Continue reloads the room.
                    reloadRoom();
                    firstRtmpConnect = true;
                }

                @Override
                public void coStopPlay() {
                    stopPlayVideo();
                    firstRtmpConnect = true;
                }

                @Override
                public void coActivateFreeFlow() {
                    firstRtmpConnect = true;
                }

                @Override
                public void onReopenFreeFLow() {
                    stopPlayVideo();
                    firstRtmpConnect = true;
                }
            });
        }
    }

    /**
     * Pauses while playing, resumes when paused in a playback state, and keeps the audio animation
     * in step.
     */
    private void togglePlayback() {
        if (mPlayerView.isPlaying()) {
            mPlayerView.pause();
            mMobilePlayerView.stopAudioAnim();
        } else if (mPlayerView.isInPlaybackState()) {
            mPlayerView.start();
            mMobilePlayerView.startAudioAnim();
        }
    }

    /**
     * Pauses, then stops playback through refreshUserInfo.
     */
    public void pauseVideo() {
        mPlayerView.pause();
        refreshUserInfo();
        mMobilePlayerView.stopAudioAnim();
    }

    /**
     * After login: reconnect danmu, recheck tickets, refresh the quiz entry and rebuild the box
     * view if boxes exist.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(LoginSuccesMsgEvent e) {
        mDanmuManager.reconnect();
        // Only rooms with an eticket need the ticket recheck.
        if (mRoomRtmpInfo != null && !TextUtils.isEmpty(mRoomRtmpInfo.getEticket()) && !"[]".equals(mRoomRtmpInfo.getEticket())) {

            ticketManager.setRoomRtmpInfo(mRoomRtmpInfo);
            ticketManager.checkTicket();

        }
        // Login can change quiz visibility.
        refreshQuizEntry();
        if (mTreasureBoxFactory != null && mTreasureBoxFactory.getBoxList().size() > 0) {
            updateGiftBoxView();
        }
    }

    /**
     * Stops link-mic before the base noble payment handling.
     */
    @Override
    public void onEventMainThread(NoblePaySuccessEvent e) {
        if (mLinkMicUserController != null) {
            mLinkMicUserController.stopLinkMicOnExit(true);
        }
        super.onEventMainThread(e);
    }

    /**
     * Welcome messages show one second later through giftHandler 5.
     */
    public void onEventMainThread(RcvRoomWelcomeEvent e) {
        if (e.welcomeBean == null) {
            return;
        }
        Message msg = new Message();
        msg.what = 5;
        msg.obj = e.welcomeBean;
        giftHandler.sendMessageDelayed(msg, 1000);
    }

    /**
     * Updates fans badges: badge level, whether the user has this room's badge when fans-only
     * speaking is on, the input state and the badge list.
     */
    public void onEventMainThread(MemberBadgeListEvent memberBadgeListEvent) {
        MemberBadgeInfoBean memberBadgeInfo = null;
        ArrayList<BadgeBean> badgeList = null;
        if (memberBadgeListEvent != null) {
            memberBadgeInfo = memberBadgeListEvent.getBadgeInfo();
            if (memberBadgeInfo != null) {
                // FansTipsManager gets the badge info for the current room.
                FansTipsManager.getInstance().updateBadgeLevel(getRoomId(), memberBadgeInfo);
                badgeList = memberBadgeInfo.getBadgeList();
                // The room-badge check runs only under the fans-only speaking flag "1".
                if (memberInfoResBean != null && "1".equals(memberInfoResBean.getSpeakOnlyFansFlag())) {//限制
                    if (mRoomInfo != null) {
                        mHasBadgeOfCurrentRoom = hasBadgeOfRoom(mRoomInfo.getRoomId(), badgeList);
                    }
                }
                checkInputBoxState();
            }
        }
        // Badge list formatting and the input panel update run even when the event or its info is
        // null.
        if (screenControlWidget != null && screenControlWidget.faceEditWidget != null) {
            UserBadgeManager.getInstance().formatBadgeFimsInList(badgeList);
            screenControlWidget.faceEditWidget.setBadgeData(memberBadgeInfo);
        }
    }

    /**
     * Badge updates are posted to updateHandler so the face widget is changed on the main looper.
     */
    public void refreshBadgeInfo(SynfimBean msg) {
        if (screenControlWidget != null && screenControlWidget.faceEditWidget != null) {
            final SynfimBean bean = msg;
            updateHandler.post(new Runnable() {
                @Override
                public void run() {
                    screenControlWidget.faceEditWidget.refreshBadgeInfo(bean);
                }
            });
        }
    }

    public void refreshBadgeInfo(SynfimdBean msg) {
        if (screenControlWidget != null && screenControlWidget.faceEditWidget != null) {
            final SynfimdBean bean = msg;
            updateHandler.post(new Runnable() {
                @Override
                public void run() {
                    screenControlWidget.faceEditWidget.refreshBadgeInfo(bean);
                }
            });
        }
    }

    /**
     * Receiving a badge marks the user as holding this room's badge, rechecks the input, then
     * refreshes the widget and the lottery fans hint.
     */
    public void refreshBadgeInfo(GbiBean msg) {
        mHasBadgeOfCurrentRoom = true;
        checkInputBoxState();
        if (screenControlWidget != null && screenControlWidget.faceEditWidget != null) {
            final GbiBean bean = msg;
            updateHandler.post(new Runnable() {
                @Override
                public void run() {
                    screenControlWidget.faceEditWidget.refreshBadgeInfo(bean);
                    if (screenControlWidget != null && screenControlWidget.getUserLotView(dropFrameCount) != null) {
                        screenControlWidget.getUserLotView(dropFrameCount).showJoinFasDis();
                    }
                }
            });
        }
    }

    /**
     * Shows the combo gift result with the gift's name from the gift map.
     */
    public void showComboGiftResDlg(ComboGiftResBean comboGiftResBean) {
        if (screenControlWidget != null) {
            GiftBean giftBean = mGiftManager.getGiftMap().get(comboGiftResBean.getGfid());
            String name = giftBean.getName();
            screenControlWidget.showComboGiftResDlg(name, comboGiftResBean);
        }
    }

    /**
     * Updates the colored danmu state when the event carries a config.
     */
    public void onEventMainThread(ColorfulDanmaConfigEvent event) {
        if (event.getConfig() != null && screenControlWidget != null) {
            screenControlWidget.faceEditWidget.updateDanmaColorState(event);
        }
    }

    /**
     * A radio gift for this room toasts its tip; for another room, its info is loaded and the user
     * jumps there.
     */
    public void onEventMainThread(RadioGiftEvent event) {
        if (TextUtils.isEmpty(event.getRoomId())) {
            return;
        }

        if (TextUtils.equals(event.getRoomId(), mCurrentRoomId)) {
            String toastContent = event.getTip();
            if (!TextUtils.isEmpty(toastContent)) {
                ToastUtils.show(toastContent);
            }
        } else {
            loadRoomRtmpAudioInfo(event.getRoomId());
        }
    }

    /**
     * Loads the other room's info and jumps with roomJump; audio rooms use the audio source as
     * cover, others the big image.
     */
    private void loadRoomRtmpAudioInfo(final String roomId) {
        APIHelper.getInstance().getRadioRoomInfo(roomId, new DefaultCallback<RadioRoomBean>() {
            @Override
            public void onSuccess(RadioRoomBean data) {
                super.onSuccess(data);

                // A jump entry closes MZFaceActivity instances first.
                if (isJumpMobilePlayer) {
                    DYActivityManager.getInstance().finishActivitiesByClass(MZFaceActivity.class);
                }
                DYKeyboardUtils.hideKeyboard(activity);

                // The room type decides which cover URL goes to roomJump.
                roomJump(data.getRoomType(),
                        data.getIsVertical(),
                        roomId,
                        TextUtils.equals("1", data.getRoomType()) ? data.getAudioSrc() : data.getBigSrc()
                );

            }

            @Override
            public void onFailure(String type, String reason) {
                super.onFailure(type, reason);
                ToastUtils.show(reason);
            }
        });
    }

    /**
     * Goes to another room from inside the room (e.g. from the watch history), as a live room jump.
     */
    public void switchRoom(String isVertical, String roomId, String verticalSrc) {
        roomJump("0", isVertical, roomId, verticalSrc);
    }

    /**
     * Switches room. During link-mic a confirmation dialog decides; a vertical live room ("0",
     * "1") is switched in place; any other room opens in its own activity after 2 s and this one
     * finishes.
     */
    public void roomJump(final String type, final String isVertical, final String roomId, final String roomPic) {
        // The link-mic dialog handles the switch, and the refresh timer is left running on that
        // path.
        if (mLinkMicUserController != null && mLinkMicUserController.isLinkMicActive()) {
            mLinkMicUserController.showSwitchRoomDialog(type, isVertical, roomId, roomPic);
        } else {
            // Only type "0" with isVertical "1" stays in this activity.
            if (TextUtils.equals(type, "0") && TextUtils.equals(isVertical, "1")) {//竖屏
                setOnlyAudio(false);
                showLoadingView();
                roomCover = roomPic;
                mCurrentRoomId = roomId;
                // handleNoblePush draws the new room's cover.
                handleNoblePush();
                // Both ad flags reset so the new room requests ads and shows the ad image once.
                adInfoRequested = false;
                adImageShown = true;
                String tag = ApmManager.hashWithSuffix(getActivity(), mCurrentRoomId);
                ApmManager.getInstance().trackAction("rml_fs_h|prf_pl_ho|1", tag);
                ApmManager.getInstance().trackAction("rml_fs_h|prf_pl_ro", tag);
                ApmManager.getInstance().trackAction("rml_fs_h|prf_pl_rt", tag);
                // changeRoom loads the new room id in this activity.
                changeRoom(mCurrentRoomId);
                gamePromotionDialog = null;
            } else {
                if (mLoadingDialog != null) {
                    mLoadingDialog.setMessage("房间跳转中...");
                }
                // EventBus is unregistered before leaving, so no events reach this activity during
                // the 2 s wait.
                EventBus.getDefault().unregister(activity);
                if (mRocketViewFactory != null) {
                    mRocketViewFactory.release();
                }
                createMomentPrevCallback();
                // 延迟后打开目标房间并关闭当前页面
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mLoadingDialog != null && mLoadingDialog.isShowing() && !isFinishing()) {
                            mLoadingDialog.dismiss();
                        }

                        // Type "1" opens the audio player; others open the landscape player.
                        if (TextUtils.equals(type, "1")) {
                            AudioPlayerActivity.show(getActivity(), roomId);
                        } else {
                            PlayerActivity.show(getActivity(), roomId, true);
                        }
                        finish();
                    }
                }, 2000);
            }

            // The platform super danmu timer is cancelled on both non-link-mic paths.
            if (refreshTimer != null) {
                refreshTimer.cancel();
            }
        }
    }

    /**
     * Replaces all treasure boxes: reset, post BaseEvent 16, filter the list, empty the event's
     * list and show what remains.
     */
    public void onEventMainThread(AllRadioAppearEvent event) {

        if (mTreasureBoxFactory != null) {
            mTreasureBoxFactory.reset();
        }

        ArrayList<GiftBroadcastBean> treasureBoxLists = event.getBoxList();
        if (mTreasureBoxFactory != null) {
            // BaseEvent 16 resets the boxes again and posts RadioRemoveEvent, which removes the
            // box view.
            EventBus.getDefault().post(new BaseEvent(16));
            // The global filter decides which boxes show.
            List<GiftBroadcastBean> list = SoraApplication.getInstance().getGlobalVaries().getTreasureBoxFilter().filter(treasureBoxLists);
            treasureBoxLists.clear();

            // The box view is rebuilt only for a non-empty filtered list.
            if (!list.isEmpty()) {
                mTreasureBoxFactory.setBoxList(list);
                if (mAliRedPackageManager != null) {
                    mAliRedPackageManager.onTreasureBoxAppear();
                }
                updateGiftBoxView();
            }
        }
    }

    /**
     * Adds one box and rebuilds the box view.
     */
    public void onEventMainThread(RadioAppearEvent event) {
        GiftBroadcastBean treasureBox = event.getBox();
        if (treasureBox != null) {
            mTreasureBoxFactory.addBox(treasureBox);
            if (mAliRedPackageManager != null) {
                mAliRedPackageManager.onTreasureBoxAppear();
            }
            updateGiftBoxView();
        }
    }

    /**
     * Grabs a received box when the view and factory exist.
     */
    public void onEventMainThread(RadioReceiveEvent event) {
        GiftBroadcastBean treasureBox = event.getBox();
        if (treasureBox != null && screenControlWidget != null && mTreasureBoxFactory != null) {
            grabBox(treasureBox);
        }
    }

    /**
     * Removes the box view and tells the red package manager.
     */
    public void onEventMainThread(RadioRemoveEvent event) {
        if (event != null && screenControlWidget != null && mTreasureBoxFactory != null) {
            screenControlWidget.removeGiftBoxView();
            if (mAliRedPackageManager != null) {
                mAliRedPackageManager.onTreasureBoxRemove();
            }
        }
    }
    private boolean isFirst = false;
    private AppVersionMickPkDialog appVersionMickPkDialog;
    private String extraMessage;

    /**
     * Current room id.
     */
    public String getRoomId() {
        return mCurrentRoomId;
    }

    /* 刷新宝箱视图 */
    private void updateGiftBoxView() {
        // Rebuilds the box view: with no box running the view is replaced and animated open,
        // otherwise only its state refreshes and the ad window hides.
        if (screenControlWidget == null || mTreasureBoxFactory == null) {
            return;
        }
        // A running box keeps its view and the ad window hides.
        if (!screenControlWidget.isRunningBox()) {
            screenControlWidget.removeGiftBoxView();
            View giftBoxView = mTreasureBoxFactory.getView();
            mTreasureBoxFactory.refreshBoxState();
            mTreasureBoxFactory.playOpenAnimation(giftBoxView);
            screenControlWidget.addGiftBoxView(giftBoxView);
        } else {
            screenControlWidget.showAdView(false); // 隐藏广告窗口
            mTreasureBoxFactory.refreshBoxState();
        }

        // When isLogin() is false the ad view is shown, even if the running-box branch just hid it.
        if (!UserInfoManger.getInstance().isLogin()) {
            screenControlWidget.showAdView(true); // 展示广告窗口
        }

        // Visibility is refreshed after the view changes.
        mTreasureBoxFactory.refreshVisibility();
    }

    private void resetRoomEffects() {
        //进行清屏操作
        //重置系统广播优先级
        mSystemBroadcastId = "0";
        // Priority 0 and id "0" let the next room's super message pass addSupuerDanmuMessage.
        mSystemBroadcastPriority = 0;

        // Clears rockets and effects, then posts BaseEvents 17 and 26 and clears quiz room info.
        mRocketViewFactory.clear();
        if (screenControlWidget != null) {
            screenControlWidget.clearAllEffectView();
        }

        // BaseEvent 26 hides the gift machine through this class's handler.
        EventBus.getDefault().post(new BaseEvent(17));
        EventBus.getDefault().post(new BaseEvent(26));

        if (quizUserControlProxy != null) {
            quizUserControlProxy.clearRoomInfo();
        }
    }

    /**
     * Shows a super message when no system broadcast is running, respecting priority and the
     * configured show window and count.
     */
    public void addSupuerDanmuMessage(RoomSuperMessageBean superMessageBean) {
        if (screenControlWidget != null && screenControlWidget.mUIBroadcastWidget != null && superMessageBean != null && !screenControlWidget.mUIBroadcastWidget.isRunningSystemBroadcast()) {
            if (TextUtils.equals(superMessageBean.getmType(), "1"))
                return;
            // The message id and priority are kept as the new bar once it passes.
            String bcId = superMessageBean.getId();
            // The priority comes from the message's type through the start config.
            int superPriority = NewStartConfigInfoManager.getInstance().getBroadcastSortInt(superMessageBean.getT());
            // A message passes when its priority is at least mSystemBroadcastPriority, e.g.
            // current 2 lets 2 or 3 through but not 1.
            if ((superPriority == mSystemBroadcastPriority && TextUtils.equals(bcId, mSystemBroadcastId)) || superPriority >= mSystemBroadcastPriority) {
                OnlineSystemBroadcastBean broadcastBean = NewStartConfigInfoManager.getInstance().getOnlineSystemBroadcast();
                SystemBroadcastSettingBean settingBean = NewStartConfigInfoManager.getInstance().getBroadcastSetting();
                // Seconds, matching the start time stored by NewStartConfigInfoManager.getInstance().updateBroadcastSetting(),
                // which is also given currentTimeMillis() / 1000.
                long curTime = System.currentTimeMillis() / 1000;
                // settingBean keeps the window start in seconds and the count; broadcastBean keeps
                // the window in minutes and the maximum count.
                if (null != settingBean) {// 本地有数据
                    // 如果 当前时间超过 换算后的总展示时间（分钟换成秒）
                    if ((curTime - settingBean.getTotalShowTime()) > broadcastBean.getTotalShowTime() * 60) {
                        // 重新设置时间
                        if (broadcastBean.getTotalShowTime() < 0)
                            return;
                        // Window over: start 1000, window 10 min = 600 s, now 1700 gives 700 >
                        // 600, so a new window starts now with count 1; a negative window stops
                        // the message.
                        NewStartConfigInfoManager.getInstance().updateBroadcastSetting(System.currentTimeMillis() / 1000, 1);
                    } else {
                        //未更新次数，判断是否超过最大展示次数,如果为0表示无限次展示，不需要判断
                        if (settingBean.getTotalShowCount() >= broadcastBean.getTotalShowCount() && broadcastBean.getTotalShowCount() != 0) {
                            // Inside the window the count is limited, e.g. 3 of max 3 returns,
                            // while max 0 means no limit.
                            return;
                        }
                        // 未超过展示时间,未超过最大次数
                        NewStartConfigInfoManager.getInstance().updateBroadcastSetting(settingBean.getTotalShowTime(), settingBean.getTotalShowCount() + 1);// 展示一次加一

                    }
                } else {
                    // 第一次展示
                    NewStartConfigInfoManager.getInstance().updateBroadcastSetting(curTime, 1);
                }
                // The shown message becomes the new priority bar.
                mSystemBroadcastPriority = superPriority;
                mSystemBroadcastId = bcId;
                screenControlWidget.mUIBroadcastWidget.addRoomSuperMessage(superMessageBean);
            }
        }
    }

    /**
     * Adds a super broadcast to the broadcast widget.
     */
    public void addSupuerBroadcast(SuperDanmuBean superDanmuBean) {
        if (screenControlWidget != null && screenControlWidget.mUIBroadcastWidget != null && superDanmuBean != null) {
            screenControlWidget.mUIBroadcastWidget.addSuperBroadcast(superDanmuBean);
        }
    }

    /**
     * 广播条打开url
     */
    public void onClickUrlView(String urlAddress, boolean isH5) {
        // Opens a non-empty URL in AdWebActivity.
        if (!TextUtils.isEmpty(urlAddress)) {
            AdWebActivity.start(this, urlAddress, isH5);
        }
    }

    /**
     * Looks the room up and jumps to it as its type and orientation say (see roomJump).
     */
    private void switchToRoom(final String rid) {
        // Failures toast the server message.
        APIHelper.getInstance().getRadioRoomInfo(rid, new DefaultCallback<RadioRoomBean>() {
            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                ToastUtils.show(msg);
            }

            @Override
            public void onSuccess(RadioRoomBean bean) {
                super.onSuccess(bean);
                DYKeyboardUtils.hideKeyboard(getActivity());
                // Audio rooms use the audio source as cover.
                String cover = TextUtils.equals("1", bean.getRoomType()) ? bean.getAudioSrc() : bean.getBigSrc();
                roomJump(bean.getRoomType(), bean.getIsVertical(), rid, cover);
            }
        });
    }

    /**
     * Tapping the current room toasts; another room is looked up and jumped to.
     */
    public void onClickRoomView(String rid) {
        if (!TextUtils.isEmpty(rid)) {
            // Same room id shows the already-in-room toast.
            if (TextUtils.equals(rid, mCurrentRoomId)) {
                ToastUtils.show("您已在该房间中");
                return;
            } else {
                // 进行跨房间操作
                switchToRoom(rid);
            }

        }
    }


    /**
     * Despite its name, loads room extra info into GoodsManager, shows the goods entry and QQ
     * data, then loads energy status.
     */
    private void clearRoomData(String rid) {
        APIHelper.getInstance().requestRoomExtraInfo(this, rid,
                new DefaultCallback<RoomExtraInfoBean>() {
                    @Override
                    public void onSuccess(RoomExtraInfoBean result) {
                        super.onSuccess(result);
                        RoomExtraInfoBean roomExtraInfoBean = result;
                        // A null reply is handled as a failure with empty code and message.
                        if (roomExtraInfoBean == null) {
                            MasterLog.debug("checkhasWabPower onError");
                            onFailure("", "");
                        } else {
                            // Goods and web entry data come from the reply.
                            GoodsManager.getInstance().setWebEnterUrl(roomExtraInfoBean.getWebenterurl());
                            // The item count is parsed from text.
                            GoodsManager.getInstance().setWabInfo(roomExtraInfoBean.getWabDataDigest(), DYNumberUtils.parseInt(roomExtraInfoBean.getWabItemCount()), mCurrentRoomId, roomExtraInfoBean.getWabAdzoneId(),roomExtraInfoBean.getHasWabPower());
                            MasterLog.debug("checkhasWabPower onSuccess");
                            if (screenControlWidget != null) {
                                screenControlWidget.showGoodsListEntry();
                                screenControlWidget.setRoomQQData(roomExtraInfoBean);
                                // Energy status is loaded only after the room-extra reply has
                                // updated GoodsManager, because the energy callback branches on
                                // GoodsManager.getInstance().isShowGoods(). This also happens in the failure path.
                                loadEnergyUserStatus(mRoomInfo.getRoomId(), mRoomInfo.getCid2());
                            }
                        }
                    }

                    @Override
                    public void onFailure(
                            String code,
                            String message) {
                        // Failure clears goods info, then still loads energy status.
                        super.onFailure(code, message);
                        MasterLog.debug("checkhasWabPower onError");
                        GoodsManager.getInstance().setWebEnterUrl("");
                        // Empty values reset the goods state for this room.
                        GoodsManager.getInstance().setWabInfo("", 0, mCurrentRoomId, "", "");
                        if (screenControlWidget != null) {
                            screenControlWidget.showGoodsListEntry();
                            loadEnergyUserStatus(mRoomInfo.getRoomId(), mRoomInfo.getCid2());
                        }

                    }
                });
    }


    // 获取亲密互动状态
    private void loadEnergyUserStatus(String room_id, String cid2) {
        // Loads the intimate-interaction status and decides the penpen ad and which energy entry
        // shows.
        APIHelper.getInstance().getEnergyIntimateOpenStatus(room_id, cid2, new DefaultCallback<EnergyIntimateOpenStatusBean>() {
                    @Override
                    public void onSuccess(final EnergyIntimateOpenStatusBean bean) {
                        super.onSuccess(bean);
                        MasterLog.debug("checkShowEnergyUserEntry onSuccess");
                        if (bean != null) {
                            // Stored under a key removed in onDestroy.
                            EnergyDataManager.getInstance().putData("ENERGY_USER_ACTIVITY_OPNE_STATUS_FACE", bean);
                            // Each flag is "1" for true.
                            energyUserOpen = TextUtils.equals("1", bean.getIs_open());//亲密任务是否开启状态
                            energyUserIconShown = TextUtils.equals("1", bean.getIs_show_icon());//亲密任务是否需要显示图标
                            isPkRunning = TextUtils.equals("1", bean.getIs_activity_open());//活动是否开启
                            MasterLog.debug("pptask stat===== isPenpenTaskOpen=" + isPkRunning);
                            // With the activity open, the first mobile penpen ad's picture is
                            // loaded and its blink loop starts.
                            if (isPkRunning) {
                                List<PenpenADMobile> penpenADMobileList = EnergyQuizIni.getPenpenADMobiles();
                                if (penpenADMobileList != null && penpenADMobileList.size() > 0) {
                                    // Only the first ad in the list is used.
                                    final PenpenADMobile penpenADMobile = penpenADMobileList.get(0);
                                    //活动对象不为空执行显示操作
                                    if (penpenADMobile != null) {
                                        MasterLog.debug("MobilePlayerActivity", "pptask penpenADMobile=" + penpenADMobile.toString());
                                        ImageLoader.getInstance().loadImage(giftIconView, penpenADMobile.getPic());
                                        giftIconView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The click opens the ad URL with room_id and uid
                                                // appended, e.g. "u" gives "u?room_id=R&uid=U".
                                                String roomId = RoomInfoManager.getInstance().getRoomId();
                                                String uid = RoomInfoManager.getInstance().getRoomInfoBean().getOwnerUid();
                                                // 点击直接跳转
                                                String url = penpenADMobile.getUrl() + "?room_id=" + roomId + "&uid=" + uid;
                                                // h5JumperManager is created on the first click.
                                                if (h5JumperManager == null) {
                                                    h5JumperManager = new H5JumperManager();
                                                }
                                                h5JumperManager.openH5Page(getActivity(), url, true, false);
                                            }
                                        });
                                        // Clearing both messages leaves only the new hide-after-5
                                        // s message.
                                        if (penpenHandler != null) {
                                            penpenHandler.removeMessages(MSG_HIDE_PENPEN);//先移除没有执行的，以最新的为准
                                            penpenHandler.removeMessages(MSG_SHOW_PENPEN);
                                        }
                                        penpenHandler.sendEmptyMessageDelayed(MSG_HIDE_PENPEN, 5000);
                                        giftIconView.setVisibility(View.VISIBLE);
                                    } else {
                                        MasterLog.debug("MobilePlayerActivity", "pptask penpenADMobile = null");
                                    }
                                } else {
                                    MasterLog.debug("pptask penpenADMobileList is null or size=0");
                                }
                            }

                            // When the feature is off both entries hide.
                            if (!energyUserOpen) {
                                mBtnEnergyUserEntra.setVisibility(View.GONE);
                                EnergyUserEntry.setVisibility(View.GONE);
                            } else {
                                // When GoodsManager.getInstance().isShowGoods() is false, the bottom button is used
                                // and the right entry is hidden. Otherwise the right entry
                                // decides, using the show-icon flag.
                                if (!GoodsManager.getInstance().isShowGoods()) {
                                    if (mBtnEnergyUserEntra != null) {
                                        MasterLog.info("MobilePlayerActivity", "needShowEntra: false");
                                        mBtnEnergyUserEntra.setVisibility(View.VISIBLE);
                                        showEnergyUserTipOnButton();
                                        EnergyUserEntry.setVisibility(View.GONE);
                                    }

                                } else {
                                    // energyEntryNeedShow follows the show-icon flag, then
                                    // showEnergyUserEntryRight decides.
                                    energyEntryNeedShow = energyUserIconShown;
                                    showEnergyUserEntryRight();
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        MasterLog.debug("checkShowEnergyUserEntry onError");
                        if (mBtnEnergyUserEntra != null && EnergyUserEntry != null) {
                            mBtnEnergyUserEntra.setVisibility(View.GONE);
                            EnergyUserEntry.setVisibility(View.GONE);
                        }
                    }
                }
        );
    }

    // 针对右侧入口的判断
    private void showEnergyUserEntryRight() {
        // The right entry shows only when the gift panel and both energy task panels are closed
        // and the icon flag is set; showing it hides the bottom button.
        if (!isGiftPanelShowing && !energyTask4Shown && !energyTask5Shown && energyEntryNeedShow) {
            EnergyUserEntry.setVisibility(View.VISIBLE);
            MasterLog.info("MobilePlayerActivity", "showEnergyUserEntryRight: VISIBLE");
            mBtnEnergyUserEntra.setVisibility(View.GONE);
            // The tip runs 2 s later if the activity is still open.
            Runnable hideTip = new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        showEnergyUserTipOnEntry();
                    }
                }
            };
            // Posted on handler.
            handler.postDelayed(hideTip, 2000);
        } else {
            EnergyUserEntry.setVisibility(View.GONE);
            MasterLog.info("MobilePlayerActivity", "showEnergyUserEntryRight: GONE");
        }
    }

    /**
     * Returns the flag that setAnchorTaskTips sets; it starts false.
     */
    private boolean isAnchorTaskTipsEnabled() {
        return anchorTaskTipsEnabled;
    }

    /**
     * Only setter for the tip flag.
     */
    public void setAnchorTaskTips(boolean enabled) {

        this.anchorTaskTipsEnabled = enabled;
    }


    /**
     * Shows the bottom button tip at most once a day when tips are enabled, and dismisses it 5 s
     * later.
     */
    private void showEnergyUserTipOnButton() {
        if (isAnchorTaskTipsEnabled()) {
            SpHelper spUtil = new SpHelper();
            lastGiftTime = spUtil.getLong("lastShowTipTime");
            long currentTime = System.currentTimeMillis();
            MasterLog.debug("showEnergyUsTip");
            // 1000 × 60 × 60 × 24 = 86400000 ms; the key is shared with showEnergyUserTipOnEntry,
            // so both tips share one daily allowance.
            if ((currentTime - lastGiftTime) > (1000 * 60 * 60 * 24)) {// 一天显示一次
                guideTipManager = new GuideTipManager(MobilePlayerActivity.this, "主播开通了“亲密互动”功能，快来撩主播啦~", false, true);
                guideTipManager.showTip(R.layout.energy_user_live_bottom_tip, mBtnEnergyUserEntra, 4);
                // energyTipsRunnable dismisses the tip after 5000 ms.
                CommonHandler.getInstance().postDelayed(energyTipsRunnable, 5000);
                // The show time is saved after showing.
                spUtil.putLong("lastShowTipTime", System.currentTimeMillis());
            }
        }
    }

    /**
     * Same daily tip for the right entry.
     */
    private void showEnergyUserTipOnEntry() {
        if (isAnchorTaskTipsEnabled()) {
            SpHelper spUtil = new SpHelper();
            lastGiftTime = spUtil.getLong("lastShowTipTime");
            long currentTime = System.currentTimeMillis();
            MasterLog.debug("showEnergyUsTip");
            // Same 24-hour check and key as the button variant.
            if ((currentTime - lastGiftTime) > (1000 * 60 * 60 * 24)) {// 一天显示一次
                guideTipManager = new GuideTipManager(MobilePlayerActivity.this, "主播开通了“亲密互动”功能，快来撩主播啦~", false, true);
                guideTipManager.showTip(R.layout.energy_user_live_bottom_tip, EnergyUserEntry, 3);
                CommonHandler.getInstance().postDelayed(energyTipsRunnable, 5000);
                spUtil.putLong("lastShowTipTime", System.currentTimeMillis());
            }
        }
    }

    /**
     * 关闭红包弹窗
     */
    private void dismissRedPackageDialog() {
        // Exceptions from getting the dialog are swallowed and treated as no dialog.
        Dialog redPackageDialog = null;
        try {
            redPackageDialog = screenControlWidget.getRedPackageDialog();
        } catch (Exception e) {

        }

        // Only a showing dialog is dismissed.
        if (redPackageDialog != null && redPackageDialog.isShowing()) {
            redPackageDialog.dismiss();
        }
    }

    /**
     * True only while the player exists and plays, the room is not marked illegal ("1"), no
     * password is needed and the anchor is not away.
     */
    private boolean canShowPlayer() {
        return null != mPlayerView
                && (rcvRiiBean == null || TextUtils.isEmpty(rcvRiiBean
                .getIi()) || !rcvRiiBean.getIi().equals("1"))//rcvRiiBean房间不合法
                && (null == mPlayerStatusView || !mPlayerStatusView
                .getPasswordState())//房间是否需要输入密码
                && !mMobilePlayerView.getIsLeavingState()//【主播离开】
                && mPlayerView.isPlaying();
    }

    /**
     * Opens the recommended video and closes the room; an empty hash id toasts instead.
     */
    public void onEventMainThread(ShowEndRecoVideoEvent event) {
        ShowEndRecoVideoBean bean = event.getBean();
        if (null != bean) {
            String vid = bean.getHash_id();
            // hash_id is the video id.
            if (TextUtils.isEmpty(vid)) {
                ToastUtils.show("推荐的视频信息出错");
            } else {
                MasterLog.info("showend_play_reco_v", "onEventMainThread vid = "
                        + vid);
                DYVodActivity.show(MobilePlayerActivity.this, vid, "1".equals(bean.getIs_vertical()), null);
                finish();
            }

        }
    }

    /**
     * Opens the recommended live room through roomJump; audio rooms pass the audio source.
     */
    public void onEventMainThread(ShowEndRecoLiveEvent event) {
        final ShowEndRecoLiveBean bean = event.getBean();
        if (null == bean) {
            ToastUtils.show("推荐的视频信息出错");
        } else {
            //广播节目，传递的是音频流地址
            String roomSrc = "1".equals(bean.getRoomType()) ? bean.getAudioSrc() : bean.getRoom_src();
            // Audio rooms pass their audio stream address as roomPic.
            roomJump(bean.getRoomType(), bean.getIsVertical(), bean.getRoomId(), roomSrc);
        }
    }

    /**
     * Stores the badge anchor info for showRMB6Recharge and updates the link-mic button.
     */
    public void onEventMainThread(BadgeAnchorInfoEvent event) {
        if (event != null && event.anchorInfo != null) {
            this.badgeAnchorInfoEvent = event;
        }
        if (screenControlWidget != null) {
            screenControlWidget.updateLinkMicPositionBtnState();
        }
    }

    /**
     * First recharge success hides the six-yuan entry and marks it used.
     */
    @Override
    public void onEventMainThread(AdornFirstRecharge6ObtainEvent event) {
        super.onEventMainThread(event);
        if (event != null) {
            MasterLog.debug("MobilePlayerActivity", "first charge success mobileplayeractivity");
            if (screenControlWidget != null) {
                screenControlWidget.setFirst6RmbVisible(false);
                // fp6 "0" marks the offer as used.
                FirstRecharge6RmbMgr.INSTANCE.setFp6("0");
                screenControlWidget.updateLinkMicPositionBtnState();
            }
        }
    }
    private boolean tipShown;
    private boolean roomEntered;

    /**
     * 开始投屏业务逻辑,点击投屏按钮开始搜索设备，投屏
     */
    public void handleScreenCastEntryClick() {
        // Cast needs stream info, video mode, WiFi, one second since the last accepted click, and
        // a free room.
        if (getRoomRtmpInfo() == null) {
            Toast.makeText(this, "非常抱歉，未获取到房间信息", Toast.LENGTH_SHORT).show();
            return;
        }

        if (getRoomRtmpInfo().isOnlyAudio()) {
            ToastUtils.show("音频模式下不支持投屏~");
            return;
        }

        if (!NetUtil.isWifi(this)) {
            ToastUtils.show("抱歉，非wifi网络不支持投屏哦~");
            return;
        }

        // Clicks within 1000 ms of the last accepted one are dropped.
        if (System.currentTimeMillis() - lastActionTime < 1000) {//1秒内只允许触发一次
            return;
        }

        // The time is recorded only after the first three checks pass.
        lastActionTime = System.currentTimeMillis();

        // Payment mode -1 is the only mode allowed to cast.
        if (getRoomRtmpInfo().getPaymentMode() != -1) {
            Toast.makeText(this, "非常抱歉，付费房间暂时不支持投屏功能", Toast.LENGTH_SHORT).show();
            return;
        }
        // The fragment is created once.
        if (projectionListFragment == null) {
            projectionListFragment = new ProjectionListFragment();
        }
        MasterLog.debug(TAG11, "needDelay----" + !SCDlnaManager.getInstance().isInitialized());
        // The device list waits when DLNA is not yet initialised.
        projectionListFragment.setNeedDelay(!SCDlnaManager.getInstance().isInitialized());
        // A picked device stores the device, room info and CDN lines for the cast module.
        projectionListFragment.setScreenCastActionListener(new ProjectionListFragment.ScreenCastActionListener() {
            @Override
            public void onDeviceSelected(DeviceItem deviceItem) {
                SCDataManager.getInstance().put("key_device_info", deviceItem);
                SCDataManager.getInstance().put("key_room_info", SCBeanConvert.convertRoomInfo(RoomInfoManager.getInstance().getRoomInfoBean()));
                SCDataManager.getInstance().put("key_cdn_list", SCBeanConvert.convertLineList(getRoomRtmpInfo().getLineBeans()));
            }
        });

        // Shown only if not already added.
        if (!projectionListFragment.isAdded()) {
            projectionListFragment.show(this);
        }

    }

    /**
     * 支持投屏到当前APP设备
     *
     * @param roomId   房间号
     * @param roomName 房间名
     */
    public void handleScanScreenCast(final String roomId, final String roomName) {
        // Casts to a scanned device: needs stream info and WiFi, asks for permission if missing,
        // and waits 1 s when DLNA is not ready. handleScanIntent passes the scanned name as roomId
        // and the ip as roomName.
        if (getRoomRtmpInfo() == null) {
            Toast.makeText(this, "非常抱歉，未获取到房间信息", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!NetUtil.isWifi(this)) {
            ToastUtils.show("抱歉，非wifi网络不支持投屏哦~");
            return;
        }

        // Missing permission opens the request and does not cast.
        if (!SCPermissionManager.hasPermission(this)) {
            //没有权限，弹框获取权限
            MasterLog.debug(TAG11, "没有权限，弹框获取权限");
            SCPermissionManager permissionManager = new SCPermissionManager(MobilePlayerActivity.this.getActivity());
            permissionManager.requestPermission();
        } else {
            // An initialised DLNA casts at once.
            if (SCDlnaManager.getInstance().isInitialized()) {
                castRoomToDevice(roomId, roomName);
            } else {
                // dlna未就绪，延迟1秒再投屏
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        castRoomToDevice(roomId, roomName);
                    }
                }, 1000);
            }
        }
    }

    /**
     * Dlna投屏当前房间
     *
     * @param roomId   房间id
     * @param roomName 房间名
     */
    private void castRoomToDevice(String roomId, String roomName) {
        // Casts using room info and CDN lines from the current stream.
        SCDlnaManager.getInstance().startCast(roomId, roomName, SCBeanConvert.convertRoomInfo(RoomInfoManager.getInstance().getRoomInfoBean()), SCBeanConvert.convertLineList(getRoomRtmpInfo().getLineBeans()));
    }

    /**
     * 显示首冲的dialog
     */
    private void showFirstRechargeDialog(BadgeAnchorInfoEvent anchorInfoEvent) {
        // The recharge rebase config blocks the dialog; otherwise only users with a nickname and
        // an available offer see it.
        if (screenControlWidget != null) {
            // With rebase active the entry visibility is left as it is.
            if (AppConfig.getInstance().isRechargeRebaseActive()) {
                return;
            }
            if (UserInfoManger.getInstance().hasNickname()) {
                if (FirstRecharge6RmbMgr.INSTANCE.isAvailable(true)) {
                    screenControlWidget.setFirst6RmbVisible(true);
                    FirstRecharge6RmbMgr.INSTANCE.showFirst6RmbDlg(this, anchorInfoEvent);
                } else {
                    screenControlWidget.setFirst6RmbVisible(false);
                }
            } else {
                screenControlWidget.setFirst6RmbVisible(false);
            }
        }

    }

    /**
     * Needs badge anchor info stored by the BadgeAnchorInfoEvent handler.
     */
    public void showRMB6Recharge() {
        if (badgeAnchorInfoEvent != null && badgeAnchorInfoEvent.anchorInfo != null) {
            FirstRecharge6RmbMgr.INSTANCE.showDialog(this, badgeAnchorInfoEvent.anchorInfo.getBn(), RoomInfoManager.getInstance().getRoomInfoBean());
        }
    }

    /**
     * Request 18 toasts when any camera or audio permission is refused.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are ignored.
        switch (requestCode) {
            case 18:
                if (!DYPermissionUtils.isAllGranted(grantResults)) {
                    ToastUtils.show("请开启相机和录音的系统权限");
                }
                break;
        }
    }

    /**
     * After room info loads: APM marks, ad image, action intent, red package, online data, ads and
     * business support, danmu room, gifts, link-mic button, extra info and energy, rank, system
     * ads, scan flag, quiz room info and ban view.
     */
    @Override
    protected void onGetRoomInfoSuccess() {
        super.onGetRoomInfoSuccess();
        if (mRoomInfo != null) {

            // Marks both the cold and hot room-info steps as done.
            String key = ApmManager.hashWithSuffix(getActivity(), mCurrentRoomId);
            ApmManager.getInstance().trackActionWithExt("rml_fs_c|prf_pl_ro", key, "0");
            ApmManager.getInstance().trackActionWithExt("rml_fs_h|prf_pl_ro", key, "0");

            // adImageShown starts true and is cleared before showing. resetRoomState never
            // restores it; roomJump does when it switches rooms inside this activity, so the ad
            // image is shown once on entry and once after each such switch.
            if (screenControlWidget != null && adImageShown) {
                adImageShown = false;
                screenControlWidget.showAdImage();
            }
            // Replays the intent action and binds cast and FM helpers.
            initFreeFlow();
            // Closes any red package dialog from the previous room.
            dismissRedPackageDialog();
            updateRoomInfoData(mRoomInfo);

            // adInfoRequested is reset only by roomJump's switch inside this activity. Ad info and
            // business support are requested with the cid1/cid2 of the first room that loads on
            // entry and after each such switch.
            if (!adInfoRequested) {
                // 只请求一次广告信息
                if (mFlyVivo != null) {
                    mFlyVivo.requestAdInfo(mRoomInfo.getCid1(), mRoomInfo.getCid2());
                }
                adInfoRequested = true;
                mBizSuptManager.requestBizSupport(mRoomInfo.getCid1(), mRoomInfo.getCid2(), mRoomInfo.getRoomId());
            }

            // The danmu manager gets the new room info.
            onNewConnectDanmu();

            if (mRoomInfo != null) {
                // Gift data feeds the energy gift list and the gift panel with its rank action.
                mGiftManager.requestGiftData(new JsonCallbackEx<List<GiftBean>>() {
                    @Override
                    public void onSuccess(List<GiftBean> data) {
                        super.onSuccess(data);
                        EnergyGiftInfoManager.getInstance().setGiftList(data);
                        screenControlWidget.setGiftData(data);
                        screenControlWidget.checkGiftRankAction(mRoomInfo.getCid1(), mRoomInfo.getCid2());
                    }
                });
            }

            // Link-mic button state depends on the new room.
            if (mLinkMicUserController != null) {
                mLinkMicUserController.refreshLinkMicButton();
            }

            // Loads extra info, which then loads energy status.
            clearRoomData(mRoomInfo.getRoomId());
            //显示粉丝排行信息
            screenControlWidget.showRankingListReward(mRoomInfo.getFansAwardBean());

            // Starts the platform super danmu fetch and its timer.
            bindRoomRank(mRoomInfo.getRoomId(), mRoomInfo.getCid2());
            if(systemAdManager!=null){
                systemAdManager.requestAd(mRoomInfo.getCid1(), mRoomInfo.getCid2(), mRoomInfo.getRoomId());
            }
            // Half of the scan handshake; DEFAULT_SWITCH_FLAG comes from onGetRtmpInfoSuccess.
            if (magicHandler != null) {
                MasterLog.debug(TAG11, "on_room_connect_callback");
                magicHandler.sendEmptyMessage(SECOND_SWITCH_FLAG);
            }
            BlockDanmuManager.getInstance().setDisabled(true);

            // The quiz proxy gets room info converted from RoomInfoManager.
            if (quizUserControlProxy != null) {
                RoomInfoBean bean = RoomInfoManager.getInstance().getRoomInfoBean();
                quizUserControlProxy.setRoomInfo(LPUserGuessLayer.roomInfo2QuizInfo(bean));
            }

            // BanDisplay "1" shows the ban view.
            boolean isBanDisplay = "1".equals(mRoomInfo.getBanDisplay());
            if (isBanDisplay) {
                mPlayerStatusView.showBanDisplayView(new LPShowBanDisplayEvent());
            }
        }
    }

    /**
     * Only marks both APM steps with the error code.
     */
    @Override
    protected void onGetRoomInfoFailed(String errCode, String errMsg) {
        String key = ApmManager.hashWithSuffix(getActivity(), mCurrentRoomId);
        ApmManager.getInstance().trackActionWithExt("rml_fs_c|prf_pl_ro", key, errCode);
        ApmManager.getInstance().trackActionWithExt("rml_fs_h|prf_pl_ro", key, errCode);
    }

    @Override
    protected void revDanmuState() {
        if (screenControlWidget != null && screenControlWidget.faceEditWidget != null) {
            screenControlWidget.faceEditWidget.showDanmuReverse(fansDayRevDanmuInProgress);
        }
    }

    /**
     * The first room info posts BaseEvent 11.
     */
    @Override
    protected void onRoomInfoFirstSuccess() {
        EventBus.getDefault().post(new BaseEvent(11));
    }

    @Override
    protected void onRtmpInfoFirstSuccess() {

    }

    /**
     * After stream info: marks APM, sets show status "1", starts playback through
     * releaseResources, prompts on mobile data once, and sends the other scan flag.
     */
    @Override
    protected void onGetRtmpInfoSuccess() {
        //设置tip的显示情况
        light520TipView.showOrHideTipView(AppConfig.getInstance().isLight520SwitchOn());
        // Nothing below runs without stream info.
        if (mRoomRtmpInfo != null) {
            String key = ApmManager.hashWithSuffix(getActivity(), mCurrentRoomId);
            String backParams = DotUtil.toJsonPairs(new String[]{"is_back", "0"});
            ApmManager.getInstance().trackActionWithRid("rml_fs_c|prf_pl_rt", key, "0", backParams);
            ApmManager.getInstance().trackActionWithRid("rml_fs_h|prf_pl_rt", key, "0", backParams);
            if (mRoomInfo != null) {
                // Show status "1" is what requestStream and onResume check.
                mRoomInfo.setShowStatus("1");
            }
            ApmManager.getInstance().trackAction("rml_fs_c|prf_pl_ss", key);
            ApmManager.getInstance().trackAction("rml_fs_h|prf_pl_ss", key);

            // Picks mixed, seamless, audio, ticket or password start.
            releaseResources();
            // The active network type decides whether to prompt.
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isAvailable()) {
                if (netInfo.getType() != ConnectivityManager.TYPE_WIFI) { // 非wifi网络
                    // Prompts only when the mobile-network tip is on and this is the first
                    // connect.
                    if (SoraApplication.getInstance().getGlobalVaries().isShowMobileNetTip() && firstRtmpConnect) {
                        checkWifiBeforePlay();
                    }
                    // Cleared on any non-WiFi network.
                    firstRtmpConnect = false;
                }
            }
            // The other half of the scan handshake.
            if (magicHandler != null) {
                MasterLog.debug(TAG11, "on_room_rtmp_connect_callback");
                magicHandler.sendEmptyMessage(DEFAULT_SWITCH_FLAG);
            }
            // requestStream returns early here because the status was just set to "1".
            requestStream();
        }
    }

    /**
     * Stream errors: 114 for a room marked "1" sets status "2" and replays initFreeFlow; other
     * codes stop playback and toast a message.
     */
    @Override
    protected void onGetRtmpInfoFailed(String errCode, String errMsg) {
        // Code 114 shows no toast.
        if (TextUtils.equals("114", errCode)) {
            if (mRoomInfo != null && TextUtils.equals(mCurrentRoomId, mRoomInfo.getRoomId()) && TextUtils.equals("1", mRoomInfo.getShowStatus())) {
                mRoomInfo.setShowStatus("2");
                initFreeFlow();
            }
        } else {
            // Known codes get fixed text; others are formatted into rtmp_error_string; an empty
            // code keeps errMsg as given.
            if (!TextUtils.isEmpty(errCode)) {
                switch (errCode) {
                    case "101":
                        errMsg = "房间信息未找到";
                        break;
                    case "102":
                        errMsg = "房间未被激活";
                        break;
                    case "1003":
                        errMsg = "与服务器通讯失败";
                        break;
                    default:
                        // e.g. code "500" fills the resource string with "500".
                        errMsg = getString(R.string.rtmp_error_string, errCode);
                        break;
                }
            }
            // Stops seamless switching and audio animation, stops playback and shows status 4.
            mPlayerView.stopSeamlessSwitch();
            mMobilePlayerView.stopAudioAnim();
            createMomentPrevCallback();
            saveTodayShareRecord();
            MasterLog.debug("tag", "errorCode:" + errCode + ",msg:" + errMsg);
            ToastUtils.show(errMsg);
        }
    }

    /**
     * Clears per-room state before another room loads in this activity: danmu, rank, widgets,
     * goods, dialogs, lotteries, link-mic, energy entries and mutex state.
     */
    @Override
    protected void resetRoomState() {
        // The mix URL, channel id and bid token belong to the old room.
        mMixedUrl = "";
        chanId = "";
        bidToken = null;
        // 通知清屏
        if (mDanmuManager.isRoomChanged(mCurrentRoomId)) {
            EventBus.getDefault().post(new ClearMsgEvent());
            danmuClearedFlag = false;
        }
        // An empty day rank list is posted to clear rank views.
        DayRankListChangeBean bean = new DayRankListChangeBean();
        bean.setRankDayBean(new ArrayList<>());
        EventBus.getDefault().post(bean);
        screenControlWidget.resetRoomState();
        screenControlWidget.getDanmu_widget().setListScroll();
        screenControlWidget.showGiftView(false);
        // GoodsManager is reset before the goods entry is redrawn.
        GoodsManager.getInstance().reset();
        if (screenControlWidget != null) {
            screenControlWidget.showGoodsListEntry();
            screenControlWidget.setNobleData(null);
            screenControlWidget.setNobleNum("0");
            screenControlWidget.setFansRankBean(null);
            //重置粉丝答题图标
            screenControlWidget.resetFansDayQuestionEntra();
        }

        // Refreshes station effects and gift cache for the new room.
        unregisterPhoneReceiver();
        if (mLinkMicUserController != null) {
            mLinkMicUserController.onAuthorStopLive(false);
        }
        // giftHandler 6 runs resetRoomEffects.
        giftHandler.sendEmptyMessage(6);

        if (screenControlWidget != null) {
            screenControlWidget.resetDialog();
        }

        closeVipInfoDialog();
        mPlayerStatusView.hideTicketView();

        // The switch toast and, 1.5 s later, giftHandler 7's history tip.
        ToastUtils.show("房间跳转中", Toast.LENGTH_SHORT);
        // Same delayed tip as in onCreate.
        giftHandler.sendEmptyMessageDelayed(7, 1500);
        mPlayerStatusView.hidePasswordView();
        if (mUIDanmuBroadcastWidget != null) {
            mUIDanmuBroadcastWidget.clear();
        }
        if (screenControlWidget != null) {
            screenControlWidget.hideRankWeekDialog();
        }
        if (screenControlWidget != null) {
            screenControlWidget.stopForbid();
        }
        if (screenControlWidget != null) {
            screenControlWidget.clearRankViewState();
            screenControlWidget.hideFansAttackRankDlg();
        }
        if (screenControlWidget != null) {
            screenControlWidget.faceEditWidget.navigationWidget.resetState();
            screenControlWidget.presentWidget.resetState();
        }
        if (mLinkMicUserController != null) {
            mLinkMicUserController.resetDialogState();
        }
        // Drops the PK manager and broadcast state.
        releaseLinkPkUserManager();
        mDanmuManager.resetBroadcast();
        hideHomeGuestLabel();
        if (light520TipView != null) {
            //重置520表情图标
            light520TipView.initTipState();
            //显示表情图标
            light520TipView.showOrHideScreenTipView(true);
        }
        // The old room's lottery view is removed using the last member info's raft.
        if (memberInfoResBean != null && screenControlWidget != null) {
            screenControlWidget.removeLottery(DYNumberUtils.toInt(memberInfoResBean.getRaft()));
        }
        // Lottery timers and join type go back to 0.
        lastBoomTime = 0;
        lastEntryClickTime = 0;
        dropFrameCount = 0;
        if (screenControlWidget != null) {
            screenControlWidget.onStopAnchorLinkMic(true);
        }
        // Stops playback.
        refreshUserInfo();
        getClosedRoomRecoHelper().cancelRequests();
        //能量任务信息隐藏
        mBtnEnergyUserEntra.setVisibility(View.GONE);
        // 隐藏energy入口按钮
        EnergyUserEntry.setVisibility(View.GONE);
        // 重置能量任务请求
        MEPMutexManager.getInstance(1).reset();
        // The gift machine buttons return to normal.
        if (giftButtonMax != null) {
            giftButtonMax.setVisibility(View.GONE);
        }
        if (giftButtonNormal != null) {
            giftButtonNormal.setVisibility(View.VISIBLE);
        }

        // Box state 1 and the lottery view is detached.
        LotBoxManager.boxState = 1;

        // LotController detaches the old view.
        LotController.getInstance().detachView();
    }

    /**
     * Stops playback, shows status 4 and stops the audio animation.
     */
    public void stopPlayVideo() {
        mPlayerView.stopPlayback();
        mPlayerStatusView.setPlayerStatus(4);
        mMobilePlayerView.stopAudioAnim();
    }

    /**
     * Removes or re-adds the player view; returns true only when the view hierarchy changed.
     */
    public boolean removeVideoView(boolean isRemove) {
        if (isRemove) {
            // indexOfChild returns -1 when the view is not a child.
            if (-1 != mFlyPlayers.indexOfChild(mMobilePlayerView)) {
                mFlyPlayers.removeView(mMobilePlayerView);
                return true;
            }
        } else {
            if (-1 == mFlyPlayers.indexOfChild(mMobilePlayerView)) {
                // Re-added at index 0 so it sits below the other children.
                mFlyPlayers.addView(mMobilePlayerView, 0);
                return true;
            }
        }
        return false;
    }

    /**
     * Loads the hour-rank anchor avatar.
     */
    public void rcvOneHourAnchor(OneHourAnchorRankInfo info) {
        if (info != null && screenControlWidget != null) {
            screenControlWidget.loadAnchorAvatar(info);
            MasterLog.debug("one_hour", "get data from c++;");
        }
    }

    /**
     * Toasts when horn messages are waiting.
     */
    public void showHornQueueTip() {
        if (!mUIHornBroadCastWidget.isQueueEmpty()) {
            ToastUtils.showRes(R.string.horn_is_waiting);
        }
    }
    private boolean danmuPaused = false;

    /**
     * Shows or hides face gifts in both gift widgets.
     */
    public void showFaceGifts(boolean isVisible) {
        if (screenControlWidget != null && screenControlWidget.presentWidget != null) {
            screenControlWidget.presentWidget.giftWidget.showFaceGiftS(isVisible);
            screenControlWidget.presentWidget.nobleGiftWidget.showFaceGiftS(isVisible);
        }
    }

    /**
     * First call asks for capture permission with request 252; later calls reuse the kept
     * projection and capture after 200 ms.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void startScreenCapture() {
        // A missing projection manager ends the call.
        if (mediaProjectionManager == null) {
            mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            if (mediaProjectionManager == null) {
                return;
            }
        }

        // No projection yet means the system permission screen must open.
        if (mediaProjection == null) {
            try {
                Intent intent = mediaProjectionManager.createScreenCaptureIntent();
                // Exceptions from starting the intent are logged only.
                startActivityForResult(intent, 252);
            } catch (Exception e) {
                MasterLog.verbose("MobilePlayerActivity", "not supported");
            }
        } else {
            // With a projection, capture is scheduled directly.
            scheduleCapture(200);
        }

    }


    /**
     * Hides the VIP view and dialogs, then replaces any pending capture with one run after the
     * delay.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void scheduleCapture(long delay) {
        // 截屏期间隐藏贵宾视图
        screenControlWidget.getLiveVipView().setVipVisible(false);
        // Dialogs are reset so they are not in the shot.
        screenControlWidget.resetDialog();
        // Removing first keeps only one capture queued.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, delay);
    }

    /**
     * Captures one frame with a watermark, crops status and navigation bars, shows the share
     * fragment and releases the virtual display.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void startCapturer() {
        int windowWidth = DYWindowUtils.getScreenWidth();
        int screenHeight = DYWindowUtils.getScreenHeight((Context) MobilePlayerActivity.this);

        MasterLog.verbose(TAG11, "windowWidth:" + windowWidth + ",screenHeight:" + screenHeight);

        int width;
        int height;
        // The shorter side is used as width, e.g. 2340 × 1080 becomes width 1080 and height 2340.
        if (windowWidth > screenHeight) {
            width = screenHeight;
            height = windowWidth;
        } else {
            width = windowWidth;
            height = screenHeight;
        }

        // Bar heights become the top and bottom crop.
        int statusBarHeight = DYWindowUtils.getStatusBarHeight(MobilePlayerActivity.this);
        int keyBarHeight = DYWindowUtils.getNavigationBarHeight(MobilePlayerActivity.this);
        MasterLog.verbose(TAG11, "statusBarHeight=" + statusBarHeight + " keyBarHeight=" + keyBarHeight);

        // The watermark bitmap is recycled after the frame is taken.
        final Bitmap watermarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_douyu_watermark);

        // A new capturer each run.
        capturer = new Capturer();
        // The crop rect removes the status bar on top and navigation bar at the bottom; the
        // watermark sits 14 dp from the top and 10 dp from the right.
        int ret = capturer.config(width, height,
                new Rect(0, statusBarHeight, 0, keyBarHeight),
                watermarkBitmap,
                new Rect(0, DYDensityUtils.dip2px(14.0F), DYDensityUtils.dip2px(10.0F), 0),
                true);
        // ret 0 means the capturer configured correctly.
        if (ret == 0) {
            Surface surface = capturer.getInputSurface();

            // Without an input surface nothing is captured.
            if (surface != null) {
                // Public virtual display at density 1 that mirrors only its own content into the
                // capturer's surface; held in an array so the callback can release it.
                final VirtualDisplay[] virtualDisplays = new VirtualDisplay[]{
                        mediaProjection.createVirtualDisplay(
                                "MobilePlayerActivity-display",
                                width, height, 1,
                                DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC | DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY,
                                surface, new VirtualDisplay.Callback() {
                                    @Override
                                    public void onPaused() {
                                        MasterLog.verbose("MobilePlayerActivity", "VirtualDisplay: onPaused()");
                                    }

                                    @Override
                                    public void onResumed() {
                                        MasterLog.verbose("MobilePlayerActivity", "VirtualDisplay: onResumed()");
                                    }

                                    @Override
                                    public void onStopped() {
                                        MasterLog.verbose("MobilePlayerActivity", "VirtualDisplay: onStopped()");
                                    }
                                },
                                null)};

                // The finished frame opens the share fragment with room info, the bitmap and room
                // id.
                capturer.start(new Capturer.Callback() {
                    @Override
                    public void onFinished(Bitmap bitmap) {
                        MasterLog.verbose(TAG11, "onFinished()");

                        try {
                            // A null bitmap skips the fragment, but the VIP view is still
                            // restored.
                            if (bitmap != null) {
                                ScreenShotShareFragment df = new ScreenShotShareFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("mode", "p");
                                bundle.putSerializable(ScreenShotShareFragment.roomBeanExtra, mRoomInfo);
                                bundle.putParcelable(ScreenShotShareFragment.screenShotPathExtra, bitmap);
                                bundle.putString(ScreenShotShareFragment.roomIdExtra, mCurrentRoomId);
                                df.setArguments(bundle);
                                df.show(getSupportFragmentManager(), "screen_shot");
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        } finally {
                            // The VIP view is restored on the UI thread in finally.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 截屏结束，恢复贵宾视图
                                    screenControlWidget.getLiveVipView().setVipVisible(true);
                                }
                            });
                        }

                        // The display is released after the frame.
                        if (virtualDisplays[0] != null) {
                            virtualDisplays[0].release();
                            virtualDisplays[0] = null;
                        }

                        // The watermark is recycled after use.
                        if (watermarkBitmap != null) {
                            watermarkBitmap.recycle();
                        }
                    }
                });
            }
        }
    }

    /**
     * Page code for dots.
     */
    @Override
    protected String getPageCode() {
        return "page_studio_p";
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_live_player;
    }


    /**
     * Regaining audio focus reloads only a stopped stream on WiFi or allowed mobile data.
     */
    @Override
    protected void onAudioFocusGain() {
        if (isInBackground) {
            // Mobile data needs mPlayerConfig.isNetWork.
            if (DYNetUtils.isWifi() || mPlayerConfig.isNetWork()) {
                showLoadingView();
                reloadRoom();
            }
        }
    }

    /**
     * Losing focus stops playback only if it was running.
     */
    @Override
    protected void onAudioFocusLoss() {
        if (!isInBackground) {
            createMomentPrevCallback();
        }
    }

    /**
     * A ringing call stops running playback.
     */
    @Override
    protected void onCallStateRinging() {
        if (!isInBackground) {
            createMomentPrevCallback();
        }
    }

    /**
     * Same reload rule as onAudioFocusGain when the call ends.
     */
    @Override
    protected void onCallStateIdle() {
        if (isInBackground) {
            if (DYNetUtils.isWifi() || mPlayerConfig.isNetWork()) {
                showLoadingView();
                reloadRoom();
            }
        }
    }

    /**
     * Refreshes the yuwan balance in both gift widgets.
     */
    @Override
    protected void updateUserInfoSuccess() {
        if (screenControlWidget != null && screenControlWidget.presentWidget != null) {
            screenControlWidget.presentWidget.giftWidget.updateYuWanView();
            screenControlWidget.presentWidget.nobleGiftWidget.updateYuWanView();
        }
    }


    /**
     * A new intent switches in place as a vertical live room.
     */
    @Override
    protected void changeRoomViaNewIntent() {
        roomJump("0", "1", mCurrentRoomId, roomCover);
    }

    /**
     * Passes the moment preview state to the widget.
     */
    @Override
    protected void updateMomentPrevShowState(boolean show) {
        if (screenControlWidget != null) {
            screenControlWidget.updateMomentPrevShowState(show);
        }
    }

    /**
     * Screen type 1 for portrait.
     */
    @Override
    public int getScreenType() {
        return 1;
    }

    /**
     * Reports the bid once when the stream is prepared, for users with a nickname.
     */
    @Override
    protected void onVideoPrepared() {//视频流prepare准备好
        // Needs both a token and a nickname.
        if (!TextUtils.isEmpty(bidToken) && UserInfoManger.getInstance().hasNickname()) {
            APIHelper.getInstance().reportBid(mCurrentRoomId, new DefaultStringCallback());
            bidToken = null;
        }
    }

    /**
     * Decoder error -101010 disables H.265 for format 1 or falls back to software decoding, then
     * reloads; other errors show status 4 unless P2P is active.
     */
    @Override
    protected void onVideoError(int what, int extra) {
        StepLog.logInfo("mobile_player", "what:" + what + " --- extra:" + extra);

        switch (what) {
            // Only this code triggers the decoder fallback.
            case -101010:
                PlayerQoS playerQoS = MediaPlayerManager.getInstance().getPlayerQoS();
                // Format 1 means H.265 was playing; next load uses the normal URL.
                if (playerQoS != null && playerQoS.mVideoFormat == 1) {
                    mH265Support = false;
                } else {
                    // Decoder code 0 switches to software decoding.
                    mPlayerConfig.setVideoDecoderCode(0);
                    showMsg("不支持硬解，跳转到软解");
                }
                // Both fallbacks reload.
                showLoadingView();
                reloadRoom();
                break;

            default:
                // Active P2P keeps the status view as it is.
                if (!mPlayerView.getP2pConfigManager().isP2pActive()) {
                    saveTodayShareRecord();
                }
                break;
        }
    }

    /**
     * Buffering shows status 2 and stops the audio animation; its end restores both.
     */
    @Override
    protected void onBuffingStart() {
        loadTodayShareRecords();
        mMobilePlayerView.stopAudioAnim();


    }

    /**
     * Buffering end shows status 3.
     */
    @Override
    protected void onBuffingEnd() {
        shouldShowTodayShareTip();
        mMobilePlayerView.startAudioAnim();

    }

    @Override
    protected void onBuffinfBytesUpdate(int buffingBytes) {


    }

    /**
     * Tells link-mic when the view becomes small.
     */
    @Override
    protected void onViewSmall(int isSmall) {
        if (mLinkMicUserController != null) {
            mLinkMicUserController.notifySwitchWindow(isSmall);
        }
    }

    /**
     * First frame: status 3, and audio animation for audio mode.
     */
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
        // Divided in floating point, so 1,572,864 gives 1.5.
        ToastUtils.show((CharSequence) (getResources().getString(R.string.proxy_remain_flows) + new DecimalFormat("###0.0").format(DYNumberUtils.toDouble("" + value / 1024.0 / 1024)) + "M"));
        // Remaining free data divided in floating point, e.g. 1572864 bytes shows 1.5M; the dot
        // uses message type 1.
        PointManager.getInstance().dot("show_nowifi_continue_remind|page_studio_l", mCurrentRoomId, DotUtil.getMsgTypeJson(1, false));
    }

    /**
     * 剩余流量快结束下拉
     */
    @Override
    public void onFreeFlowWarn(long value) {
        // Same formatting for the warning, e.g. 524288 bytes shows 0.5M; the dot uses message type
        // 2.
        ToastUtils.show((CharSequence) (getResources().getString(R.string.proxy_remain_flows) + new DecimalFormat("###0.0").format(DYNumberUtils.toDouble("" + value / 1024.0 / 1024)) + "M"));
        PointManager.getInstance().dot("show_nowifi_continue_remind|page_studio_l", mCurrentRoomId, DotUtil.getMsgTypeJson(2, false));
    }
    /**
     * True until the exceeded dialog opens; stopping, activating or reopening free flow sets it
     * back to true.
     */
    private boolean freeFlowPromptEnabled = true;//是否弹出用流量播放的提醒，弹出后置为false

    /**
     * 免流结束，用流量继续观看下拉
     */
    @Override
    public void onFreeFlowExceeded() {
        // Prompts once when free data runs out and no carrier card is active; then closes danmu,
        // stops or marks the first load, and rechecks.
        if (freeFlowPromptEnabled && !FreeFlowHandler.isWangkaActivated()) {
            mPlayerDialogManager.showFreeFlowDialog(1, false, new PlayerDialogManager.WifiDialogClickCallback() {
                @Override
                public void coContinuePlay() {
                    // Continue reloads without re-enabling the prompt.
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
            // Set false after opening, so repeated calls do not stack dialogs.
            freeFlowPromptEnabled = false;
            // Danmu closes for the current room.
            mDanmuManager.close(mCurrentRoomId, false);
            // Portrait stops playback; otherwise isFirstLoad makes showLoginDialog stop after the
            // next path.
            if (isPortrait) {
                createMomentPrevCallback();
            } else {
                isFirstLoad = true;
            }
            // May prompt again for mobile data.
            resumeWithFreeFlowCheck();
        }
    }

    /**
     * 免流状态变化
     */
    @Override
    public void onFreeFlowStatusChanged() {
        // A status change prompts, stops or marks the first load, and rechecks.
        checkWifiBeforePlay();
        if (isPortrait) {
            createMomentPrevCallback();
        } else {
            isFirstLoad = true;
        }
        resumeWithFreeFlowCheck();
    }

    /**
     * 直播结束
     */
    @Override
    protected void onVideoComplete() {
        // The stream end reloads the room.
        showLoadingView();
        reloadRoom();
    }

    /**
     * pk混流地址准备完成
     */
    @Override
    protected void onMediaLinkPkReady() {
        MasterLog.debug("yuanmin-", "混流完成回调" + mMixedUrl);
        // A ready mixed URL starts playing.
        if (!TextUtils.isEmpty(mMixedUrl)) {
            removeTreasureBox(mMixedUrl);
        }
    }

    
    /**
     * 更新天天有问答的按钮
     */

    public void initFansDayQuestion(ShowQuestionBean bean) {

        // Passes the quiz bean to the fans question entry.
        if (screenControlWidget != null) {
            screenControlWidget.showFansDayQuestionEntra(bean);
        }

    }

    /**
     * 开始录制预览视频
     */

    public void startRecordVideo() {
        // Recording is refused while the password view shows or in audio mode.
        View view = findViewById(R.id.live_password_view);
        if (view != null && view.getVisibility() == View.VISIBLE) {
            ToastUtils.showRes(R.string.pwd_room_record_tip);
        } else if (view != null && mMomentPreviewManager != null && mRoomInfo != null) {
            // Audio mode toasts and returns.
            if (mPlayerView != null && mPlayerView.isOnlyAudio()) {
                ToastUtils.showRes(R.string.can_not_record_when_play_audio);
                return;
            }
            // Records from the current live time.
            mMomentPreviewManager.startRecord(this, mCurrentRoomId, getPlayerQosLiveTime());
        }
    }

    /**
     * True when the user's noble level config allows noble barrage.
     */
    public boolean isCurUserNoble() {
        return memberInfoResBean != null && NobleManager.getInstance().getNobleConfig(DYNumberUtils.toInt(memberInfoResBean.getNl())) != null && NobleManager.getInstance().getNobleConfig(DYNumberUtils.toInt(memberInfoResBean.getNl())).hasNobleBarrage();
    }

    /**
     * Despite its name, plays a mixed URL with software decoding and lays out the PK video.
     */
    private void removeTreasureBox(String url) {
        // 关闭硬解，播放地址换成混流地址
        mPlayerView.setHardDecode(false);
        // Path set before layout.
        mPlayerView.setVideoPath(url);
        refreshLinkPkVideo();
    }
    /**
     * pk混流地址回调播放器的类型出现变更，重新计算区域
     */
    private void refreshLinkPkVideo() {
        // 更新主播两人播放区域布局
        int videoWidth = mMobilePlayerView.setLinkMicPkVideoLocation(screenControlWidget.getWaterMarkLocationY(), DYWindowUtils.getStatusBarHeight(activity));
        // The width returned for the PK layout sets up the anchor link-mic view; the label shows
        // only while PK is active.
        if (mLinkPkUserManager != null) {
            screenControlWidget.onStartAnchorLinkMic(videoWidth, mLinkPkUserManager.isCrossTerminal());
            // The anchor room id is the label text.
            String levelText = mLinkPkUserManager.getAnchorRoomId();
            if (mLinkPkUserManager.isActive()) {
                // 设置头部主播身份laber
                screenControlWidget.showHomeGuestLabel(levelText);
            }
        }
    }
    /**
     * Restores the video location and stops anchor link-mic display with the given flag.
     */
    private void setKeepScreen(boolean on) {
        mMobilePlayerView.restoreLinkMicPkVideoLocation();
        screenControlWidget.onStopAnchorLinkMic(on);
    }

    /**
     * Reloads the stream after a PK change: stops P2P, checks stutter state and requests encrypted
     * stream info.
     */
    private void loadLinkPkRtmpUrl() {
        // P2P stops before the new address.
        mPlayerView.stopP2p2Sdk();
        mPlayerView.onCheckCatonState();
        MasterLog.info("bod", "loadVideoUrlByLinkPk");

        // The encrypt bean is built for the current room.
        RtmpEncryptBean rtmpEncryptBean = EncryptionUtil.fetchRtmpEncryptBean(mCurrentRoomId);
        APIHelper.getInstance().getEncryptedRoomRtmpInfo(rtmpEncryptBean, mCurrentRoomId, getVideoResolution(),
                getVideoline(), getWangkaFlag(), createLinkPkRtmpCallback(rtmpEncryptBean, false));
    }

    /**
     * isRetry marks the second request, so error 2006 is retried at most once.
     */
    private DefaultCallback createLinkPkRtmpCallback(final RtmpEncryptBean rtmpEncryptBean, final boolean isRetry) {
        return new DefaultCallback<RoomRtmpInfo>() {
            @Override
            public void onSuccess(RoomRtmpInfo roomRtmpInfo) {
                super.onSuccess(roomRtmpInfo);
                // An active PK with a mixed URL probes "mixed/live", e.g. "m" and "s" give "m/s";
                // otherwise the plain video plays at normal position.
                if (mLinkPkUserManager != null && mLinkPkUserManager.isActive() && !TextUtils.isEmpty(roomRtmpInfo.getMixedUrl())) {
                    MasterLog.info("bod", "getRoomRtmpInfoCallback onSuccess is Linking");
                    // Kept in mMixedUrl for onMediaLinkPkReady.
                    mMixedUrl = roomRtmpInfo.getMixedUrl() + "/" + roomRtmpInfo.getRtmpLive();
                    MasterLog.debug("yuanmin-", "请求到混流地址 ：" + mMixedUrl);
                    mPlayerView.probeLivePk(mMixedUrl);
                } else {
                    // Not linking: restore layout and play the plain URL.
                    MasterLog.info("bod", "getRoomRtmpInfoCallback onSuccess not linking");
                    setKeepScreen(true);
                    mPlayerView.setHardDecode(mPlayerConfig.isHardwareDecoder());
                    mPlayerView.setVideoPath(roomRtmpInfo.getVideoUrl());
                }
                // The dispatcher hears of success either way.
                if (mLPMsgDispatcher != null) {
                    mLPMsgDispatcher.onRoomRtmpSuccess(roomRtmpInfo);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Network errors show status 3 and restore the layout.
                super.onError(call, e);
                shouldShowTodayShareTip();
                setKeepScreen(true);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // 2006 on the first try requests unencrypted stream info and sends a failure dot.
                if (TextUtils.equals(code, "2006") && !isRetry) {
                    APIHelper.getInstance().getRoomRtmpInfo(mCurrentRoomId, getVideoResolution(),
                            getVideoline(), getWangkaFlag(), createLinkPkRtmpCallback(rtmpEncryptBean, true));
                    PointManager.getInstance().addDot("show_vstreauth_fail|page_studio_l", DotUtil.mapToJson(DotUtil.getRtmpParamsMap(rtmpEncryptBean)));
                } else {
                    // Other failures restore the layout and tell the dispatcher.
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
        // Updates the yuwan display.
        super.updateLocalYuwan();
        if (screenControlWidget != null) {
            screenControlWidget.setYuwan();
        }
    }

    /**
     * Shows the 2k gift tip when sender id, name and level are present and no tip is showing.
     */
    public void showGift2kTip(String senderId, String senderName, String level) {
        if (TextUtils.isEmpty(senderId) || TextUtils.isEmpty(senderName) || TextUtils.isEmpty(level)) {
            return;
        }
        // One tip at a time.
        if (gift2kTipDialog != null && gift2kTipDialog.isShowing()) {
            return;
        }
        MasterLog.verbose(TAG11, "showGift2kTip");
        gift2kTipDialog = new Gift2kTipDialog(MobilePlayerActivity.this, senderName, level);
        gift2kTipDialog.show();
    }

    /**
     * True while the show status is not "2".
     */
    public boolean isOpenState() {
        return mRoomInfo != null && !TextUtils.equals("2", mRoomInfo.getShowStatus());
    }

    /**
     * A ready moment video opens its dialog and mutes the player.
     */
    @Override
    protected MomentPrevVideoManager.IMomentPrevVideoListener getMomentPrevVideoListener() {
        return new MomentPrevVideoManager.IMomentPrevVideoListener() {
            @Override
            public void onVideoReady(VodDetailBean vodDetailBean) {
                MomentPrevDialogActivity.show(MobilePlayerActivity.this, vodDetailBean);
                // Mutes the live player while the preview plays.
                mutePlayer(true);//播放器静音
            }
        };
    }

    public void onEventMainThread(ShowShareTipEvent data) {

    }

    private boolean isLoaded = false;

    private boolean isShown = false;

    private boolean isReady = false;
    private boolean energyUserFlag = true;

    private QuizOpenStatusEvent quizOpenStatus;

    /**
     * Shows the share reminder dialog; its button opens sharing, which can start a screenshot.
     */
    @Override
    protected void onTodayShareTip() {
        super.onTodayShareTip();
        // The dialog is built before the activity check; it is shown only if the activity is
        // alive.
        GuideCallDialog dialog = new GuideCallDialog(activity, 2, 0);
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        dialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointManager.getInstance().sendDot("click_shareremd_share|page_studio_p");
                dialog.dismiss();
                // Portrait full share for the room.
                LPShare share = new LPShare(activity, LPShare.Mode.VERTICAL_FULL_NEW, mRoomInfo);
                share.setScreenShareListener(new LPShare.ShareScreenListener() {
                    @Override
                    public void onScreenShotClick() {
                        PointManager.getInstance().sendDot("click_pshare_sshots|page_studio_p");
                        // Screenshots need Lollipop.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            activity.startScreenCapture();
                        }
                    }
                });
                share.showShare();
            }
        });
        dialog.show();
    }

    /**
     * Hides shown promotions, creates the manager once, then loads the promotion for the current
     * room.
     */
    public void requestMobileGameSubpackage() {
        if (mGameSubpackageManager != null) {
            mGameSubpackageManager.hideAll();
        }

        // The callback tells business support when promotions show and close.
        if (mGameSubpackageManager == null) {
            mGameSubpackageManager = new MobileGameSubpackageManager(this, true);
            mGameSubpackageManager.setCallback(new MobileGameSubpackageManager.MobileGameSubpackageCallback() {
                @Override
                public void onShowStart() {
                    if (mBizSuptManager != null) {
                        mBizSuptManager.onGamePromotionShow();
                    }
                }

                @Override
                public void onClosed() {
                    if (mBizSuptManager != null) {
                        mBizSuptManager.onGamePromotionClosed();
                    }
                }
            });
        }
        // Loaded each call.
        mGameSubpackageManager.loadPromotion(mCurrentRoomId);
    }



    /**
     * Opens the game center page and sends a dot.
     */
    public void onEventMainThread(GameromotionEvent event) {
        if (null != event) {
            PointManager.getInstance().sendDotWithExt("click_msg_gdown_gname|page_studio_l",
                    DotUtil.toJsonPairs(new String[]{"game_name", event.gameName, "s_type", "1"}));
            GameCenterActivity.start(this, event.pageUrl, event.gameName);
        }
    }

    @Override
    protected DuetLyricView getDuetLyricView() {
        if (mDuetLyricView == null) {
            mDuetLyricView = (DuetLyricView) ((ViewStub) findViewById(R.id.vs_love_song_duet)).inflate().findViewById(R.id.dlv_love_song_duet);
        }
        return mDuetLyricView;
    }

    public void initHegemonyPkPresenter() {


    }


    /**
     * Shows a promotion dialog when a promotion game with app id and page URL exists and no dialog
     * is showing.
     */
    public void onEventMainThread(CPSPromoteAlertEvent event) {
        if (event == null) {
            return;
        }
        // Missing manager or game returns.
        if (mGameSubpackageManager != null && mGameSubpackageManager.promotionGame != null) {
            if (TextUtils.isEmpty(mGameSubpackageManager.promotionGame.getAppId()) || TextUtils.isEmpty(mGameSubpackageManager.promotionGame.getPageUrl())) {
                return;
            }
        } else {
            return;
        }
        // One dialog at a time.
        if (gamePromotionDialog != null && gamePromotionDialog.isShowing()) {
            return;
        }
        gamePromotionDialog = new GamePromotionTipDialog(this);
        // The anchor nickname comes from RoomInfoManager.
        gamePromotionDialog.bindData(mGameSubpackageManager.promotionGame, (RoomInfoManager.getInstance().getRoomInfoBean() == null ? "" : RoomInfoManager.getInstance().getRoomInfoBean().getNickname()));
        gamePromotionDialog.setEventCallBack(new GamePromotionTipDialog.EventCallBack() {
            @Override
            public void onConfirm() {
                PointManager.getInstance().sendDot("click_encom_game_dl|page_studio_l");
                GameCenterActivity.start(MobilePlayerActivity.this, mGameSubpackageManager.promotionGame.getPageUrl(), mGameSubpackageManager.promotionGame.getAppName());
            }

            @Override
            public void onCancel() {
                PointManager.getInstance().sendDot("click_encom_game_ignore|page_studio_l");
            }
        });
        gamePromotionDialog.show();
    }

    /**
     * 拉取平台超级弹幕，并按配置的秒数定时重新拉取
     */
    private void bindRoomRank(final String roomId, final String cateId) {
        // Fetches platform super danmu for a logged-in user and re-fetches after the configured
        // seconds while results keep coming.
        String adf;
        // Users without a nickname get no fetch.
        if (!UserInfoManger.getInstance().hasNickname())
            return;

        // Frequency "0" turns the feature off.
        if (!TextUtils.equals((adf = AppConfig.getInstance().getAthenaDanmuFreq().trim()), "0")) {
            APIHelper.getInstance().getPlatSuperDanmu(roomId, cateId,
                    new DefaultListCallback<PlatSuperDanmuBean>() {
                        @Override
                        public void onSuccess(List<PlatSuperDanmuBean> platSuperDanmuBeen) {
                            super.onSuccess(platSuperDanmuBeen);
                            // Each danmu is posted unless it jumps to the current room.
                            if (platSuperDanmuBeen != null && platSuperDanmuBeen.size() != 0) {
                                for (PlatSuperDanmuBean platSuperDanmuBean : platSuperDanmuBeen) {
                                    // A danmu jumping to this room ends the loop without
                                    // rescheduling.
                                    if (!(mRoomInfo != null
                                            && TextUtils.equals(platSuperDanmuBean.getJumpType(), PlatSuperDanmuBean.KEY_JUMP_TYPE_ROOM)
                                            && TextUtils.equals(platSuperDanmuBean.getJumpTo(), mRoomInfo.getRoomId())))
                                        EventBus.getDefault().post(new PlatSuperDanmuEvent(platSuperDanmuBean));
                                    else {
                                        // Returning also skips the timer.
                                        return;
                                    }
                                }
                                // Only one timer runs.
                                if (refreshTimer != null) {
                                    refreshTimer.cancel();
                                }
                                // java.util.Timer runs the task on its own thread.
                                refreshTimer = new Timer();
                                // Seconds to ms, e.g. "30" gives 30000; Long.parseLong throws on
                                // non-numeric text.
                                refreshTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        bindRoomRank(roomId, cateId);
                                    }
                                }, Long.parseLong(adf) * 1000L);
                            } else {
                                // An empty result stops refetching.
                                if (refreshTimer != null) {
                                    refreshTimer.cancel();
                                }
                            }
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            // Failure stops refetching.
                            if (refreshTimer != null) {
                                refreshTimer.cancel();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Audio mode toasts; otherwise the preview opens at the current live time.
     */
    @Override
    protected void clickMomentPrevPop() {//点击时刻预览
        //播放语音直播间，点击时刻预览，toast提示此时无法加载时刻预览
        if (mPlayerView != null && mPlayerView.isOnlyAudio()) {
            ToastUtils.showRes(R.string.can_not_record_when_play_audio);
        } else {
            mMomentPreviewManager.showPreview(this, mCurrentRoomId, this.getPlayerQosLiveTime());
        }
    }


    /**
     * Shows the audio-only guide popup once ever for 5 s.
     */
    private void showOnlyAudioGuide() {
        if (isFinishing() || isDestroyed())
            return;
        // The flag keeps the guide to one showing.
        if (AppConfig.getInstance().isFlagSet("mobile_live_only_audio")) {//引导弹出了一次就不在弹出
            return;
        }
        // Flag set before showing.
        AppConfig.getInstance().setFlagTrue("mobile_live_only_audio");
        View view = getLayoutInflater().inflate(R.layout.guide_only_audio_mobile, null);
        ImageView imageView = ButterKnife.findById(view, com.evmeto.bridge.R.id.iv_arrow);
        // The arrow moves left 30 dp and back.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, View.TRANSLATION_X, 0.0F, DYDensityUtils.dip2px(-30.0F), 0.0F);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // The repeat count ends at 2, so the arrow runs three one-second cycles.
        animator.setRepeatCount(2);
        animator.setDuration(1000L);
        animator.start();
        // 140 × 30 dp popup at the layout's right middle.
        popupWindow = new PopupWindow(view);
        popupWindow.setWidth(DYDensityUtils.dip2px(140.0F));
        popupWindow.setHeight(DYDensityUtils.dip2px(30.0F));
        // Needs the attached layout, which the post in startAnalysis waits for.
        popupWindow.showAtLocation(main_mobile_layout, Gravity.END | Gravity.CENTER_VERTICAL, 0, 0);
        // After 5 s the animation stops and the popup closes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed())
                    return;
                animator.cancel();
                if (popupWindow != null)
                    popupWindow.dismiss();
            }
        }, 5000L);
    }

    /**
     * Closes and drops the guide popup.
     */
    private void dismissOnlyAudioGuide() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * 当手机扫码时，处理直接进入投屏模式
     */
    private void handleScanIntent() {
        // Needs both scanned extras.
        if (getIntent().hasExtra("scan_tv_set_ip") && getIntent().hasExtra("scan_tv_set_name")) {
            String ip = getIntent().getStringExtra("scan_tv_set_ip");
            // The name is passed as roomId and the ip as roomName.
            handleScanScreenCast(getIntent().getStringExtra("scan_tv_set_name"), ip);
        }
    }

    /**
     * Show end hides the gift machine and restarts energy tasks.
     */
    public void onEventMainThread(final ShowEndViewEvent event) {
        if (event.isShowEnd) {
            initComponents();
            // energyUserTaskManager restarts its tasks.
            if (energyUserTaskManager != null) {
                energyUserTaskManager.restart();
            }
        }
    }

    /*
    *直播间题列表更新
    */
    public void onEventMainThread(RoomQuizInfoListNotifyEvent event) {
        // The list goes to the proxy and is kept for the entry check.
        if (quizUserControlProxy != null)
            quizUserControlProxy.onRoomQuizInfoList(event.getInfoList());
        // A null list keeps the previous one.
        if (event.getInfoList() != null) {
            roomQuizInfoList = event.getInfoList().getRoom_quiz_info_list();
            refreshQuizEntry();
        }
    }


    /*
    *直播压题状态改变
    */
    public void onEventMainThread(RoomQuizInfoStatusNotifyEvent event) {
        // Quiz events are forwarded to the proxy when it exists.
        if (quizUserControlProxy != null)
            quizUserControlProxy.onRoomQuizInfoStatus(event.getInfoStatus());
    }

    /*
*锁中题结果
*/
    public void onEventMainThread(QuizPlayerResultNotifyEvent event) {
        if (quizUserControlProxy != null)
            quizUserControlProxy.onPlayerResult(event.getResult());
    }

    /*
*点赞押题是竖屏显示
*/
    public void onEventMainThread(LPShowQuizGuessEvent event) {
        if (quizUserControlProxy != null)
            quizUserControlProxy.refreshFromMsgManager();
    }

    /*
*答题用户收益
*/
    public void onEventMainThread(QuizUserEarnNotifyEvent event) {
        if (quizUserControlProxy != null)
            quizUserControlProxy.onUserEarn(event.getEarnNotify());
    }

    /*
*答题用是否开通并开启
*/
    public void onEventMainThread(QuizOpenStatusEvent event) {
        quizOpenStatus = event;
        refreshQuizEntry();
    }

    /**
     * Hides the quiz entry, then shows it when quiz is open, the entry switch is "1", and either
     * questions exist or start permission is granted.
     */
    private void refreshQuizEntry() {
        if (energyEntryImage == null)
            return;
        // Hidden first.
        energyEntryImage.setVisibility(View.GONE);
        // Closed quiz or switch off leaves it hidden.
        if (quizOpenStatus == null || !quizOpenStatus.getOpen() || !TextUtils.equals(QuizIni.getEntrySwitch(), "1"))
            return;
        // Questions show it at once; otherwise permission is checked.
        if (roomQuizInfoList != null && !roomQuizInfoList.isEmpty())
            energyEntryImage.setVisibility(View.VISIBLE);
        else if (quizUserControlProxy != null)
            quizUserControlProxy.checkStartPermissions(new QuizUserControlProxy.OnQuizStartPermissions() {
                @Override
                public void onResult(boolean permission) {
                    // The async result rechecks the list first.
                    if (energyEntryImage != null) {
                        if (roomQuizInfoList != null && !roomQuizInfoList.isEmpty())
                            energyEntryImage.setVisibility(View.VISIBLE);
                        else
                            energyEntryImage.setVisibility(permission ? View.VISIBLE : View.GONE);
                    }
                }
            });
    }

    /**
     * 竖屏游戏场景切换时
     */
    public void onSceneChangeEvent(String event) {
        // Forwards the scene event to the stamp view.
        mRoomInfoStampView.onEvent(event);
    }

    /**
     * Enables quiz for identities whose secondary type is two or four.
     */
    @Override
    public void setIsNormalUser(boolean isNormalUser) {
        super.setIsNormalUser(isNormalUser);
        if (quizUserControlProxy != null && mDanmuManager != null) {
            // Identity from the danmu page and live types.
            UserIdentity userIdentity = new UserIdentity();
            userIdentity.setPrimaryIdentity(mDanmuManager.pageType);
            userIdentity.setSecondaryIdentity(mDanmuManager.liveType);
            quizUserControlProxy.setOpen(userIdentity.isSecondaryTwoOrFour());
        }
    }

    public void onEventMainThread(QuizThemeAuditEvent event) {
        if (quizUserControlProxy != null) {
            quizUserControlProxy.onThemeAudit(event.getAudit());
        }
    }

    /**
     * Device status for the current room goes to the energy manager.
     */
    public void onEventMainThread(EnergyDeviceStatusEvent event) {
        if (event.getDeviceStatus() != null) {
            EnergyDeviceStatus model = event.getDeviceStatus();
            // Other rooms are ignored.
            if (UserRoomInfoManager.getInstance().getRoomId().equals(model.getRid())) {
                if (energyUserTaskManager != null)
                    energyUserTaskManager.onDeviceStatus(model);
            }
        }
    }

    /**
     * Binds ReceivePropManager: tips show above the gift control layout and the chat tab is always
     * reported.
     */
    protected void setPropMgrIView() {
        ReceivePropManager propManager = LPManagerPolymer.getManager(this, ReceivePropManager.class);
        if (propManager != null) {
            // Set only when a manager exists.
            propManager.setIView(new ReceivePropManager.IView() {
                @Override
                public View getTipsOnTopView() {
                    return screenControlWidget != null ? screenControlWidget.gift_control_layout : null;
                }

                @Override
                public boolean isChatTab() {
                    return true;
                }
            });
        }
    }

    /**
     * Created once; both callbacks show the not-started view.
     */
    private ClosedRoomRecoHelper getClosedRoomRecoHelper() {
        if (closedRoomRecoHelper == null) {
            // Type 1 for portrait.
            closedRoomRecoHelper = new ClosedRoomRecoHelper(1, new ClosedRoomRecoHelper.Callback() {
                @Override
                public void onRoomCloseLoaded(LiveShowEndRecoListBean bean) {
                    mPlayerStatusView.showNotStartView(mRoomInfo, bean);
                }

                @Override
                public void onRecoLoaded(ClosedRoomRecoBean bean) {
                    mPlayerStatusView.showNotStartView(mRoomInfo, bean);
                }
            });
        }
        return closedRoomRecoHelper;
    }

    /**
     * Updates the yuchi display.
     */
    @Override
    public void onSendYuChi(String yuChi, String giftId) {
        super.onSendYuChi(yuChi, giftId);
        if (screenControlWidget != null) {
            screenControlWidget.setYuchi(yuChi);
        }
    }

    /**
     * 网络监听
     */
    public class NetworkConnectChangedReceiver extends BroadcastReceiver {
        /**
         * Registered on the application context in regWifiBroadcastReceiver; on connectivity
         * changes it reloads, prompts or stops playback by network type and settings.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only connectivity actions are handled.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectionManager = (ConnectivityManager) MobilePlayerActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
                // No network tells link-mic.
                if (networkInfo != null && networkInfo.isAvailable()) {
                    // WiFi dismisses dialogs and reloads portrait playback when foreground or
                    // background play is allowed.
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        mPlayerDialogManager.dismissAll();
                        // Background without background play does not reload.
                        if ((DYAppUtils.isForeground(getApplicationContext()) || mPlayerConfig.isPlayInBackground()) && isPortrait) {
                            showLoadingView();
                            reloadRoom();
                        }
                    } else {
                        // On a non-WiFi network, nothing happens while the free-flow dialog is
                        // up, or while the app is in the background without background play.
                        if (mPlayerDialogManager.isFreeFlowActive() || (SoraApplication.getInstance().getGlobalVaries().isInBackground() && !mPlayerConfig.isPlayInBackground())) {
                            return;
                        }
                        // If mobile data is allowed in the settings, or the user chose to go on
                        // with it, the network coming back restarts playback. The first load
                        // builds the player; later loads only reload the room.
                        if (mPlayerConfig.isNetWork() || mPlayerDialogManager.isContinuedOnMobileData()) {
                            // Allowed mobile data reloads.
                            MasterLog.debug("tag", "onReceive reload");
                            // Before any stream path, initPlayer runs; later, a reload.
                            if (firstLoad) {
                                initPlayer(true);
                            } else {
                                showLoadingView();
                                reloadRoom();
                            }
                        } else {
                            // With the flow switch off dialogs close before the reload decision.
                            if (!SoraApplication.getInstance().getGlobalVaries().isFlowSwitchOn()) {
                                // Dialogs closed first.
                                mPlayerDialogManager.dismissAll();
                                if (FreeFlowHandler.isFreeFlowActive() && SoraApplication.getInstance().getGlobalVaries().isFlowSwitchOn()) {
                                    checkWifiBeforePlay();
                                } else {
                                    if (isPortrait) {
                                        showLoadingView();
                                        reloadRoom();
                                    }
                                }
                            } else {
                                // Flow switch on: close danmu, stop or mark the first load,
                                // recheck.
                                MasterLog.debug("tag", "onReceive closeAll");
                                // Danmu closes.
                                mDanmuManager.close(mCurrentRoomId, false);
                                // Portrait stops; otherwise showLoginDialog stops after the next
                                // path.
                                if (isPortrait) {
                                    createMomentPrevCallback();
                                } else {
                                    isFirstLoad = true;
                                }
                                // May prompt.
                                resumeWithFreeFlowCheck();
                            }
                        }
                    }
                } else {
                    // Tells link-mic the network is gone.
                    if (mLinkMicUserController != null) {
                        mLinkMicUserController.setNetworkAvailable(false);
                    }
                    MasterLog.verbose(TAG11, "[onReceive] network disconnect");
                }
            }
        }
    }
}
