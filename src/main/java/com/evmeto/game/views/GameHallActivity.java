/*
 * Runs the game hall screen. It sizes the banner, game tiles and group row to the screen width,
 * and it checks login, network and socket state before any game tile click goes ahead. Once the
 * shared resource package is on disk and the connect presenter reports success, it sends the
 * player into the chosen game. Four presenters are built in initPresenter and released in
 * destroyPresenter, so they exist only from onResume to onStop. Results from them come back
 * through the view interfaces this class implements. mGameType is shared state: a click sets it,
 * and connectGame and the permission results read it later. finish shuts down the sockets, caches,
 * voice and reconnect state for the whole game module.
 */
package com.evmeto.game.views;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.game.Game;
import com.evmeto.game.GameApplication;
import com.evmeto.game.R;
import com.evmeto.game.adapter.BaseAdater;
import com.evmeto.game.adapter.GameGroupAdapter;
import com.evmeto.game.bean.BannerImage;
import com.evmeto.game.bean.CenterPBProto;
import com.evmeto.game.bean.GroupConfigBean;
import com.evmeto.game.bean.Gvoice;
import com.evmeto.game.bean.ResourceBean;
import com.evmeto.game.data.GameDataManager;
import com.evmeto.game.data.LittleDataManager;
import com.evmeto.game.data.download.FileDownloadService;
import com.evmeto.game.data.download.FileUtil;
import com.evmeto.game.log.DYLog;
import com.evmeto.game.module.DrawableCacheHelper;
import com.evmeto.game.module.OnDownLoadListener;
import com.evmeto.game.module.OnReDownLoadListener;
import com.evmeto.game.module.SpaceItemDecoration;
import com.evmeto.game.presenter.ConnectGamePresenter;
import com.evmeto.game.presenter.GameHallPresenter;
import com.evmeto.game.presenter.LoginPresenter;
import com.evmeto.game.presenter.SocketPresenter;
import com.evmeto.game.presenter.iview.ConnectGameView;
import com.evmeto.game.presenter.iview.GameHallView;
import com.evmeto.game.presenter.iview.LoginView;
import com.evmeto.game.presenter.iview.SocketView;
import com.evmeto.game.reconnect.ReconnectManager;
import com.evmeto.game.socket.Communication;
import com.evmeto.game.socket.SocketService;
import com.evmeto.game.utils.AlertUtil;
import com.evmeto.game.utils.DialogUtil;
import com.evmeto.game.utils.GVoiceUtil;
import com.evmeto.game.utils.GameUtil;
import com.evmeto.game.utils.NetworkUtil;
import com.evmeto.game.utils.PermissionUtil;
import com.evmeto.game.utils.RxBusUtil;
import com.evmeto.game.utils.StatusBarImmerse;
import com.evmeto.game.utils.StringUtil;
import com.evmeto.game.utils.SystemUtil;
import com.evmeto.game.utils.ToastUtil;
import com.evmeto.game.utils.Util;
import com.evmeto.game.utils.Utils;
import com.evmeto.game.views.little.LittleHallActivity;
import com.evmeto.game.views.personal.PersonDetailActivity;
import com.evmeto.game.views.singleGame.DrawFishActivity;
import com.evmeto.game.views.singleGame.PorchinkiActivity;
import com.evmeto.game.views.truth.TruthActivity;
import com.evmeto.game.views.wolf.RoleActivity;
import com.evmeto.game.views.wolf.WolfCenterActivity;
import com.evmeto.game.widget.DownloadView;
import com.evmeto.game.widget.GlideImageLoader;
import com.evmeto.game.widget.banner.Banner;
import com.evmeto.game.widget.banner.Transformer;
import com.evmeto.game.widget.banner.listener.OnBannerListener;
import com.evmeto.localbridge.DyInfoBridge;
import com.evmeto.localbridge.LocalBridge;
import com.evmeto.localbridge.module.SDKConfigeModule;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 游戏大厅
 */
