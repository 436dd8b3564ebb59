/*
 * Keeps one connection from the app to a room's chat message server and relays the server's
 * callbacks to whichever page listener is current. One shared instance owns the client, a handler
 * for reconnect messages and a network receiver. connectWithShieldFlag picks a random server,
 * sends the login parameters and sets DanmuState; the client's callbacks then move DanmuState
 * through its numeric states. Errors clear pending reconnects and schedule one of at most five
 * retries, moving to the appa server list for certain codes when that list is non-empty. A
 * login-queue countdown and a kicked flag hold back error handling until the next connect resets
 * them, and the other public methods pass commands straight to the client.
 */
package tv.douyu.control.manager.danmuku;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evmeto.lib.dylog.log.NativeLog;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.AdBlockBean;
import com.evmeto.lib.xdanmuku.bean.AdVideoPmaBean;
import com.evmeto.lib.xdanmuku.bean.AdminBean;
import com.evmeto.lib.xdanmuku.bean.AdminNotifyBean;
import com.evmeto.lib.xdanmuku.bean.AliBlackResBean;
import com.evmeto.lib.xdanmuku.bean.AnbcBean;
import com.evmeto.lib.xdanmuku.bean.AnndayBean;
import com.evmeto.lib.xdanmuku.bean.AnubufBean;
import com.evmeto.lib.xdanmuku.bean.AnultpBean;
import com.evmeto.lib.xdanmuku.bean.AnurkBean;
import com.evmeto.lib.xdanmuku.bean.AnusumBean;
import com.evmeto.lib.xdanmuku.bean.BanDisplayBean;
import com.evmeto.lib.xdanmuku.bean.BgrnkBean;
import com.evmeto.lib.xdanmuku.bean.BlabBean;
import com.evmeto.lib.xdanmuku.bean.BlackResBean;
import com.evmeto.lib.xdanmuku.bean.BlockUserBean;
import com.evmeto.lib.xdanmuku.bean.BoxGiftResultsBean;
import com.evmeto.lib.xdanmuku.bean.BoxResultsBean;
import com.evmeto.lib.xdanmuku.bean.BusinessBaseTypeBean;
import com.evmeto.lib.xdanmuku.bean.CPSPromoteAlertBean;
import com.evmeto.lib.xdanmuku.bean.CateRankUpBean;
import com.evmeto.lib.xdanmuku.bean.CategoryHornBean;
import com.evmeto.lib.xdanmuku.bean.CategoryHornResponseBean;
import com.evmeto.lib.xdanmuku.bean.CcghBean;
import com.evmeto.lib.xdanmuku.bean.CdenSerialBean;
import com.evmeto.lib.xdanmuku.bean.ChatMsgBean;
import com.evmeto.lib.xdanmuku.bean.ChatReportRes;
import com.evmeto.lib.xdanmuku.bean.ChatResBean;
import com.evmeto.lib.xdanmuku.bean.ColorDanmuBean;
import com.evmeto.lib.xdanmuku.bean.ComboGiftResBean;
import com.evmeto.lib.xdanmuku.bean.DravoNoBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.CpsGamePromoteBean;
import com.evmeto.lib.xdanmuku.bean.CpsGamePromoteCountBean;
import com.evmeto.lib.xdanmuku.bean.DanmuRaffleBeginMsg;
import com.evmeto.lib.xdanmuku.bean.DanmuSendResponseBean;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.DayRankListChangeBean;
import com.evmeto.lib.xdanmuku.bean.DeserveBean;
import com.evmeto.lib.xdanmuku.bean.DgbcBean;
import com.evmeto.lib.xdanmuku.bean.DotDanmuDelayBean;
import com.evmeto.lib.xdanmuku.bean.DotDanmuTimeBean;
import com.evmeto.lib.xdanmuku.bean.DotErrorBean;
import com.evmeto.lib.xdanmuku.bean.DotStatBean;
import com.evmeto.lib.xdanmuku.bean.DyMusicBean;
import com.evmeto.lib.xdanmuku.bean.DynamicBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.EmperorPushBean;
import com.evmeto.lib.xdanmuku.bean.EndWheelSurfBean;
import com.evmeto.lib.xdanmuku.bean.EnergyAnchorTaskAuditBean;
import com.evmeto.lib.xdanmuku.bean.EnergyAnchorTaskBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.EnergyDeviceStatus;
import com.evmeto.lib.xdanmuku.bean.EnergyPenSuccess;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskListBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskStatusBean;
import com.evmeto.lib.xdanmuku.bean.ErrorBean;
import com.evmeto.lib.xdanmuku.bean.FaceEffectGiftBean;
import com.evmeto.lib.xdanmuku.bean.FansDanmuConfigBean;
import com.evmeto.lib.xdanmuku.bean.FansGiftBean;
import com.evmeto.lib.xdanmuku.bean.FansRankBean;
import com.evmeto.lib.xdanmuku.bean.FansRankUpdateBean;
import com.evmeto.lib.xdanmuku.bean.First6RmbBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.First6RmbSucBean;
import com.evmeto.lib.xdanmuku.bean.FullPropBagAttentionBean;
import com.evmeto.lib.xdanmuku.bean.GbiBean;
import com.evmeto.lib.xdanmuku.bean.GiftBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftComboBean;
import com.evmeto.lib.xdanmuku.bean.GiftGlobalBean;
import com.evmeto.lib.xdanmuku.bean.GiftNewBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftTitleBean;
import com.evmeto.lib.xdanmuku.bean.GoogleDfpPmaBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxDanmuBean;
import com.evmeto.lib.xdanmuku.bean.HandleBadgeResultBean;
import com.evmeto.lib.xdanmuku.bean.HlbBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.Htp5Bean;
import com.evmeto.lib.xdanmuku.bean.Htp5lstBean;
import com.evmeto.lib.xdanmuku.bean.HurnkBean;
import com.evmeto.lib.xdanmuku.bean.InteractAnchorAcceptBean;
import com.evmeto.lib.xdanmuku.bean.InteractTaskStatusBean;
import com.evmeto.lib.xdanmuku.bean.IntimateTaskBean;
import com.evmeto.lib.xdanmuku.bean.IntimateTaskListBean;
import com.evmeto.lib.xdanmuku.bean.IntimateTaskStatusBean;
import com.evmeto.lib.xdanmuku.bean.KeepLiveBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicCommandResBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkCmmResp;
import com.evmeto.lib.xdanmuku.bean.LinkPkCommVerNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkCommandBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkStateBean;
import com.evmeto.lib.xdanmuku.bean.LiveStatusBean;
import com.evmeto.lib.xdanmuku.bean.LoginQueueResBean;
import com.evmeto.lib.xdanmuku.bean.LotteryAcInfoBean;
import com.evmeto.lib.xdanmuku.bean.LotteryBoomNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LotteryCheckBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean_V2;
import com.evmeto.lib.xdanmuku.bean.LotteryRaffUserInfoBean;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean_V2;
import com.evmeto.lib.xdanmuku.bean.LotteryUserBoomNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LoveSongAnswerRewardBean;
import com.evmeto.lib.xdanmuku.bean.LoveSongDuetBean;
import com.evmeto.lib.xdanmuku.bean.MayLoveGiftBean;
import com.evmeto.lib.xdanmuku.bean.MemberBadgeInfoBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.MemberRankInfoBean;
import com.evmeto.lib.xdanmuku.bean.MomentPrevAnchorMsg;
import com.evmeto.lib.xdanmuku.bean.MomentPrevMsg;
import com.evmeto.lib.xdanmuku.bean.MsrpnBean;
import com.evmeto.lib.xdanmuku.bean.MuteInfoBean;
import com.evmeto.lib.xdanmuku.bean.NcrmcBean;
import com.evmeto.lib.xdanmuku.bean.NobleListBean;
import com.evmeto.lib.xdanmuku.bean.NobleNumInfoBean;
import com.evmeto.lib.xdanmuku.bean.NotifyGapBean;
import com.evmeto.lib.xdanmuku.bean.NovdayBean;
import com.evmeto.lib.xdanmuku.bean.NovrkBean;
import com.evmeto.lib.xdanmuku.bean.NovsumBean;
import com.evmeto.lib.xdanmuku.bean.NpwarnBean;
import com.evmeto.lib.xdanmuku.bean.NtmetBean;
import com.evmeto.lib.xdanmuku.bean.NumOnlineNobleBean;
import com.evmeto.lib.xdanmuku.bean.NusrnkBean;
import com.evmeto.lib.xdanmuku.bean.OneHourAnchorRankInfo;
import com.evmeto.lib.xdanmuku.bean.OnlineGiftBean;
import com.evmeto.lib.xdanmuku.bean.OnlineTaskNotifyBean;
import com.evmeto.lib.xdanmuku.bean.OwnerComeBackBean;
import com.evmeto.lib.xdanmuku.bean.OwnerLeaveBean;
import com.evmeto.lib.xdanmuku.bean.PkltkeBean;
import com.evmeto.lib.xdanmuku.bean.PkrnkBean;
import com.evmeto.lib.xdanmuku.bean.PktwoBean;
import com.evmeto.lib.xdanmuku.bean.PromotionAnchorBean;
import com.evmeto.lib.xdanmuku.bean.PromotionEndBean;
import com.evmeto.lib.xdanmuku.bean.PromotionGameMsgBean;
import com.evmeto.lib.xdanmuku.bean.PromotionViewerBean;
import com.evmeto.lib.xdanmuku.bean.QuestionResultBean;
import com.evmeto.lib.xdanmuku.bean.QuizEarnMaxBroadcast;
import com.evmeto.lib.xdanmuku.bean.QuizThemeAuditBean;
import com.evmeto.lib.xdanmuku.bean.QuizUserEarnNotify;
import com.evmeto.lib.xdanmuku.bean.QuizePlayerResultNotify;
import com.evmeto.lib.xdanmuku.bean.RankContributionBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.evmeto.lib.xdanmuku.bean.RankUpBean;
import com.evmeto.lib.xdanmuku.bean.RawpBean;
import com.evmeto.lib.xdanmuku.bean.RbceSerialBean;
import com.evmeto.lib.xdanmuku.bean.RcvGiveYuWanMsgBean;
import com.evmeto.lib.xdanmuku.bean.RedRainGrantBean;
import com.evmeto.lib.xdanmuku.bean.RedRainNotifyBean;
import com.evmeto.lib.xdanmuku.bean.RnewbcBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.RoomBean;
import com.evmeto.lib.xdanmuku.bean.RoomIllegalNotifyBean;
import com.evmeto.lib.xdanmuku.bean.RoomQuizInfoListNotify;
import com.evmeto.lib.xdanmuku.bean.RoomQuizInfoStatusNotify;
import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.lib.xdanmuku.bean.RushTopCBean;
import com.evmeto.lib.xdanmuku.bean.SceneChangeBean;
import com.evmeto.lib.xdanmuku.bean.ScreenShotShareBean;
import com.evmeto.lib.xdanmuku.bean.SetMsgGroupBean;
import com.evmeto.lib.xdanmuku.bean.ShareRoomResBean;
import com.evmeto.lib.xdanmuku.bean.ShareVideoSuccessNotify;
import com.evmeto.lib.xdanmuku.bean.SharkFinChangeBean;
import com.evmeto.lib.xdanmuku.bean.ShopBrodacastBean;
import com.evmeto.lib.xdanmuku.bean.ShowBean;
import com.evmeto.lib.xdanmuku.bean.ShowEndBean;
import com.evmeto.lib.xdanmuku.bean.ShowQuestionBean;
import com.evmeto.lib.xdanmuku.bean.SignalingControlBean;
import com.evmeto.lib.xdanmuku.bean.SltaBean;
import com.evmeto.lib.xdanmuku.bean.SpeakOnlyFansBean;
import com.evmeto.lib.xdanmuku.bean.StartWheelSurfBean;
import com.evmeto.lib.xdanmuku.bean.SuperBannResBean;
import com.evmeto.lib.xdanmuku.bean.SuperDanmuBean;
import com.evmeto.lib.xdanmuku.bean.SupportBean;
import com.evmeto.lib.xdanmuku.bean.SynexpUpdateBean;
import com.evmeto.lib.xdanmuku.bean.SynfimBean;
import com.evmeto.lib.xdanmuku.bean.SynfimdBean;
import com.evmeto.lib.xdanmuku.bean.TCRemindBean;
import com.evmeto.lib.xdanmuku.bean.ThirdBlackResBean;
import com.evmeto.lib.xdanmuku.bean.TicketInvalidBean;
import com.evmeto.lib.xdanmuku.bean.TltaBean;
import com.evmeto.lib.xdanmuku.bean.TribeYwBean;
import com.evmeto.lib.xdanmuku.bean.UbscBean;
import com.evmeto.lib.xdanmuku.bean.UpGradeBean;
import com.evmeto.lib.xdanmuku.bean.UpbcBean;
import com.evmeto.lib.xdanmuku.bean.UserEnterBean;
import com.evmeto.lib.xdanmuku.bean.VideoChatMsgBroadcast;
import com.evmeto.lib.xdanmuku.bean.VideoChatMsgRes;
import com.evmeto.lib.xdanmuku.bean.VideoError;
import com.evmeto.lib.xdanmuku.bean.VideoGiftNotifyMsgBean;
import com.evmeto.lib.xdanmuku.bean.VideoInfobean;
import com.evmeto.lib.xdanmuku.bean.VideoLoginRes;
import com.evmeto.lib.xdanmuku.bean.VideoMemberInfo;
import com.evmeto.lib.xdanmuku.bean.VideoMuteBean;
import com.evmeto.lib.xdanmuku.bean.VideoTaskFinishNotify;
import com.evmeto.lib.xdanmuku.bean.VodGiftCountBean;
import com.evmeto.lib.xdanmuku.bean.VodRankUpdateInfoBean;
import com.evmeto.lib.xdanmuku.bean.WheelSurfInfoBean;
import com.evmeto.lib.xdanmuku.bean.WheelSurfProgressBean;
import com.evmeto.lib.xdanmuku.bean.YuwanBean;
import com.evmeto.lib.xdanmuku.bean.horn.CategoryHornStateNotifyBean;
import com.evmeto.lib.xdanmuku.danmuku.DanmuListener;
import com.evmeto.lib.xdanmuku.danmuku.DanmukuClient;
import com.evmeto.lib.xdanmuku.danmuku.PostToDanmuBean;
import com.evmeto.live.broadcast.dynamicbroadcast.DynamicBroadcastManager;
import com.evmeto.live.common.beans.DanmuServerInfo;
import com.evmeto.module.base.model.ShieldEffectBean;
import com.evmeto.module.base.utils.DYUUIDUtils;
import com.evmeto.sdk.net.DYNetTime;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.manager.BlockDanmuManager;
import tv.douyu.control.manager.LogUploadManager;
import tv.douyu.control.manager.NewStartConfigInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.amp.ApmManager;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.AppaServerInfo;
import tv.douyu.model.bean.UserDanmuConfigBean;
import tv.douyu.view.activity.debug.DanmuMockServerActivity;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.LoginQueueFinishEvent;
import tv.douyu.view.eventbus.LoginQueueResEvent;

