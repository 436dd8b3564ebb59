/*
 * Runs the anchor's portrait camera live-streaming screen, from the pre-live setup panel through
 * broadcasting to stopping. Chat messages and room events arrive through the inherited onReceive*
 * callbacks. They are sent to the chat list, gift banners, broadcast strips, the ranking views and
 * the lottery and energy-task widgets. User taps are routed through onClick and the callbacks of
 * the "more" and beauty fragments. Link-mic and PK sessions are handled by two controllers created
 * in initVariables, which initViews then wires to the photo-frame view and PK bar, so
 * initVariables must run first. The fields normalVideoMode, nobleLeaveType and
 * isSwitchWindowLoading are shared by the window-swap code and the handler's timeout message. A
 * handler loop spawns like bubbles at a rate set by the room's hot value.
 */
package com.dy.live.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import air.tv.douyu.comics.R;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.AdminBean;
import com.evmeto.lib.xdanmuku.bean.AnbcBean;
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
import com.evmeto.lib.xdanmuku.bean.InteractAnchorAuditBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicUserInfoBean;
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
import com.evmeto.lib.xdanmuku.bean.RankBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.evmeto.lib.xdanmuku.bean.RankUpBean;
import com.evmeto.lib.xdanmuku.bean.RedRainGrantBean;
import com.evmeto.lib.xdanmuku.bean.RedRainNotifyBean;
import com.evmeto.lib.xdanmuku.bean.RoomQuizInfo;
import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.lib.xdanmuku.bean.ScreenShotShareBean;
import com.evmeto.lib.xdanmuku.bean.ShowQuestionBean;
import com.evmeto.lib.xdanmuku.bean.SuperDanmuBean;
import com.evmeto.lib.xdanmuku.bean.SupportBean;
import com.evmeto.lib.xdanmuku.bean.UpbcBean;
import com.evmeto.lib.xdanmuku.danmuku.LinkMicMsgDispatcher;
import com.evmeto.lib.xdanmuku.danmuku.LinkPkMsgDispatcher;
import com.evmeto.live.broadcast.beans.LPBroadcastInfo;
import com.evmeto.live.broadcast.utils.AllBroadcastStyleUtils;
import com.evmeto.live.broadcast.views.UIBroadcastWidget;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.beans.UserInfoBean;
import com.evmeto.live.common.events.AnbcEvent;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;
import com.evmeto.live.common.manager.AvatarUrlManager;
import com.evmeto.live.common.manager.GiftEffectManager;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.ILiveRoomType;
import com.evmeto.live.liveagent.interfaces.base.LAEventDelegate;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.evmeto.message.fragment.FragmentRouter;
import com.evmeto.message.fragment.MessageFragment;
import com.evmeto.module.base.model.NobleSymbolBean;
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
import com.dy.live.adapter.VipAdapter;
import com.dy.live.bean.FaceEffectBean;
import com.dy.live.bean.LiveGiftsWrapper;
import com.dy.live.bean.PasterResourceBean;
import com.dy.live.bean.VerticalCateBean;
import com.dy.live.common.AppConfigManager;
import com.dy.live.common.DYActivityManager;
import com.dy.live.common.FaceEffectsManager;
import com.dy.live.danmu.action.IBanner;
import com.dy.live.danmu.action.IDanmuChatArea;
import com.dy.live.danmu.action.IRoomIllegalView;
import com.dy.live.danmu.action.ITreasureBox;
import com.dy.live.danmu.action.impl.AnchorRoomIllegalView;
import com.dy.live.danmu.action.impl.TreasureBoxManagerForAnchor;
import com.dy.live.dyinterface.IFaceEffect;
import com.dy.live.fragment.AnchorLiveMoreFragment;
import com.dy.live.fragment.BeautyToolsFragment;
import com.dy.live.fragment.DanmuListViewFragment;
import com.dy.live.fragment.PortraitOptionFragment;
import com.dy.live.module.beauty.filter.FilterItem;
import com.dy.live.module.beauty.paster.PasterItem;
import com.dy.live.room.music.IQQMusic;
import com.dy.live.room.music.QQMusicCodeWrapper;
import com.dy.live.room.share.ILiveShare;
import com.dy.live.room.share.ShareLiveWindow;
import com.dy.live.utils.UIUtils;
import com.dy.live.widgets.AspectFrameLayout;
import com.dy.live.widgets.FaceEditVerticalWidget;
import com.dy.live.widgets.RankView;
import tv.douyu.view.view.SoftInputEditText;
import com.dy.live.widgets.gift.GiftBannerView;
import com.dy.live.widgets.gift.GiftEffectView;
import com.dy.live.widgets.link_mic.AnchorLinkMicController;
import com.dy.live.widgets.link_mic.AnchorLinkMicPhotoFrameView;
import com.dy.live.widgets.linkpk.AnchorLinkPkBar;
import com.dy.live.widgets.linkpk.AnchorLinkPkController;
import com.dy.live.widgets.linkpk.AnchorLinkPkRuleDialog;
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
import live.gles.decorate.DYFaceEffectCallback;
import live.voip.RemoteVideoView;

import tv.douyu.base.SoraApplication;
import tv.douyu.business.businessframework.BaseBusinessMgr;
import tv.douyu.business.businessframework.InitParam;
import tv.douyu.business.offcialroom.OffcialRoomAnchorPresenter;
import tv.douyu.business.offcialroom.view.OffcialRoomAnchorPendant;
import tv.douyu.business.tribe.TribeMgr;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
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
import tv.douyu.liveplayer.event.linkpk.LPLinkMicAnchorEvent;
import tv.douyu.liveplayer.outlayer.LPUserGuessLayer;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.CpsWhitelistBean;
import tv.douyu.model.bean.DyChatBuilder;
import tv.douyu.model.bean.NobleOpenEffectBean;
import tv.douyu.model.bean.RankCateSwitchInfoBean;
import tv.douyu.view.FakeWaterMarkView;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.dialog.AnchorLinkMicPkDialog;
import tv.douyu.view.dialog.DanmuKeyMaskDialog;
import tv.douyu.view.dialog.GiftWeekRankDialog;
import tv.douyu.view.dialog.LinkMicFirstSwitchWindowDialog;
import tv.douyu.view.eventbus.AnchorNewMsgEvent;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.DanmuSpeakEvent;
import tv.douyu.view.eventbus.GrabBoxEvent;
import tv.douyu.view.eventbus.LinkMicBeautyShapeEvent;
import tv.douyu.view.eventbus.MomentPrevAnchorEvent;
import tv.douyu.view.eventbus.NobleListBeanEvent;
import tv.douyu.view.eventbus.NumOnlineNobleEvent;
import tv.douyu.view.eventbus.QuestionResultEvent;
import tv.douyu.view.eventbus.UpdateMemberRankInfoEvent;
import tv.douyu.view.fragment.NobleListDialogFragment;
import tv.douyu.view.mediaplay.UIDanmuBroadcastWidget;
import tv.douyu.view.view.BubbleView2;
import tv.douyu.view.view.MobileWeekRankNewView;

/**
 * 主播开播页-竖屏
 */
