/*
 * Main home screen: a bottom tab bar and a view pager of home fragments kept in step with each
 * other, plus handling for deep-link URIs and "data" bundle dispatches that open rooms, web pages,
 * recorders, FM and the scanner. Startup goes through initOnCreate, which builds the tabs and
 * pager, and initComponents, which registers on EventBus, handles the launching intent and then
 * checks for an app update. A pending audio-room dispatch is kept in mDispatchTag and
 * mDispatchBundle until a login event opens or clears it. Game-center callbacks, a hot-search
 * polling handler and red-dot badges drive extra UI on the current tab.
 */
package tv.douyu.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import air.tv.douyu.comics.R;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.IDotClassTypeTag;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.voicecontrol.VoiceControlClient;
import com.evmeto.module.base.provider.IModuleFmProvider;
import com.evmeto.module.base.provider.IModulePaymentProvider;
import com.evmeto.module.gamecenter.activity.GameCenterNativeActivity;
import com.evmeto.module.search.view.activity.SearchActivity;
import com.evmeto.sdk.download.manager.HalleyDownloadManager;
import com.evmeto.sdk.freeflow.FreeFlowHandler;
import com.dy.live.common.DYLogUploadManager;
import com.dy.video.activity.DYVideoRecorderActivityPlus;
import com.dy.video.bean.LiveReplayProduction;
import com.dy.video.bean.VideoProduction;
import com.orhanobut.logger.MasterLog;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.List;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.business.home.IHomeTab;
import tv.douyu.business.home.live.home.LiveMainFragment;
import tv.douyu.business.home.yuba.YuBaMainFragment;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.api.HomeIconCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.BottomTabBarManager;
import tv.douyu.control.manager.HomeGameManager;
import tv.douyu.control.manager.HomeGuideManager;
import tv.douyu.control.manager.HotSearchManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.MainFollowVideoRedManager;
import tv.douyu.control.manager.PlayerDialogManager;
import tv.douyu.control.manager.RemindManager;
import tv.douyu.control.manager.SysMessPermissionManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.startup.DYPluginUpdate;
import tv.douyu.framework.plugin.plugins.PluginCustomerService;
import tv.douyu.framework.plugin.plugins.PluginVideoRecorder;
import tv.douyu.framework.update.CheckAppVersion;
import tv.douyu.framework.update.MainActCheckAppVersion;
import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.search.SearchInteractDownloader;
import tv.douyu.misc.util.AppStatesUtils;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NotificationUtils;
import tv.douyu.misc.util.PollingSendMessageManager;
import tv.douyu.misc.util.ThunderSdkUtil;
import tv.douyu.model.bean.ActiveBean;
import tv.douyu.model.bean.FollowAnchorRecBean;
import tv.douyu.model.bean.GamePromoteBean;
import tv.douyu.model.bean.HomeIconBean;
import tv.douyu.model.bean.PromotionBean;
import tv.douyu.model.bean.TopicBean;
import tv.douyu.player.floatplayer.LPVideoFloatManager;
import tv.douyu.view.activity.webview.ApplyAnchorH5Activity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.dialog.LiveShowDialog;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.BindMobileDialogEvent;
import tv.douyu.view.eventbus.ExpandFloatBtnEvent;
import tv.douyu.view.eventbus.FllowRefreshEvent;
import tv.douyu.view.eventbus.FollowPopEvent;
import tv.douyu.view.eventbus.GotoHomeEvent;
import tv.douyu.view.eventbus.HomeUpdateIconEvent;
import tv.douyu.view.eventbus.ListReloadEvent;
import tv.douyu.view.eventbus.LoginCanceledMsgEvent;
import tv.douyu.view.eventbus.LoginDialogDismissEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.MainTabIndexEvent;
import tv.douyu.view.eventbus.MessagePermissionCheckEvent;
import tv.douyu.view.eventbus.NewMsgEvent;
import tv.douyu.view.eventbus.RegisterAutoLoginSuccessEvent;
import tv.douyu.view.fragment.MoreFragment;
import tv.douyu.view.view.BottomTabBar;
import tv.douyu.view.view.CustomerViewPager;
import tv.douyu.view.view.RedDotView;
import tv.douyu.vod.DYVodActivity;
import tv.douyu.vod.VodListController;
import tv.douyu.vod.view.activity.OperationTopicActivity;
import tv.douyu.vod.view.fragment.VideoHomeFragment;

public class MainActivity extends DYSoraActivity implements IDotClassTypeTag.IDotMainActivityTag, HomeGameManager.HomeGameCallback, CheckAppVersion.CheckVersionListener, MoreFragment.OnRedDotListener
{

    /**
     * Key of the int inside the "data" bundle extra that handleIntent and checkAppVersion read to
     * choose a dispatch target; 0 when absent.
     */
    public static final String DISPATCH_TAG = "dispatch_tag";

    /**
     * Dispatch values compared against DISPATCH_TAG: 100 opens the audio room from the bundle
     * (after login if needed), 101 selects the first home tab.
     */
    public static final int DISPATCH_TO_AUDIO_ROOM = 100;
    public static final int DISPATCH_TO_HOME_TAB = 101;

    /**
     * Values of the deep-link "type" query parameter, switched on in handleUriJump; a type with no
     * case there (6, 10 or any other number) triggers no jump.
     */
    private static final int URI_TYPE_ROOM_H5 = 0;
    private static final int URI_TYPE_LOGIN_H5 = 1;
    private static final int URI_TYPE_INNER_H5 = 2;
    private static final int URI_TYPE_RECHARGE_H5 = 3;
    private static final int URI_TYPE_LIVE_ROOM = 4;
    private static final int URI_TYPE_VIDEO_ROOM = 5;
    private static final int URI_TYPE_OPERATION_TOPIC = 7;
    private static final int URI_TYPE_CATEGORY_TOPIC = 8;
    private static final int URI_TYPE_VIDEO_TOPIC = 9;
    private static final int URI_TYPE_UNUSED = 10;
    private static final int URI_TYPE_APPLY_ANCHOR = 11;
    private static final int URI_TYPE_FEATURED_VIDEO = 12;
    private static final int URI_TYPE_AUTHOR_CENTER = 13;
    private static final int URI_TYPE_VIDEO_PRODUCTION = 14;
    private static final int URI_TYPE_FM_PROGRAM = 15;
    private static final int URI_TYPE_FM_RADIO = 16;
    private static final int URI_TYPE_SCANNER = 17;

