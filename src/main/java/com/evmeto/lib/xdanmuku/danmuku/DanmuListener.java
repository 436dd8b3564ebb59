/*
 * Declares a public, overridable hook for each named kind of danmu message, each taking the parsed
 * bean for that message and, for some, an extra id or type string. The class is abstract but
 * declares no abstract method. So it cannot be created directly, yet an empty anonymous subclass
 * compiles, and a subclass overrides only the hooks it cares about. It holds no fields, so the
 * hooks share no state and impose no call order of their own. Any ordering or threading comes from
 * the code that invokes them.
 */
package com.evmeto.lib.xdanmuku.danmuku;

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
import com.evmeto.lib.xdanmuku.bean.ReceiveAttackPropBean;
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

/**
 * Callbacks for danmu server messages; every callback does nothing unless overridden.
 */
public abstract class DanmuListener {

    /**
     * The same DanmukuBean type also reaches onDanmukuAux, a separate method, so overriding only
     * this one leaves beans passed to the aux hook ignored.
     */
    public void onDanmuku(DanmukuBean danmukuBean) {

    }

    public void onChatMsg(ChatMsgBean chatMsgBean) {

    }

    /**
     * With the empty default, an ErrorBean passed here is dropped without any trace, so a listener
     * that needs to react to errors must override this method.
     */
    public void onError(ErrorBean errorBean) {

    }

    /**
     * The room id comes as its own int beside the bean, so an override can use it without reading
     * anything from the RoomBean.
     */
    public void onRoomInfo(int roomID, RoomBean roomBean) {

    }


    /**
     * Takes no argument, so an override learns only that a close happened, not why. onAuxClosed is
     * a separate hook, and reacting to both needs two overrides.
     */
    public void onClosed() {

    }


    public void onLiveStatus(LiveStatusBean liveStatusBean) {

    }

    public void onGiveYuWan(RcvGiveYuWanMsgBean rcvGiveYuWanMsgBean) {

    }

    /**
     * The boolean b has no descriptive name here. An override should take its meaning from the
     * caller that sets it, and should not infer it from this signature.
     */
    public void onRoomIllegal(RoomIllegalNotifyBean bean, boolean b) {

    }

    /**
     * Gift messages come through several distinct hooks with distinct bean types: this one,
     * onGiftNewBroadcast, onGiftGlobal, onGift and others. Handling one of them does not cover the
     * rest.
     */
    public void onGiftBroadcast(GiftBroadcastBean giftBroadcastBean) {

    }

    public void onGiftNewBroadcast(GiftNewBroadcastBean giftNewBroadcastBean) {

    }

    public void onGiftGlobal(GiftGlobalBean bean) {

    }

    public void onRoomWelcome(RoomWelcomeMsgBean bean) {

    }

    public void onDeserve(DeserveBean bean) {

    }

    public void onUserEnter(UserEnterBean bean) {

    }

    /**
     * The default ignores its argument, so even a null bean passes through harmlessly here. An
     * override that reads the bean must check for null itself if its caller can pass one.
     */
    public void onKeepLive(KeepLiveBean bean) {

    }


    /**
     * Same parameter type as onDanmuku, so an override here can simply forward to onDanmuku when
     * both streams should be treated alike.
     */
    public void onDanmukuAux(DanmukuBean danmukuAuxBean) {

    }

    /**
     * Because every default body is empty, an override needs no call to super. Calling super is
     * harmless but does nothing.
     */
    public void onDanmuSendResponse(DanmuSendResponseBean res) {

    }

    public void onYuwan(YuwanBean yuwanBean) {

    }

    public void onGift(GiftBean giftBean) {

    }

    public void onRankList(RankListBean rankListBean) {

    }

    public void onOnlineGift(OnlineGiftBean bean) {

    }

    /**
     * onRankUp and onCateRankUp take different bean types, so neither override is reached for the
     * other's messages.
     */
    public void onRankUp(RankUpBean bean) {

    }

    public void onCateRankUp(CateRankUpBean bean) {

    }

    public void onNotifyGap(NotifyGapBean bean) {

    }

    public void onUpGrade(UpGradeBean bean) {

    }

    public void onGiftTitle(GiftTitleBean bean) {

    }

