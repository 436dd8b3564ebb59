/*
 * Runs the anchor's screen during a screen-recording live broadcast. It picks a portrait or
 * landscape layout from the intent, binds `ScreenRecorderService` through the `ForScreenService`
 * binder interface, and drives capture start, pause, mute, stop and the summary screen through
 * that binder. Startup follows a chain of callbacks: `initData` requests the moment switch, and
 * that callback binds the service. `onServiceConnected` then registers `screenCallback` and checks
 * overlay permission, `startCaptureFlow` asks for capture consent, `onActivityResult` starts the
 * verified recorder, and the service's `onStart` runs `onServiceStarted`. Chat, gift and red-rain
 * events from the base class's danmu handling are passed on to the service, and most helpers
 * null-check the shared `screenService` reference before calling it.
 */
package com.dy.live.activity;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYHandler;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.AdminBean;
import com.evmeto.lib.xdanmuku.bean.AnbcBean;
import com.evmeto.lib.xdanmuku.bean.BlabBean;
import com.evmeto.lib.xdanmuku.bean.BlackResBean;
import com.evmeto.lib.xdanmuku.bean.CategoryHornBean;
import com.evmeto.lib.xdanmuku.bean.CpsGamePromoteBean;
import com.evmeto.lib.xdanmuku.bean.CpsGamePromoteCountBean;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.DayRankListChangeBean;
import com.evmeto.lib.xdanmuku.bean.DeserveBean;
import com.evmeto.lib.xdanmuku.bean.EmperorPushBean;
import com.evmeto.lib.xdanmuku.bean.EnergyAnchorTaskAuditBean;
import com.evmeto.lib.xdanmuku.bean.EnergyAnchorTaskBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskListBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskStatusBean;
import com.evmeto.lib.xdanmuku.bean.FansRankBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftTitleBean;
import com.evmeto.lib.xdanmuku.bean.InteractAnchorAuditBean;
import com.evmeto.lib.xdanmuku.bean.LotteryAcInfoBean;
import com.evmeto.lib.xdanmuku.bean.LotteryCheckBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean_V2;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean_V2;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.MomentPrevAnchorMsg;
import com.evmeto.lib.xdanmuku.bean.MuteInfoBean;
import com.evmeto.lib.xdanmuku.bean.NobleListBean;
import com.evmeto.lib.xdanmuku.bean.NobleNumInfoBean;
import com.evmeto.lib.xdanmuku.bean.PromotionAnchorBean;
import com.evmeto.lib.xdanmuku.bean.PromotionEndBean;
import com.evmeto.lib.xdanmuku.bean.PromotionViewerBean;
import com.evmeto.lib.xdanmuku.bean.QuestionResultBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.evmeto.lib.xdanmuku.bean.RankUpBean;
import com.evmeto.lib.xdanmuku.bean.RedRainGrantBean;
import com.evmeto.lib.xdanmuku.bean.RedRainNotifyBean;
import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.lib.xdanmuku.bean.ScreenShotShareBean;
import com.evmeto.lib.xdanmuku.bean.ShowQuestionBean;
import com.evmeto.lib.xdanmuku.bean.SuperDanmuBean;
import com.evmeto.lib.xdanmuku.bean.UpbcBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.manager.AvatarUrlManager;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.evmeto.module.base.model.NobleSymbolBean;
import com.evmeto.module.enjoyplay.quiz.QuizAPI;
import com.evmeto.module.enjoyplay.quiz.QuizAbstractProxy;
import com.evmeto.module.enjoyplay.quiz.QuizAnchorControlProxy;
import com.evmeto.module.enjoyplay.quiz.util.QuizIni;
import com.evmeto.module.lottery.bean.OpenStatus;
import com.dy.live.ForScreenService;
import com.dy.live.ForScreenServiceCallback;
import com.dy.live.activity.modifycategory.ModifyLiveCategoryActivity;
import com.dy.live.api.DYApiManager;
import com.dy.live.bean.CpsOpenLiveDialogBean;
import com.dy.live.bean.CpsOpenLiveRecoAppBean;
import com.dy.live.bean.WonderMomentBean;
import com.dy.live.common.AppConfigManager;
import com.dy.live.common.DYActivityManager;
import com.dy.live.common.GamePromotionManager;
import com.dy.live.danmu.action.IBanner;
import com.dy.live.danmu.action.IDanmuChatArea;
import com.dy.live.danmu.action.IRoomIllegalView;
import com.dy.live.danmu.action.ITreasureBox;
import com.dy.live.danmu.action.impl.AnchorRoomIllegalView;
import com.dy.live.danmu.action.impl.empty.EmptyBannerAdapter;
import com.dy.live.danmu.action.impl.empty.EmptyTreasureBoxAdapter;
import com.dy.live.dyinterface.CategoryParams;
import com.dy.live.dyinterface.ScreenPopWindowCallback;
import com.dy.live.fragment.DanmuSettingDialogFragment;
import com.dy.live.fragment.RecorderScreenDanmuFragment;
import com.dy.live.room.music.IQQMusic;
import com.dy.live.room.music.QQMusicCodeWrapper;
import com.dy.live.room.share.ILiveShare;
import com.dy.live.room.share.ShareLiveWindow;
import com.dy.live.services.ScreenRecorderService;
import com.dy.live.utils.CommonUtils;
import com.dy.live.utils.DUtils;
import com.dy.live.utils.DanmuUtils;
import com.dy.live.utils.UIUtils;
import com.dy.live.widgets.RankView;
import com.dy.live.widgets.RankView_land;
import com.dy.live.widgets.dialog.IDismissListener;
import com.dy.live.widgets.dialog.ISingleButtonListener;
import com.dy.live.widgets.dialog.ITwoButtonListener;
import com.dy.live.widgets.float_view.FloatDanmuUtil;
import com.dy.live.widgets.popupwindow.ScreenBottomWindow;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import live.bean.MappingBean;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.hybrid.HybridActivity;
import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.liveplayer.event.LPShowQuizGuessEvent;
import tv.douyu.liveplayer.event.NobleNumInfoEvent;
import tv.douyu.liveplayer.event.QuizOpenStatusEvent;
import tv.douyu.liveplayer.event.QuizThemeAuditEvent;
import tv.douyu.liveplayer.event.RoomQuizInfoListNotifyEvent;
import tv.douyu.liveplayer.event.RoomQuizInfoStatusNotifyEvent;
import tv.douyu.liveplayer.outlayer.LPUserGuessLayer;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.ChatBeanUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.CpsWhitelistBean;
import tv.douyu.model.bean.DyChatBuilder;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.activity.webview.PromotionGameActivity;
import tv.douyu.view.dialog.GamePromoJoinDialog;
import tv.douyu.view.dialog.GamePromoRecoDialog;
import tv.douyu.view.eventbus.GrabBoxEvent;
import tv.douyu.view.eventbus.NobleListBeanEvent;
import tv.douyu.view.eventbus.NumOnlineNobleEvent;
import tv.douyu.view.fragment.NobleListDialogFragment;

public class RecorderScreenActivity extends AbstractRecorderActivity implements CategoryParams {

    private static final String TAG = "ZC_JAVA_RecorderScreenActivity";
    public static final String KEY_FROM_SDK = "fromSDK";
    public static final String KEY_APP_ID = "SDK_app_id";
    /**
     * `Handler` message ids handled in `handleMessage2`. `MSG_GAME_PROMO_START` is also handed to
     * the music wrapper in `initQQMusic`, and `onDestroy` removes any pending copy of it.
     */
    private static final int MSG_LIVE_STARTED = 512;
    private static final int MSG_MOVE_TO_BACK = 516;
    private static final int MSG_GAME_PROMO_START = 520;
    /**
     * Request codes matched in `onActivityResult`: screen-capture consent, category picker result
     * and return from the overlay-permission settings screen.
     */
    private static final int REQUEST_SCREEN_CAPTURE = 10;
    private static final int REQUEST_CATE_CHANGE = 3;
    private static final int REQUEST_OVERLAY_PERMISSION = 4098;
    /**
     * Values stored in `screenMode`; they pick between the landscape and portrait rank views and
     * bottom-window variants.
     */
    public static final int MODE_PORT = 1;
    public static final int MODE_LAND = 0;

