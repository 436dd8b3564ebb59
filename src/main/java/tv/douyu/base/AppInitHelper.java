/*
 * Runs the app's start-up wiring once per process. initProcess reads the current process name. For
 * the main process it sets up HTTP clients, image loading, analytics, plugins and crash reporting.
 * The two secondary processes get only sharing, and one of them also gets an HTTP client.
 * Permission-dependent steps (lifecycle tracking, crash handler, logging, push, delayed loads)
 * live in initAfterPermission; initProcess calls it itself when the base permissions are already
 * held, and other code can call it later. Network setup starts a server-time sync that calls back
 * into onCheckComplete, which checks login tokens and then starts push. loadStartupConfigs runs
 * once and fires a batch of config requests on a new thread; their callbacks write into
 * GlobalVaries, AppConfig, preferences and managers.
 */
package tv.douyu.base;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import cn.com.zalrivik.pub.VideoPlus;
import cn.shuzilm.core.Main;

import com.telnenor.tunion.sdk.TUnionSDKFactory;
import com.telnenor.tunion.sdk.TUnionSDKInitCallback;
import com.evmeto.dot.DotInterface;
import com.evmeto.dot.PerformancePointManager;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.analysis.AnalysisUtils;
import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.dylog.bean.BlockInfoBean;
import com.evmeto.lib.dylog.log.BlockInfoLog;
import com.evmeto.lib.dylog.log.NetworkLog;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.hawkeye.CommonBean;
import com.evmeto.lib.hawkeye.Hawkeye;
import com.evmeto.lib.hawkeye.InitListener;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.okserver.download.QueueFactory;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYBackgroundLooper;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.DYManifestUtil;
import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.lib.utils.DYZipUtil;
import com.evmeto.live.broadcast.dynamicbroadcast.DynamicBroadcastManager;
import com.evmeto.live.broadcast.managers.BroadcastRelativeManager;
import com.evmeto.live.common.manager.MedalInfoManager;
import com.evmeto.live.common.utils.ShardPreUtils;
import com.evmeto.module.base.model.WelcomeEffectBean;
import com.evmeto.module.base.provider.IModulePaymentProvider;
import com.evmeto.module.base.provider.IModuleRnProvider;
import com.evmeto.module.base.provider.IModuleUserProvider;
import com.evmeto.module.base.utils.Constants;
import com.evmeto.module.base.utils.DYUUIDUtils;
import com.evmeto.module.base.utils.EncryptionUtil;
import com.evmeto.module.gamecenter.activity.DownLoadManagerActivity;
import com.evmeto.module.gamecenter.bean.GameCenterSwitchBean;
import com.evmeto.sdk.download.DYGameDownloadSDK;
import com.evmeto.sdk.download.callback.DYDownloadSDKCallback;
import com.evmeto.sdk.freeflow.FreeFlowHandler;
import com.evmeto.sdk.net.DYNetData;
import com.evmeto.sdk.net.DYNetDataInit;
import com.evmeto.sdk.net.DYNetTime;
import com.evmeto.sdk.net.NetHelper;
import com.evmeto.sdk.p2p.helper.P2pInitHelper;
import com.dy.live.adapter.DYLogNetworkInfoAdapter;
import com.dy.live.common.CrashHandler;
import com.dy.live.utils.LiveConfig;
import com.dy.video.bean.TranscodingBean;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.login.KeplerApiManager;
import com.orhanobut.logger.MasterLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.zhy.http.okhttp.OKHttpUtilsData;
import com.zhy.http.okhttp.OKHttpUtilsInit;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.eventlistener.AnalysisListener;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;
import douyu.tv.air.secret.SecretUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import tv.douyu.business.tribe.OnGetConfig;
import tv.douyu.business.tribe.TribeConfigUtil;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.api.JsonCallback;
import tv.douyu.control.manager.AnthorLevelManager;
import tv.douyu.control.manager.ColorfulDanmaPriceManager;
import tv.douyu.control.manager.CustomHomeInfoManager;
import tv.douyu.control.manager.DYPushManager;
import tv.douyu.control.manager.DidManager;
import tv.douyu.control.manager.FansMetalManager;
import tv.douyu.control.manager.FollowRemindToastManager;
import tv.douyu.control.manager.Gift2KEffectController;
import tv.douyu.control.manager.LogUploadManager;
import tv.douyu.control.manager.MobileHardDecodeManager;
import tv.douyu.control.manager.NewStartConfigInfoManager;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.RankCateSwitchInfoManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.control.manager.SharkKingConfigManager;
import tv.douyu.control.manager.TokenManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.ValentineActiveManager;
import tv.douyu.control.manager.videoadvertise.AdMediaPlayManager;
import tv.douyu.framework.plugin.DYPluginManager;
import tv.douyu.framework.plugin.plugins.PluginVideoRecorder;
import tv.douyu.misc.amp.APMNetworkInfoAdapter;
import tv.douyu.misc.amp.ApmManager;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.helper.LeakCanaryHelper;
import tv.douyu.misc.secure.AntiDebug;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DYShareInitUtils;
import tv.douyu.misc.util.ManifestUtil;
import tv.douyu.model.bean.AnchorRecruitNewBean;
import tv.douyu.model.bean.CateTagListBean;
import tv.douyu.model.bean.ChannelBlackListBean;
import tv.douyu.model.bean.FacePackageBean;
import tv.douyu.model.bean.RankUpdateTimeBean;
import tv.douyu.model.bean.RewardBean;
import tv.douyu.model.bean.UpdateInfoBean;
import tv.douyu.model.bean.UploadSwitchBean;
import tv.douyu.model.bean.UserDanmuConfigBean;
import tv.douyu.network.DyNetworkBusinessManager;
import tv.douyu.nf.core.DYCore;
import tv.douyu.nf.core.utils.FrescoImageLoader;

/**
 * Application 初始化辅助类，统一管理所有 SDK 初始化和业务初始化
 * <p>
 * 所有初始化逻辑按进程（主进程/Yuba进程/Msg进程）拆分。
 */
public class AppInitHelper implements DYNetTime.OnCheckComplteListener {

    private static final String LOG_TAG = "AppInitHelper";

    // 进程名常量
    private static final String COMICS_PROCESS = "air.tv.douyu.comics";
    /**
     * Secondary process names are the main process name plus a colon suffix. initProcess compares
     * the exact name returned for the current pid, so any other process gets only the steps
     * outside both branches.
     */
    private static final String YUBA_PROCESS = "air.tv.douyu.comics:yuba";
    private static final String MSG_PROCESS = "air.tv.douyu.comics:msg";