/**
 * Two listeners are involved. mDanmuCallback is bound to the client; it filters by state and
 * forwards to mListener, which pages replace through setDanmuListener and disconnectRoom. The
 * field initializers for mDanmuCallback, mClient and mHandler run in textual order before the
 * constructor body, so all three are already set when the constructor binds the callback and
 * registers the receiver.
 */
public class DanmuConnectManager {
    /**
     * Sent as the first argument of sendConnect for every type except LIVETOOL, which sends 3, the
     * value of TYPE_LIVETOOL. sendConnectRequest writes the literals rather than these constants,
     * so changing a value here does not change what is sent.
     */
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_LIVETOOL = 3;
    public static final int MODE_ZERO = 0;
    public static final int MODE_ONE = 1;
    /**
     * 弹幕服务器日志
     */
    private static final String LOG_TAG = "Danmu";

    /**
     * 弹幕模块日志
     */
    private static final String LOG_TAG_MANAGER = "DanmuManager";

    /**
     * Handler code that runs reconnect(false), which picks from mServerList. The two codes only
     * need to differ from each other, because handleMessage switches on them and onError removes
     * queued copies by code before it schedules new ones.
     */
    private static final int MSG_RECONNECT = 1635;

    /**
     * 重新连接appa服务器
     */
    private static final int MSG_RECONNECT_APPA = 1636;

    private static DanmuConnectManager sInstance;

    /**
     * Room type of the current connection. Together with mRoomId it decides whether
     * connectWithShieldFlag reopens and whether disconnectRoom closes. sendConnectRequest reads it
     * to choose the shield flags and credentials, and the dot reports fire only when it is LIVE.
     */
    private Type mType;

    /**
     * 初始时待连接的弹幕服务器列表
     */
    private List<DanmuServerInfo> mServerList;

    /**
     * 当前连接的房间id
     */
    private String mRoomId;

    /**
     * 当前连接的服务器地址
     */
    private String mIp;

    /**
     * 当前端口号
     */
    private String mPort;

    /**
     * 重连次数
     */
    private int mRetryCount;

    private String mPendingTag;

    /**
     * Read only by the two server-code checks, which compare it with "5".
     */
    private String mServerCode;

    /**
     * Public and read directly by other code. reconnect sets it to true when an attempt starts,
     * and onRoomInfo clears it when it reports a code other than 100.
     */
    public boolean isConnecting;

    /**
     * The page-level listener that receives forwarded callbacks. It may be null, so every forward
     * checks it first. disconnectRoom replaces it with an empty DanmuCallBack, not null, when the
     * leaving page owns it.
     */
    private DanmuListener mListener;

    private boolean mAutoReconnect;

    /**
     * 当前正在使用appa服务器
     */
    private boolean mUsingAppaServer = false;

    /**
     * 不屏蔽
     */
    private boolean mNoShield = false;

