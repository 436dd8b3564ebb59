/*
 * Turns a decoded message, given as a type key plus a map of string fields, into a typed Response
 * object, and can write such a map back out as a "key@=value/" string. instanceOf upper-cases the
 * key and looks up the Type constant with that exact name. It then asks the constant to build its
 * bound class reflectively through a public constructor taking a HashMap. If the key is unknown or
 * construction fails, the caller still gets a plain Response holding the same map. getC_Msg and
 * toString then read that map back, either as wire-style text or as a debug summary.
 */
package com.evmeto.lib.xdanmuku.utils;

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
import com.evmeto.lib.xdanmuku.bean.BgrnkItemBean;
import com.evmeto.lib.xdanmuku.bean.BlabBean;
import com.evmeto.lib.xdanmuku.bean.BlackResBean;
import com.evmeto.lib.xdanmuku.bean.BlockUserBean;
import com.evmeto.lib.xdanmuku.bean.BoxGiftResultsBean;
import com.evmeto.lib.xdanmuku.bean.BoxResultsBean;
import com.evmeto.lib.xdanmuku.bean.BusinessBaseTypeBean;
import com.evmeto.lib.xdanmuku.bean.CPSPromoteAlertBean;
import com.evmeto.lib.xdanmuku.bean.CarnivalGameFishCallbackBean;
import com.evmeto.lib.xdanmuku.bean.CarnivalGameRemindBean;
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
import com.evmeto.lib.xdanmuku.bean.CustomerServiceChangeNotifyBean;
import com.evmeto.lib.xdanmuku.bean.CustomerServiceChatmsgResBean;
import com.evmeto.lib.xdanmuku.bean.CustomerServiceChatmsgServiceResBean;
import com.evmeto.lib.xdanmuku.bean.CustomerServiceLoginResBean;
import com.evmeto.lib.xdanmuku.bean.CustomerServiceNetworkResBean;
import com.evmeto.lib.xdanmuku.bean.CustomerServiceNotifyResBean;
import com.evmeto.lib.xdanmuku.bean.CustomerServiceQueueResBean;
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
import com.evmeto.lib.xdanmuku.bean.ErrorBean2;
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
import com.evmeto.lib.xdanmuku.bean.HeartBeatBean;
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
import com.evmeto.lib.xdanmuku.bean.KickOutNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicCommandResBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkCmmResp;
import com.evmeto.lib.xdanmuku.bean.LinkPkCommVerNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkStateBean;
import com.evmeto.lib.xdanmuku.bean.LiveStatusBean;
import com.evmeto.lib.xdanmuku.bean.LoginNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LoginQueueResBean;
import com.evmeto.lib.xdanmuku.bean.LoginResBean;
import com.evmeto.lib.xdanmuku.bean.LogoutNotifyBean;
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
import com.evmeto.lib.xdanmuku.bean.MayLoveGsBean;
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
import com.evmeto.lib.xdanmuku.bean.NotSpeakNotifyBean;
import com.evmeto.lib.xdanmuku.bean.NotifyGapBean;
import com.evmeto.lib.xdanmuku.bean.NovdayBean;
import com.evmeto.lib.xdanmuku.bean.NovrkBean;
import com.evmeto.lib.xdanmuku.bean.NovsumBean;
import com.evmeto.lib.xdanmuku.bean.NpwarnBean;
import com.evmeto.lib.xdanmuku.bean.NtmetBean;
import com.evmeto.lib.xdanmuku.bean.NumOnlineNobleBean;
import com.evmeto.lib.xdanmuku.bean.NusrnkBean;
import com.evmeto.lib.xdanmuku.bean.NusrnkItemBean;
import com.evmeto.lib.xdanmuku.bean.OneHourAnchorRankInfo;
import com.evmeto.lib.xdanmuku.bean.OnlineGiftBean;
import com.evmeto.lib.xdanmuku.bean.OnlineTaskNotifyBean;
import com.evmeto.lib.xdanmuku.bean.OwnerComeBackBean;
import com.evmeto.lib.xdanmuku.bean.OwnerLeaveBean;
import com.evmeto.lib.xdanmuku.bean.PkltkeBean;
import com.evmeto.lib.xdanmuku.bean.PkrnkBean;
import com.evmeto.lib.xdanmuku.bean.PkrnkItemBean;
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
import com.evmeto.lib.xdanmuku.bean.TribeCallWelcomeBean;
import com.evmeto.lib.xdanmuku.bean.TribeYwBean;
import com.evmeto.lib.xdanmuku.bean.UbscBean;
import com.evmeto.lib.xdanmuku.bean.UpGradeBean;
import com.evmeto.lib.xdanmuku.bean.UpbcBean;
import com.evmeto.lib.xdanmuku.bean.UserEnterBean;
import com.evmeto.lib.xdanmuku.bean.UserListNotifyBean;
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

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * Base type for every message class bound in Type; each bound class is instantiated only through a
 * public constructor taking HashMap, so a subclass without that exact signature can never be
 * produced by instanceOf.
 */
