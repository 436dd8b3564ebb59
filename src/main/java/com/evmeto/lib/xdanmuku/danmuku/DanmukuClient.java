/*
 * Wraps a native danmu engine, JniDanmu, in a single shared client that carries traffic in both
 * directions. Each outgoing call is wrapped in a Runnable and posted to a Handler on one shared
 * HandlerThread, so the native work runs off the caller's thread and in the order it was posted.
 * Most send methods return true or 0 at once, before the native call has run. Map-style messages
 * are flattened into parallel key and value arrays, encoded by encodeMap, and queued a second time
 * through sendEncoded. Incoming text reaches MyDanmuListener.onMessage, which decodes it into a
 * bean and routes it by channel type (100 or 101) and by bean class, either to the DanmuListener
 * set through setDanmuListener or to every listener held by DyDanmuMsgDispatcher.
 */
package com.evmeto.lib.xdanmuku.danmuku;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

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
import com.evmeto.lib.xdanmuku.bean.InteractAnchorAuditBean;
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
import com.evmeto.lib.xdanmuku.bean.LotBannerBean;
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
import com.evmeto.lib.xdanmuku.utils.MessageDecode;
import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import com.evmeto.lib.xdanmuku.x.JniAvFormat;
import com.evmeto.lib.xdanmuku.x.JniDanmu;
import com.orhanobut.logger.MasterLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Only one client is current at a time, reached through getInstance; release clears it only when
 * its queued release task runs. Each client owns its JniDanmu and the receive listener it
 * registers there, while the worker thread is static and outlives clients. Most receive routes
 * check danmuListener for null first, so most beans are only delivered after a listener has been
 * set.
 */
public class DanmukuClient {

    /**
     * Log tag for the verbose logs written by onMessage, the ChatMsg and Google-style ad routes,
     * and getDebugInfo.
     */
    private static final String TAG = "ZC_DanmukuClient";

    /**
     * Set by getInstance and cleared by the task that release queues. The map-building senders
     * reach encodeMap and sendEncoded through this static field rather than through this, from
     * inside their queued tasks.
     */
    private static DanmukuClient instance = null;
    private JniAvFormat avFormat;
    private JniDanmu jniDanmu;

    /**
     * Bound to the shared thread's looper in the constructor. Every send posts here, and so do the
     * two ChatResBean toasts, so those toasts wait behind any sends already queued.
     */
    private Handler handler;
    /**
     * Static, so one thread serves every client built over the process's life; the constructor
     * replaces it only when it is null or no longer alive.
     */
    private static HandlerThread handlerThread;

    /**
     * Created once per client and registered with jniDanmu in the constructor. It is the only
     * receive path, and dispatchMessage calls it directly as well.
     */
    private MyDanmuListener infoListener;
    /**
     * Null until setDanmuListener is called; most routes in onMessage drop their bean while it is
     * null. For the lottery beans on channel 101 and a few on channel 100 it only has to be
     * non-null, because those beans are delivered to the dispatcher's listeners instead.
     */
    private DanmuListener danmuListener = null;

    /**
     * Kept by reference exactly as given to setBlockedWords, so later changes the caller makes to
     * that list affect matching; null means no word is blocked.
     */
    private List<String> blockedWords;

    public static final int TYPE_DANMU = 1;
    public static final int TYPE_CHAT = 2;

    /**
     * Runs the same decode-and-route path as a native callback, but synchronously on the calling
     * thread, so any listener callbacks fire before this returns. Only types 100 and 101 have a
     * routing chain. Any other type still reaches the ErrorBean branch and the blocked-word
     * forwarding, but nothing else.
     */
    public void dispatchMessage(int type, String msg) {
        infoListener.onMessage(type, msg);
    }

    /**
     * Private, so getInstance is the only way to build a client; each build creates a new JniDanmu
     * and a new handler even when the thread is reused.
     */
    private DanmukuClient(Context context) {
        // The thread must be started before getLooper, which returns null for a thread that is not
        // running. Every queued send then runs on this one thread, in post order. A client built
        // after release reuses it, so no thread is left behind and older clients still send.
        if (handlerThread == null || !handlerThread.isAlive()) {
            handlerThread = new HandlerThread("DanmukuClient");
            handlerThread.start();
        }
        handler = new Handler(handlerThread.getLooper());

        // The native object is built with the given context and is used until the queued release
        // runs. getClientId, buildMessage, encodeMap and the other synchronous helpers call it
        // directly on the caller's thread, not through the handler.
        jniDanmu = new JniDanmu(context);
        infoListener = new MyDanmuListener();
        // The listener is registered while the client is still being built. Any message the native
        // side delivers before setDanmuListener is decoded, but the routes that check
        // danmuListener drop it.
        jniDanmu.setDanmuInfoListener(infoListener);
    }

    /**
     * Lazy singleton: the first call builds the client and later calls return it, ignoring their
     * context argument. Once release's task has set instance to null, the next call builds a fresh
     * client. A call made after release but before that task runs still gets the old client.
     */
    public static DanmukuClient getInstance(Context context) {
        if (instance == null) {
            instance = new DanmukuClient(context);
        }
        return instance;
    }

    /**
     * Replaces the whole list; passing null turns blocked-word forwarding off because
     * isBlockedWord then returns false for every word.
     */
    public void setBlockedWords(List<String> blockedWords) {
        this.blockedWords = blockedWords;
    }

    /**
     * Compares the word with each entry, ignoring case, and returns at the first match. This is a
     * whole-string test, not a substring test: with the list ["Gift"], "GIFT" gives true but
     * "GiftBox" gives false. A null or empty list, or a null word, gives false. onMessage calls
     * this with the name of each decoded Response's mType.
     */
    public boolean isBlockedWord(String word) {
        if (blockedWords != null) {
            for (String item : blockedWords) {
                if (item.equalsIgnoreCase(word))
                    return true;
            }
        }
        return false;
    }

    /**
     * Synchronous pass-through to the native object on the caller's thread. Unlike the send
     * methods it is not queued, so it can run while a queued send is in progress on the worker
     * thread.
     */
    public String getClientId(Context context) {
        return jniDanmu.getClientId(context);
    }

    /**
     * Synchronous like getClientId; the context goes straight to the native call.
     */
    public String getClientVersion(Context context) {
        return jniDanmu.getClientVersion(context);
    }

    /**
     * Returns the native result directly. The two key and value pairs are handed over as separate
     * parallel arrays, with no length check on this side.
     */
    public String buildMessage(Context context, String messageType, String[] requestKeys, String[] requestValues, String[] tokenKeys, String[] tokenValues, String signKey, int status) {
        return jniDanmu.buildMessage(context, messageType, requestKeys, requestValues, tokenKeys, tokenValues, signKey, status);
    }

    /**
     * Same shape as buildMessage, except that an int data argument takes the place of signKey; the
     * native object builds the result synchronously.
     */
    public String buildSignedMessage(Context context, String messageType, String[] requestKeys, String[] requestValues, String[] tokenKeys, String[] tokenValues, int data, int status) {
        return jniDanmu.buildSignedMessage(context, messageType, requestKeys, requestValues, tokenKeys, tokenValues, data, status);
    }

    /**
     * Built synchronously by the native object from the room id and key; nothing is queued or sent
     * here.
     */
    public String buildKeyMessage(Context context, String roomId, String key) {
        return jniDanmu.buildKeyMessage(context, roomId, key);
    }

    /**
     * Token counterpart of buildKeyMessage, also built synchronously on the caller's thread.
     */
    public String buildTokenMessage(Context context, String roomId, String token) {
        return jniDanmu.buildTokenMessage(context, roomId, token);
    }

    /**
     * Maps a native error number to text without going through the queue, so it can be called from
     * inside an onError callback without waiting behind pending sends.
     */
    public String getErrorText(int err) {
        return jniDanmu.getErrorText(err);
    }

    /**
     * Queues the native batch send and returns true at once. The true means only that the task was
     * posted, not that the send worked, and the native return value is never passed back to the
     * caller.
     */
    public boolean sendBatch(final int clientType, final int serverType, final int pass, final int versionCode, final String[] params, final int[] flags) {
        handler.post(new Runnable() {
            public void run() {
                if (jniDanmu.sendBatch(clientType, serverType, pass, versionCode, params, flags) == 1) {
                }
            }
        });
        return true;
    }

    /**
     * The login parameters in the form the live-room connection gives them: the app id and the
     * version travel as numbers, as in sendBatch.
     */
    public boolean sendConnect(int clientType, String appId, int pass, String version, String[] params, int[] flags) {
        // appId and version are parsed to ints before the batch send: appId fills serverType and
        // version fills versionCode. For example, appId "12" and version "305" reach sendBatch as
        // 12 and 305.
        return sendBatch(clientType, com.evmeto.lib.utils.DYNumberUtils.parseInt(appId), pass,
                com.evmeto.lib.utils.DYNumberUtils.parseInt(version), params, flags);
    }

    /** A video danmu at a play position; the native raw-danmu send. */
    public boolean sendVideoDanmu(String content, int color, long position, int sendType) {
        // Forwards unchanged, so this call shares sendRaw's slot layout and takes its place in the
        // queue at the moment of the call.
        return sendRaw(content, color, position, sendType);
    }

    /** A comment on a video at a timestamp. */
    public boolean sendComment(String content, String timestamp, int type) {
        // content goes into sendPair's first string slot and timestamp into its second, the
        // reverse of sendMessage, where the room id comes first.
        return sendPair(content, timestamp, type);
    }

    /** A message to a room. */
    public boolean sendMessage(String roomId, String content, int type) {
        // roomId fills sendPair's first slot and content its second; type goes into the int slot.
        return sendPair(roomId, content, type);
    }

    /** Reports a danmu (its text and the report type). */
    public boolean report(String text, String type, int flag) {
        // text and type fill sendPair's two string slots and flag fills its int slot; the report
        // is queued like any other send and returns true at once.
        return sendPair(text, type, flag);
    }

    /**
     * The queued task keeps the context until it runs. The ip, port, serverTime and retryCount
     * reach the native call unchanged. Returns true before the native call runs, and the native
     * result is not returned to the caller.
     */
    public boolean sendGift(final Context context, final String ip, final int port, final long serverTime, final int retryCount) {
        handler.post(new Runnable() {
            public void run() {
                if (jniDanmu.sendGift(context, ip, port, serverTime, retryCount) == 1) {
                }
            }
        });
        return true;
    }

    /**
     * Queued like every other send, so a keep-alive waits behind anything already posted and never
     * overtakes it.
     */
    public boolean sendKeepAlive() {
        handler.post(new Runnable() {
            public void run() {
                jniDanmu.sendKeepAlive();
            }
        });
        return true;
    }

    /**
     * The arguments reach the native sendEnter in the same order; returns true before it runs.
     */
    public boolean sendEnter(final String str, final int i, final long j) {
        handler.post(new Runnable() {
            public void run() {
                jniDanmu.sendEnter(str, i, j);
            }
        });
        return true;
    }

    /**
     * Returns 0 at once, before the native call. The array is captured by reference, so any change
     * the caller makes to strArr before the task runs is what gets sent.
     */
    public int sendNotice(final String[] strArr, final String str, final String str2, final int i) {
        handler.post(new Runnable() {
            public void run() {
                jniDanmu.sendNotice(strArr, str, str2, i);
            }
        });
        return 0;
    }

    /**
     * Takes effect at its place in the queue: every send posted before it runs first, and a send
     * posted after it still runs, after the stop.
     */
    public int stopSession() {
        handler.post(new Runnable() {
            public void run() {
                jniDanmu.stopSession();
            }
        });
        return 0;
    }