    // 延迟初始化时间（ms）
    private static final long DELAY_MS = 5000;

    /**
     * Context handed in by the constructor and passed to most SDK init calls below.
     */
    private Application application;
    /**
     * Shared holder read from SoraApplication at construction. The load callbacks write reward
     * lists, welcome effects, rank update time, category tags and server time into it, and
     * initCoreSdks reads the dot interface from it.
     */
    private GlobalVaries globalVaries;
    /**
     * Created on the constructing thread, so it is bound to that thread's Looper; the five-second
     * delayed tasks run there.
     */
    private Handler handler;
    /**
     * Set only by initLifecycleAndCrash, so it stays null until initAfterPermission has run, and
     * onForeground and onBackground do nothing before then.
     */
    private DYLifecycleCallbacks lifecycleCallbacks;

    // 标志位
    private boolean deferredInitDone;
    /**
     * True only when initProcess found the base permissions already granted and ran
     * initAfterPermission itself. When initAfterPermission is called by other code without that,
     * it stays false, and initLifecycleAndCrash picks the lifecycle mode from it.
     */
    private boolean needPermission;
    /**
     * Limits loadRankInfo to one retry for the life of this instance. It is never reset, so after
     * the first retry no later failure triggers another request.
     */
    private boolean rankRetried;

    // ==================== Token 和日志上传回调 ====================

    private static DyNetworkBusinessManager.UpdateTokenCallback TOKEN_CALLBACK = new DyNetworkBusinessManager.UpdateTokenCallback() {
        // The first refresh reads the long token back from preferences and sends it with type 2;
        // later refreshes send the in-memory long token with type 1. Registered under key 2 in
        // initCoreSdks; being static, it holds no reference to this helper.
        @Override
        public void onTokenRefresh(boolean isFirst) {
            TokenManager tokenManager = new TokenManager();
            if (isFirst) {
                tokenManager.refreshToken(2,
                        UserInfoManger.getInstance().getLongTokenFromPrefs(), null);
            } else {
                tokenManager.refreshToken(1,
                        UserInfoManger.getInstance().getLongToken(), null);
            }
        }
    };

    private static DyNetworkBusinessManager.LogUploadCallback LOG_UPLOAD_CALLBACK = new DyNetworkBusinessManager.LogUploadCallback() {
        @Override
        public void onLogUploadError(String url, String param, String file,
                                     String encode, Exception e) {
            // Forwards failed log uploads, with their url, params, file and encoding, to
            // LogUploadManager. Registered under key 1 in initCoreSdks.
            LogUploadManager.getInstance().reportResponseError(url, param, file, encode, e);
        }

        // Successful uploads need no action, so this is left empty.
        @Override
        public void onLogUploaded(String url, String param, String file,
                                  String encode) {
        }
    };

    /**
     * Reads GlobalVaries from SoraApplication, so that singleton must already exist. new Handler()
     * with no arguments binds to the current thread's Looper and throws if that thread has none.
     */
    public AppInitHelper(Application application) {
        this.application = application;
        this.globalVaries = SoraApplication.getInstance().getGlobalVaries();
        this.handler = new Handler();
    }

    /**
     * 根据进程名分发初始化逻辑
     */
    public void initProcess() {
        // Runs in every process before the name check, together with the SDK bridge setup below,
        // so both apply to the main, secondary and unmatched processes alike.
        LeakCanaryHelper.initLeakCanary(application);// leakCanary 内存泄漏检测工具

        // sdkBridge 初始化
        initSdkBridge();

        // 获取进程名称
        String processName = DYAppUtils.getProcessName(application, android.os.Process.myPid());
        MasterLog.debug(LOG_TAG, "process " + processName + "init");

        // Only an exact match on the main process name enters here. initMainProcess runs first, so
        // APIHelper and the HTTP clients are set up before the permission-gated steps use them.
        if (COMICS_PROCESS.equals(processName)) {// 主进程
            initMainProcess();

            // 已有权限时直接执行 initAfterPermission
            if (DYPermissionUtils.hasPermissions(application, DYPermissionUtils.BASE_PERMISSIONS)) {
                MasterLog.debug(LOG_TAG, "initNeedPermission when Application init");
                // Set before initAfterPermission so that initLifecycleAndCrash sees it and builds
                // the lifecycle callbacks with mode 0. When permissions are granted later and
                // initAfterPermission is called from elsewhere, the flag stays false and mode 1 is
                // used.
                needPermission = true;
                initAfterPermission();
            }

            // Runs whether or not permissions were granted, and only in the main process.
            initCrashReport();
        } else if (YUBA_PROCESS.equals(processName) || MSG_PROCESS.equals(processName)) {
            // Yuba进程 & 消息进程
            DYShareInitUtils.initShare(application);
            // Both secondary processes share the sharing init. Only the Yuba process also gets an
            // HTTP client, and its listener logs network info without the Hawkeye reporting the
            // main process adds.
            if (YUBA_PROCESS.equals(processName)) {
                OkHttpUtils.init(application, new AnalysisListener() {
                    @Override
                    public void analysisNetworkInfo(
                            com.zhy.http.okhttp.eventlistener.NetworkInfo networkInfo) {
                        NetworkLog.logInfo(new DYLogNetworkInfoAdapter()
                                .convert(networkInfo));
                    }
                });

                // 已有权限时初始化粉丝勋章管理器
                if (DYPermissionUtils.hasPermissions(application,
                        DYPermissionUtils.BASE_PERMISSIONS)) {
                    // Uses the IfEmpty variant, unlike the unconditional requestFansMetalList in
                    // loadStartupConfigs, and only when permissions are already held.
                    FansMetalManager.getInstance().requestFansMetalListIfEmpty();
                }
            }
        }

        // Reached by every process, including ones matching neither name.
        VideoPlus.init(application, VideoPlus.VideoType.LIVEOS);
    }

