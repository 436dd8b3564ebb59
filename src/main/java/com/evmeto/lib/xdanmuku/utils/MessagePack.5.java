package com.evmeto.lib.xdanmuku.utils;
import android.text.TextUtils;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MessagePack {

    public static VideoLoginRes fillVideoLoginRes(VideoLoginRes body, HashMap<String, String> strMap) {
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
        body.setEc(strMap.get("ec"));
        return body;
    }

    public static VideoMuteBean fillVideoMuteBean(VideoMuteBean body, HashMap<String, String> strMap) {
        body.setMtd(strMap.get("mtd"));
        body.setMt(strMap.get("mt"));
        return body;
    }

    public static ThirdBlackResBean fillThirdBlackResBean(ThirdBlackResBean body, HashMap<String, String> strMap) {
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
        body.setRid(strMap.get("rid"));
        body.setRescode(strMap.get("rescode"));
        body.setType(strMap.get("type"));
        body.setUserid(strMap.get("userid"));
        return body;
    }

    public static LinkMicCommandResBean fillLinkMicCommandResBean(LinkMicCommandResBean body, HashMap<String, String> strMap) {
        body.setCmd(strMap.get("cmd"));
        body.setType(strMap.get("type"));
        body.setResult(strMap.get("result"));
        body.setStime(strMap.get("stime"));
        return body;
    }

    public static LinkMicNotifyBean fillLinkMicNotifyBean(LinkMicNotifyBean body, HashMap<String, String> strMap) {
        body.setType(strMap.get("type"));
        body.setCmd(strMap.get("cmd"));
        body.setDtype(strMap.get("dtype"));
        body.setVer(strMap.get("ver"));
        body.setCpt(strMap.get("cpt"));
        body.setVc(strMap.get("vc"));
        body.setIlf(strMap.get("ilf"));
        // An absent or empty clist gives a null list, not an empty one.
        if (TextUtils.isEmpty(strMap.get("clist"))) {
            body.setClist(null);
        } else {
            // "@A" is decoded before "@S". Entries are then separated by "//" and fields within an
            // entry by "/". For example, "k1@Sk2@S@Sk3@S@S" decodes to "k1/k2//k3//".
            String clistStr = strMap.get("clist").replaceAll("@A", "@").replaceAll("@S", "/");
            // Drops the trailing "//", so the example becomes "k1/k2//k3", which splits into
            // "k1/k2" and "k3". A non-empty clist must be at least two characters long, or
            // substring throws StringIndexOutOfBoundsException.
            clistStr = clistStr.substring(0, clistStr.length() - 2);
            String[] clistArray = clistStr.split("//");
            ArrayList<LinkMicUserInfoBean> arrayList = new ArrayList<>();
            for (String s : clistArray) {
                LinkMicUserInfoBean infoBean = new LinkMicUserInfoBean();
                String[] clistItemArray = s.split("/");
                HashMap<String, String> clistItemMap = parseEscapedMap(clistItemArray);
                infoBean.setVer(clistItemMap.get("ver"));
                // An absent icon becomes "" rather than null. A present icon gets one more "@S"
                // pass on top of the list-level decode.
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
        // An absent or empty cps gives a null cps. Its nested uinfo and win values are decoded
        // again at their own level below.
        if (TextUtils.isEmpty(strMap.get("cps"))) {
            body.setCps(null);
        } else {
            ConnectPhoneStatusBean connectPhoneStatusBean = new ConnectPhoneStatusBean();
            String cpsStr = strMap.get("cps") == null ? "" : strMap.get("cps").replaceAll("@S", "/");
            String[] cpsArray = cpsStr.split("/");
            // String.split drops trailing empty strings. So a cps that decodes to slashes only,
            // such as "@S", yields an empty array, and cps is then left unset rather than nulled.
            if (cpsArray.length >= 1) {
                HashMap<String, String> resMap = parseEscapedMap(cpsArray);
                connectPhoneStatusBean.setIcpo(resMap.get("icpo"));
                connectPhoneStatusBean.setIccp(resMap.get("iccp"));

                // uinfo is nested inside cps. It is decoded and split a second time here.
                String userInfo = resMap.get("uinfo");
                if (TextUtils.isEmpty(userInfo)) {
                    connectPhoneStatusBean.setUserInfoBean(null);
                } else {
                    String userInfoStr = userInfo.replaceAll("@S", "/");
                    String[] userInfoArray = userInfoStr.split("/");
                    HashMap<String, String> userInfoMap = parseEscapedMap(userInfoArray);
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
                    // Unlike the clist entries, this user info also carries is_leave.
                    linkMicUserInfoBean.setIs_leave(userInfoMap.get("is_leave"));
                    connectPhoneStatusBean.setUserInfoBean(linkMicUserInfoBean);
                }
                // win is decoded with both "@A" and "@S", whereas uinfo above only gets "@S".
                String winInfo = resMap.get("win");
                if (TextUtils.isEmpty(winInfo)) {
                    connectPhoneStatusBean.setWindowInfoBean(null);
                } else {
                    winInfo = winInfo.replaceAll("@A", "@").replaceAll("@S", "/");
                    String[] winStrArray = winInfo.split("/");
                    HashMap<String, String> windowInfoMap = parseSlashMap(winStrArray);
                    LinkMicWindowInfoBean windowInfoBean = new LinkMicWindowInfoBean();
                    windowInfoBean.setW(windowInfoMap.get("w"));
                    windowInfoBean.setH(windowInfoMap.get("h"));
                    windowInfoBean.setX(windowInfoMap.get("x"));
                    windowInfoBean.setY(windowInfoMap.get("y"));
                    windowInfoBean.setSwt(windowInfoMap.get("swt"));
                    connectPhoneStatusBean.setWindowInfoBean(windowInfoBean);
                }
                connectPhoneStatusBean.setHp(resMap.get("hp"));
                body.setCps(connectPhoneStatusBean);
            }
        }
        return body;
    }

    public static LinkMicBroadcastBean fillLinkMicBroadcastBean(LinkMicBroadcastBean body, HashMap<String, String> strMap) {
        body.setType(strMap.get("type"));
        body.setCmd(strMap.get("cmd"));
        body.setCpt(strMap.get("cpt"));
        body.setGid(strMap.get("gid"));
        body.setRid(strMap.get("rid"));
        // An absent or empty uinfo gives null. The icon is decoded once more after the uinfo-level
        // pass.
        if (TextUtils.isEmpty(strMap.get("uinfo"))) {
            body.setUinfo(null);
        } else {
            String uInfoStr = strMap.get("uinfo").replaceAll("@S", "/");
            String[] uInfoArray = uInfoStr.split("/");
            HashMap<String, String> uInfoMap = parseEscapedMap(uInfoArray);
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

        // Only w, y, h and x are read for this message. swt is read only in the cps window of
        // fillLinkMicNotifyBean.
        if (TextUtils.isEmpty(strMap.get("win"))) {
            body.setLinkMicWindowInfoBean(null);
        } else {
            String winStr = strMap.get("win").replaceAll("@A", "@").replaceAll("@S", "/");
            String[] winArray = winStr.split("/");
            HashMap<String, String> windowsMap = parseSlashMap(winArray);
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
        // An absent chatmsg becomes "" rather than null.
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
        body.setBt(strMap.get("bt"));
        body.setUid(strMap.get("uid"));
        body.setUnk(strMap.get("unk"));
        // uic, gvnk and gvuid are set only when present. If the key is missing, any value already
        // on the bean is kept rather than overwritten with null.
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
        body.setType(strMap.get("type"));
        body.setNum(strMap.get("num"));
        return body;
    }

    public static CategoryHornResponseBean fillCategoryHornResponseBean(CategoryHornResponseBean body, HashMap<String, String> strMap) {
        body.setResult(strMap.get("result"));
        return body;
    }

    public static NobleListBean fillNobleListBean(NobleListBean body, HashMap<String, String> strMap) {
        body.setNum(strMap.get("num"));
        //这里设置贵族等级列表需要对里面的数据手动解析一下；
        for (Map.Entry<String, String> entry : strMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
        }
        // An absent or empty nl gives a null list.
        if (TextUtils.isEmpty(strMap.get("nl"))) {
            body.setNl(null);
        } else {
            String nl = strMap.get("nl") == null ? "" : strMap.get("nl").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
            // Drops the trailing "//" before splitting entries on "//". A non-empty nl must be at
            // least two characters long.
            nl = nl.substring(0, nl.length() - 2);
            String[] nlArray = nl.split("//");
            ArrayList<NobleBean> nlList = new ArrayList<>();
            HashMap<String, String> map;
            for (String s : nlArray) {
                String[] nStrArray = s.split("/");
                map = parseSlashMap(nStrArray);
                NobleBean nb = new NobleBean();
                // An absent icon becomes "". Either way the icon gets another "@A"/"@S" decode on
                // top of the list-level one, so a value escaped once more inside its entry comes
                // out plain.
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
        body.setRid(strMap.get("rid"));
        body.setSc(strMap.get("sc"));
        body.setSctn(strMap.get("sctn"));
        return body;
    }

    public static UserListNotifyBean fillUserListNotifyBean(UserListNotifyBean body, HashMap<String, String> strMap) {
        // An absent ul becomes "", but substring(0, -2) then throws
        // StringIndexOutOfBoundsException. Callers must supply a ul of at least two characters.
        // Unlike nl, there is no empty-check here, and the player list is always set.
        String ul = strMap.get("ul") == null ? "" : strMap.get("ul").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
        ul = ul.substring(0, ul.length() - 2);
        String[] ulArray = ul.split("//");
        HashMap<String, String> map;
        ArrayList<PlayerBean> playerBean = new ArrayList<>();
        for (String uls : ulArray) {
            String[] ulsArray = uls.split("/");
            map = parseSlashMap(ulsArray);
            // Same as the noble icon: "" when absent, then decoded again.
            String icon = map.get("icon") != null ? map.get("icon") : "";
            PlayerBean player = new PlayerBean();
            player.setUid(map.get("uid"));
            player.setNickName(map.get("nn"));
            player.setIcon(icon.replaceAll("@A", "@").replaceAll("@S", "/"));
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
        // An absent or empty list returns early. setEnergyTaskList is then never called, so the
        // list on the bean is left as it was.
        String list = strMap.get("list") == null ? "" : strMap.get("list").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
        if (TextUtils.isEmpty(list)) return body;

        // A non-empty list must be at least two characters long, or substring throws. "a/b//c//"
        // becomes "a/b//c", which gives the entries "a/b" and "c".
        list = list.substring(0, list.length() - 2);
        String[] energyTasks = list.split("//");
        ArrayList<EnergyTaskBean> energyTaskBeans = new ArrayList<>();
        HashMap<String, String> map;
        for (String e : energyTasks) {
            String[] ulsArray = e.split("/");
            map = parseSlashMap(ulsArray);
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
        body.setTfid(strMap.get("tfid"));
        body.setGfid(strMap.get("gfid"));
        body.setCgfc(strMap.get("cgfc"));
        body.setRgfc(strMap.get("rgfc"));
        body.setFu(strMap.get("fu"));
        body.setTn(strMap.get("tn"));
        // Only this single-task message sets mt. Tasks built from a list never do.
        body.setMt(strMap.get("mt"));

        return body;
    }

    public static EnergyTaskStatusBean fillEnergyTaskStatusBean(EnergyTaskStatusBean body, HashMap<String, String> strMap) {
        body.setTfid(strMap.get("tfid"));
        body.setTst(strMap.get("tst"));

        return body;
    }

    public static EnergyAnchorTaskAuditBean fillEnergyAnchorTaskAuditBean(EnergyAnchorTaskAuditBean body, HashMap<String, String> strMap) {
        body.setRid(strMap.get("rid"));
        body.setFtype(strMap.get("ftype"));
        body.setInst_id(strMap.get("inst_id"));
        body.setIs_pass(strMap.get("is_pass"));
        body.setRemark(strMap.get("remark"));

        return body;
    }

    public static EnergyAnchorTaskBroadcastBean fillEnergyAnchorTaskBroadcastBean(EnergyAnchorTaskBroadcastBean body, HashMap<String, String> strMap) {
        body.setDn(strMap.get("dn"));
        body.setTn(strMap.get("tn"));
        body.setDRid(strMap.get("drid"));

        return body;
    }

    public static LoginNotifyBean fillLoginNotifyBean(LoginNotifyBean body, HashMap<String, String> strMap) {
        body.setNn(strMap.get("nn"));
        return body;
    }

    public static LogoutNotifyBean fillLogoutNotifyBean(LogoutNotifyBean body, HashMap<String, String> strMap) {
        body.setNn(strMap.get("nn"));
        return body;
    }

    public static KickOutNotifyBean fillKickOutNotifyBean(KickOutNotifyBean body, HashMap<String, String> strMap) {
        body.setNickname(strMap.get("nn"));
        return body;
    }

    public static HeartBeatBean fillHeartBeatBean(HeartBeatBean body, HashMap<String, String> strMap) {
        body.setStc(strMap.get("cts"));
        return body;
    }

    public static NotSpeakNotifyBean fillNotSpeakNotifyBean(NotSpeakNotifyBean body, HashMap<String, String> strMap) {
        String ui = strMap.get("ui") == null ? "" : strMap.get("ui").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
        // Removes one trailing character before splitting the fields on "/", so "a/b/" becomes
        // "a/b". An absent or empty ui becomes "", and substring(0, -1) then throws
        // StringIndexOutOfBoundsException, so ui must be present and non-empty.
        ui = ui.substring(0, ui.length() - 1);
        String[] uiArray = ui.split("/");
        HashMap<String, String> playMap = parseSlashMap(uiArray);
        // Only uid, nn and lv come from the nested ui. icon, iro, ismute and aid are read from the
        // top-level map. An absent icon becomes "".
        String icon = strMap.get("icon") != null ? strMap.get("icon") : "";
        PlayerBean player = new PlayerBean();
        player.setUid(playMap.get("uid"));
        player.setNickName(playMap.get("nn"));
        player.setLevel(playMap.get("lv"));
        player.setIcon(icon.replaceAll("@A", "@").replaceAll("@S", "/"));
        player.setRoomOwner(strMap.get("iro"));
        player.setIsMute(strMap.get("ismute"));
        player.setAudioId(strMap.get("aid"));

        // ismute is stored both on the player and on the notify bean itself.
        body.setIsmute(strMap.get("ismute"));
        body.setPtype(strMap.get("ptype"));
        body.setExpire(strMap.get("expire"));
        body.setPlayerBean(player);
        return body;
    }

    public static LoginResBean fillLoginResBean(LoginResBean body, HashMap<String, String> strMap) {
        String ui = strMap.get("ui") == null ? "" : strMap.get("ui").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
        // Same precondition as the not-speak notify: ui must be present and non-empty, or
        // substring throws.
        ui = ui.substring(0, ui.length() - 1);
        String[] uiArray = ui.split("/");
        HashMap<String, String> playMap = parseSlashMap(uiArray);
        String icon = strMap.get("icon") != null ? strMap.get("icon") : "";
        PlayerBean player = new PlayerBean();
        player.setUid(playMap.get("uid"));
        player.setNickName(playMap.get("nn"));
        player.setLevel(playMap.get("lv"));
        player.setIcon(icon.replaceAll("@A", "@").replaceAll("@S", "/"));
        // Here iro and ismute come from the nested ui, while icon and aid stay top-level. This
        // differs from fillNotSpeakNotifyBean, which reads all four from the top-level map.
        player.setRoomOwner(playMap.get("iro"));
        player.setIsMute(playMap.get("ismute"));
        player.setAudioId(strMap.get("aid"));
        body.setPlayerBean(player);
        return body;
    }

    public static ErrorBean2 fillErrorBean2(ErrorBean2 body, HashMap<String, String> strMap) {
        body.setErrorCode(strMap.get("ec"));
        body.setExpiredTime(strMap.get("ets"));
        return body;
    }

    public static StartWheelSurfBean fillStartWheelSurfBean(StartWheelSurfBean body, HashMap<String, String> strMap) {
        body.setGid(strMap.get("gid"));
        body.setDt(strMap.get("dt"));
        body.setEt(strMap.get("et"));
        body.setRid(strMap.get("rid"));
        body.setTid(strMap.get("tid"));
        return body;
    }

    public static WheelSurfProgressBean fillWheelSurfProgressBean(WheelSurfProgressBean body, HashMap<String, String> strMap) {
        body.setGid(strMap.get("gid"));
        body.setGfc(strMap.get("gfc"));
        body.setRid(strMap.get("rid"));
        body.setTid(strMap.get("tid"));
        return body;
    }

    public static EndWheelSurfBean fillEndWheelSurfBean(EndWheelSurfBean body, HashMap<String, String> strMap) {
        body.setGid(strMap.get("gid"));
        body.setGfc(strMap.get("gfc"));
        body.setRid(strMap.get("rid"));
        body.setTid(strMap.get("tid"));
        body.setMp(strMap.get("mp"));
        return body;
    }

    public static WheelSurfInfoBean fillWheelSurfInfoBean(WheelSurfInfoBean body, HashMap<String, String> strMap) {
        body.setDt(strMap.get("dt"));
        body.setGfc(strMap.get("gfc"));
        body.setEt(strMap.get("et"));
        body.setTid(strMap.get("tid"));
        body.setMp(strMap.get("mp"));
        body.setStat(strMap.get("stat"));
        return body;
    }
}
