/*
 * Turns danmaku protocol messages, already split into a key-to-value HashMap, into bean objects.
 * Each public fill or parse method takes a bean from the caller and the map of one message, writes
 * the fields it knows through the bean's setters, and returns that same bean. Nested values arrive
 * escaped, and most methods decode them the same way: replace "@A" with "@" and "@S" with "/", cut
 * the closing "//", split entries on "//", split each entry on "/", and build a map of its
 * "key@=value" tokens with parsePairs. A few methods read JSON text (org.json, and fastjson for
 * one array) or copy one parsed bean into another bean type. No state is kept between calls.
 */
package com.evmeto.lib.xdanmuku.utils;
import android.text.TextUtils;
import com.evmeto.lib.xdanmuku.bean.BoxGiftResultsBean;
import com.evmeto.lib.xdanmuku.bean.BoxResultsBean;
import com.evmeto.lib.xdanmuku.bean.ColorDanmuBean;
import com.evmeto.lib.xdanmuku.bean.DanmuRaffleBeginMsg;
import com.evmeto.lib.xdanmuku.bean.DanmuSendResponseBean;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.DeserveBean;
import com.evmeto.lib.xdanmuku.bean.EffectBean;
import com.evmeto.lib.xdanmuku.bean.ErrorBean;
import com.evmeto.lib.xdanmuku.bean.FansBean;
import com.evmeto.lib.xdanmuku.bean.FansRankBean;
import com.evmeto.lib.xdanmuku.bean.GiftBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftGlobalBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxDanmuBean;
import com.evmeto.lib.xdanmuku.bean.KeepLiveBean;
import com.evmeto.lib.xdanmuku.bean.LiveStatusBean;
import com.evmeto.lib.xdanmuku.bean.MsrpnBean;
import com.evmeto.lib.xdanmuku.bean.RankBean;
import com.evmeto.lib.xdanmuku.bean.RbceSerialBean;
import com.evmeto.lib.xdanmuku.bean.RcvGiveYuWanMsgBean;
import com.evmeto.lib.xdanmuku.bean.RoomBean;
import com.evmeto.lib.xdanmuku.bean.RoomIllegalNotifyBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.lib.xdanmuku.bean.ShowEndBean;
import com.evmeto.lib.xdanmuku.bean.UserInfoBean;
import com.evmeto.lib.xdanmuku.bean.YuwanBean;
import java.util.ArrayList;
import java.util.HashMap;
import com.alibaba.fastjson.JSON;
import com.evmeto.lib.xdanmuku.bean.CateRankUpBean;
import com.evmeto.lib.xdanmuku.bean.ChatMsgBean;
import com.evmeto.lib.xdanmuku.bean.DynamicBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftTitleBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkAllBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.MayLoveGiftBean;
import com.evmeto.lib.xdanmuku.bean.MayLoveGsBean;
import com.evmeto.lib.xdanmuku.bean.MuteInfoBean;
import com.evmeto.lib.xdanmuku.bean.NcrmcBean;
import com.evmeto.lib.xdanmuku.bean.NotifyGapBean;
import com.evmeto.lib.xdanmuku.bean.OnlineGiftBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.evmeto.lib.xdanmuku.bean.RankUpBean;
import com.evmeto.lib.xdanmuku.bean.UbscBean;
import com.evmeto.lib.xdanmuku.bean.UpGradeBean;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import com.evmeto.lib.xdanmuku.bean.AdminBean;
import com.evmeto.lib.xdanmuku.bean.ChatResBean;
import com.evmeto.lib.xdanmuku.bean.EmperorPushBean;
import com.evmeto.lib.xdanmuku.bean.FaceEffectGiftBean;
import com.evmeto.lib.xdanmuku.bean.GiftNewBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.MemberRankInfoBean;
import com.evmeto.lib.xdanmuku.bean.SharkFinChangeBean;
import com.evmeto.lib.xdanmuku.bean.UserEnterBean;
import android.text.Html;
import com.evmeto.lib.xdanmuku.bean.AdminNotifyBean;
import com.evmeto.lib.xdanmuku.bean.BlackResBean;
import com.evmeto.lib.xdanmuku.bean.CdenSerialBean;
import com.evmeto.lib.xdanmuku.bean.ChatReportRes;
import com.evmeto.lib.xdanmuku.bean.ColorBean;
import com.evmeto.lib.xdanmuku.bean.DayRankListChangeBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.NbscBean;
import com.evmeto.lib.xdanmuku.bean.NobleBannerBean;
import com.evmeto.lib.xdanmuku.bean.NtmetBean;
import com.evmeto.lib.xdanmuku.bean.OwnerComeBackBean;
import com.evmeto.lib.xdanmuku.bean.OwnerLeaveBean;
import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;
import com.evmeto.lib.xdanmuku.bean.SetMsgGroupBean;
import com.evmeto.lib.xdanmuku.bean.ShareRoomResBean;
import com.evmeto.lib.xdanmuku.bean.ShowBean;
import com.evmeto.lib.xdanmuku.bean.SuperBannResBean;
import com.evmeto.lib.xdanmuku.bean.SuperDanmuBean;
import com.evmeto.lib.xdanmuku.bean.SupportBean;
import com.evmeto.lib.xdanmuku.bean.TicketInvalidBean;
import com.evmeto.lib.xdanmuku.bean.VideoChatMsgBroadcast;
import com.evmeto.lib.xdanmuku.bean.VideoChatMsgRes;
import com.evmeto.lib.xdanmuku.bean.VideoMemberInfo;
import com.evmeto.lib.xdanmuku.bean.VodRankUserInfo;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import com.evmeto.lib.xdanmuku.bean.AliBlackResBean;
import com.evmeto.lib.xdanmuku.bean.AnbcBean;
import com.evmeto.lib.xdanmuku.bean.CategoryHornBean;
import com.evmeto.lib.xdanmuku.bean.CategoryHornResponseBean;
import com.evmeto.lib.xdanmuku.bean.ConnectPhoneStatusBean;
import com.evmeto.lib.xdanmuku.bean.EndWheelSurfBean;
import com.evmeto.lib.xdanmuku.bean.EnergyAnchorTaskAuditBean;
import com.evmeto.lib.xdanmuku.bean.EnergyAnchorTaskBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskListBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskStatusBean;
import com.evmeto.lib.xdanmuku.bean.ErrorBean2;
import com.evmeto.lib.xdanmuku.bean.HeartBeatBean;
import com.evmeto.lib.xdanmuku.bean.KickOutNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicCommandResBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicUserInfoBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicWindowInfoBean;
import com.evmeto.lib.xdanmuku.bean.LoginNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LoginResBean;
import com.evmeto.lib.xdanmuku.bean.LogoutNotifyBean;
import com.evmeto.lib.xdanmuku.bean.NobleBean;
import com.evmeto.lib.xdanmuku.bean.NobleListBean;
import com.evmeto.lib.xdanmuku.bean.NotSpeakNotifyBean;
import com.evmeto.lib.xdanmuku.bean.NumOnlineNobleBean;
import com.evmeto.lib.xdanmuku.bean.OneHourAnchorRankInfo;
import com.evmeto.lib.xdanmuku.bean.PlayerBean;
import com.evmeto.lib.xdanmuku.bean.RankContributionBean;
import com.evmeto.lib.xdanmuku.bean.StartWheelSurfBean;
import com.evmeto.lib.xdanmuku.bean.ThirdBlackResBean;
import com.evmeto.lib.xdanmuku.bean.UserListNotifyBean;
import com.evmeto.lib.xdanmuku.bean.VideoError;
import com.evmeto.lib.xdanmuku.bean.VideoLoginRes;
import com.evmeto.lib.xdanmuku.bean.VideoMuteBean;
import com.evmeto.lib.xdanmuku.bean.WheelSurfInfoBean;
import com.evmeto.lib.xdanmuku.bean.WheelSurfProgressBean;
import com.evmeto.lib.xdanmuku.bean.BadgeBean;
import com.evmeto.lib.xdanmuku.bean.BlabBean;
import com.evmeto.lib.xdanmuku.bean.ComboGiftResBean;
import com.evmeto.lib.xdanmuku.bean.DgbcBean;
import com.evmeto.lib.xdanmuku.bean.FansDanmuColorBean;
import com.evmeto.lib.xdanmuku.bean.FansDanmuConfigBean;
import com.evmeto.lib.xdanmuku.bean.FansGiftBean;
import com.evmeto.lib.xdanmuku.bean.FansRankUpdateBean;
import com.evmeto.lib.xdanmuku.bean.GbiBean;
import com.evmeto.lib.xdanmuku.bean.GoogleDfpPmaBean;
import com.evmeto.lib.xdanmuku.bean.HandleBadgeResultBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkCmmResp;
import com.evmeto.lib.xdanmuku.bean.LinkPkCommVerNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkStateBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkUserInfo;
import com.evmeto.lib.xdanmuku.bean.LotteryAcInfoBean;
import com.evmeto.lib.xdanmuku.bean.LotteryBoxSwitch;
import com.evmeto.lib.xdanmuku.bean.LotteryCheckBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndActive;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean_V2;
import com.evmeto.lib.xdanmuku.bean.LotteryJointBean;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean_V2;
import com.evmeto.lib.xdanmuku.bean.LotteryUserItemBean;
import com.evmeto.lib.xdanmuku.bean.MemberBadgeInfoBean;
import com.evmeto.lib.xdanmuku.bean.MomentPrevMsg;
import com.evmeto.lib.xdanmuku.bean.QuestionResultBean;
import com.evmeto.lib.xdanmuku.bean.ScreenShotShareBean;
import com.evmeto.lib.xdanmuku.bean.ShowQuestionBean;
import com.evmeto.lib.xdanmuku.bean.SltaBean;
import com.evmeto.lib.xdanmuku.bean.SynexpUpdateBean;
import com.evmeto.lib.xdanmuku.bean.SynfimBean;
import com.evmeto.lib.xdanmuku.bean.TCRemindBean;
import com.evmeto.lib.xdanmuku.bean.TltaBean;
import com.evmeto.lib.xdanmuku.bean.UpbcBean;
import com.evmeto.lib.xdanmuku.bean.VideoInfobean;
import org.json.JSONArray;
import com.evmeto.lib.xdanmuku.bean.CPSPromoteAlertBean;
import com.evmeto.lib.xdanmuku.bean.CpsGamePromoteBean;
import com.evmeto.lib.xdanmuku.bean.CpsGamePromoteCountBean;
import com.evmeto.lib.xdanmuku.bean.CustomerServiceChangeNotifyBean;
import com.evmeto.lib.xdanmuku.bean.CustomerServiceChatmsgBean;
import com.evmeto.lib.xdanmuku.bean.CustomerServiceChatmsgResBean;
import com.evmeto.lib.xdanmuku.bean.CustomerServiceChatmsgServiceBean;
import com.evmeto.lib.xdanmuku.bean.CustomerServiceChatmsgServiceResBean;
import com.evmeto.lib.xdanmuku.bean.CustomerServiceLoginBean;
import com.evmeto.lib.xdanmuku.bean.CustomerServiceLoginResBean;
import com.evmeto.lib.xdanmuku.bean.CustomerServiceNetworkBean;
import com.evmeto.lib.xdanmuku.bean.CustomerServiceNetworkResBean;
import com.evmeto.lib.xdanmuku.bean.CustomerServiceNotifyBean;
import com.evmeto.lib.xdanmuku.bean.CustomerServiceNotifyResBean;
import com.evmeto.lib.xdanmuku.bean.CustomerServiceQueueBean;
import com.evmeto.lib.xdanmuku.bean.CustomerServiceQueueResBean;
import com.evmeto.lib.xdanmuku.bean.DotStatBean;
import com.evmeto.lib.xdanmuku.bean.DyMusicBean;
import com.evmeto.lib.xdanmuku.bean.First6RmbBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.First6RmbSucBean;
import com.evmeto.lib.xdanmuku.bean.FullPropBagAttentionBean;
import com.evmeto.lib.xdanmuku.bean.GiftComboBean;
import com.evmeto.lib.xdanmuku.bean.GiftComboInfoBean;
import com.evmeto.lib.xdanmuku.bean.InteractAnchorAcceptBean;
import com.evmeto.lib.xdanmuku.bean.InteractAnchorAuditBean;
import com.evmeto.lib.xdanmuku.bean.InteractTaskStatusBean;
import com.evmeto.lib.xdanmuku.bean.IntimateTaskBean;
import com.evmeto.lib.xdanmuku.bean.IntimateTaskListBean;
import com.evmeto.lib.xdanmuku.bean.IntimateTaskStatusBean;
import com.evmeto.lib.xdanmuku.bean.LoginQueueResBean;
import com.evmeto.lib.xdanmuku.bean.LotteryBoomNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LotteryRaffUserInfoBean;
import com.evmeto.lib.xdanmuku.bean.LotteryUserBoomNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LoveSongAnswerRewardBean;
import com.evmeto.lib.xdanmuku.bean.LoveSongDuetBean;
import com.evmeto.lib.xdanmuku.bean.MomentPrevAnchorMsg;
import com.evmeto.lib.xdanmuku.bean.PromotionAnchorBean;
import com.evmeto.lib.xdanmuku.bean.PromotionEndBean;
import com.evmeto.lib.xdanmuku.bean.PromotionGameMsgBean;
import com.evmeto.lib.xdanmuku.bean.PromotionViewerBean;
import com.evmeto.lib.xdanmuku.bean.QuizPlayerResult;
import com.evmeto.lib.xdanmuku.bean.QuizePlayerResultNotify;
import com.evmeto.lib.xdanmuku.bean.RawpBean;
import com.evmeto.lib.xdanmuku.bean.ReceiveAttackPropBean;
import com.evmeto.lib.xdanmuku.bean.RnewbcBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.SpeakOnlyFansBean;
import com.evmeto.lib.xdanmuku.bean.SynfimdBean;
import com.evmeto.lib.xdanmuku.bean.AdBlockBean;
import com.evmeto.lib.xdanmuku.bean.AdVideoPmaBean;
import com.evmeto.lib.xdanmuku.bean.BlockUserBean;
import com.evmeto.lib.xdanmuku.bean.CarnivalGameRemindBean;
import com.evmeto.lib.xdanmuku.bean.DravoNoBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.DotDanmuDelayBean;
import com.evmeto.lib.xdanmuku.bean.DotDanmuTimeBean;
import com.evmeto.lib.xdanmuku.bean.DotErrorBean;
import com.evmeto.lib.xdanmuku.bean.EnergyDeviceStatus;
import com.evmeto.lib.xdanmuku.bean.EnergyPenSuccess;
import com.evmeto.lib.xdanmuku.bean.LotBannerBean;
import com.evmeto.lib.xdanmuku.bean.NobleNumInfoBean;
import com.evmeto.lib.xdanmuku.bean.NobleNumInfoItemBean;
import com.evmeto.lib.xdanmuku.bean.QuizEarnMaxBroadcast;
import com.evmeto.lib.xdanmuku.bean.QuizEarnMaxItem;
import com.evmeto.lib.xdanmuku.bean.QuizThemeAuditBean;
import com.evmeto.lib.xdanmuku.bean.QuizUserEarn;
import com.evmeto.lib.xdanmuku.bean.QuizUserEarnNotify;
import com.evmeto.lib.xdanmuku.bean.RedRainGrantBean;
import com.evmeto.lib.xdanmuku.bean.RedRainNotifyBean;
import com.evmeto.lib.xdanmuku.bean.RoomQuizInfo;
import com.evmeto.lib.xdanmuku.bean.RoomQuizInfoListNotify;
import com.evmeto.lib.xdanmuku.bean.RoomQuizInfoSimple;
import com.evmeto.lib.xdanmuku.bean.RoomQuizInfoStatusNotify;
import com.evmeto.lib.xdanmuku.bean.SceneChangeBean;
import com.evmeto.lib.xdanmuku.bean.ShareVideoSuccessNotify;
import com.evmeto.lib.xdanmuku.bean.ShopBrodacastBean;
import com.evmeto.lib.xdanmuku.bean.TribeCallWelcomeBean;
import com.evmeto.lib.xdanmuku.bean.VideoGiftNotifyMsgBean;
import com.evmeto.lib.xdanmuku.bean.VideoTaskFinishNotify;
import com.evmeto.lib.xdanmuku.bean.VodGiftCountBean;
import com.evmeto.lib.xdanmuku.bean.VodRankUpdateInfoBean;
import com.evmeto.lib.xdanmuku.bean.horn.CategoryHornStateNotifyBean;

/**
 * The class has no fields, so each call works only on its arguments. The caller creates the bean
 * and the HashMap for one message, and the method changes that bean and returns the same instance,
 * which lets calls be chained or returned directly from a dispatcher.
 */
public class MessagePack {

    /**
     * Sets each String field of the bean (its class and superclasses below Response) whose name is
     * a key of the map to that key's value. Fields of other types and keys absent from the map are
     * left as they are.
     */
    public static void fillFields(Object bean, HashMap<String, String> data) {
        // A null bean or a null map makes the call do nothing instead of throwing, so it can take
        // a message whose field map could not be built.
        if (bean == null || data == null) {
            return;
        }
        // Walks from the bean's runtime class up through its superclasses and stops before
        // Response or Object, so fields declared in Response and its ancestors are never written.
        // A bean whose hierarchy does not contain Response is walked all the way up to Object.
        for (Class<?> c = bean.getClass(); c != null && c != Response.class && c != Object.class;
             c = c.getSuperclass()) {
            // getDeclaredFields returns the private fields of one class level but not inherited
            // ones, which is why the outer loop climbs the hierarchy itself.
            for (java.lang.reflect.Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Only non-static, non-final String fields whose exact name is a key are written.
                // Example with map {rid=9, lev=null}: a private String rid becomes "9"; a String
                // lev becomes null because the key exists; an int field named rid is skipped; a
                // String field nick with no matching key keeps its value.
                if (field.getType() != String.class || java.lang.reflect.Modifier.isStatic(mod)
                        || java.lang.reflect.Modifier.isFinal(mod) || !data.containsKey(field.getName())) {
                    continue;
                }
                try {
                    // setAccessible is needed so private and protected fields can be written. The
                    // map value goes in as it is, so nothing is unescaped or turned into a number
                    // here.
                    field.setAccessible(true);
                    field.set(bean, data.get(field.getName()));
                } catch (Exception ignored) {
                    // an inaccessible field keeps its value
                }
            }
        }
    }


    /**
     * 房间下播消息,不解析任何字段
     *
     * @param bean
     * @param qMap
     * @return
     */
    public static ShowEndBean fillShowEnd(ShowEndBean bean, HashMap<String, String> qMap) {
        // Reads neither argument, so whatever bean is passed, null included, comes back unchanged,
        // and qMap is never touched.
        return bean;
    }


    /**
     * 等级提升消息
     *
     * @param bean
     * @param qMap
     * @return
     */
    public static DeserveBean fillDeserve(DeserveBean bean, HashMap<String, String> qMap) {
        // Copies the flat fields straight from qMap, and an absent key passes null to its setter.
        // The "sid" key feeds setUid, and both "lev" and "level" are read, into different setters.
        bean.setGroupID(qMap.get("gid"));
        bean.setRoomID(qMap.get("rid"));
        bean.setCnt(qMap.get("cnt"));
        bean.setLev(qMap.get("lev"));
        bean.setHits(qMap.get("hits"));
        bean.setLevel(qMap.get("level"));
        bean.setUid(qMap.get("sid"));

        // An absent or empty "sui" sets the user info to null explicitly, so a bean that is reused
        // does not keep the previous message's user.
        String userInfo = TextUtils.isEmpty(qMap.get("sui")) ? null : qMap.get("sui");
        if (userInfo == null) {
            bean.setUserInfo(null);
        } else {    //封装UserInfo
            // Decoding example: "nick@A=a1@Sstrength@A=5@S@S" becomes "nick@=a1/strength@=5//"
            // after the replacements, the substring cuts the closing "//", and the single entry
            // splits into nick=a1 and strength=5. The third "@A" pass removes a second level of
            // escaping: "@AA" becomes "@A" after the first pass and "@" after the third. A value
            // shorter than two characters makes substring throw StringIndexOutOfBoundsException.
            userInfo = userInfo
                    .replaceAll("@A", "@")
                    .replaceAll("@S", "/")
                    .replaceAll("@A", "@");
            //按"//"截取,索引为0的数据属于 UserInfoBean的信息
            String[] uiArray = userInfo.substring(0, userInfo.length() - 2).split("//");
            // split drops trailing empty strings. A value made only of separators, such as
            // "@S@S@S@S", leaves an empty array, so this check fails and the user info is left as
            // it was instead of being replaced.
            if (uiArray.length >= 1) {
                // Only entry 0 is read. Its "/"-separated tokens become a map in which a token
                // without "@=" is dropped and a repeated key keeps its last value.
                HashMap<String, String> uiMaps = parsePairs(uiArray[0].split("/"));
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setNickName(uiMaps.get("nick"));
                userInfoBean.setStrength(uiMaps.get("strength"));
                // pg goes to the gift type and rg to the rank group. No defaults are applied here,
                // unlike fillDanmuku, so an absent key passes null.
                userInfoBean.setGiftType(uiMaps.get("pg"));
                userInfoBean.setRankGroup(uiMaps.get("rg"));
                userInfoBean.setSahf(uiMaps.get("sahf"));
                bean.setUserInfo(userInfoBean);
            }
        }
        return bean;
    }

    /**
     * 进入房间提示
     *
     * @param bean
     * @param qMap
     * @return
     */
    public static RoomWelcomeMsgBean fillRoomWelcomeMsg(RoomWelcomeMsgBean bean, HashMap<String, String> qMap) {
        // The room id comes from the outer message. The user and the effect list come from the
        // escaped "userinfo" and "el" values decoded below.
        bean.setRoomID(qMap.get("rid"));
        // An absent or empty "userinfo" sets the user to null and skips the effect list, so el is
        // only parsed when userinfo is present.
        String userInfo = TextUtils.isEmpty(qMap.get("userinfo")) ? null : qMap.get("userinfo");
        if (userInfo == null) { //无数据,不处理
            bean.setUserInfo(null);
        } else {
            // Same three-pass unescape and cut of the closing "//" as fillDeserve. Only the first
            // "//" entry is used for the user.
            userInfo = userInfo
                    .replaceAll("@A", "@")
                    .replaceAll("@S", "/")
                    .replaceAll("@A", "@");

            //按"//"截取,索引为0的数据属于 UserInfoBean的信息
            String[] uiArray = userInfo.substring(0, userInfo.length() - 2).split("//");
            if (uiArray.length >= 1) {
                HashMap<String, String> uiMaps = parsePairs(uiArray[0].split("/"));
                UserInfoBean userInfoBean = new UserInfoBean();
                // ct and ic are read from the outer qMap, not from the userinfo entry. ct falls
                // back to "0" and ic to "", and ic only has "@S" turned into "/".
                userInfoBean.setCustomTitle(qMap.get("ct") == null ? "0" : qMap.get("ct"));
                userInfoBean.setNickName(uiMaps.get("nick"));
                userInfoBean.setStrength(uiMaps.get("strength"));
                userInfoBean.setIcon(qMap.get("ic") == null ? "" : qMap.get("ic").replaceAll("@S", "/"));
                bean.setUserInfo(userInfoBean);
                //el 为特效列表,可能有多条
                if (TextUtils.isEmpty(qMap.get("el"))) {            //无数据,不处理
                    bean.setEl(null);
                } else {
                    // Effect list example: "eid@A=1@Setp@A=2@S@Seid@A=3@S@S" decodes to
                    // "eid@=1/etp@=2//eid@=3//", loses its closing "//", and yields two
                    // EffectBeans: the first with eid 1 and etp 2, the second with eid 3 and null
                    // etp, sc and ef.
                    String effectString = qMap.get("el");
                    effectString = effectString
                            .replaceAll("@A", "@")
                            .replaceAll("@S", "/")
                            .replaceAll("@A", "@");
                    String[] elArray = effectString.substring(0, effectString.length() - 2).split("//");

                    ArrayList<EffectBean> elList = new ArrayList<>();
                    // Every entry produces an EffectBean, even one without valid pairs; then all
                    // four effect fields are null.
                    for (String el : elArray) {
                        HashMap<String, String> elMaps = parsePairs(el.split("/"));
                        EffectBean effectBean = new EffectBean();
                        effectBean.setEid(elMaps.get("eid"));
                        effectBean.setEtp(elMaps.get("etp"));
                        effectBean.setSc(elMaps.get("sc"));
                        effectBean.setEf(elMaps.get("ef"));
                        elList.add(effectBean);
                    }
                    // The new list replaces whatever effect list the bean held before.
                    bean.setEl(elList);
                }
            }
        }
        return bean;
    }

    /**
     * 接收赠送鱼丸消息
     *
     * @param bean
     * @param qMap
     * @return
     */
    public static RcvGiveYuWanMsgBean fillRcvGiveYuWanMsg(RcvGiveYuWanMsgBean bean, HashMap<String, String> qMap) {
        // ms is the amount. hc defaults to "1" only when the key is absent, so an empty hc value
        // stays an empty string.
        bean.setAmount(qMap.get("ms"));
        bean.setHitsCount(qMap.get("hc") == null ? "1" : qMap.get("hc"));

        // Only the nickname is taken from the sender entry. The rest of the decoded "sui" entry is
        // not read.
        String userInfo = TextUtils.isEmpty(qMap.get("sui")) ? null : qMap.get("sui");
        if (userInfo == null) {
            bean.setUserInfo(null);
        } else {    //封装UserInfo
            userInfo = userInfo
                    .replaceAll("@A", "@")
                    .replaceAll("@S", "/")
                    .replaceAll("@A", "@");
            //按"//"截取,索引为0的数据属于 UserInfoBean的信息
            String[] uiArray = userInfo.substring(0, userInfo.length() - 2).split("//");
            if (uiArray.length >= 1) {
                HashMap<String, String> uiMaps = parsePairs(uiArray[0].split("/"));
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setNickName(uiMaps.get("nick"));
                bean.setUserInfo(userInfoBean);
            }
        }
        return bean;
    }

    /**
     * 使用鱼丸回复
     *
     * @param bean
     * @param qMap
     * @return
     */
    public static YuwanBean fillYuwan(YuwanBean bean, HashMap<String, String> qMap) {
        // Flat reply: "ss" is stored as the strength, and "ms", "r", "sb", "gfid" and "errstr"
        // through the matching setters. Absent keys pass null and nothing is unescaped.
        bean.setYuwan_ms(qMap.get("ms"));
        bean.setYuwan_r(qMap.get("r"));
        bean.setYuwan_sb(qMap.get("sb"));
        bean.setYuwan_strength(qMap.get("ss"));
        bean.setYuwan_gfid(qMap.get("gfid"));
        bean.setErrstr(qMap.get("errstr"));
        return bean;
    }

    /**
     * 广播违规消息
     *
     * @param bean
     * @param qMap
     * @return
     */
    public static RoomIllegalNotifyBean fillRoomIllegalNotify(RoomIllegalNotifyBean bean, HashMap<String, String> qMap) {
        // content falls back to "" when absent. rid, ii, timestamp and now pass null, and none of
        // them is unescaped.
        bean.setRid(qMap.get("rid"));
        bean.setIi(qMap.get("ii"));
        bean.setContent(qMap.get("content") == null ? "" :
                qMap.get("content"));
        bean.setTimestamp(qMap.get("timestamp"));
        bean.setNow(qMap.get("now"));
        return bean;
    }

    /**
     * 赠送礼物结果
     *
     * @param bean
     * @param qMap
     * @return
     */
    public static GiftBean fillGift(GiftBean bean, HashMap<String, String> qMap) {
        // Key "t" feeds the time and "lv" the level. "ia" is copied as is, and all three pass null
        // when absent.
        bean.setTime(qMap.get("t"));
        bean.setLev(qMap.get("lv"));
        bean.setIa(qMap.get("ia"));
        return bean;
    }

    /**
     * 赠送礼物飘屏
     *
     * @param bean
     * @param qMap
     * @return
     */
    public static GiftBroadcastBean fillGiftBroadcast(GiftBroadcastBean bean, HashMap<String, String> qMap) {
        // Sender data comes from "sid" and "src_ncnm", and "level" feeds setLever. gfid, gfcnt,
        // hits, dw, rpid, slt and elt are copied raw and pass null when absent.
        bean.setGfid(qMap.get("gfid"));
        bean.setGfcnt(qMap.get("gfcnt"));
        bean.setHits(qMap.get("hits"));
        bean.setSid(qMap.get("sid"));
        bean.setSrc_ncnm(qMap.get("src_ncnm"));
        bean.setDw(qMap.get("dw"));
        bean.setLever(qMap.get("level"));
        bean.setRpid(qMap.get("rpid"));
        bean.setSlt(qMap.get("slt"));
        bean.setElt(qMap.get("elt"));
        // The rank and gift groups come from the prefixed keys "srg" and "spg" here, not the "rg"
        // and "pg" keys that fillGiftNewBroadcast reads.
        bean.setRg(qMap.get("srg"));
        bean.setPg(qMap.get("spg"));
        // gt, ct and bg default to "0", eid and ic to "". ic only has "@S" turned into "/", so an
        // "@A" inside it stays.
        bean.setGt(qMap.get("gt") == null ? "0" : qMap.get("gt"));
        bean.setIc(qMap.get("ic") == null ? "" : qMap.get("ic").replaceAll("@S", "/"));
        bean.setCt(qMap.get("ct") == null ? "0" : qMap.get("ct"));
        bean.setEid(qMap.get("eid") == null ? "" : qMap.get("eid"));
        bean.setBg(qMap.get("bg") == null ? "0" : qMap.get("bg"));
        return bean;
    }

