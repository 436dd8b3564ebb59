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

@TargetApi(11)
public class MobilePlayerActivity extends AbsPlayerActivity implements IDotClassTypeTag.IDotPlayerTag, DYIMagicHandler,
        ILiveRoomType.ILiveUserMobile {

    /**
     * These three flags mirror the mutex panel states. Only mutexStateListener writes them.
     */
    private boolean lottingViewShown = false;
    private boolean energyTask4Shown = false;
    private boolean energyTask5Shown = false;

    /**
     * Each message code is only meaningful to the handler it is sent to. The codes for
     * updateHandler are 334, 819 and 1907; keep new ones distinct from those.
     */
    private static final int MSG_UPDATE_TASK = 1907;
    /**
     * 0xfc is 252 in decimal.
     */
    private static final int REQUEST_CODE_CAPTURE = 0xfc;
    /**
     * STATE_ACTIVE and STATE_PLAYING share the value 1, so never compare one against the other.
     */
    private static final int STATE_ACTIVE = 1;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;
    private static final int MSG_CHECK_FREE_FLOW = 819;
    private static final String TAG = "MobilePlayerActivity";
    private static final int MSG_LOAD_PLAYER = 333;
    private static final int MSG_SHOW_PENPEN = 1;
    private static final int MSG_HIDE_PENPEN = 2;
    /**
     * 5 * 60 * 1000 = 300000 ms, which is five minutes.
     */
    private static final int AUTO_HIDE_DELAY_MS = 5 * 60 * 1000;
    private static final int MAX_RETRY_COUNT = 10;

    private AppVersionMickPkDialog appVersionDialog;
    @InjectView(air.tv.douyu.comics.R.id.energy_user_entry)
    ImageView EnergyUserEntry;
    private PopupWindow popupWindow;
    private Gift2kTipDialog gift2kTipDialog;
    private String bidToken;
    private boolean isFullScreen;
    private long lastGiftTime;
    private DYMagicHandler magicHandler;
    private QuizUserControlProxy quizUserControlProxy;
    private ImageView backImage;
    private String chanId;
    private CustomImageView giftIconView;
    private CustomImageView giftIconSquare;
    private TextView giftCountText;
    private ProgressBar giftProgress;
    private long lastActionTime;
    private GuideTipManager guideTipManager;
    private BadgeAnchorInfoEvent badgeAnchorInfoEvent;
    private ProjectionListFragment projectionListFragment;
    private MediaProjectionManager mediaProjectionManager;
    private MediaProjection mediaProjection;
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
    private StationEffectModel stationEffectModel;
    private boolean hasShownPrise;
    private NetworkConnectChangedReceiver networkReceiver;
    private HegemonyPkPresenter hegemonyPkPresenter;
    @InjectView(air.tv.douyu.comics.R.id.irregularities_mobile_layout)
    LinearLayout irregularities_mobile_layout;
    public boolean isActive;
    private IModuleFmProvider fmProvider;
    private Timer refreshTimer;
    public LinearLayout layout_liveview;
    @InjectView(air.tv.douyu.comics.R.id.light520TipWidget)
    Light520TipView light520TipView;
    private Timer countdownTimer;
    @InjectView(air.tv.douyu.comics.R.id.light520_widget)
    UI520LightBroadCastWidget m520LightWidget;
    public BizSuptManager mBizSuptManager;
    @InjectView(air.tv.douyu.comics.R.id.btn_energy_user)
    ImageView mBtnEnergyUserEntra;
    @InjectView(air.tv.douyu.comics.R.id.bubble_view)
    public BubbleView2 mBubbleView;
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
    private MobilePlayerActivity activity;
    private boolean isJumpMobilePlayer;
    private boolean isPortrait;
    public String roomCover;
    @InjectView(air.tv.douyu.comics.R.id.screenControlWidget)
    public ScreenControlWidget screenControlWidget;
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
     * Read once when the instance is built. A later change to the H.265 setting is not seen by
     * this activity.
     */
    protected boolean mH265Support = AppConfig.getInstance().isVideoH265SupportOn();

    /**
     * A Handler built without a Looper binds to the constructing thread's looper. Fields
     * initialise with the activity, so this runs on the main thread and may touch views.
     */
    public Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 334:
                    MasterLog.f("bod", "updateHandler LOAD_PLAYER_ON_LINK_MIC");
                    loadPlayerOnLinkMic();
                    break;
                // The message is dropped, not re-posted, while the dialog is up. Loading appears
                // later only if the message is sent again.
                case MSG_CHECK_FREE_FLOW:
                    // 当前有流量弹窗显示时不再处理
                    if (!FreeFlowHandler.isDialogShowing()) {
                        showLoading();
                    }
                    break;
                case MSG_UPDATE_TASK:
                    runUpdateTask();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * This overrides dispatchMessage, not handleMessage. super runs any Runnable callback or
     * handleMessage first, then the switch. Runnables from post() also reach the switch, with what
     * 0, and fall to default.
     */
    public Handler giftHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                // msg.obj must be a GiftBroadcastBean, or the cast throws ClassCastException.
                case 4:
                    GiftBroadcastBean giftBroadcastBean = (GiftBroadcastBean) msg.obj;
                    mLiveViewFactory.showGiftBroadcast(giftBroadcastBean, layout_liveview);
                    break;

                // The try/catch logs any failure here, a wrong obj type included, instead of
                // letting it escape the handler.
                case 5:
                    try {
                        RoomWelcomeMsgBean roomWelcomeMsgBean = (RoomWelcomeMsgBean) msg.obj;
                        if (mLiveViewFactory != null) {
                            // The welcome layout is attached lazily on the first welcome message
                            // and reused after that.
                            if (mLiveViewFactory.getWelcomeLayout() == null) {
                                mLiveViewFactory.setWelcomeLayout(welcome_Liveview);
                            }
                            mLiveViewFactory.showWelcomeMsg(roomWelcomeMsgBean);
                        }
                    } catch (Exception e) {
                        MasterLog.a(e);
                    }
                    break;

                case 6:
                    onGiftHandlerNotify();
                    break;

                // The longer tip shows once. The flag is cleared straight away, so later switches
                // get the short toast until something sets the flag again.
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
                // msg.obj must be a String. The input view is opened first, then the lottery text
                // is put into it.
                case 8:
                    String searchKey = (String) msg.obj;
                    screenControlWidget.showInputView();
                    screenControlWidget.faceEditWidget.setLotteryInput(searchKey);
                    break;
                // Nothing is shown once the activity is finishing. Only arg1 values 1, 2 and 3 are
                // handled; any other value is ignored.
                case 9:
                    if (!getActivity().isFinishing()) {
                        if (msg.arg1 == 1) {
                            LotteryEndBean lotteryEndBean = (LotteryEndBean) msg.obj;
                            // For arg1 1 and 2 the old bean is turned into a LotteryEndBean_V2 by
                            // writing it to JSON and parsing it back. Fields copy by name, and V2
                            // fields with no match keep their defaults. The widget and the event
                            // each get their own converted object.
                            screenControlWidget.lotteryEnd(JSON.parseObject(JSON.toJSONString(lotteryEndBean),
                                    LotteryEndBean_V2.class));
                            EventBus.getDefault().d(
                                    new LotteryResultEvent(JSON.parseObject(JSON.toJSONString(lotteryEndBean),
                                            LotteryEndBean_V2.class)));
                        } else if (msg.arg1 == 2) {
                            LotteryEndBean lotteryEndBean = (LotteryEndBean) msg.obj;

                            screenControlWidget.lotteryEnd(JSON.parseObject(JSON.toJSONString(lotteryEndBean),
                                    LotteryEndBean_V2.class));
                            EventBus.getDefault().d(
                                    new LotteryResultEvent(JSON.parseObject(JSON.toJSONString(lotteryEndBean),
                                            LotteryEndBean_V2.class)));

                        } else if (msg.arg1 == 3) {
                            // For arg1 3, msg.obj is already a V2 bean and is used as is.
                            LotteryEndBean_V2 lotteryEndBean = (LotteryEndBean_V2) msg.obj;
                            screenControlWidget.lotteryEnd(lotteryEndBean);
                            EventBus.getDefault().d(new LotteryResultEvent(lotteryEndBean));

                        }
                    }
                    break;
                case 10:
                    NobleBannerBean bean = (NobleBannerBean) msg.obj;
                    mLiveViewFactory.showNobleBanner(bean, layout_liveview);
                    break;
                // msg.obj must be a String. The rocket and broadcast views are null-checked apart,
                // so either may show when the other factory is missing.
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
    private boolean firstRtmpConnect = true;
    private boolean isFirstResume = true;

    /**
     * Start and member callbacks load room info for the gift id in the join condition when one is
     * present. The setter then runs even when the bean is null, and passes null through.
     */
    ILotBaseView lotBaseView = new AbsLotUserView() {
        @Override
        public void onLotteryStart(LotteryStartBean startBean) {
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
        public void onRaffUserInfo(LotteryRaffUserInfoBean userInfoBean) {
            setRaffUserInfoBean(userInfoBean);
        }

        @Override
        public void onBoomNotify(LotteryBoomNotifyBean boomNotifyBean) {
            setBoomNotifyBean(boomNotifyBean);
        }

        @Override
        public void onUserBoomNotify(LotteryUserBoomNotifyBean lotteryBoomNotifyBean) {
            setUserBoomNotifyBean(lotteryBoomNotifyBean);
        }

        @Override
        public void onMemberInfo(MemberInfoResBean memberInfoResBean) {
            // The lottery state is set to 1 before the null check, so it changes even when
            // memberInfoResBean is null.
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
                updateMutexViews();
            }
        }
    };

    /**
     * When the cast panel expands, the keyboard, input view and gift view are hidden so they do
     * not overlap it. If screenControlWidget is null, only the log line runs.
     */
    private SCCastManager.ICastAnimListener castAnimListener = new SCCastManager.ICastAnimListener() {
        @Override
        public void onExpand() {
            MasterLog.g("castdev", "onExpand");
            if (screenControlWidget != null) {
                DYKeyboardUtils.hideKeyboard(getActivity());
                screenControlWidget.hideInputView();
                screenControlWidget.showGiftView(false);
            }
        }

        @Override
        public void onCollapse() {
            MasterLog.g("castdev", "onCollapse");
        }
    };

    /**
     * Starts as FALSE until set from elsewhere.
     */
    public PlayerConfig.PhoneVerification PHONE_VER = PlayerConfig.PhoneVerification.FALSE;
    /**
     * Created up front so the click listener can call setIi on it without a null check.
     */
    public RoomIllegalNotifyBean rcvRiiBean = new RoomIllegalNotifyBean();
    public boolean isFirstShowPrise = true;

    private View.OnClickListener irregularitiesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The field is set before message 8 is sent, so it is already in place when that
            // message goes out with a null payload.
            rcvRiiBean.setIi("3");
            mIrregularitiesViewHelper.sendMessage(8, null);
        }
    };
}