public class GameHallActivity extends BaseActivity implements ConnectGameView, GameHallView, LoginView, SocketView {
    private final static String TAG = GameHallActivity.class.getName();
    /**
     * Preference key for the new-user guide. Once it is stored as true, initView keeps the guide
     * overlay hidden on every later visit.
     */
    private final static String IS_NOT_NEW = "is_new_user";
    /**
     * Keys looked up in SDKConfigeModule. A stored value of "0" turns off the matching game. Any
     * other value, null included, leaves the game available.
     */
    private final static String VERSUS_GAME = "versus_game";
    private final static String DRAWFISH_GAME = "drawFish_game";
    private final static String TRUTH_VIDEO = "truth_video";
    private final static String POCHINKI_GAME = "pochink_game";
    private SimpleDraweeView mAvatar, mGameLittle, mGamePorchinki, mGameDrawFish, mGameTruth, mGameWolf;
    private TextView mNickName, mGameNewText;
    private LinearLayout mUser, mLlSingle;
    private RelativeLayout mRlNewGuide;
    private ImageView mExit, mGameNewPk;
    private Banner mBanner;
    private GameHallPresenter mGameHallPresenter;
    private ConnectGamePresenter mConnectPresenter;
    /**
     * The game the player last picked. Click handlers and skipLittleGame set it, and connectGame
     * and permission request 106 read it. It stays null until a click sets it.
     */
    private CenterPBProto.GameType mGameType;
    private LoginPresenter mLoginPresenter;
    private SocketPresenter mSocketPresenter;
    private DownloadView mDownloadView;
    /**
     * Set to true when the player accepts the werewolf resume dialog. connectGame consumes it and
     * resets it, so the next connect follows mGameType again.
     */
    private boolean isWolfGoon = false;
    /**
     * Built once and then reused, so repeated connect acks cannot stack several resume dialogs.
     */
    private AlertDialog goOnReqDialog;
    /**
     * Kept so onDestroy can unsubscribe from the voice event bus.
     */
    private Subscription mGvoiceSubscription;
    private RecyclerView mRvGroup;
    /**
     * Added to the list only once. showGroup can run several times (first with placeholders, then
     * with presenter data), and the guard stops the spacing from being applied repeatedly.
     */
    private SpaceItemDecoration mGroupDecoration;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_activity_hall);
        StatusBarImmerse.translucentStatus(this);
        DYLog.d(TAG, "onCreate");
        // Views must be bound before initConfig and initListener touch them. initPresenter must
        // come before requestData, because requestData calls the hall presenter directly.
        initView();
        initConfig();
        initListener();
        initPresenter();
        initSpeaker();
        requestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player is back in the hall, so the pending reconnect target is cleared and retries
        // stop. The presenters that onStop released are then rebuilt.
        ReconnectManager.getInstance().setmGameType(null);
        ReconnectManager.getInstance().stopReconnect();
        initPresenter();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases all presenters whenever the hall stops being visible. onResume or onNewIntent
        // creates them again.
        destroyPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGvoiceSubscription != null) {
            mGvoiceSubscription.unsubscribe();
        }
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, GameHallActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as a service or the application.
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    /**
     * 初始化语音
     */
    private void initSpeaker() {
        // Initialises voice once now, then again each time an INIT event arrives on the bus. The
        // re-init is posted to the main looper, so it runs on the UI thread whatever thread
        // published the event.
        GVoiceUtil.getInstance().init(getApplicationContext(), this);
        mGvoiceSubscription = RxBusUtil.getInstance()
                .toObservable(Gvoice.GvoiceEvent.class)
                .subscribe(new Action1<Gvoice.GvoiceEvent>() {
                    @Override
                    public void call(Gvoice.GvoiceEvent gvoiceEvent) {
                        if (gvoiceEvent == Gvoice.GvoiceEvent.INIT) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    GVoiceUtil.getInstance().init(getApplicationContext(), GameHallActivity.this);
                                }
                            });
                        }
                    }
                });
    }

    private void initView() {
        mUser = (LinearLayout) findViewById(R.id.game_hall_user);
        mAvatar = (SimpleDraweeView) findViewById(R.id.game_hall_avatar);
        mNickName = (TextView) findViewById(R.id.game_hall_name);
        mExit = (ImageView) findViewById(R.id.game_hall_exit);
        mBanner = (Banner) findViewById(R.id.game_hall_banner);
        mGameLittle = (SimpleDraweeView) findViewById(R.id.iv_game_little);
        mGamePorchinki = (SimpleDraweeView) findViewById(R.id.iv_game_porchinki);
        mGameDrawFish = (SimpleDraweeView) findViewById(R.id.iv_game_drawfish);
        mGameTruth = (SimpleDraweeView) findViewById(R.id.iv_game_truth);
        mGameWolf = (SimpleDraweeView) findViewById(R.id.iv_game_wolf);
        mDownloadView = (DownloadView) findViewById(R.id.ll_download);
        mRlNewGuide = (RelativeLayout) findViewById(R.id.game_hall_new_guide);
        mGameNewPk = (ImageView) findViewById(R.id.game_new_pk);
        mGameNewText = (TextView) findViewById(R.id.game_hall_new_skip);
        mRvGroup = (RecyclerView) findViewById(R.id.rv_group);
        mLlSingle = (LinearLayout) findViewById(R.id.ll_game_single);
        // The guide appears only on a first visit with 1v1 enabled, and the flag is saved as soon
        // as it is shown. If 1v1 is off ("0"), the flag is not saved, so the guide can still
        // appear on a later visit once 1v1 is turned on.
        if (GameDataManager.getSharePrefreshHelper().getBoolean(IS_NOT_NEW)) {
            mRlNewGuide.setVisibility(View.GONE);
        } else {
            String flag = SDKConfigeModule.getConfig(VERSUS_GAME);
            if ("0".equals(flag)) {   //1v1游戏关闭
                mRlNewGuide.setVisibility(View.GONE);
            } else {
                mRlNewGuide.setVisibility(View.VISIBLE);
                GameDataManager.getSharePrefreshHelper().setBoolean(IS_NOT_NEW, true);
            }
        }
        adapterPad();
        initBanner();
        // Three identical placeholder entries with an empty group id fill the row until the
        // presenter sends real groups. Tapping a placeholder does nothing, because showGroup's
        // listener skips empty ids.
        List<GroupConfigBean> groupConfigBeans = new ArrayList<>();
        GroupConfigBean configBean = new GroupConfigBean("", "", -1, "");
        groupConfigBeans.add(configBean);
        groupConfigBeans.add(configBean);
        groupConfigBeans.add(configBean);
        showGroup(groupConfigBeans);
    }

    /*
     * 适配pad
     */
    public void adapterPad() {
        // Heights scale with screen width so tile proportions hold on phones and tablets. For a
        // width of 1080 px, the banner gets (int)(1080 × 0.288) = 311 px and each tile gets
        // (int)(1080 × 0.34133333) = 368 px.
        int screenWidth = SystemUtil.getScreenWidth(this);
        LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) mBanner.getLayoutParams();
        bannerParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        bannerParams.height = (int) (screenWidth * 0.288f);
        mBanner.setLayoutParams(bannerParams);

        LinearLayout.LayoutParams littleGameParams = (LinearLayout.LayoutParams) mGameLittle.getLayoutParams();
        littleGameParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        littleGameParams.height = (int) (screenWidth * 0.34133333f);
        mGameLittle.setLayoutParams(littleGameParams);

        LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) mLlSingle.getLayoutParams();
        llParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        llParams.height = (int) (screenWidth * 0.34133333f);
        mLlSingle.setLayoutParams(llParams);

        LinearLayout.LayoutParams truthParams = (LinearLayout.LayoutParams) mGameTruth.getLayoutParams();
        truthParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        truthParams.height = (int) (screenWidth * 0.34133333f);
        mGameTruth.setLayoutParams(truthParams);

        LinearLayout.LayoutParams werewolfParams = (LinearLayout.LayoutParams) mGameWolf.getLayoutParams();
        werewolfParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        werewolfParams.height = (int) (screenWidth * 0.34133333f);
        mGameWolf.setLayoutParams(werewolfParams);

        RelativeLayout.LayoutParams newGameParams = (RelativeLayout.LayoutParams) mGameNewPk.getLayoutParams();
        newGameParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        newGameParams.height = (int) (screenWidth * 0.34133333f);
        // Places the guide's PK image below the scaled banner height plus a fixed 159 dp. With a
        // 1080 px width, the banner part of that margin is 311 px.
        newGameParams.topMargin = (int) (screenWidth * 0.288f) + (int) Util.dip2px(159);
        mGameNewPk.setLayoutParams(newGameParams);

        RelativeLayout.LayoutParams newGameTextParams = (RelativeLayout.LayoutParams) mGameNewText.getLayoutParams();
        // The guide text takes 60% of the screen width, for example 648 px on a 1080 px screen.
        newGameTextParams.width = (int) (screenWidth * 0.6);
        newGameTextParams.height = (int) (screenWidth * 0.34133333f);
        mGameNewText.setLayoutParams(newGameTextParams);

        LinearLayout.LayoutParams singleGameParams = (LinearLayout.LayoutParams) mLlSingle.getLayoutParams();
        singleGameParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        singleGameParams.height = (int) (screenWidth * 0.34133333f);
        mLlSingle.setLayoutParams(singleGameParams);
    }

    private void initListener() {
        mExit.setOnClickListener(v -> onBackPressed());

        // The retry button inside the download view runs the same resource bean through
        // onDownloadResourceMsg again.
        mDownloadView.setReDownLoadListener(new OnReDownLoadListener() {
            @Override
            public void reDownLoad(ResourceBean mResBean) {
                onDownloadResourceMsg(mResBean);
            }
        });

        mUser.setOnClickListener(v -> {
            if (isSkipDialog()) {
                PersonDetailActivity.start(GameHallActivity.this, "");
            }
        });

        mGameLittle.setOnClickListener(v -> {   //1v1小游戏
            if (isSkipDialog()) {
                Game.onStatisticsListener("click_game_topicon|page_interact_game", "b_name", "PK小游戏");
                skipLittleGame();
            }
        });

        mGamePorchinki.setOnClickListener(v -> {   // 决战p城
            if (isSkipDialog()) {
                Game.onStatisticsListener("click_game_topicon|page_interact_game", "b_name", "决战p城");
                String isOprn = SDKConfigeModule.getConfig(POCHINKI_GAME);
                // Opens only when the config is not "0" and LittleDataManager holds a bean with a
                // non-empty URL. Any other case shows the maintenance toast instead.
                if ("0".equals(isOprn) || LittleDataManager.getInstance().getmPorchinkiBean() == null
                        || TextUtils.isEmpty(LittleDataManager.getInstance().getmPorchinkiBean().getUrl())) {
                    ToastUtil.showGameMessage("系统维护，请稍后再试");
                } else {
                    PorchinkiActivity.start(GameHallActivity.this);
                }
            }
        });

        mGameDrawFish.setOnClickListener(v -> {    //鱼丸抽奖
            if (isSkipDialog()) {
                Game.onStatisticsListener("click_game_topicon|page_interact_game", "b_name", "鱼丸抽奖");
                String isOpen = SDKConfigeModule.getConfig(DRAWFISH_GAME);
                if ("0".equals(isOpen) || LittleDataManager.getInstance().getmDrawFishBean() == null
                        || TextUtils.isEmpty(LittleDataManager.getInstance().getmDrawFishBean().getUrl())) {
                    ToastUtil.showGameMessage("系统维护，请稍后再试");
                } else {
                    DrawFishActivity.start(GameHallActivity.this);
                }
            }
        });

        mGameTruth.setOnClickListener(v -> {   //真心话
            if (isSkipDialog()) {
                Game.onStatisticsListener("click_game_topicon|page_interact_game", "b_name", "真心话");
                //检查是否有悬浮窗权限
                if (PermissionUtil.checkOverLayPermission()) {
                    mGameType = CenterPBProto.GameType.GameType_Truth;
                    // Leads, through an optional download, to connectGame, which reads the
                    // mGameType set on the line above.
                    checkResourceDown();
                }
            }
        });

        mGameWolf.setOnClickListener(v -> {//狼人杀
            if (isSkipDialog()) {
                Game.onStatisticsListener("click_game_topicon|page_interact_game", "b_name", "狼人杀");
                mGameType = CenterPBProto.GameType.GameType_Werewolf;
                checkResourceDown();
            }
        });

        // The empty listener makes the overlay consume taps, so the tiles underneath cannot be
        // pressed while the guide is showing.
        mRlNewGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Tapping the highlighted PK image closes the guide and enters the same 1v1 flow as the PK
        // tile.
        mGameNewPk.setOnClickListener(v -> {
            if (isSkipDialog()) {
                mRlNewGuide.setVisibility(View.GONE);
                skipLittleGame();
            }
        });
    }

    private void skipLittleGame() {
        mGameType = CenterPBProto.GameType.GameType_1v1_Start;
        // Uses request code 105. When audio is not yet granted, the result arrives in
        // onRequestPermissionsResult, which makes the same connect call if the player grants it.
        // The connect call is skipped while presenters are released.
        if (PermissionUtil.checkAudioPermission(GameHallActivity.this, 105) && mConnectPresenter != null) { //麦克风权限
            mConnectPresenter.connectGame(CenterPBProto.GameType.GameType_1v1_Start, false);
        }
    }

    private void checkResourceDown() {
        ResourceBean mResourceBean = GameDataManager.getInstance().getmResourceBean();
        // With no cached bean or an empty URI, the presenter is asked to fetch the resource path,
        // passing true (requestData passes false). Otherwise the cached bean goes straight to the
        // download check.
        if (mResourceBean == null || TextUtils.isEmpty(mResourceBean.uri)) {
            mGameHallPresenter.getResourcePath(true);
        } else {
            onDownloadResourceMsg(mResourceBean);
        }
    }

    private void initPresenter() {
        // The null checks let this run repeatedly. onCreate and onResume both call it back to
        // back, and only presenters released by destroyPresenter get rebuilt.
        if (mGameHallPresenter == null) {
            mGameHallPresenter = new GameHallPresenter();
            mGameHallPresenter.attachActivity(this);
        }
        if (mLoginPresenter == null) {
            mLoginPresenter = new LoginPresenter();
            mLoginPresenter.attachActivity(this);
        }
        if (mConnectPresenter == null) {
            mConnectPresenter = new ConnectGamePresenter();
            mConnectPresenter.attachActivity(this);
        }
        if (mSocketPresenter == null) {
            mSocketPresenter = new SocketPresenter();
            mSocketPresenter.attachActivity(this);
        }
    }

    private void requestData() {
        boolean isNetWorkAviliable = NetworkUtil.checkNetworkState(this);
        // With no network, the dialog's button closes the hall. When the user is not logged in,
        // the login view opens, and dyLoginSuccess later calls this method again to resume.
        if (!isNetWorkAviliable) {
            DialogUtil.showDialog(this, "", getString(R.string.game_no_net),
                    "好的", (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    }).show();
        } else {
            if (!DyInfoBridge.isLogin()) {   //未登录
                Game.OpenLoginView();
            } else {
                boolean isVoiceing = DyInfoBridge.getVoiceState();
                // While DyInfoBridge reports voice in use, the hall cannot be entered, and the
                // dialog's button closes it.
                if (isVoiceing) {
                    DialogUtil.showDialog(this, "", getString(R.string.game_voice_using),
                            "朕知道了", (dialog, which) -> {
                                dialog.dismiss();
                                finish();
                            }).show();
                } else {
                    // The three fetches return through onBannerSuccess/onBannerFail, showGroup and
                    // onDownloadResourceMsg/onResFail.
                    mGameHallPresenter.getBannerImage();   //获取bannner条图片路径
                    mGameHallPresenter.getIPPath(this); //获取Ip地址的path
                    mGameHallPresenter.getResourcePath(false);  //获取资源路径
                }
            }
        }
    }

    private void initConfig() {
        // Hides the tile only for an exact "0". A missing config (null) leaves the tile visible.
        String flag = SDKConfigeModule.getConfig(VERSUS_GAME);  //PK小游戏
        if ("0".equals(flag)) {   //1v1游戏关闭
            mGameLittle.setVisibility(View.GONE);
        } else {
            mGameLittle.setVisibility(View.VISIBLE);
        }
        String isOpenTruth = SDKConfigeModule.getConfig(TRUTH_VIDEO);  //真心话
        if ("0".equals(isOpenTruth)) {   //真心话关闭
            mGameTruth.setVisibility(View.GONE);
        } else {
            mGameTruth.setVisibility(View.VISIBLE);
        }
        getIp();
    }

    public void getIp() {
        // Runs Utils.getNetIp on a new background thread so the call stays off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Utils.getNetIp();
            }
        }).start();
    }

    /**
     * banner图片轮播
     */
    private void initBanner() {
        mBanner.setBannerStyle(1);
        mBanner.setImageLoader(new GlideImageLoader());
        // Starts with one local default image so the banner is never empty. onBannerSuccess
        // replaces it, and onBannerFail falls back to the same image.
        List<BannerImage> images = setBannerImages(R.drawable.game_banner_default);
        mBanner.setImages(images);
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.isAutoPlay(true);
        mBanner.setDelayTime(3000);
        mBanner.setIndicatorGravity(6);
        mBanner.isIndicatorOut(true);
        mBanner.setFillet();
        mBanner.start();
    }

    private List<BannerImage> setBannerImages(int i) {
        List<BannerImage> imgList = new ArrayList<>();
        BannerImage banner = new BannerImage();
        Resources r = getResources();
        String uriPath = ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" +
                r.getResourcePackageName(i) +
                '/' +
                r.getResourceTypeName(i) +
                '/' +
                r.getResourceEntryName(i);
        banner.setCover(uriPath);
        imgList.add(banner);
        return imgList;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Android can deliver empty arrays when a request is interrupted. Only the first
        // permission and its result are examined after this point.
        if (permissions == null || permissions.length == 0 || grantResults == null || grantResults.length == 0) {
            return;
        }
        switch (requestCode) {
            // Two-step chain for code 100. Granting audio triggers a camera check with the same
            // code. If the camera is already granted, RoleActivity opens at once. Otherwise the
            // camera result comes back here under the CAMERA branch.
            case 100:   //狼人杀
                switch (permissions[0]) {
                    case Manifest.permission.RECORD_AUDIO:
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            if (PermissionUtil.checkCameraPermission(this, requestCode)) {
                                RoleActivity.start(GameHallActivity.this);
                            }
                        } else {
                            setTipView(getString(R.string.game_audio_permission));
                        }
                        break;
                    case Manifest.permission.CAMERA:
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            RoleActivity.start(GameHallActivity.this);
                        } else {
                            setTipView(getString(R.string.game_camera_permission));
                        }
                        break;
                }
                break;
            // Same 1v1 connect call as skipLittleGame, made once audio has been granted.
            case 105:   //小游戏 1v1
                if (permissions[0].equals(Manifest.permission.RECORD_AUDIO)
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mConnectPresenter != null) {
                        mConnectPresenter.connectGame(CenterPBProto.GameType.GameType_1v1_Start, false);
                    }
                } else {
                    setTipView(getString(R.string.game_audio_permission));
                }
                break;
            // Code 104 opens the little-game hall after audio is granted.
            case 104:   //小游戏大厅
                if (permissions[0].equals(Manifest.permission.RECORD_AUDIO)
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LittleHallActivity.startActivity(GameHallActivity.this);
                } else {
                    setTipView(getString(R.string.game_audio_permission));
                }
                break;
            // Same two-step chain as code 100, but it ends by connecting with mGameType, which the
            // Truth click set beforehand.
            case 106:   //真心话
                switch (permissions[0]) {
                    case Manifest.permission.RECORD_AUDIO:
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            if (PermissionUtil.checkCameraPermission(this, requestCode) && mConnectPresenter != null) {
                                mConnectPresenter.connectGame(mGameType, false);
                            }
                        } else {
                            setTipView(getString(R.string.game_audio_permission));
                        }
                        break;
                    case Manifest.permission.CAMERA:
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            if (mConnectPresenter != null) {
                                mConnectPresenter.connectGame(mGameType, false);
                            }
                        } else {
                            setTipView(getString(R.string.game_camera_permission));
                        }
                        break;
                }
                break;
        }
    }

    private void setTipView(String tipMsg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Works out which permission was denied from the message text: the camera text maps to
            // CAMERA, and anything else maps to RECORD_AUDIO.
            String permission = getString(R.string.game_camera_permission).equals(tipMsg)
                    ? Manifest.permission.CAMERA : Manifest.permission.RECORD_AUDIO;
            boolean isPermissionAlways = shouldShowRequestPermissionRationale(permission);
            // shouldShowRequestPermissionRationale returns false once the user has chosen not to
            // be asked again, so the explanatory dialog appears only then. Below Android M nothing
            // is shown.
            if (!isPermissionAlways) {   //没有一直再提醒，如果用户点了限制，则再不会进行提醒了
                DialogUtil.showDialog(GameHallActivity.this, "", tipMsg,
                        "确定", (dialog, which) -> {
                            dialog.dismiss();
                        }).show();
            }
        }

    }

    /*
     * 点击处理
     */
    private boolean isSkipDialog() {
        // Returns true only when the click is not a repeat, the user is logged in, the network is
        // up and GameUtil.checkSocketConn returns false. A missing login opens the login view, and
        // no network shows a dialog that leaves the hall open.
        boolean isSkip = false;
        if (!Util.isRepeatClick()) {
            if (!DyInfoBridge.isLogin()) {   //未登录
                Game.OpenLoginView();
            } else {
                boolean isNetWorkAviliable = NetworkUtil.checkNetworkState(this);
                if (!isNetWorkAviliable) {
                    DialogUtil.showDialog(GameHallActivity.this, "", getString(R.string.game_no_net),
                            "好的", (dialog, which) -> {
                                dialog.dismiss();
                            }).show();
                } else {
                    if (!GameUtil.checkSocketConn(this)) {
                        isSkip = true;
                    }
                }
            }
        }
        return isSkip;
    }

    @Override
    public void onBannerSuccess(List<BannerImage> bannerImages) {
        // A null or empty list keeps the default image already on display.
        if (bannerImages == null || bannerImages.size() == 0) {
            return;
        }
        mBanner.setImages(bannerImages);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(List<?> images, int position) {
                if (!Util.isRepeatClick()) {
                    // Positions are reported 1-based, so the first slide is sent as "1".
                    Game.onStatisticsListener("click_game_banner|page_interact_game", "pos", String.valueOf(position + 1));
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("pos", String.valueOf(position + 1));
                    LocalBridge.onStatisticsListener("click_werewolf_slide|page_werewolf", hashMap);
                    BannerImage bannerImage = (BannerImage) images.get(position);
                    // Types 1, 2 and 3 each open a different Game target with the banner URI. Type
                    // 3 also passes the vertical flag. Any other type does nothing.
                    switch (bannerImage.getType()) {
                        case 1:
                            Game.openWebView(bannerImage.getUri());
                            break;
                        case 2:
                            Game.openYubaPost(bannerImage.getUri());
                            break;
                        case 3:
                            Game.openLive(bannerImage.getUri(), bannerImage.getVertical(), "");
                            break;
                    }
                }
            }
        });
        mBanner.start();
    }

    @Override
    public void showGroup(final List<GroupConfigBean> groupConfigBeans) {
        // An empty result keeps the current row, such as the placeholders from initView.
        if (groupConfigBeans == null || groupConfigBeans.size() == 0) {
            return;
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvGroup.setLayoutManager(manager);
        // A new adapter is built on each call, so this replaces whatever list was showing before.
        GameGroupAdapter adapter = new GameGroupAdapter();
        adapter.refreshData(groupConfigBeans);
        if (mGroupDecoration == null) {
            mGroupDecoration = new SpaceItemDecoration(4, 1);
            mRvGroup.addItemDecoration(mGroupDecoration);
        }
        mRvGroup.setAdapter(adapter);

        adapter.setOnItemEventListener(new BaseAdater.OnItemEventListener() {
            @Override
            public void onItemEvent(int position, int type) {
                // The listener captures this call's list, so positions map onto the beans passed
                // in here. Entries with an empty group id do nothing.
                if (!TextUtils.isEmpty(groupConfigBeans.get(position).getGroup_id())) {
                    Game.openIMGroup(groupConfigBeans.get(position).getGroup_id());
                }
            }
        });
    }

    @Override
    public void onBannerFail(int error) {   //默认图片
        List<BannerImage> images = setBannerImages(R.drawable.game_banner_default);
        mBanner.setImages(images);
        mBanner.start();
    }

    @Override
    public void dyLoginSuccess() {
        // Retries the full entry check, including network, voice state and the three presenter
        // fetches, now that login has succeeded.
        requestData();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Restarts banner autoplay each time the hall becomes visible.
        mBanner.startAutoPlay();
    }

    @Override
    public void finish() {
        super.finish();
        DYLog.d(TAG, "finish");
        // A visible download view means a download may be in progress, so it is cancelled before
        // the module state is torn down.
        if (mDownloadView != null && mDownloadView.getVisibility() == View.VISIBLE) {
            mDownloadView.cancelDown();
        }
        AlertUtil.getInstance().hideLoadingDialog(); //登录失败时候弹出loading，需要隐藏一下
        // Release order: presenters, data, socket and service, caches, then voice and reconnect
        // state. Every manager is reset for the next time the hall opens.
        destroyPresenter();
        GameDataManager.getInstance().destroy();
        Communication.getInstance().disSocketConnect();
        SocketService.stop();
        LittleDataManager.getInstance().destroy();
        DrawableCacheHelper.getInstance().clear();
        // Reopens the main screen through GameUtil when GameUtil reports it is no longer open.
        if (!GameUtil.isDouyuActivityOpen(GameApplication.context)) {   //如果斗鱼主Activity被销毁了
            GameUtil.gotoDouyuMain(GameApplication.context);
        }
        GVoiceUtil.getInstance().canclePollTask();
        GVoiceUtil.getInstance().unInit();
        ReconnectManager.getInstance().setmGameType(null);
        ReconnectManager.getInstance().stopReconnect();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-entry into an existing hall. Reconnect stops and the presenters are rebuilt. A
        // pending little-match bean sends the player straight into 1v1 matching.
        ReconnectManager.getInstance().stopReconnect();
        initPresenter();
        if (GameDataManager.getInstance().getmLittleMatchBean() != null) {
            skipLittleGame();
        }
    }

    private void destroyPresenter() {
        // Each presenter is destroyed, detached and nulled, so the next initPresenter call builds
        // a fresh one.
        if (mGameHallPresenter != null) {
            mGameHallPresenter.destroy();
            mGameHallPresenter.detachActivity();
            mGameHallPresenter = null;
        }
        if (mLoginPresenter != null) {
            mLoginPresenter.destroy();
            mLoginPresenter.detachActivity();
            mLoginPresenter = null;
        }
        if (mConnectPresenter != null) {
            mConnectPresenter.destroy();
            mConnectPresenter.detachActivity();
            mConnectPresenter = null;
        }
        if (mSocketPresenter != null) {
            mSocketPresenter.destroy();
            mSocketPresenter.detachActivity();
            mSocketPresenter = null;
        }
    }

    @Override
    public void updateVersion() {
        // Skipped while the activity is finishing. Otherwise the dialog's button closes the hall
        // so the player cannot continue on this version.
        if (!isFinishing()) {
            DialogUtil.showDialog(this, "", getString(R.string.game_update_version), "确定",
                    (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    }).show();
        }
    }

    @Override
    public void showNoticeMsg(String msg) {
        if (!isFinishing()) {
            DialogUtil.showDialog(this, "", msg, "确定",
                    (dialog, which) -> {
                        // Only the positive button closes the hall. The dialog is dismissed
                        // whichever button is pressed.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            finish();
                        }
                        dialog.dismiss();
                    }).show();
        }
    }

    @Override
    public void onDownloadResourceMsg(ResourceBean config) {
        // Offline: a toast is shown and any loading dialog is hidden, with no download and no
        // connect.
        if (!SystemUtil.isNetworkConnected()) {
            ToastUtil.showGameMessage("请检查网络设置后再次尝试");
            AlertUtil.getInstance().hideLoadingDialog();
            return;
        }
        String uri = config.uri;   //下载地址
        if (TextUtils.isEmpty(uri)) {
            AlertUtil.getInstance().hideLoadingDialog();
            onResFail();
            return;
        }
        // Compares the file name StringUtil takes from the URI with the name stored under
        // game_resource_version. Any difference, including nothing stored yet, triggers a
        // download. A match goes straight to connectGame.
        String oldZipPath = GameDataManager.getSharePrefreshHelper().getString("game_resource_version");
        String newZipPath = StringUtil.getFileName(uri);  //版本号
        if (!newZipPath.equals(oldZipPath)) {    //下载
            // Cancels any running download before starting the new one, so two downloads never
            // write at once.
            FileDownloadService.getInstance().cancelDownload();
            File file = FileUtil.createFile(GameHallActivity.this, StringUtil.getFileName(uri));//创建File
            String filePath = file.getAbsolutePath();
            //下载压缩包
            startDownload(config, filePath, getFilesDir().getAbsolutePath());
        } else {   //已经下载
            connectGame();
        }
    }

    private void connectGame() {
        // The resume path skips the connect call and opens WolfCenterActivity with true, then
        // clears the flag.
        if (isWolfGoon) {  //如果狼人杀断线续玩
            WolfCenterActivity.start(this, true);
            isWolfGoon = false;
        } else {
            // Werewolf connects directly. Truth first needs audio and camera under code 106, and
            // when either is missing the connect happens in onRequestPermissionsResult. Any other
            // game type does nothing here.
            switch (mGameType) {
                case GameType_Werewolf:   //狼人杀
                    if (mConnectPresenter != null) {
                        mConnectPresenter.connectGame(mGameType, false);
                    }
                    break;
                case GameType_Truth:   //真心话
                    if (PermissionUtil.checkAudioPermission(GameHallActivity.this, 106) && PermissionUtil.checkCameraPermission(GameHallActivity.this, 106)) {
                        if (mConnectPresenter != null) {
                            mConnectPresenter.connectGame(mGameType, false);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onResFail() {
        ToastUtil.showGameMessage("获取资源失败");
    }

    public void startDownload(ResourceBean mResBean, String url, String localPath) {
        // Replaces the listener on every call. Success continues to connectGame, and cancel hides
        // the view. The second argument receives the local zip path and the third receives the
        // files directory.
        mDownloadView.setVisibility(View.VISIBLE);
        mDownloadView.setOnDownLoadListener(new OnDownLoadListener() {
            @Override
            public void onSuccess() {
                connectGame();
            }

            @Override
            public void onCancel() {
                mDownloadView.setVisibility(View.GONE);
            }
        });
        mDownloadView.startDownload(mResBean, url, localPath);
    }

    @Override
    public void connectFail() {
        // A failed connect closes the hall once the dialog is confirmed, unless the activity is
        // already finishing.
        if (!isFinishing()) {
            DialogUtil.showDialog(this, "", getString(R.string.game_connect_time_out), "确定",
                    (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    }).show();
        }
    }

    @Override
    public void LoginAck(CenterPBProto.UserInfo bean) {
        // Fills in the user header from the login ack. A pending little-match bean then resumes
        // 1v1 matching.
        AlertUtil.getInstance().hideLoadingDialog();
        mNickName.setText(bean.getNickname());
        Util.setAvatar(mAvatar, bean.getAvatar());
        if (GameDataManager.getInstance().getmLittleMatchBean() != null) {
            skipLittleGame();    //调用登录通知后 跳转到匹配
        }
    }

    @Override
    public void LoginAckFail() {   //登录失败，拉起对话框
        // The dialog work is posted to the UI thread whatever thread delivers the failure. Confirm
        // shows loading again and repeats the login request with the current uid. Cancel closes
        // the hall.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertUtil.getInstance().hideLoadingDialog();
                if (!isFinishing()) {
                    DialogUtil.showDialog(GameHallActivity.this, "", "登录状态失效请重试", "确定",
                            "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        AlertUtil.getInstance().showLoadingDialog(GameHallActivity.this);
                                        Communication.getInstance().loginReq(DyInfoBridge.getUid(), CenterPBProto.GameType.GameType_Werewolf);
                                    } else {
                                        finish();
                                    }
                                }
                            }, false).show();
                }
            }
        });
    }

    @Override
    public void connectSuccess(CenterPBProto.EnterGameSvrAck ack) {   //连接成功，根据狼人杀状态判断
        // Werewolf states 0–2 open the screen for the ack's game type. States 3 and 4 offer to
        // resume werewolf instead. Any other state does nothing.
        switch (ack.getWerewolfstate()) {
            case 0:
            case 1:
            case 2:
                switch (ack.getGametype()) {
                    case GameType_Werewolf:
                        WolfCenterActivity.start(this, false);
                        break;
                    case GameType_Truth:
                        TruthActivity.startActivity(this);
                        break;
                    case GameType_1v1_Start:
                        LittleHallActivity.startActivity(this);
                        break;
                }
                break;
            case 3:
            case 4:
                showWolfBreakDialog();
                break;
        }
    }

    @Override
    public void disconnect() {

    }

    @Override
    public void reConnectFail() {
        // Only a toast; the player stays in the hall and can click again.
        ToastUtil.showGameMessage("连接失败，请重试");
    }

    private void showWolfBreakDialog() {
        if (!isFinishing()) {   //狼人杀断线续玩
            // Shown only when it is not already up. Confirm sets isWolfGoon and runs the resource
            // check again, so a resume still makes sure the package is present before
            // WolfCenterActivity opens.
            if (goOnReqDialog == null || !goOnReqDialog.isShowing()) {
                if (goOnReqDialog == null) {
                    goOnReqDialog = DialogUtil.showDialog(this, "", getString(R.string.game_break_msg), "确定",
                            "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        isWolfGoon = true;
                                        checkResourceDown();
                                    }
                                    dialog.dismiss();
                                }
                            }, false);
                }
                goOnReqDialog.show();
            }
        }
    }

    @Override
    public void connectTimeOut() {
        // Drops the socket before the dialog appears. Confirming the dialog closes the hall.
        Communication.getInstance().disSocketConnect();
        if (!isFinishing()) {
            DialogUtil.showDialog(this, "", getString(R.string.game_connect_time_out), "确定",
                    (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    }).show();
        }
    }

}