    /**
     * 领取鱼丸结果
     *
     * @param bean
     * @param qMap
     * @return
     */
    public static GrabBoxBean fillGrabBox(GrabBoxBean bean, HashMap<String, String> qMap) {
        // Flat copy of the grab result. Every absent key passes null, and no value is unescaped,
        // including the nicknames dnk and snk.
        bean.setSid(qMap.get("sid"));
        bean.setDid(qMap.get("did"));
        bean.setDnk(qMap.get("dnk"));
        bean.setRid(qMap.get("rid"));
        bean.setRpt(qMap.get("rpt"));
        bean.setSl(qMap.get("sl"));
        bean.setSnk(qMap.get("snk"));
        bean.setGt(qMap.get("gt"));
        bean.setDct(qMap.get("dct"));
        bean.setDcl(qMap.get("dcl"));
        bean.setDf(qMap.get("df"));
        return bean;
    }


    /**
     * 广播房间彩色弹幕
     *
     * @param bean
     * @param qMap
     * @return
     */
    public static ColorDanmuBean fillColorDanmu(ColorDanmuBean bean, HashMap<String, String> qMap) {
        // cnt and hcnt default to "0" when absent, while pid and hpid pass null.
        bean.setCnt(qMap.get("cnt") == null ? "0" : qMap.get("cnt"));
        bean.setPid(qMap.get("pid"));
        bean.setHpid(qMap.get("hpid"));
        bean.setHcnt(qMap.get("hcnt") == null ? "0" : qMap.get("hcnt"));
        return bean;
    }

    /**
     * 广播房间鱼丸红包
     *
     * @param bean
     * @param qMap
     * @return
     */
    public static MsrpnBean fillMsrpn(MsrpnBean bean, HashMap<String, String> qMap) {
        // Flat copy of the red packet broadcast. "sic" and "snk" are stored exactly as they
        // arrive, with no unescape pass.
        bean.setDcd(qMap.get("dcd"));
        bean.setEid(qMap.get("eid"));
        bean.setGid(qMap.get("gid"));
        bean.setOcd(qMap.get("ocd"));
        bean.setRid(qMap.get("rid"));
        bean.setRpid(qMap.get("rpid"));
        bean.setRpt(qMap.get("rpt"));
        bean.setSic(qMap.get("sic"));
        bean.setSnk(qMap.get("snk"));
        bean.setSuid(qMap.get("suid"));
        bean.setNl(qMap.get("nl"));

        return bean;
    }

    /**
     * 广播鱼丸结果
     *
     * @param bean
     * @param qMap
     * @return
     */
    public static BoxResultsBean fillBoxResults(BoxResultsBean bean, HashMap<String, String> qMap) {
        // Flat copy of sl, snk, rpt, rpid, sb and gt. Absent keys pass null.
        bean.setSl(qMap.get("sl"));
        bean.setSnk(qMap.get("snk"));
        bean.setRpt(qMap.get("rpt"));
        bean.setRpid(qMap.get("rpid"));
        bean.setSb(qMap.get("sb"));
        bean.setGt(qMap.get("gt"));
        return bean;
    }

    /**
     * 广播礼包领取结果
     *
     * @param bean
     * @param qMap
     * @return
     */
    public static BoxGiftResultsBean fillBoxGiftResults(BoxGiftResultsBean bean, HashMap<String, String> qMap) {
        // Flat copy of rpid, cnt, snk, pnm and rpt. Absent keys pass null.
        bean.setRpid(qMap.get("rpid"));
        bean.setCnt(qMap.get("cnt"));
        bean.setSnk(qMap.get("snk"));
        bean.setPnm(qMap.get("pnm"));
        bean.setRpt(qMap.get("rpt"));
        return bean;
    }

    /**
     * 领取宝箱的弹幕消息
     *
     * @param bean
     * @param qMap
     * @return
     */
    public static GrabBoxDanmuBean fillGrabBoxDanmu(GrabBoxDanmuBean bean, HashMap<String, String> qMap) {
        // Uses the sender and receiver keys of fillGrabBox plus cnt and pnm. There are no
        // defaults.
        bean.setRid(qMap.get("rid"));
        bean.setCnt(qMap.get("cnt"));
        bean.setSid(qMap.get("sid"));
        bean.setDid(qMap.get("did"));
        bean.setSnk(qMap.get("snk"));
        bean.setDnk(qMap.get("dnk"));
        bean.setPnm(qMap.get("pnm"));
        bean.setRpt(qMap.get("rpt"));
        bean.setDct(qMap.get("dct"));
        bean.setDcl(qMap.get("dcl"));
        bean.setDf(qMap.get("df"));
        return bean;
    }

    /**
     * 广播房间虚拟道具抽奖（连发）
     *
     * @param bean
     * @param qMap
     * @return
     */
    public static RbceSerialBean fillRbceSerial(RbceSerialBean bean, HashMap<String, String> qMap) {
        // Flat copy. "hc", "gs" and "bgl" are stored raw, with no default, unlike the gift
        // messages that default hc.
        bean.setSn(qMap.get("sn"));
        bean.setDn(qMap.get("dn"));
        bean.setGfid(qMap.get("gfid"));
        bean.setCeid(qMap.get("ceid"));
        bean.setHc(qMap.get("hc"));
        bean.setDrid(qMap.get("drid"));
        bean.setGs(qMap.get("gs"));
        bean.setBgl(qMap.get("bgl"));

        return bean;
    }

    /**
     * 广播全站虚拟道具抽奖
     *
     * @param bean
     * @param qMap
     * @return
     */
    public static GiftGlobalBean fillGiftGlobal(GiftGlobalBean bean, HashMap<String, String> qMap) {
        // The same eleven keys are read by the "spbc" branch of parseCateRankUp from JSON, so the
        // two places must change together.
        bean.setSn(qMap.get("sn"));
        bean.setDn(qMap.get("dn"));
        bean.setEs(qMap.get("es"));
        bean.setGn(qMap.get("gn"));
        bean.setDrid(qMap.get("drid"));
        bean.setRid(qMap.get("rid"));
        bean.setGfid(qMap.get("gfid"));
        bean.setEid(qMap.get("eid"));
        bean.setBgl(qMap.get("bgl"));
        bean.setGb(qMap.get("gb"));
        bean.setEt(qMap.get("et"));
        return bean;
    }


    /**
     * 接入房间基本信息
     *
     * @param bean
     * @param qMap
     * @return
     */
    public static RoomBean fillRoom(RoomBean bean, HashMap<String, String> qMap) {
        // "username" feeds setUseName and "roomgroup" the room group. npv, pg and is_illegal are
        // copied raw.
        bean.setUseName(qMap.get("username"));
        bean.setRoomGroup(qMap.get("roomgroup"));
        bean.setNpv(qMap.get("npv"));
        bean.setPg(qMap.get("pg"));
        bean.setIs_illegal(qMap.get("is_illegal"));
        // ill_ct and is_union_login fall back to "". ill_ts feeds the illegal timestamp and
        // "sceneid" the scene id, and both pass null when absent.
        bean.setIllegal_warning_content(qMap.get("ill_ct") == null ? "" :
                qMap.get("ill_ct"));
        bean.setIllegal_timestamp(qMap.get("ill_ts"));
        bean.setNow(qMap.get("now"));
        bean.setIs_union_login(qMap.get("is_union_login") == null ? "" :
                qMap.get("is_union_login"));
        bean.setSceneId(qMap.get("sceneid"));
        return bean;
    }

    /**
     * Reads the send limits from the reply: "cd" goes to the cd time, "maxl" to the maximum
     * length, and "fcd" as it is. Absent keys pass null, and nothing is parsed to a number.
     */
    public static DanmuSendResponseBean fillDanmuSendResponse(DanmuSendResponseBean bean, HashMap<String, String> qMap) {
        bean.setCdtime(qMap.get("cd"));
        bean.setMaxlength(qMap.get("maxl"));
        bean.setFcd(qMap.get("fcd"));
        return bean;
    }

    /**
     * Only rid and cd are read. The same msg instance is returned.
     */
    public static DanmuRaffleBeginMsg fillDanmuRaffleBegin(DanmuRaffleBeginMsg msg, HashMap<String, String> qMap) {
        msg.setRid(qMap.get("rid"));
        msg.setCd(qMap.get("cd"));
        return msg;
    }

    /**
     * The live status comes from "ss" and the room id from "rid". "code", "endtime", "rt" and
     * "rtv" are copied raw.
     */
    public static LiveStatusBean fillLiveStatus(LiveStatusBean bean, HashMap<String, String> qMap) {
        bean.setRoomID(qMap.get("rid"));
        bean.setLiveStatus(qMap.get("ss"));
        bean.setCode(qMap.get("code"));
        bean.setEndTime(qMap.get("endtime"));
        bean.setRt(qMap.get("rt"));
        bean.setRtv(qMap.get("rtv"));
        return bean;
    }

    /**
     * uc, rap and hot are stored as strings; nothing is converted to a number here.
     */
    public static KeepLiveBean fillKeepLive(KeepLiveBean bean, HashMap<String, String> qMap) {
        bean.setUc(qMap.get("uc"));
        bean.setRap(qMap.get("rap"));
        bean.setHot(qMap.get("hot"));
        return bean;
    }

    /**
     * Reads the same three keys, code, ip and port, as parseDotStat and fillDotError.
     */
    public static ErrorBean fillError(ErrorBean bean, HashMap<String, String> qMap) {
        bean.setCode(qMap.get("code"));
        bean.setIp(qMap.get("ip"));
        bean.setPort(qMap.get("port"));
        return bean;
    }

    public static DanmukuBean fillDanmuku(DanmukuBean bean, HashMap<String, String> qMap) {
        bean.setContent(qMap.get("content") != null
                ? qMap.get("content").replaceAll("@A", "@").replaceAll("@S", "/")
                : "");
        bean.setNickName(qMap.get("snick"));
        bean.setResCode(qMap.get("rescode"));
        bean.setCol(qMap.get("col"));

        // An absent or empty "sui" sets the user to null and skips the effect list, sid and lid.
        String userInfo = TextUtils.isEmpty(qMap.get("sui")) ? null : qMap.get("sui");
        if (userInfo == null) {
            bean.setUserInfo(null);
        } else {    //封装UserInfo
            userInfo = userInfo
                    .replaceAll("@A", "@")
                    .replaceAll("@S", "/")
                    .replaceAll("@A", "@");
            //按"//"截取,索引为0的数据属于 UserInfoBean的信息
            String[] uiArray = userInfo.substring(0, userInfo.length() - 2).split("//");
            if (uiArray.length >= 1) {
                HashMap<String, String> uiMaps = parsePairs(uiArray[0].split("/"));
                UserInfoBean userInfoBean = new UserInfoBean();
                // rg and pg default to "1" and gt to "0" when the entry lacks them. uid, level and
                // the deputy fields pass null.
                userInfoBean.setRankGroup(uiMaps.get("rg") != null ? uiMaps.get("rg") : "1");
                userInfoBean.setGiftType(uiMaps.get("pg") != null ? uiMaps.get("pg") : "1");
                userInfoBean.setPrivilegeGroup(uiMaps.get("gt") != null ? uiMaps.get("gt") : "0");
                userInfoBean.setUid(uiMaps.get("id"));
                userInfoBean.setLevel(uiMaps.get("level"));
                // m_deserve_lev, cq_cnt and best_dlev feed the deputy level, the diamond count and
                // the best deputy level.
                userInfoBean.setDeputyLevel(uiMaps.get("m_deserve_lev"));
                userInfoBean.setDiamondCount(uiMaps.get("cq_cnt"));
                userInfoBean.setBestDeputyLevel(uiMaps.get("best_dlev"));
                bean.setUserInfo(userInfoBean);
                // Effects are decoded only inside the user branch, in the same format as
                // fillRoomWelcomeMsg, and absent or empty "el" sets null.
                String effectString = TextUtils.isEmpty(qMap.get("el")) ? null : qMap.get("el");
                if (effectString == null) {            //无数据,不处理
                    bean.setEl(null);
                } else {
                    effectString = effectString
                            .replaceAll("@A", "@")
                            .replaceAll("@S", "/")
                            .replaceAll("@A", "@");
                    String[] elArray = effectString.substring(0, effectString.length() - 2).split("//");
                    ArrayList<EffectBean> elList = new ArrayList<>();
                    for (String el : elArray) {
                        HashMap<String, String> elMaps = parsePairs(el.split("/"));
                        EffectBean effectBean = new EffectBean();
                        effectBean.setEid(elMaps.get("eid"));
                        effectBean.setEtp(elMaps.get("etp"));
                        effectBean.setSc(elMaps.get("sc"));
                        effectBean.setEf(elMaps.get("ef"));
                        elList.add(effectBean);
                    }
                    bean.setEl(elList);
                }
                // sid and lid are written only when a user entry was found, so a message without
                // "sui" leaves them at whatever the bean already held.
                bean.setSid(qMap.get("sid"));
                bean.setLid(qMap.get("lid"));
            }
        }
        return bean;
    }

    /**
     * 粉丝rank
     */
    public static FansRankBean fillFansRank(FansRankBean bean, HashMap<String, String> qMap) {
        // bnn and fc are copied flat before the escaped fan list is decoded.
        bean.setBnn(qMap.get("bnn"));
        bean.setFc(qMap.get("fc"));
        // An absent or empty "list" sets the fan list to null.
        String list = TextUtils.isEmpty(qMap.get("list")) ? null : qMap.get("list");
        if (list == null) {            //无数据,不处理
            bean.setFansList(null);
        } else {
            //按"//"截取,每段为一条粉丝数据
            list = list
                    .replaceAll("@A", "@")
                    .replaceAll("@S", "/")
                    .replaceAll("@A", "@");
            // Each "//" entry is one fan. For example, "uid@=1/nn@=x//uid@=2/nn@=y//" loses its
            // closing "//" and gives two FansBeans, one for each uid.
            String[] listArray = list.substring(0, list.length() - 2).split("//");

            ArrayList<FansBean> fansList = new ArrayList<>();
            for (String fans : listArray) {
                HashMap<String, String> fansMaps = parsePairs(fans.split("/"));
                FansBean fansBean = new FansBean();
                fansBean.setNn(fansMaps.get("nn"));
                fansBean.setBl(fansMaps.get("bl"));
                fansBean.setFim(fansMaps.get("fim"));
                fansBean.setHd(fansMaps.get("hd"));
                fansBean.setRi(fansMaps.get("ri"));
                fansBean.setUid(fansMaps.get("uid"));
                fansBean.setLev(fansMaps.get("lev"));
                fansBean.setPg(fansMaps.get("pg"));
                fansBean.setRg(fansMaps.get("rg"));
                fansBean.setNl(fansMaps.get("nl"));
                fansBean.setSahf(fansMaps.get("sahf"));
                // ic is unescaped once more after the list-level passes, so an icon escaped a
                // second time inside its entry is restored; an absent ic becomes "". parseFans
                // reads the same keys and must change along with this loop.
                String ic = fansMaps.get("ic") != null ? fansMaps.get("ic") : "";
                ic = ic.replaceAll("@A", "@").replaceAll("@S", "/");
                fansBean.setIc(ic);
                fansList.add(fansBean);
            }
            bean.setFansList(fansList);
        }
        return bean;
    }


    /**
     * 解析粉丝列表的一条粉丝数据
     */
    public static FansBean parseFans(String fans) {
        // Parses one fan entry that is already unescaped and has no list separators; the caller
        // has to split the list first. A null argument throws NullPointerException at the split.
        HashMap<String, String> fansMaps = parsePairs(fans.split("/"));
        FansBean fansBean = new FansBean();
        fansBean.setNn(fansMaps.get("nn"));
        fansBean.setBl(fansMaps.get("bl"));
        fansBean.setFim(fansMaps.get("fim"));
        fansBean.setHd(fansMaps.get("hd"));
        fansBean.setRi(fansMaps.get("ri"));
        fansBean.setUid(fansMaps.get("uid"));
        fansBean.setLev(fansMaps.get("lev"));
        fansBean.setPg(fansMaps.get("pg"));
        fansBean.setRg(fansMaps.get("rg"));
        fansBean.setNl(fansMaps.get("nl"));
        fansBean.setSahf(fansMaps.get("sahf"));

        String ic = fansMaps.get("ic") != null ? fansMaps.get("ic") : "";
        ic = ic.replaceAll("@A", "@").replaceAll("@S", "/");
        fansBean.setIc(ic);

        return fansBean;
    }

    /**
     * 解析rank排行的一条数据
     *
     * @param rank
     * @return
     */
    public static RankBean parseRank(String rank) {
        // Parses one unescaped rank entry. rg and pg default to "1", gt and level to "0", and icon
        // to ""; rs, uid, gold, nickname, strength, ne, ih and rl pass null when absent.
        HashMap<String, String> rankMaps = parsePairs(rank.split("/"));
        RankBean rankBean = new RankBean();
        rankBean.setRs(rankMaps.get("rs"));
        rankBean.setUid(rankMaps.get("uid"));
        rankBean.setGold(rankMaps.get("gold"));
        rankBean.setNickname(rankMaps.get("nickname"));
        rankBean.setRg(rankMaps.get("rg") != null ? rankMaps.get("rg") : "1");
        rankBean.setPg(rankMaps.get("pg") != null ? rankMaps.get("pg") : "1");
        rankBean.setGt(rankMaps.get("gt") != null ? rankMaps.get("gt") : "0");
        // icon gets another "@A" and "@S" pass because it can be escaped a second time inside the
        // entry.
        String ic = rankMaps.get("icon") != null ? rankMaps.get("icon") : "";
        ic = ic.replaceAll("@A", "@").replaceAll("@S", "/");
        rankBean.setIcon(ic);
        rankBean.setStrength(rankMaps.get("strength"));
        rankBean.setLevel(rankMaps.get("level") != null ? rankMaps.get("level") : "0");
        rankBean.setNe(rankMaps.get("ne"));
        rankBean.setIh(rankMaps.get("ih"));
        rankBean.setRl(rankMaps.get("rl"));

        return rankBean;
    }

    public static RankListBean parseRankList(RankListBean rankListBean, HashMap<String, String> map) {
        // Reads "rid", then builds three rank lists the same way: "list_day" into the day list,
        // "list_all" into the all-time list, and "list" into the plain list. Each absent or empty
        // value sets its own list to null without affecting the others.
        rankListBean.setRoomID(map.get("rid"));
        for (Map.Entry<String, String> entry : map.entrySet()) {
            entry.getKey();
            entry.getValue();
        }
        if (!TextUtils.isEmpty(map.get("list_day"))) {
            String list = map.get("list_day") == null ? "" : map.get("list_day").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
            // Entries follow the usual pattern: unescape the list, cut the closing "//", then make
            // one RankBean per "//" entry, with the defaults of parseRank plus sahf.
            String[] rankStrings = list.substring(0, list.length() - 2).split("//");
            ArrayList<RankBean> rankBeans = new ArrayList<>();
            for (int index = 0; index < rankStrings.length; index++) {
                HashMap<String, String> rankMap = parsePairs(rankStrings[index].split("/"));
                RankBean rankBean = new RankBean();
                rankBean.setRs(rankMap.get("rs"));
                rankBean.setUid(rankMap.get("uid"));
                rankBean.setGold(rankMap.get("gold"));
                rankBean.setNickname(rankMap.get("nickname"));
                rankBean.setRg(rankMap.get("rg") != null ? rankMap.get("rg") : "1");
                rankBean.setPg(rankMap.get("pg") != null ? rankMap.get("pg") : "1");
                rankBean.setGt(rankMap.get("gt") != null ? rankMap.get("gt") : "0");
                rankBean.setIcon((rankMap.get("icon") != null ? rankMap.get("icon") : "").replaceAll("@A", "@").replaceAll("@S", "/"));
                rankBean.setStrength(rankMap.get("strength"));
                rankBean.setLevel(rankMap.get("level") != null ? rankMap.get("level") : "0");
                rankBean.setNe(rankMap.get("ne"));
                rankBean.setIh(rankMap.get("ih"));
                rankBean.setRl(rankMap.get("rl"));
                // sahf is read in these loops but not in parseRank. The three loops set the same
                // fields and have to change together.
                rankBean.setSahf(rankMap.get("sahf"));
                rankBeans.add(rankBean);

            }
            rankListBean.setRankDayBean(rankBeans);
        } else {
            rankListBean.setRankDayBean(null);
        }
        if (!TextUtils.isEmpty(map.get("list_all"))) {
            String list = map.get("list_all") == null ? "" : map.get("list_all").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
            String[] rankStrings = list.substring(0, list.length() - 2).split("//");
            ArrayList<RankBean> rankBeans = new ArrayList<>();
            for (int index = 0; index < rankStrings.length; index++) {
                HashMap<String, String> rankMap = parsePairs(rankStrings[index].split("/"));
                RankBean rankBean = new RankBean();
                rankBean.setRs(rankMap.get("rs"));
                rankBean.setUid(rankMap.get("uid"));
                rankBean.setGold(rankMap.get("gold"));
                rankBean.setRg(rankMap.get("rg") != null ? rankMap.get("rg") : "1");
                rankBean.setPg(rankMap.get("pg") != null ? rankMap.get("pg") : "1");
                rankBean.setGt(rankMap.get("gt") != null ? rankMap.get("gt") : "0");
                rankBean.setNickname(rankMap.get("nickname"));
                rankBean.setIcon((rankMap.get("icon") != null ? rankMap.get("icon") : "").replaceAll("@A", "@").replaceAll("@S", "/"));
                rankBean.setStrength(rankMap.get("strength"));
                rankBean.setLevel(rankMap.get("level") != null ? rankMap.get("level") : "0");
                rankBean.setNe(rankMap.get("ne"));
                rankBean.setIh(rankMap.get("ih"));
                rankBean.setRl(rankMap.get("rl"));
                rankBean.setSahf(rankMap.get("sahf"));
                rankBeans.add(rankBean);
            }
            rankListBean.setRankAllBean(rankBeans);
        } else {
            rankListBean.setRankAllBean(null);
        }
        if (!TextUtils.isEmpty(map.get("list"))) {
            String list = map.get("list") == null ? "" : map.get("list").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
            String[] rankStrings = list.substring(0, list.length() - 2).split("//");
            ArrayList<RankBean> rankBeans = new ArrayList<>();
            for (int index = 0; index < rankStrings.length; index++) {
                HashMap<String, String> rankMap = parsePairs(rankStrings[index].split("/"));
                RankBean rankBean = new RankBean();
                rankBean.setRs(rankMap.get("rs"));
                rankBean.setUid(rankMap.get("uid"));
                rankBean.setGold(rankMap.get("gold"));
                rankBean.setRg(rankMap.get("rg") != null ? rankMap.get("rg") : "1");
                rankBean.setPg(rankMap.get("pg") != null ? rankMap.get("pg") : "1");
                rankBean.setGt(rankMap.get("gt") != null ? rankMap.get("gt") : "0");
                rankBean.setNickname(rankMap.get("nickname"));
                rankBean.setStrength(rankMap.get("strength"));
                rankBean.setIcon((rankMap.get("icon") != null ? rankMap.get("icon") : "").replaceAll("@A", "@").replaceAll("@S", "/"));
                rankBean.setLevel(rankMap.get("level") != null ? rankMap.get("level") : "0");
                rankBean.setNe(rankMap.get("ne"));
                rankBean.setIh(rankMap.get("ih"));
                rankBean.setRl(rankMap.get("rl"));
                rankBean.setSahf(rankMap.get("sahf"));
                rankBeans.add(rankBean);
            }
            rankListBean.setRankBean(rankBeans);
        } else {
            rankListBean.setRankBean(null);
        }
        return rankListBean;
    }

