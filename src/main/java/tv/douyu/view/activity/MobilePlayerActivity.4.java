package tv.douyu.view.activity;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import air.tv.douyu.comics.R;
import butterknife.InjectView;
import com.evmeto.dot.IDotClassTypeTag;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.xdanmuku.danmuku.LinkMicMsgDispatcher;
import com.evmeto.live.broadcast.views.UIHornBroadCastWidget;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.utils.ShardPreUtils;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.live.liveagent.interfaces.ILiveRoomType;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.model.AdvertiseBean;
import com.dy.live.utils.DUtils;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;
import douyu.domain.extension.ImageLoader;
import tv.douyu.base.AbsPlayerActivity;
import tv.douyu.business.businessframework.BaseBusinessMgr;
import tv.douyu.business.businessframework.InitParam;
import tv.douyu.business.offcialroom.OffcialRoomPresenter;
import tv.douyu.business.tribe.TribeMgr;
import tv.douyu.business.yearaward.hegemony.HegemonyMgr;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.AnchorTagResultManager;
import tv.douyu.control.manager.FloatWindowManager;
import tv.douyu.control.manager.LinkMicUserController;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.SystemAdManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.DanmuPortraitListener;
import tv.douyu.control.manager.mobilePlayer.SendDanmu;
import tv.douyu.control.manager.ticket.TicketDialogManager;
import tv.douyu.control.manager.ticket.TicketVideoManager;
import tv.douyu.enjoyplay.common.MEPMutexManager;
import tv.douyu.enjoyplay.energytask.manager.EnergyGiftInfoManager;
import tv.douyu.enjoyplay.energytask.manager.EnergyUserTaskManager;
import tv.douyu.enjoyplay.energytask.model.bean.EnergyUserTaskListPublishedBean;
import tv.douyu.liveplayer.giftpanel.mananger.LPGiftManager;
import tv.douyu.player.floatplayer.LPVideoFloatManager;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.helper.GiftBoxEffectHelper;
import tv.douyu.view.helper.IrregularitiesViewHelper;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.NoScrollView;
import tv.douyu.view.view.faceinput.ScreenControlWidget;

