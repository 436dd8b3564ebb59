/*
 * Runs an audio-only live room: it shows a cover and a status view instead of video and forces
 * every setOnlyAudio call to true. After creation, requestRoomData asks for room data. The
 * room-info and stream-info overrides then set the cover, start side requests and queue
 * MSG_INIT_PLAYER or MSG_PLAY_AUDIO on updateHandler, which lead to initPlayer or
 * startAudioPlayback. Lifecycle, audio-focus, call, free-flow and network paths share
 * playerReleased, playerNeedsInit, isPlayerReady and hasPendingStop. They stop playback through
 * cancelPendingPlayback and restart it through reloadRoom. EventBus handlers and giftHandler drive
 * the danmu, gift, lottery, treasure box and link PK views.
 */
package tv.douyu.view.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import air.tv.douyu.comics.R;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.IDotClassTypeTag;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.BadgeBean;
import com.evmeto.lib.xdanmuku.bean.ComboGiftResBean;
import com.evmeto.lib.xdanmuku.bean.DayRankListChangeBean;
import com.evmeto.lib.xdanmuku.bean.GbiBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkStateBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkUserInfo;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean_V2;
import com.evmeto.lib.xdanmuku.bean.SynexpUpdateBean;
import com.evmeto.lib.xdanmuku.bean.MemberBadgeInfoBean;
import com.evmeto.lib.xdanmuku.bean.NobleBannerBean;
import com.evmeto.lib.xdanmuku.bean.OneHourAnchorRankInfo;
import com.evmeto.lib.xdanmuku.bean.RoomBean;
import com.evmeto.lib.xdanmuku.bean.RoomIllegalNotifyBean;
import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.lib.xdanmuku.bean.ShowQuestionBean;
import com.evmeto.lib.xdanmuku.bean.SuperDanmuBean;
import com.evmeto.lib.xdanmuku.bean.SupportBean;
import com.evmeto.lib.xdanmuku.bean.SynfimBean;
import com.evmeto.lib.xdanmuku.bean.SynfimdBean;
import com.evmeto.lib.xdanmuku.danmuku.LinkMicMsgDispatcher;
import com.evmeto.live.broadcast.views.UI520LightBroadCastWidget;
import com.evmeto.live.broadcast.views.UIHornBroadCastWidget;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.beans.PlatSuperDanmuBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.beans.UserInfoBean;
import com.evmeto.live.common.events.PlatSuperDanmuEvent;
import com.evmeto.live.common.events.RadioGiftEvent;
import com.evmeto.live.common.manager.GiftEffectManager;
import com.evmeto.live.common.utils.ShardPreUtils;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.ILiveRoomType;
import com.evmeto.live.liveuser.beans.RoomRtmpInfo;
import com.evmeto.live.liveuser.beans.TicketBean;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.model.AdvertiseBean;
import com.evmeto.module.base.model.RtmpEncryptBean;
import com.evmeto.module.base.provider.IModuleFmProvider;
import com.evmeto.module.base.utils.EncryptionUtil;
import com.evmeto.module.lottery.bean.ActivityInfo;
import com.evmeto.module.lottery.components.view.UserEllotstartView;
import com.evmeto.module.lottery.components.view.UserLotView;
import com.evmeto.module.lottery.manager.LotDataManager;
import com.evmeto.sdk.freeflow.FreeFlowHandler;
import com.dy.live.utils.DUtils;
import com.dy.live.utils.DialogUtil;
import com.quamedor.easyapp.common.singleton.CommonHandler;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import tv.danmaku.ijk.media.player.Capturer;
import tv.douyu.base.AbsPlayerActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.business.businessframework.BaseBusinessMgr;
import tv.douyu.business.businessframework.InitParam;
import tv.douyu.business.livemodel.IBusinessPropGetViewListener;
import tv.douyu.business.livemodel.IJumpRoomInterface;
import tv.douyu.business.livemodel.IMobilePlayerInterface;
import tv.douyu.business.offcialroom.OffcialRoomPresenter;
import tv.douyu.business.tribe.TribeMgr;
import tv.douyu.business.yearaward.ReceivePropManager;
import tv.douyu.business.yearaward.hegemony.HegemonyMgr;
import tv.douyu.business.yearaward.hegemony.pk.mvp.PkPresenter;
import tv.douyu.business.yearaward.hegemony.pk.mvp.define.HegemonyPkPresenter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.api.JsonCallbackEx;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.AnchorTagResultManager;
import tv.douyu.control.manager.BlockDanmuManager;
import tv.douyu.control.manager.FansTipsManager;
import tv.douyu.control.manager.FirstRecharge6RmbMgr;
import tv.douyu.control.manager.FloatWindowManager;
import tv.douyu.control.manager.FollowManager;
import tv.douyu.control.manager.Gift2KEffectController;
import tv.douyu.control.manager.GoodsManager;
import tv.douyu.control.manager.LinkPkUserManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.MomentPrevVideoManager;
import tv.douyu.control.manager.NewStartConfigInfoManager;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.PlayerDialogManager;
import tv.douyu.control.manager.RecoGoodsShowUtil;
import tv.douyu.control.manager.RecoGoodsTipWrapper;
import tv.douyu.control.manager.ShareEventManager;
import tv.douyu.control.manager.SystemAdManager;
import tv.douyu.control.manager.UserBadgeManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.advertise.RoomAdvertiseManager;
import tv.douyu.control.manager.danmuku.DanmuAudioListener;
import tv.douyu.control.manager.danmuku.DanmuState;
import tv.douyu.control.manager.mobilePlayer.SendDanmu;
import tv.douyu.control.manager.ticket.TicketDialogManager;
import tv.douyu.control.manager.ticket.TicketVideoManager;
import tv.douyu.enjoyplay.common.util.SharePreferenceUtils;
import tv.douyu.enjoyplay.energytask.manager.EnergyGiftInfoManager;
import tv.douyu.enjoyplay.energytask.v3.EnergyAnchorTaskTipViewCarouselWidget;
import tv.douyu.enjoyplay.energytask.v3.EnergyUserGuideDialog;
import tv.douyu.enjoyplay.energytask.v3.EnergyUserInteractDialog;
import tv.douyu.enjoyplay.energytask.v3.common.EnergyOthenMsgWidget;
import tv.douyu.gamecenter.activity.GameCenterActivity;
import tv.douyu.liveplayer.dialog.LPShare;
import tv.douyu.liveplayer.event.LPShowBanDisplayEvent;
import tv.douyu.misc.amp.ApmManager;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NotificationUtils;
import tv.douyu.misc.util.PlayerConfig;
import tv.douyu.misc.util.ViewUtils;
import tv.douyu.model.bean.CheckPasswordBean;
import tv.douyu.model.bean.ClosedRoomRecoBean;
import tv.douyu.model.bean.GiftCombBean;
import tv.douyu.model.bean.GiftEffectBean;
import tv.douyu.model.bean.GoodsBean;
import tv.douyu.model.bean.LiveShowEndRecoListBean;
import tv.douyu.model.bean.OnlineSystemBroadcastBean;
import tv.douyu.model.bean.PropBean;
import tv.douyu.model.bean.RadioRoomBean;
import tv.douyu.model.bean.RoomExtraInfoBean;
import tv.douyu.model.bean.ShowEndRecoLiveBean;
import tv.douyu.model.bean.ShowEndRecoVideoBean;
import tv.douyu.model.bean.StationEffectModel;
import tv.douyu.model.bean.SystemBroadcastSettingBean;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.floatplayer.LPVideoFloatManager;
import tv.douyu.view.activity.webview.AdWebActivity;
import tv.douyu.view.dialog.GamePromotionTipDialog;
import tv.douyu.view.dialog.Gift2kTipDialog;
import tv.douyu.view.dialog.GuideCallDialog;
import tv.douyu.view.eventbus.AdornFirstRecharge6ObtainEvent;
import tv.douyu.view.eventbus.AllRadioAppearEvent;
import tv.douyu.view.eventbus.BadgeAnchorInfoEvent;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.CPSPromoteAlertEvent;
import tv.douyu.view.eventbus.ClearMsgEvent;
import tv.douyu.view.eventbus.ColorfulDanmaConfigEvent;
import tv.douyu.view.eventbus.FollowEvent;
import tv.douyu.view.eventbus.GameromotionEvent;
import tv.douyu.view.eventbus.IrregularitiesViewEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.LotteryResultEvent;
import tv.douyu.view.eventbus.MemberBadgeListEvent;
import tv.douyu.model.event.SynexpUpdateEvent;
import tv.douyu.view.eventbus.MemberInfoEvent;
import tv.douyu.view.eventbus.NobleListBeanEvent;
import tv.douyu.view.eventbus.NoblePaySuccessEvent;
import tv.douyu.view.eventbus.NumOnlineNobleEvent;
import tv.douyu.view.eventbus.RadioAppearEvent;
import tv.douyu.view.eventbus.RadioReceiveEvent;
import tv.douyu.view.eventbus.RadioRemoveEvent;
import tv.douyu.view.eventbus.RcvRoomWelcomeEvent;
import tv.douyu.view.eventbus.ReciverSupportBean;
import tv.douyu.view.eventbus.ShowEndRecoLiveEvent;
import tv.douyu.view.eventbus.ShowEndRecoVideoEvent;
import tv.douyu.view.eventbus.ShowPriseInfoEvent;
import tv.douyu.view.eventbus.UpdateOnLineEvent;
import tv.douyu.view.eventbus.UpdateRankListEvent;
import tv.douyu.view.fragment.ScreenShotShareFragment;
import tv.douyu.view.helper.ClosedRoomRecoHelper;
import tv.douyu.view.helper.GiftBoxEffectHelper;
import tv.douyu.view.helper.IrregularitiesViewHelper;
import tv.douyu.view.mediaplay.UIDanmuBroadcastWidget;
import tv.douyu.view.view.BubbleView2;
import tv.douyu.view.view.CircleDiffusionView;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.DuetLyricView;
import tv.douyu.view.view.Light520TipView;
import tv.douyu.view.view.NoScrollView;
import tv.douyu.view.view.SoftInputEditText;
import tv.douyu.view.view.VivoAdFrameLayout;
import tv.douyu.view.view.faceinput.ScreenControlWidget;
import tv.douyu.view.view.linkpk.LinkPKBar;
import tv.douyu.view.view.player.PlayerStatusView;
import tv.douyu.view.view.player.ShowEndViewEvent;
import tv.douyu.vod.DYVodActivity;