    /**
     * Set once in `setLayoutResID` from the `isVertical` extra; every later portrait/landscape
     * branch reads it.
     */
    private int screenMode;
    /**
     * Makes the overlay-permission dialog appear at most once per activity instance. After it has
     * been shown, `checkOverlayPermission` goes straight to `startCaptureFlow` even while
     * permission is still missing.
     */
    private boolean overlayRequested = false;
    /**
     * True from the moment the category picker is launched for error 609 until its result arrives.
     * While it is true, `onPause` does not show the floating view, since leaving for the picker is
     * not leaving the live.
     */
    private boolean categoryChanging;
    /**
     * Set from the `fromSDK` extra. When true, the pause and back-home buttons are hidden, and
     * `onServiceStarted` sends the task to the background instead of offering a game launch.
     */
    private boolean fromSdk;
    /**
     * Package name from the intent. When it is non-empty, `onServiceStarted` offers to launch that
     * app once the live has started.
     */
    private String gamePkgName;
    /**
     * Binder proxy to the recording service. It is null before `onServiceConnected` and again
     * after `onServiceDisconnected`.
     */
    private ForScreenService screenService;
    /**
     * Whether the capture-moment feature is available. It is set from the wonder-moment response,
     * pushed to the service on connect, shown in the bottom window and passed to the summary
     * screen.
     */
    private boolean wonderMomentOn = false;
    /**
     * Refreshed by `requestCpsWhitelist` on every `onResume`. `cpsSwitchOn` is true only when the
     * whitelist field equals "1", and a failed request clears both fields.
     */
    private boolean cpsSwitchOn;
    private CpsWhitelistBean cpsWhitelist;
    /**
     * Latest noble count and noble list received through `EventBus`, passed as arguments to the
     * noble list dialog each time it opens.
     */
    private NobleNumInfoBean nobleNumInfo;
    private NobleListBean nobleListBean;
    /**
     * Created in `onCreate`, fed room info and quiz notifications while the activity lives, and
     * released in `onDestroy`.
     */
    private QuizAnchorControlProxy quizProxy;
    /**
     * Set true by `QuizOpenStatusEvent` when the quiz switch is "1". Nothing in this class sets it
     * back to false, and it only affects the landscape bottom window.
     */
    private boolean quizOpen;
    /**
     * Game-promotion response from `requestGamePromoInfo`. `scheduleGamePromo` and the
     * `MSG_GAME_PROMO_START` handler both require it to be non-null.
     */
    private CpsOpenLiveDialogBean cpsOpenLiveDialog = null;
    @InjectView(R.id.txt_cate_name)
    TextView mTvCateName;
    @InjectView(R.id.btn_pause_live)
    TextView mBtnPauseLive;
    @InjectView(R.id.btnSoundoff)
    ImageView mBtnSoundOff;
    @InjectView(R.id.edit_send_danmu)
    EditText mEditSendDanmu;
    @InjectView(R.id.imgSpeed)
    ImageView mImgSpeed;
    @InjectView(R.id.tv_backhome)
    TextView mTvBackHome;
    @InjectView(R.id.more_iv)
    ImageView mMoreIv;
    @InjectView(R.id.edit_layout)
    LinearLayout mEditLayout;
    @InjectView(R.id.bottom_layout)
    RelativeLayout mBottomLayout;
    @InjectView(R.id.btn_exit)
    ImageView mExitIv;
    @InjectView(R.id.btn_tuhao_list)
    TextView mTuhaoListTv;
    @InjectView(R.id.tmp1)
    View mTempLineView;
    @InjectView(R.id.tv_noble)
    TextView mBtnNobleCount;
    @InjectView(R.id.iv_tips_danmu_setting)
    ImageView mIvTipsDanmuSetting;
    /**
     * Rank dialog and its mode-specific content view, created lazily either when first opened or
     * when rank data first arrives, then reused.
     */
    private RankView rankView;
    private RankView_land landRankView;
    private Dialog rankDialog;
    private NobleListDialogFragment nobleFragment;
    private ScreenBottomWindow bottomWindow;
    /**
     * Set in `onServiceConnected` and used by `onDestroy` to decide whether to unbind. It is not
     * cleared on disconnect.
     */
    private boolean serviceBound;
    /**
     * Null until `onLiveVerifySubmit` stores a code; from then on it is sent with every
     * `startVerifyRecorder` call.
     */
    private String verifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on for the whole live. `onDestroy` turns this off again.
        super.onCreate(savedInstanceState);
        setKeepScreenOn(true);
        MasterLog.verbose(TAG, "[onCreate]");
        // Each override routes a quiz-proxy call to an app-level manager or screen. The mapping
        // follows the code, not the method names: `getTitle` returns the user id, `setUrl` stores
        // its argument as gold and `getTag` reads gold back.
        quizProxy = new QuizAnchorControlProxy(this, QuizAbstractProxy.Type.ANCHOR_GAME) {
            @Override
            public void refresh() {

            }

            @Override
            public void setVisible(boolean visible) {
                // Visibility is not applied here. It is broadcast as a `QuizOpenStatusEvent`, and
                // this activity's own handler turns it into `quizOpen`.
                EventBus.getDefault().post(new QuizOpenStatusEvent(visible));
            }

            @Override
            public String getTitle() {
                return UserInfoManger.getInstance().getUid();
            }

            @Override
            public void setState(int state) {
                // State 1 opens the quiz introduction page built from `QuizAPI` type 1, and state
                // 2 opens the guess-history page. Any other value does nothing.
                switch (state) {
                    case 1:
                        H5WebActivity.start(RecorderScreenActivity.this, "互动竞猜玩法介绍", QuizAPI.getUrlForType
                                (1), true);
                        break;
                    case 2:
                        H5WebActivity.start(RecorderScreenActivity.this, WebPageType.QUIZ_GUESS_HISTORY, true);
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
            public String formatString(String content) {
                return RankInfoManager.getInstance(RecorderScreenActivity.this).getLevelIconUrl(content);
            }

            @Override
            public String formatKey(String key) {
                NobleSymbolBean symbolBean = NobleManager.getInstance().getNobleSymbol(key);
                // Returns an empty string rather than null when `NobleManager` has no symbol for
                // the key.
                return symbolBean != null ? symbolBean.getSymbolPic3() : "";
            }

            @Override
            public void onEvent(String key, Bundle bundle) {
                HybridActivity.start(RecorderScreenActivity.this, key, bundle);
            }

            @Override
            public String buildUrl(String host, String path) {
                return AvatarUrlManager.getAvatarUrl(host, path);
            }
        };
        // Must run after construction so the proxy is ready before `requestRoomInfo` and the quiz
        // events reach it.
        quizProxy.init();
    }

    @Override
    protected int setLayoutResID() {
        // Defaults to portrait when the extra is absent. Orientation values 1 and 0 are Android's
        // portrait and landscape constants, matching `MODE_PORT` and `MODE_LAND`. The returned
        // layout must contain every id that the view injector looks up.
        final boolean vertical = getIntent().getBooleanExtra("isVertical", true);
        screenMode = vertical ? MODE_PORT : MODE_LAND;
        setRequestedOrientation(vertical ? 1 : 0);
        return vertical ? R.layout.activity_screen_main : R.layout.activity_screen_main_land;
    }

    @Override
    public void setStatusBar() {

    }

    @Override
    protected void initActionBar() {

    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // First start-time stamp. It is overwritten when the live actually starts
        // (`MSG_LIVE_STARTED`) and when the mobile-data warning is confirmed.
        this.mStartLiveTime = System.currentTimeMillis();
        this.fromSdk = getIntent().getBooleanExtra(KEY_FROM_SDK, false);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Injection must come before any use of the `@InjectView` fields, including the visibility
        // changes just below.
        ButterKnife.inject(this);
        if (this.fromSdk) {
            mBtnPauseLive.setVisibility(View.GONE);
            mTvBackHome.setVisibility(View.GONE);
        }
        SpHelper spHelper = new SpHelper();
        // The tip badge stays visible until the preference is cleared by tapping either the more
        // button or the badge itself, and it stays hidden after that.
        if (spHelper.getBoolean("key_danmu_setting_new_tips", true)) {
            mIvTipsDanmuSetting.setVisibility(View.VISIBLE);
        } else {
            mIvTipsDanmuSetting.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDanmuServerConnectSuccess() {
        super.onDanmuServerConnectSuccess();
        // The 100 ms delay posts the two success notes after the base class's own connect handling
        // has run, rather than inside it.
        new DYHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                appendTextView(getString(R.string.toast_danmu_connect_success_recorder_screen));
                appendTextView(getString(R.string.toast_danmu_connect_success_recorder_screen2));
            }
        }, 100);
    }