@TargetApi(11)
public class MobilePlayerActivity extends AbsPlayerActivity implements IDotClassTypeTag.IDotPlayerTag,
        DYIMagicHandler, ILiveRoomType.ILiveUserMobile{

    private static final int HANDLER_MSG_1907 = 1907;

    private static final String TAG11 = "MobilePlayerActivity";

    private SystemAdManager systemAdManager = null;

    private static  final int MSG_CHECK_FREE_FLOW = 819;
    private boolean danmuClearedFlag = false;
    private long lastActionTime;
    public TicketVideoManager ticketManager;
    public TicketDialogManager ticketTipManager;
    public LinkMicUserController mLinkMicUserController;
    DanmuPortraitListener mDanmuPortraitListener;
    @InjectView(R.id.irregularities_mobile_layout)
    LinearLayout irregularities_mobile_layout;
    public IrregularitiesViewHelper mIrregularitiesViewHelper;
    @InjectView(R.id.main_mobile_layout)
    public RelativeLayout main_mobile_layout;
    @InjectView(R.id.screenControlWidget)
    public ScreenControlWidget screenControlWidget;
    public LinearLayout layout_liveview;
    public LinearLayout welcome_Liveview;
    @InjectView(R.id.horn_widget)
    UIHornBroadCastWidget mUIHornBroadCastWidget;

    private int retryCount=0;
    private int errorCode=0;

    /**
     * 能量池相关控件
     */
    private Button giftButtonNormal;
    private Button giftButtonMax;
    private ImageView backImage;
    private RelativeLayout lotteryLayout;
    private CustomImageView giftIconSquare;
    private CustomImageView bottomCoverView;
    private CustomImageView giftIconView;
    private TextView loadingText;
    private TextView giftCountText;
    private ProgressBar giftProgress;
    private ProgressBar lotteryProgress;
    private ProgressBar energyProgressBar1;
    private ProgressBar energyProgressBar2;
    private ProgressBar energyProgressBar3;
    private ProgressBar energyProgressBar4;
    private EnergyUserTaskManager energyUserTaskManager;

    private String bidToken;
    private String chanId;
    private boolean pendingState;

    private static final int DEFAULT_TIP_DELAY_MS = 333;
    private static final int SECOND_SWITCH_FLAG = 2;
    private static final int FIVE_MINUTES_MS = 300000;
    private static final int MAX_COUNT = 10;

    private View.OnClickListener irregularitiesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            rcvRiiBean.setIi("3");
            mIrregularitiesViewHelper.updateStatus(8, null);
        }
    };

    @Override
    @SuppressLint("NewApi")
    public void onBackPressed() {
        // The input guide is hidden on every back press before any other branch runs. It is
        // skipped if any link in the widget chain is null.
        if (null != screenControlWidget && null != screenControlWidget.faceEditWidget  && null != screenControlWidget.faceEditWidget.navigationWidget){
            screenControlWidget.faceEditWidget.navigationWidget.hideInputGuide();
        }
        // Back presses are consumed one layer at a time: the step popup first, then the gift
        // panel, then face input, then an active mic link. Only when none of these is showing does
        // the activity consider leaving.
        if (null != mMyStepPw && mMyStepPw.isShowing()) {
            mMyStepPw.dismiss();
        } else {
            // This event is posted on every press that gets past the step popup, even when a later
            // branch only closes a panel.
            EventBus.a().d(new BaseEvent(34));
            if (screenControlWidget.presentWidget.getVisibility() == View.VISIBLE) {
                screenControlWidget.showGiftView(false);
            } else if (screenControlWidget.checkFaceViewStatus()) {
                screenControlWidget.hideInputView();
            } else if (null != mLinkMicUserController && mLinkMicUserController.isLinkMicActive()) {
                mLinkMicUserController.showLeaveRoomDialog();
            } else {
                // With the float window enabled, leaving waits for overlay permission.
                // requestPermission is called and the method returns without calling back(), so
                // the user has to press back again once permission is granted.
                if (mPlayerConfig.isFloatWindowEnabled()) {
                    if (null == floatWindowManager) {
                        floatWindowManager = new FloatWindowManager(this);
                    }
                    // Three manufacturers, matched by exact name, are checked through
                    // floatWindowManager.hasPermission(). Every other device uses the platform
                    // overlay check, and below API 23 such devices go straight on to leaving.
                    if ("Xiaomi".equals(Build.MANUFACTURER)) {
                        MasterLog.f("小米手机");
                        //小米shouji
                        if (!floatWindowManager.hasPermission()) {
                            floatWindowManager.requestPermission(this, mPlayerConfig);
                            return;
                        }
                    } else if ("Meizu".equals(Build.MANUFACTURER)) {
                        MasterLog.f("魅族手机");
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
                        MasterLog.f("其他手机");
                        if (Build.VERSION.SDK_INT >= 23 && Settings.canDrawOverlays(this) == false) {
                            floatWindowManager.requestPermission(this, mPlayerConfig);
                            return;
                        }
                    }
                }
                // The message dispatcher gets the last chance to take the press. back() runs only
                // when the dispatcher is null or returns false.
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
        // While AdvertiseManager reports pending, back() only returns to the main screen. The
        // mic-link stop, the dot, the float-window hand-off and finish() are all skipped.
        if (AdvertiseManager.getInstance((Context) this).getPending()) {
            AdvertiseManager.getInstance((Context) this).returnToMain(this);
        } else {
            if(mLinkMicUserController != null){
                mLinkMicUserController.stopLinkMicOnExit(false);
            }
            PointManager.getInstance().postDot("click_pclose|page_studio_p", mCurrentRoomId, "");
            // The float-window hand-off needs a shown player, a non-empty room id and the float
            // window enabled. Otherwise the activity just finishes.
            if (canShowPlayer() && !TextUtils.isEmpty(mCurrentRoomId) && mPlayerConfig.isFloatWindowEnabled()) {
                LPVideoFloatManager.getInstance().release();
                if (mRoomInfo != null && mRoomInfo.getRoomDanmuInfo() != null) {
                    OffcialRoomPresenter presenter = LPManagerPolymer.getManager(this, OffcialRoomPresenter.class);
                    String channelId = "";
                    if (presenter!=null){
                        channelId = presenter.getChannelId();
                    }
                    // A seamless switch is tried only for non-mixed streams, and for ticket
                    // streams only when ticketManager reports playable. Otherwise isSeamlessSwitch
                    // keeps its earlier value.
                    if (!isMixUrl()) {
                        if (isTicketUrl()) {
                            if (ticketManager.isPlayable()) {
                                isSeamlessSwitch = mPlayerView.startSwitchPlayerSeamless();
                            }
                        } else {
                            isSeamlessSwitch = mPlayerView.startSwitchPlayerSeamless();
                        }
                    }
                    // createMomentPrevCallback runs in both branches, and here it runs before the
                    // float window is shown.
                    createMomentPrevCallback();
                    LPVideoFloatManager.getInstance().show(mRoomInfo, mPlayerView.isOnlyAudio(), channelId);
                } else {
                    // Without room or danmu info no float window is shown, and the seamless switch
                    // is stopped instead.
                    mPlayerView.stopSeamlessSwitch();
                    createMomentPrevCallback();
                }
            }
            // exitMode and finish run on every non-pending exit, with or without a float window.
            exitMode();
            finish();
            // A zero enter animation means only the leave animation plays.
            overridePendingTransition(0, R.anim.transition_vod_leave);
        }
    }

    @InjectView(R.id.scroll_view)
    NoScrollView mScrollView;

    private static final int DEFAULT_SWITCH_FLAG = 1;
    private boolean enabledFlag = true;
    private MediaProjectionManager mediaProjectionManager;
    private MediaProjection mediaProjection;
    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 252 is answered here, and every other code goes to handleActivityResult.
        if (requestCode == 252) {
            switch (resultCode) {
                case RESULT_OK:
                    // A granted result is used only if screen recording is supported and the
                    // projection manager exists.
                    if (DUtils.isScreenRecordSupported() && mediaProjectionManager != null) {
                        mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
                        // A null projection ends the case after logging. Recording starts only
                        // with a projection, and only after a 200 ms delay.
                        if (mediaProjection == null) {
                            MasterLog.f("media projection is null");
                            break;
                        } else {
                            startScreenRecordDelayed(200L);
                        }
                    }
                    break;
                // Cancel and any other result code re-enable the record control.
                case RESULT_CANCELED:
                default:
                    screenControlWidget.getLiveVipView().setRecordEnabled(true);
                    MasterLog.f("MobilePlayerActivity", "request is refused");
                    break;
            }

        } else {
            handleActivityResult(requestCode, data);
        }
    }

    private void handleActivityResult(int requestCode, Intent data) {
        // Each result with code 355 builds a fresh AnchorTagResultManager. Submitted tags go out
        // as a danmu only while mDanmuManager is set.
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
            // mRoomInfo must be non-null here, because getRoomId is called on it directly.
            manager.handleAddTagResult(data, mRoomInfo.getRoomId());
        }
    }

    /**
     * Sets up the portrait player screen. mDanmuManager must be set before this runs, since it is
     * registered and given listeners below.
     */
    private void startAnalysis() {
        setOnlyAudio(mOnlyAudio);
        mPlayerView.enableGesture(true);
        mScrollView.setScrollingEnabled(false);
        // The player view takes the full screen width and the screen height minus the status bar.
        // For example, 1080x1920 with a 72 px status bar gives 1080x1848.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mMobilePlayerView.getLayoutParams();
        layoutParams.width = DYWindowUtils.getScreenWidth(MobilePlayerActivity.this);
        layoutParams.height = DYWindowUtils.getScreenHeight(MobilePlayerActivity.this) - DYWindowUtils.getStatusBarHeight();
        mGiftBoxEffectHelper = new GiftBoxEffectHelper(main_mobile_layout,MobilePlayerActivity.this);
        regWifiBroadcastReceiver();
        screenControlWidget.initKeyBoard(MobilePlayerActivity.this);
        // The stored colourful-danmu position is reset to -1 on every setup.
        ShardPreUtils.getInstance().putInt("cur_colorful_danma_pos", -1);

        LPManagerPolymer.register(this, mDanmuManager);

        mDanmuPortraitListener = new DanmuPortraitListener(mDanmuManager, this);
        // The controller must exist before the dispatcher is built, and it is passed to the
        // dispatcher twice.
        mLinkMicUserController = new LinkMicUserController(this);
        mLinkMicUserController.bindControlWidget(screenControlWidget);
        //连麦
        mDanmuPortraitListener.setLinkMicDispatcher(new LinkMicMsgDispatcher(mLinkMicUserController,null,mLinkMicUserController));

        //弹幕监听
        mDanmuManager.addDanmuListener(mDanmuPortraitListener);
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

        // retryCount holds the screen height and errorCode a third of it. Integer division drops
        // the remainder: 1920 gives 640, 1280 gives 426.
        retryCount = DYWindowUtils.getScreenHeight(MobilePlayerActivity.this);
        errorCode = retryCount/3;

        ticketManager = TicketVideoManager.getInstance(MobilePlayerActivity.this);

        ticketManager.setTicketListener(ticketListener);
        ticketTipManager = new TicketDialogManager(MobilePlayerActivity.this, ticketManager);

        requestRedPackage();

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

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

        // Every published task forces the panel open, because true is always passed.
        energyUserTaskManager.setActivityAction(new EnergyUserTaskManager.IActivityAction() {
            @Override
            public void onTaskPublished(EnergyUserTaskListPublishedBean publishedBean) {
                MasterLog.g(TAG11, "penpen =======================");
                GiftBean gift = EnergyGiftInfoManager.getInstance().getGift(publishedBean.getGfid());
                showEnergyGiftDialog(gift,publishedBean.getCgfc(),publishedBean.getRgfc(),true);
            }
        });
        //横幅广播
        if (mUIHornBroadCastWidget!=null){
            mUIHornBroadCastWidget.setChannel("2");
        }
        // The hegemony placement is set only when the gift panel has a parent, but init runs
        // either way.
        HegemonyMgr hegemonyMgr = getHegemonyMgr();
        if (null != hegemonyMgr) {
            if (screenControlWidget.presentWidget != null && screenControlWidget.presentWidget.getParent() != null) {
                hegemonyMgr.setIsLandScape(false, (ViewGroup) screenControlWidget.presentWidget.getParent());
                hegemonyMgr.setMobile(true);
            }
            hegemonyMgr.init(this,screenControlWidget,true,false);
        }



        if (screenControlWidget.presentWidget != null && screenControlWidget.presentWidget.getParent() != null) {
            BaseBusinessMgr.getInstance(this).setGiftPanelTop2((ViewGroup) screenControlWidget.presentWidget.getParent());
        }

        // The same big_live_actions group is passed as both the big and the small view group.
        BaseBusinessMgr.getInstance(this).initRoom(new InitParam()
                .setContext(MobilePlayerActivity.this)
                .setBigViewGroup((ViewGroup) screenControlWidget.findViewById(R.id.big_live_actions))
                .setSmallViewGroup((ViewGroup) screenControlWidget.findViewById(R.id.big_live_actions))
                .setLongViewGroup((ViewGroup) screenControlWidget.findViewById(R.id.long_live_actions))
                .setRoomType(2));
        MEPMutexManager.getInstance(1).addStateChangedListener(mutexStateChangedListener);

        setPropMgrIView();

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

        systemAdManager = new SystemAdManager(this);
        systemAdManager.setAdStateListener(new SystemAdManager.ISysAdState() {
            @Override
            public void onAdReceived(AdvertiseBean advertiseBean) {
                if (screenControlWidget != null && screenControlWidget.mUIBroadcastWidget != null)
                screenControlWidget.mUIBroadcastWidget.addAdvertiseMessage(advertiseBean);
            }
        });
        // Posting defers the audio guide to a later turn of the main looper, after this setup has
        // finished.
        main_mobile_layout.post(new Runnable() {
            @Override
            public void run() {
                showOnlyAudioGuide();
            }
        });
        TribeMgr.init(this, screenControlWidget);
        screenControlWidget.initOffcialRoom(chanId);
    }

     /**
      * 显示能量礼物面板
      */
     private void showEnergyGiftDialog(GiftBean gift, String currentCount, String maxCount, boolean isClicked) {
         // The panel is filled only when there is a gift and both counts parse to at least zero;
         // otherwise the call only logs. A null gift from onTaskPublished ends here.
         if (null != gift && DYNumberUtils.parseInt(currentCount) >= 0 && DYNumberUtils.parseInt(maxCount) >= 0) {
             PointManager.getInstance().postDotTag("show_pptask_sendgift|page_studio_p");
             MasterLog.g(TAG11, " 测试打印信息  penpen showGiftMachine giftBean=" + gift.toString() + " , currentCount=" + currentCount + " , maxCount=" + maxCount + " , isForceShow=" + isClicked);

             // Only a forced call makes the panel visible. Otherwise the panel keeps its current
             // visibility and is just refreshed.
             if (isClicked){
                 lotteryLayout.setVisibility(View.VISIBLE);
                 lotteryProgress.setVisibility(View.VISIBLE);
             }
             ImageLoader.getInstance().loadImage(giftIconSquare, gift.getMimg());
             ImageLoader.getInstance().loadImage(bottomCoverView, gift.getMimg());

             loadingText.setText(String.format(getResources().getString(R.string.energy_gift_result), currentCount, maxCount));
             // The max is set before the progress. ProgressBar clamps progress to its current max,
             // so the reverse order could cut the value to an older, smaller max.
             giftProgress.setMax(DYNumberUtils.parseInt(maxCount));
             giftProgress.setProgress(DYNumberUtils.parseInt(currentCount));
             giftCountText.setText(gift.getName());

             // The listener is replaced on each call, so it always sends the gift from the latest
             // call. The room id comes from RoomInfoManager, not mCurrentRoomId. Logged-out users
             // get the login dialog instead.
             giftButtonNormal.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     PointManager.getInstance().postDotTag("click_pptask_sendgift|page_studio_p");
                     if (UserInfoManger.getInstance().isLogin()) {
                         mGiftManager.sendGiftByIdWithoutCallback(RoomInfoManager.getInstance().getCurrentRoomId(), gift.getId(), 0);
                     } else {
                         LoginDialogManager.getInstance().showLoginDialog(getActivity(), getClass().getName());
                     }
                 }
             });

             int maxValue = DYNumberUtils.parseInt(maxCount);
             // Once current reaches max, for example 5 of 5, the normal button is swapped for the
             // max one. Nothing here swaps them back when a later call has current below max.
             if (DYNumberUtils.parseInt(currentCount) >= maxValue) {
                 MasterLog.g(TAG11, "penpen onEventMainThread currentCount =  maxCount");
                 giftButtonMax.setVisibility(View.VISIBLE);
                 giftButtonNormal.setVisibility(View.GONE);
             }

             backImage.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     initComponents();
                 }
             });
         } else {
             MasterLog.g(TAG11, "penpen showGiftMachine 参数错误");
         }
     }
    /**
     * 隐藏礼物面板
     */
     private void initComponents() {
         // This only hides the panel and its progress. Button states set by showEnergyGiftDialog
         // stay as they are.
         MasterLog.g(TAG11, "penpen hideGiftMachine");
         lotteryLayout.setVisibility(View.GONE);
         lotteryProgress.setVisibility(View.GONE);
     }

}