public class Response {
    private static final String TAG = Response.class.getSimpleName();

    /**
     * Starts as NONE, and nothing in this class assigns it afterwards, so a fallback Response from
     * instanceOf always reports NONE in toString.
     */
    public Type mType = Type.NONE;
    /**
     * Holds the very map passed to the constructor, not a copy, so later changes the caller makes
     * to that map show up here, and in getC_Msg and toString too.
     */
    public HashMap<String, String> mData;

    /**
     * Stores the map by reference; a null map is allowed and makes getC_Msg return "" and toString
     * print "data:null".
     */
    public Response(HashMap<String, String> data) {
        mData = data;
    }

    /**
     * Leaves mData null; getC_Msg() then yields an empty string unless a non-empty map is passed
     * explicitly.
     */
    public Response(){
    }

    /**
     * Never returns null and never throws: every failure path ends in a plain Response that still
     * carries data. For example, key "chatmsg" becomes "CHATMSG", which selects ChatMsgBean, while
     * an unknown key such as "xyz" makes valueOf throw and lands in the catch.
     */
    public static Response instanceOf(String key, HashMap<String, String> data) {
        Response response;
        try {
            // Locale.US keeps the upper-casing independent of the device locale, since under some
            // locales letters such as "i" map to characters that no constant name contains; digits
            // and underscores are unchanged, so "lds_v2" matches LDS_V2.
            response = Type.valueOf(key.toUpperCase(Locale.US)).getInstance(data);
        } catch (Exception e) {
            // Reached when key is null (toUpperCase throws NullPointerException) or names no
            // constant (valueOf throws IllegalArgumentException); both are caught here because the
            // catch is for Exception.
            response = new Response(data);
        }
        // getInstance catches its own exceptions and returns null rather than throwing, so a null
        // result also falls back to a plain Response that keeps the data.
        if (response == null) {
            response = new Response(data);
        }
        // The result is either the bound subclass built from data or a base Response whose mType
        // is still NONE.
        return response;
    }

