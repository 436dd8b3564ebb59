package com.evmeto.lib.xdanmuku.utils;
import android.text.TextUtils;
import com.evmeto.lib.xdanmuku.bean.AdBlockBean;
import com.evmeto.lib.xdanmuku.bean.AdVideoPmaBean;
import com.evmeto.lib.xdanmuku.bean.BlockUserBean;
import com.evmeto.lib.xdanmuku.bean.CarnivalGameRemindBean;
import com.evmeto.lib.xdanmuku.bean.DravoNoBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.DotDanmuDelayBean;
import com.evmeto.lib.xdanmuku.bean.DotDanmuTimeBean;
import com.evmeto.lib.xdanmuku.bean.DotErrorBean;
import com.evmeto.lib.xdanmuku.bean.DynamicBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.EnergyDeviceStatus;
import com.evmeto.lib.xdanmuku.bean.EnergyPenSuccess;
import com.evmeto.lib.xdanmuku.bean.LotBannerBean;
import com.evmeto.lib.xdanmuku.bean.MayLoveGiftBean;
import com.evmeto.lib.xdanmuku.bean.MayLoveGsBean;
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
import com.evmeto.lib.xdanmuku.bean.VodRankUserInfo;
import com.evmeto.lib.xdanmuku.bean.horn.CategoryHornStateNotifyBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that copy fields from a decoded message's key/value map onto the bean passed in.
 * Each method mutates and returns that same bean, so a null bean or null map throws
 * NullPointerException. A key absent from the map gives null to its setter unless the method notes
 * otherwise.
 */
public class MessagePack {

