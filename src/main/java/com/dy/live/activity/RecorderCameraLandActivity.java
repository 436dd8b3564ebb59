/*
 * Runs the landscape anchor broadcast screen, from the pre-live setup panel through the live
 * session and its shutdown. The screen starts in preview state; the start button, share completion
 * or a confirmed mobile-data dialog leads to startCountDown, which swaps the preview panel for the
 * live control and effect layers. Message handlers inherited from the base recorder activity route
 * gifts, welcomes, noble broadcasts and super messages into the chat lists, banners and rank view.
 * Lottery messages drive acLotingView for join types 1 and 2 and acElStartView for type 3. Side
 * panels are fragments laid over rootLayout: opening one hides controlLayout, and its close path
 * shows controlLayout again.
 */
package com.dy.live.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import air.tv.douyu.comics.R;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.AdminBean;
import com.evmeto.lib.xdanmuku.bean.AnbcBean;
import com.evmeto.lib.xdanmuku.bean.BlabBean;
import com.evmeto.lib.xdanmuku.bean.BlackResBean;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.DayRankListChangeBean;
import com.evmeto.lib.xdanmuku.bean.DeserveBean;
import com.evmeto.lib.xdanmuku.bean.EnergyAnchorTaskAuditBean;
import com.evmeto.lib.xdanmuku.bean.EnergyAnchorTaskBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.EnergyDeviceStatus;
import com.evmeto.lib.xdanmuku.bean.FansRankBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftNewBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftTitleBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxBean;
import com.evmeto.lib.xdanmuku.bean.InteractAnchorAuditBean;
import com.evmeto.lib.xdanmuku.bean.LotteryAcInfoBean;
import com.evmeto.lib.xdanmuku.bean.LotteryCheckBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean_V2;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean_V2;
import com.evmeto.lib.xdanmuku.bean.LotteryUserItemBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.MemberRankInfoBean;
import com.evmeto.lib.xdanmuku.bean.MomentPrevAnchorMsg;
import com.evmeto.lib.xdanmuku.bean.MuteInfoBean;
import com.evmeto.lib.xdanmuku.bean.NobleBannerBean;
import com.evmeto.lib.xdanmuku.bean.NobleListBean;
import com.evmeto.lib.xdanmuku.bean.NobleNumInfoBean;
import com.evmeto.lib.xdanmuku.bean.QuestionResultBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.evmeto.lib.xdanmuku.bean.RankUpBean;
import com.evmeto.lib.xdanmuku.bean.RedRainGrantBean;
import com.evmeto.lib.xdanmuku.bean.RedRainNotifyBean;
import com.evmeto.lib.xdanmuku.bean.RoomQuizInfo;
import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.lib.xdanmuku.bean.ScreenShotShareBean;
import com.evmeto.lib.xdanmuku.bean.ShareRoomResBean;
import com.evmeto.lib.xdanmuku.bean.ShowQuestionBean;
import com.evmeto.lib.xdanmuku.bean.SuperDanmuBean;
import com.evmeto.lib.xdanmuku.bean.UpbcBean;
import com.evmeto.lib.xdanmuku.danmuku.LinkPkMsgDispatcher;
import com.evmeto.live.broadcast.views.UIBroadcastWidget;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.events.AnbcEvent;
import com.evmeto.live.common.manager.AvatarUrlManager;
import com.evmeto.live.liveagent.interfaces.ILiveRoomType;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.evmeto.module.base.model.NobleSymbolBean;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.evmeto.module.enjoyplay.quiz.QuizAPI;
import com.evmeto.module.enjoyplay.quiz.QuizAbstractProxy;
import com.evmeto.module.enjoyplay.quiz.QuizAnchorControlProxy;
import com.evmeto.module.enjoyplay.quiz.util.QuizIni;
import com.evmeto.module.lottery.AcElStartLotDialog;
import com.evmeto.module.lottery.bean.ActivityInfo;
import com.evmeto.module.lottery.bean.OpenStatus;
import com.evmeto.module.lottery.components.view.AcEllotstartView;
import com.evmeto.module.lottery.components.view.AcLotingView;
import com.evmeto.module.lottery.interfaces.AbsLotAnchorView;
import com.evmeto.module.lottery.manager.LotDataManager;
import com.evmeto.module.lottery.util.CommonUtils;
import com.evmeto.module.lottery.util.LotSpHelper;
import com.evmeto.sdk.net.DYNetTime;
import com.dy.live.activity.modifycategory.ModifyLiveCategoryActivity;
import com.dy.live.bean.LiveGiftsWrapper;
import com.dy.live.bean.ModifyCateCmtBean;
import com.dy.live.bean.SizeBean;
import com.dy.live.common.AppConfigManager;
import com.dy.live.common.CameraParamManager;
import com.dy.live.common.DYActivityManager;
import com.dy.live.common.IntroHelper;
import com.dy.live.common.LiveDefinition;
import com.dy.live.danmu.action.IBanner;
import com.dy.live.danmu.action.IDanmuChatArea;
import com.dy.live.danmu.action.IRoomIllegalView;
import com.dy.live.danmu.action.ITreasureBox;
import com.dy.live.danmu.action.impl.AnchorRoomIllegalView;
import com.dy.live.danmu.action.impl.TreasureBoxManagerForAnchor;
import com.dy.live.dyinterface.CategoryParams;
import com.dy.live.fragment.AnchorLiveMoreFragmentLand;
import com.dy.live.fragment.BeautyOptionFragmentLand;
import com.dy.live.fragment.DanmuKeyMaskFragment;
import com.dy.live.fragment.DanmuListViewFragment;
import com.dy.live.fragment.GiftWeekRankFragment;
import com.dy.live.fragment.LiveParameterSettingFragment;
import com.dy.live.fragment.ShareBoxFragment;
import com.dy.live.module.beauty.filter.FilterItem;
import com.dy.live.module.beauty.paster.PasterItem;
import com.dy.live.room.music.IQQMusic;
import com.dy.live.room.music.QQMusicCodeWrapper;
import com.dy.live.room.share.ILiveShare;
import com.dy.live.room.share.ShareLiveWindow;
import com.dy.live.utils.AnimationListenerAdapter;
import com.dy.live.utils.UIUtils;
import com.dy.live.widgets.AspectFrameLayout;
import com.dy.live.widgets.DragLayout;
import com.dy.live.widgets.GestureView;
import com.dy.live.widgets.PreLiveViewLand;
import com.dy.live.widgets.RankView_land;
import com.dy.live.widgets.gift.GiftBannerView;
import com.dy.live.widgets.link_mic.AnchorLinkMicPhotoFrameView;
import com.dy.live.widgets.linkpk.AnchorLinkPkRuleDialog;
import com.dy.live.widgets.linkpk.land.LandAnchorLinkPkController;
import com.dy.video.widgets.CircularProgressBar;
import com.quamedor.easyapp.common.singleton.CommonHandler;
import com.orhanobut.logger.MasterLog;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import live.bean.MappingBean;

import tv.douyu.business.businessframework.BaseBusinessMgr;
import tv.douyu.business.businessframework.InitParam;
import tv.douyu.business.tribe.TribeMgr;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.GuideTipManager;
import tv.douyu.control.manager.LotController;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.RankCateSwitchInfoManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.ValentineActiveManager;
import tv.douyu.enjoyplay.common.MEPMutexManager;
import tv.douyu.enjoyplay.common.bean.EPMutexBean;
import tv.douyu.enjoyplay.common.util.SharePreferenceUtils;
import tv.douyu.enjoyplay.energytask.interf.callback.IUserTaskController;
import tv.douyu.enjoyplay.energytask.manager.EnergyAnchorTaskManager;
import tv.douyu.enjoyplay.energytask.manager.EnergyInteractTaskManager;
import tv.douyu.enjoyplay.energytask.model.bean.AnchorAcceptIntimateTask;
import tv.douyu.enjoyplay.energytask.model.bean.EnergyUserTaskListPublishedBean;
import tv.douyu.enjoyplay.energytask.model.event.EnergyDeviceStatusEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyPenSuccessEvent;
import tv.douyu.enjoyplay.energytask.util.EnergyV3Utils;
import tv.douyu.enjoyplay.energytask.v3.EnergyAnchorTaskTipViewCarouselWidget;
import tv.douyu.enjoyplay.energytask.v3.common.EnergyOthenMsgWidget;
import tv.douyu.enjoyplay.energytask.view.EnergyTaskTipWidget;
import tv.douyu.hybrid.HybridActivity;
import tv.douyu.liveplayer.event.LPShowQuizGuessEvent;
import tv.douyu.liveplayer.event.NobleNumInfoEvent;
import tv.douyu.liveplayer.event.QuizOpenStatusEvent;
import tv.douyu.liveplayer.event.QuizThemeAuditEvent;
import tv.douyu.liveplayer.event.RoomQuizInfoListNotifyEvent;
import tv.douyu.liveplayer.event.RoomQuizInfoStatusNotifyEvent;
import tv.douyu.liveplayer.outlayer.LPUserGuessLayer;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.CpsWhitelistBean;
import tv.douyu.model.bean.DyChatBuilder;
import tv.douyu.model.bean.NobleOpenEffectBean;
import tv.douyu.model.bean.RankCateSwitchInfoBean;
import tv.douyu.scoreconversion.api.ScoreConversionApi;
import tv.douyu.scoreconversion.api.jsonbean.AnchorStoreGiftListBean;
import tv.douyu.scoreconversion.fragment.AnchorConversionCenterFragmentLand;
import tv.douyu.scoreconversion.widget.ScoreConversionTipView;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.dialog.AnchorLinkMicPkDialog;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.GrabBoxEvent;
import tv.douyu.view.eventbus.NobleListBeanEvent;
import tv.douyu.view.eventbus.NumOnlineNobleEvent;
import tv.douyu.view.eventbus.QuestionResultEvent;
import tv.douyu.view.eventbus.UpdateMemberRankInfoEvent;
import tv.douyu.view.fragment.NobleListDialogFragment;
import tv.douyu.view.mediaplay.UILandFullDanmuBroadcast;
import tv.douyu.view.view.FaceRankLayoutWidget;
import tv.douyu.view.view.MobileWeekRankView;

/**
 * @Description:横屏直播间
 */