    public void onSharkFinChange(SharkFinChangeBean bean) {

    }

    /**
     * onBlackRes, onAliBlackRes and onThirdBlackRes are three unrelated methods with distinct bean
     * types, so each needs its own override.
     */
    public void onBlackRes(BlackResBean bean) {

    }

    public void onAdminNotify(AdminNotifyBean bean) {

    }

    public void onShowEnd(ShowEndBean bean) {

    }

    public void onMemberInfo(MemberInfoResBean bean) {

    }

    public void onShow(ShowBean bean) {

    }

    public void onOwnerLeave(OwnerLeaveBean bean) {

    }

    public void onOwnerComeBack(OwnerComeBackBean bean) {

    }

    public void onShareRoom(ShareRoomResBean bean) {

    }

    public void onDayRankListChange(DayRankListChangeBean bean) {

    }

    public void onSupport(SupportBean bean) {

    }

    public void onSuperBann(SuperBannResBean bean) {

    }

    public void onNcrmc(NcrmcBean bean) {

    }

    public void onMuteInfo(MuteInfoBean bean) {

    }

    public void onAdmin(AdminBean bean) {

    }

    /**
     * The methods are public and not final. A subclass may widen nothing further but can override
     * any of them, and an override must keep the exact parameter types to replace the default
     * rather than overload it.
     */
    public void onChatRes(ChatResBean bean) {

    }

    public void onNtmet(NtmetBean bean) {

    }

    public void onTicketInvalid(TicketInvalidBean bean) {

    }

    public void onRbceSerial(RbceSerialBean bean) {

    }

    public void onBoxResults(BoxResultsBean bean) {

    }

    public void onBoxGiftResults(BoxGiftResultsBean bean) {

    }

    public void onGrabBoxDanmu(GrabBoxDanmuBean bean) {

    }

    public void onGrabBox(GrabBoxBean bean) {

    }

    public void onCdenSerial(CdenSerialBean bean) {

    }

    public void onSetMsgGroup(SetMsgGroupBean bean) {

    }

    public void onRoomSuperMessage(RoomSuperMessageBean bean) {

    }

    public void onSuperDanmu(SuperDanmuBean bean) {

    }

    public void onChatReport(ChatReportRes chatReportRes) {

    }

    public void onVideoChatBroadcast(VideoChatMsgBroadcast videoChatMsgBroadcast) {

    }

    public void onVideoChatRes(VideoChatMsgRes videoChatMsgRes) {

    }

    public void onVideoMemberInfo(VideoMemberInfo info) {

    }

    /**
     * Like onRoomIllegal, this hook pairs its bean with an unnamed-purpose boolean b. An override
     * should treat it as a flag whose meaning is fixed by the caller.
     */
    public void onVideoLogin(VideoLoginRes videoLoginRes, boolean b) {

    }

    public void onVideoError(VideoError videoError) {

    }

    public void onVideoMute(VideoMuteBean bean) {

    }

    public void onMemberRankInfo(MemberRankInfoBean bean) {

    }

    public void onColorDanmu(ColorDanmuBean bean) {

    }

    public void onAliBlackRes(AliBlackResBean bean) {

    }

    public void onThirdBlackRes(ThirdBlackResBean bean) {

    }

    public void onLinkMicNotify(LinkMicNotifyBean bean) {

    }

    public void onLinkMicCommandRes(LinkMicCommandResBean bean) {

    }

    public void onLinkMicBroadcast(LinkMicBroadcastBean bean) {

    }

    public void onCategoryHorn(CategoryHornBean bean) {

    }

    public void onAnbc(AnbcBean bean) {

    }

    public void onCategoryHornResponse(CategoryHornResponseBean bean) {

    }

    public void onNobleList(NobleListBean bean) {

    }

    public void onNumOnlineNoble(NumOnlineNobleBean bean) {

    }

    public void onOneHourAnchorRank(OneHourAnchorRankInfo info) {

    }

    public void onMsrpn(MsrpnBean bean) {

    }

    public void onEmperorPush(EmperorPushBean bean) {

    }

    public void onRankContribution(RankContributionBean bean) {

    }

    public void onFaceEffectGift(FaceEffectGiftBean bean) {

    }

    public void onStartWheelSurf(StartWheelSurfBean bean) {

    }