/**
 * Audio-only player screen for one room at a time. For rooms of type "1", mCurrentRoomId can
 * change in place through roomJump; other room types hand off to another player activity and this
 * one finishes. Fields prefixed m that are not declared here, such as mRoomInfo, mPlayerView and
 * mDanmuManager, come from AbsPlayerActivity.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AudioPlayerActivity extends AbsPlayerActivity implements IDotClassTypeTag.IDotPlayerTag,
        ILiveRoomType.ILiveUserAudio {
    /**
     * Request code for the screen-capture consent screen. onActivityResult matches it first and
     * passes every other request code to handleAnchorTagResult.
     */
    private static final int REQUEST_SCREEN_CAPTURE = 0xfc;
    private static final int MODE_DEFAULT = 1;
    /**
     * What codes for updateHandler. MSG_INIT_PLAYER ends in initPlayer, which also sizes the
     * player window and marks isPlayerReady; MSG_PLAY_AUDIO only sets a new audio path.
     * cancelPendingPlayback removes both before releasing the player.
     */
    private static final int MSG_INIT_PLAYER = 0x773;
    private static final int MSG_PLAY_AUDIO = 0x333;
    private static final String TAG = "AudioPlayerActivity";
    private static final int MSG_TIMEOUT = 0x14d;

    /**
     * Guards registerReceiver and unregisterReceiver, so the network receiver is registered at
     * most once and is unregistered only while it is actually registered.
     */
    private boolean isReceiverRegistered;
    private NetworkConnectChangedReceiver networkReceiver;

    @InjectView(R.id.energy_user_entry)
    ImageView EnergyUserEntry;

    private long lastEventTime;
    /**
     * Holds the last event whose anchorInfo was non-null, for showRMB6Recharge. An event with null
     * anchorInfo does not overwrite it.
     */
    private BadgeAnchorInfoEvent badgeAnchorInfoEvent;
    /**
     * Screen-capture state. The manager is fetched once by startScreenCapture, and the projection
     * is created from the consent result and reused for later captures. capturer is replaced on
     * each capture. onDestroy stops the last capturer and the projection.
     */
    MediaProjectionManager mediaProjectionManager;
    MediaProjection mediaProjection;
    Capturer capturer;
    /**
     * Created on first use by getClosedRoomRecoHelper. resetRoomState cancels its pending requests
     * when the room changes.
     */
    private ClosedRoomRecoHelper closedRoomRecoHelper;
    HegemonyPkPresenter hegemonyPkPresenter;
    private IModuleFmProvider moduleFmProvider;
    private Timer timer;
    /**
     * One-shot timer, recreated after each non-empty platform super danmu response, so polling
     * goes on only while responses keep arriving. It is cancelled on an empty list, a failed
     * request, roomJump and onDestroy.
     */
    private Timer platSuperDanmuTimer;

    @InjectView(R.id.irregularities_mobile_layout)
    LinearLayout irregularities_mobile_layout;

    public boolean isActive;
    /**
     * Set at the start of onCreate and used by anonymous listeners and delayed runnables that need
     * this activity.
     */
    private AudioPlayerActivity thisActivity;
    /**
     * Becomes true in initPlayer and is never cleared in this class. Until then, stop requests
     * from the free-flow callbacks and the network receiver set hasPendingStop instead of calling
     * cancelPendingPlayback. The link PK layout and the receiver's reload steps are also skipped.
     */
    private boolean isPlayerReady;
    public LinearLayout layout_liveview;

    @InjectView(R.id.leave_view)
    ImageView leaveView;

    @InjectView(R.id.light520TipWidget)
    Light520TipView light520TipView;

    /**
     * Deferred stop request. After marking the player ready, initPlayer posts
     * cancelPendingPlayback for it and then clears the flag.
     */
    private boolean hasPendingStop;

    @InjectView(R.id.light520_widget)
    UI520LightBroadCastWidget m520LightWidget;

    @InjectView(R.id.empty_avatar)
    CustomImageView mAvatarView;

    @InjectView(R.id.btn_energy_user)
    ImageView mBtnEnergyUserEntra;

    @InjectView(R.id.bubble_view)
    public BubbleView2 mBubbleView;

    @InjectView(R.id.circleDiffusionView)
    CircleDiffusionView mCircleDiffusionView;

    DanmuAudioListener mDanmuAudioListener;

    @InjectView(R.id.EnergyTaskTipViewWidget)
    EnergyAnchorTaskTipViewCarouselWidget mEnergyAnchorTaskTipViewCarouselWidget;

    @InjectView(R.id.energyOthenMsgWidget)
    EnergyOthenMsgWidget mEnergyOthenMsgWidget;

    @InjectView(R.id.fly_player)
    public FrameLayout mFlyPlayers;

    @InjectView(R.id.fly_vivo)
    public VivoAdFrameLayout mFlyVivo;

    public IrregularitiesViewHelper mIrregularitiesViewHelper;

    @InjectView(R.id.mPlayerStatusView)
    public PlayerStatusView mPlayerStatusView;

    @InjectView(R.id.rl_ellotstartview)
    UserEllotstartView mRlEllotStartView;

    @InjectView(R.id.rl_userlotview)
    UserLotView mRlUserlotview;

    @InjectView(R.id.audio_roomId)
    TextView mRoomIdTextView;

    @InjectView(live.gl.R.id.scrollView)
    public NoScrollView mScrollView;

    @InjectView(R.id.danmu_broadcast_widget)
    UIDanmuBroadcastWidget mUIDanmuBroadcastWidget;

    @InjectView(R.id.horn_widget)
    UIHornBroadCastWidget mUIHornBroadCastWidget;

    @InjectView(R.id.main_mobile_layout)
    public RelativeLayout main_mobile_layout;

    /**
     * Last room password the server accepted. checkRoomPassword sets it to the entered text on
     * status "1" and to an empty string on a wrong password or a failed request; BaseEvent 3 also
     * clears it.
     */
    private String password;
    Gift2kTipDialog gift2kTipDialog;
    /**
     * Read from the launch intent. onVideoPrepared reports it once for a logged-in user and then
     * sets it to null, and resetRoomState clears it on a room change.
     */
    private String bidToken;
    /**
     * Cover image path. It starts as the roomCover intent extra, and is later replaced by the
     * room's audio source in onGetRoomInfoSuccess or by the cover passed to roomJump.
     */
    public String roomCover;

    @InjectView(R.id.screenControlWidget)
    public ScreenControlWidget screenControlWidget;

    public TicketVideoManager ticketManager;
    public TicketDialogManager ticketTipManager;
    /**
     * Extra room info from loadRoomExtraInfo. The recommended-goods tip reads it, and
     * resetGoodsState sets it back to null.
     */
    RoomExtraInfoBean roomExtraInfo;
    private RecoGoodsTipWrapper recoGoodsTipWrapper;
    public LinearLayout welcome_Liveview;

    // 推荐商品气泡是否已展示
    private boolean isRecoGoodsShown;
    private String chanId;
    /**
     * Filled asynchronously by createStationEffectCallback. Until it arrives, getGiftUrl returns
     * an empty string and getGiftBoxBean and getComboGift return null.
     */
    StationEffectModel stationEffectModel;
    private SystemAdManager systemAdManager = null;
    /**
     * True once releasePlayer has run, which makes repeat releasePlayer calls do nothing. onResume
     * and the audio-focus and call-state callbacks check it to decide whether to reload.
     * startAudioPlayback and the onResume return path clear it.
     */
    private boolean playerReleased = false;
    /**
     * Chosen by requestRoomData. When true, the next startPlaybackWithRtmp queues MSG_INIT_PLAYER
     * instead of MSG_PLAY_AUDIO. initPlayer sets it back to false, and while it is still true the
     * network receiver repeats a full requestRoomData(true).
     */
    private boolean playerNeedsInit = true;
    /**
     * Set by BaseEvent 4. Cleared whenever mDanmuManager reports that the room changed.
     */
    private boolean passwordPrompted = false;
    public int authorNl = 0;

    // 第一次进来是true,跳转切换房间后重新置为true
    private boolean isFirstRoomInfo = true;

    /**
     * Main-thread handler for playback steps. What 334 reloads the stream for link PK,
     * MSG_PLAY_AUDIO swaps the audio path, and MSG_INIT_PLAYER builds the player only when it is
     * not already in playback state. showMsg and the badge refresh methods also post runnables
     * here, and onDestroy removes everything queued.
     */
    public Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 334:
                    MasterLog.info("linkmic", "updateHandler LOAD_PLAYER_ON_LINK_MIC");
                    loadLinkPkVideoUrl();
                    break;
                case MSG_PLAY_AUDIO:
                    startAudioPlayback();
                    break;
                case MSG_INIT_PLAYER:
                    playVideoIfIdle();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handler for delayed view work keyed by what: 4 gift broadcast, 5 welcome message, 6 clear
     * effects, 7 room-switch toast, 8 lottery input, 9 lottery result, 10 noble banner. It
     * overrides dispatchMessage and calls super first, so the switch runs after any normal
     * handling of the message.
     */
    public Handler giftHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                // The gift broadcast and noble banner cases add their views to layout_liveview,
                // which initRoomViews takes from screenControlWidget.
                case 4: {
                    // 礼物广播动画
                    GiftBroadcastBean model = (GiftBroadcastBean) msg.obj;
                    mLiveViewFactory.showGiftBroadcast(model, layout_liveview);
                    break;
                }
                case 5:
                    // The welcome layout is attached on first use. Any exception while casting or
                    // showing is logged and dropped.
                    try {
                        RoomWelcomeMsgBean rwmb = (RoomWelcomeMsgBean) msg.obj;
                        if (mLiveViewFactory != null) {
                            if (mLiveViewFactory.getWelcomeLayout() == null) {
                                mLiveViewFactory.setWelcomeLayout(welcome_Liveview);
                            }
                            mLiveViewFactory.showWelcomeMsg(rwmb);
                        }
                    } catch (Exception e) {
                        MasterLog.warn(e);
                    }
                    break;
                case 6:
                    // 清空特效
                    clearAllEffects();
                    break;
                case 7:
                    // 提示切房间成功
                    ToastUtils.show((CharSequence) "已为您切换房间", 1);
                    break;
                case 8:
                    screenControlWidget.showInputView();
                    screenControlWidget.faceEditWidget.setLotteryInput((String) msg.obj);
                    break;
                case 9:
                    // 显示中奖弹框
                    if (!getActivity().isFinishing()) {
                        if (msg.arg1 == 1 || msg.arg1 == 2) {
                            LotteryEndBean leb = (LotteryEndBean) msg.obj;
                            screenControlWidget.lotteryEnd(JSON.parseObject(JSON.toJSONString(leb),
                                    LotteryEndBean_V2.class));
                            EventBus.getDefault().post(new LotteryResultEvent(JSON.parseObject(JSON.toJSONString(leb),
                                    LotteryEndBean_V2.class)));
                        } else if (msg.arg1 == 3) {
                            LotteryEndBean_V2 vn2 = (LotteryEndBean_V2) msg.obj;
                            screenControlWidget.lotteryEnd(vn2);
                            EventBus.getDefault().post(new LotteryResultEvent(vn2));
                        }
                    }
                    break;
                case 10: {
                    // 贵族上线或升级播放Banner
                    NobleBannerBean nobleBannerBean = (NobleBannerBean) msg.obj;
                    mLiveViewFactory.showNobleBanner(nobleBannerBean, layout_liveview);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Limits the cellular-data warning in onGetRtmpInfoSuccess to the first stream result.
     * showWifiDialogIfNeeded also clears it.
     */
    private boolean isFirstNetworkCheck = true;
    /**
     * Makes onFreeFlowExceeded act only the first time it is called.
     */
    private boolean isFreeFlowPromptEnabled = true;
    /**
     * Set to TRUE in connectRoomServer when the room reports npv "1". This class never sets it
     * back to FALSE.
     */
    public PlayerConfig.PhoneVerification PHONE_VER = PlayerConfig.PhoneVerification.FALSE;
    /**
     * Room illegal-notice state. An ii of "1" marks the room as flagged, which also blocks
     * canShowFloatPlayer. "3" is written after the notice is closed or cleared.
     */
    public RoomIllegalNotifyBean rcvRiiBean = new RoomIllegalNotifyBean();
    public boolean isFirstShowPrise = true;

    /**
     * Close button of the illegal notice. It writes ii "3" before hiding the view, so
     * canShowFloatPlayer no longer treats the room as flagged.
     */
    private View.OnClickListener irregularityCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            rcvRiiBean.setIi("3");
            mIrregularitiesViewHelper.update(View.GONE, null);
        }
    };

    /**
     * Callbacks from TicketVideoManager, installed in initRoomViews.
     */
    TicketVideoManager.TicketListener ticketListener = new TicketVideoManager.TicketListener() {
        @Override
        public void onTicketReceived(TicketBean data) {
            // The ticket's URL and live value replace the stream fields of mRoomRtmpInfo.
            // MSG_PLAY_AUDIO then plays them without rebuilding the player.
            mRoomRtmpInfo.setRtmpUrl(data.getUrl());
            mRoomRtmpInfo.setRtmpLive(data.getLive());
            updateHandler.sendEmptyMessage(MSG_PLAY_AUDIO);
        }

        @Override
        public void onTicketRefresh() {
            toggleVideoPlayback();
        }

        @Override
        public void onShowTicketTip(int code, boolean isShow, int msg, TicketBean data) {
            // Codes 3, 4 and 7 select the end-of-free-watch tip, the ticket tip and the
            // not-logged-in tip. Other codes are ignored.
            switch (code) {
                case 3:
                    mPlayerStatusView.showEndFreeWatch(isShow, msg, data);
                    break;
                case 4:
                    mPlayerStatusView.showTicketTip(isShow, msg, data);
                    break;
                case 7:
                    mPlayerStatusView.showTicketTipUnlogin(isShow);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onShowTicketDialog(int msg, TicketBean data) {
            // msg 0, 1 and 2 choose the ready, look and special-success tips of ticketTipManager.
            // Others are ignored.
            switch (msg) {
                case 0:
                    ticketTipManager.showReadyTip(msg, data);
                    break;
                case 1:
                    ticketTipManager.showLookTip(msg, data);
                    break;
                case 2:
                    ticketTipManager.showSpecialSuccessTip(msg, data);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onTicketError(int code, String msg) {
            // Codes 0, 1, 4 and unknown codes show msg as given; 110010, 110017 and 1000000 show
            // fixed texts. 110008 also shows the not-logged-in tip through onShowTicketTip(7,
            // ...). For 110013 and 110015, msg holds JSON parsed as TicketBean, and an empty id
            // falls back to the current room id. The ticket tip (4) or the end-of-free-watch tip
            // (3) then appears. A parse failure is only logged, after the toast.
            switch (code) {
                case 0:
                    showMsg(msg);
                    break;
                case 1:
                    showMsg(msg);
                    break;
                case 4:
                    showMsg(msg);
                    break;
                case 110008:// 未登录
                    showMsg("未登录");
                    onShowTicketTip(7, true, 6, null);
                    break;
                case 110010:// 主播还未开播
                    showMsg("还未开播");
                    break;
                case 110013:
                    try {
                        showMsg("无试看直播间");
                        TicketBean ticketBean = JSON.parseObject(msg, TicketBean.class);
                        if (TextUtils.isEmpty(ticketBean.getId())) {
                            ticketBean.setId(mRoomInfo.getRoomId());
                        }
                        onShowTicketTip(4, true, 6, ticketBean);
                    } catch (Exception e) {
                        MasterLog.verbose("Ticket", "解析无法试看JSON异常");
                    }
                    break;
                case 110015:
                    try {
                        showMsg("试看结束");
                        TicketBean ticketBean = JSON.parseObject(msg, TicketBean.class);
                        if (TextUtils.isEmpty(ticketBean.getId())) {
                            ticketBean.setId(mRoomInfo.getRoomId());
                        }
                        onShowTicketTip(3, true, 6, ticketBean);
                    } catch (Exception e) {
                        MasterLog.verbose("Ticket", "解析试看结束JSON异常 " + e.toString());
                    }
                    break;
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
        public void onTicketFinished() {
        }

        @Override
        public void onTicketStateChanged(int msg) {
            // State 2 shows loading and state 3 shows playing. Other states leave the view as it
            // is.
            switch (msg) {
                case 2:
                    showLoadingView();
                    break;
                case 3:
                    showPlayingStatus();
                    break;
                default:
                    break;
            }
        }
    };

    private boolean isMicOpened = false;
    private boolean isCameraOpened = false;
    private boolean isVideoOpen = false;
    private boolean isHasDataMic = false;
    private boolean isLinkMicShowing = false;
    private boolean isLinkMicRequested = false;
    /**
     * Read from AppConfig in onCreate before super.onCreate. setAnchorTaskTips writes it and
     * isShowAnchorTaskTips reads it.
     */
    private boolean showAnchorTaskTips = false;

    /**
     * Runs screenshot captures and the delayed input launch action. onDestroy clears it.
     */
    Handler handler = new Handler();

    /**
     * Posted by startCaptureDelayed. It runs after that method's delay, by which time the VIP view
     * has been hidden and the dialogs reset.
     */
    Runnable runnable = new Runnable() {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void run() {
            captureScreenshot();
        }
    };

    private GamePromotionTipDialog gamePromotionTipDialog = null;

    /**
     * Tapping the avatar only refreshes the follow state of the follow view.
     */
    @OnClick(R.id.avatar)
    void onAvatartClick() {
        screenControlWidget.mLiveFollowView.refreshFollowState();
    }

    /**
     * A user who is not logged in gets the login dialog. For a logged-in user, the first click
     * shows the guide dialog and flips the flag to false; the flag is the
     * sp_live_first_open_energy_us preference and defaults to true. Later clicks show the interact
     * dialog. The click dot is sent only for logged-in users.
     */
    @OnClick(R.id.energy_user_entry)
    void onEnergyUserEntryClick() {
        if (!UserInfoManger.getInstance().isLogin()) {
            if (getActivity() != null) {
                LoginDialogManager.getInstance().showLoginDialog(getActivity(), getActivity().getClass().getName());
            }
        } else {
            boolean firstClickARIcon =
                    SharePreferenceUtils.getBoolean(getActivity(), "sp_live_first_open_energy_us", Boolean.valueOf(true));
            MasterLog.debug("EnergyUsGuide Right: " + firstClickARIcon);

            if (firstClickARIcon) {
                EnergyUserGuideDialog.newInstance().show(getSupportFragmentManager(), "energyUserGuideDialog_Right");
                SharePreferenceUtils.putBoolean(getActivity(), "sp_live_first_open_energy_us", Boolean.valueOf(false));
            } else {
                EnergyUserInteractDialog.newInstance().show(getSupportFragmentManager(), "energy_user_interact_dialog");
            }
            Map<String, String> map = new HashMap<>();
            map.put("s_type", "1");
            PointManager.getInstance().dot("click_interact_norm|page_studio_l", mCurrentRoomId, DotUtil.mapToJson(map));
        }
    }

    /**
     * Posts BaseEvent 30 so other listeners can react to the tip tap, then sends a click dot.
     */
    @OnClick(R.id.EnergyTaskTipViewWidget)
    void onEnergyAnchorTaskTipViewCarouselWidget() {
        EventBus.getDefault().post(new BaseEvent(30));
        Map<String, String> map = new HashMap<>();
        map.put("s_type", "1");
        PointManager.getInstance().dot("click_live_chargetask_icon|page_studio_l", DotUtil.mapToJson(map));
    }

    /**
     * Starts this screen for roomId. A non-activity context gets FLAG_ACTIVITY_NEW_TASK, since an
     * activity started from outside an activity needs a new task. From an activity, the new screen
     * joins the caller's task.
     */
    public static void show(Context context, String roomId) {
        Intent intent = new Intent(context, AudioPlayerActivity.class);

        intent.putExtra("roomId", roomId);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same launch as show(context, roomId), but the new screen scales up from the bounds of view.
     * The bounds are measured from the view's own origin, using its current width and height.
     */
    public static void show(Context context, String roomId, View view) {
        Intent intent = new Intent(context, AudioPlayerActivity.class);

        intent.putExtra("roomId", roomId);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int width = view.getWidth();
        int height = view.getHeight();
        int xCenter = (location[0] + width) / 2;
        int yCenter = (location[1] + height) / 2;
        ActivityCompat.startActivity(context, intent,
                ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, width, height).toBundle());
    }

    // 用于推送消息请求的启动
    public static Intent getPushIntent(Context context, String roomId) {
        // Push launches get a bare intent with only the roomId extra; flags are left to the
        // caller.
        Intent intent = new Intent(context, AudioPlayerActivity.class);
        intent.putExtra("roomId", roomId);
        return intent;
    }

    /**
     * Returns this activity, so inner classes can call getActivity() in place of
     * AudioPlayerActivity.this.
     */
    public Activity getActivity() {
        return this;
    }

    /**
     * Reads showAnchorTaskTips before super.onCreate. After it, the method records load-tracking
     * actions keyed by a hash of the roomId extra, registers for EventBus, builds the room views
     * and wires the business interfaces. When mJumpPage is set, the room-switch toast appears 1500
     * ms later through giftHandler message 7.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        thisActivity = this;

        showAnchorTaskTips = AppConfig.getInstance().isAnchorTaskTipsOn();
        super.onCreate(savedInstanceState);

        String apmSingle = ApmManager.hashWithSuffix(getActivity(), getIntent().getStringExtra("roomId"));
        chanId = getIntent().getStringExtra("chanId");
        ApmManager.getInstance().trackAction("rml_fs_c|prf_pl_co|1", apmSingle);
        ApmManager.getInstance().trackAction("rml_fs_c|prf_pl_ui", apmSingle);

        // Registers every onEventMainThread handler in this class. roomJump unregisters before
        // leaving for another room type.
        EventBus.getDefault().register(this);
        initRoomViews();

        if (getIntent().getStringExtra("bidToken") != null) {
            bidToken = getIntent().getStringExtra("bidToken");
        }
        if (mJumpPage) {
            giftHandler.sendEmptyMessageDelayed(7, 1500);
        }

        initPlayerStatusListener();

        // An empty cover falls back to the default audio background. Otherwise the cover loads
        // with that drawable as its placeholder.
        setRoomCover(roomCover);

        // 进入竖屏播放器
        PointManager.getInstance().dot("init_page_studio_p|page_studio_p", mCurrentRoomId, DotUtil.getFreeFlowJson());
        // 初始化房间跳转、URL跳转业务接口
        mLiveAgentCenter.setJumpRoomInterface(new IJumpRoomInterface() {

            @Override
            public void jumpToRoom(String roomId) {
                onClickRoomView(roomId);
            }

            @Override
            public void jumpToRoomWithFlag(String url, boolean isShareLand) {
                onClickUrlView(url, isShareLand);
            }
        });
        // Gift URL lookups from the agent center are answered from stationEffectModel through
        // getGiftUrl.
        mLiveAgentCenter.setMobilePlayerInterface(new IMobilePlayerInterface() {
            @Override
            public String getGiftUrl(String url) {
                return AudioPlayerActivity.this.getGiftUrl(url);
            }
        });
        if (mLiveAgentCenter != null) {
            // When the agent center asks for the prop view, this installs the tips anchor of
            // ReceivePropManager.
            mLiveAgentCenter.setPropGetViewListener(new IBusinessPropGetViewListener() {
                @Override
                public void onGetPropView() {
                    setPropMgrIView();
                }
            });
        }
    }

    /**
     * Forces audio-only mode whatever the intent asks for, and reads the roomCover extra.
     */
    @Override
    protected void handleIntent() {
        super.handleIntent();

        mOnlyAudio = true;
        roomCover = getIntent().getStringExtra("roomCover");
        setOnlyAudio(mOnlyAudio);
        MasterLog.debug(TAG, "roomCover: " + roomCover);
    }

    /**
     * Requests room data with needInitPlayer true, so the first stream result builds the player
     * through MSG_INIT_PLAYER.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        MasterLog.debug("audio111", "onPostCreate: ");
        requestRoomData(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        MasterLog.verbose(TAG, "Lifecycle " + TAG + " onStart !");
        NotificationUtils.cancelRoomNotification(getApplicationContext());
    }

    /**
     * onStop saved mPlayingBackground and mOnlyAudio when playback moved to the background. The
     * setOnlyAudio override ignores its argument, so the reload still plays audio only.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mPlayingBackground && !mOnlyAudio) {
            setOnlyAudio(false);
            showLoadingView();
            reloadRoom();
        }
    }

    /**
     * The return-from-background reload needs a released player, no active phone call, and a
     * current room id that still equals the loaded room's id. The room reloads only if its show
     * status is "1". playerReleased is cleared either way, so a later onResume does not retry.
     * Dialogs hidden by onStop are restored after background play.
     */
    @Override
    protected void onResume() {
        super.onResume();

        MasterLog.verbose(TAG, "Lifecycle " + TAG + " onResume !");

        screenControlWidget.onResume();
        DYKeyboardUtils.hideKeyboard(getActivity());
        main_mobile_layout.setKeepScreenOn(true);
        isActive = true;

        // 从后台切回来
        if (playerReleased && !isTelephonyCalling() && !TextUtils.isEmpty(mCurrentRoomId)
                && mRoomInfo != null && mCurrentRoomId.equals(mRoomInfo.getRoomId())) {
            if (mRoomInfo != null && TextUtils.equals("1", mRoomInfo.getShowStatus())) {
                showLoadingView();
                reloadRoom();
            }

            playerReleased = false;
        }
        if (mPlayingBackground) {
            mPlayerDialogManager.restoreDialogs();
            mPlayingBackground = false;
        }

        if (light520TipView != null) {
            light520TipView.showOrHideScreenTipView(true);
        }
    }

    /**
     * When finishing, posts BaseEvent 16. This class's BaseEvent handler then resets the treasure
     * box factory and posts RadioRemoveEvent.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MasterLog.verbose(TAG, "Lifecycle " + TAG + " onPause !");
        if (isFinishing()) {
            EventBus.getDefault().post(new BaseEvent(16));
        }
    }

    /**
     * Hides dialogs and drops screen-on and gift effects. Playback keeps running behind a
     * notification, with mPlayingBackground set, only when the app is in the background,
     * background play is allowed and the player is playing with room info. A player that was not
     * audio-only switches to audio and reloads. In every other case, pending playback is cancelled
     * and the player released. In-flight HTTP calls tagged with this activity are then cancelled;
     * any exception is printed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        MasterLog.verbose(TAG, "Lifecycle " + TAG + " onStop !");

        if (mPlayerDialogManager != null) {
            mPlayerDialogManager.hideDialogs();
        }

        main_mobile_layout.setKeepScreenOn(false);
        isActive = false;

        clearGiftEffects();

        if (SoraApplication.getInstance().getGlobalVaries().isInBackground()
                && mPlayerConfig.isPlayInBackground()) {
            if (mPlayerView != null && mPlayerView.isPlaying() && mRoomInfo != null) {
                NotificationUtils.showPlayingNotification(getApplicationContext(), mRoomInfo, false);
                mPlayingBackground = true;
                mOnlyAudio = mPlayerView.isOnlyAudio();
                if (!mOnlyAudio) {
                    mPlayerView.setOnlyAudio(true);
                    reloadRoom();
                }
            }
        } else {
            cancelPendingPlayback();
        }

        ShareEventManager.getInstance().release();

        if (!LoginDialogManager.getInstance().isShowing()) {
            LoginDialogManager.getInstance().dismiss(this);
        }

        try {
            OkHttpUtils.getInstance().cancelTag(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Teardown order: dialogs, queued playback, the ad manager, the danmu listener and the
     * receiver come first. Then all three handlers are emptied, before the capture, timer and
     * presenter are released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MasterLog.verbose(TAG, "Lifecycle MobilePlayerActivity onDestroy !");

        if (gift2kTipDialog != null && gift2kTipDialog.isShowing()) {
            gift2kTipDialog.dismiss();
        }

        cancelPendingPlayback();

        RoomAdvertiseManager.getInstance().release();

        mDanmuAudioListener.setLinkMicMsgDispatcher((LinkMicMsgDispatcher) null);
        mDanmuAudioListener.release();
        unregisterWifiReceiver();
        if (mPlayerStatusView.getPasswordDialog() != null
                && mPlayerStatusView.getPasswordDialog().isShowing()) {
            mPlayerStatusView.getPasswordDialog().dismiss();
        }
        // TicketVideoManager is a shared instance from getInstance, so it is released with this
        // class name as the key.
        ticketManager.release(getClass().getName());
        updateHandler.removeCallbacksAndMessages(null);
        giftHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        if (capturer != null) {
            capturer.stop();
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
        }

        if (platSuperDanmuTimer != null) {
            platSuperDanmuTimer.cancel();
        }
        if (hegemonyPkPresenter != null) {
            hegemonyPkPresenter.release();
        }
        dismissRecoGoodsTip();

        LotDataManager.getInstance().clear();
    }

    /**
     * Re-runs the launch action handling, which reads getIntent(), then passes the new intent to
     * TribeMgr.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleLaunchAction();
        // 处理部落相关跳转
        TribeMgr.onNewIntent(intent);
    }

    /**
     * Background play ends only at TRIM_MEMORY_MODERATE (60) or above. Level 80
     * (TRIM_MEMORY_COMPLETE) stops it, while 40 (TRIM_MEMORY_BACKGROUND) does not. The
     * notification is removed and the player released.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        MasterLog.debug("Lifecycle onTrimMemory level---" + level);
        if (mPlayingBackground && level >= TRIM_MEMORY_MODERATE) {
            MasterLog.debug("Lifecycle onTrimMemory close background play");
            NotificationUtils.cancelRoomNotification(getApplicationContext());
            cancelPendingPlayback();
        }
    }

    /**
     * Unlike onTrimMemory, any low-memory call stops background play.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        MasterLog.debug("Lifecycle onLowMemory");
        if (mPlayingBackground) {
            MasterLog.debug("Lifecycle onLowMemory close background play");
            NotificationUtils.cancelRoomNotification(getApplicationContext());
            cancelPendingPlayback();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        // Back is consumed step by step: the step popup first, then the gift panel, then the input
        // view. After that comes the float-window permission check, where each manufacturer branch
        // returns early when floatWindowManager.hasPermission() is false. Next the link-PK dispatcher may
        // consume it, and only then does back() leave.
        if (screenControlWidget != null && screenControlWidget.faceEditWidget != null
                && screenControlWidget.faceEditWidget.navigationWidget != null) {
            // The input guide is hidden on every back press, even one that a later step consumes.
            screenControlWidget.faceEditWidget.navigationWidget.hideInputGuide();
        }
        if (mMyStepPw != null && mMyStepPw.isShowing()) {
            mMyStepPw.dismiss();
            return;
        }

        // BaseEvent 34 is posted on every back press that gets past the step popup, before the
        // panel checks.
        EventBus.getDefault().post(new BaseEvent(34));

        if (screenControlWidget.presentWidget.getVisibility() == View.VISIBLE) {
            screenControlWidget.showGiftView(false);
        } else if (screenControlWidget.checkFaceViewStatus()) {
            screenControlWidget.hideInputView();
        } else {
            // The overlay check runs only when the float view setting is on, and the manager is
            // created on first need. On other devices, Settings.canDrawOverlays is consulted only
            // on Android M and later; below M, no request is made and back goes on.
            if (mPlayerConfig.isVideoFloatView()) {
                if (floatWindowManager == null) {
                    floatWindowManager = new FloatWindowManager(this);
                }
                if ("Xiaomi".equals(Build.MANUFACTURER)) {
                    MasterLog.info("小米手机");
                    if (!floatWindowManager.hasPermission()) {
                        floatWindowManager.requestPermission(this, mPlayerConfig);
                        return;
                    }
                } else if ("Meizu".equals(Build.MANUFACTURER)) {
                    MasterLog.info("魅族手机");
                    if (!floatWindowManager.hasPermission()) {
                        floatWindowManager.requestPermission(this, mPlayerConfig);
                        return;
                    }
                } else if ("OPPO".equals(Build.MANUFACTURER)) {
                    if (!floatWindowManager.hasPermission()) {
                        floatWindowManager.requestPermission(this, mPlayerConfig);
                        return;
                    }
                } else {
                    MasterLog.info("其他手机");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                        floatWindowManager.requestPermission(this, mPlayerConfig);
                        return;
                    }
                }
            }
            if (mLPMsgDispatcher == null || !mLPMsgDispatcher.onBackPressed()) {
                back();
            }
        }
    }

    /**
     * Leaves the room; a pending advertise returns to the main screen instead. Otherwise, when the
     * float view is allowed and canShowFloatPlayer holds, the float window takes over the room
     * before the activity finishes with the leave animation.
     */
    public void back() {
        if (AdvertiseManager.getInstance((Context) this).getPending()) {
            AdvertiseManager.getInstance((Context) this).returnToMain(this);
        } else {
            PointManager.getInstance().dot("click_pclose|page_studio_p", mCurrentRoomId, "");
            if (canShowFloatPlayer() && !TextUtils.isEmpty(mCurrentRoomId) && mPlayerConfig.isVideoFloatView()) {
                // 显示悬浮窗
                LPVideoFloatManager.getInstance().release();
                // The float window needs danmu info. Without it, the seamless switch stops and
                // playback is released, so nothing keeps playing after finish.
                if (mRoomInfo != null && mRoomInfo.getRoomDanmuInfo() != null) {
                    OffcialRoomPresenter presenter = LPManagerPolymer.getManager(this, OffcialRoomPresenter.class);
                    // This local chanId comes from the official-room presenter, or is empty, and
                    // shadows the field of the same name.
                    String chanId = presenter != null ? presenter.getChannelId() : "";
                    if (!isMixUrl()) {
                        if (isTicketUrl()) {
                            if (ticketManager.isPlayable()) {
                                // isSeamlessSwitch must be set before cancelPendingPlayback below,
                                // because releasePlayer reads it to decide whether to stop the
                                // stream. A mixed link-PK URL never switches. A ticket stream
                                // switches only when ticketManager.isPlayable() returns true.
                                isSeamlessSwitch = mPlayerView.startSwitchPlayerSeamless();
                            }
                        } else {
                            isSeamlessSwitch = mPlayerView.startSwitchPlayerSeamless();
                        }
                    }
                    cancelPendingPlayback();
                    LPVideoFloatManager.getInstance().show(mRoomInfo, true, chanId);
                } else {
                    mPlayerView.stopSeamlessSwitch();
                    cancelPendingPlayback();
                }
            }
            // exitMode runs before finish. The enter animation of 0 means the next screen appears
            // without an enter animation.
            exitMode();
            finish();
            overridePendingTransition(0, R.anim.transition_vod_leave);
        }
    }

    /**
     * For the capture request, RESULT_OK on a device that supports screen recording creates the
     * projection and schedules the capture 200 ms later; a null projection is only logged. Any
     * other result code restores the VIP view. Other request codes go to handleAnchorTagResult.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCREEN_CAPTURE) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (DUtils.isScreenRecordSupported() && mediaProjectionManager != null) {
                        mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
                        if (mediaProjection == null) {
                            MasterLog.info("media projection is null");
                            break;
                        }
                        startCaptureDelayed(200);
                    }
                    break;

                default:
                    screenControlWidget.getLiveVipView().setVipVisible(true);

                    MasterLog.info(TAG, "request is refused");
                    break;
            }
        } else {
            handleAnchorTagResult(requestCode, data);
        }
    }

    /**
     * Handles only request code 355. The tag result is passed on with the room id, and when tags
     * are submitted the last tag is sent as a danmu if the danmu manager is non-null.
     */
    private void handleAnchorTagResult(int requestCode, Intent data) {
        if (requestCode == 355) {
            AnchorTagResultManager result = new AnchorTagResultManager();
            result.setSendDanmuListener(new AnchorTagResultManager.SendDanmuListener() {
                @Override
                public void onTagsSubmitted(String lastTag) {
                    if (mDanmuManager != null) {
                        mDanmuManager.sendDanmu(lastTag);
                    }
                }
            });
            result.handleAddTagResult(data, mRoomInfo.getRoomId());
        }
    }

    /**
     * mDanmuManager gets its audio listener before it is handed to the gift panel and SendDanmu.
     * layout_liveview and welcome_Liveview come from screenControlWidget and are used later by
     * giftHandler.
     */
    private void initRoomViews() {
        mScrollView.setScrollingEnabled(false);
        mGiftBoxEffectHelper = new GiftBoxEffectHelper(main_mobile_layout, this);

        // 网络状态监听事件
        regWifiBroadcastReceiver();

        screenControlWidget.initKeyBoard(this);

        // The colorful danma position preference is reset to -1 each time the room views are
        // built.
        ShardPreUtils.getInstance().putInt("cur_colorful_danma_pos", -1);

        LPManagerPolymer.register(this, mDanmuManager);

        // 弹幕音频监听
        mDanmuAudioListener = new DanmuAudioListener(mDanmuManager, this);
        mDanmuManager.setListener(mDanmuAudioListener);

        mRocketViewFactory.setScreenType(1);
        mLiveViewFactory.setScreenMode(2);

        layout_liveview = screenControlWidget.getMainlayout_liveLayout();
        layout_liveview.setLayoutTransition(mLiveViewFactory.getLayoutTransition());
        welcome_Liveview = screenControlWidget.getMainlayout_welcome_Liveview();

        mIrregularitiesViewHelper = new IrregularitiesViewHelper(this, irregularities_mobile_layout, null, irregularityCloseListener);
        mIrregularitiesViewHelper.setMode(1);

        screenControlWidget.setGiftListener(mCurrentRoomId, mGiftManager, mDanmuManager);

        SendDanmu sd = new SendDanmu(this, mDanmuManager);
        sd.bindFaceListener();

        // The shared ticket manager gets this activity's ticketListener, and the dialog manager
        // wraps it.
        ticketManager = TicketVideoManager.getInstance(this);
        // 初始化门票视频 listener
        ticketManager.setTicketListener(ticketListener);
        ticketTipManager = new TicketDialogManager(this, ticketManager);

        if (mUIHornBroadCastWidget != null) {
            mUIHornBroadCastWidget.setChannel("2");
        }

        // The hegemony manager is set to portrait and mobile mode, with the gift panel's parent as
        // its container, only when that parent exists. init runs whenever the manager exists.
        HegemonyMgr hegemonyMgr = getHegemonyMgr();
        if (hegemonyMgr != null) {
            if (screenControlWidget.presentWidget != null && screenControlWidget.presentWidget.getParent() != null) {
                hegemonyMgr.setIsLandScape(false, (ViewGroup) screenControlWidget.presentWidget.getParent());
                hegemonyMgr.setMobile(true);
            }
            hegemonyMgr.init(this, screenControlWidget, true, false);
        }
        if (screenControlWidget.presentWidget != null && screenControlWidget.presentWidget.getParent() != null) {
            BaseBusinessMgr.getInstance(this).setGiftPanelTop2((ViewGroup) screenControlWidget.presentWidget.getParent());
        }

        // The big and small view groups both point at big_live_actions, and room type 2 is passed.
        BaseBusinessMgr.getInstance(this).initRoom(new InitParam()
                .setContext(this)
                .setBigViewGroup((ViewGroup) screenControlWidget.findViewById(R.id.big_live_actions))
                .setSmallViewGroup((ViewGroup) screenControlWidget.findViewById(R.id.big_live_actions))
                .setLongViewGroup((ViewGroup) screenControlWidget.findViewById(R.id.long_live_actions))
                .setRoomType(2)
        );

        systemAdManager = new SystemAdManager(this);
        systemAdManager.setAdStateListener(new SystemAdManager.ISysAdState() {
            @Override
            public void onAdReceived(AdvertiseBean msg) {
                if (screenControlWidget != null && screenControlWidget.mUIBroadcastWidget != null) {
                    screenControlWidget.mUIBroadcastWidget.addAdvertiseMessage(msg);
                }
            }
        });

        TribeMgr.init(this, screenControlWidget);

        screenControlWidget.initOffcialRoom(chanId);

        // The danmu list takes the screen height minus the status bar and 275 dp. For example, a
        // 1920 px screen with a 60 px status bar, where 275 dp is 825 px at density 3, gives 1920
        // - 60 - 825 = 1035 px.
        ViewGroup.LayoutParams param = screenControlWidget.getDanmu_widget().getLayoutParams();
        int total = DYWindowUtils.getScreenHeight();
        int titleBarHeight = DYWindowUtils.getStatusBarHeight();
        int dp = DYDensityUtils.dip2px(275);
        param.height = total - titleBarHeight - dp;
        screenControlWidget.getDanmu_widget().setLayoutParams(param);
        screenControlWidget.presentWidget.setClickable(true);

        screenControlWidget.getDanmu_widget().setScrollMode(2);

        // The diffusion view animates on its own only while the player is playing and in playback
        // state.
        mCircleDiffusionView.setAutoModeCallBack(new CircleDiffusionView.AutoPlayCallBack() {
            @Override
            public boolean isAutoPlay() {
                return mPlayerView != null && mPlayerView.isPlaying() && mPlayerView.isInPlaybackState();
            }
        });
    }

    /**
     * Connects the status view's buttons and state changes to playback and ticket actions.
     */
    private void initPlayerStatusListener() {
        mPlayerStatusView.setOnPlayerStatusViewListener(new PlayerStatusView.PlayerStatusViewListener() {

            @Override
            public void onShowEndChanged(boolean isShow) {
            }

            // Buffering toggles the loading view of mMobilePlayerView, not the status view.
            @Override
            public void onBufferStateChanged(boolean isShow) {
                if (isShow) {
                    mMobilePlayerView.showLoadingView();
                } else {
                    mMobilePlayerView.dismissLoadingView();
                }
            }

            @Override
            public void onReload() {
                showLoadingView();
                reloadRoom();
                PointManager.getInstance().dot("click_preload|page_studio_p");
            }

            @Override
            public void onExit() {
                finish();
            }

            // Action 1 buys with a ticket once the user is logged in, 2 exits, and 3 starts a
            // trial.
            @Override
            public void onTicketAction(int loginState, TicketBean data) {
                switch (loginState) {
                    case 1:// 购票 (未登录时去登录)
                        if (!UserInfoManger.getInstance().isLogin()) {
                            LoginDialogManager.getInstance().showLoginDialog(getActivity(), getActivity().getClass().getName());
                            break;
                        }
                        mPlayerStatusView.hideTicketView();
                        ticketManager.useTicket(data);
                        break;
                    case 2:// 退出
                        finish();
                        break;
                    case 3:// 试看
                        mPlayerStatusView.hideTicketView();
                        // The order matters. The status view first goes to loading (onTicketStateChanged(2)), then
                        // the ticket stream is applied and MSG_PLAY_AUDIO is queued through
                        // ticketListener.onTicketReceived(data), and only then does the trial countdown start.
                        ticketListener.onTicketStateChanged(2);
                        ticketListener.onTicketReceived(data);

                        // expire_time is in seconds. For example, "300" gives a 300000 ms
                        // countdown that ticks every 1000 ms.
                        long leftTime = Long.parseLong(data.getExpire_time()) * 1000;

                        ticketManager.initCountDown(leftTime, 1000L, 1, data);

                        ticketManager.startCountDown();
                        break;
                    default:
                        break;
                }
            }

            // Password entry needs a login; otherwise the login dialog opens with the
            // lick_live_intpass source.
            @Override
            public void onInput() {
                if (UserInfoManger.getInstance().isLogin()) {
                    mPlayerStatusView.showPasswordInput();
                } else {
                    mPlayerDialogManager.showLoginDialog("lick_live_intpass");
                }
            }

            @Override
            public void onPasswordEntered(String psw) {
                checkRoomPassword(psw, false);
            }

            // The anchor-left images show only when the show has ended and no link PK is active.
            // Any other change hides them.
            @Override
            public void onLeavingChanged(boolean isEnd) {
                if (isEnd && (mLinkPkUserManager == null || (mLinkPkUserManager != null && !mLinkPkUserManager.isActive()))) {
                    mMobilePlayerView.showDivImage();
                    mMobilePlayerView.showLeaveImage();
                } else {
                    mMobilePlayerView.hideDivImage();
                    mMobilePlayerView.hideLeaveImage();
                }
            }

            // Once the end view has finished showing, the recommended-goods tip is tried again.
            @Override
            public void onShowEndFinished() {
                scheduleGoodsTipDelayed();
            }
        });
    }

    /**
     * Ignores isOnlyAudio and always passes true to the base class and the status view. Every
     * caller, including roomJump and onRestart passing false, keeps audio-only playback.
     */
    @Override
    protected void setOnlyAudio(boolean isOnlyAudio) {
        super.setOnlyAudio(true);
        mPlayerStatusView.setOnlyAudio(true);
    }

    /**
     * 设置背景图片
     */
    private void setRoomCover(String roomCover) {
        // The cover is always made visible before it is set or loaded.
        mPlayerView.setCoverVisible(true);
        if (TextUtils.isEmpty(roomCover)) {
            mPlayerView.setCover(R.drawable.bg_default_audio_live);
        } else {
            mPlayerView.loadCover(roomCover, R.drawable.bg_default_audio_live);
        }
    }

    public ScreenControlWidget getScreenControlWidget() {
        return screenControlWidget;
    }

    private void requestRoomData(boolean needInitPlayer) {
        // Stored for startPlaybackWithRtmp, which reads it when the stream info arrives.
        this.playerNeedsInit = needInitPlayer;
        showLoadingView();
        loadGiftEffects();
        // The danmu message list is cleared, and the password prompt re-armed, only when
        // mDanmuManager.isRoomChanged(mCurrentRoomId) returns true.
        if (mDanmuManager.isRoomChanged(mCurrentRoomId)) {
            EventBus.getDefault().post(new ClearMsgEvent());
            passwordPrompted = false;
        }
        // Each request records the UI, room and stream load steps under a hash of the current room
        // id.
        String apmSingle = ApmManager.hashWithSuffix(getActivity(), mCurrentRoomId);
        ApmManager.getInstance().trackActionWithExt("rml_fs_c|prf_pl_ui", apmSingle, "0");
        ApmManager.getInstance().trackAction("rml_fs_c|prf_pl_ro", apmSingle);
        ApmManager.getInstance().trackAction("rml_fs_c|prf_pl_rt", apmSingle);
        requestRoomInfo(mCurrentRoomId);
    }

    /**
     * When a seamless switch is running, it is stopped and nothing is queued. Otherwise the ticket
     * manager gets the stream info and playback is queued: MSG_INIT_PLAYER the first time after
     * requestRoomData(true), MSG_PLAY_AUDIO afterwards. A null mRoomRtmpInfo queues nothing.
     */
    private void startPlaybackWithRtmp() {
        if (mPlayerView.isSeamlessSwitch()) {
            mPlayerView.stopSeamlessSwitch();
        } else if (mRoomRtmpInfo != null) {
            ticketManager.setRoomRtmpInfo(mRoomRtmpInfo);
            setOnlyAudio(true);
            if (playerNeedsInit) {
                updateHandler.sendEmptyMessage(MSG_INIT_PLAYER);
            } else {
                updateHandler.sendEmptyMessage(MSG_PLAY_AUDIO);
            }
        }
    }

    /**
     * 已关播时释放播放器并展示关播推荐
     */
    private void scheduleGoodsTip() {
        // Acts only when the loaded room is the current one and its show status is not "1". The
        // player is then released and closed-room recommendations are requested.
        if (mRoomInfo != null && TextUtils.equals(mCurrentRoomId, mRoomInfo.getRoomId())
                && !TextUtils.equals("1", mRoomInfo.getShowStatus())) {
            releasePlayer();
            getClosedRoomRecoHelper().requestRecommend(mRoomInfo);
        }
    }

    private void handleLaunchAction() {
        // The FM provider is resolved through the router once and told that the room opened.
        // Action 1 closes the gift panel; after 1000 ms it opens the input box with a forced soft
        // keyboard for a logged-in user, or the login dialog otherwise. Action 2 hides the
        // keyboard and input; for a logged-in user it opens the gift panel and, when checkValid
        // accepts the room, loads props, gift rank and combo config. A missing or 0 action does
        // nothing.
        if (moduleFmProvider == null) {
            moduleFmProvider = DYRouter.getInstance().navigation(IModuleFmProvider.class);
        }
        if (moduleFmProvider != null) {
            moduleFmProvider.onLiveRoomOpened(this);
        }
        if (getIntent().hasExtra("action")) {
            switch (getIntent().getIntExtra("action", 0)) {
                case 1:
                    MasterLog.debug("launch", "mobile danmu action");
                    if (screenControlWidget != null) {
                        screenControlWidget.showGiftView(false);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (UserInfoManger.getInstance().isLogin()) {
                                    screenControlWidget.showInputView();
                                    SoftInputEditText soft = (SoftInputEditText) findViewById(R.id.input_sms);
                                    soft.setFocusable(true);
                                    soft.setFocusableInTouchMode(true);
                                    soft.requestFocus();
                                    InputMethodManager imm = (InputMethodManager) soft.getContext().getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                                    imm.showSoftInput(soft, InputMethodManager.SHOW_FORCED);
                                } else {
                                    LoginDialogManager.getInstance().showLoginDialog(getActivity(), getClass().getName());
                                }
                            }
                        }, 1000);
                    }
                    break;
                case 2:
                    MasterLog.debug("launch", "mobile gift action");
                    if (screenControlWidget != null) {
                        DYKeyboardUtils.hideKeyboard(getActivity());
                        screenControlWidget.hideInputView();
                        if (UserInfoManger.getInstance().isLogin()) {
                            screenControlWidget.showGiftView(true);
                            if (screenControlWidget.presentWidget.giftWidget.checkValid(mRoomInfo)) {
                                screenControlWidget.showGiftView(true);

                                APIHelper.getInstance().getRoomProps(mRoomInfo.getRoomId(), new DefaultCallback<PropBean>() {
                                    @Override
                                    public void onSuccess(PropBean propBean) {
                                        screenControlWidget.presentWidget.propWidget.setPropData(propBean);
                                    }
                                });
                                screenControlWidget.presentWidget.getGiftRankData();
                                //送礼面板上增加combo_gift接口调用
                                screenControlWidget.presentWidget.getComboGiftConfig();
                            }
                        } else {
                            LoginDialogManager.getInstance().showLoginDialog(getActivity(), getClass().getSimpleName());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // 检测房间密码输入是否正确
    private void checkRoomPassword(final String psw, final boolean isRequestPsw) {
        // isRequestPsw true silences the wrong-password and null-result toasts; the
        // request-failure toast always shows. A null result leaves password unchanged, status "1"
        // stores psw and hides the password view, and anything else clears it. The loading dialog
        // closes in onComplete.
        MasterLog.verbose("audio", "check password");
        mLoadingDialog.showLoading("正在验证密码...");
        APIHelper.getInstance().checkRoomPassword(getActivity(), mCurrentRoomId, psw,
                new DefaultCallback<CheckPasswordBean>() {
                    @Override
                    public void onSuccess(CheckPasswordBean result) {
                        if (result == null) {
                            if (!isRequestPsw) {
                                ToastUtils.show((CharSequence) "验证密码失败");
                            }
                            return;
                        }

                        if (TextUtils.equals("1", result.getStatus())) {
                            password = psw;
                            mPlayerStatusView.hidePasswordView();
                        } else {
                            if (!isRequestPsw) {
                                ToastUtils.show((CharSequence) "密码输入错误，请重新输入！");
                            }
                            password = "";
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        password = "";
                        ToastUtils.show((CharSequence) "验证密码失败");
                    }

                    @Override
                    public void onComplete() {
                        mLoadingDialog.dismiss();
                    }
                });
    }

    private void unregisterWifiReceiver() {
        // Unregisters from the application context the receiver was registered on.
        if (networkReceiver != null && isReceiverRegistered) {
            getApplicationContext().unregisterReceiver(networkReceiver);
            isReceiverRegistered = false;
        }
    }

    /**
     * Gift effects are released on every stop.
     */
    private void clearGiftEffects() {
        GiftEffectManager.getInstance().release();
    }

    private void releasePlayer() {
        // Runs only once until playerReleased is cleared. During a seamless switch the stream is
        // not stopped, so the float window that back() shows keeps playing.
        MasterLog.debug(TAG, "[destroyUPlay]");
        if (!playerReleased) {
            MasterLog.debug("audio3", "[destroyPlayer]");
            playerReleased = true;

            if (!isSeamlessSwitch) {
                mPlayerView.stopPlayback();
            }
        }
    }

    /**
     * During a seamless switch the status view is left alone: the diffusion animation starts, and
     * the buffering state shows only if the player is buffering. Otherwise the leave image is
     * hidden and the status view shows state 1.
     */
    public void showLoadingView() {
        if (mPlayerView.isSeamlessSwitch()) {
            mCircleDiffusionView.start();

            if (mPlayerView.isBuffering()) {
                showBufferingStatus();
            }
        } else {
            mMobilePlayerView.hideLeaveImage();
            mPlayerStatusView.setPlayerStatus(1);
        }
    }

    private void showBufferingStatus() {
        // Buffering is not shown over the anchor-left view.
        if (!mMobilePlayerView.isLeavingViewShowing()) {
            mPlayerStatusView.setPlayerStatus(2);
        }
    }

    private void showPlayingStatus() {
        mPlayerStatusView.setPlayerStatus(3);
    }

    private void showStoppedStatus() {
        mPlayerStatusView.setPlayerStatus(4);
    }

    private void showPasswordPage() {
        // The password view uses the room cover as its background.
        mPlayerStatusView.showPasswordView();
        mPlayerStatusView.setPlayerBg(roomCover);
    }

    /**
     * Station effects are requested on every call. Gifts come from the Gift2KEffectController
     * cache when it is non-empty. Otherwise they are fetched, and createGiftListCallback fills the
     * gift manager cache.
     */
    private void loadGiftEffects() {
        APIHelper.getInstance().requestStationEffect(getActivity(), createStationEffectCallback());
        List<GiftBean> giftList = Gift2KEffectController.getAllGifts();
        if (giftList.size() > 0) {
            if (mGiftManager != null) {
                mGiftManager.updateCachedGifts(giftList);
            }
        } else {
            new Gift2KEffectController().fetchGifts(0L, false, createGiftListCallback());
        }
    }

    private DefaultListCallback<GiftBean> createGiftListCallback() {
        return new DefaultListCallback<GiftBean>() {
            @Override
            public void onSuccess(List<GiftBean> list) {
                // A null list or a null gift manager leaves the cache as it is. Errors are
                // ignored.
                if (list != null && mGiftManager != null) {
                    mGiftManager.updateCachedGifts(list);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        };
    }

    private DefaultCallback<StationEffectModel> createStationEffectCallback() {
        return new DefaultCallback<StationEffectModel>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(StationEffectModel stationEffectModel) {
                // Replaces the model on success. A failure keeps the previous one.
                AudioPlayerActivity.this.stationEffectModel = stationEffectModel;
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        };
    }

    /**
     * Searches gift_bc in order for an entry whose giftId equals gifeId and returns its
     * broadcastIcon; for example, gifeId "12" finds the entry with giftId "12". Entries with an
     * empty id are skipped, so an empty gifeId never matches. No model, no list or no match gives
     * an empty string.
     */
    public String getGiftUrl(String gifeId) {
        if (stationEffectModel == null) {
            return "";
        }
        if (stationEffectModel.getGift_bc() != null) {
            List<GiftEffectBean> mGiftEffectBeans = stationEffectModel.getGift_bc();
            for (GiftEffectBean giftEffectBean : mGiftEffectBeans) {
                if (!TextUtils.isEmpty(giftEffectBean.giftId) && giftEffectBean.giftId.equals(gifeId)) {
                    return giftEffectBean.broadcastIcon;
                }
            }
        }
        return "";
    }

    /**
     * 获取礼物效果url和礼物宝箱时长
     */
    public GiftEffectBean getGiftBoxBean(String gifeId) {
        // Same search as getGiftUrl, through getGiftId, but returns the whole bean, or null when
        // nothing matches.
        if (stationEffectModel == null) {
            return null;
        }
        if (stationEffectModel.getGift_bc() != null) {
            List<GiftEffectBean> mGiftEffectBeans = stationEffectModel.getGift_bc();
            for (GiftEffectBean giftEffectBean : mGiftEffectBeans) {
                if (!TextUtils.isEmpty(giftEffectBean.getGiftId()) && TextUtils.equals(giftEffectBean.getGiftId(), gifeId)) {
                    return giftEffectBean;
                }
            }
        }
        return null;
    }

    public GiftCombBean getComboGift(String mComboGiftedResId) {
        // Searches combo_bc by id the same way. Returns null when the model or the list is null,
        // or when nothing matches.
        if (stationEffectModel == null) {
            return null;
        }
        if (stationEffectModel.getCombo_bc() != null) {
            List<GiftCombBean> mGiftCombBeans = stationEffectModel.getCombo_bc();
            for (GiftCombBean giftCombBean : mGiftCombBeans) {
                if (!TextUtils.isEmpty(giftCombBean.getId()) && TextUtils.equals(giftCombBean.getId(), mComboGiftedResId)) {
                    return giftCombBean;
                }
            }
        }
        return null;
    }

    public void onNewConnectDanmu() {
        // Gives the danmu manager the current room info.
        mDanmuManager.setRoomInfo(mRoomInfo);
    }

    public void showYuWanDialog() {
        mPlayerDialogManager.showFishBeanDialog(mCurrentRoomId);
    }

    // 显示充值对话框
    public void showRechargeDialog() {
        mPlayerDialogManager.showPaymentDialog("发送弹幕需要0.1鱼翅/条，请先充值", "充值");
    }

    private void playVideoIfIdle() {
        // A repeated MSG_INIT_PLAYER does not rebuild a player that is already in playback state.
        if (!mPlayerView.isInPlaybackState()) {
            initPlayer(getVideoUrl());
        }
    }

    private void startAudioPlayback() {
        // Clears playerReleased first, so releasePlayer can stop this stream later.
        playerReleased = false;

        String url = getVideoUrl();
        mPlayerView.setP2pSupportAudio(true);
        mPlayerView.setAudioPath(url);
    }

    private void initPlayer(String url) {
        MasterLog.debug("tag", "[initUPlayer] url:" + url);
        playerNeedsInit = false;
        // Window size is the screen minus the status bar. For example, 1080 x 1920 with a 63 px
        // status bar gives 1080 x 1857.
        mPlayerView.setWindowSize(DYWindowUtils.getScreenWidth(this), DYWindowUtils.getScreenHeight(this) - DYWindowUtils.getStatusBarHeight(this));
        mPlayerView.setP2pSupportAudio(true);
        mPlayerView.setAudioPath(url);
        mPlayerView.setAspectRatio(0);

        isPlayerReady = true;

        // 播放器未就绪时收到的停止请求，在此补做
        if (hasPendingStop) {
            // Posted rather than run inline, so the deferred stop runs after the current message,
            // with the path set above already in place.
            updateHandler.post(new Runnable() {
                @Override
                public void run() {
                    cancelPendingPlayback();
                    hasPendingStop = false;
                }
            });
        }
    }

    /**
     * Copies the illegal-room fields from the room bean into a fresh rcvRiiBean. Any ii other than
     * "1" clears the notice and stores "3"; "1" hands the bean to the danmu audio listener. A
     * logged-in user then gets a danmu request; exceptions are printed and logged.
     */
    public void connectRoomServer(int resultCode, RoomBean rcvRoomBean) {
        rcvRiiBean = new RoomIllegalNotifyBean();
        rcvRiiBean.setIi(rcvRoomBean.getIs_illegal());
        rcvRiiBean.setContent(rcvRoomBean.getIllegal_warning_content());
        rcvRiiBean.setTimestamp(rcvRoomBean.getIllegal_timestamp());
        rcvRiiBean.setNow(rcvRoomBean.getNow());

        if (TextUtils.isEmpty(rcvRiiBean.getIi()) || !rcvRiiBean.getIi().equals("1")) {
            mIrregularitiesViewHelper.update(IrregularitiesViewHelper.MSG_CLEAR, null);
            rcvRiiBean.setIi("3");
        } else {
            mDanmuAudioListener.onRoomIllegal(rcvRiiBean, true);
        }

        if ("1".equals(rcvRoomBean.getNpv())) {
            PHONE_VER = PlayerConfig.PhoneVerification.TRUE;
        }

        try {
            MasterLog.verbose("SLV186", "Connect to RoomServer sucessful!");
            if (UserInfoManger.getInstance().isLogin()) {
                mDanmuManager.sendRequest();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MasterLog.debug(TAG, "查询任务失败");
        }
    }

    public void onEventMainThread(ShowPriseInfoEvent e) {
        // Only the first event per activity requests prise info. It posts a ReciverSupportBean
        // built from the current user and the danmu manager's live and page types.
        if (isFirstShowPrise) {
            mDanmuManager.requestPriseInfo();
            isFirstShowPrise = false;
            UserInfoBean shareOfPrise = new UserInfoBean();
            shareOfPrise.setRankLevel(mDanmuManager.liveType);
            shareOfPrise.setPageLevel(mDanmuManager.pageType);
            shareOfPrise.setName(UserInfoManger.getInstance().getUserString("nickname"));
            shareOfPrise.setUid(UserInfoManger.getInstance().getUserString("uid"));
            shareOfPrise.setLevel(mDanmuManager.getLevel());
            ReciverSupportBean reciverSupportBean = new ReciverSupportBean(shareOfPrise);
            EventBus.getDefault().post(reciverSupportBean);
        }
    }

    public void onEventMainThread(SupportBean supportBean) {
        // The viewer's own entries are skipped. The loop stops at the first entry if the viewer's
        // room pg/rg is not yet known, so no partial beans are posted.
        for (com.evmeto.lib.xdanmuku.bean.UserInfoBean userInfoBean : supportBean.getmUserInfoBeans()) {
            if (UserInfoManger.getInstance().isCurrentUser(userInfoBean.getUid())) {
                continue;
            }

            // Copies rank group, gift type, name, uid, extra flag and level from the danmu bean
            // into the common UserInfoBean.
            UserInfoBean shareOfPrise = new UserInfoBean();
            shareOfPrise.setRankLevel(userInfoBean.getRankGroup());
            shareOfPrise.setPageLevel(userInfoBean.getGiftType());
            shareOfPrise.setName(userInfoBean.getNickName());
            shareOfPrise.setUid(userInfoBean.getUid());
            shareOfPrise.setShowSuperIcon(userInfoBean.getExtraA());
            shareOfPrise.setLevel(userInfoBean.getLevel());
            String myRoomPg = mDanmuManager.pageType;
            String myRoomRg = mDanmuManager.liveType;

            if (myRoomPg != null && myRoomRg != null) {
                shareOfPrise.setMyRoomPg(myRoomPg);
                shareOfPrise.setMyRoomRg(myRoomRg);
                ReciverSupportBean reciverSupportBean = new ReciverSupportBean(shareOfPrise);
                EventBus.getDefault().post(reciverSupportBean);
            } else {
                break;
            }
        }
    }

    /**
     * 关注
     */
    @Override
    public void onEventMainThread(FollowEvent event) {
        super.onEventMainThread(event);
    }

    public void onEventMainThread(UpdateRankListEvent msg) {
        // Asks for rank data with type 2 only while the danmu link is connected and room info is
        // loaded.
        if (DanmuState.isConnected() && mRoomInfo != null) {
            mDanmuManager.sendWithType(mRoomInfo.getRoomId(), 2);
        }
    }

    public void onEventMainThread(IrregularitiesViewEvent msg) {
        mIrregularitiesViewHelper.update(msg.getType(), msg.getData());
    }

    /**
     * 事件监听处理
     */
    @Override
    public void onEventMainThread(BaseEvent event) {
        // Calls the base handler first, then acts on the event types this screen uses; other types
        // fall through to default.
        super.onEventMainThread(event);
        switch (event.getType()) {
            case 1:
                mPlayerDialogManager.showMobileBindDialog(false, AudioPlayerActivity.class.getName(), null);
                break;
            case 2:
                // Case 2 means the show ended. The goods tip, share and keyboard are closed, the
                // player released, the end dot sent and recommendations requested; BaseEvent 26 is
                // then posted.
                dismissRecoGoodsTip();
                ShareEventManager.getInstance().release();
                DYKeyboardUtils.hideKeyboard(getActivity());
                releasePlayer();
                PointManager.getInstance().dot("show_pend|page_studio_p", mCurrentRoomId, "");
                getClosedRoomRecoHelper().requestRecommend(mRoomInfo);
                EventBus.getDefault().post(new BaseEvent(26));
                break;
            case 3:
                // Case 3 forgets the accepted password and shows the password page. Case 4 hides
                // the password view when stream info exists and marks the prompt as shown.
                password = "";
                showPasswordPage();
                break;
            case 4:
                if (mRoomRtmpInfo != null) {
                    mPlayerStatusView.hidePasswordView();
                }
                passwordPrompted = true;
                break;
            case 6: {
                // Case 6 shows a progress dialog that cannot be cancelled. 500 ms later, a
                // runnable on the decor view logs out, closes the dialog and finishes.
                final SweetAlertDialog pDialog = new SweetAlertDialog(this, 5);
                pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                pDialog.setTitleText("正在退出...");
                pDialog.setCancelable(false);
                pDialog.show();

                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UserInfoManger.getInstance().logout();
                        pDialog.dismiss();
                        finish();
                    }
                }, 500);
                break;
            }
            case 7:
                // Cases 7 and 8 show and hide the anchor-left view; 7 also closes the goods tip.
                MasterLog.verbose("audio", "主播离开 竖屏");
                mPlayerStatusView.setLeavingView(true);
                dismissRecoGoodsTip();
                break;
            case 8:
                mPlayerStatusView.setLeavingView(false);
                break;
            case 10:
                mDanmuManager.reconnect();
                break;
            case 16:
                // Case 16 resets the treasure box factory and posts RadioRemoveEvent, which this
                // class handles by removing the box view.
                if (mTreasureBoxFactory != null) {
                    mTreasureBoxFactory.reset();
                }
                EventBus.getDefault().post(new RadioRemoveEvent());
                break;
            case 20:
                // Case 20 stops queued playback before finishing.
                cancelPendingPlayback();
                finish();
                break;
            case 22:
                NoblePurchaseActivity.show(this, mRoomInfo.getRoomId());
                break;
            default:
                break;
        }
    }

    public void updateRoomInfoData(RoomInfoBean roomInfoBean) {
        EventBus.getDefault().post(new UpdateOnLineEvent(roomInfoBean));
    }

    public void onEventMainThread(MemberInfoEvent event) {
        // The field is replaced even with null, and a null member info then stops here.
        memberInfoResBean = event.memberInfo;
        if (memberInfoResBean == null) {
            return;
        }
        onSpeakOnlyFansFlagChanged(memberInfoResBean.getSpeakOnlyFansFlag());
        // authorNl comes from getOnl through DYNumberUtils.parseInt.
        authorNl = DYNumberUtils.parseInt(memberInfoResBean.getOnl());
        // the anchor's level (the o_ keys), for the anchor's card
        setSynexpUpdateBean(new SynexpUpdateBean(memberInfoResBean.mData));
        EventBus.getDefault().post(new SynexpUpdateEvent(getSynexpUpdateBean()));
        FollowManager.create(this, memberInfoResBean, mRoomInfo).updateFollowState();
        if (screenControlWidget != null && screenControlWidget.presentWidget != null) {
            screenControlWidget.presentWidget.setNobleStatus(memberInfoResBean);
        }
        // When the noble config for the user's nl level has noble barrage, the input navigation
        // selects item 3 without triggering an update.
        if (screenControlWidget != null
                && NobleManager.getInstance().getNobleConfig(DYNumberUtils.parseInt(memberInfoResBean.getNl())) != null
                && NobleManager.getInstance().getNobleConfig(DYNumberUtils.parseInt(memberInfoResBean.getNl())).hasNobleBarrage()) {
            screenControlWidget.faceEditWidget.navigationWidget.setCurrentItemWithoutUpdate(3);
        }

        NobleManager.getInstance().updateMemberInfo(this, mCurrentRoomId, memberInfoResBean);
        NobleManager.getInstance().setMemberInfo(memberInfoResBean);
    }

    @Override
    protected void joinLottery(int index, int clickPosition) {
        // Reads the lottery info of the clicked view and joins by join_type. Type 1 types the
        // command into the input box 500 ms later through giftHandler message 8. Type 2 sends
        // gift_num of gift_id, unless isAccountEnouch returns true, in which case a recharge alert
        // shows. Type 3 sends a dot and one gift. Types 2 and 3 need a non-empty gift_id, and any
        // other type does nothing.
        ActivityInfo msg = screenControlWidget.getUserLotView(clickPosition).getActivityInfo();
        if (msg == null) {
            return;
        }
        int joinType = DYNumberUtils.parseInt(msg.getJoin_type());
        if (joinType == 1) {
            Message message = new Message();
            message.what = 8;
            message.obj = msg.getJoin_condition().getCommand_content();
            giftHandler.sendMessageDelayed(message, 500L);
        } else if (joinType == 2) {
            if (!TextUtils.isEmpty(msg.getJoin_condition().getGift_id())) {
                int giftNum = DYNumberUtils.parseInt(msg.getJoin_condition().getGift_num());
                if (isAccountEnouch(giftNum, msg.getJoin_condition().getGift_id())) {
                    DialogUtil.showAlertDialog(getFragmentManager(), "提示", "当前余额不足，请充值后再进行操作。", true, true);
                } else {
                    sendLotteryGift(screenControlWidget.getUserLotView(clickPosition), false, giftNum,
                            mRoomInfo != null ? mRoomInfo.getOwnerUid() : null);
                }
            }
        } else if (joinType == 3 && !TextUtils.isEmpty(msg.getJoin_condition().getGift_id())) {
            Map<String, String> map = new HashMap<>();
            map.put("s_type", "1");
            PointManager.getInstance().dot("click_lottery_burst_send|page_studio_l", DotUtil.mapToJson(map));
            sendLotteryGift(screenControlWidget.getUserLotView(clickPosition), false, 1,
                    mRoomInfo != null ? mRoomInfo.getOwnerUid() : null);
        }
    }

    @Override
    protected void startLotDialogFollowDis() {
    }

    @Override
    protected AbsPlayerActivity.InputBox getInputBox() {
        // Returns null when the control widget is null.
        return screenControlWidget != null ? screenControlWidget.faceEditWidget : null;
    }

    @Override
    protected void sendGiftToast(int clickPosition) {
    }

    public void onEventMainThread(NumOnlineNobleEvent event) {
    }

    public void onEventMainThread(NobleListBeanEvent event) {
        if (event != null) {
            screenControlWidget.setNobleData(event.getNobleListBean());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch outside the visible input box closes it; failing that, a touch outside the
        // visible gift panel closes the panel. Either way the touch is consumed and not passed to
        // the views below.
        if (screenControlWidget.faceEditWidget.getVisibility() == View.VISIBLE
                && !ViewUtils.isPointInView(screenControlWidget.faceEditWidget, ev.getX(), ev.getY())) {
            screenControlWidget.hideInputView();
            return true;
        } else if (screenControlWidget.presentWidget.getVisibility() == View.VISIBLE
                && !ViewUtils.isPointInView(screenControlWidget.presentWidget, ev.getX(), ev.getY())) {
            screenControlWidget.showGiftView(false);
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void regWifiBroadcastReceiver() {
        // Listens for connectivity changes on the application context. The flag keeps a second
        // call from registering again.
        if (!isReceiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

            networkReceiver = new NetworkConnectChangedReceiver();
            getApplicationContext().registerReceiver(networkReceiver, filter);
            isReceiverRegistered = true;
        }
    }

    private void cancelPendingPlayback() {
        // Removes both queued playback messages before release, so a message queued just earlier
        // cannot restart playback. Message 334 for link PK stays queued.
        updateHandler.removeMessages(MSG_PLAY_AUDIO);
        updateHandler.removeMessages(MSG_INIT_PLAYER);
        releasePlayer();
    }

    @Override
    protected void updateFakeWaterMarkData() {
        // Sets music state to "0", pushes room info to the widget, and writes the room id and
        // today's date, in the pattern yyyy.MM.dd, into the room id text.
        if (mRoomInfo != null) {
            mRoomInfo.getMusicOpenStatus().setMusicState("0");
            screenControlWidget.onGetRoomInfo(mRoomInfo);
            mRoomIdTextView.setText(getString(R.string.audio_room_fake, mRoomInfo.getRoomId(), DYDateUtils.formatNow("yyyy.MM.dd")));
        }
    }

    /* ================================主播连麦=========================================== */

    @Override
    public void stopAnchorLinkMic(LinkPkBroadcastBean data) {
        // Ends link PK: the PK bar is dismissed, the manager and audio listener are released, and
        // the mixed URL is cleared. Message 334 reloads the normal stream after
        // calcRandomDelay(cd).
        LiveAgentHelper.dispatchEvent(this, PkPresenter.class, new LinkPkUserManager.LinkPkBarDismissEvent());
        releaseLinkPkUserManager();
        mDanmuAudioListener.release();
        mMixedUrl = "";
        showLoadingView();
        Message msg = new Message();
        msg.what = 334;
        updateHandler.sendMessageDelayed(msg, calcRandomDelay(data.getCd()));
        if (screenControlWidget.mLinkPkBar != null) {
            screenControlWidget.mLinkPkBar.onStopPk();
        }
    }

    @Override
    public void initAnchorLinkMic(LinkPkBroadcastBean data) {
        // Creates the manager only if none exists.
        if (mLinkPkUserManager == null) {
            mLinkPkUserManager = new LinkPkUserManager(data);
        }
    }

    @Override
    public void startAnchorLinkMic(LinkPkBroadcastBean data) {
        // Keeps an existing manager. The stream reload is queued after calcRandomDelay(cd) times
        // 1000, and only when room info exists and the player is ready.
        if (data != null) {
            if (mLinkPkUserManager == null) {
                mLinkPkUserManager = new LinkPkUserManager(data);
            }
            if (mRoomInfo != null && isPlayerReady) {
                Message msg = new Message();
                msg.what = 334;
                updateHandler.sendMessageDelayed(msg, calcRandomDelay(data.getCd()) * 1000);
            }
        }
    }

    @Override
    public void startAnchorLinkMic(LinkPkStateBean data) {
        // A state bean always replaces the manager and shows the PK bar. It also lays out the
        // link-mic view once the player is ready and room info exists.
        if (data != null) {
            mLinkPkUserManager = new LinkPkUserManager(data);
            LiveAgentHelper.dispatchEvent(this, PkPresenter.class, new LinkPkUserManager.LinkPkBarShowEvent());
            if (mRoomInfo != null && isPlayerReady) {
                updateLinkMicPkLayout();
            }
        }
    }

    @Override
    public void onStartPkCountDown(LinkPkBroadcastBean dataBean) {
        LiveAgentHelper.dispatchEvent(this, PkPresenter.class, new LinkPkUserManager.LinkPkBarShowEvent());
        if (screenControlWidget != null) {
            mMobilePlayerView.setLinkMicPkVideoLocation(screenControlWidget.getWaterMarkLocationY(), DYWindowUtils.getStatusBarHeight(thisActivity));

            LinkPKBar linkPkBar = screenControlWidget.mLinkPkBar;
            if (linkPkBar != null) {
                linkPkBar.onStartPkCountDown(dataBean, null);
            }
        }
    }

    @Override
    public void onEndPk(LinkPkBroadcastBean dataBean) {
        if (screenControlWidget != null) {
            LinkPKBar linkPkBar = screenControlWidget.mLinkPkBar;
            if (linkPkBar != null) {
                linkPkBar.onEndPk(dataBean, mCurrentRoomId);
            }
        }
    }

    /**
     * The state versions of the PK steps replace the manager, show the bar and move the video
     * before passing the bean to the bar.
     */
    @Override
    public void onStartPkCountDown(LinkPkStateBean dataBean) {
        mLinkPkUserManager = new LinkPkUserManager(dataBean);
        LiveAgentHelper.dispatchEvent(this, PkPresenter.class, new LinkPkUserManager.LinkPkBarShowEvent());
        if (screenControlWidget != null) {
            mMobilePlayerView.setLinkMicPkVideoLocation(screenControlWidget.getWaterMarkLocationY(), DYWindowUtils.getStatusBarHeight(thisActivity));

            LinkPKBar linkPkBar = screenControlWidget.mLinkPkBar;
            if (linkPkBar != null) {
                linkPkBar.onStartPkCountDown(dataBean, null);
            }
        }
    }

    @Override
    public void onStartPk(LinkPkStateBean dataBean) {
        mLinkPkUserManager = new LinkPkUserManager(dataBean);
        LiveAgentHelper.dispatchEvent(this, PkPresenter.class, new LinkPkUserManager.LinkPkBarShowEvent());
        if (screenControlWidget != null) {
            mMobilePlayerView.setLinkMicPkVideoLocation(screenControlWidget.getWaterMarkLocationY(), DYWindowUtils.getStatusBarHeight(thisActivity));
            LinkPKBar linkPkBar = screenControlWidget.mLinkPkBar;
            if (linkPkBar != null) {
                linkPkBar.onStartPk(dataBean);
            }
        }
    }

    @Override
    public void onEndPk(LinkPkStateBean dataBean) {
        mLinkPkUserManager = new LinkPkUserManager(dataBean);
        LiveAgentHelper.dispatchEvent(this, PkPresenter.class, new LinkPkUserManager.LinkPkBarShowEvent());
        if (screenControlWidget != null) {
            mMobilePlayerView.setLinkMicPkVideoLocation(screenControlWidget.getWaterMarkLocationY(), DYWindowUtils.getStatusBarHeight(thisActivity));
            LinkPKBar linkPkBar = screenControlWidget.mLinkPkBar;
            if (linkPkBar != null) {
                linkPkBar.onEndPk(dataBean, null);
            }
        }
    }

    /**
     * Closing the result and stopping PK both dismiss the bar before passing the event on to it.
     */
    @Override
    public void onClosePkResult(LinkPkBroadcastBean dataBean) {
        LiveAgentHelper.dispatchEvent(this, PkPresenter.class, new LinkPkUserManager.LinkPkBarDismissEvent());
        if (screenControlWidget != null) {
            LinkPKBar linkPkBar = screenControlWidget.mLinkPkBar;
            if (linkPkBar != null) {
                linkPkBar.onClosePkResult(dataBean);
            }
        }
    }

    @Override
    public void onStopPk(LinkPkBroadcastBean dataBean) {
        LiveAgentHelper.dispatchEvent(this, PkPresenter.class, new LinkPkUserManager.LinkPkBarDismissEvent());
        if (screenControlWidget != null) {
            LinkPKBar linkPkBar = screenControlWidget.mLinkPkBar;
            if (linkPkBar != null) {
                linkPkBar.onStopPk();
            }
        }
    }

    @Override
    public void onLeadFlow(LinkPkBroadcastBean dataBean) {
        if (screenControlWidget != null) {
            screenControlWidget.onLeadFlow(dataBean);
        }
    }

    @Override
    public void onUpdateContribution(LinkPkBroadcastBean dataBean) {
        if (screenControlWidget != null) {
            LinkPKBar linkPkBar = screenControlWidget.mLinkPkBar;
            if (linkPkBar != null) {
                linkPkBar.onUpdateContribution(dataBean);
            }
        }
    }

    @Override
    public void onLinkPkHomeAnchorLeave(LinkPkBroadcastBean dataBean, boolean canRefresh) {
        if (screenControlWidget != null) {
            screenControlWidget.onLinkPkHomeAnchorLeave(dataBean, canRefresh);
        }
    }

    @Override
    public void showHomeGuestLabel(String homeLabel, LinkPkUserInfo homeUserInfo,
                                   String guestLabel, LinkPkUserInfo guestUserInfo, boolean isMaster) {
        // Shows only the home label, and only when the stream info has a mixed URL.
        if (screenControlWidget != null && mRoomRtmpInfo != null && !TextUtils.isEmpty(mRoomRtmpInfo.getMixedUrl())) {
            screenControlWidget.showHomeGuestLabel(homeLabel);
        }
    }

    @Override
    public void hideHomeGuestLabel() {
        // With a mixed URL, ends the link-mic layout and hides its label.
        if (screenControlWidget != null && mRoomRtmpInfo != null && !TextUtils.isEmpty(mRoomRtmpInfo.getMixedUrl())) {
            screenControlWidget.onStopAnchorLinkMic(true);
        }
    }

    @Override
    public void jumpToGuestRoom() {
    }

    /* ================================主播连麦=========================================== */

    private void showWifiDialogIfNeeded() {
        // Shows the cellular warning when the room's show status is neither "2" nor "0" and the
        // flow switch is on. A null room shows nothing.
        if (mRoomInfo != null
                && !"2".equals(mRoomInfo.getShowStatus())
                && !"0".equals(mRoomInfo.getShowStatus())
                && SoraApplication.getInstance().getGlobalVaries().isFlowSwitchOn()) {
            showCellularWarning();
            isFirstNetworkCheck = false;
        }
    }

    public void showMsg(final String msg) {
        // Posts the toast to updateHandler, so callers on any thread can use it. Toasts still
        // queued at onDestroy are dropped.
        updateHandler.post(new Runnable() {

            @Override
            public void run() {
                ToastUtils.show((CharSequence) msg);
            }
        });
    }

    private void showCellularWarning() {
        // 显示网络提示框
        stopPlayVideo();
        // The dialog's continue button reloads the room. Stop and reopen stop playback, and
        // activate does nothing here.
        mPlayerDialogManager.showFreeFlowDialog(0, false, new PlayerDialogManager.WifiDialogClickCallback() {

            @Override
            public void coContinuePlay() {
                reloadRoom();
            }

            @Override
            public void coStopPlay() {
                stopPlayVideo();
            }

            @Override
            public void coActivateFreeFlow() {
            }

            @Override
            public void onReopenFreeFLow() {
                stopPlayVideo();
            }
        });
    }

    /**
     * 控制播放和暂停
     */
    private void toggleVideoPlayback() {
        // Pauses while playing. It resumes only when the player is in playback state, so a
        // released player is not restarted here.
        if (mPlayerView.isPlaying()) {
            mPlayerView.pause();
        } else if (mPlayerView.isInPlaybackState()) {
            mPlayerView.start();
        }
    }

    public void pauseVideo() {
        // Pauses, then releases the player and stops the audio animation. The release sets
        // playerReleased, so the focus and call callbacks can reload later.
        mPlayerView.pause();
        releasePlayer();
        mMobilePlayerView.stopAudioAnim();
    }

    public void onEventMainThread(LoginSuccesMsgEvent event) {
        // After login, the danmu link reconnects. A stream whose eticket is non-empty and not "[]"
        // is checked for a ticket again, and a pending treasure box list is shown.
        mDanmuManager.reconnect();
        if (mRoomRtmpInfo != null && !TextUtils.isEmpty(mRoomRtmpInfo.getEticket())
                && !"[]".equals(mRoomRtmpInfo.getEticket())) {
            ticketManager.setRoomRtmpInfo(mRoomRtmpInfo);
            ticketManager.checkTicket();
        }
        if (mTreasureBoxFactory != null
                && mTreasureBoxFactory.getBoxList().size() > 0) {
            showTreasureBox();
        }
    }

    @Override
    public void onEventMainThread(NoblePaySuccessEvent event) {
        super.onEventMainThread(event);
    }

    public void onEventMainThread(RcvRoomWelcomeEvent event) {
        // The welcome message goes to giftHandler case 5 after 1000 ms.
        if (event.welcomeBean != null) {
            Message message = new Message();
            message.what = 5;
            message.obj = event.welcomeBean;
            giftHandler.sendMessageDelayed(message, 1000L);
        }
    }

    public void onEventMainThread(MemberBadgeListEvent event) {
        // A null event passes a null badge bean and a null list to the input box. With badge info,
        // the fan tips level updates and the input box state is checked. In a speak-only-fans room
        // ("1"), the room badge flag is also recomputed from the list.
        ArrayList<BadgeBean> badgeList = null;
        MemberBadgeInfoBean memberBadgeInfoBean;
        if (event != null) {
            memberBadgeInfoBean = event.getBadgeInfo();
            if (memberBadgeInfoBean != null) {
                FansTipsManager.getInstance().updateBadgeLevel(getRoomId(), memberBadgeInfoBean);
                badgeList = memberBadgeInfoBean.getBadgeList();
                if (memberInfoResBean != null && "1".equals(memberInfoResBean.getSpeakOnlyFansFlag())
                        && mRoomInfo != null) {
                    mHasBadgeOfCurrentRoom = hasBadgeOfRoom(mRoomInfo.getRoomId(), badgeList);
                }
                checkInputBoxState();
            }
        } else {
            memberBadgeInfoBean = null;
        }

        if (screenControlWidget != null && screenControlWidget.faceEditWidget != null) {
            UserBadgeManager.getInstance().formatBadgeFimsInList(badgeList);
            screenControlWidget.faceEditWidget.setBadgeData(memberBadgeInfoBean);
        }
    }

    public void refreshBadgeInfo(final SynfimBean synFimBean) {
        // The badge refresh overloads post to updateHandler, so the input box updates on the main
        // thread.
        if (screenControlWidget != null && screenControlWidget.faceEditWidget != null) {
            updateHandler.post(new Runnable() {
                @Override
                public void run() {
                    screenControlWidget.faceEditWidget.refreshBadgeInfo(synFimBean);
                }
            });
        }
    }

    public void refreshBadgeInfo(final SynfimdBean synimdBean) {
        if (screenControlWidget != null && screenControlWidget.faceEditWidget != null) {
            updateHandler.post(new Runnable() {
                @Override
                public void run() {
                    screenControlWidget.faceEditWidget.refreshBadgeInfo(synimdBean);
                }
            });
        }
    }

    public void refreshBadgeInfo(final GbiBean gbiBean) {
        // The gbi refresh also marks the user as holding the room's badge and rechecks the input
        // box right away.
        mHasBadgeOfCurrentRoom = true;
        checkInputBoxState();

        if (screenControlWidget != null && screenControlWidget.faceEditWidget != null) {
            updateHandler.post(new Runnable() {
                @Override
                public void run() {
                    screenControlWidget.faceEditWidget.refreshBadgeInfo(gbiBean);
                }
            });
        }
    }

    public void showComboGiftResDlg(ComboGiftResBean comboGiftResBean) {
        if (screenControlWidget != null) {
            // Looks up the gift name by gfid in the gift map, so the map must hold that gift id.
            String name = mGiftManager.getGiftMap().get(comboGiftResBean.getGfid()).getName();
            screenControlWidget.showComboGiftResDlg(name, comboGiftResBean);
        }
    }

    //荧屏发弹幕->更新弹幕颜色状态
    public void onEventMainThread(ColorfulDanmaConfigEvent event) {
        if (event.getConfig() != null && screenControlWidget != null) {
            screenControlWidget.faceEditWidget.updateDanmaColorState(event);
        }
    }

    public void onEventMainThread(RadioGiftEvent event) {
        // A gift event for the current room shows its tip. One for another room loads that room
        // and jumps to it.
        if (!TextUtils.isEmpty(event.getRoomId())) {
            if (TextUtils.equals(event.getRoomId(), mCurrentRoomId)) {
                String tip = event.getTip();
                if (!TextUtils.isEmpty(tip)) {
                    ToastUtils.show((CharSequence) tip);
                }
            } else {
                requestRadioRoom(event.getRoomId());
            }
        }
    }

    private void requestRadioRoom(final String roomId) {
        // On success the keyboard closes and roomJump runs, with the audio source as cover for
        // room type "1" and the big image otherwise. A failure toasts the server message.
        APIHelper.getInstance().getRadioRoomInfo(roomId, new DefaultCallback<RadioRoomBean>() {
            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                ToastUtils.show((CharSequence) msg);
            }

            @Override
            public void onSuccess(RadioRoomBean bean) {
                super.onSuccess(bean);
                DYKeyboardUtils.hideKeyboard(thisActivity);
                String cover = TextUtils.equals("1", bean.getRoomType()) ? bean.getAudioSrc() : bean.getBigSrc();
                roomJump(bean.getRoomType(), bean.getIsVertical(), roomId, cover);
            }
        });
    }

    public void roomJump(String roomType, final String isVertical, final String roomId, String roomCover) {
        // Room type "1" switches in place: the cover and id change, isFirstRoomInfo is set again
        // and changeRoom loads the new room. Any other type unregisters from EventBus and releases
        // rockets and playback; 2000 ms later it opens the vertical or horizontal player for
        // roomId and finishes. The super danmu timer is cancelled in both cases.
        if (TextUtils.equals(roomType, "1")) {
            // setOnlyAudio ignores false here and keeps audio-only mode.
            setOnlyAudio(false);
            showLoadingView();
            this.roomCover = roomCover;
            mCurrentRoomId = roomId;
            setRoomCover(roomCover);
            this.isFirstRoomInfo = true;
            String apmSingle = ApmManager.hashWithSuffix(getActivity(), mCurrentRoomId);
            ApmManager.getInstance().trackAction("rml_fs_h|prf_pl_ho|1", apmSingle);
            ApmManager.getInstance().trackAction("rml_fs_h|prf_pl_ro", apmSingle);
            ApmManager.getInstance().trackAction("rml_fs_h|prf_pl_rt", apmSingle);
            changeRoom(mCurrentRoomId);
            gamePromotionTipDialog = null;
            mCircleDiffusionView.stop();
        } else {
            if (mLoadingDialog != null) {
                mLoadingDialog.setMessage("房间跳转中...");
            }
            EventBus.getDefault().unregister(thisActivity);
            if (mRocketViewFactory != null) {
                mRocketViewFactory.release();
            }
            cancelPendingPlayback();
            // The delayed runnable uses the cover held in this.roomCover, which this branch does
            // not change.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing() && !isFinishing()) {
                        mLoadingDialog.dismiss();
                    }
                    if (TextUtils.equals(isVertical, "1")) {
                        MobilePlayerActivity.show(thisActivity, roomId, AudioPlayerActivity.this.roomCover, 1);
                    } else {
                        PlayerActivity.show(getActivity(), roomId, true);
                    }
                    finish();
                }
            }, 2000L);
        }
        if (platSuperDanmuTimer != null) {
            platSuperDanmuTimer.cancel();
        }
    }

    public void onEventMainThread(AllRadioAppearEvent event) {
        // Resets the factory, posts BaseEvent 16, filters the incoming list and empties the
        // event's list. Only a non-empty filtered list is installed and shown, with the red
        // package manager told that a box appeared.
        if (mTreasureBoxFactory != null) {
            mTreasureBoxFactory.reset();
        }
        ArrayList<GiftBroadcastBean> list = event.getBoxList();
        if (mTreasureBoxFactory != null) {
            EventBus.getDefault().post(new BaseEvent(16));
            List<GiftBroadcastBean> validList = SoraApplication.getInstance().getGlobalVaries().getTreasureBoxFilter().filter(list);
            list.clear();
            if (!validList.isEmpty()) {
                mTreasureBoxFactory.setBoxList(validList);
                if (mAliRedPackageManager != null) {
                    mAliRedPackageManager.onTreasureBoxAppear();
                }
                showTreasureBox();
            }
        }
    }

    public void onEventMainThread(RadioAppearEvent event) {
        // Adds one box and shows it. A null box does nothing.
        GiftBroadcastBean bean = event.getBox();
        if (bean != null) {
            mTreasureBoxFactory.addBox(bean);
            if (mAliRedPackageManager != null) {
                mAliRedPackageManager.onTreasureBoxAppear();
            }
            showTreasureBox();
        }
    }

    public void onEventMainThread(RadioReceiveEvent event) {
        GiftBroadcastBean bean = event.getBox();
        if (bean != null && screenControlWidget != null && mTreasureBoxFactory != null) {
            grabBox(bean);
        }
    }

    public void onEventMainThread(RadioRemoveEvent event) {
        // Removes the box view and tells the red package manager.
        if (event != null && screenControlWidget != null && mTreasureBoxFactory != null) {
            screenControlWidget.removeGiftBoxView();
            if (mAliRedPackageManager != null) {
                mAliRedPackageManager.onTreasureBoxRemove();
            }
        }
    }

    private void showTreasureBox() {
        // When no box animation runs, the old box view is replaced by a fresh one with the open
        // animation. Otherwise the ad view hides and only the state refreshes. A logged-out user
        // always sees the ad view, and visibility is refreshed last.
        if (screenControlWidget != null && mTreasureBoxFactory != null) {
            if (!screenControlWidget.isRunningBox()) {
                screenControlWidget.removeGiftBoxView();
                View view = mTreasureBoxFactory.getView();
                mTreasureBoxFactory.refreshBoxState();
                mTreasureBoxFactory.playOpenAnimation(view);
                screenControlWidget.addGiftBoxView(view);
            } else {
                screenControlWidget.showAdView(false);
                mTreasureBoxFactory.refreshBoxState();
            }
            if (!UserInfoManger.getInstance().isLogin()) {
                screenControlWidget.showAdView(true);
            }
            mTreasureBoxFactory.refreshVisibility();
        }
    }

    private void clearAllEffects() {
        // Resets the current system broadcast id and priority, so addSupuerDanmuMessage accepts
        // the next message of any priority.
        mSystemBroadcastId = "0";
        mSystemBroadcastPriority = 0;
        mRocketViewFactory.clear();
        if (screenControlWidget != null) {
            screenControlWidget.clearAllEffectView();
        }
        EventBus.getDefault().post(new BaseEvent(17));
        EventBus.getDefault().post(new BaseEvent(26));
    }

    public String getRoomId() {
        return mCurrentRoomId;
    }

    public void addSupuerDanmuMessage(RoomSuperMessageBean msgbean) {
        // Drops the message while a system broadcast is running or when mType is "1".
        if (screenControlWidget != null && screenControlWidget.mUIBroadcastWidget != null
                && msgbean != null && !screenControlWidget.mUIBroadcastWidget.isRunningSystemBroadcast()
                && !TextUtils.equals(msgbean.getmType(), "1")) {
            String msgID = msgbean.getId();
            int curpriority = NewStartConfigInfoManager.getInstance().getBroadcastSortInt(msgbean.getT());
            // A message passes when its priority is at least the current one. The equal-priority,
            // same-id case already falls inside that test.
            if (curpriority == mSystemBroadcastPriority && TextUtils.equals(msgID, mSystemBroadcastId)
                    || curpriority >= mSystemBroadcastPriority) {
                OnlineSystemBroadcastBean model = NewStartConfigInfoManager.getInstance().getOnlineSystemBroadcast();
                SystemBroadcastSettingBean setting = NewStartConfigInfoManager.getInstance().getBroadcastSetting();
                // setting holds a window start in seconds and a show count. Past the window of
                // model total-time minutes, a new window starts now with count 1; a negative
                // total-time instead drops the message. Inside the window, a count at the limit
                // drops the message unless the limit is 0; otherwise the count grows. For example,
                // with a 30 minute window and limit 3 from t: count 2 becomes 3 at t+600, a
                // message at t+900 is dropped, and a new window opens at t+1801.
                long currentTime = System.currentTimeMillis() / 1000;
                if (setting != null) {
                    if (currentTime - setting.getTotalShowTime() > model.getTotalShowTime() * 60) {
                        if (model.getTotalShowTime() < 0) {
                            return;
                        }
                        NewStartConfigInfoManager.getInstance().updateBroadcastSetting(System.currentTimeMillis() / 1000, 1);
                    } else {
                        if (setting.getTotalShowCount() >= model.getTotalShowCount() && model.getTotalShowCount() != 0) {
                            return;
                        }
                        NewStartConfigInfoManager.getInstance().updateBroadcastSetting(setting.getTotalShowTime(), setting.getTotalShowCount() + 1);
                    }
                } else {
                    NewStartConfigInfoManager.getInstance().updateBroadcastSetting(currentTime, 1);
                }
                // The accepted message becomes the current priority and id before it is shown.
                mSystemBroadcastPriority = curpriority;
                mSystemBroadcastId = msgID;
                screenControlWidget.mUIBroadcastWidget.addRoomSuperMessage(msgbean);
            }
        }
    }

    public void addSupuerBroadcast(SuperDanmuBean msgbean) {
        if (screenControlWidget != null && screenControlWidget.mUIBroadcastWidget != null
                && msgbean != null) {
            screenControlWidget.mUIBroadcastWidget.addSuperBroadcast(msgbean);
        }
    }

    public void onClickUrlView(String url, boolean isShareLand) {
        if (!TextUtils.isEmpty(url)) {
            AdWebActivity.start(this, url, isShareLand);
        }
    }

    public void onClickRoomView(String roomId) {
        // Jumping to the current room only shows a toast. An empty id does nothing.
        if (!TextUtils.isEmpty(roomId)) {
            if (TextUtils.equals(roomId, mCurrentRoomId)) {
                ToastUtils.show((CharSequence) "您已在该房间中");
            } else {
                requestRadioRoom(roomId);
            }
        }
    }

    private void loadRoomExtraInfo(String roomId) {
        // Failure, or success with a null bean routed through onFailure, clears the goods entry
        // URL and info for the room and still shows the goods entry. A non-null bean fills
        // GoodsManager, stores roomExtraInfo and schedules the goods tip.
        APIHelper.getInstance().requestRoomExtraInfo(this, roomId, new DefaultCallback<RoomExtraInfoBean>() {
            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                MasterLog.debug("checkhasWabPower onError");
                GoodsManager.getInstance().setWebEnterUrl("");
                GoodsManager.getInstance().setWabInfo("", 0, mCurrentRoomId, "", "");
                if (screenControlWidget != null) {
                    screenControlWidget.showGoodsListEntry();
                }
            }

            @Override
            public void onSuccess(RoomExtraInfoBean bean) {
                super.onSuccess(bean);
                if (bean == null) {
                    MasterLog.debug("checkhasWabPower onError");
                    onFailure("", "");
                } else {
                    GoodsManager.getInstance().setWebEnterUrl(bean.getWebenterurl());
                    GoodsManager.getInstance().setWabInfo(bean.getWabDataDigest(), DYNumberUtils.parseInt(bean.getWabItemCount()),
                            mCurrentRoomId, bean.getWabAdzoneId(), bean.getHasWabPower());
                    MasterLog.debug("checkhasWabPower onSuccess");
                    roomExtraInfo = bean;
                    if (screenControlWidget != null) {
                        screenControlWidget.showGoodsListEntry();
                        screenControlWidget.setRoomQQData(bean);
                        scheduleGoodsTipDelayed();
                    }
                }
            }
        });
    }

    private boolean isShowAnchorTaskTips() {
        return showAnchorTaskTips;
    }

    public void setAnchorTaskTips(boolean show) {
        showAnchorTaskTips = show;
    }

    private void dismissRedPackageDialog() {
        // Any exception while fetching the dialog is ignored, and nothing is dismissed.
        Dialog dialog = null;
        try {
            dialog = screenControlWidget.getRedPackageDialog();
        } catch (Exception e) {
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 正常播放中（非违规、非密码、主播未离开）才可切到悬浮窗
     */
    private boolean canShowFloatPlayer() {
        // The conditions join with && before the ?: is applied. The result is
        // mPlayerView.isPlaying() only when the player exists, the room is not flagged with ii
        // "1", no password is pending and the anchor has not left; otherwise it is false.
        return mPlayerView != null
                && (rcvRiiBean == null || TextUtils.isEmpty(rcvRiiBean.getIi()) || !rcvRiiBean.getIi().equals("1"))
                && (mPlayerStatusView == null || !mPlayerStatusView.getPasswordState())
                && !mMobilePlayerView.getIsLeavingState() ? mPlayerView.isPlaying() : false;
    }

    public void onEventMainThread(ShowEndRecoVideoEvent event) {
        // An empty hash id toasts an error. Otherwise the video opens, vertical when is_vertical
        // is "1", and this room finishes. A null bean does nothing.
        ShowEndRecoVideoBean bean = event.getBean();
        if (bean != null) {
            String hashId = bean.getHash_id();
            if (TextUtils.isEmpty(hashId)) {
                ToastUtils.show((CharSequence) "推荐的视频信息出错");
            } else {
                MasterLog.info("showend_play_reco_v", "onEventMainThread vid = " + hashId);
                DYVodActivity.show(this, hashId, TextUtils.equals(bean.getIs_vertical(), "1"), null);
                finish();
            }
        }
    }

    public void onEventMainThread(ShowEndRecoLiveEvent event) {
        // The cover is the audio source for room type "1" and room_src otherwise; roomJump then
        // decides between switching in place and handing off.
        ShowEndRecoLiveBean bean = event.getBean();
        if (bean == null) {
            ToastUtils.show((CharSequence) "推荐的视频信息出错");
        } else {
            String cover = TextUtils.equals("1", bean.getRoomType()) ? bean.getAudioSrc() : bean.getRoom_src();
            roomJump(bean.getRoomType(), bean.getIsVertical(), bean.getRoomId(), cover);
        }
    }

    public void onEventMainThread(BadgeAnchorInfoEvent event) {
        // Stores the event only when it carries anchor info. The link-mic position button updates
        // either way.
        if (event != null && event.anchorInfo != null) {
            badgeAnchorInfoEvent = event;
        }
        if (screenControlWidget != null) {
            screenControlWidget.updateLinkMicPositionBtnState();
        }
    }

    @Override
    public void onEventMainThread(AdornFirstRecharge6ObtainEvent event) {
        super.onEventMainThread(event);
    }

    public void showRMB6Recharge() {
        if (badgeAnchorInfoEvent != null && badgeAnchorInfoEvent.anchorInfo != null) {
            FirstRecharge6RmbMgr.INSTANCE.showDialog(this, badgeAnchorInfoEvent.anchorInfo.getBn(), RoomInfoManager.getInstance().getRoomInfoBean());
        }
    }

    public void stopPlayVideo() {
        // Stops playback and shows state 4 without setting playerReleased. The focus and call
        // callbacks that check that flag therefore do not reload after it.
        mPlayerView.stopPlayback();
        mPlayerStatusView.setPlayerStatus(4);
    }

    public boolean removeVideoView(boolean remove) {
        // Returns true only when the player view was actually removed or added. Re-adding at index
        // 0 draws it first, beneath the frame's other children.
        if (remove) {
            if (-1 != mFlyPlayers.indexOfChild(mMobilePlayerView)) {
                mFlyPlayers.removeView(mMobilePlayerView);
                return true;
            }
        } else if (-1 == mFlyPlayers.indexOfChild(mMobilePlayerView)) {
            mFlyPlayers.addView(mMobilePlayerView, 0);
            return true;
        }
        return false;
    }

    public void rcvOneHourAnchor(OneHourAnchorRankInfo info) {
        if (info != null && screenControlWidget != null) {
            screenControlWidget.loadAnchorAvatar(info);
            MasterLog.debug("one_hour", "get data from c++;");
        }
    }

    public void showHornQueueTip() {
        // Toasts only when horns are already queued.
        if (!mUIHornBroadCastWidget.isQueueEmpty()) {
            ToastUtils.showRes(R.string.horn_is_waiting);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 18:
                if (!DYPermissionUtils.isAllGranted(grantResults)) {
                    ToastUtils.show((CharSequence) "请开启相机和录音的系统权限");
                }
                break;
            default:
                break;
        }
    }

    /**
     * After the base handler runs, loaded room info triggers these steps. The load is recorded,
     * isFirstRoomInfo is cleared, and a room that is not live is released and shown
     * recommendations. Online data, danmu and gifts refresh, and the link mic and more buttons are
     * hidden. Extra info, rewards, super danmu and ads are fetched, and danmu blocking is
     * disabled. The ban-display view is applied, and the cover and avatar are set.
     */
    @Override
    protected void onGetRoomInfoSuccess() {
        super.onGetRoomInfoSuccess();

        if (mRoomInfo != null) {
            String apmSingle = ApmManager.hashWithSuffix(getActivity(), mCurrentRoomId);
            ApmManager.getInstance().trackActionWithExt("rml_fs_c|prf_pl_ro", apmSingle, "0");
            ApmManager.getInstance().trackActionWithExt("rml_fs_h|prf_pl_ro", apmSingle, "0");

            if (screenControlWidget != null && isFirstRoomInfo) {
                isFirstRoomInfo = false;
            }
            scheduleGoodsTip();

            dismissRedPackageDialog();

            updateRoomInfoData(mRoomInfo);

            onNewConnectDanmu();

            if (mRoomInfo != null) {
                // Gift data fills the energy gift list and the gift panel. The rank action is then
                // checked with the room's cid1 and cid2.
                mGiftManager.requestGiftData(new JsonCallbackEx<List<GiftBean>>() {
                    @Override
                    public void onSuccess(List<GiftBean> beans) {
                        super.onSuccess(beans);
                        EnergyGiftInfoManager.getInstance().setGiftList(beans);
                        screenControlWidget.setGiftData(beans);
                        screenControlWidget.checkGiftRankAction(
                                mRoomInfo.getCid1(), mRoomInfo.getCid2());
                    }
                });
            }
            screenControlWidget.mImgbLinkMic.setVisibility(View.GONE);
            screenControlWidget.moreButton.setVisibility(View.GONE);
            screenControlWidget.hidePriaseView();

            loadRoomExtraInfo(mRoomInfo.getRoomId());
            screenControlWidget.showRankingListReward(mRoomInfo.getFansAwardBean());

            requestPlatSuperDanmu(mRoomInfo.getRoomId(), mRoomInfo.getCid2());

            if (systemAdManager != null) {
                systemAdManager.requestAd(mRoomInfo.getCid1(), mRoomInfo.getCid2(), mRoomInfo.getRoomId());
            }

            BlockDanmuManager.getInstance().setDisabled(true);

            if (TextUtils.equals(mRoomInfo.getBanDisplay(), "1")) { //开播禁止直播间展示
                mPlayerStatusView.showBanDisplayView(new LPShowBanDisplayEvent());
            }

            roomCover = mRoomInfo.getAudioSrc();
            setRoomCover(roomCover);
            mAvatarView.setImageURI(mRoomInfo.getOwnerAvatar());
        }
    }

    @Override
    protected void onGetRoomInfoFailed(String errorcode, String errormsg) {
        String apmSingle = ApmManager.hashWithSuffix(getActivity(), mCurrentRoomId);
        ApmManager.getInstance().trackActionWithExt("rml_fs_c|prf_pl_ro", apmSingle, errorcode);
        ApmManager.getInstance().trackActionWithExt("rml_fs_h|prf_pl_ro", apmSingle, errorcode);
    }

    @Override
    protected void revDanmuState() {
        if (screenControlWidget != null && screenControlWidget.faceEditWidget != null) {
            screenControlWidget.faceEditWidget.showDanmuReverse(fansDayRevDanmuInProgress);
        }
    }

    /**
     * Hides the 520 tip, forces P2P to "0", marks the room live and queues playback. On the first
     * result over a network other than Wi-Fi, the cellular warning shows if the flow switch is on.
     * A real-time traffic query also runs when free flow is not active and traffic is enabled. The
     * launch action runs last. When mRoomRtmpInfo is null, only the tip changes.
     */
    @Override
    protected void onGetRtmpInfoSuccess() {
        light520TipView.showOrHideTipView(false);
        if (mRoomRtmpInfo != null) {
            // 移动端暂时不用P2P
            mRoomRtmpInfo.setP2p("0");

            String apmSingle = ApmManager.hashWithSuffix(getActivity(), mCurrentRoomId);
            ApmManager.getInstance().trackActionWithExt("rml_fs_c|prf_pl_rt", apmSingle, "0");
            ApmManager.getInstance().trackActionWithExt("rml_fs_h|prf_pl_rt", apmSingle, "0");
            if (mRoomInfo != null) {
                mRoomInfo.setShowStatus("1");
            }
            ApmManager.getInstance().trackAction("rml_fs_c|prf_pl_ss", apmSingle);
            ApmManager.getInstance().trackAction("rml_fs_h|prf_pl_ss", apmSingle);
            startPlaybackWithRtmp();

            NetworkInfo activeNetInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isAvailable()
                    && activeNetInfo.getType() != ConnectivityManager.TYPE_WIFI && isFirstNetworkCheck) {
                if (SoraApplication.getInstance().getGlobalVaries().isFlowSwitchOn()) {
                    showCellularWarning();
                }
                //非wifi环境下，没弹出免流弹窗时启动免流代理
                if (activeNetInfo.getType() != ConnectivityManager.TYPE_WIFI && !mPlayerDialogManager.isFreeFlowActive() && FreeFlowHandler.isTrafficEnabled()) {
                    try {
                        FreeFlowHandler.queryRealTimeTraffic();
                    } catch (Exception ep) {
                        MasterLog.info("log", "wangsu json error");
                    }
                }
                isFirstNetworkCheck = false;
            }

            handleLaunchAction();
        }
    }

    @Override
    protected void onGetRtmpInfoFailed(String code, String message) {
        // Code 114, for the loaded current room while it is marked live, sets show status "2" and
        // shows recommendations without a toast. Other codes stop playback and show the stopped
        // state with a message. 101, 102 and 1003 have fixed texts, other non-empty codes use
        // rtmp_error_string with the code, and an empty code keeps the server message.
        if (TextUtils.equals("114", code)) {
            if (mRoomInfo != null && TextUtils.equals(this.mCurrentRoomId, mRoomInfo.getRoomId())
                    && TextUtils.equals("1", mRoomInfo.getShowStatus())) {
                mRoomInfo.setShowStatus("2");
                scheduleGoodsTip();
            }
        } else {
            if (!TextUtils.isEmpty(code)) {
                switch (code) {
                    case "101":
                        message = "房间信息未找到";
                        break;
                    case "102":
                        message = "房间未被激活";
                        break;
                    case "1003":
                        message = "与服务器通讯失败";
                        break;
                    default:
                        message = getString(R.string.rtmp_error_string, code);
                        break;
                }
            }

            if (mCircleDiffusionView != null) {
                mCircleDiffusionView.stop();
            }
            cancelPendingPlayback();
            showStoppedStatus();
            MasterLog.debug("tag", "errorCode:" + code + ",msg:" + message);
            ToastUtils.show((CharSequence) message);
        }
    }

    @Override
    protected void resetRoomState() {
        mMixedUrl = "";
        chanId = "";
        bidToken = null;
        if (mDanmuManager.isRoomChanged(mCurrentRoomId)) {
            EventBus.getDefault().post(new ClearMsgEvent());
            passwordPrompted = false;
        }
        DayRankListChangeBean rankBean = new DayRankListChangeBean();
        rankBean.setRankDayBean(new ArrayList<>());
        EventBus.getDefault().post(rankBean);
        screenControlWidget.resetRoomState();
        screenControlWidget.getDanmu_widget().setListScroll();
        screenControlWidget.showGiftView(false);
        resetGoodsState();
        GoodsManager.getInstance().reset();
        if (screenControlWidget != null) {
            screenControlWidget.showGoodsListEntry();
            screenControlWidget.setNobleData(null);
            screenControlWidget.setNobleNum("0");
            screenControlWidget.setFansRankBean(null);
            screenControlWidget.resetFansDayQuestionEntra();
        }
        loadGiftEffects();
        giftHandler.sendEmptyMessage(6);
        if (screenControlWidget != null) {
            screenControlWidget.resetDialog();
        }
        closeVipInfoDialog();
        mPlayerStatusView.hideTicketView();
        ToastUtils.show((CharSequence) "房间跳转中", 0);
        giftHandler.sendEmptyMessageDelayed(7, 1500L);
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
        releaseLinkPkUserManager();
        mDanmuManager.resetBroadcast();
        hideHomeGuestLabel();
        if (light520TipView != null) {
            light520TipView.initTipState();
            light520TipView.showOrHideScreenTipView(true);
        }
        releasePlayer();
        getClosedRoomRecoHelper().cancelRequests();
    }

    @Override
    protected void onRoomInfoFirstSuccess() {
        // Posts BaseEvent 11 when room info first loads.
        EventBus.getDefault().post(new BaseEvent(11));
    }

    @Override
    protected void onRtmpInfoFirstSuccess() {
    }

    public void showFaceGifts(boolean canShow) {
        if (screenControlWidget != null && screenControlWidget.presentWidget != null) {
            // Face gifts show or hide in both the normal and the noble gift widgets.
            screenControlWidget.presentWidget.giftWidget.showFaceGiftS(canShow);
            screenControlWidget.presentWidget.nobleGiftWidget.showFaceGiftS(canShow);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void startScreenCapture() {
        // Gets the projection manager once, and returns if the service is unavailable. Without a
        // projection, it asks the user through the consent screen, whose result arrives in
        // onActivityResult; a failure to start that screen is logged. With a projection already
        // granted, capture is scheduled after 200 ms.
        if (mediaProjectionManager == null) {
            mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            if (mediaProjectionManager == null) {
                return;
            }
        }

        if (mediaProjection == null) {
            try {
                Intent captureIntent = mediaProjectionManager.createScreenCaptureIntent();
                startActivityForResult(captureIntent, REQUEST_SCREEN_CAPTURE);
            } catch (Exception e) {
                MasterLog.verbose(TAG, "not supported");
            }
        } else {
            startCaptureDelayed(200);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void startCaptureDelayed(long delay) {
        // Hides the VIP view and closes dialogs, then replaces any pending capture, so repeated
        // requests within the delay capture only once.
        screenControlWidget.getLiveVipView().setVipVisible(false);
        screenControlWidget.resetDialog();

        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, delay);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void captureScreenshot() {
        // Capture uses portrait size: 1920 x 1080 becomes 1080 x 1920.
        int windowWidth = DYWindowUtils.getScreenWidth(this);
        int screenHeight = DYWindowUtils.getScreenHeight((Context) this);
        MasterLog.verbose(TAG, "windowWidth:" + windowWidth + ",screenHeight:" + screenHeight);
        // 按竖屏尺寸截图
        if (windowWidth > screenHeight) {
            int temp = windowWidth;
            windowWidth = screenHeight;
            screenHeight = temp;
        }

        int statusBarHeight = DYWindowUtils.getStatusBarHeight(this);
        int keyBarHeight = DYWindowUtils.getNavigationBarHeight(this);
        MasterLog.verbose(TAG, "statusBarHeight=" + statusBarHeight + " keyBarHeight=" + keyBarHeight);

        // The watermark bitmap is decoded for each capture and recycled in onFinished.
        final Bitmap watermark = BitmapFactory.decodeResource(getResources(), R.drawable.ic_douyu_watermark);
        capturer = new Capturer();
        // The Rect carries statusBarHeight as top and keyBarHeight as bottom. The watermark Rect
        // is built from 14 and 10 passed to DYDensityUtils.dip2px. Anything other than an errcode of 0
        // skips the capture silently.
        int errcode = capturer.config(windowWidth, screenHeight, new Rect(0, statusBarHeight, 0, keyBarHeight),
                watermark, new Rect(0, DYDensityUtils.dip2px(14), DYDensityUtils.dip2px(10), 0), true);

        // Only errcode 0 with a non-null input surface creates the virtual display and starts
        // capture.
        if (errcode == 0) {
            Surface surface = capturer.getInputSurface();
            if (surface != null) {
                // The one-element array lets the anonymous callback release the display and null
                // it out, since anonymous classes can only capture effectively final locals.
                final VirtualDisplay[] displays = {mediaProjection.createVirtualDisplay("AudioPlayerActivity-display",
                        windowWidth, screenHeight, 1,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY | DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                        surface, new VirtualDisplay.Callback() {
                            @Override
                            public void onPaused() {
                                MasterLog.verbose(TAG, "VirtualDisplay: onPaused()");
                            }

                            @Override
                            public void onResumed() {
                                MasterLog.verbose(TAG, "VirtualDisplay: onResumed()");
                            }

                            @Override
                            public void onStopped() {
                                MasterLog.verbose(TAG, "VirtualDisplay: onStopped()");
                            }
                        }, null)};

                capturer.start(new Capturer.Callback() {
                    @Override
                    public void onFinished(Bitmap bitmap) {
                        // A non-null bitmap is shown in the share fragment with mode "p", the room
                        // bean, the bitmap and the room id; exceptions are printed. The finally
                        // block restores the VIP view on the UI thread whether or not sharing
                        // worked. The virtual display is then released and the watermark recycled.
                        MasterLog.verbose(TAG, "onFinished()");
                        try {
                            if (bitmap != null) {
                                try {
                                    ScreenShotShareFragment dlFragment = new ScreenShotShareFragment();
                                    Bundle args = new Bundle();
                                    args.putString("mode", "p");
                                    args.putSerializable(ScreenShotShareFragment.roomBeanExtra, mRoomInfo);
                                    args.putParcelable(ScreenShotShareFragment.screenShotPathExtra, bitmap);
                                    args.putString(ScreenShotShareFragment.roomIdExtra, mCurrentRoomId);
                                    dlFragment.setArguments(args);
                                    dlFragment.show(getSupportFragmentManager(), "screen_shot");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } finally {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    screenControlWidget.getLiveVipView().setVipVisible(true);
                                }
                            });
                        }

                        if (displays[0] != null) {
                            displays[0].release();
                            displays[0] = null;
                        }

                        if (watermark != null) {
                            watermark.recycle();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_audio_player;
    }

    @Override
    protected String getPageCode() {
        return "page_studio_p";
    }

    @Override
    protected void onAudioFocusGain() {
        // Regaining focus reloads only a released player, and only on Wi-Fi or when mobile data is
        // allowed.
        if (playerReleased && (DYNetUtils.isWifi() || mPlayerConfig.isNetWork())) {
            showLoadingView();
            reloadRoom();
        }
    }

    @Override
    protected void onAudioFocusLoss() {
        // Losing focus and an incoming ring both release a player that is not yet released.
        // onCallStateIdle does the same reload as focus gain.
        if (!playerReleased) {
            cancelPendingPlayback();
        }
    }

    @Override
    protected void onCallStateRinging() {
        if (!playerReleased) {
            cancelPendingPlayback();
        }
    }

    @Override
    protected void onCallStateIdle() {
        if (playerReleased && (DYNetUtils.isWifi() || mPlayerConfig.isNetWork())) {
            showLoadingView();
            reloadRoom();
        }
    }

    @Override
    protected void updateUserInfoSuccess() {
        if (screenControlWidget != null && screenControlWidget.presentWidget != null) {
            screenControlWidget.presentWidget.giftWidget.updateYuWanView();
            screenControlWidget.presentWidget.nobleGiftWidget.updateYuWanView();
        }
    }

    @Override
    protected void changeRoomViaNewIntent() {
        roomJump("1", "1", mCurrentRoomId, roomCover);
    }

    @Override
    protected void updateMomentPrevShowState(boolean isShow) {
    }

    @Override
    public int getScreenType() {
        return 1;
    }

    @Override
    protected void onVideoPrepared() {
        // bidToken is reported once, and only for a logged-in user.
        if (!TextUtils.isEmpty(bidToken) && UserInfoManger.getInstance().isLogin()) {
            APIHelper.getInstance().reportBid(mCurrentRoomId, new DefaultStringCallback());
            bidToken = null;
        }
    }

    @Override
    protected void onVideoError(int what, int extra) {
        StepLog.logFatal("audio_player", "what:" + what + " --- extra:" + extra);
        switch (what) {
            // -101010 changes the decode setting with mPlayerConfig.setVideoDecoderCode(0) and reloads the room.
            // Other errors show the stopped state unless the error came from a P2P stream URL.
            case -101010:
                mPlayerConfig.setVideoDecoderCode(0);
                showMsg("不支持硬解，跳转到软解");
                showLoadingView();
                reloadRoom();
                break;
            default:
                if (!mPlayerView.isP2pErrorSteamUrl()) {
                    showStoppedStatus();
                }
                break;
        }
    }

    @Override
    protected void onBuffingStart() {
        showBufferingStatus();
    }

    @Override
    protected void onBuffingEnd() {
        showPlayingStatus();
    }

    @Override
    protected void onBuffinfBytesUpdate(int bytesPerSecond) {
    }

    @Override
    protected void onViewSmall(int sdkPlayerStatusViewWidth) {
    }

    @Override
    protected void onVideoRenderingStart() {
        showPlayingStatus();
        if (mPlayerView.isOnlyAudio()) {
            mMobilePlayerView.startAudioAnim();
        }
        mCircleDiffusionView.start();
    }

    @Override
    protected void onDecodeLowPerformance() {
    }

    @Override
    public void onFreeFlowEnough(long freeFlowBytes) {
        // bytes / 1024.0 / 1024 keeps the fraction, so 1,572,864 bytes (1.5 MB) shows "1.5M".
        ToastUtils.show((CharSequence) (getResources().getString(R.string.proxy_remain_flows)
                + new DecimalFormat("###0.0").format(DYNumberUtils.parseDouble(freeFlowBytes / 1024.0 / 1024 + "")) + "M"));
        PointManager.getInstance().dot("show_nowifi_continue_remind|page_studio_l", mCurrentRoomId, DotUtil.getMsgTypeJson(1, false));
    }

    @Override
    public void onFreeFlowWarn(long freeFlowBytes) {
        ToastUtils.show((CharSequence) (getResources().getString(R.string.proxy_remain_flows)
                + new DecimalFormat("###0.0").format(DYNumberUtils.parseDouble(freeFlowBytes / 1024.0 / 1024 + "")) + "M"));
        PointManager.getInstance().dot("show_nowifi_continue_remind|page_studio_l", mCurrentRoomId, DotUtil.getMsgTypeJson(2, false));
    }

    @Override
    public void onFreeFlowExceeded() {
        if (isFreeFlowPromptEnabled && !FreeFlowHandler.isWangkaActivated()) {
            mPlayerDialogManager.showFreeFlowDialog(1, false, new PlayerDialogManager.WifiDialogClickCallback() {

                @Override
                public void coContinuePlay() {
                    reloadRoom();
                }

                @Override
                public void coStopPlay() {
                    stopPlayVideo();
                }

                @Override
                public void coActivateFreeFlow() {
                }

                @Override
                public void onReopenFreeFLow() {
                }
            });

            isFreeFlowPromptEnabled = false;

            mDanmuManager.close(mCurrentRoomId, false);
            if (isPlayerReady) {
                cancelPendingPlayback();
            } else {
                hasPendingStop = true;
            }

            showWifiDialogIfNeeded();
        }
    }

    @Override
    public void onFreeFlowStatusChanged() {
        showCellularWarning();

        if (isPlayerReady) {
            cancelPendingPlayback();
        } else {
            hasPendingStop = true;
        }

        showWifiDialogIfNeeded();
    }

    @Override
    protected void onVideoComplete() {
        showLoadingView();
        reloadRoom();
    }

    @Override
    protected void onMediaLinkPkReady() {
        MasterLog.debug("linkpk-", "混流完成回调" + mMixedUrl);
        if (!TextUtils.isEmpty(mMixedUrl)) {
            playMixedUrl(mMixedUrl);
        }
    }

    public void initFansDayQuestion(ShowQuestionBean bean) {
        if (screenControlWidget != null) {
            screenControlWidget.showFansDayQuestionEntra(bean);
        }
    }

    public boolean isCurUserNoble() {
        // True only when member info exists and the noble config for its nl level has noble
        // barrage.
        return memberInfoResBean != null && NobleManager.getInstance().getNobleConfig(DYNumberUtils.parseInt(memberInfoResBean.getNl())) != null
                && NobleManager.getInstance().getNobleConfig(DYNumberUtils.parseInt(memberInfoResBean.getNl())).hasNobleBarrage();
    }

    private void playMixedUrl(String url) {
        // Mixed streams play through setVideoPath with hardware decoding off; the link-mic layout
        // is then applied.
        mPlayerView.setHardDecode(false);
        mPlayerView.setVideoPath(url);
        updateLinkMicPkLayout();
    }

    private void updateLinkMicPkLayout() {
        // Moves the video under the watermark and passes the location and cross-terminal flag to
        // the widget. The anchor room id shows as the home label only while the manager is active.
        int location = mMobilePlayerView.setLinkMicPkVideoLocation(screenControlWidget.getWaterMarkLocationY(),
                DYWindowUtils.getStatusBarHeight(thisActivity));
        if (mLinkPkUserManager != null) {
            screenControlWidget.onStartAnchorLinkMic(location, mLinkPkUserManager.isCrossTerminal());
            String homeLabel = mLinkPkUserManager.getAnchorRoomId();
            if (mLinkPkUserManager.isActive()) {
                screenControlWidget.showHomeGuestLabel(homeLabel);
            }
        }
    }

    private void restoreLinkMicLayout(boolean hideLabel) {
        mMobilePlayerView.restoreLinkMicPkVideoLocation();
        screenControlWidget.onStopAnchorLinkMic(hideLabel);
    }

    private void loadLinkPkVideoUrl() {
        // Stops the P2P SDK and checks the stutter state, then asks for fresh stream info with the
        // current resolution, line and wangka flag. The first attempt is encrypted.
        mPlayerView.stopP2p2Sdk();
        mPlayerView.onCheckCatonState();
        MasterLog.info("linkmic", "loadVideoUrlByLinkPk");
        RtmpEncryptBean encryptBean = EncryptionUtil.fetchRtmpEncryptBean(mCurrentRoomId);
        APIHelper.getInstance().getRoomRtmpInfo(encryptBean, mCurrentRoomId, getVideoResolution(), getVideoline(), getWangkaFlag(),
                createRtmpCallback(encryptBean, false));
    }

    private DefaultCallback<RoomRtmpInfo> createRtmpCallback(final RtmpEncryptBean encryptBean, final boolean isRetry) {
        return new DefaultCallback<RoomRtmpInfo>() {
            @Override
            public void onSuccess(RoomRtmpInfo result) {
                super.onSuccess(result);
                // During an active link PK with a mixed URL, mMixedUrl becomes the mixed URL, "/"
                // and the live value ("M" and "L" give "M/L"), and the URL is probed;
                // onMediaLinkPkReady then plays it. Otherwise the layout is restored and the
                // normal video URL plays with the configured decoder. The link PK dispatcher hears
                // of success either way.
                if (mLinkPkUserManager != null && mLinkPkUserManager.isActive() && !TextUtils.isEmpty(result.getMixedUrl())) {
                    MasterLog.info("linkmic", "getRoomRtmpInfoCallback onSuccess is Linking");
                    mMixedUrl = result.getMixedUrl() + "/" + result.getRtmpLive();
                    MasterLog.debug("linkpk-", "请求到混流地址 ：" + mMixedUrl);
                    mPlayerView.probeLivePk(mMixedUrl);
                } else {
                    MasterLog.info("linkmic", "getRoomRtmpInfoCallback onSuccess not linking");
                    restoreLinkMicLayout(true);
                    mPlayerView.setHardDecode(mPlayerConfig.isHardwareDecoder());
                    mPlayerView.setVideoPath(result.getVideoUrl());
                }
                if (mLPMsgDispatcher != null) {
                    mLPMsgDispatcher.onRoomRtmpSuccess(result);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // Network errors restore the playing state and the layout without retrying.
                showPlayingStatus();
                restoreLinkMicLayout(true);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // 2006 签名错误，重新拉取一次
                if (TextUtils.equals(code, "2006") && !isRetry) {
                    APIHelper.getInstance().getRoomRtmpInfoWithoutEncrypt(mCurrentRoomId, getVideoResolution(),
                            getVideoline(), getWangkaFlag(),
                            createRtmpCallback(encryptBean, true));
                    // The dot records the rtmp parameters of the failed signed request.
                    PointManager.getInstance().dot("show_vstreauth_fail|page_studio_l", DotUtil.mapToJson(DotUtil.getRtmpParamsMap(encryptBean)));
                } else {
                    // Other failures, or 2006 on the retry, restore the playing state and layout
                    // and tell the dispatcher.
                    showPlayingStatus();
                    restoreLinkMicLayout(true);
                    if (mLPMsgDispatcher != null) {
                        mLPMsgDispatcher.onRoomRtmpFailed(code, msg);
                    }
                }
            }
        };
    }

    @Override
    protected void updateLocalYuwan() {
        super.updateLocalYuwan();
        if (screenControlWidget != null) {
            screenControlWidget.setYuwan();
        }
    }

    public void showGift2kTip(String roomId, String gitId, String giftNum) {
        // Needs all three values to be non-empty and no tip dialog already showing.
        if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(gitId) && !TextUtils.isEmpty(giftNum) &&
                (gift2kTipDialog == null || !gift2kTipDialog.isShowing())) {
            MasterLog.verbose(TAG, "showGift2kTip");
            gift2kTipDialog = new Gift2kTipDialog(this, gitId, giftNum);
            gift2kTipDialog.show();
        }
    }

    public boolean isOpenState() {
        // Any show status except "2" counts as open. No room info counts as closed.
        return mRoomInfo != null
                && !TextUtils.equals("2", mRoomInfo.getShowStatus());
    }

    @Override
    protected MomentPrevVideoManager.IMomentPrevVideoListener getMomentPrevVideoListener() {
        return new MomentPrevVideoManager.IMomentPrevVideoListener() {
            @Override
            public void onVideoReady(VodDetailBean bean) {
                MomentPrevDialogActivity.show(AudioPlayerActivity.this, bean);
                mutePlayer(true);
            }
        };
    }

    @Override
    protected void onTodayShareTip() {
        super.onTodayShareTip();

        // The dialog is built before the liveness check. Its share button opens the audio-room
        // share panel, whose screenshot button starts screen capture on Lollipop and later.
        final GuideCallDialog guideDialog = new GuideCallDialog(thisActivity, 2, 0);
        if (thisActivity != null &&
                !thisActivity.isDestroyed() &&
                !thisActivity.isFinishing()) {
            guideDialog.setOnButtonClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View paramView) {
                    PointManager.getInstance().dot("click_shareremd_share|page_studio_p");
                    guideDialog.dismiss();
                    LPShare lpShare = new LPShare(thisActivity, LPShare.Mode.AUDIO_ROOM, false, mRoomInfo);
                    lpShare.setScreenShareListener(new LPShare.ShareScreenListener() {

                        @Override
                        public void onScreenShotClick() {
                            PointManager.getInstance().dot("click_pshare_sshots|page_studio_p");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                thisActivity.startScreenCapture();
                            }
                        }
                    });
                    lpShare.showShare();
                }
            });
            guideDialog.show();
        }
    }

    public void onEventMainThread(GameromotionEvent event) {
        if (event != null) {
            PointManager.getInstance().dot("click_msg_gdown_gname|page_studio_l",
                    DotUtil.toJsonPairs(new String[]{"game_name", event.gameName, "s_type", "1"}));
            GameCenterActivity.start(this, event.pageUrl, event.gameName);
        }
    }

    @Override
    protected DuetLyricView getDuetLyricView() {
        // The ViewStub inflates only once. After that, findViewById no longer finds the stub, so
        // later calls use the cached view.
        if (mDuetLyricView == null) {
            mDuetLyricView = (DuetLyricView) ((ViewStub) findViewById(R.id.vs_love_song_duet))
                    .inflate().findViewById(R.id.dlv_love_song_duet);
        }
        return mDuetLyricView;
    }

    public void onEventMainThread(CPSPromoteAlertEvent event) {
    }

    /**
     * 拉取平台超级弹幕，并按配置的间隔轮询
     */
    private void requestPlatSuperDanmu(final String roomId, final String cid2) {
        // Runs only for a logged-in user with a configured interval other than "0". The interval
        // is in seconds: "60" schedules the next request in 60000 ms. Items that jump to the
        // current room are skipped, and the rest are posted as PlatSuperDanmuEvent. A non-empty
        // list restarts the one-shot timer, while an empty or null list, or a failure, cancels it.
        // The timer task runs on the Timer's own thread.
        if (UserInfoManger.getInstance().isLogin()) {
            final String interval = AppConfig.getInstance().getAthenaDanmuFreq().trim();
            if (!TextUtils.equals(interval, "0")) {
                APIHelper.getInstance().getPlatSuperDanmu(roomId, cid2, new DefaultListCallback<PlatSuperDanmuBean>() {
                    @Override
                    public void onSuccess(List<PlatSuperDanmuBean> list) {
                        super.onSuccess(list);
                        if (list != null && list.size() != 0) {
                            for (PlatSuperDanmuBean bean : list) {
                                if (mRoomInfo != null
                                        && TextUtils.equals(bean.getJumpType(), PlatSuperDanmuBean.KEY_JUMP_TYPE_ROOM)
                                        && TextUtils.equals(bean.getJumpTo(), mRoomInfo.getRoomId())) {
                                    continue;
                                }
                                EventBus.getDefault().post(new PlatSuperDanmuEvent(bean));
                            }
                            if (platSuperDanmuTimer != null) {
                                platSuperDanmuTimer.cancel();
                            }
                            platSuperDanmuTimer = new Timer();
                            long delay = Long.parseLong(interval) * 1000L;
                            platSuperDanmuTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    requestPlatSuperDanmu(roomId, cid2);
                                }
                            }, delay);
                            return;
                        }
                        if (platSuperDanmuTimer != null) {
                            platSuperDanmuTimer.cancel();
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (platSuperDanmuTimer != null) {
                            platSuperDanmuTimer.cancel();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }
        }
    }

    //动图/快照
    @Override
    protected void clickMomentPrevPop() {
        // Moment preview is refused while the player is audio-only.
        if (mPlayerView != null && mPlayerView.isOnlyAudio()) {
            ToastUtils.showRes(R.string.can_not_record_when_play_audio);
        } else {
            mMomentPreviewManager.showPreview(this, mCurrentRoomId, getPlayerQosLiveTime());
        }
    }

    public void initHegemonyPkPresenter() {
    }

    private void scheduleGoodsTipDelayed() {
        // Tries to show the goods tip 500 ms later, unless it has already been shown for this
        // room.
        if (!isRecoGoodsShown) {
            CommonHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showGoodsTipIfReady();
                }
            }, 500);
        }
    }

    private void showGoodsTipIfReady() {
        // Shows the tip only while the activity is alive, the end view is hidden and the extra
        // info has recommended goods. The tip is then marked as shown for this room.
        boolean isShowing = !isDestroyed() && !isFinishing() && !isEndViewShowing();

        boolean isReady = RecoGoodsShowUtil.hasRecoGoods(roomExtraInfo);
        if (isShowing && isReady) {
            isRecoGoodsShown = true;
            showRecoGoodsTip();
        }
    }

    private void showRecoGoodsTip() {
        // Anchors the tip to the shopping control, but only when that control is visible and a
        // valid goods item exists.
        View view = findViewById(R.id.shopping_control_layout);
        if (view != null && view.getVisibility() == View.VISIBLE) {
            GoodsBean goodsBean = RecoGoodsShowUtil.getValidGoods(roomExtraInfo.getRecoGoodsInfo());
            if (goodsBean != null) {
                recoGoodsTipWrapper = new RecoGoodsTipWrapper(view.getContext(), 2);
                recoGoodsTipWrapper.setRoomInfo(mRoomInfo);
                recoGoodsTipWrapper.show(view, goodsBean);
            }
        }
    }

    private void dismissRecoGoodsTip() {
        // The wrapper is dropped only after a showing tip has been dismissed.
        if (recoGoodsTipWrapper != null && recoGoodsTipWrapper.isShowing()) {
            recoGoodsTipWrapper.dismiss();
            recoGoodsTipWrapper = null;
        }
    }

    private boolean isEndViewShowing() {
        return mPlayerStatusView != null && mPlayerStatusView.isEndViewVisible();
    }

    private void resetGoodsState() {
        // Called on room reset, so the new room can show its own tip.
        dismissRecoGoodsTip();
        roomExtraInfo = null;
        isRecoGoodsShown = false;
    }

    public void onEventMainThread(ShowEndViewEvent event) {
        if (event.isShowEnd) {
            dismissRecoGoodsTip();
        }
    }

    public void onSceneChangeEvent(String msg) {
    }

    @Override
    protected boolean isAudioLive() {
        return true;
    }

    protected void setPropMgrIView() {
        // Tips appear on top of the gift control layout, and the chat tab is always reported as
        // current.
        ReceivePropManager manager = LPManagerPolymer.getManager(this, ReceivePropManager.class);
        if (manager != null) {
            manager.setIView(new ReceivePropManager.IView() {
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

    private ClosedRoomRecoHelper getClosedRoomRecoHelper() {
        // Both the room-closed list and a single recommendation show the not-started view with the
        // current room info.
        if (closedRoomRecoHelper == null) {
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

    @Override
    protected boolean canShowStepWindow() {
        return false;
    }

    @Override
    public void onSendYuChi(String yuchi, String extra) {
        super.onSendYuChi(yuchi, extra);
        if (screenControlWidget != null) {
            screenControlWidget.setYuchi(yuchi);
        }
    }

    /**
     * Receives connectivity changes, registered by regWifiBroadcastReceiver on the application
     * context.
     */
    public class NetworkConnectChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) AudioPlayerActivity.this
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                // No active network is only logged. On Wi-Fi, dialogs close, and a ready player
                // reloads when the app is in the foreground or background play is allowed.
                if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                    if (activeNetInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                        // On mobile data, nothing happens while free flow is active, or while in
                        // the background without background play.
                        if (!mPlayerDialogManager.isFreeFlowActive() && (!SoraApplication.getInstance().getGlobalVaries().isInBackground()
                                || mPlayerConfig.isPlayInBackground())) {
                            // Applies when mobile data is not allowed and the user has not chosen
                            // to continue on it. With the flow switch off, dialogs close and a
                            // ready player reloads. With it on, the danmu link closes, playback
                            // stops or a pending stop is marked, and the cellular warning may
                            // show.
                            if (!mPlayerConfig.isNetWork() && !mPlayerDialogManager.isContinuedOnMobileData()) {
                                if (!SoraApplication.getInstance().getGlobalVaries().isFlowSwitchOn()) {
                                    mPlayerDialogManager.dismissAll();
                                    if (FreeFlowHandler.isFreeFlowActive() && SoraApplication.getInstance().getGlobalVaries().isFlowSwitchOn()) {
                                        showCellularWarning();
                                    } else if (isPlayerReady) {
                                        showLoadingView();
                                        reloadRoom();
                                    }
                                } else {
                                    MasterLog.debug("tag", "onReceive closeAll");
                                    mDanmuManager.close(mCurrentRoomId, false);
                                    if (isPlayerReady) {
                                        cancelPendingPlayback();
                                    } else {
                                        hasPendingStop = true;
                                    }
                                    showWifiDialogIfNeeded();
                                }
                            } else {
                                MasterLog.debug("tag", "onReceive reload");
                                // When mobile data is allowed, a room that never built its player
                                // repeats requestRoomData(true); otherwise the room reloads.
                                if (playerNeedsInit) {
                                    requestRoomData(true);
                                } else {
                                    showLoadingView();
                                    reloadRoom();
                                }
                            }
                        }
                    } else {
                        mPlayerDialogManager.dismissAll();
                        if ((DYAppUtils.isForeground(getApplicationContext()) || mPlayerConfig.isPlayInBackground()) && isPlayerReady) {
                            showLoadingView();
                            reloadRoom();
                        }
                    }
                } else {
                    MasterLog.verbose(TAG, "[onReceive] network disconnect");
                }
            }
        }
    }
}