    /**
     * Reacts only to connectivity loss, by closing the connection. Nothing here reconnects when
     * the network returns; that is left to callers of connect or relogin.
     */
    public class NetworkChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in registerNetworkReceiver adds only CONNECTIVITY_ACTION, so
            // this check passes for every intent delivered through that registration.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager cm = (ConnectivityManager) SoraApplication.getInstance()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                // A null active network and one that reports unavailable both count as offline.
                // The isClosed check skips the close when the state already reports closed;
                // closeConnection would otherwise still run resetConnectState and post
                // LoginQueueFinishEvent again.
                if (info == null || !info.isAvailable()) {
                    if (!DanmuState.isClosed()) {
                        closeConnection();
                    }
                }
            }
        }
    }

    /**
     * Every call binds mDanmuCallback to the client again. Only the first call, which creates the
     * instance, closes any open connection; later calls leave a connected room alone.
     */
    public static synchronized DanmuConnectManager getInstance() {
        if (sInstance == null) {
            sInstance = new DanmuConnectManager();
            sInstance.closeConnection();
        }
        sInstance.registerClientListener();
        return sInstance;
    }

    /**
     * Replaces the page listener without comparing it with the old one, unlike disconnectRoom, and
     * also clears mPendingTag to an empty string.
     */
    public void setDanmuListener(DanmuListener listener) {
        mPendingTag = "";
        mListener = listener;
    }

    /**
     * Runs on every getInstance call, so each fetch of the manager points the shared DanmukuClient
     * back at mDanmuCallback, whatever listener was bound to it before.
     */
    private void registerClientListener() {
        mClient.setDanmuListener(mDanmuCallback);
    }

    /**
     * Most handlers forward only when mListener is set and DanmuState.isConnected() holds, so
     * messages that arrive while connecting or after a close are dropped. onShow, onNcrmc,
     * onSetMsgGroup, onLoginQueueRes, onSceneChange, onRedRainGrant and onRedRainNotify forward
     * with only the null check. onError, onRoomInfo, onClosed, onVideoLogin and onVideoError also
     * change DanmuState and the retry state. The dot handlers report metrics instead of
     * forwarding.
     */
    private DanmuListener mDanmuCallback = new DanmuListener() {

        @Override
        public void onDanmuku(DanmukuBean bean) {
            // The block check runs before the listener and state checks, so BlockDanmuManager is
            // asked about every incoming message, and a blocked one is dropped even when the
            // connection is up.
            if (BlockDanmuManager.getInstance().isBlocked(bean)) { // 屏蔽
                return;
            }
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onDanmuku(bean);
            }
        }

        @Override
        public void onChatMsg(ChatMsgBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onChatMsg(bean);
            }
        }

        @Override
        public void onError(ErrorBean bean) {
            // Errors are ignored entirely once the state is closed, while the login-queue
            // countdown runs, or after a kick (code "267"), so no reconnect is scheduled then.
            // connect clears the queue and kick flags through resetConnectState.
            if (DanmuState.isClosed() || mInLoginQueue || mKicked) {
                return;
            }
            if (bean != null) {
                StepLog.logError(LOG_TAG, "danmmu connect error, errorCode=" + bean.getCode() + " roomId=" + mRoomId + " ip="
                        + mIp + " port=" + mPort);
            }
            onConnectError(bean);
            DanmuState.setState(16);
            if (mListener != null) {
                mListener.onError(bean);
            }
            // Both reconnect messages are removed before any new one is scheduled. A burst of
            // errors therefore leaves only the reconnect queued by the last error.
            mHandler.removeMessages(MSG_RECONNECT);
            mHandler.removeMessages(MSG_RECONNECT_APPA);
            // When the message is empty, isRetryableCode runs first, and when it returns true it
            // has already posted MSG_RECONNECT_APPA; only otherwise is an immediate normal
            // reconnect posted. Example: code "444" with appa servers configured gives an appa
            // reconnect, while the same code with an empty appa list makes isRetryableCode return
            // false and MSG_RECONNECT is sent at once.
            if (TextUtils.isEmpty(bean.getMessage())) {
                if (!isRetryableCode(bean.getCode())) {
                    mHandler.sendEmptyMessage(MSG_RECONNECT);
                }
            } else {
                // When a message is present: "443" goes to scheduleReconnect (appa at once, or
                // normal after 5000 ms). "59" sets state 17 and schedules nothing. "267" marks the
                // manager kicked, so later errors are ignored. Any other code still calls
                // isRetryableCode for its side effect, so "444", "5002", "5003" or "5004" post an
                // appa reconnect when appa servers exist. Its return value is discarded, and other
                // codes schedule nothing.
                if (bean.getCode().equals("443")) {
                    scheduleReconnect();
                } else if (bean.getCode().equals("59")) {
                    DanmuState.setState(17);
                } else if (bean.getCode().equals("267")) {
                    mKicked = true;
                } else {
                    isRetryableCode(bean.getCode());
                }
            }
            // The event and the error report go out for every error that passes the first guard,
            // whichever branch above ran.
            EventBus.getDefault().post(new BaseEvent(16));
            LogUploadManager.getInstance().reportDanmuError(bean.getType(), bean.getCode(), bean.getMessage(), bean.getIp(), bean.getPort());
        }

        @Override
        public void onRoomInfo(int code, RoomBean bean) {
            // A room info that arrives after a close is dropped without touching the state or the
            // listener.
            if (DanmuState.isClosed()) {
                return;
            }
            // Code 100 sets state 18 and leaves the retry count and login info alone. Any other
            // code counts as connected: the retry budget returns to five, the state becomes 12,
            // isConnecting clears and sendLoginInfo sends the device id. The listener receives the
            // code in both cases.
            if (code == 100) {
                DanmuState.setState(18);
            } else {
                mRetryCount = 0;
                DanmuState.setState(12);
                isConnecting = false;
                StepLog.logInfo(LOG_TAG, "connect danmu server success, roomId=" + mRoomId + " ip=" + mIp + " port="
                        + mPort);
                sendLoginInfo();
            }
            if (mListener != null) {
                mListener.onRoomInfo(code, bean);
            }
        }

        @Override
        public void onClosed() {
            // Sets state 13 whatever the previous state was, even after an error set 16 or 17, and
            // forwards to the listener without the connected check.
            DanmuState.setState(13);
            StepLog.logInfo(LOG_TAG, "danmu server disconnect, roomId=" + mRoomId + " ip=" + mIp + " port=" + mPort);
            if (mListener != null) {
                mListener.onClosed();
            }
        }

        @Override
        public void onLiveStatus(LiveStatusBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onLiveStatus(bean);
            }
        }

        @Override
        public void onGiveYuWan(RcvGiveYuWanMsgBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onGiveYuWan(bean);
            }
        }

        @Override
        public void onRoomIllegal(RoomIllegalNotifyBean bean, boolean val) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onRoomIllegal(bean, val);
            }
        }

        @Override
        public void onGiftBroadcast(GiftBroadcastBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onGiftBroadcast(bean);
            }
        }

        @Override
        public void onGiftNewBroadcast(GiftNewBroadcastBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onGiftNewBroadcast(bean);
            }
        }

        @Override
        public void onGiftGlobal(GiftGlobalBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onGiftGlobal(bean);
            }
        }

        @Override
        public void onRoomWelcome(RoomWelcomeMsgBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onRoomWelcome(bean);
            }
        }

        @Override
        public void onDeserve(DeserveBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onDeserve(bean);
            }
        }

        @Override
        public void onUserEnter(UserEnterBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onUserEnter(bean);
            }
        }

        @Override
        public void onKeepLive(KeepLiveBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onKeepLive(bean);
            }
        }

        @Override
        public void onDanmukuAux(DanmukuBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onDanmukuAux(bean);
            }
        }

        @Override
        public void onDanmuSendResponse(DanmuSendResponseBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onDanmuSendResponse(bean);
            }
        }

        @Override
        public void onYuwan(YuwanBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onYuwan(bean);
            }
        }

        @Override
        public void onGift(GiftBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onGift(bean);
            }
        }

        @Override
        public void onRankList(RankListBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onRankList(bean);
            }
        }

        @Override
        public void onOnlineGift(OnlineGiftBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onOnlineGift(bean);
            }
        }

        @Override
        public void onRankUp(RankUpBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onRankUp(bean);
            }
        }

        @Override
        public void onCateRankUp(CateRankUpBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onCateRankUp(bean);
            }
        }

        @Override
        public void onNotifyGap(NotifyGapBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onNotifyGap(bean);
            }
        }

        @Override
        public void onUpGrade(UpGradeBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onUpGrade(bean);
            }
        }

        @Override
        public void onGiftTitle(GiftTitleBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onGiftTitle(bean);
            }
        }

        @Override
        public void onSharkFinChange(SharkFinChangeBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onSharkFinChange(bean);
            }
        }

        @Override
        public void onBlackRes(BlackResBean bean) {

            if (mListener != null && DanmuState.isConnected()) {
                mListener.onBlackRes(bean);
            }

        }

        @Override
        public void onAdminNotify(AdminNotifyBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onAdminNotify(bean);
            }
        }

        @Override
        public void onShowEnd(ShowEndBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onShowEnd(bean);
            }
        }

        @Override
        public void onMemberInfo(MemberInfoResBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onMemberInfo(bean);
            }

        }

        @Override
        public void onShow(ShowBean bean) {
            // Forwarded with only the null check, so a show message reaches the page even before
            // DanmuState reports connected.
            if (mListener != null) {
                mListener.onShow(bean);
            }
        }

        @Override
        public void onOwnerLeave(OwnerLeaveBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onOwnerLeave(bean);
            }
        }

        @Override
        public void onOwnerComeBack(OwnerComeBackBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onOwnerComeBack(bean);
            }
        }

        @Override
        public void onShareRoom(ShareRoomResBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onShareRoom(bean);
            }
        }

        @Override
        public void onDayRankListChange(DayRankListChangeBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onDayRankListChange(bean);
            }
        }

        @Override
        public void onSupport(SupportBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onSupport(bean);
            }
        }

        @Override
        public void onSuperBann(SuperBannResBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onSuperBann(bean);
            }
        }

        @Override
        public void onNcrmc(NcrmcBean bean) {
            // Forwarded with only the null check, without the connected gate most other messages
            // use.
            if (mListener != null) {
                mListener.onNcrmc(bean);
            }
        }

        @Override
        public void onMuteInfo(MuteInfoBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onMuteInfo(bean);
            }
        }

        @Override
        public void onAdmin(AdminBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onAdmin(bean);
            }
        }

        @Override
        public void onChatRes(ChatResBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onChatRes(bean);
            }
        }

        @Override
        public void onNtmet(NtmetBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onNtmet(bean);
            }
        }

        @Override
        public void onTicketInvalid(TicketInvalidBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onTicketInvalid(bean);
            }
        }

        @Override
        public void onRbceSerial(RbceSerialBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onRbceSerial(bean);
            }
        }

        @Override
        public void onBoxResults(BoxResultsBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onBoxResults(bean);
            }
        }

        @Override
        public void onBoxGiftResults(BoxGiftResultsBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onBoxGiftResults(bean);
            }

        }

        @Override
        public void onGrabBoxDanmu(GrabBoxDanmuBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onGrabBoxDanmu(bean);
            }
        }

        @Override
        public void onGrabBox(GrabBoxBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onGrabBox(bean);
            }
        }

        @Override
        public void onCdenSerial(CdenSerialBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onCdenSerial(bean);
            }
        }

        @Override
        public void onSetMsgGroup(SetMsgGroupBean bean) {
            // Forwarded with only the null check, so it arrives whatever the connection state.
            if (mListener != null) {
                mListener.onSetMsgGroup(bean);
            }
        }

        @Override
        public void onRoomSuperMessage(RoomSuperMessageBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onRoomSuperMessage(bean);
            }
        }

        @Override
        public void onSuperDanmu(SuperDanmuBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onSuperDanmu(bean);
            }

        }

        @Override
        public void onChatReport(ChatReportRes bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onChatReport(bean);
            }
        }

        @Override
        public void onVideoChatBroadcast(VideoChatMsgBroadcast bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onVideoChatBroadcast(bean);
            }
        }

        @Override
        public void onVideoChatRes(VideoChatMsgRes bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onVideoChatRes(bean);
            }
        }

        @Override
        public void onVideoMemberInfo(VideoMemberInfo bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onVideoMemberInfo(bean);
            }
        }

        @Override
        public void onVideoLogin(VideoLoginRes bean, boolean isGod) {
            // Matches the success path of onRoomInfo for the retry count and state 12, but leaves
            // isConnecting unchanged and sends no login info. It forwards whatever the state.
            mRetryCount = 0;
            DanmuState.setState(12);
            if (mListener != null) {
                mListener.onVideoLogin(bean, isGod);
            }
        }

        @Override
        public void onVideoError(VideoError client) {
            // Unlike onError, video errors are not gated by the closed, queue or kick flags and do
            // not remove pending reconnects. An empty code reconnects at once, "443" waits 5000 ms
            // with no appa attempt, and "59" sets state 17 after state 16.
            DanmuState.setState(16);
            if (TextUtils.isEmpty(client.getEc())) {
                mHandler.sendEmptyMessage(MSG_RECONNECT);
            } else {
                if (client.getEc().equals("443")) {
                    mHandler.sendEmptyMessageDelayed(MSG_RECONNECT, 5000);
                } else if (client.getEc().equals("59")) {
                    DanmuState.setState(17);
                }
            }

            if (mListener != null) {
                mListener.onVideoError(client);
            }

        }

        @Override
        public void onVideoMute(VideoMuteBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onVideoMute(bean);
            }
        }

        @Override
        public void onMemberRankInfo(MemberRankInfoBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onMemberRankInfo(bean);
            }
        }

        @Override
        public void onColorDanmu(ColorDanmuBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onColorDanmu(bean);
            }
        }

        @Override
        public void onAliBlackRes(AliBlackResBean bean) {
            // A result code of "0" shows a toast, posted through mHandler so it runs on the thread
            // whose looper mHandler was bound to. Other codes show nothing, and this result never
            // reaches mListener.
            if (TextUtils.equals(bean.getRescode(), "0")) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show((CharSequence) "禁言成功");
                    }
                });
            }
        }

        @Override
        public void onThirdBlackRes(ThirdBlackResBean bean) {

            // Same toast as the handler above, keyed on getRet() being "0"; nothing is forwarded
            // to mListener.
            if (TextUtils.equals(bean.getRet(), "0")) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show((CharSequence) "禁言成功");
                    }
                });
            }
        }

        @Override
        public void onLinkMicNotify(LinkMicNotifyBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onLinkMicNotify(bean);
            }
        }

        @Override
        public void onLinkMicCommandRes(LinkMicCommandResBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onLinkMicCommandRes(bean);
            }
        }

        @Override
        public void onLinkMicBroadcast(LinkMicBroadcastBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onLinkMicBroadcast(bean);
            }
        }

        @Override
        public void onCategoryHorn(CategoryHornBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onCategoryHorn(bean);
            }
        }

        @Override
        public void onAnbc(AnbcBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onAnbc(bean);
            }
        }

        @Override
        public void onRnewbcBroadcast(RnewbcBroadcastBean bean) {
            // Converted into an AnbcBean and routed through onAnbc, so the same listener and
            // connected checks apply. A null bean is dropped.
            if (bean != null) {
                onAnbc(AnbcBean.obtainNewAnbcBean(bean));
            }
        }

        @Override
        public void onCategoryHornResponse(CategoryHornResponseBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onCategoryHornResponse(bean);
            }
        }

        @Override
        public void onNobleList(NobleListBean nobleListBean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onNobleList(nobleListBean);
            }
        }

        @Override
        public void onNumOnlineNoble(NumOnlineNobleBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onNumOnlineNoble(bean);
            }
        }

        @Override
        public void onOneHourAnchorRank(OneHourAnchorRankInfo bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onOneHourAnchorRank(bean);
            }
        }

        @Override
        public void onMsrpn(MsrpnBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onMsrpn(bean);
            }
        }

        @Override
        public void onEmperorPush(EmperorPushBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onEmperorPush(bean);
            }
        }

        @Override
        public void onRankContribution(RankContributionBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onRankContribution(bean);
            }
        }

        @Override
        public void onFaceEffectGift(FaceEffectGiftBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onFaceEffectGift(bean);
            }
        }

        @Override
        public void onStartWheelSurf(StartWheelSurfBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onStartWheelSurf(bean);
            }
        }

        @Override
        public void onWheelSurfProgress(WheelSurfProgressBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onWheelSurfProgress(bean);
            }
        }

        @Override
        public void onEndWheelSurf(EndWheelSurfBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onEndWheelSurf(bean);
            }
        }

        @Override
        public void onWheelSurfInfo(WheelSurfInfoBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onWheelSurfInfo(bean);
            }
        }

        @Override
        public void onScreenShotShare(ScreenShotShareBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onScreenShotShare(bean);
            }
        }

        @Override
        public void onTcRemind(TCRemindBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onTcRemind(bean);
            }
        }

        @Override
        public void onGbi(GbiBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onGbi(bean);
            }
        }

        @Override
        public void onSynfim(SynfimBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onSynfim(bean);
            }
        }

        @Override
        public void onMemberBadgeInfo(MemberBadgeInfoBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onMemberBadgeInfo(bean);
            }
        }

        @Override
        public void onFansRank(FansRankBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onFansRank(bean);
            }
        }

        @Override
        public void onBlab(BlabBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onBlab(bean);
            }
        }

        @Override
        public void onFansGift(FansGiftBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onFansGift(bean);
            }
        }

        @Override
        public void onHandleBadgeResult(HandleBadgeResultBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onHandleBadgeResult(bean);
            }
        }

        @Override
        public void onFansRankUpdate(FansRankUpdateBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onFansRankUpdate(bean);
            }
        }

        @Override
        public void onComboGiftRes(ComboGiftResBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onComboGiftRes(bean);
            }
        }

        @Override
        public void onUpbc(UpbcBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onUpbc(bean);
            }
        }

        @Override
        public void onDgbc(DgbcBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onDgbc(bean);
            }
        }

        @Override
        public void onSynexpUpdate(SynexpUpdateBean bean) {

            if (mListener != null && DanmuState.isConnected()) {
                mListener.onSynexpUpdate(bean);
            }
        }

        @Override
        public void onSlta(SltaBean bean) {

        }

        @Override
        public void onTlta(TltaBean bean) {

        }

        @Override
        public void onShowQuestion(ShowQuestionBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onShowQuestion(bean);
            }
        }

        @Override
        public void onQuestionResult(QuestionResultBean bean) {

            if (mListener != null && DanmuState.isConnected()) {
                mListener.onQuestionResult(bean);
            }
        }

        @Override
        public void onFansDanmuConfig(FansDanmuConfigBean bean) {


            if (mListener != null && DanmuState.isConnected()) {
                mListener.onFansDanmuConfig(bean);
            }
        }

        @Override
        public void onUbsc(UbscBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onUbsc(bean);
            }
        }

        @Override
        public void onGoogleDfpPma(GoogleDfpPmaBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onGoogleDfpPma(bean);
            }
        }

        @Override
        public void onLinkPkCommVerNotify(LinkPkCommVerNotifyBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onLinkPkCommVerNotify(bean);
            }
        }

        @Override
        public void onLinkPkBroadcast(LinkPkBroadcastBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onLinkPkBroadcast(bean);
            }
        }

        @Override
        public void onLotteryCheck(LotteryCheckBean bean) {
        }

        @Override
        public void onLotteryStart(LotteryStartBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onLotteryStart(bean);
            }
        }

        @Override
        public void onLotteryEnd(LotteryEndBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onLotteryEnd(bean);
            }
        }

        @Override
        public void onLotteryStartV2(LotteryStartBean_V2 bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onLotteryStartV2(bean);
            }
        }

        @Override
        public void onLotteryEndV2(LotteryEndBean_V2 bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onLotteryEndV2(bean);
            }
        }

        @Override
        public void onLotteryAcInfo(LotteryAcInfoBean bean) {
        }

        @Override
        public void onLotteryUserBoomNotify(LotteryUserBoomNotifyBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onLotteryUserBoomNotify(bean);
            }
        }

        @Override
        public void onLotteryBoomNotify(LotteryBoomNotifyBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onLotteryBoomNotify(bean);
            }
        }

        @Override
        public void onLotteryRaffUserInfo(LotteryRaffUserInfoBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onLotteryRaffUserInfo(bean);
            }
        }

        @Override
        public void onLinkPkState(LinkPkStateBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onLinkPkState(bean);
            }
        }

        @Override
        public void onLinkPkCmmResp(LinkPkCmmResp bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onLinkPkCmmResp(bean);
            }

        }

        @Override
        public void onLinkPkNotify(LinkPkNotifyBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onLinkPkNotify(bean);
            }
        }

        @Override
        public void onEnergyTaskList(EnergyTaskListBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onEnergyTaskList(bean);
            }
        }

        @Override
        public void onEnergyTask(EnergyTaskBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onEnergyTask(bean);
            }
        }

        @Override
        public void onEnergyTaskStatus(EnergyTaskStatusBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onEnergyTaskStatus(bean);
            }
        }

        @Override
        public void onEnergyAnchorTaskAudit(EnergyAnchorTaskAuditBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onEnergyAnchorTaskAudit(bean);
            }
        }

        @Override
        public void onEnergyAnchorTaskBroadcast(EnergyAnchorTaskBroadcastBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onEnergyAnchorTaskBroadcast(bean);
            }
        }

        @Override
        public void onMomentPrev(MomentPrevMsg bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onMomentPrev(bean);
            }
        }

        @Override
        public void onMomentPrevAnchor(MomentPrevAnchorMsg bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onMomentPrevAnchor(bean);
            }
        }

        @Override
        public void onVideoInfo(VideoInfobean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onVideoInfo(bean);
            }
        }

        @Override
        public void onFirst6RmbSuc(First6RmbSucBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onFirst6RmbSuc(bean);
            }
        }

        @Override
        public void onFirst6RmbBroadcast(First6RmbBroadcastBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onFirst6RmbBroadcast(bean);
            }
        }

        @Override
        public void onGiftCombo(GiftComboBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onGiftCombo(bean);
            }
        }

        @Override
        public void onPromotionAnchor(PromotionAnchorBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onPromotionAnchor(bean);
            }
        }

        @Override
        public void onPromotionViewer(PromotionViewerBean bean) {
        }

        @Override
        public void onPromotionEnd(PromotionEndBean bean) {
        }

        @Override
        public void onFullPropBagAttention(FullPropBagAttentionBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onFullPropBagAttention(bean);
            }
        }

        @Override
        public void onSynfimd(SynfimdBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onSynfimd(bean);
            }
        }

        @Override
        public void onSpeakOnlyFans(SpeakOnlyFansBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onSpeakOnlyFans(bean);
            }
        }

        @Override
        public void onPromotionGameMsg(PromotionGameMsgBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onPromotionGameMsg(bean);
            }
        }

        @Override
        public void onLoveSongDuet(LoveSongDuetBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onLoveSongDuet(bean);
            }
        }

        @Override
        public void onLoveSongAnswerReward(LoveSongAnswerRewardBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onLoveSongAnswerReward(bean);
            }
        }

        @Override
        public void onCpsGamePromoteCount(CpsGamePromoteCountBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onCpsGamePromoteCount(bean);
            }
        }

        @Override
        public void onCpsGamePromote(CpsGamePromoteBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onCpsGamePromote(bean);
            }
        }

        @Override
        public void onCpsPromoteAlert(CPSPromoteAlertBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onCpsPromoteAlert(bean);
            }
        }

        @Override
        public void onLoginQueueRes(LoginQueueResBean bean) {
            // Forwarded with only the null check, because a queue response can arrive before the
            // connection counts as connected.
            if (mListener != null) {
                mListener.onLoginQueueRes(bean);
            }
            // The countdown starts only when the bean carries a non-empty queue time. While it
            // runs, mInLoginQueue makes onError return early.
            if (bean != null && !TextUtils.isEmpty(bean.getQueueTime())) {
                startLoginQueueTimer(bean);
            }
        }

        @Override
        public void onRawp(RawpBean rawpBean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onRawp(rawpBean);
            }
        }

        @Override
        public void onDyMusic(DyMusicBean dyMusicBean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onDyMusic(dyMusicBean);
            }
        }

        @Override
        public void onAnnday(AnndayBean anndayBean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onAnnday(anndayBean);
            }
        }

        @Override
        public void onAnultp(AnultpBean anultpBean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onAnultp(anultpBean);
            }
        }

        @Override
        public void onAnusum(AnusumBean anusumBean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onAnusum(anusumBean);
            }
        }

        @Override
        public void onAnurk(AnurkBean anurkBean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onAnurk(anurkBean);
            }
        }

        @Override
        public void onAnubuf(AnubufBean anubufBean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onAnubuf(anubufBean);
            }
        }

        @Override
        public void onNpwarn(NpwarnBean npwarnBean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onNpwarn(npwarnBean);
            }
        }

        @Override
        public void onOnlineTaskNotify(OnlineTaskNotifyBean onlineTaskNotifyBean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onOnlineTaskNotify(onlineTaskNotifyBean);
            }
        }

        @Override
        public void onDotStat(DotStatBean bean) {

        }

        @Override
        public void onCcgh(CcghBean ccghBean, String tag) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onCcgh(ccghBean, tag);
            }
        }

        @Override
        public void onHtp5(Htp5Bean htp5Bean, String tag) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onHtp5(htp5Bean, tag);
            }
        }

        @Override
        public void onHurnk(HurnkBean hurnkBean, String tag) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onHurnk(hurnkBean, tag);
            }
        }

        @Override
        public void onNovday(NovdayBean novdayBean, String tag) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onNovday(novdayBean, tag);
            }
        }

        @Override
        public void onNovrk(NovrkBean novrkBean, String tag) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onNovrk(novrkBean, tag);
            }
        }

        @Override
        public void onNovsum(NovsumBean novsumBean, String tag) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onNovsum(novsumBean, tag);
            }
        }

        @Override
        public void onPktwo(PktwoBean pktwoBean, String tag) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onPktwo(pktwoBean, tag);
            }
        }

        @Override
        public void onPkltke(PkltkeBean pkltkeBean, String tag) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onPkltke(pkltkeBean, tag);
            }
        }

        @Override
        public void onPkrnk(PkrnkBean pkrnkBean, String tag) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onPkrnk(pkrnkBean, tag);
            }
        }

        @Override
        public void onNusrnk(NusrnkBean nusrnkBean, String tag) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onNusrnk(nusrnkBean, tag);
            }
        }

        @Override
        public void onHtp5lst(Htp5lstBean htp5lstBean, String tag) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onHtp5lst(htp5lstBean, tag);
            }
        }

        @Override
        public void onBgrnk(BgrnkBean bgrnkBean, String tag) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onBgrnk(bgrnkBean, tag);
            }
        }

        @Override
        public void onIntimateTaskList(IntimateTaskListBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onIntimateTaskList(bean);
            }
        }

        @Override
        public void onIntimateTask(IntimateTaskBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onIntimateTask(bean);
            }
        }

        @Override
        public void onIntimateTaskStatus(IntimateTaskStatusBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onIntimateTaskStatus(bean);
            }
        }

        @Override
        public void onInteractTaskStatus(InteractTaskStatusBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onInteractTaskStatus(bean);
            }
        }

        @Override
        public void onInteractAnchorAccept(InteractAnchorAcceptBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onInteractAnchorAccept(bean);
            }
        }

        @Override
        public void onHlbBroadcast(HlbBroadcastBean bean, String tag) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onHlbBroadcast(bean, tag);
            }
        }

        @Override
        public void onRoomQuizInfoList(RoomQuizInfoListNotify bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onRoomQuizInfoList(bean);
            }
        }

        @Override
        public void onRoomQuizInfoStatus(RoomQuizInfoStatusNotify bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onRoomQuizInfoStatus(bean);
            }
        }

        @Override
        public void onQuizePlayerResult(QuizePlayerResultNotify bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onQuizePlayerResult(bean);
            }
        }

        @Override
        public void onNobleNumInfo(NobleNumInfoBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onNobleNumInfo(bean);
            }
        }

        @Override
        public void onAdVideoPma(AdVideoPmaBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onAdVideoPma(bean);
            }
        }

        @Override
        public void onQuizUserEarn(QuizUserEarnNotify bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onQuizUserEarn(bean);
            }
        }

        @Override
        public void onSceneChange(SceneChangeBean sceneChangeBean) {
            // Forwarded with only the null check, after the default DanmuListener handling runs.
            super.onSceneChange(sceneChangeBean);
            if (mListener != null) {
                mListener.onSceneChange(sceneChangeBean);
            }
        }

        @Override
        public void onDotDanmuDelay(DotDanmuDelayBean dotDanmuDelayBean) {
            // Only LIVE connections report. The five bean fields are flattened into key/value
            // pairs by DotUtil.toJsonPairs, sent to ApmManager as "msg_send" and also written to
            // NativeLog.
            if (mType == Type.LIVE && dotDanmuDelayBean != null) {
                String ext = DotUtil.toJsonPairs("prf_msg_delay_0", dotDanmuDelayBean.getPrf_msg_delay(), "wgip",
                        dotDanmuDelayBean.getWgip(), "port_ser", dotDanmuDelayBean.getPort_ser(), "svrip",
                        dotDanmuDelayBean.getSvrip(), "port_msg", dotDanmuDelayBean.getPort_msg());

                ApmManager.getInstance().reportDot("msg_send", ext);
                NativeLog.logInfo(LOG_TAG, "mes: msg_send; ext: " + ext);
            }
        }

        @Override
        public void onDotError(DotErrorBean dotErrorBean) {
            // Delegates to reportConnectFailure, which also limits reports to LIVE connections and
            // a non-null bean.
            reportConnectFailure(dotErrorBean);
        }

        @Override
        public void onDotDanmuTime(DotDanmuTimeBean dotDanmuTimeBean) {
            // Connection timing is reported for LIVE only. "u_type" is fixed at "1", and "is_appa"
            // reflects mUsingAppaServer at report time, so a report sent after a switch to an appa
            // server carries "1". The event is tagged with mRoomId.
            if (dotDanmuTimeBean != null && mType == Type.LIVE) {
                String ext = DotUtil.toJsonPairs("prf_mc_st_0", dotDanmuTimeBean.getPrf_mc_st(), "prf_mc_st_tc_0",
                        dotDanmuTimeBean.getPrf_mc_st_tc(), "prf_mc_st_sv_0", dotDanmuTimeBean.getPrf_mc_st_sv(),
                        "prf_mc_mt_0", dotDanmuTimeBean.getPrf_mc_mt(), "prf_mc_mt_tc_0",
                        dotDanmuTimeBean.getPrf_mc_mt_tc(), "prf_mc_mt_sv_0", dotDanmuTimeBean.getPrf_mc_mt_sv(),
                        "prf_mc_t_0", dotDanmuTimeBean.getPrf_mc_t(),

                        "port_ser", dotDanmuTimeBean.getPort_ser(), "port_msg", dotDanmuTimeBean.getPort_msg(), "wgip",
                        dotDanmuTimeBean.getWgip(), "svrip", dotDanmuTimeBean.getSvrip(),

                        "u_type", "1", "is_appa", mUsingAppaServer ? "1" : "0",

                        "prf_mc_f_0", dotDanmuTimeBean.getPrf_mc_f(), "cnt_svr", dotDanmuTimeBean.getCnt_svr(),
                        "cnt_wg", dotDanmuTimeBean.getCnt_wg());

                ApmManager.getInstance().reportDotWithExt("msg_server_con", mRoomId, ext);

                NativeLog.logInfo(LOG_TAG, "msg: msg_server_con; mCurrentId: " + mRoomId + "; ext: " + ext);
            }
        }

        @Override
        public void onVodRankUpdateInfo(VodRankUpdateInfoBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onVodRankUpdateInfo(bean);
            }
        }

        @Override
        public void onVodGiftCount(VodGiftCountBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onVodGiftCount(bean);
            }
        }

        @Override
        public void onVideoGiftNotify(VideoGiftNotifyMsgBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onVideoGiftNotify(bean);
            }
        }

        @Override
        public void onQuizEarnMax(QuizEarnMaxBroadcast bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onQuizEarnMax(bean);
            }
        }

        @Override
        public void onQuizThemeAudit(QuizThemeAuditBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onQuizThemeAudit(bean);
            }
        }

        @Override
        public void onEnergyDeviceStatus(EnergyDeviceStatus bean) {
            // Logs the bean at debug level before the usual listener and connected gate.
            MasterLog.debug(LOG_TAG_MANAGER, "EnergyDeviceStatus： " + bean);
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onEnergyDeviceStatus(bean);
            }
        }

        @Override
        public void onEnergyPenSuccess(EnergyPenSuccess bean) {
            MasterLog.debug(LOG_TAG_MANAGER, "EnergyPenSuccess： " + bean);
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onEnergyPenSuccess(bean);
            }
        }

        @Override
        public void onDanmuRaffleBegin(DanmuRaffleBeginMsg bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onDanmuRaffleBegin(bean);
            }
        }

        @Override
        public void onRushTopC(RushTopCBean bean, String tag) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onRushTopC(bean, tag);
            }
        }

        @Override
        public void onAuxClosed() {
            super.onAuxClosed();
            // Forwarded only when connected, after the default handling in DanmuListener.
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onAuxClosed();
            }
        }

        @Override
        public void onShareVideoSuccess(ShareVideoSuccessNotify bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onShareVideoSuccess(bean);
            }
        }

        @Override
        public void onShopBrodacast(ShopBrodacastBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onShopBrodacast(bean);
            }
        }

        @Override
        public void onVideoTaskFinish(VideoTaskFinishNotify bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onVideoTaskFinish(bean);
            }
        }

        @Override
        public void onBusinessBaseType(BusinessBaseTypeBean bizBaseType, String tag) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onBusinessBaseType(bizBaseType, tag);
            }
        }

        @Override
        public void onBanDisplay(BanDisplayBean bean) {
            super.onBanDisplay(bean);
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onBanDisplay(bean);
            }
        }

        @Override
        public void onAdBlock(AdBlockBean bean) {
            super.onAdBlock(bean);
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onAdBlock(bean);
            }
        }

        @Override
        public void onRawText(String bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onRawText(bean);
            }
        }

        @Override
        public void onDravoNoBroadcast(DravoNoBroadcastBean bean) {
            super.onDravoNoBroadcast(bean);
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onDravoNoBroadcast(bean);
            }
        }

        @Override
        public void onBlockUser(BlockUserBean bean) {
            super.onBlockUser(bean);
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onBlockUser(bean);
            }
        }

        @Override
        public void onDynamicBroadcast(DynamicBroadcastBean bean) {
            // Both branches need a listener and the connected state. If DynamicBroadcastManager
            // says the bean is of a newer version, it is handed to the manager's queue with this
            // callback. Otherwise the template is filled here, and the listener is called only
            // when fillTemplate returns true.
            if (mListener != null && DanmuState.isConnected()) {
                DynamicBroadcastManager manager = DynamicBroadcastManager.getInstance();
                if (manager.isNewerVersion(bean)) {
                    manager.enqueueBroadcast(bean, this);
                } else {
                    boolean contentState = manager.fillTemplate(bean);
                    if (contentState) {
                        mListener.onDynamicBroadcast(bean);
                    }
                }
            }
        }

        @Override
        public void onCategoryHornState(CategoryHornStateNotifyBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onCategoryHornState(bean);
            }
        }

        @Override
        public void onTribeYw(TribeYwBean bean) {
            super.onTribeYw(bean);
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onTribeYw(bean);
            }
        }

        @Override
        public void onRedRainGrant(RedRainGrantBean bean) {
            super.onRedRainGrant(bean);
            MasterLog.debug("DanmuConnectManager", "onReceiveGrantBean");
            // Forwarded with only the null check, after a debug log line.
            if (mListener != null) {
                mListener.onRedRainGrant(bean);
            }
        }

        @Override
        public void onRedRainNotify(RedRainNotifyBean bean) {
            super.onRedRainNotify(bean);
            // Forwarded with only the null check, like the grant message above.
            if (mListener != null) {
                mListener.onRedRainNotify(bean);
            }
        }

        @Override
        public void onMayLoveGift(MayLoveGiftBean bean) {
            if (mListener != null && DanmuState.isConnected()) {
                mListener.onMayLoveGift(bean);
            }
        }
    };

    /**
     * Shared client obtained with the application context. It is set by a field initializer before
     * the constructor body runs, and every command method below goes through it.
     */
    private DanmukuClient mClient = DanmukuClient.getInstance(SoraApplication.getInstance());

    /**
     * Private and reached only through getInstance. It binds the callback and registers the
     * network receiver once for the single instance.
     */
    private DanmuConnectManager() {
        mClient.setDanmuListener(mDanmuCallback);
        registerNetworkReceiver();
    }

    /**
     * Passes the last stored mNoShield, so after connectWithShieldFlag(..., true) later plain
     * connect calls keep shielding off until a new flag is passed.
     */
    public synchronized void connect(String roomId, List<DanmuServerInfo> serverList, Type type) {
        connectWithShieldFlag(roomId, serverList, type, mNoShield);
    }

    public synchronized void connectWithShieldFlag(String roomId, List<DanmuServerInfo> serverList, Type type, boolean noShield) {
        // Runs on every call, even when the room does not change: any queue countdown is
        // cancelled, the kick flag is cleared, LoginQueueFinishEvent is posted and the retry count
        // is zeroed before the room check.
        resetConnectState();
        mNoShield = noShield;

        mRetryCount = 0;
        // Reopens only when the room or type differs from the current one. getCurrentRoomId
        // returns null unless DanmuState.isActive(), so a call for the same room also reopens once
        // the connection is no longer active. Same active room and type means nothing more happens
        // here.
        if (!TextUtils.equals(roomId, getCurrentRoomId()) || type != mType) {
            closeConnection();
            // The close and BaseEvent(16) happen before the network and list checks, so an early
            // return below still leaves the old room closed, with no retry scheduled.
            EventBus.getDefault().post(new BaseEvent(16));

            if (!DYNetUtils.isNetworkAvailable()) {
                MasterLog.debug(LOG_TAG_MANAGER, "connect danmu failed, network disconnect");
                return;
            }

            // A null or empty list returns before mServerList is replaced, so later reconnects use
            // the previous list.
            if (serverList == null || serverList.isEmpty()) {
                StepLog.logError(LOG_TAG, "connect danmu failed, server info is empty, roomId=" + roomId);
                MasterLog.debug(LOG_TAG_MANAGER, "connect danmu failed, server info is empty");
                return;
            }

            // When MasterLog.isDebug() is true, the list is swapped for DanmuMockServerActivity's debug
            // list before a server is picked and before it is stored for reconnects.
            if (MasterLog.isDebug()) {
                // The debug list replaces the caller's list both for the pick below and for
                // mServerList.
                serverList = DanmuMockServerActivity.getDebugMockInfo(serverList);
            }

            // Stored before the ip and port check, so reconnect can still pick from this list
            // later even if the first pick has an empty address.
            mServerList = serverList;

            // Math.random() lies in [0, 1), so the cast gives an index from 0 to size - 1.
            // Example: size 3 and random 0.72 give 2.16, so index 2 is used.
            DanmuServerInfo dsi = serverList.get((int) (serverList.size() * Math.random()));
            mIp = dsi.getIp();
            mPort = dsi.getPort();
            mUsingAppaServer = false;

            // On an empty ip or port the method returns after closing and after mIp and mPort were
            // updated, but before mType and mRoomId change, so those fields still hold the old
            // room.
            if (TextUtils.isEmpty(dsi.getIp()) || TextUtils.isEmpty(dsi.getPort())) {
                StepLog.logError(LOG_TAG, "connect danmu failed, ip or port is empty, roomId=" + roomId);
                MasterLog.debug(LOG_TAG_MANAGER, "connect danmu failed, server ip or port is empty");
                return;
            }
            // mType and mRoomId are set before sendConnectRequest because the login parameters and
            // the shield choice read them.
            mType = type;
            mRoomId = roomId;

            sendConnectRequest();
            // State 11 is set after the connect request is queued; later callbacks move it to 12,
            // 16, 17 or 18.
            DanmuState.setState(11);

            // Passes the picked ip, the port converted by DYNumberUtils.toInt, the server time in
            // seconds and 0. reconnect passes mRetryCount in that last slot instead.
            mClient.sendGift(SoraApplication.getInstance(), dsi.getIp(), DYNumberUtils.toInt(dsi.getPort()),
                    DYNetTime.getServerTimeSeconds(), 0);
        }
    }

    /**
     * Shared by connect and reconnect. It reads mRoomId, mType and mNoShield, so callers must have
     * set them first.
     */
    private void sendConnectRequest() {
        String[] loginParams = buildLoginParams(mRoomId, mType);
        int[] shieldEffect;

        // The three-element shield array: LIVE sends [0, part, all] from the saved
        // ShieldEffectBean unless mNoShield forces [0, 0, 0], FLOAT always sends [1, 1, 1], and
        // every other type sends [0, 0, 0]. Example: LIVE with part shielding on and full
        // shielding off gives [0, 1, 0].
        if (mType == Type.LIVE) {
            if (mNoShield) {
                shieldEffect = new int[]{0, 0, 0};
            } else {
                ShieldEffectBean bean = Config.getInstance(SoraApplication.getInstance()).getShieldEffect();
                shieldEffect = new int[]{0, bean.isShieldPart() ? 1 : 0, bean.isShieldAll() ? 1 : 0};
            }
        } else if (mType == Type.FLOAT) {
            shieldEffect = new int[]{1, 1, 1};
        } else {
            shieldEffect = new int[]{0, 0, 0};
        }

        // The first argument is 3 for LIVETOOL and 1 for all other types. The 2, the app id and
        // the version name are the same for every type.
        mClient.sendConnect(mType == Type.LIVETOOL ? 3 : 1, APIHelper.DANMU_APP_ID, 2,
                DYAppUtils.getVersionName(), loginParams, shieldEffect);

        // Builds a log string only; for [0, 1, 0] the line ends with "010".
        StringBuffer bf = new StringBuffer();
        for (int anInt : shieldEffect) {
            bf.append(anInt + "");
        }
        MasterLog.info("xxx", "自动开关值：" + bf.toString());
    }

    /**
     * Returns ten strings in fixed positions: uuid, username, an empty slot, room id, long token,
     * biz type, short token, configDirect, danmu threshold and gift threshold. Positions are
     * fixed, so inserting a value shifts every later one.
     */
    private String[] buildLoginParams(String roomId, Type type) {
        String username = "";
        String longToken = "";
        String bizType = "";
        String shortToken = "";
        // Credentials are filled only when the user has a nickname and the type is not
        // DANMUHELPER; otherwise all four stay empty strings. LIVETOOL reads them with
        // getUserPrefString and the other types with getUserString, under the same keys.
        if (UserInfoManger.getInstance().hasNickname() && type != Type.DANMUHELPER) {
            if (type == Type.LIVETOOL) {
                username = UserInfoManger.getInstance().getUserString("username");
                longToken = UserInfoManger.getInstance().getUserPrefString("long_token_id");
                bizType = UserInfoManger.getInstance().getUserPrefString("biz_type");
                shortToken = UserInfoManger.getInstance().getUserPrefString("short_token");
            } else {
                username = UserInfoManger.getInstance().getUserString("username");
                longToken = UserInfoManger.getInstance().getUserString("long_token_id");
                bizType = UserInfoManger.getInstance().getUserString("biz_type");
                shortToken = UserInfoManger.getInstance().getUserString("short_token");
            }
        }
        String configDirect = "";
        // VIDEO and SMALL_VIDEO both send "1"; every other type sends an empty string.
        if (type == Type.VIDEO || type == Type.SMALL_VIDEO) {
            // 登陆参数只有视频需要添加
            configDirect = "1";
        }
        // A null config sends "0" for both thresholds.
        UserDanmuConfigBean config = AppConfig.getInstance().getUserDanmuConfig();
        String[] loginParams = new String[]{DYUUIDUtils.getUuid(), username, "", roomId, longToken, bizType, shortToken,
                configDirect, config == null ? "0" : config.getDanmuThreshold(),
                config == null ? "0" : config.getGiftThreshold()};
        return loginParams;
    }

    /**
     * Only when the state is not closed does it log, set state 13 and call
     * mClient.sendKeepAlive(). resetConnectState runs either way, cancelling any queue countdown
     * and posting LoginQueueFinishEvent. mRoomId, mType and mServerList are kept, which relogin
     * relies on. Exceptions are printed and swallowed, so callers continue.
     */
    private void closeConnection() {
        try {
            if (mClient != null && !DanmuState.isClosed()) {
                StepLog.logInfo(LOG_TAG, "stop danmu connection, roomId=" + mRoomId + " ip=" + mIp + " port=" + mPort);
                DanmuState.setState(13);
                mClient.sendKeepAlive();

            }
            resetConnectState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces mListener with a fresh DanmuCallBack only when the caller's listener is the current
     * one, so a page that leaves late does not remove a newer page's listener. The swap happens
     * even when the room check below then returns.
     */
    public void disconnectRoom(final String roomId, final Type type, final DanmuListener listener) {
        if (mListener == listener) {
            mListener = new DanmuCallBack();
        }

        // Compares the raw fields, not getCurrentRoomId, so a matching room is still reset even
        // when the connection is no longer active.
        if (!TextUtils.equals(roomId, mRoomId) || type != mType) {
            return;
        }

        try {
            if (mClient != null && !DanmuState.isClosed()) {
                StepLog.logInfo(LOG_TAG, "stop danmu connection, roomId=" + mRoomId + " ip=" + mIp + " port=" + mPort);
                mClient.sendKeepAlive();
                DanmuState.setState(13);

            }
            resetConnectState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false only when the same room and type are active. Otherwise it closes any open
     * connection as a side effect and returns true, so it is not a pure query.
     */
    public boolean isRoomChanged(String roomId, Type type) {
        if (TextUtils.equals(roomId, getCurrentRoomId()) && type == mType) {
            return false;
        }
        if (!DanmuState.isClosed()) {
            closeConnection();
        }
        return true;
    }

    /**
     * Synchronized, as connect is, so a reconnect run from mHandler and a caller's connect do not
     * interleave. The count goes up before the list and client checks, so an attempt that fails on
     * bad server info still uses one of the five. After the fifth, later messages return at once
     * until connect, onRoomInfo success or onVideoLogin resets it.
     */
    private synchronized void reconnect(boolean useAppaServer) {
        if (mRetryCount >= 5) {
            return;
        }
        mRetryCount++;

        // Uses the list stored by the last successful pass through connectWithShieldFlag.
        if (mServerList == null || mServerList.isEmpty()) {
            MasterLog.debug(LOG_TAG_MANAGER, "reConnect failed, danmu servers info is empty");
            return;
        }

        if (mClient == null) {
            return;
        }

        if (!isConnecting) {
            isConnecting = true;
        }

        List<AppaServerInfo> appaServers = NewStartConfigInfoManager.getInstance().getAppaServerInfos();

        // 重连弹幕服务时，是否使用appa弹幕服务器
        boolean tryUsingAppa;
        // An appa server is used only when requested, when the connection is not already on appa
        // and when the appa list is non-empty. Example: a first "443" with appa servers switches
        // to appa and sets the flag; a second "443" calls reconnect(true) again, the condition
        // fails, a normal server is picked and the flag clears; a third goes back to appa.
        if (useAppaServer && !mUsingAppaServer && appaServers != null && appaServers.size() > 0) {
            tryUsingAppa = true;
            mUsingAppaServer = true;
        } else {
            tryUsingAppa = false;
        }

        if (tryUsingAppa) {
            // Same random index rule as connect. Appa entries give a domain rather than an ip, and
            // it is stored in mIp.
            AppaServerInfo asi = appaServers.get((int) (appaServers.size() * Math.random()));

            // A bad pick returns without trying another entry, and the retry already counted.
            if (asi == null || TextUtils.isEmpty(asi.getDomain()) || TextUtils.isEmpty(asi.getPort())) {
                MasterLog.debug(LOG_TAG_MANAGER, "reConnect failed, serverInfo error");
                return;
            }

            mIp = asi.getDomain();
            mPort = asi.getPort();

        } else {
            DanmuServerInfo si = mServerList.get((int) (mServerList.size() * Math.random()));

            if (si == null || TextUtils.isEmpty(si.getIp()) || TextUtils.isEmpty(si.getPort())) {
                MasterLog.debug(LOG_TAG_MANAGER, "reConnect failed, serverInfo error");
                return;
            }

            // Leaving appa here is what lets the next reconnect(true) try appa again.
            mUsingAppaServer = false;
            mIp = si.getIp();
            mPort = si.getPort();
        }

        // Calls the same sendKeepAlive that closeConnection uses before it sends the connect
        // request, then sendGift with the current mRetryCount (1 to 5). Exceptions are printed and
        // swallowed.
        try {
            mClient.sendKeepAlive();
            sendConnectRequest();

            mClient.sendGift(SoraApplication.getInstance(), mIp, DYNumberUtils.toInt(mPort), DYNetTime.getServerTimeSeconds(),
                    mRetryCount);

            if (useAppaServer) {
                StepLog.logInfo(LOG_TAG, "danmmu reconnect appa Server roomId=" + mRoomId + " ip=" + mIp + " port=" + mPort);
            } else {
                StepLog.logInfo(LOG_TAG, "danmmu reconnect roomId=" + mRoomId + " ip=" + mIp + " port=" + mPort);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the login-queue countdown when it ends. It closes, then calls connect with the
     * stored room, server list and type and the last mNoShield. connect reopens only if
     * getCurrentRoomId no longer matches mRoomId, which depends on DanmuState.isActive() after the
     * close.
     */
    public void relogin() {
        StepLog.logInfo(LOG_TAG, "relogin danmu Server roomId=" + mRoomId);
        closeConnection();
        connect(mRoomId, mServerList, mType);
    }

    /**
     * Runs once, from the private constructor, and registers with the application context. The
     * receiver instance is not kept in a field.
     */
    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        DanmuConnectManager.NetworkChangedReceiver networkChangedReceiver = new DanmuConnectManager.NetworkChangedReceiver();
        SoraApplication.getInstance().registerReceiver(networkChangedReceiver, intentFilter);
    }

    /**
     * Both checks return true only when mServerCode equals "5". TextUtils.equals treats a null
     * code as not equal.
     */
    public boolean isServerCodeFive() {
        return TextUtils.equals(mServerCode, "5");
    }

    public boolean isServerCodeFiveFlag() {
        return TextUtils.equals(mServerCode, "5");
    }

    /**
     * Returns null unless DanmuState.isActive(). connectWithShieldFlag and isRoomChanged compare
     * against it, so a stored room whose connection is no longer active does not count as current.
     */
    public String getCurrentRoomId() {
        return DanmuState.isActive() ? mRoomId : null;
    }

    /**
     * Dropped silently when the state is not active. Client exceptions are caught and discarded.
     */
    public void sendRawMessage(String message) {
        if (DanmuState.isActive()) {
            try {
                mClient.sendRequest(message);
            } catch (Exception e) {
            }
        }
    }

    /**
     * No state check is made, and client exceptions are caught and discarded, so the caller gets
     * no sign of failure.
     */
    public void sendCommand(String command) {
        try {
            mClient.sendKeyword(command);
        } catch (Exception e) {
        }
    }

    /**
     * This method and the one-line methods after it up to sendTimedEvent pass their arguments
     * unchanged to the named client call, with no state check and no catch, so client exceptions
     * reach the caller.
     */
    public void sendKeyValue(String key, String value) {
        mClient.sendReset(key, value);
    }

    public void sendKeyIntValue(String key, int value) {
        mClient.sendNumbered(key, value);
    }

    public void resetClient() {
        mClient.sendStop();
    }

    public void setParam(String key, String value) {
        mClient.sendUpdate(key, value);
    }

    public void setParamInt(String key, String value, int extra) {
        mClient.sendPair(key, value, extra);
    }

    public void setParamPair(String refresh_time, String refresh_num, String extra) {
        mClient.sendConfig(refresh_time, refresh_num, extra);
    }

    public void setParamTriple(String refresh_time, String refresh_info, String extra) {
        mClient.sendTriple(refresh_time, refresh_info, extra);
    }

    /**
     * Returns false when there is no client; otherwise returns the client's own result.
     */
    public boolean checkFlag(String auth, String cookieKey, int expectedFlag, int actualFlag) {
        return mClient != null && mClient.sendQuad(auth, cookieKey, expectedFlag, actualFlag);
    }

    /**
     * Same rule as checkFlag: false without a client, otherwise the client's result.
     */
    public boolean checkIntFlag(String cookieKey, int expectedFlag) {
        return mClient != null && mClient.sendOrdered(cookieKey, expectedFlag);
    }

    public void sendTimedEvent(String key, int currentTime, int remainingTime, long extra) {
        mClient.sendDanmu(key, currentTime, remainingTime, extra);
    }

    /**
     * Sends right after a successful room info. The key and value arrays pair by index ("type"
     * with "smi", "did" with the device id from the application's global values), so both must
     * keep the same length and order. encodeMap builds the message and sendEncoded sends it.
     */
    public void sendLoginInfo() {
        String type = "smi";
        String did = SoraApplication.getInstance().getGlobalVaries().getDeviceId();

        String[] key = new String[]{"type", "did"};
        String[] value = new String[]{type, did};

        String message = mClient.encodeMap(key, value);

        mClient.sendEncoded(message);
    }

    /**
     * Ten keys pair by index with ten values: type is "chatmessage", col and rev are the
     * stringified ints, sid carries the username, lid the lyric id, and pid, nc, ifs and timestamp
     * are "0". Example: color 2, rev 1 and lyricId 7 send col "2", rev "1" and lid "7". The
     * encoded message is logged under "bod" before it is sent.
     */
    public void sendChatLyricRev(String content, int color, int rev, String username, int lyricId) {
        String column = "chatmessage";
        String prefix = "0";
        String lrcLevel = "0";
        String other = "0";

        String[] key = new String[]{"type", "content", "col", "rev", "sid", "lid", "pid", "nc", "ifs", "timestamp"};
        String[] value = new String[]{column, content, "" + color, "" + rev, username, "" + lyricId, prefix, lrcLevel, other, other};

        String message = mClient.encodeMap(key, value);
        MasterLog.info("bod", "sendLyric: " + message);
        mClient.sendEncoded(message);
    }

    /**
     * Uses the same keys as sendChatLyricRev in a different order, with pid taken from the caller
     * and nc fixed at "0". The value array follows that key order.
     */
    public void sendChatLyricPid(String content, int nickColor, int pid, int rev, String username, int lyricId) {
        String column = "chatmessage";
        String lrcLevel = "0";
        String other = "0";

        String[] key = new String[]{"type", "content", "col", "pid", "rev", "sid", "lid", "nc", "ifs", "timestamp"};
        String[] value = new String[]{column, content, "" + nickColor, "" + pid, "" + rev, username, "" + lyricId, lrcLevel, other, other};

        String message = mClient.encodeMap(key, value);
        MasterLog.info("bod", "sendLyric: " + message);
        mClient.sendEncoded(message);
    }

    /**
     * The caller gives no color, pid or rev: nc is sent as "1", and col, pid and rev as "0". The
     * value order must match the key order.
     */
    public void sendChatLyricSid(String content, String username, int lyricId) {
        String column = "chatmessage";
        String prefix = "0";
        String lrcLevel = "1";
        String other = "0";
        String lrcNickColor = "0";

        String[] key = new String[]{"type", "content", "nc", "sid", "lid", "col", "pid", "rev", "ifs", "timestamp"};
        String[] value = new String[]{column, content, lrcLevel, username, "" + lyricId, lrcNickColor, prefix, prefix, other, other};

        String message = mClient.encodeMap(key, value);
        MasterLog.info("bod", "sendLyric: " + message);
        mClient.sendEncoded(message);
    }

    /**
     * Calls the same client method as sendTimedEvent, with the int extra widened to long.
     */
    public void sendEventWithLong(String key, int currentTime, int remainingTime, int extra) {
        mClient.sendDanmu(key, currentTime, remainingTime, extra);
    }

    public void sendLongParam(String key, long value) {
        mClient.sendSpecial(key, value);
    }

    public void sendLongCommand(String key, long value) {
        mClient.sendGiftNum(key, value);
    }

    /**
     * The fixed 2 goes third, and the timestamp moves to the last argument of the client call.
     */
    public void sendDanmuPacket(String auth, String method, String timestamp, int batchId, int packetId) {
        mClient.sendChatReq(auth, method, 2, batchId, packetId, timestamp);
    }

    public void sendTimedCommand(String key, int value, int hours, long minutes) {
        mClient.sendDanmuRecharge(key, value, hours, minutes);
    }

    public void sendKeyValues(String[] keys, String[] values) {
        mClient.sendSigned(keys, values);
    }

    public void sendIntCommand(String key, int value) {
        mClient.sendChatMessage(key, value);
    }

    public void sendCommandText(String message) {
        mClient.sendChatMessageDefault(message);
    }

    public void sendTripleParams(String key1, String key2, String value) {
        mClient.sendSvsnRequest(key1, key2, value);
    }

    public void sendMap(HashMap<String, String> params) {
        mClient.sendRushTopAnswer(params);
    }

    public void sendIntString(String key, int value, String message) {
        mClient.sendChatMessageWithKey(key, value, message);
    }

    public void sendNotice(String key) {
        mClient.sendCommand(key);
    }

    public void sendLongEvent(String key, int value, long duration, int interval) {
        mClient.sendRaw(key, value, duration, interval);
    }

    /**
     * This method and the next two wrap their client call in a catch that only prints the stack
     * trace.
     */
    public void sendArray(String[] keys) {

        try {
            mClient.sendArray(keys);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendIntParam(String key, int value) {
        try {
            mClient.sendTagged(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendStringCommand(String key) {
        try {
            mClient.sendQradsr(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flushes through the client; exceptions are printed and swallowed.
     */
    public void releaseClient() {
        try {
            mClient.flushDanmu();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the client's decodeText result, or the input unchanged if the client throws.
     */
    public String encodeText(String message) {
        try {
            message = mClient.decodeText(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Sends the stored "uid" user string; exceptions are printed and swallowed.
     */
    public void sendUid() {
        try {
            mClient.sendText(UserInfoManger.getInstance().getUserString("uid"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The toast is posted to mHandler, so it runs on the thread whose looper mHandler was bound
     * to, whatever thread calls this method.
     */
    public void showToastOnMain(final String message) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                ToastUtils.show((CharSequence) message);
            }
        });

    }

    /**
     * Compared by identity in connect, so the same room opened with a different type reopens the
     * connection. Inside this class: LIVE selects saved shield settings and dot reports, FLOAT
     * full shielding, LIVETOOL the first argument 3 and preference credentials, DANMUHELPER no
     * credentials, and VIDEO and SMALL_VIDEO configDirect "1". AUDIO takes the default paths.
     */
    public enum Type {
        VIDEO,

        LIVE,

        LIVETOOL,

        DANMUHELPER,

        FLOAT,

        AUDIO,

        SMALL_VIDEO
    }

    public void sendIntArray(int[] intArray) {
        mClient.sendIntArray(intArray);
    }

    public void sendParamsWithType(String[] obtainCmdWith_key_validate_value, String sid, String digest, int type) {
        mClient.sendNotice(obtainCmdWith_key_validate_value, sid, digest, type);
    }

    /**
     * Delegates to the client's closeSession without a null check and without changing DanmuState.
     */
    public void startDanmu() {
        mClient.closeSession();
    }

    /**
     * From here on, most methods skip the call or return a fixed value when mClient is null.
     */
    public void stopDanmu() {
        if (mClient != null) {
            mClient.stopSession();
        }
    }

    public void sendSignaling(SignalingControlBean signalingControlBean) {
        if (mClient != null) {
            mClient.sendSignalingControl(signalingControlBean);
        }
    }

    /**
     * Returns -1 when there is no client; otherwise returns the client's value.
     */
    public int getIntParam(String key, int value) {
        if (mClient != null) {
            return mClient.sendNamedInt(key, value);
        } else {
            return -1;
        }
    }

    public void sendLinkPkCommand(LinkPkCommandBean bean) {
        if (mClient != null) {
            mClient.sendPkSignal(bean);
        }
    }

    public void sendCode(int code) {
        if (mClient != null) {
            mClient.sendIdle(code);
        }
    }

    /**
     * Handler() binds to the looper of the thread that creates the manager, which is the first
     * getInstance caller. Reconnects and toasts run on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Any other message code is ignored.
            switch (msg.what) {
                case MSG_RECONNECT:
                    reconnect(false);
                    break;

                case MSG_RECONNECT_APPA:
                    reconnect(true);
                    break;
            }
        }
    };

    /**
     * 443错误时的重连
     */
    private void scheduleReconnect() {
        // 如果有appa弹幕服务器信息，立刻重连appa服务器
        List<AppaServerInfo> appaServers = NewStartConfigInfoManager.getInstance().getAppaServerInfos();
        // With appa servers configured the reconnect goes out at once to the appa list; without
        // them a normal reconnect follows after 5000 ms.
        if (appaServers != null && appaServers.size() > 0) {
            mHandler.sendEmptyMessage(MSG_RECONNECT_APPA);
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_RECONNECT, 5000);
        }
    }

    /**
     * 错误码可重试且有appa服务器信息时，立刻重连appa服务器
     */
    private boolean isRetryableCode(String errorCode) {
        // Returns true, and posts an appa reconnect as a side effect, only when the appa list is
        // non-empty and the code is one of the five listed. Examples: "5003" with two appa servers
        // gives true; "5005" gives false; "443" with an empty list gives false. Each call that
        // returns true queues another message.
        boolean needRetry = false;
        List<AppaServerInfo> appaServers = NewStartConfigInfoManager.getInstance().getAppaServerInfos();
        if (appaServers != null && appaServers.size() > 0) {
            if ("443".equals(errorCode) || "444".equals(errorCode) || "5002".equals(errorCode)
                    || "5003".equals(errorCode) || "5004".equals(errorCode)) {
                needRetry = true;
                mHandler.sendEmptyMessage(MSG_RECONNECT_APPA);
            }
        }
        return needRetry;
    }

    private void onConnectError(ErrorBean errorBean) {
    }

    private void reportConnectFailure(DotErrorBean errorBean) {
        // Reports only for LIVE connections and a non-null bean.
        if (mType == Type.LIVE && errorBean != null) {

            String appa = mUsingAppaServer ? "1" : "0";

            // Type 100 reports the address under "wgip"/"port_ser" and type 101 under
            // "svrip"/"port_msg"; other types report nothing. "cnt" is mRetryCount + 1, so a
            // failure with no retries yet gives "1" and one after the third reconnect gives "4".
            if (errorBean.getType() == 100) {
                String ext = DotUtil.toJsonPairs("server_type", "100", "wgip", errorBean.getIp(), "port_ser",
                        errorBean.getPort(), "res_errorcode", errorBean.getCode(), "u_type", "1", "cnt",
                        String.valueOf((mRetryCount + 1)), "is_appa", appa);

                ApmManager.getInstance().reportDotWithExt("msg_server_fail", mRoomId, ext);

                NativeLog.logInfo(LOG_TAG, "msg: msg_server_fail; mCurrentId: " + mRoomId + "; ext: " + ext);
            } else if (errorBean.getType() == 101) {
                String ext = DotUtil.toJsonPairs("server_type", "101", "svrip", errorBean.getIp(), "port_msg",
                        errorBean.getPort(), "res_errorcode", errorBean.getCode(), "u_type", "1", "cnt",
                        String.valueOf((mRetryCount + 1)), "is_appa", appa);

                ApmManager.getInstance().reportDotWithExt("msg_server_fail", mRoomId, ext);

                NativeLog.logInfo(LOG_TAG, "msg: msg_server_fail; mCurrentId: " + mRoomId + "; ext: " + ext);
            }

        }
    }

    /**
     * At most one countdown runs: a new start cancels the old one, and resetConnectState cancels
     * it as well.
     */
    private CountDownTimer mLoginQueueTimer;

    /**
     * True from startLoginQueueTimer until the countdown finishes or resetConnectState runs. While
     * it is true, onError returns early and schedules no reconnect.
     */
    private boolean mInLoginQueue = false;

    /**
     * Set only by an error with code "267" and a message. Cleared only by resetConnectState, which
     * runs from connect, closeConnection and disconnectRoom.
     */
    private boolean mKicked = false;

    /**
     * Posts LoginQueueFinishEvent on every call, even when no queue was active, so subscribers
     * receive it on each connect and close.
     */
    private void resetConnectState() {
        mInLoginQueue = false;
        mKicked = false;
        if (mLoginQueueTimer != null) {
            mLoginQueueTimer.cancel();
        }
        EventBus.getDefault().post(new LoginQueueFinishEvent());
    }

    private void startLoginQueueTimer(LoginQueueResBean loginQueueResBean) {
        mInLoginQueue = true;
        // Converts the server's queue time (in seconds) to an int with DYNumberUtils.toInt before
        // the countdown is built.
        int queueTime = DYNumberUtils.toInt(loginQueueResBean.getQueueTime());
        if (mLoginQueueTimer != null) {
            mLoginQueueTimer.cancel();
        }
        // The duration is queueTime * 1000 + 1200 ms with 1000 ms ticks. Example: queueTime 10
        // gives 11200 ms; the first tick sees about 11199 ms left, so 11, shown as "10"; the last
        // tick sees about 1200 ms, shown as "0", and then onFinish runs. The 1200 ms pad and the
        // minus one make the displayed count run from queueTime down to 0.
        mLoginQueueTimer = new CountDownTimer((queueTime * 1000) + 1200, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int showTime = (int) (millisUntilFinished / 1000);
                String time = "" + (showTime - 1);
                EventBus.getDefault().post(new LoginQueueResEvent(time));
            }

            @Override
            public void onFinish() {
                // relogin reconnects to the stored room, server list and type once the wait ends;
                // the queue flag and finish event then tell subscribers the queue is over.
                DanmuConnectManager.this.relogin();
                mInLoginQueue = false;
                EventBus.getDefault().post(new LoginQueueFinishEvent());
            }
        };
        mLoginQueueTimer.start();
    }

    /**
     * Hands the word list to the client's setBlockedWords, and does nothing when there is no
     * client.
     */
    public void sendStringList(List<String> stringList) {
        if (mClient != null) {
            mClient.setBlockedWords(stringList);
        }
    }

    /**
     * Returns the client's result, or -2 when there is no client.
     */
    public int sendPostBean(PostToDanmuBean postBean) {
        if (mClient != null) {
            return mClient.sendPost(postBean);
        }
        return -2;
    }
}
