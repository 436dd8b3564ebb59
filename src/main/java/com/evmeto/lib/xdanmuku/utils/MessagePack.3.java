package com.evmeto.lib.xdanmuku.utils;
import android.text.TextUtils;
import com.evmeto.lib.xdanmuku.bean.AdminBean;
import com.evmeto.lib.xdanmuku.bean.ChatMsgBean;
import com.evmeto.lib.xdanmuku.bean.ChatResBean;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.EffectBean;
import com.evmeto.lib.xdanmuku.bean.EmperorPushBean;
import com.evmeto.lib.xdanmuku.bean.FaceEffectGiftBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftNewBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.MemberRankInfoBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.lib.xdanmuku.bean.SharkFinChangeBean;
import com.evmeto.lib.xdanmuku.bean.UserEnterBean;
import com.evmeto.lib.xdanmuku.bean.UserInfoBean;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Function:服务器返回消息的序列化、反序列化
 */
public class MessagePack {

    /**
     * 聊天消息体转为弹幕体 chat_msg -> DanmukuBean
     *
     * @param bean
     */
    public static DanmukuBean toDanmukuFromChatMsg(ChatMsgBean bean) {

        DanmukuBean data = new DanmukuBean();
        // Chat messages from other users always carry result code "0"; only the sender's own
        // receipt in toDanmukuFromChatRes carries the server's "res".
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

        UserInfoBean user = new UserInfoBean();
        user.setNickName(bean.getNickName());
        user.setRankGroup(bean.getRg());
        user.setGiftType(bean.getPg());
        // GiftType comes from pg and PrivilegeGroup from gt, the same pairing used in
        // toDanmukuFromChatRes and fillUserEnter; keep them aligned.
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
        // Fills the given bean in place and returns it; map must not be null. Keys with no default
        // below are left null when the server omits them.
        bean.setResCode(map.get("res"));
        bean.setCd(map.get("cd"));
        bean.setLen(map.get("len"));
        // "@A" and "@S" in the text are unescaped to "@" and "/"; a message without "txt" gets ""
        // rather than null.
        bean.setContent(map.get("txt") != null ? map.get("txt").replaceAll("@A", "@").replaceAll("@S", "/") : "");
        bean.setNickName(map.get("nn") != null ? map.get("nn") : "");
        bean.setCol(map.get("col") != null ? map.get("col") : "0");
        // A missing rank group or pg falls back to "1", the ordinary-user value, so the display
        // code always sees a value.
        bean.setRg(map.get("rg") != null ? map.get("rg") : "1");//普通用户
        bean.setPg(map.get("pg") != null ? map.get("pg") : "1");//普通用户
        bean.setLevel(map.get("level"));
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
        bean.setOl(map.get("ol") != null ? map.get("ol") : "");

        // TextUtils.isEmpty covers both a missing and an empty "el", so consumers get a null list,
        // not an empty one, when there are no effects.
        if (TextUtils.isEmpty(map.get("el"))) {
            //防止map.get("el")为空崩溃
            bean.setEl(null);
        } else {
            String el = map.get("el") == null ? "" : map.get("el").replaceAll("@A", "@").replaceAll("@S", "/");
            el = el.replaceAll("@A", "@");
            // The decoded value must end with the two-character "//" terminator, which is cut
            // here; a decoded value shorter than two characters throws. For example, "a/b//c/d//"
            // becomes "a/b//c/d" and then splits into "a/b" and "c/d", one EffectBean each.
            el = el.substring(0, el.length() - 2);//去掉最后的//表示结束符
            String[] elMap = el.split("//");
            ArrayList<EffectBean> elList = new ArrayList<>();

            for (String item : elMap) {
                // Each "//"-separated entry is split again on "/", and parseSlashMap turns the
                // pieces into keys; any of eid, etp, sc and ef it does not find stay null on the
                // EffectBean.
                HashMap<String, String> eleMap = parseSlashMap(item.split("/"));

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
        DanmukuBean data = new DanmukuBean();
        // This copies the server's "res" unchanged, unlike chat_msg conversion, which always uses
        // "0".
        data.setResCode(bean.getResCode());
        data.setContent(bean.getContent());
        data.setNickName(bean.getNickName());
        data.setCol(bean.getCol());
        data.setCwgid(bean.getCwgid());
        data.setClubId(bean.getClubId());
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
        // Hits and gfcnt default to "1" and slt/elt to "0" when absent; gfid, uid, dw, level,
        // rpid, rpidn, sahf and fc stay null if missing.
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
        // Only "@S" is unescaped in the icon path here, not "@A"; an absent icon becomes "".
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

        if (TextUtils.isEmpty(map.get("el"))) {
            //防止map.get("el")为空崩溃
            bean.setEl(null);
        } else {
            String el = map.get("el") == null ? "" : map.get("el").replaceAll("@A", "@").replaceAll("@S", "/");
            el = el.replaceAll("@A", "@");
            // Same terminator rule as in fillChatRes: the value must end with "//", and anything
            // shorter than two characters after decoding throws.
            el = el.substring(0, el.length() - 2);//去掉最后的//表示结束符
            String[] elMap = el.split("//");
            ArrayList<EffectBean> elList = new ArrayList<>();

            for (String item : elMap) {
                HashMap<String, String> eleMap = parseSlashMap(item.split("/"));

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
        // Field handling matches fillGiftNewBroadcast key for key, including defaults, so both
        // feed toGiftBroadcast* the same way.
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
            // Same terminator rule as in fillChatRes: the value must end with "//", and anything
            // shorter than two characters after decoding throws.
            el = el.substring(0, el.length() - 2);//去掉最后的//表示结束符
            String[] elMap = el.split("//");
            ArrayList<EffectBean> elList = new ArrayList<>();

            for (String item : elMap) {
                HashMap<String, String> eleMap = parseSlashMap(item.split("/"));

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
        // The count is taken as the raw string of key "b" and is null when the key is absent.
        bean.setSharkFinCount(map.get("b"));
        return bean;
    }

    /** 小礼物dgn/dgb消息转为小礼物礼物跑道消息 */
    public static GiftBroadcastBean toGiftBroadcastFromNew(GiftNewBroadcastBean bean) {
        // This copy and toGiftBroadcastFromFaceEffect set the same fields in the same way; a field
        // added to one should be added to the other.
        GiftBroadcastBean dgb = new GiftBroadcastBean();
        dgb.setEid(bean.getEid());
        dgb.setGfid(bean.getGfid());
        dgb.setGfcnt(bean.getGfcnt());
        dgb.setHits(bean.getHits());
        // The sender uid is stored as sid on the broadcast bean.
        dgb.setSid(bean.getUid());
        dgb.setSrc_ncnm(bean.getSrc_ncnm());
        dgb.setDw(bean.getDw());
        // The level is passed to setLever as it stands.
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
        // Nickname, strength and level go to both the enter bean and its UserInfoBean, so both
        // must be kept in step when keys change.
        bean.setNickName(map.get("nn"));
        bean.setStrength(map.get("str"));
        bean.setCt(map.get("ct") != null ? map.get("ct") : "0");
        // MedalLev and PrivilegeGroup both read "gt" with default "0".
        bean.setMedalLev(map.get("gt") != null ? map.get("gt") : "0");
        bean.setLevel(map.get("level"));
        // The icon is unescaped the same way for the bean and for the user info; an absent icon is
        // "".
        bean.setIc(map.get("ic") != null ? map.get("ic").replaceAll("@S", "/") : "");
        bean.setRoomID(map.get("rid"));
        bean.setNl(map.get("nl"));
        bean.setCeid(map.get("ceid"));
        bean.setOl(map.get("ol"));
        bean.setClubId(map.get("cbid") != null ? map.get("cbid") : "");
        bean.setFl(map.get("fl"));

        UserInfoBean user = new UserInfoBean();
        user.setIcon(map.get("ic") != null ? map.get("ic").replaceAll("@S", "/") : "");
        // As in chat receipts, pg and rg fall back to "1" when absent.
        user.setGiftType(map.get("pg") != null ? map.get("pg") : "1");
        user.setRankGroup(map.get("rg") != null ? map.get("rg") : "1");
        user.setPrivilegeGroup(map.get("gt") != null ? map.get("gt") : "0");
        user.setUid(map.get("uid"));
        user.setNickName(map.get("nn"));
        user.setStrength(map.get("str"));
        user.setLevel(map.get("level"));
        user.setPrivilegeGroup(map.get("gt") != null ? map.get("gt") : "0");
        user.setBestDeputyLevel(map.get("bdlv"));
        user.setOl(map.get("ol"));
        user.setSahf(map.get("sahf"));
        bean.setUserInfo(user);


        if(TextUtils.isEmpty(map.get("el"))){
            //防止map.get("el")为空崩溃
            bean.setEl(null);
        }else{
            String el = map.get("el")== null ? "" : map.get("el").replaceAll("@A", "@").replaceAll("@S", "/");
            el = el.replaceAll("@A", "@");
            // Same terminator rule as in fillChatRes: the value must end with "//", and anything
            // shorter than two characters after decoding throws.
            el = el.substring(0,el.length()-2);//去掉最后的//表示结束符
            String[] elMap = el.split("//");
            ArrayList<EffectBean> elList = new ArrayList<>();

            for(String item: elMap){
                HashMap<String, String> eleMap = parseSlashMap(item.split("/"));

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
        RoomWelcomeMsgBean room = new RoomWelcomeMsgBean();
        // Only these fields carry over to the welcome message; the user info and effect list are
        // passed as the same objects held by the enter bean.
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
        // The emperor push uses its own key names "content" and "nickname", not "txt" and "nn";
        // missing keys give null.
        bean.setContent(map.get("content"));
        bean.setNickName(map.get("nickname"));
        bean.setRid(map.get("rid"));
        return bean;
    }


    //  ---------------------------------管理点名---------------------------------
    /** 管理员房间消息点名 */
    public static AdminBean fillAdmin(AdminBean bean, HashMap<String, String> map) {
        bean.setRescode(map.get("rescode"));
        bean.setGroup(map.get("group"));
        // The admin nickname is read from "adnick"; missing keys give null.
        bean.setNickname(map.get("adnick"));
        return bean;
    }


    //  ---------------------------------排名信息---------------------------------
    /** 用户排名信息 */
    public static MemberRankInfoBean fillMemberRankInfo(MemberRankInfoBean bean, HashMap<String, String> map) {
        bean.setCate_id(map.get("cate_id"));
        bean.setRid(map.get("rid"));
        bean.setUid(map.get("uid"));

        // A missing "ri" is split as an empty string, so sc and idx are null unless parseSlashMap
        // finds them; "ri" uses the same "@A"/"@S" escaping as "el".
        HashMap<String, String> riMap = parseSlashMap((map.get("ri") == null ? "" : map.get("ri").replaceAll("@A","@").replaceAll("@S","/")).split("/"));
        bean.setSc(riMap.get("sc"));
        bean.setIdx(riMap.get("idx"));

        return bean;
    }
}
