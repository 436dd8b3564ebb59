package com.evmeto.lib.xdanmuku.utils;

import android.text.Html;
import android.text.TextUtils;
import com.evmeto.lib.xdanmuku.bean.AdminNotifyBean;
import com.evmeto.lib.xdanmuku.bean.BlackResBean;
import com.evmeto.lib.xdanmuku.bean.CdenSerialBean;
import com.evmeto.lib.xdanmuku.bean.ChatReportRes;
import com.evmeto.lib.xdanmuku.bean.ColorBean;
import com.evmeto.lib.xdanmuku.bean.DayRankListChangeBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.NbscBean;
import com.evmeto.lib.xdanmuku.bean.NobleBannerBean;
import com.evmeto.lib.xdanmuku.bean.NtmetBean;
import com.evmeto.lib.xdanmuku.bean.OwnerComeBackBean;
import com.evmeto.lib.xdanmuku.bean.OwnerLeaveBean;
import com.evmeto.lib.xdanmuku.bean.RankBean;
import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;
import com.evmeto.lib.xdanmuku.bean.SetMsgGroupBean;
import com.evmeto.lib.xdanmuku.bean.ShareRoomResBean;
import com.evmeto.lib.xdanmuku.bean.ShowBean;
import com.evmeto.lib.xdanmuku.bean.SuperBannResBean;
import com.evmeto.lib.xdanmuku.bean.SuperDanmuBean;
import com.evmeto.lib.xdanmuku.bean.SupportBean;
import com.evmeto.lib.xdanmuku.bean.TicketInvalidBean;
import com.evmeto.lib.xdanmuku.bean.UserInfoBean;
import com.evmeto.lib.xdanmuku.bean.VideoChatMsgBroadcast;
import com.evmeto.lib.xdanmuku.bean.VideoChatMsgRes;
import com.evmeto.lib.xdanmuku.bean.VideoMemberInfo;
import com.evmeto.lib.xdanmuku.bean.VodRankUserInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each parseX method fills the bean it is given from a message already split into a key-to-value
 * map, and returns that same instance. A missing key sets null unless a default is written next to
 * it.
 */
public class MessagePack {

    // Reads the first four bytes as a little-endian int.
    private static int readLittleEndianInt(byte[] bytes) {
        // Needs at least four bytes, otherwise the IntBuffer read throws BufferUnderflowException.
        // Bytes after the fourth are ignored. Example: {1, 0, 0, 0} gives 1.
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get();
    }

    // Unescapes "@A" and splits each item into a "key@=value" pair.
    private static HashMap<String, String> parseUnescapedPairs(String[] splitItems) {
        HashMap<String, String> messageMap = new HashMap<>();
        for (String splitItem : splitItems) {
            // The "@A" to "@" replacement runs before splitting. An escaped "@" inside a value can
            // therefore turn into a new "@=" separator and cut that value short.
            String[] keyValue = splitItem.replaceAll("@A", "@").split("@=");
            // Entries without a value are dropped. For example, "key@=" splits into one element
            // because split discards trailing empty strings. Only the text up to a second "@=" is
            // kept: "a@=b@=c" stores a -> b.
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
            // Unlike parseUnescapedPairs, "@A" is left as is, so callers must decode values
            // themselves. A later duplicate key overwrites an earlier one.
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
            // Keys and values are split on the escaped separator "@A=", so any "@S" or "@A" inside
            // a value is left for the caller to decode.
            String[] keyValue = s.split("@A=");
            if (keyValue.length > 1) {
                map.put(keyValue[0], keyValue[1] != null ? keyValue[1] : "");
            }
        }
        return map;
    }