    /**
     * Each constant's name is the upper-cased message type key, and its argument is the class
     * built for that key; lookup is by name only, so a new message type needs a constant spelled
     * exactly as its upper-cased key.
     */
    public enum Type {
        /**
         * Bound to Response itself, which does have a public HashMap constructor, so the key
         * "none" resolves and yields a plain Response like the fallback path.
         */
        NONE(Response.class),
        /**
         * ERROR and ERR (further down) are separate keys bound to different classes, ErrorBean and
         * ErrorBean2.
         */
        ERROR(ErrorBean.class),
        /*进入房间*/
        LOGINRES(RoomBean.class),
        /*弹幕刷新*/
        CHATMESSAGE(DanmukuBean.class),
        CHATMSG(ChatMsgBean.class),
        /*直播状态刷新*/
        RSS(LiveStatusBean.class),
        /**
         * RDR and DSGR both build a YuwanBean; the constant name is not passed to the constructor,
         * so the bean gets only the map and cannot tell from its arguments which key selected it.
         */
        RDR(YuwanBean.class),
        /*初始化弹幕服务器刷新请求*/
        INITCL(DanmuSendResponseBean.class),
        /*发送弹幕刷新*/
        CHATRES(ChatResBean.class),
        /*礼物赠送刷新*/
        RESOG(GiftBean.class),
        /*房间排名刷新*/
        RANKLIST(RankListBean.class),
        /*鱼丸赠送刷新*/
        DONATERES(RcvGiveYuWanMsgBean.class),
        /*用户进入刷新*/
        USERENTER(RoomWelcomeMsgBean.class),
        UENTER(UserEnterBean.class),
        BC_BUY_DESERVE(DeserveBean.class),
        /*保活 刷新在线状态*/
        KEEPLIVE(KeepLiveBean.class),
        DGN(GiftBroadcastBean.class),
        /*广播刷新*/
        DGB(GiftNewBroadcastBean.class),
        /*全局广播刷新*/
        SPBC(GiftGlobalBean.class),
        /*鱼丸值刷新*/
        DSGR(YuwanBean.class),
        RII(RoomIllegalNotifyBean.class),
        /*交换管理员的回调*/
        SETADMINRES(AdminBean.class),
        RANKUP(RankUpBean.class),
        GBROADCAST(CateRankUpBean.class),
        NOTIFY_CGAP(NotifyGapBean.class),
        ONLINEGIFT(OnlineGiftBean.class),
        UPGRADE(UpGradeBean.class),
        /*刷新角标*/
        GIFT_TITLE(GiftTitleBean.class),
        GB(SharkFinChangeBean.class),
        NTBI(TicketInvalidBean.class),
        NEWBLACKRES(BlackResBean.class),
        ADMINNOTIFY(AdminNotifyBean.class),
        /*等级改变房间内等级刷新*/
        MEMBERINFORES(MemberInfoResBean.class),
        UL_RANKLIST(DayRankListChangeBean.class),
        AL(OwnerLeaveBean.class),
        AB(OwnerComeBackBean.class),
        SHOW(ShowBean.class),
        SRRES(ShareRoomResBean.class),
        RUCLP(SupportBean.class),
        GBMRES(SuperBannResBean.class),
        NCRMC(NcrmcBean.class),
        /*刷新禁言状态*/
        MUTEINFO(MuteInfoBean.class),

        /*直播结束刷新*/

