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

/**
 * Fills message beans from a key-to-value map that has already been parsed. Every fill method
 * writes into the bean it is given and returns that same instance. A key missing from the map
 * makes HashMap.get return null, so a setter gets null unless a default is written next to it.
 */
public class MessagePack {

    /**
     * 房间下播消息,不解析任何字段
     *
     * @param bean
     * @param qMap
     * @return
     */
    public static ShowEndBean fillShowEnd(ShowEndBean bean, HashMap<String, String> qMap) {
        // Reads no fields. The bean goes back exactly as it was passed in.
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
        bean.setGroupID(qMap.get("gid"));
        bean.setRoomID(qMap.get("rid"));
        bean.setCnt(qMap.get("cnt"));
        bean.setLev(qMap.get("lev"));
        bean.setHits(qMap.get("hits"));
        bean.setLevel(qMap.get("level"));
        // The uid comes from the "sid" key, not from "uid".
        bean.setUid(qMap.get("sid"));

        // TextUtils.isEmpty treats null and "" alike, so both leave the user info null.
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
            // split can return an empty array when the text holds only separators. For example,
            // "//////" trims to "////" and splits to []. In that case no UserInfoBean is set, and
            // whatever the bean already held is left in place.
            if (uiArray.length >= 1) {
                // Only the first "//" segment is read as user info. Any later segments are ignored
                // here.
                HashMap<String, String> uiMaps = parseSlashMap(uiArray[0].split("/"));
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setNickName(uiMaps.get("nick"));
                userInfoBean.setStrength(uiMaps.get("strength"));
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
        bean.setRoomID(qMap.get("rid"));
        // A null or empty "userinfo" clears the user info. It also skips the "el" effect list, so
        // el is left untouched in that case.
        String userInfo = TextUtils.isEmpty(qMap.get("userinfo")) ? null : qMap.get("userinfo");
        if (userInfo == null) { //无数据,不处理
            bean.setUserInfo(null);
        } else {
            userInfo = userInfo
                    .replaceAll("@A", "@")
                    .replaceAll("@S", "/")
                    .replaceAll("@A", "@");

            //按"//"截取,索引为0的数据属于 UserInfoBean的信息
            String[] uiArray = userInfo.substring(0, userInfo.length() - 2).split("//");
            if (uiArray.length >= 1) {
                HashMap<String, String> uiMaps = parseSlashMap(uiArray[0].split("/"));
                UserInfoBean userInfoBean = new UserInfoBean();
                // "ct" and "ic" are read from the outer message map, not from the decoded user
                // info segment. "ct" defaults to "0" when absent.
                userInfoBean.setCustomTitle(qMap.get("ct") == null ? "0" : qMap.get("ct"));
                userInfoBean.setNickName(uiMaps.get("nick"));
                userInfoBean.setStrength(uiMaps.get("strength"));
                // Only "@S" is turned back into "/" here. "@A" in the icon value is kept as it
                // arrives.
                userInfoBean.setIcon(qMap.get("ic") == null ? "" : qMap.get("ic").replaceAll("@S", "/"));
                bean.setUserInfo(userInfoBean);
                //el 为特效列表,可能有多条
                if (TextUtils.isEmpty(qMap.get("el"))) {            //无数据,不处理
                    bean.setEl(null);
                } else {
                    String effectString = qMap.get("el");
                    effectString = effectString
                            .replaceAll("@A", "@")
                            .replaceAll("@S", "/")
                            .replaceAll("@A", "@");
                    // Same trim-and-split as for user info, but every "//" segment becomes one
                    // EffectBean, in message order.
                    String[] elArray = effectString.substring(0, effectString.length() - 2).split("//");

                    ArrayList<EffectBean> elList = new ArrayList<>();
                    for (String el : elArray) {
                        HashMap<String, String> elMaps = parseSlashMap(el.split("/"));
                        EffectBean effectBean = new EffectBean();
                        effectBean.setEid(elMaps.get("eid"));
                        effectBean.setEtp(elMaps.get("etp"));
                        effectBean.setSc(elMaps.get("sc"));
                        effectBean.setEf(elMaps.get("ef"));
                        elList.add(effectBean);
                    }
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
        bean.setAmount(qMap.get("ms"));
        // A missing "hc" counts as a single hit, "1". An empty string is kept as it is, because
        // only null is replaced.
        bean.setHitsCount(qMap.get("hc") == null ? "1" : qMap.get("hc"));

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
                HashMap<String, String> uiMaps = parseSlashMap(uiArray[0].split("/"));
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
        bean.setRg(qMap.get("srg"));
        bean.setPg(qMap.get("spg"));
        // Defaults apply only to null values. An empty string from the message passes through
        // unchanged.
        bean.setGt(qMap.get("gt") == null ? "0" : qMap.get("gt"));
        // The icon path has "@S" restored to "/". "@A" is not decoded here.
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
        // Missing counts become "0" so the values stay numeric text.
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
        // The "username" key feeds setUseName.
        bean.setUseName(qMap.get("username"));
        bean.setRoomGroup(qMap.get("roomgroup"));
        bean.setNpv(qMap.get("npv"));
        bean.setPg(qMap.get("pg"));
        bean.setIs_illegal(qMap.get("is_illegal"));
        // A missing warning text becomes "" rather than null.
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
     * Maps the send-reply keys "cd" and "maxl" onto the cooldown and max-length fields. Values
     * stay as raw strings.
     */
    public static DanmuSendResponseBean fillDanmuSendResponse(DanmuSendResponseBean bean, HashMap<String, String> qMap) {
        bean.setCdtime(qMap.get("cd"));
        bean.setMaxlength(qMap.get("maxl"));
        bean.setFcd(qMap.get("fcd"));
        return bean;
    }

    public static DanmuRaffleBeginMsg fillDanmuRaffleBegin(DanmuRaffleBeginMsg msg, HashMap<String, String> qMap) {
        msg.setRid(qMap.get("rid"));
        msg.setCd(qMap.get("cd"));
        return msg;
    }

    public static LiveStatusBean fillLiveStatus(LiveStatusBean bean, HashMap<String, String> qMap) {
        bean.setRoomID(qMap.get("rid"));
        // The live status is taken from the "ss" key.
        bean.setLiveStatus(qMap.get("ss"));
        bean.setCode(qMap.get("code"));
        bean.setEndTime(qMap.get("endtime"));
        bean.setRt(qMap.get("rt"));
        bean.setRtv(qMap.get("rtv"));
        return bean;
    }

    public static KeepLiveBean fillKeepLive(KeepLiveBean bean, HashMap<String, String> qMap) {
        bean.setUc(qMap.get("uc"));
        bean.setRap(qMap.get("rap"));
        bean.setHot(qMap.get("hot"));
        return bean;
    }

    /**
     * Copies the error code and the "ip"/"port" values exactly as received, without parsing them.
     */
    public static ErrorBean fillError(ErrorBean bean, HashMap<String, String> qMap) {
        bean.setCode(qMap.get("code"));
        bean.setIp(qMap.get("ip"));
        bean.setPort(qMap.get("port"));
        return bean;
    }

    public static DanmukuBean fillDanmuku(DanmukuBean bean, HashMap<String, String> qMap) {
        // Chat text is decoded "@A" first, then "@S". A missing "content" yields "", never null.
        bean.setContent(qMap.get("content") != null
                ? qMap.get("content").replaceAll("@A", "@").replaceAll("@S", "/")
                : "");
        bean.setNickName(qMap.get("snick"));
        bean.setResCode(qMap.get("rescode"));
        bean.setCol(qMap.get("col"));

        // Without "sui", user info is set to null. el, sid and lid are then left untouched,
        // because they are set only inside the user info branch.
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
                HashMap<String, String> uiMaps = parseSlashMap(uiArray[0].split("/"));
                UserInfoBean userInfoBean = new UserInfoBean();
                // Rank group and gift type default to "1" and the privilege group to "0". These
                // defaults apply only when the key is absent from the segment.
                userInfoBean.setRankGroup(uiMaps.get("rg") != null ? uiMaps.get("rg") : "1");
                userInfoBean.setGiftType(uiMaps.get("pg") != null ? uiMaps.get("pg") : "1");
                userInfoBean.setPrivilegeGroup(uiMaps.get("gt") != null ? uiMaps.get("gt") : "0");
                userInfoBean.setUid(uiMaps.get("id"));
                userInfoBean.setLevel(uiMaps.get("level"));
                userInfoBean.setDeputyLevel(uiMaps.get("m_deserve_lev"));
                userInfoBean.setDiamondCount(uiMaps.get("cq_cnt"));
                userInfoBean.setBestDeputyLevel(uiMaps.get("best_dlev"));
                bean.setUserInfo(userInfoBean);
                // Uses the same isEmpty test as "sui": null and "" both set el to null.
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
                        HashMap<String, String> elMaps = parseSlashMap(el.split("/"));
                        EffectBean effectBean = new EffectBean();
                        effectBean.setEid(elMaps.get("eid"));
                        effectBean.setEtp(elMaps.get("etp"));
                        effectBean.setSc(elMaps.get("sc"));
                        effectBean.setEf(elMaps.get("ef"));
                        elList.add(effectBean);
                    }
                    bean.setEl(elList);
                }
                // sid and lid come from the outer map, but they are written only when a user info
                // segment was parsed.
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
        bean.setBnn(qMap.get("bnn"));
        bean.setFc(qMap.get("fc"));
        // A null or empty "list" sets the fans list to null, not to an empty list.
        String list = TextUtils.isEmpty(qMap.get("list")) ? null : qMap.get("list");
        if (list == null) {            //无数据,不处理
            bean.setFansList(null);
        } else {
            //按"//"截取,每段为一条粉丝数据
            list = list
                    .replaceAll("@A", "@")
                    .replaceAll("@S", "/")
                    .replaceAll("@A", "@");
            // Each "//" segment after trimming is one fan. The list keeps message order. The text
            // must be at least two characters long, because substring throws on a shorter string.
            String[] listArray = list.substring(0, list.length() - 2).split("//");

            ArrayList<FansBean> fansList = new ArrayList<>();
            // This loop body mirrors parseFans. A field added to one should be added to the other.
            for (String fans : listArray) {
                HashMap<String, String> fansMaps = parseSlashMap(fans.split("/"));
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
                // A missing "ic" becomes "" before decoding, so the fan's icon is never null.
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
        // fans must not be null, because split is called on it directly.
        HashMap<String, String> fansMaps = parseSlashMap(fans.split("/"));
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
        HashMap<String, String> rankMaps = parseSlashMap(rank.split("/"));
        RankBean rankBean = new RankBean();
        rankBean.setRs(rankMaps.get("rs"));
        rankBean.setUid(rankMaps.get("uid"));
        rankBean.setGold(rankMaps.get("gold"));
        rankBean.setNickname(rankMaps.get("nickname"));
        // Rank group and gift type default to "1", gt to "0" and level to "0" when the key is
        // missing.
        rankBean.setRg(rankMaps.get("rg") != null ? rankMaps.get("rg") : "1");
        rankBean.setPg(rankMaps.get("pg") != null ? rankMaps.get("pg") : "1");
        rankBean.setGt(rankMaps.get("gt") != null ? rankMaps.get("gt") : "0");
        // The icon is read from the "icon" key, unlike "ic" in the fan data. It is decoded "@A"
        // first, then "@S".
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
}