    /**
     * Like stopSession, runs after everything already queued and returns 0 before the native close
     * has happened.
     */
    public int closeSession() {
        handler.post(new Runnable() {
            public void run() {
                jniDanmu.closeSession();
            }
        });
        return 0;
    }

    /**
     * Fills the eight native slots as content, i, 0, 0, i2, 0, 0L, j. The variants below use the
     * same native call and differ only in which fixed slot they change.
     */
    public boolean sendDanmu(final String content, final int i, final int i2, final long j) {
        handler.post(new Runnable() {
            public void run() {
                jniDanmu.sendDanmu(content, i, 0, 0, i2, 0, 0L, j);
            }
        });
        return true;
    }

    /**
     * Like sendDanmu, but i2 moves to the third slot and i3 takes the fifth. With i=1, i2=2, i3=3
     * and j=9 the call is sendDanmu(content, 1, 2, 0, 3, 0, 0L, 9).
     */
    public boolean sendDanmuTimed(final String content, final int i, final int i2, final int i3, final long j) {
        handler.post(new Runnable() {
            public void run() {
                jniDanmu.sendDanmu(content, i, i2, 0, i3, 0, 0L, j);
            }
        });
        return true;
    }

    /**
     * Only content and j come from the caller. The fourth slot is set to 1 and every other int
     * slot is zero: sendDanmu(content, 0, 0, 1, 0, 0, 0L, j).
     */
    public boolean sendSpecial(final String content, final long j) {
        handler.post(new Runnable() {
            public void run() {
                jniDanmu.sendDanmu(content, 0, 0, 1, 0, 0, 0L, j);
            }
        });
        return true;
    }

    /**
     * Uses the flagged native variant, with every int slot zero and a trailing 1 as its ninth
     * argument.
     */
    public boolean sendGiftNum(final String content, final long j) {
        handler.post(new Runnable() {
            public void run() {
                jniDanmu.sendDanmuWithFlag(content, 0, 0, 0, 0, 0, 0L, j, 1);
            }
        });
        return true;
    }

    /**
     * Same as sendDanmu except that the sixth slot is 1. With i=4, i2=5 and j=7 the call is
     * sendDanmu(content, 4, 0, 0, 5, 1, 0L, 7).
     */
    public boolean sendDanmuRecharge(final String content, final int i, final int i2, final long j) {
        handler.post(new Runnable() {
            public void run() {
                jniDanmu.sendDanmu(content, i, 0, 0, i2, 1, 0L, j);
            }
        });
        return true;
    }

    /**
     * Nothing is queued, and nothing is reported, unless both arrays exist and have the same
     * length; three keys with two values are dropped without a sign. Encoding happens on the
     * worker thread, and sendEncoded then queues the result again, so the native send runs after
     * anything posted in between.
     */
    public void sendSigned(final String[] keys, final String[] values) {
        if (keys != null && values != null && keys.length == values.length) {
            handler.post(new Runnable() {
                public void run() {
                    String content = instance.encodeMap(keys, values);
                    instance.sendEncoded(content);
                }
            });
        }
    }