    /**
     * 启动时加载网络配置（只执行一次）
     */
    public void loadStartupConfigs() {
        // The flag is set before the work is scheduled, so a second call returns here even while
        // the first batch is still running.
        if (deferredInitDone) {
            return; // 避免重复调度
        }
        // PointManager is started on the calling thread before the flag is set and before any
        // request is queued.
        PointManager.getInstance().start();

        deferredInitDone = true;

        // Observable.just with subscribeOn(Schedulers.newThread()) runs the body once on a fresh
        // thread; the emitted empty string is not used. Each step below either issues a request or
        // asks a manager to, and their callbacks fill shared state on their own.
        Observable.just("").subscribeOn(Schedulers.newThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        loadH5Domains();
                        ValentineActiveManager.getInstance().requestConfig();

                        loadAdSwitch();
                        CustomHomeInfoManager.getInstance().refresh();

                        loadRankInfo();

                        loadMedalInfo();
                        loadRewardList();
                        NobleManager.getInstance().requestConfig();
                        NobleManager.getInstance().requestList();
                        NobleManager.getInstance().requestResources();
                        BroadcastRelativeManager.getInstance().requestConfig();

                        loadWelcomeEffects();

                        loadUploadSwitch();
                        RankCateSwitchInfoManager.getInstance().requestConfig();
                        loadRankUpdateTime();
                        SharkKingConfigManager.getInstance().loadSharkKingConfig();
                        AnthorLevelManager.getInstance().loadIconConfig();
                        // Unconditional request, whereas the Yuba process asks for the list only
                        // when it is empty.
                        FansMetalManager.getInstance().requestFansMetalList();
                        loadCateTags();

                        loadGameCenterSwitch();

                        NewStartConfigInfoManager.getInstance().requestStartConfig();
                        NewStartConfigInfoManager.getInstance().requestQuizConf();
                        FollowRemindToastManager.getInstance(application).requestConfig();

                        loadJsonConfig();
                        loadAnchorRecruit();
                        new MobileHardDecodeManager().requestConfig();
                        loadUpdateInfo();

                        initAdMedia();
                        // The cast fixes the static type of the null argument, so the call
                        // resolves against the OnGetConfig parameter.
                        TribeConfigUtil.fetchConfig((OnGetConfig) null);
                        NewStartConfigInfoManager.getInstance().requestQuizInfoFansConf();
                        DynamicBroadcastManager.getInstance().initConfig();
                    }
                });
    }

    /**
     * Runs on the new thread started by loadStartupConfigs; the ad player manager is initialised
     * before it is asked to refresh.
     */
    private void initAdMedia() {
        AdMediaPlayManager.getInstance().init(application);// 初始化播放广告管理类
        AdMediaPlayManager.getInstance().refreshAd(application);// 刷新广告
    }

    /**
     * 主进程初始化
     */
    private void initMainProcess() {
        // initCoreSdks runs first, so the HTTP clients, APIHelper and the default EventBus exist
        // before the rest of main-process start-up.
        initCoreSdks();
        initAnalysisAndP2p();
        // Only posts the recorder step; it runs five seconds later on the handler's thread.
        initVideoRecorderDelayed();
    }

    /**
     * 权限授予后需要初始化的组件
     */
    public void initAfterPermission() {
        // Called either from initProcess, when permissions already exist, or by other code after
        // they are granted. A second call registers a second set of lifecycle callbacks and posts
        // the delayed tasks again.
        initLifecycleAndCrash();
        initPushAndFreeFlow();
        initDelayedTasks();
    }

    /**
     * 初始化核心 SDK（网络、图片、防调试等）
     */
    private void initCoreSdks() {
        // Network info for every OkHttpUtils request goes to both the DY network log and Hawkeye.
        OkHttpUtils.init(application, new AnalysisListener() {
            @Override
            public void analysisNetworkInfo(
                    com.zhy.http.okhttp.eventlistener.NetworkInfo networkInfo) {
                NetworkLog.logInfo(new DYLogNetworkInfoAdapter().convert(networkInfo));
                Hawkeye.getInstance().add(
                        new APMNetworkInfoAdapter().buildOkHttpPerformanceBean(networkInfo));
            }
        });

        // The device and user ids are supplied through callbacks rather than fixed values, so
        // whatever the callbacks return when asked is used.
        OKHttpUtilsInit.initUUID(new OKHttpUtilsData.DidListener() {
            @Override
            public String getDid() {
                return DYUUIDUtils.getUuid();
            }
        });
        OKHttpUtilsInit.initUid(new OKHttpUtilsData.UidListener() {
            @Override
            public String getUid() {
                // Returns null when no user provider is registered with the router.
                IModuleUserProvider service = DYRouter.getInstance().navigation(IModuleUserProvider.class);
                return service != null ? service.getUid() : null;
            }
        });

        // initNetHelper also starts the server-time sync, which later calls onCheckComplete on
        // this instance.
        initNetHelper();
        initHawkeye();

        // One user-agent string is shared by OkHttpUtils and DYCore. initNetHelper builds its own
        // copy with the same method, so all three clients send the same value.
        String userAgent = buildUserAgent();
        OkHttpUtils.openDYUserAgent(userAgent);
        DYCore.getInstance().setUserAgent(userAgent);

        // APIHelper is initialised here, before the background block below and the later load
        // methods call APIHelper.getInstance().
        APIHelper.init();

        AntiDebug.getInstance().check(application);

        // The same dot interface from GlobalVaries goes to both point managers, so regular and
        // performance events share one sink.
        DotInterface dotInterface = globalVaries.getDotInterface();
        PointManager.getInstance().setDotInterface(dotInterface);
        PerformancePointManager.getInstance().setDotInterface(dotInterface);

        // Installs the default EventBus with no-subscriber logging and events turned off.
        // greenrobot EventBus rejects installDefaultEventBus once a default instance exists, so
        // this has to run before any EventBus.getDefault() call.
        EventBus.builder().logNoSubscriberMessages(false).sendNoSubscriberEvent(false).installDefaultEventBus();

        LiveConfig.getInstance().initLive();

        DyNetworkBusinessManager.registerCallback(2, TOKEN_CALLBACK);
        // 登录日志上传
        DyNetworkBusinessManager.registerCallback(1, LOG_UPLOAD_CALLBACK);
        DYBackgroundLooper.init();// 在主线程初始化执行后台子线程

        // The block below runs on a fresh thread. The config reset, image loader setup, game
        // download SDK and the two download queues therefore finish some time after initCoreSdks
        // returns. The plugin list and RN init that follow run alongside it.
        Observable.just("").subscribeOn(Schedulers.newThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                Config config = Config.getInstance(application);
                // Both settings are overwritten with -1 and saved on every start of the main
                // process, so any stored choice is replaced here.
                config.setVideoDecoderCode(-1);
                config.setResolutionMode(-1);
                config.saveSettings();

                // Two image loader facades are set up: the domain ImageLoader backed by Fresco,
                // and DYImageLoader.
                ImageLoader.init(application, new FrescoImageLoader());

                DYImageLoader.init(application);

                DYGameDownloadSDK.getInstance().initSDK(application,
                        new DYDownloadSDKCallback() {
                            @Override
                            public void addPointDot(String big_event,
                                                    String small_event) {
                                PointManager.getInstance().addPointDot(big_event, small_event);
                            }

                            @Override
                            public boolean isEnableDownloadMobileNetwork() {
                                // Read from Config on each call, so a change to the mobile-network
                                // download setting applies to the next check without
                                // reinitialising the SDK.
                                return Config.getInstance(
                                        SoraApplication.getInstance())
                                        .isEnableDownloadMobileNetwork();
                            }

                            @Override
                            public void sendAppDownloadDot(String gameUUID,
                                                           String gameName,
                                                           String gameUrl, String eventSrc,
                                                           String type, String duration, String oldVersion,
                                                           String newVersion, String error_msg) {
                                // Forwards the SDK's download event to the server through
                                // APIHelper; the result is only logged.
                                APIHelper.getInstance().sendAppDownloadDot(gameUUID,
                                        gameName, gameUrl, eventSrc,
                                        type, duration, oldVersion,
                                        newVersion, error_msg,
                                        new DefaultCallback<String>() {
                                            @Override
                                            public void onSuccess(
                                                    String response) {
                                                super.onSuccess(response);
                                                MasterLog
                                                        .debug("sendAppDownloadDot发送成功");
                                            }

                                            @Override
                                            public void onFailure(
                                                    String errorCode,
                                                    String error) {
                                                super.onFailure(errorCode,
                                                        error);
                                                MasterLog
                                                        .debug("sendAppDownloadDot发送失败:"
                                                                + error);
                                            }
                                        });
                            }

                            @Override
                            public Class<?> getDownLoadManagerActivity() {
                                // Tells the SDK which activity to open for managing downloads.
                                return DownLoadManagerActivity.class;
                            }

                        });
                QueueFactory
                        .getInstance()
                        .createQueue(1)
                        .init(5,
                                DYFileUtils.getGameDownloadDir().getAbsolutePath());
                QueueFactory
                        .getInstance()
                        .createQueue(2)
                        .init(1,
                                AdMediaPlayManager.getInstance().getCacheDir(application));
            }
        });
        // 初始化插件
        DYPluginManager.getInstance().loadPluginList();
        // 初始化rn
        IModuleRnProvider provider = DYRouter.getInstance().navigation(IModuleRnProvider.class);
        // The RN module may have no provider registered; in that case this step is skipped.
        if (provider != null) {
            provider.init(application);
        }
    }

    /**
     * 初始化性能监控
     */
    private void initHawkeye() {
        // Hawkeye gets common fields through this listener. Each call builds a new bean from
        // current values, so uid and up reflect the state at that moment.
        Hawkeye.getInstance().init(application, new InitListener() {
            @Override
            public CommonBean getCommonBean() {
                CommonBean commonBean = new CommonBean();
                // String.valueOf on a string returns it unchanged, so av is always "1.5".
                commonBean.av = String.valueOf("1.5");
                commonBean.ct = "android";
                commonBean.d = DYUUIDUtils.getUuid();
                commonBean.i = UserInfoManger.getInstance().getUid();
                commonBean.up = PointManager.getInstance().getUp();
                return commonBean;
            }
        });
    }

    /**
     * 初始化网络助手
     */
    private void initNetHelper() {
        // Starts NetHelper with a freshly built user agent and a listener that sends each
        // request's info to both the DY network log and Hawkeye.
        NetHelper.init(application, buildUserAgent(), false, new com.evmeto.sdk.net.eventlistener.AnalysisListener() {
            @Override
            public void analysisNetworkInfo(com.evmeto.sdk.net.eventlistener.NetworkInfo networkInfo) {
                NetworkLog.logInfo(new DYLogNetworkInfoAdapter().convertNetInfo(networkInfo));
                Hawkeye.getInstance().add(new APMNetworkInfoAdapter().buildPerformanceBean(networkInfo));
            }
        });

        // Static settings on DYNetData and DYNetDataInit: the manifest channel, a fixed app tag
        // and APIHelper's retry limit.
        DYNetData.channel = DYManifestUtil.getChannel();
        DYNetDataInit.setAppTag("twocy");
        DYNetDataInit.setMaxRetryCount(APIHelper.MAX_RETRY_COUNT);
        // Besides the device id, this listener hands over the signing key from the encryption
        // library.
        DYNetDataInit.setDidListener(new DYNetData.DidListener() {
            @Override
            public String getDid() {
                return DYUUIDUtils.getUuid();
            }

            @Override
            public String getEncryptionKey() {
                return com.evmeto.lib.encryption.EncryptionUtil.SIGN_KEY;
            }
        });
        DYNetDataInit.setUidListener(new DYNetData.UidListener() {
            @Override
            public String getUid() {
                // Same lookup as the OkHttpUtils uid supplier; it returns null when no user
                // provider is registered.
                IModuleUserProvider service = DYRouter.getInstance().navigation(IModuleUserProvider.class);
                return service != null ? service.getUid() : null;
            }
        });

        // Passing this makes onCheckComplete the completion callback, so the token checks and push
        // start wait for the time sync.
        DYNetTime.syncTime(this);

    }

    /**
     * 初始化 Lifecycle 回调和 Crash 处理
     */
    private void initLifecycleAndCrash() {
        // needPermission true (permissions present at app start) gives mode 0; false (granted
        // later) gives mode 1. What the value selects is up to DYLifecycleCallbacks.
        lifecycleCallbacks = new DYLifecycleCallbacks(needPermission ? 0 : 1);
        // Registered on the Application so every activity's lifecycle events reach it;
        // onForeground and onBackground also forward here.
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);

        DidManager.init();
        CrashHandler.getInstance().init(application);
        initLogAndBlockInfo();
    }

    /**
     * 初始化分析 SDK 和 P2P
     */
    private void initAnalysisAndP2p() {
        // Sharing is also initialised in the secondary processes; in the main process it runs as
        // part of analysis setup.
        DYShareInitUtils.initShare(application);
        // Analytics receives the manifest channel and a key read through SecretUtil.
        AnalysisUtils.init(false, application, ManifestUtil.getChannel(),
                SecretUtil.getUMKey(application));
        Main.setData("existing", "true");
        Main.go(application, ManifestUtil.getChannel(), null);
        // Kepler init is asynchronous and its outcome is only logged.
        initKepler();
        P2pInitHelper.getInstance().init(application);
    }

    /**
     * 初始化推送和免流
     */
    private void initPushAndFreeFlow() {
        // Push is only initialised here; it is started later in startSdkAndPush, after the time
        // sync and token check.
        DYPushManager.getInstance().init(application);
        FreeFlowHandler.startProxy(application);
    }

    /**
     * 延迟初始化视频录制插件
     */
    private void initVideoRecorderDelayed() {
        // Fires 5000 ms after initMainProcess on the handler's thread. The null is cast so it is
        // passed as a TranscodingBean.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PluginVideoRecorder.transcode((TranscodingBean) null);// 自带录制插件
            }
        }, 5000);
    }

    /**
     * 延迟初始化其他任务
     */
    private void initDelayedTasks() {
        // After five seconds it loads gift effects and face packages and asks the payment module
        // to check PayPal orders. Every initAfterPermission call posts this again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadGiftEffect();
                loadFacePackage();
                checkPayment();
            }
        }, 5000);
    }

    /**
     * 启动 SDK 和推送
     */
    private void startSdkAndPush() {
        // Starts the SDK bridge, fetches recommended categories and starts push; every branch of
        // onCheckComplete ends up here.
        DYSDKBridgeUtil.start();
        CustomHomeInfoManager.getInstance().fetchRecomCategories();
        DYPushManager.getInstance().startPush();
    }

    // ==================== OnCheckComplteListener ====================

    @Override
    public void onCheckComplete() {
        // Called by DYNetTime once the server-time sync completes; the server time is cached in
        // GlobalVaries first.
        long initialServerTime = DYNetTime.getServerTimeSeconds();
        globalVaries.setServerTime(initialServerTime);
        // Logged-out users skip the token checks entirely.
        if (!UserInfoManger.getInstance().isLogin()) {
            startSdkAndPush();
        } else {
            TokenManager tokenManager = new TokenManager();
            // Push and SDK start go ahead whatever the token outcome: valid, invalid and error all
            // lead to startSdkAndPush.
            TokenManager.CheckTokenCallback localCallback = new TokenManager.CheckTokenCallback() {
                @Override
                public void onTokenValid() {
                    startSdkAndPush();
                }

                @Override
                public void onTokenInvalid() {
                    startSdkAndPush();
                }

                @Override
                public void onTokenError(String error) {
                    startSdkAndPush();
                }
            };
            // When checkToken returns false, startSdkAndPush is called directly here instead of
            // waiting for the callback.
            if (!tokenManager.checkToken(1, String.valueOf(DYNetTime.getServerTimeSeconds()),
                    localCallback)) {
                startSdkAndPush();
            }
            // The type 2 token is checked only if one is held, and with no callback, so its result
            // never affects start-up.
            if (UserInfoManger.getInstance().hasMsgToken()) {
                tokenManager.checkToken(2, String.valueOf(DYNetTime.getServerTimeSeconds()), null);
            }
        }
    }

    // ==================== 前后台回调 ====================

    public void onForeground() {
        // Null until initAfterPermission runs, and in the secondary processes, where initProcess
        // does not call that method.
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.onForeground();
        }
    }

    public void onBackground() {
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.onBackground();
        }
    }

    // ==================== 工具方法 ====================

    private void initSdkBridge() {
        // preInit is called before init, which receives the application.
        DYSDKBridgeUtil.preInit();
        DYSDKBridgeUtil.init(application);
    }

    /**
     * 初始化 DYLog/BlockInfo
     */
    private void initLogAndBlockInfo() {
        // DYLog is initialised first; then one BlockInfoBean describing the device and app is
        // logged.
        DYLog.init(application);
        BlockInfoBean infoBean = new BlockInfoBean();
        infoBean.did = DYUUIDUtils.getUuid();
        // model is brand and model joined by one space; systemVersion is the SDK level as text,
        // e.g. 28 becomes "28".
        infoBean.model = DYDeviceUtils.getDeviceBrand() + " " + DYDeviceUtils.getDeviceModel();
        infoBean.platform = "android";
        infoBean.systemVersion = String.valueOf(DYDeviceUtils.getSdkInt());
        infoBean.versionCode = String.valueOf(DYAppUtils.getVersionCode());
        infoBean.versionName = DYAppUtils.getVersionName();
        BlockInfoLog.logInfo(infoBean);
    }

    /**
     * 初始化 Bugly CrashReport
     */
    private void initCrashReport() {
        // Bugly strategy carrying a callback that runs while a crash is being handled.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public synchronized Map<String, String> onCrashHandleStart(int crashType,
                                                                       String errorType, String errorMessage, String errorStack) {
                // Only crashType 0 is also forwarded to ApmManager with its message and stack;
                // other types go to Bugly only.
                if (crashType == 0) {
                    ApmManager.getInstance().reportCrash(errorMessage, errorStack);
                }
                // An empty map means no extra key-value data is attached to the report.
                return new LinkedHashMap<String, String>();
            }

            @Override
            public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType,
                                                                        String errorType, String errorMessage, String errorStack) {
                try {
                    // Attaches the fixed bytes of "Extra data." to each report. Java requires
                    // every platform to support UTF-8, so the catch is not expected to run.
                    return "Extra data.".getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    return null;
                }
            }
        });
        // runs and tests point the crash server, like every host, at this machine (DYHostAPI.LOCAL_HOST_PROPERTY)
        if (System.getProperty(com.evmeto.sdk.net.DYHostAPI.LOCAL_HOST_PROPERTY) != null) {
            CrashReport.setServerUrl(System.getProperty(com.evmeto.sdk.net.DYHostAPI.LOCAL_HOST_PROPERTY));
        }
        // The app id comes from SecretUtil; false turns off Bugly's debug mode.
        CrashReport.initCrashReport(application, SecretUtil.getBuglyKey(SoraApplication.getInstance()),
                false, strategy);
        CrashReport.setAppChannel(application, ManifestUtil.getChannel());
        CrashReport.setAppVersion(application, String.valueOf(DYAppUtils.getVersionCode()));
        // The user id is the user name when logged in and the device uuid otherwise, read once
        // during this init. The device id is also attached as user data under "did" in both cases.
        if (UserInfoManger.getInstance().isLogin()) {
            CrashReport.setUserId(UserInfoManger.getInstance().getUserName());
        } else {
            CrashReport.setUserId(DYUUIDUtils.getUuid());
        }
        CrashReport.putUserData(application, "did", DYUUIDUtils.getUuid());
    }

    /**
     * 初始化京东 SDK
     */
    private void initKepler() {
        // Asynchronous; success is logged at debug level and failure at info level.
        KeplerApiManager.asyncInitSdk(application, Constants.KEPLER_APP_KEY,
                Constants.KEPLER_APP_SECRET, new AsyncInitListener() {

                    @Override
                    public void onSuccess() {
                        MasterLog.debug("kepler-", "kepler init succ...");
                    }

                    @Override
                    public void onFailure() {
                        MasterLog.info("kepler-", "kepler init fail...");
                    }
                });
    }

    /**
     * 初始化淘宝 SDK
     */
    private void initTUnion() {
        // 异步初始化sdk(非阻塞性)
        TUnionSDKFactory.getTUnionSDK().asyncInit(application, application, Constants.TUNION_APP_KEY,
                Constants.TUNION_APP_SECRET, new TUnionSDKInitCallback() {
                    // Success is only logged; failures are ignored.
                    @Override
                    public void onSuccess() {
                        MasterLog.debug("TUnion", "init onSucc");
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                    }
                });
        // 关闭debug日志
        TUnionSDKFactory.getTUnionSDK().setEnableDebugLog(false);
    }

    // ==================== 数据加载方法 ====================

    private void loadGiftEffect() {
        new Gift2KEffectController().fetchGiftsDelayed(0);
    }

    private void loadFacePackage() {
        // Fetches the face package description. On success the work moves to an io thread, which
        // compares it with what is stored and downloads all three archives again when anything is
        // out of date.
        APIHelper.getInstance().getFacePackage(application,
                new DefaultCallback<FacePackageBean>() {
                    @Override
                    public void onSuccess(final FacePackageBean data) {
                        // A null result does nothing; failure and completion are ignored.
                        if (data != null) {
                            Observable.just("").subscribeOn(Schedulers.io())
                                    .subscribe(new Action1<String>() {
                                        @Override
                                        public void call(String s) {
                                            try {
                                                // The version saved by the previous run, read before
                                                // it is overwritten below.
                                                String faceVersion = ShardPreUtils
                                                        .getInstance().getString(
                                                                "face_version");
                                                String faceMin = data
                                                        .getFaceBean()
                                                        .getMin();
                                                String faceMiddle = data
                                                        .getFaceBean()
                                                        .getMiddle();
                                                String faceMax = data
                                                        .getFaceBean()
                                                        .getMax();
                                                // Each URL is cut to the text between its last "/"
                                                // and its last ".", e.g. ".../face/min_v3.zip" gives
                                                // "min_v3"; that name is both the stored value and
                                                // the expected unzipped directory. A URL with no "."
                                                // or with its last "." before its last "/" makes
                                                // substring throw, and the catch below ends the task
                                                // without downloading.
                                                String faceMinNoName = faceMin
                                                        .substring(
                                                                faceMin.lastIndexOf("/") + 1,
                                                                faceMin.lastIndexOf("."));
                                                String faceMiddleNoName = faceMiddle
                                                        .substring(
                                                                faceMiddle.lastIndexOf("/") + 1,
                                                                faceMiddle.lastIndexOf("."));
                                                String faceMaxNoName = faceMax
                                                        .substring(
                                                                faceMax.lastIndexOf("/") + 1,
                                                                faceMax.lastIndexOf("."));
                                                // The new names and version are saved before any
                                                // download starts, so the next run can match the
                                                // version even if this download fails; the directory
                                                // checks below cover that case.
                                                ShardPreUtils
                                                        .getInstance().putString(
                                                        "face_min",
                                                        faceMinNoName);
                                                ShardPreUtils
                                                        .getInstance().putString(
                                                        "face_mid",
                                                        faceMiddleNoName);
                                                ShardPreUtils
                                                        .getInstance().putString(
                                                        "face_max",
                                                        faceMaxNoName);
                                                ShardPreUtils
                                                        .getInstance().putString(
                                                        "face_version",
                                                        data.getFaceVersion());

                                                // Expected paths of the three unzipped directories
                                                // inside the face directory.
                                                File fileMin = new File(
                                                        DYFileUtils
                                                                .getFaceDir(),
                                                        faceMinNoName);
                                                File fileMid = new File(
                                                        DYFileUtils
                                                                .getFaceDir(),
                                                        faceMiddleNoName);
                                                File fileMax = new File(
                                                        DYFileUtils
                                                                .getFaceDir(),
                                                        faceMaxNoName);
                                                MasterLog
                                                        .debug("dev12",
                                                                "fileMin.exists(): "
                                                                        + fileMin.exists());
                                                MasterLog
                                                        .debug("dev12",
                                                                "fileMid.exists(): "
                                                                        + fileMid.exists());
                                                MasterLog
                                                        .debug("dev12",
                                                                "fileMax.exists(): "
                                                                        + fileMax.exists());
                                                MasterLog
                                                        .debug("dev12",
                                                                "data.getFaceVersion(): "
                                                                        + data.getFaceVersion());
                                                MasterLog
                                                        .debug("dev12",
                                                                "faceVersion: "
                                                                        + faceVersion);
                                                // Counts as up to date only when the stored version
                                                // equals the new one and each of the three paths is
                                                // a directory with at least one entry. list()
                                                // returns null for a plain file, which the null
                                                // checks handle.
                                                boolean faceFileExist = TextUtils
                                                        .equals(faceVersion,
                                                                data.getFaceVersion())
                                                        && fileMin.exists()
                                                        && fileMid.exists()
                                                        && fileMax.exists()
                                                        && fileMin.list() != null
                                                        && fileMin.list().length > 0
                                                        && fileMid.list() != null
                                                        && fileMid.list().length > 0
                                                        && fileMax.list() != null
                                                        && fileMax.list().length > 0;
                                                // Otherwise the whole face directory is deleted and
                                                // recreated, and all three archives are fetched
                                                // again, even if only one was missing.
                                                if (!faceFileExist) {
                                                    File path = DYFileUtils
                                                            .getFaceDir();
                                                    if (path.exists()) {
                                                        DYFileUtils
                                                                .deleteDir(path
                                                                        .getAbsolutePath());
                                                    }
                                                    path.mkdirs();
                                                    downloadFace(faceMin);
                                                    downloadFace(faceMiddle);
                                                    downloadFace(faceMax);
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String error) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void downloadFace(final String imgUrl) {
        MasterLog.debug("dev12", "url: " + imgUrl);
        // Keeps the extension, e.g. ".../face/min_v3.zip" gives "min_v3.zip". With no "/" in the
        // URL, lastIndexOf returns -1 and the whole URL is used.
        final String fileName = imgUrl.substring(
                imgUrl.lastIndexOf("/") + 1, imgUrl.length());

        // Same directory and name that FileCallBack saves to, so the unzip below finds the
        // downloaded archive there.
        final String localPath = new File(DYFileUtils.getFaceDir(),
                fileName).getAbsolutePath();
        OkHttpUtils
                .get()
                .url(imgUrl)
                .build()
                .execute(
                        new FileCallBack(DYFileUtils.getFaceDir()
                                .getAbsolutePath(), fileName) {
                            // Download errors and progress are ignored.
                            @Override
                            public void onError(Call call, Exception e) {
                            }

                            @Override
                            public void onResponse(File obj) {
                                handleFile(obj);
                            }

                            @Override
                            public void inProgress(float progress) {
                            }

                            // Unzips on an io thread into the face directory, where
                            // loadFacePackage looks for a directory named after the archive
                            // without its extension. A null file is skipped, and unzip errors are
                            // only printed.
                            public void handleFile(File file) {
                                if (file != null) {
                                    Observable
                                            .just("")
                                            .subscribeOn(Schedulers.io())
                                            .subscribe(
                                                    new Action1<String>() {
                                                        @Override
                                                        public void call(
                                                                String s) {
                                                            try {
                                                                DYZipUtil.unzip(
                                                                        localPath,
                                                                        DYFileUtils
                                                                                .getFaceDir()
                                                                                .getAbsolutePath());
                                                            } catch (Exception e1) {
                                                                e1.printStackTrace();
                                                            }
                                                        }
                                                    });
                                }
                            }
                        });
    }

    private void loadH5Domains() {
        // Stores the raw response string in preferences under "h5_domain_list"; an empty response
        // leaves the previous value in place.
        APIHelper.getInstance().getH5DomainList(
                new DefaultStringCallback() {
                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        if (!TextUtils.isEmpty(data)) {
                            ShardPreUtils
                                    .getInstance()
                                    .putString("h5_domain_list",
                                            data.toString());
                        }
                    }
                });
    }

    private void loadAdSwitch() {
        APIHelper.getInstance().getChannelBlackList("1",
                new DefaultCallback<ChannelBlackListBean>() {
                    @Override
                    public void onSuccess(ChannelBlackListBean data) {
                        super.onSuccess(data);
                        if (data != null) {
                            MasterLog.verbose("dev100",
                                    "getAdSwitch: " + data.getAdSwitch());
                            // The channel ad switch is on only when the server sends exactly "1";
                            // null or any other value turns it off. A null bean leaves it
                            // unchanged.
                            AppConfig.getInstance().setChannelAdSwitch(TextUtils.equals("1", data.getAdSwitch()));
                        }
                    }
                });
    }

    /**
     * Empty success bodies are routed into onFailure with a local error code, so they count toward
     * the single retry.
     */
    private void loadRankInfo() {
        APIHelper.getInstance().getRankInfo(application,
                new DefaultStringCallback() {
                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        if (TextUtils.isEmpty(data)) {
                            onFailure("-12343", "获取数据异常");
                        } else {
                            RankInfoManager.getInstance(application)
                                    .setRankInfo(data);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode,
                                          String error) {
                        super.onFailure(errorCode, error);
                        // Only the first failure for this instance triggers a new request; later
                        // failures just go to the parent handler.
                        if (!rankRetried) {
                            rankRetried = true;
                            loadRankInfo();
                        }
                    }
                });
    }

    private void loadMedalInfo() {
        APIHelper.getInstance().getMedalInfo(application,
                new DefaultStringCallback() {
                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        // Whatever body arrives is passed straight through and replaces the medal
                        // info.
                        MedalInfoManager.getInstance().setMedalInfo(data);
                    }

                    @Override
                    public void onFailure(String errorCode,
                                          String error) {
                        super.onFailure(errorCode, error);
                    }
                });
    }

    public void loadRewardList() {
        APIHelper.getInstance().getRewardList(application,
                new DefaultListCallback<RewardBean>() {
                    @Override
                    public void onSuccess(List<RewardBean> data) {
                        super.onSuccess(data);
                        // Null or empty results and failures all store a new empty list, so this
                        // path never leaves GlobalVaries with a null list.
                        if (data == null || data.size() == 0) {
                            globalVaries.setRewardList(new ArrayList<RewardBean>());
                        } else {
                            globalVaries.setRewardList(data);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode,
                                          String error) {
                        super.onFailure(errorCode, error);
                        globalVaries
                                .setRewardList(new ArrayList<RewardBean>());
                    }
                });
    }

    private void loadWelcomeEffects() {
        APIHelper.getInstance().getWelcomeEffects(application,
                new DefaultListCallback<WelcomeEffectBean>() {
                    @Override
                    public void onSuccess(List<WelcomeEffectBean> data) {
                        super.onSuccess(data);
                        // Same rule as the reward list: null, empty or failed loads store an empty
                        // list.
                        if (data == null || data.size() == 0) {
                            globalVaries
                                    .setWelcomeEffects(new ArrayList<WelcomeEffectBean>());
                        } else {
                            globalVaries.setWelcomeEffects(data);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode,
                                          String error) {
                        super.onFailure(errorCode, error);
                        globalVaries
                                .setWelcomeEffects(new ArrayList<WelcomeEffectBean>());
                    }
                });
    }

    private void loadUploadSwitch() {
        APIHelper.getInstance().getUploadSwitch(new DefaultCallback<UploadSwitchBean>() {
            @Override
            public void onSuccess(UploadSwitchBean data) {
                super.onSuccess(data);
                AppConfig.getInstance().setUploadVideoSwitch(data.getUploadVideo());
            }
        });
    }

    public void loadRankUpdateTime() {
        APIHelper.getInstance().getRankUpdateTime(
                new DefaultCallback<RankUpdateTimeBean>() {
                    @Override
                    public void onSuccess(
                            RankUpdateTimeBean data) {
                        super.onSuccess(data);
                        globalVaries.setRankUpdateTime(data);
                    }

                });
    }

    private void loadCateTags() {
        APIHelper.getInstance().getCateTagList(
                new DefaultCallback<CateTagListBean>() {
                    @Override
                    public void onSuccess(CateTagListBean data) {
                        super.onSuccess(data);
                        globalVaries.setCateTagList(data.getList());
                    }
                });
    }

    private void loadGameCenterSwitch() {
        // Special channels skip the request and always show the game centre with type "0".
        if (ManifestUtil.isSpecialChannel()) {
            AppConfig.getInstance().setGameCenterShow(true);
            AppConfig.getInstance().setGameCenterType("0");
        } else {
            APIHelper.getInstance().getGameCenterSwitch(ManifestUtil.getChannel(),
                    new DefaultCallback<GameCenterSwitchBean>() {
                        @Override
                        public void onSuccess(GameCenterSwitchBean beans) {
                            super.onSuccess(beans);
                            // A non-null bean is saved as is, and null hides the game centre. A
                            // failure hides it too and also resets the type to "0".
                            if (beans != null) {
                                AppConfig.getInstance().saveGameCenterSwitch(beans);
                            } else {
                                AppConfig.getInstance().setGameCenterShow(false);
                            }
                        }

                        @Override
                        public void onFailure(String errorCode, String error) {
                            super.onFailure(errorCode, error);
                            AppConfig.getInstance().setGameCenterShow(false);
                            AppConfig.getInstance().setGameCenterType("0");
                            MasterLog.debug("getNewGameCenterSwitch",
                                    "errorCode : " + errorCode + " | error :" + error);
                        }
                    });
        }
    }

    private void loadJsonConfig() {
        APIHelper.getInstance().getJsonConfig(new JsonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The config string is saved before the parent handler runs. On failure or network
                // error it is reset to an empty string rather than keeping the earlier value.
                AppConfig.getInstance().setJsonConfig(s);
                super.onSuccess(s);
            }

            @Override
            public void onFailure(String code, String error) {
                super.onFailure(code, error);
                AppConfig.getInstance().setJsonConfig("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                AppConfig.getInstance().setJsonConfig("");
            }
        });
    }

    private void loadAnchorRecruit() {
        APIHelper.getInstance().getAnchorRecruit(
                new DefaultCallback<AnchorRecruitNewBean>() {
                    @Override
                    public void onSuccess(
                            AnchorRecruitNewBean anchorRecruitNewBean) {
                        super.onSuccess(anchorRecruitNewBean);
                        // Drives the new-item dot. With a non-empty list and the dot not yet set,
                        // the dot turns on if no set was stored or any item is missing from the
                        // stored set. E.g. stored {a, b} and new [a, c] turn it on because c is
                        // new; stored {a, b, c} and new [a, c] leave it off. An empty or null list
                        // turns the dot off.
                        if (anchorRecruitNewBean != null) {
                            if (anchorRecruitNewBean.list != null
                                    && anchorRecruitNewBean.list.size() > 0) {
                                // Once the dot is on, the comparison is skipped and the dot stays
                                // on.
                                if (!AppConfig.getInstance().isAnchorRecruitNewDot()) {
                                    Set<String> set = AppConfig.getInstance().getAnchorRecruitNewList();
                                    if (set != null) {
                                        MasterLog
                                                .debug("test--du",
                                                        "Set:"
                                                                + set.toString());
                                        for (int i = 0; i < anchorRecruitNewBean.list
                                                .size(); i++) {
                                            if (!set.contains(anchorRecruitNewBean.list
                                                    .get(i))) {
                                                AppConfig.getInstance().setAnchorRecruitNewDot(true);
                                                break;
                                            }
                                        }
                                    } else {
                                        AppConfig.getInstance().setAnchorRecruitNewDot(true);
                                    }
                                }
                            } else {
                                AppConfig.getInstance().setAnchorRecruitNewDot(false);
                            }

                            // The stored set is replaced on every non-null response, even when the
                            // dot was already on, so the next run compares against this list; a
                            // null list stores an empty set.
                            Set<String> newSet = new HashSet<String>();
                            if (anchorRecruitNewBean.list != null) {
                                MasterLog
                                        .debug("test--du",
                                                "List:"
                                                        + anchorRecruitNewBean.list.toString());
                                newSet.addAll(anchorRecruitNewBean.list);
                            }
                            AppConfig.getInstance().setAnchorRecruitNewList(newSet);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode,
                                          String error) {
                        super.onFailure(errorCode, error);
                    }
                });
    }

    private void loadUpdateInfo() {
        APIHelper.getInstance().getUpdateInfo(SoraApplication.getInstance(),
                new DefaultCallback<UpdateInfoBean>() {
                    @Override
                    public void onSuccess(final UpdateInfoBean bean) {
                        // 更新版本信息
                        AppConfig.getInstance().saveUpdateInfo(bean);
                        // The coloured danmu price is taken from the same update response and
                        // handed to its manager.
                        ColorfulDanmaPriceManager
                                .getInstance()
                                .setPrice(bean
                                        .getColorDanmu());
                        MasterLog.verbose("dev",
                                "AppConfig h5Ident: "
                                        + AppConfig
                                        .getInstance()
                                        .getH5Ident());
                        MasterLog.verbose("dev",
                                "AppConfig danmuPrice: "
                                        + AppConfig
                                        .getInstance()
                                        .getDanmuPrice());
                    }

                    // Overridden without calling super, so network errors on this request skip the
                    // parent's handling.
                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });

        // A separate request; a failure stores null as the user danmu config, clearing any earlier
        // value.
        APIHelper.getInstance().getUserDanmuConfig(
                new DefaultCallback<UserDanmuConfigBean>() {

                    @Override
                    public void onFailure(String code, String error) {
                        super.onFailure(code, error);
                        AppConfig.getInstance().setUserDanmuConfig(
                                (UserDanmuConfigBean) null);
                    }

                    @Override
                    public void onSuccess(
                            UserDanmuConfigBean data) {
                        super.onSuccess(data);
                        AppConfig.getInstance().setUserDanmuConfig(data);
                    }
                });
    }

    private void checkPayment() {
        MasterLog.info("Payment", "enter do check");
        // Without a payment provider the check is skipped and only the first log line appears.
        IModulePaymentProvider paymentService = DYRouter.getInstance().navigation(IModulePaymentProvider.class);
        if (paymentService != null) {
            MasterLog.info("Payment", "do check");
            paymentService.checkPayPalOrders();
        }
    }

    /**
     * 构建 User-Agent
     */
    public static String buildUserAgent() {
        // Model and release are URL-encoded and stay empty if encoding throws. E.g. version name
        // "3.0", release "9" and model "Model 7" give "android/3.0 (android 9; ; Model+7)",
        // because URLEncoder turns a space into "+".
        String model = "";
        String release = "";
        try {
            model = URLEncoder.encode(Build.MODEL, "utf-8");
        } catch (Exception e) {
            MasterLog.warn(e);
        }
        try {
            release = URLEncoder.encode(Build.VERSION.RELEASE, "utf-8");
        } catch (Exception e) {
            MasterLog.warn(e);
        }
        StringBuilder userAgentBuilder = new StringBuilder();
        userAgentBuilder.append("android");
        userAgentBuilder.append("/");
        userAgentBuilder.append(DYAppUtils.getVersionName());
        userAgentBuilder.append(" (");
        userAgentBuilder.append("android");
        userAgentBuilder.append(" ");
        userAgentBuilder.append(release);
        userAgentBuilder.append(";");
        userAgentBuilder.append(" ;");
        userAgentBuilder.append(" ");
        userAgentBuilder.append(model);
        userAgentBuilder.append(")");
        return userAgentBuilder.toString();
    }
}