    public void onWheelSurfProgress(WheelSurfProgressBean bean) {

    }

    public void onEndWheelSurf(EndWheelSurfBean bean) {

    }

    public void onWheelSurfInfo(WheelSurfInfoBean bean) {

    }

    public void onScreenShotShare(ScreenShotShareBean bean) {

    }

    public void onTcRemind(TCRemindBean bean) {

    }

    public void onGbi(GbiBean bean) {

    }

    public void onSynfim(SynfimBean bean) {

    }

    public void onMemberBadgeInfo(MemberBadgeInfoBean bean) {

    }

    public void onFansRank(FansRankBean bean) {

    }

    public void onBlab(BlabBean blabBean) {

    }

    public void onFansGift(FansGiftBean bean) {

    }

    public void onHandleBadgeResult(HandleBadgeResultBean bean) {

    }

    public void onFansRankUpdate(FansRankUpdateBean bean) {

    }

    public void onComboGiftRes(ComboGiftResBean bean) {

    }

    public void onUpbc(UpbcBean bean) {

    }

    /**
     * Same empty no-op contract as its neighbours, despite the body having no blank line.
     */
    public void onDgbc(DgbcBean bean) {
    }

    public void onSynexpUpdate(SynexpUpdateBean bean) {

    }

    public void onSlta(SltaBean sltaBean) {

    }

    public void onTlta(TltaBean tltaBean) {

    }

    public void onShowQuestion(ShowQuestionBean bean) {

    }

    public void onQuestionResult(QuestionResultBean bean) {

    }

    public void onFansDanmuConfig(FansDanmuConfigBean bean) {

    }

    public void onUbsc(UbscBean bean) {

    }

    public void onLinkPkCommVerNotify(LinkPkCommVerNotifyBean bean) {

    }

    public void onLinkPkBroadcast(LinkPkBroadcastBean bean) {

    }

    public void onLinkPkState(LinkPkStateBean bean) {

    }

    /**
     * The LinkPk hooks take five different types, including LinkPkCmmResp without the Bean suffix.
     * An override must match each exact type, or it compiles as an overload that is never reached
     * through a DanmuListener reference.
     */
    public void onLinkPkCmmResp(LinkPkCmmResp resp) {

    }

    public void onLinkPkNotify(LinkPkNotifyBean bean) {

    }

    public void onMomentPrev(MomentPrevMsg msg) {
    }

    public void onMomentPrevAnchor(MomentPrevAnchorMsg msg) {
    }

    public void onVideoInfo(VideoInfobean videoInfobean) {
    }

    public void onGoogleDfpPma(GoogleDfpPmaBean bean) {
    }

    public void onLotteryCheck(LotteryCheckBean bean) {
    }

    /**
     * Separate from onLotteryStartV2, which takes LotteryStartBean_V2. Overriding this method does
     * not handle beans delivered through the V2 hook.
     */
    public void onLotteryStart(LotteryStartBean bean) {
    }

    public void onLotteryStartV2(LotteryStartBean_V2 bean) {

    }

    /**
     * Paired with onLotteryEndV2 in the same way as the start hooks, so supporting both bean
     * versions needs both overrides.
     */
    public void onLotteryEnd(LotteryEndBean bean) {
    }

    public void onLotteryEndV2(LotteryEndBean_V2 bean) {

    }

    public void onLotteryAcInfo(LotteryAcInfoBean bean) {
    }

    public void onLotteryUserBoomNotify(LotteryUserBoomNotifyBean bean) {
    }

    public void onLotteryRaffUserInfo(LotteryRaffUserInfoBean bean) {
    }

    public void onLotteryBoomNotify(LotteryBoomNotifyBean bean) {
    }

    /**
     * The energy task hooks split list, single task, status, anchor audit and broadcast into five
     * methods with five bean types, and each is ignored unless overridden.
     */
    public void onEnergyTaskList(EnergyTaskListBean bean) {
    }

    public void onEnergyTask(EnergyTaskBean bean) {
    }

    public void onEnergyTaskStatus(EnergyTaskStatusBean bean) {
    }

    public void onEnergyAnchorTaskAudit(EnergyAnchorTaskAuditBean bean) {
    }