    /**
     * 竞猜红包广播列表信息
     *
     * @param roomQuizInfoStatusNotify
     * @param keyValue
     * @return
     */
    public static RoomQuizInfoStatusNotify fillRoomQuizInfoStatusNotify(RoomQuizInfoStatusNotify roomQuizInfoStatusNotify,
                                                                        HashMap<String, String> keyValue) {
        // Room id and status are copied before the list is parsed. They are set even when the list
        // turns out to be absent.
        roomQuizInfoStatusNotify.setRoom_id(keyValue.get("rid"));
        roomQuizInfoStatusNotify.setQuiz_status(keyValue.get("qst"));

        String jsonListStr = "";

        if (keyValue.get("qril") == null) {
            jsonListStr = "";
        } else {
            // The list value arrives escaped one level. Decoding turns "@S" into "/" and "@A" into
            // "@". The result is items separated by "//", fields inside an item separated by "/",
            // and the whole string ending in "//".
            jsonListStr = keyValue.get("qril").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
        }

        // When "qril" is absent or empty, setRoom_quiz_info_list is never called. The bean then
        // keeps whatever list it already held, so a reused bean can carry an earlier list forward.
        if (TextUtils.isEmpty(jsonListStr)) {

        } else {
            //去掉末尾的两个分隔符，再拆分子项
            String roomQuizInfoItemRaw = jsonListStr.substring(0, jsonListStr.length() - 2);
            // For example, a decoded "a/b//c/d//" is cut to "a/b//c/d" and then split into "a/b"
            // and "c/d". The cut drops the last two characters whatever they are. A decoded value
            // shorter than two characters makes substring throw StringIndexOutOfBoundsException.
            // String.split discards trailing empty strings but keeps a leading empty one.
            String[] itemRawArray = roomQuizInfoItemRaw.split("//");

            ArrayList<RoomQuizInfoSimple> itemList = new ArrayList<>();

            for (String itemRaw : itemRawArray) {
                // Each item's fields are split on "/" and handed to parseSlashMap. A field an item
                // does not carry comes back null and is passed to its setter as null.
                HashMap<String, String> itemKeyValue = parseSlashMap(itemRaw.split("/"));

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

        // Room id and status are set unconditionally, before and independently of the list.
        roomQuizInfoListNotify.setRoom_id(keyValue.get("rid"));
        roomQuizInfoListNotify.setQuiz_status(keyValue.get("qst"));

        String jsonListStr = "";

        if (keyValue.get("qril") == null) {
            jsonListStr = "";
        } else {
            // Uses the same escaping and "//"-separated item layout as
            // fillRoomQuizInfoStatusNotify.
            jsonListStr = keyValue.get("qril").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
        }

        // When "qril" is absent or empty, the existing list on the bean is left untouched rather
        // than cleared.
        if (TextUtils.isEmpty(jsonListStr)) {

        } else {
            //去掉末尾的两个分隔符，再拆分子项
            String roomQuizInfoItemRaw = jsonListStr.substring(0, jsonListStr.length() - 2);
            String[] itemRawArray = roomQuizInfoItemRaw.split("//");

            ArrayList<RoomQuizInfo> itemList = new ArrayList<>();

            for (String itemRaw : itemRawArray) {
                // Same item format as the status list. Each entry is one "/"-separated group taken
                // from between the "//" separators.
                HashMap<String, String> itemKeyValue = parseSlashMap(itemRaw.split("/"));

                RoomQuizInfo item = new RoomQuizInfo();

                item.setQuiz_id(itemKeyValue.get("qid"));
                item.setQuiz_batch_id(itemKeyValue.get("qbid"));

                // The theme, both option names and the sponsor name are escaped a second time
                // inside the item, so each is decoded again after the list-level decoding. An
                // empty or missing value skips its setter instead of setting null or "", so the
                // field keeps its prior value.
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
        // "sum" is copied as is before the list is handled, so it is set even when the list is
        // empty.
        nobleNumInfoBean.setSum(keyValue.get("sum"));

        String itemListStr = keyValue.get("list");
        // Unlike the quiz lists, an empty or absent "list" explicitly clears the bean's list to
        // null. Callers therefore see null rather than a stale list.
        if (TextUtils.isEmpty(itemListStr)) {
            nobleNumInfoBean.setList(null);
        } else {
            String jsonListStr = "";

            if (keyValue.get("list") == null) {
                jsonListStr = "";
            } else {
                // Decodes the list the same way as the quiz lists. Items hold only "lev" and
                // "num".
                jsonListStr = keyValue.get("list").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
            }

            //去掉末尾的两个分隔符，再拆分子项
            String roomQuizInfoItemRaw = jsonListStr.substring(0, jsonListStr.length() - 2);
            String[] itemRawArray = roomQuizInfoItemRaw.split("//");

            ArrayList<NobleNumInfoItemBean> itemList = new ArrayList<>();

            for (String itemRaw : itemRawArray) {
                HashMap<String, String> itemKeyValue = parseSlashMap(itemRaw.split("/"));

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


        // Only the room id is read outside the list. It is null when "rid" is missing.
        notify.setRoom_id(keyValue.get("rid"));


        String jsonListStr = "";

        if (keyValue.get("quel") == null) {
            jsonListStr = "";
        } else {
            // Uses the same escaping and "//"-separated item layout as the quiz info lists.
            jsonListStr = keyValue.get("quel").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
        }

        // When "quel" is absent or empty, the bean's earnings list is left as it was.
        if (TextUtils.isEmpty(jsonListStr)) {

        } else {
            //去掉末尾的两个分隔符，再拆分子项
            String roomQuizInfoItemRaw = jsonListStr.substring(0, jsonListStr.length() - 2);
            String[] itemRawArray = roomQuizInfoItemRaw.split("//");

            ArrayList<QuizUserEarn> itemList = new ArrayList<>();

            for (String itemRaw : itemRawArray) {
                HashMap<String, String> itemKeyValue = parseSlashMap(itemRaw.split("/"));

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
        // The key is read with its trailing underscore exactly as written. Dropping the underscore
        // would make the lookup return null.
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
        // The timing keys carry a "_0" suffix that the setter names do not. The lookup must keep
        // the suffix or it returns null.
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
        // This timing key also needs its "_0" suffix, while the "cnt_" counters below are read
        // without one.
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
        vodRankUpdateInfoBean.setVid(keyValue.get("vid"));
        // The "seq" key is what gets stored as the version.
        vodRankUpdateInfoBean.setVersion(keyValue.get("seq"));

        String jsonListStr = "";

        // An empty or absent "rls" sets the ranking list to null. Any other value is split into
        // items exactly as the quiz lists are.
        if (TextUtils.isEmpty(keyValue.get("rls"))) {
            vodRankUpdateInfoBean.setRankUserInfoList(null);
        } else {
            if (keyValue.get("rls") == null) {
                jsonListStr = "";
            } else {
                // Decodes the ranking list the same way as the quiz lists before it is cut and
                // split.
                jsonListStr = keyValue.get("rls").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
            }

            //去掉末尾的两个分隔符，再拆分子项
            String roomQuizInfoItemRaw = jsonListStr.substring(0, jsonListStr.length() - 2);
            String[] itemRawArray = roomQuizInfoItemRaw.split("//");

            List<VodRankUserInfo> itemList = new ArrayList<>();

            for (String itemRaw : itemRawArray) {
                HashMap<String, String> itemKeyValue = parseSlashMap(itemRaw.split("/"));

                VodRankUserInfo item = new VodRankUserInfo();

                item.setUid(itemKeyValue.get("uid"));
                item.setIndex(itemKeyValue.get("idx"));
                item.setScore(itemKeyValue.get("sc"));
                item.setNickName(itemKeyValue.get("nn"));

                // Each icon is escaped once more inside its item and is decoded again here. A
                // missing "ic" becomes "" rather than null, so setIcon never receives null.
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
        // Only the room id is read outside the list. It is null when "rid" is missing.
        broadcast.setRoom_id(keyValue.get("rid"));

        String jsonListStr = "";
        if (keyValue.get("qzels") == null) {
            jsonListStr = "";
        } else {
            // Uses the same escaping and "//"-separated item layout as the quiz info lists.
            jsonListStr = keyValue.get("qzels").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
        }

        // When "qzels" is absent or empty, the bean's item list is left as it was.
        if (TextUtils.isEmpty(jsonListStr)) {

        } else {
            //去掉末尾的两个分隔符，再拆分子项
            String roomQuizInfoItemRaw = jsonListStr.substring(0, jsonListStr.length() - 2);
            String[] itemRawArray = roomQuizInfoItemRaw.split("//");

            ArrayList<QuizEarnMaxItem> itemList = new ArrayList<>();

            for (String itemRaw : itemRawArray) {
                HashMap<String, String> itemKeyValue = parseSlashMap(itemRaw.split("/"));

                QuizEarnMaxItem item = new QuizEarnMaxItem();

                item.setEarning_count(itemKeyValue.get("qid"));
                item.setEarning_count(itemKeyValue.get("ec"));

                String uname = itemKeyValue.get("uname");

                // The user name is escaped a second time and decoded again. An empty or missing
                // name skips the setter.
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
        // The reward value comes from "ry" and the experience from "re". All four are stored as
        // raw strings.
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
        // The flag and the two corner points are stored as raw strings. No numeric parsing or
        // range check happens here.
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
        // Start state and countdown values are copied as raw strings.
        bean.setSt(keyValue.get("st"));
        // The plain "rid" key feeds setHrid, while the other side's room id comes from "grid".
        bean.setHrid(keyValue.get("rid"));
        bean.setGrid(keyValue.get("grid"));
        bean.setSttcd(keyValue.get("sttcd"));
        bean.setEndcd(keyValue.get("endcd"));
        bean.setHe(keyValue.get("he"));
        bean.setGe(keyValue.get("ge"));
        //@A==>@
        //@S==>/
        bean.setHnick(keyValue.get("hnick"));
        bean.setGnick(keyValue.get("gnick"));
        // An absent icon becomes "" instead of null. A present one has "@A" turned into "@" and
        // "@S" into "/".
        bean.setHicon(keyValue.get("hicon") == null ? "" : keyValue.get("hicon").replaceAll("@A", "@").replaceAll("@S", "/"));
        bean.setGicon(keyValue.get("gicon") == null ? "" : keyValue.get("gicon").replaceAll("@A", "@").replaceAll("@S", "/"));
        bean.setShowEndCd(keyValue.get("showcd"));
        return bean;
    }

    public static CarnivalGameRemindBean fillCarnivalGameRemind(CarnivalGameRemindBean carnivalGameBean, HashMap<String, String> keyValue) {
        // A message without "flag" yields "" rather than null. A present key is copied as it is,
        // including a null value.
        carnivalGameBean.setFlag(keyValue.containsKey("flag") ? keyValue.get("flag") : "");
        return carnivalGameBean;
    }

    public static BlockUserBean fillBlockUser(BlockUserBean blockUserBean, HashMap<String, String> keyValue) {
        blockUserBean.setUid(keyValue.get("uid"));
        return blockUserBean;
    }

    /**
     * This method reads a JSONObject instead of the key/value map. A missing "templateid" makes
     * getString throw JSONException after the version has already been written, which leaves the
     * bean partly filled. A missing "ver" or "linktype" becomes -1, and a missing "link" becomes
     * null.
     */
    public static DynamicBroadcastBean fillDynamicBroadcast(DynamicBroadcastBean dynamicBroadcastBean, JSONObject keyValue) throws JSONException {
        dynamicBroadcastBean.setVersion(keyValue.optInt("ver", -1));
        dynamicBroadcastBean.setTemplateId(keyValue.getString("templateid"));
        dynamicBroadcastBean.setLinkType(keyValue.optInt("linktype", -1));
        dynamicBroadcastBean.setLink(keyValue.optString("link", null));
        return dynamicBroadcastBean;
    }

    public static CategoryHornStateNotifyBean fillCategoryHornState(CategoryHornStateNotifyBean categoryHornStateNotifyBean, HashMap<String, String> keyValue) {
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
        redRainGrantBean.setFin(keyValue.get("fin"));
        redRainGrantBean.setFtype(keyValue.get("ftype"));
        redRainGrantBean.setIsbig(keyValue.get("isbig"));
        redRainGrantBean.setIskpi(keyValue.get("iskpi"));
        // "jaurl" is decoded from its escaped form. When it is absent it becomes "" rather than
        // null.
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
        // Although named fromJson, this is the same kind of key/value map as the other methods
        // take. Missing keys give null.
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
        // Missing keys give null, and every value is stored as the raw string.
        mayLoveGsBean.setDrid(fromJson.get("drid"));
        mayLoveGsBean.setGbcss(fromJson.get("gbcss"));
        mayLoveGsBean.setType(fromJson.get("type"));
        mayLoveGsBean.setWin_nk(fromJson.get("win_nk"));
        mayLoveGsBean.setWin_ar(fromJson.get("win_ar"));
        return mayLoveGsBean;
    }
}