    /**
     * Builds a chatmessage map with hg set to "1" and rev taken from the rev argument, so rev = 3 sends rev "3".
     * Every other field is fixed.
     */
    public void sendChatMessage(final String text, final int rev) {
        // A fresh map is built for each send, so concurrent calls never share state. content is
        // the only free-text field and the remaining eight fields are fixed apart from rev.
        handler.post(new Runnable() {
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "chatmessage");
                map.put("content", text);
                map.put("colorType", "0");
                map.put("pid", "0");
                map.put("nc", "0");
                map.put("rev", "" + rev);
                map.put("ifs", "0");
                map.put("timestamp", "0");
                map.put("hg", "1");
                // keySet and values of the same unmodified HashMap iterate in the same order, so
                // keys[i] always pairs with values[i] when they reach encodeMap. That order is the
                // map's own order, not the order of the put calls.
                String[] keys = map.keySet().toArray(new String[map.size()]);
                String[] values = map.values().toArray(new String[map.size()]);
                // Encoding runs here on the worker thread. sendEncoded then posts a second task,
                // so the native send waits behind any sends posted while this task was waiting in
                // the queue.
                String content = instance.encodeMap(keys, values);
                instance.sendEncoded(content);

            }
        });

    }

    public void sendChatMessageWithKey(final String text, final int rev, final String lk) {
        // Same fields as sendChatMessage, except that hg is left out and lk carries the caller's
        // key. A null lk is stored as a null value and reaches encodeMap as a null entry in the
        // values array.
        handler.post(new Runnable() {
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "chatmessage");
                map.put("content", text);
                map.put("colorType", "0");
                map.put("pid", "0");
                map.put("nc", "0");
                map.put("rev", "" + rev);
                map.put("ifs", "0");
                map.put("timestamp", "0");
                map.put("lk", lk);
                String[] keys = map.keySet().toArray(new String[map.size()]);
                String[] values = map.values().toArray(new String[map.size()]);
                String content = instance.encodeMap(keys, values);
                instance.sendEncoded(content);

            }
        });

    }

    public void sendChatMessageDefault(final String content) {
        // Fixed fields as in sendChatMessage, with rev and hg both "0" and an extra iaid of "1";
        // only content comes from the caller.
        handler.post(new Runnable() {
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "chatmessage");
                map.put("content", content);
                map.put("colorType", "0");
                map.put("pid", "0");
                map.put("nc", "0");
                map.put("rev", "0");
                map.put("ifs", "0");
                map.put("timestamp", "0");
                map.put("hg", "0");
                map.put("iaid", "1");
                String[] keys = map.keySet().toArray(new String[map.size()]);
                String[] values = map.values().toArray(new String[map.size()]);
                String con = instance.encodeMap(keys, values);
                instance.sendEncoded(con);

            }
        });

    }

    public void sendSvsnRequest(final String roomId, final String userId, final String uk) {
        // Builds an svsnreq map in which roomId goes under rid, userId under uid, and uk under the
        // key exp.
        handler.post(new Runnable() {
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "svsnreq");
                map.put("rid", roomId);
                map.put("uid", userId);
                map.put("exp", uk);
                String[] keys = map.keySet().toArray(new String[map.size()]);
                String[] values = map.values().toArray(new String[map.size()]);
                String con = instance.encodeMap(keys, values);
                instance.sendEncoded(con);
            }
        });
    }

    public boolean sendRaw(final String content, final int color, final long position, final int sendType) {
        // Returns true before the native call runs; sendVideoDanmu passes through here, so both
        // share this layout.
        handler.post(new Runnable() {
            public void run() {
                // Slots three to six are fixed at zero; position and sendType fill the last two.
                jniDanmu.sendRawDanmu(content, color, 0, 0, 0, 0, position, sendType);
            }
        });
        return true;
    }

    public boolean sendCommand(final String str) {
        // Each of the single-argument senders from here on queues one native call, captures its
        // argument as given, and returns true before that call runs.
        handler.post(new Runnable() {
            public void run() {
                jniDanmu.sendCommand(str);
            }
        });
        return true;
    }

    public boolean sendKeyword(final String str) {
        handler.post(new Runnable() {
            public void run() {
                jniDanmu.sendKeyword(str);
            }
        });
        return true;
    }

    public boolean sendArray(final String[] strArr) {
        // The array is captured, not copied, so its contents at the time the task runs are what
        // the native side receives.
        handler.post(new Runnable() {
            public void run() {
                jniDanmu.sendArray(strArr);
            }
        });
        return true;
    }

    public boolean sendText(final String str) {
        handler.post(new Runnable() {
            public void run() {
                jniDanmu.sendText(str);
            }
        });
        return true;
    }

    public boolean sendTagged(final String str, final int i) {
        // The native result is checked inside the task but never returned; the caller always gets
        // true.
        handler.post(new Runnable() {
            public void run() {
                if (jniDanmu.sendTagged(str, i) == 1) {
                }
            }
        });
        return true;
    }

    public void sendQradsr(final String roomId) {
        // roomId is written under both rid and xhashkeyx, so the encoded map carries it twice; for
        // room "1234" both fields are "1234".
        handler.post(new Runnable() {
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "qradsr");
                map.put("rid", roomId);
                map.put("xhashkeyx", roomId);
                String[] keys = map.keySet().toArray(new String[map.size()]);
                String[] values = map.values().toArray(new String[map.size()]);
                String con = instance.encodeMap(keys, values);
                instance.sendEncoded(con);

            }
        });
    }

    public boolean sendCode(final int i) {
        // Like sendTagged, the native result stays on the worker thread and the caller always gets
        // true.
        handler.post(new Runnable() {
            public void run() {
                if (jniDanmu.sendCode(i) == 1) {
                }
            }
        });
        return true;
    }

    public boolean sendNumbered(final String str, final int i) {
        // The string and number reach the native call in the same order, after everything queued
        // before.
        handler.post(new Runnable() {
            public void run() {
                jniDanmu.sendNumbered(str, i);
            }
        });
        return true;
    }

    public boolean sendPair(final String str, final String str2, final int i) {
        // Shared by sendComment, sendMessage and report, which differ only in which strings they
        // place first and second.
        handler.post(new Runnable() {
            public void run() {
                jniDanmu.sendPair(str, str2, i);
            }
        });
        return true;
    }

    public boolean sendTriple(final String str, final String str2, final String str3) {
        // Three strings reach the native call in argument order; returns true before it runs.
        handler.post(new Runnable() {
            public void run() {
                jniDanmu.sendTriple(str, str2, str3);
            }
        });
        return true;
    }

    public boolean sendQuad(final String str, final String str2, final int i, final int i2) {
        // Two strings and then two ints, passed through in order to the native call.
        handler.post(new Runnable() {
            public void run() {
                jniDanmu.sendQuad(str, str2, i, i2);
            }
        });
        return true;
    }

    public boolean sendOrdered(final String str, final int i) {
        // Queued string-and-int send; argument order is kept.
        handler.post(new Runnable() {
            public void run() {
                jniDanmu.sendOrdered(str, i);
            }
        });
        return true;
    }

    public boolean sendRequest(final String str) {
        // Queued single-string request; the native result is not returned.
        handler.post(new Runnable() {
            public void run() {
                jniDanmu.sendRequest(str);
            }
        });
        return true;
    }

    public int sendStop() {
        // Returns 0 before the native stop has run, so callers cannot tell from the result whether
        // it happened.
        handler.post(new Runnable() {
            public void run() {
                jniDanmu.sendStop();
            }
        });
        return 0;
    }

    public int sendUpdate(final String str, final String str2) {
        // Both strings reach the native update in order; returns 0 at once.
        handler.post(new Runnable() {
            public void run() {
                jniDanmu.sendUpdate(str, str2);
            }
        });
        return 0;
    }

    public int sendReset(final String str, final String str2) {
        // Same shape as sendUpdate, for the native reset; returns 0 at once.
        handler.post(new Runnable() {
            public void run() {
                jniDanmu.sendReset(str, str2);
            }
        });
        return 0;
    }

    public int sendConfig(final String str, final String str2, final String str3) {
        // Three strings reach the native config in order; returns 0 before it runs.
        handler.post(new Runnable() {
            public void run() {
                jniDanmu.sendConfig(str, str2, str3);
            }
        });
        return 0;
    }

    public int sendSeries(final int cmdType, final int uid, final String[] culist, final int dtype, final int versionCode, final int linkType, final int[] windowInfo) {
        // Calls the same native signalingControl as sendSignalingControl, but fixes the seventh
        // argument at 0, the slot where sendSignalingControl passes the bean's is_leave. culist
        // and windowInfo are captured by reference.
        handler.post(new Runnable() {
            public void run() {
                jniDanmu.signalingControl(cmdType, uid, culist, dtype, versionCode, linkType, 0, windowInfo);
            }
        });
        return 0;
    }

    public void sendPkSignal(final LinkPkCommandBean bean) {
        // cmd, prid, clt, width and height are read from the bean when the task runs, not when
        // this method is called, and each is turned into text with + ""; a width of 1280 goes out
        // as "1280". The log line comes first, so it is written even if the encoding that follows
        // throws.
        handler.post(new Runnable() {
            public void run() {
                MasterLog.info("linkpk", "[pkSignalingControl]" + bean.toString());
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "apk");
                map.put("cmd", bean.getCmd() + "");
                map.put("prid", bean.getPrid() + "");
                map.put("clt", bean.getClt() + "");
                map.put("width", bean.getWidth() + "");
                map.put("height", bean.getHeight() + "");
                String[] keys = map.keySet().toArray(new String[map.size()]);
                String[] values = map.values().toArray(new String[map.size()]);
                String con = instance.encodeMap(keys, values);
                instance.sendEncoded(con);

            }
        });
    }

    public void sendRushTopAnswer(final HashMap<String, String> bean) {
        // The caller's map is sent as it stands, with no type key added here, so any type field
        // has to come from the caller. The map is read on the worker thread, so changes made after
        // this call but before the task runs are sent too.
        handler.post(new Runnable() {
            public void run() {
                MasterLog.info("rushTop", "[rushTopAnswer]" + bean.toString());
                String[] keys = bean.keySet().toArray(new String[bean.size()]);
                String[] values = bean.values().toArray(new String[bean.size()]);
                String con = instance.encodeMap(keys, values);
                instance.sendEncoded(con);

            }
        });
    }

    public int sendSignalingControl(final SignalingControlBean signalingControlBean) {
        // Unlike sendSeries, passes the bean's is_leave through. Every field is read from the bean
        // on the worker thread, and the log line is written after the native call.
        handler.post(new Runnable() {
            public void run() {
                final int is_leave = signalingControlBean.getIs_leave();
                jniDanmu.signalingControl(
                        signalingControlBean.getCmdType(),
                        signalingControlBean.getUid(),
                        signalingControlBean.getCulist(),
                        signalingControlBean.getDtype(),
                        signalingControlBean.getVersionCode(),
                        signalingControlBean.getLinkType(),
                        is_leave,
                        signalingControlBean.getWindowInfo());
                MasterLog.info("ZC_Danmu", "[signalingControl]" + signalingControlBean.toString());

            }
        });
        return 0;
    }

    public int sendChatReq(final String uid, final String roomId, final int cl, final int cid, final int pid, final String msg) {
        // cl, cid and pid are turned into text, msg goes under chatmsg, and the message type is
        // cthnreq. Returns 0 before anything is sent.
        handler.post(new Runnable() {
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "cthnreq");
                map.put("uid", uid);
                map.put("rid", roomId);
                map.put("cl", cl + "");
                map.put("cid", cid + "");
                map.put("pid", pid + "");
                map.put("chatmsg", msg);
                String[] keys = map.keySet().toArray(new String[map.size()]);
                String[] values = map.values().toArray(new String[map.size()]);
                String con = instance.encodeMap(keys, values);
                instance.sendEncoded(con);
            }
        });
        return 0;
    }

    public int sendPost(final PostToDanmuBean post) {
        // The only sender here that can refuse work: an empty params map returns -1 and queues
        // nothing. Otherwise it returns 0, and the map is read later on the worker thread, so its
        // contents at that time are what get encoded.
        if (post.params.isEmpty()) {
            return -1;
        }
        handler.post(new Runnable() {
            public void run() {
                String[] keys = post.params.keySet().toArray(new String[post.params.size()]);
                String[] values = post.params.values().toArray(new String[post.params.size()]);
                String con = instance.encodeMap(keys, values);
                instance.sendEncoded(con);
            }
        });
        return 0;
    }

    public int flushDanmu() {
        // Runs after every send posted before it; returns 0 before the native flush.
        handler.post(new Runnable() {
            public void run() {
                jniDanmu.flush();
            }
        });
        return 0;
    }

    public int sendTriad(final int i, final int i2, final int i3) {
        // Three ints reach the native call in argument order; returns 0 at once.
        handler.post(new Runnable() {
            public void run() {
                jniDanmu.sendTriad(i, i2, i3);
            }
        });
        return 0;
    }

    public int sendNamedInt(final String str, final int i) {
        // String then int, passed through to the native call in order.
        handler.post(new Runnable() {
            public void run() {
                jniDanmu.sendNamedInt(str, i);
            }
        });
        return 0;
    }

    public int sendIdle(final int i) {
        // Queued single-int send; returns 0 before it runs.
        handler.post(new Runnable() {
            public void run() {
                jniDanmu.sendIdle(i);
            }
        });
        return 0;
    }

    public int sendIndexed(final int i) {
        // Queued single-int send, like sendIdle, for the native sendIndexed.
        handler.post(new Runnable() {
            public void run() {
                jniDanmu.sendIndexed(i);
            }
        });
        return 0;
    }

    /**
     * Synchronous native encode of parallel key and value arrays. The callers in this class call
     * it from inside their queued tasks and build keys[i] and values[i] from a single map.
     */
    public String encodeMap(String[] messageKeys, String[] messageValues) {
        return jniDanmu.encodeMap(messageKeys, messageValues);
    }

    /**
     * Queues text that is already encoded. When called from inside a queued task this adds a
     * second hop, so the send goes to the tail of the queue as it stands at that moment.
     */
    public int sendEncoded(final String messageContent) {
        handler.post(new Runnable() {
            public void run() {
                jniDanmu.sendEncoded(messageContent);
            }
        });
        return 0;
    }

    /**
     * Synchronous native decode on the caller's thread; nothing is queued.
     */
    public String decodeText(String text) {
        return jniDanmu.decodeText(text);
    }

    /**
     * Asks the native object twice, once for the log line and once for the value returned, so the
     * two results can differ if the native state changes in between.
     */
    public String getDebugInfo() {
        MasterLog.verbose(TAG, jniDanmu.getDebugInfo());
        return jniDanmu.getDebugInfo();
    }

    public boolean release() {
        // Tasks posted before this call run first, so pending sends reach the native object before
        // its release. The method returns true before the release has run, and tasks posted after
        // this call still use this client's jniDanmu.
        handler.post(new Runnable() {
            public void run() {
                if (jniDanmu.release() == 1) {
                }
                // Until this task runs, getInstance keeps returning this client. After it, the
                // next getInstance builds a new client with its own native object on the same thread.
                instance = null;
            }
        });
        return true;
    }

    public int sendIntArray(final int[] iArr) {
        // The int array is captured by reference and read when the task runs; returns 0 at once.
        handler.post(new Runnable() {
            public void run() {
                jniDanmu.sendIntArray(iArr);
            }
        });
        return 0;
    }

    public void setDanmuListener(DanmuListener danmuListener) {
        // Replaces the single receiver. onMessage reads this field for each message, so a change
        // takes effect from the next message decoded.
        this.danmuListener = danmuListener;
    }

    public DanmuListener getDanmuListener() {
        return danmuListener;
    }

    /**
     * The receive side: each native message arrives as a channel type and raw text. Decoding,
     * blocked-word forwarding and the two routing chains all run in onMessage, on whatever thread
     * delivers the message.
     */
    class MyDanmuListener implements JniDanmu.DanmuInfoListener {
        /**
         * A message carries one type, so at most one of the two chains runs. Each chain is an
         * if-else sequence that stops at the first instanceof match; a bean that matches two
         * listed types therefore goes to the earlier branch.
         */
        @Override
        public void onMessage(int type, String msg) {


            // Only an IOException from decoding is caught. In that case no listener hears of the
            // message, and onMessage returns normally.
            try {
                // decodeString turns the raw text into a single bean. A bean type that has no
                // branch on the current channel is decoded, logged by the line below, and then
                // ignored.
                Object obj = MessageDecode.decodeString(msg);
                MasterLog.verbose(TAG, "[onMessage] type:" + type + "\nmsg:" + msg + "\nobj:" + obj + "\nRecvListener:" + danmuListener);
                // An ErrorBean is stamped with the channel type and sent to onError, and it skips
                // blocked-word forwarding and both chains. When no listener is set, an ErrorBean
                // takes the else branch instead.
                if (obj instanceof ErrorBean && danmuListener != null) {
                    MasterLog.verbose(TAG, "[ErrorBean]");
                    ((ErrorBean) obj).setType(type);
                    danmuListener.onError((ErrorBean) obj);
                } else {
                    // When the name of a Response's mType matches a blocked word, the raw text
                    // goes to onRawText. This happens in addition to the typed route below, not in
                    // place of it, so a matching bean can reach the listener twice. A
                    // CateRankUpBean is forwarded only when its own type is "cgrm".
                    if (obj instanceof Response) {
                        if (isBlockedWord(((Response) obj).mType.name()) && danmuListener != null) {
                            if (obj instanceof CateRankUpBean) {
                                if (TextUtils.equals(((CateRankUpBean) obj).getType(), "cgrm")) {
                                    danmuListener.onRawText(msg);
                                }
                            } else {
                                danmuListener.onRawText(msg);
                            }
                        }
                    }

                    // On channel 101 a DanmukuBean gets only onDanmuku, while channel 100 also
                    // calls onDanmukuAux. The DanmukuBean test stands on its own; the chain that
                    // follows starts fresh with ChatMsgBean.
                    if (type == 101) {
                        if (obj instanceof DanmukuBean && danmuListener != null) {
                            MasterLog.verbose(TAG, "" + obj);
                            //处理好的弹幕消息
                            danmuListener.onDanmuku((DanmukuBean) obj);
                        }
                        if (obj instanceof ChatMsgBean && danmuListener != null) {
                            // A chat message is converted to a DanmukuBean by MessagePack and
                            // delivered three ways, in this order: the aux path, the main danmu
                            // path, and then the original ChatMsgBean.
                            ChatMsgBean chatMsgBean = (ChatMsgBean) obj;
                            DanmukuBean danmukuBean = MessagePack.toDanmukuFromChatMsg(chatMsgBean);
                            danmuListener.onDanmukuAux(danmukuBean);
                            danmuListener.onDanmuku(danmukuBean);
                            danmuListener.onChatMsg(chatMsgBean);
                        } else if (obj instanceof LiveStatusBean && danmuListener != null) {
                            danmuListener.onLiveStatus((LiveStatusBean) obj);
                        } else if (obj instanceof RcvGiveYuWanMsgBean && danmuListener != null) {
                            danmuListener.onGiveYuWan((RcvGiveYuWanMsgBean) obj);
                        } else if (obj instanceof GiftBroadcastBean && danmuListener != null) {
                            danmuListener.onGiftBroadcast((GiftBroadcastBean) obj);
                        } else if (obj instanceof GiftNewBroadcastBean && danmuListener != null) {
                            // The new gift broadcast is first converted to the older
                            // GiftBroadcastBean form, so a listener that handles only
                            // onGiftBroadcast still sees it; onGiftNewBroadcast then receives the
                            // original.
                            GiftNewBroadcastBean giftNewBroadcastBean = (GiftNewBroadcastBean) obj;
                            GiftBroadcastBean giftBroadcastBean = MessagePack.toGiftBroadcastFromNew(giftNewBroadcastBean);
                            danmuListener.onGiftBroadcast(giftBroadcastBean);
                            danmuListener.onGiftNewBroadcast(giftNewBroadcastBean);
                        } else if (obj instanceof GiftGlobalBean && danmuListener != null) {
                            danmuListener.onGiftGlobal((GiftGlobalBean) obj);
                        } else if (obj instanceof OnlineGiftBean && danmuListener != null) {
                            danmuListener.onOnlineGift((OnlineGiftBean) obj);
                        } else if (obj instanceof RankUpBean && danmuListener != null) {
                            danmuListener.onRankUp((RankUpBean) obj);
                        } else if (obj instanceof CateRankUpBean && danmuListener != null) {
                            // If the bean holds a dynamic broadcast, that is delivered instead of
                            // the rank-up. onCateRankUp fires only when getDynamicBroadcast
                            // returns null, and channel 100 applies the same rule.
                            CateRankUpBean cateRankUpBean = (CateRankUpBean) obj;
                            if (cateRankUpBean.getDynamicBroadcast() != null) {
                                danmuListener.onDynamicBroadcast(cateRankUpBean.getDynamicBroadcast());
                            } else {
                                danmuListener.onCateRankUp(cateRankUpBean);
                            }
                        } else if (obj instanceof UpGradeBean && danmuListener != null) {
                            danmuListener.onUpGrade((UpGradeBean) obj);
                        } else if (obj instanceof GiftTitleBean && danmuListener != null) {
                            danmuListener.onGiftTitle((GiftTitleBean) obj);
                        } else if (obj instanceof RoomWelcomeMsgBean && danmuListener != null) {
                            danmuListener.onRoomWelcome((RoomWelcomeMsgBean) obj);
                        } else if (obj instanceof UserEnterBean && danmuListener != null) {
                            // onUserEnter receives the raw bean first. A RoomWelcomeMsgBean built
                            // from it then goes to onRoomWelcome, the same callback a
                            // RoomWelcomeMsgBean reaches directly.
                            UserEnterBean userEnterBean = (UserEnterBean) obj;
                            RoomWelcomeMsgBean roomWelcomeMsgBean = MessagePack.toRoomWelcomeMsg(userEnterBean);
                            danmuListener.onUserEnter(userEnterBean);
                            danmuListener.onRoomWelcome(roomWelcomeMsgBean);
                        } else if (obj instanceof DeserveBean && danmuListener != null) {
                            danmuListener.onDeserve((DeserveBean) obj);
                        } else if (obj instanceof RoomBean && danmuListener != null) {
                            // onRoomInfo also receives the channel type, and RoomBean is routed on
                            // both channels, so the listener can tell a 101 delivery from a 100
                            // one.
                            danmuListener.onRoomInfo(type, (RoomBean) obj);
                        } else if (obj instanceof RoomIllegalNotifyBean && danmuListener != null) {
                            // The true flag is always passed, and this bean has no route on
                            // channel 100.
                            danmuListener.onRoomIllegal((RoomIllegalNotifyBean) obj, true);
                        } else if (obj instanceof BlackResBean && danmuListener != null) {
                            danmuListener.onBlackRes((BlackResBean) obj);
                        } else if (obj instanceof RankListBean && danmuListener != null) {
                            danmuListener.onRankList((RankListBean) obj);
                        } else if (obj instanceof DayRankListChangeBean && danmuListener != null) {
                            danmuListener.onDayRankListChange((DayRankListChangeBean) obj);
                        } else if (obj instanceof OwnerComeBackBean && danmuListener != null) {
                            danmuListener.onOwnerComeBack((OwnerComeBackBean) obj);
                        } else if (obj instanceof OwnerLeaveBean && danmuListener != null) {
                            danmuListener.onOwnerLeave((OwnerLeaveBean) obj);
                        } else if (obj instanceof ShareRoomResBean && danmuListener != null) {
                            danmuListener.onShareRoom((ShareRoomResBean) obj);
                        } else if (obj instanceof SupportBean && danmuListener != null) {
                            danmuListener.onSupport((SupportBean) obj);
                        } else if (obj instanceof NcrmcBean && danmuListener != null) {
                            danmuListener.onNcrmc((NcrmcBean) obj);
                        } else if (obj instanceof SuperBannResBean && danmuListener != null) {
                            danmuListener.onSuperBann((SuperBannResBean) obj);
                        } else if (obj instanceof AdminBean && danmuListener != null) {
                            // AdminBean is routed only on channel 101; channel 100 routes
                            // AdminNotifyBean instead.
                            danmuListener.onAdmin((AdminBean) obj);
                        } else if (obj instanceof TicketInvalidBean && danmuListener != null) {
                            danmuListener.onTicketInvalid((TicketInvalidBean) obj);
                        } else if (obj instanceof RbceSerialBean && danmuListener != null) {
                            danmuListener.onRbceSerial((RbceSerialBean) obj);
                        } else if (obj instanceof GrabBoxBean && danmuListener != null) {
                            danmuListener.onGrabBox((GrabBoxBean) obj);
                        } else if (obj instanceof CdenSerialBean && danmuListener != null) {
                            danmuListener.onCdenSerial((CdenSerialBean) obj);
                        } else if (obj instanceof SuperDanmuBean && danmuListener != null) {
                            danmuListener.onSuperDanmu((SuperDanmuBean) obj);
                        } else if (obj instanceof VideoChatMsgBroadcast && danmuListener != null) {
                            danmuListener.onVideoChatBroadcast((VideoChatMsgBroadcast) obj);
                        } else if (obj instanceof VideoLoginRes && danmuListener != null) {
                            // VideoLoginRes reaches onVideoLogin with true here and with false on
                            // channel 100; the flag is the only difference between the two routes.
                            danmuListener.onVideoLogin((VideoLoginRes) obj, true);
                        } else if (obj instanceof GrabBoxDanmuBean && danmuListener != null) {
                            danmuListener.onGrabBoxDanmu((GrabBoxDanmuBean) obj);
                        } else if (obj instanceof LinkMicBroadcastBean && danmuListener != null) {
                            danmuListener.onLinkMicBroadcast((LinkMicBroadcastBean) obj);
                        } else if (obj instanceof CategoryHornBean && danmuListener != null) {
                            danmuListener.onCategoryHorn((CategoryHornBean) obj);
                        } else if (obj instanceof AnbcBean && danmuListener != null) {
                            danmuListener.onAnbc((AnbcBean) obj);
                        } else if (obj instanceof OneHourAnchorRankInfo && danmuListener != null) {
                            danmuListener.onOneHourAnchorRank((OneHourAnchorRankInfo) obj);
                        } else if (obj instanceof NumOnlineNobleBean && danmuListener != null) {
                            danmuListener.onNumOnlineNoble((NumOnlineNobleBean) obj);
                        } else if (obj instanceof NobleListBean && danmuListener != null) {
                            danmuListener.onNobleList((NobleListBean) obj);
                        } else if (obj instanceof MsrpnBean && danmuListener != null) {
                            danmuListener.onMsrpn((MsrpnBean) obj);
                        } else if (obj instanceof EmperorPushBean && danmuListener != null) {
                            danmuListener.onEmperorPush((EmperorPushBean) obj);
                        } else if (obj instanceof RankContributionBean && danmuListener != null) {
                            danmuListener.onRankContribution((RankContributionBean) obj);
                        } else if (obj instanceof MemberRankInfoBean && danmuListener != null) {
                            danmuListener.onMemberRankInfo((MemberRankInfoBean) obj);
                        } else if (obj instanceof StartWheelSurfBean && danmuListener != null) {
                            danmuListener.onStartWheelSurf((StartWheelSurfBean) obj);
                        } else if (obj instanceof WheelSurfProgressBean && danmuListener != null) {
                            danmuListener.onWheelSurfProgress((WheelSurfProgressBean) obj);
                        } else if (obj instanceof EndWheelSurfBean && danmuListener != null) {
                            danmuListener.onEndWheelSurf((EndWheelSurfBean) obj);
                        } else if (obj instanceof WheelSurfInfoBean && danmuListener != null) {
                            danmuListener.onWheelSurfInfo((WheelSurfInfoBean) obj);
                        } else if (obj instanceof ScreenShotShareBean && danmuListener != null) {
                            danmuListener.onScreenShotShare((ScreenShotShareBean) obj);
                        } else if (obj instanceof FansRankBean && danmuListener != null) {
                            danmuListener.onFansRank((FansRankBean) obj);
                        } else if (obj instanceof BlabBean && danmuListener != null) {
                            danmuListener.onBlab((BlabBean) obj);
                        } else if (obj instanceof UpbcBean && danmuListener != null) {
                            danmuListener.onUpbc((UpbcBean) obj);
                        } else if (obj instanceof DgbcBean && danmuListener != null) {
                            danmuListener.onDgbc((DgbcBean) obj);
                        } else if (obj instanceof SynexpUpdateBean && danmuListener != null) {
                            // SynexpUpdateBean has a route only on this channel.
                            danmuListener.onSynexpUpdate((SynexpUpdateBean) obj);
                        } else if (obj instanceof ShowQuestionBean && danmuListener != null) {
                            danmuListener.onShowQuestion((ShowQuestionBean) obj);
                        } else if (obj instanceof UbscBean) {
                            danmuListener.onUbsc((UbscBean) obj);
                        } else if (obj instanceof LinkPkBroadcastBean) {
                            danmuListener.onLinkPkBroadcast((LinkPkBroadcastBean) obj);
                        } else if (obj instanceof MomentPrevMsg) {
                            danmuListener.onMomentPrev((MomentPrevMsg) obj);
                        } else if (obj instanceof MomentPrevAnchorMsg) {
                            danmuListener.onMomentPrevAnchor((MomentPrevAnchorMsg) obj);
                        } else if (obj instanceof GoogleDfpPmaBean && danmuListener != null) {
                            MasterLog.verbose(TAG, "" + obj);
                            danmuListener.onGoogleDfpPma((GoogleDfpPmaBean) obj);
                        } else if (obj instanceof LotteryStartBean && danmuListener != null) {
                            LotteryStartBean lotteryStartBean = (LotteryStartBean) obj;
                            if (!TextUtils.isEmpty(lotteryStartBean.getPrize_img()))
                                lotteryStartBean.setPrize_img(lotteryStartBean.getPrize_img().replace("@S", "/"));
                            List<DanmuListener> listeners = DyDanmuMsgDispatcher.getInstance().getListeners();
                            if (listeners != null && listeners.size() > 0) {
                                for (DanmuListener listener : listeners) {
                                    listener.onLotteryStart(lotteryStartBean);
                                }
                            }
                        } else if (obj instanceof LotteryStartBean_V2 && danmuListener != null) {
                            // Same image rewrite and dispatcher fan-out as LotteryStartBean,
                            // delivered through onLotteryStartV2.
                            LotteryStartBean_V2 lotteryStartBean_v2 = (LotteryStartBean_V2) obj;
                            if (!TextUtils.isEmpty(lotteryStartBean_v2.getPrize_img()))
                                lotteryStartBean_v2.setPrize_img(lotteryStartBean_v2.getPrize_img().replace("@S", "/"));
                            List<DanmuListener> listeners = DyDanmuMsgDispatcher.getInstance().getListeners();
                            if (listeners != null && listeners.size() > 0) {
                                for (DanmuListener listener : listeners) {
                                    listener.onLotteryStartV2(lotteryStartBean_v2);
                                }
                            }
                        } else if (obj instanceof LotteryEndBean && danmuListener != null) {
                            // Same "@S" to "/" rewrite, then onLotteryEnd on each dispatcher
                            // listener.
                            LotteryEndBean lotteryEndBean = (LotteryEndBean) obj;
                            if (!TextUtils.isEmpty(lotteryEndBean.getPrize_img()))
                                lotteryEndBean.setPrize_img(lotteryEndBean.getPrize_img().replace("@S", "/"));
                            List<DanmuListener> listeners = DyDanmuMsgDispatcher.getInstance().getListeners();
                            if (listeners != null && listeners.size() > 0) {
                                for (DanmuListener listener : listeners) {
                                    listener.onLotteryEnd(lotteryEndBean);
                                }
                            }
                        } else if (obj instanceof LotteryEndBean_V2 && danmuListener != null) {
                            // Same rewrite and fan-out as LotteryEndBean, through onLotteryEndV2.
                            LotteryEndBean_V2 lotteryEndBean_v2 = (LotteryEndBean_V2) obj;
                            if (!TextUtils.isEmpty(lotteryEndBean_v2.getPrize_img()))
                                lotteryEndBean_v2.setPrize_img(lotteryEndBean_v2.getPrize_img().replace("@S", "/"));
                            List<DanmuListener> listeners = DyDanmuMsgDispatcher.getInstance().getListeners();
                            if (listeners != null && listeners.size() > 0) {
                                for (DanmuListener listener : listeners) {
                                    listener.onLotteryEndV2(lotteryEndBean_v2);
                                }
                            }
                        } else if (obj instanceof LotteryBoomNotifyBean && danmuListener != null) {
                            // No image rewrite for this bean; it goes straight to each dispatcher
                            // listener.
                            List<DanmuListener> listeners = DyDanmuMsgDispatcher.getInstance().getListeners();
                            if (listeners != null && listeners.size() > 0) {
                                for (DanmuListener listener : listeners) {
                                    listener.onLotteryBoomNotify((LotteryBoomNotifyBean) obj);
                                }
                            }
                        } else if (obj instanceof EnergyTaskListBean && danmuListener != null) {
                            EnergyTaskListBean energyTaskListBean = (EnergyTaskListBean) obj;
                            danmuListener.onEnergyTaskList(energyTaskListBean);
                        } else if (obj instanceof EnergyTaskBean && danmuListener != null) {
                            EnergyTaskBean energyTaskBean = (EnergyTaskBean) obj;
                            danmuListener.onEnergyTask(energyTaskBean);
                        } else if (obj instanceof EnergyTaskStatusBean && danmuListener != null) {
                            EnergyTaskStatusBean energyTaskStatusBean = (EnergyTaskStatusBean) obj;
                            danmuListener.onEnergyTaskStatus(energyTaskStatusBean);
                        } else if (obj instanceof EnergyAnchorTaskAuditBean && danmuListener != null) {
                            EnergyAnchorTaskAuditBean bean = (EnergyAnchorTaskAuditBean) obj;
                            danmuListener.onEnergyAnchorTaskAudit(bean);
                        } else if (obj instanceof EnergyAnchorTaskBroadcastBean && danmuListener != null) {
                            danmuListener.onEnergyAnchorTaskBroadcast((EnergyAnchorTaskBroadcastBean) obj);
                        } else if (obj instanceof First6RmbBroadcastBean) {
                            danmuListener.onFirst6RmbBroadcast((First6RmbBroadcastBean) obj);
                        } else if (obj instanceof SpeakOnlyFansBean && danmuListener != null) {
                            danmuListener.onSpeakOnlyFans((SpeakOnlyFansBean) obj);
                        } else if (obj instanceof RnewbcBroadcastBean && danmuListener != null) {
                            danmuListener.onRnewbcBroadcast((RnewbcBroadcastBean) obj);
                        } else if (obj instanceof PromotionGameMsgBean && danmuListener != null) {
                            danmuListener.onPromotionGameMsg((PromotionGameMsgBean) obj);
                        } else if (obj instanceof LoveSongDuetBean && danmuListener != null) {
                            danmuListener.onLoveSongDuet((LoveSongDuetBean) obj);
                        } else if (obj instanceof CpsGamePromoteCountBean && danmuListener != null) {
                            danmuListener.onCpsGamePromoteCount((CpsGamePromoteCountBean) obj);
                        } else if (obj instanceof CpsGamePromoteBean && danmuListener != null) {
                            danmuListener.onCpsGamePromote((CpsGamePromoteBean) obj);
                        } else if (obj instanceof CPSPromoteAlertBean && danmuListener != null) {
                            danmuListener.onCpsPromoteAlert((CPSPromoteAlertBean) obj);
                        } else if (obj instanceof LoginQueueResBean && danmuListener != null) {
                            danmuListener.onLoginQueueRes((LoginQueueResBean) obj);
                        } else if (obj instanceof AnndayBean && danmuListener != null) {
                            // Annday, Anultp, Anurk and Anubuf are routed only on channel 101.
                            // Each writes a verbose log of the type, the raw text and the bean
                            // under its own tag before delivery.
                            MasterLog.verbose("malibo", "[onMessage] type:" + type + "\nmsg:" + msg + "\nobj:" + obj);
                            danmuListener.onAnnday((AnndayBean) obj);
                        } else if (obj instanceof AnultpBean && danmuListener != null) {
                            MasterLog.verbose("malibo", "[onMessage] type:" + type + "\nmsg:" + msg + "\nobj:" + obj);
                            danmuListener.onAnultp((AnultpBean) obj);
                        } else if (obj instanceof AnurkBean && danmuListener != null) {
                            MasterLog.verbose("malibo", "[onMessage] type:" + type + "\nmsg:" + msg + "\nobj:" + obj);
                            danmuListener.onAnurk((AnurkBean) obj);
                        } else if (obj instanceof AnubufBean && danmuListener != null) {
                            MasterLog.verbose("malibo", "[onMessage] type:" + type + "\nmsg:" + msg + "\nobj:" + obj);
                            danmuListener.onAnubuf((AnubufBean) obj);
                        } else if (obj instanceof DyMusicBean && danmuListener != null) {
                            danmuListener.onDyMusic((DyMusicBean) obj);
                        } else if (obj instanceof DotStatBean && danmuListener != null) {
                            // The channel type is recorded on the bean before delivery, as for
                            // ErrorBean and DotErrorBean, so one listener method can tell 101 from
                            // 100.
                            DotStatBean dotStatBean = (DotStatBean) obj;
                            dotStatBean.setType(type);
                            danmuListener.onDotStat(dotStatBean);
                        } else if (obj instanceof CcghBean && danmuListener != null) {
                            // From here the ranking callbacks also receive the raw msg text
                            // alongside the bean, so the listener can read fields the bean does
                            // not carry.
                            MasterLog.verbose("malibo", "[onMessage] type:" + type + "\nmsg:" + msg + "\nobj:" + obj);
                            danmuListener.onCcgh((CcghBean) obj, msg);
                        } else if (obj instanceof Htp5Bean && danmuListener != null) {
                            MasterLog.verbose("malibo", "[onMessage] type:" + type + "\nmsg:" + msg + "\nobj:" + obj);
                            danmuListener.onHtp5((Htp5Bean) obj, msg);
                        } else if (obj instanceof HurnkBean && danmuListener != null) {
                            MasterLog.verbose("malibo", "[onMessage] type:" + type + "\nmsg:" + msg + "\nobj:" + obj);
                            danmuListener.onHurnk((HurnkBean) obj, msg);
                        } else if (obj instanceof NovdayBean && danmuListener != null) {
                            MasterLog.verbose("malibo", "[onMessage] type:" + type + "\nmsg:" + msg + "\nobj:" + obj);
                            danmuListener.onNovday((NovdayBean) obj, msg);
                        } else if (obj instanceof NovrkBean && danmuListener != null) {
                            MasterLog.verbose("malibo", "[onMessage] type:" + type + "\nmsg:" + msg + "\nobj:" + obj);
                            danmuListener.onNovrk((NovrkBean) obj, msg);
                        } else if (obj instanceof PktwoBean && danmuListener != null) {
                            MasterLog.verbose("malibo", "[onMessage] type:" + type + "\nmsg:" + msg + "\nobj:" + obj);
                            danmuListener.onPktwo((PktwoBean) obj, msg);
                        } else if (obj instanceof PkrnkBean && danmuListener != null) {
                            MasterLog.verbose("malibo", "[onMessage] type:" + type + "\nmsg:" + msg + "\nobj:" + obj);
                            danmuListener.onPkrnk((PkrnkBean) obj, msg);
                        } else if (obj instanceof NusrnkBean && danmuListener != null) {
                            MasterLog.verbose("malibo", "[onMessage] type:" + type + "\nmsg:" + msg + "\nobj:" + obj);
                            danmuListener.onNusrnk((NusrnkBean) obj, msg);
                        } else if (obj instanceof BgrnkBean && danmuListener != null) {
                            MasterLog.verbose("malibo", "[onMessage] type:" + type + "\nmsg:" + msg + "\nobj:" + obj);
                            danmuListener.onBgrnk((BgrnkBean) obj, msg);
                        } else if (obj instanceof NovsumBean && danmuListener != null) {
                            MasterLog.verbose("malibo", "[onMessage] type:" + type + "\nmsg:" + msg + "\nobj:" + obj);
                            danmuListener.onNovsum((NovsumBean) obj, msg);
                        } else if (obj instanceof BgrnkBean && danmuListener != null) {
                            MasterLog.verbose("malibo", "[onMessage] type:" + type + "\nmsg:" + msg + "\nobj:" + obj);
                            danmuListener.onBgrnk((BgrnkBean) obj, msg);
                        } else if (obj instanceof Htp5lstBean && danmuListener != null) {
                            MasterLog.verbose("malibo", "[onMessage] type:" + type + "\nmsg:" + msg + "\nobj:" + obj);
                            danmuListener.onHtp5lst((Htp5lstBean) obj, msg);
                        } else if (obj instanceof InteractTaskStatusBean && danmuListener != null) {
                            danmuListener.onInteractTaskStatus((InteractTaskStatusBean) obj);
                        } else if (obj instanceof InteractAnchorAcceptBean && danmuListener != null) {
                            danmuListener.onInteractAnchorAccept((InteractAnchorAcceptBean) obj);
                        } else if (obj instanceof IntimateTaskListBean && danmuListener != null) {
                            danmuListener.onIntimateTaskList((IntimateTaskListBean) obj);
                        } else if (obj instanceof IntimateTaskBean && danmuListener != null) {
                            danmuListener.onIntimateTask((IntimateTaskBean) obj);
                        } else if (obj instanceof IntimateTaskStatusBean && danmuListener != null) {
                            danmuListener.onIntimateTaskStatus((IntimateTaskStatusBean) obj);
                        } else if (obj instanceof InteractAnchorAuditBean && danmuListener != null) {
                            danmuListener.onInteractAnchorAudit((InteractAnchorAuditBean) obj);
                        } else if (obj instanceof HlbBroadcastBean && danmuListener != null) {
                            // Also passes the raw text; the same route exists on channel 100.
                            danmuListener.onHlbBroadcast((HlbBroadcastBean) obj, msg);
                        } else if (obj instanceof RoomQuizInfoListNotify && danmuListener != null) {
                            danmuListener.onRoomQuizInfoList((RoomQuizInfoListNotify) obj);
                        } else if (obj instanceof RoomQuizInfoStatusNotify && danmuListener != null) {
                            danmuListener.onRoomQuizInfoStatus((RoomQuizInfoStatusNotify) obj);
                        } else if (obj instanceof QuizePlayerResultNotify && danmuListener != null) {
                            danmuListener.onQuizePlayerResult((QuizePlayerResultNotify) obj);
                        } else if (obj instanceof NobleNumInfoBean && danmuListener != null) {
                            danmuListener.onNobleNumInfo((NobleNumInfoBean) obj);
                        } else if (obj instanceof AdVideoPmaBean && danmuListener != null) {
                            danmuListener.onAdVideoPma((AdVideoPmaBean) obj);
                        } else if (obj instanceof QuizUserEarnNotify && danmuListener != null) {
                            danmuListener.onQuizUserEarn((QuizUserEarnNotify) obj);
                        } else if (obj instanceof SceneChangeBean && danmuListener != null) {
                            danmuListener.onSceneChange((SceneChangeBean) obj);
                        } else if (obj instanceof DotDanmuDelayBean && danmuListener != null) {
                            danmuListener.onDotDanmuDelay((DotDanmuDelayBean) obj);
                        } else if (obj instanceof DotErrorBean && danmuListener != null) {
                            // Stamped with the channel type before onDotError, like DotStatBean.
                            DotErrorBean dotErrorBean = (DotErrorBean) obj;
                            dotErrorBean.setType(type);
                            danmuListener.onDotError(dotErrorBean);
                        } else if (obj instanceof VodRankUpdateInfoBean) {
                            danmuListener.onVodRankUpdateInfo((VodRankUpdateInfoBean) obj);
                        } else if (obj instanceof VodGiftCountBean) {
                            danmuListener.onVodGiftCount((VodGiftCountBean) obj);
                        } else if (obj instanceof QuizEarnMaxBroadcast && danmuListener != null) {
                            danmuListener.onQuizEarnMax((QuizEarnMaxBroadcast) obj);
                        } else if (obj instanceof QuizThemeAuditBean && danmuListener != null) {
                            danmuListener.onQuizThemeAudit((QuizThemeAuditBean) obj);
                        } else if (obj instanceof DanmuRaffleBeginMsg && danmuListener != null) {
                            danmuListener.onDanmuRaffleBegin((DanmuRaffleBeginMsg) obj);
                        } else if (obj instanceof RushTopCBean && danmuListener != null) {
                            danmuListener.onRushTopC((RushTopCBean) obj, msg);
                        } else if (obj instanceof ShareVideoSuccessNotify && danmuListener != null) {
                            danmuListener.onShareVideoSuccess((ShareVideoSuccessNotify) obj);
                        } else if (obj instanceof ShopBrodacastBean && danmuListener != null) {
                            danmuListener.onShopBrodacast((ShopBrodacastBean) obj);
                        } else if (obj instanceof EnergyDeviceStatus && danmuListener != null) {
                            danmuListener.onEnergyDeviceStatus((EnergyDeviceStatus) obj);
                        } else if (obj instanceof EnergyPenSuccess && danmuListener != null) {
                            danmuListener.onEnergyPenSuccess((EnergyPenSuccess) obj);
                        } else if (obj instanceof BusinessBaseTypeBean && danmuListener != null) {
                            ((BusinessBaseTypeBean) obj).setCppChannelType(type);
                            // The bean is stamped with the channel through setCppChannelType on
                            // the line above and given the raw text through setMsgOrigin. The
                            // listener receives whatever setMsgOrigin returns, plus the raw msg as
                            // a second argument.
                            danmuListener.onBusinessBaseType(((BusinessBaseTypeBean) obj).setMsgOrigin(msg), msg);
                        } else if (obj instanceof BanDisplayBean && danmuListener != null) {
                            // BanDisplayBean has a route only on this channel.
                            danmuListener.onBanDisplay((BanDisplayBean) obj);
                        } else if (obj instanceof AdBlockBean && danmuListener != null) {
                            danmuListener.onAdBlock((AdBlockBean) obj);
                        } else if (obj instanceof DotDanmuTimeBean && danmuListener != null) {
                            danmuListener.onDotDanmuTime((DotDanmuTimeBean) obj);
                        } else if (obj instanceof DravoNoBroadcastBean && danmuListener != null) {
                            danmuListener.onDravoNoBroadcast((DravoNoBroadcastBean) obj);
                        } else if (obj instanceof BlockUserBean && danmuListener != null) {
                            danmuListener.onBlockUser((BlockUserBean) obj);
                        } else if (obj instanceof LotBannerBean && danmuListener != null) {
                            // On channel 101 a LotBannerBean goes to each dispatcher listener; on
                            // channel 100 it goes to danmuListener alone.
                            List<DanmuListener> listeners = DyDanmuMsgDispatcher.getInstance().getListeners();
                            if (listeners != null && listeners.size() > 0) {
                                for (DanmuListener listener : listeners) {
                                    listener.onLotBanner((LotBannerBean) obj);
                                }
                            }
                        } else if (obj instanceof TribeYwBean && danmuListener != null) {
                            danmuListener.onTribeYw((TribeYwBean) obj);
                        } else if (obj instanceof RedRainNotifyBean) {
                            danmuListener.onRedRainNotify((RedRainNotifyBean) obj);
                        } else if (obj instanceof RedRainGrantBean) {
                            danmuListener.onRedRainGrant((RedRainGrantBean) obj);
                        } else if (obj instanceof MayLoveGiftBean && danmuListener != null) {
                            danmuListener.onMayLoveGift((MayLoveGiftBean) obj);
                        }
                    }

                    // Channel 100 is tested on its own rather than as an else, but since a message
                    // has only one type, only one chain runs. Here a DanmukuBean reaches
                    // onDanmukuAux and then onDanmuku.
                    if (type == 100) {
                        if (obj instanceof DanmukuBean && danmuListener != null) {
                            //处理好的弹幕消息
                            danmuListener.onDanmukuAux((DanmukuBean) obj);
                            danmuListener.onDanmuku((DanmukuBean) obj);
                        }
                        if (obj instanceof ChatMsgBean && danmuListener != null) {
                            // Same three-way delivery as on channel 101: converted bean to aux,
                            // then to main, then the original chat bean.
                            ChatMsgBean chatMsgBean = (ChatMsgBean) obj;
                            DanmukuBean danmukuBean = MessagePack.toDanmukuFromChatMsg(chatMsgBean);
                            danmuListener.onDanmukuAux(danmukuBean);
                            danmuListener.onDanmuku(danmukuBean);
                            danmuListener.onChatMsg(chatMsgBean);
                        } else if (obj instanceof DanmuSendResponseBean && danmuListener != null) {
                            danmuListener.onDanmuSendResponse((DanmuSendResponseBean) obj);

                        } else if (obj instanceof ShowEndBean && danmuListener != null) {
                            danmuListener.onShowEnd((ShowEndBean) obj);
                        } else if (obj instanceof CdenSerialBean && danmuListener != null) {
                            danmuListener.onCdenSerial((CdenSerialBean) obj);
                        } else if (obj instanceof ChatResBean && danmuListener != null) {
                            ChatResBean chatResResBean = (ChatResBean) obj;

                            // Every chat result first produces a DanmuSendResponseBean, with cd
                            // passed to setCdTimeSec and len to setMaxlength. That bean is
                            // delivered whatever the result code, before the code is examined.
                            DanmuSendResponseBean danmuSendResponseBean = new DanmuSendResponseBean();
                            danmuSendResponseBean.setCdTimeSec(chatResResBean.getCd());
                            danmuSendResponseBean.setMaxlength(chatResResBean.getLen());

                            danmuListener.onDanmuSendResponse(danmuSendResponseBean);

                            // The result code then selects one of five outcomes: "0" reaches
                            // onChatRes; "290" and "289" only show a toast; "391" closes the aux
                            // path and shows the danmu; any other code shows it on both paths. For
                            // example, "500" takes the last branch.
                            if ("0".equals(chatResResBean.getResCode())) { //发送弹幕成功
                                danmuListener.onChatRes(chatResResBean);
                            } else if ("290".equals(chatResResBean.getResCode())) {
                                // The toast, which tells the user they are posting too fast, is
                                // posted to the worker handler, so it runs after any sends already
                                // queued. The listener gets no callback for this code beyond the
                                // send response above.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show((CharSequence) "您的发言速度过快");
                                    }
                                });
                            } else if ("289".equals(chatResResBean.getResCode())) {
                                // Same handling as "290", with a toast saying the same content
                                // cannot be sent again.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show((CharSequence) "不能发送相同内容");
                                    }
                                });
                            } else if ("391".equals(chatResResBean.getResCode())) {
                                // onAuxClosed fires before the danmu is built. The converted bean
                                // has its result code overwritten with "0" and goes only to
                                // onDanmuku, not to onDanmukuAux.
                                danmuListener.onAuxClosed();
                                DanmukuBean danmukuBean = MessagePack.toDanmukuFromChatRes(chatResResBean);
                                danmukuBean.setResCode("0");
                                danmuListener.onDanmuku(danmukuBean);
                            } else {
                                // Any other code, including a null one, is converted and delivered
                                // on both the aux and main paths.
                                DanmukuBean danmukuBean = MessagePack.toDanmukuFromChatRes(chatResResBean);
                                danmuListener.onDanmukuAux(danmukuBean);
                                danmuListener.onDanmuku(danmukuBean);
                            }
                        } else if (obj instanceof NotifyGapBean && danmuListener != null) {
                            danmuListener.onNotifyGap((NotifyGapBean) obj);
                        } else if (obj instanceof YuwanBean && danmuListener != null) {
                            danmuListener.onYuwan((YuwanBean) obj);
                        } else if (obj instanceof GiftBean && danmuListener != null) {
                            danmuListener.onGift((GiftBean) obj);
                        } else if (obj instanceof RankListBean && danmuListener != null) {
                            danmuListener.onRankList((RankListBean) obj);
                        } else if (obj instanceof DayRankListChangeBean && danmuListener != null) {
                            danmuListener.onDayRankListChange((DayRankListChangeBean) obj);
                        } else if (obj instanceof RoomBean && danmuListener != null) {
                            danmuListener.onRoomInfo(type, (RoomBean) obj);
                        } else if (obj instanceof KeepLiveBean && danmuListener != null) {
                            danmuListener.onKeepLive((KeepLiveBean) obj);
                        } else if (obj instanceof SharkFinChangeBean && danmuListener != null) {
                            danmuListener.onSharkFinChange((SharkFinChangeBean) obj);
                        } else if (obj instanceof AdminNotifyBean && danmuListener != null) {
                            danmuListener.onAdminNotify((AdminNotifyBean) obj);
                        } else if (obj instanceof MemberInfoResBean && danmuListener != null) {
                            // The bean goes first to each dispatcher listener and then to
                            // danmuListener. If danmuListener is also in the dispatcher's list, it
                            // receives the bean twice.
                            MasterLog.verbose(TAG, "memberInfoResBean.getCm00: " + ((MemberInfoResBean) obj).getBoxList());
                            List<DanmuListener> listeners = DyDanmuMsgDispatcher.getInstance().getListeners();
                            if (listeners != null && listeners.size() > 0) {
                                for (DanmuListener listener : listeners) {
                                    listener.onMemberInfo((MemberInfoResBean) obj);
                                }
                            }
                            danmuListener.onMemberInfo((MemberInfoResBean) obj);
                        } else if (obj instanceof SuperBannResBean && danmuListener != null) {
                            danmuListener.onSuperBann((SuperBannResBean) obj);
                        } else if (obj instanceof BlackResBean && danmuListener != null) {
                            danmuListener.onBlackRes((BlackResBean) obj);
                        } else if (obj instanceof MuteInfoBean && danmuListener != null) {
                            danmuListener.onMuteInfo((MuteInfoBean) obj);
                        } else if (obj instanceof NtmetBean && danmuListener != null) {
                            danmuListener.onNtmet((NtmetBean) obj);
                        } else if (obj instanceof BoxResultsBean && danmuListener != null) {
                            danmuListener.onBoxResults((BoxResultsBean) obj);
                        } else if (obj instanceof BoxGiftResultsBean && danmuListener != null) {
                            danmuListener.onBoxGiftResults((BoxGiftResultsBean) obj);
                        } else if (obj instanceof SetMsgGroupBean && danmuListener != null) {
                            danmuListener.onSetMsgGroup((SetMsgGroupBean) obj);
                        } else if (obj instanceof RoomSuperMessageBean && danmuListener != null) {
                            danmuListener.onRoomSuperMessage((RoomSuperMessageBean) obj);
                        } else if (obj instanceof VideoChatMsgRes && danmuListener != null) {
                            danmuListener.onVideoChatRes((VideoChatMsgRes) obj);
                        } else if (obj instanceof ChatReportRes && danmuListener != null) {
                            danmuListener.onChatReport((ChatReportRes) obj);
                        } else if (obj instanceof VideoMemberInfo && danmuListener != null) {
                            danmuListener.onVideoMemberInfo((VideoMemberInfo) obj);
                        } else if (obj instanceof VideoError && danmuListener != null) {
                            danmuListener.onVideoError((VideoError) obj);
                        } else if (obj instanceof VideoLoginRes && danmuListener != null) {
                            danmuListener.onVideoLogin((VideoLoginRes) obj, false);
                        } else if (obj instanceof VideoMuteBean && danmuListener != null) {
                            danmuListener.onVideoMute((VideoMuteBean) obj);
                        } else if (obj instanceof MemberRankInfoBean && danmuListener != null) {
                            danmuListener.onMemberRankInfo((MemberRankInfoBean) obj);
                        } else if (obj instanceof ColorDanmuBean && danmuListener != null) {
                            danmuListener.onColorDanmu((ColorDanmuBean) obj);
                        } else if (obj instanceof AliBlackResBean && danmuListener != null) {
                            danmuListener.onAliBlackRes((AliBlackResBean) obj);
                        } else if (obj instanceof ThirdBlackResBean && danmuListener != null) {
                            danmuListener.onThirdBlackRes((ThirdBlackResBean) obj);
                        } else if (obj instanceof LinkMicNotifyBean && danmuListener != null) {
                            danmuListener.onLinkMicNotify((LinkMicNotifyBean) obj);
                        } else if (obj instanceof LinkMicCommandResBean && danmuListener != null) {
                            danmuListener.onLinkMicCommandRes((LinkMicCommandResBean) obj);
                        } else if (obj instanceof CategoryHornResponseBean && danmuListener != null) {
                            danmuListener.onCategoryHornResponse((CategoryHornResponseBean) obj);
                        } else if (obj instanceof NobleListBean && danmuListener != null) {
                            danmuListener.onNobleList((NobleListBean) obj);
                        } else if (obj instanceof OneHourAnchorRankInfo && danmuListener != null) {
                            danmuListener.onOneHourAnchorRank((OneHourAnchorRankInfo) obj);
                        } else if (obj instanceof FaceEffectGiftBean && danmuListener != null) {
                            // The face-effect bean is delivered as itself and then converted to a
                            // GiftBroadcastBean, so listeners of onGiftBroadcast also see it.
                            danmuListener.onFaceEffectGift((FaceEffectGiftBean) obj);
                            GiftBroadcastBean giftBroadcastBean = MessagePack.toGiftBroadcastFromFaceEffect((FaceEffectGiftBean) obj);
                            danmuListener.onGiftBroadcast(giftBroadcastBean);
                        } else if (obj instanceof TCRemindBean && danmuListener != null) {
                            danmuListener.onTcRemind((TCRemindBean) obj);
                        } else if (obj instanceof GbiBean && danmuListener != null) {
                            danmuListener.onGbi((GbiBean) obj);
                        } else if (obj instanceof SynfimBean && danmuListener != null) {
                            danmuListener.onSynfim((SynfimBean) obj);
                        } else if (obj instanceof MemberBadgeInfoBean && danmuListener != null) {
                            danmuListener.onMemberBadgeInfo((MemberBadgeInfoBean) obj);
                        } else if (obj instanceof FansRankBean && danmuListener != null) {
                            danmuListener.onFansRank((FansRankBean) obj);
                        } else if (obj instanceof FansGiftBean && danmuListener != null) {
                            danmuListener.onFansGift((FansGiftBean) obj);
                        } else if (obj instanceof HandleBadgeResultBean && danmuListener != null) {
                            danmuListener.onHandleBadgeResult((HandleBadgeResultBean) obj);
                        } else if (obj instanceof FansRankUpdateBean && danmuListener != null) {
                            danmuListener.onFansRankUpdate((FansRankUpdateBean) obj);
                        } else if (obj instanceof WheelSurfInfoBean && danmuListener != null) {
                            danmuListener.onWheelSurfInfo((WheelSurfInfoBean) obj);
                        } else if (obj instanceof ComboGiftResBean && danmuListener != null) {
                            danmuListener.onComboGiftRes((ComboGiftResBean) obj);
                        } else if (obj instanceof SltaBean && danmuListener != null) {
                            danmuListener.onSlta((SltaBean) obj);
                        } else if (obj instanceof TltaBean) {
                            danmuListener.onTlta((TltaBean) obj);
                        } else if (obj instanceof ShowQuestionBean && danmuListener != null) {
                            danmuListener.onShowQuestion((ShowQuestionBean) obj);
                        } else if (obj instanceof QuestionResultBean) {
                            danmuListener.onQuestionResult((QuestionResultBean) obj);
                        } else if (obj instanceof FansDanmuConfigBean) {
                            danmuListener.onFansDanmuConfig((FansDanmuConfigBean) obj);
                        } else if (obj instanceof LinkPkCommVerNotifyBean) {
                            danmuListener.onLinkPkCommVerNotify((LinkPkCommVerNotifyBean) obj);
                        } else if (obj instanceof LinkPkStateBean) {
                            danmuListener.onLinkPkState((LinkPkStateBean) obj);
                        } else if (obj instanceof LinkPkCmmResp) {
                            danmuListener.onLinkPkCmmResp((LinkPkCmmResp) obj);
                        } else if (obj instanceof LinkPkNotifyBean) {
                            danmuListener.onLinkPkNotify((LinkPkNotifyBean) obj);
                        } else if (obj instanceof VideoInfobean) {
                            danmuListener.onVideoInfo((VideoInfobean) obj);
                        } else if (obj instanceof GoogleDfpPmaBean && danmuListener != null) {
                            MasterLog.verbose(TAG, "" + obj);
                            danmuListener.onGoogleDfpPma((GoogleDfpPmaBean) obj);
                        } else if (obj instanceof LotteryCheckBean && danmuListener != null) {
                            // The loop variable has the same name as the field, so inside the loop
                            // danmuListener means each dispatcher listener; the field only decides
                            // whether the branch is taken.
                            List<DanmuListener> listeners = DyDanmuMsgDispatcher.getInstance().getListeners();
                            if (listeners != null && listeners.size() > 0) {
                                for (DanmuListener danmuListener : listeners) {
                                    danmuListener.onLotteryCheck((LotteryCheckBean) obj);
                                }
                            }
                        } else if (obj instanceof LotteryAcInfoBean && danmuListener != null) {
                            // Fan-out to the dispatcher's listeners, as in the lottery check
                            // branch above.
                            List<DanmuListener> listeners = DyDanmuMsgDispatcher.getInstance().getListeners();
                            if (listeners != null && listeners.size() > 0) {
                                for (DanmuListener danmuListener : listeners) {
                                    danmuListener.onLotteryAcInfo((LotteryAcInfoBean) obj);
                                }
                            }
                        } else if (obj instanceof LotteryUserBoomNotifyBean && danmuListener != null) {
                            // Same dispatcher fan-out, for the user boom notice.
                            List<DanmuListener> listeners = DyDanmuMsgDispatcher.getInstance().getListeners();
                            if (listeners != null && listeners.size() > 0) {
                                for (DanmuListener danmuListener : listeners) {
                                    danmuListener.onLotteryUserBoomNotify((LotteryUserBoomNotifyBean) obj);
                                }
                            }
                        } else if (obj instanceof LotteryRaffUserInfoBean && danmuListener != null) {
                            // Same dispatcher fan-out, for the raffle user info.
                            List<DanmuListener> listeners = DyDanmuMsgDispatcher.getInstance().getListeners();
                            if (listeners != null && listeners.size() > 0) {
                                for (DanmuListener danmuListener : listeners) {
                                    danmuListener.onLotteryRaffUserInfo((LotteryRaffUserInfoBean) obj);
                                }
                            }
                        } else if (obj instanceof EnergyTaskListBean && danmuListener != null) {
                            danmuListener.onEnergyTaskList((EnergyTaskListBean) obj);
                        } else if (obj instanceof EnergyTaskBean && danmuListener != null) {
                            danmuListener.onEnergyTask((EnergyTaskBean) obj);
                        } else if (obj instanceof EnergyTaskStatusBean && danmuListener != null) {
                            danmuListener.onEnergyTaskStatus((EnergyTaskStatusBean) obj);
                        } else if (obj instanceof EnergyAnchorTaskAuditBean) {
                            danmuListener.onEnergyAnchorTaskAudit((EnergyAnchorTaskAuditBean) obj);
                        } else if (obj instanceof EnergyAnchorTaskBroadcastBean && danmuListener != null) {
                            danmuListener.onEnergyAnchorTaskBroadcast((EnergyAnchorTaskBroadcastBean) obj);
                        } else if (obj instanceof First6RmbSucBean) {
                            danmuListener.onFirst6RmbSuc((First6RmbSucBean) obj);
                        } else if (obj instanceof GiftComboBean) {
                            danmuListener.onGiftCombo((GiftComboBean) obj);
                        } else if (obj instanceof LotteryUserBoomNotifyBean && danmuListener != null) {
                            List<DanmuListener> listeners = DyDanmuMsgDispatcher.getInstance().getListeners();
                            if (listeners != null && listeners.size() > 0) {
                                for (DanmuListener danmuListener : listeners) {
                                    danmuListener.onLotteryUserBoomNotify((LotteryUserBoomNotifyBean) obj);
                                }
                            }
                        } else if (obj instanceof PromotionAnchorBean) {
                            danmuListener.onPromotionAnchor((PromotionAnchorBean) obj);
                        } else if (obj instanceof PromotionViewerBean) {
                            danmuListener.onPromotionViewer((PromotionViewerBean) obj);
                        } else if (obj instanceof PromotionEndBean) {
                            danmuListener.onPromotionEnd((PromotionEndBean) obj);
                        } else if (obj instanceof FullPropBagAttentionBean) {
                            danmuListener.onFullPropBagAttention((FullPropBagAttentionBean) obj);
                        } else if (obj instanceof SynfimdBean && danmuListener != null) {
                            danmuListener.onSynfimd((SynfimdBean) obj);
                        } else if (obj instanceof PromotionGameMsgBean && danmuListener != null) {
                            danmuListener.onPromotionGameMsg((PromotionGameMsgBean) obj);
                        } else if (obj instanceof LoveSongDuetBean && danmuListener != null) {
                            danmuListener.onLoveSongDuet((LoveSongDuetBean) obj);
                        } else if (obj instanceof LoveSongAnswerRewardBean && danmuListener != null) {
                            danmuListener.onLoveSongAnswerReward((LoveSongAnswerRewardBean) obj);
                        } else if (obj instanceof CpsGamePromoteCountBean && danmuListener != null) {
                            danmuListener.onCpsGamePromoteCount((CpsGamePromoteCountBean) obj);
                        } else if (obj instanceof CpsGamePromoteBean && danmuListener != null) {
                            danmuListener.onCpsGamePromote((CpsGamePromoteBean) obj);
                        } else if (obj instanceof CPSPromoteAlertBean && danmuListener != null) {
                            danmuListener.onCpsPromoteAlert((CPSPromoteAlertBean) obj);
                        } else if (obj instanceof LoginQueueResBean && danmuListener != null) {
                            danmuListener.onLoginQueueRes((LoginQueueResBean) obj);
                        } else if (obj instanceof RawpBean && danmuListener != null) {
                            danmuListener.onRawp((RawpBean) obj);
                        } else if (obj instanceof AnusumBean && danmuListener != null) {
                            // AnusumBean, like PkltkeBean and NpwarnBean, has a route only on
                            // channel 100.
                            MasterLog.verbose("malibo", "[onMessage] type:" + type + "\nmsg:" + msg + "\nobj:" + obj);
                            danmuListener.onAnusum((AnusumBean) obj);
                        } else if (obj instanceof NpwarnBean && danmuListener != null) {
                            danmuListener.onNpwarn((NpwarnBean) obj);
                        } else if (obj instanceof DyMusicBean && danmuListener != null) {
                            danmuListener.onDyMusic((DyMusicBean) obj);
                        } else if (obj instanceof DotStatBean && danmuListener != null) {
                            // Same channel stamp as the channel 101 route, so onDotStat sees 100
                            // here.
                            DotStatBean dotStatBean = (DotStatBean) obj;
                            dotStatBean.setType(type);
                            danmuListener.onDotStat(dotStatBean);
                        } else if (obj instanceof OnlineTaskNotifyBean && danmuListener != null) {
                            danmuListener.onOnlineTaskNotify((OnlineTaskNotifyBean) obj);
                        } else if (obj instanceof NovsumBean && danmuListener != null) {
                            MasterLog.verbose("malibo", "[onMessage] type:" + type + "\nmsg:" + msg + "\nobj:" + obj);
                            danmuListener.onNovsum((NovsumBean) obj, msg);
                        } else if (obj instanceof CcghBean && danmuListener != null) {
                            MasterLog.verbose("malibo", "[onMessage] type:" + type + "\nmsg:" + msg + "\nobj:" + obj);
                            danmuListener.onCcgh((CcghBean) obj, msg);
                        } else if (obj instanceof Htp5Bean && danmuListener != null) {
                            MasterLog.verbose("malibo", "[onMessage] type:" + type + "\nmsg:" + msg + "\nobj:" + obj);
                            danmuListener.onHtp5((Htp5Bean) obj, msg);
                        } else if (obj instanceof HurnkBean && danmuListener != null) {
                            MasterLog.verbose("malibo", "[onMessage] type:" + type + "\nmsg:" + msg + "\nobj:" + obj);
                            danmuListener.onHurnk((HurnkBean) obj, msg);
                        } else if (obj instanceof NovdayBean && danmuListener != null) {
                            MasterLog.verbose("malibo", "[onMessage] type:" + type + "\nmsg:" + msg + "\nobj:" + obj);
                            danmuListener.onNovday((NovdayBean) obj, msg);
                        } else if (obj instanceof NovrkBean && danmuListener != null) {
                            MasterLog.verbose("malibo", "[onMessage] type:" + type + "\nmsg:" + msg + "\nobj:" + obj);
                            danmuListener.onNovrk((NovrkBean) obj, msg);
                        } else if (obj instanceof PktwoBean && danmuListener != null) {
                            MasterLog.verbose("malibo", "[onMessage] type:" + type + "\nmsg:" + msg + "\nobj:" + obj);
                            danmuListener.onPktwo((PktwoBean) obj, msg);
                        } else if (obj instanceof PkltkeBean && danmuListener != null) {
                            MasterLog.verbose("malibo", "[onMessage] type:" + type + "\nmsg:" + msg + "\nobj:" + obj);
                            danmuListener.onPkltke((PkltkeBean) obj, msg);
                        } else if (obj instanceof PkrnkBean && danmuListener != null) {
                            MasterLog.verbose("malibo", "[onMessage] type:" + type + "\nmsg:" + msg + "\nobj:" + obj);
                            danmuListener.onPkrnk((PkrnkBean) obj, msg);
                        } else if (obj instanceof NusrnkBean && danmuListener != null) {
                            MasterLog.verbose("malibo", "[onMessage] type:" + type + "\nmsg:" + msg + "\nobj:" + obj);
                            danmuListener.onNusrnk((NusrnkBean) obj, msg);
                        } else if (obj instanceof BgrnkBean && danmuListener != null) {
                            MasterLog.verbose("malibo", "[onMessage] type:" + type + "\nmsg:" + msg + "\nobj:" + obj);
                            danmuListener.onBgrnk((BgrnkBean) obj, msg);
                        } else if (obj instanceof Htp5lstBean && danmuListener != null) {
                            MasterLog.verbose("malibo", "[onMessage] type:" + type + "\nmsg:" + msg + "\nobj:" + obj);
                            danmuListener.onHtp5lst((Htp5lstBean) obj, msg);
                        } else if (obj instanceof InteractTaskStatusBean && danmuListener != null) {
                            danmuListener.onInteractTaskStatus((InteractTaskStatusBean) obj);
                        } else if (obj instanceof InteractAnchorAcceptBean && danmuListener != null) {
                            danmuListener.onInteractAnchorAccept((InteractAnchorAcceptBean) obj);
                        } else if (obj instanceof IntimateTaskListBean && danmuListener != null) {
                            danmuListener.onIntimateTaskList((IntimateTaskListBean) obj);
                        } else if (obj instanceof IntimateTaskBean && danmuListener != null) {
                            danmuListener.onIntimateTask((IntimateTaskBean) obj);
                        } else if (obj instanceof IntimateTaskStatusBean && danmuListener != null) {
                            danmuListener.onIntimateTaskStatus((IntimateTaskStatusBean) obj);
                        } else if (obj instanceof InteractAnchorAuditBean && danmuListener != null) {
                            danmuListener.onInteractAnchorAudit((InteractAnchorAuditBean) obj);
                        } else if (obj instanceof HlbBroadcastBean && danmuListener != null) {
                            danmuListener.onHlbBroadcast((HlbBroadcastBean) obj, msg);
                        } else if (obj instanceof RoomQuizInfoListNotify && danmuListener != null) {
                            danmuListener.onRoomQuizInfoList((RoomQuizInfoListNotify) obj);
                        } else if (obj instanceof RoomQuizInfoStatusNotify && danmuListener != null) {
                            danmuListener.onRoomQuizInfoStatus((RoomQuizInfoStatusNotify) obj);
                        } else if (obj instanceof QuizePlayerResultNotify && danmuListener != null) {
                            danmuListener.onQuizePlayerResult((QuizePlayerResultNotify) obj);
                        } else if (obj instanceof NobleNumInfoBean && danmuListener != null) {
                            danmuListener.onNobleNumInfo((NobleNumInfoBean) obj);
                        } else if (obj instanceof QuizUserEarnNotify && danmuListener != null) {
                            danmuListener.onQuizUserEarn((QuizUserEarnNotify) obj);
                        } else if (obj instanceof AdVideoPmaBean && danmuListener != null) {
                            danmuListener.onAdVideoPma((AdVideoPmaBean) obj);
                        } else if (obj instanceof DotDanmuDelayBean && danmuListener != null) {
                            danmuListener.onDotDanmuDelay((DotDanmuDelayBean) obj);
                        } else if (obj instanceof DotErrorBean && danmuListener != null) {
                            // Stamped with 100 before onDotError, matching the channel 101 route.
                            DotErrorBean dotErrorBean = (DotErrorBean) obj;
                            dotErrorBean.setType(type);
                            danmuListener.onDotError(dotErrorBean);
                        } else if (obj instanceof VideoGiftNotifyMsgBean && danmuListener != null) {
                            danmuListener.onVideoGiftNotify((VideoGiftNotifyMsgBean) obj);
                        } else if (obj instanceof VodRankUpdateInfoBean) {
                            danmuListener.onVodRankUpdateInfo((VodRankUpdateInfoBean) obj);
                        } else if (obj instanceof VodGiftCountBean) {
                            danmuListener.onVodGiftCount((VodGiftCountBean) obj);
                        } else if (obj instanceof QuizEarnMaxBroadcast && danmuListener != null) {
                            danmuListener.onQuizEarnMax((QuizEarnMaxBroadcast) obj);
                        } else if (obj instanceof QuizThemeAuditBean && danmuListener != null) {
                            danmuListener.onQuizThemeAudit((QuizThemeAuditBean) obj);
                        } else if (obj instanceof ShareVideoSuccessNotify && danmuListener != null) {
                            danmuListener.onShareVideoSuccess((ShareVideoSuccessNotify) obj);
                        } else if (obj instanceof DanmuRaffleBeginMsg && danmuListener != null) {
                            danmuListener.onDanmuRaffleBegin((DanmuRaffleBeginMsg) obj);
                        } else if (obj instanceof RushTopCBean && danmuListener != null) {
                            danmuListener.onRushTopC((RushTopCBean) obj, msg);
                        } else if (obj instanceof ShopBrodacastBean && danmuListener != null) {
                            danmuListener.onShopBrodacast((ShopBrodacastBean) obj);
                        } else if (obj instanceof EnergyDeviceStatus && danmuListener != null) {
                            danmuListener.onEnergyDeviceStatus((EnergyDeviceStatus) obj);
                        } else if (obj instanceof EnergyPenSuccess && danmuListener != null) {
                            danmuListener.onEnergyPenSuccess((EnergyPenSuccess) obj);
                        } else if (obj instanceof VideoTaskFinishNotify && danmuListener != null) {
                            danmuListener.onVideoTaskFinish((VideoTaskFinishNotify) obj);
                        } else if (obj instanceof BusinessBaseTypeBean && danmuListener != null) {
                            ((BusinessBaseTypeBean) obj).setCppChannelType(type);
                            // Same stamping and raw-text pass-through as on channel 101.
                            danmuListener.onBusinessBaseType(((BusinessBaseTypeBean) obj).setMsgOrigin(msg), msg);
                        } else if (obj instanceof AdBlockBean && danmuListener != null) {
                            danmuListener.onAdBlock((AdBlockBean) obj);
                        } else if (obj instanceof DotDanmuTimeBean && danmuListener != null) {
                            danmuListener.onDotDanmuTime((DotDanmuTimeBean) obj);
                        } else if (obj instanceof DravoNoBroadcastBean && danmuListener != null) {
                            danmuListener.onDravoNoBroadcast((DravoNoBroadcastBean) obj);
                        } else if (obj instanceof BlockUserBean && danmuListener != null) {
                            danmuListener.onBlockUser((BlockUserBean) obj);
                        } else if (obj instanceof LotBannerBean && danmuListener != null) {
                            // Unlike channel 101, the banner goes only to danmuListener, with no
                            // dispatcher fan-out.
                            danmuListener.onLotBanner((LotBannerBean) obj);
                        } else if (obj instanceof CategoryHornStateNotifyBean && danmuListener != null) {
                            // CategoryHornStateNotifyBean has a route only on channel 100.
                            danmuListener.onCategoryHornState((CategoryHornStateNotifyBean) obj);
                        } else if (obj instanceof TribeYwBean && danmuListener != null) {
                            danmuListener.onTribeYw((TribeYwBean) obj);
                        } else if (obj instanceof CateRankUpBean && danmuListener != null) {
                            // The same dynamic-broadcast-first rule as on channel 101.
                            CateRankUpBean cateRankUpBean = (CateRankUpBean) obj;
                            if (cateRankUpBean.getDynamicBroadcast() != null) {
                                danmuListener.onDynamicBroadcast(cateRankUpBean.getDynamicBroadcast());
                            } else {
                                danmuListener.onCateRankUp(cateRankUpBean);
                            }
                        } else if (obj instanceof RedRainNotifyBean) {
                            danmuListener.onRedRainNotify((RedRainNotifyBean) obj);
                        } else if (obj instanceof RedRainGrantBean) {
                            danmuListener.onRedRainGrant((RedRainGrantBean) obj);
                        } else if (obj instanceof MayLoveGiftBean && danmuListener != null) {
                            danmuListener.onMayLoveGift((MayLoveGiftBean) obj);
                        }
                    }
                }
            } catch (IOException e) {
                // The stack trace is printed and the method returns normally, so the caller sees
                // no failure and the message is lost.
                e.printStackTrace();
            }
        }
    }
}
