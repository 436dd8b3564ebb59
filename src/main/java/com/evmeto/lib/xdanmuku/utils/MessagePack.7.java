package com.evmeto.lib.xdanmuku.utils;
import android.text.TextUtils;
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
import com.evmeto.lib.xdanmuku.bean.LinkPkAllBroadcastBean;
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
import java.util.ArrayList;
import java.util.HashMap;

/**
 * These are static helpers that copy string fields from an already decoded message map into a bean
 * the caller supplies. Each one mutates that bean and returns the same instance. A key missing
 * from the map reaches the setter as null, because HashMap.get returns null for it, unless a
 * branch below substitutes "".
 */
public class MessagePack {

    public static LoginQueueResBean parseLoginQueueRes(LoginQueueResBean bean, HashMap<String, String> map) {
        bean.setQueueLevel(map.get("ql"));
        bean.setQueueTime(map.get("qt"));
        return bean;
    }

    public static RawpBean parseRawp(RawpBean bean, HashMap<String, String> map) {
        bean.setPid(map.get("pid"));
        return bean;
    }

    public static DyMusicBean parseDyMusic(DyMusicBean bean, HashMap<String, String> map) {
        bean.setFtype(map.get("ftype"));
        bean.setRid(map.get("rid"));
        bean.setDm_st(map.get("dm_st"));
        bean.setDm_um(map.get("dm_um"));
        bean.setDm_sp(map.get("dm_sp"));
        return bean;
    }

    public static DotStatBean parseDotStat(DotStatBean bean, HashMap<String, String> map) {
        bean.setCode(map.get("code"));
        bean.setIp(map.get("ip"));
        bean.setPort(map.get("port"));
        return bean;
    }

