package tv.douyu.control.manager.danmuku;

import air.tv.douyu.comics.R;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYResUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.AdBlockBean;
import com.evmeto.lib.xdanmuku.bean.AdVideoPmaBean;
import com.evmeto.lib.xdanmuku.bean.AdminBean;
import com.evmeto.lib.xdanmuku.bean.AdminNotifyBean;
import com.evmeto.lib.xdanmuku.bean.AliBlackResBean;
import com.evmeto.lib.xdanmuku.bean.AnbcBean;
import com.evmeto.lib.xdanmuku.bean.AnndayBean;
import com.evmeto.lib.xdanmuku.bean.AnultpBean;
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
import com.evmeto.lib.xdanmuku.bean.ChatResBean;
import com.evmeto.lib.xdanmuku.bean.ColorDanmuBean;
import com.evmeto.lib.xdanmuku.bean.ComboGiftResBean;
import com.evmeto.lib.xdanmuku.bean.DravoNoBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.DanmuRaffleBeginMsg;
import com.evmeto.lib.xdanmuku.bean.DanmuSendResponseBean;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.DgbcBean;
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
import com.evmeto.lib.xdanmuku.bean.LinkPkBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkCmmResp;
import com.evmeto.lib.xdanmuku.bean.LinkPkCommVerNotifyBean;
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
import com.evmeto.lib.xdanmuku.bean.LotteryUserItemBean;
import com.evmeto.lib.xdanmuku.bean.MayLoveGiftBean;
import com.evmeto.lib.xdanmuku.bean.MemberBadgeInfoBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.MemberRankInfoBean;
import com.evmeto.lib.xdanmuku.bean.MomentPrevAnchorMsg;
import com.evmeto.lib.xdanmuku.bean.MomentPrevMsg;
import com.evmeto.lib.xdanmuku.bean.MsrpnBean;
import com.evmeto.lib.xdanmuku.bean.MuteInfoBean;
import com.evmeto.lib.xdanmuku.bean.NobleBannerBean;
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
import com.evmeto.lib.xdanmuku.bean.PromotionGameMsgBean;
import com.evmeto.lib.xdanmuku.bean.QuestionResultBean;
import com.evmeto.lib.xdanmuku.bean.QuizEarnMaxBroadcast;
import com.evmeto.lib.xdanmuku.bean.QuizThemeAuditBean;
import com.evmeto.lib.xdanmuku.bean.QuizUserEarnNotify;
import com.evmeto.lib.xdanmuku.bean.QuizePlayerResultNotify;
import com.evmeto.lib.xdanmuku.bean.RankContributionBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.evmeto.lib.xdanmuku.bean.RankUpBean;
import com.evmeto.lib.xdanmuku.bean.RbceSerialBean;
import com.evmeto.lib.xdanmuku.bean.RcvGiveYuWanMsgBean;
import com.evmeto.lib.xdanmuku.bean.RedRainGrantBean;
import com.evmeto.lib.xdanmuku.bean.RedRainNotifyBean;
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
import com.evmeto.lib.xdanmuku.bean.SharkFinChangeBean;
import com.evmeto.lib.xdanmuku.bean.ShopBrodacastBean;
import com.evmeto.lib.xdanmuku.bean.ShowEndBean;
import com.evmeto.lib.xdanmuku.bean.ShowQuestionBean;
import com.evmeto.lib.xdanmuku.bean.SpeakOnlyFansBean;
import com.evmeto.lib.xdanmuku.bean.StartWheelSurfBean;
import com.evmeto.lib.xdanmuku.bean.SuperBannResBean;
import com.evmeto.lib.xdanmuku.bean.SuperDanmuBean;
import com.evmeto.lib.xdanmuku.bean.SynexpUpdateBean;
import com.evmeto.lib.xdanmuku.bean.SynfimBean;
import com.evmeto.lib.xdanmuku.bean.SynfimdBean;
import com.evmeto.lib.xdanmuku.bean.ThirdBlackResBean;
import com.evmeto.lib.xdanmuku.bean.TicketInvalidBean;
import com.evmeto.lib.xdanmuku.bean.TribeYwBean;
import com.evmeto.lib.xdanmuku.bean.UbscBean;
import com.evmeto.lib.xdanmuku.bean.UpGradeBean;
import com.evmeto.lib.xdanmuku.bean.UpbcBean;
import com.evmeto.lib.xdanmuku.bean.UserEnterBean;
import com.evmeto.lib.xdanmuku.bean.WheelSurfInfoBean;
import com.evmeto.lib.xdanmuku.bean.WheelSurfProgressBean;
import com.evmeto.lib.xdanmuku.bean.YuwanBean;
import com.evmeto.lib.xdanmuku.bean.horn.CategoryHornStateNotifyBean;
import com.evmeto.lib.xdanmuku.danmuku.DanmuListener;
import com.evmeto.live.broadcast.events.EnergyAnchorTaskBroadcastEvent;
import com.evmeto.live.broadcast.events.LPDynamicBroadcastEvent;
import com.evmeto.live.broadcast.events.LPLiveCateRankUpEvent;
import com.evmeto.live.broadcast.events.LPMayLoveGiftEvent;
import com.evmeto.live.broadcast.views.LPLiveLandscapeBroadcastLayer;
import com.evmeto.live.broadcast.views.LPLiveUIHornBroadCastFullScreenLayer;
import com.evmeto.live.broadcast.views.LPLiveUIHornBroadCastHalfScreenLayer;
import com.evmeto.live.broadcast.views.LPUI520LightBroadCastFullScreenLayer;
import com.evmeto.live.broadcast.views.LPUI520LightBroadCastHalfScreenLayer;
import com.evmeto.live.broadcast.views.LPUIBroadcastHalfScreenLayer;
import com.evmeto.live.common.beans.DanmuServerInfo;
import com.evmeto.live.common.events.AdornFirstRecharge6Event;
import com.evmeto.live.common.events.EventHlb;
import com.evmeto.live.common.events.GiftGlobalEvent;
import com.evmeto.live.common.events.LPCategoryHornEvent;
import com.evmeto.live.common.events.LPRcvAnbcEvent;
import com.evmeto.live.common.events.LPRcvFansBroadcastEvent;
import com.evmeto.live.common.events.LinkPkBroadcastEvent;
import com.evmeto.live.common.events.QuizEarnMaxBroadcastEvent;
import com.evmeto.live.common.events.QuizShopBroadcastEvent;
import com.evmeto.live.common.events.RbceSerialEvent;
import com.evmeto.live.common.events.RhythmPropEvent;
import com.evmeto.live.common.events.SuperDanmuEvent;
import com.evmeto.live.common.events.base.BaseEvent;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;
import com.evmeto.live.common.inferfaces.IBroadcastModuleApi;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.LiveAgentDispatchDelegate;
import com.evmeto.live.liveagent.interfaces.base.LAEventDelegate;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.orhanobut.logger.MasterLog;

import dravono.DravoNoBarWidget;
import dravono.DravoNoEvent;

import event.BlockUserEvent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.base.SoraApplication;
import tv.douyu.business.businessframework.activeeffect.ActiveEffectEvent;
import tv.douyu.business.businessframework.activeeffect.ActiveEffectMsgDispatcher;
import tv.douyu.business.businessframework.activeeffect.DynamicActiveEffectEvent;
import tv.douyu.business.businessframework.h5jumper.H5JumperManager;
import tv.douyu.business.businessframework.pendant.msg.DanmuMsgDispatcher;
import tv.douyu.business.yearaward.AnultpEvent;
import tv.douyu.business.yearaward.RcvNpwarnEvent;
import tv.douyu.business.yearaward.ReceivePropManager;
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
import tv.douyu.business.yearaward.hegemony.event.abslayer.EventPkltke;
import tv.douyu.business.yearaward.hegemony.event.abslayer.EventPkrnk;
import tv.douyu.business.yearaward.hegemony.event.abslayer.EventPktwo;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.FirstRecharge6RmbMgr;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.enjoyplay.energytask.model.event.EnergyAnchorTaskAuditEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyDeviceStatusEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyListDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyPenSuccessEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyStatusDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyTaskDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.InteractAnchorStatusDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.InteractTaskDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.IntimateListDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.IntimateStatusDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.IntimateTaskDmEvent;
import tv.douyu.horn.HornBusinessMgr;
import tv.douyu.hybrid.GameFragment;
import tv.douyu.liveplayer.event.AnchorIllegalEvent;
import tv.douyu.liveplayer.event.AnchorLeaveEvent;
import tv.douyu.liveplayer.event.DYRtmpBaseEvent;
import tv.douyu.liveplayer.event.DYRtmpLiveStatusEvent;
import tv.douyu.liveplayer.event.DanmuConnectEvent;
import tv.douyu.liveplayer.event.DanmuDisconnectEvent;
import tv.douyu.liveplayer.event.LPAdBlcokEvent;
import tv.douyu.liveplayer.event.LPBoxResultsEvent;
import tv.douyu.liveplayer.event.LPCPSPromoteAlertEvent;
import tv.douyu.liveplayer.event.LPColorfulDanmaConfigEvent;
import tv.douyu.liveplayer.event.LPComboGiftResEvent;
import tv.douyu.liveplayer.event.LPDanmuOnConnectEvent;
import tv.douyu.liveplayer.event.LPDanmuSystemMessageEvent;
import tv.douyu.liveplayer.event.LPEmperorPushEvent;
import tv.douyu.liveplayer.event.LPEndWheelSurfEvent;
import tv.douyu.liveplayer.event.LPFansListEvent;
import tv.douyu.liveplayer.event.LPFansRankUpdateEvent;
import tv.douyu.liveplayer.event.LPFirstRechargeSuc_Single_Event;
import tv.douyu.liveplayer.event.LPGiftBoxEvent;
import tv.douyu.liveplayer.event.LPGiftBroadcastEvent;
import tv.douyu.liveplayer.event.LPGiftNewBroadcastEvent;
import tv.douyu.liveplayer.event.LPHandleBadgeResultEvent;
import tv.douyu.liveplayer.event.LPKeepLiveEvent;
import tv.douyu.liveplayer.event.LPLandRcvDanmaEvent;
import tv.douyu.liveplayer.event.LPLoginQueueFinishEvent;
import tv.douyu.liveplayer.event.LPLoginQueueResEvent;
import tv.douyu.liveplayer.event.LPLotteryBoomNotifyEvent;
import tv.douyu.liveplayer.event.LPLotteryEndEvent;
import tv.douyu.liveplayer.event.LPLotteryEndV2Event;
import tv.douyu.liveplayer.event.LPLotteryRaffEvent;
import tv.douyu.liveplayer.event.LPLotteryStartEvent;
import tv.douyu.liveplayer.event.LPLotteryStartV2Event;
import tv.douyu.liveplayer.event.LPLotteryUserBoomNotifyEvent;
import tv.douyu.liveplayer.event.LPMemberBadgeListEvent;
import tv.douyu.liveplayer.event.LPMemberInfoUpdateEvent;
import tv.douyu.liveplayer.event.LPMomentPrevShowPop;
import tv.douyu.liveplayer.event.LPMsrpnEvent;
import tv.douyu.liveplayer.event.LPNoSpeakEvent;
import tv.douyu.liveplayer.event.LPNobleListBeanEvent;
import tv.douyu.liveplayer.event.LPOnlineTaskNotifyEvent;
import tv.douyu.liveplayer.event.LPPromotionGameMsgEvent;
import tv.douyu.liveplayer.event.LPRankListEvent;
import tv.douyu.liveplayer.event.LPRcvAdVideoPmaEvent;
import tv.douyu.liveplayer.event.LPRcvAnchorMomentEvent;
import tv.douyu.liveplayer.event.LPRcvDanmuMsgEvent;
import tv.douyu.liveplayer.event.LPRcvDanmuStateEvent;
import tv.douyu.liveplayer.event.LPRcvDgbcEvent;
import tv.douyu.liveplayer.event.LPRcvFansDanmuConfigEvent;
import tv.douyu.liveplayer.event.LPRcvForbidEvent;
import tv.douyu.liveplayer.event.LPRcvGbiEvent;
import tv.douyu.liveplayer.event.LPRcvGetBoxPropEvent;
import tv.douyu.liveplayer.event.LPRcvGetBoxYuWanGiftEvent;
import tv.douyu.liveplayer.event.LPRcvGotTitleEvent;
import tv.douyu.liveplayer.event.LPRcvMomentPreEvent;
import tv.douyu.liveplayer.event.LPRcvNobleProtectForbid;
import tv.douyu.liveplayer.event.LPRcvOnLineGiftEvent;
import tv.douyu.liveplayer.event.LPRcvOneHourAnchorEvent;
import tv.douyu.liveplayer.event.LPRcvQuestionResultEvent;
import tv.douyu.liveplayer.event.LPRcvRankUpEvent;
import tv.douyu.liveplayer.event.LPRcvRankUpGapEvent;
import tv.douyu.liveplayer.event.LPRcvScreenShotEvent;
import tv.douyu.liveplayer.event.LPRcvShareRoomEvent;
import tv.douyu.liveplayer.event.LPRcvShowQuestionEvent;
import tv.douyu.liveplayer.event.LPRcvUpbcResEvent;
import tv.douyu.liveplayer.event.LPRcvUserLvlUpEvent;
import tv.douyu.liveplayer.event.LPRcvWelcomeEvent;
import tv.douyu.liveplayer.event.LPRcvYuWanEvent;
import tv.douyu.liveplayer.event.LPRcvYwRewardEvent;
import tv.douyu.liveplayer.event.LPRecFansGiftEvent;
import tv.douyu.liveplayer.event.LPSealedUserEvent;
import tv.douyu.liveplayer.event.LPShowBanDisplayEvent;
import tv.douyu.liveplayer.event.LPSpeakOnlyFansEvent;
import tv.douyu.liveplayer.event.LPStartWheelSurfEvent;
import tv.douyu.liveplayer.event.LPSynfimEvent;
import tv.douyu.liveplayer.event.LPSynfimdEvent;
import tv.douyu.liveplayer.event.LPThirdNoSpeakEvent;
import tv.douyu.liveplayer.event.LPUserInfoUpdatedEvent;
import tv.douyu.liveplayer.event.LPWheelSurfInfoEvent;
import tv.douyu.liveplayer.event.LPWheelSurfProgressEvent;
import tv.douyu.liveplayer.event.LpSyncExpUpdateEvent;
import tv.douyu.liveplayer.event.MemberRankInfoEvent;
import tv.douyu.liveplayer.event.NobleNumInfoEvent;
import tv.douyu.liveplayer.event.OnlineYuwanTaskInfoEvent;
import tv.douyu.liveplayer.event.QuizPlayerResultNotifyEvent;
import tv.douyu.liveplayer.event.QuizThemeAuditEvent;
import tv.douyu.liveplayer.event.QuizUserEarnNotifyEvent;
import tv.douyu.liveplayer.event.RcvFullPropBagAttentionEvent;
import tv.douyu.liveplayer.event.RcvGiftComboTimeEvent;
import tv.douyu.liveplayer.event.RcvGooglDfpEvent;
import tv.douyu.liveplayer.event.RedRainGrantEvent;
import tv.douyu.liveplayer.event.RedRainNotifyEvent;
import tv.douyu.liveplayer.event.RoomAdminDismissalEvent;
import tv.douyu.liveplayer.event.RoomQuizInfoListNotifyEvent;
import tv.douyu.liveplayer.event.RoomQuizInfoStatusNotifyEvent;
import tv.douyu.liveplayer.event.SceneChangeEvent;
import tv.douyu.liveplayer.event.UserIdentityUpdateEvent;
import tv.douyu.liveplayer.event.linkpk.LPPkEvent;
import tv.douyu.liveplayer.giftpanel.mananger.LPGiftManager;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPAdBlockLandLayer;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPGiftPanelLandLayer;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPLandGiftBannerLayer;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPLandNormalDanmaLayer;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPLandSpecialDanmaLayer;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPLandscapeControlLayer;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPWatchTaskFullScreenLayer;
import tv.douyu.liveplayer.innerlayer.portrait.layer.LPAdBlockPortraitLayer;
import tv.douyu.liveplayer.innerlayer.portrait.layer.LPPortraitControlLayer;
import tv.douyu.liveplayer.outlayer.LPBanDisplayLayer;
import tv.douyu.liveplayer.outlayer.LPEnergyGiftMachineLayer;
import tv.douyu.liveplayer.outlayer.LPGiftBannerLayer;
import tv.douyu.liveplayer.outlayer.LPGiftEffectLayer;
import tv.douyu.liveplayer.outlayer.LPGiftPanelPortraitLayer;
import tv.douyu.liveplayer.outlayer.LPNobleListLayer;
import tv.douyu.liveplayer.outlayer.LPPortDanmuLayer;
import tv.douyu.liveplayer.outlayer.LPRedRainLayer;
import tv.douyu.liveplayer.outlayer.LPRoomInfoStampLayer;
import tv.douyu.liveplayer.outlayer.LPTicketLayer;
import tv.douyu.liveplayer.outlayer.LPTreasureBoxHalfScreenLayout;
import tv.douyu.liveplayer.outlayer.LPUserEnergyLayer;
import tv.douyu.liveplayer.outlayer.LPUserGuessFullScreenLayer;
import tv.douyu.liveplayer.outlayer.LPUserGuessLayer;
import tv.douyu.liveplayer.outlayer.LPUserLotteryLayer;
import tv.douyu.misc.util.SafetyDialogUtil;
import tv.douyu.model.bean.UserBean;
import tv.douyu.model.bean.UserIdentity;
import tv.douyu.player.core.DYPlayerView;
import tv.douyu.player.core.layer.DYAbsLayer;
import tv.douyu.player.core.layer.DYAbsLayerGlobalEvent;
import tv.douyu.qqmusic.event.LPQQmusicOpenEvent;
import tv.douyu.view.eventbus.AdornFirstRecharge6ObtainEvent;
import tv.douyu.view.eventbus.NoSendDanmuBean;
import tv.douyu.view.eventbus.ProtectDukeBlackEvent;

