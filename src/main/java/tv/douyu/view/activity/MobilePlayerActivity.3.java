package tv.douyu.view.activity;
import air.tv.douyu.comics.R;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import butterknife.InjectView;
import com.evmeto.dot.IDotClassTypeTag;
import com.evmeto.dot.PointManager;
import com.evmeto.dputils.UIUtils.ResUtil;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.xdanmuku.danmuku.LinkMicMsgDispatcher;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.manager.AvatarUrlManager;
import com.evmeto.live.liveagent.interfaces.ILiveRoomType;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.model.NobleSymbolBean;
import com.evmeto.module.base.provider.IModuleFmProvider;
import com.evmeto.module.enjoyplay.quiz.QuizAPI;
import com.evmeto.module.enjoyplay.quiz.QuizAbstractProxy;
import com.evmeto.module.enjoyplay.quiz.QuizUserControlProxy;
import com.evmeto.module.lottery.active.LotBoxManager;
import com.evmeto.module.lottery.manager.LotDataManager;
import com.evmeto.module.screencast.manager.SCCastManager;
import com.dy.live.utils.UIUtils;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import tv.danmaku.ijk.media.player.Capturer;
import tv.douyu.base.AbsPlayerActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.business.businessframework.h5jumper.H5JumperManager;
import tv.douyu.business.livemodel.IBusinessPropGetViewListener;
import tv.douyu.business.livemodel.IJumpRoomInterface;
import tv.douyu.business.livemodel.IMobilePlayerInterface;
import tv.douyu.business.tribe.TribeMgr;
import tv.douyu.business.yearaward.hegemony.pk.mvp.define.HegemonyPkPresenter;
import tv.douyu.control.manager.BizSuptManager;
import tv.douyu.control.manager.LinkMicUserController;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.LotController;
import tv.douyu.control.manager.MobileGameSubpackageManager;
import tv.douyu.control.manager.NewStartConfigInfoManager;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.control.manager.ShareEventManager;
import tv.douyu.control.manager.SystemAdManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.advertise.RoomAdvertiseManager;
import tv.douyu.control.manager.danmuku.DanmuPortraitListener;
import tv.douyu.control.manager.ticket.TicketVideoManager;
import tv.douyu.enjoyplay.common.MEPMutexManager;
import tv.douyu.enjoyplay.energytask.manager.EnergyGiftInfoManager;
import tv.douyu.enjoyplay.energytask.manager.EnergyUserTaskManager;
import tv.douyu.enjoyplay.energytask.model.bean.EnergyUserTaskListPublishedBean;
import tv.douyu.enjoyplay.energytask.util.EnergyDataManager;
import tv.douyu.enjoyplay.energytask.view.EnergyTaskTipWidget;
import tv.douyu.hybrid.HybridActivity;
import tv.douyu.liveplayer.event.LPShowQuizGuessEvent;
import tv.douyu.liveplayer.event.QuizOpenStatusEvent;
import tv.douyu.misc.amp.ApmManager;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NotificationUtils;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.dialog.AppVersionMickPkDialog;
import tv.douyu.view.dialog.Gift2kTipDialog;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.view.Light520TipView;
import tv.douyu.view.view.faceinput.ScreenControlWidget;
import tv.douyu.view.view.player.PlayerStatusView;

