/*
 * Keeps one live room's danmaku connection running and routes everything it receives.
 * loginToServer fetches room info over HTTP, then connect picks a server from the room's list (or
 * a random appa server after certain error codes), creates the client if needed and sends the
 * login batch. Errors schedule reconnects through a Handler on a private "danmuku" thread; once
 * the list is used up, it starts over with a fresh room-info request. isStop, set by disconnect,
 * makes every pending step return early. Incoming callbacks become Handler messages for the
 * DanmuManagerListener, or go to EventBus, the broadcast module, the link dispatchers or the
 * live-agent delegate.
 */
package com.dy.live.common;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.evmeto.lib.dylog.log.NativeLog;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.AdminBean;
import com.evmeto.lib.xdanmuku.bean.AdminNotifyBean;
import com.evmeto.lib.xdanmuku.bean.AliBlackResBean;
import com.evmeto.lib.xdanmuku.bean.AnbcBean;
import com.evmeto.lib.xdanmuku.bean.AnndayBean;
import com.evmeto.lib.xdanmuku.bean.AnubufBean;
import com.evmeto.lib.xdanmuku.bean.AnultpBean;
import com.evmeto.lib.xdanmuku.bean.AnurkBean;
import com.evmeto.lib.xdanmuku.bean.AnusumBean;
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
import com.evmeto.lib.xdanmuku.bean.OwnerComeBackBean;
import com.evmeto.lib.xdanmuku.bean.OwnerLeaveBean;
import com.evmeto.lib.xdanmuku.bean.PkrnkBean;
import com.evmeto.lib.xdanmuku.bean.PktwoBean;
import com.evmeto.lib.xdanmuku.bean.PromotionAnchorBean;
import com.evmeto.lib.xdanmuku.bean.PromotionEndBean;
import com.evmeto.lib.xdanmuku.bean.PromotionGameMsgBean;
import com.evmeto.lib.xdanmuku.bean.PromotionViewerBean;
import com.evmeto.lib.xdanmuku.bean.QuestionResultBean;
import com.evmeto.lib.xdanmuku.bean.QuizEarnMaxBroadcast;
import com.evmeto.lib.xdanmuku.bean.QuizThemeAuditBean;
import com.evmeto.lib.xdanmuku.bean.RankContributionBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.evmeto.lib.xdanmuku.bean.RankUpBean;
import com.evmeto.lib.xdanmuku.bean.RawpBean;
import com.evmeto.lib.xdanmuku.bean.RbceSerialBean;
import com.evmeto.lib.xdanmuku.bean.RcvGiveYuWanMsgBean;
import com.evmeto.lib.xdanmuku.bean.RedRainGrantBean;
import com.evmeto.lib.xdanmuku.bean.RedRainNotifyBean;
import com.evmeto.lib.xdanmuku.bean.RnewbcBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.RoomIllegalNotifyBean;
import com.evmeto.lib.xdanmuku.bean.RoomQuizInfoListNotify;
import com.evmeto.lib.xdanmuku.bean.RoomQuizInfoStatusNotify;
import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.lib.xdanmuku.bean.RushTopCBean;
import com.evmeto.lib.xdanmuku.bean.ScreenShotShareBean;
import com.evmeto.lib.xdanmuku.bean.SetMsgGroupBean;
import com.evmeto.lib.xdanmuku.bean.ShareRoomResBean;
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
import com.evmeto.lib.xdanmuku.bean.UbscBean;
import com.evmeto.lib.xdanmuku.bean.UpGradeBean;
import com.evmeto.lib.xdanmuku.bean.UpbcBean;
import com.evmeto.lib.xdanmuku.bean.UserEnterBean;
import com.evmeto.lib.xdanmuku.bean.VideoChatMsgBroadcast;
import com.evmeto.lib.xdanmuku.bean.VideoChatMsgRes;
import com.evmeto.lib.xdanmuku.bean.VideoError;
import com.evmeto.lib.xdanmuku.bean.VideoInfobean;
import com.evmeto.lib.xdanmuku.bean.VideoLoginRes;
import com.evmeto.lib.xdanmuku.bean.VideoMemberInfo;
import com.evmeto.lib.xdanmuku.bean.VideoMuteBean;
import com.evmeto.lib.xdanmuku.bean.WheelSurfInfoBean;
import com.evmeto.lib.xdanmuku.bean.WheelSurfProgressBean;
import com.evmeto.lib.xdanmuku.bean.YuwanBean;
import com.evmeto.lib.xdanmuku.danmuku.DanmuListener;
import com.evmeto.lib.xdanmuku.danmuku.DanmukuClient;
import com.evmeto.lib.xdanmuku.danmuku.LinkMicMsgDispatcher;
import com.evmeto.lib.xdanmuku.danmuku.LinkPkMsgDispatcher;
import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.live.broadcast.dynamicbroadcast.DynamicBroadcastManager;
import com.evmeto.live.broadcast.events.LPDynamicBroadcastEvent;
import com.evmeto.live.broadcast.events.LPLiveCateRankUpEvent;
import com.evmeto.live.broadcast.events.LPMayLoveGiftEvent;
import com.evmeto.live.broadcast.views.UI520LightBroadCastWidget;
import com.evmeto.live.broadcast.views.UIBroadcastWidget;
import com.evmeto.live.broadcast.views.UIHornBroadCastWidget;
import com.evmeto.live.common.beans.DanmuServerInfo;
import com.evmeto.live.common.events.AdornFirstRecharge6Event;
import com.evmeto.live.common.events.EventHlb;
import com.evmeto.live.common.events.LinkPkBroadcastEvent;
import com.evmeto.live.common.events.QuizEarnMaxBroadcastEvent;
import com.evmeto.live.common.events.QuizShopBroadcastEvent;
import com.evmeto.live.common.events.RhythmPropEvent;
import com.evmeto.live.common.events.base.BaseEvent;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;
import com.evmeto.live.common.inferfaces.IBroadcastModuleApi;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.live.liveagent.interfaces.LiveAgentSendMsgDelegate;
import com.evmeto.live.liveagent.interfaces.base.LAEventDelegate;
import com.evmeto.live.liveanchor.beans.AnchorDanmuConfigBean;
import com.evmeto.live.liveanchor.beans.RoomBean;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.evmeto.module.base.utils.DYUUIDUtils;
import com.evmeto.sdk.net.DYNetTime;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.dyinterface.DanmuManagerListener;
import com.dy.live.utils.CommonUtils;
import com.dy.live.utils.LiveTooParameters;
import com.orhanobut.logger.MasterLog;

import air.tv.douyu.comics.R;

import dravono.DravoNoBarWidget;
import dravono.DravoNoEvent;

import de.greenrobot.event.EventBus;

import event.BlockUserEvent;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.business.businessframework.activeeffect.ActiveEffectEvent;
import tv.douyu.business.businessframework.activeeffect.ActiveEffectMsgDispatcher;
import tv.douyu.business.businessframework.activeeffect.DynamicActiveEffectEvent;
import tv.douyu.business.businessframework.pendant.msg.DanmuMsgDispatcher;
import tv.douyu.business.yearaward.AnubufEvent;
import tv.douyu.business.yearaward.AnultpEvent;
import tv.douyu.business.yearaward.AnurkEvent;
import tv.douyu.business.yearaward.AnusumEvent;
import tv.douyu.business.yearaward.hegemony.event.abslayer.AnndayEvent;
import tv.douyu.business.yearaward.hegemony.event.abslayer.EventBgrnk;
import tv.douyu.business.yearaward.hegemony.event.abslayer.EventCcgh;
import tv.douyu.business.yearaward.hegemony.event.abslayer.EventHtp5;
import tv.douyu.business.yearaward.hegemony.event.abslayer.EventHtp5lst;
import tv.douyu.business.yearaward.hegemony.event.abslayer.EventHurnk;
import tv.douyu.business.yearaward.hegemony.event.abslayer.EventNovday;
import tv.douyu.business.yearaward.hegemony.event.abslayer.EventNovrk;
import tv.douyu.business.yearaward.hegemony.event.abslayer.EventNovsum;
import tv.douyu.business.yearaward.hegemony.event.abslayer.EventNusrnk;
import tv.douyu.business.yearaward.hegemony.event.abslayer.EventPkrnk;
import tv.douyu.business.yearaward.hegemony.event.abslayer.EventPktwo;
import tv.douyu.control.manager.FirstRecharge6RmbMgr;
import tv.douyu.control.manager.NewStartConfigInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.enjoyplay.energytask.model.event.EnergyDeviceStatusEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyPenSuccessEvent;
import tv.douyu.liveplayer.event.NobleNumInfoEvent;
import tv.douyu.liveplayer.event.QuizThemeAuditEvent;
import tv.douyu.liveplayer.event.RoomQuizInfoListNotifyEvent;
import tv.douyu.liveplayer.event.RoomQuizInfoStatusNotifyEvent;
import tv.douyu.misc.amp.ApmManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.AppaServerInfo;
import tv.douyu.model.bean.NobleBoxSettingBean;
import tv.douyu.model.event.StartWheelSurfEvent;
import tv.douyu.view.activity.debug.DanmuMockServerActivity;
import tv.douyu.view.eventbus.EmperorRecommendationEvent;
import tv.douyu.view.eventbus.EndWheelSurfEvent;
import tv.douyu.view.eventbus.FansRankBeanEvent;
import tv.douyu.view.eventbus.GrabBoxEvent;
import tv.douyu.view.eventbus.NobleListBeanEvent;
import tv.douyu.view.eventbus.UpdateMemberRankInfoEvent;
import tv.douyu.view.eventbus.WheelSurfInfoEvent;
import tv.douyu.view.eventbus.WheelSurfProgressEvent;
import tv.douyu.view.fragment.NobleListDialogFragment;
import tv.douyu.view.view.TreasureBoxFactory;

public class DanmukuManager {

    /**
     * CODE_ILLEGAL_NOTICE is used both as a status code and as a Handler what value: onRoomInfo
     * and onRoomIllegal post it with a RoomIllegalNotifyBean, and the handler forwards it through
     * notifyRii. CODE_NOTIFY_CLEAR travels the same way with no payload and is posted when a
     * room-illegal push carries ii "0". Both are negative, so they cannot collide with the
     * positive what values below.
     */
    public static final int CODE_ILLEGAL_NOTICE = -110;
    public static final int CODE_NOTIFY_CLEAR = -105;
    private static final String LOG_TAG = "ZC_JAVA_DanmakuManager";
    /**
     * 弹幕重连服务器
     */
    private static final int MSG_RECONNECT = 100;
    /**
     * 弹幕登录
     */
    private static final int MSG_LOGIN = 101;
    /**
     * 连接状态消息
     */
    private static final int MSG_STATUS = 200;
    /**
     * 房间停播或关闭
     */
    private static final int MSG_ROOM_CLOSE = 201;
    /**
     * 房间弹幕消息
     */
    public static final int MODE_ROOM = 1;
    /**
     * 心跳消息
     */
    private static final int MSG_KEEP_LIVE = 203;
    public static final int MODE_ALT = 4;
    /**
     * 连接错误
     */
    public static final int CODE_CONNECT_FAILED = -100;
    /**
     * 直播结束
     */
    public static final int CODE_LIVE_END = -200;
    /**
     * 直播暂停
     */
    public static final int CODE_LIVE_PAUSE = -201;
    /**
     * 违规直播
     */
    public static final int CODE_LIVE_KICK = -202;
    /**
     * 直播状态未知
     */
    public static final int CODE_STATUS_UNKNOWN = -203;
    /**
     * CODE_NONE is the arg1 of the status message sent for each of the first MAX_RETRY_COUNT
     * errors, while a short-delay reconnect is already queued. After that, CODE_RETRY_EXHAUSTED is
     * sent instead, with an empty string as obj.
     */
    public static final int CODE_NONE = -1;
    public static final int STATE_ON = 1;

    /**
     * 服务器错误次数超过最大值
     */
    public static final int CODE_RETRY_EXHAUSTED = -500;

    /**
     * Index before the first server: connect pre-increments, so -1 makes the next attempt use
     * entry 0. The same value is also passed to connect as an error code. It matches none of the
     * special codes, so it always takes the plain server-list branch.
     */
    private static final int NO_SERVER_INDEX = -1;
    private static final int DEFAULT_ONE = 1;

    /**
     * Room info from the last successful HTTP reply. It is set just before the first connect.
     * sendLoginParams and onGiftGlobal read its id without a null check, while the two report
     * methods skip their work when it is null.
     */
    private RoomBean mRoomBean;

    /**
     * Created lazily in connect and dropped only by release. Every outgoing wrapper except
     * queryClientValue checks it for null, so calls before the first connect or after release are
     * skipped without any signal to the caller.
     */
    private DanmukuClient mDanmukuClient;