public class RecorderCameraPortraitActivity extends AbstractCameraRecorderActivity implements ILiveRoomType.ILiveAnchorMobile,
        LAEventDelegate, VipAdapter.vipAdapterListener, PortraitOptionFragment.StartLiveSettingListener, IFaceEffect {
    private static final String TAG = "RecorderCameraPortraitActivity";

    /**
     * Preference key in the SP_FILE_NAME file that showLinkMicSwitchTip sets to true the first
     * time a window swap happens, so the first-switch dialog is shown only once.
     */
    private static final String SP_KEY_LINKMIC_SWITCH_SHOWN = "has_show_linkmic_switch_window";

    /**
     * The three codes below are the handler message ids processed in handleMessage2: the
     * like-bubble loop, the wave view stop and the switch-window request timeout.
     */
    private static final int MSG_HOT_VALUE_CHECK = 5;
    private static final int MSG_WAVE_STOP = 12;
    private static final int MSG_SWITCH_WINDOW_RESET = 13;

    /**
     * Name of the private SharedPreferences file read and written by showLinkMicSwitchTip.
     */
    public static final String SP_FILE_NAME = "dy_devices";
    protected static final long ZAN_COUNT_UPDATE_DELAY_TIME = 1000;
    /**
     * 开播设置面板
     */
    private PortraitOptionFragment portraitOptionFragment;

    /**
     * Horizontal avatar strip of the day's top contributors, fed by vipAdapter.
     */
    private RecyclerView rvRank;

    private VipAdapter vipAdapter;

    /**
     * Backing list for vipAdapter; onReceiveDayRankListChange replaces this reference and pushes
     * the new list into the adapter with setData.
     */
    private ArrayList<RankBean> rankBeans;

    /**
     * Tracks whether the chat input panel is open, so toggleInputView knows whether the speak
     * button should open or close it.
     */
    private boolean inputViewShown;

    private InputMethodManager inputMethodManager;

    /**
     * Full-screen ranking dialog built in initData; rankView is its content and also receives rank
     * list and fans list updates.
     */
    private Dialog rankDialog;
    private RankView rankView;

    /** 送礼动画效果显示 */
    private GiftEffectView giftEffectView;

    private TextView tvNoble;
    private GiftWeekRankDialog giftWeekRankDialog;
    private DanmuKeyMaskDialog danmuKeyMaskDialog;

    /**
     * 一贴流
     */
    private TextView tvGiftGiver;
    /**
     * 已显示Room消息列表
     */
    private List<String> mRoomSuperMsgIdList;
    /**
     * Cached in showLinkMicSwitchTip each time it runs; no other method reads it.
     */
    private SharedPreferences devicePrefs;

    /**
     * Screen width in pixels, read once in onCreate and passed to the recorder service when
     * positioning the remote link-mic video on the preview.
     */
    private int screenWidth = 0;

    private MobileWeekRankNewView weekRankView;

    private FaceEffectsManager faceEffectsManager;

    /**
     * Repeating timer started while the weekly rank period is active; at most one exists because
     * startRankWeekTimer cancels the previous one first.
     */
    private Timer rankWeekTimer;

    private BeautyToolsFragment beautyToolsFragment;

    private MessageFragment messageFragment;

    private FrameLayout rootLayout;

    /**
     * Set in onAllDone once the anchor finishes the setup panel; hideBeautyFragment uses it to
     * decide whether closing the beauty panel should bring the setup panel back.
     */
    private boolean liveStartDone = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the share SDK for every request; the setup fragment only receives results
        // that are RESULT_OK, and only once it has been found in initViews.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode,
                data);
        if (resultCode == RESULT_OK && portraitOptionFragment != null) {
            portraitOptionFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Tear-down after the base class: effect managers, controllers, the rank timer, the date
        // receiver and pending lottery-tip callbacks are released so none of them fires into a
        // dead activity.
        super.onDestroy();
        GiftEffectManager.getInstance().release();
        // Stops the self-rescheduling hot-value loop that handleMessage2 keeps re-posting.
        handler.removeMessages(MSG_HOT_VALUE_CHECK);
        linkMicController.release();
        linkPkController.release();
        faceEffectsManager.release();
        cancelRankWeekTimer();
        unregisterDateChangeReceiver();
        energyAnchorTaskManager.dismiss();
        CommonHandler.getInstance().removeCallbacks(dismissLotShareTipRunnable);
        LotDataManager.getInstance().clear();
        LotController.getInstance().detachView();
        // Detaches the listener added in initLotteryViews, so mutex state changes no longer call
        // showLotShareTip.
        MEPMutexManager.getInstance(1).removeListener(mutexListener);
        if (quizControlProxy != null)
            quizControlProxy.clearRoomInfo();
    }

    private ImageView ivNobleLeave;
    private ImageView imgvMoreExpand;

    @Override
    protected void queryRankList() {
        // Asks the danmaku manager for the rank list, passing 2 as the request argument; the
        // replies come back through onReceiveRankListChange and onReceiveFansRankBean.
        mDanmakuManager.requestRankList(2);
    }

    /**
     * Stub for the "no face detected" hint; showNoFace inflates it lazily the first time the hint
     * is needed.
     */
    private ViewStub detectedFaceVs;

    private LinearLayout dynamicStickerNoFace;

    @Override
    protected void initService() {
        // Initialises the recorder service with this activity and the preview layout; if the
        // service has not been created yet, nothing is initialised.
        if (mService != null)
            mService.init(this, mPreviewLayout, true, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // After the base setup, registers this activity as the live-agent delegate and starts the
        // business framework. The big and small view groups both point at the same
        // big_live_actions layout, and 4 is passed as the room type.
        super.onCreate(savedInstanceState);
        LiveAgentHelper.registerDelegate(this, this);
        BaseBusinessMgr.getInstance(this).initRoom(new InitParam()
                .setContext(this)
                .setBigViewGroup((ViewGroup) findViewById(R.id.big_live_actions))
                .setSmallViewGroup((ViewGroup) findViewById(R.id.big_live_actions))
                .setLongViewGroup((ViewGroup) findViewById(R.id.long_live_actions))
                .setRoomType(4));
        // Requests link permission at start-up; getLinkPermission calls the same method later when
        // the controller asks again.
        reqLinkAuthority();
        screenWidth = DYWindowUtils.getScreenWidth((Context) this);

        TribeMgr.init(this, rootLayout);

        // The quiz proxy's generic hooks are mapped onto app services: visibility becomes a
        // QuizOpenStatusEvent, getTitle supplies the user id, setUrl and getTag write and read the
        // user manager's gold value, formatString turns a level into its icon URL, formatKey
        // resolves a noble symbol picture, and buildUrl builds avatar URLs.
        quizControlProxy = new QuizAnchorControlProxy(this, QuizAbstractProxy.Type.ANCHOR_PORTRAIT) {
            @Override
            public void refresh() {}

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
                // State 1 opens the interactive-quiz introduction page and state 2 opens the quiz
                // history page; any other state is ignored.
                switch (state)
                {
                    case 1:
                        H5WebActivity.start(RecorderCameraPortraitActivity.this, "互动竞猜玩法介绍", QuizAPI.getUrlForType(1), true);
                        break;
                    case 2:
                        H5WebActivity.start(RecorderCameraPortraitActivity.this, WebPageType.QUIZ_GUESS_HISTORY, true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void setUrl(String url) {
                UserInfoManger.getInstance().setGold(url);
            }

            @Override
            public String getTag() {
                return UserInfoManger.getInstance().getGold();
            }

            @Override
            public String formatString(String source) {
                return RankInfoManager.getInstance(RecorderCameraPortraitActivity.this).getLevelIconUrl(source);
            }

            @Override
            public String formatKey(String key) {
                NobleSymbolBean bean = NobleManager.getInstance().getNobleSymbol(key);
                // Returns an empty string when no noble symbol exists for the key, so callers
                // always get a non-null string.
                return bean != null ? bean.getSymbolPic3() : "";
            }

            @Override
            public void onEvent(String url, Bundle bundle) {
                HybridActivity.start(RecorderCameraPortraitActivity.this, url, bundle);
            }

            @Override
            public String buildUrl(String head, String uid) {
                return AvatarUrlManager.getAvatarUrl(head, uid);
            }
        };
        quizControlProxy.init();

        // Passes 1 as the lottery manager's layout mode for this portrait screen.
        mLotteryManager.setLayoutMode(1);
    }

    @Override
    public void setStatusBar() {
    }

    @Override
    protected void initActionBar() {

    }

    @Override
    protected int setLayoutResID() {
        // Keeps the screen on for the whole session; this is done here because the layout id is
        // requested during the base setup.
        setKeepScreenOn(true);
        return R.layout.activity_recorder_camera_portrait;
    }

    @Override
    protected void setToolBarInfo() {
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Whether the anchor is newly applied is read from the launch intent and defaults to
        // false; isNewlyApply exposes it to other components.
        isNewlyApply = getIntent().getBooleanExtra("isNewlyApply", false);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Both controllers are created here, before initViews, because initViews hands them the
        // photo frame and PK bar and onDestroy releases them unconditionally.
        linkMicController = new AnchorLinkMicController(this, this);

        linkPkController = new AnchorLinkPkController(this);
        linkPkController.setDanmakuManager(mDanmakuManager);

        // Link-mic and PK messages from the danmaku connection are dispatched straight into the
        // controllers' listeners, so those controllers must exist before any message arrives.
        mDanmakuManager.setLinkMicDispatcher(new LinkMicMsgDispatcher(null, linkMicController, null));
        mDanmakuManager.setLinkPkDispatcher(new LinkPkMsgDispatcher(
                linkPkController.getStateListener(),
                linkPkController.getDanmuListener(),
                linkPkController.getPkListener()));

        faceEffectsManager = new FaceEffectsManager(this);
        // Registers the ACTION_DATE_CHANGED receiver so the watermark date can roll over while
        // live; onDestroy unregisters it through unregisterDateChangeReceiver.
        registerDateChangeReceiver();
    }

    @Override
    protected void initData() {
        super.initData();
        // The rank dialog is not cancelable, so back and outside touches are handled by the key
        // listener below instead of the default cancel behaviour.
        rankDialog = new Dialog(this, R.style.MyDialogRankStyle);
        rankView = new RankView(this, rankDialog);
        rankDialog.setCancelable(false);
        rankDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-up of BACK is handled: rankView gets first chance (for example to
                // close an inner page), and only when it does not consume the event is the dialog
                // dismissed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (rankView == null || !rankView.onBackPressed()) {
                        if (null != rankDialog && rankDialog.isShowing()) {
                            rankDialog.dismiss();
                        }
                    }
                }
                // Returning false lets the dialog continue its own handling, which does nothing
                // more here because the dialog was made non-cancelable.
                return false;
            }
        });

        // Loads the saved mirror preference before the first watermark and toolbar updates.
        mIsMirrorMode = AppConfigManager.getInstance().getMirrorMode();
        updateFakeWaterMarkData();

        // Reads the app config switch that showEnergyTaskTip checks before showing the energy-task
        // hint; setAnchorTaskTips can change it later.
        anchorTaskTipEnabled = AppConfig.getInstance().isAnchorTaskTipsOn();
    }

    @Override
    protected void switchFlashIcon(boolean isFlashOn) {
        liveMoreFragment.setFlashlightOn(isFlashOn);
    }

    @Override
    protected void switchMirrorIcon(boolean on) {
        // Mirror changes are only reflected when the current camera id is not 0, which
        // onSwitchToCamera treats as the back camera; on camera 0 the icons and toast are left as
        // they are.
        if (mService.getCurrentCameraId() != 0) {
            showMirrorToast();
            if (portraitOptionFragment != null)
                portraitOptionFragment.setMirrorState(on);
            liveMoreFragment.setMirrorOn(on);

            // Logs the mirror click with "stat" set to "1" for on and "0" for off.
            PointManager.getInstance().dot("click_live_ptype_mirror|page_live_anchor", "",
                    DotUtil.toJsonPairs(new String[]{"stat", on ? "1" : "0"}));
        }
    }

    @Override
    protected void switchMuteIcon(boolean isMicOn) {
        liveMoreFragment.setSoundOff(isMicOn);
    }

    private RelativeLayout operationLayout;
    private FaceEditVerticalWidget faceEditWidget;
    private LinearLayout boxLayout;

    private RelativeLayout tmpInfoLayout;
    private ImageView btnSpeak;
    protected ImageView mSwitchCameraImageView;
    protected ImageView mBeautyModeImageView;

    private BubbleView2 mainlayoutPrise;
    protected FakeWaterMarkView fakeWaterMarkView;
    private LinearLayout global_layout;

    @Override
    public void initViews() {
        super.initViews();
        mRoomSuperMsgIdList = new ArrayList<>();
        fakeWaterMarkView = (FakeWaterMarkView) findViewById(R.id.fake_water_mark);
        // The watermark starts without a visible date; updateFakeWaterMarkData and the date
        // receiver supply the date string.
        fakeWaterMarkView.displayDate(false);

        boxLayout = (LinearLayout) findViewById(R.id.layout_box);
        tvGiftGiver = (TextView) findViewById(R.id.gift_giver_tv);

        detectedFaceVs = (ViewStub) findViewById(R.id.detected_face_vs);
        // fragment
        portraitOptionFragment = (PortraitOptionFragment) fragmentManager.findFragmentById(R.id.frg_startLiveSetting);
        portraitOptionFragment.setSettingListener(this);

        rootLayout = (FrameLayout) findViewById(com.evmeto.bridge.R.id.rootLayout);
        // The root layout fits system windows so the overlays are laid out below the status bar.
        rootLayout.setFitsSystemWindows(true);

        mainlayoutPrise = (BubbleView2) findViewById(R.id.mainlayout_prise);
        rvRank = (RecyclerView) findViewById(R.id.avatar_recyclerView);
        operationLayout = (RelativeLayout) findViewById(R.id.operation_layout);

        faceEditWidget = (FaceEditVerticalWidget) findViewById(R.id.faceEditWidget);
        danmuBroadcastWidget = (UIDanmuBroadcastWidget) findViewById(R.id.danmu_broadcast_widget);

        tmpInfoLayout = (RelativeLayout) findViewById(R.id.tmp_info_layout);
        broadcastWidget = (UIBroadcastWidget) findViewById(R.id.broadcast_widget);

        // 聊天按钮
        btnSpeak = (ImageView) findViewById(R.id.btnSpeak);
        btnSpeak.setOnClickListener(this);

        weekRankView = (MobileWeekRankNewView) findViewById(R.id.weekly_rank_layout);

        global_layout = (LinearLayout) findViewById(R.id.global_layout);

        findViewById(R.id.btn_tuhao_list).setOnClickListener(this);

        tvNoble = (TextView) findViewById(R.id.tv_noble);
        tvNoble.setOnClickListener(this);

        giftEffectView = (GiftEffectView) findViewById(R.id.gift_effect_view);

        // 右上角贵族离开icon
        ivNobleLeave = (ImageView) findViewById(R.id.iv_noble_leave);
        // Syncs the more-panel's mirror switch with the saved preference before the panel is ever
        // shown.
        liveMoreFragment.setMirrorOn(AppConfigManager.getInstance().getMirrorMode());

        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // While the chat input widget is visible, any touch on the root closes it and
                // hides the keyboard, and the touch is consumed; otherwise the touch passes
                // through untouched.
                boolean handle = false;
                if (faceEditWidget.getVisibility() == View.VISIBLE) {
                    hideInputView();
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    handle = true;
                }
                return handle;
            }
        });

        faceEditWidget.setOnFaceEditViewListener(new FaceEditVerticalWidget.FaceEditViewListener() {
            @Override
            public void onSend(EditText editText) {
                sendDanmu(editText);
            }
        });
        // When the soft keyboard is hidden by the input field itself, the whole input panel closes
        // too, so the panel never stays open without its keyboard.
        faceEditWidget.input.setOnToggleListener(new SoftInputEditText.OnToggleListener() {
            @Override
            public void onHideSoftInput(EditText editText) {
                hideInputView();
            }

            @Override
            public void onShowSoftInput(EditText editText) {
            }
        });

        // vip用户信息
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // The VIP avatar list scrolls horizontally and starts with an empty list until the first
        // day-rank message arrives.
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvRank.setLayoutManager(mLayoutManager);
        rankBeans = new ArrayList<>();
        vipAdapter = new VipAdapter(this, rankBeans);
        vipAdapter.setListener(this);
        rvRank.setAdapter(vipAdapter);

        // 美颜工具
        beautyToolsFragment = BeautyToolsFragment.newInstance();
        beautyToolsFragment.setListener(this);
        mSwitchCameraImageView = (ImageView) findViewById(R.id.btnSwitchCamera);
        mExitImageView = (ImageView) findViewById(R.id.btn_exit);
        // The live control bar stays hidden until the setup panel finishes (onAllDone) or a side
        // panel closes.
        mControlLayout.setVisibility(View.GONE);
        mBeautyModeImageView = (ImageView) findViewById(R.id.btnBeautyMode);

        mSwitchCameraImageView.setOnClickListener(this);
        mBeautyModeImageView.setOnClickListener(this);

        mPhotoFrameView.setListener(new AnchorLinkMicPhotoFrameView.PhotoFrameListener() {
            @Override
            public void onHangup() {
                // Hanging up asks for confirmation first; only the positive button ends the link,
                // calling leaveLinkMic with true so the end is also sent over the danmaku channel.
                new AlertDialog.Builder(RecorderCameraPortraitActivity.this)
                        .setMessage("是否确定结束此次连麦？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        leaveLinkMic(true);
                    }
                }).show();
            }

            @Override
            public void onNameBarClick() {
                // Builds a minimal user card from the linked user's uid, nickname, avatar and
                // level, then shows it as for any viewer.
                LinkMicUserInfoBean bean = linkMicController.getLinkUserInfo();
                UserInfoBean temp = new UserInfoBean();
                temp.setUid(bean.getUid());
                temp.setName(bean.getNn());
                temp.setUserUrl(AvatarUrlManager.getInstance().getAvatarUrl(bean.getIcon(), bean.getUid()));
                temp.setNl(bean.getLv());
                showClientCard(temp);
            }

            @Override
            public void onRemoteVideoClick() {
                switchLinkWindowIfNeeded();
            }

            @Override
            public void onInvitePkClick() {
                // When the PK rules should be shown, the rule dialog is created once and reused;
                // its start button sends the invite. Otherwise the invite is sent at once. Both
                // paths log the same click event with the target room id and category id.
                if (AnchorLinkPkRuleDialog.shouldShowRule()) {
                    if (linkPkRuleDialog == null) {
                        linkPkRuleDialog = new AnchorLinkPkRuleDialog(RecorderCameraPortraitActivity.this);
                        linkPkRuleDialog.setDelegate(new AnchorLinkPkRuleDialog.AnchorLinkPkRuleDelegate() {
                            @Override
                            public void onStartPk() {
                                PointManager.getInstance().dot("click_anchorlive_micchat_pk|page_live_anchor", "",
                                        DotUtil.toJsonPairs(new String[]{"receive_rid", "" + linkPkController.getTargetRoomId(), "tid"
                                                , UserRoomInfoManager.getInstance().getCateId()}));
                                mDanmakuManager.inviteLinkPk(linkPkController.getTargetRoomId());
                            }
                        });
                    }
                    linkPkRuleDialog.show();
                } else {
                    PointManager.getInstance().dot("click_anchorlive_micchat_pk|page_live_anchor", "", DotUtil.toJsonPairs(new String[]{"receive_rid", "" + linkPkController.getTargetRoomId(), "tid", UserRoomInfoManager.getInstance().getCateId()}));
                    mDanmakuManager.inviteLinkPk(linkPkController.getTargetRoomId());
                }
            }
        });

        imgvMoreExpand = (ImageView) findViewById(R.id.imgv_more_expand);
        imgvMoreExpand.setOnClickListener(this);

        // Hands the PK bar and photo frame to the PK controller; this needs linkPkController from
        // initVariables to exist already.
        linkPkController.setPkBar(anchorLinkPkBar);
        linkPkController.setPhotoFrameView(mPhotoFrameView);

        // The energy task manager is given the host activity and the current room id through
        // overrides, so it always reads the live room id rather than a copied value. The 1 passed
        // to its constructor is kept as given.
        energyAnchorTaskManager = new EnergyAnchorTaskManager(this, 1) {
            @Override
            protected FragmentActivity getHostActivity() {
                return RecorderCameraPortraitActivity.this;
            }

            @Override
            protected String getRoomId() {
                return UserRoomInfoManager.getInstance().getRoomId();
            }
        };

        EnergyInteractTaskManager.getInstance().init();
        energyTaskCarouselWidget = (EnergyAnchorTaskTipViewCarouselWidget) findViewById(R.id.EnergyTaskTipViewWidget);
        energyTaskCarouselWidget.setIsAnchor(true);
        energyTaskCarouselWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task dialog is opened only after room info has loaded, since the manager
                // reads the room id from UserRoomInfoManager.
                if (UserRoomInfoManager.getInstance().getRoomBean() != null) {
                    energyAnchorTaskManager.showTaskDialog(null);
                }
            }
        });
        energyOtherMsgWidget = (EnergyOthenMsgWidget) findViewById(R.id.energyOthenMsgWidget);
        energyOtherMsgWidget.setUserTaskController(new IUserTaskController() {
            @Override
            public void onShowDialog(AnchorAcceptIntimateTask task, int count) {
                energyAnchorTaskManager.showTaskDialog(null);
            }
        });

        energyTaskTipWidget = (EnergyTaskTipWidget) findViewById(R.id.energyViewTipWidget);
        energyTaskTipWidget.setIsAnchor(true);
        energyTaskTipWidget.setTaskIconClickEvent(new EnergyTaskTipWidget.TaskIconClickEvent() {
            @Override
            public void onTaskIconClick() {
                if (UserRoomInfoManager.getInstance().getRoomBean() != null) {
                    energyAnchorTaskManager.showTaskDialog(null);
                }
                // Besides opening the dialog, posts BaseEvent 33 to EventBus for other
                // subscribers.
                EventBus.getDefault().post(new BaseEvent(33));
            }

            @Override
            public void onPublishedTaskClick(EnergyUserTaskListPublishedBean energyUserTaskListPublishedBean, boolean isanchor) {
                PointManager.getInstance().dot("click_pptask_icon|page_live_anchor", UserRoomInfoManager.getInstance().getRoomId(), null);
                if (UserRoomInfoManager.getInstance().getRoomBean() != null) {
                    energyAnchorTaskManager.showTaskDialog(null);
                }
                EventBus.getDefault().post(new BaseEvent(33));
            }

            @Override
            public void onPublishedTaskChanged(EnergyUserTaskListPublishedBean energyUserTaskListPublishedBean, boolean isanchor) {

            }
        });

        // The tip widget and the carousel widget get references to each other, so either one can
        // update the other.
        energyTaskTipWidget.setAnchorLive(true);
        energyTaskTipWidget.setEnergyTaskAllTipWidget(energyTaskCarouselWidget);
        energyTaskCarouselWidget.setEnergyTaskTipWidget(energyTaskTipWidget);
        initLotteryViews();
        longLiveActionsLayout = (FrameLayout) findViewById(R.id.long_live_actions);
        guessEntranceView = (ImageView) findViewById(R.id.img_guess_entrance);
        // The quiz entrance does nothing itself; it posts LPShowQuizGuessEvent, which this
        // activity handles by asking the quiz proxy to show its entry.
        guessEntranceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UIUtils.isFastClick()) {
                    EventBus.getDefault().post(new LPShowQuizGuessEvent());
                }
            }
        });
    }

    @Override
    @NonNull
    protected AspectFrameLayout initPreviewLayout() {
        AspectFrameLayout aspectFrameLayout = (AspectFrameLayout) findViewById(R.id.previewLayout);
        // The preview keeps a 1.7777778 (about 16:9) aspect ratio, with 48 as the second argument.
        aspectFrameLayout.setAspectRatio(1.7777778F, 48);
        return aspectFrameLayout;
    }

    @NonNull
    @Override
    protected IQQMusic initQQMusic() {
        // Bridges the music module to the recorder service. Music PCM is mixed into the stream,
        // lyric mapping updates the lyric views, and volumes arrive on a 0 to 100 scale. The
        // resource ids and the value 521 are passed through as given.
        return new QQMusicCodeWrapper(
                this,
                R.id.user_lyric_view,
                R.id.anchor_lyric_view,
                521,
                new IQQMusic.IRecorder() {
                    @Override
                    public void onMusicClosed() {
                        // Closing the music clears the recorder's audio effects so they do not
                        // carry over into the microphone sound.
                        getRecorderService().getXMediaRecorder().clearEffects();
                    }

                    @Override
                    public void onAudioData(byte[] pcm, int offset, int length) {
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
                        int[] widthHeight = getRecorderService().getCameraWidthHeight();
                        // Returns 0 as long as the camera has not reported a size, just like
                        // getVideoWidth.
                        return widthHeight == null ? 0 : widthHeight[1];
                    }

                    @Override
                    public void setMicVolume(float volume) {
                        // The slider value is divided by 100; for example, 50 becomes 0.5.
                        getRecorderService().getXMediaRecorder().setMicVolume(volume / 100f);
                    }

                    @Override
                    public void setMusicVolume(float volume) {
                        // Uses the same scale as the mic volume: 80 becomes 0.8 for the background
                        // music.
                        getRecorderService().getXMediaRecorder().setBgmVolume(volume / 100f);
                    }

                    @Override
                    public void onHeadsetChanged(boolean plugged) {
                        getRecorderService().headsetInsert(plugged);
                    }
                }
        );
    }

    @NonNull
    @Override
    protected IDanmuChatArea initDanmuChatArea() {
        // The chat area is the static danmu fragment in the layout; the base class keeps using
        // this return value for chat lines such as appendDanmuListItem.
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
        // The treasure box manager builds its UI inside layout_box, the same view found as
        // boxLayout in initViews.
        return new TreasureBoxManagerForAnchor(this, R.id.layout_box);
    }

    @NonNull
    @Override
    protected ILiveShare initShareWindow() {
        return ShareLiveWindow.create(this, ILiveShare.Mode.LIVETOOL_VERTICAL);
    }

    private AcLotingView lotingView;
    private AcEllotstartView elLotStartView;

    /**
     * Number of lottery participants last reported by a lottery info message or restored from
     * member info.
     */
    private int lotJoinNum = 0;
    /**
     * Latest member info response; lotingActivityInfoResult and initEllotstart need it to restore
     * a running lottery, and do nothing without it.
     */
    private MemberInfoResBean memberInfo;

    /**
     * Wires the two lottery views: lotingView handles normal and gift lotteries, elLotStartView
     * handles element lotteries. Also registers the mutex listener and the LotController view.
     */
    private void initLotteryViews() {
        lotingView = (AcLotingView) findViewById(R.id.rl_aclotingview);
        elLotStartView = (AcEllotstartView) findViewById(R.id.rl_elstartview);
        lotingView.setOnLotEndClickListener(new AcLotingView.AclotClickListener() {
            @Override
            public void onEndLotClick() {
                lotingView.showEndLotDialog(getSupportFragmentManager());
            }

            @Override
            public void onDetailClick() {
                lotingView.showAclotDetailDialog(getSupportFragmentManager());
            }

            @Override
            public void onLotSwitch(boolean isOpen) {
                // Toggling the switch on the normal lottery view starts or stops through the
                // manager with no element view attached.
                mLotteryManager.startLottery(isOpen, (AcEllotstartView) null);
            }

            @Override
            public void onRuleClick() {
                H5WebActivity.start(RecorderCameraPortraitActivity.this, "抽奖互动规范", APIHelper.getInstance().getLotteryRuleUrl());
            }

            @Override
            public void onHistoryClick() {
                H5WebActivity.start(RecorderCameraPortraitActivity.this, WebPageType.LOTTERY_HISTORY.getTitle(), WebPageType.LOTTERY_HISTORY.getUrl());
            }
        });
        elLotStartView.setOnElLotClickListener(new AcEllotstartView.AcElLotClickListener() {
            @Override
            public void onStartLotClick() {
                // Starting an element lottery first shows a confirmation dialog; the lottery only
                // starts through onStartLot, with the element view passed so the manager can
                // update it.
                elLotStartView.showAcElStartLotDialog(getSupportFragmentManager(), new AcElStartLotDialog.DialogServiceListener() {

                    @Override
                    public void onRuleClick() {
                        H5WebActivity.start(RecorderCameraPortraitActivity.this, "抽奖互动规范", APIHelper.getInstance().getLotteryRuleUrl());
                    }

                    @Override
                    public void onStartLot() {
                        mLotteryManager.startLottery(true, elLotStartView);
                    }
                });
            }

            @Override
            public void onHistoryClick() {
                H5WebActivity.start(RecorderCameraPortraitActivity.this, WebPageType.LOTTERY_HISTORY.getTitle(), WebPageType.LOTTERY_HISTORY.getUrl());
            }
        });
        // Listener for mutex state changes with 1 as the manager argument; it is removed with the
        // same argument in onDestroy.
        MEPMutexManager.getInstance(1).addListener(mutexListener);

        registerLotController();
    }

    private void registerLotController() {
        // Registers lotBaseView so lottery messages sent through LotController reach the same
        // handlers as those from the base class.
        LotController.getInstance().register(lotBaseView);
    }

    /**
     * Adapter from LotController callbacks to this activity's own onReceiveLottery* methods, so
     * both delivery paths run the same logic; member info from this path is ignored.
     */
    AbsLotAnchorView lotBaseView = new AbsLotAnchorView() {

        @Override
        public void onLotteryStartV2(LotteryStartBean_V2 bean) {
            onReceiveLotteryStart_V2(bean);
        }

        @Override
        public void onLotteryStart(LotteryStartBean bean) {
            onReceiveLotteryStart(bean);
        }

        @Override
        public void onLotteryEnd(LotteryEndBean bean) {
            onReceiveLotteryEnd(bean);
        }

        @Override
        public void onLotteryEndV2(LotteryEndBean_V2 bean) {
            onReceiveLotteryEnd_V2(bean);
        }

        @Override
        public void onLotteryAcInfo(LotteryAcInfoBean bean) {
            onReceiveLotteryAcInfo(bean);
        }

        @Override
        public void onLotteryCheck(LotteryCheckBean bean) {
            if (bean != null && mLotteryManager != null) {
                mLotteryManager.handleCheckResult(RecorderCameraPortraitActivity.this, bean);
            }
        }

        @Override
        public void onMemberInfo(MemberInfoResBean bean) {

        }
    };

    /**
     * Lottery join types as they appear in join_type and raft: 1 and 2 use lotingView, 3 uses
     * elLotStartView.
     */
    private static final int LOTTERY_TYPE_NORMAL = 1;
    private static final int LOTTERY_TYPE_GIFT = 2;
    private static final int LOTTERY_TYPE_ELEMENT = 3;

    private MEPMutexManager.IOnStateChanged mutexListener = new MEPMutexManager.IOnStateChanged() {
        @Override
        public void onStateChanged(EPMutexBean message) {
            // Only the "type_lotting_view" entry is handled, and only when it turns to shown; that
            // triggers the share hint. Every other type is ignored.
            if (message != null) {
                switch (message.getType()) {
                    case "type_lotting_view":
                        MasterLog.debug("lotshare-", "1:" + "0000");
                        if (message.isShow()) {
                            MasterLog.debug("lotshare-", "2:" + "0000");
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
     * Delayed dismiss for the share hint. It checks that the activity behind the tip's context is
     * neither destroyed nor finishing before dismissing, because the 2-second delay can outlive
     * the screen.
     */
    private Runnable dismissLotShareTipRunnable = new Runnable() {
        @Override
        public void run() {
            if (lotShareTipManager != null) {
                Activity act = EnergyV3Utils.scanForActivity(lotShareTipManager.getContext());
                if (act != null && !act.isDestroyed() && !act.isFinishing())
                    lotShareTipManager.dismissTip();
            }
        }
    };

    /**
     * Shows the "share your lottery" hint at most three times in total and at most once per server
     * day. For example, a count of 2 with the last display yesterday shows it, stores the current
     * server time and raises the count to 3; after that every call takes the else branch.
     */
    public void showLotShareTip() {
        MasterLog.debug("lotshare-", "showLotShareTip");
        int time = LotSpHelper.getInstance().getInt(LotSpHelper.KEY_SHARE_TIP_COUNT, 0);
        long lastTime = LotSpHelper.getInstance().getLong(LotSpHelper.KEY_SHARE_TIP_TIME, 0L);
        if (time < 3) {
            MasterLog.debug("lotshare-", "time < 3");
            // Both the stored time and the server time are in seconds; the stored value defaults
            // to 0 when the hint was never shown.
            if (!CommonUtils.isSameDay(lastTime, DYNetTime.getServerTimeSeconds())) {//判断不是同一天
                MasterLog.debug("lotshare-", "not same day");
                lotShareTipManager = new GuideTipManager(this, "", false, true);
                lotShareTipManager.showTip(R.layout.lot_view_live_lot_share_show_tip, mBtnLivingShare, 7);
                // The hint anchored on the share button is dismissed after 2000 ms by
                // dismissLotShareTipRunnable.
                CommonHandler.getInstance().postDelayed(dismissLotShareTipRunnable, 2000L);
                LotSpHelper.getInstance().putLong(LotSpHelper.KEY_SHARE_TIP_TIME, DYNetTime.getServerTimeSeconds());
                // The count is re-read from preferences before adding 1, rather than reusing the
                // earlier value.
                int newTime = LotSpHelper.getInstance().getInt(LotSpHelper.KEY_SHARE_TIP_COUNT, 0) + 1;
                LotSpHelper.getInstance().putInt(LotSpHelper.KEY_SHARE_TIP_COUNT, newTime);
            } else {
                MasterLog.debug("lotshare-", "same day");
            }
        } else {
            MasterLog.debug("lotshare-", "time > 3");
        }
    }

    @Override
    protected void lotteryOpenStatusResult(final OpenStatus bean) {
        // The lottery entry in the more-panel is shown only when is_open converts to 1; any other
        // value hides it.
        liveMoreFragment.setLotteryVisible(DYNumberUtils.toInt(bean.getIs_open()) == 1);
    }

    @Override
    protected void onReceiveLotteryCheckResult(LotteryCheckBean bean) {
        if (bean != null && mLotteryManager != null) {
            mLotteryManager.handleCheckResult(this, bean);
        }
    }

    @Override
    protected void onReceiveLotteryStart(LotteryStartBean bean) {
        if (bean != null && mLotteryManager != null) {
            // Only normal and gift lotteries are drawn here; element lotteries arrive through
            // onReceiveLotteryStart_V2. The bean is serialised back to JSON because
            // lotingView.initAll parses a JSON string.
            int type = DYNumberUtils.toInt(bean.getJoin_type());
            if (type == LOTTERY_TYPE_NORMAL || type == LOTTERY_TYPE_GIFT) {
                // The start message's server time is passed to the manager before reading the
                // status, so the countdown shown is based on the server's clock.
                mLotteryManager.setNowTime(DYNumberUtils.toLong(bean.getNow_time()));
                int status = mLotteryManager.getLotteryStatus();
                lotingView.initAll(JSON.toJSONString(bean), mLotteryManager.getRaftData(), status);
                lotingView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void onReceiveLotteryStart_V2(LotteryStartBean_V2 bean) {
        if (bean != null && mLotteryManager != null) {
            int type = DYNumberUtils.toInt(bean.getJoin_type());
            if (type == LOTTERY_TYPE_ELEMENT) {
                // Puts the manager into state 5, the same value that makes onLotteryClick skip
                // opening the lottery panel while an element lottery is active.
                mLotteryManager.setState(5);
                int status = mLotteryManager.getLotteryStatus();
                elLotStartView.initAll(JSON.toJSONString(bean), mLotteryManager.getRaftData(), status);
                elLotStartView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void onReceiveLotteryEnd(LotteryEndBean bean) {
        if (bean != null && mLotteryManager != null) {
            int type = DYNumberUtils.toInt(bean.getJoin_type());
            if (type == LOTTERY_TYPE_NORMAL || type == LOTTERY_TYPE_GIFT) {
                // 弹幕添加提示
                appendDanmuListItem(mChatMsgHelper.buildLotteryEndMsg(JSON.parseObject(JSON.toJSONString(bean), LotteryEndBean_V2.class)));
                // The running view is stopped and hidden only if it is currently visible; the end
                // is still recorded and the result dialog still shown otherwise.
                if (lotingView != null && lotingView.getVisibility() == View.VISIBLE) {
                    lotingView.stopAll();
                    lotingView.setVisibility(View.GONE);
                }
                mLotteryManager.onLotteryEnd(bean);
                // Winner levels are replaced with level icon URLs before the bean is serialised
                // for the result dialog, so the dialog gets image URLs rather than raw levels.
                for (LotteryUserItemBean item : bean.getUserlist()) {
                    item.setLevel(RankInfoManager.getInstance(this).getLevelIconUrl(item.getLevel()));
                }
                // No result dialog is shown once the activity is finishing, since no fragment
                // transaction should run at that point.
                if (!isFinishing()) {
                    lotingView.showAcLotResultDialog(getSupportFragmentManager(), JSON.toJSONString(bean), false);
                }
            }
        }
    }

    @Override
    protected void onReceiveLotteryEnd_V2(final LotteryEndBean_V2 bean) {
        if (elLotStartView != null) {
            // If the "drawing" dialog is already on screen, it is closed and the result handled at
            // once. Otherwise the dialog is shown first and the result is handled 2000 ms later,
            // so the draw animation is always visible before the result in that case.
            if (elLotStartView.isLotteryLodingDis()) {
                elLotStartView.hideLotteryingDialog();
                handleLotteryEndV2(bean);
            } else {//先展示弹窗，延时关闭弹窗
                elLotStartView.showLotteryingDialogAuto();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        elLotStartView.hideLotteryingDialog();
                        handleLotteryEndV2(bean);
                    }
                }, 2000L);
            }
        }
    }

    /**
     * Element-lottery counterpart of onReceiveLotteryEnd: it adds a chat line, stops and hides the
     * element view, informs the manager, converts levels to icon URLs and shows the result dialog.
     * Beans of any other join type are ignored.
     */
    private void handleLotteryEndV2(final LotteryEndBean_V2 bean) {
        if (bean != null && mLotteryManager != null) {
            int type = DYNumberUtils.toInt(bean.getJoin_type());
            if (type == LOTTERY_TYPE_ELEMENT) {
                // 弹幕添加提示
                appendDanmuListItem(mChatMsgHelper.buildLotteryEndMsg(bean));
                if (elLotStartView != null && elLotStartView.getVisibility() == View.VISIBLE) {
                    elLotStartView.stopAll();
                    elLotStartView.setVisibility(View.GONE);
                }
                mLotteryManager.onLotteryEnd(bean);
                for (LotteryUserItemBean item : bean.getUserlist()) {
                    item.setLevel(RankInfoManager.getInstance(this).getLevelIconUrl(item.getLevel()));
                }
                if (!isFinishing()) {
                    elLotStartView.showAcLotResultDialog(getSupportFragmentManager(), JSON.toJSONString(bean), false);
                }
            }
        }
    }

    @Override
    protected void onReceiveLotteryAcInfo(LotteryAcInfoBean bean) {
        // cc is always the participant count. rt selects which counter to show: 1 shows mc on
        // lotingView, 2 shows gc on lotingView, 3 shows gc on the element view. For example, rt
        // "2" with gc "15" calls lotingView.setGiftNum(15, 2).
        if (lotingView != null && bean != null) {
            lotJoinNum = DYNumberUtils.toInt(bean.getCc());
            lotingView.setJoinNum(lotJoinNum);
            if (DYNumberUtils.toInt(bean.getRt()) == 1) {
                lotingView.setGiftNum(DYNumberUtils.toInt(bean.getMc()), DYNumberUtils.toInt(bean.getRt()));
            } else if (DYNumberUtils.toInt(bean.getRt()) == 2) {
                lotingView.setGiftNum(DYNumberUtils.toInt(bean.getGc()), DYNumberUtils.toInt(bean.getRt()));
            } else if (DYNumberUtils.toInt(bean.getRt()) == 3) {
                elLotStartView.setGiftNum(DYNumberUtils.toInt(bean.getGc()));
            }
        }

    }

    @Override
    protected void onReceiveEnergyAnchorTaskAudit(EnergyAnchorTaskAuditBean bean) {
        if (energyAnchorTaskManager != null) {
            energyAnchorTaskManager.onAnchorTaskAudit(bean);
        }
    }

    @Override
    protected void onReceiveEnergyTaskBroadcast(EnergyAnchorTaskBroadcastBean bean) {
    }

    @Override
    protected void onReceiveAnchorAuditStatus(final InteractAnchorAuditBean bean) {
        MasterLog.debug("DanmukuManager", "interact message push" + bean);
        if (energyAnchorTaskManager != null) {
            energyAnchorTaskManager.onInteractAudit(bean);
        }
    }

    @Override
    protected void onReceiveDanmuConnectStatus(int status, String msg) {
        super.onReceiveDanmuConnectStatus(status, msg);
        // Any status other than -100 ends a running link without sending the end over danmaku,
        // since that connection changed state. Status -100 instead turns automatic reconnection
        // on.
        if (status != -100) {
            if (linkMicController.isLinking()) {
                leaveLinkMic(false);
            }
        } else {
            mDanmakuManager.setAutoReconnect(true);
        }
    }

    @Override
    protected void onGiftNewBroadcastBean(GiftNewBroadcastBean bean) {
        super.onGiftNewBroadcastBean(bean);
        // A null bean still goes to the base class; only the chat line is skipped.
        if (bean != null)
            appendDanmuListItem(mChatMsgHelper.buildGiftNewBroadcastMsg(bean));
    }

    /**
     * The input panel replaces the photo frame, the operation bar, the global and info layouts and
     * the like bubbles while typing; hideInputView restores them.
     */
    private void showInputView() {
        mPhotoFrameView.setVisibility(View.GONE);
        operationLayout.setVisibility(View.GONE);
        faceEditWidget.setVisibility(View.VISIBLE);
        faceEditWidget.showSoftInput();
        faceEditWidget.setInputFocus();

        global_layout.setVisibility(View.INVISIBLE);
        inputViewShown = true;
        tmpInfoLayout.setVisibility(View.INVISIBLE);
        // 点赞泡泡布局在输入框显示的时候，进行隐藏
        mainlayoutPrise.setVisibility(View.INVISIBLE);
    }

    public void hideInputView() {
        // The photo frame is restored only while a link is running, because showInputView hid it
        // whatever the link state.
        if (linkMicController.isLinking()) {
            mPhotoFrameView.setVisibility(View.VISIBLE);
        }
        faceEditWidget.hideFaceLayout();
        faceEditWidget.setVisibility(View.GONE);
        DYKeyboardUtils.hideKeyboard(this);
        // The operation bar comes back 200 ms after the rest of the layout rather than at the same
        // moment.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                operationLayout.setVisibility(View.VISIBLE);
            }
        }, 200L);
        inputViewShown = false;

        tmpInfoLayout.setVisibility(View.VISIBLE);

        global_layout.setVisibility(View.VISIBLE);

        // 点赞泡泡布局在输入框隐藏的时候，进行显示
        mainlayoutPrise.setVisibility(View.VISIBLE);
    }

    private void toggleInputView() {
        if (inputViewShown) {
            hideInputView();
        } else {
            showInputView();
        }
    }

    public void showRankListDialog(View view) {
        // The content view is set again each time the rank dialog opens, reusing the same rankView
        // built in initData.
        rankDialog.setContentView(rankView);
        rankDialog.show();
    }

    private void showBroadcast(LPBroadcastInfo info) {
        broadcastWidget.addBroadcast(info);
    }

    private void showPriseBubble() {
        // Bubbles are only drawn while the link-mic photo frame is hidden; each call adds one
        // bubble placed 50 dp by 50 dp.
        if (mPhotoFrameView.getVisibility() != View.VISIBLE) {
            mainlayoutPrise.setPosition(DYDensityUtils.dip2px(50.0F), DYDensityUtils.dip2px(50.0F));
            mainlayoutPrise.addBubble(1);
        }
    }

    @Override
    public void onGetCameraNum(int num) {
        // The switch-camera button appears only when the device reports more than one camera.
        if (num > 1) {
            mSwitchCameraImageView.setVisibility(View.VISIBLE);
        } else {
            mSwitchCameraImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStartLiveSuccess(String msg) {
        super.onStartLiveSuccess(msg);
        // Starts the like-bubble loop in handleMessage2 one second after going live, then asks
        // whether energy tasks and lotteries are enabled for this room.
        handler.sendEmptyMessageDelayed(MSG_HOT_VALUE_CHECK, 1000L);
        requestEnergyTaskOpenStatus();
        requestLotteryOpenStatus();
    }

    @Override
    public void onFlashStatusChanged(boolean supported) {
        // When the camera has no flash, the flash flag is forced off so later toggles start from
        // off; when it has one, the panel shows the current flag.
        if (supported) {
            liveMoreFragment.setFlashlightOn(mIsFlashOn);
        } else {
            mIsFlashOn = false;
        }
    }

    @Override
    public void onSwitchToCamera(int cameraId) {
        boolean isBackCamera;
        // Camera id 0 is treated as the back camera and every other id as the front camera, both
        // for the setup panel and the more-panel.
        if (cameraId == 0) {
            isBackCamera = true;
        } else {
            isBackCamera = false;
        }
        if (portraitOptionFragment != null) {
            portraitOptionFragment.setBackCamera(isBackCamera);
        }
        liveMoreFragment.setBackCamera(isBackCamera);
    }

    @Override
    protected void handleCategoryError(String msg) {
        // A category error ends the flow by opening the summary screen with the error message.
        gotoSummaryActivity(msg);
    }

    @Override
    protected void switchBeautyIcon(boolean on) {
        if (portraitOptionFragment != null) {
            portraitOptionFragment.setBeautyState(on);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // While in a link PK, leaving the foreground tells the PK target room that this anchor
        // left (true); onRestart sends false when the anchor comes back.
        if (linkMicController.isLinking() && mPhotoFrameView.isAnchorLinkPk()) {
            mDanmakuManager.sendAnchorLeaveStatus(true, linkPkController.getTargetRoomId());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (linkMicController.isLinking() && mPhotoFrameView.isAnchorLinkPk()) {
            mDanmakuManager.sendAnchorLeaveStatus(false, linkPkController.getTargetRoomId());
        }
    }

    @Override
    protected void confirmStop() {
        // A running link is ended with requestFromAnchor set to true; when no link is running, a
        // pending PK request is cancelled instead.
        if (linkMicController.isLinking()) {
            leaveLinkMicChannel(true, true);
        } else if (linkPkController.isPkRequesting()) {
            linkPkController.cancelPkRequest();
        }
        // Automatic reconnection is turned off before stopping, so the chat connection is not
        // reopened after the live ends.
        mDanmakuManager.setAutoReconnect(false);
        // The game promotion is ended only when a promotion tid is set and its status is 1 or 2;
        // "6" is the argument passed to endPromotion, and the result is only logged.
        if (!TextUtils.isEmpty(mPromotionTid) && (mPromotionStatus == 2 || mPromotionStatus == 1)) {
            APIHelper.getInstance().endPromotion("6", new DefaultStringCallback() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    MasterLog.debug("promotion-", "endPromotion succ : " + result);
                }

                @Override
                public void onFailure(String code, String message) {
                    super.onFailure(code, message);
                    MasterLog.debug("promotion-", "endPromotion fail: " + message);
                }
            });
            MasterLog.debug("promotion-", "end promotion...");
        }
        // The energy tip widget is told the anchor is no longer live before the base class runs
        // its stop flow.
        energyTaskTipWidget.setAnchorLive(false);
        super.confirmStop();
    }

    private UIBroadcastWidget broadcastWidget;

    private AnchorLinkMicController linkMicController;
    private AnchorLinkPkController linkPkController;

    private EnergyTaskTipWidget energyTaskTipWidget;
    private EnergyAnchorTaskTipViewCarouselWidget energyTaskCarouselWidget;
    private EnergyOthenMsgWidget energyOtherMsgWidget;
    private EnergyAnchorTaskManager energyAnchorTaskManager;

    private NobleListDialogFragment nobleListDialogFragment;

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The base class handles the click first. The fast-click check then drops the click for
        // this class's buttons only, not for whatever super.onClick already did.
        if (UIUtils.isFastClick()) {//防快速点击
            return;
        } else {
            switch (view.getId()) {
                case R.id.btn_exit:
                    PointManager.getInstance().dot("click_live_ptype_close|page_pliveset");
                    // While broadcasting, a confirmation is chosen by priority: energy tasks first
                    // (a longer text when interactive tasks are running), then a visible normal
                    // lottery, then a visible element lottery, otherwise the plain stop
                    // confirmation. Before going live, all activities are simply finished.
                    if (isRecording()) {
                        if (energyTaskTipWidget != null && energyTaskTipWidget.hasData()) {
                            if (energyTaskTipWidget.hasInteract()) {
                                confirmToStopLiveMutex("当前还有任务正在进行，确认是否关播，关播后用户发起的亲密任务将保留20分钟，20分钟后任务会被清空");
                            } else {
                                confirmToStopLiveMutex("当前正在进行充能任务，确定要关闭直播间吗？");
                            }
                        } else if (lotingView != null && lotingView.getVisibility() == View.VISIBLE) {//有活动进行中
                            confirmToStopLiveMutex("当前正在进行抽奖活动，关播后抽奖活动仍会继续进行，确定要关直播吗？");
                        } else if (elLotStartView != null
                                && elLotStartView.getVisibility() == View.VISIBLE) {
                            confirmToStopLiveMutex("当前正在进行抽奖活动，关播后抽奖活动仍会继续进行，确定要关直播吗？");
                        } else {//没有任务和活动
                            confirmToStopLive();
                        }
                    } else {
                        DYActivityManager.getInstance().finishAllActivities();
                    }
                    break;
                case R.id.btn_tuhao_list:
                    showRankListDialog(view);
                    PointManager.getInstance().dot("click_anchorlive_ptype_sendlist|page_live_anchor");
                    break;
                case R.id.tv_noble:
                    if (nobleListDialogFragment == null) {
                        nobleListDialogFragment = new NobleListDialogFragment();
                    }

                    // Each time it opens, the noble list dialog receives the latest noble list and
                    // count info cached from EventBus events; both may still be null if no event
                    // has arrived.
                    Bundle bundle = new Bundle();
                    bundle.putInt(NobleListDialogFragment.TYPE_KEY, NobleListDialogFragment.TYPE_ANCHOR);
                    bundle.putSerializable(NobleListDialogFragment.DATA_KEY, mNobleListBean);
                    bundle.putSerializable(NobleListDialogFragment.LIST_KEY, nobleNumInfo);

                    nobleListDialogFragment.setArguments(bundle);
                    nobleListDialogFragment.show(getSupportFragmentManager(), "noble");

                    PointManager.getInstance().dot("click_anchorlive_noble|page_live_anchor", DotUtil.getSTypeJson("1"));
                    break;
                case R.id.btnSpeak:
                    PointManager.getInstance().dot("click_live_ptype_chat|page_pliveset");
                    toggleInputView();
                    break;
                case R.id.btnBeautyMode:
                    PointManager.getInstance().dot("click_anchorlive_ptype_beauty|page_live_anchor");
                    showBeautyFragment();
                    break;
                case R.id.btnSwitchCamera:
                    if (!UIUtils.isFastClick())
                        switchCamera();
                    break;
                case R.id.btnLinkMic:
                case R.id.countLinkMic:
                    PointManager.getInstance().dot("click_anchorlive_micchat|page_live_anchor",
                            DotUtil.toJsonPairs(new String[]{"tid", UserRoomInfoManager.getInstance().getCateId()}));

                    // A running link only shows a toast. The PK dialog opens when the anchor has
                    // PK permission or the dialog already has pending requests; otherwise a "no
                    // link requests" toast is shown.
                    if (linkMicController.isLinking()) {
                        ToastUtils.show((CharSequence) "您正在进行连麦");
                    } else if (mHasLinkPkPermission || linkMicController.getPkDialog().getRequestCount() != 0) {
                        linkMicController.showPkDialog(mHasLinkPkPermission);
                    } else {
                        ToastUtils.show((CharSequence) "暂无连麦请求");
                    }
                    break;
                case R.id.imgv_more_expand:
                    showMoreFragment();
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    protected void showGiftWeekRank() {
        super.showGiftWeekRank();
        // Both dialogs below are created on first use and reused, and show is skipped if they are
        // already on screen.
        if (giftWeekRankDialog == null)
            giftWeekRankDialog = new GiftWeekRankDialog(this);
        if (!giftWeekRankDialog.isShowing())
            giftWeekRankDialog.show();
    }

    @Override
    protected void showDanmuMaskLayout() {
        super.showDanmuMaskLayout();
        if (danmuKeyMaskDialog == null)
            danmuKeyMaskDialog = new DanmuKeyMaskDialog(this);

        if (!danmuKeyMaskDialog.isShowing())
            danmuKeyMaskDialog.show();
    }

    @Override
    public void onBackPressed() {

        // The message router can block exiting; after that, an open input panel is closed instead
        // of leaving the screen.
        if (!FragmentRouter.getInstance().canExit())
            return;
        if (faceEditWidget.getVisibility() == View.VISIBLE) {
            MasterLog.debug("onKeyDown hideInputView");
            hideInputView();
        } else
            super.onBackPressed();
    }

    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            // Adds one like bubble, then schedules the next check with a delay based on the hot
            // value: up to 30 gives 4000 ms, up to 100 gives 3000, up to 500 gives 2000, up to
            // 1000 gives 1000, up to 3000 gives 500, up to 8000 gives 333, up to 30000 gives 4000,
            // and above that 250. A hot value of 0 or less keeps the 4000 default. For example,
            // 250 schedules the next bubble after 2000 ms.
            case MSG_HOT_VALUE_CHECK:
                showPriseBubble();
                long hotValue = getCurrentHotValue();
                long period = 4000;
                if (0 < hotValue && hotValue <= 30) {
                    period = 4000;
                } else if (30 < hotValue && hotValue <= 100) {
                    period = 3000;
                } else if (100 < hotValue && hotValue <= 500) {
                    period = 2000;
                } else if (500 < hotValue && hotValue <= 1000) {
                    period = 1000;
                } else if (1000 < hotValue && hotValue <= 3000) {
                    period = 500;
                } else if (3000 < hotValue && hotValue <= 8000) {
                    period = 333;
                } else if (8000 < hotValue && hotValue <= 30000) {
                    period = 4000;
                } else if (30000 < hotValue) {
                    period = 250;
                }
                handler.sendEmptyMessageDelayed(MSG_HOT_VALUE_CHECK, period);
                break;
            case MSG_WAVE_STOP:
                mWaveView.end();
                break;
            // Timeout for a switch-window request sent by switchLinkWindowIfNeeded: after 10
            // seconds without a reply, the loading flag is cleared so the anchor can try again.
            case MSG_SWITCH_WINDOW_RESET:
                MasterLog.info("ZC_Dan_link", "EVENT_LOADING_SWITCH_WIN isLoadingSwitchWindow = false");
                isSwitchWindowLoading = false;
                break;
            default:
                break;
        }

    }


    @Override
    protected void onWSFlowConfirmStart() {
        // Called after the anchor accepts mobile-data streaming; the countdown starts only when
        // not recording yet, so a second confirmation does not restart it.
        if (!isRecording())
            startCountDown();
    }

    @Override
    protected void onCountDownFinish() {
    }

    @Override
    public void onVipItemClick(RankBean rankBean) {
        // Copies the ranking entry into a user card. changeLevel becomes true only when the field
        // is exactly "1".
        if (rankBean != null) {
            UserInfoBean bean = new UserInfoBean();
            bean.setNl(rankBean.getNl());
            bean.setCt(rankBean.getCt());
            bean.setUserUrl(AvatarUrlManager.getInstance().getAvatarUrl(rankBean.getIcon(), rankBean.getUid()));
            bean.setUid(rankBean.getUid());
            bean.setName(rankBean.getName());
            bean.setPageLevel(rankBean.getPageLevel());
            bean.setRankLevel(rankBean.getRankLevel());
            bean.setLevel(rankBean.getLevel());
            bean.setMedalIcon(rankBean.getMedalIcon());
            bean.setChangeLevel("1".equals(rankBean.getChangeLevel()));
            bean.setFromType(2);//用户信息卡类型
            showClientCard(bean);
        }
    }

    @Override
    protected void onReceiveRankUp(RankUpBean bean) {
        //在弹幕显示
        appendDanmuListItem(mChatMsgHelper.buildRankUpMsg(bean));
        //所有直播间广播显示
        showBroadcast(AllBroadcastStyleUtils.buildRankUp(bean));
    }

    @Override
    protected void onReceiveRankListChange(RankListBean bean) {
        if (bean != null) {
            rankView.updateData(bean);
        }
    }

    @Override
    protected void onReceiveFansRankBean(FansRankBean bean) {
        if (bean != null) {
            rankView.updateFansList(bean);
        }
    }

    @Override
    protected void onReceiveUserGetMedal(GiftTitleBean bean) {
        //在弹幕显示
        appendDanmuListItem(mChatMsgHelper.buildGiftTitleMsg(bean));
        //所有直播间广播显示
        showBroadcast(AllBroadcastStyleUtils.buildGiftTitle(bean));
    }

    @Override
    protected void onReceiveDayRankListChange(DayRankListChangeBean bean) {
        // The field is replaced by the message's list; when that list is null, the adapter keeps
        // showing its previous data.
        rankBeans = bean.getRankDayBean();
        MasterLog.info("mVipRankBeansList = " + rankBeans);
        if (rankBeans != null && vipAdapter != null) {
            //	设置列表
            vipAdapter.setData(rankBeans);
        }
    }

    @Override
    protected void onReceiveBlackRes(BlackResBean bean) {
    }

    @Override
    protected void onReceiveMuteInfo(MuteInfoBean bean) {
    }

    @Override
    protected void onReceiveSetAdminBean(AdminBean bean) {
    }


    @Override
    protected void onReceiveZan(SupportBean bean) {
        // One bubble per like message, but one chat line for each user listed in it.
        showPriseBubble();
        for (com.evmeto.lib.xdanmuku.bean.UserInfoBean beans : bean.getmUserInfoBeans()) {
            appendDanmuListItem(mChatMsgHelper.buildLikedYouMsg(beans));
        }
    }

    @Override
    protected void onReceiveDeserveDanmu(DeserveBean deserveBean, DyChatBuilder dyChatBuilder) {
        LiveGiftsWrapper bannerBean = new LiveGiftsWrapper(deserveBean);
        addGiftBanner(bannerBean);
    }

    @Override
    protected void onReceiveGiftDanmu(GiftBroadcastBean giftBroadcastBean, DyChatBuilder dyChatBuilder) {
        // Non-small gifts always get a banner, a gift effect and a face effect; small gifts get
        // them only while the small-gift filter is off. The chat line is added in every case. For
        // example, with the filter on, a small gift only shows up in chat.
        if (!giftBroadcastBean.isLittleGift()) {
            LiveGiftsWrapper bannerBean = new LiveGiftsWrapper(giftBroadcastBean);
            addGiftBanner(bannerBean);
            giftEffectView.showGiftEffect(giftBroadcastBean);
            faceEffectsManager.addEffect(giftBroadcastBean);
        } else if (!mEnableSmallGiftFilter) {
            LiveGiftsWrapper bannerBean = new LiveGiftsWrapper(giftBroadcastBean);
            addGiftBanner(bannerBean);
            giftEffectView.showGiftEffect(giftBroadcastBean);
            faceEffectsManager.addEffect(giftBroadcastBean);
        }
        appendDanmuListItem(mChatMsgHelper.buildGiftBroadcastMsg(giftBroadcastBean));
    }

    @Override
    protected void onReceiveMsgDanmu(DanmukuBean danmukuBean, DyChatBuilder dyChatBuilder) {

        MasterLog.info("xcolor", "[onReceiveMsgDanmu] " + danmukuBean.toString());

        // The chat message is wrapped in a DanmuSpeakEvent and passed directly to the broadcast
        // widget's handler instead of being posted on EventBus.
        DanmuSpeakEvent event = new DanmuSpeakEvent();
        event.danmukuBean = danmukuBean;
        danmuBroadcastWidget.onEventMainThread(event);
    }

    private UIDanmuBroadcastWidget danmuBroadcastWidget;

    @Override
    protected void onReceiveWelcomeDanmu(RoomWelcomeMsgBean bean, DyChatBuilder dyChatBuilder) {
        showWelcomeBanner(bean);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onFragmentBeautyClick() {
        // Before going live, the setup panel is hidden so the beauty panel replaces it;
        // hideBeautyFragment brings it back if setup has not finished.
        showBeautyFragment();
        if (!isRecording() && portraitOptionFragment != null && portraitOptionFragment.isVisible())
            hideFragment(portraitOptionFragment);
    }

    @Override
    public void onFragmentSwitchCamera() {
        switchCamera();
    }


    @Override
    public void onAllDone() {
        // Marks setup as done, records the start time and shows the control bar. On mobile data,
        // the flow-confirmation dialog runs first and the countdown starts from
        // onWSFlowConfirmStart; otherwise the countdown starts right away.
        liveStartDone = true;
        mStartLiveTime = System.currentTimeMillis();
        DYKeyboardUtils.hideKeyboard(this);
        if (portraitOptionFragment != null)
            hideFragment(portraitOptionFragment);
        mControlLayout.setVisibility(View.VISIBLE);
        //	检查流量权限并启动直播
        if (isMobileNetwork())
            showWSFlowDialog();
        else {
            MasterLog.info("countdown", "startCountDown  3333");
            startCountDown();
        }
    }

    @Override
    public void onFragmentMirrorClick() {
        if (mIsMirrorMode) {
            switchMirrorMode(false);
        } else {
            switchMirrorMode(true);
        }
    }

    @Override
    protected void showBeautyFragment() {
        mControlLayout.setVisibility(View.GONE);

        FragmentTransaction mTransaction = fragmentManager.beginTransaction();
        // A hidden beauty panel is shown again; one that is added and not hidden is already
        // visible, so nothing is done; otherwise it is added to the root layout for the first
        // time.
        if (beautyToolsFragment.isHidden()) {
            mTransaction.show(beautyToolsFragment);
        } else {
            if (beautyToolsFragment != null && beautyToolsFragment.isAdded()) {
                return;
            }
            mTransaction.add(com.evmeto.bridge.R.id.rootLayout, beautyToolsFragment);
        }
        mTransaction.commit();
    }

    /**
     * Created along with the activity rather than in initViews, so callbacks that arrive before
     * the panel is shown, such as flash, mirror and lottery visibility, can already update it.
     */
    private AnchorLiveMoreFragment liveMoreFragment = new AnchorLiveMoreFragment();

    private void showMoreFragment() {
        // Opening the panel clears the "sp_lot_box_active" flag in shared preferences.
        SharePreferenceUtils.putBoolean(this, "sp_lot_box_active", false);
        mControlLayout.setVisibility(View.GONE);
        liveMoreFragment.updateSmallGiftIcon(mEnableSmallGiftFilter);
        FragmentTransaction mTransaction = fragmentManager.beginTransaction();
        // The callback is attached and the fragment added only the first time; later calls just
        // show it again if it is hidden.
        if (!liveMoreFragment.isAdded()) {
            liveMoreFragment.setCallback(new AnchorLiveMoreFragment.IAnchorLiveMoreCallback() {
                @Override
                public void onRemindClick() {
                    showConfirmBroadDialog();
                }

                @Override
                public void onContainerClick() {
                    // Closing the panel brings the control bar back; most item handlers call this
                    // first, so the panel closes before their action runs.
                    mControlLayout.setVisibility(View.VISIBLE);
                    hideFragment(liveMoreFragment);
                }

                @Override
                public void onLotteryClick() {
                    // Fast clicks are dropped before the panel closes. The lottery panel is not
                    // opened while the manager is in state 5, which onReceiveLotteryStart_V2 sets
                    // for element lotteries.
                    if (CommonUtils.isFastClick()) {
                        return;
                    }
                    onContainerClick();
                    if (mLotteryManager != null) {
                        int state = mLotteryManager.getState();
                        if (state != 5) {
                            mLotteryManager.showLotteryPanel(false);
                        }
                    }
                }

                @Override
                public void onQqMusicClick() {
                    onContainerClick();
                    if (CommonUtils.isFastClick()) {
                        return;
                    }
                    // Music cannot be opened during a link; the panel has already closed at this
                    // point even if the click was a fast repeat.
                    if (isLinkingMicing()) {
                        ToastUtils.show((CharSequence) "连麦过程中音乐系统不可用");
                    } else {
                        showQQMusicPanel();
                    }
                }

                @Override
                public void onLotteryFirstOpen() {
                    onContainerClick();
                    // The first-open guides run 200 ms after the panel closes rather than right
                    // away.
                    CommonHandler.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLotteryManager.openLotteryFirst(false);
                        }

                    }, 200L);
                }

                @Override
                public void onEnergyTaskFirstOpen() {
                    onContainerClick();
                    CommonHandler.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            energyAnchorTaskManager.showFirstOpenGuide(false);
                        }
                    }, 200L);
                }

                @Override
                public void onEnergyTaskClick() {
                    onContainerClick();
                    MasterLog.debug("energytask", "onEnergyTask onClick");
                    if (UserRoomInfoManager.getInstance().getRoomBean() != null) {
                        energyAnchorTaskManager.showApplyDialog();
                    }
                    PointManager.getInstance().dot("click_anchorlive_chargetask|page_live_anchor");
                }

                @Override
                public void onMirrorClick() {
                    // Mirroring can only be toggled while the mirror toast is gone, so repeated
                    // taps during the toast are ignored.
                    if (mTxtMirrorToast.getVisibility() == View.GONE) {
                        switchMirrorMode(!mIsMirrorMode);
                    }
                }

                @Override
                public void onGuessClick() {
                    onContainerClick();
                    if (CommonUtils.isFastClick()) {
                        return;
                    }
                    EventBus.getDefault().post(new LPShowQuizGuessEvent());
                }

                @Override
                public void onSoundOffClick() {
                    switchSoundOffSettings();
                }

                @Override
                public void onShutUpClick() {
                    hideFragment(liveMoreFragment);
                    showShutUpFragment();
                }

                @Override
                public void onFlashlightClick() {
                    // Logs the flash state as it was before the switch ("1" when it was on), then
                    // toggles it.
                    Map map = new HashMap();
                    map.put("is_on", mIsFlashOn ? "1" : "0");
                    PointManager.getInstance().dot("click_live_ptype_flash|page_pliveset", DotUtil.mapToJson(map));
                    switchFlash();
                }

                @Override
                public void onKeyMaskClick() {
                    hideFragment(liveMoreFragment);
                    showDanmuMaskLayout();
                }

                @Override
                public void onGamePromClick(CpsWhitelistBean bean) {
                    if (!UIUtils.isFastClick())
                        processGameProm(bean);
                }

                @Override
                public void onSmallGiftFilterClick(AnchorLiveMoreFragment moreFragment) {
                    // Flips the filter that onReceiveGiftDanmu checks for small gifts, updates the
                    // panel icon and shows the matching toast.
                    mEnableSmallGiftFilter = !mEnableSmallGiftFilter;
                    moreFragment.updateSmallGiftIcon(mEnableSmallGiftFilter);
                    showToast(mEnableSmallGiftFilter ? getString(R.string.anchor_filter_small_gift_on) : getString(R.string.anchor_filter_small_gift_off));
                }
            });
            mTransaction.add(com.evmeto.bridge.R.id.rootLayout, liveMoreFragment);
        }
        if (liveMoreFragment.isHidden()) {
            mTransaction.show(liveMoreFragment);
        }
        mTransaction.commit();
    }

    @Override
    protected void hideBeautyFragment() {
        // Before going live: if setup has not finished, the setup panel comes back; otherwise the
        // control bar does. While recording, the control bar is always restored. The beauty panel
        // is hidden in every case.
        if (!isRecording() && portraitOptionFragment != null) {
            if (!liveStartDone)
                showFragment(portraitOptionFragment);
            else
                mControlLayout.setVisibility(View.VISIBLE);
            hideFragment(beautyToolsFragment);
        } else {
            mControlLayout.setVisibility(View.VISIBLE);
            hideFragment(beautyToolsFragment);
        }
    }

    @Override
    protected void onReceiveAnchorLevelUp(UpbcBean upbc, DyChatBuilder dyChatBuilder) {
        super.onReceiveAnchorLevelUp(upbc, dyChatBuilder);
    }

    @Override
    protected void onReceiveMemberInfoRes(MemberInfoResBean bean) {
        super.onReceiveMemberInfoRes(bean);
        if (bean == null) {
            return;
        }
        // Kept for lotingActivityInfoResult and initEllotstart. Lottery info is requested only
        // when the open flag matches the lottery type: rafst 1 for types 1 and 2, rafst_v2 1 for
        // type 3.
        memberInfo = bean;
        //弹窗抽奖活动开放
        int rafst = DYNumberUtils.toInt(bean.getRafst());
        //元素抽奖活动开放
        int rafstV2 = DYNumberUtils.toInt(bean.getRafst_v2());
        int raft = DYNumberUtils.toInt(bean.getRaft());
        if (rafst == 1 && (raft == LOTTERY_TYPE_NORMAL || raft == LOTTERY_TYPE_GIFT)) {
            mLotteryManager.requestLotteryInfo();
        }
        if (rafstV2 == 1 && raft == LOTTERY_TYPE_ELEMENT) {
            mLotteryManager.requestLotteryInfo();
        }

        // A non-empty cwgid is stored as the gift id in ValentineActiveManager; an empty one
        // leaves the previous value.
        if (!TextUtils.isEmpty(bean.getCwgid())) {
            ValentineActiveManager.getInstance().setGiftId(bean.getCwgid());
        }
    }

    @Override
    protected void lotingActivityInfoResult(ActivityInfo bean) {
        // The lottery is restored only when member info has arrived and the normal lottery view
        // exists.
        if (bean != null && memberInfo != null && lotingView != null) {
            mLotteryManager.restoreLottery(memberInfo, bean);
        }
    }

    @Override
    protected void initEllotstart(String raft_extend, String raft_data, int joinType, int status) {
        // Rebuilds a lottery that was already running, using the stored raft data and counters
        // from member info. Type 1 shows rafmc as the gift count, type 2 shows rafgc, and type 3
        // uses the element view.
        if (joinType == LOTTERY_TYPE_NORMAL || joinType == LOTTERY_TYPE_GIFT) {
            lotingView.initAll(raft_extend, raft_data, status);
            lotingView.setVisibility(View.VISIBLE);
            if (memberInfo != null) {
                lotJoinNum = DYNumberUtils.toInt(memberInfo.getRafcc());
                lotingView.setJoinNum(lotJoinNum);
                if (joinType == LOTTERY_TYPE_NORMAL) {
                    lotingView.setGiftNum(DYNumberUtils.toInt(memberInfo.getRafmc()), joinType);
                } else if (joinType == LOTTERY_TYPE_GIFT) {
                    lotingView.setGiftNum(DYNumberUtils.toInt(memberInfo.getRafgc()), joinType);
                }
            }
        } else if (joinType == LOTTERY_TYPE_ELEMENT) {
            elLotStartView.initAll(raft_extend, raft_data, status);
            elLotStartView.setVisibility(View.VISIBLE);
            if (memberInfo != null) {
                elLotStartView.setGiftNum(DYNumberUtils.toInt(memberInfo.getRafgc()));
                // The element start button is enabled only when rafnt minus rafstt is more than
                // 300; for example 1301 and 1000 enable it, while 1300 and 1000 do not.
                if (DYNumberUtils.toLong(memberInfo.getRafnt()) - DYNumberUtils.toLong(memberInfo.getRafstt()) > 300) {
                    elLotStartView.setStartLotBtnEnable();
                }
            }
        }
    }

    @Override
    protected void onReceiveGrabBox(GrabBoxEvent grabBox) {
        danmuBroadcastWidget.onEventMainThread(grabBox);
    }

    @Override
    protected void onReceiveShowAnbcBean(AnbcBean bean, DyChatBuilder dyChatBuilder) {
        // The broadcast widget is made visible before the event is handed over, since it may have
        // been hidden earlier.
        if (broadcastWidget != null && bean != null) {
            broadcastWidget.setVisibility(View.VISIBLE);
            broadcastWidget.onEventMainThread(new AnbcEvent(bean));
        }
        if (giftEffectView != null && bean != null && !bean.isRnewbcBean())
            giftEffectView.ShowAnbcBean(bean);
        // The noble entry banner is shown only for this anchor's own room and only when the
        // message is not a renewal. Its display time comes from the noble open-effect config for
        // that level, and is "0" when no config exists.
        if (bean != null && TextUtils.equals(bean.getDrid(), UserRoomInfoManager.getInstance().getRoomId()) && !bean.isRnewbcBean())
        {
            NobleOpenEffectBean nebean = NobleManager.getInstance().getNobleOpenEffect(DYNumberUtils.toInt(bean.getNl()));
            String time = nebean == null ? "0" : nebean.getStaySec();
            addNobleBanner(new NobleBannerBean(bean.getUid(), bean.getUnk(), bean.getUic(), bean.getNl(), time));
        }
    }

    @Override
    protected void OnReceiveSuperDanmu(SuperDanmuBean superDanmuBean) {
        if (broadcastWidget != null && superDanmuBean != null) {
            broadcastWidget.setVisibility(View.VISIBLE);
            broadcastWidget.addSuperBroadcast(superDanmuBean);
        }
    }

    @Override
    public void OnReceiveRoomDanmuMessage(RoomSuperMessageBean roomSuperMessageBean) {
        // 直播间飘屏(广播)，同一条消息只显示一次
        if (broadcastWidget != null) {
            // Messages are deduplicated by id for the whole session: a second message with id "a"
            // is skipped. A null id is always shown and never recorded.
            String id = roomSuperMessageBean.getId();
            if (id == null || !mRoomSuperMsgIdList.contains(id)) {
                if (id != null)
                    mRoomSuperMsgIdList.add(id);
                broadcastWidget.addRoomSuperMessage(roomSuperMessageBean);
            }
        }
    }

    @Override
    protected void showSharePopWindow() {
        super.showSharePopWindow();
        // Logs the share click with s_type "1" after the base class opens the share window.
        Map<String, String> map = new HashMap<>();
        map.put("s_type", "1");
        PointManager.getInstance().dot("click_anchorlive_share|page_live_anchor", DotUtil.mapToJson(map));
    }

    @Override
    public void onLinkMicChannelJoined(int error, String msg) {
        showToast("连麦开始");
        MasterLog.info("ZC_Dan_link", "底层库      **JOINED**");
        // The linking flag is set before the controller's join handling, because isLinkingMicing
        // and other checks read it.
        linkMicController.setLinking(true);//设置正在连麦状态 true
        linkMicController.onLinkJoined();
        // For a normal link (not a PK), the server is told the link user joined, and link type 1
        // switches the frame to audio mode; PK status is set later, when the first remote frame
        // arrives.
        if (!mPhotoFrameView.isAnchorLinkPk()) {
            mDanmakuManager.sendLinkMicJoined(linkMicController.getLinkUserId());
            if (linkMicController.getLinkType() == 1) {
                mPhotoFrameView.setStatus(AnchorLinkMicPhotoFrameView.Status.STATUS_LINKING_AUDIO);
            }
        }

        // 连麦过来停止QQ音乐
        stopQQMusic();
    }

    @Override
    public void onRemoteVideoFirstFrameArrived(int error, String msg) {
        super.onRemoteVideoFirstFrameArrived(error, msg);
        MasterLog.info("ZC_Dan_link", "当前连麦类型 = " + linkMicController.getLinkType());
        Map<String, String> map = new HashMap<>();
        // Logs a successful connection: mic_type "2" for PK with the target room id, otherwise "1"
        // with the link type as is_vc. This is also where the PK status, or the video status for
        // link type 0, is set.
        map.put("mic_type", mPhotoFrameView.isAnchorLinkPk() ? "2" : "1");
        map.put("tid", UserRoomInfoManager.getInstance().getCateId());
        if (mPhotoFrameView.isAnchorLinkPk()) {
            map.put("receive_rid", linkPkController.getTargetRoomId() + "");
            mPhotoFrameView.setStatus(AnchorLinkMicPhotoFrameView.Status.STATUS_LINKPK_ING);
        } else {
            map.put("is_vc", linkMicController.getLinkType() + "");
            if (linkMicController.getLinkType() == 0) {
                mPhotoFrameView.setStatus(AnchorLinkMicPhotoFrameView.Status.STATUS_LINKING_VIDEO);
            }
        }
        PointManager.getInstance().dot("show_anchorlive_micchat_con_succ|page_live_anchor", DotUtil.mapToJson(map));
    }

    @Override
    public void onLinkMicChannelExited(int error, String msg) {
        super.onLinkMicChannelExited(error, msg);
        MasterLog.info("ZC_Dan_link", "底层库      **EXITED**");
        showToast("连麦结束");
        // The channel has closed, so the local state is torn down and the end is sent over danmaku
        // (true).
        leaveLinkMic(true);

        // If face shaping is on in the saved config, eye and face settings are re-applied from
        // that config and a LinkMicBeautyShapeEvent(true) is posted for the beauty UI.
        if (AppConfigManager.getInstance().getBeautyShapeToggle() && mService != null) {
            mService.setToggleFaceEye(true);
            mService.setFaceEyeParam(AppConfigManager.getInstance().getBeautyBigEye(), AppConfigManager.getInstance().getBeautyThinFace(), true);
            EventBus.getDefault().post(new LinkMicBeautyShapeEvent(true));
        }
    }

    @Override
    public void onLinkMiChannelError(int error, String msg) {
        super.onLinkMiChannelError(error, msg);
        showToast("连麦服务出错，自动结束");
        // On a channel error the link is torn down without sending the end over danmaku (false).
        leaveLinkMic(false);
    }

    @Override
    public void onLinkMicQualityCheck(boolean good) {
        super.onLinkMicQualityCheck(good);
        MasterLog.verbose("ZC_Dan_link", "底层库当前连接状况良好 = " + good);
        mPhotoFrameView.updateLinkNetworkIcon(good);
    }

    @Override
    public void setPhotoFrameViewStatus(AnchorLinkMicPhotoFrameView.Status status) {
        //清除之前贵族不在线状态
        if (AnchorLinkMicPhotoFrameView.Status.STATUS_NONE == status) {
            nobleLeaveType = 0;
            mPhotoFrameView.setNobleLeaveMaskView(nobleLeaveType);
            mPhotoFrameView.displayAnchorLeave(false);
            ivNobleLeave.setVisibility(View.GONE);
        }
        mPhotoFrameView.setStatus(status);
    }

    @Override
    public void linkMicNobleLeave(int type) {
        doLinkerLeave(type);
    }

    /**
     * Stores the leave type for exchangeLinkWindow and reacts only during PK or a video link (type
     * 0). In the small-window layout, the frame shows the mask (or the anchor-leave view for PK).
     * In the swapped layout, the corner icon shows for type 1 and a window swap is requested.
     */
    public void doLinkerLeave(int nobleLeaveType) {
        this.nobleLeaveType = nobleLeaveType;
        boolean isPkStatus = mPhotoFrameView.isAnchorLinkPk();
        if (isPkStatus || linkMicController.getLinkType() == 0) {//pk状态或者视频玩法
            if (normalVideoMode) {//小屏贵族不在线提醒
                if (isPkStatus) {
                    mPhotoFrameView.displayAnchorLeave(nobleLeaveType == 1);
                } else {
                    mPhotoFrameView.setNobleLeaveMaskView(nobleLeaveType);
                }
            } else {//大屏右上角提醒
                if (nobleLeaveType == 1) {
                    ivNobleLeave.setVisibility(View.VISIBLE);
                } else {
                    ivNobleLeave.setVisibility(View.GONE);
                }
                switchLinkWindowIfNeeded();
            }
        }
    }

    @Override
    public void startSwitchWindow(boolean requestWinChange) {
        // The swap happens only when requested; the loading flag and its 10-second timeout are
        // always cleared, since this is the reply to sendSwitchWindow.
        if (requestWinChange) {
            exchangeLinkWindow(false);
        }
        isSwitchWindowLoading = false;
        handler.removeMessages(MSG_SWITCH_WINDOW_RESET);
    }

    /**
     * Ends a link from the link side rather than from the anchor's stop flow; confirmStop passes
     * requestFromAnchor as true instead.
     */
    private void leaveLinkMic(boolean closeDanmu) {
        leaveLinkMicChannel(closeDanmu, false);
    }

    /**
     * Teardown order: leave the media channel; stop the PK or send the link end; reset the frame
     * status and heartbeat; clear the controller; finally restore the local preview to full
     * screen. exchangeLinkWindow(true) does nothing if the windows were never swapped.
     */
    private void leaveLinkMicChannel(boolean closeDanmu, boolean requestFromAnchor) {
        leaveChannel(requestFromAnchor);
        if (mPhotoFrameView.isAnchorLinkPk()) {
            mDanmakuManager.stopLinkPk(linkPkController.getTargetRoomId());
            linkPkController.stopLinkPk();
        } else {
            mDanmakuManager.sendLinkMicEnd(closeDanmu);
        }
        setPhotoFrameViewStatus(AnchorLinkMicPhotoFrameView.Status.STATUS_NONE);
        stopLinkHeartBeat();

        linkMicController.setLinking(false);
        linkMicController.reset();
        exchangeLinkWindow(true);//复位处理
    }

    @Override
    public boolean isLinkingMicing() {
        // Null-safe, because it can be called before initVariables has created the controller.
        return linkMicController != null && linkMicController.isLinking();
    }

    public void onEventMainThread(NumOnlineNobleEvent onlineNobleEvent) {
    }

    NobleListBean mNobleListBean;

    public void onEventMainThread(NobleListBeanEvent nobleListBeanEvent) {
        if (nobleListBeanEvent != null)
            mNobleListBean = nobleListBeanEvent.getNobleListBean();
    }

    private NobleNumInfoBean nobleNumInfo;

    public void onEventMainThread(NobleNumInfoEvent nobleNumInfoEvnet) {
        if ((nobleNumInfoEvnet != null) && (nobleNumInfoEvnet.getNumInfo() != null)) {
            NobleNumInfoBean numInfo = nobleNumInfoEvnet.getNumInfo();
            // The count label is updated from the event's sum, and the full info is kept for the
            // noble list dialog opened from tvNoble.
            setNobleCount(numInfo.getSum());

            nobleNumInfo = numInfo;
        }
    }

    private int anchorNewMsgCount;

    /**
     * 设置贵族人数
     *
     * @param sum
     */
    private void setNobleCount(String sum) {
        int count = DYNumberUtils.toInt(sum);
        String countText = String.valueOf(count);
        if (count >= 100) {
            countText = "99+";
        }
        tvNoble.setText(countText + "贵族");
    }

    public void onEventMainThread(AnchorNewMsgEvent event) {
        // Only stores the unread count from the event; nothing in this class reads it.
        anchorNewMsgCount = event.getCount();
    }

    /**
     * 返回远端的视频布局
     */
    public FrameLayout getLinkVideoLayout() {
        // Returns null when the photo frame does not exist, so exchangeLinkWindow must not run
        // before it is set.
        return mPhotoFrameView != null ? mPhotoFrameView.getRemoteVideoParent() : null;
    }


    /**
     * Swaps the local preview and the remote video between the full-screen preview layout and the
     * small frame. normalVideoMode true means the local preview is full screen. With isDisConnect
     * true, it only undoes a swap and skips the tip and the service toggle.
     */
    public void exchangeLinkWindow(boolean isDisConnect) {
        FrameLayout remoteVideoParent = getLinkVideoLayout();
        if (normalVideoMode) {
            // Nothing needs restoring on disconnect when the windows are already in normal layout.
            if (isDisConnect) {
                return;
            }
            GLSurfaceView previewView = (GLSurfaceView) mPreviewLayout.getChildAt(0);//本地主播视频
            RemoteVideoView remoteView = (RemoteVideoView) remoteVideoParent.getChildAt(0);//远端连麦视频
            // Either video view may be missing (for example before the first remote frame), in
            // which case the swap is skipped and the mode flag stays unchanged.
            if (previewView == null || remoteView == null) {
                return;
            }
            mPreviewLayout.removeView(previewView);
            remoteVideoParent.removeView(remoteView);
            // The view going into the small frame is marked as a media overlay while detached, so
            // its surface draws above the full-screen one; the full-screen view is added at index
            // 0 so other preview children stay on top of it.
            remoteView.setZOrderMediaOverlay(false);
            mPreviewLayout.addView(remoteView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT));
            previewView.setZOrderMediaOverlay(true);
            remoteVideoParent.addView(previewView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT));
            mPhotoFrameView.displayNameBar(false);
            // In the swapped layout, the leave state shows only as the corner icon; the in-frame
            // mask and anchor-leave views are turned off in both branches.
            if (nobleLeaveType == 1) {
                ivNobleLeave.setVisibility(View.VISIBLE);
                mPhotoFrameView.displayLevelMask(false);
                mPhotoFrameView.displayAnchorLeave(false);
            } else {
                ivNobleLeave.setVisibility(View.GONE);
                mPhotoFrameView.displayLevelMask(false);
                mPhotoFrameView.displayAnchorLeave(false);
            }
            normalVideoMode = false;
        } else {
            GLSurfaceView previewView = (GLSurfaceView) remoteVideoParent.getChildAt(0);//本地主播视频
            RemoteVideoView remoteView = (RemoteVideoView) mPreviewLayout.getChildAt(0);//远端连麦视频
            if (previewView == null || remoteView == null) {
                return;
            }
            mPreviewLayout.removeView(remoteView);
            remoteVideoParent.removeView(previewView);
            previewView.setZOrderMediaOverlay(false);
            mPreviewLayout.addView(previewView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT));
            remoteView.setZOrderMediaOverlay(true);
            remoteVideoParent.addView(remoteView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT));
            mPhotoFrameView.displayNameBar(true);
            // Back in normal layout, a leave of type 1 is shown inside the small frame again, and
            // the corner icon is hidden either way.
            if (nobleLeaveType == 1) {
                ivNobleLeave.setVisibility(View.GONE);
                mPhotoFrameView.displayLevelMask(true);
                mPhotoFrameView.displayAnchorLeave(true);
            } else {
                ivNobleLeave.setVisibility(View.GONE);
                mPhotoFrameView.displayLevelMask(false);
                mPhotoFrameView.displayAnchorLeave(false);
            }
            normalVideoMode = true;
        }
        // After a real swap, the first-time tip is shown. During PK the frame shows the anchor
        // name for the new layout; otherwise the recorder is told which layout to encode, 1 when
        // swapped and 0 when normal.
        if (!isDisConnect) {
            showLinkMicSwitchTip();
            if (mPhotoFrameView.isAnchorLinkPk()) {
                mPhotoFrameView.showAnchorLinkName(normalVideoMode);
            } else {
                if (mService != null) {
                    MasterLog.info("ZC_Dan_link", "toggleWindow swt = " + (normalVideoMode ? 0 : 1));
                    mService.toggleWindow(!normalVideoMode ? 1 : 0);
                }
            }
        }
    }

    /**
     * The last non-"none" filter and the current sticker; they let tab switches re-apply the
     * filter and resumePasterEffect replay the sticker.
     */
    private FilterItem currentFilterItem;
    private PasterItem currentPasterItem;

    @Override
    public void onFaceTabSelected() {
        // These tab handlers only touch the recorder when a filter is selected: the face tab
        // re-initialises beauty, and the filter tab re-applies the stored filter.
        if (currentFilterItem != null && mService != null) {
            mService.initBeauty();
        }
    }

    @Override
    public void onFilterTabSelected() {
        if (currentFilterItem != null && mService != null) {
            mService.setFilterMirror(currentFilterItem.getRealName(), currentFilterItem.getValue());
        }
    }


    @Override
    public void onShapeToggle(boolean isOn, int eyeValue, int faceValue) {
        if (mService != null) {
            mService.setToggleFaceEye(isOn);
            // Shape values are applied only when shaping is turned on; true is passed as the last
            // argument here, while live slider changes below pass false.
            if (isOn) {
                mService.setFaceEyeParam(eyeValue, faceValue, true);
            }
        }
    }

    @Override
    public void onShapeParamChange(int eyeValue, int faceValue) {
        if (mService != null) {
            mService.setFaceEyeParam(eyeValue, faceValue, false);
        }
    }

    @Override
    public void stopPasterEffect(boolean clear) {
        // Always hides the no-face hint. The sticker is forgotten only when clear is true, so a
        // later resumePasterEffect can replay it.
        stopPasterEffect();
        showNoFace(false);
        if (clear)
            currentPasterItem = null;
    }

    @Override
    public void showPasterEffect(PasterItem paster) {
        if (paster != null) {
            currentPasterItem = paster;
            playPasterEffect();
        }
    }

    @Override
    public void onFilterSelected(FilterItem filterItem) {
        if (filterItem != null) {
            // The filter named "none" clears the stored filter and resets beauty. Any other filter
            // is stored and applied only when the service exists. Each choice is logged under a
            // different event name before and during recording.
            if (TextUtils.equals(filterItem.getRealName(), "none")) {
                currentFilterItem = null;
                if (mService != null) {
                    mService.initBeauty();
                }
                PointManager.getInstance().dot(isRecording() ? "click_pbeauty_filter_real|page_live_anchor" : "click_live_ptype_beauty_filter_real|page_pliveset");
            } else {
                if (mService != null) {
                    currentFilterItem = filterItem;
                    mService.setFilterMirror(filterItem.getRealName(), filterItem.getValue());
                }
                // The filter's display name and strength are logged as filt_id and filt_scale.
                Map<String, String> map = new HashMap<>();
                map.put("filt_id", filterItem.getFilterName());
                map.put("filt_scale", String.valueOf(filterItem.getValue()));
                PointManager.getInstance().dot(isRecording() ? "click_pbeauty_filter_sel|page_live_anchor" : "click_live_ptype_beauty_filter_sel|page_pliveset",
                        DotUtil.mapToJson(map));
            }
        }
    }

    public boolean isShowingFaceEffectGift() {
        return faceEffectsManager != null && faceEffectsManager.isShowing();
    }

    @Override
    public void checkGamePromotion(CpsWhitelistBean bean) {
        super.checkGamePromotion(bean);
        if (liveMoreFragment != null) liveMoreFragment.setCpsWhitelist(bean);
    }

    @Override
    public void resumePasterEffect() {
        playPasterEffect();
    }

    private void playPasterEffect() {
        // The effect path is the unzip folder joined with the resource ident, so ident "cat" under
        // "/x" gives "/x/cat". Nothing plays when no sticker is selected or it has no resource.
        if (currentPasterItem != null) {
            PasterResourceBean bean = currentPasterItem.getResource();
            if (bean != null) {
                String name = bean.getIdent();
                setPasterEffect(
                        bean.getUnZipFilePath() + "/" + name,
                        bean.getId(),
                        new DYFaceEffectCallback() {
                            @Override
                            public void onFaceDetected(boolean result) {
                                // The hint is shown while no face is found, using showNoFace,
                                // which moves the view change onto the handler.
                                showNoFace(!result);
                            }

                            @Override
                            public void onEffectStateChanged(String type, String error, boolean fatal) {

                                MasterLog.verbose("paster-", "s = " + type + "\ns1 = " + error + "\nb=" + fatal);
                            }

                            @Override
                            public void onError(Exception e, String report) {
                                MasterLog.info("paster-", ("\n@_[onError]\n: " + report));
                            }
                        }
                );
            }
        }


    }


    public AnchorLiveMoreFragment getNewMoreFragment(){
        return liveMoreFragment;
    }

    public boolean isNewlyApply() {
        return isNewlyApply;
    }

    public AnchorLinkPkController getAnchorLinkPkController() {
        return linkPkController;
    }
    public AnchorLinkMicController getAnchorLinkMicController() {
        return linkMicController;
    }

    public ImageView getLinkMicIconView() {
        return mBtnLinkMic;
    }

    public AnchorLinkPkBar getAnchorLinkPkBar() {
        return anchorLinkPkBar;
    }

    public boolean hasLinkPkPermission() {
        return mHasLinkPkPermission;
    }

    /**
     * Stores the rank info, refreshes the weekly rank view and applies the period state. Outside
     * the period the timer stops and the view hides; inside a timed period the timer starts; with
     * no end time the view shows without a timer.
     */
    public void onEventMainThread(UpdateMemberRankInfoEvent e) {
        memberRankInfo = e.rankInfo;
        weekRankView.setRoomId(UserInfoManger.getInstance().getLiveRoomId());
        weekRankView.updateRankView(e.rankInfo);
        int rankWeekState = getRankWeekState();

        if (rankWeekState == RANK_WEEK_STA_UNABLE) {
            cancelRankWeekTimer();
            weekRankView.hideRankDialog();
            weekRankView.setVisibility(View.GONE);
        } else {
            if (rankWeekState == RANK_WEEK_STA_INTIME) {
                startRankWeekTimer();
            }
            weekRankView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new Timer polls the state every 1000 ms from now on, on the timer's own thread. When the
     * period ends, it hides the dialog and view on the UI thread, drops the timer and cancels the
     * task.
     */
    private void startRankWeekTimer() {
        cancelRankWeekTimer();
        rankWeekTimer = new Timer();
        rankWeekTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getRankWeekState() == RANK_WEEK_STA_UNABLE) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideRankWeekDialog();
                            weekRankView.setVisibility(View.GONE);
                            cancelRankWeekTimer();
                            // This resolves to the enclosing TimerTask's cancel, since the
                            // Runnable has no such method.
                            cancel();
                        }
                    });
                }
            }
        }, 0L, 1000L);
    }

    public void hideRankWeekDialog() {
        weekRankView.hideRankDialog();
    }

    private void cancelRankWeekTimer() {
        if (rankWeekTimer != null) {
            rankWeekTimer.cancel();
            rankWeekTimer = null;
        }
    }

    /**
     * Returns UNABLE when the switch manager, room info or the category's switch info is missing.
     * With end time 0 it returns ABLE; otherwise it returns INTIME inside the start-to-end window.
     * For example, start 1000 and end 2000 (seconds) give INTIME at 1500 and UNABLE at 2500.
     */
    private int getRankWeekState() {
        RankCateSwitchInfoManager rankCateSwitchInfoManager = RankCateSwitchInfoManager.getInstance();
        if (rankCateSwitchInfoManager == null) {
            return RANK_WEEK_STA_UNABLE;
        }
        if (UserRoomInfoManager.getInstance().getRoomBean() == null) {
            return RANK_WEEK_STA_UNABLE;
        }
        // The switch info is looked up by the first-level category id that getFinalCateBean builds
        // from the room info manager.
        RankCateSwitchInfoBean switchInfoBean = rankCateSwitchInfoManager.getSwitchInfo(getFinalCateBean() != null ? getFinalCateBean().getCate_id() + "" : "");
        if (switchInfoBean == null) {
            return RANK_WEEK_STA_UNABLE;
        }
        long now = System.currentTimeMillis() / 1000;
        if (switchInfoBean.getEndTime() != 0 && (now > switchInfoBean.getEndTime() || now < switchInfoBean.getStartTime())) {
            return RANK_WEEK_STA_UNABLE;
        } else if (switchInfoBean.getEndTime() == 0) {
            return RANK_WEEK_STA_ABLE;
        } else {
            return RANK_WEEK_STA_INTIME;
        }
    }

    @Override
    public void showNoFace(final boolean show) {

        // Does nothing when the hint is already in the requested state; the ViewStub is inflated
        // on the handler the first time it is needed, then only its visibility changes.
        if (dynamicStickerNoFace != null && dynamicStickerNoFace.getVisibility() == View.VISIBLE && show) {
            return;
        }
        if (dynamicStickerNoFace != null && dynamicStickerNoFace.getVisibility() == View.GONE && !show) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dynamicStickerNoFace == null) {
                    dynamicStickerNoFace = (LinearLayout) detectedFaceVs.inflate().findViewById(R.id.detected_face_layout);
                }
                dynamicStickerNoFace.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });

    }

    @Override
    public void showGiftGiver(final FaceEffectBean faceEffectBean) {
        // The gift-giver label is updated through handler posts rather than directly in the
        // caller.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The label combines the sender's name and the effect name using the
                // send_face_effect string resource.
                tvGiftGiver.setText(String.format(getString(R.string.send_face_effect), faceEffectBean.getSenderName(), faceEffectBean.getName()));
                tvGiftGiver.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideGiftGiver() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                tvGiftGiver.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showEffect(final String path, final String id, final long duration, int priority, final DYFaceEffectCallback listener) {
        // Effects with priority 30 or more start after a 1000 ms delay, lower ones start at once;
        // for example, 30 waits and 29 does not.
        if (priority >= 30) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    setStickerEffect(path, id, duration, listener);
                }
            }, 1000L);
        } else {
            setStickerEffect(path, id, duration, listener);
        }

    }

    /**
     * Last leave type of the linked user, set by doLinkerLeave; 1 shows leave indicators, and 0 is
     * the cleared state set when the frame returns to STATUS_NONE.
     */
    private int nobleLeaveType = 0;

    /**
     * True while the local preview fills the screen and the remote video sits in the small frame;
     * exchangeLinkWindow flips it.
     */
    private boolean normalVideoMode = true;

    private void switchLinkWindowIfNeeded() {
        if (linkMicController.isLinking()) {
            // Runs only while linked. An audio link (type 1) that is not a PK never swaps windows.
            // A PK swaps locally at once, while a normal link needs a server round trip.
            if (mPhotoFrameView.isAnchorLinkPk() || linkMicController.getLinkType() != 1) {//语音连麦状态不需要下一步判断
                int danmuStatus = 0;
                if (mPhotoFrameView.isAnchorLinkPk()) {
                    startSwitchWindow(true);//pk状态不发送弹幕请求，直接去切换窗口
                } else {
                    // A normal link needs the danmaku connection. Only one request may be pending:
                    // it sets the loading flag and a 10000 ms timeout (10 * 1000), and both are
                    // cleared by startSwitchWindow or MSG_SWITCH_WINDOW_RESET.
                    danmuStatus = mDanmakuManager.isConnected() ? 1 : 0;
                    if (danmuStatus == 0) {
                        ToastUtils.showRes(R.string.danmu_has_close);
                    } else {
                        if (isSwitchWindowLoading) {
                            ToastUtils.showRes(R.string.linkmic_please_switch_frequent);
                            return;
                        }
                        MasterLog.debug("ZC_Dan_link", "发送切换小窗 isNormalVideoStatus = " + normalVideoMode);
                        mDanmakuManager.sendSwitchWindow(normalVideoMode, linkMicController.getLinkUserId());
                        isSwitchWindowLoading = true;
                        handler.removeMessages(MSG_SWITCH_WINDOW_RESET);
                        handler.sendEmptyMessageDelayed(MSG_SWITCH_WINDOW_RESET, 10 * 1000);
                        MasterLog.info("ZC_Dan_link", "onExchangeWindow isLoadingSwitchWindow = true");
                    }
                }
            }
        }

    }
    /**
     * The flag is saved before the dialog is shown, so the dialog appears only once per install
     * even if it is never dismissed properly.
     */
    private void showLinkMicSwitchTip() {
        devicePrefs = SoraApplication.getInstance().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        boolean showSwitchWindow = devicePrefs.getBoolean(SP_KEY_LINKMIC_SWITCH_SHOWN, false);
        if (!showSwitchWindow) {
            devicePrefs.edit().putBoolean(SP_KEY_LINKMIC_SWITCH_SHOWN, true).apply();
            Dialog dialog = new LinkMicFirstSwitchWindowDialog(this);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Weekly rank period states returned by getRankWeekState: ABLE has no end time, UNABLE means
     * hidden, INTIME is inside a timed period that needs polling.
     */
    private static final int RANK_WEEK_STA_ABLE = 1;
    private static final int RANK_WEEK_STA_UNABLE = 2;
    private static final int RANK_WEEK_STA_INTIME = 3;
    private MemberRankInfoBean memberRankInfo;

    /**
     * True while a switch-window request waits for the server's reply; it blocks repeat requests
     * with a toast.
     */
    private boolean isSwitchWindowLoading = false;

    @Override
    protected void onShowEnergyTaskViewExit(boolean isEnergyTaskShow) {
        // The energy task entry in the more-panel follows the reported visibility, and the
        // one-time hint is considered at the same moment.
        liveMoreFragment.setEnergyTaskVisible(isEnergyTaskShow);

        showEnergyTaskTip(isEnergyTaskShow);
    }

    private Runnable dismissEnergyTipRunnable = new Runnable() {
        @Override
        public void run() {
            if (energyTipManager != null) {
                // Removes any other pending copy of itself, then dismisses only if the tip's
                // activity is still alive, because this runs 5 seconds after the tip appears.
                CommonHandler.getInstance().removeCallbacks(dismissEnergyTipRunnable);
                Activity act = EnergyV3Utils.scanForActivity(energyTipManager.getContext());
                if (act != null && !act.isFinishing() && !act.isDestroyed())
                    energyTipManager.dismissTip();
            }
        }
    };

    /**
     * Tip managers are created fresh each time a hint is shown; the dismiss runnables read these
     * fields.
     */
    private GuideTipManager lotShareTipManager;

    private GuideTipManager energyTipManager;
    private ImageView guessEntranceView;
    private QuizAnchorControlProxy quizControlProxy;
    /**
     * Last quiz open-status event; refreshQuizStatus treats null as closed.
     */
    private QuizOpenStatusEvent quizOpenStatusEvent;
    private List<RoomQuizInfo> roomQuizInfoList; //竞猜状态

    private boolean anchorTaskTipEnabled;

    private long lastEnergyTipTime;

    private boolean isAnchorTaskTipEnabled() {
        return anchorTaskTipEnabled;
    }

    public void setAnchorTaskTips(boolean enabled) {
        this.anchorTaskTipEnabled = enabled;
    }

    /**
     * Shows the "start interactive tasks" hint under the more button at most once every 24 hours
     * (86,400,000 ms), and only when tips are enabled and tasks are visible. It dismisses itself
     * after 5000 ms, and the show time is saved in milliseconds.
     */
    private void showEnergyTaskTip(boolean isEnergyTaskShow) {
        if (isAnchorTaskTipEnabled() && isEnergyTaskShow) {
            SpHelper helper = new SpHelper();
            lastEnergyTipTime = helper.getLong("lastShowTipTime");
            if ((System.currentTimeMillis() - lastEnergyTipTime) > 24 * 60 * 60 * 1000L) {
                energyTipManager = new GuideTipManager(this,
                        "开启互动任务，让精彩表演有价可循", false, true);
                energyTipManager.showTip(R.layout.energy_anchor_view_live_bottom_tip, imgvMoreExpand, 3);
                CommonHandler.getInstance().postDelayed(dismissEnergyTipRunnable, 5000L);
                helper.putLong("lastShowTipTime", System.currentTimeMillis());
            }
        }
    }

    /**
     * Builds a new bean on every call, with the first-level category as cate_id and the category
     * id as tag_id; both are converted to int.
     */
    public VerticalCateBean getFinalCateBean() {
        VerticalCateBean bean = new VerticalCateBean();
        bean.setCate_id(DYNumberUtils.toInt(UserRoomInfoManager.getInstance().getCateOneId()));
        bean.setTag_id(DYNumberUtils.toInt(UserRoomInfoManager.getInstance().getCateId()));
        return bean;
    }

    @Override
    protected void dotForAnchorLevel() {
        PointManager.getInstance().dot("click_anchorlive_ptype_anlevel|page_live_anchor");
    }

    @Override//有新的问题到来 进行相关的处理
    protected void onReceiveFansQuestion(ShowQuestionBean showQuestionBean) {
        showFansQuestionEntra(showQuestionBean);
    }

    @Override//作答结束处理
    protected void onReceiveQuestionResult(QuestionResultBean questionResultBean) {
        EventBus.getDefault().post(new QuestionResultEvent(questionResultBean));
    }

    /**
     * 是否正在使用滤镜
     */
    public boolean isShowingFaceFilter() {
        return currentFilterItem != null;
    }


    @Override
    public void getLinkPermission() {
        reqLinkAuthority();
    }

    private FrameLayout longLiveActionsLayout;

    @Override
    public void onEvent(DYAbsLayerEvent dyAbsLayerEvent) {
        // Only link-mic anchor events are handled: the long actions layout is hidden while linking
        // and shown again afterwards.
        if (dyAbsLayerEvent instanceof LPLinkMicAnchorEvent) {
            //连麦中隐藏长view
            setLongLiveActionsVisible(((LPLinkMicAnchorEvent) dyAbsLayerEvent).isLinking());
        }
    }

    @Override
    public void onGlobalEvent(DYGlobalMsgEvent dyGlobalMsgEvent) {

    }

    /**
     * The parameter means "hide": true sets GONE, false sets VISIBLE; nothing happens before the
     * layout is found in initViews.
     */
    private void setLongLiveActionsVisible(boolean hide) {
        if (longLiveActionsLayout != null) {
            if (hide){
                longLiveActionsLayout.setVisibility(View.GONE);
            } else {
                longLiveActionsLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    protected void updateSpeed(boolean status, String text) {
        // The speed text is orange when status is false and green when it is true.
        mSpeedTextView.setTextColor(!status ? Color.parseColor("#FF7700") : Color.parseColor("#0DBC18"));
        mSpeedTextView.setText(text);
    }

    @Override
    protected void onReceiveScreenShotShare(ScreenShotShareBean screenShotShareBean, DyChatBuilder builder) {

    }

    @Override
    protected void onRcvAnchorMomentPrev(MomentPrevAnchorMsg bean) {
        if (danmuBroadcastWidget != null) {
            danmuBroadcastWidget.onEventMainThread(new MomentPrevAnchorEvent(bean));
        }
    }

    @Override
    protected void onReceiveRedRainNotify(RedRainNotifyBean redRainNotifyBean) {

    }

    @Override
    protected void onReceiveRedRainGrant(RedRainGrantBean redRainGrantBean) {

    }

    @Override
    protected int findMuxView() {
        return R.id.btnMuxer;
    }

    @Override
    protected void initCopyMuxView() {

    }

    @Override
    protected void showPrivilegeRemind() {
        if (liveMoreFragment != null) {
            liveMoreFragment.setRemindEnabled(true);
            liveMoreFragment.updateRemindNew();
        }
    }

    @Override
    protected void doOffcialRoomInit() {
        new OffcialRoomAnchorPresenter(this, (OffcialRoomAnchorPendant) findViewById(R.id.offcial_room_pendant)).loadCurrentChannel();
    }

    @Override
    protected void startMuxer() {
        // Recording cannot start during a link; a toast is shown instead of starting.
        if (isLinkingMicing()) {
            showToast("录制功能不可用");
        } else {
            super.startMuxer();
        }
    }

    @Override
    protected void showMuxerGuide() {

    }

    @Override
    protected void showMuxerStartedGuide() {

    }

    private class DateChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only ACTION_DATE_CHANGED refreshes the watermark, so the shown date follows midnight
            // while live.
            if (intent.getAction().equals(Intent.ACTION_DATE_CHANGED)) {
                MasterLog.info("system broadcast", "ACTION_DATE_CHANGED~~~");
                updateFakeWaterMarkData();
            }
        }
    }

    protected DateChangeReceiver dateChangeReceiver;

    @Override
    protected void initNobleLinkMicWindowPos() {
        super.initNobleLinkMicWindowPos();
        // The controller computes the small window rectangle from the preview layout. Its four
        // values place the remote video in both the preview and the encoded stream, and only the
        // preview call also needs the screen width.
        linkMicController.initWindowPos(mPreviewLayout);
        float[] rect = linkMicController.getWindowRect();
        mService.setRemoteVideoPositionForPreview(rect[0], rect[1], rect[2], rect[3], screenWidth);
        mService.setRemoteVideoPositionForVideo(rect[0], rect[1], rect[2], rect[3]);
    }

    public void updateFakeWaterMarkData() {
        fakeWaterMarkView.setRoomId(UserRoomInfoManager.getInstance().getRoomId());
        // The date is formatted as year.month.day with dots (pattern yyyy.MM.dd), together with
        // the current room id.
        fakeWaterMarkView.setDate(DYDateUtils.formatNow("yyyy.MM.dd"));

    }

    private AnchorLinkPkRuleDialog linkPkRuleDialog;

    /**
     * Sets hasRegisterDateChangeReceiver after registering, so unregisterDateChangeReceiver only
     * unregisters a receiver that was actually registered.
     */
    private void registerDateChangeReceiver() {
        dateChangeReceiver = new DateChangeReceiver();
        IntentFilter dateIntentFilter = new IntentFilter();
        dateIntentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        registerReceiver(dateChangeReceiver, dateIntentFilter);
        hasRegisterDateChangeReceiver = true;

    }

    private void unregisterDateChangeReceiver() {
        if (hasRegisterDateChangeReceiver && dateChangeReceiver != null) {
            unregisterReceiver(dateChangeReceiver);
            hasRegisterDateChangeReceiver = false;
        }
    }

    @Override
    protected int getLinkpkPrid() {
        // Returns 0 as long as the PK controller has not been created.
        return linkPkController == null ? 0 : linkPkController.getTargetRoomId();
    }

    @Override
    protected AnchorLinkMicPkDialog getLinkMicPkDialog() {
        return getAnchorLinkMicController().getPkDialog();
    }

    @Override
    void onRoomGiftDataSuccess(RoomInfoBean roomInfoBean) {
        super.onRoomGiftDataSuccess(roomInfoBean);

        // Room data is converted to quiz info so the quiz proxy knows the room; onDestroy clears
        // it again.
        if (quizControlProxy != null) {
            quizControlProxy.setRoomInfo(LPUserGuessLayer.roomInfo2QuizInfo(roomInfoBean));
        }
    }


    /**
     * Forwards the list to the quiz proxy and, when present, caches it for the entrance icon. The
     * entrance is refreshed here whether or not the quiz is open.
     */
    public void onEventMainThread(RoomQuizInfoListNotifyEvent event) {
        if (quizControlProxy != null) {
            quizControlProxy.onQuizListNotify(event.getInfoList());
        }
        if (event.getInfoList() != null) {
            roomQuizInfoList = event.getInfoList().getRoom_quiz_info_list();
            updateGuessEntranceVisibility(true);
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
        quizOpenStatusEvent = event;
        refreshQuizStatus(true);
    }

    private void refreshQuizStatus(boolean showGuess) {
        // The quiz counts as open only when the last open-status event says open and the QuizIni
        // switch equals "1"; otherwise the panel and entrance keep their current state.
        boolean openStatus = quizOpenStatusEvent != null && quizOpenStatusEvent.getOpen() && TextUtils.equals(QuizIni.getQuizSwitch(), "1");
        if (openStatus) {
            liveMoreFragment.setGuessVisible(showGuess);
            updateGuessEntranceVisibility(showGuess);
        }
    }

    private void updateGuessEntranceVisibility(boolean showGuess) {
        // With showGuess true, the entrance is shown only when the cached quiz list is non-empty
        // and hidden otherwise; false changes nothing.
        if (showGuess) {
            if (guessEntranceView != null && roomQuizInfoList != null && !roomQuizInfoList.isEmpty()) {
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

    public void onEventMainThread(EnergyDeviceStatusEvent event) {
        if (event.getDeviceStatus() != null) {
            EnergyDeviceStatus info = event.getDeviceStatus();
            // Device status for other rooms is ignored. Status "1" shows the "device on" toast;
            // any other status shows the detail text from the message.
            if (UserRoomInfoManager.getInstance().getRoomId().equals(info.getRid())) {
                if (energyAnchorTaskManager != null) {
                    energyAnchorTaskManager.onDeviceStatusChanged(info);
                }
                if (info.getStatus().equals("1")) {
                    ToastUtils.show((CharSequence) "喷喷设备已开启");
                } else {
                    ToastUtils.show((CharSequence) info.getDetail());
                }
            }
        }
    }

    public void onEventMainThread(EnergyPenSuccessEvent event) {
        // Forwarded only once the task manager exists, which initViews creates.
        if (energyAnchorTaskManager != null) {
            energyAnchorTaskManager.onPenSuccess(event.getBean());
        }
    }
}