    public static CateRankUpBean parseCateRankUp(CateRankUpBean cateRankUpBean, HashMap<String, String> map) {
        // gid and ft are stored first. ft then decides how "gbcc" is read: "1" as JSON text, "2"
        // as a "/"-separated pair list; any other ft leaves gbcc unread.
        cateRankUpBean.setGid(map.get("gid"));
        cateRankUpBean.setFt(map.get("ft"));
        String gbcc = map.get("gbcc");

        // A missing gbcc returns the bean with only gid and ft set.
        if (gbcc != null) {
            if (TextUtils.equals(cateRankUpBean.getFt(), "1")) {
                try {
                    // Only one "@A" pass and one "@S" pass run before the JSON parse, so each "@S"
                    // in the raw value becomes a "/" in the JSON text.
                    gbcc = gbcc.replaceAll("@A", "@").replaceAll("@S", "/");
                    // Malformed JSON throws JSONException, which is caught below; the bean then
                    // keeps only the fields set before the failure.
                    JSONObject object = new JSONObject(gbcc);
                    // The type is stored before dispatch, and every later branch compares the
                    // stored value. A missing type becomes "" and matches no branch, so nothing
                    // else is set.
                    cateRankUpBean.setType(object.has("type") ? object.getString("type") : "");
                    // For "psb", the anchor nickname comes from "ann" and the room from "roomid",
                    // while most other types read the room from "rid".
                    if (TextUtils.equals(cateRankUpBean.getType(), "psb")) {
                        cateRankUpBean.setCate_id(object.has("cate_id") ? object.getString("cate_id") : "");
                        cateRankUpBean.setAid(object.has("aid") ? object.getString("aid") : "");
                        cateRankUpBean.setNick(object.has("ann") ? object.getString("ann") : "");
                        cateRankUpBean.setRid(object.has("roomid") ? object.getString("roomid") : "");
                    } else if (TextUtils.equals(cateRankUpBean.getType(), "cbcr")) {
                        cateRankUpBean.setUid(object.has("uid") ? object.getString("uid") : "");
                        cateRankUpBean.setRid(object.has("rid") ? object.getString("rid") : "");
                        cateRankUpBean.setCate_id(object.has("cate_id") ? object.getString("cate_id") : "");
                        cateRankUpBean.setCatename(object.has("catename") ? object.getString("catename") : "");
                        cateRankUpBean.setIdx(object.has("idx") ? object.getString("idx") : "");
                        cateRankUpBean.setNick(object.has("nick") ? object.getString("nick") : "");
                    } else if (TextUtils.equals(cateRankUpBean.getType(), "apkwb")) {
                        // Builds a LinkPkAllBroadcastBean from the same six keys that
                        // parseLinkPkAllBroadcast reads from a map. optString gives "" for an
                        // absent key.
                        LinkPkAllBroadcastBean bean = new LinkPkAllBroadcastBean();
                        bean.setAn(object.optString("an"));
                        bean.setArid(object.optString("arid"));
                        bean.setBn(object.optString("bn"));
                        bean.setBrid(object.optString("brid"));
                        bean.setCmd(object.optString("cmd"));
                        bean.setDrid(object.optString("drid"));
                        cateRankUpBean.setBroadcastBean(bean);
                    } else if (TextUtils.equals(cateRankUpBean.getType(), "redirectnw")) {
                        cateRankUpBean.setNickname(object.has("nickname") ? object.getString("nickname") : "");
                        cateRankUpBean.setRnickname(object.has("rnickname") ? object.getString("rnickname") : "");
                        cateRankUpBean.setRid(object.has("rid") ? object.getString("rid") : "");
                    } else if (TextUtils.equals(cateRankUpBean.getType(), "privilege_gbc")) {
                        cateRankUpBean.setOnn(object.has("onn") ? object.getString("onn") : "");
                        cateRankUpBean.setRid(object.has("rid") ? object.getString("rid") : "");
                        cateRankUpBean.setParam(object.has("param") ? object.getString("param") : "");
                    } else if (TextUtils.equals(cateRankUpBean.getType(), "spbc")) {
                        // Reads the same fields as fillGiftGlobal, but from JSON instead of a map.
                        cateRankUpBean.setSn(object.optString("sn"));
                        cateRankUpBean.setDn(object.optString("dn"));
                        cateRankUpBean.setEs(object.optString("es"));
                        cateRankUpBean.setGn(object.optString("gn"));
                        cateRankUpBean.setDrid(object.optString("drid"));
                        cateRankUpBean.setRid(object.optString("rid"));
                        cateRankUpBean.setGfid(object.optString("gfid"));
                        cateRankUpBean.setEid(object.optString("eid"));
                        cateRankUpBean.setBgl(object.optString("bgl"));
                        cateRankUpBean.setGb(object.optString("gb"));
                        cateRankUpBean.setEt(object.optString("et"));
                    } else if (TextUtils.equals(cateRankUpBean.getType(), "noble_one_year_push")) {
                        // The nickname comes from "nickname", and from "onn" when that is empty or
                        // absent.
                        cateRankUpBean.setOnn(object.optString("nickname"));
                        if (TextUtils.isEmpty(cateRankUpBean.getOnn())) {
                            cateRankUpBean.setOnn(object.optString("onn"));
                        }
                        cateRankUpBean.setRid(object.optString("rid"));
                    } else if (TextUtils.equals(cateRankUpBean.getType(), "lbc")) {
                        // For "lbc" and "labc", the room id comes from "oid".
                        cateRankUpBean.setOnn(object.optString("onn"));
                        cateRankUpBean.setRid(object.optString("oid"));
                    } else if (TextUtils.equals(cateRankUpBean.getType(), "labc")) {
                        cateRankUpBean.setOnn(object.optString("onn"));
                        cateRankUpBean.setRid(object.optString("oid"));
                    } else if (TextUtils.equals(cateRankUpBean.getType(), "motorcade_call_gbc")) {
                        cateRankUpBean.setOnn(object.optString("onn"));
                        cateRankUpBean.setRid(object.optString("rid"));
                        cateRankUpBean.setMn(object.optString("mn"));
                    } else if (TextUtils.equals(cateRankUpBean.getType(), "cstask")) {
                        cateRankUpBean.setOnn(object.optString("onn"));
                        // For "cstask", the room id comes from "srid".
                        cateRankUpBean.setRid(object.optString("srid"));
                    } else if (TextUtils.equals(cateRankUpBean.getType(), "gbhmarch")) {
                        cateRankUpBean.setNick(object.optString("nick"));
                        cateRankUpBean.setHour(object.optString("hour"));
                        cateRankUpBean.setRid(object.optString("rid"));
                    } else if (TextUtils.equals(cateRankUpBean.getType(), "gbboss")) {
                        // The "boss" value is itself a JSON array, read with fastjson into a list
                        // of strings. fastjson reports errors with its own exception type, which
                        // the org.json catch below does not handle.
                        List<String> listType = JSON.parseArray(object.optString("boss"), String.class);
                        cateRankUpBean.setBoss(listType);
                    } else if (TextUtils.equals(cateRankUpBean.getType(), "pgbc")) {
                        cateRankUpBean.setDn(object.optString("dn"));
                        cateRankUpBean.setDrid(object.optString("drid"));
                    } else if (TextUtils.equals(cateRankUpBean.getType(), "killownertask")) {
                        // srid is stored both as srid and as rid, and drid as the target room.
                        cateRankUpBean.setSrid(object.optString("srid"));
                        cateRankUpBean.setSonn(object.optString("sonn"));
                        cateRankUpBean.setDonn(object.optString("donn"));
                        cateRankUpBean.setRid(object.optString("srid"));
                        cateRankUpBean.setDrid(object.optString("drid"));
                    } else if (TextUtils.equals(cateRankUpBean.getType(), "heroubp")) {
                        cateRankUpBean.setDn(object.optString("dn"));
                        cateRankUpBean.setRid(object.optString("rid"));
                        cateRankUpBean.setBf(object.optString("bf"));
                        cateRankUpBean.setBr(object.optString("br"));
                        cateRankUpBean.setBrid(object.optString("brid"));
                        cateRankUpBean.setUnn(object.optString("unn"));
                        cateRankUpBean.setAnn(object.optString("ann"));
                        cateRankUpBean.setBd(object.optString("bd"));
                        cateRankUpBean.setPid(object.optString("pid"));
                    } else if (TextUtils.equals(cateRankUpBean.getType(), "herotrt")) {
                        cateRankUpBean.setRid(object.optString("rid"));
                        cateRankUpBean.setTrid(object.optString("trid"));
                        cateRankUpBean.setAnn(object.optString("ann"));
                        cateRankUpBean.setTrp(object.optString("trp"));
                    } else if (TextUtils.equals(cateRankUpBean.getType(), "broadcast")) {
                        // The whole object is passed to the DynamicBroadcastBean constructor,
                        // which reads its own keys.
                        cateRankUpBean.setDynamicBroadcast(new DynamicBroadcastBean(object));
                    } else if (TextUtils.equals(cateRankUpBean.getType(), "cfhb")) {
                        MayLoveGiftBean mayLoveGiftBean = new MayLoveGiftBean();
                        // Reads the same keys as fillMayLoveGift; "chatmsg" feeds the chat
                        // message.
                        mayLoveGiftBean.setUid(object.optString("uid"));
                        mayLoveGiftBean.setUnk(object.optString("unk"));
                        mayLoveGiftBean.setRid(object.optString("rid"));
                        mayLoveGiftBean.setOnk(object.optString("onk"));
                        mayLoveGiftBean.setChatMessage(object.optString("chatmsg"));
                        mayLoveGiftBean.setPid(object.optString("pid"));
                        cateRankUpBean.setMayLoveGiftBean(mayLoveGiftBean);
                    } else if (TextUtils.equals(cateRankUpBean.getType(), "act18520_aw")) {
                        MayLoveGsBean mayLoveGsBean = new MayLoveGsBean();
                        // Reads the same keys as fillMayLoveGs.
                        mayLoveGsBean.setDrid(object.optString("drid"));
                        mayLoveGsBean.setGbcss(object.optString("gbcss"));
                        mayLoveGsBean.setType(object.optString("type"));
                        mayLoveGsBean.setWin_nk(object.optString("win_nk"));
                        mayLoveGsBean.setWin_ar(object.optString("win_ar"));
                        cateRankUpBean.setMayLoveGsBean(mayLoveGsBean);
                    }
                } catch (JSONException e) {
                    // Only org.json errors land here. They are printed, and the partly filled bean
                    // is still returned.
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(cateRankUpBean.getFt(), "2")) {
                // The ft "2" form is a pair list. After the three unescape passes it is split on
                // "/", so "type@=psb/aid@=5" yields type psb and aid 5.
                HashMap<String, String> gbccMap = parsePairs(
                        gbcc.replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@").split("/"));
                // Only "psb" and "cgrm" are recognized here, and any other type leaves the bean's
                // type unset. In "psb", "ann" feeds the nickname and "roomid" the room.
                if (TextUtils.equals(gbccMap.get("type"), "psb")) {
                    cateRankUpBean.setCate_id(gbccMap.get("cate_id"));
                    cateRankUpBean.setAid(gbccMap.get("aid"));
                    cateRankUpBean.setNick(gbccMap.get("ann"));
                    cateRankUpBean.setRid(gbccMap.get("roomid"));
                    cateRankUpBean.setType(gbccMap.get("type"));
                } else if (TextUtils.equals(gbccMap.get("type"), "cgrm")) {
                    cateRankUpBean.setType(gbccMap.get("type"));
                }
            }
        }
        return cateRankUpBean;
    }

    public static UbscBean parseUbsc(UbscBean ubscBean, HashMap<String, String> map) {
        // Flat copy of rid, an, bc, bct and bts. Absent keys pass null.
        ubscBean.setRid(map.get("rid"));
        ubscBean.setAn(map.get("an"));
        ubscBean.setBc(map.get("bc"));
        ubscBean.setBct(map.get("bct"));
        ubscBean.setBts(map.get("bts"));
        return ubscBean;
    }

    /**
     * The flat rank-up fields come first. "rkt", "rn" and "ri" are copied raw.
     */
    public static RankUpBean parseRankUp(RankUpBean rankUpBean, HashMap<String, String> map) {
        rankUpBean.setRid(map.get("rid"));
        rankUpBean.setDrid(map.get("drid"));
        rankUpBean.setRt(map.get("rt"));
        rankUpBean.setBt(map.get("bt"));
        rankUpBean.setSz(map.get("sz"));
        rankUpBean.setUid(map.get("uid"));
        rankUpBean.setNk(map.get("nk"));
        rankUpBean.setRkt(map.get("rkt"));
        rankUpBean.setRn(map.get("rn"));
        rankUpBean.setRi(map.get("ri"));
        // Display defaults as in parseRank: rg and pg are "1"; gt, level and ct are "0"; icon is
        // "" and gets its own "@A" and "@S" pass.
        rankUpBean.setRg(map.get("rg") != null ? map.get("rg") : "1");
        rankUpBean.setPg(map.get("pg") != null ? map.get("pg") : "1");
        rankUpBean.setGt(map.get("gt") != null ? map.get("gt") : "0");
        rankUpBean.setIcon((map.get("icon") != null ? map.get("icon") : "").replaceAll("@A", "@").replaceAll("@S", "/"));
        rankUpBean.setLevel(map.get("level") != null ? map.get("level") : "0");
        rankUpBean.setCt(map.get("ct") != null ? map.get("ct") : "0");

        return rankUpBean;
    }

    public static MuteInfoBean parseMuteInfo(MuteInfoBean muteInfoBean, HashMap<String, String> map) {
        // Every mute field falls back to "" when absent, never to null.
        muteInfoBean.setOtype(map.get("otype") != null ? map.get("otype") : "");
        muteInfoBean.setMtype(map.get("mtype") != null ? map.get("mtype") : "");
        muteInfoBean.setNpv(map.get("npv") != null ? map.get("npv") : "");
        muteInfoBean.setMet(map.get("met") != null ? map.get("met") : "");

        return muteInfoBean;
    }

    public static NcrmcBean parseNcrmc(NcrmcBean ncrmcBean, HashMap<String, String> map) {
        // Flat copy of mrd, rid, mul and gm. Absent keys pass null.
        ncrmcBean.setMrd(map.get("mrd"));
        ncrmcBean.setRid(map.get("rid"));
        ncrmcBean.setMul(map.get("mul"));
        ncrmcBean.setGm(map.get("gm"));
        return ncrmcBean;
    }

    public static NotifyGapBean parseNotifyGap(NotifyGapBean notifyGapBean, HashMap<String, String> map) {
        // Flat copy of rt, rid, uid, urn, nz and cg. Absent keys pass null.
        notifyGapBean.setRt(map.get("rt"));
        notifyGapBean.setRid(map.get("rid"));
        notifyGapBean.setUid(map.get("uid"));
        notifyGapBean.setUrn(map.get("urn"));
        notifyGapBean.setNz(map.get("nz"));
        notifyGapBean.setCg(map.get("cg"));
        return notifyGapBean;
    }


    /**
     * The key "if" holds the box level. rid, uid, sil, nn, ur and level are copied raw.
     */
    public static OnlineGiftBean parseOnlineGift(OnlineGiftBean giftBean, HashMap<String, String> map) {
        giftBean.setRid(map.get("rid"));
        giftBean.setUid(map.get("uid"));
        giftBean.setSil(map.get("sil"));
        giftBean.setBoxlevel(map.get("if"));
        giftBean.setNn(map.get("nn"));
        giftBean.setUr(map.get("ur"));
        giftBean.setLevel(map.get("level"));
        // Defaults: rg and pg are "1"; gt, btype and ct are "0"; icon is "" and is unescaped
        // again.
        giftBean.setRg(map.get("rg") != null ? map.get("rg") : "1");
        giftBean.setPg(map.get("pg") != null ? map.get("pg") : "1");
        giftBean.setGt(map.get("gt") != null ? map.get("gt") : "0");
        giftBean.setIcon((map.get("icon") != null ? map.get("icon") : "").replaceAll("@A", "@").replaceAll("@S", "/"));
        giftBean.setBtype(map.get("btype") != null ? map.get("btype") : "0");
        giftBean.setCt(map.get("ct") != null ? map.get("ct") : "0");
        return giftBean;
    }

    /**
     * Upgrade notice with the usual user display defaults. sahf is copied raw and passes null when
     * absent.
     */
    public static UpGradeBean parseUpGrade(UpGradeBean upGradeBean, HashMap<String, String> map) {
        upGradeBean.setUid(map.get("uid"));
        upGradeBean.setRid(map.get("rid"));
        upGradeBean.setNn(map.get("nn"));
        upGradeBean.setLevel(map.get("level"));
        upGradeBean.setRg(map.get("rg") != null ? map.get("rg") : "1");
        upGradeBean.setPg(map.get("pg") != null ? map.get("pg") : "1");
        upGradeBean.setGt(map.get("gt") != null ? map.get("gt") : "0");
        upGradeBean.setIcon((map.get("icon") != null ? map.get("icon") : "").replaceAll("@A", "@").replaceAll("@S", "/"));
        upGradeBean.setSahf(map.get("sahf"));

        return upGradeBean;
    }

    /**
     * "uname" and "rname" feed setUnn and setRnn, followed by the usual display defaults and the
     * icon unescape.
     */
    public static GiftTitleBean parseGiftTitle(GiftTitleBean giftTitleBean, HashMap<String, String> map) {
        giftTitleBean.setUnn(map.get("uname"));
        giftTitleBean.setRnn(map.get("rname"));
        giftTitleBean.setUid(map.get("uid"));
        giftTitleBean.setRid(map.get("rid"));
        giftTitleBean.setLevel(map.get("level"));
        giftTitleBean.setRg(map.get("rg") != null ? map.get("rg") : "1");
        giftTitleBean.setPg(map.get("pg") != null ? map.get("pg") : "1");
        giftTitleBean.setGt(map.get("gt") != null ? map.get("gt") : "0");
        giftTitleBean.setIcon((map.get("icon") != null ? map.get("icon") : "").replaceAll("@A", "@").replaceAll("@S", "/"));

        return giftTitleBean;
    }

    public static ChatMsgBean parseChatMsg(ChatMsgBean chatMsgBean, HashMap<String, String> map) {
        // txt is required: it is dereferenced without a null check, so a chat message without
        // "txt" throws NullPointerException. The content gets one "@A" pass and one "@S" pass.
        String txt = map.get("txt").replaceAll("@A", "@").replaceAll("@S", "/");
        chatMsgBean.setContent(txt);
        chatMsgBean.setNickName(map.get("nn"));
        // Most optional fields default to "0" or "" when absent. level, uid, cid, cmt, nl, nc,
        // sahf and vipfan pass null.
        chatMsgBean.setCol(map.get("col") != null ? map.get("col") : "0");
        chatMsgBean.setRg(map.get("rg") != null ? map.get("rg") : "1");
        chatMsgBean.setPg(map.get("pg") != null ? map.get("pg") : "1");
        chatMsgBean.setLevel(map.get("level"));
        chatMsgBean.setDlv(map.get("dlv") != null ? map.get("dlv") : "0");
        chatMsgBean.setDc(map.get("dc") != null ? map.get("dc") : "0");
        chatMsgBean.setCt(map.get("ct") != null ? map.get("ct") : "0");
        chatMsgBean.setBestDlv(map.get("bdlv") != null ? map.get("bdlv") : "0");
        chatMsgBean.setGt(map.get("gt") != null ? map.get("gt") : "0");
        chatMsgBean.setUid(map.get("uid"));
        chatMsgBean.setCid(map.get("cid"));
        // ic only has "@S" turned into "/", and an absent ic becomes "".
        String ic = map.get("ic");
        ic = (ic != null) ? map.get("ic").replaceAll("@S", "/") : "";
        chatMsgBean.setIc(ic);
        chatMsgBean.setCmt(map.get("cmt"));
        chatMsgBean.setNl(map.get("nl"));
        chatMsgBean.setNc(map.get("nc"));
        chatMsgBean.setBnn(map.get("bnn") != null ? map.get("bnn") : "");
        chatMsgBean.setBl(map.get("bl") != null ? map.get("bl") : "");
        chatMsgBean.setBrid(map.get("brid") != null ? map.get("brid") : "");
        chatMsgBean.setHc(map.get("hc") != null ? map.get("hc") : "");
        chatMsgBean.setOl(map.get("ol") != null ? map.get("ol") : "0");
        chatMsgBean.setRev(map.get("rev") != null ? map.get("rev") : "0");
        chatMsgBean.setHl(map.get("hl") != null ? map.get("hl") : "0");
        chatMsgBean.setIfs(map.get("ifs") != null ? map.get("ifs") : "0");
        chatMsgBean.setSahf(map.get("sahf"));
        chatMsgBean.setCwgid(map.get("cwgid") != null ? map.get("cwgid") : "");
        // "hg" feeds the huge flag, "cbid" the club id, and "iaid" defaults to "0".
        chatMsgBean.setHuge(map.get("hg") != null ? map.get("hg") : "0");
        chatMsgBean.setClubId(map.get("cbid") != null ? map.get("cbid") : "");
        chatMsgBean.setIaid(map.get("iaid") != null ? map.get("iaid") : "0");
        chatMsgBean.setLk(map.get("lk") != null ? map.get("lk") : "");
        chatMsgBean.setAdmzq(map.get("admzq") != null ? map.get("admzq") : "");
        chatMsgBean.setVipfan(map.get("vipfan"));

        // el is the effect list, in the same format as fillRoomWelcomeMsg. An absent or empty
        // value sets null.
        if (TextUtils.isEmpty(map.get("el"))) {
            chatMsgBean.setEl(null);
        } else {
            String el = map.get("el") == null ? "" : map.get("el").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
            // The closing "//" is cut before splitting, and each entry becomes one EffectBean.
            // Unlike fillDanmuku, effects here do not depend on a user entry.
            String[] effectStrings = el.substring(0, el.length() - 2).split("//");
            ArrayList<EffectBean> effectBeanList = new ArrayList<>();
            for (int index = 0; index < effectStrings.length; index++) {
                HashMap<String, String> rankMap = parsePairs(effectStrings[index].split("/"));
                EffectBean effectBean = new EffectBean();
                effectBean.setEid(rankMap.get("eid"));
                effectBean.setEtp(rankMap.get("etp"));
                effectBean.setSc(rankMap.get("sc"));
                effectBean.setEf(rankMap.get("ef"));
                effectBeanList.add(effectBean);
            }
            chatMsgBean.setEl(effectBeanList);
        }
        return chatMsgBean;
    }


    /**
     * 聊天消息体转为弹幕体 chat_msg -> DanmukuBean
     *
     * @param bean
     */
    public static DanmukuBean toDanmukuFromChatMsg(ChatMsgBean bean) {

        // Builds a new display bean from a parsed chat message. resCode is fixed to "0" here,
        // while toDanmukuFromChatRes copies the code from the reply.
        DanmukuBean data = new DanmukuBean();
        data.setResCode("0");
        data.setContent(bean.getContent());
        data.setNickName(bean.getNickName());
        data.setCol(bean.getCol());
        data.setCmt(bean.getCmt());
        data.setEl(bean.getEl());
        data.setNc(bean.getNc());
        data.setNl(bean.getNl());
        data.setBnn(bean.getBnn());
        data.setBl(bean.getBl());
        data.setBrid(bean.getBrid());
        data.setHc(bean.getHc());
        data.setOl(bean.getOl());
        data.setRev(bean.getRev());
        data.setHl(bean.getHl());
        data.setIfs(bean.getIfs());
        data.setCwgid(bean.getCwgid());
        data.setHuge(bean.getHuge());
        data.setIaid(bean.getIaid());
        data.setLk(bean.getLk());
        data.setClubId(bean.getClubId());
        data.setAdmzq(bean.getAdmzq());
        data.setVipfan(bean.getVipfan());

        // The user block is rebuilt from the chat message's flat fields: rg becomes the rank
        // group, pg the gift type, gt the privilege group, dc the diamond count, dlv and bestDlv
        // the deputy levels, cid the chat id, and ct the custom title.
        UserInfoBean user = new UserInfoBean();
        user.setNickName(bean.getNickName());
        user.setRankGroup(bean.getRg());
        user.setGiftType(bean.getPg());
        user.setPrivilegeGroup(bean.getGt());
        user.setLevel(bean.getLevel());
        user.setDiamondCount(bean.getDc());
        user.setDeputyLevel(bean.getDlv());
        user.setBestDeputyLevel(bean.getBestDlv());
        user.setUid(bean.getUid());
        user.setChatId(bean.getCid());
        user.setIcon(bean.getIc());
        user.setCustomTitle(bean.getCt());
        user.setSahf(bean.getSahf());
        data.setUserInfo(user);

        return data;
    }

    //  ---------------------------------聊天消息 chatmsg chatres ---------------------------------
    /**
     * 聊天消息客户端回执 根据解析的string数据封装bean
     *
     * @param bean
     * @param map
     */
    public static ChatResBean fillChatRes(ChatResBean bean, HashMap<String, String> map) {
        // Chat reply from the server: "res" becomes the result code, and "cd" and "len" are copied
        // raw.
        bean.setResCode(map.get("res"));
        bean.setCd(map.get("cd"));
        bean.setLen(map.get("len"));
        // txt gets one "@A" pass and one "@S" pass and becomes "" when absent; parseChatMsg, by
        // contrast, requires it.
        bean.setContent(map.get("txt") != null ? map.get("txt").replaceAll("@A", "@").replaceAll("@S", "/") : "");
        bean.setNickName(map.get("nn") != null ? map.get("nn") : "");
        bean.setCol(map.get("col") != null ? map.get("col") : "0");
        bean.setRg(map.get("rg") != null ? map.get("rg") : "1");//普通用户
        bean.setPg(map.get("pg") != null ? map.get("pg") : "1");//普通用户
        bean.setLevel(map.get("level"));
        // gt passes null when absent here, whereas parseChatMsg defaults it to "0". Keep this in
        // mind when both feed the same display code.
        bean.setGt(map.get("gt"));
        bean.setUid(map.get("uid"));
        bean.setNl(map.get("nl"));
        bean.setIfs(map.get("ifs") != null ? map.get("ifs") : "0");
        bean.setSahf(map.get("sahf"));
        bean.setRev(map.get("rev"));
        bean.setBnn(map.get("bnn") != null ? map.get("bnn") : "");
        bean.setBl(map.get("bl") != null ? map.get("bl") : "");
        bean.setBrid(map.get("brid") != null ? map.get("brid") : "");
        bean.setHc(map.get("hc") != null ? map.get("hc") : "");
        bean.setNc(map.get("nc") != null ? map.get("nc") : "");// 荧光棒个数
        bean.setCwgid(map.get("cwgid") != null ? map.get("cwgid") : "");//连击礼物id
        bean.setHuge(map.get("hg") != null ? map.get("hg") : "0");//  是否为超大丸子礼物
        bean.setIaid(map.get("iaid") != null ? map.get("iaid") : "0");
        bean.setLk(map.get("lk") != null ? map.get("lk") : "");//灯牌信息字符串
        bean.setClubId(map.get("cbid") != null ? map.get("cbid") : "");
        // ol falls back to "" here but to "0" in parseChatMsg.
        bean.setOl(map.get("ol") != null ? map.get("ol") : "");

        if (TextUtils.isEmpty(map.get("el"))) {
            //防止map.get("el")为空崩溃
            bean.setEl(null);
        } else {
            // Decodes el like the other effect lists. The last two characters are always cut, so
            // the value has to end with the "//" terminator.
            String el = map.get("el") == null ? "" : map.get("el").replaceAll("@A", "@").replaceAll("@S", "/");
            el = el.replaceAll("@A", "@");
            el = el.substring(0, el.length() - 2);//去掉最后的//表示结束符
            String[] elMap = el.split("//");
            ArrayList<EffectBean> elList = new ArrayList<>();

            for (String item : elMap) {
                // Each "//"-separated entry is split again on "/", and parsePairs turns the
                // pieces into keys; any of eid, etp, sc and ef it does not find stay null on the
                // EffectBean.
                HashMap<String, String> eleMap = parsePairs(item.split("/"));

                EffectBean eb = new EffectBean();
                eb.setEid(eleMap.get("eid"));
                eb.setEtp(eleMap.get("etp"));
                eb.setSc(eleMap.get("sc"));
                eb.setEf(eleMap.get("ef"));

                elList.add(eb);
            }
            bean.setEl(elList);
        }

        return bean;
    }

    /**
     * 服务收到的聊天消息回执转换到弹幕，聊天消息显示(发送者自己看到的)
     * @param bean
     */
    public static DanmukuBean toDanmukuFromChatRes(ChatResBean bean) {
        // Turns the sender's own reply into a display bean, and resCode carries the reply's code.
        DanmukuBean data = new DanmukuBean();
        data.setResCode(bean.getResCode());
        data.setContent(bean.getContent());
        data.setNickName(bean.getNickName());
        data.setCol(bean.getCol());
        data.setCwgid(bean.getCwgid());
        data.setClubId(bean.getClubId());
        // The user block gets rank group, gift type, level, uid, gt, ic, ol and sahf from the
        // reply. No nickname is set on it; the nickname sits only on the outer bean.
        UserInfoBean user = new UserInfoBean();
        user.setRankGroup(bean.getRg());
        user.setGiftType(bean.getPg());
        user.setRankGroup(bean.getRg());
        user.setGiftType(bean.getPg());
        user.setLevel(bean.getLevel());
        user.setUid(bean.getUid());
        user.setPrivilegeGroup(bean.getGt());
        user.setIcon(bean.getIc());
        user.setOl(bean.getOl());
        user.setSahf(bean.getSahf());
        data.setUserInfo(user);
        data.setEl(bean.getEl());
        data.setNl(bean.getNl());
        data.setIfs(bean.getIfs());
        data.setRev(bean.getRev());
        data.setNc(bean.getNc());
        data.setBnn(bean.getBnn());
        data.setBl(bean.getBl());
        data.setBrid(bean.getBrid());
        data.setHc(bean.getHc());
        data.setIaid(bean.getIaid());
        data.setOl(bean.getOl());
        return data;
    }



    //  ---------------------------------礼物礼物push dgn dgb---------------------------------

    /** 新小礼物礼物跑道消息 */
    public static GiftNewBroadcastBean fillGiftNewBroadcast(GiftNewBroadcastBean bean, HashMap<String, String> map) {
        // "nn" becomes src_ncnm. hits and gfcnt default to "1"; slt, elt, ct, nl and bg to "0";
        // and eid, cm, ic, the badge fields, cbid and vipfan to "". gfid, uid, dw, level, rpid,
        // rpidn, sahf and fc pass null.
        bean.setGfid(map.get("gfid"));
        bean.setSrc_ncnm(map.get("nn"));
        bean.setUid(map.get("uid"));
        bean.setDw(map.get("dw"));
        bean.setHits(map.get("hits") != null ? map.get("hits") : "1");
        bean.setGfcnt(map.get("gfcnt") != null ? map.get("gfcnt") : "1");
        bean.setLevel(map.get("level"));
        bean.setRg(map.get("rg") != null ? map.get("rg") : "1");//普通用户
        bean.setPg(map.get("pg") != null ? map.get("pg") : "1");//普通用户
        bean.setRpid(map.get("rpid"));
        bean.setRpidn(map.get("rpidn"));
        bean.setSlt(map.get("slt") != null ? map.get("slt") : "0");//默认0
        bean.setElt(map.get("elt") != null ? map.get("elt") : "0");//默认0
        bean.setIc(map.get("ic") == null ? "" : map.get("ic").replaceAll("@S", "/"));
        bean.setCm(map.get("cm") == null ? "" : map.get("cm"));
        bean.setCt(map.get("ct") != null ? map.get("ct") : "0");
        bean.setEid(map.get("eid") != null ? map.get("eid") : "");
        bean.setNl(map.get("nl") != null ? map.get("nl") : "0");
        bean.setBnn(map.get("bnn") != null ? map.get("bnn") : "");
        bean.setPbnn(map.get("pbnn") != null ? map.get("pbnn") : "");
        bean.setPrid(map.get("prid") != null ? map.get("prid") : "");
        bean.setBl(map.get("bl") != null ? map.get("bl") : "");
        bean.setBrid(map.get("brid") != null ? map.get("brid") : "");
        bean.setHc(map.get("hc") != null ? map.get("hc") : "");
        bean.setBg(map.get("bg") != null ? map.get("bg") : "0");
        bean.setSahf(map.get("sahf"));
        bean.setFc(map.get("fc"));
        bean.setClubId(map.get("cbid") != null ? map.get("cbid") : "");
        bean.setVipfan(map.get("vipfan") != null ? map.get("vipfan") : "");

        // The effect list is decoded the same way as in fillChatRes; absent or empty sets null.
        if (TextUtils.isEmpty(map.get("el"))) {
            //防止map.get("el")为空崩溃
            bean.setEl(null);
        } else {
            String el = map.get("el") == null ? "" : map.get("el").replaceAll("@A", "@").replaceAll("@S", "/");
            el = el.replaceAll("@A", "@");
            el = el.substring(0, el.length() - 2);//去掉最后的//表示结束符
            String[] elMap = el.split("//");
            ArrayList<EffectBean> elList = new ArrayList<>();

            for (String item : elMap) {
                HashMap<String, String> eleMap = parsePairs(item.split("/"));

                EffectBean eb = new EffectBean();
                eb.setEid(eleMap.get("eid"));
                eb.setEtp(eleMap.get("etp"));
                eb.setSc(eleMap.get("sc"));
                eb.setEf(eleMap.get("ef"));

                elList.add(eb);
            }

            bean.setEl(elList);
        }

        return bean;
    }

    /** 表情特效礼物消息 */
    public static FaceEffectGiftBean fillFaceEffectGift(FaceEffectGiftBean bean, HashMap<String, String> map) {
        // Uses the same keys and defaults as fillGiftNewBroadcast, so the two methods must change
        // together.
        bean.setGfid(map.get("gfid"));
        bean.setSrc_ncnm(map.get("nn"));
        bean.setUid(map.get("uid"));
        bean.setDw(map.get("dw"));
        bean.setHits(map.get("hits") != null ? map.get("hits") : "1");
        bean.setGfcnt(map.get("gfcnt") != null ? map.get("gfcnt") : "1");
        bean.setLevel(map.get("level"));
        bean.setRg(map.get("rg") != null ? map.get("rg") : "1");//普通用户
        bean.setPg(map.get("pg") != null ? map.get("pg") : "1");//普通用户
        bean.setRpid(map.get("rpid"));
        bean.setRpidn(map.get("rpidn"));
        bean.setSlt(map.get("slt") != null ? map.get("slt") : "0");//默认0
        bean.setElt(map.get("elt") != null ? map.get("elt") : "0");//默认0
        bean.setIc(map.get("ic") == null ? "" : map.get("ic").replaceAll("@S", "/"));
        bean.setCm(map.get("cm") == null ? "" : map.get("cm"));
        bean.setCt(map.get("ct") != null ? map.get("ct") : "0");
        bean.setEid(map.get("eid") != null ? map.get("eid") : "");
        bean.setNl(map.get("nl") != null ? map.get("nl") : "0");
        bean.setBnn(map.get("bnn") != null ? map.get("bnn") : "");
        bean.setPbnn(map.get("pbnn") != null ? map.get("pbnn") : "");
        bean.setPrid(map.get("prid") != null ? map.get("prid") : "");
        bean.setBl(map.get("bl") != null ? map.get("bl") : "");
        bean.setBrid(map.get("brid") != null ? map.get("brid") : "");
        bean.setHc(map.get("hc") != null ? map.get("hc") : "");
        bean.setSahf(map.get("sahf"));
        bean.setBg(map.get("bg") != null ? map.get("bg") : "0");
        bean.setFc(map.get("fc"));
        bean.setClubId(map.get("cbid") != null ? map.get("cbid") : "");
        bean.setVipfan(map.get("vipfan") != null ? map.get("vipfan") : "");

        if (TextUtils.isEmpty(map.get("el"))) {
            //防止map.get("el")为空崩溃
            bean.setEl(null);
        } else {
            String el = map.get("el") == null ? "" : map.get("el").replaceAll("@A", "@").replaceAll("@S", "/");
            el = el.replaceAll("@A", "@");
            el = el.substring(0, el.length() - 2);//去掉最后的//表示结束符
            String[] elMap = el.split("//");
            ArrayList<EffectBean> elList = new ArrayList<>();

            for (String item : elMap) {
                HashMap<String, String> eleMap = parsePairs(item.split("/"));

                EffectBean eb = new EffectBean();
                eb.setEid(eleMap.get("eid"));
                eb.setEtp(eleMap.get("etp"));
                eb.setSc(eleMap.get("sc"));
                eb.setEf(eleMap.get("ef"));

                elList.add(eb);
            }

            bean.setEl(elList);
        }

        return bean;
    }

    /** 鲨鱼鳍数量变化 */
    public static SharkFinChangeBean fillSharkFinChange(SharkFinChangeBean bean, HashMap<String, String> map) {
        // The shark fin count arrives under the key "b" and is stored as a string.
        bean.setSharkFinCount(map.get("b"));
        return bean;
    }

    /** 小礼物dgn/dgb消息转为小礼物礼物跑道消息 */
    public static GiftBroadcastBean toGiftBroadcastFromNew(GiftNewBroadcastBean bean) {
        // Copies a new-style gift message into the older broadcast bean: uid becomes sid and level
        // becomes lever, and the other fields keep their names.
        GiftBroadcastBean dgb = new GiftBroadcastBean();
        dgb.setEid(bean.getEid());
        dgb.setGfid(bean.getGfid());
        dgb.setGfcnt(bean.getGfcnt());
        dgb.setHits(bean.getHits());
        dgb.setSid(bean.getUid());
        dgb.setSrc_ncnm(bean.getSrc_ncnm());
        dgb.setDw(bean.getDw());
        dgb.setLever(bean.getLevel());
        dgb.setRpid(bean.getRpid());
        dgb.setRpidn(bean.getRpidn());
        dgb.setSlt(bean.getSlt());
        dgb.setElt(bean.getElt());
        dgb.setRg(bean.getRg());
        dgb.setPg(bean.getPg());
        dgb.setIc(bean.getIc());
        dgb.setCm(bean.getCm());
        dgb.setCt(bean.getCt());
        dgb.setEid(bean.getEid());
        dgb.setNl(bean.getNl());
        dgb.setBnn(bean.getBnn());
        dgb.setBl(bean.getBl());
        dgb.setBrid(bean.getBrid());
        dgb.setHc(bean.getHc());
        dgb.setSahf(bean.getSahf());
        dgb.setBg(bean.getBg());
        dgb.setFc(bean.getFc());
        dgb.setEl(bean.getEl());
        dgb.setPbnn(bean.getPbnn());
        dgb.setPrid(bean.getPrid());
        dgb.setClubId(bean.getClubId());
        dgb.setVipfan(bean.getVipfan());
        return dgb;
    }

    /** 表情特效礼物消息转为小礼物礼物跑道消息 */
    public static GiftBroadcastBean toGiftBroadcastFromFaceEffect(FaceEffectGiftBean bean) {
        // Uses the same mapping as toGiftBroadcastFromNew, for the face-effect message.
        GiftBroadcastBean dgb = new GiftBroadcastBean();
        dgb.setEid(bean.getEid());
        dgb.setGfid(bean.getGfid());
        dgb.setGfcnt(bean.getGfcnt());
        dgb.setHits(bean.getHits());
        dgb.setSid(bean.getUid());
        dgb.setSrc_ncnm(bean.getSrc_ncnm());
        dgb.setDw(bean.getDw());
        dgb.setLever(bean.getLevel());
        dgb.setRpid(bean.getRpid());
        dgb.setRpidn(bean.getRpidn());
        dgb.setSlt(bean.getSlt());
        dgb.setElt(bean.getElt());
        dgb.setRg(bean.getRg());
        dgb.setPg(bean.getPg());
        dgb.setIc(bean.getIc());
        dgb.setCm(bean.getCm());
        dgb.setCt(bean.getCt());
        dgb.setEid(bean.getEid());
        dgb.setNl(bean.getNl());
        dgb.setBnn(bean.getBnn());
        dgb.setBl(bean.getBl());
        dgb.setBrid(bean.getBrid());
        dgb.setHc(bean.getHc());
        dgb.setSahf(bean.getSahf());
        dgb.setBg(bean.getBg());
        dgb.setFc(bean.getFc());
        dgb.setEl(bean.getEl());
        dgb.setPbnn(bean.getPbnn());
        dgb.setPrid(bean.getPrid());
        dgb.setClubId(bean.getClubId());
        dgb.setVipfan(bean.getVipfan());
        return dgb;
    }


    //  ---------------------------------弹出进房(登陆)---------------------------------
    /**
     * 弹出进房(登陆)
     */
    public static UserEnterBean fillUserEnter(UserEnterBean bean, HashMap<String, String> map) {
        // Nickname, strength, level and title go to both the enter bean and its UserInfoBean, so both
        // must be kept in step when keys change.
        bean.setNickName(map.get("nn"));
        bean.setStrength(map.get("str"));
        bean.setCt(map.get("ct") != null ? map.get("ct") : "0");
        // "gt" defaults to "0". It feeds the medal level here and the privilege group on the user
        // below.
        bean.setMedalLev(map.get("gt") != null ? map.get("gt") : "0");
        bean.setLevel(map.get("level"));
        // ic only has "@S" turned into "/" and becomes "" when absent. The same value is computed
        // again for the user's icon.
        bean.setIc(map.get("ic") != null ? map.get("ic").replaceAll("@S", "/") : "");
        bean.setRoomID(map.get("rid"));
        bean.setNl(map.get("nl"));
        bean.setCeid(map.get("ceid"));
        bean.setOl(map.get("ol"));
        bean.setClubId(map.get("cbid") != null ? map.get("cbid") : "");
        bean.setFl(map.get("fl"));

        // On the user block, pg and rg default to "1", and "bdlv" feeds the best deputy level.
        UserInfoBean user = new UserInfoBean();
        user.setIcon(map.get("ic") != null ? map.get("ic").replaceAll("@S", "/") : "");
        user.setGiftType(map.get("pg") != null ? map.get("pg") : "1");
        user.setRankGroup(map.get("rg") != null ? map.get("rg") : "1");
        user.setPrivilegeGroup(map.get("gt") != null ? map.get("gt") : "0");
        user.setUid(map.get("uid"));
        user.setNickName(map.get("nn"));
        user.setStrength(map.get("str"));
        user.setLevel(map.get("level"));
        // The custom title is read back from the bean after its "0" default was applied, so both
        // beans carry the same value.
        user.setCustomTitle(bean.getCt());
        user.setPrivilegeGroup(map.get("gt") != null ? map.get("gt") : "0");
        user.setBestDeputyLevel(map.get("bdlv"));
        user.setOl(map.get("ol"));
        user.setSahf(map.get("sahf"));
        bean.setUserInfo(user);


        // The effect list is decoded the same way as in fillChatRes; absent or empty sets null.
        if(TextUtils.isEmpty(map.get("el"))){
            //防止map.get("el")为空崩溃
            bean.setEl(null);
        }else{
            String el = map.get("el")== null ? "" : map.get("el").replaceAll("@A", "@").replaceAll("@S", "/");
            el = el.replaceAll("@A", "@");
            el = el.substring(0,el.length()-2);//去掉最后的//表示结束符
            String[] elMap = el.split("//");
            ArrayList<EffectBean> elList = new ArrayList<>();

            for(String item: elMap){
                HashMap<String, String> eleMap = parsePairs(item.split("/"));

                EffectBean eb = new EffectBean();
                eb.setEid(eleMap.get("eid"));
                eb.setEtp(eleMap.get("etp"));
                eb.setSc(eleMap.get("sc"));
                eb.setEf(eleMap.get("ef"));

                elList.add(eb);
            }
            bean.setEl(elList);
        }

        return bean;
    }

    /** 进房消息转为欢迎消息 */
    public static RoomWelcomeMsgBean toRoomWelcomeMsg(UserEnterBean bean) {
        // Builds a welcome bean from an enter bean. Room, user info, effects and the eggt, nl,
        // ceid, ol, cbid and fl values are carried over, while strength, level and title travel
        // only inside the user info.
        RoomWelcomeMsgBean room = new RoomWelcomeMsgBean();
        room.setRoomID(bean.getRoomID());
        room.setUserInfo(bean.getUserInfo());
        room.setEl(bean.getEl());
        room.setEggt(bean.getEggt());
        room.setNl(bean.getNl());
        room.setCeid(bean.getCeid());
        room.setOl(bean.getOl());
        room.setClubId(bean.getClubId());
        room.setFl(bean.getFl());
        return room;
    }


    //  ---------------------------------皇帝上麦---------------------------------
    /** 皇帝上麦通知 */
    public static EmperorPushBean fillEmperorPush(EmperorPushBean bean, HashMap<String, String> map) {
        // Flat copy of content, nickname and rid. content is not unescaped here.
        bean.setContent(map.get("content"));
        bean.setNickName(map.get("nickname"));
        bean.setRid(map.get("rid"));
        return bean;
    }


    //  ---------------------------------管理点名---------------------------------
    /** 管理员房间消息点名 */
    public static AdminBean fillAdmin(AdminBean bean, HashMap<String, String> map) {
        // "adnick" feeds the nickname, and rescode and group are copied raw.
        bean.setRescode(map.get("rescode"));
        bean.setGroup(map.get("group"));
        bean.setNickname(map.get("adnick"));
        return bean;
    }


    //  ---------------------------------排名信息---------------------------------
    /** 用户排名信息 */
    public static MemberRankInfoBean fillMemberRankInfo(MemberRankInfoBean bean, HashMap<String, String> map) {
        // cate_id, rid and uid are copied flat, and "ri" is decoded below.
        bean.setCate_id(map.get("cate_id"));
        bean.setRid(map.get("rid"));
        bean.setUid(map.get("uid"));

        // A missing "ri" is split as an empty string, so sc and idx are null unless parsePairs
        // finds them; "ri" uses the same "@A"/"@S" escaping as "el".
        HashMap<String, String> riMap = parsePairs((map.get("ri") == null ? "" : map.get("ri").replaceAll("@A","@").replaceAll("@S","/")).split("/"));
        // Example: "sc@A=10@Sidx@A=2" decodes to "sc@=10/idx@=2", which yields sc 10 and idx 2.
        bean.setSc(riMap.get("sc"));
        bean.setIdx(riMap.get("idx"));

        return bean;
    }


    // Reads the first four bytes as a little-endian int.
    private static int readLittleEndianInt(byte[] bytes) {
        // With the bytes {1,0,0,0} the result is 1, and with {0,1,0,0} it is 256. Bytes after the
        // fourth are ignored, and an array shorter than four bytes throws
        // BufferUnderflowException.
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get();
    }

    // Unescapes "@A" and splits each item into a "key@=value" pair.
    private static HashMap<String, String> parseUnescapedPairs(String[] splitItems) {
        HashMap<String, String> messageMap = new HashMap<>();
        for (String splitItem : splitItems) {
            // Unescaping runs before the split, so an escaped "@A=" inside an item becomes a real
            // separator: "rid@A=5" yields rid=5. Items without "@=" are skipped.
            String[] keyValue = splitItem.replaceAll("@A", "@").split("@=");
            if (keyValue.length > 1) {
                messageMap.put(keyValue[0], keyValue[1] != null ? keyValue[1] : "");
            }
        }
        return messageMap;
    }

    // Splits each item into a "key@=value" pair.
    private static HashMap<String, String> parsePairs(String[] items) {
        HashMap<String, String> messageMap = new HashMap<>();
        for (String item : items) {
            // "@=" has no special regex meaning, so the split is literal. Example: "nick@=a1"
            // gives nick=a1; "flag@=" splits into one piece and is dropped; "a@=b@=c" keeps only
            // "b"; a repeated key keeps its last value.
            String[] keyValue = item.split("@=");
            int keyValueLength = keyValue.length;
            if (keyValueLength > 1) {
                messageMap.put(keyValue[0], keyValue[1] != null ? keyValue[1] : "");
            }
        }
        return messageMap;
    }

    // Splits each item into a still escaped "key@A=value" pair.
    private static HashMap<String, String> parseEscapedPairs(String[] splitItems) {
        HashMap<String, String> map = new HashMap<>();
        for (String s : splitItems) {
            // Keys and values are split on the still-escaped "@A=" and stored without unescaping,
            // e.g. "rpid@A=7" gives rpid=7. Callers unescape values such as icons themselves.
            String[] keyValue = s.split("@A=");
            if (keyValue.length > 1) {
                map.put(keyValue[0], keyValue[1] != null ? keyValue[1] : "");
            }
        }
        return map;
    }

    public static CdenSerialBean parseCdenSerial(CdenSerialBean cdenSerialBean, HashMap<String, String> args) {
        // The flat fields eid, enter, nn, type and uid come first; "coll" then holds the color
        // list.
        cdenSerialBean.setEid(args.get("eid"));
        cdenSerialBean.setEnter(args.get("enter"));
        cdenSerialBean.setNn(args.get("nn"));
        cdenSerialBean.setType(args.get("type"));
        cdenSerialBean.setUid(args.get("uid"));
        if (TextUtils.isEmpty(args.get("coll"))) {
            cdenSerialBean.setColl(null);
        } else {
            // Each "//" entry becomes a ColorBean, e.g. "col@=2/free@=1" gives col 2 and free 1.
            // An absent or empty coll was already set to null above.
            String a = args.get("coll") != null ? args.get("coll").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@") : "";
            a = a.substring(0, a.length() - 2);
            String[] split = a.split("//");
            ArrayList<ColorBean> colb = new ArrayList<>();
            if (split != null) {
                for (String s : split) {
                    HashMap<String, String> v = parsePairs(s.split("/"));
                    ColorBean colorBean = new ColorBean();
                    colorBean.setCol(v.get("col"));
                    colorBean.setFree(v.get("free"));
                    colb.add(colorBean);
                }
                cdenSerialBean.setColl(colb);
            }
        }
        return cdenSerialBean;
    }

    public static SuperDanmuBean parseSuperDanmu(SuperDanmuBean superDanmuBean, HashMap<String, String> map) {
        superDanmuBean.setRid(map.get("rid"));
        // The HTML is turned into plain text first, then "@S" and then "@A" are replaced. The
        // order matters: "@AS" ends up as the literal "@S", because the "@S" pass runs before "@A"
        // becomes "@".
        superDanmuBean.setContent(map.get("content") != null
                ? Html.fromHtml(map.get("content")).toString().replaceAll("@S", "/").replaceAll("@A", "@") : "");
        superDanmuBean.setGid(map.get("gid"));
        superDanmuBean.setSdid(map.get("sdid"));
        superDanmuBean.setTrid(map.get("trid"));
        superDanmuBean.setJmptp(map.get("jmptp"));
        // url is unescaped in the same order and becomes "" when absent.
        String s = map.get("url") != null ? map.get("url") : "";
        superDanmuBean.setUrl(s.replaceAll("@S", "/").replaceAll("@A", "@"));
        superDanmuBean.setClitp(map.get("clitp"));
        return superDanmuBean;
    }

    public static RoomSuperMessageBean parseRoomSuperMessage(RoomSuperMessageBean messageBean, HashMap<String, String> map) {
        messageBean.setId(map.get("id"));
        messageBean.setRid(map.get("rid"));
        messageBean.setGid(map.get("gid"));
        messageBean.setT(map.get("t"));
        messageBean.setBt(map.get("bt"));
        messageBean.setVt(map.get("vt"));
        // c goes through Html.fromHtml and the same "@S"-then-"@A" order as parseSuperDanmu, and
        // becomes "" when absent.
        messageBean.setC(map.get("c") != null
                ? Html.fromHtml(map.get("c")).toString().replaceAll("@S", "/").replaceAll("@A", "@") : "");
        String a = map.get("url") != null ? map.get("url") : "";
        messageBean.setUrl(a.replaceAll("@S", "/").replaceAll("@A", "@"));
        messageBean.setClitp(map.get("clitp"));
        messageBean.setJmptp(map.get("jmptp"));
        messageBean.setDistm(map.get("distm"));
        // "mtype" feeds setmType, and mis below is unescaped the same way as url.
        messageBean.setmType(map.get("mtype"));
        messageBean.setWis(map.get("wis"));
        String b = map.get("mis") != null ? map.get("mis") : "";
        messageBean.setMis(b.replaceAll("@S", "/").replaceAll("@A", "@"));
        messageBean.setH5url(map.get("h5url"));
        return messageBean;
    }

    public static ChatReportRes parseChatReportRes(ChatReportRes res, HashMap<String, String> map) {
        // Only the result code is read.
        res.setRes(map.get("res"));
        return res;
    }

    public static VideoChatMsgBroadcast parseVideoChatMsgBroadcast(VideoChatMsgBroadcast msgBroadcast, HashMap<String, String> map) {
        // Flat copy of the video chat broadcast. ctt and nn are stored as they arrive.
        msgBroadcast.setCtt(map.get("ctt"));
        msgBroadcast.setUid(map.get("uid"));
        msgBroadcast.setNn(map.get("nn"));
        msgBroadcast.setCt(map.get("ct"));
        msgBroadcast.setSts(map.get("sts"));
        msgBroadcast.setCol(map.get("col"));
        msgBroadcast.setFt(map.get("ft"));
        msgBroadcast.setRl(map.get("rl"));
        msgBroadcast.setMtype(map.get("mtype"));
        msgBroadcast.setTl(map.get("tl"));
        msgBroadcast.setMid(map.get("mid"));
        msgBroadcast.setPg(map.get("pg"));
        msgBroadcast.setVg(map.get("vg"));
        msgBroadcast.setVid(map.get("vid"));
        msgBroadcast.setGids(map.get("gids"));
        return msgBroadcast;
    }

    public static VideoChatMsgRes parseVideoChatMsgRes(VideoChatMsgRes res, HashMap<String, String> map) {
        // Flat copy of the video chat reply. Absent keys pass null.
        res.setRes(map.get("res"));
        res.setCd(map.get("cd"));
        res.setNl(map.get("nl"));
        res.setCtt(map.get("ctt"));
        res.setCol(map.get("col"));
        res.setFt(map.get("ft"));
        res.setRl(map.get("rl"));
        res.setTl(map.get("tl"));
        res.setMtype(map.get("mtype"));
        res.setNn(map.get("nn"));
        res.setCt(map.get("ct"));
        res.setSts(map.get("sts"));
        res.setPg(map.get("pg"));
        res.setVg(map.get("vg"));
        return res;
    }

    public static VideoMemberInfo parseVideoMemberInfo(VideoMemberInfo info, HashMap<String, String> map) {
        // "tgn" feeds the gift count, and the other keys are copied raw.
        info.setIcl(map.get("icl"));
        info.setClc(map.get("clc"));
        info.setIs(map.get("is"));
        info.setSc(map.get("sc"));
        info.setDvc(map.get("dvc"));
        info.setUds(map.get("uds"));
        info.setUvc(map.get("uvc"));
        info.setGiftCount(map.get("tgn"));
        // An absent or empty "gmu" sets the rank users to null.
        if (TextUtils.isEmpty(map.get("gmu"))) {
            info.setRankUserInfos(null);
        } else {
            String rankUserInfo = map.get("gmu") != null ? map.get("gmu").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@") : "";
            rankUserInfo = rankUserInfo.substring(0, rankUserInfo.length() - 2);
            String[] userInfosStrs = rankUserInfo.split("//");
            List<VodRankUserInfo> userInfos = new ArrayList<>();
            for (String userInfosStr : userInfosStrs) {
                // The parameter map is reassigned to each entry's pairs, so the message's own keys
                // cannot be reached through map after this point. Any new outer key has to be read
                // before the loop.
                map = parsePairs(userInfosStr.split("/"));
                VodRankUserInfo userInfo = new VodRankUserInfo();
                userInfo.setUid(map.get("uid"));
                userInfo.setNickName(map.get("nn"));
                String icon = map.get("ic") != null ? map.get("ic") : "";
                userInfo.setIcon(icon.replaceAll("@A", "@").replaceAll("@S", "/"));
                userInfos.add(userInfo);
            }
            info.setRankUserInfos(userInfos);
        }
        return info;
    }

    public static MemberInfoResBean parseMemberInfo(MemberInfoResBean responseBean, HashMap<String, String> map) {
        // Long flat copy of member info. "soff" feeds the speak-only-fans flag, and the keys with
        // an "o_" prefix feed the oExp, oLev, oMinexp and oUpexp setters.
        responseBean.setSilver(map.get("silver"));
        responseBean.setGold(map.get("gold"));
        responseBean.setWeight(map.get("weight"));
        responseBean.setExp(map.get("exp"));
        responseBean.setLevel(map.get("level"));
        responseBean.setUp_need(map.get("up_need"));
        responseBean.setFl(map.get("fl"));
        responseBean.setFans_count(map.get("fans_count"));
        responseBean.setSpeakOnlyFansFlag(map.get("soff"));
        responseBean.setCm(map.get("cm"));
        responseBean.setAsc(map.get("asc"));
        responseBean.setAds(map.get("ads"));
        responseBean.setRc(map.get("rc"));
        responseBean.setNl(map.get("nl"));
        responseBean.setNpl(map.get("npl"));
        responseBean.setNpts(map.get("npts"));
        responseBean.setNets(map.get("nets"));
        // ih defaults to "0" and cwgid to "", while most other keys pass null.
        responseBean.setIh(map.get("ih") == null ? "0" : map.get("ih"));
        responseBean.setOnl(map.get("onl"));
        responseBean.setOnets(map.get("onets"));
        responseBean.setCrnc(map.get("crnc"));
        responseBean.setCwgid(map.get("cwgid") != null ? map.get("cwgid") : "");
        responseBean.setoExp(map.get("o_exp"));
        responseBean.setoLev(map.get("o_lev"));
        responseBean.setoMinexp(map.get("o_minexp"));
        responseBean.setoUpexp(map.get("o_upexp"));
        responseBean.setNgb(map.get("ngb"));
        responseBean.setNgets(map.get("ngets"));

        // The raffle state fields are copied raw, including both rafst and rafst_v2.
        responseBean.setRafst(map.get("rafst"));
        responseBean.setRafst_v2(map.get("rafst_v2"));
        responseBean.setRaft(map.get("raft"));
        responseBean.setRafid(map.get("rafid"));
        responseBean.setRafgid(map.get("rafgid"));
        responseBean.setRafstt(map.get("rafstt"));
        responseBean.setRafnt(map.get("rafnt"));
        responseBean.setRafet(map.get("rafet"));
        responseBean.setBrafsgc(map.get("brafsgc"));
        responseBean.setRafgc(map.get("rafgc"));
        responseBean.setRafmc(map.get("rafmc"));
        responseBean.setRafcc(map.get("rafcc"));
        responseBean.setRafdgc(map.get("rafdgc"));

        // "try" feeds the noble card.
        responseBean.setNobleCard(map.get("try"));
        // nbsc is fully unescaped and then split on "@=". Only a value whose first part is "bais"
        // is turned into NbscBean entries.
        String nbsc = map.get("nbsc") == null ? "" : map.get("nbsc");
        nbsc = nbsc.replaceAll("@A", "@").
                replaceAll("@S", "/").
                replaceAll("@A", "@");
        String[] split = nbsc.split("@=");
        if (split.length >= 2) {
            String aisAlias = split[0];
            if (TextUtils.equals(aisAlias, "bais")) {
                List<NbscBean> listLight = new ArrayList<>();
                String result = split[1];
                // The entries are separated by "//", and each one goes to parseEscapedPairs for
                // its "an" and "bsc" values.
                String[] array = result.split("//");
                for (String item : array) {
                    HashMap<String, String> dataHashMap = parseEscapedPairs(item.split("@S"));
                    String an = dataHashMap.get("an");
                    String bsc = dataHashMap.get("bsc");
                    NbscBean bean = new NbscBean(an, bsc);
                    listLight.add(bean);
                }
                responseBean.setListLight(listLight);
            }
        }

        // "list" stays escaped: entries are separated by "@S|@S" (the pipe is escaped in the
        // regex), fields by "@S", and each field is "key@A=value". Example:
        // "rpid@A=7@Seid@A=3@S|@Srpid@A=8" gives two beans, with rpid 7 and 8.
        if (!TextUtils.isEmpty(map.get("list"))) {
            ArrayList<GiftBroadcastBean> boxList = new ArrayList<>();
            String list = map.get("list") == null ? "" : map.get("list");
            String[] array = list.split("@S\\|@S");
            for (String aList : array) {
                HashMap<String, String> boxMap = parseEscapedPairs(aList.split("@S"));
                GiftBroadcastBean bean = new GiftBroadcastBean();
                bean.setRpid(boxMap.get("rpid"));
                bean.setEid(boxMap.get("eid"));
                // The keys "stl" and "etl" feed slt and elt and default to "0"; "gid" feeds gfid
                // and "snk" the sender name.
                bean.setSlt(boxMap.get("stl") != null ? boxMap.get("stl") : "0");
                bean.setElt(boxMap.get("etl") != null ? boxMap.get("etl") : "0");
                bean.setGfid(boxMap.get("gid"));
                bean.setSid(boxMap.get("sid"));
                bean.setSrc_ncnm(boxMap.get("snk"));
                // sic gets the full three-pass unescape because it sits inside an escaped field,
                // and becomes "" when absent.
                bean.setIc(boxMap.get("sic") == null ? "" : boxMap.get("sic").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@"));
                bean.setRpt(boxMap.get("rpt"));
                bean.setNl(boxMap.get("nl"));
                boxList.add(bean);
            }
            // Both this list and the listn list below go through addBoxList rather than a setter.
            responseBean.addBoxList(boxList);
        }

        // listn has the same layout as list, but its rpid is stored through setRpidn instead of
        // setRpid.
        if (!TextUtils.isEmpty(map.get("listn"))) {
            ArrayList<GiftBroadcastBean> boxListn = new ArrayList<>();
            String listn = map.get("listn") == null ? "" : map.get("listn");
            String[] arrayn = listn.split("@S\\|@S");
            for (String aList : arrayn) {
                HashMap<String, String> boxMap = parseEscapedPairs(aList.split("@S"));
                GiftBroadcastBean bean = new GiftBroadcastBean();
                bean.setRpidn(boxMap.get("rpid"));
                bean.setEid(boxMap.get("eid"));
                bean.setSlt(boxMap.get("stl") != null ? boxMap.get("stl") : "0");
                bean.setElt(boxMap.get("etl") != null ? boxMap.get("etl") : "0");
                bean.setGfid(boxMap.get("gid"));
                bean.setSid(boxMap.get("sid"));
                bean.setSrc_ncnm(boxMap.get("snk"));
                bean.setIc(boxMap.get("sic") == null ? "" : boxMap.get("sic").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@"));
                bean.setRpt(boxMap.get("rpt"));
                bean.setNl(boxMap.get("nl"));
                boxListn.add(bean);
            }
            responseBean.addBoxList(boxListn);
        }
        // glist uses the same escaped layout. "hs" feeds hits and "ctc" the count, both defaulting
        // to "0", and "gs" feeds the type.
        if (!TextUtils.isEmpty(map.get("glist"))) {
            ArrayList<GiftBroadcastBean> bannerList = new ArrayList<>();
            String glist = map.get("glist") == null ? "" : map.get("glist");
            String[] array = glist.split("@S\\|@S");
            for (String aList : array) {
                HashMap<String, String> boxMap = parseEscapedPairs(aList.split("@S"));
                GiftBroadcastBean bean = new GiftBroadcastBean();
                bean.setSid(boxMap.get("sid"));
                bean.setGfid(boxMap.get("gid"));
                bean.setCtc(boxMap.get("ctc") != null ? boxMap.get("ctc") : "0");
                bean.setHits(boxMap.get("hs") != null ? boxMap.get("hs") : "0");
                bean.setType(boxMap.get("gs"));
                bean.setSrc_ncnm(boxMap.get("snk"));
                bean.setIc(boxMap.get("ic") == null ? "" : boxMap.get("ic").replaceAll("@A", "@").replaceAll("@S", "/"));
                bannerList.add(bean);
            }
            responseBean.setGiftBannerList(bannerList);
        }
        // nblist uses the same layout. nl and ltc default to "0", and uic gets an "@A" pass and an
        // "@S" pass.
        if (!TextUtils.isEmpty(map.get("nblist"))) {
            ArrayList<NobleBannerBean> nobleBannerBeans = new ArrayList<>();
            String nblist = map.get("nblist") == null ? "" : map.get("nblist");
            String[] array = nblist.split("@S\\|@S");
            for (String aList : array) {
                HashMap<String, String> boxMap = parseEscapedPairs(aList.split("@S"));
                NobleBannerBean bean = new NobleBannerBean();
                bean.setUid(boxMap.get("uid"));
                bean.setUnk(boxMap.get("unk"));
                bean.setNl(boxMap.get("nl") != null ? boxMap.get("nl") : "0");
                bean.setLtc(boxMap.get("ltc") != null ? boxMap.get("ltc") : "0");
                bean.setUic(boxMap.get("uic") == null ? "" : boxMap.get("uic").replaceAll("@A", "@").replaceAll("@S", "/"));
                nobleBannerBeans.add(bean);
            }
            responseBean.setNobleBannerList(nobleBannerBeans);
        }
        return responseBean;
    }

    public static AdminNotifyBean parseAdminNotify(AdminNotifyBean responseBean, HashMap<String, String> map) {
        // Only rg is read.
        responseBean.setRg(map.get("rg"));
        return responseBean;
    }

    public static TicketInvalidBean parseTicketInvalid(TicketInvalidBean responseBean, HashMap<String, String> map) {
        // Only rid is read.
        responseBean.setRid(map.get("rid"));
        return responseBean;
    }

    public static BlackResBean parseBlackRes(BlackResBean responseBean, HashMap<String, String> map) {
        // "duid" feeds setdUid, rg and pg default to "1", and gt defaults to "0".
        responseBean.setRet(map.get("ret"));
        responseBean.setRid(map.get("rid"));
        responseBean.setOtype(map.get("otype"));
        responseBean.setSnic(map.get("snic"));
        responseBean.setDnic(map.get("dnic"));
        responseBean.setSid(map.get("sid"));
        responseBean.setDid(map.get("did"));
        responseBean.setEndtime(map.get("endtime"));
        responseBean.setdUid(map.get("duid"));
        responseBean.setLevel(map.get("level"));
        responseBean.setRg(map.get("rg") != null ? map.get("rg") : "1");
        responseBean.setPg(map.get("pg") != null ? map.get("pg") : "1");
        responseBean.setGt(map.get("gt") != null ? map.get("gt") : "0");

        // icon gets one "@A" pass and one "@S" pass and becomes "" when absent.
        String icon = map.get("icon") != null ? map.get("icon") : "";
        responseBean.setIcon(icon.replaceAll("@A", "@").replaceAll("@S", "/"));
        return responseBean;
    }

    public static DayRankListChangeBean parseDayRankListChange(DayRankListChangeBean responseBean, HashMap<String, String> map) {
        // "rid" and "ts" feed the room id and the time stamp.
        responseBean.setRoom_id(map.get("rid"));
        responseBean.setTime_stamp(map.get("ts"));
        // list_level must be present and end with "//". An absent value becomes "", and cutting
        // two characters from it throws StringIndexOutOfBoundsException.
        String list_level = map.get("list_level") == null ? "" : map.get("list_level");
        list_level = list_level.replaceAll("@A", "@")
                .replaceAll("@S", "/")
                .replaceAll("@A", "@");
        list_level = list_level.substring(0, list_level.length() - 2);
        String[] rankInfoStrs = list_level.split("//");
        ArrayList<RankBean> rankdaybean = new ArrayList<>();
        for (String rankInfoStr : rankInfoStrs) {
            HashMap<String, String> rankInfo = parsePairs(rankInfoStr.split("/"));
            RankBean rankDayBean = new RankBean();
            // Every field falls back to "" except level ("0"), rg and pg ("1") and gt ("0"). The
            // nickname comes from "nn", not from "nickname" as in parseRank, and sahf passes null.
            rankDayBean.setCrk(rankInfo.get("crk") != null ? rankInfo.get("crk") : "");
            rankDayBean.setRs(rankInfo.get("rs") != null ? rankInfo.get("rs") : "");
            rankDayBean.setUid(rankInfo.get("uid") != null ? rankInfo.get("uid") : "");
            rankDayBean.setGold(rankInfo.get("gold") != null ? rankInfo.get("gold") : "");
            rankDayBean.setNickName(rankInfo.get("nn") != null ? rankInfo.get("nn") : "");
            String icon = rankInfo.get("ic") != null ? rankInfo.get("ic") : "";
            rankDayBean.setIcon(icon.replaceAll("@A", "@").replaceAll("@S", "/"));
            rankDayBean.setStrength(rankInfo.get("strength") != null ? rankInfo.get("strength") : "");
            rankDayBean.setLevel(rankInfo.get("level") != null ? rankInfo.get("level") : "0");
            rankDayBean.setRg(rankInfo.get("rg") != null ? rankInfo.get("rg") : "1");
            rankDayBean.setPg(rankInfo.get("pg") != null ? rankInfo.get("pg") : "1");
            rankDayBean.setGt(rankInfo.get("gt") != null ? rankInfo.get("gt") : "0");
            String ne = rankInfo.get("ne") != null ? rankInfo.get("ne") : "";
            rankDayBean.setNe(ne);
            rankDayBean.setSahf(rankInfo.get("sahf"));
            rankdaybean.add(rankDayBean);
        }
        responseBean.setRankDayBean(rankdaybean);
        return responseBean;
    }

    public static OwnerLeaveBean parseOwnerLeave(OwnerLeaveBean responseBean, HashMap<String, String> map) {
        // Only aid and rid are read.
        responseBean.setAid(map.get("aid"));
        responseBean.setRid(map.get("rid"));
        return responseBean;
    }

    public static OwnerComeBackBean parseOwnerComeBack(OwnerComeBackBean responseBean, HashMap<String, String> map) {
        // Only aid and rid are read, the same as parseOwnerLeave.
        responseBean.setAid(map.get("aid"));
        responseBean.setRid(map.get("rid"));
        return responseBean;
    }

    public static ShareRoomResBean parseShareRoomRes(ShareRoomResBean responseBean, HashMap<String, String> map) {
        // Flat copy of rid, uid, nickname and exp.
        responseBean.setRid(map.get("rid"));
        responseBean.setUid(map.get("uid"));
        responseBean.setNickname(map.get("nickname"));
        responseBean.setExp(map.get("exp"));
        return responseBean;
    }

    public static SupportBean parseSupport(SupportBean responseBean, HashMap<String, String> map) {
        // rid comes first; then "ui_list" is decoded into UserInfoBeans with the usual rg, pg and
        // gt defaults.
        responseBean.setRid(map.get("rid"));
        if (TextUtils.isEmpty(map.get("ui_list"))) {
            responseBean.setmUserInfoBeans(null);
        } else {
            String ui_list = map.get("ui_list") == null ? "" : map.get("ui_list");
            ui_list = ui_list.replaceAll("@A", "@")
                    .replaceAll("@S", "/")
                    .replaceAll("@A", "@");
            // The closing "//" is cut. The absent or empty case was handled above by setting null.
            ui_list = ui_list.substring(0, ui_list.length() - 2);
            String[] userInfoStrs = ui_list.split("//");
            ArrayList<UserInfoBean> userInfoBeans = new ArrayList<>();
            for (String userInfoStr : userInfoStrs) {
                HashMap<String, String> userInfo = parsePairs(userInfoStr.split("/"));
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setUid(userInfo.get("uid"));
                // ic is stored without the extra unescape pass that other icon fields get.
                userInfoBean.setIcon(userInfo.get("ic"));
                userInfoBean.setRankGroup(userInfo.get("rg") != null ? userInfo.get("rg") : "1");
                userInfoBean.setGiftType(userInfo.get("pg") != null ? userInfo.get("pg") : "1");
                userInfoBean.setPrivilegeGroup(userInfo.get("gt") != null ? userInfo.get("gt") : "0");

                userInfoBean.setLevel(userInfo.get("level"));
                userInfoBean.setNickName(userInfo.get("nn"));
                userInfoBean.setSahf(userInfo.get("sahf"));
                userInfoBeans.add(userInfoBean);
            }
            responseBean.setmUserInfoBeans(userInfoBeans);
        }
        return responseBean;
    }

    public static SuperBannResBean parseSuperBannRes(SuperBannResBean responseBean, HashMap<String, String> map) {
        // "uname" feeds the nickname, and ret and uid are copied raw.
        responseBean.setRet(map.get("ret"));
        responseBean.setUid(map.get("uid"));
        responseBean.setNickname(map.get("uname"));
        return responseBean;
    }

    public static NtmetBean parseNtmet(NtmetBean responseBean, HashMap<String, String> map) {
        // Flat copy of met, otype and mtype, with no defaults, unlike parseMuteInfo.
        responseBean.setMet(map.get("met"));
        responseBean.setOtype(map.get("otype"));
        responseBean.setMtype(map.get("mtype"));
        return responseBean;
    }

    public static SetMsgGroupBean parseSetMsgGroup(SetMsgGroupBean responseBean, HashMap<String, String> map) {
        // Only rid is read.
        responseBean.setRid(map.get("rid"));
        return responseBean;
    }

    public static ShowBean parseShow(ShowBean responseBean, HashMap<String, String> map) {
        // msgtype and loginfo are copied raw.
        responseBean.setMsgtype(map.get("msgtype"));
        responseBean.setLoginfo(map.get("loginfo"));
        return responseBean;
    }


    public static VideoLoginRes fillVideoLoginRes(VideoLoginRes body, HashMap<String, String> strMap) {
        // Flat copy of the video login reply. ic is stored raw, without unescaping.
        body.setUid(strMap.get("uid"));
        body.setSsid(strMap.get("ssid"));
        body.setSid(strMap.get("sid"));
        body.setPg(strMap.get("pg"));
        body.setVg(strMap.get("vg"));
        body.setNn(strMap.get("nn"));
        body.setSts(strMap.get("sts"));
        body.setPs(strMap.get("ps"));
        body.setEs(strMap.get("es"));
        body.setNpv(strMap.get("npv"));
        body.setCgi(strMap.get("cgi"));
        body.setMt(strMap.get("mt"));
        body.setMtd(strMap.get("mtd"));
        body.setIc(strMap.get("ic"));
        return body;
    }


    public static VideoError fillVideoError(VideoError body, HashMap<String, String> strMap) {
        // "ec" feeds the error code.
        body.setEc(strMap.get("ec"));
        return body;
    }

    public static VideoMuteBean fillVideoMuteBean(VideoMuteBean body, HashMap<String, String> strMap) {
        // mtd and mt are copied raw.
        body.setMtd(strMap.get("mtd"));
        body.setMt(strMap.get("mt"));
        return body;
    }

    public static ThirdBlackResBean fillThirdBlackResBean(ThirdBlackResBean body, HashMap<String, String> strMap) {
        // Flat copy of the block reply. Absent keys pass null.
        body.setType(strMap.get("type"));
        body.setDid(strMap.get("did"));
        body.setDnic(strMap.get("dnic"));
        body.setEndtime(strMap.get("endtime"));
        body.setOtype(strMap.get("otype"));
        body.setRet(strMap.get("ret"));
        body.setRid(strMap.get("rid"));
        body.setSid(strMap.get("sid"));
        body.setSnic(strMap.get("snic"));
        return body;
    }

    public static AliBlackResBean fillAliBlackResBean(AliBlackResBean body, HashMap<String, String> strMap) {
        // Flat copy of rid, rescode, type and userid.
        body.setRid(strMap.get("rid"));
        body.setRescode(strMap.get("rescode"));
        body.setType(strMap.get("type"));
        body.setUserid(strMap.get("userid"));
        return body;
    }

    public static LinkMicCommandResBean fillLinkMicCommandResBean(LinkMicCommandResBean body, HashMap<String, String> strMap) {
        // Flat copy of cmd, type, result and stime.
        body.setCmd(strMap.get("cmd"));
        body.setType(strMap.get("type"));
        body.setResult(strMap.get("result"));
        body.setStime(strMap.get("stime"));
        return body;
    }

    public static LinkMicNotifyBean fillLinkMicNotifyBean(LinkMicNotifyBean body, HashMap<String, String> strMap) {
        // The flat fields come first; "clist" and "cps" are nested and decoded below.
        body.setType(strMap.get("type"));
        body.setCmd(strMap.get("cmd"));
        body.setDtype(strMap.get("dtype"));
        body.setVer(strMap.get("ver"));
        body.setCpt(strMap.get("cpt"));
        body.setVc(strMap.get("vc"));
        body.setIlf(strMap.get("ilf"));
        // An absent or empty clist sets null.
        if (TextUtils.isEmpty(strMap.get("clist"))) {
            body.setClist(null);
        } else {
            // clist gets one "@A" pass and one "@S" pass, with no third "@A" pass, and then loses
            // its closing "//". Each "//" entry is one linked user.
            String clistStr = strMap.get("clist").replaceAll("@A", "@").replaceAll("@S", "/");
            clistStr = clistStr.substring(0, clistStr.length() - 2);
            String[] clistArray = clistStr.split("//");
            ArrayList<LinkMicUserInfoBean> arrayList = new ArrayList<>();
            for (String s : clistArray) {
                LinkMicUserInfoBean infoBean = new LinkMicUserInfoBean();
                String[] clistItemArray = s.split("/");
                HashMap<String, String> clistItemMap = parsePairs(clistItemArray);
                infoBean.setVer(clistItemMap.get("ver"));
                // An empty or missing icon is stored as ""; otherwise it gets one more "@S" pass.
                if (TextUtils.isEmpty(clistItemMap.get("icon"))) {
                    infoBean.setIcon("");
                } else {
                    infoBean.setIcon(clistItemMap.get("icon").replaceAll("@S", "/"));
                }
                infoBean.setLv(clistItemMap.get("lv"));
                infoBean.setNn(clistItemMap.get("nn"));
                infoBean.setUid(clistItemMap.get("uid"));
                infoBean.setCpt(clistItemMap.get("cpt"));
                arrayList.add(infoBean);
            }
            body.setClist(arrayList);
        }
        // cps is a "/" pair list whose "uinfo" and "win" values are themselves pair lists, decoded
        // again before their own split.
        if (TextUtils.isEmpty(strMap.get("cps"))) {
            body.setCps(null);
        } else {
            ConnectPhoneStatusBean connectPhoneStatusBean = new ConnectPhoneStatusBean();
            // Only "@S" is replaced at this level, so "@A"-escaped text inside the nested values
            // stays until their own decoding.
            String cpsStr = strMap.get("cps") == null ? "" : strMap.get("cps").replaceAll("@S", "/");
            String[] cpsArray = cpsStr.split("/");
            // split returns at least one element for a string that is not only separators, so this
            // branch runs unless cps is nothing but "/" characters.
            if (cpsArray.length >= 1) {
                HashMap<String, String> resMap = parsePairs(cpsArray);
                connectPhoneStatusBean.setIcpo(resMap.get("icpo"));
                connectPhoneStatusBean.setIccp(resMap.get("iccp"));

                // An absent or empty uinfo sets a null user. Otherwise its "@S" sequences are
                // replaced and it is split into ver, uid, nn, icon, lv, cpt and is_leave.
                String userInfo = resMap.get("uinfo");
                if (TextUtils.isEmpty(userInfo)) {
                    connectPhoneStatusBean.setUserInfoBean(null);
                } else {
                    String userInfoStr = userInfo.replaceAll("@S", "/");
                    String[] userInfoArray = userInfoStr.split("/");
                    HashMap<String, String> userInfoMap = parsePairs(userInfoArray);
                    LinkMicUserInfoBean linkMicUserInfoBean = new LinkMicUserInfoBean();
                    linkMicUserInfoBean.setUid(userInfoMap.get("uid"));
                    linkMicUserInfoBean.setNn(userInfoMap.get("nn"));
                    if (TextUtils.isEmpty(userInfoMap.get("icon"))) {
                        linkMicUserInfoBean.setIcon("");
                    } else {
                        linkMicUserInfoBean.setIcon(userInfoMap.get("icon").replaceAll("@S", "/"));
                    }
                    linkMicUserInfoBean.setLv(userInfoMap.get("lv"));
                    linkMicUserInfoBean.setCpt(userInfoMap.get("cpt"));
                    linkMicUserInfoBean.setVer(userInfoMap.get("ver"));
                    linkMicUserInfoBean.setIs_leave(userInfoMap.get("is_leave"));
                    connectPhoneStatusBean.setUserInfoBean(linkMicUserInfoBean);
                }
                // win gets an "@A" pass and an "@S" pass and yields the window's w, h, x, y and
                // swt.
                String winInfo = resMap.get("win");
                if (TextUtils.isEmpty(winInfo)) {
                    connectPhoneStatusBean.setWindowInfoBean(null);
                } else {
                    winInfo = winInfo.replaceAll("@A", "@").replaceAll("@S", "/");
                    String[] winStrArray = winInfo.split("/");
                    HashMap<String, String> windowInfoMap = parsePairs(winStrArray);
                    LinkMicWindowInfoBean windowInfoBean = new LinkMicWindowInfoBean();
                    windowInfoBean.setW(windowInfoMap.get("w"));
                    windowInfoBean.setH(windowInfoMap.get("h"));
                    windowInfoBean.setX(windowInfoMap.get("x"));
                    windowInfoBean.setY(windowInfoMap.get("y"));
                    windowInfoBean.setSwt(windowInfoMap.get("swt"));
                    connectPhoneStatusBean.setWindowInfoBean(windowInfoBean);
                }
                // hp comes from the cps pairs, not from the outer message.
                connectPhoneStatusBean.setHp(resMap.get("hp"));
                body.setCps(connectPhoneStatusBean);
            }
        }
        return body;
    }

    public static LinkMicBroadcastBean fillLinkMicBroadcastBean(LinkMicBroadcastBean body, HashMap<String, String> strMap) {
        // The flat fields come first; "uinfo" and "win" are decoded below.
        body.setType(strMap.get("type"));
        body.setCmd(strMap.get("cmd"));
        body.setCpt(strMap.get("cpt"));
        body.setGid(strMap.get("gid"));
        body.setRid(strMap.get("rid"));
        if (TextUtils.isEmpty(strMap.get("uinfo"))) {
            body.setUinfo(null);
        } else {
            // uinfo gets only the "@S" pass before it is split into user pairs.
            String uInfoStr = strMap.get("uinfo").replaceAll("@S", "/");
            String[] uInfoArray = uInfoStr.split("/");
            HashMap<String, String> uInfoMap = parsePairs(uInfoArray);
            LinkMicUserInfoBean linkMicUserInfoBean = new LinkMicUserInfoBean();
            linkMicUserInfoBean.setVer(uInfoMap.get("ver"));
            if (TextUtils.isEmpty(uInfoMap.get("icon"))) {
                linkMicUserInfoBean.setIcon("");
            } else {
                linkMicUserInfoBean.setIcon(uInfoMap.get("icon").replaceAll("@S", "/"));
            }
            linkMicUserInfoBean.setLv(uInfoMap.get("lv"));
            linkMicUserInfoBean.setNn(uInfoMap.get("nn"));
            linkMicUserInfoBean.setUid(uInfoMap.get("uid"));
            linkMicUserInfoBean.setCpt(uInfoMap.get("cpt"));
            linkMicUserInfoBean.setIs_leave(uInfoMap.get("is_leave"));
            body.setUinfo(linkMicUserInfoBean);
        }

        if (TextUtils.isEmpty(strMap.get("win"))) {
            body.setLinkMicWindowInfoBean(null);
        } else {
            // win gets "@A" then "@S". Only w, y, h and x are read here, not swt as in
            // fillLinkMicNotifyBean.
            String winStr = strMap.get("win").replaceAll("@A", "@").replaceAll("@S", "/");
            String[] winArray = winStr.split("/");
            HashMap<String, String> windowsMap = parsePairs(winArray);
            LinkMicWindowInfoBean mLinkMicWindowInfoBean = new LinkMicWindowInfoBean();
            mLinkMicWindowInfoBean.setW(windowsMap.get("w"));
            mLinkMicWindowInfoBean.setY(windowsMap.get("y"));
            mLinkMicWindowInfoBean.setH(windowsMap.get("h"));
            mLinkMicWindowInfoBean.setX(windowsMap.get("x"));
            body.setLinkMicWindowInfoBean(mLinkMicWindowInfoBean);
        }
        return body;
    }

    public static CategoryHornBean fillCategoryHornBean(CategoryHornBean body, HashMap<String, String> strMap) {
        // chatmsg gets one "@A" pass and one "@S" pass and becomes "" when absent; the other keys
        // are copied raw.
        body.setChatmsg(strMap.get("chatmsg") == null ? "" : strMap.get("chatmsg").replaceAll("@A", "@").replaceAll("@S", "/"));
        body.setDrid(strMap.get("drid"));
        body.setGid(strMap.get("gid"));
        body.setNl(strMap.get("nl"));
        body.setOnk(strMap.get("onk"));
        body.setRid(strMap.get("rid"));
        body.setTs(strMap.get("ts"));
        body.setUid(strMap.get("uid"));
        body.setUnk(strMap.get("unk"));
        return body;
    }

    public static AnbcBean fillAnbcBean(AnbcBean body, HashMap<String, String> strMap) {
        // Mostly a flat copy, but uic, gvnk and gvuid are set only when present, so an absent key
        // leaves the bean's earlier value in place.
        body.setBt(strMap.get("bt"));
        body.setUid(strMap.get("uid"));
        body.setUnk(strMap.get("unk"));
        // uic gets an "@A" pass and an "@S" pass.
        if (strMap.get("uic") != null)
            body.setUic(strMap.get("uic").replaceAll("@A", "@").replaceAll("@S", "/"));
        body.setDrid(strMap.get("drid"));
        body.setDonk(strMap.get("donk"));
        body.setNl(strMap.get("nl"));
        body.setTs(strMap.get("ts"));
        body.setHrp(strMap.get("hrp"));
        if (strMap.get("gvnk") != null)
            body.setGvnk(strMap.get("gvnk"));
        if (strMap.get("gvuid") != null)
            body.setGvuid(strMap.get("gvuid"));
        return body;
    }

    public static NumOnlineNobleBean fillNumOnlineNobleBean(NumOnlineNobleBean body, HashMap<String, String> strMap) {
        // type and num are copied raw.
        body.setType(strMap.get("type"));
        body.setNum(strMap.get("num"));
        return body;
    }

    public static CategoryHornResponseBean fillCategoryHornResponseBean(CategoryHornResponseBean body, HashMap<String, String> strMap) {
        // Only result is read.
        body.setResult(strMap.get("result"));
        return body;
    }

    public static NobleListBean fillNobleListBean(NobleListBean body, HashMap<String, String> strMap) {
        // num comes first; then "nl" is decoded into NobleBeans.
        body.setNum(strMap.get("num"));
        //这里设置贵族等级列表需要对里面的数据手动解析一下；
        for (Map.Entry<String, String> entry : strMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
        }
        // An absent or empty nl sets null.
        if (TextUtils.isEmpty(strMap.get("nl"))) {
            body.setNl(null);
        } else {
            String nl = strMap.get("nl") == null ? "" : strMap.get("nl").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
            // The closing "//" is cut, and each "//" entry is one noble.
            nl = nl.substring(0, nl.length() - 2);
            String[] nlArray = nl.split("//");
            ArrayList<NobleBean> nlList = new ArrayList<>();
            HashMap<String, String> map;
            for (String s : nlArray) {
                String[] nStrArray = s.split("/");
                // map is reused for each entry's pairs; each noble gets icon, ne, nn, pg, rg, uid
                // and sahf.
                map = parsePairs(nStrArray);
                NobleBean nb = new NobleBean();
                // icon gets one more "@A" and "@S" pass and becomes "" when absent.
                String icon = map.get("icon") != null ? map.get("icon") : "";
                nb.setIcon(icon.replaceAll("@A", "@").replaceAll("@S", "/"));
                nb.setNe(map.get("ne"));
                nb.setNn(map.get("nn"));
                nb.setPg(map.get("pg"));
                nb.setRg(map.get("rg"));
                nb.setUid(map.get("uid"));
                nb.setSahf(map.get("sahf"));
                nlList.add(nb);
            }
            body.setNl(nlList);
        }
        return body;
    }

    public static OneHourAnchorRankInfo fillOneHourAnchorRankInfo(OneHourAnchorRankInfo body, HashMap<String, String> strMap) {
        // Flat copy. cpic gets an "@A" pass and an "@S" pass and becomes "" when absent.
        body.setCidx(strMap.get("cidx"));
        body.setCprid(strMap.get("cprid"));
        body.setCpnk(strMap.get("cpnk"));
        String cpic = strMap.get("cpic") == null ? "" : strMap.get("cpic");
        body.setCpic(cpic.replaceAll("@A", "@").replaceAll("@S", "/"));
        body.setIpt(strMap.get("ipt"));
        body.setTi(strMap.get("ti"));
        return body;
    }

    public static RankContributionBean fillRankContributionBean(RankContributionBean body, HashMap<String, String> strMap) {
        // Flat copy of rid, sc and sctn.
        body.setRid(strMap.get("rid"));
        body.setSc(strMap.get("sc"));
        body.setSctn(strMap.get("sctn"));
        return body;
    }

    public static UserListNotifyBean fillUserListNotifyBean(UserListNotifyBean body, HashMap<String, String> strMap) {
        // "ul" must be present and end with "//". An absent value becomes "", and the
        // two-character cut then throws StringIndexOutOfBoundsException.
        String ul = strMap.get("ul") == null ? "" : strMap.get("ul").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
        ul = ul.substring(0, ul.length() - 2);
        String[] ulArray = ul.split("//");
        HashMap<String, String> map;
        ArrayList<PlayerBean> playerBean = new ArrayList<>();
        for (String uls : ulArray) {
            String[] ulsArray = uls.split("/");
            map = parsePairs(ulsArray);
            String icon = map.get("icon") != null ? map.get("icon") : "";
            PlayerBean player = new PlayerBean();
            player.setUid(map.get("uid"));
            player.setNickName(map.get("nn"));
            player.setIcon(icon.replaceAll("@A", "@").replaceAll("@S", "/"));
            // "iro" feeds the room owner, "nlv" the noble level, "lv" the level and "aid" the
            // audio id.
            player.setRoomOwner(map.get("iro"));
            player.setIsMute(map.get("ismute"));
            player.setNobleLevel(map.get("nlv"));
            player.setLevel(map.get("lv"));
            player.setAudioId(map.get("aid"));
            playerBean.add(player);
        }
        body.setPlayerList(playerBean);
        return body;
    }

    public static EnergyTaskListBean fillEnergyTaskListBean(EnergyTaskListBean body, HashMap<String, String> strMap) {
        // The list is fully unescaped. An absent or empty list returns the bean with its task list
        // untouched, not set to null.
        String list = strMap.get("list") == null ? "" : strMap.get("list").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
        if (TextUtils.isEmpty(list)) return body;

        // The closing "//" is cut, and each entry becomes an EnergyTaskBean with tfid, gfid, cgfc,
        // rgfc, fu and tn.
        list = list.substring(0, list.length() - 2);
        String[] energyTasks = list.split("//");
        ArrayList<EnergyTaskBean> energyTaskBeans = new ArrayList<>();
        HashMap<String, String> map;
        for (String e : energyTasks) {
            String[] ulsArray = e.split("/");
            map = parsePairs(ulsArray);
            EnergyTaskBean energyTaskBean = new EnergyTaskBean();
            energyTaskBean.setTfid(map.get("tfid"));
            energyTaskBean.setGfid(map.get("gfid"));
            energyTaskBean.setCgfc(map.get("cgfc"));
            energyTaskBean.setRgfc(map.get("rgfc"));
            energyTaskBean.setFu(map.get("fu"));
            energyTaskBean.setTn(map.get("tn"));

            energyTaskBeans.add(energyTaskBean);
        }
        body.setEnergyTaskList(energyTaskBeans);

        return body;
    }

    public static EnergyTaskBean fillEnergyTaskBean(EnergyTaskBean body, HashMap<String, String> strMap) {
        // Uses the same task keys as the entries in fillEnergyTaskListBean, plus "mt".
        body.setTfid(strMap.get("tfid"));
        body.setGfid(strMap.get("gfid"));
        body.setCgfc(strMap.get("cgfc"));
        body.setRgfc(strMap.get("rgfc"));
        body.setFu(strMap.get("fu"));
        body.setTn(strMap.get("tn"));
        body.setMt(strMap.get("mt"));

        return body;
    }

    public static EnergyTaskStatusBean fillEnergyTaskStatusBean(EnergyTaskStatusBean body, HashMap<String, String> strMap) {
        // tfid and tst are copied raw.
        body.setTfid(strMap.get("tfid"));
        body.setTst(strMap.get("tst"));

        return body;
    }

    public static EnergyAnchorTaskAuditBean fillEnergyAnchorTaskAuditBean(EnergyAnchorTaskAuditBean body, HashMap<String, String> strMap) {
        // Flat copy of the audit result: rid, ftype, inst_id, is_pass and remark.
        body.setRid(strMap.get("rid"));
        body.setFtype(strMap.get("ftype"));
        body.setInst_id(strMap.get("inst_id"));
        body.setIs_pass(strMap.get("is_pass"));
        body.setRemark(strMap.get("remark"));

        return body;
    }

    public static EnergyAnchorTaskBroadcastBean fillEnergyAnchorTaskBroadcastBean(EnergyAnchorTaskBroadcastBean body, HashMap<String, String> strMap) {
        // "drid" feeds setDRid, and dn and tn are copied raw.
        body.setDn(strMap.get("dn"));
        body.setTn(strMap.get("tn"));
        body.setDRid(strMap.get("drid"));

        return body;
    }

    public static LoginNotifyBean fillLoginNotifyBean(LoginNotifyBean body, HashMap<String, String> strMap) {
        // Only nn is read.
        body.setNn(strMap.get("nn"));
        return body;
    }

    public static LogoutNotifyBean fillLogoutNotifyBean(LogoutNotifyBean body, HashMap<String, String> strMap) {
        // Only nn is read.
        body.setNn(strMap.get("nn"));
        return body;
    }

    public static KickOutNotifyBean fillKickOutNotifyBean(KickOutNotifyBean body, HashMap<String, String> strMap) {
        // "nn" feeds the nickname.
        body.setNickname(strMap.get("nn"));
        return body;
    }

    public static HeartBeatBean fillHeartBeatBean(HeartBeatBean body, HashMap<String, String> strMap) {
        // The heartbeat timestamp key is "cts", and it feeds setStc.
        body.setStc(strMap.get("cts"));
        return body;
    }

    public static NotSpeakNotifyBean fillNotSpeakNotifyBean(NotSpeakNotifyBean body, HashMap<String, String> strMap) {
        // "ui" is fully unescaped, and one trailing character is cut before splitting on "/". An
        // absent ui becomes "", and substring(0, -1) then throws StringIndexOutOfBoundsException.
        String ui = strMap.get("ui") == null ? "" : strMap.get("ui").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
        ui = ui.substring(0, ui.length() - 1);
        String[] uiArray = ui.split("/");
        HashMap<String, String> playMap = parsePairs(uiArray);
        // icon, iro, ismute and aid come from the outer message, while uid, nn and lv come from
        // ui.
        String icon = strMap.get("icon") != null ? strMap.get("icon") : "";
        PlayerBean player = new PlayerBean();
        player.setUid(playMap.get("uid"));
        player.setNickName(playMap.get("nn"));
        player.setLevel(playMap.get("lv"));
        player.setIcon(icon.replaceAll("@A", "@").replaceAll("@S", "/"));
        player.setRoomOwner(strMap.get("iro"));
        player.setIsMute(strMap.get("ismute"));
        player.setAudioId(strMap.get("aid"));

        // ismute is set both on the player and on the notify bean.
        body.setIsmute(strMap.get("ismute"));
        body.setPtype(strMap.get("ptype"));
        body.setExpire(strMap.get("expire"));
        body.setPlayerBean(player);
        return body;
    }

    public static LoginResBean fillLoginResBean(LoginResBean body, HashMap<String, String> strMap) {
        // Decodes ui the same way as fillNotSpeakNotifyBean and has the same precondition.
        String ui = strMap.get("ui") == null ? "" : strMap.get("ui").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
        ui = ui.substring(0, ui.length() - 1);
        String[] uiArray = ui.split("/");
        HashMap<String, String> playMap = parsePairs(uiArray);
        String icon = strMap.get("icon") != null ? strMap.get("icon") : "";
        PlayerBean player = new PlayerBean();
        player.setUid(playMap.get("uid"));
        player.setNickName(playMap.get("nn"));
        player.setLevel(playMap.get("lv"));
        player.setIcon(icon.replaceAll("@A", "@").replaceAll("@S", "/"));
        // Here iro and ismute come from ui, unlike fillNotSpeakNotifyBean, which reads them from
        // the outer message; icon and aid still come from the outer message.
        player.setRoomOwner(playMap.get("iro"));
        player.setIsMute(playMap.get("ismute"));
        player.setAudioId(strMap.get("aid"));
        body.setPlayerBean(player);
        return body;
    }

    public static ErrorBean2 fillErrorBean2(ErrorBean2 body, HashMap<String, String> strMap) {
        // "ec" and "ets" feed the error code and the expired time.
        body.setErrorCode(strMap.get("ec"));
        body.setExpiredTime(strMap.get("ets"));
        return body;
    }

    public static StartWheelSurfBean fillStartWheelSurfBean(StartWheelSurfBean body, HashMap<String, String> strMap) {
        // Flat copy of gid, dt, et, rid and tid.
        body.setGid(strMap.get("gid"));
        body.setDt(strMap.get("dt"));
        body.setEt(strMap.get("et"));
        body.setRid(strMap.get("rid"));
        body.setTid(strMap.get("tid"));
        return body;
    }

    public static WheelSurfProgressBean fillWheelSurfProgressBean(WheelSurfProgressBean body, HashMap<String, String> strMap) {
        // Flat copy of gid, gfc, rid and tid.
        body.setGid(strMap.get("gid"));
        body.setGfc(strMap.get("gfc"));
        body.setRid(strMap.get("rid"));
        body.setTid(strMap.get("tid"));
        return body;
    }

    public static EndWheelSurfBean fillEndWheelSurfBean(EndWheelSurfBean body, HashMap<String, String> strMap) {
        // Reads the same keys as fillWheelSurfProgressBean, plus "mp".
        body.setGid(strMap.get("gid"));
        body.setGfc(strMap.get("gfc"));
        body.setRid(strMap.get("rid"));
        body.setTid(strMap.get("tid"));
        body.setMp(strMap.get("mp"));
        return body;
    }

    public static WheelSurfInfoBean fillWheelSurfInfoBean(WheelSurfInfoBean body, HashMap<String, String> strMap) {
        // Flat copy of dt, gfc, et, tid, mp and stat.
        body.setDt(strMap.get("dt"));
        body.setGfc(strMap.get("gfc"));
        body.setEt(strMap.get("et"));
        body.setTid(strMap.get("tid"));
        body.setMp(strMap.get("mp"));
        body.setStat(strMap.get("stat"));
        return body;
    }


    /***********
     * Type:ScreenShotShareBean
     ***********/
    public static ScreenShotShareBean fillScreenShotShare(ScreenShotShareBean bean, HashMap<String, String> map) {
        // Note the camel-case key "userLevel", unlike the lower-case keys elsewhere.
        bean.setFtype(map.get("ftype"));
        bean.setTuid(map.get("tuid"));
        bean.setRid(map.get("rid"));
        bean.setShare(map.get("share"));
        bean.setUserLevel(map.get("userLevel"));
        return bean;
    }

    /***********
     * Type:TCRemindBean
     ***********/
    public static TCRemindBean fillTCRemind(TCRemindBean bean, HashMap<String, String> map) {
        // Flat copy of msg, rid and tc.
        bean.setMsg(map.get("msg"));
        bean.setRid(map.get("rid"));
        bean.setTc(map.get("tc"));
        return bean;
    }

    /***********
     * Type:MemberBadgeInfoBean
     ***********/
    public static MemberBadgeInfoBean fillMemberBadgeInfo(MemberBadgeInfoBean bean, HashMap<String, String> map) {
        // wf and frq come first; "list" is then decoded into BadgeBeans.
        bean.setWf(map.get("wf"));
        bean.setFrq(map.get("frq"));
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

        }

        // An absent or empty list sets null.
        if (TextUtils.isEmpty(map.get("list"))) {
            bean.setBadgeList(null);
        } else {
            String badgeListStr;
            if (map.get("list") == null) {
                badgeListStr = "";
            } else {
                badgeListStr = map.get("list").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
            }
            // The closing "//" is cut, and each entry yields one BadgeBean with rid, bnn, the fim
            // fields, bl, rnn, pos, hc and vipfan.
            String badgeListSubStr = badgeListStr.substring(0, badgeListStr.length() - 2);
            String[] eachStr = badgeListSubStr.split("//");
            ArrayList<BadgeBean> badgeList = new ArrayList<>();
            for (String str : eachStr) {
                HashMap<String, String> eachMap = parsePairs(str.split("/"));
                BadgeBean badgeBean = new BadgeBean();
                badgeBean.setRid(eachMap.get("rid"));
                badgeBean.setBnn(eachMap.get("bnn"));
                badgeBean.setFim(eachMap.get("fim"));
                badgeBean.setNfim(eachMap.get("nfim"));
                badgeBean.setBl(eachMap.get("bl"));
                badgeBean.setAfim(eachMap.get("afim"));
                badgeBean.setMafim(eachMap.get("mafim"));
                badgeBean.setRnn(eachMap.get("rnn"));
                badgeBean.setPos(eachMap.get("pos"));
                badgeBean.setHc(eachMap.get("hc"));
                badgeBean.setVipfan(eachMap.get("vipfan"));
                badgeList.add(badgeBean);
            }
            bean.setBadgeList(badgeList);
        }

        return bean;
    }

    /***********
     * Type:GbiBean
     ***********/
    public static GbiBean fillGbi(GbiBean bean, HashMap<String, String> map) {
        // Flat copy of the badge info. Absent keys pass null.
        bean.setBnn(map.get("bnn"));
        bean.setFim(map.get("fim"));
        bean.setBl(map.get("bl"));
        bean.setNfim(map.get("nfim"));
        bean.setAfim(map.get("afim"));
        bean.setMafim(map.get("mafim"));
        bean.setHc(map.get("hc"));
        return bean;
    }

    /***********
     * Type:SynfimBean
     ***********/
    public static SynfimBean fillSynfim(SynfimBean bean, HashMap<String, String> map) {
        // Reads the badge keys of fillGbi minus bnn and hc; parseSynfimd adds brid.
        bean.setFim(map.get("fim"));
        bean.setBl(map.get("bl"));
        bean.setNfim(map.get("nfim"));
        bean.setAfim(map.get("afim"));
        bean.setMafim(map.get("mafim"));
        return bean;
    }

    /***********
     * Type:SynexpUpdateBean
     ***********/
    public static SynexpUpdateBean fillSynexpUpdate(SynexpUpdateBean bean, HashMap<String, String> map) {
        // The keys with an "o_" prefix feed exp, lev, minexp and upexp.
        bean.setExp(map.get("o_exp"));
        bean.setLev(map.get("o_lev"));
        bean.setMinexp(map.get("o_minexp"));
        bean.setUpexp(map.get("o_upexp"));
        return bean;
    }

    /***********
     * Type:UpbcBean
     ***********/
    public static UpbcBean fillUpbc(UpbcBean bean, HashMap<String, String> map) {
        // pu and lev are copied raw.
        bean.setPu(map.get("pu"));
        bean.setLev(map.get("lev"));
        return bean;
    }

    /***********
     * Type:DgbcBean
     ***********/
    public static DgbcBean fillDgbc(DgbcBean bean, HashMap<String, String> map) {
        // ddct, llev and pu are copied raw.
        bean.setDdct(map.get("ddct"));
        bean.setLlev(map.get("llev"));
        bean.setPu(map.get("pu"));
        return bean;
    }

    /***********
     * Type:BlabBean
     ***********/
    public static BlabBean fillBlab(BlabBean bean, HashMap<String, String> map) {
        // Flat copy of uid, nn, lbl, bl, ba, bnn and rid.
        bean.setUid(map.get("uid"));
        bean.setNn(map.get("nn"));
        bean.setLbl(map.get("lbl"));
        bean.setBl(map.get("bl"));
        bean.setBa(map.get("ba"));
        bean.setBnn(map.get("bnn"));
        bean.setRid(map.get("rid"));
        return bean;
    }

    /***********
     * Type:FansGiftBean
     ***********/
    public static FansGiftBean fillFansGift(FansGiftBean bean, HashMap<String, String> map) {
        // Flat copy of gn, gbnn, gbl, gbr and gpid.
        bean.setGn(map.get("gn"));
        bean.setGbnn(map.get("gbnn"));
        bean.setGbl(map.get("gbl"));
        bean.setGbr(map.get("gbr"));
        bean.setGpid(map.get("gpid"));
        return bean;
    }

    /***********
     * Type:FansRankUpdateBean
     ***********/
    public static FansRankUpdateBean fillFansRankUpdate(FansRankUpdateBean bean, HashMap<String, String> map) {
        // Only pos is read.
        bean.setPos(map.get("pos"));
        return bean;
    }

    /***********
     * Type:HandleBadgeResultBean
     ***********/
    public static HandleBadgeResultBean fillHandleBadgeResult(HandleBadgeResultBean bean, HashMap<String, String> map) {
        // rid, result and ot are copied raw.
        bean.setRid(map.get("rid"));
        bean.setResult(map.get("result"));
        bean.setOt(map.get("ot"));
        return bean;
    }

    /***********
     * Type:ComboGiftResBean
     ***********/
    public static ComboGiftResBean fillComboGiftRes(ComboGiftResBean bean, HashMap<String, String> map) {
        // res, gfid and cmc are copied raw.
        bean.setRes(map.get("res"));
        bean.setGfid(map.get("gfid"));
        bean.setCmc(map.get("cmc"));
        return bean;
    }

    /***********
     * Type:SltaBean
     ***********/
    public static SltaBean fillSlta(SltaBean bean, HashMap<String, String> map) {
        // Reads the same two keys, exp and st, as fillTlta.
        bean.setExp(map.get("exp"));
        bean.setSt(map.get("st"));
        return bean;
    }

    /***********
     * Type:TltaBean
     ***********/
    public static TltaBean fillTlta(TltaBean bean, HashMap<String, String> map) {
        // Reads the same two keys, exp and st, as fillSlta.
        bean.setExp(map.get("exp"));
        bean.setSt(map.get("st"));
        return bean;
    }

    /***********
     * Type:ShowQuestionBean
     ***********/
    public static ShowQuestionBean fillShowQuestion(ShowQuestionBean bean, HashMap<String, String> map) {
        // acid, res, cd and qid are copied raw.
        bean.setAcid(map.get("acid"));
        bean.setRes(map.get("res"));
        bean.setCd(map.get("cd"));
        bean.setQid(map.get("qid"));
        return bean;
    }

    /***********
     * Type:QuestionResultBean
     ***********/
    public static QuestionResultBean fillQuestionResult(QuestionResultBean bean, HashMap<String, String> map) {
        // res, acid, qid, pid, cnt and aid are copied raw.
        bean.setRes(map.get("res"));
        bean.setAcid(map.get("acid"));
        bean.setQid(map.get("qid"));
        bean.setPid(map.get("pid"));
        bean.setCnt(map.get("cnt"));
        bean.setAid(map.get("aid"));
        return bean;
    }

    /***********
     * Type:FansDanmuConfigBean
     ***********/
    public static FansDanmuConfigBean fillFansDanmuConfig(FansDanmuConfigBean bean, HashMap<String, String> map) {

        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

        }

        // An absent or empty "list" sets null. Otherwise each "//" entry yields col, ul and ubl.
        if (TextUtils.isEmpty(map.get("list"))) {
            bean.setColorBeanList(null);
        } else {
            String colorListStr;
            if (map.get("list") == null) {
                colorListStr = "";
            } else {
                colorListStr = map.get("list").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
            }
            // The closing "//" is cut before splitting.
            String colorListSubStr = colorListStr.substring(0, colorListStr.length() - 2);

            String[] eachStr = colorListSubStr.split("//");
            ArrayList<FansDanmuColorBean> colorList = new ArrayList<>();
            for (String str : eachStr) {
                HashMap<String, String> eachMap = parsePairs(str.split("/"));
                FansDanmuColorBean colorBean = new FansDanmuColorBean();
                colorBean.setCol(eachMap.get("col"));
                colorBean.setUl(eachMap.get("ul"));
                colorBean.setUbl(eachMap.get("ubl"));
                colorList.add(colorBean);
            }
            bean.setColorBeanList(colorList);
        }

        return bean;
    }

    /***********
    * Type:LinkPkCommVerNotifyBean
    ***********/
    public static LinkPkCommVerNotifyBean fillLinkPkCommVerNotify(LinkPkCommVerNotifyBean bean, HashMap<String, String> map) {
        // hd, msg and ver are copied raw.
        bean.setHd(map.get("hd"));
        bean.setMsg(map.get("msg"));
        bean.setVer(map.get("ver"));
        return bean;
    }


    /***********
    * Type:LinkPkCmmResp
    ***********/
    public static LinkPkCmmResp fillLinkPkCmmResp(LinkPkCmmResp bean, HashMap<String, String> map) {
        // cmd, lt, res and prid are copied raw.
        bean.setCmd(map.get("cmd"));
        bean.setLt(map.get("lt"));
        bean.setRes(map.get("res"));
        bean.setPrid(map.get("prid"));
        return bean;
    }


    /***********
    * Type:LinkPkNotifyBean
    ***********/
    public static LinkPkNotifyBean fillLinkPkNotify(LinkPkNotifyBean bean, HashMap<String, String> map) {
        // The flat PK fields come first, then four nested user infos decoded by
        // parseLinkPkUserInfo.
        bean.setCmd(map.get("cmd"));
        bean.setPrid(map.get("prid"));
        bean.setArid(map.get("arid"));
        bean.setBrid(map.get("brid"));
        bean.setAc(map.get("ac"));
        bean.setBc(map.get("bc"));
        bean.setPt(map.get("pt"));
        bean.setLt(map.get("lt"));
        bean.setRt(map.get("rt"));
        bean.setAi(parseLinkPkUserInfo(map.get("ai")));
        bean.setBi(parseLinkPkUserInfo(map.get("bi")));
        bean.setUa(parseLinkPkUserInfo(map.get("ua")));
        bean.setUb(parseLinkPkUserInfo(map.get("ub")));
        // parseLinkPkUserInfo returns a new object even for an absent value, so ai and bi can be
        // given their room ids without a null check.
        bean.getAi().setRoomId(bean.getArid());
        bean.getBi().setRoomId(bean.getBrid());
        bean.setAclt(map.get("aclt"));
        bean.setBclt(map.get("bclt"));
        // "width" and "height" feed the peer size.
        bean.setPeerWidth(map.get("width"));
        bean.setPeerHeight(map.get("height"));
        // The per-side clt values are copied into the side infos after aclt and bclt have been
        // stored on the bean.
        bean.getAi().setClt(bean.getAclt());
        bean.getBi().setClt(bean.getBclt());
        return bean;
    }

    /***********
    * Type:LinkPkBroadcastBean
    ***********/
    public static LinkPkBroadcastBean fillLinkPkBroadcast(LinkPkBroadcastBean bean, HashMap<String, String> map) {
        // Same layout as fillLinkPkNotify plus trid, cd and grid; there is no prid and no width or
        // height.
        bean.setCmd(map.get("cmd"));
        bean.setArid(map.get("arid"));
        bean.setBrid(map.get("brid"));
        bean.setAc(map.get("ac"));
        bean.setBc(map.get("bc"));
        bean.setPt(map.get("pt"));
        bean.setLt(map.get("lt"));
        bean.setRt(map.get("rt"));
        bean.setAi(parseLinkPkUserInfo(map.get("ai")));
        bean.setBi(parseLinkPkUserInfo(map.get("bi")));
        bean.setUa(parseLinkPkUserInfo(map.get("ua")));
        bean.setUb(parseLinkPkUserInfo(map.get("ub")));
        bean.setTrid(map.get("trid"));
        bean.setCd(map.get("cd"));
        bean.getAi().setRoomId(bean.getArid());
        bean.getBi().setRoomId(bean.getBrid());
        bean.setAclt(map.get("aclt"));
        bean.setBclt(map.get("bclt"));
        bean.setGrid(map.get("grid"));
        bean.getAi().setClt(bean.getAclt());
        bean.getBi().setClt(bean.getBclt());
        return bean;
    }

    /***********
    * Type:LinkPkStateBean
    ***********/
    public static LinkPkStateBean fillLinkPkState(LinkPkStateBean bean, HashMap<String, String> map) {
        // The PK state adds st, ct, bg and a "ui" user info. ai and bi get clt but no room id
        // here.
        bean.setArid(map.get("arid"));
        bean.setBrid(map.get("brid"));
        bean.setSt(map.get("st"));
        bean.setAi(parseLinkPkUserInfo(map.get("ai")));
        bean.setBi(parseLinkPkUserInfo(map.get("bi")));
        bean.setAc(map.get("ac"));
        bean.setBc(map.get("bc"));
        bean.setPt(map.get("pt"));
        bean.setLt(map.get("lt"));
        bean.setRt(map.get("rt"));
        bean.setCt(map.get("ct"));
        bean.setUi(parseLinkPkUserInfo(map.get("ui")));
        bean.setBg(map.get("bg"));
        bean.setAclt(map.get("aclt"));
        bean.setBclt(map.get("bclt"));
        bean.getAi().setClt(bean.getAclt());
        bean.getBi().setClt(bean.getBclt());
        return bean;
    }


    private static LinkPkUserInfo parseLinkPkUserInfo(String ai) {
        // A new LinkPkUserInfo is created first and returned even when the value is absent or
        // empty, with all its fields unset.
        LinkPkUserInfo aiInfo = new LinkPkUserInfo();
        if (!TextUtils.isEmpty(ai)) {

            // The value is unescaped as the other nested values are ("@A" is "@", "@S" the "/" between
            // key/value tokens) before splitting.
            String[] strList2 = ai.replaceAll("@A", "@").replaceAll("@S", "/").split("/") ;
            HashMap<String, String> eachMap = parsePairs(strList2);
            // id, nn, lv, nl and cb are copied. icon gets another "@S" pass and becomes "" when
            // absent.
            aiInfo.setId(eachMap.get("id"));
            aiInfo.setNn(eachMap.get("nn"));
            aiInfo.setIcon(eachMap.get("icon") == null ? "" : eachMap.get("icon").replaceAll("@S", "/"));
            aiInfo.setLv(eachMap.get("lv"));
            aiInfo.setNl(eachMap.get("nl"));
            aiInfo.setCb(eachMap.get("cb"));
        }
        return aiInfo;
    }

    /***********
     * Type:MomentPrevMsg
     ***********/
    public static MomentPrevMsg fillMomentPrevMsg(MomentPrevMsg bean, HashMap<String, String> map) {

        // "topic_name" feeds the topic name.
        bean.setNickname(map.get("nickname"));
        bean.setShare(map.get("share"));
        bean.setTopicName(map.get("topic_name"));
        return bean;
    }

    /***********
    * Type:VideoInfobean
    ***********/
    public static VideoInfobean fillVideoInfo(VideoInfobean bean, HashMap<String, String> map) {
        // The key "vvc" feeds setVcc.
        bean.setVcc(map.get("vvc"));
        bean.setVdc(map.get("vdc"));
        bean.setVuc(map.get("vuc"));
        bean.setVid(map.get("vid"));
        return bean;
    }

    /***********
    * Type:GoogleDfpPmaBean
    ***********/
    public static GoogleDfpPmaBean fillGoogleDfpPma(GoogleDfpPmaBean bean, HashMap<String, String> map) {
        // Flat copy of rid, sid and ftype.
        bean.setRid(map.get("rid"));
        bean.setSid(map.get("sid"));
        bean.setFtype(map.get("ftype"));
        return bean;
    }

    /***********
     * Type:LotteryCheckBean
     ***********/
    public static LotteryCheckBean fillLotteryCheck(LotteryCheckBean bean, HashMap<String, String> map) {
        // Flat copy of type, activity_id, is_pass and remark.
        bean.setType(map.get("type"));
        bean.setActivity_id(map.get("activity_id"));
        bean.setIs_pass(map.get("is_pass"));
        bean.setRemark(map.get("remark"));
        return bean;
    }

    /***********
     * Type:LotteryStartBean
     ***********/
    public static LotteryStartBean fillLotteryStart(LotteryStartBean bean, HashMap<String, String> map) {
        // The flat fields come first; "join_condition" is JSON text.
        bean.setType(map.get("type"));
        bean.setPrize_name(map.get("prize_name"));
        bean.setPrize_img(map.get("prize_img"));
        bean.setPrize_num(map.get("prize_num"));
        bean.setActivity_type(map.get("activity_type"));
        bean.setJoin_type(map.get("join_type"));
        // The joint condition object is attached even when the JSON fails, because it is set after
        // the try block.
        LotteryJointBean jointBean = new LotteryJointBean();
        String userinfo = "";
        userinfo = map.get("join_condition");
        // Any failure, including a missing join_condition, is swallowed; fields set before the
        // failure stay, and the rest stay unset. A present key is read with getString, and an
        // absent one becomes "".
        try {
            JSONObject jsonObject = new JSONObject(userinfo);
            jointBean.setGift_name(jsonObject.has("gift_name") ? jsonObject.getString("gift_name") : "");
            jointBean.setGift_id(jsonObject.has("gift_id") ? jsonObject.getString("gift_id") : "");
            jointBean.setGift_num(jsonObject.has("gift_num") ? jsonObject.getString("gift_num") : "");
            jointBean.setCommand_content(jsonObject.has("command_content") ? jsonObject.getString("command_content") : "");
        } catch (Exception e) {
        }
        bean.setJoint_condition(jointBean);
        bean.setNow_time(map.get("now_time"));
        bean.setExpire_time(map.get("expire_time"));
        return bean;
    }

    /***********
     * Type:LotteryStartBean_V2
     ***********/
    public static LotteryStartBean_V2 fillLotteryStartV2(LotteryStartBean_V2 bean, HashMap<String, String> map) {
        // Same steps as fillLotteryStart, for the V2 bean, so keep the two in step.
        bean.setType(map.get("type"));
        bean.setPrize_name(map.get("prize_name"));
        bean.setPrize_img(map.get("prize_img"));
        bean.setPrize_num(map.get("prize_num"));
        bean.setActivity_type(map.get("activity_type"));
        bean.setJoin_type(map.get("join_type"));
        LotteryJointBean jointBean = new LotteryJointBean();
        String userinfo = "";
        userinfo = map.get("join_condition");
        try {
            JSONObject jsonObject = new JSONObject(userinfo);
            jointBean.setGift_name(jsonObject.has("gift_name") ? jsonObject.getString("gift_name") : "");
            jointBean.setGift_id(jsonObject.has("gift_id") ? jsonObject.getString("gift_id") : "");
            jointBean.setGift_num(jsonObject.has("gift_num") ? jsonObject.getString("gift_num") : "");
            jointBean.setCommand_content(jsonObject.has("command_content") ? jsonObject.getString("command_content") : "");
        } catch (Exception e) {
        }
        bean.setJoint_condition(jointBean);
        bean.setNow_time(map.get("now_time"));
        bean.setExpire_time(map.get("expire_time"));
        return bean;
    }

    /***********
     * Type:LotteryEndBean
     ***********/
    public static LotteryEndBean fillLotteryEnd(LotteryEndBean bean, HashMap<String, String> map) {
        // The flat fields come first; "win_list", "ad_list" and "rebate_switch" are JSON texts
        // parsed in one try block.
        bean.setType(map.get("type"));
        bean.setActivity_id(map.get("activity_id"));
        bean.setPrize_name(map.get("prize_name"));
        bean.setPrize_img(map.get("prize_img"));
        bean.setEnd_type(map.get("end_type"));
        bean.setActivity_type(map.get("activity_type"));
        bean.setJoin_type(map.get("join_type"));
        bean.setJoin_time(map.get("join_time"));
        bean.setLottery_range(map.get("lottery_range"));
        bean.setJoin_count(map.get("join_count"));
        bean.setGift_name(map.get("gift_name"));
        bean.setGift_count(map.get("gift_count"));
        bean.setFans_count(map.get("fans_count"));
        bean.setFollow_count(map.get("follow_count"));
        bean.setPrize_type(map.get("prize_type"));
        String winlist = "";
        String windilist = "";
        String windboxSwitch = "";
        winlist = map.get("win_list");
        windilist = map.get("ad_list");
        windboxSwitch = map.get("rebate_switch");
        LotteryBoxSwitch boxSwitch = new LotteryBoxSwitch();
        List<LotteryUserItemBean> items = new ArrayList<>();
        // The three parses run in order inside one try: a failure in win_list skips ad_list and
        // the switch, and a failure in ad_list skips the switch. All failures are swallowed.
        try {
            JSONArray jsonarray = new JSONArray(winlist);
            for (int i = 0; i < jsonarray.length(); i++) {
                // Each element has to be a JSON object. Any other element throws
                // ClassCastException, which is caught below, and then no user list is set.
                JSONObject jsonObject = (JSONObject) jsonarray.get(i);
                LotteryUserItemBean item = new LotteryUserItemBean();
                item.setUid(jsonObject.has("uid") ? jsonObject.getString("uid") : "");
                item.setNickname(jsonObject.has("nickname") ? jsonObject.getString("nickname") : "");
                item.setLevel(jsonObject.has("level") ? jsonObject.getString("level") : "");
                items.add(item);
            }
            bean.setUserlist(items);
            LotteryEndActive active = new LotteryEndActive();
            // alp is read with getString, so an ad_list without "alp" throws, and the rebate
            // switch is then not set.
            JSONObject jsonactive = new JSONObject(windilist);
            active.setAlp(jsonactive.getString("alp"));
            bean.setAd_list(active);
            // Only the "android" value of the switch is read, and an absent value becomes "".
            JSONObject jsonswitch = new JSONObject(windboxSwitch);
            boxSwitch.setAndroid(jsonswitch.has("android") ? jsonswitch.getString("android") : "");
            bean.setRebate_switch(boxSwitch);
        } catch (Exception e) {
        }
        return bean;
    }

    /***********
    * Type:LotteryEndBean_V2
    ***********/
    public static LotteryEndBean_V2 fillLotteryEndV2(LotteryEndBean_V2 bean, HashMap<String, String> map) {
        // Same steps as fillLotteryEnd, for the V2 bean.
        bean.setType(map.get("type"));
        bean.setActivity_id(map.get("activity_id"));
        bean.setPrize_name(map.get("prize_name"));
        bean.setPrize_img(map.get("prize_img"));
        bean.setEnd_type(map.get("end_type"));
        bean.setActivity_type(map.get("activity_type"));
        bean.setJoin_type(map.get("join_type"));
        bean.setJoin_time(map.get("join_time"));
        bean.setLottery_range(map.get("lottery_range"));
        bean.setJoin_count(map.get("join_count"));
        bean.setGift_name(map.get("gift_name"));
        bean.setGift_count(map.get("gift_count"));
        bean.setFans_count(map.get("fans_count"));
        bean.setFollow_count(map.get("follow_count"));
        bean.setPrize_type(map.get("prize_type"));
        String winlist = "";
        String windilist = "";
        String windboxSwitch = "";
        winlist = map.get("win_list");
        windilist = map.get("ad_list");
        windboxSwitch = map.get("rebate_switch");
        LotteryBoxSwitch boxSwitch = new LotteryBoxSwitch();
        List<LotteryUserItemBean> items = new ArrayList<>();
        try {
            JSONArray jsonarray = new JSONArray(winlist);
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonarray.get(i);
                LotteryUserItemBean item = new LotteryUserItemBean();
                item.setUid(jsonObject.has("uid") ? jsonObject.getString("uid") : "");
                item.setNickname(jsonObject.has("nickname") ? jsonObject.getString("nickname") : "");
                item.setLevel(jsonObject.has("level") ? jsonObject.getString("level") : "");
                items.add(item);
            }
            bean.setUserlist(items);
            LotteryEndActive active = new LotteryEndActive();
            JSONObject jsonactive = new JSONObject(windilist);
            active.setAlp(jsonactive.getString("alp"));
            bean.setAd_list(active);
            JSONObject jsonswitch = new JSONObject(windboxSwitch);
            boxSwitch.setAndroid(jsonswitch.has("android") ? jsonswitch.getString("android") : "");
            bean.setRebate_switch(boxSwitch);
        } catch (Exception e) {
        }
        return bean;
    }

    /***********
     * Type:LotteryAcInfoBean
     ***********/
    public static LotteryAcInfoBean fillLotteryAcInfo(LotteryAcInfoBean bean, HashMap<String, String> map) {
        // Flat copy of type, gfid, cc, gc, mc, rt and rafid.
        bean.setType(map.get("type"));
        bean.setGfid(map.get("gfid"));
        bean.setCc(map.get("cc"));
        bean.setGc(map.get("gc"));
        bean.setMc(map.get("mc"));
        bean.setRt(map.get("rt"));
        bean.setRafid(map.get("rafid"));
        return bean;
    }


    public static LoginQueueResBean parseLoginQueueRes(LoginQueueResBean bean, HashMap<String, String> map) {
        // "ql" and "qt" feed the queue level and the queue time.
        bean.setQueueLevel(map.get("ql"));
        bean.setQueueTime(map.get("qt"));
        return bean;
    }

    public static RawpBean parseRawp(RawpBean bean, HashMap<String, String> map) {
        // Only pid is read.
        bean.setPid(map.get("pid"));
        return bean;
    }

    public static DyMusicBean parseDyMusic(DyMusicBean bean, HashMap<String, String> map) {
        // ftype, rid and the three dm_ keys are copied raw.
        bean.setFtype(map.get("ftype"));
        bean.setRid(map.get("rid"));
        bean.setDm_st(map.get("dm_st"));
        bean.setDm_um(map.get("dm_um"));
        bean.setDm_sp(map.get("dm_sp"));
        return bean;
    }

    public static DotStatBean parseDotStat(DotStatBean bean, HashMap<String, String> map) {
        // Reads the same three keys as fillError.
        bean.setCode(map.get("code"));
        bean.setIp(map.get("ip"));
        bean.setPort(map.get("port"));
        return bean;
    }

    public static InteractTaskStatusBean parseInteractTaskStatus(InteractTaskStatusBean bean,
                                                                 HashMap<String, String> map) {
        // Flat copy of the interactive task status. Absent keys pass null.
        bean.setAid(map.get("aid"));
        bean.setFid(map.get("fid"));
        bean.setFtype(map.get("ftype"));
        bean.setGfc(map.get("gfc"));
        bean.setRid(map.get("rid"));
        bean.setGfid(map.get("gfid"));
        bean.setSn(map.get("sn"));
        bean.setTn(map.get("tn"));
        bean.setType(map.get("type"));
        bean.setUid(map.get("uid"));
        bean.setKtfid(map.get("ktfid"));
        bean.setTuid(map.get("tuid"));
        return bean;
    }

    public static InteractAnchorAcceptBean parseInteractAnchorAccept(InteractAnchorAcceptBean bean,
                                                                     HashMap<String, String> map) {
        // Flat copy of the anchor accept message. Absent keys pass null.
        bean.setAid(map.get("aid"));
        bean.setFid(map.get("fid"));
        bean.setFtype(map.get("ftype"));
        bean.setGfc(map.get("gfc"));
        bean.setRid(map.get("rid"));
        bean.setGfid(map.get("gfid"));
        bean.setSn(map.get("sn"));
        bean.setTn(map.get("tn"));
        bean.setType(map.get("type"));
        bean.setUid(map.get("uid"));
        bean.setQmtid(map.get("qmtid"));
        bean.setCdt(map.get("cdt"));
        bean.setIs_pass(map.get("is_pass"));
        bean.setItype(map.get("itype"));
        // snp is first stored raw; when present, it is then replaced by its "@S"-unescaped form.
        bean.setSnp(map.get("snp"));
        if (map.get("snp") != null) {
            bean.setSnp(map.get("snp").replaceAll("@S", "/"));
        }
        bean.setEtype(map.get("etype"));
        bean.setTfid(map.get("tfid"));
        bean.setAt(map.get("at"));
        return bean;
    }

    public static IntimateTaskListBean parseIntimateTaskList(IntimateTaskListBean bean, HashMap<String, String> map) {

        String lst;
        if (map.get("list") == null) {
            lst = "";
        } else {
            // The replacements handle doubly escaped text: "@AA" becomes "@" and "@AS" becomes
            // "/", and a plain "@S" also becomes "/". A lone "@A" is left as it is.
            lst = map.get("list").replaceAll("@AA", "@")
                    .replaceAll("@AS", "/")
                    .replaceAll("@S", "/");
        }
        // An absent or empty list leaves the task list untouched; otherwise the closing "//" is
        // cut below.
        if (!TextUtils.isEmpty(lst)) {
            // 去除最后两个斜杠
            lst = lst.substring(0, lst.length() - 2);

            String[] list = lst.split("//");
            IntimateTaskBean taskInfo;
            ArrayList<IntimateTaskBean> tasks = new ArrayList<>();

            for (String e : list) {
                // Each entry yields tid, gfid, cgfc, rgfc and uid.
                HashMap<String, String> item = parsePairs(e.split("/"));
                taskInfo = new IntimateTaskBean();
                taskInfo.setTid(item.get("tid"));
                taskInfo.setGfid(item.get("gfid"));
                taskInfo.setCgfc(item.get("cgfc"));
                taskInfo.setRgfc(item.get("rgfc"));
                taskInfo.setUid(item.get("uid"));
                tasks.add(taskInfo);
            }
            bean.setIntimateTaskList(tasks);
        }

        return bean;
    }

    public static IntimateTaskBean parseIntimateTask(IntimateTaskBean bean, HashMap<String, String> map) {
        // Reads the same keys as one entry of parseIntimateTaskList.
        bean.setTid(map.get("tid"));
        bean.setGfid(map.get("gfid"));
        bean.setCgfc(map.get("cgfc"));
        bean.setRgfc(map.get("rgfc"));
        bean.setUid(map.get("uid"));
        return bean;
    }

    public static IntimateTaskStatusBean parseIntimateTaskStatus(IntimateTaskStatusBean bean,
                                                                 HashMap<String, String> map) {
        // tid and edst are copied raw.
        bean.setTid(map.get("tid"));
        bean.setEdst(map.get("edst"));
        return bean;
    }

    public static InteractAnchorAuditBean parseInteractAnchorAudit(InteractAnchorAuditBean bean,
                                                                   HashMap<String, String> map) {
        // Flat copy of the audit result: rid, ftype, tuid, id, is_pass and remark.
        bean.setRid(map.get("rid"));
        bean.setFtype(map.get("ftype"));
        bean.setTuid(map.get("tuid"));
        bean.setId(map.get("id"));
        bean.setIs_pass(map.get("is_pass"));
        bean.setRemark(map.get("remark"));
        return bean;
    }

    public static CustomerServiceLoginResBean parseCustomerServiceLoginRes(CustomerServiceLoginResBean bean,
                                                                           HashMap<String, String> map) {
        String ui;
        // ui is fully unescaped, and an absent ui becomes "".
        if (map.get("ui") == null) {
            ui = "";
        } else {
            ui = map.get("ui").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
        }
        // Unlike fillLoginResBean, an empty ui is not cut, so a missing ui yields an empty map
        // instead of an exception; otherwise one trailing character is dropped.
        String[] strArra = (ui.isEmpty() ? ui : ui.substring(0, ui.length() - 1)).split("/");
        HashMap<String, String> mapUi = parsePairs(strArra);

        String icon;
        // icon comes from the outer message and gets an "@A" pass and an "@S" pass.
        if (map.get("icon") != null) {
            icon = map.get("icon");
        } else {
            icon = "";
        }

        CustomerServiceLoginBean customerServiceLoginBean = new CustomerServiceLoginBean();
        customerServiceLoginBean.setIcon(icon.replaceAll("@A", "@").replaceAll("@S", "/"));
        // "es", "ps", "pg", "rg", "lv" and "nlv" feed the email status, phone status, platform
        // group, room group, level and noble level.
        customerServiceLoginBean.setEmailStatus(mapUi.get("es"));
        customerServiceLoginBean.setNicName(mapUi.get("nn"));
        customerServiceLoginBean.setPhoneStatus(mapUi.get("ps"));
        customerServiceLoginBean.setPlatformGroup(mapUi.get("pg"));
        customerServiceLoginBean.setRoomGroup(mapUi.get("rg"));
        customerServiceLoginBean.setUid(mapUi.get("uid"));
        customerServiceLoginBean.setLevel(mapUi.get("lv"));
        customerServiceLoginBean.setNobleLevel(mapUi.get("nlv"));
        // The gate server id, session id and server timestamp come from the outer keys sid, ssid
        // and sts.
        customerServiceLoginBean.setGateServerId(map.get("sid"));
        customerServiceLoginBean.setSessionId(map.get("ssid"));
        customerServiceLoginBean.setServerTimestamp(map.get("sts"));
        bean.setCustomerServiceLoginBean(customerServiceLoginBean);
        return bean;
    }

    public static CustomerServiceQueueResBean parseCustomerServiceQueueRes(CustomerServiceQueueResBean bean,
                                                                           HashMap<String, String> map) {
        // "kfuid" and "kfnn" feed the service agent id and nickname, and "qid" and "qsize" the
        // query id and the queue size.
        CustomerServiceQueueBean customerServiceQueueBean = new CustomerServiceQueueBean();
        customerServiceQueueBean.setUid(map.get("uid"));
        customerServiceQueueBean.setKefuId(map.get("kfuid"));
        customerServiceQueueBean.setKefuNickname(map.get("kfnn"));
        customerServiceQueueBean.setQueryId(map.get("qid"));
        customerServiceQueueBean.setQueueSize(map.get("qsize"));
        customerServiceQueueBean.setResult(map.get("result"));
        bean.setCustomerServiceQueueBean(customerServiceQueueBean);
        return bean;
    }

    public static CustomerServiceChatmsgResBean parseCustomerServiceChatmsgRes(CustomerServiceChatmsgResBean bean,
                                                                               HashMap<String, String> map) {
        // "tt" is the content type, "text" the content and "cts" the client timestamp.
        CustomerServiceChatmsgBean customerServiceChatmsgBean = new CustomerServiceChatmsgBean();
        customerServiceChatmsgBean.setContextType(map.get("tt"));
        customerServiceChatmsgBean.setContext(map.get("text"));
        customerServiceChatmsgBean.setResult(map.get("result"));
        customerServiceChatmsgBean.setClientTimestamp(map.get("cts"));
        String surl;
        // surl gets only the "@S" pass and becomes "" when absent.
        if (map.get("surl") == null) {
            surl = "";
        } else {
            surl = map.get("surl").replaceAll("@S", "/");
        }
        customerServiceChatmsgBean.setSrcUrl(surl);
        customerServiceChatmsgBean.setDeviceid(map.get("did"));
        customerServiceChatmsgBean.setReceiverUid(map.get("ruid"));
        customerServiceChatmsgBean.setSenderUid(map.get("suid"));
        customerServiceChatmsgBean.setTimestamp(map.get("ts"));
        bean.setCustomerServiceChatmsgBean(customerServiceChatmsgBean);
        return bean;
    }

    public static CustomerServiceChatmsgServiceResBean parseCustomerServiceChatmsgServiceRes(
            CustomerServiceChatmsgServiceResBean bean, HashMap<String, String> map
    ) {
        // The sender and receiver ids, names and device ids come from suid/ruid, snn/rnn and
        // sdid/rdid.
        CustomerServiceChatmsgServiceBean customerServiceChatmsgServiceBean = new CustomerServiceChatmsgServiceBean();
        customerServiceChatmsgServiceBean.setSenderUid(map.get("suid"));
        customerServiceChatmsgServiceBean.setReceiverUid(map.get("ruid"));
        customerServiceChatmsgServiceBean.setSenderName(map.get("snn"));
        customerServiceChatmsgServiceBean.setReceiverName(map.get("rnn"));
        customerServiceChatmsgServiceBean.setSenderDid(map.get("sdid"));
        customerServiceChatmsgServiceBean.setReceiverDid(map.get("rdid"));
        customerServiceChatmsgServiceBean.setContextType(map.get("tt"));
        customerServiceChatmsgServiceBean.setContext(map.get("text"));
        String surl;
        // surl and sturl are unescaped the same way; sh and sw feed the source height and width.
        if (map.get("surl") == null) {
            surl = "";
        } else {
            surl = map.get("surl").replaceAll("@S", "/");
        }
        customerServiceChatmsgServiceBean.setSrcUrl(surl);
        String sturl;
        if (map.get("sturl") == null) {
            sturl = "";
        } else {
            sturl = map.get("sturl").replaceAll("@S", "/");
        }
        customerServiceChatmsgServiceBean.setSrcThumbUrl(sturl);
        customerServiceChatmsgServiceBean.setSrcHigh(map.get("sh"));
        customerServiceChatmsgServiceBean.setSrcWide(map.get("sw"));
        customerServiceChatmsgServiceBean.setTimestamp(map.get("ts"));

        bean.setCustomerServiceChatmsgServiceBean(customerServiceChatmsgServiceBean);
        return bean;
    }

    public static CustomerServiceNetworkResBean parseCustomerServiceNetworkRes(CustomerServiceNetworkResBean bean,
                                                                               HashMap<String, String> map) {
        // The map is not read; an empty network bean is attached.
        CustomerServiceNetworkBean customerServiceNetworkBean = new CustomerServiceNetworkBean();
        bean.setCustomerServiceNetworkBean(customerServiceNetworkBean);
        return bean;
    }

    public static CustomerServiceNotifyResBean parseCustomerServiceNotifyRes(CustomerServiceNotifyResBean bean,
                                                                             HashMap<String, String> map) {
        // ddid and duid feed the destination ids, sdid and uid the source ids, qid the question id
        // and st the session type.
        CustomerServiceNotifyBean customerServiceNotifyBean = new CustomerServiceNotifyBean();
        customerServiceNotifyBean.setDesDid(map.get("ddid"));
        customerServiceNotifyBean.setDesUid(map.get("duid"));
        customerServiceNotifyBean.setQuestionId(map.get("qid"));
        customerServiceNotifyBean.setSessionType(map.get("st"));
        customerServiceNotifyBean.setSrcUid(map.get("uid"));
        customerServiceNotifyBean.setSrcDid(map.get("sdid"));
        bean.setCustomerServiceNotifyBean(customerServiceNotifyBean);
        return bean;
    }

    public static CustomerServiceChangeNotifyBean parseCustomerServiceChangeNotify(CustomerServiceChangeNotifyBean bean,
                                                                                   HashMap<String, String> map) {
        // kfuid, uid and did are copied raw.
        bean.setKfuid(map.get("kfuid"));
        bean.setUid(map.get("uid"));
        bean.setDid(map.get("did"));
        return bean;
    }

    public static SynfimdBean parseSynfimd(SynfimdBean bean,
                                           HashMap<String, String> map) {
        // Reads the same badge keys as fillSynfim, plus brid.
        bean.setFim(map.get("fim"));
        bean.setBl(map.get("bl"));
        bean.setNfim(map.get("nfim"));
        bean.setAfim(map.get("afim"));
        bean.setMafim(map.get("mafim"));
        bean.setBrid(map.get("brid"));

        return bean;
    }

    public static MomentPrevAnchorMsg parseMomentPrevAnchor(MomentPrevAnchorMsg bean,
                                                            HashMap<String, String> map) {
        // vid, ul and rl are copied raw.
        bean.setVid(map.get("vid"));
        bean.setUl(map.get("ul"));
        bean.setRl(map.get("rl"));
        return bean;
    }

    public static SpeakOnlyFansBean parseSpeakOnlyFans(SpeakOnlyFansBean bean,
                                                       HashMap<String, String> map) {

        // Flat copy of the room setting, the two category levels, ftype, rid and soff.
        bean.setRoomset(map.get("roomset"));
        bean.setCatelv1(map.get("catelv1"));
        bean.setCatelv2(map.get("catelv2"));
        bean.setFtype(map.get("ftype"));
        bean.setRid(map.get("rid"));
        bean.setSoff(map.get("soff"));
        return bean;
    }

    public static RnewbcBroadcastBean parseRnewbcBroadcast(RnewbcBroadcastBean bean,
                                                           HashMap<String, String> map) {
        // Handled like fillAnbcBean: uic, gvnk and gvuid are set only when present, and ts and hrp
        // are not read.
        bean.setBt(map.get("bt"));
        bean.setUid(map.get("uid"));
        bean.setUnk(map.get("unk"));
        if (map.get("uic") != null) {
            bean.setUic(map.get("uic").replaceAll("@A", "@").replaceAll("@S", "/"));
        }
        bean.setDrid(map.get("drid"));
        bean.setDonk(map.get("donk"));
        bean.setNl(map.get("nl"));
        if (map.get("gvnk") != null) {
            bean.setGvnk(map.get("gvnk"));
        }
        if (map.get("gvuid") != null) {
            bean.setGvuid(map.get("gvuid"));
        }
        return bean;
    }

    public static PromotionGameMsgBean parsePromotionGameMsg(PromotionGameMsgBean bean,
                                                           HashMap<String, String> map) {
        // "app_url" has to be present: it is dereferenced without a null check before its "@S"
        // then "@A" replacement.
        bean.setNickname(map.get("nickname"));
        bean.setApp_name(map.get("app_name"));
        bean.setApp_url(map.get("app_url").replaceAll("@S", "/").replaceAll("@A", "@"));
        return bean;
    }

    public static LoveSongDuetBean parseLoveSongDuet(LoveSongDuetBean bean,
                                                     HashMap<String, String> map) {
        // sid and est are copied raw.
        bean.setSid(map.get("sid"));
        bean.setEst(map.get("est"));
        return bean;
    }

    public static LoveSongAnswerRewardBean parseLoveSongAnswerReward(LoveSongAnswerRewardBean bean,
            HashMap<String, String> map) {
        // Only res is read.
        bean.setRes(map.get("res"));
        return bean;
    }


    public static CpsGamePromoteCountBean parseCpsGamePromoteCount(CpsGamePromoteCountBean bean, HashMap<String,
            String> map) {
        try {
            // Integer.parseInt turns "12" into 12.
            bean.setCount(Integer.parseInt(map.get("count")));
        } catch(Exception e) {
            // a missing or malformed count leaves the bean unchanged
        }
        return bean;
    }

    public static CpsGamePromoteBean parseCpsGamePromote(CpsGamePromoteBean bean,
                                                         HashMap<String, String> map) {
        // Only result is read.
        bean.setResult(map.get("result"));
        return bean;
    }


    public static CPSPromoteAlertBean parseCpsPromoteAlert(CPSPromoteAlertBean bean,
                                                           HashMap<String, String> map) {

        // Neither argument is read; the bean is returned unchanged.
        return bean;
    }

    public static LinkPkAllBroadcastBean parseLinkPkAllBroadcast(LinkPkAllBroadcastBean bean, HashMap<String,
            String> map) {

        // Reads the same six keys as the "apkwb" JSON branch of parseCateRankUp.
        bean.setCmd(map.get("cmd"));
        bean.setArid(map.get("arid"));
        bean.setAn(map.get("an"));
        bean.setBrid(map.get("brid"));
        bean.setBn(map.get("bn"));
        bean.setDrid(map.get("drid"));
        return bean;
    }

    public static LotteryBoomNotifyBean parseLotteryBoomNotify(LotteryBoomNotifyBean bean,
                                                               HashMap<String, String> map) {
        // type, rid and agc are copied raw.
        bean.setType(map.get("type"));
        bean.setRid(map.get("rid"));
        bean.setAgc(map.get("agc"));
        return bean;
    }

    public static LotteryUserBoomNotifyBean parseLotteryUserBoomNotify(LotteryUserBoomNotifyBean bean,
                                                                       HashMap<String, String> map) {
        // type, rid, uid and agc are copied raw.
        bean.setType(map.get("type"));
        bean.setRid(map.get("rid"));
        bean.setUid(map.get("uid"));
        bean.setAgc(map.get("agc"));
        return bean;
    }

    public static LotteryRaffUserInfoBean parseLotteryRaffUserInfo(LotteryRaffUserInfoBean bean,
                                                                   HashMap<String, String> map) {
        // type, rid, rafid, uid, gfid and dgc are copied raw.
        bean.setType(map.get("type"));
        bean.setRid(map.get("rid"));
        bean.setRafid(map.get("rafid"));
        bean.setUid(map.get("uid"));
        bean.setGfid(map.get("gfid"));
        bean.setDgc(map.get("dgc"));
        return bean;
    }


    public static First6RmbSucBean parseFirst6RmbSuc(First6RmbSucBean bean, HashMap<String, String> map) {
        // oid, onn, bnn, bl and eid are copied raw.
        bean.setOid(map.get("oid"));
        bean.setOnn(map.get("onn"));
        bean.setBnn(map.get("bnn"));
        bean.setBl(map.get("bl"));
        bean.setEid(map.get("eid"));
        return bean;
    }

    public static First6RmbBroadcastBean parseFirst6RmbBroadcast(First6RmbBroadcastBean bean, HashMap<String, String> map) {
        // uid, nn and ba are copied raw.
        bean.setUid(map.get("uid"));
        bean.setNn(map.get("nn"));
        bean.setBa(map.get("ba"));
        return bean;
    }

    public static GiftComboBean parseGiftCombo(GiftComboBean bean, HashMap<String, String> map) {
        // An absent or empty "lst" sets null.
        if (TextUtils.isEmpty(map.get("lst"))) {
            bean.setGiftComboInfoList(null);
        } else {
            // lst is fully unescaped, and its closing "//" is cut before splitting. Each entry
            // yields gid and st; e.g. "gid@=5/st@=1//gid@=6/st@=0//" gives two combos.
            final String lst = map.get("lst") == null ? "" :
                    map.get("lst").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
            // 去除最后两个斜杠
            String[] split = lst.substring(0, lst.length() - 2).split("//");
            final ArrayList<GiftComboInfoBean> list = new ArrayList<>();
            for (String giftComboInfoStr : split) {
                HashMap<String, String> stringHashMap = parsePairs(giftComboInfoStr.split("/"));
                GiftComboInfoBean giftComboInfo = new GiftComboInfoBean();
                giftComboInfo.setGid(stringHashMap.get("gid"));
                giftComboInfo.setSt(stringHashMap.get("st"));
                list.add(giftComboInfo);
            }
            bean.setGiftComboInfoList(list);
        }
        return bean;
    }

    public static PromotionAnchorBean parsePromotionAnchor(PromotionAnchorBean bean, HashMap<String, String> map) {
        // tid and cnt are copied raw.
        bean.setTid(map.get("tid"));
        bean.setCnt(map.get("cnt"));
        return bean;
    }

    public static PromotionViewerBean parsePromotionViewer(PromotionViewerBean bean, HashMap<String, String> map) {
        // "nn" and "lev" feed the name and the level.
        bean.setName(map.get("nn"));
        bean.setLevel(map.get("lev"));
        return bean;
    }

    public static PromotionEndBean parsePromotionEnd(PromotionEndBean bean, HashMap<String, String> map) {
        // tid, code, cost and uinc are copied raw.
        bean.setTid(map.get("tid"));
        bean.setCode(map.get("code"));
        bean.setCost(map.get("cost"));
        bean.setUinc(map.get("uinc"));
        return bean;
    }

    public static ReceiveAttackPropBean parseReceiveAttackProp(ReceiveAttackPropBean bean,
                                                               HashMap<String, String> map) {
        // uid, suid and nn are copied raw.
        bean.setUid(map.get("uid"));
        bean.setSuid(map.get("suid"));
        bean.setNn(map.get("nn"));
        return bean;
    }

    public static FullPropBagAttentionBean parseFullPropBagAttention(FullPropBagAttentionBean bean,
                                                                     HashMap<String, String> map) {
        // Only uid is read.
        bean.setUid(map.get("uid"));
        return bean;
    }

    public static QuizePlayerResultNotify parseQuizePlayerResultNotify(QuizePlayerResultNotify notify,
                                                                       HashMap<String, String> map) {
        // "curt", "bl", "rid" and "uid" feed the currency type, balance, room id and user id.
        notify.setCurrency_type(map.get("curt"));
        notify.setBalance(map.get("bl"));
        notify.setRoom_id(map.get("rid"));
        notify.setUser_id(map.get("uid"));
        String qprl;
        if (map.get("qprl") == null) {
            qprl = "";
        } else {
            qprl = map.get("qprl").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
        }
        // An absent or empty qprl leaves the result list untouched.
        if (!TextUtils.isEmpty(qprl)) {
            // 去除最后两个斜杠
            String[] split = qprl.substring(0, qprl.length() - 2).split("//");
            ArrayList<QuizPlayerResult> results = new ArrayList<>();
            for (String resultStr : split) {
                // qt, won, bc, ec, qet and qid feed the theme, winning option name, bet count,
                // earning count, end type and quiz id.
                HashMap<String, String> item = parsePairs(resultStr.split("/"));
                QuizPlayerResult result = new QuizPlayerResult();
                result.setQuiz_theme(item.get("qt"));
                result.setWin_option_name(item.get("won"));
                result.setBet_count(item.get("bc"));
                result.setEarning_count(item.get("ec"));
                result.setQuiz_end_type(item.get("qet"));
                result.setQuiz_id(item.get("qid"));
                results.add(result);
            }
            notify.setQuiz_player_result_list(results);
        }
        return notify;
    }


    /**
     * 竞猜红包广播列表信息
     *
     * @param roomQuizInfoStatusNotify
     * @param keyValue
     * @return
     */
    public static RoomQuizInfoStatusNotify fillRoomQuizInfoStatusNotify(RoomQuizInfoStatusNotify roomQuizInfoStatusNotify,
                                                                        HashMap<String, String> keyValue) {
        // "qst" feeds the quiz status.
        roomQuizInfoStatusNotify.setRoom_id(keyValue.get("rid"));
        roomQuizInfoStatusNotify.setQuiz_status(keyValue.get("qst"));

        String jsonListStr = "";

        if (keyValue.get("qril") == null) {
            jsonListStr = "";
        } else {
            jsonListStr = keyValue.get("qril").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
        }

        // An absent or empty "qril" leaves the quiz list untouched rather than setting null.
        if (TextUtils.isEmpty(jsonListStr)) {

        } else {
            //去掉末尾的两个分隔符，再拆分子项
            String roomQuizInfoItemRaw = jsonListStr.substring(0, jsonListStr.length() - 2);
            String[] itemRawArray = roomQuizInfoItemRaw.split("//");

            ArrayList<RoomQuizInfoSimple> itemList = new ArrayList<>();

            for (String itemRaw : itemRawArray) {
                // Each item's fields are split on "/" and handed to parsePairs. A field an item
                // does not carry comes back null and is passed to its setter as null.
                HashMap<String, String> itemKeyValue = parsePairs(itemRaw.split("/"));

                // The f and s prefixes pair first and second fields: fbuid/sbuid banker user ids,
                // fbmc/sbmc money counts, folpc/solpc loss percents, fobc/sobc bet counts,
                // fbid/sbid banker ids. qs is the status, wo the winning option, et the
                // entertained times, scs the show close status and ft the flow type.
                RoomQuizInfoSimple item = new RoomQuizInfoSimple();

                item.setQuiz_id(itemKeyValue.get("qid"));
                item.setFirst_banker_user_id(itemKeyValue.get("fbuid"));
                item.setSecond_banker_user_id(itemKeyValue.get("sbuid"));
                item.setFirst_banker_money_count(itemKeyValue.get("fbmc"));
                item.setSecond_banker_money_count(itemKeyValue.get("sbmc"));
                item.setFirst_option_loss_per_cent(itemKeyValue.get("folpc"));
                item.setSecond_option_loss_per_cent(itemKeyValue.get("solpc"));
                item.setFirst_option_bet_count(itemKeyValue.get("fobc"));
                item.setSecond_option_bet_count(itemKeyValue.get("sobc"));
                item.setFirst_banker_id(itemKeyValue.get("fbid"));
                item.setSecond_banker_id(itemKeyValue.get("sbid"));
                item.setQuiz_staus(itemKeyValue.get("qs"));
                item.setWin_option(itemKeyValue.get("wo"));
                item.setEntertained_times(itemKeyValue.get("et"));
                item.setShow_close_status(itemKeyValue.get("scs"));
                item.setFlow_type(itemKeyValue.get("ft"));

                itemList.add(item);
            }

            roomQuizInfoStatusNotify.setRoom_quiz_info_list(itemList);
        }

        return roomQuizInfoStatusNotify;
    }


    /**
     * 每个房间的竞猜红包列表信息
     *
     * @param roomQuizInfoListNotify
     * @param keyValue
     * @return
     */
    public static RoomQuizInfoListNotify fillRoomQuizInfoListNotify(RoomQuizInfoListNotify roomQuizInfoListNotify,
                                                                    HashMap<String, String> keyValue) {

        // Same outer keys and list handling as fillRoomQuizInfoStatusNotify, but each entry
        // carries more fields.
        roomQuizInfoListNotify.setRoom_id(keyValue.get("rid"));
        roomQuizInfoListNotify.setQuiz_status(keyValue.get("qst"));

        String jsonListStr = "";

        if (keyValue.get("qril") == null) {
            jsonListStr = "";
        } else {
            jsonListStr = keyValue.get("qril").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
        }

        if (TextUtils.isEmpty(jsonListStr)) {

        } else {
            //去掉末尾的两个分隔符，再拆分子项
            String roomQuizInfoItemRaw = jsonListStr.substring(0, jsonListStr.length() - 2);
            String[] itemRawArray = roomQuizInfoItemRaw.split("//");

            ArrayList<RoomQuizInfo> itemList = new ArrayList<>();

            for (String itemRaw : itemRawArray) {
                HashMap<String, String> itemKeyValue = parsePairs(itemRaw.split("/"));

                RoomQuizInfo item = new RoomQuizInfo();

                item.setQuiz_id(itemKeyValue.get("qid"));
                item.setQuiz_batch_id(itemKeyValue.get("qbid"));

                // qt, fon, son and sname get a further "@S" then "@A" pass and are set only when
                // non-empty, so their setters are skipped otherwise.
                String qt = itemKeyValue.get("qt");
                if (!TextUtils.isEmpty(qt)) {
                    item.setQuiz_theme(qt.replaceAll("@S", "/").replaceAll("@A", "@"));
                }

                String fon = itemKeyValue.get("fon");
                if (!TextUtils.isEmpty(fon)) {
                    item.setFirst_option_name(fon.replaceAll("@S", "/").replaceAll("@A", "@"));
                }

                String son = itemKeyValue.get("son");
                if (!TextUtils.isEmpty(son)) {
                    item.setSecond_option_name(son.replaceAll("@S", "/").replaceAll("@A", "@"));
                }

                item.setFirst_banker_user_id(itemKeyValue.get("fbuid"));
                item.setSecond_banker_user_id(itemKeyValue.get("sbuid"));
                item.setFirst_banker_money_count(itemKeyValue.get("fbmc"));
                item.setSecond_banker_money_count(itemKeyValue.get("sbmc"));
                item.setFirst_option_loss_per_cent(itemKeyValue.get("folpc"));
                item.setSecond_option_loss_per_cent(itemKeyValue.get("solpc"));
                item.setFirst_option_bet_count(itemKeyValue.get("fobc"));
                item.setSecond_option_bet_count(itemKeyValue.get("sobc"));
                item.setFirst_banker_id(itemKeyValue.get("fbid"));
                item.setSecond_banker_id(itemKeyValue.get("sbid"));
                item.setQuiz_staus(itemKeyValue.get("qs"));
                item.setEntertained_times(itemKeyValue.get("et"));
                item.setWin_option(itemKeyValue.get("wo"));
                item.setShow_close_status(itemKeyValue.get("scs"));
                // "suid" feeds the sponsor uid, and "aktp" further down feeds the anchor take
                // percent.
                item.setSponsor_uid(itemKeyValue.get("suid"));

                String sname = itemKeyValue.get("sname");
                if (!TextUtils.isEmpty(sname)) {
                    item.setSponsor_name(sname.replaceAll("@S", "/").replaceAll("@A", "@"));
                }

                item.setAnchor_take_per(itemKeyValue.get("aktp"));
                item.setFlow_type(itemKeyValue.get("ft"));

                itemList.add(item);
            }

            roomQuizInfoListNotify.setRoom_quiz_info_list(itemList);
        }

        return roomQuizInfoListNotify;
    }

    /**
     * @param nobleNumInfoBean
     * @param keyValue
     * @return
     */
    public static NobleNumInfoBean fillNobleNumInfo(NobleNumInfoBean nobleNumInfoBean, HashMap<String, String> keyValue) {
        // "sum" comes first; "list" becomes NobleNumInfoItemBeans with lev and num.
        nobleNumInfoBean.setSum(keyValue.get("sum"));

        String itemListStr = keyValue.get("list");
        // An absent or empty list sets null.
        if (TextUtils.isEmpty(itemListStr)) {
            nobleNumInfoBean.setList(null);
        } else {
            String jsonListStr = "";

            if (keyValue.get("list") == null) {
                jsonListStr = "";
            } else {
                jsonListStr = keyValue.get("list").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
            }

            //去掉末尾的两个分隔符，再拆分子项
            String roomQuizInfoItemRaw = jsonListStr.substring(0, jsonListStr.length() - 2);
            // Each entry yields one level and its count.
            String[] itemRawArray = roomQuizInfoItemRaw.split("//");

            ArrayList<NobleNumInfoItemBean> itemList = new ArrayList<>();

            for (String itemRaw : itemRawArray) {
                HashMap<String, String> itemKeyValue = parsePairs(itemRaw.split("/"));

                NobleNumInfoItemBean item = new NobleNumInfoItemBean();

                item.setLev(itemKeyValue.get("lev"));
                item.setNum(itemKeyValue.get("num"));

                itemList.add(item);
            }

            nobleNumInfoBean.setList(itemList);
        }
        return nobleNumInfoBean;
    }

    /**
     * 竞猜心意卡广播列表
     *
     * @param notify
     * @param keyValue
     * @return
     */
    public static QuizUserEarnNotify fillQuizUserEarnNotify(QuizUserEarnNotify notify, HashMap<String, String> keyValue) {


        // "rid" comes first; "quel" holds the earning entries.
        notify.setRoom_id(keyValue.get("rid"));


        String jsonListStr = "";

        if (keyValue.get("quel") == null) {
            jsonListStr = "";
        } else {
            jsonListStr = keyValue.get("quel").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
        }

        // An absent or empty quel leaves the list untouched.
        if (TextUtils.isEmpty(jsonListStr)) {

        } else {
            //去掉末尾的两个分隔符，再拆分子项
            String roomQuizInfoItemRaw = jsonListStr.substring(0, jsonListStr.length() - 2);
            String[] itemRawArray = roomQuizInfoItemRaw.split("//");

            ArrayList<QuizUserEarn> itemList = new ArrayList<>();

            for (String itemRaw : itemRawArray) {
                // ec, qid and uid feed the earning count, the quiz id and the user id.
                HashMap<String, String> itemKeyValue = parsePairs(itemRaw.split("/"));

                QuizUserEarn item = new QuizUserEarn();

                item.setEarning_count(itemKeyValue.get("ec"));
                item.setQuiz_id(itemKeyValue.get("qid"));
                item.setUser_id(itemKeyValue.get("uid"));

                itemList.add(item);
            }

            notify.setQuiz_user_earn_list(itemList);
        }


        return notify;
    }

    /**
     * 广惠返利广播
     *
     * @param bean
     * @param keyValue
     * @return
     */
    public static AdVideoPmaBean fillAdVideoPma(AdVideoPmaBean bean, HashMap<String, String> keyValue) {
        // Only sid is read.
        bean.setSid(keyValue.get("sid"));
        return bean;
    }

    /**
     * 房间切换
     *
     * @param bean
     * @param keyValue
     * @return
     */
    public static SceneChangeBean fillSceneChange(SceneChangeBean bean, HashMap<String, String> keyValue) {
        // "sceneid" feeds the scene id, and uid is copied raw.
        bean.setSceneId(keyValue.get("sceneid"));
        bean.setUid(keyValue.get("uid"));
        return bean;
    }

    /**
     * 群呼欢迎rob
     *
     * @param bean
     * @param keyValue
     * @return
     */
    public static TribeCallWelcomeBean fillTribeCallWelcome(TribeCallWelcomeBean bean, HashMap<String, String> keyValue) {
        // "cbid" feeds the club id, and icon is stored raw, without unescaping.
        bean.setClubId(keyValue.get("cbid"));
        bean.setIcon(keyValue.get("icon"));
        bean.setNickname(keyValue.get("nn"));
        bean.setUserId(keyValue.get("uid"));
        return bean;
    }


    /**
     * 弹幕延时上报
     *
     * @param bean
     * @param keyValue
     * @return
     */
    public static DotDanmuDelayBean fillDotDanmuDelay(DotDanmuDelayBean bean, HashMap<String, String> keyValue) {
        // The delay key has a trailing underscore: "prf_msg_delay_".
        bean.setPrf_msg_delay(keyValue.get("prf_msg_delay_"));
        bean.setSvrip(keyValue.get("svrip"));
        bean.setPort_msg(keyValue.get("port_msg"));
        bean.setWgip(keyValue.get("wgip"));
        bean.setPort_ser(keyValue.get("port_ser"));
        return bean;
    }


    /**
     * 上报问题分布数据
     *
     * @param bean
     * @param keyValue
     * @return
     */
    public static DotErrorBean fillDotError(DotErrorBean bean, HashMap<String, String> keyValue) {
        // Reads the same keys as fillError and parseDotStat.
        bean.setCode(keyValue.get("code"));
        bean.setIp(keyValue.get("ip"));
        bean.setPort(keyValue.get("port"));
        return bean;
    }

    /**
     * 弹幕连接时间上报
     *
     * @param bean
     * @param keyValue
     * @return
     */
    public static DotDanmuTimeBean fillDotDanmuTime(DotDanmuTimeBean bean, HashMap<String, String> keyValue) {
        // The timing keys carry a "_0" suffix; svrip, wgip, the ports and the counts do not.
        bean.setPrf_mc_st(keyValue.get("prf_mc_st_0"));
        bean.setPrf_mc_st_tc(keyValue.get("prf_mc_st_tc_0"));
        bean.setPrf_mc_st_sv(keyValue.get("prf_mc_st_sv_0"));
        bean.setPrf_mc_mt(keyValue.get("prf_mc_mt_0"));
        bean.setPrf_mc_mt_tc(keyValue.get("prf_mc_mt_tc_0"));
        bean.setPrf_mc_mt_sv(keyValue.get("prf_mc_mt_sv_0"));
        bean.setPrf_mc_t(keyValue.get("prf_mc_t_0"));
        bean.setSvrip(keyValue.get("svrip"));
        bean.setPort_msg(keyValue.get("port_msg"));
        bean.setWgip(keyValue.get("wgip"));
        bean.setPort_ser(keyValue.get("port_ser"));
        bean.setPrf_mc_f(keyValue.get("prf_mc_f_0"));
        bean.setCnt_svr(keyValue.get("cnt_svr"));
        bean.setCnt_wg(keyValue.get("cnt_wg"));
        return bean;
    }


    /**
     * 闪屏横幅
     *
     * @param lotBannerBean
     * @param keyValue
     * @return
     */
    public static LotBannerBean fillLotBanner(LotBannerBean lotBannerBean, HashMap<String, String> keyValue) {
        // Flat copy of rid, ftype, bn, boxid, nn, ac and an.
        lotBannerBean.setRid(keyValue.get("rid"));
        lotBannerBean.setFtype(keyValue.get("ftype"));
        lotBannerBean.setBn(keyValue.get("bn"));
        lotBannerBean.setBoxid(keyValue.get("boxid"));
        lotBannerBean.setNn(keyValue.get("nn"));
        lotBannerBean.setAc(keyValue.get("ac"));
        lotBannerBean.setAn(keyValue.get("an"));

        return lotBannerBean;
    }

    /**
     * 录播稿件更新
     *
     * @param vodRankUpdateInfoBean
     * @param keyValue
     * @return
     */
    public static VodRankUpdateInfoBean fillVodRankUpdateInfo(VodRankUpdateInfoBean vodRankUpdateInfoBean, HashMap<String, String> keyValue) {
        // "seq" feeds the version.
        vodRankUpdateInfoBean.setVid(keyValue.get("vid"));
        vodRankUpdateInfoBean.setVersion(keyValue.get("seq"));

        String jsonListStr = "";

        // An absent or empty rls sets null.
        if (TextUtils.isEmpty(keyValue.get("rls"))) {
            vodRankUpdateInfoBean.setRankUserInfoList(null);
        } else {
            if (keyValue.get("rls") == null) {
                jsonListStr = "";
            } else {
                jsonListStr = keyValue.get("rls").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
            }

            //去掉末尾的两个分隔符，再拆分子项
            String roomQuizInfoItemRaw = jsonListStr.substring(0, jsonListStr.length() - 2);
            String[] itemRawArray = roomQuizInfoItemRaw.split("//");

            List<VodRankUserInfo> itemList = new ArrayList<>();

            // Each entry yields uid, idx as the index, sc as the score, and nn and ic. ic gets
            // another "@A" and "@S" pass and becomes "" when absent.
            for (String itemRaw : itemRawArray) {
                HashMap<String, String> itemKeyValue = parsePairs(itemRaw.split("/"));

                VodRankUserInfo item = new VodRankUserInfo();

                item.setUid(itemKeyValue.get("uid"));
                item.setIndex(itemKeyValue.get("idx"));
                item.setScore(itemKeyValue.get("sc"));
                item.setNickName(itemKeyValue.get("nn"));

                String icon = "";
                if (itemKeyValue.get("ic") != null) {
                    icon = itemKeyValue.get("ic");
                }

                item.setIcon(icon.replaceAll("@A", "@").replaceAll("@S", "/"));
                itemList.add(item);
            }

            vodRankUpdateInfoBean.setRankUserInfoList(itemList);
        }


        return vodRankUpdateInfoBean;
    }

    /**
     * 录播全屏礼物赠送数量
     *
     * @param vodGiftCountBean
     * @param keyValue
     * @return
     */
    public static VodGiftCountBean fillVodGiftCount(VodGiftCountBean vodGiftCountBean, HashMap<String, String> keyValue) {
        // "gtc" feeds the gift count.
        vodGiftCountBean.setGiftCount(keyValue.get("gtc"));
        vodGiftCountBean.setVid(keyValue.get("vid"));
        return vodGiftCountBean;
    }


    /**
     * 视频礼物飘屏广播
     *
     * @param videoGiftNotifyMsgBean
     * @param keyValue
     * @return
     */
    public static VideoGiftNotifyMsgBean fillVideoGiftNotifyMsg(VideoGiftNotifyMsgBean videoGiftNotifyMsgBean, HashMap<String, String> keyValue) {
        // opt, gid, uid, vid and hits are copied raw.
        videoGiftNotifyMsgBean.setOpt(keyValue.get("opt"));
        videoGiftNotifyMsgBean.setGid(keyValue.get("gid"));
        videoGiftNotifyMsgBean.setUid(keyValue.get("uid"));
        videoGiftNotifyMsgBean.setVid(keyValue.get("vid"));
        videoGiftNotifyMsgBean.setHits(keyValue.get("hits"));
        return videoGiftNotifyMsgBean;
    }


    /**
     * 奖佣排行榜广播消息
     *
     * @param broadcast
     * @param keyValue
     * @return
     */
    public static QuizEarnMaxBroadcast fillQuizEarnMaxBroadcast(QuizEarnMaxBroadcast broadcast,
                                                                HashMap<String, String> keyValue) {
        // "rid" comes first; "qzels" holds the earning entries.
        broadcast.setRoom_id(keyValue.get("rid"));

        String jsonListStr = "";
        if (keyValue.get("qzels") == null) {
            jsonListStr = "";
        } else {
            jsonListStr = keyValue.get("qzels").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
        }

        // An absent or empty qzels leaves the items untouched.
        if (TextUtils.isEmpty(jsonListStr)) {

        } else {
            //去掉末尾的两个分隔符，再拆分子项
            String roomQuizInfoItemRaw = jsonListStr.substring(0, jsonListStr.length() - 2);
            String[] itemRawArray = roomQuizInfoItemRaw.split("//");

            ArrayList<QuizEarnMaxItem> itemList = new ArrayList<>();

            for (String itemRaw : itemRawArray) {
                HashMap<String, String> itemKeyValue = parsePairs(itemRaw.split("/"));

                QuizEarnMaxItem item = new QuizEarnMaxItem();

                item.setEarning_count(itemKeyValue.get("qid"));
                item.setEarning_count(itemKeyValue.get("ec"));

                // uname gets a further "@S" then "@A" pass and is set only when non-empty.
                String uname = itemKeyValue.get("uname");

                if (!TextUtils.isEmpty(uname)) {
                    item.setUser_name(uname.replaceAll("@S", "/").replaceAll("@A", "@"));
                }

                itemList.add(item);
            }

            broadcast.setItems(itemList);
        }
        return broadcast;
    }

    /**
     * 答题主题审核结果广播
     *
     * @param bean
     * @param keyValue
     * @return
     */
    public static QuizThemeAuditBean fillQuizThemeAudit(QuizThemeAuditBean bean,
                                                        HashMap<String, String> keyValue) {
        // Flat copy of the audit result. Absent keys pass null.
        bean.setRid(keyValue.get("rid"));
        bean.setTuid(keyValue.get("tuid"));
        bean.setFtype(keyValue.get("ftype"));
        bean.setQid(keyValue.get("qid"));
        bean.setIs_pass(keyValue.get("is_pass"));
        bean.setAtype(keyValue.get("atype"));
        bean.setQtype(keyValue.get("qtype"));
        bean.setRemark(keyValue.get("remark"));
        return bean;
    }


    /**
     * 打气能力-设备工作状态广播消息。
     *
     * @param bean
     * @param keyValue
     * @return
     */
    public static EnergyDeviceStatus fillEnergyDeviceStatus(EnergyDeviceStatus bean,
                                                            HashMap<String, String> keyValue) {

        // rid, ftype, status and detail are copied raw.
        bean.setRid(keyValue.get("rid"));
        bean.setFtype(keyValue.get("ftype"));
        bean.setStatus(keyValue.get("status"));
        bean.setDetail(keyValue.get("detail"));
        return bean;
    }


    /**
     * 设备打气主播完成打气广播
     *
     * @param bean
     * @param keyValue
     * @return
     */
    public static EnergyPenSuccess fillEnergyPenSuccess(EnergyPenSuccess bean,
                                                        HashMap<String, String> keyValue) {
        // rid, ftype, tid and tfid are copied raw.
        bean.setRid(keyValue.get("rid"));
        bean.setFtype(keyValue.get("ftype"));
        bean.setTid(keyValue.get("tid"));
        bean.setTfid(keyValue.get("tfid"));
        return bean;
    }


    /**
     * 上报分享成功广播
     *
     * @param bean
     * @param keyValue
     * @return
     */
    public static ShareVideoSuccessNotify fillShareVideoSuccess(ShareVideoSuccessNotify bean,
                                                                HashMap<String, String> keyValue) {
        // exp, type, rid, uid and nick are copied raw.
        bean.setExp(keyValue.get("exp"));
        bean.setType(keyValue.get("type"));
        bean.setRid(keyValue.get("rid"));
        bean.setUid(keyValue.get("uid"));
        bean.setNick(keyValue.get("nick"));
        return bean;
    }

    /**
     * 直播间购物飘屏(shop)消息封装
     *
     * @param bean
     * @param keyValue
     * @return
     */
    public static ShopBrodacastBean fillShopBroadcast(ShopBrodacastBean bean,
                                                      HashMap<String, String> keyValue) {
        // Flat copy of the shop broadcast. Absent keys pass null.
        bean.setRid(keyValue.get("rid"));
        bean.setTuid(keyValue.get("tuid"));
        bean.setFtype(keyValue.get("ftype"));
        bean.setUn(keyValue.get("un"));
        bean.setGn(keyValue.get("gn"));
        bean.setIs_show(keyValue.get("is_show"));
        bean.setYwn(keyValue.get("ywn"));
        return bean;
    }


    /**
     * 视频任务完成广播事件
     *
     * @param notify
     * @param keyValue
     * @return
     */
    public static VideoTaskFinishNotify fillVideoTaskFinish(VideoTaskFinishNotify notify, HashMap<String, String> keyValue) {
        // "tt", "fn", "ry" and "re" feed setTaskType, setFinishCount, setRewardSliver and
        // setRewardExperience.
        notify.setTaskType(keyValue.get("tt"));
        notify.setFinishCount(keyValue.get("fn"));
        notify.setRewardSliver(keyValue.get("ry"));
        notify.setRewardExperience(keyValue.get("re"));
        return notify;
    }


    /**
     * 广告封锁
     *
     * @param bean
     * @param keyValue
     * @return
     */
    public static AdBlockBean fillAdBlock(AdBlockBean bean, HashMap<String, String> keyValue) {
        // The flag and the two points p1 and p2 are stored as raw strings, together with rid.
        bean.setFlg(keyValue.get("flg"));
        bean.setP1x(keyValue.get("p1x"));
        bean.setP1y(keyValue.get("p1y"));
        bean.setP2x(keyValue.get("p2x"));
        bean.setP2y(keyValue.get("p2y"));
        bean.setRid(keyValue.get("rid"));
        return bean;
    }

    /**
     * pk状态广播
     *
     * @param bean
     * @param keyValue
     * @return
     */
    public static DravoNoBroadcastBean fillDravoNoBroadcast(DravoNoBroadcastBean bean, HashMap<String, String> keyValue) {
        // "rid" feeds setHrid; grid, sttcd, endcd, he and ge are copied raw.
        bean.setSt(keyValue.get("st"));
        bean.setHrid(keyValue.get("rid"));
        bean.setGrid(keyValue.get("grid"));
        bean.setSttcd(keyValue.get("sttcd"));
        bean.setEndcd(keyValue.get("endcd"));
        bean.setHe(keyValue.get("he"));
        bean.setGe(keyValue.get("ge"));
        //@A==>@
        //@S==>/
        bean.setHnick(keyValue.get("hnick"));
        // The two nicknames are stored raw. Only the icons below get an "@A" pass and an "@S" pass
        // and fall back to "".
        bean.setGnick(keyValue.get("gnick"));
        bean.setHicon(keyValue.get("hicon") == null ? "" : keyValue.get("hicon").replaceAll("@A", "@").replaceAll("@S", "/"));
        bean.setGicon(keyValue.get("gicon") == null ? "" : keyValue.get("gicon").replaceAll("@A", "@").replaceAll("@S", "/"));
        // "showcd" feeds the show end countdown.
        bean.setShowEndCd(keyValue.get("showcd"));
        return bean;
    }

    public static CarnivalGameRemindBean fillCarnivalGameRemind(CarnivalGameRemindBean carnivalGameBean, HashMap<String, String> keyValue) {
        // containsKey is used rather than a null check, so an absent flag becomes "" while a key
        // present with a null value still passes null.
        carnivalGameBean.setFlag(keyValue.containsKey("flag") ? keyValue.get("flag") : "");
        return carnivalGameBean;
    }

    public static BlockUserBean fillBlockUser(BlockUserBean blockUserBean, HashMap<String, String> keyValue) {
        blockUserBean.setUid(keyValue.get("uid"));
        return blockUserBean;
    }

    public static DynamicBroadcastBean fillDynamicBroadcast(DynamicBroadcastBean dynamicBroadcastBean, JSONObject keyValue) throws JSONException {
        // ver and linktype default to -1 and link to null when absent. templateid is required:
        // getString throws JSONException without it, and this method declares that exception for
        // the caller.
        dynamicBroadcastBean.setVersion(keyValue.optInt("ver", -1));
        dynamicBroadcastBean.setTemplateId(keyValue.getString("templateid"));
        dynamicBroadcastBean.setLinkType(keyValue.optInt("linktype", -1));
        dynamicBroadcastBean.setLink(keyValue.optString("link", null));
        return dynamicBroadcastBean;
    }

    public static CategoryHornStateNotifyBean fillCategoryHornState(CategoryHornStateNotifyBean categoryHornStateNotifyBean, HashMap<String, String> keyValue) {
        // "hm", "hs" and "hc" feed the horn mode, state and content.
        categoryHornStateNotifyBean.setHornMode(keyValue.get("hm"));
        categoryHornStateNotifyBean.setHornState(keyValue.get("hs"));
        categoryHornStateNotifyBean.setHornContent(keyValue.get("hc"));
        return categoryHornStateNotifyBean;
    }

    /**
     * 红包雨准备广播
     *
     * @param redRainNotifyBean
     * @param keyValue
     * @return
     */
    public static RedRainNotifyBean fillRedRainNotify(RedRainNotifyBean redRainNotifyBean, HashMap<String, String> keyValue) {
        // ftype, nh, ntotal, rid and tuid are copied raw.
        redRainNotifyBean.setFtype(keyValue.get("ftype"));
        redRainNotifyBean.setNh(keyValue.get("nh"));
        redRainNotifyBean.setNtotal(keyValue.get("ntotal"));
        redRainNotifyBean.setRid(keyValue.get("rid"));
        redRainNotifyBean.setTuid(keyValue.get("tuid"));
        return redRainNotifyBean;
    }

    /**
     * 红包雨发放红包价格广播
     *
     * @param redRainGrantBean
     * @param keyValue
     * @return
     */
    public static RedRainGrantBean fillRedRainGrant(RedRainGrantBean redRainGrantBean, HashMap<String, String> keyValue) {
        // jaurl gets an "@A" pass and an "@S" pass and becomes "" when absent; the other keys are
        // copied raw.
        redRainGrantBean.setFin(keyValue.get("fin"));
        redRainGrantBean.setFtype(keyValue.get("ftype"));
        redRainGrantBean.setIsbig(keyValue.get("isbig"));
        redRainGrantBean.setIskpi(keyValue.get("iskpi"));
        redRainGrantBean.setJaurl(keyValue.get("jaurl") == null ? "" : keyValue.get("jaurl").replaceAll("@A", "@").replaceAll("@S", "/"));
        redRainGrantBean.setNh(keyValue.get("nh"));
        redRainGrantBean.setNtotal(keyValue.get("ntotal"));
        redRainGrantBean.setRid(keyValue.get("rid"));
        redRainGrantBean.setTtotal(keyValue.get("ttotal"));
        return redRainGrantBean;
    }

    /**
     * 心动值更新广播
     *
     * @param mayLoveGiftBean
     * @param fromJson
     * @return
     */
    public static MayLoveGiftBean fillMayLoveGift(MayLoveGiftBean mayLoveGiftBean, HashMap<String, String> fromJson) {
        // Reads the same keys as the "cfhb" branch of parseCateRankUp.
        mayLoveGiftBean.setUid(fromJson.get("uid"));
        mayLoveGiftBean.setUnk(fromJson.get("unk"));
        mayLoveGiftBean.setRid(fromJson.get("rid"));
        mayLoveGiftBean.setOnk(fromJson.get("onk"));
        mayLoveGiftBean.setChatMessage(fromJson.get("chatmsg"));
        mayLoveGiftBean.setPid(fromJson.get("pid"));
        return mayLoveGiftBean;
    }

    /**
     * 游戏开启结果广播
     *
     * @param mayLoveGsBean
     * @param fromJson
     * @return
     */
    public static MayLoveGsBean fillMayLoveGs(MayLoveGsBean mayLoveGsBean, HashMap<String, String> fromJson) {
        // Reads the same keys as the "act18520_aw" branch of parseCateRankUp.
        mayLoveGsBean.setDrid(fromJson.get("drid"));
        mayLoveGsBean.setGbcss(fromJson.get("gbcss"));
        mayLoveGsBean.setType(fromJson.get("type"));
        mayLoveGsBean.setWin_nk(fromJson.get("win_nk"));
        mayLoveGsBean.setWin_ar(fromJson.get("win_ar"));
        return mayLoveGsBean;
    }
}