    @NonNull
    @Override
    protected IQQMusic initQQMusic() {
        // Lyric view ids and the promo message id go to the wrapper. Each recorder callback
        // forwards directly to `screenService` and only logs a `RemoteException`, so a failed call
        // leaves music state unchanged.
        return new QQMusicCodeWrapper(
                this,
                R.id.user_lyric_view,
                R.id.anchor_lyric_view,
                RecorderScreenActivity.MSG_GAME_PROMO_START, new IQQMusic.IRecorder() {
                    @Override
                    public void onMusicClosed() {
                        try {
                            screenService.releaseMappingImage();
                        } catch(RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAudioData(byte[] buffer, int offset, int length) {
                        try {
                            screenService.fillMusicAudioData(buffer, offset, length);
                        } catch(RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMappingUpdated(MappingBean mValue) {
                        try {
                            screenService.setLyricView(
                                    mValue.x, mValue.y, mValue.width, mValue.height, mValue.mappingData);
                        } catch(RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public int getVideoWidth() {
                        // Starts at 0, so a remote failure reports a width of 0 instead of
                        // throwing; the height getter below does the same.
                        int width = 0;
                        try {
                            width = screenService.getVideoWidth();
                        } catch(RemoteException e) {
                            e.printStackTrace();
                        }
                        return width;
                    }

                    @Override
                    public int getVideoHeight() {
                        int height = 0;
                        try {
                            height = screenService.getVideoHeight();
                        } catch(RemoteException e) {
                            e.printStackTrace();
                        }
                        return height;
                    }

                    @Override
                    public void setMicVolume(float volume) {
                        try {
                            screenService.setMicVolume(volume);
                        } catch(RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void setMusicVolume(float volume) {
                        try {
                            screenService.setMusicVolume(volume);
                        } catch(RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onHeadsetChanged(boolean plugged) {
                        try {
                            screenService.headsetInsert(plugged);
                        } catch(RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    @NonNull
    @Override
    protected IDanmuChatArea initDanmuChatArea() {
        // The layout must hold a `RecorderScreenDanmuFragment` at `danmu_module` for the cast to
        // succeed.
        return (RecorderScreenDanmuFragment) getSupportFragmentManager().findFragmentById(R.id.danmu_module);
    }

    @NonNull
    @Override
    protected IRoomIllegalView initRoomIllegalView() {
        return ((AnchorRoomIllegalView) findViewById(R.id.room_illegal_view));
    }

    @NonNull
    @Override
    protected IBanner initBannerLayout() {
        // The banner, welcome banner and treasure box are given empty adapters, so the base
        // class's calls on them have no visible effect on this screen.
        return new EmptyBannerAdapter();
    }

    @NonNull
    @Override
    protected IBanner initWelcomeBanner() {
        return new EmptyBannerAdapter();
    }

    @NonNull
    @Override
    protected ITreasureBox initTreasureBox() {
        return new EmptyTreasureBoxAdapter();
    }

    @NonNull
    @Override
    protected ILiveShare initShareWindow() {
        // Uses the share-window mode for screen-recording lives.
        return ShareLiveWindow.create(this, ILiveShare.Mode.LIVETOOL_SCREEN);
    }

    @Override
    protected void initData() {
        // The category label comes from the intent and is replaced later if the category changes.
        // The wonder-moment request must run here because its callback is what binds the recording
        // service, so nothing involving the service starts until that response arrives.
        super.initData();
        mTvCateName.setText(getIntent().getStringExtra("second_cate_name"));
        gamePkgName = getIntent().getStringExtra("KEY_GAME_PKG_NAME");
        requestWonderMoment();
        requestGamePromoInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MasterLog.verbose(TAG, "[onResume]");
        // Coming back to the foreground hides the floating view. The whitelist is re-requested on
        // every resume so the promotion entry reflects current server state.
        updateFloatView(false);
        requestCpsWhitelist();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MasterLog.verbose(TAG, "[onPause]");
        // Leaving the screen while recording shows the floating view, except when the activity is
        // finishing or has only opened the category picker.
        if (!isFinishing() && !categoryChanging) {
            updateFloatView(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Pending promo messages are removed first so none fires after teardown. The recorder is
        // stopped through `stopOnUiThread`, the service is unbound only if a connection was made,
        // and the quiz proxy is released last.
        super.onDestroy();
        MasterLog.verbose(TAG, "[onDestroy]");
        handler.removeMessages(RecorderScreenActivity.MSG_GAME_PROMO_START);
        dismissDialog();
        setKeepScreenOn(false);
        stopOnUiThread();
        if (serviceBound) {
            unbindService(serviceConnection);
        }
        if (quizProxy != null) {
            quizProxy.release();
        }
    }

    @Override
    protected void queryRankList(){
        // Rank data is requested through the danmu connection; the replies arrive in
        // `onReceiveRankListChange` and `onReceiveFansRankBean`.
        mDanmakuManager.requestRankList();
    }

    /**
     * Does nothing on Android 6.0 and later without overlay permission, or when the service is
     * unbound or not recording. A remote failure is only logged.
     */
    private void updateFloatView(boolean bShow) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(SoraApplication.getInstance())) {
                return;
            }
        }
        try {
            if (screenService != null && screenService.isRecording()) {
                if (bShow) {
                    screenService.showFloatView();
                } else {
                    screenService.hideFloatView();
                }
            }
        } catch(RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every path ends in `startCaptureFlow`. The path goes directly when the platform is below
     * 6.0, permission is granted or the dialog was already shown once. From the dialog it goes
     * through cancel, a failed settings launch, or the return from settings, which
     * `onActivityResult` handles whatever the user chose.
     */
    private void checkOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(SoraApplication.getInstance())
                    && !overlayRequested) {
                overlayRequested = true;
                showDialog(this,
                        "悬浮窗权限未开启", "直播时将无法观看弹幕，不能与水友互动",
                        "去设置", "知道了", new ITwoButtonListener() {
                            @Override
                            public void onCancel() {
                                dismissDialog();
                                startCaptureFlow();
                            }

                            @Override
                            public void onConfirm() {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    try {
                                        Intent intent = new Intent(
                                                Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                        startActivityForResult(intent, REQUEST_OVERLAY_PERMISSION);
                                    } catch(ActivityNotFoundException e) {
                                        e.printStackTrace();
                                        // If the settings screen cannot be opened, the dialog is
                                        // closed and capture is started from here.
                                        dismissDialog();
                                        startCaptureFlow();
                                    }
                                }
                            }
                        }
                );
            } else {
                startCaptureFlow();
            }
        } else {
            startCaptureFlow();
        }
    }

    @Override
    public void onBackPressed() {
        // The message dispatcher gets first claim on back. While recording, back never finishes
        // the activity; the anchor must stop through the exit button instead.
        if (mLPMsgDispatcher != null && mLPMsgDispatcher.onBackPressed()) {
            return;
        }
        if (!isRecording()) {
            finish();
        } else {
            showToast(getResources().getString(R.string.toast_isLiving_will_not_return));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three request codes are handled and any other code is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        MasterLog.verbose(TAG, "requestCode:" + requestCode + ",resultCode:" + resultCode);
        switch (requestCode) {
            case RecorderScreenActivity.REQUEST_SCREEN_CAPTURE: {
                if (resultCode == RESULT_OK) {
                    try {
                        // The progress dialog's dismiss listener sends the user back, so closing
                        // it abandons the start.
                        showProgressDialog(RecorderScreenActivity.this,
                                getResources().getString(R.string.dialog_starting), true,
                                new IDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        goBack();
                                    }
                                });
                        if (screenService != null) {
                            // `verifyCode` is null on the first attempt. After a phone
                            // verification, the stored code is sent with the restarted recorder
                            // request.
                            screenService.startVerifyRecorder(requestCode, resultCode, data,
                                    null, false, verifyCode);
                        }
                    } catch(RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Refusing capture consent ends this screen: the refusal and its result code
                    // are written to the text log, a toast is shown, and the activity finishes.
                    appendTextView("截屏服务请求被拒绝[resultCode = " + resultCode + "]");
                    showLongToast("截屏服务请求被拒绝");
                    finish();
                }
            }
            break;
            case RecorderScreenActivity.REQUEST_OVERLAY_PERMISSION: {
                // Runs whether or not permission was granted; `startCaptureFlow` itself ignores
                // the overlay state.
                startCaptureFlow();
            }
            break;
            case REQUEST_CATE_CHANGE: {
                if (resultCode == RESULT_OK) {
                    // With a tag the label reads category, " - ", tag; for example "A" and "B"
                    // become "A - B". Without a tag only the category is shown.
                    String catName = data.getStringExtra("second_cate_name");
                    String tagName = data.getStringExtra("tagName");
                    if (!TextUtils.isEmpty(tagName)) {
                        mTvCateName.setText(catName + " - " + tagName);
                    } else {
                        mTvCateName.setText(catName);
                    }
                    try {
                        // The room is reopened on the service after the new category is chosen, so
                        // the interrupted start can continue.
                        screenService.openLiveRoom();
                    } catch(RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Backing out of the picker ends the live screen. `categoryChanging` is
                    // cleared on both paths.
                    finish();
                }
                categoryChanging = false;
            }
            break;
        }
    }

    @Override
    @OnClick({R.id.btn_exit, R.id.btn_tuhao_list, R.id.tv_noble, R.id.btn_pause_live, R.id.more_iv,
              R.id.btnShare,
              R.id.tv_backhome, R.id.send_danmu, R.id.iv_tips_danmu_setting, R.id.btnSoundoff})
    public void onClick(View v) {
        // This extra guard sits on top of the debouncing listeners, so rapid taps on different
        // buttons are also dropped.
        if(UIUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_tuhao_list: {
                PointManager.getInstance().dot("click_anchorlive_stype_sendlist|page_live_anchor");
                showRankDialog();
            }
            break;
            case R.id.tv_noble: {
                // The fragment instance is reused, but its arguments are rebuilt on every open
                // with the latest cached noble data. The landscape flag is always passed as true.
                if (nobleFragment == null) {
                    nobleFragment = new NobleListDialogFragment();
                }
                Bundle args = new Bundle();
                args.putInt(NobleListDialogFragment.TYPE_KEY, NobleListDialogFragment.TYPE_ANCHOR);
                args.putBoolean(NobleListDialogFragment.LAND_KEY, true);
                args.putSerializable(NobleListDialogFragment.DATA_KEY, nobleListBean);
                args.putSerializable(NobleListDialogFragment.LIST_KEY, nobleNumInfo);
                nobleFragment.setArguments(args);
                nobleFragment.show(getSupportFragmentManager(), "noble");
                PointManager.getInstance().dot("click_anchorlive_stype_noble|page_live_anchor");
            }
            break;
            case R.id.btn_pause_live: {
                togglePrivacy();
            }
            break;
            case R.id.btnShare: {
                PointManager.getInstance().dot("click_anchorlive_stype_share|page_live_anchor");
                showSharePopWindow();
            }
            break;
            case R.id.btnSoundoff: {
                PointManager.getInstance().dot("click_anchorlive_stype_mic|page_live_anchor");
                toggleSound();
            }
            break;
            case R.id.more_iv: {
                // Opening the menu also retires the new-setting tip for good, the same as tapping
                // the tip.
                showBottomWindow();
                SpHelper spHelper = new SpHelper();
                spHelper.putBoolean("key_danmu_setting_new_tips", false);
                mIvTipsDanmuSetting.setVisibility(View.GONE);
            }
            break;
            case R.id.tv_backhome: {
                // The live keeps running; the resulting `onPause` shows the floating view.
                moveTaskToBack(true);
            }
            break;
            case R.id.btn_exit: {
                confirmToStopLive();
            }
            break;
            case R.id.send_danmu: {
                PointManager.getInstance().dot("click_msg_send|page_live_anchor");
                sendDanmu(mEditSendDanmu);
            }
            break;
            case R.id.iv_tips_danmu_setting: {
                SpHelper spHelper = new SpHelper();
                spHelper.putBoolean("key_danmu_setting_new_tips", false);
                mIvTipsDanmuSetting.setVisibility(View.GONE);
                break;
            }
        }
    }

    private void showWonderMomentIntro() {
        // A popup showing one intro image that closes when tapped. The transparent background
        // drawable, together with focusable and outside-touchable, lets touches outside the image
        // dismiss it as well.
        final PopupWindow popup = new PopupWindow();
        final ImageView img = new ImageView(this);
        img.setBackgroundResource(R.drawable.img_screen_wonder_moment_intro);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup != null) {
                    popup.dismiss();
                }
            }
        });
        popup.setContentView(img);
        popup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        popup.showAtLocation(popup.getContentView(), Gravity.CENTER, 0, 0);
    }

    private void showScreenIntro() {
        // Shown once per install: the guide flag is set before the stub is inflated, so later live
        // starts skip the whole block.
        if (!AppConfig.getInstance().isFlagSet(AppConfig.GuideType
                .screenRecordScreenGuidance)) {

            AppConfig.getInstance().setFlagTrue(AppConfig.GuideType
                    .screenRecordScreenGuidance);
            ((ViewStub) findViewById(R.id.viewstub_screen_intro))
                    .inflate();
            // The pager comes from the inflated stub layout, so this lookup only works after
            // `inflate`.
            ViewPager pager = (ViewPager) findViewById(R.id.intro_view_pager);

            List<View> viewList = new ArrayList<View>();
            int[] portIntroRes = { R.drawable.screen_intro_port1,
                    R.drawable.screen_intro_port2, R.drawable.screen_intro_port_xiaomi, R.drawable.screen_intro_port3};
            int[] landIntroRes = { R.drawable.screen_intro_land1,
                    R.drawable.screen_intro_land2, R.drawable.screen_intro_land_xiaomi, R.drawable.screen_intro_land3};

            // Builds four pages from either the landscape or the portrait drawable set. Both
            // arrays have four entries, so the landscape length works for both.
            for (int i = 0, len = landIntroRes.length; i < len; i++) {
                View v = LayoutInflater.from(this).inflate(
                        R.layout.screen_intro_item, null);
                ((ImageView) v.findViewById(R.id.intro_img))
                        .setImageResource(screenMode == MODE_LAND ? landIntroRes[i] : portIntroRes[i]);
                // Every page except the last advances to the next index when tapped. The last
                // hides the whole intro layout 500 ms after a tap.
                if (i != landIntroRes.length - 1) {
                    final int p = i;
                    v.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            pager.setCurrentItem(p + 1);
                        }
                    });
                } else {
                    v.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    findViewById(R.id.intro_layout)
                                            .setVisibility(View.GONE);
                                }
                            }, 500);
                        }
                    });
                }
                viewList.add(v);
            }
            // the second to last page is the Xiaomi-specific one
            if (!DUtils.isXiaomi()) {
                // Index `size() - 2` is the third of the four pages, so devices failing the check
                // see three pages.
                viewList.remove(viewList.size() - 2);
            }
            pager.setAdapter(new MyPagerAdapter(viewList));
        }
    }

    /**
     * A pager adapter over a fixed list of prebuilt views. Each position's view is added on demand
     * and removed when the pager discards it.
     */
    public class MyPagerAdapter extends PagerAdapter {
        private List<View> views = null;

        public MyPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // `instantiateItem` returns the view itself as the page key, so identity comparison is
            // enough.
            return arg0 == arg1;
        }
    }