        SHOWEND(ShowEndBean.class),
        NTMET(NtmetBean.class),
        RBCE(RbceSerialBean.class),
        CDEN(CdenSerialBean.class),
        SETMSGGROUP(SetMsgGroupBean.class),
        GGBR(BoxResultsBean.class),
        GGBB(GrabBoxBean.class),
        SSD(SuperDanmuBean.class),
        RSM(RoomSuperMessageBean.class),
        VCHATREPORTRES(ChatReportRes.class),
        VCHATMSG(VideoChatMsgBroadcast.class),
        VCHATMSGRES(VideoChatMsgRes.class),
        VMEMINFO(VideoMemberInfo.class),
        VLOGINRES(VideoLoginRes.class),
        VERR(VideoError.class),
        VMUTE(VideoMuteBean.class),
        GGBP(BoxGiftResultsBean.class),
        GPBC(GrabBoxDanmuBean.class),
        /*彩弹刷新*/
        CDCP(ColorDanmuBean.class),
        THIRDBLACKRES(ThirdBlackResBean.class),
        ALIPAYBLACKRES(AliBlackResBean.class),
        RRI(MemberRankInfoBean.class),
        CPCS(LinkMicCommandResBean.class),
        CPN(LinkMicNotifyBean.class),
        CPB(LinkMicBroadcastBean.class),
        CTHN(CategoryHornBean.class),
        ANBC(AnbcBean.class),
        CTHNRES(CategoryHornResponseBean.class),
        ONLINE_NOBLE_LIST(NobleListBean.class),
        NUM_ONLINE_NOBLE(NumOnlineNobleBean.class),
        MSRPN(MsrpnBean.class),
        REDIRECT(EmperorPushBean.class),
        OHARI(OneHourAnchorRankInfo.class),
        QAUSRESPOND(RankContributionBean.class),
        ERR(ErrorBean2.class),
        ALOGINRES(LoginResBean.class),
        ULNOTIFY(UserListNotifyBean.class),
        LINOTIFY(LoginNotifyBean.class),
        LONOTIFY(LogoutNotifyBean.class),
        KNOTIFY(KickOutNotifyBean.class),
        PNOTIFY(NotSpeakNotifyBean.class),
        GSHB(HeartBeatBean.class),
        EWS(EndWheelSurfBean.class),
        WSI(WheelSurfInfoBean.class),
        SWS(StartWheelSurfBean.class),
        WSP(WheelSurfProgressBean.class),
        SSSRRES(ScreenShotShareBean.class),
        TCREMIND(TCRemindBean.class),
        BGD(FaceEffectGiftBean.class),
        BLST(MemberBadgeInfoBean.class),
        GBI(GbiBean.class),
        FRANK(FansRankBean.class),
        SYNFIM(SynfimBean.class),
        BLAB(BlabBean.class),
        OBRES(HandleBadgeResultBean.class),
        GG(FansGiftBean.class),
        RU(FansRankUpdateBean.class),
        MULTICLICKRES(ComboGiftResBean.class),
        UPBC(UpbcBean.class),
        DGBC(DgbcBean.class),
        SYNEXP(SynexpUpdateBean.class),
        SLTA(SltaBean.class),
        TLTA(TltaBean.class),
        PQS(ShowQuestionBean.class),
        FDM(FansDanmuConfigBean.class),
        UBSC(UbscBean.class),
        LDA(LotteryCheckBean.class),
        LDS(LotteryStartBean.class),
        /**
         * Keys with a version suffix are separate constants; "lds" and "lds_v2" select
         * LotteryStartBean and LotteryStartBean_V2 respectively.
         */
        LDS_V2(LotteryStartBean_V2.class),
        LDE(LotteryEndBean.class),
        LDE_V2(LotteryEndBean_V2.class),
        RAFOWIF(LotteryAcInfoBean.class),
        BRAFSN(LotteryBoomNotifyBean.class),
        BRAFASN(LotteryUserBoomNotifyBean.class),
        RAFUSIF(LotteryRaffUserInfoBean.class),
        CTL(EnergyTaskListBean.class),
        CTP(EnergyTaskBean.class),
        CTS(EnergyTaskStatusBean.class),
        TASK_AUDIT(EnergyAnchorTaskAuditBean.class),
        CGBC(EnergyAnchorTaskBroadcastBean.class),
        PQAS(QuestionResultBean.class),
        RTMP60(MomentPrevMsg.class),
        PMA2(GoogleDfpPmaBean.class),
        UVAI(VideoInfobean.class),
        NU(LinkPkCommVerNotifyBean.class),
        APKB(LinkPkBroadcastBean.class),
        APKT(LinkPkStateBean.class),
        APKS(LinkPkCmmResp.class),
        APKN(LinkPkNotifyBean.class),
        FRS(First6RmbSucBean.class),
        GST(GiftComboBean.class),
        SYNPTS(PromotionAnchorBean.class),
        NPUE(PromotionViewerBean.class),
        NPEND(PromotionEndBean.class),
        FRB(First6RmbBroadcastBean.class),
        JTG(ReceiveAttackPropBean.class),
        BIF(FullPropBagAttentionBean.class),
        SYNFIMD(SynfimdBean.class),
        WDF_VIDEO(MomentPrevAnchorMsg.class),
        RNEWBC(RnewbcBroadcastBean.class),
        GPM(PromotionGameMsgBean.class),
        DOTSTAT(DotStatBean.class),
        SPEAKONLYFANS(SpeakOnlyFansBean.class),
        LSDS(LoveSongDuetBean.class),
        LSAS(LoveSongAnswerRewardBean.class),
        CPS_GET_PROMOTE_COUNT_RES(CpsGamePromoteCountBean.class),
        CPS_PROMOTE_RES(CpsGamePromoteBean.class),
        CPS_PROMOTE(CPSPromoteAlertBean.class),
        LOGINQUEUERES(LoginQueueResBean.class),
        RAWP(RawpBean.class),
        ANUSUM(AnusumBean.class),
        ANNDAY(AnndayBean.class),
        ANURK(AnurkBean.class),
        ANULTP(AnultpBean.class),
        ANUBUF(AnubufBean.class),
        NPWARN(NpwarnBean.class),
        ONLINE_TASK_NOTIFY(OnlineTaskNotifyBean.class),
        DOUYU_MUSIC(DyMusicBean.class),
        NOVSUM(NovsumBean.class),
        NOVDAY(NovdayBean.class),
        NOVRK(NovrkBean.class),
        CCGH(CcghBean.class),
        HURNK(HurnkBean.class),
        BGRNK(BgrnkBean.class),
        BGRNKITEM(BgrnkItemBean.class),
        PKTWO(PktwoBean.class),
        PKRNK(PkrnkBean.class),
        PKRNKITEM(PkrnkItemBean.class),
        NUSRNK(NusrnkBean.class),
        NUSRNKITEM(NusrnkItemBean.class),
        HTP5 (Htp5Bean.class),
        PKLTKE(PkltkeBean.class),
        HTP5LST(Htp5lstBean.class),
        /**
         * Several task keys share one class: TASK_QMYQ, TASK_QMBO and TASK_QMEO build
         * InteractTaskStatusBean, while other TASK_QM constants build InteractAnchorAcceptBean or
         * InteractAnchorAuditBean.
         */
        TASK_QMYQ(InteractTaskStatusBean.class),
        TASK_QMBO(InteractTaskStatusBean.class),
        TASK_QMEO(InteractTaskStatusBean.class),
        TASK_QMII(InteractAnchorAcceptBean.class),
        TASK_QMIR(InteractAnchorAcceptBean.class),
        TASK_QMAR(InteractAnchorAcceptBean.class),
        TASK_QMTS(InteractAnchorAcceptBean.class),
        TASK_QMTE(InteractAnchorAcceptBean.class),
        TASK_QMCD(InteractAnchorAcceptBean.class),
        ITTL(IntimateTaskListBean.class),
        ITTP(IntimateTaskBean.class),
        ITTS(IntimateTaskStatusBean.class),
        TASK_QMRA(InteractAnchorAuditBean.class),
        TASK_QMAP(InteractAnchorAcceptBean.class),
        HLB(HlbBroadcastBean.class),
        /**
         * BusinessBaseTypeBean is the shared target of many keys below; each of those keys still
         * needs its own constant, because valueOf matches names only.
         */
        HHLD(BusinessBaseTypeBean.class),
        HHLRANK(BusinessBaseTypeBean.class),
        HHLDHVEST(BusinessBaseTypeBean.class),
        KFLOGINRES(CustomerServiceLoginResBean.class),
        QUEUEKFRES(CustomerServiceQueueResBean.class),
        KFCHATMSGRES(CustomerServiceChatmsgResBean.class),
        KFCHATMSG(CustomerServiceChatmsgServiceResBean.class),
        SOCKETERR(CustomerServiceNetworkResBean.class),
        SESSIONNOTIFY(CustomerServiceNotifyResBean.class),
        KFCHANGENOTIFY(CustomerServiceChangeNotifyBean.class),
        RQUIZILN(RoomQuizInfoListNotify.class),
        RQUIZISN(RoomQuizInfoStatusNotify.class),
        QUIZPRN(QuizePlayerResultNotify.class),
        CLUBCALL(TribeCallWelcomeBean.class),
        NOBLE_NUM_INFO(NobleNumInfoBean.class),
        PMA3(AdVideoPmaBean.class),
        DOTERROR(DotErrorBean.class),
        DOTDANMUDELAY(DotDanmuDelayBean.class),
        QUEN(QuizUserEarnNotify.class),
        SCNNOTIFY(SceneChangeBean.class),
        VRLN(VodRankUpdateInfoBean.class),
        GCB(VodGiftCountBean.class),
        VGB(VideoGiftNotifyMsgBean.class),
        QZEMBLS(QuizEarnMaxBroadcast.class),
        QUIZ_AUDIT(QuizThemeAuditBean.class),
        VTFN(VideoTaskFinishNotify.class),
        DEVICE_SS(EnergyDeviceStatus.class),
        TASK_PPRS(EnergyPenSuccess.class),
        DRBM(DanmuRaffleBeginMsg.class),
        /**
         * The BS-prefixed keys here and the SBS-prefixed keys further down all build RushTopCBean.
         */
        BSCD(RushTopCBean.class),
        BSUE(RushTopCBean.class),
        BSPQ(RushTopCBean.class),
        BSAB(RushTopCBean.class),
        BSAS(RushTopCBean.class),
        BSOVER(RushTopCBean.class),
        SVSNRES(ShareVideoSuccessNotify.class),
        SMRGYWRV2(ShopBrodacastBean.class),
        SBSCD(RushTopCBean.class),
        SBSUE(RushTopCBean.class),
        SBSPQ(RushTopCBean.class),
        SBSAB(RushTopCBean.class),
        SBSAS(RushTopCBean.class),
        SBSOVER(RushTopCBean.class),
        LUCKYEF(BusinessBaseTypeBean.class),
        PENDANT(BusinessBaseTypeBean.class),
        STPKSUM(BusinessBaseTypeBean.class),
        MSDATAUP(BusinessBaseTypeBean.class),
        GPN(BusinessBaseTypeBean.class),
        DYNAMICBC(DynamicBroadcastBean.class),
        BAN_DISPLAY(BanDisplayBean.class),
        QRADSRES(AdBlockBean.class),
        FANSPDT(BusinessBaseTypeBean.class),
        TRANKIF(BusinessBaseTypeBean.class),
        POISONS(BusinessBaseTypeBean.class),
        HRANKIF(BusinessBaseTypeBean.class),
        HRANKS(BusinessBaseTypeBean.class),
        PKIF(BusinessBaseTypeBean.class),
        URANKS(BusinessBaseTypeBean.class),
        TRANKL(BusinessBaseTypeBean.class),
        HRANKL(BusinessBaseTypeBean.class),
        TNB(BusinessBaseTypeBean.class),
        DOTDANMUTIME(DotDanmuTimeBean.class),
        AFOOLSPDT(BusinessBaseTypeBean.class),
        REALATTACK(BusinessBaseTypeBean.class),
        GPKINFO(DravoNoBroadcastBean.class),
        LDU(BusinessBaseTypeBean.class),
        LGP(BusinessBaseTypeBean.class),
        LOVER(BusinessBaseTypeBean.class),
        CGRM(CarnivalGameRemindBean.class),
        CFMRES(CarnivalGameFishCallbackBean.class),
        BAN_USER(BlockUserBean.class),
        HEROPDT(BusinessBaseTypeBean.class),
        HEROYCRI(BusinessBaseTypeBean.class),
        HEROYWRI(BusinessBaseTypeBean.class),
        HEROYCBI(BusinessBaseTypeBean.class),
        HEROYWBI(BusinessBaseTypeBean.class),
        HEROBI(BusinessBaseTypeBean.class),
        HERORS(BusinessBaseTypeBean.class),
        HEROGBP(BusinessBaseTypeBean.class),
        HEROGTRS(BusinessBaseTypeBean.class),
        LD_RA(LotBannerBean.class),
        CTHNSN(CategoryHornStateNotifyBean.class),
        CLUBREWARD(TribeYwBean.class),
        // 520红包雨
        IEG_FQHB_FC(RedRainNotifyBean.class),
        IEG_FQHB_GET(RedRainGrantBean.class),
        FT520(BusinessBaseTypeBean.class),
        CFHB(MayLoveGiftBean.class),
        CFHRES(BusinessBaseTypeBean.class),
        ACT18520_DW(BusinessBaseTypeBean.class),
        /**
         * The semicolon ends the constant list; everything after it is per-constant state and
         * behaviour shared by all keys.
         */
        ACT18520_AW(MayLoveGsBean.class);

