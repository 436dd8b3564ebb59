package com.evmeto.lib.xdanmuku.utils;
import android.text.TextUtils;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers that copy values from an already-decoded key/value message into a bean. Each fill
 * method writes into the bean it is given and returns that same instance. A key absent from the
 * map reaches the setter as null, and a null map throws NullPointerException.
 */
public class MessagePack {

    /***********
     * Type:ScreenShotShareBean
     ***********/
    public static ScreenShotShareBean fillScreenShotShare(ScreenShotShareBean bean, HashMap<String, String> map) {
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
        bean.setMsg(map.get("msg"));
        bean.setRid(map.get("rid"));
        bean.setTc(map.get("tc"));
        return bean;
    }

    /***********
     * Type:MemberBadgeInfoBean
     ***********/
    public static MemberBadgeInfoBean fillMemberBadgeInfo(MemberBadgeInfoBean bean, HashMap<String, String> map) {
        bean.setWf(map.get("wf"));
        bean.setFrq(map.get("frq"));
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

        }

        // A missing or empty "list" leaves the badge list null rather than empty, so readers of
        // the badge list must handle null.
        if (TextUtils.isEmpty(map.get("list"))) {
            bean.setBadgeList(null);
        } else {
            String badgeListStr;
            if (map.get("list") == null) {
                badgeListStr = "";
            } else {
                // Nested records arrive escaped one level deeper: "@S" becomes the "/" separator
                // and "@A" becomes "@".
                badgeListStr = map.get("list").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
            }
            // Drops the trailing "//" that ends the last record. For example,
            // "rid@A=1@S/rid@A=2@S/" unescapes to "rid@=1//rid@=2//", trims to "rid@=1//rid@=2",
            // and splits into the records "rid@=1" and "rid@=2". A value shorter than two
            // characters after unescaping throws StringIndexOutOfBoundsException.
            String badgeListSubStr = badgeListStr.substring(0, badgeListStr.length() - 2);
            String[] eachStr = badgeListSubStr.split("//");
            ArrayList<BadgeBean> badgeList = new ArrayList<>();
            for (String str : eachStr) {
                // Every record yields its own BadgeBean even when some keys are absent; those
                // fields are set to null.
                HashMap<String, String> eachMap = parseSlashMap(str.split("/"));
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
        // The message keys carry an "o_" prefix that the setter names do not.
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
        bean.setPu(map.get("pu"));
        bean.setLev(map.get("lev"));
        return bean;
    }

    /***********
     * Type:DgbcBean
     ***********/
    public static DgbcBean fillDgbc(DgbcBean bean, HashMap<String, String> map) {
        bean.setDdct(map.get("ddct"));
        bean.setLlev(map.get("llev"));
        bean.setPu(map.get("pu"));
        return bean;
    }

    /***********
     * Type:BlabBean
     ***********/
    public static BlabBean fillBlab(BlabBean bean, HashMap<String, String> map) {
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
        bean.setPos(map.get("pos"));
        return bean;
    }

    /***********
     * Type:HandleBadgeResultBean
     ***********/
    public static HandleBadgeResultBean fillHandleBadgeResult(HandleBadgeResultBean bean, HashMap<String, String> map) {
        bean.setRid(map.get("rid"));
        bean.setResult(map.get("result"));
        bean.setOt(map.get("ot"));
        return bean;
    }

    /***********
     * Type:ComboGiftResBean
     ***********/
    public static ComboGiftResBean fillComboGiftRes(ComboGiftResBean bean, HashMap<String, String> map) {
        bean.setRes(map.get("res"));
        bean.setGfid(map.get("gfid"));
        bean.setCmc(map.get("cmc"));
        return bean;
    }

    /***********
     * Type:SltaBean
     ***********/
    public static SltaBean fillSlta(SltaBean bean, HashMap<String, String> map) {
        bean.setExp(map.get("exp"));
        bean.setSt(map.get("st"));
        return bean;
    }

    /***********
     * Type:TltaBean
     ***********/
    public static TltaBean fillTlta(TltaBean bean, HashMap<String, String> map) {
        bean.setExp(map.get("exp"));
        bean.setSt(map.get("st"));
        return bean;
    }

    /***********
     * Type:ShowQuestionBean
     ***********/
    public static ShowQuestionBean fillShowQuestion(ShowQuestionBean bean, HashMap<String, String> map) {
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

        // Same contract as the badge list: a missing or empty "list" gives a null color list, and
        // records are separated by "//" once unescaped.
        if (TextUtils.isEmpty(map.get("list"))) {
            bean.setColorBeanList(null);
        } else {
            String colorListStr;
            if (map.get("list") == null) {
                colorListStr = "";
            } else {
                colorListStr = map.get("list").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
            }
            // Trims the trailing "//" after the last color record, as in fillMemberBadgeInfo. The
            // unescaped value must be at least two characters long or substring throws.
            String colorListSubStr = colorListStr.substring(0, colorListStr.length() - 2);

            String[] eachStr = colorListSubStr.split("//");
            ArrayList<FansDanmuColorBean> colorList = new ArrayList<>();
            for (String str : eachStr) {
                HashMap<String, String> eachMap = parseSlashMap(str.split("/"));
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
        bean.setHd(map.get("hd"));
        bean.setMsg(map.get("msg"));
        bean.setVer(map.get("ver"));
        return bean;
    }


    /***********
    * Type:LinkPkCmmResp
    ***********/
    public static LinkPkCmmResp fillLinkPkCmmResp(LinkPkCmmResp bean, HashMap<String, String> map) {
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
        bean.setCmd(map.get("cmd"));
        bean.setPrid(map.get("prid"));
        bean.setArid(map.get("arid"));
        bean.setBrid(map.get("brid"));
        bean.setAc(map.get("ac"));
        bean.setBc(map.get("bc"));
        bean.setPt(map.get("pt"));
        bean.setLt(map.get("lt"));
        bean.setRt(map.get("rt"));
        // parseLinkPkUserInfo always returns a new object, never null, so the getAi and getBi
        // calls below work even when "ai" or "bi" is absent.
        bean.setAi(parseLinkPkUserInfo(map.get("ai")));
        bean.setBi(parseLinkPkUserInfo(map.get("bi")));
        bean.setUa(parseLinkPkUserInfo(map.get("ua")));
        bean.setUb(parseLinkPkUserInfo(map.get("ub")));
        // Copies the room ids read above onto the two user infos. These lines must stay after
        // setArid, setBrid, setAi and setBi, since the values are read back from the bean.
        bean.getAi().setRoomId(bean.getArid());
        bean.getBi().setRoomId(bean.getBrid());
        bean.setAclt(map.get("aclt"));
        bean.setBclt(map.get("bclt"));
        // The "width" and "height" keys are stored as the peer's size.
        bean.setPeerWidth(map.get("width"));
        bean.setPeerHeight(map.get("height"));
        // Must follow setAclt and setBclt, because the values are read back from the bean.
        bean.getAi().setClt(bean.getAclt());
        bean.getBi().setClt(bean.getBclt());
        return bean;
    }

    /***********
    * Type:LinkPkBroadcastBean
    ***********/
    public static LinkPkBroadcastBean fillLinkPkBroadcast(LinkPkBroadcastBean bean, HashMap<String, String> map) {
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
        // Same ordering as in fillLinkPkNotify: ai, bi, arid and brid must be set before the room
        // ids are copied across.
        bean.getAi().setRoomId(bean.getArid());
        bean.getBi().setRoomId(bean.getBrid());
        bean.setAclt(map.get("aclt"));
        bean.setBclt(map.get("bclt"));
        bean.setGrid(map.get("grid"));
        // Must follow setAclt and setBclt, because the values are read back from the bean.
        bean.getAi().setClt(bean.getAclt());
        bean.getBi().setClt(bean.getBclt());
        return bean;
    }

    /***********
    * Type:LinkPkStateBean
    ***********/
    public static LinkPkStateBean fillLinkPkState(LinkPkStateBean bean, HashMap<String, String> map) {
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
        // Must follow setAi, setBi, setAclt and setBclt, because the values are read back from the
        // bean.
        bean.getAi().setClt(bean.getAclt());
        bean.getBi().setClt(bean.getBclt());
        return bean;
    }


    /**
     * Null or empty input yields a LinkPkUserInfo with no fields set, never null.
     */
    private static LinkPkUserInfo parseLinkPkUserInfo(String ai) {
        LinkPkUserInfo aiInfo = new LinkPkUserInfo();
        if (!TextUtils.isEmpty(ai)) {

            // The value is unescaped once so that "@S" becomes the "/" between key/value tokens
            // before splitting.
            String[] strList2 = ai.replaceAll("@S", "/").split("/") ;
            HashMap<String, String> eachMap = parseEscapedMap(strList2);
            aiInfo.setId(eachMap.get("id"));
            aiInfo.setNn(eachMap.get("nn"));
            // A missing icon becomes "" rather than null, and any "@S" still left in the icon is
            // turned into "/".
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

        bean.setNickname(map.get("nickname"));
        bean.setShare(map.get("share"));
        bean.setTopicName(map.get("topic_name"));
        return bean;
    }

    /***********
    * Type:VideoInfobean
    ***********/
    public static VideoInfobean fillVideoInfo(VideoInfobean bean, HashMap<String, String> map) {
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
        bean.setRid(map.get("rid"));
        bean.setSid(map.get("sid"));
        bean.setFtype(map.get("ftype"));
        return bean;
    }

    /***********
     * Type:LotteryCheckBean
     ***********/
    public static LotteryCheckBean fillLotteryCheck(LotteryCheckBean bean, HashMap<String, String> map) {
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
        bean.setType(map.get("type"));
        bean.setPrize_name(map.get("prize_name"));
        bean.setPrize_img(map.get("prize_img"));
        bean.setPrize_num(map.get("prize_num"));
        bean.setActivity_type(map.get("activity_type"));
        bean.setJoin_type(map.get("join_type"));
        // join_condition holds a JSON object. If it is missing or not valid JSON, the exception is
        // swallowed below and the bean still gets a LotteryJointBean with its fields unset.
        LotteryJointBean jointBean = new LotteryJointBean();
        String userinfo = "";
        userinfo = map.get("join_condition");
        try {
            JSONObject jsonObject = new JSONObject(userinfo);
            // Each absent key becomes "". getString returns numbers in their string form, so
            // gift_id and gift_num stay strings.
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
        bean.setType(map.get("type"));
        bean.setPrize_name(map.get("prize_name"));
        bean.setPrize_img(map.get("prize_img"));
        bean.setPrize_num(map.get("prize_num"));
        bean.setActivity_type(map.get("activity_type"));
        bean.setJoin_type(map.get("join_type"));
        // Same join_condition handling as fillLotteryStart.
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
        // The switch is only attached to the bean if every parse before it succeeds.
        LotteryBoxSwitch boxSwitch = new LotteryBoxSwitch();
        List<LotteryUserItemBean> items = new ArrayList<>();
        // win_list, ad_list and rebate_switch are parsed inside one try block, in that order, so
        // the first failure skips everything after it. For example, a malformed ad_list leaves the
        // user list set but ad_list and rebate_switch unset.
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
            // The user list is stored only after the whole array parses. A non-object element
            // throws ClassCastException, and then no user list is stored.
            bean.setUserlist(items);
            LotteryEndActive active = new LotteryEndActive();
            JSONObject jsonactive = new JSONObject(windilist);
            // getString throws when "alp" is absent, which also skips the rebate switch.
            active.setAlp(jsonactive.getString("alp"));
            bean.setAd_list(active);
            JSONObject jsonswitch = new JSONObject(windboxSwitch);
            // A missing "android" key gives "" rather than an exception.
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
        // Same parsing and failure order as fillLotteryEnd: the first failure among win_list,
        // ad_list and rebate_switch skips the rest.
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
            // getString throws when "alp" is absent, which also skips the rebate switch.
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
        bean.setType(map.get("type"));
        bean.setGfid(map.get("gfid"));
        bean.setCc(map.get("cc"));
        bean.setGc(map.get("gc"));
        bean.setMc(map.get("mc"));
        bean.setRt(map.get("rt"));
        bean.setRafid(map.get("rafid"));
        return bean;
    }
}