    /**
     * Only asks the service to flip privacy mode. The button's look is updated in
     * `screenCallback.onInfo` (types 20 and 21), not here.
     */
    private void togglePrivacy() {
        if(screenService != null) {
            try {
                screenService.switchPrivacyMode();
            } catch(RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only asks the service to flip the microphone. The icon changes in `screenCallback.onInfo`
     * (types 19 and 258).
     */
    private void toggleSound() {
        if(screenService != null) {
            try {
                screenService.switchSoundSetting();
            } catch(RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The dialog and the view for the current mode are reused across opens, so rank data received
     * earlier through the danmu handlers is already in place.
     */
    private void showRankDialog() {
        if (rankDialog == null) {
            rankDialog = new Dialog(this, R.style.MyDialogRankStyle);
        }
        if (screenMode == MODE_LAND) {
            if (landRankView == null) {
                landRankView = new RankView_land(this, rankDialog);
            }
            rankDialog.setContentView(landRankView);
        } else {
            if (rankView == null) {
                rankView = new RankView(this, rankDialog);
            }
            rankDialog.setContentView(rankView);
        }
        // The dialog is made non-cancelable so back goes through the key listener below. The rank
        // view gets first chance to consume back, for example to leave an inner page, and only
        // otherwise does the dialog close.
        rankDialog.setCancelable(false);
        rankDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (!((screenMode == MODE_LAND && landRankView != null && landRankView.onBackPressed())
                            || (rankView != null && rankView.onBackPressed()))) {
                        if (rankDialog != null && rankDialog.isShowing()) {
                            rankDialog.dismiss();
                        }
                    }
                }
                // Returns false on every key, so the key event is never reported as consumed.
                return false;
            }
        });
        rankDialog.show();
    }

    /**
     * Any failure (no service, or a remote error) counts as not recording.
     */
    private boolean isRecording() {
        try {
            return screenService != null && screenService.isRecording();
        } catch(RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Does nothing once recording has started. On mobile data it shows the data-usage dialog
     * first; confirming it reaches `onWSFlowConfirmStart`, which requests capture.
     */
    private void startCaptureFlow() {
        if (!isRecording()) {
            if (isMobileNetwork()) {
                showWSFlowDialog();
            } else {
                //开始截屏录制
                requestScreenCapture();
            }
        }
    }

    /**
     * The consent intent comes from the service, and its result returns under
     * `REQUEST_SCREEN_CAPTURE`. A missing system screen is reported as the device not supporting
     * screen-capture lives.
     */
    private void requestScreenCapture() {
        try {
            if (screenService != null) {
                startActivityForResult(screenService.createScreenCaptureIntent(),
                        REQUEST_SCREEN_CAPTURE);
            }
        } catch(RemoteException e) {
            e.printStackTrace();
        } catch(ActivityNotFoundException e) {
            showToast("您的手机系统不支持截屏直播");
        }
    }

    /**
     * Called from several stop paths (destroy, room close, confirmed stop, info type 22, super
     * ban). Requests and the danmu connection are dropped every time, but the float-view and
     * recorder calls only run while the service reports recording. Every exception is caught here,
     * not just remote ones.
     */
    public void stopOnUiThread() {
        DYApiManager.getInstance().cancelAllRequests();
        disconnectDanmuServer();
        try {
            if (screenService != null && screenService.isRecording()) {
                screenService.hideFloatView();
                screenService.stopRecorder();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the service to capture the current moment; this method does nothing when the service is
     * not bound.
     */
    private void captureMoment() {
        try {
            if (screenService != null) {
                screenService.captureMoment();
            }
        } catch(RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binding the service depends on this response. Failure binds with the moment feature off.
     * Success binds only for a non-null bean, with the feature on when the moment field equals
     * "1".
     */
    private void requestWonderMoment() {
        APIHelper.getInstance().getWonderMoment(new DefaultCallback<WonderMomentBean>() {
            @Override
            public void onSuccess(WonderMomentBean obj) {
                onWonderMomentSuccess(obj);
            }

            @Override
            public void onFailure(final String code,final String msg) {
                super.onFailure(code, msg);
                wonderMomentOn = false;
                bindService(new Intent(RecorderScreenActivity.this, ScreenRecorderService.class),
                        serviceConnection, Context.BIND_AUTO_CREATE);

            }

            public void onWonderMomentSuccess(WonderMomentBean bean) {
                super.onSuccess(bean);
                if (bean != null) {
                    wonderMomentOn = TextUtils.equals(bean.getAccess().getMoment(),
                            "1");
                    bindService(new Intent(RecorderScreenActivity.this,
                            ScreenRecorderService.class),
                            serviceConnection, Context.BIND_AUTO_CREATE);
                }
            }
        });
    }

    /**
     * The window is created once for the current mode. The moment, whitelist and danmu-setting
     * flags are pushed on every open. The quiz entry is only ever enabled, and only in landscape.
     */
    private void showBottomWindow() {
        if (bottomWindow == null) {
            if (screenMode == MODE_LAND) {
                bottomWindow = new ScreenBottomWindow(this, MODE_LAND);
            } else {
                bottomWindow = new ScreenBottomWindow(this, MODE_PORT);
            }
        }
        bottomWindow.setMomentEnabled(wonderMomentOn);
        bottomWindow.setCpsEnabled(cpsSwitchOn);
        if (quizOpen && screenMode == MODE_LAND) {
            bottomWindow.setQuizEnabled(true);
        }
        bottomWindow.setDanmuSettingEnabled(true);
        bottomWindow.show(new ScreenPopWindowCallback() {

            @Override
            public void onShowBroadcast() {
                showConfirmBroadDialog();
            }

            @Override
            public void onCaptureMoment() {
                captureMoment();
            }

            @Override
            public void onShowMomentIntro() {
                showWonderMomentIntro();
            }

            @Override
            public void onGamePromotion() {
                // The promotion entry has its own fast-click guard, since it is reached from the
                // popup rather than through `onClick`.
                if(UIUtils.isFastClick()) {
                    return;
                }
                promptGamePromoRule();
            }

            @Override
            public void onMusic() {
                showQQMusicPanel();
            }

            @Override
            public void onQuizGuess() {
                EventBus.getDefault().post(new LPShowQuizGuessEvent());
            }

            @Override
            public void onDanmuSetting() {
                showDanmuSettingDialog();
            }
        });
        // The bottom controls are hidden while the popup is open, plus the top-bar items in
        // landscape. The dismiss listener makes all six visible again in both modes.
        mEditLayout.setVisibility(View.INVISIBLE);
        mBottomLayout.setVisibility(View.INVISIBLE);
        if (screenMode == MODE_LAND) {
            mExitIv.setVisibility(View.INVISIBLE);
            mTuhaoListTv.setVisibility(View.INVISIBLE);
            mBtnNobleCount.setVisibility(View.INVISIBLE);
            mTempLineView.setVisibility(View.INVISIBLE);
        }
        bottomWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mEditLayout.setVisibility(View.VISIBLE);
                mBottomLayout.setVisibility(View.VISIBLE);
                mExitIv.setVisibility(View.VISIBLE);
                mTuhaoListTv.setVisibility(View.VISIBLE);
                mBtnNobleCount.setVisibility(View.VISIBLE);
                mTempLineView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showDanmuSettingDialog() {
        DanmuSettingDialogFragment dialogFragment = new DanmuSettingDialogFragment();
        dialogFragment.show(getSupportFragmentManager(), "danmu_setting");
    }

    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            case MSG_LIVE_STARTED: {
                // Marks the app as living and restarts the live timer from the actual start. It
                // then closes the starting dialog, shows the network toast, sends the started note
                // to the service's chat, and tries the one-time intro.
                SoraApplication.getInstance().getGlobalVaries().setLiving(true);
                this.mStartLiveTime = System.currentTimeMillis();
                dismissDialog();
                showWSInfoToast();
                appendDanmu(ChatBeanUtil.fromText(getResources().getString
                        (R.string.toast_recorder_started)).build());
                showScreenIntro();
            }
            break;
            case MSG_MOVE_TO_BACK: {
                moveTaskToBack(true);
            }
            break;
            case RecorderScreenActivity.MSG_GAME_PROMO_START: {
                // Uses the promotion bean as it is when the delayed message fires; if the bean was
                // cleared in the meantime, nothing is shown.
                if (cpsOpenLiveDialog != null) {
                    processGamePromStartLive(cpsOpenLiveDialog);
                }
            }
            break;
        }
    }

    /**
     * Only stores the result. A response that arrives after `onServiceStarted` has already called
     * `scheduleGamePromo` schedules nothing.
     */
    private void requestGamePromoInfo() {
        APIHelper.getInstance().getCpsOpenLiveDialog(new DefaultCallback<CpsOpenLiveDialogBean>() {
            @Override
            public void onSuccess(CpsOpenLiveDialogBean obj) {
                onCpsDialogSuccess(obj);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                cpsOpenLiveDialog = null;
            }

            public void onCpsDialogSuccess(CpsOpenLiveDialogBean bean) {
                super.onSuccess(bean);
                cpsOpenLiveDialog = bean;
            }

        });
    }

    /**
     * The server message is toasted on failure and a fixed success text on success; the response
     * body is not used otherwise.
     */
    private void joinGamePromotion() {
        APIHelper.getInstance().joinGamePromotion(new DefaultCallback<String>() {
            @Override
            public void onSuccess(String obj) {
                onJoinSuccess(obj);
            }

            @Override
            public void onFailure(final String code,final String msg) {
                super.onFailure(code, msg);
                ToastUtils.show((CharSequence) msg);
            }

            public void onJoinSuccess(String msg) {
                super.onSuccess(msg);
                ToastUtils.show((CharSequence) "您已成功加入手游推广计划");
            }
        });
    }

    private void sendPromoteGame(String gamename,String gameid) {
        APIHelper.getInstance().promoteGame(gamename, gameid, new DefaultCallback<String>() {
            @Override
            public void onSuccess(String obj) {
                onPromoteSuccess(obj);
            }

            @Override
            public void onFailure(final String code, final String msg) {
                super.onFailure(code, msg);
                ToastUtils.show((CharSequence) msg);
            }

            public void onPromoteSuccess(String msg) {
                super.onSuccess(msg);
                ToastUtils.show((CharSequence) "推广成功");
            }
        });
    }

    /**
     * `showDialog` 1 offers to join the plan. `showDialog` 2 shows recommended apps from the first
     * `appList` entry. Other values show nothing.
     */
    public void processGamePromStartLive(final CpsOpenLiveDialogBean bean) {
        if (bean != null && bean.showDialog == 1) {
            GamePromoJoinDialog dialog = new GamePromoJoinDialog(this);
            dialog.setEventCallBack(new GamePromoJoinDialog.EventCallBack() {
                @Override
                public void onPositive() {
                    joinGamePromotion();
                    PointManager.getInstance().dotWithExt("click_anchorlive_mgcya_fsfra_join|page_live_anchor", DotUtil.toJsonPairs(new String[]{"s_type","7"}));
                }

                @Override
                public void onNegative() {
                    PointManager.getInstance().dotWithExt("click_anchorlive_mgcya_fsfra_ignore|page_live_anchor", DotUtil.toJsonPairs(new String[]{"s_type","7"}));
                }
            });
            dialog.show();
        } else if (bean != null && bean.showDialog == 2) {
            // For example, an empty Android list with two iOS entries still shows the dialog; both
            // lists empty or null shows nothing.
            if (bean.appList != null && bean.appList.size() > 0) {
                List<CpsOpenLiveRecoAppBean> androidlist = bean.appList.get(0).androidlist;
                List<CpsOpenLiveRecoAppBean> ioslist = bean.appList.get(0).ioslist;
                // if both are empty, not show dialog
                if ((androidlist != null && androidlist.size() > 0) || (ioslist != null && ioslist.size() > 0)) {
                    GamePromoRecoDialog dialog = new GamePromoRecoDialog(this);
                    dialog.setAppLists(androidlist,ioslist);
                    dialog.setEventCallBack(new GamePromoRecoDialog.EventCallBack() {
                        @Override
                        public void onConfirm(String tagName,String tagId) {
                            sendPromoteGame(tagName,tagId);
                            PointManager.getInstance().dotWithExt("click_anchorlive_mgcya_popup_cya|page_live_anchor", DotUtil.toJsonPairs(new String[]{"s_type","7"}));
                        }

                        @Override
                        public void onCancel() {
                            PointManager.getInstance().dotWithExt("click_anchorlive_mgcya_popup_later|page_live_anchor", DotUtil.toJsonPairs(new String[]{"s_type","7"}));
                        }
                    });
                    dialog.show();
                }
            }
        }
    }

    /**
     * Does nothing unless the whitelist equals "1". `joinPlan` "0" explains that the plan is not
     * joined. `joinPlan` "1" with `promoting` at 0 or below asks the anchor to pick a game. Any
     * other state requests the remaining send count over the danmu connection.
     */
    private void promptGamePromoRule() {
        if (cpsWhitelist == null || !cpsWhitelist.whitelist.equals("1")) {
            return;
        }
        if (cpsWhitelist.joinPlan.equals("0")) {
            //未加入
            MyAlertDialog dialog = new MyAlertDialog(this);
            dialog.setMessage((CharSequence) "您没加入手游推广计划，无法使用");
            dialog.setNegativeText("知道了");
            dialog.showPositiveButton("查看推广计划");
            dialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
                @Override
                public void positiveEvent() {
                    PointManager.getInstance().dotWithExt("click_anchorlive_nomgcyap_more|page_live_anchor", DotUtil.toJsonPairs(new String[]{"s_type","7"}));
                    PromotionGameActivity.start(RecorderScreenActivity.this, WebPageType.PROMOTE_GAME);
                }

                @Override
                public void negativeEvent() {

                }
            });
            dialog.show();
        } else if (cpsWhitelist.joinPlan.equals("1") && cpsWhitelist.promoting <= 0){
            //未绑定
            MyAlertDialog dialog = new MyAlertDialog(this);
            dialog.setMessage((CharSequence) "您还没有设置要推广的游戏，无法使用此功能");
            dialog.setNegativeText("知道了");
            dialog.showPositiveButton("立即设置");
            dialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
                @Override
                public void positiveEvent() {
                    PointManager.getInstance().dotWithExt("click_anchorlive_noset_setting|page_live_anchor", DotUtil.toJsonPairs(new String[]{"s_type","7"}));
                    PromotionGameActivity.start(RecorderScreenActivity.this, WebPageType.PROMOTE_GAME);
                }

                @Override
                public void negativeEvent() {

                }
            });
            dialog.show();
        } else {
            // A false return means the count request could not be sent, which is reported as the
            // danmu connection not being ready.
            if(!sendGamePromCountMsg(UserRoomInfoManager.getInstance().getRoomId())) {
                showToast("弹幕还未连接成功，请稍后重试");
            }
        }
    }

    /**
     * The result also updates an already created bottom window, so an open menu reflects the new
     * switch without reopening.
     */
    private void requestCpsWhitelist() {
        APIHelper.getInstance().getCpsWhitelist(new DefaultCallback<CpsWhitelistBean>() {
            @Override
            public void onSuccess(CpsWhitelistBean bean) {
                onCpsWhitelistSuccess(bean);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                cpsSwitchOn = false;
                cpsWhitelist = null;
            }

            public void onCpsWhitelistSuccess(CpsWhitelistBean bean) {
                super.onSuccess(bean);
                if (bean != null && bean.whitelist.equals("1")) {
                    cpsSwitchOn = true;
                } else {
                    cpsSwitchOn = false;
                }
                cpsWhitelist = bean;
                if (bottomWindow != null) {
                    bottomWindow.setCpsEnabled(cpsSwitchOn);
                }
            }
        });
    }

    /**
     * Holds the last count dialog so a second count reply is ignored while one is still showing.
     */
    private MyAlertDialog promoteCountDialog = null;

    @Override
    protected void onCpsPromoteCountBeanReceived(final CpsGamePromoteCountBean bean) {
        if (bean == null || promoteCountDialog !=null && promoteCountDialog.isShowing()) {
            return ;
        }
        promoteCountDialog = new MyAlertDialog(this);
        promoteCountDialog.setMessage((CharSequence) "发送推广弹窗后，所有您直播间中的水友都会收到下载您推广的游戏的弹窗提示，每天最多可发送10次");
        promoteCountDialog.setNegativeText("取消");
        promoteCountDialog.showPositiveButton("立即发送");
        if (bean.getCount() > 0) {
            promoteCountDialog.setTitle(Html.fromHtml("您当前还可发送<font color='#ff7700'>"+bean.getCount()+"</font>次推广弹窗"));
        } else {
            promoteCountDialog.setTitle("您今天发送推广弹窗的次数已用完");
            promoteCountDialog.hidePositiveButton();
        }
        promoteCountDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
            @Override
            public void positiveEvent() {
                // The count is checked again before sending, so only a positive count ever leads
                // to a send.
                if (bean.getCount() > 0) {
                    PointManager.getInstance().dotWithExt("click_anchorlive_mgcyap_send|page_live_anchor", DotUtil.toJsonPairs(new String[]{"s_type","7"}));
                    sendGamePromMsg(UserRoomInfoManager.getInstance().getRoomId());
                }
            }

            @Override
            public void negativeEvent() {

            }
        });
        promoteCountDialog.show();

    }

    @Override
    protected void onCpsPromoteBeanReceived(CpsGamePromoteBean cpsGamePromoteBean) {
        showToast("发送手游推广弹窗成功");
    }

    @Override
    protected void onReceiveLiveCount(String liveCount) {
        super.onReceiveLiveCount(liveCount);
        // The viewer count is forwarded to the service after the base class handles it; this call
        // has no null check on `screenService`.
        try {
            screenService.updateLiveCount(liveCount);
        } catch(RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onReceiveDanmuConnectStatus(int danmuConnectStatus, String statusContent) {
        super.onReceiveDanmuConnectStatus(danmuConnectStatus, statusContent);
        // Status text, when present, is added as a chat line through the service.
        if (!TextUtils.isEmpty(statusContent)) {
            appendDanmu(ChatBeanUtil.fromText(statusContent).build());
        }
    }

    @Override
    protected void onReceiveRoomClose(int code, String msg) {
        // The close message is shown in both the text log and the service's chat before stopping
        // and opening the summary with that message.
        appendTextView(msg);
        appendDanmu(ChatBeanUtil.fromText(msg).build());
        stopOnUiThread();
        gotoSummaryActivity(msg);
    }

    @Override
    protected void onRoomIllegal(Object data) {
        super.onRoomIllegal(data);
        try {
            screenService.switchIllegalStatus(true);
        } catch(RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRoomIllegalPass() {
        super.onRoomIllegalPass();
        try {
            screenService.switchIllegalStatus(false);
        } catch(RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty because welcome lines are displayed from `preHandleWelcomeMsg` through
     * `showWelcomeDanmu` instead.
     */
    @Override
    protected void onReceiveWelcomeDanmu(RoomWelcomeMsgBean bean, DyChatBuilder chatBuilder) {
    }

    @Override
    protected void onReceiveDeserveDanmu(DeserveBean bean, DyChatBuilder chatBuilder) {
    }

    @Override
    protected void onReceiveGiftDanmu(GiftBroadcastBean bean, DyChatBuilder chatBuilder) {
        // Gifts that the base class's cheap-gift filter rejects are dropped. Gifts that format to
        // empty text are skipped too.
        if(!filterCheapGift(bean)) {
            SpannableStringBuilder sb = FloatDanmuUtil.buildGift(bean);
            if (!TextUtils.isEmpty(sb)) {
                appendGift(sb);
            }
        }
    }

    @Override
    protected void onReceiveMsgDanmu(DanmukuBean bean, DyChatBuilder chatBuilder) {
        // The chat line is formatted for the service's floating chat; empty results are skipped.
        SpannableStringBuilder sb = DanmuUtils.formatDanmu(FloatDanmuUtil.buildDanmu(bean), false);
        if(!TextUtils.isEmpty(sb)) {
            appendDanmu(sb);
        }
    }

    /**
     * These room-event handlers are left empty, so such events produce no output on this screen.
     */
    @Override
    protected void onReceiveRankUp(RankUpBean bean) {
    }

    @Override
    protected void onReceiveUserGetMedal(GiftTitleBean bean) {
    }

    @Override
    protected void onReceiveBlackRes(BlackResBean bean) {
    }

    @Override
    protected void onReceiveRankListChange(RankListBean bean) {
        if (rankDialog == null) {
            rankDialog = new Dialog(this, R.style.MyDialogRankStyle);
        }
        if (screenMode == MODE_LAND) {
            if (landRankView == null) {
                landRankView = new RankView_land(this, rankDialog);
            }
            landRankView.updateData(bean);
        } else if (screenMode == MODE_PORT) {
            if (rankView == null) {
                rankView = new RankView(this, rankDialog);
            }
            rankView.updateData(bean);
        }
    }

    @Override
    protected void onReceiveFansRankBean(FansRankBean bean) {
        if ( bean != null ) {
            if (rankDialog == null) {
                rankDialog = new Dialog(this, R.style.MyDialogRankStyle);
            }
            if (screenMode == MODE_LAND) {
                if (landRankView == null) {
                    landRankView = new RankView_land(this, rankDialog);
                }
                landRankView.updateFansList(bean);
            } else if (screenMode == MODE_PORT) {
                if (rankView == null) {
                    rankView = new RankView(this, rankDialog);
                }
                rankView.updateFansList(bean);
            }
        }
    }

    @Override
    protected void onReceiveShowAnbcBean(AnbcBean bean, DyChatBuilder chatBuilder) {
    }

    @Override
    protected void OnReceiveSuperDanmu(SuperDanmuBean bean) {
    }

    @Override
    protected void OnReceiveRoomDanmuMessage(RoomSuperMessageBean bean) {
    }

    @Override
    protected void onReceiveMuteInfo(MuteInfoBean bean) {
    }

    @Override
    protected void onReceiveSetAdminBean(AdminBean bean) {
    }

    @Override
    protected void onReceiveDayRankListChange(DayRankListChangeBean bean) {

    }

    @Override
    protected void onReceiveMemberInfoRes(MemberInfoResBean bean) {

    }

    @Override
    protected void onReceiveEmperorPushBean(EmperorPushBean bean) {

    }

    @Override
    protected void onReceiveGrabBox(GrabBoxEvent event) {
    }

    /**
     * Chat lines only reach the service while it is bound. Remote failures are logged, and the
     * line is lost.
     */
    private void appendDanmu(CharSequence text) {
        try {
            if(screenService != null) {
                screenService.appendDuanmu(text);
            }
        } catch(RemoteException e) {
            e.printStackTrace();
        }
    }

    private void appendGift(CharSequence text) {
        try {
            if(screenService != null) {
                screenService.appendGift(text);
            }
        } catch(RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onWSFlowConfirmStart() {
        this.mStartLiveTime = System.currentTimeMillis();
        requestScreenCapture();
    }

    @Override
    protected void confirmStop() {
        // The floating view is hidden before stopping, and the summary opens without a message.
        super.confirmStop();
        updateFloatView(false);
        stopOnUiThread();
        gotoSummaryActivity(null);
    }

    @Override
    protected void onLiveVerifySubmit(String code) {
        // The stored code goes with every later `startVerifyRecorder` call, and the flow restarts
        // from the consent step.
        verifyCode = code;
        startCaptureFlow();
    }

    @Override
    protected void onReceiveFansLvUp(BlabBean bean, DyChatBuilder chatBuilder) {
    }

    @Override
    protected void onReceiveAnchorLevelUp(UpbcBean bean, DyChatBuilder chatBuilder) {
    }

    @Override
    protected void onReceiveCateHorn(CategoryHornBean bean) {

    }

    @Override
    protected void onReceiveEnergyTaskList(EnergyTaskListBean bean) {

    }

    @Override
    protected void onReceiveEnergyTask(EnergyTaskBean bean) {

    }

    @Override
    protected void onReceiveEnergyTaskStatus(EnergyTaskStatusBean bean) {

    }

    @Override
    protected void onReceiveEnergyAnchorTaskAudit(EnergyAnchorTaskAuditBean bean) {

    }

    @Override
    protected void onReceiveEnergyTaskBroadcast(EnergyAnchorTaskBroadcastBean bean) {

    }

    @Override
    protected void onReceiveAnchorAuditStatus(InteractAnchorAuditBean bean) {

    }

    @Override
    protected void gotoSummaryActivity(String message) {
        // `mSummaryIntent` is filled before the base class launches it, so the summary can reflect
        // the moment switch.
        mSummaryIntent.putExtra("wonderMomentSwitch", this.wonderMomentOn);
        super.gotoSummaryActivity(message);
    }

    /**
     * Called from the recorder callback's onStart. The UI side of the start (living flag, toast,
     * intro) is posted through handler as MSG_LIVE_STARTED. Danmu connection, promotion and
     * room-info requests are started directly here.
     */
    private void onServiceStarted() {
        getRemindBroadcastData();
        handler.sendEmptyMessage(RecorderScreenActivity.MSG_LIVE_STARTED);
        connectDanmuServer();
        if (mLPMsgDispatcher != null) {
            mLPMsgDispatcher.onAnchorStartLiveSuccess();
        }
        GamePromotionManager.getInstance().onLiveStarted();
        // SDK-started lives go to the background immediately, and no game-promotion message is
        // scheduled on that path.
        if (fromSdk) {
            showToast("开始直播啦");
            moveTaskToBack(true);
        } else if(!TextUtils.isEmpty(gamePkgName)) {
            // The prompt names the category shown in `mTvCateName`. Either answer schedules the
            // promotion 3 minutes out (180,000 ms), leaving time for the game to take the screen.
            showDialog(this, null, "直播已开始，是否直接开启游戏 - " + mTvCateName.getText().toString() + "?",
                    "确定", "取消", new ITwoButtonListener() {
                        @Override
                        public void onCancel() {
                            dismissDialog();
                            scheduleGamePromo(DateUtils.MINUTE_IN_MILLIS * 3);
                        }

                        @Override
                        public void onConfirm() {
                            // If launching by package fails, `openGameApp` tries a URI whose
                            // scheme is the package name.
                            if (!SwitchUtil.launchAppByPackage(RecorderScreenActivity.this,
                                    gamePkgName)) {
                                openGameApp(gamePkgName);
                            }
                            scheduleGamePromo(DateUtils.MINUTE_IN_MILLIS * 3);
                        }
                    }
            );
        } else {
            // With no game to launch, the promotion check fires after 2 seconds.
            scheduleGamePromo(DateUtils.SECOND_IN_MILLIS * 2);
        }
        // Room info feeds the quiz proxy once the live is up.
        requestRoomInfo();
        appendTextView(getString(R.string.toast_danmu_connecting));
    }

    private void scheduleGamePromo(long delay) {
        // Schedules only when the manager allows a dialog and a promotion bean with a positive
        // `showDialog` is present. Removing first keeps at most one pending message, and a later
        // call resets the delay.
        if (GamePromotionManager.getInstance().shouldShowDialog() && cpsOpenLiveDialog != null && cpsOpenLiveDialog.showDialog > 0) {
            handler.removeMessages(MSG_GAME_PROMO_START);
            handler.sendEmptyMessageDelayed(RecorderScreenActivity.MSG_GAME_PROMO_START, delay);
        }
    }

    @Override
    protected void onShowEnergyTaskViewExit(boolean isShow) {

    }

    @Override
    protected void showPrivilegeRemind() {
        // Without a created bottom window the reminder is dropped, not stored.
        if (bottomWindow != null) {
            bottomWindow.setPrivilegeRemind(true);
            bottomWindow.refresh();
        }
    }

    @Override
    protected void dotForAnchorLevel() {
        PointManager.getInstance().dot("click_anchorlive_stype_anlevel|page_live_anchor");
    }



    @Override
    protected void onReceiveFansQuestion(ShowQuestionBean bean) {

    }

    @Override
    protected void onReceiveQuestionResult(QuestionResultBean bean) {

    }

    @Override
    protected void onReceiveLotteryCheckResult(LotteryCheckBean bean) {

    }

    @Override
    protected void onReceiveLotteryStart(LotteryStartBean bean) {

    }

    @Override
    protected void onReceiveLotteryEnd(LotteryEndBean bean) {

    }

    @Override
    protected void onReceiveLotteryStart_V2(LotteryStartBean_V2 bean) {

    }

    @Override
    protected void onReceiveLotteryEnd_V2(LotteryEndBean_V2 bean) {

    }

    @Override
    protected void onReceiveLotteryAcInfo(LotteryAcInfoBean bean) {

    }

    @Override
    protected void lotteryOpenStatusResult(OpenStatus status) {

    }

    @Override
    protected void onUserIsSuperBanned() {
        stopOnUiThread();
    }

    private void openGameApp(String pkgUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(pkgUri + "://douyu"));
        try {
            startActivity(intent);
        } catch(Exception e) {
            showToast("启动过程出了点小状况，请返回桌面手动打开游戏");
        }
    }

    @Override
    protected void onReceiveScreenShotShare(ScreenShotShareBean bean, DyChatBuilder builder) {
    }

    @Override
    protected void onPromotionAnchorBeanReceived(PromotionAnchorBean bean) {

    }

    @Override
    protected void onPromotionViewerBeanReceived(PromotionViewerBean bean) {

    }

    @Override
    protected void onPromotionEndBeanReceived(PromotionEndBean bean) {

    }

    @Override
    protected void onRcvAnchorMomentPrev(MomentPrevAnchorMsg bean) {

    }

    @Override
    protected void onReceiveRedRainNotify(RedRainNotifyBean bean) {
        // Notify messages fill the last two arguments and leave the three grant fields null.
        if (screenService != null && bean != null) {
            appendDanmuListItem(mChatMsgHelper.buildRedRainNotifyMsg(bean));
            try {
                // 红包弹幕回调
                screenService.receiveRedRain(null, null, null, bean.getNh(), bean.getNtotal());
            } catch(RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onReceiveRedRainGrant(RedRainGrantBean bean) {
        // Grant messages fill the first three arguments and leave the two notify fields null.
        if (screenService != null && bean != null) {
            appendDanmuListItem(mChatMsgHelper.buildRedRainGrantMsg(bean));
            try {
                // 红包弹幕回调
                screenService.receiveRedRain(bean.getIskpi(), bean.getFin(), bean.getTtotal(), null, null);
            } catch(RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Only a successful, non-null response reaches the quiz proxy. Failures and completion do
     * nothing beyond the base callback.
     */
    private void requestRoomInfo() {
        APIHelper.getInstance().getRoomInfo(UserInfoManger.getInstance().getLiveRoomId(), new DefaultCallback<RoomInfoBean>() {
            @Override
            public void onSuccess(RoomInfoBean obj) {
                onRoomInfoSuccess(obj);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            public void onRoomInfoSuccess(RoomInfoBean bean) {
                super.onSuccess(bean);
                if (bean != null) {
                    onRoomGiftDataSuccess(bean);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);

            }
        });
    }

    void onRoomGiftDataSuccess(RoomInfoBean roomInfoBean) {
        // The room data is converted with the player layer's quiz mapping before it is handed to
        // the proxy.
        if (quizProxy != null) {
            quizProxy.setRoomInfo(LPUserGuessLayer.roomInfo2QuizInfo(roomInfoBean));
        }
    }

    /**
     * `EventBus` delivers `onEventMainThread` handlers on the main thread. These handlers forward
     * quiz notifications to the proxy when it exists.
     */
    public void onEventMainThread(RoomQuizInfoListNotifyEvent event) {
        if (quizProxy != null) {
            quizProxy.onQuizListNotify(event.getInfoList());
        }
    }

    public void onEventMainThread(RoomQuizInfoStatusNotifyEvent event) {
        if (quizProxy != null) {
            quizProxy.onQuizStatusNotify(event.getInfoStatus());
        }
    }

    public void onEventMainThread(LPShowQuizGuessEvent event) {
        if (quizProxy != null) {
            quizProxy.showQuizEntry();
        }
    }

    public void onEventMainThread(QuizOpenStatusEvent event) {
        // Only a true open status with the quiz switch at "1" sets the flag; a closed status does
        // not clear it.
        if (event != null && event.getOpen() && TextUtils.equals(QuizIni.getQuizSwitch(), "1")) {
            quizOpen = true;
        }
    }

    public void onEventMainThread(QuizThemeAuditEvent event) {
        if (quizProxy != null) {
            quizProxy.onThemeAudit(event.getAudit());
        }
    }

    public void onEventMainThread(final NobleListBeanEvent event) {
        if (event != null) {
            nobleListBean = event.getNobleListBean();
        }
    }

    public void onEventMainThread(final NobleNumInfoEvent event) {
        // The label is updated from the sum before the bean is cached for the noble dialog.
        if (event != null && event.getNumInfo() != null) {
            NobleNumInfoBean info = event.getNumInfo();
            setNobleCount(info.getSum());
            nobleNumInfo = info;
        }
    }

    private void setNobleCount(String total) {
        // For example, "42" shows as 42, while "150" shows as "99+" because anything from 100 up
        // is capped.
        int num = DYNumberUtils.parseInt(total);
        String str = String.valueOf(num);
        if(num >= 100) {
            str = "99+";
        }
        mBtnNobleCount.setText(getString(R.string.noble_count, str));
    }

    public void onEventMainThread(final NumOnlineNobleEvent event) {
    }

    @Override
    public void preHandleWelcomeMsg(RoomWelcomeMsgBean bean) {
        if(AppConfigManager.getInstance().getDanmuSetting()) {
            boolean custormFilter = false;
            if (bean.getUserInfo() != null && (bean.getUserInfo().isRoomAdmin() || bean.getUserInfo().isAnchor())) {
                super.preHandleWelcomeMsg(bean);
                showWelcomeDanmu(bean);
                return;
            }
            int value = AppConfigManager.getInstance().getDanmuNobleLevel();
            boolean noblefilter = false;
            // A configured level of 7 admits any noble (level above 0). Otherwise the filter
            // rejects level 7 and anything below the configured level. For example, with 3
            // configured, levels 2 and 7 fail and 4 passes.
            if (value == 7) {
                if (bean.getNobleLevel() > 0) {
                    noblefilter = false;
                } else {
                    noblefilter = true;
                }
            } else {
                if (bean.getNobleLevel() == 7 || bean.getNobleLevel() < value) {
                    noblefilter = true;
                } else {
                    noblefilter = false;
                }
            }
            int mDefaultFansLevel = AppConfigManager.getInstance().getDanmuFansLevel();
            // For example, a user at fans level "5" fails a threshold of 10 while "12" passes. A
            // user failing both the noble and the fans check is hidden; passing either one is
            // enough to show the welcome.
            boolean fansFilter = DYNumberUtils.parseInt(bean.getFl()) >= mDefaultFansLevel ? false : true;
            if (noblefilter && fansFilter) {
                custormFilter = true;
            } else {
                custormFilter = false;
            }
            if (!custormFilter) {
                super.preHandleWelcomeMsg(bean);
                showWelcomeDanmu(bean);
            }
        } else {
            super.preHandleWelcomeMsg(bean);
            showWelcomeDanmu(bean);
        }
    }

    @Override
    public void preHandleGiftMsg(GiftBroadcastBean giftBroadcastBean) {
        // Gifts reach the base handler unless small-gift blocking is 1 and the gift's `bg` field
        // is "0".
        if(!(AppConfigManager.getInstance().getDanmuBlockSmallGift() == 1 && TextUtils.equals(giftBroadcastBean.getBg(), "0"))) {
            super.preHandleGiftMsg(giftBroadcastBean);
        }
    }

    private void showWelcomeDanmu(RoomWelcomeMsgBean bean) {
        SpannableStringBuilder sb = FloatDanmuUtil.buildWelcome(bean);
        if(!TextUtils.isEmpty(sb)) {
            appendDanmu(sb);
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference makes the null checks in the helpers skip remote calls once
            // the service is gone. serviceBound stays true, since the binding remains registered
            // until onDestroy unbinds it.
            screenService = null;
            qqMusicDisconnectService();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceBound = true;
            screenService = ForScreenService.Stub.asInterface(service);
            try {
                screenService.registerCallback(screenCallback);
                screenService.setAppId(getIntent().getStringExtra(RecorderScreenActivity.KEY_APP_ID));
                screenService.setMomentVisible(wonderMomentOn);
                qqMusicConnectService();
            } catch(RemoteException e) {
                e.printStackTrace();
            }
            checkOverlayPermission();
        }
    };

    private ForScreenServiceCallback screenCallback = new ForScreenServiceCallback.Stub() {
        // Shadows the activity's `TAG` so callback logs are tagged separately.
        private static final String TAG = "ZC_ForScreenServiceCallback";

        @Override
        public void onStart() throws RemoteException {
            MasterLog.verbose(TAG, "onStart()");
            // This is the trigger for everything in `onServiceStarted`; it runs on the thread that
            // delivers the callback.
            onServiceStarted();
        }

        @Override
        public void onStop() throws RemoteException {
            MasterLog.verbose(TAG, "onStop()");
        }

        @Override
        public void onInfo(final int type, final String msg) throws RemoteException {
            MasterLog.verbose(TAG, "[onInfo] type:" + type + ",msg:" + msg);
            // Each case touches views, so the whole switch is posted to the UI thread. Types not
            // listed are ignored.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (type) {
                        // privacy mode on: offer to continue the live
                        case 20: {
                            // Switches the pause button to its continue look, and sets the left
                            // icon's bounds so `setCompoundDrawables` can draw it.
                            mBtnPauseLive.setBackgroundResource(R.drawable.bg_screen_continue);
                            mBtnPauseLive.setText("继续直播");
                            Drawable left = CommonUtils.getDrawable(R.drawable.ic_screen_continue);
                            left.setBounds(0, 0, left.getMinimumWidth(), left
                                    .getMinimumHeight());
                            mBtnPauseLive.setCompoundDrawables(left, null, null, null);
                        }
                        break;
                        // privacy mode off: offer to pause the live
                        case 21: {
                            mBtnPauseLive.setBackgroundResource(R.drawable.bg_screen_pause);
                            mBtnPauseLive.setText("暂停直播");
                            Drawable left = CommonUtils.getDrawable(R.drawable.ic_screen_pause);
							left.setBounds(0, 0, left.getMinimumWidth(), left
									.getMinimumHeight());
							mBtnPauseLive.setCompoundDrawables(left, null, null, null);
                        }
                        break;
                        // microphone muted
                        case 19: {
                            mBtnSoundOff.setImageResource(R.drawable.bg_screen_mic_off);
                        }
                        break;
                        // microphone on
                        case 258: {
                            mBtnSoundOff.setImageResource(R.drawable.bg_screen_mic);
                        }
                        break;
                        // current upload speed level
                        case 17: {
                            // "0" shows `ic_float_speed3`, "1" shows `ic_float_speed2` and "2"
                            // shows `ic_float_speed1`. Any other text maps to -1, which matches no
                            // case and leaves the icon unchanged.
                            int speed = "0".equals(msg) ? 0
                            		: ("1".equals(msg) ? 1
                            		: ("2".equals(msg) ? 2 : -1) );
                            MasterLog.verbose(TAG, "[current speed]" + msg);
                            switch (speed) {
                                case 0: {
                                    mImgSpeed.setImageResource(R.drawable.ic_float_speed3);
                                }
                                break;
                                case 1: {
                                    mImgSpeed.setImageResource(R.drawable.ic_float_speed2);
                                }
                                break;
                                case 2: {
                                    mImgSpeed.setImageResource(R.drawable.ic_float_speed1);
                                }
                                break;
                            }
                        }
                        break;
                        // recording finished
                        case 22: {
                            // A finish reported by the service stops the rest of the live and
                            // opens the summary without a message.
                            stopOnUiThread();
                            gotoSummaryActivity(null);
                        }
                        break;
                        case 23: {
                            // Shows the service's text as a toast.
                            showToast(msg);
                        }
                        break;
                    }
                }
            });
        }

        @Override
        public void onError(int errno, String msg) throws RemoteException {
            // Unlisted error numbers are ignored. Several cases show dialogs straight from this
            // callback rather than through `runOnUiThread`.
            switch (errno) {
                case 1:
                case 2:
                case 6:
                case 7:
                case 8: {
                    // Errors without text are ignored. With text, the message is logged, toasted
                    // and shown in a dialog whose button opens the summary with it.
                    if (!TextUtils.isEmpty(msg)) {
                        appendTextView(msg);
                        showToast(msg);
                        showDialog(RecorderScreenActivity.this, null,
                                msg, new ISingleButtonListener() {
                                    @Override
                                    public void onButtonClick() {
                                        gotoSummaryActivity(msg);
                                    }
                                });
                    }
                }
                break;
                case 3: {
                    // The dialog button leaves the app: it goes to the home screen and finishes
                    // every activity tracked by `DYActivityManager`.
                    showDialog(RecorderScreenActivity.this, null, msg,
							new ISingleButtonListener() {
										@Override
										public void onButtonClick() {
											SwitchUtil.gotoHome(RecorderScreenActivity.this);
											DYActivityManager.getInstance().finishAllActivities();
										}
									}
							);
                }
                break;
                // phone verification required
                case 4: {
                    // Closes the current dialog before starting verification; the submitted code
                    // comes back through `onLiveVerifySubmit`.
                    dismissDialog();
                    liveVerification_new();
                }
                break;
                // current category not allowed, ask for another one
                case 609:
                    // `categoryChanging` is set before the picker starts so the resulting
                    // `onPause` skips the floating view. The result arrives under
                    // `REQUEST_CATE_CHANGE`.
                    showDialog(RecorderScreenActivity.this, null, msg, new ISingleButtonListener() {
                        @Override
                        public void onButtonClick() {
                            categoryChanging = true;
                            ModifyLiveCategoryActivity.start(RecorderScreenActivity.this,
                                    screenMode == MODE_PORT, true, false,
                                    RecorderScreenActivity.REQUEST_CATE_CHANGE);
                        }
                    });
                    break;
            }
        }
        @Override
        public boolean sendDanmu(String danmu) throws RemoteException {
            if (!isDanmuServerConnected()) {
                showToast(getString(R.string.toast_danmu_disconnected));
                return false;
            }
            return sendDanmuMsg(danmu);
        }
    };

}
