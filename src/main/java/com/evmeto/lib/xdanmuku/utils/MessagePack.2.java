package com.evmeto.lib.xdanmuku.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.xdanmuku.bean.CateRankUpBean;
import com.evmeto.lib.xdanmuku.bean.ChatMsgBean;
import com.evmeto.lib.xdanmuku.bean.DynamicBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.EffectBean;
import com.evmeto.lib.xdanmuku.bean.GiftTitleBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkAllBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.MayLoveGiftBean;
import com.evmeto.lib.xdanmuku.bean.MayLoveGsBean;
import com.evmeto.lib.xdanmuku.bean.MuteInfoBean;
import com.evmeto.lib.xdanmuku.bean.NcrmcBean;
import com.evmeto.lib.xdanmuku.bean.NotifyGapBean;
import com.evmeto.lib.xdanmuku.bean.OnlineGiftBean;
import com.evmeto.lib.xdanmuku.bean.RankBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.evmeto.lib.xdanmuku.bean.RankUpBean;
import com.evmeto.lib.xdanmuku.bean.UbscBean;
import com.evmeto.lib.xdanmuku.bean.UpGradeBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

// Values in the message protocol escape '@' as "@A" and '/' as "@S"; nested lists are
// separated by "//" and their entries by "/".
public class MessagePack {