    /**
     * What value of the hot-search polling message, and its repeat delay in milliseconds, used by
     * handler and startHotSearchAndGame.
     */
    private static final int MSG_REFRESH_HOT_SEARCH = 3;
    private static final int HOT_SEARCH_INTERVAL_MS = 5000;
    private static boolean unusedFlag = false;
    /**
     * Index of the page last selected in the view pager, written in onPageSelected and read by the
     * hot-search and game methods to find the visible fragment.
     */
    public int current_position;
    @InjectView(R.id.main_vp)
    public CustomerViewPager mainVP;

    @InjectView(R.id.main_layout)
    RelativeLayout main_layout;

    @InjectView(R.id.tabs_rg)
    public BottomTabBar tabs_rg;

    @InjectView(R.id.bottom_space)
    View mBottomSpace;

    /**
     * Update checker created in checkAppVersion; stays null when that check is skipped, hence the
     * null test in onDestroy.
     */
    MainActCheckAppVersion mCheckApp;
    private ActiveBean mActiveBean;
    private PromotionBean mPromotionBean;// 促销信息
    /**
     * 首页Fragment
     */
    private List<Fragment> mFragments;
    /**
     * 我的红点
     */
    private RedDotView mRedDotView;
    private RedDotView mRedDotViewAlt;
    private Config mConfig;

    /**
     * 返回键上次点击时间
     */
    private long mLastBackPressTime = -1L;

    /**
     * Created in initBottomTabs and used by the bind-mobile event handler, so that handler relies
     * on initBottomTabs having run.
     */
    private PlayerDialogManager mPlayerDialogManager;

    /**
     * Pending dispatch from the launching bundle; held across a login dialog and reset to 0/null
     * once the audio room opens or login is cancelled.
     */
    private int mDispatchTag;
    private Bundle mDispatchBundle;
    /**
     * Set once a deep-link URI is handled, so that checkAppVersion, which runs after handleIntent,
     * skips the update prompt for that launch.
     */
    private boolean mHandlingUriJump;
    private SpHelper mSpHelper = new SpHelper();

    /**
     * First pager fragment, cast in initViewPager; paused or resumed as the user leaves or returns
     * to page 0.
     */
    private VideoHomeFragment mVideoHomeFragment;
    private MainFollowVideoRedManager mFollowVideoRedManager;

    private boolean mHomeReady = true;
    private HomeGuideManager mHomeGuideManager;
    private int mUnusedF;
    /**
     * Keeps the system message permission dialog to a single showing per activity instance.
     */
    private boolean mSysMessPermissionShown = false;

    /**
     * Captured in initComponents; while true, checkSysMessPermission shows no dialog.
     */
    private boolean mFirstLaunch;
    private boolean mLoadingHidden = false;
    /**
     * Game-entry view taken from the current tab in shakeGameIntro, kept so onStop can stop its
     * shake animation.
     */
    private View mGameEntryView;
    private LiveShowDialog mLiveShowDialog;
    private int mUnusedG;
    /**
     * Last unread count delivered by NewMsgEvent, exposed through getMsgCount.
     */
    private int mMsgCount = 0;

