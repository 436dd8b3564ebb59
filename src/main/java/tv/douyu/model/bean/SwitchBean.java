/*
 * Holds the app's switch configuration, which fastjson parses from a JSON object: each @JSONField
 * maps a JSON key, often named differently, onto a String flag, a number or a nested config bean.
 * Most getters return the raw value, and callers do the comparing. getApplyAnchorH5Switch and
 * getVodNewFollowSwitch instead turn their strings into booleans. A few fields start with an
 * initial value that remains when the key is absent. The four nested classes here implement
 * Serializable, so the whole tree can go through Java serialization.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.orhanobut.logger.MasterLog;

import java.io.Serializable;
import java.util.List;

import tv.douyu.business.foolprank.model.FoolConfigBean;
import tv.douyu.business.lovefight.bean.LoveFightConfigBean;

public class SwitchBean implements Serializable {

    /**
     * Flag values are Strings, as are the flag fields, so compare them with equals or
     * TextUtils.equals, never with ==.
     */
    public static final String RANK_ON = "1";
    /**
     * Same value as the initial newGame, so a response without a newGame key leaves newGame equal
     * to HIDE_NEW_GAME_DOT.
     */
    public static final String HIDE_NEW_GAME_DOT = "0";
    public static final String SHOW_NEW_GAME_DOT = "1";

    @JSONField(name = "shareSwitch") // 1:分享功能开启 0:分享隐藏
    private String shareSwitch;

    @JSONField(name = "videoSwitch") // 1:视频直播开启 0:视频直播隐藏
    private String videoSwitch;

    @JSONField(name = "siteMsg") // site_msg
    private String siteMsg;

    @JSONField(name = "liveHomeSwitch") // 直播在首页3分中间显示
    private String liveHomeSwitch;

    @JSONField(name = "appHomeFindSwitch") // 首页发现开关
    private String appHomeFindSwitch;

    @JSONField(name = "vivoADSwitch")
    private String vivoADSwitch;

    @JSONField(name = "lbsRefresh")
    private String lbsRefresh="30";

    @JSONField(name = "newGame") // newGame 新游戏红点
    private String newGame="0";

    /**
     * rank is kept as a raw String; RANK_ON gives the value "1" to compare it against.
     */
    @JSONField(name = "rank") // rank 根据值主播 cate显示隐藏
    private String rank;

    /**
     * The JSON key fansbadgeMaxCnt lands in fansMaxCnt; the count arrives as a String, and a
     * missing key leaves it null.
     */
    @JSONField(name = "fansbadgeMaxCnt") // 用户可佩戴的粉丝牌数
    private String fansMaxCnt;

    /**
     * The JSON key speech fills audioSwitch, and muteTimeLimit below fills audioExitTime, so
     * search by the JSON key when tracing a server value.
     */
    @JSONField(name = "speech") //语音开关 1：开启 0：关闭(默认)
    private String audioSwitch;

    @JSONField(name = "muteTimeLimit") // 主持人离开房间的时间限制
    private String audioExitTime;

    /**
     * Nested objects such as yumall and mgliveCate stay null when their key is missing, so readers
     * must check for null before reaching into them.
     */
    @JSONField(name = "yumall")
    private Yumall yumall;

    @JSONField(name = "mgliveCate")
    private MgliveCateBean mgliveCate;

    @JSONField(name = "ownerLiveSetSwitch")
    private String ownerLiveSetSwitch;

    @JSONField(name = "expressActSwitch")
    private String expressActSwitch;

    /**
     * rtmp60Topic and wdf60Topic both parse into MomentPreviewTopic but into separate fields, so
     * either one can be null on its own.
     */
    @JSONField(name = "rtmp60Topic")
    private MomentPreviewTopic momentPreviewTopic;

    @JSONField(name = "wdf60Topic")
    private MomentPreviewTopic anchorMomentTopic;

    /**
     * The key log fills errorLogSwitch and athenaFreq fills sendMessageAlthenaFreq; both stay raw
     * Strings.
     */
    @JSONField(name = "log")
    private String errorLogSwitch;

    @JSONField(name = "athenaFreq")
    private String sendMessageAlthenaFreq;

    @JSONField(name = "shootHelperSwitch")
    private String shootHelperSwitch; //妹聊助手

    /**
     * A float, unlike most switches here: it holds the nRatio value as a number, and a missing key
     * leaves 0.0.
     */
    public float getDnsupload() {
        return dnsupload;
    }

    public void setDnsupload(float dnsupload) {
        this.dnsupload = dnsupload;
    }

    @JSONField(name = "nRatio") // 当上报初步解析到的dns为ip时上报的概率
    private float dnsupload;

    @JSONField(name = "liveQos")
    private LiveQos liveQos;

    /**
     * Filled from the key liveSocial, which is distinct from liveSocialSwitch further down; that
     * one is a plain String read from its own key.
     */
    @JSONField(name = "liveSocial")
    private VDConfigBean vdConfigBean; //获取公屏隐藏送礼开关

    /**
     * The three P2P fields share P2pSwitchBean but are filled from separate keys, so each can be
     * present or null independently.
     */
    @JSONField(name = "anP2pSwitch")
    private P2pSwitchBean p2pSwitchBean; //P2P开关

    @JSONField(name = "anP2pTXSwitch")
    private P2pSwitchBean p2pTxSwitchBean; //P2P开关(TX)

    @JSONField(name = "anP2pWSSwitch")
    private P2pSwitchBean p2pWsSwitchBean; //P2P开关(WS)

    @JSONField(name = "impressOn")
    private String impressOn;

    /**
     * athenaDanmuFreq and athenaFreq are separate keys, held in danmuAlthenaFreq and
     * sendMessageAlthenaFreq.
     */
    @JSONField(name= "athenaDanmuFreq")
    private String danmuAlthenaFreq;

    @JSONField(name = "rechargeRebaseSwitch")
    private String rechargeRebaseSwitch;

    @JSONField(name = "sprinttopSwitch")
    private String sprinttopSwitch; //提升开关
    /**
     * Starts at "0", which remains when the key is missing.
     */
    @JSONField(name = "femalePrivilege")
    private String femalePrivilege="0"; //女性专属功能开关
    @JSONField(name = "pointRand")
    private String pointRand;

    /**
     * Public with no accessors: fastjson assigns the field directly, and readers have to use the
     * field itself, so renaming it means changing every read.
     */
    @JSONField(name = "isWebView")
    public String isWebView; //上传头像是否调用webView

    /**
     * Its accessors keep the m prefix, hence getmVodFwStatCallInterval and
     * setmVodFwStatCallInterval.
     */
    @JSONField(name = "vodFwStatCallInterval")
    private String mVodFwStatCallInterval;

    @JSONField(name = "fwUpMaxCnt")
    private String fwUpMaxCnt; //雷达上报最大载点

    @JSONField(name = "radioHomeSwitch")
    private String radioHomeSwitch; //电台首页,subarea审核通过字段

    /**
     * The key homeVodTip fills homeVideoNewIconSwitch, which getHomeVideoNewIconSwitch exposes as
     * the raw String.
     */
    @JSONField(name = "homeVodTip")
    private String homeVideoNewIconSwitch; //首页视频new icon控制开关
    /**
     * Read two ways: getApplyAnchorH5 returns the raw String, while getApplyAnchorH5Switch reduces
     * it to a show or hide boolean.
     */
    @JSONField(name = "applyAnchorH5")
    private String applyAnchorH5; //申请主播入口webView

    public String getRadioHomeSwitch() {
        return radioHomeSwitch;
    }

    public void setRadioHomeSwitch(String radioHomeSwitch) {
        this.radioHomeSwitch = radioHomeSwitch;
    }

    public String getShareSwitch() {
        return shareSwitch;
    }

    public void setShareSwitch(String shareSwitch) {
        this.shareSwitch = shareSwitch;
    }

    public String getFwUpMaxCnt() {
        return fwUpMaxCnt;
    }

    public void setFwUpMaxCnt(String fwUpMaxCnt) {
        this.fwUpMaxCnt = fwUpMaxCnt;
    }

    public String getmVodFwStatCallInterval() {
        return mVodFwStatCallInterval;
    }

    public void setmVodFwStatCallInterval(String mVodFwStatCallInterval) {
        this.mVodFwStatCallInterval = mVodFwStatCallInterval;
    }

    public String getAppHomeFindSwitch() {
        return appHomeFindSwitch;
    }

    public void setAppHomeFindSwitch(String appHomeFindSwitch) {
        this.appHomeFindSwitch = appHomeFindSwitch;
    }

    public String getFemalePrivilege() {
        return femalePrivilege;
    }

    public void setFemalePrivilege(String femalePrivilege) {
        this.femalePrivilege = femalePrivilege;
    }

    public VDConfigBean getVdConfigBean() {
        return vdConfigBean;
    }

    public void setVdConfigBean(VDConfigBean vdConfigBean) {
        this.vdConfigBean = vdConfigBean;
    }

    public String getApplyAnchorH5() {
        return applyAnchorH5;
    }

    public void setApplyAnchorH5(String applyAnchorH5) {
        this.applyAnchorH5 = applyAnchorH5;
    }

    @JSONField(name = "guildSwitch")
    private String guildSwitch; //美遇开关

    public String getGuildSwitch() {
        return guildSwitch;
    }

    public void setGuildSwitch(String guildSwitch) {
        this.guildSwitch = guildSwitch;
    }

    public String getImpressOn() {
        return impressOn;
    }

    public void setImpressOn(String impressOn) {
        this.impressOn = impressOn;
    }

    @JSONField(name = "upAuthSwitch") //认证入口
    private String upAuthSwitch;

    public String getUpAuthSwitch() {
        return upAuthSwitch;
    }

    public void setUpAuthSwitch(String upAuthSwitch) {
        this.upAuthSwitch = upAuthSwitch;
    }

    /**
     * shSwitch is a raw String like upAuthSwitch above, and each comes from its own key.
     */
    @JSONField(name = "shSwitch") //荣誉认证入口
    private String shSwitch;

    public P2pSwitchBean getP2pSwitchBean() {
        return p2pSwitchBean;
    }

    public void setP2pSwitchBean(P2pSwitchBean p2pSwitchBean) {
        this.p2pSwitchBean = p2pSwitchBean;
    }

    public P2pSwitchBean getP2pTxSwitchBean() {
        return p2pTxSwitchBean;
    }

    public void setP2pTxSwitchBean(P2pSwitchBean p2pTxSwitchBean) {
        this.p2pTxSwitchBean = p2pTxSwitchBean;
    }

    public P2pSwitchBean getP2pWsSwitchBean() {
        return p2pWsSwitchBean;
    }

    public void setP2pWsSwitchBean(P2pSwitchBean p2pWsSwitchBean) {
        this.p2pWsSwitchBean = p2pWsSwitchBean;
    }

    public String getHomeVideoNewIconSwitch() {
        return homeVideoNewIconSwitch;
    }

    public void setHomeVideoNewIconSwitch(String homeVideoNewIconSwitch) {
        this.homeVideoNewIconSwitch = homeVideoNewIconSwitch;
    }

    public String getShSwitch() {
        return shSwitch;
    }

    public void setShSwitch(String shSwitch) {
        this.shSwitch = shSwitch;
    }

    public String getPointRand() {
        return pointRand;
    }

    public void setPointRand(String pointRand) {
        this.pointRand = pointRand;
    }

    public String getSendMessageAlthenaFreq() {
        return sendMessageAlthenaFreq;
    }

    public void setSendMessageAlthenaFreq(String sendMessageAlthenaFreq) {
        this.sendMessageAlthenaFreq = sendMessageAlthenaFreq;
    }

    public String getLiveSocialSwitch() {
        return liveSocialSwitch;
    }

    public void setLiveSocialSwitch(String liveSocialSwitch) {
        this.liveSocialSwitch = liveSocialSwitch;
    }

    @JSONField(name = "liveSocialSwitch")
    private String liveSocialSwitch; //获取私信开关

    public String getScreenCastSwitch() {
        return screenCastSwitch;
    }

    public void setScreenCastSwitch(String screenCastSwitch) {
        this.screenCastSwitch = screenCastSwitch;
    }

    /**
     * Parsed from screenCastSwitch as a raw String; null when the key is absent.
     */
    @JSONField(name = "screenCastSwitch")
    private String screenCastSwitch;

    public String getVideoSwitch() {
        return videoSwitch;
    }

    public void setVideoSwitch(String videoSwitch) {
        this.videoSwitch = videoSwitch;
    }

    public String getSiteMsg() {
        return siteMsg;
    }

    public void setSiteMsg(String siteMsg) {
        this.siteMsg = siteMsg;
    }

    public String getVivoADSwitch() {
        return vivoADSwitch;
    }

    public void setVivoADSwitch(String vivoADSwitch) {
        this.vivoADSwitch = vivoADSwitch;
    }

    public String getLbsRefresh() {
        return lbsRefresh;
    }

    public void setLbsRefresh(String lbsRefresh) {
        this.lbsRefresh = lbsRefresh;
    }


    public String getLiveHomeSwitch() {
        return liveHomeSwitch;
    }

    public void setLiveHomeSwitch(String liveHomeSwitch) {
        this.liveHomeSwitch = liveHomeSwitch;
    }

    /**
     * 新游戏红点字段
     */
    public String getNewGame() {
        // Because the field starts at "0", an absent key yields "0" here rather than null.
        return newGame;
    }

    /**
     * 新游戏红点字段
     *
     */
    public void setNewGame(String newGame) {
        // Accepts any String, including null, which would replace the "0" default.
        this.newGame = newGame;
    }

    /**
     * 根据值主播 cate显示隐藏
     */
    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getFansMaxCnt() {
        return fansMaxCnt;
    }

    public String getAudioSwitch() {
        return audioSwitch;
    }

    public void setAudioSwitch(String audioSwitch) {
        this.audioSwitch = audioSwitch;
    }



    public void setFansMaxCnt(String fansMaxCnt) {
        this.fansMaxCnt = fansMaxCnt;
    }

    public String getAudioExitTime() {
        return audioExitTime;
    }

    public void setAudioExitTime(String audioExitTime) {
        this.audioExitTime = audioExitTime;
    }

    public Yumall getYumall() {
        return yumall;
    }

    public void setYumall(Yumall yumall) {
        this.yumall = yumall;
    }

    public MgliveCateBean getMgliveCate() {
        return mgliveCate;
    }

    public void setMgliveCate(MgliveCateBean mgliveCate) {
        this.mgliveCate = mgliveCate;
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing SwitchBean, and
     * Java serialization writes that SwitchBean along with it; open and interval both stay raw
     * Strings.
     */
    public class LiveQos implements Serializable {
        @JSONField(name = "open")
        private String open;
        @JSONField(name = "interval")
        private String interval;

        public String getOpen() {
            return open;
        }

        public void setOpen(String open) {
            this.open = open;
        }

        public String getInterval() {
            return interval;
        }

        public void setInterval(String interval) {
            this.interval = interval;
        }

        /**
         * Quotes both raw values; a null value prints as 'null'.
         */
        @Override
        public String toString() {
            return "liveQos{" +
                    "open='" + open + '\'' +
                    ", interval='" + interval + '\'' +
                    '}';
        }
    }

    /**
     * Also a non-static inner class, with package-private fields; per the isOpen comment only "1"
     * opens, and that test is left to whoever reads getIsOpen.
     */
    public class Yumall implements Serializable {
        @JSONField(name = "isOpen")
        String isOpen; //1:打开；其他值不打开
        @JSONField(name = "host")
        String host; //跳转webView的url

        public String getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(String isOpen) {
            this.isOpen = isOpen;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }
    }

    /**
     * Static, so it needs no enclosing SwitchBean; either list is null when its key is absent.
     */
    public static class MgliveCateBean implements Serializable {
        @JSONField(name = "cate1")
        private List<String> cate1;
        @JSONField(name = "cate2")
        private List<String> cate2;

        public List<String> getCate1() {
            return cate1;
        }

        public void setCate1(List<String> cate1) {
            this.cate1 = cate1;
        }

        public List<String> getCate2() {
            return cate2;
        }

        public void setCate2(List<String> cate2) {
            this.cate2 = cate2;
        }

        @Override
        public String toString() {
            return "MgliveCateBean{" +
                    "cate1=" + cate1 +
                    ", cate2=" + cate2 +
                    '}';
        }
    }


    public String getOwnerLiveSetSwitch() {
        return ownerLiveSetSwitch;
    }

    public void setOwnerLiveSetSwitch(String ownerLiveSetSwitch) {
        this.ownerLiveSetSwitch = ownerLiveSetSwitch;
    }

    /**
     * Static, and returns the constant "1", so it works without any parsed instance.
     */
    public static String getShowNewGameDot() {
        return SHOW_NEW_GAME_DOT;
    }

    public String getExpressActSwitch() {
        return expressActSwitch;
    }

    public void setExpressActSwitch(String expressActSwitch) {
        this.expressActSwitch = expressActSwitch;
    }

    public MomentPreviewTopic getMomentPreviewTopic() {
        return momentPreviewTopic;
    }

    public void setMomentPreviewTopic(MomentPreviewTopic momentPreviewTopic) {
        this.momentPreviewTopic = momentPreviewTopic;
    }

    public String getErrorLogSwitch() {
        return errorLogSwitch;
    }

    public void setErrorLogSwitch(String errorLogSwitch) {
        this.errorLogSwitch = errorLogSwitch;
    }

    public String getShootHelperSwitch() {
        return shootHelperSwitch;
    }

    public void setShootHelperSwitch(String shootHelperSwitch) {
        this.shootHelperSwitch = shootHelperSwitch;
    }

    public MomentPreviewTopic getAnchorMomentTopic() {
        return anchorMomentTopic;
    }

    public void setAnchorMomentTopic(MomentPreviewTopic anchorMomentTopic) {
        MasterLog.info("dev-","\nfffffffffffffffffffffskaf: "+anchorMomentTopic);
        this.anchorMomentTopic = anchorMomentTopic;
    }

    public LiveQos getLiveQos() {
        return liveQos;
    }

    public void setLiveQos(LiveQos liveQos) {
        this.liveQos = liveQos;
    }

    public String getDanmuAlthenaFreq() {
        return danmuAlthenaFreq;
    }

    public void setDanmuAlthenaFreq(String danmuAlthenaFreq) {
        this.danmuAlthenaFreq = danmuAlthenaFreq;
    }

    public String getRechargeRebaseSwitch() {
        return rechargeRebaseSwitch;
    }

    public void setRechargeRebaseSwitch(String rechargeRebaseSwitch) {
        this.rechargeRebaseSwitch = rechargeRebaseSwitch;
    }

    public String getSprinttopSwitch() {
        return sprinttopSwitch;
    }

    public void setSprinttopSwitch(String sprinttopSwitch) {
        this.sprinttopSwitch = sprinttopSwitch;
    }

    /**
     * Prints only the fields concatenated below; fields such as shareSwitch, liveQos, guildSwitch
     * and the DCT switches never appear, so a new field must be appended here to show up in this
     * text.
     */
    @Override
    public String toString() {
        return "SwitchBean{" +
                "videoSwitch='" + videoSwitch + '\'' +
                ", siteMsg='" + siteMsg + '\'' +
                ", liveHomeSwitch='" + liveHomeSwitch + '\'' +
                ", vivoADSwitch='" + vivoADSwitch + '\'' +
                ", lbsRefresh='" + lbsRefresh + '\'' +
                ", newGame='" + newGame + '\'' +
                ", rank='" + rank + '\'' +
                ", fansMaxCnt='" + fansMaxCnt + '\'' +
                ", audioSwitch='" + audioSwitch + '\'' +
                ", audioExitTime='" + audioExitTime + '\'' +
                ", yumall=" + yumall +
                ", mgliveCate=" + mgliveCate +
                ", ownerLiveSetSwitch='" + ownerLiveSetSwitch + '\'' +
                ", expressActSwitch='" + expressActSwitch + '\'' +
                ", momentPreviewTopic=" + momentPreviewTopic +
                ", anchorMomentTopic=" + anchorMomentTopic +
                ", errorLogSwitch='" + errorLogSwitch + '\'' +
                ", sendMessageAlthenaFreq='" + sendMessageAlthenaFreq + '\'' +
                ", shootHelperSwitch='" + shootHelperSwitch + '\'' +
                ", dnsupload='" + dnsupload + '\'' +
                ", vdConfigBean='" + vdConfigBean + '\'' +
                ", p2pSwitchBean=" + p2pSwitchBean + '\'' +
                ", femalePrivilege='" + femalePrivilege + '\'' +
                ", pointRand=" + pointRand +
                '}';
    }

    /**
     * 主播求证入口
     * 0 隐藏
     * 其他 展示
     *
     * @return 是否展示入口
     */
    public boolean getApplyAnchorH5Switch() {
        // TextUtils.equals(null, "0") is false, so a missing applyAnchorH5 returns true and the
        // entry shows; "0" returns false; "1" or any other text returns true.
        return !TextUtils.equals(applyAnchorH5, "0");
    }


    /**
     * Unlike applyAnchorH5, this switch is hidden by default: only the exact text "1" turns it on.
     */
    @JSONField(name = "vodNewFollowSwitch")
    private String vodNewFollowSwitch; //视频墙注页 0隐藏 1显示

    /**
     * For example, "1" gives true, while null, "0", "true" or " 1" give false; there is no getter
     * for the raw String.
     */
    public boolean getVodNewFollowSwitch() {
        return TextUtils.equals(vodNewFollowSwitch, "1");
    }

    public void setVodNewFollowSwitch(String vodNewFollowSwitch) {
        this.vodNewFollowSwitch = vodNewFollowSwitch;
    }

    /**
     * 投稿开关
     */
    @JSONField(name="CJSwitch")
    private DCTSwitch dctPUBG;
    /**
     * CJSwitch and WzrySwitch each parse into their own DCTSwitch, so one can be null while the
     * other is set.
     */
    @JSONField(name="WzrySwitch")
    private DCTSwitch dctWZRY;

    public DCTSwitch getDctPUBG() {
        return dctPUBG;
    }

    public void setDctPUBG(DCTSwitch dctPUBG) {
        this.dctPUBG = dctPUBG;
    }

    public DCTSwitch getDctWZRY() {
        return dctWZRY;
    }

    public void setDctWZRY(DCTSwitch dctWZRY) {
        this.dctWZRY = dctWZRY;
    }

    /**
     * Static holder of a flag String plus two String lists from cid1 and cid2; nothing here
     * interprets the flag, and a missing list stays null.
     */
    public static class DCTSwitch implements Serializable{
        @JSONField(name="flag")
        String flag;
        @JSONField(name="cid1")
        List<String> cid1;
        @JSONField(name="cid2")
        List<String> cid2;

        public List<String> getCid1() {
            return cid1;
        }

        public void setCid1(List<String> cid1) {
            this.cid1 = cid1;
        }

        public List<String> getCid2() {
            return cid2;
        }

        public void setCid2(List<String> cid2) {
            this.cid2 = cid2;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }


    /**
     * 主播任务提示
     */
    @JSONField(name="anchorTaskTips")
    private String anchorTaskTips="0";

    /**
     * Starts at "0", which is kept when the key is absent.
     */
    public String getAnchorTaskTips() {
        return anchorTaskTips;
    }

    public void setAnchorTaskTips(String anchorTaskTips) {
        this.anchorTaskTips = anchorTaskTips;
    }

    /**
     * 动态任务开关
     */
    @JSONField(name = "dynamicTaskSwitch")
    private int dynamicTaskSwitch;

    /**
     * An int, so a missing key reads as 0 rather than null.
     */
    public int getDynamicTaskSwitch() {
        return dynamicTaskSwitch;
    }

    public void setDynamicTaskSwitch(int dynamicTaskSwitch) {
        this.dynamicTaskSwitch = dynamicTaskSwitch;
    }

    /**
     * 任务开关
     * 0：关闭，1：开启
     */
    @JSONField(name = "myTaskShowSwitch")
    private int myTaskShowSwitch;

    /**
     * Also an int: 0 by default, which the javadoc maps to closed, so an absent key keeps the task
     * switch off.
     */
    public int getMyTaskShowSwitch() {
        return myTaskShowSwitch;
    }

    public void setMyTaskShowSwitch(int myTaskShowSwitch) {
        this.myTaskShowSwitch = myTaskShowSwitch;
    }

    //邀请好友游戏首页开关，0：关闭 1：开启
    @JSONField(name = "inviteSwitch")
    private String inviteSwitch;

    /**
     * Unlike the two int task switches above, this one is a String, so compare it with "1" rather
     * than 1.
     */
    public String getInviteSwitch() {
        return inviteSwitch;
    }

    public void setInviteSwitch(String inviteSwitch) {
        this.inviteSwitch = inviteSwitch;
    }

    /**
     * An int that reads 0 when barrageLink is absent.
     */
    @JSONField(name = "barrageLink")
    private int barrageLink;

    public int getBarrageLink() {
        return barrageLink;
    }

    public void setBarrageLink(int barrageLink) {
        this.barrageLink = barrageLink;
    }

    /**
     * Parsed as a LoveFightConfigBean; null when trueLoveFight is missing.
     */
    @JSONField(name = "trueLoveFight")
    private LoveFightConfigBean loveFightConfigBean;

    public LoveFightConfigBean getLoveFightConfigBean() {
        return loveFightConfigBean;
    }

    public void setLoveFightConfigBean(LoveFightConfigBean loveFightConfigBean) {
        this.loveFightConfigBean = loveFightConfigBean;
    }

    /**
     * Parsed into FoolConfigBean from its own key; null when that key is absent.
     */
    @JSONField(name = "foolsDay2018")
    private FoolConfigBean foolConfigBean;//愚人节搞怪整蛊

    public FoolConfigBean getFoolConfigBean() {
        return foolConfigBean;
    }

    public void setFoolConfigBean(FoolConfigBean foolConfigBean) {
        this.foolConfigBean = foolConfigBean;
    }

    /**
     * Returns the raw loveheadline value; the field sits below its accessors, which makes no
     * difference to parsing.
     */
    public String getLhGiftConfig() {
        return lhGiftConfig;
    }

    public void setLhGiftConfig(String lhGiftConfig) {
        this.lhGiftConfig = lhGiftConfig;
    }
    @JSONField(name = "loveheadline")
    private String lhGiftConfig ;

}