    /**
     * Fills the three ranking lists of rankListBean from the raw key map and returns the same bean
     * it was given. Each list is set to null, not to an empty list, when its key is missing or
     * empty, so callers must check for null.
     */
    public static RankListBean parseRankList(RankListBean rankListBean, HashMap<String, String> map) {
        rankListBean.setRoomID(map.get("rid"));
        for (Map.Entry<String, String> entry : map.entrySet()) {
            entry.getKey();
            entry.getValue();
        }
        // An empty value counts as absent here. That keeps the substring below from running on a
        // string shorter than its two-character terminator.
        if (!TextUtils.isEmpty(map.get("list_day"))) {
            // The value is unescaped once before it is split, which turns the nested "//" and "/"
            // separators into real slashes. '@' is unescaped a second time after "@S", so a
            // double-escaped slash survives as "@S". For example, raw "@AAS" becomes "@AS" after
            // the first pass, is untouched by the "@S" pass, and becomes "@S" after the second
            // "@A" pass.
            String list = map.get("list_day") == null ? "" : map.get("list_day").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
            // This drops the trailing "//" that closes the last entry. An unescaped value of one
            // character makes substring throw. A value of exactly "//" leaves "", which still
            // yields one entry, so one RankBean is built from an empty field list.
            String[] rankStrings = list.substring(0, list.length() - 2).split("//");
            ArrayList<RankBean> rankBeans = new ArrayList<>();
            for (int index = 0; index < rankStrings.length; index++) {
                // Each entry is a "/"-separated field list. Its escaped slashes were already
                // turned into "/" above, so they split here too, except for those that were double
                // escaped.
                HashMap<String, String> rankMap = parseSlashMap(rankStrings[index].split("/"));
                RankBean rankBean = new RankBean();
                rankBean.setRs(rankMap.get("rs"));
                rankBean.setUid(rankMap.get("uid"));
                rankBean.setGold(rankMap.get("gold"));
                rankBean.setNickname(rankMap.get("nickname"));
                // Missing rg and pg default to "1", and missing gt and level default to "0". A key
                // that is present but empty keeps its empty value.
                rankBean.setRg(rankMap.get("rg") != null ? rankMap.get("rg") : "1");
                rankBean.setPg(rankMap.get("pg") != null ? rankMap.get("pg") : "1");
                rankBean.setGt(rankMap.get("gt") != null ? rankMap.get("gt") : "0");
                // The icon gets its own unescape on top of the list-level one. The "@S" left by a
                // double-escaped slash becomes "/" here. A missing icon becomes "", never null.
                rankBean.setIcon((rankMap.get("icon") != null ? rankMap.get("icon") : "").replaceAll("@A", "@").replaceAll("@S", "/"));
                rankBean.setStrength(rankMap.get("strength"));
                rankBean.setLevel(rankMap.get("level") != null ? rankMap.get("level") : "0");
                rankBean.setNe(rankMap.get("ne"));
                rankBean.setIh(rankMap.get("ih"));
                rankBean.setRl(rankMap.get("rl"));
                rankBean.setSahf(rankMap.get("sahf"));
                rankBeans.add(rankBean);

            }
            rankListBean.setRankDayBean(rankBeans);
        } else {
            rankListBean.setRankDayBean(null);
        }
        // Same wire format and defaults as list_day. The result goes to the all-time list.
        if (!TextUtils.isEmpty(map.get("list_all"))) {
            String list = map.get("list_all") == null ? "" : map.get("list_all").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
            String[] rankStrings = list.substring(0, list.length() - 2).split("//");
            ArrayList<RankBean> rankBeans = new ArrayList<>();
            for (int index = 0; index < rankStrings.length; index++) {
                HashMap<String, String> rankMap = parseSlashMap(rankStrings[index].split("/"));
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
        // Same wire format and defaults again. The result goes to the plain rank list.
        if (!TextUtils.isEmpty(map.get("list"))) {
            String list = map.get("list") == null ? "" : map.get("list").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
            String[] rankStrings = list.substring(0, list.length() - 2).split("//");
            ArrayList<RankBean> rankBeans = new ArrayList<>();
            for (int index = 0; index < rankStrings.length; index++) {
                HashMap<String, String> rankMap = parseSlashMap(rankStrings[index].split("/"));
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

    /**
     * Decodes the gbcc payload according to ft. "1" means a JSON object and "2" means a
     * "/"-separated key list. For any other ft, or with no gbcc, only gid and ft are set.
     */
    public static CateRankUpBean parseCateRankUp(CateRankUpBean cateRankUpBean, HashMap<String, String> map) {
        cateRankUpBean.setGid(map.get("gid"));
        cateRankUpBean.setFt(map.get("ft"));
        String gbcc = map.get("gbcc");

        if (gbcc != null) {
            if (TextUtils.equals(cateRankUpBean.getFt(), "1")) {
                try {
                    gbcc = gbcc.replaceAll("@A", "@").replaceAll("@S", "/");
                    // The JSON text arrives with the protocol escapes, so it must be unescaped
                    // before it is parsed.
                    JSONObject object = new JSONObject(gbcc);
                    // An absent type becomes "", which matches none of the branches below. Any
                    // other unknown type is still stored, but no further field is filled.
                    cateRankUpBean.setType(object.has("type") ? object.getString("type") : "");
                    if (TextUtils.equals(cateRankUpBean.getType(), "psb")) {
                        // Fields read with has()/getString fall back to "". Fields read with
                        // optString also give "" when absent.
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
                        // The nickname key takes precedence. onn is used only when nickname is
                        // absent or empty.
                        cateRankUpBean.setOnn(object.optString("nickname"));
                        if (TextUtils.isEmpty(cateRankUpBean.getOnn())) {
                            cateRankUpBean.setOnn(object.optString("onn"));
                        }
                        cateRankUpBean.setRid(object.optString("rid"));
                    } else if (TextUtils.equals(cateRankUpBean.getType(), "lbc")) {
                        cateRankUpBean.setOnn(object.optString("onn"));
                        // For lbc and labc the room id is read from "oid", not "rid".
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
                        // For cstask the room id comes from "srid".
                        cateRankUpBean.setRid(object.optString("srid"));
                    } else if (TextUtils.equals(cateRankUpBean.getType(), "gbhmarch")) {
                        cateRankUpBean.setNick(object.optString("nick"));
                        cateRankUpBean.setHour(object.optString("hour"));
                        cateRankUpBean.setRid(object.optString("rid"));
                    } else if (TextUtils.equals(cateRankUpBean.getType(), "gbboss")) {
                        // This parse uses fastjson, not org.json. Its exceptions are not the
                        // JSONException caught below, so a malformed boss array propagates out of
                        // this method.
                        List<String> listType = JSON.parseArray(object.optString("boss"), String.class);
                        cateRankUpBean.setBoss(listType);
                    } else if (TextUtils.equals(cateRankUpBean.getType(), "pgbc")) {
                        cateRankUpBean.setDn(object.optString("dn"));
                        cateRankUpBean.setDrid(object.optString("drid"));
                    } else if (TextUtils.equals(cateRankUpBean.getType(), "killownertask")) {
                        cateRankUpBean.setSrid(object.optString("srid"));
                        cateRankUpBean.setSonn(object.optString("sonn"));
                        cateRankUpBean.setDonn(object.optString("donn"));
                        // rid deliberately repeats srid for this type, so code that reads rid sees
                        // the source room.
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
                        // The whole object is handed over, and the bean reads its own fields.
                        cateRankUpBean.setDynamicBroadcast(new DynamicBroadcastBean(object));
                    } else if (TextUtils.equals(cateRankUpBean.getType(), "cfhb")) {
                        MayLoveGiftBean mayLoveGiftBean = new MayLoveGiftBean();
                        mayLoveGiftBean.setUid(object.optString("uid"));
                        mayLoveGiftBean.setUnk(object.optString("unk"));
                        mayLoveGiftBean.setRid(object.optString("rid"));
                        mayLoveGiftBean.setOnk(object.optString("onk"));
                        mayLoveGiftBean.setChatMessage(object.optString("chatmsg"));
                        mayLoveGiftBean.setPid(object.optString("pid"));
                        cateRankUpBean.setMayLoveGiftBean(mayLoveGiftBean);
                    } else if (TextUtils.equals(cateRankUpBean.getType(), "act18520_aw")) {
                        MayLoveGsBean mayLoveGsBean = new MayLoveGsBean();
                        mayLoveGsBean.setDrid(object.optString("drid"));
                        mayLoveGsBean.setGbcss(object.optString("gbcss"));
                        mayLoveGsBean.setType(object.optString("type"));
                        mayLoveGsBean.setWin_nk(object.optString("win_nk"));
                        mayLoveGsBean.setWin_ar(object.optString("win_ar"));
                        cateRankUpBean.setMayLoveGsBean(mayLoveGsBean);
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged. Fields set before the failure stay on the
                    // bean, and the bean is still returned.
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(cateRankUpBean.getFt(), "2")) {
                // Here gbcc is a flat key list rather than JSON, with the same unescaping as the
                // ranking lists.
                HashMap<String, String> gbccMap = parseSlashMap(
                        gbcc.replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@").split("/"));
                if (TextUtils.equals(gbccMap.get("type"), "psb")) {
                    cateRankUpBean.setCate_id(gbccMap.get("cate_id"));
                    cateRankUpBean.setAid(gbccMap.get("aid"));
                    cateRankUpBean.setNick(gbccMap.get("ann"));
                    cateRankUpBean.setRid(gbccMap.get("roomid"));
                    cateRankUpBean.setType(gbccMap.get("type"));
                } else if (TextUtils.equals(gbccMap.get("type"), "cgrm")) {
                    // For cgrm only the type is recorded. For ft "2", types other than psb and
                    // cgrm leave type unset.
                    cateRankUpBean.setType(gbccMap.get("type"));
                }
            }
        }
        return cateRankUpBean;
    }

    /**
     * Copies the fields as is. Missing keys leave null.
     */
    public static UbscBean parseUbsc(UbscBean ubscBean, HashMap<String, String> map) {
        ubscBean.setRid(map.get("rid"));
        ubscBean.setAn(map.get("an"));
        ubscBean.setBc(map.get("bc"));
        ubscBean.setBct(map.get("bct"));
        ubscBean.setBts(map.get("bts"));
        return ubscBean;
    }

    /**
     * Missing numeric-like fields get the same defaults as ranking entries. ct defaults to "0".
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
        rankUpBean.setRg(map.get("rg") != null ? map.get("rg") : "1");
        rankUpBean.setPg(map.get("pg") != null ? map.get("pg") : "1");
        rankUpBean.setGt(map.get("gt") != null ? map.get("gt") : "0");
        // The icon is unescaped once and is "" when absent.
        rankUpBean.setIcon((map.get("icon") != null ? map.get("icon") : "").replaceAll("@A", "@").replaceAll("@S", "/"));
        rankUpBean.setLevel(map.get("level") != null ? map.get("level") : "0");
        rankUpBean.setCt(map.get("ct") != null ? map.get("ct") : "0");

        return rankUpBean;
    }

    /**
     * Every missing field becomes "" rather than null.
     */
    public static MuteInfoBean parseMuteInfo(MuteInfoBean muteInfoBean, HashMap<String, String> map) {
        muteInfoBean.setOtype(map.get("otype") != null ? map.get("otype") : "");
        muteInfoBean.setMtype(map.get("mtype") != null ? map.get("mtype") : "");
        muteInfoBean.setNpv(map.get("npv") != null ? map.get("npv") : "");
        muteInfoBean.setMet(map.get("met") != null ? map.get("met") : "");

        return muteInfoBean;
    }

    public static NcrmcBean parseNcrmc(NcrmcBean ncrmcBean, HashMap<String, String> map) {
        ncrmcBean.setMrd(map.get("mrd"));
        ncrmcBean.setRid(map.get("rid"));
        ncrmcBean.setMul(map.get("mul"));
        ncrmcBean.setGm(map.get("gm"));
        return ncrmcBean;
    }

    public static NotifyGapBean parseNotifyGap(NotifyGapBean notifyGapBean, HashMap<String, String> map) {
        notifyGapBean.setRt(map.get("rt"));
        notifyGapBean.setRid(map.get("rid"));
        notifyGapBean.setUid(map.get("uid"));
        notifyGapBean.setUrn(map.get("urn"));
        notifyGapBean.setNz(map.get("nz"));
        notifyGapBean.setCg(map.get("cg"));
        return notifyGapBean;
    }


    /**
     * The box level is carried under the wire key "if". The bean's setter name does not match the
     * key.
     */
    public static OnlineGiftBean parseOnlineGift(OnlineGiftBean giftBean, HashMap<String, String> map) {
        giftBean.setRid(map.get("rid"));
        giftBean.setUid(map.get("uid"));
        giftBean.setSil(map.get("sil"));
        giftBean.setBoxlevel(map.get("if"));
        giftBean.setNn(map.get("nn"));
        giftBean.setUr(map.get("ur"));
        giftBean.setLevel(map.get("level"));
        giftBean.setRg(map.get("rg") != null ? map.get("rg") : "1");
        giftBean.setPg(map.get("pg") != null ? map.get("pg") : "1");
        giftBean.setGt(map.get("gt") != null ? map.get("gt") : "0");
        giftBean.setIcon((map.get("icon") != null ? map.get("icon") : "").replaceAll("@A", "@").replaceAll("@S", "/"));
        // A missing btype defaults to "0".
        giftBean.setBtype(map.get("btype") != null ? map.get("btype") : "0");
        giftBean.setCt(map.get("ct") != null ? map.get("ct") : "0");
        return giftBean;
    }

    /**
     * level is copied without a default here, unlike in the ranking entries.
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
     * The user and room names come from the keys "uname" and "rname".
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

    /**
     * Fills a chat message bean from the key map and returns the same bean.
     */
    public static ChatMsgBean parseChatMsg(ChatMsgBean chatMsgBean, HashMap<String, String> map) {
        // txt is required. A message without it throws a NullPointerException here, before any
        // other field is set.
        String txt = map.get("txt").replaceAll("@A", "@").replaceAll("@S", "/");
        chatMsgBean.setContent(txt);
        chatMsgBean.setNickName(map.get("nn"));
        // Missing display fields default to "0", or "1" for rg and pg. Missing identity and link
        // fields default to "". uid, cid, level, cmt, nl, nc, sahf and vipfan stay null when
        // absent.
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
        String ic = map.get("ic");
        // Only "@S" is unescaped in ic. An "@A" sequence is kept literally.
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
        chatMsgBean.setHuge(map.get("hg") != null ? map.get("hg") : "0");
        chatMsgBean.setClubId(map.get("cbid") != null ? map.get("cbid") : "");
        chatMsgBean.setIaid(map.get("iaid") != null ? map.get("iaid") : "0");
        chatMsgBean.setLk(map.get("lk") != null ? map.get("lk") : "");
        chatMsgBean.setAdmzq(map.get("admzq") != null ? map.get("admzq") : "");
        chatMsgBean.setVipfan(map.get("vipfan"));

        // A missing or empty effect list gives null, not an empty list.
        if (TextUtils.isEmpty(map.get("el"))) {
            chatMsgBean.setEl(null);
        } else {
            String el = map.get("el") == null ? "" : map.get("el").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
            // Effect entries use the same nested format as the ranking lists: the trailing "//" is
            // dropped, entries are split by "//", and fields by "/". A value shorter than two
            // characters after unescaping makes substring throw.
            String[] effectStrings = el.substring(0, el.length() - 2).split("//");
            ArrayList<EffectBean> effectBeanList = new ArrayList<>();
            for (int index = 0; index < effectStrings.length; index++) {
                HashMap<String, String> rankMap = parseSlashMap(effectStrings[index].split("/"));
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
}