/**
 * Player screen for a live room of the ILiveUserMobile type. Besides playback it wires up the
 * quiz, energy-task, lottery and link-mic helpers, and in onStop it decides whether playback goes
 * on in the background.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MobilePlayerActivity extends AbsPlayerActivity
        implements IDotClassTypeTag.IDotPlayerTag, DYIMagicHandler, ILiveRoomType.ILiveUserMobile {

    private static final String TAG11 = "MobilePlayerActivity";

    private final static int DEFAULT_TIP_DELAY_MS = 333;

    private final static int MSG_REFRESH_PLAYER = 1907;

    private final static int MSG_CHECK_FREE_FLOW = 819;

    private final static int DEFAULT_SWITCH_FLAG = 1;
    private final static int MSG_HIDE_PENPEN = 2;
    private final static int MAX_RETRY_COUNT = 10;
    private MobilePlayerActivity activity;

    private SystemAdManager systemAdManager = null;
    private boolean isInBackground = false;
    private boolean danmuClearedFlag = false;

    public TicketVideoManager ticketManager;

    public String roomCover;

    private boolean isJumpMobilePlayer;

    public BizSuptManager mBizSuptManager;

    public MobileGameSubpackageManager mGameSubpackageManager;

    public LinkMicUserController mLinkMicUserController;

    @InjectView(R.id.mPlayerStatusView)
    public PlayerStatusView mPlayerStatusView;

    @InjectView(R.id.main_mobile_layout)
    public RelativeLayout main_mobile_layout;

    @InjectView(R.id.screenControlWidget)
    public ScreenControlWidget screenControlWidget;

    @InjectView(R.id.light520TipWidget)
    Light520TipView light520TipView;

    @InjectView(R.id.energyViewTipWidget)
    EnergyTaskTipWidget mEnergyTaskTipWidget;

    private Timer refreshTimer;

    public boolean isActive;
    private Timer countdownTimer;

    private boolean isFullScreen;

    private static final int AUTO_HIDE_DELAY_MS = 5 * 60 * 1000;

    private int retryCount = 0;

    private boolean enabledByDefault = true;

    private HegemonyPkPresenter hegemonyPkPresenter;  //霸主PK相关

    private long lastBoomTime = 0;

    private H5JumperManager h5JumperManager = null;

    DanmuPortraitListener mDanmuPortraitListener;

    private IModuleFmProvider fmProvider;

    private AppVersionMickPkDialog appVersionDialog;

    private Gift2kTipDialog gift2kTipDialog;

    private String bidToken;

    private DYMagicHandler magicHandler;

    private QuizUserControlProxy quizUserControlProxy;

    private ImageView energyEntryImage;

    private String chanId;

    private Capturer capturer;

    private EnergyUserTaskManager energyUserTaskManager;

    private boolean statusFlag;

    private boolean switchFlag = false;

    private boolean featureEnabled = false;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate, so these fields already hold values while the superclass
        // sets up.
        activity = this;
        mBizSuptManager = new BizSuptManager(this);
        featureEnabled = AppConfig.getInstance().isFeatureEnabled();

        super.onCreate(savedInstanceState);
        // The sub-record is keyed by the intent's room id and shared by both performance records
        // started below.
        String subRecord = ApmManager.createSubRecord(getActivity(), getIntent().getStringExtra("roomId"));
        chanId = getIntent().getStringExtra("chanId");
        ApmManager.getInstance().startRecord("rml_fs_c|prf_pl_co|1", subRecord);
        ApmManager.getInstance().startRecord("rml_fs_c|prf_pl_ui", subRecord);

        EventBus.getDefault().register(this);
        startAnalysis();

        // bidToken keeps its previous value when the intent carries no such extra.
        if (getIntent().getStringExtra("bidToken") != null) {
            bidToken = getIntent().getStringExtra("bidToken");
        }

        if (mJumpPage) {
            // When mJumpPage is set, message 7 reaches giftHandler 1.5 seconds later.
            giftHandler.sendEmptyMessageDelayed(7, 1500);
        }

        initFollowTipManager();

        handleNoblePush();
        PointManager.getInstance().dotPageInit("init_page_studio_p|page_studio_p", mCurrentRoomId, DotUtil.defaultParams());

        energyEntryImage = (ImageView) findViewById(R.id.quiz_Guess_EntranWidget);
        quizUserControlProxy = new QuizUserControlProxy(this, QuizAbstractProxy.Type.USER_MOBILE) {
            @Override
            public boolean isLogin() {
                return UserInfoManger.getInstance().isLogin();
            }

            @Override
            public void onReset() {

            }

            @Override
            public String getUserId() {
                return UserInfoManger.getInstance().getUserId();
            }

            @Override
            public void setUrl(String url) {
                UserInfoManger.getInstance().setUserUrl(url);
            }

            @Override
            public String getNickname() {
                return UserInfoManger.getInstance().getNickname();
            }

            @Override
            public int getUserType() {
                // Always 1 for this activity.
                return 1;
            }

            @Override
            public void showLoginDialog() {
                if (MobilePlayerActivity.this.getActivity() != null) {
                    LoginDialogManager.getInstance().showLogin(MobilePlayerActivity.this.getActivity(),
                            MobilePlayerActivity.this.getActivity().getClass().getName());
                }
            }

            @Override
            public void setVisible(boolean visible) {
                EventBus.getDefault().d(new QuizOpenStatusEvent(visible));
            }

            @Override
            public void jumpRoom(String inId, String outId, String gfid) {
                MobilePlayerActivity.this.roomJump("0", outId, inId, gfid);
            }

            @Override
            public void setState(int id) {
                // Ids 1 and 3 open the same intro title, with URL types 2 and 1. Id 2 opens the
                // bet history. Any other id does nothing.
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

            @Override
            public String getUserLevel() {
                return UserInfoManger.getInstance().getUserLevel();
            }

            @Override
            public String formatString(String roomId) {
                return RankInfoManager.getInstance(MobilePlayerActivity.this.getApplicationContext()).getRankInfo(roomId);
            }

            @Override
            public String formatKey(String rid) {
                NobleSymbolBean info = NobleManager.getInstance().getSymbol(rid);
                // Rooms without a noble symbol yield an empty string rather than null.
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
        NewStartConfigInfoManager.getInstance().requestQuizConf();
        quizUserControlProxy.start();
        // 420 dp, converted to pixels for this device's density.
        quizUserControlProxy.setPanelHeight(ResUtil.dp2px(this, 420.0F));

        energyEntryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fast repeated taps are ignored, so the quiz panel event and the dot fire once
                // per real tap.
                if (!UIUtils.isFastClick()) {
                    EventBus.getDefault().d(new LPShowQuizGuessEvent());
                    PointManager.getInstance().dotWithRoom("click_anchorquiz|page_studio_l", RoomInfoManager.getInstance().getRoomId(), DotUtil.paramsFromArray(new String[]{"s_type", "1"}));
                }
            }
        });
        //能量任务主播任务提示点击回调
        mEnergyTaskTipWidget.setTaskIconClickEvent(new EnergyTaskTipWidget.TaskIconClickEvent() {
            @Override
            public void onChargeTaskIconClick() {
                EventBus.getDefault().d(new BaseEvent(33));
                EventBus.getDefault().d(new BaseEvent(30));
                Map<String, String> map = new HashMap<>();
                map.put("s_type", "1");
                PointManager.getInstance().dotWithRoom("click_live_chargetask_icon|page_studio_l", MobilePlayerActivity.this.mCurrentRoomId, DotUtil.paramsFromMap(map));
            }

            @Override
            public void onTaskIconClick(final EnergyUserTaskListPublishedBean taskBean, boolean isUserDeviceLive) {
                PointManager.getInstance().dot("click_pptask_icon|page_studio_p");
                // With the anchor's device off, only a toast is shown and no gift dialog opens.
                if (isUserDeviceLive) {
                    GiftBean currentGiftBean = EnergyGiftInfoManager.getInstance().getGiftBean(taskBean.getGfid());
                    showEnergyGiftDialog(currentGiftBean, taskBean.getCgfc(), taskBean.getRgfc(), true);
                } else {
                    ToastUtils.show((CharSequence) "主播设备未开启，暂时无法开启任务");
                }
            }

            @Override
            public void onTaskTipClick(final EnergyUserTaskListPublishedBean taskBean, boolean isUserDeviceLive) {
                // Unlike the icon click, a tip click with the anchor's device off does nothing at
                // all.
                if (isUserDeviceLive) {
                    GiftBean energyGiftBean = EnergyGiftInfoManager.getInstance().getGiftBean(taskBean.getGfid());
                    showEnergyGiftDialog(energyGiftBean, taskBean.getCgfc(), taskBean.getRgfc(), true);
                }
            }
        });

        endAnalysis();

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

        mLiveAgentCenter.setMobilePlayerInterface(new IMobilePlayerInterface() {
            @Override
            public String getGiftUrl(String uid) {
                return MobilePlayerActivity.this.getGiftUrl(uid);
            }
        });

        if (mLiveAgentCenter != null) {
            mLiveAgentCenter.setPropGetViewListener(new IBusinessPropGetViewListener() {
                @Override
                public void onGetPropView() {
                    setPropMgrIView();
                }
            });
        }
    }

    private void endAnalysis() {
        LotController.getInstance().register(lotBaseView);
        LotBoxManager.currentType = 1;
        LotBoxManager.getInstance(1).start();
    }

    public void showUpDateDialog() {
        // The dialog is created once and reused. The dot and show happen only when it is not
        // already showing, so repeated calls don't count twice.
        if (appVersionDialog == null) {
            appVersionDialog = new AppVersionMickPkDialog(activity);
        }
        if (!appVersionDialog.isShowing()) {
            PointManager.getInstance().dot("show_pmicchat_upgrade|page_studio_p");
            appVersionDialog.show();
        }

    }

    @Override
    protected void handleIntent() {
        super.handleIntent();
        // Missing extras fall back to false, meaning video playback and a non-jump entry.
        mOnlyAudio = getIntent().getBooleanExtra("only_audio", false);
        roomCover = getIntent().getStringExtra("roomCover");
        isJumpMobilePlayer = getIntent().getBooleanExtra("isJumpMobileplayerActivity", false);
        MasterLog.debug(TAG11, "roomCover: " + roomCover);
        MasterLog.debug(TAG11, "isJumpMobileplayerActivity: " + isJumpMobilePlayer);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        MasterLog.debug("cici111", "onPostCreate: ");
        // The player is built here, after onCreate has finished and its views and listeners are in
        // place.
        initPlayer(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        MasterLog.info(TAG11, "Singlee MobilePlayerActivity onStart !");
        NotificationUtils.cancelRoomNotification(getApplicationContext());

        if (mPlayerView != null) {
            // Runs on every start, including a return from onStop, not only the first launch.
            mPlayerView.reuseSurfaceTexture();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (magicHandler != null) {
            // Drops the pending message 10 that onStop posts when video keeps playing in the
            // background.
            magicHandler.removeMessages(10);
        }
        // After a restart with isFullScreen set, playback is forced back to video and the room
        // reloads; the flag is then reset so this happens once.
        if (isFullScreen) {
            setOnlyAudio(false);
            showLoadingView();
            reloadRoom();
            isFullScreen = false;
        }
    }

    @Override
    protected void onResume() {
        // A failure in super.onResume is printed and swallowed so the rest of resume still runs.
        try {
            super.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MasterLog.info(TAG11, "Singlee MobilePlayerActivity onResume !");

        screenControlWidget.onResume();
        DYKeyboardUtils.hideKeyboard(getActivity());
        main_mobile_layout.setKeepScreenOn(true);
        isActive = true;
        // onPause calls resumeAudience on the same controller, so the two calls pair up on each
        // resume and pause.
        if (mLinkMicUserController != null) {
            mLinkMicUserController.pauseAudience();
        }

        // While link-mic is active the danmu mode is switched to 0. onStop undoes this with
        // resetDanmuMode.
        if (mLinkMicUserController != null && mLinkMicUserController.isLinkMicActive()) {
            mDanmuManager.switchMode(0);
        }

        // Reload only when returning from the background, outside a phone call, and with the
        // loaded room info matching the current room id. The nested check also limits the reload
        // to a show status of "1". isInBackground is cleared once this outer test passes, whether
        // or not a reload happened.
        if (isInBackground && !isTelephonyCalling() && !TextUtils.isEmpty(mCurrentRoomId) && mRoomInfo != null && mCurrentRoomId.equals(mRoomInfo.getRoomId())) {
            if (mRoomInfo != null && TextUtils.equals("1", mRoomInfo.getShowStatus())) {
                showLoadingView();
                reloadRoom();
            }
            isInBackground = false;
        }

        // Counterpart of hideDialogs in onStop. Dialogs are put back only when playback went on in
        // the background.
        if (mPlayingBackground) {
            mPlayerDialogManager.restoreDialogs();
            mPlayingBackground = false;
        }

        if (light520TipView != null)
            light520TipView.showOrHideScreenTipView(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MasterLog.info(TAG11, "Singlee MobilePlayerActivity onPause !");
        if (mLinkMicUserController != null) {
            mLinkMicUserController.resumeAudience();
        }

        // Event 16 is posted only when the activity is really finishing, not on every pause.
        if (isFinishing()) {
            EventBus.getDefault().d(new BaseEvent(16));
        }

        if (h5JumperManager != null) {
            h5JumperManager.dismissAllOnMain();
        }

        initComponents();
    }

    @Override
    protected void onStop() {
        super.onStop();
        MasterLog.info(TAG11, "Singlee MobilePlayerActivity onStop !");

        if (null != mPlayerDialogManager) {
            mPlayerDialogManager.hideDialogs();
        }
        if (mLinkMicUserController != null) {
            mLinkMicUserController.resetDanmuMode();
        }

        main_mobile_layout.setKeepScreenOn(false);

        isActive = false;

        sendWelcomeDanmu();

        boolean isLinkMic = mLinkMicUserController != null && mLinkMicUserController.isLinkMicActive();
        // Background playback needs the global switch on and either the player config allowing it
        // or an active link-mic session. Otherwise createMomentPrevCallback runs instead, the same
        // call made on destroy and under memory pressure.
        if (SoraApplication.getInstance().getGlobalVaries().isBackgroundPlaySwitchOn() && (mPlayerConfig.isBackgroundPlayEnabled() || isLinkMic)) {
            if (mPlayerView != null && mPlayerView.isPlaying() && mRoomInfo != null) {
                NotificationUtils.showPlayingNotification(getApplicationContext(), mRoomInfo, isLinkMic);

                // During link-mic the notification is shown but mPlayingBackground stays false. So
                // onResume does not restore dialogs, and onTrimMemory and onLowMemory leave the
                // session running.
                if (!isLinkMic) {
                    mPlayingBackground = true;
                    mOnlyAudio = mPlayerView.isOnlyAudio();
                    if (!mOnlyAudio) {
                        // Message 10 fires after 300000 ms, which is 5 minutes and equal to
                        // AUTO_HIDE_DELAY_MS. It is posted only for video, not for audio-only
                        // playback, and onRestart removes it if the user returns before then.
                        magicHandler.sendEmptyMessageDelayed(10, 300000);
                    }
                }
            }

        } else {
            createMomentPrevCallback();
        }

        ShareEventManager.getInstance().release();

        // The login dialog manager stays attached while it is holding; otherwise it is detached
        // from this activity.
        if (!(LoginDialogManager.getInstance().isHolding())) {
            LoginDialogManager.getInstance().detach(MobilePlayerActivity.this);
        }
        try {
            // Cancels HTTP requests tagged with this activity. Any exception is printed and
            // ignored so onStop still completes.
            OkHttpUtils.getInstance().cancelTag(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MasterLog.info(TAG11, "Singlee MobilePlayerActivity onDestroy !");
        // Dialogs still showing are dismissed here, because a dialog left open when its activity
        // is destroyed leaks its window.
        if (gift2kTipDialog != null && gift2kTipDialog.isShowing()) {
            gift2kTipDialog.dismiss();
        }
        createMomentPrevCallback();
        RoomAdvertiseManager.getInstance().release();
        mDanmuPortraitListener.setLinkMicMsgDispatcher((LinkMicMsgDispatcher) null);
        mDanmuPortraitListener.release();
        mLinkMicUserController.destroy();
        // Nulled after destroy so the null checks in the other callbacks skip it.
        mLinkMicUserController = null;
        if (mGameSubpackageManager != null) {
            mGameSubpackageManager.detachActivity();
            mGameSubpackageManager = null;
        }
        mBizSuptManager.destroy();
        requestSeamlessStream();
        if (mPlayerStatusView.getPasswordDialog() != null && mPlayerStatusView.getPasswordDialog().isShowing()) {
            mPlayerStatusView.getPasswordDialog().dismiss();
        }
        ticketManager.release(getClass().getName());
        // Passing null removes every pending callback and message, so nothing reaches these
        // handlers after destroy.
        updateHandler.removeCallbacksAndMessages(null);
        giftHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        if (null != capturer) {
            capturer.stop();
        }
        energyUserTaskManager.release();
        if (null != refreshTimer) {
            refreshTimer.cancel();
        }
        if (hegemonyPkPresenter != null) {
            hegemonyPkPresenter.release();
        }
        SCCastManager.getInstance().removeCastAnimListener(castAnimListener);
        MEPMutexManager.getInstance(1).removeStateListener(mutexStateListener);
        LotDataManager.getInstance().clear();
        LotController.getInstance().unregister(lotBaseView);
        if (quizUserControlProxy != null) {
            quizUserControlProxy.clearRoomInfo();
        }
        penpenHandler.removeCallbacksAndMessages(null);
        if (penpenHandler != null) {
            penpenHandler.removeMessages(1);
            penpenHandler.removeMessages(MSG_HIDE_PENPEN);
        }
        EnergyDataManager.getInstance().remove("ENERGY_USER_ACTIVITY_OPNE_STATUS_FACE");
        if (null != h5JumperManager) {
            h5JumperManager.unregisterEvents();
        }
        if (magicHandler != null) {
            magicHandler.clear();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to the running activity requests the stream again instead of
        // creating a new screen.
        requestStream();

        TribeMgr.onNewIntent(intent);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        MasterLog.debugMsg("Singlee onTrimMemory level---" + level);
        // Only TRIM_MEMORY_MODERATE and higher levels stop background play; milder trim levels
        // keep it going. onLowMemory below stops it at any level while playing in the background.
        if (mPlayingBackground && level >= TRIM_MEMORY_MODERATE) {
            MasterLog.debugMsg("Singlee onTrimMemory close background play");
            NotificationUtils.cancelRoomNotification(getApplicationContext());
            createMomentPrevCallback();
        }
    }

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

}