    public void onEnergyAnchorTaskBroadcast(EnergyAnchorTaskBroadcastBean bean) {

    }

    public void onFirst6RmbSuc(First6RmbSucBean bean) {

    }

    public void onFirst6RmbBroadcast(First6RmbBroadcastBean bean) {

    }

    public void onGiftCombo(GiftComboBean bean) {

    }

    public void onPromotionAnchor(PromotionAnchorBean bean) {

    }

    public void onPromotionViewer(PromotionViewerBean bean) {

    }


    public void onPromotionGameMsg(PromotionGameMsgBean bean) {

    }

    public void onPromotionEnd(PromotionEndBean bean) {

    }

    public void onReceiveAttackProp(ReceiveAttackPropBean bean) {

    }

    public void onFullPropBagAttention(FullPropBagAttentionBean bean) {

    }

    /**
     * onSynfimd takes SynfimdBean and is distinct from onSynfim with SynfimBean. The one-letter
     * difference means each override must name the right type.
     */
    public void onSynfimd(SynfimdBean synfimdBean) {

    }

    public void onSpeakOnlyFans(SpeakOnlyFansBean speakOnlyFansBean) {

    }

    public void onRnewbcBroadcast(RnewbcBroadcastBean rnewbcBroadcastBean) {

    }

    public void onLoveSongDuet(LoveSongDuetBean bean) {

    }

    public void onLoveSongAnswerReward(LoveSongAnswerRewardBean bean) {

    }

    public void onCpsGamePromoteCount(CpsGamePromoteCountBean bean) {

    }

    public void onCpsGamePromote(CpsGamePromoteBean bean) {

    }

    public void onCpsPromoteAlert(CPSPromoteAlertBean bean) {

    }

    public void onLoginQueueRes(LoginQueueResBean bean) {

    }

    public void onRawp(RawpBean bean) {

    }

    public void onAnnday(AnndayBean bean) {

    }

    public void onAnultp(AnultpBean bean) {

    }

    public void onAnusum(AnusumBean bean) {

    }

    public void onAnurk(AnurkBean bean) {

    }

    public void onAnubuf(AnubufBean bean) {

    }

    public void onNpwarn(NpwarnBean bean) {

    }

    public void onDyMusic(DyMusicBean bean) {

    }

    public void onDotStat(DotStatBean bean) {

    }

    public void onOnlineTaskNotify(OnlineTaskNotifyBean bean) {
    }

    public void onSceneChange(SceneChangeBean bean) {
    }

    /**
     * From here on, several hooks take a String service id beside the bean, letting one override
     * tell which service the message belongs to. The parameter is spelled serviceID in some and
     * serviceId in others. That has no effect on overriding, because Java matches only parameter
     * types.
     */
    public void onHtp5(Htp5Bean bean, String serviceID) {

    }

    public void onNovsum(NovsumBean bean, String serviceID) {

    }

    public void onNovday(NovdayBean bean, String serviceID) {

    }

    public void onNovrk(NovrkBean bean, String serviceID) {

    }

    public void onCcgh(CcghBean bean, String serviceID) {

    }

    public void onHurnk(HurnkBean bean, String serviceId) {

    }

    public void onPktwo(PktwoBean bean, String serviceID) {

    }

    public void onPkrnk(PkrnkBean bean, String serviceId) {

    }

    public void onNusrnk(NusrnkBean bean, String serviceId) {

    }

    public void onPkltke(PkltkeBean bean, String serviceId) {

    }

    /**
     * The bean parameter is named binBean here but is simply the Htp5lstBean. The name carries no
     * other meaning for an override.
     */
    public void onHtp5lst(Htp5lstBean binBean, String serviceId) {

    }

    public void onBgrnk(BgrnkBean bgrnkBean, String serviceId) {

    }

    public void onIntimateTaskList(IntimateTaskListBean bean) {

    }

    public void onIntimateTask(IntimateTaskBean bean) {

    }

    public void onIntimateTaskStatus(IntimateTaskStatusBean bean) {

    }


    /**
     * onInteractTaskStatus and onIntimateTaskStatus differ by one word and take different bean
     * types, so overriding one never handles the other.
     */
    public void onInteractTaskStatus(InteractTaskStatusBean bean) {

    }