    /**
     * Server list from the current room bean, replaced by the debug mock list when
     * MasterLog.isDebug() is true. connect steps through it with mServerIndex and never modifies
     * it.
     */
    private List<DanmuServerInfo> mServerList;

    /**
     * Position in mServerList of the server in use. Example with two servers: the first connect
     * moves it from -1 to 0 and a reconnect moves it to 1. The next reconnect reaches 2, which is
     * past the end, so it resets to -1 and a fresh room-info request starts instead of a
     * connection.
     */
    private int mServerIndex = NO_SERVER_INDEX;

    /**
     * Address chosen by connect, from mServerList or an appa server entry. sendLoginParams hands
     * both to the client, parsing the port to an int at that point; the address log line also
     * prints them.
     */
    private String mCurrentIp, mCurrentPort;

    private DanmuManagerListener mListener;

    /**
     * Set true only when the login reply in onRoomInfo reports result 100. onError and onClosed
     * set it false. sendDanmaku and the two game-promotion requests refuse to send while it is
     * false; the other wrappers do not look at it.
     */
    private boolean isConnected;

    /**
     * Selects the pass value in both login layouts: 2 while primary, 1 after setPassiveMode.
     * Nothing in this class sets it back to true, so passive mode lasts for the lifetime of the
     * manager.
     */
    private boolean isPrimaryServer = true;

    /**
     * 主播身份
     */
    private boolean mAnchorMode = false;

    /**
     * server_type
     */
    private int mServerType = LiveTooParameters.SERVER_TYPE;

    /**
     * 是否是秒杀服务器
     */
    private boolean isAppaServer = false;

    /**
     * Handler bound to the private danmuku HandlerThread. All reconnect scheduling and every
     * listener callback made through messages run on that one thread, in the order the messages
     * were posted or became due.
     */
    private Handler mHandler;

    /**
     * Optional target for live-agent events. The four postLa helpers drop their event while it is
     * null, so events that arrive before setSendMsgDelegate are lost rather than buffered.
     */
    private LiveAgentSendMsgDelegate mLiveAgentSendMsgDelegate;

    /**
     * 保存已经发送的弹幕消息
     */
    private String lastSentText = "";

    /**
     * Noble level taken from the last member-info reply. getNobleLevel returns null until the
     * first reply arrives.
     */
    private String nobleLevel;

    /**
     * Last member-info reply, stored as received and exposed unchanged through
     * getMemberInfoResBean; null until the first one arrives.
     */
    private MemberInfoResBean mMemberInfoRes;

    /**
     * 设置不同主播身份，对应不同弹幕server_type
     *
     * @param isAnchorMode 是否主播身份
     */
    public void setAnchorMode(boolean isAnchorMode) {
        // Read in sendLoginParams to choose the login layout, and when tagging reports (u_type 3
        // for anchor, 2 for viewer). It therefore has to be set before loginToServer for the first
        // login to use the anchor layout.
        this.mAnchorMode = isAnchorMode;
    }

    public void setPassiveMode() {
        // From now on every login sends pass value 1 instead of 2. The flag is read again on each
        // login, so calling this between reconnects affects the next attempt.
        isPrimaryServer = false;
    }

    /**
     * Receives the three link-mic callbacks (notify, command response, broadcast) unchanged. While
     * it is null, those messages are dropped.
     */
    private LinkMicMsgDispatcher mLinkMicDispatcher;

    /**
     * Receives link-pk broadcasts, states, command responses and notifications. While it is null,
     * only the broadcast-module part of onLinkPkBroadcast and onLinkPkState still runs; the other
     * two callbacks do nothing.
     */
    private LinkPkMsgDispatcher mLinkPkDispatcher;

    public void setLinkMicDispatcher(LinkMicMsgDispatcher linkMicMsgDispatcher) {
        mLinkMicDispatcher = linkMicMsgDispatcher;
    }

    public void setLinkPkDispatcher(LinkPkMsgDispatcher dispatcher) {
        mLinkPkDispatcher = dispatcher;
    }

    public void setSendMsgDelegate(LiveAgentSendMsgDelegate sendMsgDelegate) {
        this.mLiveAgentSendMsgDelegate = sendMsgDelegate;
    }

    public RoomBean getRoomBean() {
        return mRoomBean;
    }