    public static InteractTaskStatusBean parseInteractTaskStatus(InteractTaskStatusBean bean,
                                                                 HashMap<String, String> map) {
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
        bean.setSnp(map.get("snp"));
        // The raw "snp" is stored first, which may be null. It is overwritten with the "@S"-to-"/"
        // decoded form only when the key is present.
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
            lst = map.get("list").replaceAll("@AA", "@")
                    .replaceAll("@AS", "/")
                    .replaceAll("@S", "/");
        }
        // A missing or empty list skips parsing entirely. setIntimateTaskList is not called, so
        // the bean keeps whatever list it already had.
        if (!TextUtils.isEmpty(lst)) {
            // 去除最后两个斜杠
            lst = lst.substring(0, lst.length() - 2);

            // Entries are separated by "//" and the fields inside an entry by "/". For example,
            // "A/B//C/D//" loses its tail to give "A/B//C/D". That splits into "A/B" and "C/D",
            // and the first of these splits into "A" and "B".
            String[] list = lst.split("//");
            IntimateTaskBean taskInfo;
            ArrayList<IntimateTaskBean> tasks = new ArrayList<>();

            for (String e : list) {
                // Each entry gets a fresh IntimateTaskBean, read from its own slash map by the
                // same keys that parseIntimateTask uses for a single task.
                HashMap<String, String> item = parseSlashMap(e.split("/"));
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
        bean.setTid(map.get("tid"));
        bean.setGfid(map.get("gfid"));
        bean.setCgfc(map.get("cgfc"));
        bean.setRgfc(map.get("rgfc"));
        bean.setUid(map.get("uid"));
        return bean;
    }

    public static IntimateTaskStatusBean parseIntimateTaskStatus(IntimateTaskStatusBean bean,
                                                                 HashMap<String, String> map) {
        bean.setTid(map.get("tid"));
        bean.setEdst(map.get("edst"));
        return bean;
    }

    public static InteractAnchorAuditBean parseInteractAnchorAudit(InteractAnchorAuditBean bean,
                                                                   HashMap<String, String> map) {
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
        if (map.get("ui") == null) {
            ui = "";
        } else {
            // "@A" is replaced again after "@S", so an "@A" left over by the first two passes is
            // reduced one more level. For example, "@AAA" becomes "@AA" after the first pass and
            // "@A" after the last.
            ui = map.get("ui").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
        }
        // This drops the final character, a trailing "/", before splitting the user info into
        // fields. mapUi is then read by the short keys below.
        String[] strArra = ui.substring(0, ui.length() - 1).split("/");
        HashMap<String, String> mapUi = parseSlashMap(strArra);

        String icon;
        if (map.get("icon") != null) {
            icon = map.get("icon");
        } else {
            icon = "";
        }

        CustomerServiceLoginBean customerServiceLoginBean = new CustomerServiceLoginBean();
        // The icon is unescaped on its own: "@A" becomes "@", then "@S" becomes "/". A missing
        // icon becomes "" rather than null.
        customerServiceLoginBean.setIcon(icon.replaceAll("@A", "@").replaceAll("@S", "/"));
        customerServiceLoginBean.setEmailStatus(mapUi.get("es"));
        customerServiceLoginBean.setNicName(mapUi.get("nn"));
        customerServiceLoginBean.setPhoneStatus(mapUi.get("ps"));
        customerServiceLoginBean.setPlatformGroup(mapUi.get("pg"));
        customerServiceLoginBean.setRoomGroup(mapUi.get("rg"));
        customerServiceLoginBean.setUid(mapUi.get("uid"));
        customerServiceLoginBean.setLevel(mapUi.get("lv"));
        customerServiceLoginBean.setNobleLevel(mapUi.get("nlv"));
        // Gate server id, session id and server timestamp come from the outer message map, not
        // from the nested "ui" fields.
        customerServiceLoginBean.setGateServerId(map.get("sid"));
        customerServiceLoginBean.setSessionId(map.get("ssid"));
        customerServiceLoginBean.setServerTimestamp(map.get("sts"));
        bean.setCustomerServiceLoginBean(customerServiceLoginBean);
        return bean;
    }

    public static CustomerServiceQueueResBean parseCustomerServiceQueueRes(CustomerServiceQueueResBean bean,
                                                                           HashMap<String, String> map) {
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
        CustomerServiceChatmsgBean customerServiceChatmsgBean = new CustomerServiceChatmsgBean();
        customerServiceChatmsgBean.setContextType(map.get("tt"));
        customerServiceChatmsgBean.setContext(map.get("text"));
        customerServiceChatmsgBean.setResult(map.get("result"));
        customerServiceChatmsgBean.setClientTimestamp(map.get("cts"));
        String surl;
        // A missing "surl" is stored as "" rather than null. A present one has each "@S" turned
        // back into "/".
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
        if (map.get("surl") == null) {
            surl = "";
        } else {
            surl = map.get("surl").replaceAll("@S", "/");
        }
        customerServiceChatmsgServiceBean.setSrcUrl(surl);
        String sturl;
        // The thumbnail URL follows the same rule as "surl": it is "" when missing, and otherwise
        // "@S" becomes "/".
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
        // The map is not read here. A new, unfilled CustomerServiceNetworkBean is attached, so
        // every network response replaces the previous one.
        CustomerServiceNetworkBean customerServiceNetworkBean = new CustomerServiceNetworkBean();
        bean.setCustomerServiceNetworkBean(customerServiceNetworkBean);
        return bean;
    }

    public static CustomerServiceNotifyResBean parseCustomerServiceNotifyRes(CustomerServiceNotifyResBean bean,
                                                                             HashMap<String, String> map) {
        CustomerServiceNotifyBean customerServiceNotifyBean = new CustomerServiceNotifyBean();
        // Destination and source ids come from different keys. "ddid"/"duid" fill the destination
        // fields, while "uid"/"sdid" fill the source fields.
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
        bean.setKfuid(map.get("kfuid"));
        bean.setUid(map.get("uid"));
        bean.setDid(map.get("did"));
        return bean;
    }

    public static SynfimdBean parseSynfimd(SynfimdBean bean,
                                           HashMap<String, String> map) {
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
        bean.setVid(map.get("vid"));
        bean.setUl(map.get("ul"));
        bean.setRl(map.get("rl"));
        return bean;
    }

    public static SpeakOnlyFansBean parseSpeakOnlyFans(SpeakOnlyFansBean bean,
                                                       HashMap<String, String> map) {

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
        bean.setBt(map.get("bt"));
        bean.setUid(map.get("uid"));
        bean.setUnk(map.get("unk"));
        // "uic" is decoded ("@A" to "@", then "@S" to "/") and set only when present. Otherwise
        // the bean's existing value is left as it is.
        if (map.get("uic") != null) {
            bean.setUic(map.get("uic").replaceAll("@A", "@").replaceAll("@S", "/"));
        }
        bean.setDrid(map.get("drid"));
        bean.setDonk(map.get("donk"));
        bean.setNl(map.get("nl"));
        // "gvnk" and "gvuid" are written only when present. A message without them keeps whatever
        // the bean already held, whereas the other setters here receive null for a missing key.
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
        bean.setNickname(map.get("nickname"));
        bean.setApp_name(map.get("app_name"));
        // The app URL is decoded "@S" to "/" first and "@A" to "@" second. This is the reverse of
        // the order used for "ui", "icon" and "uic".
        bean.setApp_url(map.get("app_url").replaceAll("@S", "/").replaceAll("@A", "@"));
        return bean;
    }

    public static LoveSongDuetBean parseLoveSongDuet(LoveSongDuetBean bean,
                                                     HashMap<String, String> map) {
        bean.setSid(map.get("sid"));
        bean.setEst(map.get("est"));
        return bean;
    }

    public static LoveSongAnswerRewardBean parseLoveSongAnswerReward(LoveSongAnswerRewardBean bean,
            HashMap<String, String> map) {
        bean.setRes(map.get("res"));
        return bean;
    }


    public static CpsGamePromoteCountBean parseCpsGamePromoteCount(CpsGamePromoteCountBean bean, HashMap<String,
            String> map) {
        try {
            // Integer.parseInt throws NumberFormatException for null, empty or non-numeric text.
            bean.setCount(Integer.parseInt(map.get("count")));
        } catch(Exception e) {
            // a missing or malformed count leaves the bean unchanged
        }
        return bean;
    }

    public static CpsGamePromoteBean parseCpsGamePromote(CpsGamePromoteBean bean,
                                                         HashMap<String, String> map) {
        bean.setResult(map.get("result"));
        return bean;
    }


    /**
     * The map is ignored and the bean comes back unchanged.
     */
    public static CPSPromoteAlertBean parseCpsPromoteAlert(CPSPromoteAlertBean bean,
                                                           HashMap<String, String> map) {

        return bean;
    }

    public static LinkPkAllBroadcastBean parseLinkPkAllBroadcast(LinkPkAllBroadcastBean bean, HashMap<String,
            String> map) {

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
        bean.setType(map.get("type"));
        bean.setRid(map.get("rid"));
        bean.setAgc(map.get("agc"));
        return bean;
    }

    public static LotteryUserBoomNotifyBean parseLotteryUserBoomNotify(LotteryUserBoomNotifyBean bean,
                                                                       HashMap<String, String> map) {
        bean.setType(map.get("type"));
        bean.setRid(map.get("rid"));
        bean.setUid(map.get("uid"));
        bean.setAgc(map.get("agc"));
        return bean;
    }

    public static LotteryRaffUserInfoBean parseLotteryRaffUserInfo(LotteryRaffUserInfoBean bean,
                                                                   HashMap<String, String> map) {
        bean.setType(map.get("type"));
        bean.setRid(map.get("rid"));
        bean.setRafid(map.get("rafid"));
        bean.setUid(map.get("uid"));
        bean.setGfid(map.get("gfid"));
        bean.setDgc(map.get("dgc"));
        return bean;
    }


    public static First6RmbSucBean parseFirst6RmbSuc(First6RmbSucBean bean, HashMap<String, String> map) {
        bean.setOid(map.get("oid"));
        bean.setOnn(map.get("onn"));
        bean.setBnn(map.get("bnn"));
        bean.setBl(map.get("bl"));
        bean.setEid(map.get("eid"));
        return bean;
    }

    public static First6RmbBroadcastBean parseFirst6RmbBroadcast(First6RmbBroadcastBean bean, HashMap<String, String> map) {
        bean.setUid(map.get("uid"));
        bean.setNn(map.get("nn"));
        bean.setBa(map.get("ba"));
        return bean;
    }

    public static GiftComboBean parseGiftCombo(GiftComboBean bean, HashMap<String, String> map) {
        // TextUtils.isEmpty treats both a missing and an empty "lst" as no combos. The list is
        // then set to null rather than to an empty list, so readers must handle null.
        if (TextUtils.isEmpty(map.get("lst"))) {
            bean.setGiftComboInfoList(null);
        } else {
            // This uses the same three-pass unescape as the login "ui" field. It yields "//"
            // between combo entries and "/" between the fields of an entry.
            final String lst = map.get("lst") == null ? "" :
                    map.get("lst").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
            // 去除最后两个斜杠
            String[] split = lst.substring(0, lst.length() - 2).split("//");
            final ArrayList<GiftComboInfoBean> list = new ArrayList<>();
            for (String giftComboInfoStr : split) {
                HashMap<String, String> stringHashMap = parseSlashMap(giftComboInfoStr.split("/"));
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
        bean.setTid(map.get("tid"));
        bean.setCnt(map.get("cnt"));
        return bean;
    }

    public static PromotionViewerBean parsePromotionViewer(PromotionViewerBean bean, HashMap<String, String> map) {
        // Wire key "nn" fills the name field and "lev" fills the level field.
        bean.setName(map.get("nn"));
        bean.setLevel(map.get("lev"));
        return bean;
    }

    public static PromotionEndBean parsePromotionEnd(PromotionEndBean bean, HashMap<String, String> map) {
        bean.setTid(map.get("tid"));
        bean.setCode(map.get("code"));
        bean.setCost(map.get("cost"));
        bean.setUinc(map.get("uinc"));
        return bean;
    }

    public static ReceiveAttackPropBean parseReceiveAttackProp(ReceiveAttackPropBean bean,
                                                               HashMap<String, String> map) {
        bean.setUid(map.get("uid"));
        bean.setSuid(map.get("suid"));
        bean.setNn(map.get("nn"));
        return bean;
    }

    public static FullPropBagAttentionBean parseFullPropBagAttention(FullPropBagAttentionBean bean,
                                                                     HashMap<String, String> map) {
        bean.setUid(map.get("uid"));
        return bean;
    }

    public static QuizePlayerResultNotify parseQuizePlayerResultNotify(QuizePlayerResultNotify notify,
                                                                       HashMap<String, String> map) {
        // Short wire keys map onto long setter names: "curt" to currency type, "bl" to balance,
        // "rid" to room id and "uid" to user id.
        notify.setCurrency_type(map.get("curt"));
        notify.setBalance(map.get("bl"));
        notify.setRoom_id(map.get("rid"));
        notify.setUser_id(map.get("uid"));
        String qprl;
        if (map.get("qprl") == null) {
            qprl = "";
        } else {
            // This uses the same "@A"/"@S"/"@A" unescape sequence as "ui" and "lst". Nested
            // separators come out as "/" and "//".
            qprl = map.get("qprl").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
        }
        // A missing or empty "qprl" leaves the result list unset on the notify object. Each
        // "//"-separated entry becomes one QuizPlayerResult, in wire order.
        if (!TextUtils.isEmpty(qprl)) {
            // 去除最后两个斜杠
            String[] split = qprl.substring(0, qprl.length() - 2).split("//");
            ArrayList<QuizPlayerResult> results = new ArrayList<>();
            for (String resultStr : split) {
                HashMap<String, String> item = parseSlashMap(resultStr.split("/"));
                QuizPlayerResult result = new QuizPlayerResult();
                // Inside each result entry, "qt" is the quiz theme and "qid" is the quiz id. These
                // are separate from the outer map's keys of the same names in other messages.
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
}