    /**
     * An empty or missing "coll" sets the color list to null rather than an empty list.
     */
    public static CdenSerialBean parseCdenSerial(CdenSerialBean cdenSerialBean, HashMap<String, String> args) {
        cdenSerialBean.setEid(args.get("eid"));
        cdenSerialBean.setEnter(args.get("enter"));
        cdenSerialBean.setNn(args.get("nn"));
        cdenSerialBean.setType(args.get("type"));
        cdenSerialBean.setUid(args.get("uid"));
        if (TextUtils.isEmpty(args.get("coll"))) {
            cdenSerialBean.setColl(null);
        } else {
            // Three passes undo two nested escape levels. Example: "col@AA=2@ASfree@AA=1@AS@S"
            // becomes "col@A=2@Sfree@A=1@S@S", then "col@A=2/free@A=1//", then "col@=2/free@=1//".
            // The order matters: running "@S" before the first "@A" pass would leave inner
            // separators undecoded.
            String a = args.get("coll") != null ? args.get("coll").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@") : "";
            // Drops the trailing "//" that ends the decoded list, so the last split item is not
            // empty. This assumes the value ends with that two-character separator.
            a = a.substring(0, a.length() - 2);
            // After decoding, "//" separates entries and a single "/" separates the pairs inside
            // one entry.
            String[] split = a.split("//");
            ArrayList<ColorBean> colb = new ArrayList<>();
            if (split != null) {
                for (String s : split) {
                    // Each entry yields a ColorBean even when it has no "col" or "free" pair. Such
                    // beans simply hold nulls.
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
        // HTML is decoded first. Then "@S" is replaced before "@A", so an escaped "@AS" ends up as
        // the literal text "@S" rather than "/". This is one escape level, unlike the nested
        // lists.
        superDanmuBean.setContent(map.get("content") != null
                ? Html.fromHtml(map.get("content")).toString().replaceAll("@S", "/").replaceAll("@A", "@") : "");
        superDanmuBean.setGid(map.get("gid"));
        superDanmuBean.setSdid(map.get("sdid"));
        superDanmuBean.setTrid(map.get("trid"));
        superDanmuBean.setJmptp(map.get("jmptp"));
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
        messageBean.setC(map.get("c") != null
                ? Html.fromHtml(map.get("c")).toString().replaceAll("@S", "/").replaceAll("@A", "@") : "");
        String a = map.get("url") != null ? map.get("url") : "";
        messageBean.setUrl(a.replaceAll("@S", "/").replaceAll("@A", "@"));
        messageBean.setClitp(map.get("clitp"));
        messageBean.setJmptp(map.get("jmptp"));
        messageBean.setDistm(map.get("distm"));
        messageBean.setmType(map.get("mtype"));
        messageBean.setWis(map.get("wis"));
        String b = map.get("mis") != null ? map.get("mis") : "";
        messageBean.setMis(b.replaceAll("@S", "/").replaceAll("@A", "@"));
        messageBean.setH5url(map.get("h5url"));
        return messageBean;
    }

    public static ChatReportRes parseChatReportRes(ChatReportRes res, HashMap<String, String> map) {
        res.setRes(map.get("res"));
        return res;
    }

    public static VideoChatMsgBroadcast parseVideoChatMsgBroadcast(VideoChatMsgBroadcast msgBroadcast, HashMap<String, String> map) {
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

    /**
     * An empty or missing "gmu" gives a null rank list. Otherwise "gmu" is decoded the same way as
     * "coll" in parseCdenSerial.
     */
    public static VideoMemberInfo parseVideoMemberInfo(VideoMemberInfo info, HashMap<String, String> map) {
        info.setIcl(map.get("icl"));
        info.setClc(map.get("clc"));
        info.setIs(map.get("is"));
        info.setSc(map.get("sc"));
        info.setDvc(map.get("dvc"));
        info.setUds(map.get("uds"));
        info.setUvc(map.get("uvc"));
        info.setGiftCount(map.get("tgn"));
        if (TextUtils.isEmpty(map.get("gmu"))) {
            info.setRankUserInfos(null);
        } else {
            String rankUserInfo = map.get("gmu") != null ? map.get("gmu").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@") : "";
            rankUserInfo = rankUserInfo.substring(0, rankUserInfo.length() - 2);
            String[] userInfosStrs = rankUserInfo.split("//");
            List<VodRankUserInfo> userInfos = new ArrayList<>();
            for (String userInfosStr : userInfosStrs) {
                // This reassigns the method parameter. After this loop, "map" holds the last
                // user's pairs, so any read of the message map must happen before this point.
                map = parsePairs(userInfosStr.split("/"));
                VodRankUserInfo userInfo = new VodRankUserInfo();
                userInfo.setUid(map.get("uid"));
                userInfo.setNickName(map.get("nn"));
                String icon = map.get("ic") != null ? map.get("ic") : "";
                // Icons inside an entry are decoded again, because the nested decoding only
                // restores the entry's own separators.
                userInfo.setIcon(icon.replaceAll("@A", "@").replaceAll("@S", "/"));
                userInfos.add(userInfo);
            }
            info.setRankUserInfos(userInfos);
        }
        return info;
    }

    /**
     * Several blocks fill optional lists. A list whose key is missing or empty is not set at all,
     * so it keeps whatever the bean already held.
     */
    public static MemberInfoResBean parseMemberInfo(MemberInfoResBean responseBean, HashMap<String, String> map) {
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
        // A missing "ih" defaults to "0". Other plain fields stay null when absent.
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

        responseBean.setNobleCard(map.get("try"));
        // A missing "nbsc" becomes "", which has no "@=" and so skips the light list.
        String nbsc = map.get("nbsc") == null ? "" : map.get("nbsc");
        nbsc = nbsc.replaceAll("@A", "@").
                replaceAll("@S", "/").
                replaceAll("@A", "@");
        // Only the text between the first and second "@=" is read as the list. Any further "@=" in
        // the decoded value cuts it short.
        String[] split = nbsc.split("@=");
        if (split.length >= 2) {
            String aisAlias = split[0];
            // Only the "bais" key fills the light list. Any other key, or a value without "@=",
            // leaves it unset.
            if (TextUtils.equals(aisAlias, "bais")) {
                List<NbscBean> listLight = new ArrayList<>();
                String result = split[1];
                String[] array = result.split("//");
                for (String item : array) {
                    // Each entry is still escaped one more level: fields are separated by "@S" and
                    // pairs by "@A=".
                    HashMap<String, String> dataHashMap = parseEscapedPairs(item.split("@S"));
                    String an = dataHashMap.get("an");
                    String bsc = dataHashMap.get("bsc");
                    NbscBean bean = new NbscBean(an, bsc);
                    listLight.add(bean);
                }
                responseBean.setListLight(listLight);
            }
        }

        if (!TextUtils.isEmpty(map.get("list"))) {
            ArrayList<GiftBroadcastBean> boxList = new ArrayList<>();
            String list = map.get("list") == null ? "" : map.get("list");
            // split takes a regex, so "|" must stay escaped. Unescaped, it would be an alternation
            // that also matches the empty string and splits between every character. Items are
            // separated by "@S|@S" in the still escaped text.
            String[] array = list.split("@S\\|@S");
            for (String aList : array) {
                // Inside an item, fields are separated by "@S" and key and value by "@A=", because
                // this list is read without unescaping first.
                HashMap<String, String> boxMap = parseEscapedPairs(aList.split("@S"));
                GiftBroadcastBean bean = new GiftBroadcastBean();
                bean.setRpid(boxMap.get("rpid"));
                bean.setEid(boxMap.get("eid"));
                bean.setSlt(boxMap.get("stl") != null ? boxMap.get("stl") : "0");
                bean.setElt(boxMap.get("etl") != null ? boxMap.get("etl") : "0");
                bean.setGfid(boxMap.get("gid"));
                bean.setSid(boxMap.get("sid"));
                bean.setSrc_ncnm(boxMap.get("snk"));
                // "sic" gets the same three-pass nested decoding as the packed lists, while "ic"
                // in "glist" and "uic" in "nblist" get only two passes.
                bean.setIc(boxMap.get("sic") == null ? "" : boxMap.get("sic").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@"));
                bean.setRpt(boxMap.get("rpt"));
                bean.setNl(boxMap.get("nl"));
                boxList.add(bean);
            }
            // The "list" and "listn" results both go through addBoxList, so when both keys are
            // present their entries are added one after the other. "listn" entries carry their id
            // through setRpidn instead.
            responseBean.addBoxList(boxList);
        }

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
                // Missing "ic" gives "". Missing "ctc" and "hs" give "0", so these counts are
                // never null.
                bean.setIc(boxMap.get("ic") == null ? "" : boxMap.get("ic").replaceAll("@A", "@").replaceAll("@S", "/"));
                bannerList.add(bean);
            }
            responseBean.setGiftBannerList(bannerList);
        }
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
        responseBean.setRg(map.get("rg"));
        return responseBean;
    }

    public static TicketInvalidBean parseTicketInvalid(TicketInvalidBean responseBean, HashMap<String, String> map) {
        responseBean.setRid(map.get("rid"));
        return responseBean;
    }

    public static BlackResBean parseBlackRes(BlackResBean responseBean, HashMap<String, String> map) {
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
        // Missing "rg" and "pg" default to "1" and "gt" to "0". parseDayRankListChange and
        // parseSupport use the same defaults.
        responseBean.setRg(map.get("rg") != null ? map.get("rg") : "1");
        responseBean.setPg(map.get("pg") != null ? map.get("pg") : "1");
        responseBean.setGt(map.get("gt") != null ? map.get("gt") : "0");

        String icon = map.get("icon") != null ? map.get("icon") : "";
        responseBean.setIcon(icon.replaceAll("@A", "@").replaceAll("@S", "/"));
        return responseBean;
    }

    /**
     * Unlike parseSupport, there is no empty check here, so "list_level" must carry at least the
     * trailing "//" separator.
     */
    public static DayRankListChangeBean parseDayRankListChange(DayRankListChangeBean responseBean, HashMap<String, String> map) {
        responseBean.setRoom_id(map.get("rid"));
        responseBean.setTime_stamp(map.get("ts"));
        String list_level = map.get("list_level") == null ? "" : map.get("list_level");
        list_level = list_level.replaceAll("@A", "@")
                .replaceAll("@S", "/")
                .replaceAll("@A", "@");
        // Removes the trailing "//" left after decoding, so splitting does not produce an empty
        // last entry.
        list_level = list_level.substring(0, list_level.length() - 2);
        String[] rankInfoStrs = list_level.split("//");
        ArrayList<RankBean> rankdaybean = new ArrayList<>();
        for (String rankInfoStr : rankInfoStrs) {
            HashMap<String, String> rankInfo = parsePairs(rankInfoStr.split("/"));
            RankBean rankDayBean = new RankBean();
            rankDayBean.setCrk(rankInfo.get("crk") != null ? rankInfo.get("crk") : "");
            rankDayBean.setRs(rankInfo.get("rs") != null ? rankInfo.get("rs") : "");
            rankDayBean.setUid(rankInfo.get("uid") != null ? rankInfo.get("uid") : "");
            rankDayBean.setGold(rankInfo.get("gold") != null ? rankInfo.get("gold") : "");
            rankDayBean.setNickName(rankInfo.get("nn") != null ? rankInfo.get("nn") : "");
            String icon = rankInfo.get("ic") != null ? rankInfo.get("ic") : "";
            rankDayBean.setIcon(icon.replaceAll("@A", "@").replaceAll("@S", "/"));
            rankDayBean.setStrength(rankInfo.get("strength") != null ? rankInfo.get("strength") : "");
            // Every rank field except "sahf" has a non-null default, so readers of RankBean need
            // no null checks for them.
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
        responseBean.setAid(map.get("aid"));
        responseBean.setRid(map.get("rid"));
        return responseBean;
    }

    public static OwnerComeBackBean parseOwnerComeBack(OwnerComeBackBean responseBean, HashMap<String, String> map) {
        responseBean.setAid(map.get("aid"));
        responseBean.setRid(map.get("rid"));
        return responseBean;
    }

    public static ShareRoomResBean parseShareRoomRes(ShareRoomResBean responseBean, HashMap<String, String> map) {
        responseBean.setRid(map.get("rid"));
        responseBean.setUid(map.get("uid"));
        responseBean.setNickname(map.get("nickname"));
        responseBean.setExp(map.get("exp"));
        return responseBean;
    }

    /**
     * An empty or missing "ui_list" gives a null user list. Otherwise the list is decoded like
     * "coll": three passes, then the trailing "//" is dropped.
     */
    public static SupportBean parseSupport(SupportBean responseBean, HashMap<String, String> map) {
        responseBean.setRid(map.get("rid"));
        if (TextUtils.isEmpty(map.get("ui_list"))) {
            responseBean.setmUserInfoBeans(null);
        } else {
            String ui_list = map.get("ui_list") == null ? "" : map.get("ui_list");
            ui_list = ui_list.replaceAll("@A", "@")
                    .replaceAll("@S", "/")
                    .replaceAll("@A", "@");
            ui_list = ui_list.substring(0, ui_list.length() - 2);
            String[] userInfoStrs = ui_list.split("//");
            ArrayList<UserInfoBean> userInfoBeans = new ArrayList<>();
            for (String userInfoStr : userInfoStrs) {
                HashMap<String, String> userInfo = parsePairs(userInfoStr.split("/"));
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setUid(userInfo.get("uid"));
                // The icon is stored without the extra "@A"/"@S" pass that other list parsers
                // apply to "ic".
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
        responseBean.setRet(map.get("ret"));
        responseBean.setUid(map.get("uid"));
        responseBean.setNickname(map.get("uname"));
        return responseBean;
    }

    public static NtmetBean parseNtmet(NtmetBean responseBean, HashMap<String, String> map) {
        responseBean.setMet(map.get("met"));
        responseBean.setOtype(map.get("otype"));
        responseBean.setMtype(map.get("mtype"));
        return responseBean;
    }

    public static SetMsgGroupBean parseSetMsgGroup(SetMsgGroupBean responseBean, HashMap<String, String> map) {
        responseBean.setRid(map.get("rid"));
        return responseBean;
    }

    public static ShowBean parseShow(ShowBean responseBean, HashMap<String, String> map) {
        responseBean.setMsgtype(map.get("msgtype"));
        responseBean.setLoginfo(map.get("loginfo"));
        return responseBean;
    }
}