    public DanmukuManager() {
        // Each manager starts its own HandlerThread. The thread is started before getLooper is
        // called, since getLooper waits until the thread has prepared its looper.
        HandlerThread handlerThread = new HandlerThread("danmuku");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {

                MasterLog.warn(LOG_TAG, "[handleMessage] msg:", msg.what, msg.arg1);

                // Dispatch on what. MSG_RECONNECT carries the error code in arg1, so connect can
                // choose an appa server. MSG_LOGIN restarts from room info. Every other case
                // forwards to mListener and is dropped silently when no listener is set.
                switch (msg.what) {
                    case MSG_RECONNECT:

                        _reconnect(msg.arg1);
                        break;
                    case MSG_LOGIN:

                        requestRoomInfo();
                        break;
                    case MSG_STATUS:

                        if (null != mListener) {
                            mListener.onStatus(msg.arg1, msg.arg2, msg.obj);
                        }
                        break;
                    case MSG_ROOM_CLOSE:

                        // Room-close notices are suppressed once disconnect has set isStop, so a
                        // live-status push arriving during teardown does not reach the listener.
                        // The third argument to notifyRoomClose is always 0 here.
                        if (null != mListener && !isStop) {
                            mListener.notifyRoomClose(msg.arg1, msg.arg2, 0, msg.obj);
                        }
                        break;
                    case CODE_ILLEGAL_NOTICE:
                        if (null != mListener) {
                            mListener.notifyRii(CODE_ILLEGAL_NOTICE, msg.obj);
                        }
                        break;
                    // MODE_ROOM messages carry a sub-type in arg1 and the bean in obj. Examples
                    // are 21 for a red-packet gift broadcast and 13 for member info. The listener
                    // separates them by arg1, so each sub-type number must stay unique across the
                    // listener below.
                    case MODE_ROOM:
                        if (null != mListener) {
                            mListener.onRcvRoomDanmuMsg(msg.arg1, msg.obj);
                        }
                        break;
                    case MSG_KEEP_LIVE:
                        if (null != mListener) {
                            mListener.notifyKeepLive(msg.arg1, msg.obj);
                        }
                        break;
                    case CODE_NOTIFY_CLEAR:
                        if (null != mListener) {
                            mListener.notifyRii(CODE_NOTIFY_CLEAR, null);
                        }
                        break;

                }
            }
        };
    }

    /**
     * 连接弹幕服务器
     */
    public void loginToServer() {
        MasterLog.verbose(LOG_TAG, "[loginToServer]");
        // Clears the stop flag first, because requestRoomInfo and connect both return early while
        // isStop is set. Without this, a login after disconnect would silently do nothing.
        isStop = false;
        requestRoomInfo();
    }

    /**
     * 断开弹幕服务器
     */
    public void disconnect() {
        MasterLog.verbose(LOG_TAG, "[disconnect]");
        // isStop is set before the release, so any reconnect already queued, or scheduled later by
        // onError, returns early in connect instead of reopening the session.
        isStop = true;
        releaseConnectionInternal();
    }

    private boolean isStop;

    /**
     * 释放弹幕服务器资源
     */
    public void release() {
        MasterLog.verbose(LOG_TAG, "[release] ");
        // Unlike disconnect, this also drops the client. The next connect then builds a new client
        // and a new ManagerDanmuListener, which starts mRetry at 0 and resets mRetryCount to 0.
        disconnect();
        if (null != mDanmukuClient) {
            mDanmukuClient.stopSession();
        }
        mDanmukuClient = null;
    }

    /**
     * 发送弹幕
     */
    public boolean sendDanmaku(String content, int level, long pid) {
        // Returns true only when a connected client accepted the call without throwing. It returns
        // false for empty text, a repeat of the last sent text, no client, a closed connection, or
        // an exception.
        boolean isSuccess = false;

        if (TextUtils.isEmpty(content)) {
            ToastUtils.show((CharSequence) "弹幕内容不能为空");
            return false;
        }

        // Duplicate check against the last text that actually went out. Sending "hi" twice in a
        // row shows the toast the second time. If the first "hi" was refused because the
        // connection was down, it was never recorded and can be sent again.
        if (TextUtils.equals(lastSentText, content)) {
            ToastUtils.show((CharSequence) "请不要重复发言");
            return false;
        }

        try {
            if (mDanmukuClient != null && isConnected) {
                // The third argument is fixed at 0. lastSentText is updated only after sendDanmu
                // returns, so text whose send threw is not treated as a duplicate on the next try.
                mDanmukuClient.sendDanmu(content, level, 0, pid);
                lastSentText = content;
                isSuccess = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * 发送游戏推广数量请求
     */
    public boolean sendGamePromotionCount(String roomId) {
        // Both promotion requests build their map from parallel arrays, where key i pairs with
        // value i. The keys and values must therefore stay the same length and order. The result
        // is false when there is no client or no live connection, and nothing is queued in that
        // case.
        boolean isSuccess = true;
        String[] contents = {"type", "rid"};
        String[] values = {"cps_get_promote_count_req", roomId};
        if (mDanmukuClient != null && isConnected) {

            String info = mDanmukuClient.encodeMap(contents, values);
            MasterLog.info("bod", "sendGamePromCount: " + info);
            mDanmukuClient.sendEncoded(info);
        } else {
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * 发送游戏推广请求
     */
    public boolean sendGamePromote(String roomId) {
        boolean isSuccess = true;
        String[] pms = {"type", "rid"};
        String[] values = {"cps_promote_req", roomId};
        if (mDanmukuClient != null && isConnected) {

            String info = mDanmukuClient.encodeMap(pms, values);
            MasterLog.info("bod", "sendGamePromte: " + info);
            mDanmukuClient.sendEncoded(info);
        } else {
            isSuccess = false;
        }

        return isSuccess;
    }


    /**
     * 查询推广数量
     */
    public void queryPromotionNum(String roomId) {
        if (mDanmukuClient != null) {
            // Unlike the two requests above, this sends whenever a client exists, connected or
            // not. The room id string is converted with DYNumberUtils.parseInt before being sent
            // as the code.
            int rid = DYNumberUtils.parseInt(roomId);
            mDanmukuClient.sendCode(rid);
            MasterLog.debug("jordan-", "send queryPromotionNum msg");
        }
    }


    /**
     * 发送指令
     */
    public void sendPlainCommand(String key, String value, String type) {
        if (mDanmukuClient != null) {
            mDanmukuClient.sendConfig(key, value, type);
        }
    }

    /**
     * 发送聊天信息
     */
    public boolean sendChatMessage(String toRoomId, String content, int type) {
        // Returns false without sending when there is no client; otherwise it returns the client's
        // result. The last argument, the sign type, is fixed at 1 here; sendChatMessageEx lets the
        // caller choose it.
        return mDanmukuClient != null && mDanmukuClient.sendQuad(toRoomId, content, type, 1);
    }

    /**
     * 发送聊天消息，可指定 signType
     *
     * @param signType sign_type: 敏感词场景
     */
    public boolean sendChatMessageEx(String toRoomId, String content, int type, int signType) {
        return mDanmukuClient != null && mDanmukuClient.sendQuad(toRoomId, content, type, signType);
    }

    /**
     * 发送连麦信令
     */
    public void sendSignaling(String[] ids, String call, String cdn, int nl) {
        if (mDanmukuClient != null) {
            mDanmukuClient.sendNotice(ids, call, cdn, nl);
        }
    }

    /**
     * 发送连麦控制信息
     */
    public void sendSessionCommand(String rid, int isLinkmicOpen) {
        if (mDanmukuClient != null) {
            mDanmukuClient.sendOrdered(rid, isLinkmicOpen);
        }
    }

    /**
     * Both pair commands use the same client call: this one with type 0, sendCommandEx with the
     * caller's type.
     */
    public void sendCommand(String name, String cdn) {
        if (mDanmukuClient != null) {
            mDanmukuClient.sendPair(name, cdn, 0);
        }
    }

    public void sendCommandEx(String name, String cdn, int type) {
        if (mDanmukuClient != null) {
            mDanmukuClient.sendPair(name, cdn, type);
        }
    }

    /**
     * Builds the login batch and then starts the connection. Only connect calls it, after
     * mRoomBean and the current server address are set; mRoomBean.getId() is read below without a
     * check.
     */
    private void sendLoginParams() {


        String userName = "";
        String longToken = "";
        String bizType = "";
        String shortToken = "";

        // Both identity branches read the same four user fields, and only when a user is logged
        // in; otherwise all four stay empty strings. The anchor branch below then uses none of
        // them except through the shared log line.
        if (!mAnchorMode) {

            if (UserInfoManger.getInstance().isLogin()) {
                userName = UserInfoManger.getInstance().getUserString("username");
                longToken = UserInfoManger.getInstance().getUserString("long_token_id");
                bizType = UserInfoManger.getInstance().getUserString("biz_type");
                shortToken = UserInfoManger.getInstance().getUserString("short_token");
            }

        } else {

            if (UserInfoManger.getInstance().isLogin()) {
                userName = UserInfoManger.getInstance().getUserString("username");
                longToken = UserInfoManger.getInstance().getUserString("long_token_id");
                bizType = UserInfoManger.getInstance().getUserString("biz_type");
                shortToken = UserInfoManger.getInstance().getUserString("short_token");
            }

        }

        // Both thresholds default to "0". Only the viewer login replaces them, with the room's
        // danmu and gift downgrade values, when UserRoomInfoManager has a config.
        String musicLevel = "0";
        String luckLevel = "0";
        if (mDanmukuClient != null) {
            if (mAnchorMode) {
                // Anchor layout: client type 1, with slot 0 holding the device id, slot 3 the room
                // id, and slots 8 and 9 the thresholds, which are always "0" on this path. Every
                // other slot is empty, and the trailing int array is three zeros.
                String[] pms = {DYUUIDUtils.getUuid(), "", "", mRoomBean.getId(), "", "", "", "", musicLevel, luckLevel};
                mDanmukuClient.sendBatch(1, mServerType, isPrimaryServer ? 2 : 1, DYAppUtils.getVersionCode(), pms, new int[]{0, 0, 0});
            } else {
                /*
                * 获取房间弹幕降级配置，
                * danmuThreshold 弹幕降级配置
                * giftThreshold 刷礼物降级配置
                * */
                if (UserRoomInfoManager.getInstance().hasDanmuConfig()) {
                    AnchorDanmuConfigBean config = UserRoomInfoManager.getInstance().getDanmuConfig();
                    musicLevel = config.getDanmuThreshold();
                    luckLevel = config.getGiftThreshold();
                }

                // Viewer layout: client type 3, with the user name in slot 1, the long token in 4,
                // the biz type in 5, the short token in 6 and the thresholds in 8 and 9. The pass
                // value is 2 on the primary server and 1 in passive mode.
                String[] pms = {DYUUIDUtils.getUuid(), userName, "", mRoomBean.getId(), longToken, bizType, shortToken, "", musicLevel, luckLevel};
                MasterLog.info("morgan-", "\n弹幕降级: " + musicLevel + ", " + luckLevel);
                int passValue = isPrimaryServer ? 2 : 1;
                mDanmukuClient.sendBatch(3, mServerType, passValue, DYAppUtils.getVersionCode(), pms, new int[]{0, 0, 0});
            }
        }

        // token 不写入日志
        MasterLog.info(LOG_TAG
                , "mDanmukuClient.setParaments"
                        + "\nclient_type = 3"
                        + "\nserver_type = " + mServerType
                        + "\napp_version = 70150000"
                        + "\ndevice_id = " + DYUUIDUtils.getUuid()
                        + "\nusername = " + userName
                        + "\nroom_id = " + mRoomBean.getId()
                        + "\nlong_token_id = " + "***"
                        + "\nbizType = " + bizType
                        + "\nshortToken = " + "***"
        );

        MasterLog.error("jordan-", "curServerIp:", mCurrentIp, "curServerPort:" + mCurrentPort);

        if (mDanmukuClient != null) {
            // The connection starts only after the batch is handed over. It takes the server
            // address, the port parsed to an int, the server clock in seconds, and the current
            // retry count, which onError keeps equal to its own counter.
            mDanmukuClient.sendGift(SoraApplication.getInstance(), mCurrentIp, DYNumberUtils.parseInt(mCurrentPort), DYNetTime.getServerTimeSeconds(), this.mRetryCount);
        }
    }

    /**
     * 重连
     *
     * @param errorCode 错误码
     */
    private void _reconnect(int errorCode) {

        MasterLog.warn(LOG_TAG, "[reconnect] errorCode:", errorCode);
        // With autoReconnect off, every queued reconnect ends here. The room stays disconnected
        // until loginToServer is called again, since nothing else schedules an attempt.
        if (!autoReconnect) {
            return;
        }
        connect(errorCode);
    }

    /**
     * 根据错误码确定下一步动作
     *
     * @param errorCode 错误码
     */
    private void connect(int errorCode) {

        MasterLog.verbose(LOG_TAG, "[connect] isStop:" + isStop);
        if (isStop) {
            /*当前是否正处于断开状态，如果是的话则重连不再执行*/
            MasterLog.info(LOG_TAG, "[connect] return");
            return;
        }

        // Closes the current session and removes pending reconnect and login messages first, so
        // two attempts never overlap. The MSG_LOGIN posted further down is queued after this
        // removal and therefore survives.
        releaseConnectionInternal();
        List<AppaServerInfo> appaServerInfoArray = NewStartConfigInfoManager.getInstance().getAppaServerInfos();
        // Appa servers are tried only for the special error codes, only when the last pick was not
        // already one, and only when the config lists any. After an appa server fails with another
        // special code, isAppaServer is still true. The next attempt therefore uses the server
        // list, which clears the flag and makes appa servers eligible again.
        if (isSpecialServerCode(errorCode) && !isAppaServer && appaServerInfoArray != null && appaServerInfoArray.size() > 0) {
            //秒杀弹幕服务器优先
            int index = (int) (appaServerInfoArray.size() * Math.random());
            AppaServerInfo serverInfo = appaServerInfoArray.get(index);
            if (serverInfo == null || TextUtils.isEmpty(serverInfo.getDomain()) || TextUtils.isEmpty(serverInfo.getPort())) {
                MasterLog.debug(LOG_TAG, "reConnect failed, serverInfo error");
                // An unusable entry restarts with code -1. That code is not special, so this retry
                // goes down the server-list branch instead of picking another appa entry.
                connect(-1);
                return;
            }
            this.mCurrentIp = serverInfo.getDomain();
            this.mCurrentPort = serverInfo.getPort();
            isAppaServer = true;
        } else {
            // Pre-increment: the index left by the last attempt is advanced before use. Once past
            // the end, it resets to -1 and asks for fresh room info instead of connecting, so the
            // list is fetched again from the server before the next round.
            mServerIndex++;
            if (mServerIndex >= mServerList.size()) {
                mServerIndex = NO_SERVER_INDEX;
                mHandler.sendEmptyMessage(MSG_LOGIN);
                return;
            }
            this.mCurrentIp = mServerList.get(mServerIndex).getIp();
            this.mCurrentPort = mServerList.get(mServerIndex).getPort();
            isAppaServer = false;
        }


        /*
         * 新建弹幕client
         */
        if (mDanmukuClient == null) {
            // The client is created once and then reused across reconnects. Its
            // ManagerDanmuListener is attached here too, and that listener's mRetry is the counter
            // onError and onDotError use. mRetryCount is reset to 0 along with it.
            setRetryCount(0);
            mDanmukuClient = DanmukuClient.getInstance(SoraApplication.getInstance());
            mDanmukuClient.setDanmuListener(new ManagerDanmuListener());
        }

        sendLoginParams();
    }

    private boolean isSpecialServerCode(int code) {
        // String comparison of the code, which behaves the same as matching the ints 443, 444,
        // 5002, 5003 and 5004. For example, 5003 matches and 500 does not.
        final String codeStr = String.valueOf(code);
        return "443".equals(codeStr) || "444".equals(codeStr) || "5002".equals(codeStr) || "5003".equals(codeStr) || "5004".equals(codeStr);
    }

    private void releaseConnectionInternal() {
        // Shared by disconnect and connect. Only the reconnect and login messages are removed;
        // status, room and keep-alive messages already queued are still delivered.
        close();
        mHandler.removeMessages(MSG_RECONNECT);
        mHandler.removeMessages(MSG_LOGIN);
    }


    public void setListener(DanmuManagerListener listener) {
        mListener = listener;
    }

    /**
     * 断开连接
     */
    private void close() {
        MasterLog.verbose(LOG_TAG, "[close]");
        // Only stops the session. isConnected is left unchanged here; only the onClosed and
        // onError callbacks clear it.
        if (mDanmukuClient != null) {
            mDanmukuClient.stopSession();
        }
        MasterLog.verbose(LOG_TAG, "[close] end");
    }

    /**
     * Heat values from keep-alive messages since this manager was created. Both start at 0, and
     * only onKeepLive changes them; they are not reset on reconnect or release.
     */
    private long mHotValue = 0;
    private long mMaxHot = 0;

    public long getHotValue() {
        return mHotValue;
    }

    public long getMaxHotValue() {
        return mMaxHot;
    }

    public void requestDefaultState() {
        // Status 0 is the default request; requestRankList() and notifyAnchorComeBack both come
        // through here.
        sendRoomStatus(0);
    }

    public void sendRoomStatus(int status) {
        // The room id comes from UserRoomInfoManager, not mRoomBean. Any exception while reading
        // it or sending is caught and printed, so callers get no failure signal.
        try {
            if (mDanmukuClient != null) {
                mDanmukuClient.sendNumbered(UserRoomInfoManager.getInstance().getRoomBean().getId(), status);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendSimpleCommand(String key, String value) {
        if (mDanmukuClient != null) {
            mDanmukuClient.sendReset(key, value);
        }
    }

    public void sendExtCommand(String key, String value, String type) {
        if (mDanmukuClient != null) {
            mDanmukuClient.sendTriple(key, value, type);
        }
    }

    public void sendSignalingSwitch(boolean isOpen) {
        if (mDanmukuClient != null) {
            // Switch command: open sends 0 and closed sends 1, the reverse of the usual true-as-1
            // mapping.
            mDanmukuClient.sendSignalingControl(new SignalingControlBean.Builder(isOpen ? 0 : 1).build());
        }
    }

    public void sendSignalingUid(String uid) {
        if (mDanmukuClient != null) {
            // Command 3 carries the uid as an int parsed from the string; sendSignalingSwitch,
            // sendSignalingState and the commands below build their beans the same way with other
            // command numbers.
            mDanmukuClient.sendSignalingControl(new SignalingControlBean.Builder(3).setUid(DYNumberUtils.parseInt(uid)).build());
        }
    }

    public void sendSignalingState(boolean isOn) {
        if (mDanmukuClient != null) {
            // Command 6 state: true gives 0 and false gives 1, so a normal end in sendLinkMicEnd
            // goes out as 0.
            mDanmukuClient.sendSignalingControl(new SignalingControlBean.Builder(6).setState(isOn ? 0 : 1).build());
        }
    }

    public void sendSignalingIds(String[] ids) {
        if (mDanmukuClient != null) {
            mDanmukuClient.sendSignalingControl(new SignalingControlBean.Builder(7).setIds(ids).build());
        }
    }

    public void sendSignalingLayout(int[] layout) {
        if (mDanmukuClient != null) {
            mDanmukuClient.sendSignalingControl(new SignalingControlBean.Builder(8).setLayout(layout).build());
        }
    }

    public void sendSignalingCmd9() {
        if (mDanmukuClient != null) {
            mDanmukuClient.sendSignalingControl(new SignalingControlBean.Builder(9).build());
        }
    }

    /**
     * 同步大小窗
     */
    public void syncWindowSize(boolean switchWindow, int[] layout) {
        // switchWindow true sends 1 and false sends 0, always together with the layout array.
        // sendSwitchWindow passes an empty array here.
        int switchValue = 1;
        if (mDanmukuClient != null) {
            MasterLog.debug("ZC_Dan_link",
                    new StringBuilder().append("同步大小窗 switchWindow = ").append(switchWindow ? 1 : 0)
                    .toString());
            mDanmukuClient.sendSignalingControl(new SignalingControlBean.Builder(11).setSwitchWindow(!switchWindow ? 0 : switchValue).setLayout(layout).build());
        }
    }

    public void sendLinkPkCommand(int cmd, int prid, int extra) {
        if (mDanmukuClient != null) {
            // Generic pk command: the extra value goes out as the dis field, and no other field
            // besides prid is set.
            mDanmukuClient.sendPkSignal(new LinkPkCommandBean.Builder(cmd).setPrid(prid).setDis(extra).build());
        }
    }

    /**
     * size is read as [clt, width, height] and needs at least three entries. With null, clt is -1
     * and width and height are 0. Unlike most pk commands below, commands 1 and 2 are sent even
     * when prid is 0.
     */
    public void sendLinkPkCmd1(int prid, int[] size) {
        int height = 0;
        int clt;
        int width;
        if (size != null) {
            clt = size[0];
            width = size[1];
            height = size[2];
        } else {
            clt = -1;
            width = 0;
        }
        MasterLog.verbose("linkpk", " prid = " + prid + ", clt = " + clt + ", width = " + width + ", height = " + height);
        if (mDanmukuClient != null) {
            mDanmukuClient.sendPkSignal(new LinkPkCommandBean.Builder(1).setPrid(prid).setClt(clt).setWidth(width).setHeight(height).build());
        }
    }

    public void sendLinkPkCmd2(int prid) {
        MasterLog.verbose("linkpk", " prid = " + prid);
        if (mDanmukuClient != null) {
            mDanmukuClient.sendPkSignal(new LinkPkCommandBean.Builder(2).setPrid(prid).build());
        }
    }

    public void sendLinkPkCmd3(int prid) {
        MasterLog.verbose("linkpk", " prid = " + prid);
        // From here on, pk commands are skipped when prid is 0. A prid obtained earlier in the pk
        // exchange is therefore required before they go out.
        if (mDanmukuClient != null && prid != 0) {
            mDanmukuClient.sendPkSignal(new LinkPkCommandBean.Builder(3).setPrid(prid).build());
        }
    }

    public void sendLinkPkCmd4(int prid) {
        MasterLog.verbose("linkpk", " prid = " + prid);
        if (mDanmukuClient != null && prid != 0) {
            mDanmukuClient.sendPkSignal(new LinkPkCommandBean.Builder(4).setPrid(prid).build());
        }
    }

    /**
     * Same size layout and null defaults as command 1, but skipped when prid is 0.
     */
    public void sendLinkPkCmd6(int prid, int[] size) {
        int height = 0;
        int clt;
        int width;
        if (size != null) {
            clt = size[0];
            width = size[1];
            height = size[2];
        } else {
            clt = -1;
            width = 0;
        }
        MasterLog.verbose("linkpk", " prid = " + prid + ", clt = " + clt + ", width = " + width + ", height = " + height);
        if (mDanmukuClient != null && prid != 0) {
            mDanmukuClient.sendPkSignal(new LinkPkCommandBean.Builder(6).setPrid(prid).setClt(clt).setWidth(width).setHeight(height).build());
        }
    }

    public void sendLinkPkCmd5(int prid) {
        MasterLog.verbose("linkpk", " prid = " + prid);
        if (mDanmukuClient != null && prid != 0) {
            mDanmukuClient.sendPkSignal(new LinkPkCommandBean.Builder(5).setPrid(prid).build());
        }
    }

    public void sendLinkPkCmd7(int prid) {
        MasterLog.verbose("linkpk", " prid = " + prid);
        if (mDanmukuClient != null && prid != 0) {
            mDanmukuClient.sendPkSignal(new LinkPkCommandBean.Builder(7).setPrid(prid).build());
        }
    }

    public void sendLinkPkCmd13(int prid) {
        MasterLog.verbose("linkpk", " prid = " + prid);
        if (mDanmukuClient != null && prid != 0) {
            mDanmukuClient.sendPkSignal(new LinkPkCommandBean.Builder(13).setPrid(prid).build());
        }
    }

    public void sendLinkPkCmd16(int prid) {
        MasterLog.verbose("linkpk", " prid = " + prid);
        if (mDanmukuClient != null && prid != 0) {
            mDanmukuClient.sendPkSignal(new LinkPkCommandBean.Builder(16).setPrid(prid).build());
        }
    }

    public void sendLinkPkCmd8(int prid) {
        MasterLog.verbose("linkpk", " prid = " + prid);
        if (mDanmukuClient != null && prid != 0) {
            mDanmukuClient.sendPkSignal(new LinkPkCommandBean.Builder(8).setPrid(prid).build());
        }
    }

    public void sendLinkPkCmd19(int prid) {
        MasterLog.verbose("linkpk", " prid = " + prid);
        if (mDanmukuClient != null && prid != 0) {
            mDanmukuClient.sendPkSignal(new LinkPkCommandBean.Builder(19).setPrid(prid).build());
        }
    }

    public void sendLinkPkCmd9(int prid) {
        MasterLog.verbose("linkpk", " prid = " + prid);
        if (mDanmukuClient != null && prid != 0) {
            mDanmukuClient.sendPkSignal(new LinkPkCommandBean.Builder(9).setPrid(prid).build());
        }
    }

    public void sendLinkPkCmd10(int prid) {
        MasterLog.verbose("linkpk", " prid = " + prid);
        if (mDanmukuClient != null && prid != 0) {
            mDanmukuClient.sendPkSignal(new LinkPkCommandBean.Builder(10).setPrid(prid).build());
        }
    }

    public void sendLinkPkCmd11(int prid) {
        MasterLog.verbose("linkpk", " prid = " + prid);
        if (mDanmukuClient != null && prid != 0) {
            mDanmukuClient.sendPkSignal(new LinkPkCommandBean.Builder(11).setPrid(prid).build());
        }
    }

    public void sendLinkPkCmd12(int prid) {
        MasterLog.verbose("linkpk", " prid = " + prid);
        if (mDanmukuClient != null && prid != 0) {
            mDanmukuClient.sendPkSignal(new LinkPkCommandBean.Builder(12).setPrid(prid).build());
        }
    }

    public void sendLinkPkCmd14(int prid) {
        MasterLog.verbose("linkpk", " prid = " + prid);
        if (mDanmukuClient != null && prid != 0) {
            mDanmukuClient.sendPkSignal(new LinkPkCommandBean.Builder(14).setPrid(prid).build());
        }
    }

    public void sendLinkPkCmd15(int prid) {
        MasterLog.verbose("linkpk", " prid = " + prid);
        if (mDanmukuClient != null && prid != 0) {
            mDanmukuClient.sendPkSignal(new LinkPkCommandBean.Builder(15).setPrid(prid).build());
        }
    }

    /**
     * enable 为 true 时发送 17，否则发送 18
     */
    public void sendLinkPkSwitch(boolean enable, int prid) {
        MasterLog.verbose("linkpk", " prid = " + prid);
        if (mDanmukuClient != null && prid != 0) {
            mDanmukuClient.sendPkSignal(new LinkPkCommandBean.Builder(enable ? 17 : 18).setPrid(prid).build());
        }
    }


    // The recorder screens name the link-mic, link-pk and room requests by what they do; each goes
    // out through the numbered signalling or pk command above that carries it.

    /** 接受观众连麦申请: signalling command 3 with the applicant's uid. */
    public void acceptLinkMicApply(String uid) {
        sendSignalingUid(uid);
    }

    /** 连麦已接通: the linked user's uid goes out as command 3, as on accept. */
    public void sendLinkMicJoined(String uid) {
        sendSignalingUid(uid);
    }

    /** 清空候选列表: signalling command 7 with the ids to drop. */
    public void clearCandidateList(String[] ids) {
        sendSignalingIds(ids);
    }

    /** 连麦心跳: signalling command 9, sent every 5 s while linked. */
    public void sendLinkMicHeartBeat() {
        sendSignalingCmd9();
    }

    /** 结束连麦: command 6, state 0 for a normal end, 1 otherwise. */
    public void sendLinkMicEnd(boolean normal) {
        sendSignalingState(normal);
    }

    /** 切换大小窗: command 11 for the linked user's window, without a layout. */
    public void sendSwitchWindow(boolean normalVideoMode, String uid) {
        MasterLog.debug("ZC_Dan_link", "sendSwitchWindow uid = " + uid);
        // The uid is only logged. The switch itself goes out as command 11 with an empty layout,
        // through syncWindowSize.
        syncWindowSize(normalVideoMode, new int[0]);
    }

    /** 邀请PK: pk command 8, answered by onPkCmdPrepared. */
    public void inviteLinkPk(int prid) {
        sendLinkPkCmd8(prid);
    }

    /** 结束主播连麦: pk command 5, answered by onLinkClosed. */
    public void stopLinkPk(int prid) {
        sendLinkPkCmd5(prid);
    }

    /** 主播连麦心跳: pk command 16 (update), sent every 5 s while linked. */
    public void sendLinkPkHeartBeat(int prid) {
        sendLinkPkCmd16(prid);
    }

    /** 主播切到后台 / 回到前台 during a link pk: command 17 / 18. */
    public void setLinkPkBackground(boolean background, int prid) {
        sendLinkPkSwitch(background, prid);
    }

    public void sendAnchorLeaveStatus(boolean leave, int prid) {
        // Leaving maps to command 17 and coming back to 18, through setLinkPkBackground and
        // sendLinkPkSwitch; prid 0 sends nothing.
        setLinkPkBackground(leave, prid);
    }

    /** 请求排行榜: the room status request with the list type (0 the default list). */
    public void requestRankList() {
        requestDefaultState();
    }

    public void requestRankList(int type) {
        sendRoomStatus(type);
    }

    /** 绑定推广: the promotion id goes out as the promotion query. */
    public void bindPromotion(String tid) {
        queryPromotionNum(tid);
    }

    /** 主播离开 / 回来: the room status, 1 while the anchor is away, 0 (the default) when back. */
    public void notifyAnchorLeave() {
        sendRoomStatus(1);
    }

    public void notifyAnchorComeBack() {
        requestDefaultState();
    }

    /** 设置/取消房管: uid and room group (4 appoints, 1 removes), as the viewer's SetAdminEvrnt. */
    public void setAdmin(String uid, int group) {
        sendSimpleCommand(uid, String.valueOf(group));
    }

    /** 禁言: uid, duration and the room scope (1), as the viewer's no-speak. */
    public void muteUser(String uid, String name, int duration) {
        MasterLog.info(LOG_TAG, "[muteUser] " + uid + " " + name);
        // The duration goes out as a decimal string with scope "1". The name is only logged.
        sendExtCommand(uid, String.valueOf(duration), "1");
    }

    /** 下麦用户禁言/踢出: uid, name, operation (9, 12, 15) and pass type, as the viewer's ThirdNoSpeakEvent. */
    public void kickUser(String uid, String name, int opType, int passType) {
        if (mDanmukuClient != null) {
            // Uses the same four-field send as the chat messages, with uid and name in the first
            // two positions.
            mDanmukuClient.sendQuad(uid, name, opType, passType);
        }
    }

    /** 举报弹幕: uid, content and report type. */
    public void reportDanmu(String uid, String content, int reportType) {
        sendPlainCommand(uid, content, String.valueOf(reportType));
    }

    /** 粉丝答题: activity id, question id and answer id, as the viewer's FansAnswerEvent. */
    public void answerQuestion(String acid, String qid, String aid) {
        sendPlainCommand(acid, qid, aid);
    }

    /** 自动禁言: keywords, switch, duration (s) and on/off; null keywords and 0 turn it off. */
    public void setAutoShield(String[] keywords, String enable, String duration, int on) {
        sendSignaling(keywords == null ? new String[0] : keywords, enable, duration, on);
    }

    /** 录屏直播: the screen recorder logs in with the anchor identity. */
    public void setScreenRecordMode() {
        setAnchorMode(true);
    }

    /**
     * Checked only when a queued reconnect runs, not when it is scheduled. Turning it off
     * therefore also cancels reconnects already waiting in the Handler.
     */
    private boolean autoReconnect = true;

    /** Off: a connection error schedules no reconnect (the live is being stopped). */
    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    /**
     * 请求房间信息
     */
    private void requestRoomInfo() {

        // Returns early after disconnect. This also stops the MSG_LOGIN posted when connect wraps
        // past the end of the list.
        if (isStop) {
            MasterLog.info(LOG_TAG, "[_loginToServer] return");
            return;
        }
        DYApiManager.getInstance().getAttachRoomInfo(new HttpCallback<RoomBean>() {
            @Override
            public void onSuccess(RoomBean bean, String msg) {
                // The bean is published and gift info loaded before the server-list check. A reply
                // without servers still updates UserRoomInfoManager and the gift data.
                UserRoomInfoManager.getInstance().setRoomBean(bean);
                GiftInfoManager.getInstance().loadGiftInfo(bean);

                // With no servers, a toast is shown and nothing is scheduled. The room stays
                // disconnected until loginToServer is called again.
                if (bean == null || bean.getServerArray() == null || bean.getServerArray().isEmpty()) {
                    ToastUtils.show((CharSequence) CommonUtils.getString(R.string.failed_to_get_danmu_msg));
                    return;
                }
                mServerList = bean.getServerArray();
                // When MasterLog.isDebug() is true, the debug mock screen may substitute the server
                // list.
                if (MasterLog.isDebug()) {
                    mServerList = DanmuMockServerActivity.getDebugMockInfo(mServerList);
                }
                // mRoomBean is set before connect because sendLoginParams reads its id. connect
                // continues from the current mServerIndex, which is -1 on the first login and
                // after a wrap-around.
                mRoomBean = bean;
                connect(NO_SERVER_INDEX);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure only shows the message; no retry is scheduled here, so a failed
                // room-info request after a wrap-around leaves the manager idle.
                ToastUtils.show((CharSequence) msg);
            }
        });

    }

    public MemberInfoResBean getMemberInfoResBean() {
        return mMemberInfoRes;
    }

    public String getNobleLevel() {
        return nobleLevel;
    }

    private void postMessage(int messageType, Object msg) {
        // Null beans are dropped. Every bean goes out as a MODE_ROOM message with its sub-type in
        // arg1 and 0 in arg2, the same shape the handler forwards to onRcvRoomDanmuMsg.
        if (msg == null || mHandler == null) {
            return;
        }

        mHandler.sendMessage(mHandler.obtainMessage(MODE_ROOM, messageType, 0, msg));
    }

    /**
     * The four postLa helpers differ only in which delegate method they call. All of them drop the
     * event while no delegate is set.
     */
    private void postLaEvent(Class<? extends LAEventDelegate> eventKey
            , DYAbsMsgEvent event) {
        if (mLiveAgentSendMsgDelegate != null) {
            mLiveAgentSendMsgDelegate.sendMsgEvent(eventKey, event);
        }
    }

    private void postLaChildEvent(Class<? extends LAEventDelegate> key
            , DYAbsMsgEvent event) {
        if (mLiveAgentSendMsgDelegate != null) {
            mLiveAgentSendMsgDelegate.sendMsgChildrenEvent(key, event);
        }
    }

    private void postLaChildEventOnMain(Class<? extends LAEventDelegate> key
            , DYAbsMsgEvent event) {
        if (mLiveAgentSendMsgDelegate != null) {
            mLiveAgentSendMsgDelegate.sendMsgChildrenEventOnMain(key, event);
        }
    }

    private void postLaEventOnMain(Class<? extends LAEventDelegate> key
            , DYAbsMsgEvent event) {
        if (mLiveAgentSendMsgDelegate != null) {
            mLiveAgentSendMsgDelegate.sendMsgEventOnMain(key, event);
        }
    }

    public String queryClientValue(String key) {
        // Reads mDanmukuClient without a null check, so it may only be called while a client
        // exists, between the first connect and release.
        return mDanmukuClient.decodeText(key);
    }

    public boolean isConnected() {

        return isConnected;
    }

    /**
     * Copy of the listener's retry counter, handed to sendGift on each login. It is 0 when a
     * client is first created.
     */
    private int mRetryCount;

    private void setRetryCount(int retryCount) {
        this.mRetryCount = retryCount;
    }

    private void onErrorHandled(ErrorBean error) {
    }

    /**
     * 上报服务器连接失败
     */
    private void reportServerFailure(DotErrorBean bean, int retryCount) {
        // Reports only types 100 and 101, and only once a room bean exists; other types are
        // ignored. u_type and is_appa come from the current anchor mode and from whether the last
        // pick was an appa server.
        if (bean != null && mRoomBean != null) {
            String uType = mAnchorMode ? "3" : "2";//登录端, 2:观众, 3:主播
            String appa = isAppaServer ? "1" : "0";//是否为秒杀服务器, 0:否, 1:是

            // Types 100 and 101 send the same fields under different names: 100 uses wgip and
            // port_ser, 101 uses svrip and port_msg. cnt is the attempt number, retryCount + 1, so
            // with mRetry at 2 the report says cnt 3.
            if (bean.getType() == 100) {
                String ext = DotUtil.toJsonPairs(
                        "server_type", "100",
                        "wgip", bean.getIp(),
                        "port_ser", bean.getPort(),
                        "res_errorcode", bean.getCode(),
                        "u_type", uType,
                        "cnt", String.valueOf(retryCount + 1),//第N次连接
                        "is_appa", appa);

                ApmManager.getInstance().reportDotWithExt("msg_server_fail", mRoomBean.getId(), ext);
                NativeLog.logInfo("Danmu", "msg: msg_server_fail; room_id: " + mRoomBean.getId() + "; ext: " + ext);

            } else if (bean.getType() == 101) {
                String ext = DotUtil.toJsonPairs(
                        "server_type", "101",
                        "svrip", bean.getIp(),
                        "port_msg", bean.getPort(),
                        "res_errorcode", bean.getCode(),
                        "u_type", uType,
                        "cnt", String.valueOf(retryCount + 1),//第N次连接
                        "is_appa", appa);
                ApmManager.getInstance().reportDotWithExt("msg_server_fail", mRoomBean.getId(), ext);
                NativeLog.logInfo("Danmu", "msg: msg_server_fail; room_id: " + mRoomBean.getId() + "; ext: " + ext);
            }
        }
    }

    /**
     * 弹幕消息监听
     */
    private class ManagerDanmuListener extends DanmuListener {

        /**
         * Back-off: each of the first five errors reconnects after SHORT_DELAY_MS. The sixth
         * reports CODE_RETRY_EXHAUSTED, waits RETRY_WAIT_MS and starts counting again. A
         * successful login also resets the count.
         */
        private static final int MAX_RETRY_COUNT = 5;
        private static final long SHORT_DELAY_MS = 1000;
        private static final long RETRY_WAIT_MS = 60000;
        // 重连次数，累计到MAX_RETRY_COUNT将等待一个大的时间间隔
        private int mRetry = 0;

        @Override
        public void onDanmuku(DanmukuBean bean) {

            if (bean != null) {
                MasterLog.debug(LOG_TAG, "[onDanmakuReceived]\n" + bean.toString());
                // Plain danmaku skips postMessage and goes straight to the handler as MODE_ROOM
                // sub-type 0.
                mHandler.sendMessage(mHandler.obtainMessage(MODE_ROOM, 0, 0, bean));
            }
        }

        /**
         * Empty override: chat messages are ignored by this manager, as are the other kinds whose
         * overrides below have no body.
         */
        @Override
        public void onChatMsg(ChatMsgBean msg) {

        }

        @Override
        public void onError(ErrorBean error) {

            if (null != error) {

                onErrorHandled(error);

                // Cleared before the reconnect is scheduled, so sendDanmaku and the promotion
                // requests stop sending at once, even before the session is closed.
                isConnected = false;

                MasterLog.info(LOG_TAG, error.toString());


                // Worked count: errors one to five see mRetry 0 to 4, post CODE_NONE and reconnect
                // after 1 s, leaving mRetry at 5. The sixth posts CODE_RETRY_EXHAUSTED, reconnects
                // after 60 s and resets mRetry to 0. The error code is parsed into arg1 so connect
                // can pick an appa server.
                if (mRetry < MAX_RETRY_COUNT) {
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_STATUS, CODE_NONE, 0, error));
                    //此处进行重连通知，调用connect方法建立重连
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_RECONNECT, DYNumberUtils.parseInt(error.getCode()), -1), SHORT_DELAY_MS);

                    mRetry++;
                } else {
                    //连接失败
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_STATUS, CODE_RETRY_EXHAUSTED, 0, ""));

                    //进入长重连时间
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_RECONNECT, DYNumberUtils.parseInt(error.getCode()), -1), RETRY_WAIT_MS);

                    mRetry = 0;
                }

                // Keeps mRetryCount equal to the listener's counter, so the next sendGift carries
                // the number of short retries so far.
                setRetryCount(mRetry);
            }
        }

        @Override
        public void onRoomInfo(int result, com.evmeto.lib.xdanmuku.bean.RoomBean data) {
            MasterLog.verbose(LOG_TAG, "onConnect");
            // Result 100 means the login succeeded. Only then are the session call, the pg code
            // and the room group captured, and the retry count reset. Any other result posts
            // CODE_CONNECT_FAILED with arg2 1 and schedules no reconnect.
            if (result == 100) {
                isConnected = true;
                mRetry = 0;
                if (mDanmukuClient != null) {
                    mDanmukuClient.closeSession();
                }
                mPgCode = data.getPg();
                mRoomGroup = data.getRoomGroup();
                // is_illegal must be present in the reply. "1" turns the reply's flag, current
                // time and illegal timestamp into the same bean shape that onRoomIllegal delivers.
                if (data.getIs_illegal().equals("1")) {
                    mHandler.sendMessage(mHandler.obtainMessage(CODE_ILLEGAL_NOTICE, buildIllegalNotice(data.getIs_illegal(), data.getNow(), data.getIllegal_timestamp())));
                }
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_STATUS, CODE_CONNECT_FAILED, 1, ""));
            }
        }

        @Override
        public void onClosed() {
            MasterLog.verbose(LOG_TAG, "onDisconnect");
            isConnected = false;
        }

        @Override
        public void onLiveStatus(LiveStatusBean liveStatus) {
            //直播被停警告
            MasterLog.debug("testRSS", liveStatus.toString());
            // Only a push with both live status and rt equal to 0 closes the room. The code maps
            // as follows: 1 to CODE_LIVE_END, 3 to CODE_LIVE_PAUSE, 2 or 4 to CODE_LIVE_KICK,
            // anything else to CODE_STATUS_UNKNOWN. Code 4 gives what -202 with the raw 4 in arg2.
            int red = DYNumberUtils.parseInt(liveStatus.getLiveStatus());
            int rt = DYNumberUtils.parseInt(liveStatus.getRt());
            if (red == 0 && rt == 0) {
                int what = -203;//CODE_STATUS_UNKNOWN
                int code = DYNumberUtils.parseInt(liveStatus.getCode());
                if (code == 1) {
                    what = -200;//CODE_LIVE_END
                } else if (code == 3) {
                    what = -201;//CODE_LIVE_PAUSE
                } else if (code == 2 || code == 4) {
                    what = -202;//CODE_LIVE_KICK
                }
                mHandler.sendMessage(mHandler.obtainMessage(MSG_ROOM_CLOSE, what, code, liveStatus));
            }
        }

        @Override
        public void onGiveYuWan(RcvGiveYuWanMsgBean re) {

        }

        @Override
        public void onRoomIllegal(RoomIllegalNotifyBean data, boolean flag) {
            // ii "0" clears the notice and "1" shows it; an empty value or any other value is
            // ignored.
            if (TextUtils.isEmpty(data.getIi())) {
                return;
            }
            if (data.getIi().equals("0")) {
                mHandler.sendEmptyMessage(CODE_NOTIFY_CLEAR);
            } else if (data.getIi().equals("1")) {
                mHandler.sendMessage(mHandler.obtainMessage(CODE_ILLEGAL_NOTICE, data));
            }
        }

        @Override
        public void onGiftBroadcast(GiftBroadcastBean data) {
            // Only gifts with a positive rpid or rpidn are forwarded, as sub-type 21. An slt of 0
            // or less turns the countdown off, so slt "0" sets isCountDown false before posting.
            if (DYNumberUtils.parseLong(data.getRpid()) > 0 || DYNumberUtils.parseLong(data.getRpidn()) > 0) {

                // 倒计时时间为0代表不可进行倒计时
                if (DYNumberUtils.parseLong(data.getSlt()) <= 0) {
                    data.setIsCountDown(false);
                }
                mHandler.sendMessage(mHandler.obtainMessage(MODE_ROOM, 21, 0, data));
            }
        }

        @Override
        public void onGiftNewBroadcast(GiftNewBroadcastBean newGiftBroadcastBean) {
            postMessage(444, newGiftBroadcastBean);
        }

        @Override
        public void onGiftGlobal(GiftGlobalBean data) {
            if (data != null) {

                MasterLog.info(LOG_TAG, "[onRcvGiveGlobalGiftMsgReceived]\n" + data.toString());
                // Only global gifts for this room are handled, and mRoomBean must be set. A rhythm
                // prop also needs rid equal to drid and goes to the broadcast module with its
                // background. Every other gift becomes sub-type 5.
                if (TextUtils.equals(mRoomBean.getId(), data.getRid())) {
                    if (data.isRhythmProp()) {
                        if (TextUtils.equals(data.getRid(), data.getDrid())) {
                            String bg = "";
                            // An unknown gift id or missing background leaves bg empty, because
                            // any exception from the lookup is swallowed.
                            try {
                                bg = GiftInfoManager.getInstance().getGift(data.getGfid()).getRhythmBroadcastBg();
                            } catch (Exception e) {
                            }
                            data.setRhythmBroadcastBg(bg);
                            IBroadcastModuleApi broadcastProvider = LPManagerPolymer.getManager(getContext(),
                                    IBroadcastModuleApi.class);
                            if (null != broadcastProvider) {
                                broadcastProvider.dispatchEvent(new RhythmPropEvent(data));
                            }
                        }
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(MODE_ROOM, 5, 0, data));
                    }
                }
            }
        }

        @Override
        public void onRoomWelcome(RoomWelcomeMsgBean data) {
            if (data != null) {
                mHandler.sendMessage(mHandler.obtainMessage(MODE_ROOM, 4, 0, data));
            }
        }

        @Override
        public void onUserEnter(UserEnterBean data) {

        }

        @Override
        public void onKeepLive(KeepLiveBean keepLiveBean) {
            // The heat is parsed after the message is queued. mMaxHot keeps the peak, so hot
            // values 120 then 80 leave getHotValue at 80 and getMaxHotValue at 120.
            mHandler.sendMessage(mHandler.obtainMessage(MSG_KEEP_LIVE, 1, 0, keepLiveBean));
            mHotValue = DYNumberUtils.parseLong(keepLiveBean.getHot());
            mMaxHot = Math.max(mHotValue, mMaxHot);
        }

        @Override
        public void onDanmukuAux(DanmukuBean bean) {

        }

        @Override
        public void onDeserve(DeserveBean data) {
            mHandler.sendMessage(mHandler.obtainMessage(MODE_ROOM, 3, 0, data));
        }

        @Override
        public void onDanmuSendResponse(DanmuSendResponseBean proto) {

        }

        @Override
        public void onYuwan(YuwanBean proto) {

        }

        @Override
        public void onGift(GiftBean data) {

        }

        @Override
        public void onOnlineGift(OnlineGiftBean message) {

        }

        @Override
        public void onRankUp(RankUpBean data) {
            if (data != null) {
                MasterLog.info(LOG_TAG, "用户榜单排名升级\nrankUpBean = " + data);
                postMessage(7, data);
            }
        }

        @Override
        public void onCateRankUp(CateRankUpBean cateRankUpBean) {
            if (cateRankUpBean != null) {
                // privilege_gbc rank-ups from another room are dropped. Every other rank-up goes
                // to EventBus, the broadcast module and the active-effect dispatcher, in that
                // order.
                if (TextUtils.equals(cateRankUpBean.getType(), "privilege_gbc")
                        && !TextUtils.equals(UserRoomInfoManager.getInstance().getRoomId(), cateRankUpBean.getRid())) {
                    return;
                }
                LPLiveCateRankUpEvent event = new LPLiveCateRankUpEvent(cateRankUpBean);
                EventBus.getDefault().post(event);
                IBroadcastModuleApi broadcastProvider = LPManagerPolymer.getManager(getContext(),
                        IBroadcastModuleApi.class);
                if (null != broadcastProvider) {
                    broadcastProvider.dispatchEvent(event);
                }

                postLaEventOnMain(ActiveEffectMsgDispatcher.class, new ActiveEffectEvent(cateRankUpBean));
            }
        }

        @Override
        public void onRankList(RankListBean data) {
            MasterLog.info(LOG_TAG, "贡献榜数据回传\nrankListBean = " + data);
            mHandler.sendMessage(mHandler.obtainMessage(MODE_ROOM, -7, 0, data));
        }

        @Override
        public void onNotifyGap(NotifyGapBean data) {

        }

        @Override
        public void onUpGrade(UpGradeBean data) {
            MasterLog.info(LOG_TAG, "用户等级提升\nupgradeBean = " + data);
            mHandler.sendMessage(mHandler.obtainMessage(MODE_ROOM, 8, 0, data));
        }

        @Override
        public void onGiftTitle(GiftTitleBean data) {
            MasterLog.info(LOG_TAG, "用户获得奖牌时的广播\ngiftTitleBean = " + data);
            mHandler.sendMessage(mHandler.obtainMessage(MODE_ROOM, 9, 0, data));
        }

        @Override
        public void onSharkFinChange(SharkFinChangeBean data) {

        }

        @Override
        public void onBlackRes(BlackResBean data) {
            if (data != null) {
                mHandler.sendMessage(mHandler.obtainMessage(MODE_ROOM, 11, 0, data));
            }
        }

        @Override
        public void onAdminNotify(AdminNotifyBean data) {

        }

        @Override
        public void onShow(ShowBean data) {

        }

        @Override
        public void onOwnerLeave(OwnerLeaveBean data) {

        }

        @Override
        public void onOwnerComeBack(OwnerComeBackBean data) {

        }

        @Override
        public void onDayRankListChange(DayRankListChangeBean dayRankListChangeBean) {
            mHandler.sendMessage(mHandler.obtainMessage(MODE_ROOM, 15, 0, dayRankListChangeBean));
        }

        @Override
        public void onShowEnd(ShowEndBean data) {

        }

        @Override
        public void onMemberInfo(MemberInfoResBean memberInfoRes) {
            //高贵等级
            mMemberInfoRes = memberInfoRes;
            // The reply is stored and its noble level read before anything is queued, so
            // getNobleLevel already answers from it while the message waits. memberInfoRes must be
            // non-null.
            nobleLevel = memberInfoRes.getNl();
            mHandler.sendMessage(mHandler.obtainMessage(MODE_ROOM, 13, 0, memberInfoRes));
            // Box handling and the experience setup both sit inside this null check, so a reply
            // without a box list sends neither. A box with rpid, or else rpidn, above 0 and an slt
            // of 0 or less loses its countdown, as in onGiftBroadcast.
            if (memberInfoRes.getBoxList() != null) {
                for (GiftBroadcastBean bean : memberInfoRes.getBoxList()) {
                    if (DYNumberUtils.parseLong(bean.getRpid()) > 0) {
                        // 倒计时时间为0代表不可进行倒计时
                        if (DYNumberUtils.parseLong(bean.getSlt()) <= 0) {
                            bean.setIsCountDown(false);
                        }
                    } else if (DYNumberUtils.parseLong(bean.getRpidn()) > 0) {
                        if (DYNumberUtils.parseLong(bean.getSlt()) <= 0) {
                            bean.setIsCountDown(false);
                        }
                    }
                }
                //是否存在宝箱
                if (memberInfoRes.getBoxList().size() > 0) {
                    mHandler.sendMessage(mHandler.obtainMessage(MODE_ROOM, 20, 0, memberInfoRes.getBoxList()));
                }
                //构建经验初始化设置
                SynexpUpdateBean bean = new SynexpUpdateBean();
                bean.setExp(memberInfoRes.getoExp());
                bean.setLev(memberInfoRes.getoLev());
                bean.setMinexp(memberInfoRes.getoMinexp());
                bean.setUpexp(memberInfoRes.getoUpexp());
                MasterLog.info("morgan-", "\nmemberInfoRes: " + bean.toString());
                // The starting experience goes out as sub-type 35, the same as onSynexpUpdate, so
                // one listener branch handles both the first value and later updates.
                postMessage(35, bean);
            }
        }

        @Override
        public void onShareRoom(ShareRoomResBean data) {
            mHandler.sendMessage(mHandler.obtainMessage(MODE_ROOM, 14, 0, data));
        }

        @Override
        public void onMuteInfo(MuteInfoBean data) {
            mHandler.sendMessage(mHandler.obtainMessage(MODE_ROOM, 16, 0, data));
        }

        @Override
        public void onAdmin(AdminBean data) {

            if (data != null) {
                mHandler.sendMessage(mHandler.obtainMessage(MODE_ROOM, 6, 0, data));
            }
        }

        @Override
        public void onChatRes(ChatResBean data) {

        }

        @Override
        public void onNtmet(NtmetBean ntmetBean) {
        }

        @Override
        public void onTicketInvalid(TicketInvalidBean data) {

        }

        @Override
        public void onSupport(SupportBean data) {
            mHandler.sendMessage(mHandler.obtainMessage(MODE_ROOM, 17, 0, data));
        }

        @Override
        public void onSuperBann(SuperBannResBean data) {
            if (data != null) {
                mHandler.sendMessage(mHandler.obtainMessage(MODE_ROOM, 18, 0, data));
            }
        }

        @Override
        public void onNcrmc(NcrmcBean bean) {

        }

        @Override
        public void onRbceSerial(RbceSerialBean bean) {

        }

        @Override
        public void onBoxGiftResults(BoxGiftResultsBean data) {
            MasterLog.info("riley", "onBoxGiftResultsRccevied:" + data.toString());

        }

        @Override
        public void onGrabBoxDanmu(GrabBoxDanmuBean data) {
            MasterLog.info("riley", "onGrabBoxDanmuRccevied:" + data.toString());
            mHandler.sendMessage(mHandler.obtainMessage(MODE_ROOM, 22, 0, new GrabBoxEvent(data)));
        }

        @Override
        public void onBoxResults(BoxResultsBean data) {
            MasterLog.info("riley", "onBoxResultsRecevied:" + data.toString());
        }

        @Override
        public void onGrabBox(GrabBoxBean data) {
            MasterLog.info("riley", "onGrabBoxRecevice:" + data.toString());
            //抢宝箱
            mHandler.sendMessage(mHandler.obtainMessage(MODE_ROOM, 22, 0, new GrabBoxEvent(data)));
        }

        @Override
        public void onCdenSerial(CdenSerialBean bean) {
        }

        @Override
        public void onSetMsgGroup(SetMsgGroupBean data) {
        }

        @Override
        public void onRoomSuperMessage(RoomSuperMessageBean data) {
        }

        @Override
        public void onSuperDanmu(SuperDanmuBean data) {
            // Only super danmu with bit 4 of clitp set are shown. clitp "6" gives 6 & 4 = 4 and is
            // posted as sub-type 24, while "3" gives 0 and is dropped.
            if (data != null && (DYNumberUtils.parseInt(data.getClitp()) & 4) != 0) {
                mHandler.sendMessage(mHandler.obtainMessage(MODE_ROOM, 24, 0, data));
            }
        }

        @Override
        public void onChatReport(ChatReportRes data) {

        }

        @Override
        public void onVideoChatBroadcast(VideoChatMsgBroadcast data) {

        }

        @Override
        public void onVideoChatRes(VideoChatMsgRes data) {

        }

        @Override
        public void onVideoMemberInfo(VideoMemberInfo data) {

        }

        @Override
        public void onVideoLogin(VideoLoginRes data, boolean isReconnect) {

        }

        @Override
        public void onVideoError(VideoError data) {

        }

        @Override
        public void onVideoMute(VideoMuteBean data) {

        }

        @Override
        public void onMemberRankInfo(MemberRankInfoBean data) {
            EventBus.getDefault().post(new UpdateMemberRankInfoEvent(data));
        }

        @Override
        public void onColorDanmu(ColorDanmuBean data) {

        }

        @Override
        public void onAliBlackRes(AliBlackResBean data) {
            if (TextUtils.equals(data.getRescode(), "0")) {
                // Only a rescode of "0" shows the toast. new Handler() binds to the looper of the
                // thread delivering this callback, and the toast is posted to that looper.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show((CharSequence) "禁言成功");
                    }
                });
            }
        }

        @Override
        public void onThirdBlackRes(ThirdBlackResBean data) {
            if (TextUtils.equals(data.getRet(), "0")) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show((CharSequence) "禁言成功");
                    }
                });
            }
        }

        @Override
        public void onLinkMicNotify(LinkMicNotifyBean re) {
            if (mLinkMicDispatcher != null) {
                mLinkMicDispatcher.onRcvLinkMicNotify(re);
            }
        }

        @Override
        public void onLinkMicCommandRes(LinkMicCommandResBean re) {
            if (mLinkMicDispatcher != null) {
                mLinkMicDispatcher.onRcvLinkMicCommandRes(re);
            }
        }

        @Override
        public void onLinkMicBroadcast(LinkMicBroadcastBean re) {
            if (mLinkMicDispatcher != null) {
                mLinkMicDispatcher.onRcvLinkMicBroadcast(re);
            }
        }

        @Override
        public void onCategoryHorn(CategoryHornBean categoryHornBean) {
            if (categoryHornBean != null) {
                mHandler.sendMessage(mHandler.obtainMessage(MODE_ROOM, 28, 0, categoryHornBean));
            }
        }

        @Override
        public void onAnbc(AnbcBean anbcBean) {
            if (anbcBean != null) {
                // When the broadcast's drid is the current room, donk is set to "您" before posting
                // as sub-type 27.
                if (TextUtils.equals(UserRoomInfoManager.getInstance().getRoomId(), anbcBean.getDrid())) {
                    anbcBean.setDonk("您");
                }
                mHandler.sendMessage(mHandler.obtainMessage(MODE_ROOM, 27, 0, anbcBean));
            }
        }

        @Override
        public void onRnewbcBroadcast(RnewbcBroadcastBean broadcast) {
            if (broadcast != null) {
                // Converted and sent through onAnbc, so it gets the same room check and sub-type
                // 27.
                AnbcBean anbcBean = AnbcBean.obtainNewAnbcBean(broadcast);
                onAnbc(anbcBean);
            }
        }

        @Override
        public void onCategoryHornResponse(CategoryHornResponseBean categoryHornResponseBean) {

        }

        @Override
        public void onNobleList(NobleListBean data) {
            EventBus.getDefault().post(new NobleListBeanEvent(data));
        }

        @Override
        public void onNumOnlineNoble(NumOnlineNobleBean data) {

        }

        @Override
        public void onOneHourAnchorRank(OneHourAnchorRankInfo oneHourAnchorRankInfo) {

        }

        @Override
        public void onMsrpn(MsrpnBean msrpnBean) {
            // Only entries with a positive rpid are forwarded. The message is copied into a
            // GiftBroadcastBean so it shares sub-type 21 with onGiftBroadcast: ocd becomes slt and
            // dcd becomes elt. An ocd of 0 or less turns the countdown off.
            if (DYNumberUtils.parseLong(msrpnBean.getRpid()) > 0) {
                // 倒计时时间为0代表不可进行倒计时
                if (DYNumberUtils.parseLong(msrpnBean.getOcd()) <= 0) {
                    msrpnBean.setIsCountDown(false);
                }
                GiftBroadcastBean bean = new GiftBroadcastBean();
                bean.setRpidNodel(msrpnBean.getRpid());
                bean.setRpt(msrpnBean.getRpt());
                bean.setEid(msrpnBean.getEid());
                bean.setSid(msrpnBean.getSuid());
                bean.setSlt(msrpnBean.getOcd());
                bean.setElt(msrpnBean.getDcd());
                bean.setSrc_ncnm(msrpnBean.getSnk());
                bean.setIc(msrpnBean.getSic());
                bean.setIsCountDown(msrpnBean.isCountDown());
                bean.setNl(msrpnBean.getNl());
                // Box images come from the noble box setting for the bean's nl. Without a setting,
                // both icons stay unset.
                NobleBoxSettingBean settingBean = NewStartConfigInfoManager.getInstance().getNobleBoxSetting(bean.getNl());
                if (settingBean != null) {
                    bean.setmGiftIcon(settingBean.getMobileChestPic());
                    bean.setmGiftOpenIcon(settingBean.getMobileChestOpenPic());
                }
                mHandler.sendMessage(mHandler.obtainMessage(MODE_ROOM, 21, 0, bean));
            }
        }

        @Override
        public void onEmperorPush(EmperorPushBean data) {
            if (data != null) {
                EventBus.getDefault().post(new EmperorRecommendationEvent(data.getNickName(), data.getContent()));
            }
        }

        @Override
        public void onRankContribution(RankContributionBean rankContributionBean) {
            EventBus.getDefault().post(rankContributionBean);
        }

        @Override
        public void onFaceEffectGift(FaceEffectGiftBean bean) {
            if (bean != null) {
                // Face-effect gifts are converted to a gift broadcast and posted as sub-type 2.
                // postMessage drops the result if the conversion gives null.
                GiftBroadcastBean data = MessagePack.toGiftBroadcastFromFaceEffect(bean);
                postMessage(2, data);
            }
        }

        @Override
        public void onStartWheelSurf(StartWheelSurfBean data) {
            EventBus.getDefault().post(new StartWheelSurfEvent(data));
        }

        @Override
        public void onWheelSurfProgress(WheelSurfProgressBean data) {
            EventBus.getDefault().post(new WheelSurfProgressEvent(data));
        }

        @Override
        public void onEndWheelSurf(EndWheelSurfBean data) {
            EventBus.getDefault().post(new EndWheelSurfEvent(data));
        }

        @Override
        public void onWheelSurfInfo(WheelSurfInfoBean data) {
            EventBus.getDefault().post(new WheelSurfInfoEvent(data));
        }

        @Override
        public void onScreenShotShare(ScreenShotShareBean data) {
            if (data != null) {
                postMessage(31, data);
            }
        }

        @Override
        public void onTcRemind(TCRemindBean data) {
            if (data != null) {
                postMessage(30, data);
            }
        }

        @Override
        public void onGbi(GbiBean data) {
        }

        @Override
        public void onSynfim(SynfimBean data) {
            MasterLog.debug("onRcvSynfim");
        }

        @Override
        public void onMemberBadgeInfo(MemberBadgeInfoBean data) {
        }

        @Override
        public void onFansRank(FansRankBean data) {
            if (data != null) {
                // Fans rank goes to EventBus and also, as sub-type 40, to the listener.
                EventBus.getDefault().post(new FansRankBeanEvent(data));
                postMessage(40, data);
            }
        }

        @Override
        public void onBlab(BlabBean data) {
            mHandler.sendMessage(mHandler.obtainMessage(MODE_ROOM, 32, 0, data));
        }

        @Override
        public void onFansGift(FansGiftBean data) {
        }

        @Override
        public void onHandleBadgeResult(HandleBadgeResultBean bean) {
        }

        @Override
        public void onFansRankUpdate(FansRankUpdateBean bean) {
        }

        @Override
        public void onComboGiftRes(ComboGiftResBean bean) {
        }

        @Override
        public void onUpbc(UpbcBean bean) {
            postMessage(33, bean);
        }

        @Override
        public void onDgbc(DgbcBean bean) {
            postMessage(34, bean);
        }

        @Override
        public void onSynexpUpdate(SynexpUpdateBean bean) {
            postMessage(35, bean);
        }

        @Override
        public void onSlta(SltaBean bean) {
            postMessage(36, bean);
        }

        @Override
        public void onTlta(TltaBean bean) {
            postMessage(37, bean);
        }

        @Override
        public void onShowQuestion(ShowQuestionBean bean) {
            MasterLog.debug("jordan-", "手播收到题目");
            postMessage(38, bean);
        }

        @Override
        public void onQuestionResult(QuestionResultBean bean) {
            MasterLog.debug("jordan-", "手播收到答题结果");
            postMessage(39, bean);
        }

        @Override
        public void onFansDanmuConfig(FansDanmuConfigBean bean) {
        }

        @Override
        public void onUbsc(UbscBean bean) {
        }

        @Override
        public void onLinkPkCommVerNotify(LinkPkCommVerNotifyBean bean) {

        }

        @Override
        public void onLinkPkBroadcast(LinkPkBroadcastBean linkPkBroadcastBean) {
            if (null != mLinkPkDispatcher) {
                mLinkPkDispatcher.dispatchBroadcast(linkPkBroadcastBean);
            }


            // Every broadcast goes to the dispatcher when one is set; commands 4 and 7 also reach
            // the broadcast module.
            if (linkPkBroadcastBean != null
                    && (4 == DYNumberUtils.parseInt(linkPkBroadcastBean.getCmd())
                    || 7 == DYNumberUtils.parseInt(linkPkBroadcastBean.getCmd()))) {
                IBroadcastModuleApi broadcastProvider = LPManagerPolymer.getManager(getContext(),
                        IBroadcastModuleApi.class);
                if (null != broadcastProvider) {
                    broadcastProvider.dispatchEvent(new LinkPkBroadcastEvent(linkPkBroadcastBean));
                }
            }

        }

        @Override
        public void onLinkPkState(LinkPkStateBean linkPkStateBean) {
            if (null != mLinkPkDispatcher) {
                mLinkPkDispatcher.dispatchUserState(linkPkStateBean);
            }

            // Only state 4 is forwarded to the broadcast module as well; the dispatcher sees every
            // state.
            if (linkPkStateBean != null
                    && 4 == DYNumberUtils.parseInt(linkPkStateBean.getSt())) {
                IBroadcastModuleApi broadcastProvider = LPManagerPolymer.getManager(getContext(),
                        IBroadcastModuleApi.class);
                if (null != broadcastProvider) {
                    broadcastProvider.dispatchEvent(new LinkPkBroadcastEvent(linkPkStateBean));
                }
            }

        }

        @Override
        public void onLinkPkCmmResp(LinkPkCmmResp linkPkCmmRespBean) {
            if (null != mLinkPkDispatcher) {
                mLinkPkDispatcher.dispatchCommandResp(linkPkCmmRespBean);
            }
        }

        @Override
        public void onLinkPkNotify(LinkPkNotifyBean linkPkNotifyBean) {
            if (null != mLinkPkDispatcher) {
                mLinkPkDispatcher.dispatchNotification(linkPkNotifyBean);
            }
        }

        @Override
        public void onMomentPrev(MomentPrevMsg momentPrevMsg) {

        }

        @Override
        public void onMomentPrevAnchor(MomentPrevAnchorMsg momentAnchorMsg) {
            // The anchor name and avatar come from the logged-in user and are filled in before
            // sub-type 56 is posted.
            momentAnchorMsg.setAnchorName(UserInfoManger.getInstance().getNickname());
            momentAnchorMsg.setAnchorAvatar(UserInfoManger.getInstance().getAvatar());
            postMessage(56, momentAnchorMsg);
        }

        @Override
        public void onVideoInfo(VideoInfobean data) {

        }

        @Override
        public void onEnergyTaskList(EnergyTaskListBean bean) {
            postMessage(50, bean);
        }

        @Override
        public void onEnergyTask(EnergyTaskBean bean) {
            postMessage(51, bean);
        }

        @Override
        public void onEnergyTaskStatus(EnergyTaskStatusBean bean) {
            postMessage(52, bean);
        }

        @Override
        public void onEnergyAnchorTaskAudit(EnergyAnchorTaskAuditBean bean) {
            postMessage(57, bean);
        }

        @Override
        public void onEnergyAnchorTaskBroadcast(EnergyAnchorTaskBroadcastBean bean) {
            postMessage(58, bean);
        }

        @Override
        public void onLotteryCheck(LotteryCheckBean lotteryCheckBean) {
            postMessage(41, lotteryCheckBean);
        }

        @Override
        public void onLotteryStart(LotteryStartBean lotteryStartBean) {
            postMessage(42, lotteryStartBean);
        }

        @Override
        public void onLotteryEnd(LotteryEndBean lotteryEndBean) {
            postMessage(43, lotteryEndBean);
        }

        @Override
        public void onLotteryStartV2(LotteryStartBean_V2 lotteryStartBean_v2) {
            postMessage(45, lotteryStartBean_v2);
        }

        @Override
        public void onLotteryEndV2(LotteryEndBean_V2 lotteryEndBean_v2) {
            postMessage(46, lotteryEndBean_v2);
        }

        @Override
        public void onLotteryAcInfo(LotteryAcInfoBean lotteryAcInfoBean) {
            postMessage(44, lotteryAcInfoBean);
        }

        @Override
        public void onLotteryRaffUserInfo(LotteryRaffUserInfoBean lotteryRaffUserInfoBean) {
        }

        @Override
        public void onGoogleDfpPma(GoogleDfpPmaBean googleDfpPmaBean) {
        }

        @Override
        public void onFirst6RmbSuc(First6RmbSucBean recebedMsg) {
            FirstRecharge6RmbMgr.INSTANCE.postFirst6RmbSucBean(recebedMsg);
        }

        @Override
        public void onFirst6RmbBroadcast(First6RmbBroadcastBean recebedMsg) {
            // EventBus and the broadcast module each receive their own event instance.
            EventBus.getDefault().post(new AdornFirstRecharge6Event(recebedMsg));

            IBroadcastModuleApi broadcastProvider = LPManagerPolymer.getManager(getContext(),
                    IBroadcastModuleApi.class);
            if (null != broadcastProvider) {
                broadcastProvider.dispatchEvent(new AdornFirstRecharge6Event(recebedMsg));
            }
        }

        @Override
        public void onGiftCombo(GiftComboBean giftComboBean) {
        }

        @Override
        public void onLotteryUserBoomNotify(LotteryUserBoomNotifyBean lotteryUserBoomNotifyBean) {
        }

        @Override
        public void onLotteryBoomNotify(LotteryBoomNotifyBean lotteryBoomNotifyBean) {
        }

        @Override
        public void onPromotionAnchor(PromotionAnchorBean promotionAnchorBean) {
            postMessage(53, promotionAnchorBean);
        }

        @Override
        public void onPromotionViewer(PromotionViewerBean promotionViewerBean) {
            postMessage(54, promotionViewerBean);
        }

        @Override
        public void onPromotionEnd(PromotionEndBean promotionEndBean) {
            postMessage(55, promotionEndBean);
        }

        @Override
        public void onFullPropBagAttention(FullPropBagAttentionBean fullPropBagAttentionBean) {
        }

        @Override
        public void onSynfimd(SynfimdBean synfimdBean) {
        }

        @Override
        public void onSpeakOnlyFans(SpeakOnlyFansBean speakOnlyFansBean) {
        }

        @Override
        public void onPromotionGameMsg(PromotionGameMsgBean promotionGameMsgBean) {
            postMessage(59, promotionGameMsgBean);
        }

        @Override
        public void onLoveSongDuet(LoveSongDuetBean bean) {
        }

        @Override
        public void onLoveSongAnswerReward(LoveSongAnswerRewardBean bean) {
        }

        @Override
        public void onCpsGamePromoteCount(CpsGamePromoteCountBean cpsGamePromoteCountBean) {
            postMessage(60, cpsGamePromoteCountBean);
        }

        @Override
        public void onCpsGamePromote(CpsGamePromoteBean cpsGamePromoteBean) {
            postMessage(61, cpsGamePromoteBean);
        }

        @Override
        public void onCpsPromoteAlert(CPSPromoteAlertBean cpsPromoteAlertBean) {
        }

        @Override
        public void onLoginQueueRes(LoginQueueResBean loginQueueResBean) {
        }

        @Override
        public void onRawp(RawpBean rawpBean) {
        }

        @Override
        public void onAnnday(AnndayBean anndayBean) {
            EventBus.getDefault().post(new AnndayEvent(anndayBean));
        }

        @Override
        public void onAnultp(AnultpBean anultpBean) {
            EventBus.getDefault().post(new AnultpEvent(anultpBean));
        }

        @Override
        public void onAnusum(AnusumBean anusumBean) {
            EventBus.getDefault().post(new AnusumEvent(anusumBean));
        }

        @Override
        public void onAnurk(AnurkBean anurkBean) {
            EventBus.getDefault().post(new AnurkEvent(anurkBean));
        }

        @Override
        public void onAnubuf(AnubufBean anubufBean) {
            EventBus.getDefault().post(new AnubufEvent(anubufBean));
        }

        @Override
        public void onNpwarn(NpwarnBean npwarnBean) {
        }

        @Override
        public void onDyMusic(DyMusicBean dyMusicBean) {
        }

        @Override
        public void onCcgh(CcghBean ccghBean, String gid) {
            EventBus.getDefault().post(new EventCcgh(ccghBean, gid));
        }

        @Override
        public void onHtp5(Htp5Bean htp5Bean, String gid) {
            EventBus.getDefault().post(new EventHtp5(htp5Bean, gid));
        }

        @Override
        public void onHurnk(HurnkBean hurnkBean, String gid) {
            EventBus.getDefault().post(new EventHurnk(hurnkBean, gid));
        }

        @Override
        public void onNovday(NovdayBean novdayBean, String gid) {
            EventBus.getDefault().post(new EventNovday(novdayBean, gid));
        }

        @Override
        public void onNovrk(NovrkBean novrkBean, String gid) {
            EventBus.getDefault().post(new EventNovrk(novrkBean, gid));
        }

        @Override
        public void onNovsum(NovsumBean novsumBean, String gid) {
            EventBus.getDefault().post(new EventNovsum(novsumBean, gid));
        }

        @Override
        public void onPktwo(PktwoBean pktwoBean, String gid) {
            EventBus.getDefault().post(new EventPktwo(pktwoBean, gid));
        }

        @Override
        public void onPkrnk(PkrnkBean pkrnkBean, String gid) {
            EventBus.getDefault().post(new EventPkrnk(pkrnkBean, gid));
        }

        @Override
        public void onHtp5lst(Htp5lstBean htp5lstBean, String gid) {
            EventBus.getDefault().post(new EventHtp5lst(htp5lstBean, gid));
        }

        @Override
        public void onBgrnk(BgrnkBean bgrnkBean, String gid) {
            EventBus.getDefault().post(new EventBgrnk(bgrnkBean, gid));
        }

        @Override
        public void onNusrnk(NusrnkBean nusrnkBean, String gid) {
            EventBus.getDefault().post(new EventNusrnk(nusrnkBean, gid));
        }

        @Override
        public void onIntimateTaskList(IntimateTaskListBean intimateTaskListBean) {
            postMessage(63, intimateTaskListBean);
        }

        @Override
        public void onIntimateTask(IntimateTaskBean intimateTaskBean) {
            postMessage(64, intimateTaskBean);
        }

        @Override
        public void onIntimateTaskStatus(IntimateTaskStatusBean intimateTaskStatusBean) {
            postMessage(65, intimateTaskStatusBean);
        }

        @Override
        public void onInteractTaskStatus(InteractTaskStatusBean taskStatusBean) {
            postMessage(66, taskStatusBean);
        }

        @Override
        public void onInteractAnchorAccept(InteractAnchorAcceptBean anchorAcceptBean) {
            postMessage(67, anchorAcceptBean);
        }

        @Override
        public void onInteractAnchorAudit(InteractAnchorAuditBean anchorAuditBean) {
            postMessage(68, anchorAuditBean);
        }

        @Override
        public void onHlbBroadcast(HlbBroadcastBean hlbBroadcastBean, String somebody) {
            IBroadcastModuleApi broadcastProvider = LPManagerPolymer.getManager(getContext(),
                    IBroadcastModuleApi.class);
            if (null != broadcastProvider) {
                broadcastProvider.dispatchEvent(new EventHlb(hlbBroadcastBean));
            }
        }

        @Override
        public void onDotStat(DotStatBean dotStatBean) {
        }

        @Override
        public void onNobleNumInfo(NobleNumInfoBean nobleNumInfoBean) {
            //贵族列表信息
            postLaEventOnMain(NobleListDialogFragment.class, new NobleNumInfoEvent(nobleNumInfoBean));
            EventBus.getDefault().post(new NobleNumInfoEvent(nobleNumInfoBean));
        }

        @Override
        public void onDotDanmuDelay(DotDanmuDelayBean dotDanmuDelayBean) {
        }

        @Override
        public void onDotError(DotErrorBean data) {
            reportServerFailure(data, mRetry);
        }

        @Override
        public void onDotDanmuTime(DotDanmuTimeBean msg) {
            // Connection timing report msg_server_con, sent only once a room bean exists. Timing
            // fields pass through as received and are tagged with the same u_type and is_appa
            // values as the failure reports.
            if (msg != null && mRoomBean != null) {
                String uType = mAnchorMode ? "3" : "2";
                String is_appa = isAppaServer ? "1" : "0";
                String ext = DotUtil.toJsonPairs(
                        "prf_mc_st_0", msg.getPrf_mc_st(),
                        "prf_mc_st_tc_0", msg.getPrf_mc_st_tc(),
                        "prf_mc_st_sv_0", msg.getPrf_mc_st_sv(),
                        "prf_mc_mt_0", msg.getPrf_mc_mt(),
                        "prf_mc_mt_tc_0", msg.getPrf_mc_mt_tc(),
                        "prf_mc_mt_sv_0", msg.getPrf_mc_mt_sv(),
                        "prf_mc_t_0", msg.getPrf_mc_t(),
                        "port_ser", msg.getPort_ser(),
                        "port_msg", msg.getPort_msg(),
                        "wgip", msg.getWgip(),
                        "svrip", msg.getSvrip(),
                        "u_type", uType,
                        "is_appa", is_appa,
                        "prf_mc_f_0", msg.getPrf_mc_f(),
                        "cnt_svr", msg.getCnt_svr(),
                        "cnt_wg", msg.getCnt_wg());
                ApmManager.getInstance().reportDotWithExt("msg_server_con", mRoomBean.getId(), ext);
                NativeLog.logInfo("Danmu", "msg: msg_server_con; room_id: " + mRoomBean.getId() + "; ext: " + ext);
            }
        }

        @Override
        public void onRoomQuizInfoList(RoomQuizInfoListNotify notify) {
            MasterLog.debug("DanmuPortraitListener", "onReceiveRoomQuizInfoListNotify: " + notify);
            EventBus.getDefault().post(new RoomQuizInfoListNotifyEvent(notify));
        }

        @Override
        public void onRoomQuizInfoStatus(RoomQuizInfoStatusNotify notify) {
            MasterLog.debug("DanmuPortraitListener", "RoomQuizInfoStatusNotify: " + notify);
            EventBus.getDefault().post(new RoomQuizInfoStatusNotifyEvent(notify));
        }

        @Override
        public void onQuizThemeAudit(QuizThemeAuditBean bean) {
            MasterLog.debug("DanmuPortraitListener", "QuizThemeAuditBean: " + bean);
            EventBus.getDefault().post(new QuizThemeAuditEvent(bean));
        }

        @Override
        public void onQuizEarnMax(QuizEarnMaxBroadcast broadcast) {
            MasterLog.debug("DanmuPortraitListener", "QuizEarnMaxBroadcast: " + broadcast);
            IBroadcastModuleApi broadcastProvider = LPManagerPolymer.getManager(getContext(), IBroadcastModuleApi.class);
            if (null != broadcastProvider) {
                broadcastProvider.dispatchEvent(new QuizEarnMaxBroadcastEvent(broadcast));
            }
        }

        @Override
        public void onRushTopC(RushTopCBean bean, String gid) {
        }

        @Override
        public void onBusinessBaseType(BusinessBaseTypeBean baseTypeBean, String from) {
            if (baseTypeBean != null) {
                // Both the controller class and the event are resolved from the bean. If either is
                // null, the message is dropped.
                Class clsType = DanmuMsgDispatcher.resolveControllerClass(baseTypeBean);
                BaseEvent baseEvent = DanmuMsgDispatcher.createEvent(baseTypeBean, from);
                if (clsType != null && baseEvent != null) {
                    postLaEventOnMain(clsType, baseEvent);
                }
            }
        }

        @Override
        public void onShopBrodacast(ShopBrodacastBean broadcast) {
            MasterLog.debug("DanmuPortraitListener", "ShopBrodacastBean: " + broadcast);
            IBroadcastModuleApi broadcastProvider = LPManagerPolymer.getManager(getContext(), IBroadcastModuleApi.class);
            if (null != broadcastProvider) {
                broadcastProvider.dispatchEvent(new QuizShopBroadcastEvent(broadcast));
            }
        }

        @Override
        public void onEnergyDeviceStatus(EnergyDeviceStatus bean) {
            MasterLog.debug("DanmuManager", "EnergyDeviceStatus： " + bean);
            EventBus.getDefault().post(new EnergyDeviceStatusEvent(bean));
        }

        @Override
        public void onEnergyPenSuccess(EnergyPenSuccess bean) {
            MasterLog.debug("DanmuManager", "EnergyPenSuccess： " + bean);
            EventBus.getDefault().post(new EnergyPenSuccessEvent(bean));
        }

        @Override
        public void onDravoNoBroadcast(DravoNoBroadcastBean bean) {
            super.onDravoNoBroadcast(bean);
            postLaEventOnMain(DravoNoBarWidget.class, new DravoNoEvent(bean));
        }

        @Override
        public void onBlockUser(BlockUserBean bean) {
            super.onBlockUser(bean);
            BlockUserEvent event = new BlockUserEvent(bean);
            // The same event instance goes to EventBus and to the live-agent delegate, on the
            // calling thread rather than on main.
            EventBus.getDefault().post(event);
            postLaEvent(TreasureBoxFactory.class, event);
        }

        @Override
        public void onDynamicBroadcast(DynamicBroadcastBean bean) {
            DynamicBroadcastManager manager = DynamicBroadcastManager.getInstance();
            // When isNewerVersion is true, the bean goes to enqueueBroadcast together with this
            // listener and nothing is shown now. Otherwise it is shown only if its template fills:
            // channels 1, 2 and 3 each go to a different widget, and any channel also gets the
            // active-effect event. A bean whose template does not fill is dropped.
            if (manager.isNewerVersion(bean)) {
                manager.enqueueBroadcast(bean, this);
            } else if (manager.fillTemplate(bean)) {
                MasterLog.debug("DanmuManager", "onRcvDynamicBroadcastBean： " + bean);
                if (bean.getChannel() == 1) {
                    postLaEventOnMain(UIBroadcastWidget.class, new LPDynamicBroadcastEvent(bean));
                } else if (bean.getChannel() == 2) {
                    postLaEventOnMain(UIHornBroadCastWidget.class, new LPDynamicBroadcastEvent(bean));
                } else if (bean.getChannel() == 3) {
                    postLaEventOnMain(UI520LightBroadCastWidget.class, new LPDynamicBroadcastEvent(bean));
                }
                postLaEventOnMain(ActiveEffectMsgDispatcher.class, new DynamicActiveEffectEvent(bean));
            }
        }

        @Override
        public void onRedRainNotify(RedRainNotifyBean bean) {
            // The base listener is called first; then sub-type 69 (70 for grants) goes to the
            // listener.
            super.onRedRainNotify(bean);
            postMessage(69, bean);
        }

        @Override
        public void onRedRainGrant(RedRainGrantBean bean) {
            super.onRedRainGrant(bean);
            postMessage(70, bean);
        }

        @Override
        public void onMayLoveGift(MayLoveGiftBean bean) {
            postLaEventOnMain(UI520LightBroadCastWidget.class, new LPMayLoveGiftEvent(bean));
        }
    }

    /**
     * Packs the login reply's illegal fields into the bean type onRoomIllegal receives, so
     * notifyRii handles both sources alike.
     */
    private RoomIllegalNotifyBean buildIllegalNotice(String isIllegal, String now, String timestamp) {
        RoomIllegalNotifyBean bean = new RoomIllegalNotifyBean();
        bean.setIi(isIllegal);
        bean.setNow(now);
        bean.setTimestamp(timestamp);
        return bean;
    }

    public void requestExtraInfo() {
        if (mDanmukuClient != null) {
            mDanmukuClient.flushDanmu();
        }
    }

    public void requestBaseInfo() {
        if (mDanmukuClient != null) {
            mDanmukuClient.sendStop();
        }
    }

    protected Context getContext() {
        Context context = null;
        // Returns the listener only when it is itself a Context; otherwise null, which the
        // broadcast-module lookups then receive.
        if (null != mListener && mListener instanceof Context) {
            context = (Context) mListener;
        }
        return context;
    }

    /**
     * Room group and pg code from the last successful login reply. They are null until one arrives
     * and are overwritten only by the next success.
     */
    public String mRoomGroup;
    public String mPgCode;
}