public class LiveDanmuManager extends AbsertDanmuManager {
    private static final String TAG = "LiveDanmuManager";
    /**
     * Starting value of defaultTextLimit; nothing in this class changes either of them afterwards.
     */
    public static final int DEFAULT_LIMIT = 20;
    // 发言冷却剩余秒数
    private int cdSeconds;
    private int defaultTextLimit = DEFAULT_LIMIT;
    /**
     * Non-null only while a countdown runs. The timer task nulls it itself when cdSeconds reaches
     * zero, which lets the next startCdTimer create a fresh one. It is read and written under the
     * instance lock, both from startCdTimer and from the Timer's own thread.
     */
    private Timer cdTimer;
    /**
     * Receiver of room info, send results, mute notices and cooldown changes. Each call site
     * null-checks it, release() drops it, and it is called directly rather than posted to the UI
     * thread.
     */
    private DanmuBaseDataListener dataListener;
    /**
     * Target of all UI dispatch. While it is null the post-based helpers drop events silently, and
     * the handlers that need an Activity or a Handler skip their work.
     */
    private DYPlayerView playerView;
    /**
     * Created lazily by getH5JumperManager. Until then onRawText drops incoming text and
     * isGameFragmentVisible reports false.
     */
    private H5JumperManager h5JumperManager;
    /**
     * Holds the primary identity taken from login's pg and the secondary identity taken from the
     * room group or from admin notifications. init and connectRoom replace it with a blank one, so
     * roles from a previous room are not carried over.
     */
    private UserIdentity userIdentity = new UserIdentity();
    /**
     * True from a login-queue response until the queue countdown finishes or resetLoginQueue runs.
     * While it is set, onError shows nothing and reports no connect failure.
     */
    private boolean inLoginQueue = false;
    /**
     * Set by error code 267 when that error carries a message. Unlike inLoginQueue, the
     * countdown's onFinish leaves it set; only resetLoginQueue clears it, and until then every
     * later error is muted.
     */
    private boolean queueFull = false;
    /**
     * The current queue countdown. It is cancelled and replaced on each queue response, and
     * cancelled again by resetLoginQueue.
     */
    private CountDownTimer loginQueueTimer;
    /**
     * Room this manager serves. onLiveStatus, onRankUp and onAnbc compare incoming room ids
     * against it, and the else branch of onRoomInfo sends it back to the connection.
     */
    private String roomId;
    /**
     * Cooldown seconds as text, taken from the last send response or raffle start. After each
     * int-returning send that does not throw, it is parsed and handed to onFcdChanged; a null or
     * empty value skips that step.
     */
    private String cdTime;

    /**
     * Instances come only from create().
     */
    private LiveDanmuManager() {
    }

    public static LiveDanmuManager create() {
        return new LiveDanmuManager();
    }

    @Override
    public void init(String roomId, List<DanmuServerInfo> danmuHost) {
        // The base class sets up the connection for this room first. The queue reset, listener
        // binding and identity reset follow in that order.
        super.init(roomId, danmuHost);
        // Clears queue flags left from a previous room, so a stale queue state cannot mute this
        // room's errors. It also tells the portrait danmu layer that the queue is over.
        resetLoginQueue();
        // Every server callback below reaches the app only through this listener.
        bindListener(danmuListener);
        this.roomId = roomId;
        userIdentity = new UserIdentity();
    }

    @Override
    public DanmuConnectManager.Type getType() {
        return DanmuConnectManager.Type.LIVE;
    }

    /**
     * needD decides whether danmuListener is handed to connect. roomId is then set to the given
     * room, which the room filters in onLiveStatus, onRankUp and onAnbc use. The identity is
     * replaced with a blank one.
     */
    public void connectRoom(String roomId, boolean needD) {
        connect(roomId, needD ? danmuListener : null);
        this.roomId = roomId;
        userIdentity = new UserIdentity();
        // Queue flags from the previous room are cleared only after the connect call has been
        // made.
        resetLoginQueue();
    }

    public void release() {
        // Stops any queue countdown and clears both queue flags before the data listener is
        // detached. The player view and any running cooldown timer are left as they are.
        resetLoginQueue();
        if (dataListener != null) {
            dataListener = null;
        }
    }

    public void setPlayerView(DYPlayerView playerView) {
        // Must be set before any event can reach the UI. Each dispatch helper checks it before
        // posting and again inside the posted runnable.
        this.playerView = playerView;
    }