public class RecorderCameraLandActivity extends AbstractCameraRecorderActivity
        implements ILiveRoomType.ILiveAnchorLandscape, CategoryParams, LiveParameterSettingFragment.LiveParamListener,
        ShareBoxFragment.ShareBoxListener {
    /**
     * Request code for the category-reset screen; onActivityResult handles it only on RESULT_OK by
     * showing any check message and asking again for link-mic authority.
     */
    protected static final int REQUEST_RESET_CATE = 1;
    /**
     * Request code passed by handleCategoryError; onActivityResult starts the go-live flow on
     * RESULT_OK and finishes the activity on RESULT_CANCELED.
     */
    protected static final int REQUEST_CATE_ERROR_TO_CHANGE = 2;
    private static final int PHASE_ONE = 1;
    private static final int PHASE_TWO = 2;
    private static final int PHASE_THREE = 3;

    private ImageView shareButton;
    private ImageView beautyButton;
    private ImageView switchCameraButton;
    private ImageView soundOffButton;
    private ImageView moreButton;
    private ImageView exitButton;

    /**
     * Created with the activity, so setters such as setLotteryEnabled or setFlashEnabled can run
     * before the panel is shown; it is only added to rootLayout the first time
     * dismissLoadingDialog runs.
     */
    private AnchorLiveMoreFragmentLand moreFragment = new AnchorLiveMoreFragmentLand();
    private ShareBoxFragment shareBoxFragment;
    private LiveParameterSettingFragment parameterSettingFragment;
    private GiftWeekRankFragment giftWeekRankFragment;
    private DanmuKeyMaskFragment danmuKeyMaskFragment;

    private LinearLayout boxLayout;

    private PreLiveViewLand preLiveView;

    private DragLayout controlLayout;

    /**
     * Set in startCountDown and cleared in confirmStop; onBeautySettingFinish reads it to decide
     * whether the preview panel or the live controls come back after the beauty panel closes.
     */
    private boolean countDownStarted = false;

    private GestureView rootGestureView;
    private RelativeLayout effectLayout;
    private LinearLayout infoWidgetsLayout;

    private Dialog rankDialog;
    private RankView_land rankView;
    /**
     * Grows by one wrapper for each gift or deserve message, and the whole list is handed to
     * rankView.updateGiftRecorder after every addition.
     */
    private List<LiveGiftsWrapper> giftWrappers;

    private TextView nobleCountText;
    private NobleListBean nobleListBean;
    /**
     * Ids of super messages already shown, used by OnReceiveRoomDanmuMessage to drop repeats;
     * created in initViews, so that handler needs initViews to have run.
     */
    private List<String> superMessageIds;
    private UILandFullDanmuBroadcast fullDanmuBroadcast;

    /**
     * Latest noble count payload from NobleNumInfoEvent; passed into the noble list dialog
     * together with nobleListBean when tv_noble is clicked.
     */
    private NobleNumInfoBean nobleNumInfo;

    public FaceRankLayoutWidget faceRankLayoutWidget;

    /**
     * Also reassigned by findViewById in initViews; showWeeklyRankView inflates it at most once,
     * guarded by weekRankView being null.
     */
    @InjectView(R.id.vs_weekly_rank)
    ViewStub mWeeklyRankVs;

    /**
     * Both rankDialog and rankView are built in initData, so this must not be called before
     * initData; the content view is set on every call and the view argument is not read.
     */
    public void showRankListDialog(View v) {
        rankDialog.setContentView(rankView);
        rankDialog.show();
    }

    @Override
    protected void initService() {
        // The service can be absent, so the preview layout is only bound when mService exists.
        if (mService != null) {
            mService.init(this, mPreviewLayout, false, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TribeMgr.init below receives rootGestureView, which is assigned in initViews, so this
        // code relies on super.onCreate having already built the layout and run initViews. The
        // three containers for big, small and long actions are resolved from that same layout.
        BaseBusinessMgr.getInstance(this).initRoom(new InitParam().setContext(this)
                .setBigViewGroup((ViewGroup) findViewById(R.id.big_live_actions))
                .setSmallViewGroup((ViewGroup) findViewById(R.id.small_live_actions))
                .setLongViewGroup((ViewGroup) findViewById(R.id.long_live_actions))
                .setRoomType(3));
        reqLinkAuthority();
        TribeMgr.init(this, rootGestureView);
        // 趣味竞猜
        quizControlProxy = new QuizAnchorControlProxy(this, QuizAbstractProxy.Type.ANCHOR_LANDSCAPE) {
            @Override
            public void setVisible(boolean visible) {
                EventBus.getDefault().post(new QuizOpenStatusEvent(visible));
            }

            @Override
            public String getTitle() {
                return UserInfoManger.getInstance().getUid();
            }

            @Override
            public void setState(int state) {
                // State 1 opens the play rules page and state 2 opens the guess history page; any
                // other state does nothing.
                switch (state) {
                    case 1:
                        H5WebActivity.start(RecorderCameraLandActivity.this, "互动竞猜玩法介绍", QuizAPI.getUrlForType(1), true);
                        break;
                    case 2:
                        H5WebActivity.start(RecorderCameraLandActivity.this, WebPageType.QUIZ_GUESS_HISTORY, true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void setUrl(String s) {
                UserInfoManger.getInstance().setGold(s);
            }

            @Override
            public String getTag() {
                return UserInfoManger.getInstance().getGold();
            }

            @Override
            public String formatString(String input) {
                return RankInfoManager.getInstance(RecorderCameraLandActivity.this).getLevelIconUrl(input);
            }

            @Override
            public String formatKey(String noble) {
                NobleSymbolBean bean = NobleManager.getInstance().getNobleSymbol(noble);
                // An unknown noble yields an empty string rather than null, so callers always get
                // a usable string.
                return bean != null ? bean.getSymbolPic3() : "";
            }

            @Override
            public void refresh() {

            }

            @Override
            public void onEvent(String id, Bundle args) {
                HybridActivity.start(RecorderCameraLandActivity.this, id, args);
            }

            @Override
            public String buildUrl(String host, String path) {
                return AvatarUrlManager.getAvatarUrl(host, path);
            }
        };
        // Must follow construction; the proxy is released again in onDestroy.
        quizControlProxy.init();
        mLotteryManager.setRoomType(2);
    }

    @Override
    protected int setLayoutResID() {
        // Screen wake-lock is requested here because the base class asks for the layout id during
        // creation, before any broadcasting starts.
        setKeepScreenOn(true);
        return R.layout.activity_camera_main3;
    }

    @Override
    protected void setToolBarInfo() {
        // On API 19 and up, both the live control layer and the pre-live panel are pushed below
        // the status bar. The pre-live panel also gets 8dp on every side; for example, a 72px
        // status bar at density 3 gives it a top padding of 72 + 24 = 96px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = DYStatusBarUtil.getStatusBarHeight(this);
            findViewById(R.id.layoutControl).setPadding(0, statusBarHeight, 0, 0);
            int padding = DYDensityUtils.dip2px(8.0F);
            findViewById(R.id.PreLiveViewLand).setPadding(padding, statusBarHeight + padding, padding, padding);
        }
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // The controller is created here because onStop, onRestart and initViews all call into
        // linkPkController. The danmaku dispatcher is built from its three listeners, so link and
        // PK messages from the danmaku channel reach the controller.
        linkPkController = new LandAnchorLinkPkController(this);
        linkPkController.setDanmukuManager(mDanmakuManager);
        mDanmakuManager.setLinkPkDispatcher(new LinkPkMsgDispatcher(linkPkController.getStateListener(),
                linkPkController.getDanmuListener(), linkPkController.getPkListener()));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // While a PK link is active, leaving the foreground tells the danmaku manager that the PK
        // room is in the background; onRestart sends the matching false.
        if (linkPkController.isLinking() && mPhotoFrameView.isAnchorLinkPk()) {
            mDanmakuManager.setLinkPkBackground(true, linkPkController.getCurrentRoomId());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (linkPkController.isLinking() && mPhotoFrameView.isAnchorLinkPk()) {
            mDanmakuManager.setLinkPkBackground(false, linkPkController.getCurrentRoomId());
        }
    }

    /**
     * @Description:初始化view
     */
    @Override
    public void initViews() {
        super.initViews();
        // The root view turns horizontal swipes into full-danmu mode changes and forwards every
        // raw touch to the recorder service.
        rootGestureView = (GestureView) findViewById(com.evmeto.bridge.R.id.rootLayout);
        rootGestureView.setCallback(new GestureView.Callback() {
            @Override
            public void onSlideRight() {
                // Swipes only act while recording. skipGestureCallback is set by the drag layout
                // when the photo frame starts being dragged, so that drag does not count as a
                // swipe. It is cleared after every swipe callback, so it suppresses exactly one
                // swipe.
                if (isRecording() && !skipGestureCallback) {
                    toggleFullDanmuMode(true);
                }

                skipGestureCallback = false;
            }

            @Override
            public void onSlideLeft() {
                if (isRecording() && !skipGestureCallback) {
                    toggleFullDanmuMode(false);
                }

                skipGestureCallback = false;
            }

            @Override
            public void onTouch(MotionEvent event) {
                // mService is checked because touches can arrive before the service exists.
                if (mService != null) {
                    mService.onTouchEvent(event);
                }
            }
        });
        preLiveView = (PreLiveViewLand) findViewById(R.id.PreLiveViewLand);
        preLiveView.setListener(new PreLiveViewLand.ClickEvent() {

            @Override
            public void onItemClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_pre_start_live:
                        // Start time is stamped before sharing begins; onShareFinish stamps it
                        // again when sharing completes.
                        mStartLiveTime = System.currentTimeMillis();
                        shareBoxFragment.startShare();
                        break;
                    case R.id.btn_pre_back:
                        PointManager.getInstance().dot("click_live_ltype_back|page_pliveset");
                        backFromPreview();
                        break;
                    case R.id.btn_pre_beauty:
                        // Beauty and camera-switch buttons on the preview panel reuse onClick with
                        // the live-layer buttons, so both panels share one code path, including
                        // the dots and the fast-click filter.
                        onClick(beautyButton);
                        break;
                    case R.id.btn_pre_switch_camera:
                        onClick(switchCameraButton);
                        break;
                    case R.id.btn_pre_flash:
                        Map<String, String> map = new HashMap<String, String>();
                        // The dot records the flash state before switchFlash toggles it, so "1"
                        // means the flash was on when tapped.
                        map.put("is_on", mIsFlashOn ? "1" : "0");
                        PointManager.getInstance().dotWithParams("click_live_ltype_flash|page_pliveset", DotUtil.mapToJson(map));
                        switchFlash();
                        break;
                    case R.id.btn_pre_mirror:
                        switchMirrorMode(!mIsMirrorMode);
                        break;
                    case R.id.btn_pre_definition:
                        showParameterSettingFragment();
                        break;
                    default:
                        // Any other preview button falls through to the shared onClick handler.
                        onClick(v);
                        break;
                }
            }
        });

        controlLayout = (DragLayout) findViewById(R.id.layoutControl);
        effectLayout = (RelativeLayout) findViewById(R.id.layoutEffect);
        shareButton = (ImageView) findViewById(R.id.btnShare);
        // Every live-layer button routes to this activity's onClick; the switch there picks the
        // action by view id.
        shareButton.setOnClickListener(this);
        beautyButton = (ImageView) findViewById(R.id.btnBeautyMode);
        beautyButton.setOnClickListener(this);
        switchCameraButton = (ImageView) findViewById(R.id.btnSwitchCamera);
        switchCameraButton.setOnClickListener(this);
        soundOffButton = (ImageView) findViewById(R.id.btnSoundoff);
        soundOffButton.setOnClickListener(this);
        moreButton = (ImageView) findViewById(R.id.btnMore);
        moreButton.setOnClickListener(this);

        exitButton = (ImageView) findViewById(R.id.btn_exit);
        exitButton.setOnClickListener(this);
        //super_message
        infoWidgetsLayout = (LinearLayout) findViewById(R.id.layout_info_widgets);
        mWeeklyRankVs = (ViewStub) findViewById(R.id.vs_weekly_rank);

        superMessageIds = new ArrayList<String>();

        fullDanmuBroadcast = (UILandFullDanmuBroadcast) findViewById(R.id.danmu_broadcast_widget);
        // The full-danmu broadcast layer is enabled from the start; onReceiveMsgDanmu and
        // onReceiveGrabBox feed it.
        fullDanmuBroadcast.enable(true);

        broadcastWidget = (UIBroadcastWidget) findViewById(R.id.broadcast_widget);

        boxLayout = (LinearLayout) findViewById(R.id.layout_box);

        findViewById(R.id.btn_tuhao_list).setOnClickListener(this);

        nobleCountText = (TextView) findViewById(R.id.tv_noble);
        nobleCountText.setOnClickListener(this);

        // The share box fragment fills share_module; its startShare is triggered by the start
        // button or by initData, and its listener callbacks land in onShareFinish.
        shareBoxFragment = ShareBoxFragment.newInstance(0);
        shareBoxFragment.setShareBoxListener(this);
        FragmentTransaction fTransaction = fragmentManager.beginTransaction();
        fTransaction.replace(R.id.share_module, shareBoxFragment);
        fTransaction.commit();

        // The beauty and parameter fragments are created here but not attached; the parameter
        // fragment is added on first use in showParameterSettingFragment.
        mBeautyOptionsFragment = BeautyOptionFragmentLand.newInstance();
        mBeautyOptionsFragment.setListener(this);

        parameterSettingFragment = LiveParameterSettingFragment.newInstance(0);
        parameterSettingFragment.setListener(this);

        // The face rank widget starts hidden. It is only attached to rootGestureView on API 19 and
        // up, matching-parent with a top margin equal to the status bar height; below that it is
        // created but never added.
        faceRankLayoutWidget = new FaceRankLayoutWidget(this);
        faceRankLayoutWidget.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = DYStatusBarUtil.getStatusBarHeight(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);//width, height
            layoutParams.setMargins(0, statusBarHeight, 0, 0);
            rootGestureView.addView(faceRankLayoutWidget, layoutParams);
        }

        // Read once here; showAnchorTaskGuideTip returns early unless this flag is set or later
        // changed through setAnchorTaskTips.
        anchorTaskTips = AppConfig.getInstance().isAnchorTaskTipsOn();

        //主播能量任务
        energyAnchorTaskManager = new EnergyAnchorTaskManager(this, 2) {
            @Override
            protected FragmentActivity getHostActivity() {
                return RecorderCameraLandActivity.this;
            }

            @Override
            protected String getRoomId() {
                return UserRoomInfoManager.getInstance().getRoomId();
            }
        };
        //亲密任务
        EnergyInteractTaskManager.getInstance().init();

        energyTaskCarouselWidget = (EnergyAnchorTaskTipViewCarouselWidget) findViewById(R.id.EnergyTaskTipViewWidget);
        energyTaskCarouselWidget.setIsAnchor(true);
        energyTaskCarouselWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each energy task entry point opens the task dialog only once room info has
                // loaded; before that, taps do nothing.
                if (UserRoomInfoManager.getInstance().getRoomBean() != null) {
                    energyAnchorTaskManager.showTaskDialog(null);
                }
            }
        });

        energyOthenMsgWidget = (EnergyOthenMsgWidget) findViewById(R.id.energyOthenMsgWidget);
        energyOthenMsgWidget.setUserTaskController(new IUserTaskController() {
            @Override
            public void onShowDialog(AnchorAcceptIntimateTask data, int type) {
                energyAnchorTaskManager.showTaskDialog(null);
            }
        });

        energyTaskTipWidget = (EnergyTaskTipWidget) findViewById(R.id.energyViewTipWidget);
        energyTaskTipWidget.setIsAnchor(true);
        energyTaskTipWidget.setTaskIconClickEvent(new EnergyTaskTipWidget.TaskIconClickEvent() {
            @Override
            public void onUserTaskClick(EnergyUserTaskListPublishedBean bean, boolean clickTag) {
                // The dot fires on every tap, even when the room info is not yet loaded and no
                // dialog opens.
                PointManager.getInstance().dot("click_pptask_icon|page_live_anchor",
                        UserRoomInfoManager.getInstance().getRoomId(), null);//能量任务图标
                if (UserRoomInfoManager.getInstance().getRoomBean() != null) {
                    energyAnchorTaskManager.showTaskDialog(null);
                }
                EventBus.getDefault().post(new BaseEvent(33));
            }

            @Override
            public void onUserTaskHide(EnergyUserTaskListPublishedBean bean, boolean clickTag) {

            }

            @Override
            public void onTaskIconClick() {
                if (UserRoomInfoManager.getInstance().getRoomBean() != null) {
                    energyAnchorTaskManager.showTaskDialog(null);
                }
                EventBus.getDefault().post(new BaseEvent(33));
            }
        });

        // The tip widget and the carousel hold references to each other so each can update the
        // other.
        energyTaskTipWidget.setAnchorLive(true);
        energyTaskTipWidget.setEnergyTaskAllTipWidget(energyTaskCarouselWidget);
        energyTaskCarouselWidget.setEnergyTaskTipWidget(energyTaskTipWidget);

        // Despite its name, this binds the two lottery views, registers the lottery listener with
        // LotController and subscribes to mutex state changes.
        reportPageResume();

        // The screen opens in preview state: the pre-live panel is visible, and the control and
        // effect layers stay hidden until startCountDown.
        showLiveControls(false);

        linkPkController.setPkBar(anchorLinkPkBar);
        linkPkController.setPhotoFrameView(mPhotoFrameView);
        mPhotoFrameView.setListener(new AnchorLinkMicPhotoFrameView.PhotoFrameListener() {
            @Override
            public void onHangup() {
                // Hang-up asks for confirmation first; confirming calls endLinkMic(true), which
                // tells the peer side that the link ended.
                new AlertDialog.Builder(RecorderCameraLandActivity.this)
                        .setMessage("是否确定结束此次连麦？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        endLinkMic(true);
                    }
                }).show();
            }

            @Override
            public void onNameBarClick() {

            }

            @Override
            public void onRemoteVideoClick() {

            }

            @Override
            public void onInvitePkClick() {
                // When the rule dialog must be shown, it is created once and reused, and its start
                // button sends the PK invite. Otherwise the invite goes out at once. Both paths
                // record the same dot with the peer room id and category id.
                if (AnchorLinkPkRuleDialog.shouldShowRule()) {
                    if (linkPkRuleDialog == null) {
                        linkPkRuleDialog = new AnchorLinkPkRuleDialog(RecorderCameraLandActivity.this);
                        linkPkRuleDialog.setDelegate(new AnchorLinkPkRuleDialog.AnchorLinkPkRuleDelegate() {
                            @Override
                            public void onStartPk() {
                                PointManager.getInstance().dot("click_anchorlive_micchat_pk|page_live_anchor"
                                        , "", DotUtil.toJsonPairs(
                                                "receive_rid", linkPkController.getCurrentRoomId() + "",
                                                "tid", UserRoomInfoManager.getInstance().getCateId()));
                                mDanmakuManager.inviteLinkPk(linkPkController.getCurrentRoomId());
                            }
                        });
                    }
                    linkPkRuleDialog.show();
                } else {
                    PointManager.getInstance().dot("click_anchorlive_micchat_pk|page_live_anchor"
                            , "", DotUtil.toJsonPairs(
                                    "receive_rid", linkPkController.getCurrentRoomId() + "",
                                    "tid", UserRoomInfoManager.getInstance().getCateId()));
                    mDanmakuManager.inviteLinkPk(linkPkController.getCurrentRoomId());
                }
            }
        });

        // The control layer lets the link-mic photo frame be dragged; onDragStart raises
        // skipGestureCallback so the gesture view ignores the swipe that the drag produces.
        controlLayout.setDragTargetView(mPhotoFrameView);
        controlLayout.setmCallback(new DragLayout.DragViewCallBack() {
            @Override
            public void onDragStart() {
                skipGestureCallback = true;
            }
        });

        mIntroHelper.showLandShareGuide(findViewById(R.id.tv_intro_live_share));
        guessEntranceView = (ImageView) findViewById(R.id.img_guess_entrance);
        guessEntranceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entrance posts LPShowQuizGuessEvent, which this activity handles itself to
                // open the quiz entry; rapid repeat taps are dropped.
                if (!UIUtils.isFastClick()) {
                    EventBus.getDefault().post(new LPShowQuizGuessEvent());
                }
            }
        });
    }

    @NonNull
    @Override
    protected AspectFrameLayout initPreviewLayout() {
        AspectFrameLayout previewLayout = (AspectFrameLayout) findViewById(R.id.previewLayout);
        // 1.7777778 is 16/9, so the preview keeps a widescreen frame.
        previewLayout.setAspectRatio(1.7777778F, 17);
        return previewLayout;
    }

    @NonNull
    @Override
    protected IQQMusic initQQMusic() {
        // The music wrapper talks to the recorder service through this callback: effects are
        // cleared when music closes, PCM chunks are mixed into the stream, and lyric mappings are
        // pushed to the recorder.
        return new QQMusicCodeWrapper(this, R.id.user_lyric_view, R.id.anchor_lyric_view, 706, new IQQMusic.IRecorder() {
            @Override
            public void onMusicClosed() {
                getRecorderService().getXMediaRecorder().clearEffects();
            }

            @Override
            public void onAudioData(byte[] pcm, int offset, int length) {
                // The PCM buffer is passed on with its offset and length unchanged, so only the
                // given slice is mixed.
                getRecorderService().fillMusicAudioData(pcm, offset, length);
            }

            @Override
            public void onMappingUpdated(MappingBean bean) {
                getRecorderService().setLyricView(bean);
            }

            @Override
            public int getVideoWidth() {
                // 0 until the camera reports its size.
                int[] widthHeight = getRecorderService().getCameraWidthHeight();
                return widthHeight == null ? 0 : widthHeight[0];
            }

            @Override
            public int getVideoHeight() {
                // Same rule as the width: 0 until the camera reports its size, otherwise the
                // second element.
                int[] widthHeight = getRecorderService().getCameraWidthHeight();
                return widthHeight == null ? 0 : widthHeight[1];
            }

            @Override
            public void setMicVolume(float volume) {
                // The slider value is divided by 100; for example, 50 becomes 0.5.
                getRecorderService().getXMediaRecorder().setMicVolume(volume / 100f);
            }

            @Override
            public void setMusicVolume(float volume) {
                // Music volume uses the same percent-to-fraction scaling as the mic volume.
                getRecorderService().getXMediaRecorder().setBgmVolume(volume / 100f);
            }

            @Override
            public void onHeadsetChanged(boolean plugged) {
                getRecorderService().headsetInsert(plugged);
            }
        });
    }

    @NonNull
    @Override
    protected IDanmuChatArea initDanmuChatArea() {
        // The chat area is the fragment placed in danmu_module by the layout.
        return (DanmuListViewFragment) getSupportFragmentManager().findFragmentById(R.id.danmu_module);
    }

    @NonNull
    @Override
    protected IRoomIllegalView initRoomIllegalView() {
        return (AnchorRoomIllegalView) findViewById(R.id.room_illegal_view);
    }

    @NonNull
    @Override
    protected IBanner initBannerLayout() {
        return (GiftBannerView) findViewById(R.id.bannerLayout);
    }

    @NonNull
    @Override
    protected IBanner initWelcomeBanner() {
        return (GiftBannerView) findViewById(R.id.sixBannerLayout);
    }

    @NonNull
    @Override
    protected ITreasureBox initTreasureBox() {
        // The treasure box manager renders into layout_box.
        return new TreasureBoxManagerForAnchor(this, R.id.layout_box);
    }

    @NonNull
    @Override
    protected ILiveShare initShareWindow() {
        return ShareLiveWindow.create(this, ILiveShare.Mode.LIVETOOL_LANDSCAPE);
    }

    private AcLotingView acLotingView;
    private AcEllotstartView acElStartView;

    private void reportPageResume() {
        acLotingView = (AcLotingView) findViewById(R.id.rl_aclotingview);
        acElStartView = (AcEllotstartView) findViewById(R.id.rl_elstartview);

        // The active lottery view opens dialogs for ending the lottery and for details, and opens
        // web pages for rules and history. Its switch calls setLotteryOpen without a start view.
        acLotingView.setOnLotEndClickListener(new AcLotingView.AclotClickListener() {
            @Override
            public void onEndLotClick() {
                acLotingView.showEndLotDialog(getSupportFragmentManager());
            }

            @Override
            public void onDetailClick() {
                acLotingView.showAclotDetailDialog(getSupportFragmentManager());
            }

            @Override
            public void onLotSwitch(boolean isOpen) {
                mLotteryManager.setLotteryOpen(isOpen, (AcEllotstartView) null);
            }

            @Override
            public void onRuleClick() {// 参与互动--->规则介绍
                H5WebActivity.start(RecorderCameraLandActivity.this, "抽奖互动规范", APIHelper.getInstance().getLotteryRuleUrl());
            }

            @Override
            public void onHistoryClick() {// 参与互动-->历史抽奖
                H5WebActivity.start(RecorderCameraLandActivity.this, WebPageType.LOTTERY_HISTORY.getTitle()
                        , WebPageType.LOTTERY_HISTORY.getUrl());
            }


        });
        // Starting a type-3 lottery goes through a confirmation dialog; only its start button
        // calls setLotteryOpen(true, acElStartView).
        acElStartView.setOnElLotClickListener(new AcEllotstartView.AcElLotClickListener() {
            @Override
            public void onStartLotClick() {
                acElStartView.showAcElStartLotDialog(getSupportFragmentManager(), new AcElStartLotDialog.DialogServiceListener() {
                    @Override
                    public void onStartLot() {
                        mLotteryManager.setLotteryOpen(true, acElStartView);
                    }

                    @Override
                    public void onRuleClick() {
                        H5WebActivity.start(RecorderCameraLandActivity.this, "抽奖互动规范", APIHelper.getInstance().getLotteryRuleUrl());
                    }
                });
            }

            @Override
            public void onHistoryClick() {
                H5WebActivity.start(RecorderCameraLandActivity.this, WebPageType.LOTTERY_HISTORY.getTitle()
                        , WebPageType.LOTTERY_HISTORY.getUrl());
            }
        });
        // Listener registration is undone in onDestroy through LotController.detachView and
        // removeListener.
        registerLotView();
        MEPMutexManager.getInstance(2).addListener(mutexStateListener);
    }

    private void registerLotView() {
        LotController.getInstance().register(lotBaseView);

    }

    /**
     * Lottery events from LotController are sent to the same onReceive handlers as those from the
     * danmaku channel, so both sources update the views the same way. Member info from this path
     * is ignored.
     */
    AbsLotAnchorView lotBaseView = new AbsLotAnchorView() {
        @Override
        public void onLotteryStartV2(LotteryStartBean_V2 lotteryStartBean_v2) {
            onReceiveLotteryStart_V2(lotteryStartBean_v2);
        }

        @Override
        public void onLotteryStart(LotteryStartBean startBean) {
            onReceiveLotteryStart(startBean);
        }

        @Override
        public void onLotteryEnd(LotteryEndBean endBean) {
            onReceiveLotteryEnd(endBean);
        }

        @Override
        public void onLotteryEndV2(LotteryEndBean_V2 bean) {
            onReceiveLotteryEnd_V2(bean);
        }

        @Override
        public void onLotteryAcInfo(LotteryAcInfoBean infoBean) {
            onReceiveLotteryAcInfo(infoBean);
        }

        @Override
        public void onLotteryCheck(LotteryCheckBean checkBean) {
            if (checkBean != null && mLotteryManager != null) {
                mLotteryManager.handleCheckResult(RecorderCameraLandActivity.this, checkBean);
            }
        }

        @Override
        public void onMemberInfo(MemberInfoResBean bean) {

        }
    };

    // 抽奖进行中时弹出分享引导
    private MEPMutexManager.IOnStateChanged mutexStateListener = new MEPMutexManager.IOnStateChanged() {
        @Override
        public void onStateChanged(EPMutexBean bean) {
            if (bean != null) {
                switch (bean.getType()) {
                    case "type_lotting_view":
                        MasterLog.debug("devlog-", "1:0000");
                        if (bean.isShow()) {
                            MasterLog.debug("devlog-", "2:0000");
                            showLotShareTip();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * The tip is shown at most three times in total and at most once per server day. Both the
     * count and the last time are kept in lottery prefs. For example, count 2 with the last tip
     * shown yesterday shows the tip, stores now, and raises the count to 3; every later call then
     * returns without showing it.
     */
    public void showLotShareTip() {
        MasterLog.debug("devlog-", "showLotShareTip");
        int shownCount = LotSpHelper.getInstance().getInt(LotSpHelper.KEY_SHARE_TIP_COUNT, 0);
        long lastShownTime = LotSpHelper.getInstance().getLong(LotSpHelper.KEY_SHARE_TIP_TIME, 0L);
        if (shownCount < 3) {
            MasterLog.debug("devlog-", "time < 3");
            // Both sides of the day check are server-time seconds, so the device clock does not
            // affect it.
            if (!CommonUtils.isSameDay(lastShownTime, DYNetTime.getServerTimeSeconds())) {
                MasterLog.debug("devlog-", "not same day");
                final GuideTipManager tipManager = new GuideTipManager(this, "", false, true);
                // The tip points at the share button and is dismissed 2 seconds later, unless its
                // owning activity is already finishing.
                tipManager.showTip(R.layout.lot_view_live_lot_share_land_tip, shareButton, 8);
                CommonHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Activity ownerActivity = EnergyV3Utils.scanForActivity(tipManager.getContext());
                        if (ownerActivity != null && !ownerActivity.isFinishing()) {
                            tipManager.dismissTip();
                        }
                    }
                }, 2000L);
                // Time and count are saved when the tip is shown, not when it is dismissed.
                LotSpHelper.getInstance().putLong(LotSpHelper.KEY_SHARE_TIP_TIME, DYNetTime.getServerTimeSeconds());
                int count = LotSpHelper.getInstance().getInt(LotSpHelper.KEY_SHARE_TIP_COUNT, 0) + 1;
                LotSpHelper.getInstance().putInt(LotSpHelper.KEY_SHARE_TIP_COUNT, count);
            } else {
                MasterLog.debug("devlog-", "same day");
            }
        } else {
            MasterLog.debug("devlog-", "time > 3");
        }
    }

    @Override
    protected void lotteryOpenStatusResult(OpenStatus openStatus) {
        // An is_open value of exactly 1 enables the lottery entry in the more panel; any other
        // value disables it.
        if (DYNumberUtils.toInt(openStatus.getIs_open()) == 1) {
            moreFragment.setLotteryEnabled(true);
        } else {
            moreFragment.setLotteryEnabled(false);
        }
    }

    @Override
    protected void onReceiveLotteryCheckResult(LotteryCheckBean lotteryCheckBean) {
        if (lotteryCheckBean != null && mLotteryManager != null) {
            mLotteryManager.handleCheckResult(this, lotteryCheckBean);
        }
    }

    @Override
    protected void onReceiveLotteryStart(LotteryStartBean startBean) {
        if (startBean != null && mLotteryManager != null) {
            // Join types 1 and 2 belong to acLotingView; type 3 arrives through the V2 handler.
            // The server time is set on the manager before the lottery state is read, and the bean
            // reaches the view as JSON.
            int joinType = DYNumberUtils.toInt(startBean.getJoin_type());
            if (joinType == 1 || joinType == 2) {
                mLotteryManager.setNowTime(DYNumberUtils.toLong(startBean.getNow_time()));
                int state = mLotteryManager.getLotteryState();
                acLotingView.initAll(JSON.toJSONString(startBean), mLotteryManager.getLotteryName(), state);
                acLotingView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onReceiveLotteryStart_V2(LotteryStartBean_V2 startBean) {
        if (startBean != null && mLotteryManager != null) {
            // Only join type 3 is handled here. It sets lottery type 5, which onLotteryClick
            // checks to keep the lottery panel closed while this kind runs.
            if (DYNumberUtils.toInt(startBean.getJoin_type()) == 3) {
                mLotteryManager.setLotteryType(5);
                int state = mLotteryManager.getLotteryState();
                acElStartView.initAll(JSON.toJSONString(startBean), mLotteryManager.getLotteryName(), state);
                acElStartView.setVisibility(View.VISIBLE);
                Map<String, String> map = new HashMap<String, String>();
                map.put("s_type", "3");
                PointManager.getInstance().dotWithParams("show_lottery_burst|page_studio_l", DotUtil.mapToJson(map));
            }
        }
    }

    @Override
    protected void onReceiveLotteryEnd(LotteryEndBean endBean) {
        if (endBean != null && mLotteryManager != null) {
            // For types 1 and 2, the bean is copied into the V2 class through a JSON round trip so
            // the same chat message builder can be used, and the chat line is appended. The view
            // is then stopped and hidden, and the manager is told the lottery ended.
            if (DYNumberUtils.toInt(endBean.getJoin_type()) == 1 || DYNumberUtils.toInt(endBean.getJoin_type()) == 2) {
                appendDanmuListItem(mChatMsgHelper.buildLotteryEndMsg(JSON.parseObject(JSON.toJSONString(endBean), LotteryEndBean_V2.class)));
                if (acLotingView != null && acLotingView.getVisibility() == View.VISIBLE) {
                    acLotingView.stopAll();
                    acLotingView.setVisibility(View.GONE);
                }
                mLotteryManager.onLotteryEnd(endBean);
                // Each winner's level field is replaced by its level icon URL before the bean is
                // serialized for the result dialog.
                for (LotteryUserItemBean lotteryUserItemBean : endBean.getUserlist()) {
                    lotteryUserItemBean.setLevel(RankInfoManager.getInstance(this).getLevelIconUrl(lotteryUserItemBean.getLevel()));
                }
                // The result dialog is skipped while the activity is finishing.
                if (!isFinishing()) {
                    acLotingView.showAcLotResultDialog(getSupportFragmentManager(), JSON.toJSONString(endBean), true);
                }
            }
        }

    }

    @Override
    protected void onReceiveLotteryEnd_V2(final LotteryEndBean_V2 lotteryEndBean_v2) {
        // Nothing happens without the start view. If its lotterying dialog is already showing, the
        // result is handled at once. Otherwise the dialog is shown and kept for 2 seconds before
        // the result, so the result always follows that dialog.
        if (acElStartView != null) {
            if (acElStartView.isLotteryLodingDis()) {
                acElStartView.hideLotteryingDialog();
                handleLotteryEndV2(lotteryEndBean_v2);
            } else {
                acElStartView.showLotteryingDialogAuto();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        acElStartView.hideLotteryingDialog();
                        handleLotteryEndV2(lotteryEndBean_v2);
                    }
                }, 2000);

            }
        }
    }

    /**
     * Only join type 3 is handled; chat line, view teardown, manager update, level URL rewrite and
     * result dialog follow the same order as onReceiveLotteryEnd.
     */
    private void handleLotteryEndV2(LotteryEndBean_V2 lotteryEndBean_v2) {
        if (lotteryEndBean_v2 != null && mLotteryManager != null) {
            if (DYNumberUtils.toInt(lotteryEndBean_v2.getJoin_type()) == 3) {
                appendDanmuListItem(mChatMsgHelper.buildLotteryEndMsg(lotteryEndBean_v2));
                if (acElStartView != null && acElStartView.getVisibility() == View.VISIBLE) {
                    acElStartView.stopAll();
                    acElStartView.setVisibility(View.GONE);
                }
                mLotteryManager.onLotteryEndV2(lotteryEndBean_v2);
                for (LotteryUserItemBean lotteryUserItemBean : lotteryEndBean_v2.getUserlist()) {
                    lotteryUserItemBean.setLevel(RankInfoManager.getInstance(this).getLevelIconUrl(lotteryUserItemBean.getLevel()));
                }
                if (!isFinishing()) {
                    acElStartView.showAcLotResultDialog(getSupportFragmentManager(), JSON.toJSONString(lotteryEndBean_v2), true);
                }
            }
        }
    }

    @Override
    protected void onReceiveLotteryAcInfo(LotteryAcInfoBean acInfoBean) {
        if (acLotingView != null && acInfoBean != null) {
            // rt 1 and rt 2 both set the join count from cc. rt 1 takes the gift count from mc and
            // rt 2 from gc. For example, rt 2 with cc 15 and gc 40 gives joinNum 15 and
            // setGiftNum(40, 2). rt 3 only updates the start view's gift count from gc.
            if (DYNumberUtils.toInt(acInfoBean.getRt()) == 1) {
                joinNum = DYNumberUtils.toInt(acInfoBean.getCc());
                acLotingView.setJoinNum(joinNum);
                acLotingView.setGiftNum(DYNumberUtils.toInt(acInfoBean.getMc()), DYNumberUtils.toInt(acInfoBean.getRt()));
            } else if (DYNumberUtils.toInt(acInfoBean.getRt()) == 2) {
                joinNum = DYNumberUtils.toInt(acInfoBean.getCc());
                acLotingView.setJoinNum(joinNum);
                acLotingView.setGiftNum(DYNumberUtils.toInt(acInfoBean.getGc()), DYNumberUtils.toInt(acInfoBean.getRt()));
            } else if (DYNumberUtils.toInt(acInfoBean.getRt()) == 3) {
                acElStartView.setGiftNum(DYNumberUtils.toInt(acInfoBean.getGc()));
            }

        }
    }

    @Override
    protected void onReceiveScreenShotShare(ScreenShotShareBean screenShot, DyChatBuilder builder) {
        addItemBottom(builder);
    }

    @Override
    protected void onRcvAnchorMomentPrev(MomentPrevAnchorMsg momentPrevAnchorMsg) {

    }

    @Override
    protected void onReceiveRedRainNotify(RedRainNotifyBean redRainNotifyBean) {

    }

    @Override
    protected void onReceiveRedRainGrant(RedRainGrantBean redRainGrantBean) {

    }

    /**
     * Assigned in initViews; super danmu and anbc handlers make it visible on first use.
     */
    public UIBroadcastWidget broadcastWidget;

    /**
     * Raised when a photo frame drag starts and cleared after the next swipe callback, so one drag
     * cancels one swipe.
     */
    private boolean skipGestureCallback = false;

    @Override
    protected void initData() {
        super.initData();
        giftWrappers = new ArrayList<LiveGiftsWrapper>();

        // The rank dialog is not cancelable, so the back key is handled here instead.
        rankDialog = new Dialog(this, R.style.MyDialogRankStyle);
        rankView = new RankView_land(this, rankDialog);
        rankDialog.setCancelable(false);
        rankDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // On back-key release, rankView first gets the chance to consume it, for example
                // to leave an inner page; only if it does not, the dialog is dismissed. Returning
                // false leaves the event unconsumed.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    if (rankView == null || !rankView.onBackPressed()) {
                        if (rankDialog != null && rankDialog.isShowing())
                            rankDialog.dismiss();
                    }
                }
                return false;
            }
        });

        mIsMirrorMode = AppConfigManager.getInstance().getMirrorMode();

        // A newly applied anchor sees the rules view on the preview panel.
        isNewlyApply = getIntent().getBooleanExtra("isNewlyApply", false);
        preLiveView.showRulesView(isNewlyApply);

        // isPreview defaults to true. When the caller passes false, the preview step is skipped
        // and sharing starts as if the start button had been pressed.
        if (!getIntent().getBooleanExtra("isPreview", true)) {
            mStartLiveTime = System.currentTimeMillis();
            shareBoxFragment.startShare();
        }
    }

    private void showLiveControls(boolean start) {
        // The preview panel and the two live layers are always set to opposite visibility.
        preLiveView.setVisibility(start ? View.GONE : View.VISIBLE);
        controlLayout.setVisibility(start ? View.VISIBLE : View.GONE);
        effectLayout.setVisibility(start ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // While the danmu key mask is visible, back closes it and restores the controls instead of
        // leaving the screen.
        if (danmuKeyMaskFragment != null && danmuKeyMaskFragment.isVisible()) {
            controlLayout.setVisibility(View.VISIBLE);
            hideFragment(danmuKeyMaskFragment);
        } else {
            super.onBackPressed();
        }
    }

    private void backFromPreview() {
        // Leaving from the preview panel is refused with a toast once recording has started.
        if (isRecording()) {
            showToast(getResources().getString(R.string.toast_isLiving_will_not_return));
        } else {
            goBack();
        }
    }

    @Override
    public void onGetCameraNum(int num) {
        // The switch button only appears when the device reports more than one camera.
        if (num > 1)
            switchCameraButton.setVisibility(View.VISIBLE);
        else
            switchCameraButton.setVisibility(View.GONE);
    }

    @Override
    public void onStartLiveSuccess(String pushRtmpUrl) {
        super.onStartLiveSuccess(pushRtmpUrl);
        // Clears the room tag once the stream is up; the share intro shows in the more panel only
        // when IntroHelper asks for it.
        UserRoomInfoManager.getInstance().setRoomTag("");
        moreFragment.showShareIntro(IntroHelper.needShowIntro());
    }

    @Override
    protected void onDanmuServerConnectSuccess() {
        super.onDanmuServerConnectSuccess();
        // Once the danmaku connection is up, energy task status is requested, the info widgets
        // appear and the lottery open status is requested; that status comes back through
        // lotteryOpenStatusResult.
        requestEnergyTaskOpenStatus();
        infoWidgetsLayout.setVisibility(View.VISIBLE);
        requestLotteryOpenStatus();
    }

    @Override
    public void onFlashStatusChanged(boolean success) {
        // Flash results matter only for camera id 0. A failed switch forces the local flash flag
        // off and disables the flash toggle.
        if (mService.getCurrentCameraId() == 0) {
            if (success) {
                if (moreFragment != null) {
                    moreFragment.setFlashEnabled(true);
                    moreFragment.setFlashOn(mIsFlashOn);
                }
            } else {
                mIsFlashOn = false;
                if (moreFragment != null)
                    moreFragment.setFlashEnabled(false);
            }
        }
    }

    @Override
    public void onSwitchToCamera(int cameraId) {
        // Camera 1 shows only the mirror icon and camera 0 only the flash icon; any other id hides
        // both.
        boolean showMirrorIcon = cameraId == 1;
        boolean showFlashIcon = cameraId == 0;
        preLiveView.showMirrorIcon(showMirrorIcon);
        preLiveView.showFlashIcon(showFlashIcon);
        if (moreFragment != null) {
            moreFragment.setFlashEnabled(showFlashIcon);
            moreFragment.setMirrorEnabled(showMirrorIcon);
        }
    }

    @Override
    protected void handleCategoryError(String token) {
        // Opens category selection with REQUEST_CATE_ERROR_TO_CHANGE, so the result decides
        // between going live and closing this screen.
        ModifyLiveCategoryActivity.start(this, false, false, false, REQUEST_CATE_ERROR_TO_CHANGE);
    }

    @Override
    protected void switchBeautyIcon(boolean beautyModeOff) {
        beautyButton.setImageResource(beautyModeOff ? R.drawable.x_prelive_beauty : R.drawable.x_prelive_beauty_off);
        preLiveView.updateBeautyIcon(beautyModeOff);
    }

    @Override
    protected void onWSFlowConfirmStart() {
        // After the user accepts mobile data, the countdown starts only if not already recording,
        // so it cannot start twice.
        if (!isRecording()) {
            startCountDown();
        }
    }

    @Override
    protected void startCountDown() {
        // The flag and the control swap come before super starts the countdown, so the live layers
        // are visible while it runs.
        countDownStarted = true;
        showLiveControls(true);
        super.startCountDown();
    }

    @Override
    protected void onCountDownFinish() {

    }

    @Override
    public void onFilterTabSelected() {

    }

    @Override
    public void onFaceTabSelected() {

    }

    @Override
    public void onBeautySettingFinish() {
        super.onBeautySettingFinish();
        // The beauty panel hid one layer on open; the flag decides whether the preview panel
        // (before countdown) or the controls (after) come back.
        if (!countDownStarted) {
            preLiveView.setVisibility(View.VISIBLE);
        } else {
            controlLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View clickView) {
        // super.onClick runs before the fast-click filter, so only the actions in this switch are
        // throttled.
        super.onClick(clickView);
        if (!UIUtils.isFastClick()) {
            switch (clickView.getId()) {
                case R.id.btnMore:
                    // btnMore opens the more panel; dismissLoadingDialog is the method that builds
                    // and shows it.
                    dismissLoadingDialog();
                    break;
                case R.id.btn_exit:
                    // In full-danmu mode the exit button only leaves that mode.
                    if (isInFullDanmuMode()) {
                        toggleFullDanmuMode(false);
                    } else {
                        PointManager.getInstance().dot("click_live_ltype_close|page_pliveset");
                        // While recording, the stop prompt is chosen by priority: active energy
                        // tasks (with a longer warning when interactive tasks exist), then either
                        // visible lottery view, and finally the plain confirmation. When not
                        // recording, all activities are finished directly.
                        if (isRecording()) {//主播能量任务
                            if (energyTaskTipWidget != null && energyTaskTipWidget.hasData()) {
                                if (energyTaskTipWidget.hasInteract()) {
                                    confirmToStopLiveMutex("当前还有任务正在进行，确认是否关播，关播后用户发起的亲密任务将保留20分钟，20分钟后任务会被清空");
                                } else {
                                    confirmToStopLiveMutex("当前正在进行充能任务，确定要关闭直播间吗？");
                                }
                            } else if (acLotingView != null && acLotingView.getVisibility() == View.VISIBLE) {
                                confirmToStopLiveMutex("当前正在进行抽奖活动，关播后抽奖活动仍会继续进行，确定要关直播吗？");
                            } else if (acElStartView != null && acElStartView.getVisibility() == View.VISIBLE) {
                                confirmToStopLiveMutex("当前正在进行抽奖活动，关播后抽奖活动仍会继续进行，确定要关直播吗？");
                            } else {
                                confirmToStopLive();
                            }
                        } else {
                            DYActivityManager.getInstance().finishAllActivities();
                        }
                    }
                    break;
                case R.id.btn_tuhao_list:
                    showRankListDialog(clickView);
                    PointManager.getInstance().dot("click_anchorlive_ltype_sendlist|page_live_anchor");
                    break;
                case R.id.tv_noble:
                    // The noble dialog fragment is reused, but its arguments are rebuilt on every
                    // open from the latest list and count; either can still be null if their
                    // events have not arrived.
                    if (nobleListFragment == null) {
                        nobleListFragment = new NobleListDialogFragment();
                    }
                    Bundle args = new Bundle();
                    args.putInt(NobleListDialogFragment.TYPE_KEY, NobleListDialogFragment.TYPE_ANCHOR_LAND);
                    args.putSerializable(NobleListDialogFragment.DATA_KEY, nobleListBean);
                    args.putSerializable(NobleListDialogFragment.LIST_KEY, nobleNumInfo);
                    nobleListFragment.setArguments(args);
                    nobleListFragment.show(getSupportFragmentManager(), "noble");
                    PointManager.getInstance().dotWithParams("click_anchorlive_noble|page_live_anchor", DotUtil.getTypeJson("2"));
                    break;
                case R.id.btnSoundoff:
                    switchSoundOffSettings();
                    break;
                case R.id.btnBeautyMode:
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("stat", AppConfigManager.getInstance().getBeautyToggle() ? "1" : "0");
                    PointManager.getInstance().dotWithParams("click_live_ltype_beauty|page_pliveset", DotUtil.mapToJson(map));
                    PointManager.getInstance().dot("click_anchorlive_ltype_beauty|page_live_anchor");
                    showBeautyFragment();
                    // Before going live, the preview panel is hidden while the beauty panel is
                    // open; onBeautySettingFinish shows it again.
                    if (!isRecording()) {
                        preLiveView.setVisibility(View.GONE);
                    }
                    break;
                case R.id.btnSwitchCamera:
                    PointManager.getInstance().dot("click_live_ltype_cam|page_pliveset");
                    switchCamera();
                    break;
                // 连麦
                case R.id.btnLinkMic:
                case R.id.countLinkMic:
                    PointManager.getInstance().dotWithParams("click_anchorlive_micchat|page_live_anchor",
                            DotUtil.toJsonPairs("tid", UserRoomInfoManager.getInstance().getCateId()));
                    // A link already in progress blocks a new one. Without permission, the link is
                    // refused only when the remaining link count is 0; otherwise it starts with
                    // the permission flag set to false.
                    if (linkPkController.isLinking()) {
                        ToastUtils.show("您正在进行连麦");
                        return;
                    } else if (!mHasLinkPkPermission) {
                        //连麦次数为0  连麦权限被取消
                        if (linkPkController.getPkDialog().getLinkCount() == 0) {
                            ToastUtils.show("暂无连麦权限");
                            return;
                        }

                    }
                    linkPkController.startLinkMic(mHasLinkPkPermission);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void showGiftWeekRank() {
        super.showGiftWeekRank();
        FragmentTransaction transaction = fragmentManager
                .beginTransaction();
        // The week rank fragment is added to rootLayout once and later only shown again, all
        // inside one transaction.
        if (giftWeekRankFragment == null) {
            giftWeekRankFragment = new GiftWeekRankFragment();
            transaction.add(com.evmeto.bridge.R.id.rootLayout, giftWeekRankFragment);
        }
        if (giftWeekRankFragment.isHidden()) {
            transaction.show(giftWeekRankFragment);
        }
        transaction.commit();
    }

    @Override
    protected void showDanmuMaskLayout() {
        super.showDanmuMaskLayout();
        FragmentTransaction transaction = fragmentManager
                .beginTransaction();
        // Same lazy add-then-show pattern as the week rank fragment; onBackPressed hides it again.
        if (danmuKeyMaskFragment == null) {
            danmuKeyMaskFragment = new DanmuKeyMaskFragment();
            transaction.add(com.evmeto.bridge.R.id.rootLayout, danmuKeyMaskFragment);
        }
        if (danmuKeyMaskFragment.isHidden()) {
            transaction.show(danmuKeyMaskFragment);
        }
        transaction.commit();
    }

    @Override
    public void onShapeToggle(boolean on, int shapeMode, int leftLevel) {

    }

    @Override
    public void onShapeParamChange(int leftLevel, int rightLevel) {

    }

    @Override
    public void showPasterEffect(PasterItem item) {
    }

    @Override
    public void stopPasterEffect(boolean v) {
    }

    @Override
    public void onFilterSelected(FilterItem filterItem) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The share SDK receives every result before this screen's own request codes are checked.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_RESET_CATE:
                    // After a category change, an optional check message is shown, then link-mic
                    // authority is requested again.
                    ModifyCateCmtBean cateCommitBean = (ModifyCateCmtBean) data.getSerializableExtra("KEY_CATE_COMMIT_BEAN");
                    if (cateCommitBean != null && cateCommitBean.cpsCateCheck != null) {
                        showCateCheckDialog(cateCommitBean.cpsCateCheck.msg);
                    }
                    reqLinkAuthority();
                    break;
                case REQUEST_CATE_ERROR_TO_CHANGE:
                    // On mobile data, the flow dialog comes first and its confirm path starts the
                    // countdown; otherwise the countdown starts here unless already recording.
                    if (isMobileNetwork()) {
                        showWSFlowDialog();
                    } else {
                        if (!isRecording()) {
                            startCountDown();
                        }
                    }
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_CATE_ERROR_TO_CHANGE:
                    // Cancelling the required category fix closes the broadcast screen.
                    finish();
                    break;
            }
        }
    }

    private void showCateCheckDialog(String msg) {
        AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setMessage(msg).setNegativeButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        // The check message can only be closed with its button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onShareCancel() {

    }

    @Override
    public void onMediaNotInstall() {

    }

    @Override
    public void onShareFinish() {
        // Share completion stamps the start time again and hides the keyboard. On mobile data it
        // shows the flow dialog, which reaches the countdown through onWSFlowConfirmStart;
        // otherwise the countdown starts here.
        mStartLiveTime = System.currentTimeMillis();
        DYKeyboardUtils.hideKeyboard(this);
        if (isMobileNetwork()) {
            showWSFlowDialog();
        } else {
            startCountDown();
        }
    }

    private NobleListDialogFragment nobleListFragment;

    @Override
    protected void switchFlashIcon(boolean flashOff) {
        if (moreFragment != null) {
            moreFragment.setFlashOn(flashOff);
        }
        preLiveView.updateFlashIcon(flashOff);
    }

    @Override
    protected void switchMirrorIcon(boolean mirrorOff) {
        // Mirror changes matter only for a camera that is not back-facing; for the back camera
        // neither the icons, the toast nor the dot change.
        if (mService.getCurrentCameraId() != Camera.CameraInfo.CAMERA_FACING_BACK) {
            if (moreFragment != null) {
                moreFragment.setMirrorOn(mirrorOff);
            }
            preLiveView.updateMirrorIcon(mirrorOff);
            showMirrorToast();

            PointManager.getInstance().dot("click_live_ltype_mirror|page_live_anchor", "", DotUtil.toJsonPairs("stat", mirrorOff ? "1" : "0"));
        }
    }

    @Override
    protected void switchMuteIcon(boolean isMuteOn) {
        soundOffButton.setImageResource(isMuteOn ? R.drawable.x_l_living_sound_on : R.drawable.x_l_living_sound_off);
    }

    @Override
    protected void onReceiveDeserveDanmu(DeserveBean db, DyChatBuilder builder) {
        // Deserve messages always add a gift record, a banner and a top chat item.
        LiveGiftsWrapper wrappers = new LiveGiftsWrapper(db);
        giftWrappers.add(wrappers);
        rankView.updateGiftRecorder(giftWrappers);
        addGiftBanner(wrappers);
        addItemTop(builder);
    }

    @Override
    protected void onReceiveGiftDanmu(GiftBroadcastBean giftBean, DyChatBuilder builder) {
        LiveGiftsWrapper wrappers = new LiveGiftsWrapper(giftBean);
        giftWrappers.add(wrappers);
        rankView.updateGiftRecorder(giftWrappers);
        // The banner is skipped only when the gift is small and the filter is on; for example, a
        // small gift with the filter off still gets a banner.
        if (!giftBean.isLittleGift() || !mEnableSmallGiftFilter) {
            addGiftBanner(wrappers);
        }

        // The top chat line is skipped for cheap gifts, while the separate broadcast line built
        // below, when one exists, goes to both the chat list and the top list.
        boolean filter = filterCheapGift(giftBean);
        if (!filter) {
            addItemTop(builder);
        }

        DyChatBuilder giftBuilder = mChatMsgHelper.buildGiftBroadcastMsg(giftBean);
        if (giftBuilder != null) {
            appendDanmuListItem(giftBuilder);
            addItemTop(giftBuilder);
        }
    }

    @Override
    protected void onReceiveWelcomeDanmu(RoomWelcomeMsgBean welcome, DyChatBuilder builder) {
        showWelcomeBanner(welcome);
        addItemBottom(builder);
    }

    @Override
    protected void onReceiveRankUp(RankUpBean rb) {

    }

    @Override
    protected void onReceiveUserGetMedal(GiftTitleBean ob) {

    }

    @Override
    protected void onReceiveRankListChange(final RankListBean rlcb) {
        // Rank list changes go through handler.post; the other rank updates here apply directly.
        handler.post(new Runnable() {
            @Override
            public void run() {
                rankView.updateData(rlcb);
            }
        });
    }

    @Override
    protected void onReceiveFansRankBean(FansRankBean bean) {
        // Null fan rank payloads are ignored.
        if (null != bean) {
            rankView.updateFansList(bean);
        }
    }

    @Override
    protected void onReceiveDayRankListChange(DayRankListChangeBean dayBean) {
    }

    @Override
    protected void onReceiveShareResInfo(ShareRoomResBean sb, DyChatBuilder builder) {
        addItemBottom(builder);
    }

    @Override
    protected void onReceiveBlackRes(BlackResBean blackRes) {

    }

    // 设置与取消房间管理员 定制信息
    @Override
    protected void onReceiveSetAdminBean(AdminBean bean) {

    }

    @Override
    protected void onReceiveMuteInfo(MuteInfoBean bean) {

    }

    private MemberInfoResBean memberInfo;

    @Override
    protected void onReceiveMemberInfoRes(MemberInfoResBean memberInfoRes) {
        super.onReceiveMemberInfoRes(memberInfoRes);
        if (memberInfoRes != null) {
            // The latest member info is kept for lotingActivityInfoResult and initEllotstart,
            // which use it to restore a running lottery.
            memberInfo = memberInfoRes;
            int raffleType1 = DYNumberUtils.toInt(memberInfoRes.getRafst());
            int raffleType2 = DYNumberUtils.toInt(memberInfoRes.getRafst_v2());
            int raft = DYNumberUtils.toInt(memberInfoRes.getRaft());
            // Activity info is requested for rafst 1 with raft 1 or 2, and for rafst_v2 1 with
            // raft 3. For example, raft 3 with rafst 1 and rafst_v2 0 requests nothing.
            if (raffleType1 == 1 && (raft == 1 || raft == 2)) {
                mLotteryManager.requestActivityInfo();
            }
            if (raffleType2 == 1 && raft == 3) {
                mLotteryManager.requestActivityInfo();
            }

            // An empty cwgid leaves the Valentine gift id unchanged.
            if (!TextUtils.isEmpty(memberInfoRes.getCwgid())) {
                ValentineActiveManager.getInstance().setGiftId(memberInfoRes.getCwgid());
            }
        }
    }

    @Override
    protected void lotingActivityInfoResult(ActivityInfo info) {
        // Restoring needs both the activity info and the stored member info, and the lottery view
        // must already be bound.
        if (info != null && memberInfo != null && acLotingView != null) {
            mLotteryManager.restoreLottery(memberInfo, info);
        }
    }

    private int joinNum = 0;

    @Override
    protected void initEllotstart(String removeDatauserlist, String lotteryName, int type, int state) {
        // Types 1 and 2 restore acLotingView; the join count comes from rafcc and the gift count
        // from rafmc for type 1 or rafgc for type 2.
        if (type == 1 || type == 2) {
            acLotingView.initAll(removeDatauserlist, lotteryName, state);
            acLotingView.setVisibility(View.VISIBLE);
            if (memberInfo != null) {
                joinNum = DYNumberUtils.toInt(memberInfo.getRafcc());
                acLotingView.setJoinNum(joinNum);
                if (type == 1) {
                    acLotingView.setGiftNum(DYNumberUtils.toInt(memberInfo.getRafmc()), type);
                } else if (type == 2) {
                    acLotingView.setGiftNum(DYNumberUtils.toInt(memberInfo.getRafgc()), type);
                }
            }
        } else if (type == 3) {
            // Type 3 restores acElStartView with its gift count from rafgc.
            acElStartView.initAll(removeDatauserlist, lotteryName, state);
            acElStartView.setVisibility(View.VISIBLE);
            if (memberInfo != null) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("s_type", "3");
                PointManager.getInstance().dotWithParams("show_lottery_burst|page_studio_l", DotUtil.mapToJson(map));
                acElStartView.setGiftNum(DYNumberUtils.toInt(memberInfo.getRafgc()));
                // The start button is enabled only when rafnt minus rafstt exceeds 300 seconds;
                // for example, 1000 - 600 = 400 enables it, while 1000 - 800 = 200 does not.
                long gitf = DYNumberUtils.toLong(memberInfo.getRafnt()) - DYNumberUtils.toLong(memberInfo.getRafstt());
                if (gitf > 5 * 60) {
                    acElStartView.setStartLotBtnEnable();
                }
            }
        }
    }

    @Override
    public void onSaveOptions(LiveDefinition defn) {
        // The preview size is looked up for the current camera and the chosen definition; the
        // preview is only reset when a size exists. The label update, fragment hide and preview
        // panel show follow either way.
        SizeBean size = CameraParamManager.getInstance().getSize(mService.getCurrentCameraId(), defn);
        if (mService != null && size != null) {
            mService.resetPreview(size.width, size.height);
        }
        preLiveView.updateDefinition(defn);
        hideFragment(parameterSettingFragment);
        preLiveView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideBeautyFragment() {
        hideFragment(mBeautyOptionsFragment);
        // Closing the beauty panel brings back the controls only while live; before going live,
        // onBeautySettingFinish restores the preview panel.
        if (isRecording()) {
            controlLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIntroHelper.release();
        // Teardown stops the rank polling timer, closes energy task UI, clears lottery data, and
        // detaches both lottery listeners registered in reportPageResume.
        stopRankTimer();
        energyAnchorTaskManager.dismiss();
        LotDataManager.getInstance().clear();
        LotController.getInstance().detachView();
        MEPMutexManager.getInstance(2).removeListener(mutexStateListener);
        if (quizControlProxy != null) {
            quizControlProxy.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void OnReceiveSuperDanmu(SuperDanmuBean bean) {
        // The broadcast widget is made visible the first time a super danmu arrives.
        if (broadcastWidget != null && bean != null) {
            broadcastWidget.setVisibility(View.VISIBLE);
            broadcastWidget.addSuperBroadcast(bean);
        }
    }

    @Override
    public void OnReceiveRoomDanmuMessage(RoomSuperMessageBean message) {
        if (message == null) {
            return;
        }
        String id = message.getId();
        // A message with a null id is always shown and never recorded; a known id is dropped, so
        // each id appears once per session.
        if (id == null || !superMessageIds.contains(id)) {
            if (id != null) {
                superMessageIds.add(id);
            }
            addSuperMessageItem(message);
        }
    }

    @Override
    protected void queryRankList() {
        mDanmakuManager.requestRankList();
    }

    /**
     * Any status other than -100 ends an active link without notifying. The check runs through
     * handler.post.
     */
    @Override
    protected void onReceiveDanmuConnectStatus(int status, String token) {
        super.onReceiveDanmuConnectStatus(status, token);
        // The controller is checked on the handler's thread, so the link is ended only if it is
        // still active when the runnable runs.
        if (status != -100) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (linkPkController.isLinking()) {
                        endLinkMic(false);
                    }
                }
            });
        }
    }

    @Override
    protected void showSharePopWindow() {
        super.showSharePopWindow();
        Map<String, String> map = new HashMap<String, String>();
        map.put("s_type", "2");
        PointManager.getInstance().dotWithParams("click_anchorlive_share|page_live_anchor", DotUtil.mapToJson(map));
    }

    @Override
    protected void onReceiveShowAnbcBean(AnbcBean anbcBean, DyChatBuilder builder) {
        // The broadcast widget shows every non-null bean.
        if (broadcastWidget != null && anbcBean != null) {
            broadcastWidget.setVisibility(View.VISIBLE);
            broadcastWidget.onEventMainThread(new AnbcEvent(anbcBean));
        }
        // The chat item is added when isRnewbcBean() is false, or when it is true and drid is this
        // room; every other case returns before the banner step.
        if (anbcBean != null && (!anbcBean.isRnewbcBean() || TextUtils.equals(UserRoomInfoManager.getInstance().getRoomId(), anbcBean.getDrid()))) {
            addItemTop(builder);
        } else {
            return;
        }
        // The noble banner is only for non-isRnewbcBean beans aimed at this room; stay seconds
        // come from the noble open effect, or "0" when none is configured.
        if (TextUtils.equals(anbcBean.getDrid(), UserRoomInfoManager.getInstance().getRoomId()) && !anbcBean.isRnewbcBean()) {
            NobleOpenEffectBean nobleEffectBean = NobleManager.getInstance().getNobleOpenEffect(DYNumberUtils.toInt(anbcBean.getNl()));
            NobleBannerBean bannerBean = new NobleBannerBean(anbcBean.getUid(), anbcBean.getUnk(), anbcBean.getUic(), anbcBean.getNl(), nobleEffectBean == null ? "0" : nobleEffectBean.getStaySec());
            addNobleBanner(bannerBean);
        }
    }

    @Override
    protected void onReceiveMsgDanmu(DanmukuBean danmakuBean, DyChatBuilder builder) {
        // Colorful danmu are left out of the full-screen broadcast; every message still gets a
        // bottom chat item.
        if (fullDanmuBroadcast != null && danmakuBean != null && !danmakuBean.isColorfulDanma()) {

            MasterLog.info("xcolor", "[onReceiveMsgDanmu] " + danmakuBean.toString());
            fullDanmuBroadcast.addSpecialDanmu(danmakuBean);
        }
        addItemBottom(builder);
    }

    public void onEventMainThread(NumOnlineNobleEvent event) {

    }

    public void onEventMainThread(NobleListBeanEvent event) {
        if (event != null) {
            // Kept so the noble list dialog opens with the latest list.
            nobleListBean = event.getNobleListBean();
        }
    }

    public void onEventMainThread(NobleNumInfoEvent event) {
        if (event != null && event.getNumInfo() != null) {
            NobleNumInfoBean nobleNumInfoBean = event.getNumInfo();
            // The count label updates first, then the info is stored for the noble list dialog.
            setNobleCount(nobleNumInfoBean.getSum());
            nobleNumInfo = nobleNumInfoBean;
        }
    }

    private void setNobleCount(String count) {
        // Counts above 99 are capped: "57" shows as 57 and "100" shows as 99+.
        int num = DYNumberUtils.toInt(count);
        String text = String.valueOf(num);

        if (num >= 100) {
            text = "99+";
        }

        nobleCountText.setText(getString(R.string.noble_count, text));
    }

    private void showScoreConversionTip() {
        // The tip dialog is created once and reused.
        if (scoreConversionTipDialog == null) {
            scoreConversionTipDialog = new ScoreConversionTipView.ScoreConversionTipDialog(this);
        }
        scoreConversionTipDialog.show();
    }

    //积分礼物列表为空时只弹出提示
    private boolean isGiftListEmpty(AnchorStoreGiftListBean storeGiftListBean) {
        // Null bean, null list and zero items all count as empty.
        if (storeGiftListBean != null) {
            List<AnchorStoreGiftListBean.AnchorStoreGift> giftsList = storeGiftListBean.getList();
            return giftsList == null || giftsList.size() < 1;
        }
        return true;
    }


    private void openScoreConversion() {
        SpHelper spHelper = new SpHelper();
        // The clicked flag is saved before anything loads, even if the request then fails.
        spHelper.putBoolean("KEY_CLICKED_SCORECONVERSIONTIPVIEW", true);

        // The first open fetches the room's store gift list. A non-empty list builds the fragment,
        // whose empty-area tap hides it and restores the controls; an empty list shows the tip; a
        // failure shows the server message. Later opens reuse the fragment without fetching again.
        if (conversionCenterFragment == null) {
            ScoreConversionApi.getAnchorStoreGiftList(this, UserRoomInfoManager.getInstance().getRoomId(), 0, new DefaultCallback<AnchorStoreGiftListBean>() {
                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    ToastUtils.show(msg);
                }

                @Override
                public void onSuccess(AnchorStoreGiftListBean data) {
                    super.onSuccess(data);
                    if (!isGiftListEmpty(data)) {
                        conversionCenterFragment = AnchorConversionCenterFragmentLand.newInstance(data);
                        conversionCenterFragment.setListener(new AnchorConversionCenterFragmentLand.Listener() {
                            @Override
                            public void onEmptyClick() {
                                getSupportFragmentManager()
                                        .beginTransaction()
                                        .hide(conversionCenterFragment)
                                        .commit();//关闭
                                controlLayout.setVisibility(View.VISIBLE);
                            }
                        });
                        showConversionCenter();
                    } else {
                        showScoreConversionTip();
                    }
                }
            });
        } else {
            showConversionCenter();
        }
    }

    // 开启积分兑换中心
    private void showConversionCenter() {
        // The control and preview layers are hidden while the center is open; its empty-area
        // listener restores controlLayout only.
        controlLayout.setVisibility(View.GONE);
        preLiveView.setVisibility(View.GONE);
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (conversionCenterFragment.isHidden()) {
            transaction.show(conversionCenterFragment);
        } else {
            transaction.add(com.evmeto.bridge.R.id.rootLayout, conversionCenterFragment);
        }
        transaction.commit();
    }

    private void showParameterSettingFragment() {
        controlLayout.setVisibility(View.GONE);
        preLiveView.setVisibility(View.GONE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The parameter fragment is added on first use and shown when hidden; onSaveOptions hides
        // it and brings the preview panel back.
        if (parameterSettingFragment.isHidden()) {
            transaction.show(parameterSettingFragment);
        } else {
            transaction.add(com.evmeto.bridge.R.id.rootLayout, parameterSettingFragment);
        }
        transaction.commit();
    }

    private static final String TAG = "RecorderCameraLandActivity";

    /*以下为横屏工会广播切换显示支持代码*/
    private MobileWeekRankView weekRankView;
    private MemberRankInfoBean memberRankInfo;
    private Timer rankTimer;

    public void onEventMainThread(UpdateMemberRankInfoEvent event) {
        // The first event inflates the weekly rank view; later events update its room id and rank
        // data.
        memberRankInfo = event.rankInfo;
        if (weekRankView == null) {
            showWeeklyRankView();
        } else {
            weekRankView.setRoomId(UserInfoManger.getInstance().getLiveRoomId());
            weekRankView.setRankInfo(event.rankInfo);
        }

        if (weekRankView == null) {
            return;
        }
        // Config result 2 stops polling, closes any dialog and hides the view. Result 3 starts
        // polling and shows it. Result 1 shows it without polling, since that config has no end
        // time.
        int res = loadAppConfig();
        if (res == 2) {
            stopRankTimer();
            weekRankView.dismissRankDialog();
            weekRankView.setVisibility(View.GONE);
        } else {
            if (res == 3) {
                startRankPolling();
            }
            weekRankView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onShowEnergyTaskViewExit(boolean isShow) {
        // Energy task visibility also sets the more panel entry and may trigger the guide tip.
        moreFragment.setEnergyTaskVisible(isShow);

        showAnchorTaskGuideTip(isShow);
    }

    //控制主播任务引导
    private boolean anchorTaskTips;

    public boolean isAnchorTaskTips() {
        return anchorTaskTips;
    }

    public void setAnchorTaskTips(boolean anchorTaskTips) {
        this.anchorTaskTips = anchorTaskTips;
    }

    //控制显示引导标识
    private long lastShowTipTime;
    private GuideTipManager guideTipManager;

    /**
     * The guide tip appears only when enabled, the task view is shown, and more than 24 hours
     * (86,400,000 ms) have passed since the stored time. It is dismissed 5 seconds later by
     * hideGuideTask.
     */
    private void showAnchorTaskGuideTip(boolean isShow) {
        if (!isAnchorTaskTips() || !isShow) {
            return;
        }
        SpHelper spHelper = new SpHelper();
        lastShowTipTime = spHelper.getLong("lastShowTipTime");
        long currentTime = System.currentTimeMillis();
        MasterLog.debug("land showEnergyAcTip");
        if (currentTime - lastShowTipTime > 24 * 60 * 60 * 1000) {
            guideTipManager = new GuideTipManager(this, "开启互动任务，让精彩表演有价可循", false, true);
            guideTipManager.showTip(R.layout.energy_anchor_view_live_land_top_tip, moreButton, 6);
            CommonHandler.getInstance().postDelayed(hideGuideTask, 5000);
            spHelper.putLong("lastShowTipTime", System.currentTimeMillis());
        }
    }

    /**
     * The tip is dismissed only while its activity is neither finishing nor destroyed; the
     * runnable also removes any further pending copies of itself.
     */
    private Runnable hideGuideTask = new Runnable() {
        @Override
        public void run() {
            Activity ownerActivity = EnergyV3Utils.scanForActivity(guideTipManager.getContext());
            if (ownerActivity != null && !ownerActivity.isFinishing() && !ownerActivity.isDestroyed()) {
                guideTipManager.dismissTip();
            }
            CommonHandler.getInstance().removeCallbacks(hideGuideTask);
        }
    };

    /**
     * 横屏开启轮询
     */
    private void startRankPolling() {
        // Any running timer is stopped first, so only one poll exists. The new timer checks the
        // config immediately and then every 1000 ms on its own thread; once the window ends and
        // the config returns 2, it switches to the UI thread to close the dialog, hide the view
        // and stop.
        stopRankTimer();

        rankTimer = new Timer();
        rankTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (loadAppConfig() == 2) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //横屏广播需要关闭
                            hideRankWeekDialog();
                            if (weekRankView != null) {
                                weekRankView.setVisibility(View.GONE);
                            }
                            stopRankTimer();
                            // cancel() here belongs to the enclosing TimerTask, since the Runnable
                            // has no such method.
                            cancel();
                        }
                    });
                }
            }
        }, 0, 1000);
    }

    private void stopRankTimer() {
        if (rankTimer != null) {
            rankTimer.cancel();
            rankTimer = null;
        }
    }

    /**
     * The result is 2 (hide) when the manager, room info or category switch info is missing. It is
     * 1 when no end time is set, and 3 inside the inclusive start-end window in device-clock
     * seconds. For example, start 1000, end 2000 and now 1500 give 3; now 2001 gives 2.
     */
    private int loadAppConfig() {
        int type = 2;

        RankCateSwitchInfoManager manager = RankCateSwitchInfoManager.getInstance();
        if (manager == null || UserRoomInfoManager.getInstance().getRoomBean() == null) {
            return 2;
        }
        RankCateSwitchInfoBean rankInfoBean = manager.getSwitchInfo(UserRoomInfoManager.getInstance().getCateId());

        if (rankInfoBean == null) {
            return 2;
        }

        long currentTimestamp = System.currentTimeMillis() / 1000;//秒


        //未配置结束时间时一直生效
        if (rankInfoBean.getEndTime() == 0) {
            type = 1;
        }
        //在指定时间范围内
        else if (currentTimestamp <= rankInfoBean.getEndTime() && currentTimestamp >= rankInfoBean.getStartTime()) {
            type = 3;
        }
        else {
            type = 2;
        }
        return type;
    }

    public void showWeeklyRankView() {
        // A ViewStub can only be inflated once, so the null check on weekRankView keeps this to a
        // single inflation; nothing happens until rank info has arrived.
        if (memberRankInfo != null && weekRankView == null) {
            weekRankView = (MobileWeekRankView) mWeeklyRankVs.inflate();
            weekRankView.updateCurrentRank(memberRankInfo);
            weekRankView.setRoomId(UserInfoManger.getInstance().getLiveRoomId());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation and other configuration changes are passed on to the promotion manager when
        // it exists.
        if (mPromotionManager != null){
            mPromotionManager.onConfigurationChanged(newConfig);
        }

    }

    public void hideRankWeekDialog() {
        if (weekRankView != null) {
            weekRankView.dismissRankDialog();
        }
    }

    @Override
    protected void dotForAnchorLevel() {
        PointManager.getInstance().dot("click_anchorlive_ltype_anlevel|page_live_anchor");
    }

    @Override
    protected void onReceiveFansQuestion(ShowQuestionBean data) {
        showFansQuestionEntra(data);
    }

    @Override
    protected void onReceiveQuestionResult(QuestionResultBean data) {
        EventBus.getDefault().post(new QuestionResultEvent(data));
    }

    /**
     * 显示网速
     *
     * @param isGood
     * @param text
     */
    @Override
    protected void updateSpeed(boolean isGood, String text) {

        // The speed label is made visible on the first update and then recolored and relabeled on
        // every call.
        if (mSpeedTextView.getVisibility() != View.VISIBLE) {
            mSpeedTextView.setVisibility(View.VISIBLE);
        }
        mSpeedTextView.setBackgroundResource(isGood ? R.drawable.bg_speed_good : R.drawable.bg_speed_bad);//网络颜色不同
        mSpeedTextView.setText(text);//显示字符串
    }

    private void dismissLoadingDialog() {

        // Opening the more panel resets the "sp_lot_box_active" preference to false each time.
        SharePreferenceUtils.putBoolean(this, "sp_lot_box_active", false);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The callback is set and the fragment added only on first open; later opens just show it
        // again. The control layer is hidden in every case and restored in onClose.
        if (!moreFragment.isAdded()) {
            moreFragment.setCallback(new AnchorLiveMoreFragmentLand.Callback() {

                @Override
                public void onClose() {
                    hideFragment(moreFragment);
                    controlLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onMirrorClick() {
                    switchMirrorMode(!mIsMirrorMode);
                }

                @Override
                public void onFlashClick() {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("is_on", mIsFlashOn ? "1" : "0");
                    PointManager.getInstance().dotWithParams("click_live_ltype_flash|page_pliveset", DotUtil.mapToJson(map));
                    switchFlash();
                }

                @Override
                public void onShutUpClick() {
                    // Most entries call onClose first, so the panel closes and the controls return
                    // before the chosen action opens its own UI.
                    onClose();
                    RecorderCameraLandActivity.this.showShutUpFragment();
                }

                @Override
                public void onDanmuMaskClick() {
                    onClose();
                    showDanmuMaskLayout();
                }

                @Override
                public void onBroadcastClick() {
                    showConfirmBroadDialog();
                }

                @Override
                public void onFullDanmuClick() {
                    onClose();
                    toggleFullDanmuMode(true);
                }

                @Override
                public void onLotteryClick() {
                    onClose();
                    if (CommonUtils.isFastClick()) {
                        return;
                    }
                    // The lottery panel stays closed while a type-5 lottery set by
                    // onReceiveLotteryStart_V2 is active.
                    if (mLotteryManager != null && mLotteryManager.getLotteryType() != 5) {
                        mLotteryManager.showLotteryPanel(true);
                    }
                }

                @Override
                public void onLotteryHistoryClick() {
                    onClose();
                    mLotteryManager.showLotteryRecord(true);
                }

                @Override
                public void onEnergyTaskClick() {
                    onClose();
                    MasterLog.debug("anchor", "BtEnergyTask onClick");
                    if (UserRoomInfoManager.getInstance().getRoomBean() != null) {
                        energyAnchorTaskManager.showEnergyTask();
                    }
                    PointManager.getInstance().dot("click_anchorlive_chargetask|page_live_anchor");
                }

                @Override
                public void onGamePromotionClick(CpsWhitelistBean cpsWhitelistBean) {
                    // Game promotion keeps the panel open and only ignores rapid repeat taps.
                    if (!UIUtils.isFastClick())
                        RecorderCameraLandActivity.this.processGameProm(cpsWhitelistBean);


                }

                @Override
                public void onScoreConversionClick() {
                    onClose();
                    RecorderCameraLandActivity.this.openScoreConversion();
                }

                @Override
                public void onMusicClick() {
                    onClose();
                    if (CommonUtils.isFastClick()) {
                        return;
                    }
                    // Music stays unavailable during a link; onLinkMicChannelJoined also stops any
                    // playing music.
                    if (RecorderCameraLandActivity.this.isLinkingMicing()) {
                        ToastUtils.show("连麦过程中音乐系统不可用");
                    } else {
                        RecorderCameraLandActivity.this.showQQMusicPanel();
                    }
                }

                @Override//主播任务
                public void onAnchorTaskClick() {
                    onClose();
                    energyAnchorTaskManager.showAnchorTask(true);
                }

                @Override
                public void onQuizClick() {
                    onClose();
                    if (CommonUtils.isFastClick()) {
                        return;
                    }
                    EventBus.getDefault().post(new LPShowQuizGuessEvent());
                }

                @Override
                public void onSmallGiftFilterClick(AnchorLiveMoreFragmentLand land) {
                    // The toggle changes what onReceiveGiftDanmu does with banners for small gifts
                    // and updates the panel's checkbox.
                    mEnableSmallGiftFilter = !mEnableSmallGiftFilter;
                    land.setSmallGiftFilter(mEnableSmallGiftFilter);
                    showToast(mEnableSmallGiftFilter ? getString(R.string.anchor_filter_small_gift_on) : getString(R.string.anchor_filter_small_gift_off));
                }
            });

            transaction.add(com.evmeto.bridge.R.id.rootLayout, moreFragment);
        }
        if (moreFragment.isHidden())
            transaction.show(moreFragment);
        transaction.commit();
        controlLayout.setVisibility(View.GONE);
    }

    private void toggleFullDanmuMode(boolean on) {
        final LinearLayout topLayout = (LinearLayout) findViewById(R.id.topLayout);
        final LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        // Each direction does nothing if the screen is already in that mode, so repeated swipes
        // cannot restart the animations.
        if (on) {
            if (!isInFullDanmuMode()) {
                exitButton.setImageResource(R.drawable.x_l_living_exit_full_danmu);

                Animation topDismissAnim = AnimationUtils.loadAnimation(this, R.anim.top_dismiss);
                // FillAfter keeps the layouts at their end positions; on the top animation's end
                // the layout is hidden and full mode switched on, while the bottom one only hides.
                topDismissAnim.setFillAfter(true);
                topDismissAnim.setAnimationListener(new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        topLayout.setVisibility(View.GONE);
                        switchFullMode(true);
                    }
                });
                topLayout.startAnimation(topDismissAnim);

                Animation bottomDismissAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_dismiss);
                bottomDismissAnim.setFillAfter(true);
                bottomDismissAnim.setAnimationListener(new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        bottomLayout.setVisibility(View.GONE);
                    }

                });

                bottomLayout.startAnimation(bottomDismissAnim);

                // During muxing, a copy of the muxer progress is shown because its usual place is
                // hidden in full mode.
                if (isMuxering()) {
                    mCopyMuxerProgress.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (isInFullDanmuMode()) {
                exitButton.setImageResource(R.drawable.x_l_living_exit);

                Animation topShowAnim = AnimationUtils.loadAnimation(this, R.anim.top_show);
                topShowAnim.setFillAfter(true);
                topShowAnim.setAnimationListener(new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // When leaving full mode, the mode is switched off as the top animation
                        // starts, so the layouts are visible during the slide-in.
                        switchFullMode(false);
                        topLayout.setVisibility(View.VISIBLE);
                    }
                });
                topLayout.startAnimation(topShowAnim);

                Animation bottomShowAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_show);
                bottomShowAnim.setFillAfter(true);
                bottomShowAnim.setAnimationListener(new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                });
                bottomLayout.startAnimation(bottomShowAnim);

                if (isMuxering()) {
                    mCopyMuxerProgress.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onAppendLocalMsg(DyChatBuilder chatBuilder) {
        super.onAppendLocalMsg(chatBuilder);
        // Local messages also go to the top item list after the base handling.
        addItemTop(chatBuilder);
    }

    @Override
    protected void onReceiveFansLvUp(BlabBean blabBean, DyChatBuilder chatBuilder) {
        super.onReceiveFansLvUp(blabBean, chatBuilder);
        addItemBottom(chatBuilder);
    }

    @Override
    protected void onReceiveAnchorLevelUp(UpbcBean bean, DyChatBuilder chatBuilder) {
        super.onReceiveAnchorLevelUp(bean, chatBuilder);
        addItemTop(chatBuilder);
    }

    @Override
    protected void confirmStop() {
        // A running link is released with notification and leaves the channel room; a pending
        // invite is cancelled. Only then does the base stop run, and the countdown flag is cleared
        // so a later beauty close restores the preview panel.
        if (linkPkController.isLinking()) {
            releaseLinkMic(true, true);
        } else if (linkPkController.isInviting()) {
            linkPkController.cancelInvite();
        }
        energyTaskTipWidget.setAnchorLive(false);//主播下播
        super.confirmStop();
        countDownStarted = false;
    }

    @Override
    protected int findMuxView() {
        return R.id.btnMuxer;
    }

    @Override
    protected void initCopyMuxView() {
        // The copy progress view is optional; a tap finishes the recording and a long press
        // cancels it, and both hide the view first.
        mCopyMuxerProgress = ((CircularProgressBar) findViewById(R.id.copy_muxer_view));
        if (mCopyMuxerProgress != null) {
            mCopyMuxerProgress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCopyMuxerProgress.setVisibility(View.GONE);
                    finishMuxer();
                }
            });

            mCopyMuxerProgress.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mCopyMuxerProgress.setVisibility(View.GONE);
                    cancelMuxer();
                    return true;
                }
            });
        }
    }

    @Override
    protected void showPrivilegeRemind() {
        if (moreFragment != null) {
            moreFragment.setPrivilegeRemind(true);
            moreFragment.refreshViews();
        }
    }

    @Override
    protected void doOffcialRoomInit() {
    }

    @Override
    protected void showMuxerGuide() {
    }

    @Override
    protected void showMuxerStartedGuide() {
    }

    @Override
    public void onMuxerStopped(String code) {
        super.onMuxerStopped(code);
        mCopyMuxerProgress.setVisibility(View.GONE);
    }

    @Override
    public void onMuxerFinished(boolean save, String path) {
        super.onMuxerFinished(save, path);
        mCopyMuxerProgress.setVisibility(View.GONE);
    }

    @Override
    public void checkGamePromotion(CpsWhitelistBean data) {
        super.checkGamePromotion(data);
        if (moreFragment != null)
            moreFragment.setGamePromotion(data);
    }

    @Override
    protected int getLinkpkPrid() {
        // Returns 0 while no controller exists.
        return linkPkController == null ? 0 : linkPkController.getCurrentRoomId();
    }

    @Override
    protected AnchorLinkMicPkDialog getLinkMicPkDialog() {
        return linkPkController.getPkDialog();
    }

    public boolean hasLinkPkPermission() {
        return mHasLinkPkPermission;
    }

    @Override
    public boolean isLinkingMicing() {
        return linkPkController.isLinking();
    }

    /**
     * Ends the link but stays in the channel room; only confirmStop passes leaveRoom true.
     */
    private void endLinkMic(boolean notify) {
        releaseLinkMic(notify, false);
    }

    /**
     * The channel is left first. A PK link is stopped by room id and the controller is told PK
     * ended; a plain link sends the end message, where b says whether the peer is notified. The
     * frame, heartbeat and linking flag are reset in every case.
     */
    private void releaseLinkMic(boolean b, boolean leaveRoom) {
        leaveChannel(leaveRoom);
        if (mPhotoFrameView.isAnchorLinkPk()) {
            mDanmakuManager.stopLinkPk(linkPkController.getCurrentRoomId());
            linkPkController.onPkEnd();
        } else {
            mDanmakuManager.sendLinkMicEnd(b);
        }
        setPhotoFrameViewStatus(AnchorLinkMicPhotoFrameView.Status.STATUS_NONE);
        stopLinkHeartBeat();
        linkPkController.setLinking(false);
    }

    @Override
    public void onLinkMicChannelJoined(int code, String info) {
        showToast("连麦开始");
        MasterLog.info("Anchor_Dan_link", "底层库      **JOINED**");
        // The linking flag is set before the invite dialog closes, so isLinkingMicing is true from
        // this point.
        linkPkController.setLinking(true);
        linkPkController.getInviteDialog().dismiss();

        if (mPhotoFrameView.isAnchorLinkPk()) {
        }
        stopQQMusic();
    }

    @Override
    public void onRemoteVideoFirstFrameArrived(int uid, String channel) {
        super.onRemoteVideoFirstFrameArrived(uid, channel);
        Map<String, String> map = new HashMap<String, String>();//连麦成功打点  ，成功显示连麦画面
        // mic_type is 2 for PK and 1 for a plain link; only PK adds the peer room id and switches
        // the frame to its PK status.
        map.put("mic_type", mPhotoFrameView.isAnchorLinkPk() ? "2" : "1");
        map.put("tid", UserRoomInfoManager.getInstance().getCateId());
        if (mPhotoFrameView.isAnchorLinkPk()) {
            map.put("receive_rid", linkPkController.getCurrentRoomId() + "");
            mPhotoFrameView.setStatus(AnchorLinkMicPhotoFrameView.Status.STATUS_LINKPK_ING);//连麦状态显示
        }
        PointManager.getInstance().dotWithParams("show_anchorlive_micchat_con_succ|page_live_anchor", DotUtil.mapToJson(map));
    }

    @Override
    public void onLinkMicChannelExited(int code, String info) {
        super.onLinkMicChannelExited(code, info);
        MasterLog.info("Anchor_Dan_link", "底层库      **EXITED**");
        showToast("连麦结束");
        // A normal channel exit ends the link with notification, while a channel error ends it
        // without.
        endLinkMic(true);
    }

    @Override
    public void onLinkMiChannelError(int code, String reason) {
        super.onLinkMiChannelError(code, reason);
        showToast("连麦服务出错，自动结束");
        endLinkMic(false);
    }

    @Override
    public void onLinkMicQualityCheck(boolean netOK) {
        super.onLinkMicQualityCheck(netOK);
        MasterLog.verbose("Anchor_Dan_link", "底层库当前连接状况良好 = " + netOK);
        // The frame shows the network quality icon from each check.
        mPhotoFrameView.updateLinkNetworkIcon(netOK);
    }

    public LandAnchorLinkPkController getAnchorLinkPkController() {
        return linkPkController;
    }

    /*pk*/
    private LandAnchorLinkPkController linkPkController;

    private AnchorLinkPkRuleDialog linkPkRuleDialog;

	/*end pk*/

    @Override
    protected void onReceiveGrabBox(GrabBoxEvent event) {
        // Only type 0 grab box events add a lucky-king danmu.
        if (event.getType() == 0) {
            GrabBoxBean bean = event.getGrabBoxBean();
            fullDanmuBroadcast.addLuckyKingDanmu(bean);
        }
    }

    /*以下为横屏积分兑换流程*/

    private ScoreConversionTipView.ScoreConversionTipDialog scoreConversionTipDialog;
    private AnchorConversionCenterFragmentLand conversionCenterFragment;

    @Override
    protected void onGiftNewBroadcastBean(GiftNewBroadcastBean bean) {
        super.onGiftNewBroadcastBean(bean);
        if (bean != null) {
            // New-style gift broadcasts are appended to the chat list after the base handling.
            appendDanmuListItem(mChatMsgHelper.buildGiftNewBroadcastMsg(bean));
        }
    }


    /* 趣味竞猜 */
    private QuizAnchorControlProxy quizControlProxy;
    private ImageView guessEntranceView;
    private List<RoomQuizInfo> roomQuizInfos;
    private QuizOpenStatusEvent quizOpenStatusEvent;

    @Override
    void onRoomGiftDataSuccess(RoomInfoBean bean) {
        super.onRoomGiftDataSuccess(bean);
        if (quizControlProxy != null) {
            // The quiz proxy receives room info converted by the user guess layer's mapper.
            quizControlProxy.setRoomInfo(LPUserGuessLayer.roomInfo2QuizInfo(bean));
        }
    }

    public void onEventMainThread(RoomQuizInfoListNotifyEvent event) {
        if (quizControlProxy != null) {
            quizControlProxy.onQuizListNotify(event.getInfoList());
        }
        // The quiz list is stored only when present; the guess entrance is then shown only if the
        // list has items.
        if (event.getInfoList() != null) {
            roomQuizInfos = event.getInfoList().getRoom_quiz_info_list();
            updateGuessEntrance(true);
        }
    }

    public void onEventMainThread(RoomQuizInfoStatusNotifyEvent event) {
        if (quizControlProxy != null) {
            quizControlProxy.onQuizStatusNotify(event.getInfoStatus());
        }
    }

    public void onEventMainThread(LPShowQuizGuessEvent event) {
        if (quizControlProxy != null) {
            quizControlProxy.showQuizEntry();
        }
    }

    public void onEventMainThread(QuizOpenStatusEvent event) {
        // The latest open status is kept, and entrance updates depend on it.
        quizOpenStatusEvent = event;
        updateQuizEntrance(true);
    }


    private void updateQuizEntrance(boolean show) {
        if (quizOpenStatusEvent != null) {
            // Entrances update only when the quiz is open and the landscape status is "1";
            // otherwise nothing changes.
            if (quizOpenStatusEvent.getOpen() && TextUtils.equals(QuizIni.getLandStatus(), "1")) {
                moreFragment.setQuizVisible(show);
                updateGuessEntrance(show);
            }

        }
    }

    private void updateGuessEntrance(boolean show) {
        // A false argument changes nothing; with true, the entrance is visible only when a
        // non-empty quiz list is stored.
        if (show) {
            if (guessEntranceView != null && roomQuizInfos != null && !roomQuizInfos.isEmpty()) {
                guessEntranceView.setVisibility(View.VISIBLE);
            } else {
                guessEntranceView.setVisibility(View.GONE);
            }
        }
    }

    public void onEventMainThread(QuizThemeAuditEvent event) {
        if (quizControlProxy != null) {
            quizControlProxy.onThemeAudit(event.getAudit());
        }
    }

    /* 能量任务 */

    private EnergyAnchorTaskManager energyAnchorTaskManager;
    private EnergyTaskTipWidget energyTaskTipWidget;
    private EnergyAnchorTaskTipViewCarouselWidget energyTaskCarouselWidget;
    private EnergyOthenMsgWidget energyOthenMsgWidget;


    public void onEventMainThread(EnergyDeviceStatusEvent event) {
        if (event.getDeviceStatus() != null) {
            EnergyDeviceStatus status = event.getDeviceStatus();
            // Device status for other rooms is ignored. Status "1" shows a device-on toast; any
            // other status shows the server detail text.
            if (UserRoomInfoManager.getInstance().getRoomId().equals(status.getRid())) {
                if (energyAnchorTaskManager != null) {
                    energyAnchorTaskManager.onDeviceStatus(status);
                }
                if (status.getStatus().equals("1")) {
                    ToastUtils.show("喷喷设备已开启");
                } else {
                    ToastUtils.show(status.getDetail());
                }
            }
        }
    }

    public void onEventMainThread(EnergyPenSuccessEvent event) {
        if (energyAnchorTaskManager != null) {
            // Pen success and task audit events are forwarded only while the manager exists.
            energyAnchorTaskManager.onPenSuccess(event.getBean());
        }
    }

    @Override
    protected void onReceiveEnergyAnchorTaskAudit(EnergyAnchorTaskAuditBean bean) {
        if (energyAnchorTaskManager != null) {
            energyAnchorTaskManager.onTaskAudit(bean);
        }
    }

    @Override
    protected void onReceiveEnergyTaskBroadcast(EnergyAnchorTaskBroadcastBean bean) {
    }

    @Override
    protected void onReceiveAnchorAuditStatus(InteractAnchorAuditBean bean) {
        MasterLog.debug("DanmukuManager", "interact message push" + bean);
        // Interactive task audit results reach the energy manager, after a debug log of the raw
        // bean.
        if (energyAnchorTaskManager != null) {
            energyAnchorTaskManager.onInteractAudit(bean);
        }
    }
}