    public void onInteractAnchorAccept(InteractAnchorAcceptBean bean) {

    }

    public void onInteractAnchorAudit(InteractAnchorAuditBean bean) {

    }

    /**
     * Another hook carrying a service id string; the empty default ignores both arguments.
     */
    public void onHlbBroadcast(HlbBroadcastBean hlbBean, String serviceId) {
    }

    public void onAdVideoPma(AdVideoPmaBean bean) {

    }


    /**
     * The parameter names in this group, snif, snis, sncjg, snznfo and snwez, are local names
     * only. Overrides may rename them freely without changing which method is replaced.
     */
    public void onRoomQuizInfoList(RoomQuizInfoListNotify snif) {

    }

    public void onRoomQuizInfoStatus(RoomQuizInfoStatusNotify snis) {

    }

    public void onQuizePlayerResult(QuizePlayerResultNotify sncjg) {

    }

    public void onNobleNumInfo(NobleNumInfoBean snznfo) {

    }

    public void onQuizUserEarn(QuizUserEarnNotify snwez) {

    }

    public void onQuizThemeAudit(QuizThemeAuditBean bean) {

    }

    public void onDotDanmuDelay(DotDanmuDelayBean bean) {

    }

    public void onDotError(DotErrorBean bean) {

    }

    public void onDotDanmuTime(DotDanmuTimeBean bean) {

    }

    public void onVodRankUpdateInfo(VodRankUpdateInfoBean bean) {

    }

    public void onVodGiftCount(VodGiftCountBean bean) {

    }

    public void onVideoGiftNotify(VideoGiftNotifyMsgBean bean) {

    }

    public void onQuizEarnMax(QuizEarnMaxBroadcast broadcast) {

    }

    public void onDanmuRaffleBegin(DanmuRaffleBeginMsg beginMsg) {

    }

    /**
     * The second argument is a String named type rather than a service id. An override receives it
     * unchanged beside the RushTopCBean.
     */
    public void onRushTopC(RushTopCBean bean, String type) {

    }

    /**
     * The no-argument counterpart to onClosed. Having two separate close hooks lets a listener
     * react to one without the other.
     */
    public void onAuxClosed() {

    }

    public void onShareVideoSuccess(ShareVideoSuccessNotify bean) {
    }

    public void onShopBrodacast(ShopBrodacastBean bean) {
    }

    public void onCategoryHornState(CategoryHornStateNotifyBean bean) {
    }


    public void onEnergyDeviceStatus(EnergyDeviceStatus bean) {

    }

    public void onEnergyPenSuccess(EnergyPenSuccess bean) {

    }

    public void onVideoTaskFinish(VideoTaskFinishNotify bean) {

    }

    /**
     * A single hook that receives a BusinessBaseTypeBean together with a messageType string. An
     * override typically branches on messageType, since the bean type alone does not separate the
     * kinds delivered here.
     */
    public void onBusinessBaseType(BusinessBaseTypeBean data, String messageType) {

    }

    public void onBanDisplay(BanDisplayBean bean) {

    }
    public void onAdBlock(AdBlockBean adBlockBean) {

    }
    /**
     * The only hook taking a bare String instead of a bean. An override gets the text as given and
     * must do any parsing itself.
     */
    public void onRawText(String text) {
    }

    public void onDravoNoBroadcast(DravoNoBroadcastBean bean) {

    }

    public void onBlockUser(BlockUserBean bean) {

    }

    /**
     * The missing space before the brace has no effect; this is the same empty overridable default
     * as the others.
     */
    public void onDynamicBroadcast(DynamicBroadcastBean bean){

    }

    public void onLotBanner(LotBannerBean bean) {

    }

    /**
     * onRedRainNotify and onRedRainGrant are separate methods with separate bean types, so a
     * listener following both must override both.
     */
    public void onRedRainNotify(RedRainNotifyBean bean) {

    }

    public void onRedRainGrant(RedRainGrantBean bean) {

    }

    public void onTribeYw(TribeYwBean bean) {

    }

    /**
     * Last hook in the class. As with every other method here, a subclass that does not override
     * it ignores MayLoveGiftBean messages entirely.
     */
    public void onMayLoveGift(MayLoveGiftBean bean) {

    }
}