        /**
         * The class built for this key; the bound wildcard guarantees at compile time that
         * whatever getInstance builds can be returned as a Response.
         */
        private Class<? extends Response> mResponseCls;

        /**
         * Enum constructors are implicitly private, so the class binding is fixed by the constant
         * list and cannot be changed at run time.
         */
        private Type(Class<? extends Response> cls) {
            mResponseCls = cls;
        }

        /**
         * Returns null instead of throwing when the class cannot be built, and instanceOf relies
         * on that by substituting a plain Response when it sees null.
         */
        public Response getInstance(HashMap<String, String> data) {
            Response res = null;
            try {
                // getConstructor matches public constructors only, and only with the exact
                // parameter type HashMap, so a constructor declared with Map or with other
                // visibility is not found. NoSuchMethodException, a constructor that throws
                // (wrapped in InvocationTargetException), or an abstract class all land in the
                // empty catch.
                res = mResponseCls.getConstructor(HashMap.class).newInstance(data);
            } catch (Exception e) {
            }
            // Null here means construction failed; the exception is dropped, so the cause is not
            // reported anywhere in this class.
            return res;
        }
    }

    /**
     * Passes null so the overload falls back to this instance's own mData.
     */
    public String getC_Msg() {
        // Equivalent to getC_Msg(mData) whenever mData is non-null.
        return getC_Msg(null);
    }