    /**
     * Main-thread handler; its hot-search message reschedules itself, so polling keeps going until
     * onDestroy removes all its messages.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH_HOT_SEARCH:
                    // 持续轮询
                    HotSearchManager.getInstance().nextKeyword();
                    MainActivity.this.handler.sendEmptyMessageDelayed(
                            MSG_REFRESH_HOT_SEARCH, HOT_SEARCH_INTERVAL_MS);
                    updateCurrentTabHotSearch();
                    break;
                case 10:
                    if (!mHomeReady) {
                    }
                    break;
            }
        }

        ;
    };


    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Startup; the heavier initialisation happens in initComponents, called from here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being re-created, and portrait orientation is
        // requested again in that case.
        if (savedInstanceState != null) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setSwipeBackEnable(false);

        // Marking the loading step as done before initComponents makes any later hideLoadingView
        // call skip a second EventBus registration and intent handling.
        mLoadingHidden = true;
        initComponents();
    }

    /**
     * Asks the log upload manager whether uploading is switched on and applies the answer; a
     * failed request leaves uploading disabled.
     */
    private void setupLogUpload() {
        DYLogUploadManager.getInstance().requestSwitch(new DYLogUploadManager.ILogSwitchCallback() {
            @Override
            public void onSwitch(boolean on) {
                if (on) {
                    DYLogUploadManager.getInstance().setUploadEnabled(true);
                } else {
                    DYLogUploadManager.getInstance().setUploadEnabled(false);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                DYLogUploadManager.getInstance().setUploadEnabled(false);
            }
        });
    }

    /**
     * Entry point usable from any Context: a Thunder-launched app goes to the native game center
     * with the advertise manager marked pending, otherwise this activity opens;
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start either one.
     */
    public static void goToGameCenterOrMain(Context context) {
        if (ThunderSdkUtil.isThunderLaunch(context)) {
            AdvertiseManager.getInstance(context).setPending(true);
            context.startActivity(new Intent(context,
                    GameCenterNativeActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            context.startActivity(new Intent(context, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        }
    }

    @Override
    protected boolean needCheckLaunchPermission() {
        return true;
    }

    /**
     * Inflates the layout, starts message polling for a logged-in user, then builds the tab bar
     * before the pager that its tab listener drives, and finally sets up log upload.
     */
    @Override
    protected void initOnCreate() {
        super.initOnCreate();
        setContentView(R.layout.activity_main);
        if (UserInfoManger.getInstance().isLogin()) {
            PollingSendMessageManager.getInstance().startPolling();
        }
        initBottomTabs();
        initViewPager();

        setupLogUpload();
    }

    /**
     * Runs initComponents at most once per instance, guarded by mLoadingHidden.
     */
    public void hideLoadingView() {
        if (!mLoadingHidden) {
            mLoadingHidden = true;
            initComponents();
        }
    }

    /**
     * Order matters here: the EventBus registration must come before any event can reach this
     * activity, and handleIntent must run before checkAppVersion so a deep link can set
     * mHandlingUriJump and suppress the update dialog.
     */
    private void initComponents() {

        mFirstLaunch = AppStatesUtils.isFirstLaunch();

        FreeFlowHandler.startProxy(getApplicationContext());

        //注册事件总线,该方法只是将该类加入到其订阅事件集合中,如果post改事件时,将会把该类掉用其中任意一个方法
        EventBus.getDefault().register(this);
        //处理跳转
        handleIntent();
        //init Message Sdk
        initMessageSdk();

        mFollowVideoRedManager = new MainFollowVideoRedManager();

        checkAppVersion();
        SearchInteractDownloader searchInteractDownloader = new SearchInteractDownloader(getApplicationContext());
        searchInteractDownloader.startDownload();
        DYPluginUpdate dyPluginUpdate = new DYPluginUpdate(getApplicationContext());
        dyPluginUpdate.checkUpdate();
    }

    /**
     * Reads the remembered audio room id; when one is stored and the voice client is not already
     * in a room, the server is asked for that room's state and a prompt to re-enter may follow.
     */
    public void showBackToRoomDialogIfNeeded() {
        final String roomId = mSpHelper.getString("key_audio_room_remind_rid");
        if (!TextUtils.isEmpty(roomId)
                && !VoiceControlClient.getInstance(getApplicationContext()).isInAudioRoom()) {
            // 判断是否还在该房间
            APIHelper.getInstance().checkAudioRoomState(roomId, new DefaultStringCallback() {

                @Override
                public void onSuccess(Object response) {
                    // A success response is cast to String and handled the same way as a text
                    // response.
                    onText((String) response);
                }

                @Override
                public void onText(String resp) {
                    // The stored id is removed before the dialog is built, so the prompt appears
                    // for a given id at most once; the "owner" field of the JSON response fills
                    // the message text.
                    if (!isFinishing()) {
                        MainActivity.this.mSpHelper
                                .remove("key_audio_room_remind_rid");
                        String owner = JSON.parseObject(resp).getString("owner");
                        final MyAlertDialog dialog = new MyAlertDialog(
                                MainActivity.this);
                        dialog.setTitle(R.string.warm_prompt);
                        dialog.setMessage(Html.fromHtml(getString(
                                R.string.already_in_audio_room, owner)));
                        dialog.setNegativeText(getString(R.string.cancel));
                        dialog.showPositiveButton(getString(R.string.enter_room));
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setEventCallBack(new MyAlertDialog.EventCallBack() {

                            @Override
                            public void positiveEvent() {
                                // The room id captured from preferences is passed on as "room_id"
                                // to open the audio room.
                                Bundle b = new Bundle();
                                b.putString("room_id", roomId);
                                AudioRoomActivity.show(MainActivity.this, b);
                            }

                            @Override
                            public void negativeEvent() {

                            }
                        });
                        dialog.show();
                    }
                }

                @Override
                public void onFailure(String msgCode, String error) {
                    super.onFailure(msgCode, error);
                    // Failure codes "3" and "4" also clear the stored room id; other failures keep
                    // it, so a later call asks the server again.
                    if (TextUtils.equals(msgCode, String.valueOf(3))
                            || TextUtils.equals(msgCode, String.valueOf(4))) {
                        MainActivity.this.mSpHelper
                                .remove("key_audio_room_remind_rid");
                    }
                }
            });
        }
    }


    /**
     * A logged-out user gets the login dialog tagged with this class and "startup_loading"; a
     * logged-in user instead gets a check for anchor start reminders.
     */
    public void checkAndShowLogin() {
        if (!UserInfoManger.getInstance().isLogin()) {
            LoginDialogManager.getInstance().showLoginDialog(this, getClass().getName(),
                    "startup_loading");
        } else {
            // 检测是否有提醒主播开播
            RemindManager.getInstance(this).checkRemind();
        }
    }

    private void initMessageSdk() {
        MasterLog.info("dym", "initMessageSDKListener");
        DYSDKBridgeUtil.initMessageListener();
    }

    /**
     * Adds or removes an overlay view directly on the root RelativeLayout, above the pager and tab
     * bar.
     */
    public void addFirstView(View view) {
        main_layout.addView(view);
    }

    public void removeFirstView(View view) {
        main_layout.removeView(view);
    }

    @Override
    public void addToolBar(int rightImg) {

    }

    @Override
    protected void setToolBarInfo() {

    }

    /**
     * 检测App版本更新
     */
    private void checkAppVersion() {
        // The update check is skipped for deep-link launches and for audio-room dispatches (tag
        // 100), so that those flows open without an update dialog over them.
        Bundle data = getIntent().getBundleExtra("data");
        if (mHandlingUriJump || (data != null && data.getInt(DISPATCH_TAG, 0) == DISPATCH_TO_AUDIO_ROOM)) {
            return;
        }
        mCheckApp = new MainActCheckAppVersion(this);
        mCheckApp.setCheckVersionListener(this);
        mCheckApp.init();
        mCheckApp.checkUpdate(this, true);
    }

    @Override
    public void notifyData() {

    }

    @Override
    public void dialogDismiss() {

    }

    /**
     * Creates the guide manager lazily; when showGuide reports that no guide was shown, the login
     * check runs right away.
     */
    private void showHomeGuide() {
        if (mHomeGuideManager == null) {
            mHomeGuideManager = new HomeGuideManager();
        }
        if (!mHomeGuideManager.showGuide(MainActivity.this, createHomeGuideListener())) {
            checkAndShowLogin();
        }
    }

    private HomeGuideManager.HomeGuideStateListener createHomeGuideListener() {
        return new HomeGuideManager.HomeGuideStateListener() {

            @Override
            public void onDismissed() {
            }

        };
    }


    /**
     * The login dialog is always dismissed; the bind-mobile dialog is shown only when the event's
     * source is this class's name.
     */
    public void onEventMainThread(BindMobileDialogEvent event) {
        LoginDialogManager.getInstance().dismiss(this);
        if (TextUtils.equals(event.source, getClass().getName())) {
            mPlayerDialogManager.showMobileBindDialog(true, null, null);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }


    @Override
    protected void initOnPostOnCreate() {
    }


    /**
     * Returns to the first tab; the tab bar listener then moves the pager.
     */
    public void onEventMainThread(GotoHomeEvent event) {
        tabs_rg.checkPosition(0);
    }

    public void setPushMessageDefaultPage() {
    }


    /**
     * Tears down downloads, notifications, the voice client, the update checker and the game
     * manager, unregisters from EventBus, and flags the global state as finished and needing
     * reload.
     */
    @Override
    protected void onDestroy() {
        HalleyDownloadManager.getInstance().releaseAll();
        HalleyDownloadManager.getInstance().pauseAll();
        NotificationUtils.cancelAllNotifications(getApplicationContext());
        VoiceControlClient.getInstance(getApplicationContext()).release();
        if (mCheckApp!=null){
            mCheckApp.release();
        }
        EventBus.getDefault().unregister(this);
        HomeGameManager.getInstance().removeCallback();
        LoginDialogManager.getInstance().dismiss(this);
        SoraApplication.getInstance().getGlobalVaries().setMainFinished(true);
        SoraApplication.getInstance().getGlobalVaries().setNeedReload(true);
        // Clearing every pending message stops the hot-search polling loop, which would otherwise
        // keep rescheduling itself.
        handler.removeCallbacksAndMessages(null);
        HomeGameManager.getInstance().release();
        super.onDestroy();
    }


    @Override
    protected void onStop() {
        super.onStop();
        MasterLog.info("Singlee MainActivity onStop");
        if (!LoginDialogManager.getInstance().isShowing()) {
            LoginDialogManager.getInstance().dismiss(this);
        }

        // Only set once shakeGameIntro has found a game entry view on the current tab.
        if (mGameEntryView != null) {
            HomeGameManager.getInstance().stopShake(mGameEntryView);
        }
    }


    /**
     * Lets an open video list consume back first; otherwise a second press within 2000 ms exits,
     * e.g. presses at 10000 and 11500 ms exit (difference 1500), while a second press at 12500 ms
     * (difference 2500) only stores the new time and shows the toast again.
     */
    @Override
    public void onBackPressed() {
        // 如果视频列表处理了除了返回键，就不处理
        if (!isVodListHandlingBack()) {

            // 第二次点击处于2秒以内 推出
            if (mLastBackPressTime != -1
                    && System.currentTimeMillis() - mLastBackPressTime < 2 * 1000L) {
                // On exit the app-running flag is cleared and persisted before leaving.
                mConfig = Config.getInstance(SoraApplication.getInstance());
                mConfig.setAppRunning(false);
                mConfig.saveSettings();

                // With the environment config enabled and the "leak_switch" preference on, only
                // this activity finishes; otherwise the whole application is exited.
                if (DYEnvConfig.isEnabled && new SpHelper(SoraApplication.getInstance()).getBoolean("leak_switch", false)) {
                    finish();
                } else {
                    SoraApplication.getInstance().exitApplication();
                }

            } else {
                mLastBackPressTime = System.currentTimeMillis();
                ToastUtils.show((CharSequence) getString(R.string.activity_main_exit_application));
            }
        }
    }

    /**
     * 视频列表处理了除了返回键
     */
    private boolean isVodListHandlingBack() {
        // The content frame's tag is read as a VodListController; when present its handleBackPress
        // result decides whether back was consumed, and a null tag means it was not.
        FrameLayout content = (FrameLayout) findViewById(android.R.id.content);
        VodListController controller = (VodListController) content.getTag();
        if (controller != null) {
            return controller.handleBackPress();
        }
        return false;
    }

    /**
     * Fetches home icon data; a non-null bean loads its bitmaps and reports them through
     * IconCallback.
     */
    private void loadHomeIcons() {

        APIHelper.getInstance().getHomeIcons(this, new HomeIconCallback(){
            @Override
            public void onSuccess(Object response) {
                // The raw success response is cast to HomeIconBean and passed to onResult, where
                // the handling happens.
                HomeIconBean homeIconBean = (HomeIconBean) response;
                onResult(homeIconBean);
            }

            @Override
            public void onResult(HomeIconBean resp) {
                super.onResult(resp);
                if (resp != null) {
                    resp.setBitmapDoneCallback(new IconCallback());
                    resp.loadBitmaps(MainActivity.this.getContext());
                }

            }

            @Override
            public void onFailure(String msgCode, String error) {
                super.onFailure(msgCode, error);
            }
        });
    }

    /**
     * Receives bitmaps as the icon bean finishes loading; tab icons go straight to the tab bar,
     * and other drawables are broadcast as HomeUpdateIconEvent with the type codes shown.
     */
    private class IconCallback implements HomeIconBean.BitmapDoneCallback {

        @Override
        public void onDrawableListDone(List<Drawable> drawables) {
            EventBus.getDefault().post(new HomeUpdateIconEvent(51, drawables));
        }

        @Override
        public void onTabDrawablesDone(List<StateListDrawable> icons) {
            if (icons != null) {
                // A null list leaves the existing tab icons in place.
                tabs_rg.setDrawables(icons.toArray(new StateListDrawable[0]));
            }
        }

        @Override
        public void onFirstDrawableDone(Drawable drawable) {
            EventBus.getDefault().post(new HomeUpdateIconEvent(17, drawable));
        }

        @Override
        public void onSecondDrawableDone(Drawable drawable) {
            EventBus.getDefault().post(new HomeUpdateIconEvent(34, drawable));
        }
    }

    // 初始化底部按钮
    private void initBottomTabs() {
        // The dialog manager is created here, so bind-mobile dialogs depend on this method having
        // run.
        mPlayerDialogManager = new PlayerDialogManager(this);

        BottomTabBarManager.getInstance().initTabs();
        // Tab data comes from BottomTabBarManager, which also supplies the fragment list in
        // initViewPager, so tab positions match pager pages.
        tabs_rg.initData(BottomTabBarManager.getInstance().getTabList());
        tabs_rg.checkPosition(0);
        tabs_rg.setTabChangedListener(new BottomTabBar.OnCurrentTabChangedListener() {

            @Override
            public void onTabChanged(int position) {

                // Switches pages without the scroll animation; onPageSelected then does the
                // per-page work.
                mainVP.setCurrentItem(position, false);
            }

            @Override
            public void onLiveShowClick() {
                // The floating video player is released before the live-show dialog is shown.
                LPVideoFloatManager.getInstance().release();
                mLiveShowDialog = new LiveShowDialog(MainActivity.this);
                mLiveShowDialog.show();
            }
        });
        tabs_rg.setOnRepeatClickListener(new BottomTabBar.OnRepeatClickListener() {
            @Override
            public void onRepeatClick(int position) {
                // Tapping the selected tab again posts a follow refresh for position 2, a list
                // reload for every position, and calls refresh when that page is a
                // YuBaMainFragment.
                if (position == 2) {
                    EventBus.getDefault().post(new FllowRefreshEvent());
                }
                EventBus.getDefault().post(new ListReloadEvent());
                if (mFragments != null && mFragments.get(position) instanceof YuBaMainFragment) {
                    ((YuBaMainFragment) mFragments.get(position)).refresh();
                }
            }
        });
    }

    /**
     * Shows one badge near the bottom right: if a dot already exists only a log line is written,
     * so repeated calls never stack dots.
     */
    @Override
    public void addRedDot(String program) {
        if (mRedDotView != null) {
            MasterLog.debug("cici", "redDot!=null");
        } else {
            mRedDotView = new RedDotView(this);
            // Size is twice the dot radius; the right margin is a quarter of one tab's width minus
            // 10 px, e.g. a 1080 px screen with 4 tabs gives 1080/16 = 67 (integer division), so
            // 57 px, and the bottom margin at density 3.0 is 105 px.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) mRedDotView.getRadius() * 2, (int) mRedDotView.getRadius() * 2);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            float scale = DYWindowUtils.getDensity();
            params.bottomMargin = (int) (35 * scale);
            params.rightMargin = DYWindowUtils.getScreenWidth() / (BottomTabBarManager.getInstance().getTabCount() * 4) - 10;
            mRedDotView.addToParent(main_layout, params);
        }
    }


    /**
     * Removes the badge and clears the field, so the next addRedDot builds a new one.
     */
    @Override
    public void removeRedDot() {
        if (mRedDotView != null) {
            mRedDotView.removeFromParent(main_layout);
            mRedDotView = null;
        }
    }


    /**
     * 加载首页Fragment
     */
    private void initViewPager() {
        // With up to four pages kept on each side of the current one, the fragments stay alive
        // when the user switches tabs.
        mainVP.setOffscreenPageLimit(4);

        mFragments = BottomTabBarManager.getInstance().getFragmentList();
        // Precondition: the first fragment from BottomTabBarManager must be a VideoHomeFragment,
        // or this cast throws.
        this.mVideoHomeFragment = (VideoHomeFragment) mFragments.get(0);
        MainViewPagerAdapter mainAdapter = new MainViewPagerAdapter(getSupportFragmentManager(), mFragments);
        mainAdapter.setKeepState(true);
        mainVP.setAdapter(mainAdapter);

        mainVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int currentPosition) {
                MasterLog.debug("ss", "cccccc" + currentPosition);
                current_position = currentPosition;
                setTabStyle(currentPosition);
                EventBus.getDefault().post(new MainTabIndexEvent(currentPosition));
                //主动获取搜索热词
                HotSearchManager.getInstance().fetchTodayHot();
                reportNavClick(currentPosition);
                updateCurrentTabHotSearch();
                // Page 0 resumes playback only if the lifecycle is at least STARTED, so a page
                // change while stopped does not start playback; any other page stops it.
                if (currentPosition == 0) {
                    //恢复直播播放
                    if (getLifecycle().getCurrentState().isAtLeast(android.arch.lifecycle.Lifecycle.State.STARTED)) {
                        mVideoHomeFragment.resumePlayback();
                    }
                } else {
                    //后台停掉直播
                    mVideoHomeFragment.handleStop();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    /**
     * Moves the pager and marks the matching tab, keeping both in step.
     */
    public void setCurrentItem(int position) {
        mainVP.setCurrentItem(position);
        tabs_rg.checkPosition(position);
    }


    /**
     * Page 0 hides the bottom spacer and uses the first set of tab colours and icons with a
     * full-screen layout; any other page shows the spacer, uses the "2" icon set and on API 23+
     * adds the light status bar flag for dark status icons.
     */
    public void setTabStyle(int index) {
        if (index == 0) {
            mBottomSpace.setVisibility(View.GONE);
            tabs_rg.setTextColorList(R.color.home_tab_txt_color);
            tabs_rg.setDrawableList(new int[]{R.drawable.home_video_selector, R.drawable.home_live_selector,
                    R.drawable.home_follow_selector, R.drawable.home_my_selector});
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else {
            mBottomSpace.setVisibility(View.VISIBLE);
            tabs_rg.setTextColor(R.color.comics_txt_color);
            tabs_rg.setDrawableList(new int[]{R.drawable.home_video_selector2, R.drawable.home_live_selector2,
                    R.drawable.home_follow_selector2, R.drawable.home_my_selector2});

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }


    /**
     * 更新当前Tab的搜索框内容
     */
    private void updateCurrentTabHotSearch() {
        // Bounds check on current_position; only fragments implementing IHomeTab receive the
        // current keyword.
        if (this.mFragments != null
                && current_position >= 0
                && current_position < mFragments.size()) {
            Fragment fragment = mFragments.get(current_position);
            if (fragment instanceof IHomeTab) {
                ((IHomeTab) fragment).updateHotWord(HotSearchManager.getInstance()
                        .getCurrentKeyword());
            }
        }
    }


    private void gotoSearch() {
        startActivityClass(SearchActivity.class);
    }

    /**
     * Records the scanner tap, then opens the scanner if permission check 12 passes; request code
     * 12 matches the case in onRequestPermissionsResult that opens it after a grant.
     */
    public void gotoScanner() {
        PointManager.getInstance().dot("click_navi_qrcode|com_module");
        if (DYPermissionUtils.checkPermission(this, 12)) {
            startActivity(new Intent(this, ScannerNewActivity.class));
        }
    }

    private void startActivityClass(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }


    /**
     * Forwards results to the social share SDK so its share and login callbacks can finish.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * setIntent is needed because handleIntent reads getIntent(); without it a new deep link would
     * re-handle the old intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Only positions 1 and 3 are reported; other positions send no dot.
     */
    private void reportNavClick(int position) {
        switch (position) {
            case 1:
                PointManager.getInstance().dot("click_navi_live|com_module");
                break;
            case 3:
                PointManager.getInstance().dot("click_navi_follow|com_module");
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Codes 12, 13 and 14 open the scanner, or tell the live-show dialog about camera or
        // microphone grants; each acts only when every requested permission was granted, and the
        // dialog ones also need the dialog to exist.
        switch (requestCode) {
            case 12:
                if (DYPermissionUtils.isAllGranted(grantResults)) {
                    startActivityClass(ScannerNewActivity.class);
                }
                break;

            case 13:
                if (DYPermissionUtils.isAllGranted(grantResults) && mLiveShowDialog != null) {
                    mLiveShowDialog.onCameraGranted();
                }
                break;
            case 14:
                if (DYPermissionUtils.isAllGranted(grantResults) && mLiveShowDialog != null) {
                    mLiveShowDialog.onMicGranted();
                }
                break;
        }
    }

    public void onEventMainThread(BaseEvent baseAction) {
        // Generic events of type 37 load the customer service plugin; other types are ignored
        // here.
        if (baseAction.getType() == 37) {//加载接待客服去
            PluginCustomerService.loadCustomerService();
        }
    }

    public void onEventMainThread(NewMsgEvent event) {
        mMsgCount = event.getCount();
    }

    public int getMsgCount() {
        return mMsgCount;
    }

    /**
     * After login the customer service loads, a pending audio-room dispatch opens (otherwise the
     * message listener is re-initialised), the follow pop may show for this source, and the
     * permission dialog check runs.
     */
    public void onEventMainThread(LoginSuccesMsgEvent event) {
        PluginCustomerService.loadCustomerService();
        if (mDispatchTag == DISPATCH_TO_AUDIO_ROOM) {
            openDispatchedAudioRoom();
        } else {
            MasterLog.info("dp", "登录成功msgcount" + UserInfoManger.getInstance().isLogin());
            DYSDKBridgeUtil.initMessageListener();
        }
        showFollowPop(event.getSource());
        checkSysMessPermission();
    }

    /**
     * Opens the audio room with the dispatched bundle and clears the dispatch, so it opens once.
     */
    private void openDispatchedAudioRoom() {
        // The tag and bundle are cleared after opening, so a later login event does not open the
        // room again.
        AudioRoomActivity.show(this, mDispatchBundle);
        mDispatchTag = 0;
        mDispatchBundle = null;
    }

    /**
     * A cancelled login drops any pending dispatch, so the audio room will not open on a later
     * login.
     */
    public void onEventMainThread(LoginCanceledMsgEvent event) {
        mDispatchTag = 0;
        mDispatchBundle = null;
        checkSysMessPermission();
    }

    public void onEventMainThread(LoginDialogDismissEvent event) {
        checkSysMessPermission();
    }


    public void onEventMainThread(ExpandFloatBtnEvent event) {
    }

    /**
     * Auto-login after registration can show the follow pop, but only when the event comes from
     * this class.
     */
    public void onEventMainThread(RegisterAutoLoginSuccessEvent event) {
        showFollowPop(event.getFromClass());
    }


    /**
     * 处理跳转指令
     */
    private void handleIntent() {
        // Deep-link data takes priority; only an intent without a URI is checked for the "data"
        // bundle.
        if (getIntent() != null) {
            if (getIntent().getData() != null) {
                handleUriJump();
                MasterLog.info("h5Jump", "jump uri is null");
            } else {
                Bundle b = getIntent().getBundleExtra("data");
                if (b != null) {
                    // The whole bundle is kept as the pending dispatch so the audio room can be
                    // opened later with it.
                    mDispatchTag = b.getInt(DISPATCH_TAG, 0);
                    mDispatchBundle = b;
                    if (mDispatchTag == DISPATCH_TO_AUDIO_ROOM) {
                        // A logged-out user gets the login dialog first, and LoginSuccesMsgEvent
                        // later opens the room through openDispatchedAudioRoom.
                        if (!UserInfoManger.getInstance().isLogin()) {
                            LoginDialogManager.getInstance().showLoginDialog(getActivity(), getActivity().getClass().getName(), "click_button_join");
                        } else {
                            openDispatchedAudioRoom();
                        }
                    } else if (mDispatchTag == DISPATCH_TO_HOME_TAB) {
                        mainVP.setCurrentItem(0);
                        tabs_rg.checkPosition(0);
                    }
                }
            }
        }
    }

    /**
     * Records the evoke channel when present, marks a URI jump as in progress and routes on the
     * parsed "type" parameter.
     */
    private void handleUriJump() {
        Uri uri = getIntent().getData();
        String evokeChan = uri.getQueryParameter("evoke_chan");
        if (!TextUtils.isEmpty(evokeChan)) {
            PointManager.getInstance().dotWithExt("startup_evoke|com_module", DotUtil.getEvokeJson(evokeChan));
        }
        mHandlingUriJump = true;
        int type = DYNumberUtils.parseInt(uri.getQueryParameter("type"));
        switch (type) {
            case URI_TYPE_ROOM_H5:
                jumpToRoomViaH5(uri);
                break;
            case URI_TYPE_LOGIN_H5:
                jumpToLoginViaH5();
                break;
            case URI_TYPE_INNER_H5:
                jumpToInnerH5(uri);
                break;
            case URI_TYPE_RECHARGE_H5:
                jumpToRechargeViaH5();
                break;
            case URI_TYPE_LIVE_ROOM:
                jumpToLiveRoom(uri);
                break;
            case URI_TYPE_VIDEO_ROOM:
                jumpToVideoRoom(uri);
                break;
            case URI_TYPE_OPERATION_TOPIC:
                jumpToOperationTopic(uri);
                break;
            case URI_TYPE_CATEGORY_TOPIC:
                jumpToCategoryTopic(uri);
                break;
            case URI_TYPE_VIDEO_TOPIC:
                jumpToVideoTopicRecorder(uri);
                break;
            case URI_TYPE_APPLY_ANCHOR:
                jumpToApplyAnchor(uri);
                break;
            case URI_TYPE_FEATURED_VIDEO:
                jumpToFeaturedVideo(uri);
                break;
            case URI_TYPE_AUTHOR_CENTER:
                jumpToAuthorCenter(uri);
                break;
            case URI_TYPE_VIDEO_PRODUCTION:
                jumpToVideoRecorder(uri);
                break;
            case URI_TYPE_FM_PROGRAM:
                jumpToFmProgram(uri);
                break;
            case URI_TYPE_FM_RADIO:
                jumpToFmRadio(uri);
                break;
            case URI_TYPE_SCANNER:
                startScannerActivity();
                break;
        }
    }

    /**
     * The URI is not read; the apply-anchor web page opens unconditionally.
     */
    private void jumpToApplyAnchor(Uri uri) {
        ApplyAnchorH5Activity.start(getActivity());
    }

    private void jumpToFeaturedVideo(Uri uri) {
        String omnibusId = uri.getQueryParameter("omnibus_id");
        FeaturedVideoActivity.show(this, omnibusId);
    }

    private void jumpToAuthorCenter(Uri uri) {
        String authorId = uri.getQueryParameter("author_id");
        VideoAuthorCenterActivity.show(this, authorId);
    }

    /**
     * Builds a replay production from topic, text and two-level category query parameters, then
     * opens the media selector with duration bounds.
     */
    private void jumpToVideoRecorder(Uri uri) {
        VideoProduction videoProduction = new LiveReplayProduction();
        String topicId = uri.getQueryParameter("topic_id");
        String topicName = uri.getQueryParameter("topic_name");
        videoProduction.setTopicInfo(new VideoProduction.Topic(topicId, topicName));
        String title = uri.getQueryParameter("video_title");
        String des = uri.getQueryParameter("video_des");
        VideoProduction.TextInfo textInfo = new VideoProduction.TextInfo();
        textInfo.title = title;
        textInfo.description = des;
        videoProduction.setTextInfo(textInfo);
        String firstCateId = uri.getQueryParameter("video_cateid");
        String secondCateId = uri.getQueryParameter("video_cate2id");
        String firstCateName = uri.getQueryParameter("video_cate_name");
        String secondCateName = uri.getQueryParameter("video_cate2_name");
        videoProduction.setCateInfo(new VideoProduction.Category(firstCateId, secondCateId,
                firstCateName, secondCateName));

        String minDuration = uri.getQueryParameter("video_min_length");
        String maxDuration = uri.getQueryParameter("video_max_length");
        // Default bounds are 10000 and 900000 (10 * 1000 and 15 * 60 * 1000); a non-empty
        // "video_min_length" or "video_max_length" replaces them with its parsed value.
        long minDRVideo = 10 * 1000;
        if (!TextUtils.isEmpty(minDuration)) {
            minDRVideo = DYNumberUtils.parseLong(minDuration);
        }
        long maxDRVideo = 15 * 60 * 1000;
        if (!TextUtils.isEmpty(maxDuration)) {
            maxDRVideo = DYNumberUtils.parseLong(maxDuration);
        }
        PluginVideoRecorder.openMediaSelector(this, minDRVideo, maxDRVideo, videoProduction);
    }

    /**
     * The FM provider is looked up through the router; with no provider registered, the program or
     * radio link does nothing.
     */
    private void jumpToFmProgram(Uri uri) {
        String radioId = uri.getQueryParameter("radioID");
        String programId = uri.getQueryParameter("programID");
        IModuleFmProvider fmProvider = DYRouter.getInstance().navigation(IModuleFmProvider.class);
        if (fmProvider != null) {
            fmProvider.openProgram(radioId, programId, this);
        }
    }

    private void jumpToFmRadio(Uri uri) {
        String radioId = uri.getQueryParameter("radioID");
        IModuleFmProvider fmProvider = DYRouter.getInstance().navigation(IModuleFmProvider.class);
        if (fmProvider != null) {
            fmProvider.openRadio(radioId, this);
        }
    }

    private void startScannerActivity() {
        Intent intent = new Intent(this, ScannerNewActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the recorder with a topic bean holding only the topic id and title from the URI.
     */
    private void jumpToVideoTopicRecorder(Uri uri) {
        String topicId = uri.getQueryParameter("topic_id");
        String topicName = uri.getQueryParameter("topic_name");
        TopicBean bean = new TopicBean();
        bean.setTopicId(topicId);
        bean.setTopicTitle(topicName);
        DYVideoRecorderActivityPlus.start(this, bean);
    }

    /**
     * 通过H5跳转房间，isVideo为1时打开点播
     *
     * @param uri
     */
    private void jumpToRoomViaH5(Uri uri) {
        // With an empty room_id nothing opens; isVideo "1" plays on demand, otherwise isVertical
        // "1" picks the mobile player with room_src and anything else the standard player.
        MasterLog.debug("h5Jump", "jumpToRoomViaH5");
        String roomId = uri.getQueryParameter("room_id");
        if (!TextUtils.isEmpty(roomId)) {
            if (TextUtils.equals(uri.getQueryParameter("isVideo"), "1")) {
                //点播播放
                DYVodActivity.show(this, roomId, null);
            } else {
                //直播播放
                if (TextUtils.equals(uri.getQueryParameter("isVertical"), "1")) {
                    MobilePlayerActivity.show(getActivity(), roomId, uri.getQueryParameter("room_src"));
                } else {
                    PlayerActivity.show(getActivity(), roomId);
                }
            }
        }
    }

    /**
     * 唤起登录模块
     */
    private void jumpToLoginViaH5() {
        MasterLog.debug("h5Jump", "jumpToLoginViaH5");
        // A logged-in user gets only a log line; otherwise any existing login dialog is dismissed
        // before a new one tagged "h5" is shown.
        if (UserInfoManger.getInstance().isLogin()) {
            MasterLog.debug("h5Jump", "jumpToLoginViaH5 already logined!");
        } else {
            LoginDialogManager.getInstance().dismiss(this);
            LoginDialogManager.getInstance().showLoginDialog(this, MainActivity.class.getName(),
                    "h5");
        }
    }

    private void jumpToInnerH5(Uri uri) {
        MasterLog.debug("h5Jump", "jumpInnerH5ViaH5");
        // An empty "url" parameter opens nothing.
        String url = uri.getQueryParameter("url");
        if (TextUtils.isEmpty(url)) {
            MasterLog.debug("h5Jump", "jumpInnerH5ViaH5 but url is null");
        } else {
            H5WebActivity.start(this, url);
        }
    }

    /**
     * 唤起充值模块
     */
    private void jumpToRechargeViaH5() {
        MasterLog.debug("h5Jump", "jumpToRechargeViaH5");
        // A logged-in user goes straight to recharge; otherwise the login dialog is shown with the
        // recharge activity's name as its target, and neither happens when no payment provider is
        // registered.
        if (UserInfoManger.getInstance().isLogin()) {
            IModulePaymentProvider moduleProvider = DYRouter.getInstance().navigation(IModulePaymentProvider.class);
            if (moduleProvider != null) {
                moduleProvider.startRecharge(getActivity());
            }
        } else {
            LoginDialogManager.getInstance().dismiss(this);
            MasterLog.debug("h5Jump", "jumpToRechargeViaH5 but unlogin");
            IModulePaymentProvider moduleProvider = DYRouter.getInstance().navigation(IModulePaymentProvider.class);
            if (moduleProvider != null) {
                LoginDialogManager.getInstance().showLoginDialog(this, moduleProvider.getRechargeActivityName(), "h5");
            }
        }
    }

    private void jumpToLiveRoom(Uri uri) {
        MasterLog.debug("h5Jump", "jumpToLiveRoomViaH5");
        String roomId = uri.getQueryParameter("room_id");
        if (!TextUtils.isEmpty(roomId)) {
            // A missing isAudioRoom counts as "0"; "1" opens the audio player, "0" chooses the
            // mobile or standard player by isVertical, and any other value, e.g. "2", opens
            // nothing.
            String isAudio = TextUtils.isEmpty(uri.getQueryParameter("isAudioRoom")) ? "0" : uri.getQueryParameter("isAudioRoom");
            String isVertical = uri.getQueryParameter("isVertical");
            //直播播放
            if (TextUtils.equals("1", isAudio)) {
                AudioPlayerActivity.show(getActivity(), roomId);
            } else if (TextUtils.equals("0", isAudio)) {
                if (TextUtils.equals(isVertical, "1")) {
                    MobilePlayerActivity.show(getActivity(), roomId, uri.getQueryParameter("room_src"));
                } else {
                    PlayerActivity.show(getActivity(), roomId);
                }
            }
        }
    }

    /**
     * The room id is passed with room_src and the isVertical flag; an empty id opens nothing.
     */
    private void jumpToVideoRoom(Uri uri) {
        MasterLog.debug("h5Jump", "jumpToVideoRoomViaH5");
        String vipId = uri.getQueryParameter("room_id");
        String isVertical = uri.getQueryParameter("isVertical");
        String roomSrc = uri.getQueryParameter("room_src");
        if (!TextUtils.isEmpty(vipId)) {
            DYVodActivity.show(this, vipId, roomSrc, TextUtils.equals(isVertical, "1"), null);
        }
    }

    private void jumpToOperationTopic(Uri uri) {
        MasterLog.debug("h5Jump", "jumpToOperationTopicViaH5");
        String topicId = uri.getQueryParameter("topic_id");
        if (!TextUtils.isEmpty(topicId)) {
            OperationTopicActivity.show(this, topicId);
        }
    }

    private void jumpToCategoryTopic(Uri uri) {
        MasterLog.debug("h5Jump", "jumpToCategoryTopicViaH5");
        String id = uri.getQueryParameter("class_id");
        if (!TextUtils.isEmpty(id)) {
            CategoryTopicActivity.show(this, id);
        }
    }

    /**
     * Puts the bundle under "data", where handleIntent and checkAppVersion read it; unlike
     * goToGameCenterOrMain, no NEW_TASK flag is added.
     */
    public static void show(Context context, Bundle b) {
        Intent i = new Intent(context, MainActivity.class);
        i.putExtra("data", b);
        context.startActivity(i);
    }

    /**
     * 添加Tab红点
     *
     * @return redDotView
     */
    private RedDotView createTabRedDot(int tabIndex) {
        RedDotView redDotView = new RedDotView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) redDotView.getRadius() * 2, (int) redDotView.getRadius() * 2);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        float scale = DYWindowUtils.getDensity();
        params.bottomMargin = (int) (35 * scale);
        // Places the dot over tab tabIndex counted from the left: e.g. 1080 px and 4 tabs give a
        // tab width of 270, so index 1 gets (4-1-1)*270 + 67 - 10 = 597 px of right margin.
        int tabWith = DYWindowUtils.getScreenWidth() / BottomTabBarManager.getInstance().getTabCount();
        params.rightMargin = (BottomTabBarManager.getInstance().getTabCount() - tabIndex - 1) * tabWith + (tabWith / 4) - 10;
        redDotView.addToParent(main_layout, params);
        return redDotView;
    }

    /**
     * 显示系统权限弹窗
     */
    private void checkSysMessPermission() {
        // Skipped while mFirstLaunch is true; otherwise the flag is set before the dialog is
        // shown, so later login events do not show it again.
        if (mFirstLaunch) {
            MasterLog.info("first in mainactivity");
        } else if (!mSysMessPermissionShown) {
            mSysMessPermissionShown = true;
            SysMessPermissionManager.showPermissionDialog(getActivity());
        }
    }

    public void onEventMainThread(final MessagePermissionCheckEvent messagePermissionCheckEvent) {
        checkSysMessPermission();
    }


    /**
     * Selects tab index 3.
     */
    public void onEventMainThread(FollowPopEvent event) {
        tabs_rg.checkPosition(3);
    }

    /**
     * 显示关注弹窗
     */
    private void showFollowPop(String action) {
        // Only acts for events from this class while the activity is alive and tab 3 or 4 is
        // selected.
        if (isFinishing() || !TextUtils.equals(action, MainActivity.class.getName())) {
            return;
        }
        if (tabs_rg.getCurrentPosition() == 3
                || tabs_rg.getCurrentPosition() == 4) {
            APIHelper.getInstance().getFollowAnchorRecList(new DefaultListCallback<FollowAnchorRecBean>() {
                @Override
                public void onFailure(String msgCode, String error) {
                    super.onFailure(msgCode, error);
                }

                @Override
                public void onSuccess(List<FollowAnchorRecBean> response) {
                    super.onSuccess(response);
                    if (response != null && !response.isEmpty()) {
                        // The tab and finishing checks are repeated because the user may have left
                        // tabs 3 and 4, or closed the activity, while the request was running.
                        if (!isFinishing() && (tabs_rg.getCurrentPosition() == 3
                                || tabs_rg.getCurrentPosition() == 4)) {
                            FollowPopActivity.show(MainActivity.this, response);
                            MainActivity.this.overridePendingTransition(air.tv.douyu.comics.R.anim.anim_follow_pop_alpha_in, 0);
                        }
                    }
                }
            });
        }
    }

    /**
     * Fetches today's hot words, starts the 5000 ms polling loop and asks the game manager for the
     * game entry, with this activity as its callback.
     */
    private void startHotSearchAndGame() {
        HotSearchManager.getInstance().fetchTodayHot();
        //启动轮询
        if (handler != null) {
            handler.sendEmptyMessageDelayed(MSG_REFRESH_HOT_SEARCH, HOT_SEARCH_INTERVAL_MS);
        }
        //游戏中心,提示小游戏
        HomeGameManager manager = HomeGameManager.getInstance();
        manager.init(this, this);
        manager.requestGameEntry();
    }

    @Override
    public void showGameEntry(boolean show, boolean betaGame) {
        // Broadcasts visibility to every IHomeTab fragment, not just the current page.
        if (mFragments != null && mFragments.size() > 0) {
            for (int i = 0; i < mFragments.size(); i++) {
                Fragment fragment = mFragments.get(i);
                if (fragment instanceof IHomeTab) {
                    ((IHomeTab) fragment).showGameEntry(show, betaGame);
                }
            }
        }
    }

    @Override
    public void showGamePromotePopUp(GamePromoteBean promoteBean) {
        // The promotion pop-up is shown only while page 0 is current and is a LiveMainFragment;
        // any exception is logged and dropped.
        try {
            if (current_position == 0) {
                Fragment fragment = mFragments.get(current_position);
                if (fragment instanceof LiveMainFragment) {
                    View view = ((LiveMainFragment) fragment).getPromoteAnchorView();
                    HomeGameManager.getInstance().showPromotePopUp(this, view, promoteBean);
                }
            }
        } catch (Exception e) {
            MasterLog.debug("home4.0", "showGamePromotePopUp error:", e.getMessage());
        }


    }

    @Override
    public void shakeGameIntro(String gameBubbleType) {
        // Takes the game entry view from the current IHomeTab page and keeps it so onStop can stop
        // the shake; errors such as a null fragment list are only logged.
        try {
            Fragment fragment = mFragments.get(current_position);
            if (fragment instanceof IHomeTab) {
                mGameEntryView = ((IHomeTab) fragment).getGameEntryView();
                HomeGameManager.getInstance().startShake(this, mGameEntryView, gameBubbleType);
            }
        } catch (Exception e) {
            MasterLog.debug("home4.0", "shakeGameIntro error:", e.getMessage());
        }
    }

    @Override
    public void sendShakeMsg(int average, long gameShake) {

    }

}