    @Deprecated
    private void sendAllLayerEvent(final DYAbsLayerEvent event) {
        if (playerView != null) {
            // View.post queues the runnable on the view's UI thread, so handlers running on the
            // connection's thread never touch layers directly.
            playerView.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the view may have been cleared between posting and
                    // running.
                    if (playerView != null) {
                        playerView.sendAllLayerEvent(event);
                    }
                }
            });
        }
    }

    /**
     * Same posting pattern as sendAllLayerEvent, but for global layer events.
     */
    private void sendAllLayerGlobalEvent(final DYAbsLayerGlobalEvent event) {
        if (playerView != null) {
            playerView.post(new Runnable() {
                @Override
                public void run() {
                    if (playerView != null) {
                        playerView.sendAllLayerGlobalEvent(event);
                    }
                }
            });
        }
    }

    /**
     * Posts an event for one layer class only, on the UI thread.
     */
    private void sendLayerEvent(final Class<? extends DYAbsLayer> layerClass, final DYAbsLayerEvent event) {
        if (playerView != null) {
            playerView.post(new Runnable() {
                @Override
                public void run() {
                    if (playerView != null) {
                        playerView.sendLayerEvent(layerClass, event);
                    }
                }
            });
        }
    }

    /**
     * Synchronous variant: it delivers on the caller's thread without posting, so there is no
     * queue delay. onDanmuku uses it for chat danmu, and it still drops the event when no view is
     * set.
     */
    private void sendLayerEventNow(Class<? extends DYAbsLayer> layerClass, DYAbsLayerEvent event) {
        if (playerView != null) {
            playerView.sendLayerEvent(layerClass, event);
        }
    }

    /**
     * Public, so other code can route a message event to one LAEventDelegate class. It is posted
     * to the UI thread like the layer helpers and dropped without a view.
     */
    public void sendMsgEvent(final Class<? extends LAEventDelegate> delegateClass, final DYAbsMsgEvent event) {
        if (playerView != null) {
            playerView.post(new Runnable() {
                @Override
                public void run() {
                    if (playerView != null) {
                        playerView.sendMsgEvent(delegateClass, event);
                    }
                }
            });
        }
    }

    /**
     * Posts an event for the children of one delegate class, with the same null checks as the
     * other helpers.
     */
    private void sendMsgChildrenEvent(final Class<? extends LAEventDelegate> delegateClass, final DYAbsMsgEvent event) {
        if (playerView != null) {
            playerView.post(new Runnable() {
                @Override
                public void run() {
                    if (playerView != null) {
                        playerView.sendMsgChildrenEvent(delegateClass, event);
                    }
                }
            });
        }
    }

    /**
     * Sends a global message event to all delegates. Unlike the other helpers, it logs when there
     * is no player view to carry the event.
     */
    private void sendAllMsgEvent(final DYGlobalMsgEvent event) {
        if (playerView != null) {
            playerView.post(new Runnable() {
                @Override
                public void run() {
                    if (playerView != null) {
                        playerView.sendAllMsgEvent(event);
                    }
                }
            });
        } else {
            MasterLog.info("devlog", "mDYPlayerView为空无法转发事件");
        }
    }

    /**
     * Hands the event to the player view's own onEvent rather than to its layers. Several handlers
     * call both this and sendAllLayerEvent, with the same event or a second instance of it.
     */
    private void sendEvent(final DYAbsLayerEvent event) {
        if (playerView != null) {
            playerView.post(new Runnable() {
                @Override
                public void run() {
                    if (playerView != null) {
                        playerView.onEvent(event);
                    }
                }
            });
        }

    }

    /**
     * Starts a one-second countdown of cdSeconds unless one is already running. A new cooldown
     * that arrives mid-run only resets cdSeconds, and the running timer keeps counting from the
     * new value. Example: fcd "3" sets cdSeconds to 3; ticks after 1 s, 2 s and 3 s give 2, 1 and
     * 0, and the third tick cancels and nulls the timer.
     */
    public synchronized void startCdTimer() {
        if (cdTimer == null) {
            cdTimer = new Timer();
            cdTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The Timer thread takes the same instance lock as this method and
                    // onDanmuSendResponse, so a decrement and a reset never interleave.
                    synchronized (LiveDanmuManager.this) {
                        cdSeconds--;
                        if (cdSeconds <= 0) {
                            // Clamps at zero. Example: a new fcd of 0 arriving while the timer
                            // runs makes the next tick produce -1, which becomes 0 and stops the
                            // timer.
                            cdSeconds = 0;
                            // Cancelling from inside the task ends this Timer's thread. Nulling
                            // the field lets the next startCdTimer create a new one.
                            cdTimer.cancel();
                            cdTimer = null;
                        }
                    }
                }
            }, 1000, 1000);
        }
    }

    public void sendCommand(String code) {
        // Unguarded pass-through: connectManager must be non-null, and any exception from the
        // connection reaches the caller.
        connectManager.sendCommand(code);
    }

    public void sendUid() {
        // Called by onRoomInfo after result 100 when the user has a nickname. It is unguarded like
        // sendCommand.
        connectManager.sendUid();
    }

    public void sendIntParam(String key, int value) {
        // Guarded variant: a missing connection is skipped, and any exception from the connection
        // is caught and only printed.
        try {
            if (connectManager != null) {
                connectManager.sendIntParam(key, value);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void sendStringCommand(String key) {
        // Guarded like sendIntParam. onRoomInfo calls it last on its else branch, with the room
        // id.
        try{
            if(connectManager !=null) {
                connectManager.sendStringCommand(key);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void releaseClient() {
        // Runs on the else branch of onRoomInfo, between sendIntParam and sendStringCommand.
        // Errors are printed, not thrown.
        try {
            if (connectManager != null) {
                connectManager.releaseClient();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendKeyValue(String key, String value) {
        // Unguarded; setAdmin relies on it.
        connectManager.sendKeyValue(key, value);
    }

    /** Appoints (status 4) or removes (1) a room admin, as the anchor's DanmukuManager.setAdmin sends it. */
    public void setAdmin(String uid, int status) {
        // The status goes out as its decimal text, with the uid as the key; for example, 4 becomes
        // "4".
        sendKeyValue(uid, String.valueOf(status));
    }

    /** Wears (or takes off, by adornType) the fans badge of the room; -1 without a connection. */
    public int adornFansBadge(String roomId, String adornType) {
        // The adornType text is parsed to an int and passed as the position argument; the result
        // is whatever getIntParam returns.
        return getIntParam(roomId, DYNumberUtils.parseInt(adornType));
    }

    /** The noble name hidden in a rank entry's noble key, decoded by the danmu client; null without a connection. */
    public String decodeNoble(String nobleKey) {
        return connectManager != null ? connectManager.encodeText(nobleKey) : null;
    }

    public void sendRawMessage(String text) {
        // Unguarded: it needs a connection, and exceptions propagate to the caller.
        connectManager.sendRawMessage(text);
    }

    public void resetClient() {
        // Unguarded like sendRawMessage.
        connectManager.resetClient();
    }

    public void setParamPair(String group, String key, String value) {
        connectManager.setParamPair(group, key, value);
    }

    public void sendKeyIntValue(String key, int value) {
        connectManager.sendKeyIntValue(key, value);
    }

    public void setParamInt(String group, String key, int value) {
        connectManager.setParamInt(group, key, value);
    }

    public void sendSealedUser(LPSealedUserEvent event) {
        // Both the id and the name must be present. If either is missing, or there is no
        // connection, nothing is sent.
        if (event.getUserId() == null || event.getUserName()==null){
            return;
        }
        if (connectManager != null) {
            connectManager.setParam(event.getUserId(), event.getUserName());
        }
    }

    public void sendNoSpeak(LPNoSpeakEvent lpNoSpeakEvent) {
        // The time and type go out as decimal text next to the user id. This call is unguarded, so
        // connectManager must exist.
        connectManager.setParamTriple(lpNoSpeakEvent.getUserId(), String.valueOf(lpNoSpeakEvent.getTime()), String.valueOf(lpNoSpeakEvent.getType()));
    }

    /**
     * 第三方禁言
     *
     * @param lpThirdNoSpeakEvent
     */
    public void sendThirdNoSpeak(LPThirdNoSpeakEvent lpThirdNoSpeakEvent) {
        // The source picks the last argument, 1 for source 1 and 5 for source 2, and the action
        // (9, 12 or 15) is passed through unchanged. Any other source or action sends nothing.
        // Example: source 2 with action 12 sends (userId, time, 12, 5).
        switch (lpThirdNoSpeakEvent.getSource()) {
            case 1:
                switch (lpThirdNoSpeakEvent.getAction()) {
                    case 9:
                        connectManager.sendEventWithLong(lpThirdNoSpeakEvent.getUserId(), lpThirdNoSpeakEvent.getTime(), 9, 1);
                        break;
                    case 12:
                        connectManager.sendEventWithLong(lpThirdNoSpeakEvent.getUserId(), lpThirdNoSpeakEvent.getTime(), 12, 1);
                        break;
                    case 15:
                        connectManager.sendEventWithLong(lpThirdNoSpeakEvent.getUserId(), lpThirdNoSpeakEvent.getTime(), 15, 1);
                        break;
                }
                break;
            case 2:
                switch (lpThirdNoSpeakEvent.getAction()) {
                    case 9:
                        connectManager.sendEventWithLong(lpThirdNoSpeakEvent.getUserId(), lpThirdNoSpeakEvent.getTime(), 9, 5);
                        break;
                    case 12:
                        connectManager.sendEventWithLong(lpThirdNoSpeakEvent.getUserId(), lpThirdNoSpeakEvent.getTime(), 12, 5);
                        break;
                    case 15:
                        connectManager.sendEventWithLong(lpThirdNoSpeakEvent.getUserId(), lpThirdNoSpeakEvent.getTime(), 15, 5);
                        break;
                }
                break;
        }
    }

    public int sendTimedEvent(String secids, int timeStamp, long endTime) {
        // Returns 0 when the send throws nothing and -1 when anything in the try block throws,
        // including when connectManager is null. The second argument to the connection is fixed at
        // 0 here.
        int ret = 0;
        try {
            connectManager.sendTimedEvent(secids, 0, timeStamp, endTime);
            // After the send, the cooldown text last stored in cdTime is parsed and reported
            // through onFcdChanged. The same block follows each int-returning send below, and an
            // empty cdTime skips it.
            if (dataListener != null) {
                if (!TextUtils.isEmpty(cdTime)){
                    dataListener.onFcdChanged(DYNumberUtils.parseInt(cdTime));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
        }
        return ret;
    }

    public int sendLongParam(String key, long value) {

        // Same contract as sendTimedEvent: 0 on success, -1 when the call throws, and the cdTime
        // replay only after a send that did not throw.
        int ret = 0;
        try {
            connectManager.sendLongParam(key, value);
            if (dataListener != null) {
                if (!TextUtils.isEmpty(cdTime)){
                    dataListener.onFcdChanged(DYNumberUtils.parseInt(cdTime));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
        }
        return ret;
    }

    public int sendLongCommand(String group, long value) {

        // Same 0 / -1 contract and cdTime replay as the sends above.
        int ret = 0;
        try {
            connectManager.sendLongCommand(group, value);
            if (dataListener != null) {
                if (!TextUtils.isEmpty(cdTime)){
                    dataListener.onFcdChanged(DYNumberUtils.parseInt(cdTime));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
        }
        return ret;
    }

    public int sendTimedEventAt(String secids, int timeStamp, int uType, long endTime) {
        // Unlike sendTimedEvent, this passes the timestamp one higher and forwards uType:
        // timeStamp 0 goes out as 1, and timeStamp 41 goes out as 42.
        int ret = 0;
        try {
            connectManager.sendTimedEvent(secids, timeStamp + 1, uType, endTime);
            if (dataListener != null) {
                if (!TextUtils.isEmpty(cdTime)){
                    dataListener.onFcdChanged(DYNumberUtils.parseInt(cdTime));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
        }
        return ret;
    }

    public int sendCommandText(String text) {
        // Same 0 / -1 contract; the cooldown is reported only when the text send itself did not
        // throw.
        int ret = 0;
        try {
            connectManager.sendCommandText(text);
            if (dataListener != null) {
                if (!TextUtils.isEmpty(cdTime)){
                    dataListener.onFcdChanged(DYNumberUtils.parseInt(cdTime));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            ret = -1;
        }
        return ret;
    }

    public void sendTripleParams(String group, String lnic, String rnic) {
        // Returns nothing. Failures are printed and logged with the exception message, and no
        // cooldown is reported either way.
        try {
            connectManager.sendTripleParams(group,lnic,rnic);
        }catch (Exception e){
            e.printStackTrace();
            MasterLog.error(TAG, "sendVideoPublishDanmu error ", e.getMessage());
        }
    }

    public int sendIntCommand(String group, int value) {
        // Same 0 / -1 contract and cdTime replay.
        int ret = 0;
        try {
            connectManager.sendIntCommand(group, value);
            if (dataListener != null) {
                if (!TextUtils.isEmpty(cdTime)){
                    dataListener.onFcdChanged(DYNumberUtils.parseInt(cdTime));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
        }
        return ret;
    }

    public int sendIntString(String group, int value, String message) {
        // Same 0 / -1 contract; the group, value and message are forwarded in that order.
        int ret = 0;
        try {
            connectManager.sendIntString(group, value, message);
            if (dataListener != null) {
                if (!TextUtils.isEmpty(cdTime)){
                    dataListener.onFcdChanged(DYNumberUtils.parseInt(cdTime));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
        }
        return ret;
    }

    public int sendEventWithLong(String key, int color, int danmuCardId, int msgtype) {
        // Forwards the four values in order to the connection's sendEventWithLong, the same call
        // sendThirdNoSpeak uses, then reports cdTime as above.
        int ret = 0;
        try {
            connectManager.sendEventWithLong(key, color, danmuCardId, msgtype);
            if (dataListener != null) {
                if (!TextUtils.isEmpty(cdTime)){
                    dataListener.onFcdChanged(DYNumberUtils.parseInt(cdTime));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
        }
        return ret;
    }

    public int sendNotice(String key) {
        // Same 0 / -1 contract and cdTime replay.
        int ret = 0;
        try {
            connectManager.sendNotice(key);
            if (dataListener != null) {
                if (!TextUtils.isEmpty(cdTime)){
                    dataListener.onFcdChanged(DYNumberUtils.parseInt(cdTime));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
        }
        return ret;
    }

    public int sendDanmuPacket(String iconUrl, String backgroundUrl, String userId, int level, int style) {
        // All five values are forwarded in order; the cooldown is reported only if the packet send
        // did not throw.
        int ret = 0;
        try {
            connectManager.sendDanmuPacket(iconUrl, backgroundUrl, userId, level, style);
            if (dataListener != null) {
                if (!TextUtils.isEmpty(cdTime)){
                    dataListener.onFcdChanged(DYNumberUtils.parseInt(cdTime));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
        }
        return ret;
    }

    public int sendTimedCommand(String key, int value, int count, long endTime) {
        // Same 0 / -1 contract and cdTime replay as the other int-returning sends.
        int ret = 0;
        try {
            connectManager.sendTimedCommand(key, value, count, endTime);
            if (dataListener != null) {
                if (!TextUtils.isEmpty(cdTime)){
                    dataListener.onFcdChanged(DYNumberUtils.parseInt(cdTime));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
        }
        return ret;
    }

    public int getIntParam(String key, int pos) {
        // Returns -1 when there is no connection; otherwise the connection's own result is
        // returned unchanged.
        if (connectManager != null) {
            return connectManager.getIntParam(key, pos);
        } else {
            return -1;
        }

    }

    public void setDataListener(DanmuBaseDataListener dataListener) {
        // Replaces any previous listener, so only one data listener is active at a time; null
        // detaches it.
        this.dataListener = dataListener;
    }

    /**
     * Receives the server messages for this room from the connection, bound in init or handed over
     * by connectRoom. Handlers run on whatever thread the connection calls them from. UI work goes
     * through the post-based helpers, except onDanmuku and the metal tip in onGbi, which call the
     * view directly.
     */
    public final DanmuListener danmuListener = new DanmuListener() {

        @Override
        public void onEnergyTaskList(EnergyTaskListBean energyTaskListBean) {
            // Each energy list goes to both the user energy layer and the landscape control layer,
            // as separate event objects.
            sendLayerEvent(LPUserEnergyLayer.class, new EnergyListDmEvent(energyTaskListBean));
            sendLayerEvent(LPLandscapeControlLayer.class, new EnergyListDmEvent(energyTaskListBean));
        }

        @Override
        public void onEnergyTask(EnergyTaskBean broadcast) {
            // Task updates also reach the energy gift machine layer, unlike the list, status and
            // audit handlers.
            sendLayerEvent(LPUserEnergyLayer.class, new EnergyTaskDmEvent(broadcast));
            sendLayerEvent(LPLandscapeControlLayer.class, new EnergyTaskDmEvent(broadcast));
            sendLayerEvent(LPEnergyGiftMachineLayer.class, new EnergyTaskDmEvent(broadcast));
        }

        @Override
        public void onEnergyTaskStatus(EnergyTaskStatusBean broadcast) {
            sendLayerEvent(LPUserEnergyLayer.class, new EnergyStatusDmEvent(broadcast));
            sendLayerEvent(LPLandscapeControlLayer.class, new EnergyStatusDmEvent(broadcast));
        }

        @Override
        public void onEnergyAnchorTaskAudit(EnergyAnchorTaskAuditBean broadcast) {
            sendLayerEvent(LPUserEnergyLayer.class, new EnergyAnchorTaskAuditEvent(broadcast));
            sendLayerEvent(LPLandscapeControlLayer.class, new EnergyAnchorTaskAuditEvent(broadcast));
        }

        @Override
        public void onEnergyAnchorTaskBroadcast(EnergyAnchorTaskBroadcastBean broadcast) {
            // Orientation at arrival picks the target: portrait goes to the half-screen broadcast
            // layer, landscape to the landscape broadcast layer. A null bean is dropped.
            if (broadcast != null && DYWindowUtils.isPortrait()) {
                EnergyAnchorTaskBroadcastEvent event = new EnergyAnchorTaskBroadcastEvent(broadcast);
                sendMsgEvent(LPUIBroadcastHalfScreenLayer.class, event);
            } else if (broadcast != null && !DYWindowUtils.isPortrait()) {
                EnergyAnchorTaskBroadcastEvent event = new EnergyAnchorTaskBroadcastEvent(broadcast);
                sendMsgEvent(LPLiveLandscapeBroadcastLayer.class, event);
            }
        }

        @Override
        public void onChatMsg(ChatMsgBean chatMsgBean) {

        }

        @Override
        public void onDanmuku(DanmukuBean danmuku) {
            // Only result code "0" is displayed. onDanmukuAux rewrites codes 356 and 288 to "0" on
            // the same bean.
            if (TextUtils.equals("0", danmuku.getResCode())) {
                if (DYWindowUtils.isLandscape()) {
                    // In landscape, the two landscape danmu layers skip beans whose iaid is "1".
                    // The portrait danmu layer still receives those, and it receives each
                    // displayed bean in either orientation.
                    if (!TextUtils.equals(danmuku.getIaid(), "1")) {
                        sendLayerEventNow(LPLandSpecialDanmaLayer.class, new LPLandRcvDanmaEvent(danmuku));
                        sendLayerEventNow(LPLandNormalDanmaLayer.class, new LPLandRcvDanmaEvent(danmuku));
                    }
                    sendLayerEventNow(LPPortDanmuLayer.class, new LPRcvDanmuMsgEvent(danmuku));
                } else {
                    sendLayerEventNow(LPPortDanmuLayer.class, new LPRcvDanmuMsgEvent(danmuku));
                }

            }
        }

        @Override
        public void onError(ErrorBean errorBean) {
            MasterLog.info(TAG, "onError");
            // 如果正在排队中，停止错误滚屏
            if(inLoginQueue || queueFull) {
                // Returning here also skips the network check and the connect-fail dispatch below,
                // so a queued or full login reports nothing at all.
                return;
            }
            // With no message, the resource template is filled with the error code and shown in
            // red to all layers.
            if (TextUtils.isEmpty(errorBean.getMessage())) {
                sendAllLayerEvent(new LPRcvDanmuStateEvent(String.format(DYResUtils.getString(R.string.danmu_connect_error), errorBean.getCode()), Color.parseColor("#fa5151")));
            } else {
                if (TextUtils.equals(errorBean.getCode(), "267")) {
                    // Code 267 with a message marks the queue as full, then shows the message
                    // alone. From then on, each error returns early until resetLoginQueue runs.
                    queueFull = true;
                    sendAllLayerEvent(new LPRcvDanmuStateEvent(errorBean.getMessage(), Color.parseColor("#fa5151")));
                } else {
                    // Other codes show the message and the code joined by a comma; for example,
                    // message "x" with code "12" shows "x,12".
                    sendAllLayerEvent(new LPRcvDanmuStateEvent(errorBean.getMessage() + "," + errorBean.getCode(), Color.parseColor("#fa5151")));
                }
            }
            // Offline, a network-unavailable line is added and nothing else happens. The
            // connect-fail callback is reported only when the network is up.
            if (!DYNetUtils.isNetworkAvailable()) {
                sendAllLayerEvent(new LPRcvDanmuStateEvent(DYResUtils.getString(R.string.network_is_unavailable), Color.parseColor("#fa5151")));
            } else {
                if (playerView != null) {
                    playerView.post(new Runnable() {
                        @Override
                        public void run() {
                            LiveAgentDispatchDelegate delegate;
                            try {
                                delegate = null;
                                if (playerView != null) {
                                    // The dispatcher is looked up from the view's Activity on the
                                    // UI thread. Any failure there is logged and swallowed, so one
                                    // bad lookup cannot break the handler.
                                    delegate = LiveAgentHelper.dispatcher(playerView.getActivity());
                                }
                                if (delegate != null) {
                                    delegate.onDanmuConnectFail();
                                }
                            } catch (Exception e) {
                                MasterLog.warn(e);
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onRoomInfo(int result, RoomBean b) {
            MasterLog.info(TAG, "onConnect :" + result);
            // Result 100 takes the branch that records identity and announces it; any other value
            // takes the else branch, which releases the client.
            if (result == 100) {
                // pg becomes the primary identity and the room group the secondary one. The same
                // event object then goes to all layers and to the player view.
                userIdentity.setPrimaryIdentity(b.getPg());
                userIdentity.setSecondaryIdentity(b.getRoomGroup());
                UserIdentityUpdateEvent userIdentityUpdateEvent = new UserIdentityUpdateEvent(userIdentity);
                sendAllLayerEvent(userIdentityUpdateEvent);
                sendEvent(userIdentityUpdateEvent);

                if (dataListener != null) {
                    // The data listener gets the full RoomBean before any illegal-room notice is
                    // sent.
                    dataListener.onRoomInfo(b);
                }
                if(b!=null){
                    // An illegal flag of "1" shows the stored warning text through the same
                    // AnchorIllegalEvent(0) type that onRoomIllegal sends.
                    if("1".equals(b.getIs_illegal())){
                        AnchorIllegalEvent e = new AnchorIllegalEvent(0);
                        e.setMessage(b.getIllegal_warning_content());
                        sendAllLayerEvent(e);
                    }
                }
                // The uid is sent only for users who have a nickname.
                if (UserInfoManger.getInstance().hasNickname()) {
                    sendUid();
                }

                // The room info stamp layer gets the scene id at login; onSceneChange later sends
                // the same event type when the scene changes.
                SceneChangeEvent sceneEvent = new SceneChangeEvent();
                sceneEvent.setSceneId(b.getSceneId());
                sendLayerEvent(LPRoomInfoStampLayer.class, sceneEvent);
                MasterLog.info("scene-", "\nloginres: 发送SceneChangeEvent" + sceneEvent.toString());
            } else {
                // Else branch: layers get the raw result and bean, then the connection is sent the
                // room id with 0, released, and sent the room id as a string command, in that
                // order. Each of those three calls swallows its own exceptions.
                LPDanmuOnConnectEvent duEvent = new LPDanmuOnConnectEvent(result, b);
                sendAllLayerEvent(duEvent);
                sendIntParam(roomId, 0);
                releaseClient();
                sendStringCommand(roomId);
            }
            // Sent for every result, not only 100.
            sendEvent(new DanmuConnectEvent(result));

            if (playerView == null) {
                return;
            }
            // onDanmuConnectSuccess is dispatched after each onRoomInfo, whichever branch ran, as
            // long as a player view exists.
            playerView.post(new Runnable() {
                @Override
                public void run() {
                    LiveAgentDispatchDelegate delegate = null;
                    try {
                        if (playerView != null) {
                            delegate = LiveAgentHelper.dispatcher(playerView.getActivity());
                        }
                        if (delegate != null) {
                            delegate.onDanmuConnectSuccess();
                        }
                    } catch (Exception ex) {
                        MasterLog.warn(ex);
                    }

                }
            });
        }

        @Override
        public void onClosed() {
            MasterLog.info(TAG, "onDisconnect");
            // Each layer learns of the disconnect; nothing here reconnects or changes queue state.
            sendAllLayerEvent(new DanmuDisconnectEvent());
        }

        @Override
        public void onDanmukuAux(DanmukuBean danmuku) {
            // The result code picks the reaction. 5 shows an all-site message to all layers, 290
            // and 289 show toasts on the UI thread, 356 and 288 are rewritten to "0" on the bean,
            // and any other code is ignored.
            String code = danmuku.getResCode();
            if (TextUtils.equals(code, "5")) {
                sendAllLayerEvent(new LPRcvDanmuStateEvent(DYResUtils.getString(R.string.all_site_forbidden)));
            } else if (TextUtils.equals("290", code)) {
                if (playerView != null) {
                    playerView.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show("您的发言速度过快");
                        }
                    });
                }
            } else if (TextUtils.equals("289", code)) {
                if (playerView != null) {
                    playerView.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show("不能发送相同内容");
                        }
                    });
                }
            } else if (TextUtils.equals("356", code)) {
                danmuku.setResCode("0");
            } else if (TextUtils.equals("288", code)) {
                danmuku.setResCode("0");
            }
        }

        @Override
        public void onLiveStatus(LiveStatusBean b) {
            MasterLog.info(TAG, "onLiveStatusReceived");
            //如果接受到的live roomid不是当前房间号 则不做处理
            if (!TextUtils.equals(roomId, b.getRoomID())) {
                return;
            }

            // rt, liveStatus and rtv map to a status code. rt "0" with status "0" gives 0, which
            // goes to the view and to all layers; rt "1" gives 3 whatever the status. rt "2" with
            // status "0" gives 1 for rtv "1" and 2 for rtv "0", and every other combination sends
            // nothing.
            final String liveStatus = b.getLiveStatus();
            final String rt = b.getRt();
            final String rtv = b.getRtv();
            if ("0".equals(rt) && "0".equals(liveStatus)) {
                sendEvent(new DYRtmpLiveStatusEvent(0));
                sendAllLayerEvent(new DYRtmpLiveStatusEvent(0));
            } else if ("1".equals(rt)) {
                sendAllLayerEvent(new DYRtmpLiveStatusEvent(3));
            } else if ("2".equals(rt) && "0".equals(liveStatus)) {
                if (TextUtils.equals("1", rtv)) {
                    sendAllLayerEvent(new DYRtmpLiveStatusEvent(1));
                } else if (TextUtils.equals("0", rtv)) {
                    sendAllLayerEvent(new DYRtmpLiveStatusEvent(2));
                }
            }
        }

        @Override
        public void onChatRes(ChatResBean b) {
            if (dataListener != null) {
                // Forwarded unchanged; nothing here inspects the result.
                dataListener.onChatRes(b);
            }
            MasterLog.info(TAG, "onDanmuSendSuccess");
        }

        @Override
        public void onDanmuSendResponse(DanmuSendResponseBean b) {
            MasterLog.info(TAG, "onRoomSendResponse");
            // fcd is the cooldown that starts now; cdtime is kept and replayed after later sends.
            final String fcd = b.getFcd();
            final String cdtime = b.getCdtime();


            // An empty fcd leaves cdSeconds and any running countdown untouched.
            if (!TextUtils.isEmpty(fcd)) {
                synchronized (LiveDanmuManager.this) {
                    // cdSeconds is written under the same lock the countdown task uses. A value of
                    // zero or less is still reported but starts no timer.
                    cdSeconds = DYNumberUtils.parseInt(fcd);
                    if (dataListener != null){
                        dataListener.onFcdChanged(cdSeconds);
                    }
                    if (cdSeconds > 0) {
                        startCdTimer();
                    }
                }
            }
            // The listener hears onRoomSendResponse after any cooldown update, so cdSeconds is
            // already current when it runs.
            if (dataListener != null) {
                dataListener.onRoomSendResponse(b);

            }
            // Stored even when null or empty, which turns off the cooldown replay in the send
            // methods until a new value arrives.
            cdTime = cdtime;

        }

        @Override
        public void onSharkFinChange(SharkFinChangeBean b) {
            MasterLog.info(TAG, "onSendBroadcastDanmuResponse");
        }

        @Override
        public void onBlackRes(BlackResBean b) {
            MasterLog.info(TAG, "onSendBlackResponse");
            // Ret "0" shows a forbid notice in the portrait danmu layer, and ret "264" wraps the
            // bean in a protect event instead. Other values are only logged.
            if (TextUtils.equals("0", b.getRet())) {
                sendLayerEvent(LPPortDanmuLayer.class, new LPRcvForbidEvent(b));
            } else if (TextUtils.equals(b.getRet(), "264")) {
                sendLayerEvent(LPPortDanmuLayer.class, new LPRcvNobleProtectForbid(new ProtectDukeBlackEvent(b)));
            }
        }

        @Override
        public void onAdminNotify(AdminNotifyBean b) {
            MasterLog.info(TAG, "onSendAdminNotify");
            // Without a room group there is nothing to update, so even the data listener is
            // skipped.
            if (b == null || b.getRg() == null) {
                return;
            }
            if (dataListener != null) {
                dataListener.onAdminNotify(b);
            }


            // Only the secondary identity changes; the primary one set at login stays.
            userIdentity.setSecondaryIdentity(b.getRg());

            UserIdentityUpdateEvent userIdentityUpdate = new UserIdentityUpdateEvent(userIdentity);


            sendAllLayerEvent(userIdentityUpdate);
            sendEvent(userIdentityUpdate);


            // Sent after the identity update events, carrying isSecondaryTwoOrFour of the updated
            // identity.
            sendAllLayerEvent(new RoomAdminDismissalEvent(userIdentity.isSecondaryTwoOrFour()));
        }

        @Override
        public void onShowEnd(ShowEndBean b) {
            MasterLog.info(TAG, "onShowEndReceived");
        }

        @Override
        public void onGift(GiftBean b) {
            MasterLog.info(TAG, "onRoomGiftTimeReturn");

            // Requires a nickname, a bean and a player view; any one missing drops the message.
            if (!UserInfoManger.getInstance().hasNickname() || (b == null) || playerView == null) {
                return;
            }

            OnlineYuwanTaskInfoEvent onlineYuwanTaskInfoEvent = new OnlineYuwanTaskInfoEvent(b);
            // The event is stored under "yuwan_task" in the view's data pool before the landscape
            // control layer gets the same event object.
            playerView.saveToDataPool("yuwan_task", onlineYuwanTaskInfoEvent);
            sendLayerEvent(LPLandscapeControlLayer.class, onlineYuwanTaskInfoEvent);
        }

        @Override
        public void onRankList(RankListBean b) {
            MasterLog.info(TAG, "onRoomRankListResponse");
            sendAllLayerEvent(new LPRankListEvent(b));
        }

        @Override
        public void onOnlineGift(OnlineGiftBean b) {
            MasterLog.info(TAG, "onOnlineGiftReceived");
            // Only btype "2" is forwarded, as one event to all layers and to the player view;
            // other types are only logged.
            if (TextUtils.equals(b.getBtype(), "2")) {
                LPRcvOnLineGiftEvent lpRcvOnLineGiftEvent = new LPRcvOnLineGiftEvent(b);
                sendAllLayerEvent(lpRcvOnLineGiftEvent);
                sendEvent(lpRcvOnLineGiftEvent);

            }
        }

        @Override
        public void onRankUp(RankUpBean b) {
            MasterLog.info(TAG, "onRankUpReceived");
            // Only rkt "1" counts, and then only when drid matches this room.
            if ("1".equals(b.getRkt())) {
                if (!TextUtils.equals(roomId, b.getDrid())) {
                    return;
                }
                sendLayerEvent(LPPortDanmuLayer.class, new LPRcvRankUpEvent(b));
            }
        }

        @Override
        public void onCateRankUp(CateRankUpBean b) {
            MasterLog.info(TAG, "onCateRankUpReceived");
            // spbc updates are converted into a GiftGlobalBean and handled like onGiftGlobal,
            // except that the shouldShowBroadcast check is not applied.
            if (TextUtils.equals(b.getType(), "spbc")) {
                GiftGlobalBean gift = new GiftGlobalBean();
                // Each null field becomes "", so the emptiness checks and the later
                // getBgl().equals calls work on strings.
                gift.setBgl(b.getBgl() == null ? "" : b.getBgl());
                gift.setDn(b.getDn() == null ? "" : b.getDn());
                gift.setDrid(b.getDrid() == null ? "" : b.getDrid());
                gift.setEid(b.getEid() == null ? "" : b.getEid());
                gift.setEs(b.getEs() == null ? "" : b.getEs());
                gift.setEt(b.getEt() == null ? "" : b.getEt());
                gift.setGb(b.getGb() == null ? "" : b.getGb());
                gift.setGfid(b.getGfid() == null ? "" : b.getGfid());
                gift.setGiftUrl(b.getGiftUrl() == null ? "" : b.getGiftUrl());
                gift.setGn(b.getGn() == null ? "" : b.getGn());
                gift.setRhythmBroadcastBg(b.getRhythmBroadcastBg() == null ? "" : b.getRhythmBroadcastBg());
                gift.setRid(b.getRid() == null ? "" : b.getRid());
                gift.setSn(b.getSn() == null ? "" : b.getSn());
                // Without both dn and sn, the update is dropped.
                if (TextUtils.isEmpty(gift.getDn()) || TextUtils.isEmpty(gift.getSn())) {
                    return;
                }
                if (gift.isRhythmProp()) {
                    String bgImgUrl = "";
                    // A missing view, gift manager or gift throws and is swallowed, leaving the
                    // background URL empty. The URL copied from the update is overwritten either
                    // way.
                    try {
                        bgImgUrl = LPManagerPolymer.getManager(playerView.getActivity(), LPGiftManager.class).getGift(gift.getGfid()).getRhythmBroadcastBg();
                    } catch (Exception e) {

                    }
                    gift.setRhythmBroadcastBg(bgImgUrl);
                    IBroadcastModuleApi broadCastMgr = null;
                    if (playerView != null) {
                        broadCastMgr =
                            LPManagerPolymer.getManager(playerView.getActivity(), IBroadcastModuleApi.class);
                    }
                    if (broadCastMgr != null) {
                        broadCastMgr.dispatchEvent(new RhythmPropEvent(gift));
                    }
                } else if (gift.getBgl().equals("2") || gift.getBgl().equals("3")) {
                    sendEvent(new GiftGlobalEvent(gift));
                }

            } else {

                // Other types: the same event object goes to the portrait danmu layer through
                // LiveAgentHelper and to the broadcast module when a view exists. An active-effect
                // event is also sent, which sendMsgEvent drops when there is no view.
                LPLiveCateRankUpEvent event = new LPLiveCateRankUpEvent(b);

                if (playerView != null) {
                    LiveAgentHelper.dispatchEvent(playerView.getActivity(), LPPortDanmuLayer.class, event);
                }
                IBroadcastModuleApi broadCastMgr = null;
                if (playerView != null) {
                    broadCastMgr =
                        LPManagerPolymer.getManager(playerView.getActivity(), IBroadcastModuleApi.class);
                }
                if (broadCastMgr != null) {
                    broadCastMgr.dispatchEvent(event);
                }

                sendMsgEvent(ActiveEffectMsgDispatcher.class, new ActiveEffectEvent(b));
            }
        }

        @Override
        public void onNotifyGap(NotifyGapBean b) {
            MasterLog.info(TAG, "onNotifyGapReceived");
            // Only rt "1" gaps reach the portrait danmu layer.
            if (TextUtils.equals("1", b.getRt())) {
                sendLayerEvent(LPPortDanmuLayer.class, new LPRcvRankUpGapEvent(b));
            }
        }

        @Override
        public void onUpGrade(UpGradeBean b) {
            MasterLog.info(TAG, "onUpGradeReceived");
            // Only levels divisible by 10 are announced: "30" gives 30 % 10 = 0 and is shown,
            // while "31" gives 1 and is not.
            int lev = DYNumberUtils.parseInt(b.getLevel());
            if ((lev % 10) == 0) {
                sendLayerEvent(LPPortDanmuLayer.class, new LPRcvUserLvlUpEvent(b));
            }
        }

        @Override
        public void onGiftTitle(GiftTitleBean b) {
            MasterLog.info(TAG, "onGiftTitleReceived");
            sendLayerEvent(LPPortDanmuLayer.class, new LPRcvGotTitleEvent(b));
        }

        @Override
        public void onKeepLive(KeepLiveBean b) {
            MasterLog.info(TAG, "onRcvRoomKeepLiveReceived");
            sendAllLayerEvent(new LPKeepLiveEvent(b));
        }

        @Override
        public void onGiveYuWan(RcvGiveYuWanMsgBean b) {
            MasterLog.info(TAG, "onRcvGiveYuWanMsgReceived");
        }

        @Override
        public void onRoomIllegal(RoomIllegalNotifyBean b, boolean hasShown) {
            MasterLog.info(TAG, "onRcvRiiReceived");
            // A null bean or an empty ii is ignored. ii "0" or "3" sends AnchorIllegalEvent(1);
            // any other value sends AnchorIllegalEvent(0) carrying the content text, the same type
            // onRoomInfo sends for an illegal room.
            if (b == null || TextUtils.isEmpty(b.getIi())) {
                return;
            }
            String t = b.getIi();
            if ("0".equals(t) || "3".equals(t)) {
                sendAllLayerEvent(new AnchorIllegalEvent(1));
            } else {
                AnchorIllegalEvent e = new AnchorIllegalEvent(0);

                e.setMessage(b.getContent());
                sendAllLayerEvent(e);
            }

        }

        @Override
        public void onGiftBroadcast(GiftBroadcastBean b) {
            if (b != null) {
                // The gift broadcast goes to the player view, and a box event built from the same
                // bean goes to all layers.
                LPGiftBroadcastEvent event = new LPGiftBroadcastEvent(b);
                sendEvent(event);
                sendAllLayerEvent(new LPGiftBoxEvent(b));
            }


        }

        @Override
        public void onMsrpn(MsrpnBean b) {
            MasterLog.info(TAG, "onRcvMsrpnBean");
            sendAllLayerEvent(new LPMsrpnEvent(b));
        }

        @Override
        public void onEmperorPush(EmperorPushBean b) {
            MasterLog.info(TAG, "onRcvEmperorPushBean");
            sendAllLayerEvent(new LPEmperorPushEvent(b));
        }

        @Override
        public void onRankContribution(RankContributionBean b) {
            MasterLog.info(TAG, "onRcvRankContributionBean");
        }

        @Override
        public void onStartWheelSurf(StartWheelSurfBean b) {
            sendAllLayerEvent(new LPStartWheelSurfEvent(b));
        }

        @Override
        public void onWheelSurfProgress(WheelSurfProgressBean b) {
            sendAllLayerEvent(new LPWheelSurfProgressEvent(b));
        }

        @Override
        public void onEndWheelSurf(EndWheelSurfBean b) {
            sendAllLayerEvent(new LPEndWheelSurfEvent(b));
        }

        @Override
        public void onWheelSurfInfo(WheelSurfInfoBean b) {
            sendAllLayerEvent(new LPWheelSurfInfoEvent(b));
        }

        @Override
        public void onGbi(GbiBean b) {
            MasterLog.info(TAG, "onRcvGbi");
            sendAllLayerEvent(new LPRcvGbiEvent(b));
            // The metal tip pop is sent directly, not posted, and only while the global tip flag
            // is unset. Orientation picks the landscape or portrait control layer.
            if (!SoraApplication.getInstance().getGlobalVaries().isMetalTipShown() && playerView != null) {
                if (DYWindowUtils.isLandscape()) {
                    playerView.sendLayerEvent(LPLandscapeControlLayer.class, new LPMomentPrevShowPop("type_moment_prev_obtain_metal_tip"));
                } else {
                    playerView.sendLayerEvent(LPPortraitControlLayer.class, new LPMomentPrevShowPop("type_moment_prev_obtain_metal_tip"));
                }
            }
        }

        @Override
        public void onLotteryRaffUserInfo(LotteryRaffUserInfoBean bean) {
            // The base listener's handling runs before the layers hear about the user info.
            super.onLotteryRaffUserInfo(bean);
            MasterLog.info(TAG, "onReceiveLotteryRaffUserInfoBean");
            sendAllLayerEvent(new LPLotteryRaffEvent(bean));
        }

        @Override
        public void onSynfim(SynfimBean b) {
            MasterLog.info(TAG, "onRcvSynfim");
            sendAllLayerEvent(new LPSynfimEvent(b));
        }

        @Override
        public void onMemberBadgeInfo(MemberBadgeInfoBean b) {
            MasterLog.info(TAG, "onRcvMemberBadgeList");
            sendAllLayerEvent(new LPMemberBadgeListEvent(b));
        }

        @Override
        public void onFansRank(FansRankBean b) {
            sendAllLayerEvent(new LPFansListEvent(b));
            MasterLog.info(TAG, "onRcvFansRankBean");
        }

        @Override
        public void onBlab(BlabBean b) {
            MasterLog.info(TAG, "onRcvBlabMsg");

            // The same event object goes to the portrait danmu layer and, when one is found for
            // the view's Activity, to the broadcast module.
            LPRcvFansBroadcastEvent event = new LPRcvFansBroadcastEvent(b);
            sendLayerEvent(LPPortDanmuLayer.class, event);

            IBroadcastModuleApi broadCastMgr = null;
            if (playerView != null) {
                broadCastMgr =
                    LPManagerPolymer.getManager(playerView.getActivity(), IBroadcastModuleApi.class);
            }
            if (broadCastMgr != null) {
                broadCastMgr.dispatchEvent(event);
            }
        }

        @Override
        public void onFansGift(FansGiftBean b) {
            MasterLog.info(TAG, "onRcvFansGift");
            sendAllLayerEvent(new LPRecFansGiftEvent(b, true));
        }

        @Override
        public void onHandleBadgeResult(HandleBadgeResultBean b) {
            MasterLog.info(TAG, "onRcvHandleBadgeResult");
            sendAllLayerEvent(new LPHandleBadgeResultEvent(b));
        }

        @Override
        public void onFansRankUpdate(FansRankUpdateBean b) {
            MasterLog.info(TAG, "onRcvFansRankUpdate");
            sendAllLayerEvent(new LPFansRankUpdateEvent(b));
        }

        @Override
        public void onComboGiftRes(ComboGiftResBean b) {
            MasterLog.info(TAG, "onRcvComboGiftRes");

            LPComboGiftResEvent giftResEvent = new LPComboGiftResEvent(b);
            sendAllLayerEvent(giftResEvent);
        }

        @Override
        public void onUpbc(UpbcBean b) {
            MasterLog.info(TAG, "onRcvUpbcRes");
            sendLayerEvent(LPPortDanmuLayer.class, new LPRcvUpbcResEvent(b));
        }

        @Override
        public void onDgbc(DgbcBean b) {
            MasterLog.info(TAG, "onRcvDgbcRes");
            sendLayerEvent(LPPortDanmuLayer.class, new LPRcvDgbcEvent(b));
        }

        @Override
        public void onSynexpUpdate(SynexpUpdateBean b) {
            MasterLog.info(TAG, "onRcvSynexpUpdateRes");
            // Sent to the player view and, as a second instance, to all layers.
            sendEvent(new LpSyncExpUpdateEvent(b));

            sendAllLayerEvent(new LpSyncExpUpdateEvent(b));
        }

        @Override
        public void onShowQuestion(ShowQuestionBean b) {
            MasterLog.info(TAG, "onReceiveShowQuestionBean");
            sendAllLayerEvent(new LPRcvShowQuestionEvent(b));
        }

        @Override
        public void onQuestionResult(QuestionResultBean b) {
            MasterLog.info(TAG, "onReceiveQuestionResult");
            sendAllLayerEvent(new LPRcvQuestionResultEvent(b));
        }

        @Override
        public void onFansDanmuConfig(FansDanmuConfigBean b) {
            MasterLog.info(TAG, "FansDanmuConfigBean");
            sendAllLayerEvent(new LPRcvFansDanmuConfigEvent(b));
        }

        @Override
        public void onMomentPrev(MomentPrevMsg b) {
            MasterLog.info(TAG, "onReceiveMomentPrev");

            sendLayerEvent(LPPortDanmuLayer.class, new LPRcvMomentPreEvent(b));
        }

        @Override
        public void onMomentPrevAnchor(MomentPrevAnchorMsg b) {
            MasterLog.info(TAG, "MomentPrevAnchorMsg");
            sendLayerEvent(LPPortDanmuLayer.class, new LPRcvAnchorMomentEvent(b));
        }

        @Override
        public void onMemberInfo(MemberInfoResBean b) {
            // Each noble banner's ltc is multiplied by 1000 in place, so "30" becomes "30000".
            // Because the bean is changed in place, every receiver below sees the scaled value.
            List<NobleBannerBean> beans = b.getNobleBannerList();
            if (beans != null && !beans.isEmpty()){
                for (NobleBannerBean bannerBean : beans) {
                    bannerBean.setLtc(DYNumberUtils.parseInt(bannerBean.getLtc()) * 1000 +"");
                }
            }
            // The user's gold is set from silver before the update events go out.
            UserInfoManger.getInstance().setGold(b.getSilver());


            MasterLog.info(TAG, "onMemberInfoResponse");
            sendEvent(new LPMemberInfoUpdateEvent(b));

            sendAllLayerEvent(new LPMemberInfoUpdateEvent(b));
        }

        @Override
        public void onGiftGlobal(GiftGlobalBean b) {
            MasterLog.info(TAG, "onRcvGiveGlobalGiftMsgReceived");
            MasterLog.verbose("GLoable", "the " + b);
            // Global gifts without both dn and sn are dropped before any routing.
            if (TextUtils.isEmpty(b.getDn()) || TextUtils.isEmpty(b.getSn())) {
                return;
            }

            if (b.isRhythmProp()) {//全站节奏礼物处理
                // The background is looked up from the gift manager by gfid. Any failure,
                // including a missing view, leaves it empty.
                String bgImgUrl = "";
                try {
                    bgImgUrl = LPManagerPolymer.getManager(playerView.getActivity(), LPGiftManager.class).getGift(b.getGfid()).getRhythmBroadcastBg();
                } catch (Exception e) {

                }
                b.setRhythmBroadcastBg(bgImgUrl);
                IBroadcastModuleApi broadCastMgr = null;
                if (playerView != null) {
                    broadCastMgr =
                        LPManagerPolymer.getManager(playerView.getActivity(), IBroadcastModuleApi.class);
                }
                if (broadCastMgr != null) {
                    broadCastMgr.dispatchEvent(new RhythmPropEvent(b));
                }

            } else {//普通礼物处理
                // Ordinary gifts also need bgl "2" or "3" and the bean's own shouldShowBroadcast
                // before the player view gets a global gift event.
                if ((b.getBgl().equals("2") || b.getBgl().equals("3")) && b.shouldShowBroadcast()) {
                    sendEvent(new GiftGlobalEvent(b));
                }
            }
        }

        @Override
        public void onUserEnter(UserEnterBean b) {

        }

        @Override
        public void onRoomWelcome(RoomWelcomeMsgBean b) {
            MasterLog.info(TAG, "onRcvRoomWelcomeMsgReceived");
            sendAllLayerEvent(new LPRcvWelcomeEvent(b));
        }

        @Override
        public void onYuwan(YuwanBean b) {
            MasterLog.info(TAG, "onRoomYuWanReturn");
            sendAllLayerEvent(new LPRcvYuWanEvent(b));
        }

        @Override
        public void onOwnerLeave(OwnerLeaveBean b) {
            MasterLog.info(TAG, "onOwnerLeaveReceived");
            // The same event type carries 0 for a leave and 1 for a come-back.
            sendAllLayerEvent(new AnchorLeaveEvent(0));
        }

        @Override
        public void onOwnerComeBack(OwnerComeBackBean b) {
            MasterLog.info(TAG, "onOwnerComeBackReceived");
            sendAllLayerEvent(new AnchorLeaveEvent(1));
        }

        @Override
        public void onShareRoom(ShareRoomResBean b) {
            MasterLog.info(TAG, "onShareRoomResponse");
            sendLayerEvent(LPPortDanmuLayer.class, new LPRcvShareRoomEvent(b));
        }

        @Override
        public void onSuperBann(SuperBannResBean b) {
            MasterLog.info(TAG, "onSuperBannResponse");
            String nickName = b.getNickname();
            // The nickname fills the ban tip template for all layers. If the banned uid is the
            // current user, the player view also gets event 9.
            String tipStr = String.format(DYResUtils.getString(R.string.system_bann_tip), nickName);
            sendAllLayerEvent(new LPRcvDanmuStateEvent(tipStr));
            if (UserInfoManger.getInstance().isCurrentUser(b.getUid())) {
                sendEvent(new DYRtmpBaseEvent(9));
            }
        }

        @Override
        public void onSceneChange(SceneChangeBean b) {
            super.onSceneChange(b);
            // Same event type and target as the login scene stamp in onRoomInfo.
            SceneChangeEvent sceneEvent = new SceneChangeEvent();
            sceneEvent.setSceneId(b.getSceneId());
            sendLayerEvent(LPRoomInfoStampLayer.class, sceneEvent);
            MasterLog.info("scene-", "\nsceneres: 发送SceneChangeEvent" + sceneEvent.toString());
        }

        @Override
        public void onMuteInfo(MuteInfoBean b) {
            MasterLog.info(TAG, "onMuteInfoResponse");
            if (dataListener != null) {
                // Mute info and ntmet both become a NoSendDanmuBean built from met and mtype for
                // the data listener.
                dataListener.onNoSendDanmu(new NoSendDanmuBean(b.getMet(), b.getMtype()));
            }
        }

        @Override
        public void onAdmin(AdminBean b) {
            MasterLog.info(TAG, "onAdminChangeResponse");
            // Group "1" shows the remove-admin tip and "4" the add-admin tip; other groups show
            // nothing.
            if (TextUtils.equals(b.getGroup(), "1")) {
                String tip = String.format(DYResUtils.getString(R.string.system_remove_admin), b.getNickname());
                sendAllLayerEvent(new LPRcvDanmuStateEvent(tip));
            } else if (TextUtils.equals(b.getGroup(), "4")) {
                String tip = String.format(DYResUtils.getString(R.string.system_add_admin), b.getNickname());
                sendAllLayerEvent(new LPRcvDanmuStateEvent(tip));
            }
        }

        @Override
        public void onNtmet(NtmetBean b) {
            MasterLog.info(TAG, "onNtmetBeanReceived");
            if (dataListener != null) {
                dataListener.onNoSendDanmu(new NoSendDanmuBean(b.getMet(), b.getMtype()));
            }
        }

        @Override
        public void onTicketInvalid(TicketInvalidBean b) {
            MasterLog.info(TAG, "onTicketInValidate");
            // The ticket layer gets live status 4, the one status code no other handler sends.
            sendLayerEvent(LPTicketLayer.class, new DYRtmpLiveStatusEvent(4));
        }

        @Override
        public void onRbceSerial(RbceSerialBean b) {
            MasterLog.info(TAG, "onGiftSerialReceived");
            // 校验 数据完整
            if (TextUtils.isEmpty(b.getDn()) || TextUtils.isEmpty(b.getSn())) {
                return;
            }
            // Serial gifts need both dn and sn and a bgl of "2" or "3" to reach the player view.
            if (TextUtils.equals(b.getBgl(), "2") || TextUtils.equals(b.getBgl(), "3")) {
                sendEvent(new RbceSerialEvent(b));
            }
        }

        @Override
        public void onBoxResults(BoxResultsBean b) {
            MasterLog.info(TAG, "onBoxResultsRecevied");
            if (b != null) {
                // sl is parsed as a long. Only a positive amount is added to the user's gold, but
                // the event is sent whenever the bean is non-null.
                long gold = DYNumberUtils.parseLong(b.getSl());
                if (gold > 0) {
                    UserInfoManger.getInstance().addGold(gold);
                }
                sendAllLayerEvent(new LPBoxResultsEvent(b));
            }
        }

        @Override
        public void onBoxGiftResults(BoxGiftResultsBean b) {
            MasterLog.info(TAG, "onBoxGiftResultsRccevied:");
            sendAllLayerEvent(new LPBoxResultsEvent(b));
        }

        @Override
        public void onGrabBoxDanmu(GrabBoxDanmuBean b) {

            // A shield-all effect setting drops box danmu before anything is logged or sent;
            // onGrabBox below uses the same check.
            if (Config.getInstance(SoraApplication.getInstance()).getShieldEffect().isShieldAll()) {
                return;
            }

            MasterLog.info(TAG, "onGrabBoxDanmuRccevied:");
            sendAllLayerEvent(new LPRcvGetBoxPropEvent(b));
        }

        @Override
        public void onGrabBox(GrabBoxBean b) {
            if (Config.getInstance(SoraApplication.getInstance()).getShieldEffect().isShieldAll()) {
                return;
            }

            MasterLog.info(TAG, "onGrabBoxRecevice:");
            sendAllLayerEvent(new LPRcvGetBoxYuWanGiftEvent(b));
        }

        @Override
        public void onCdenSerial(CdenSerialBean b) {
            MasterLog.info(TAG, "onRcvColorfulDanmaConfig:");
            sendAllLayerEvent(new LPColorfulDanmaConfigEvent(b));
        }

        @Override
        public void onScreenShotShare(ScreenShotShareBean b) {
            if (b != null) {
                sendLayerEvent(LPPortDanmuLayer.class, new LPRcvScreenShotEvent(b));
            }
        }

        @Override
        public void onSetMsgGroup(SetMsgGroupBean b) {
            MasterLog.info(TAG, "onRcvSetMsgGroup:");

        }

        @Override
        public void onRoomSuperMessage(RoomSuperMessageBean b) {

            MasterLog.info(TAG, "RoomSuperMessageBean");
            if (b != null) {
                int clitp = DYNumberUtils.parseInt(b.getClitp());
                // Bit 4 of clitp decides: "6" gives 6 & 4 = 4 and is shown, while "3" gives 0 and
                // is dropped.
                if ((clitp & 4) != 0) {
                    sendAllLayerEvent(new LPDanmuSystemMessageEvent(b));
                }
            }
        }

        @Override
        public void onSuperDanmu(SuperDanmuBean b) {
            MasterLog.info(TAG, "onSuperDanmu");
            if (b != null) {
                // Same bit test as onRoomSuperMessage, but the target is the broadcast module.
                int clitp = DYNumberUtils.parseInt(b.getClitp());
                if ((clitp & 4) != 0) {

                    IBroadcastModuleApi broadCastMgr = null;
                    if (playerView != null) {
                        broadCastMgr =
                            LPManagerPolymer.getManager(playerView.getActivity(), IBroadcastModuleApi.class);
                    }
                    if (broadCastMgr != null) {
                        broadCastMgr.dispatchEvent(new SuperDanmuEvent(b));
                    }
                }
            }
        }

        @Override
        public void onMemberRankInfo(MemberRankInfoBean b) {
            MasterLog.info(TAG, "onSuperDanmu");
            sendAllLayerEvent(new MemberRankInfoEvent(b));
        }

        @Override
        public void onColorDanmu(ColorDanmuBean b) {
            MasterLog.info(TAG, "onColorDanmuRecevied");
            if (dataListener != null) {
                dataListener.onColorDanmu(b);
            }
        }

        @Override
        public void onAliBlackRes(AliBlackResBean b) {
            MasterLog.info(TAG, "onAliBlackResReceived");
        }

        @Override
        public void onThirdBlackRes(ThirdBlackResBean b) {
            MasterLog.info(TAG, "onThirdBlackReceived");
        }

        @Override
        public void onCategoryHorn(CategoryHornBean b) {
            MasterLog.info(TAG, "onRcvCategoryHorn");
            IBroadcastModuleApi broadCastMgr = null;
            if (playerView != null) {
                broadCastMgr =
                    LPManagerPolymer.getManager(playerView.getActivity(), IBroadcastModuleApi.class);
            }
            if (broadCastMgr != null) {
                broadCastMgr.dispatchEvent(new LPCategoryHornEvent(b));
            }
        }

        @Override
        public void onAnbc(AnbcBean b) {
            MasterLog.info(TAG, "onRcvAnbcBean");
            // bt "1" passes for any room, and bt "2" passes only when drid is this room; all
            // others are dropped.
            if (TextUtils.equals(b.getBt(), "1") ||
                (TextUtils.equals(b.getBt(), "2") && TextUtils.equals(b.getDrid(), roomId))) {
                // When UserRoomInfoManager's room id equals drid, donk is replaced with the text
                // "您" before any receiver sees the bean.
                String curUserName = UserRoomInfoManager.getInstance().getRoomId();
                String dUserName = b.getDrid();
                if (TextUtils.equals(curUserName, dUserName)) {
                    b.setDonk("您");
                }


                // One event object goes to four layers and to the broadcast module.
                LPRcvAnbcEvent event = new LPRcvAnbcEvent(b);
                sendLayerEvent(LPGiftBannerLayer.class, event);
                sendLayerEvent(LPGiftEffectLayer.class, event);
                sendLayerEvent(LPLandGiftBannerLayer.class, event);
                sendLayerEvent(LPPortDanmuLayer.class, event);

                IBroadcastModuleApi broadCastMgr = null;
                if (playerView != null) {
                    broadCastMgr =
                        LPManagerPolymer.getManager(playerView.getActivity(), IBroadcastModuleApi.class);
                }
                if (broadCastMgr != null) {
                    broadCastMgr.dispatchEvent(event);
                }

            }

        }

        @Override
        public void onCategoryHornResponse(final CategoryHornResponseBean response) {
            // The horn result runs on the view's handler. A view that returns no handler, or a
            // missing horn manager, gets nothing.
            if (playerView != null && response != null) {
                final HornBusinessMgr hornMgr = LPManagerPolymer.getManager(playerView.getContext(), HornBusinessMgr.class);
                if (hornMgr != null) {
                    Handler handler = playerView.getHandler();
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                hornMgr.onHornResult(response.getResult());
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void onNobleList(NobleListBean b) {
            sendAllLayerEvent(new LPNobleListBeanEvent(b));
            MasterLog.info(TAG, "onRcvNobleListBean");
        }

        @Override
        public void onNumOnlineNoble(NumOnlineNobleBean b) {
            MasterLog.info(TAG, "onRcvNumOnlineNobleBean");
        }

        @Override
        public void onOneHourAnchorRank(OneHourAnchorRankInfo b) {
            MasterLog.info(TAG, "onRcvOneHourAnchorRankInfo");
            sendAllLayerEvent(new LPRcvOneHourAnchorEvent(b));
        }

        @Override
        public void onUbsc(UbscBean b) {
            MasterLog.info(TAG, "onReceiveUbscBean");
        }

        @Override
        public void onGoogleDfpPma(GoogleDfpPmaBean b) {
            MasterLog.info(TAG, "onReceiveGoogleDfpPmaInfo");
            sendEvent(new RcvGooglDfpEvent(b));
        }

        @Override
        public void onLotteryCheck(LotteryCheckBean b) {
            super.onLotteryCheck(b);
        }

        @Override
        public void onLotteryStart(LotteryStartBean b) {
            sendAllLayerEvent(new LPLotteryStartEvent(b));
        }

        @Override
        public void onLotteryStartV2(LotteryStartBean_V2 b) {
            sendAllLayerEvent(new LPLotteryStartV2Event(b));
        }

        @Override
        public void onLotteryEnd(LotteryEndBean b) {
            sendAllLayerEvent(new LPLotteryEndEvent(b));
        }

        @Override
        public void onLotteryEndV2(LotteryEndBean_V2 b) {
            // Each winner's level is replaced in place by its level icon URL from RankInfoManager
            // before the layers see the bean.
            for (LotteryUserItemBean itemBean : b.getUserlist()) {
                itemBean.setLevel(
                    RankInfoManager.getInstance(SoraApplication.getInstance().getApplicationContext()).
                        getLevelIconUrl(itemBean.getLevel()));
            }
            sendAllLayerEvent(new LPLotteryEndV2Event(b));
        }

        @Override
        public void onLotteryAcInfo(LotteryAcInfoBean b) {
            super.onLotteryAcInfo(b);
        }

        @Override
        public void onLotteryUserBoomNotify(LotteryUserBoomNotifyBean b) {
            sendLayerEvent(LPUserLotteryLayer.class, new LPLotteryUserBoomNotifyEvent(b));
            sendLayerEvent(LPLandscapeControlLayer.class, new LPLotteryUserBoomNotifyEvent(b));
        }

        @Override
        public void onLotteryBoomNotify(LotteryBoomNotifyBean b) {
            sendLayerEvent(LPUserLotteryLayer.class, new LPLotteryBoomNotifyEvent(b));
            sendLayerEvent(LPLandscapeControlLayer.class, new LPLotteryBoomNotifyEvent(b));
        }

        @Override
        public void onGiftCombo(GiftComboBean b) {
            MasterLog.info(TAG, "onRcvGiftComboTimeList");
            sendLayerEvent(LPGiftPanelPortraitLayer.class, new RcvGiftComboTimeEvent(b));
            sendLayerEvent(LPGiftPanelLandLayer.class, new RcvGiftComboTimeEvent(b));
        }

        @Override
        public void onFullPropBagAttention(FullPropBagAttentionBean b) {
            MasterLog.info(TAG, "onRcvFullPropBagAttention");
            sendAllLayerEvent(new RcvFullPropBagAttentionEvent());
        }

        @Override
        public void onFirst6RmbBroadcast(First6RmbBroadcastBean b) {
            AdornFirstRecharge6Event event = new AdornFirstRecharge6Event(b);
            sendLayerEvent(LPPortDanmuLayer.class, event);

            IBroadcastModuleApi broadCastMgr = null;
            if (playerView != null) {
                broadCastMgr =
                    LPManagerPolymer.getManager(playerView.getActivity(), IBroadcastModuleApi.class);
            }
            if (broadCastMgr != null) {
                broadCastMgr.dispatchEvent(event);
            }
        }

        @Override
        public void onFirst6RmbSuc(First6RmbSucBean b) {
            FirstRecharge6RmbMgr.INSTANCE.setFp6("0");//修改购买状态
            // Layers learn of the success at once, and the user profile is then fetched again.
            LPFirstRechargeSuc_Single_Event event = new LPFirstRechargeSuc_Single_Event(new AdornFirstRecharge6ObtainEvent(b));
            sendAllLayerEvent(event);

            APIHelper.getInstance().requestUserInfo(SoraApplication.getInstance().getApplicationContext(), new LoginCallback() {
                @Override
                public void onSuccess(Object o) {
                    // onSuccess casts its result and routes it through onUserInfo, so both entry
                    // points save the user and notify layers the same way.
                    UserBean userBean = (UserBean) o;
                    onUserInfo(userBean);
                }

                @Override
                public void onUserInfo(UserBean userbean) {
                    super.onUserInfo(userbean);
                    UserInfoManger.getInstance().saveUser(userbean);
                    LPUserInfoUpdatedEvent userInfoUpdatedEvent = new LPUserInfoUpdatedEvent();
                    sendAllLayerEvent(userInfoUpdatedEvent);
                }
            });
        }

        @Override
        public void onSynfimd(SynfimdBean b) {
            MasterLog.info(TAG, "onRcvSynfimd");

            sendAllLayerEvent(new LPSynfimdEvent(b));
        }

        @Override
        public void onSpeakOnlyFans(SpeakOnlyFansBean b) {
            sendAllLayerEvent(new LPSpeakOnlyFansEvent(b));
        }

        @Override
        public void onLinkPkCommVerNotify(LinkPkCommVerNotifyBean b) {
            sendEvent(new LPPkEvent(b));
        }

        @Override
        public void onLinkPkBroadcast(LinkPkBroadcastBean b) {
            sendEvent(new LPPkEvent(b));
            // Each link-PK broadcast goes to the player view first; only cmd 4 or 7 also reaches
            // the broadcast module.
            if (b != null && (4 == DYNumberUtils.parseInt(b.getCmd())
                    || 7 == DYNumberUtils.parseInt(b.getCmd()))) {
                IBroadcastModuleApi broadCastMgr = null;
                if (playerView != null) {
                    broadCastMgr =
                        LPManagerPolymer.getManager(playerView.getActivity(), IBroadcastModuleApi.class);
                }
                if (broadCastMgr != null) {
                    broadCastMgr.dispatchEvent(new LinkPkBroadcastEvent(b));
                }
            }
        }

        @Override
        public void onLinkPkState(LinkPkStateBean b) {
            sendEvent(new LPPkEvent(b));
            // Only state 4 is also sent to the broadcast module.
            if (b != null && 4 == DYNumberUtils.parseInt(b.getSt())) {
                IBroadcastModuleApi broadCastMgr = null;
                if (playerView != null) {
                    broadCastMgr =
                        LPManagerPolymer.getManager(playerView.getActivity(), IBroadcastModuleApi.class);
                }
                if (broadCastMgr != null) {
                    broadCastMgr.dispatchEvent(new LinkPkBroadcastEvent(b));
                }
            }
        }

        @Override
        public void onLinkPkCmmResp(LinkPkCmmResp b) {
            sendEvent(new LPPkEvent(b));
        }

        @Override
        public void onLinkPkNotify(LinkPkNotifyBean b) {
            sendEvent(new LPPkEvent(b));
        }

        @Override
        public void onLoginQueueRes(LoginQueueResBean b) {
            // Starts the queue countdown, or restarts it if one is already running.
            startLoginQueueTimer(b);
        }

        @Override
        public void onAnnday(AnndayBean b) {
            sendAllLayerEvent(new AnndayEvent(b));
        }

        @Override
        public void onAnultp(AnultpBean b) {
            sendAllLayerEvent(new AnultpEvent(b));
        }

        @Override
        public void onNpwarn(NpwarnBean b) {
            // Two event instances are built: one for all layers and another for the
            // ReceivePropManager delegate. checkReceivePropManager runs for the Activity before
            // that message is sent.
            RcvNpwarnEvent npwarnEvent = new RcvNpwarnEvent(b);
            sendAllLayerEvent(new RcvNpwarnEvent(b));

            if (playerView != null) {
                ReceivePropManager.checkReceivePropManager(playerView.getActivity());

                sendMsgEvent(ReceivePropManager.class, npwarnEvent);
            }
        }

        @Override
        public void onOnlineTaskNotify(OnlineTaskNotifyBean b) {
            LPOnlineTaskNotifyEvent event = new LPOnlineTaskNotifyEvent(b);
            // The same event object goes to the player view and to the watch-task full-screen
            // layer.
            sendEvent(event);
            sendLayerEvent(LPWatchTaskFullScreenLayer.class, event);
        }

        @Override
        public void onDyMusic(DyMusicBean b) {
            super.onDyMusic(b);
            sendAllLayerEvent(new LPQQmusicOpenEvent(b));
        }

        @Override
        public void onPromotionGameMsg(PromotionGameMsgBean b) {
            sendLayerEvent(LPPortDanmuLayer.class, new LPPromotionGameMsgEvent(b));
        }

        @Override
        public void onCpsPromoteAlert(CPSPromoteAlertBean cpsPromoteAlertBean) {
            sendEvent(new LPCPSPromoteAlertEvent(cpsPromoteAlertBean));
        }

        @Override
        public void onCcgh(CcghBean ccghBean, String arg) {
            sendAllLayerEvent(new EventCcgh(ccghBean, arg));

        }

        @Override
        public void onHtp5(Htp5Bean bean, String arg) {
            sendAllLayerEvent(new EventHtp5(bean, arg));
        }

        @Override
        public void onHurnk(HurnkBean bean, String arg) {
            sendAllLayerEvent(new EventHurnk(bean, arg));
        }


        @Override
        public void onNovday(NovdayBean bean, String arg) {
            sendAllLayerEvent(new EventNovday(bean, arg));
        }

        @Override
        public void onNovrk(NovrkBean bean, String arg) {
            sendAllLayerEvent(new EventNovrk(bean, arg));

        }

        @Override
        public void onNovsum(NovsumBean bean, String arg) {
            sendAllLayerEvent(new EventNovsum(bean, arg));

        }

        @Override
        public void onPktwo(PktwoBean bean, String arg) {
            sendAllLayerEvent(new EventPktwo(bean, arg));
        }

        @Override
        public void onPkrnk(PkrnkBean bean, String arg) {
            sendAllLayerEvent(new EventPkrnk(bean, arg));
        }

        @Override
        public void onPkltke(PkltkeBean bean, String arg) {
            sendAllLayerEvent(new EventPkltke(bean, arg));

        }

        @Override
        public void onHtp5lst(Htp5lstBean bean, String arg) {
            sendAllLayerEvent(new EventHtp5lst(bean, arg));
        }

        @Override
        public void onBgrnk(BgrnkBean bean, String arg) {
            sendAllLayerEvent(new EventBgrnk(bean, arg));

        }

        @Override
        public void onNusrnk(NusrnkBean bean, String arg) {
            sendAllLayerEvent(new EventNusrnk(bean, arg));
        }

        @Override
        public void onIntimateTaskList(IntimateTaskListBean intimateTaskListBean) {
            sendLayerEvent(LPUserEnergyLayer.class, new IntimateListDmEvent(intimateTaskListBean));
            sendLayerEvent(LPLandscapeControlLayer.class, new IntimateListDmEvent(intimateTaskListBean));
        }

        @Override
        public void onIntimateTask(IntimateTaskBean intimateTaskBean) {
            sendLayerEvent(LPUserEnergyLayer.class, new IntimateTaskDmEvent(intimateTaskBean));
            sendLayerEvent(LPLandscapeControlLayer.class, new IntimateTaskDmEvent(intimateTaskBean));
        }

        @Override
        public void onIntimateTaskStatus(IntimateTaskStatusBean intimateTaskStatusBean) {
            sendLayerEvent(LPUserEnergyLayer.class, new IntimateStatusDmEvent(intimateTaskStatusBean));
            sendLayerEvent(LPLandscapeControlLayer.class, new IntimateStatusDmEvent(intimateTaskStatusBean));
        }

        @Override
        public void onInteractTaskStatus(InteractTaskStatusBean interactTaskBean) {
            MasterLog.debug(("onReceiveInteractMessage"), "interact message push" + interactTaskBean);
            sendLayerEvent(LPUserEnergyLayer.class, new InteractTaskDmEvent(interactTaskBean));
            sendLayerEvent(LPLandscapeControlLayer.class, new InteractTaskDmEvent(interactTaskBean));
        }

        @Override
        public void onInteractAnchorAccept(InteractAnchorAcceptBean interactAnchorAcceptBean) {
            MasterLog.debug("DanmuManager", "interact message push" + interactAnchorAcceptBean);
            sendLayerEvent(LPUserEnergyLayer.class, new InteractAnchorStatusDmEvent(interactAnchorAcceptBean));
            sendLayerEvent(LPLandscapeControlLayer.class, new InteractAnchorStatusDmEvent(interactAnchorAcceptBean));
        }

        @Override
        public void onHlbBroadcast(HlbBroadcastBean param, String arg) {
            IBroadcastModuleApi broadCastMgr = null;
            if (playerView != null) {
                broadCastMgr =
                    LPManagerPolymer.getManager(playerView.getActivity(), IBroadcastModuleApi.class);
            }
            if (broadCastMgr != null) {
                broadCastMgr.dispatchEvent(new EventHlb(param));
            }
        }

        @Override
        public void onRoomQuizInfoList(RoomQuizInfoListNotify bean) {
            MasterLog.debug("DanmuManager", "onReceiveRoomQuizInfoListNotify： " + bean);
            sendAllLayerEvent(new RoomQuizInfoListNotifyEvent(bean));
        }

        @Override
        public void onRoomQuizInfoStatus(RoomQuizInfoStatusNotify bean) {
            MasterLog.debug("DanmuManager", "onReceiveRoomQuizInfoStatusNotify： " + bean);
            sendLayerEvent(LPUserGuessLayer.class, new RoomQuizInfoStatusNotifyEvent(bean));
            sendLayerEvent(LPUserGuessFullScreenLayer.class, new RoomQuizInfoStatusNotifyEvent(bean));
        }

        @Override
        public void onQuizePlayerResult(QuizePlayerResultNotify bean) {
            MasterLog.debug("DanmuManager", "onReceiveQuizePlayerResultNotify： " + bean);
            sendLayerEvent(LPUserGuessLayer.class, new QuizPlayerResultNotifyEvent(bean));
            sendLayerEvent(LPUserGuessFullScreenLayer.class, new QuizPlayerResultNotifyEvent(bean));
        }

        @Override
        public void onNobleNumInfo(NobleNumInfoBean b) {
            sendLayerEvent(LPNobleListLayer.class, new NobleNumInfoEvent(b));
        }

        @Override
        public void onAdVideoPma(AdVideoPmaBean b) {
            MasterLog.info(TAG, "onRcvAdVideoPmaMsg");
            sendAllLayerEvent(new LPRcvAdVideoPmaEvent(b));
        }

        @Override
        public void onQuizUserEarn(QuizUserEarnNotify bean) {
            MasterLog.debug("DanmuManager", "onReceiveQuizUserEarnNotify： " + bean);
            sendLayerEvent(LPUserGuessLayer.class, new QuizUserEarnNotifyEvent(bean));
            sendLayerEvent(LPUserGuessFullScreenLayer.class, new QuizUserEarnNotifyEvent(bean));
        }

        @Override
        public void onQuizEarnMax(QuizEarnMaxBroadcast bean) {
            MasterLog.debug("DanmuManager", "QuizEarnMaxBroadcast： " + bean);
            IBroadcastModuleApi broadCastMgr = null;
            if (playerView != null) {
                broadCastMgr =
                    LPManagerPolymer.getManager(playerView.getActivity(), IBroadcastModuleApi.class);
            }
            if (broadCastMgr != null) {
                broadCastMgr.dispatchEvent(new QuizEarnMaxBroadcastEvent(bean));
            }
        }

        @Override
        public void onQuizThemeAudit(QuizThemeAuditBean bean) {
            MasterLog.debug("DanmuManager", "QuizThemeAuditBean： " + bean);
            sendLayerEvent(LPUserGuessLayer.class, new QuizThemeAuditEvent(bean));
            sendLayerEvent(LPUserGuessFullScreenLayer.class, new QuizThemeAuditEvent(bean));
        }

        @Override
        public void onEnergyDeviceStatus(EnergyDeviceStatus bean) {
            MasterLog.debug("DanmuManager", "EnergyDeviceStatus： " + bean);
            sendAllLayerEvent(new EnergyDeviceStatusEvent(bean));
        }

        @Override
        public void onEnergyPenSuccess(EnergyPenSuccess bean) {
            MasterLog.debug("DanmuManager", "EnergyPenSuccess： " + bean);
            sendAllLayerEvent(new EnergyPenSuccessEvent(bean));
        }

        @Override
        public void onDanmuRaffleBegin(DanmuRaffleBeginMsg danmuRaffleBeginMsg) {
            super.onDanmuRaffleBegin(danmuRaffleBeginMsg);
            // The raffle's cooldown text replaces cdTime, so the next send reports it through
            // onFcdChanged.
            cdTime = danmuRaffleBeginMsg.getCdTime();
        }

        @Override
        public void onRushTopC(RushTopCBean bean, String arg) {
        }

        @Override
        public void onBusinessBaseType(BusinessBaseTypeBean bean, String arg) {
            if (bean != null) {
                // The dispatcher resolves both the target delegate class and the event from the
                // bean; if either is null, nothing is sent. The cast is unchecked, so the resolved
                // class must be an LAEventDelegate.
                Class<?> clazz = DanmuMsgDispatcher.resolveControllerClass(bean);
                BaseEvent event = DanmuMsgDispatcher.createEvent(bean, arg);
                if (clazz != null && event != null) {
                    sendMsgEvent((Class<? extends LAEventDelegate>) clazz, event);
                }
            }
        }

        @Override
        public void onShopBrodacast(ShopBrodacastBean bean) {
            MasterLog.debug("DanmuManager", "ShopBrodacastBean： " + bean);
            IBroadcastModuleApi broadCastMgr = null;
            if (playerView != null) {
                broadCastMgr =
                    LPManagerPolymer.getManager(playerView.getActivity(), IBroadcastModuleApi.class);
            }
            if (broadCastMgr != null) {
                broadCastMgr.dispatchEvent(new QuizShopBroadcastEvent(bean));
            }
        }

        @Override
        public void onBanDisplay(BanDisplayBean bean) {
            super.onBanDisplay(bean);
            sendLayerEvent(LPBanDisplayLayer.class, new LPShowBanDisplayEvent());
        }


        @Override
        public void onAuxClosed() {
            super.onAuxClosed();
            if (playerView != null) {
                // The view's Activity must be a FragmentActivity for this cast to succeed.
                SafetyDialogUtil.showSafetyDialog(((FragmentActivity) playerView.getActivity()).getSupportFragmentManager(), "", "1");
            }
        }

        @Override
        public void onAdBlock(AdBlockBean b) {
            super.onAdBlock(b);
            // Both ad-block layers get the same admin flag, isPrimaryFive of the current identity,
            // which the login's pg set.
            boolean ladmin = false;
            if (userIdentity != null) {
                ladmin = userIdentity.isPrimaryFive();
            }
            sendLayerEvent(LPAdBlockLandLayer.class, new LPAdBlcokEvent(b, ladmin));
            boolean padmin = false;
            if (userIdentity != null) {
                padmin = userIdentity.isPrimaryFive();
            }
            sendLayerEvent(LPAdBlockPortraitLayer.class, new LPAdBlcokEvent(b, padmin));
        }


        @Override
        public void onRawText(String text) {
            super.onRawText(text);
            // Raw text is forwarded only when it is non-empty and getH5JumperManager has already
            // created the manager.
            if (!TextUtils.isEmpty(text) && h5JumperManager != null) {
                h5JumperManager.sendH5Message(text);
            }
        }

        @Override
        public void onDravoNoBroadcast(DravoNoBroadcastBean b) {
            super.onDravoNoBroadcast(b);
            if (playerView != null) {
                LiveAgentHelper.dispatchEvent(playerView.getContext(), DravoNoBarWidget.class, new DravoNoEvent(b));
            }
        }

        @Override
        public void onBlockUser(BlockUserBean b) {
            super.onBlockUser(b);
            sendLayerEvent(LPGiftBannerLayer.class, new BlockUserEvent(b));
            sendLayerEvent(LPLandGiftBannerLayer.class, new BlockUserEvent(b));
            sendLayerEvent(LPGiftEffectLayer.class, new BlockUserEvent(b));
            if (playerView != null) {
                LiveAgentHelper.dispatchEvent(playerView.getContext(), LPTreasureBoxHalfScreenLayout.class, new BlockUserEvent(b));
            }
        }

        @Override
        public void onDynamicBroadcast(DynamicBroadcastBean dynamicBroadcastBean) {
            // Channel 1 goes to the half-screen broadcast layer, 2 to both horn layers and 3 to
            // both 520 light layers. Other channels skip that part, but the active-effect
            // dispatcher gets each broadcast.
            if (dynamicBroadcastBean.getChannel() == 1) {
                sendMsgEvent(LPUIBroadcastHalfScreenLayer.class, new LPDynamicBroadcastEvent(dynamicBroadcastBean));
            } else if (dynamicBroadcastBean.getChannel() == 2) {
                sendMsgEvent(LPLiveUIHornBroadCastHalfScreenLayer.class, new LPDynamicBroadcastEvent(dynamicBroadcastBean));
                sendMsgEvent(LPLiveUIHornBroadCastFullScreenLayer.class, new LPDynamicBroadcastEvent(dynamicBroadcastBean));
            } else if (dynamicBroadcastBean.getChannel() == 3) {
                sendMsgEvent(LPUI520LightBroadCastHalfScreenLayer.class, new LPDynamicBroadcastEvent(dynamicBroadcastBean));
                sendMsgEvent(LPUI520LightBroadCastFullScreenLayer.class, new LPDynamicBroadcastEvent(dynamicBroadcastBean));
            }
            sendMsgEvent(ActiveEffectMsgDispatcher.class, new DynamicActiveEffectEvent(dynamicBroadcastBean));
        }

        @Override
        public void onCategoryHornState(final CategoryHornStateNotifyBean state) {
            if (playerView != null) {
                // As in onCategoryHornResponse, the state is applied on the view's handler, and no
                // handler means nothing happens.
                final HornBusinessMgr hornMgr = LPManagerPolymer.getManager(playerView.getContext(), HornBusinessMgr.class);
                if (hornMgr != null) {
                    Handler handler = playerView.getHandler();
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                hornMgr.onHornState(state);
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void onTribeYw(TribeYwBean tribeYwBean) {
            super.onTribeYw(tribeYwBean);
            sendLayerEvent(LPPortDanmuLayer.class, new LPRcvYwRewardEvent(tribeYwBean));
        }

        @Override
        public void onRedRainNotify(RedRainNotifyBean redRainNotifyBean) {
            super.onRedRainNotify(redRainNotifyBean);
            sendLayerEvent(LPRedRainLayer.class, new RedRainNotifyEvent(redRainNotifyBean));
        }

        @Override
        public void onRedRainGrant(RedRainGrantBean redRainGrantBean) {
            super.onRedRainGrant(redRainGrantBean);
            sendLayerEvent(LPRedRainLayer.class, new RedRainGrantEvent(redRainGrantBean));
        }

        @Override
        public void onMayLoveGift(MayLoveGiftBean bean) {
            // The half- and full-screen light layers each get their own event instance.
            sendMsgEvent(LPUI520LightBroadCastHalfScreenLayer.class,new LPMayLoveGiftEvent(bean));
            sendMsgEvent(LPUI520LightBroadCastFullScreenLayer.class,new LPMayLoveGiftEvent(bean));

        }

        @Override
        public void onGiftNewBroadcast(GiftNewBroadcastBean bean){
            // Sent to both the portrait danmu layer and the landscape special danmu layer,
            // whatever the orientation.
            sendLayerEvent(LPPortDanmuLayer.class, new LPGiftNewBroadcastEvent(bean));
            sendLayerEvent(LPLandSpecialDanmaLayer.class, new LPGiftNewBroadcastEvent(bean));
        }
    };


    /**
     * Callbacks from danmuListener and the send methods for room info, admin notices, mute info,
     * chat results, color danmu, send responses and cooldown seconds. They are called directly,
     * not posted through the player view.
     */
    public interface DanmuBaseDataListener {

        void onRoomInfo(RoomBean b);

        void onDanmuSendResponse(DanmuSendResponseBean b);

        void onAdminNotify(AdminNotifyBean b);

        void onNoSendDanmu(NoSendDanmuBean b);

        void onChatRes(ChatResBean resBean);

        /**
         * Called with the fresh fcd from a send response, and with the parsed cdTime after each
         * int-returning send that did not throw.
         */
        void onFcdChanged(int fcdSeconds);

        void onColorDanmu(ColorDanmuBean resBean);

        /**
         * Called for each send response, after any cooldown change has already been reported.
         */
        void onRoomSendResponse(DanmuSendResponseBean b);

    }

    /** A game page's message (key/value pairs) goes out on the danmu connection. */
    private void handleCppMsg(String[] keys, String[] values) {
        if (connectManager != null) {
            // All keys and values go out together in one call, in the order given.
            connectManager.sendKeyValues(keys, values);
        }
    }

    /** Each encoded message of the list goes out as is; a null list (a clear) sends nothing. */
    private void handleCppMsgList(List<String> messages) {
        if (connectManager == null || messages == null) {
            return;
        }
        for (String message : messages) {
            connectManager.sendRawMessage(message);
        }
    }

    /**
     * Relays game page messages to the connection. onMsg sends key/value pairs and onMsgList sends
     * each string raw; clear and release send nothing.
     */
    public GameFragment.OnCppMsgListener cppMsgListener = new GameFragment.OnCppMsgListener() {
        @Override
        public void onMsg(String[] keys, String[] values) {
            LiveDanmuManager.this.handleCppMsg(keys, values);
        }

        @Override
        public void onMsgList(List<String> pageSequence) {
            LiveDanmuManager.this.handleCppMsgList(pageSequence);
        }

        @Override
        public void onMsgClear() {
            LiveDanmuManager.this.handleCppMsgList((List<String>) null);
        }

        @Override
        public void onRelease() {

        }
    };

    public void sendIntArray(int[] params) {
        // Unguarded: it needs a connection, and exceptions reach the caller.
        connectManager.sendIntArray(params);
    }

    /*================================================
    **********<<< 登录排队 >>>**********
    ==================================================*/

    private void resetLoginQueue() {
        // Clears both flags and stops any countdown. It then tells the portrait danmu layer the
        // queue is over, even if no queue was running.
        inLoginQueue = false;
        queueFull = false;
        if (loginQueueTimer != null) {
            loginQueueTimer.cancel();
        }
        sendLayerEvent(LPPortDanmuLayer.class, new LPLoginQueueFinishEvent());
    }

    private void startLoginQueueTimer(LoginQueueResBean b) {
        // Marks queuing before the countdown starts, which mutes onError from this point on.
        inLoginQueue = true;
        if (loginQueueTimer != null) {
            loginQueueTimer.cancel();
        }
        // The duration is queueTime seconds plus 1200 ms, ticking each second; queueTime "5" gives
        // 6200 ms.
        loginQueueTimer = new CountDownTimer(DYNumberUtils.parseInt(b.getQueueTime()) * 1000 + 1200, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The shown value is the whole seconds left minus one. At about 6200 ms left that
                // is 6 - 1 = 5, at 5200 ms it is 4, down to 0 at 1200 ms, so the display starts
                // near queueTime.
                String s = "" + ((int) millisUntilFinished / 1000 - 1);
                sendLayerEvent(LPPortDanmuLayer.class, new LPLoginQueueResEvent(s));
            }

            @Override
            public void onFinish() {
                // The base class reconnects first, and only then is the queue flag cleared and the
                // layer told the queue is over. queueFull is left as it was.
                reconnect();
                inLoginQueue = false;

                sendLayerEvent(LPPortDanmuLayer.class, new LPLoginQueueFinishEvent());
            }
        };
        loginQueueTimer.start();
    }

    public boolean isGameFragmentVisible() {
        // Returns false until getH5JumperManager has created the manager.
        if (h5JumperManager != null) {
            return h5JumperManager.isGameFragmentVisible();
        }
        return false;
    }

    public H5JumperManager getH5JumperManager() {
        // Lazily creates the one manager that onRawText and isGameFragmentVisible use, and returns
        // the same instance on later calls.
        if (h5JumperManager == null) {
            h5JumperManager = new H5JumperManager();
        }
        return h5JumperManager;
    }

}