    // Serializes the map as "key@=value/" pairs; falls back to mData when the argument is null or empty.
    public String getC_Msg(HashMap<String, String> data) {
        // An empty argument map is treated like null, so passing an empty map serializes mData
        // rather than producing "".
        if ((data == null) || (data.isEmpty())) {
            data = mData;
        }
        // Stays "" when both the argument and mData are null.
        String result = "";

        if (data != null) {
            StringBuilder ss = new StringBuilder();
            // Entries come out in HashMap iteration order, which is not insertion order, so two
            // maps with the same entries give the same pairs, but their order is not something
            // callers can control.
            Iterator<String> iterator = data.keySet().iterator();

            while (iterator.hasNext()) {
                // Looking each value up by key returns null both for a key mapped to null and for
                // a key that is absent.
                String key = iterator.next();
                String value = data.get(key);

                // Every pair is written as key, "@=", value, "/", with no escaping; for example
                // {"type":"chatmsg","rid":"1"} could yield "type@=chatmsg/rid@=1/" or
                // "rid@=1/type@=chatmsg/".
                ss.append(key).append("@=");
                // A null value is written as an empty value, so {"a":null} becomes "a@=/" rather
                // than "a@=null/".
                if (value == null) {
                    ss.append("").append("/");
                } else {
                    ss.append(value).append("/");
                }
            }
            // The output always ends with "/" whenever at least one entry was written.
            result = ss.toString();
        }
        return result;
    }

    /**
     * Debug text only: the type name, four dots, then either the map's own toString or
     * "data:null".
     */
    @Override
    public String toString() {
        // For a fallback Response holding {"a":"b"} this prints "NONE....{a=b}".
        return mType.name() + "...." + (mData == null ? "data:null" : mData.toString());
    }
}
