/*
 * Holds the start-up configuration that fastjson fills from one JSON object whose top-level keys
 * are path-like strings such as common/mobile-switch/config, each mapped to one field by
 * @JSONField. Some entries become typed beans or lists, while others stay as raw String values
 * that this class never parses. The class has no logic beyond accessors: every field stays null
 * when its key is absent from the input, except that getNewYearConfigGift turns null into an empty
 * string. Two nested Serializable types, OutDoorLiveSwitchBean and WatermarkConfig, describe the
 * live/outDoor and live/waterMark entries.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

import tv.douyu.business.starlight.model.StarPropConfigBean;
import tv.douyu.business.yearaward.CeremonyBannerBean;
import tv.douyu.business.yearaward.NicknameColorBean;
import tv.douyu.business.yearaward.YearAwardCfgBean;
import tv.douyu.scoreconversion.api.jsonbean.PointCenterSwitchBean;

/**
 * Implements Serializable, so an instance can be passed or stored through Java serialization,
 * which only succeeds while every object it holds is serializable as well.
 */
public class NewStartConfigInfoBean implements Serializable {

    /**
     * fastjson treats the whole name as one literal key, so the slashes do not walk into nested
     * objects; the key must match the incoming JSON key character for character or the field stays
     * null.
     */
    @JSONField(name = "common/mobile-switch/config")
    private SwitchBean switchBean;

    /**
     * Each list element is one WatermarkConfig; a missing key leaves the list null rather than
     * empty, so callers must check for null before iterating.
     */
    @JSONField(name = "live/waterMark")
    private List<WatermarkConfig> waterMarkConfig;

    @JSONField(name = "common/appsign/voice")
    private AdVideoVoice adVideoVoice;

    @JSONField(name = "common/noble/setNobleHornMobile")
    private HornConfigBean hornConfigBean;

    @JSONField(name = "common/broadcast/broadcast")
    private SystemSettingBean broadcastConfig;

    /**
     * Kept as a String even though the key names a config entry; this class does no parsing, so
     * whatever structure the text carries is read by the caller.
     */
    @JSONField(name = "common/privilege/mobileCustomEffect")
    private String topLevelConfig;

    @JSONField(name = "common/barrage/server")
    private List<AppaServerInfo> appaServerInfos;

    @JSONField(name = "common/activity/yylm/banner")
    private String rushTopBannerMap;

    @JSONField(name = "noble/opennotify/m")
    private String nobleBoxConfig;//贵族开通弹窗效果配置

    @JSONField(name = "common/lrx_conf/app_lrx_config")
    private WerewolfGuideBean werewolfGuideConfig;

    @JSONField(name = "common/annual2017/mobile_banner")
    private CeremonyBannerBean ceremonyBannerBean;

    @JSONField(name = "common/annual2017/schedule_mobile")
    private YearAwardCfgBean yearAwardCfgBean;

    @JSONField(name = "common/annual2017/nickname_color_map_mobile")
    private List<NicknameColorBean> nicknameColorBeens;

    /**
     * Items are plain strings with no further typing, and the list is null when the key is
     * missing.
     */
    @JSONField(name = "common/annual2017/item_mobile")
    private List<String> yearEndProps;

    @JSONField(name = "common/points/config")
    private PointCenterSwitchBean pointCenterSwitchBean;

    /**
     * phPeriodBeanString and phAuthorBeanString keep their entries as text despite Bean in their
     * names; turning them into objects is left to whoever reads them.
     */
    @JSONField(name = "common/annual2017/zb_m")
    private String phPeriodBeanString;

    @JSONField(name = "common/annual2017/app_zb_list")
    private String phAuthorBeanString;

    @JSONField(name = "common/annual2017/app_barrage_tail")
    private List<TailDanmuBean> tailDanmuList;

    @JSONField(name = "common/coin_weight/app_show_switch")
    private YuWanRemouldSwitchBean yuwanSwitchConfig;

    @JSONField(name = "common/return_coin/app_return_switch")
    private ReturnYuwanSwitchBean returnYuwanSwitchBean;

    //大季末活动关联道具信息
    @JSONField(name = "common/annual2017/prop_m")
    private FinalHegPropConfigBean finalHegPropConfigBean;

    /**
     * The only key here with no path prefix, so it matches a plain top-level key named dotDomain.
     */
    @JSONField(name = "dotDomain")
    private String dotDomain;


    @JSONField(name = "vodTask/config")
    private String videoTaskConfig;

    @JSONField(name = "common/activity/springfestival/gift_m")
    private String newYearConfigGift;

    //明星推荐礼物
    @JSONField(name = "common/activity/star_wand/effect_m")
    private StarPropConfigBean starPropConfig;

    //品牌日程 活动
    @JSONField(name = "resource/common/activity/march_fans_festival/schedule_m")
    private String fansDays3Schedule;

    /**
     * Mapped to the nested OutDoorLiveSwitchBean below, whose isOn reads the switch flag.
     */
    @JSONField(name = "live/outDoor")
    private OutDoorLiveSwitchBean outDoorSwitch;

    /**
     * Null when the key is absent; elements are plain strings, so any match against a category is
     * a string comparison.
     */
    @JSONField(name = "mgame/live_room_gift_act/active_cate2")
    private List<String> activeTwoCates;//活动所在的二级分区名

    /**
     * Unlike every other key here this one ends in .json, and the key must carry that suffix
     * exactly or the field stays null.
     */
    @JSONField(name = "resource/common/activity/headline_hero/schedule_m.json")
    private String heroSchedule;

    public SwitchBean getSwitchBean() {
        return switchBean;
    }

    public List<WatermarkConfig> getWaterMarkConfig() {
        return waterMarkConfig;
    }

    /**
     * Setters let callers replace parsed config in memory; nothing here re-reads or checks the new
     * value.
     */
    public void setWaterMarkConfig(List<WatermarkConfig> waterMarkConfig) {
        this.waterMarkConfig = waterMarkConfig;
    }

    public AdVideoVoice getAdVideoVoice() {
        return adVideoVoice;
    }

    public void setAdVideoVoice(AdVideoVoice adVideoVoice) {
        this.adVideoVoice = adVideoVoice;
    }

    public void setSwitchBean(SwitchBean switchBean) {
        this.switchBean = switchBean;
    }

    public HornConfigBean getHornConfigBean() {
        return hornConfigBean;
    }

    public void setHornConfigBean(HornConfigBean hornConfigBean) {
        this.hornConfigBean = hornConfigBean;
    }

    public String getNobleBoxConfig() {
        return nobleBoxConfig;
    }

    public void setNobleBoxConfig(String nobleBoxConfig) {
        this.nobleBoxConfig = nobleBoxConfig;
    }

    public SystemSettingBean getBroadcastConfig() {
        return broadcastConfig;
    }

    public void setBroadcastConfig(SystemSettingBean broadcastConfig) {
        this.broadcastConfig = broadcastConfig;
    }

    public String getTopLevelConfig() {
        return topLevelConfig;
    }

    public void setTopLevelConfig(String topLevelConfig) {
        this.topLevelConfig = topLevelConfig;
    }

    public List<AppaServerInfo> getAppaServerInfos() {
        return appaServerInfos;
    }

    public void setAppaServerInfos(List<AppaServerInfo> appaServerInfos) {
        this.appaServerInfos = appaServerInfos;
    }

    public String getRushTopBannerMap() {
        return rushTopBannerMap;
    }

    public void setRushTopBannerMap(String rushTopBannerMap) {
        this.rushTopBannerMap = rushTopBannerMap;
    }

    public WerewolfGuideBean getWerewolfGuideConfig() {
        return werewolfGuideConfig;
    }

    public void setWerewolfGuideConfig(WerewolfGuideBean werewolfGuideConfig) {
        this.werewolfGuideConfig = werewolfGuideConfig;
    }

    public CeremonyBannerBean getCeremonyBannerBean() {
        return ceremonyBannerBean;
    }

    public void setCeremonyBannerBean(CeremonyBannerBean ceremonyBannerBean) {
        this.ceremonyBannerBean = ceremonyBannerBean;
    }

    public YearAwardCfgBean getYearAwardCfgBean() {
        return yearAwardCfgBean;
    }

    public void setYearAwardCfgBean(YearAwardCfgBean yearAwardCfgBean) {
        this.yearAwardCfgBean = yearAwardCfgBean;
    }

    public List<NicknameColorBean> getNicknameColorBeens() {
        return nicknameColorBeens;
    }

    public void setNicknameColorBeens(List<NicknameColorBean> nicknameColorBeens) {
        this.nicknameColorBeens = nicknameColorBeens;
    }

    public List<String> getYearEndProps() {
        return yearEndProps;
    }

    public void setYearEndProps(List<String> yearEndProps) {
        this.yearEndProps = yearEndProps;
    }

    public PointCenterSwitchBean getPointCenterSwitchBean() {
        return pointCenterSwitchBean;
    }

    public void setPointCenterSwitchBean(PointCenterSwitchBean pointCenterSwitchBean) {
        this.pointCenterSwitchBean = pointCenterSwitchBean;
    }

    public String getPhPeriodBeanString() {
        return phPeriodBeanString;
    }

    public void setPhPeriodBeanString(String phPeriodBeanString) {
        this.phPeriodBeanString = phPeriodBeanString;
    }

    public String getPhAuthorBeanString() {
        return phAuthorBeanString;
    }

    public void setPhAuthorBeanString(String phAuthorBeanString) {
        this.phAuthorBeanString = phAuthorBeanString;
    }

    /**
     * Returns tailDanmuList; the getter is named TailDanmuConfig while the setter is
     * setTailDanmuList, so a search by either name finds only half of the pair.
     */
    public List<TailDanmuBean> getTailDanmuConfig() {
        return tailDanmuList;
    }

    public void setTailDanmuList(List<TailDanmuBean> tailDanmuList) {
        this.tailDanmuList = tailDanmuList;
    }

    public YuWanRemouldSwitchBean getYuwanSwitchConfig() {
        return yuwanSwitchConfig;
    }

    public void setYuwanSwitchConfig(YuWanRemouldSwitchBean yuwanSwitchConfig) {
        this.yuwanSwitchConfig = yuwanSwitchConfig;
    }

    public ReturnYuwanSwitchBean getReturnYuwanSwitchBean() {
        return returnYuwanSwitchBean;
    }

    public void setReturnYuwanSwitchBean(ReturnYuwanSwitchBean returnYuwanSwitchBean) {
        this.returnYuwanSwitchBean = returnYuwanSwitchBean;
    }

    public FinalHegPropConfigBean getFinalHegPropConfigBean() {
        return finalHegPropConfigBean;
    }

    public void setFinalHegPropConfigBean(FinalHegPropConfigBean finalHegPropConfigBean) {
        this.finalHegPropConfigBean = finalHegPropConfigBean;
    }

    public String getDotDomain() {
        return dotDomain;
    }

    public void setDotDomain(String dotDomain) {
        this.dotDomain = dotDomain;
    }

    public String getVideoTaskConfig() {
        return videoTaskConfig;
    }

    public void setVideoTaskConfig(String videoTaskConfig) {
        this.videoTaskConfig = videoTaskConfig;
    }

    /**
     * The only getter here that substitutes a value: null becomes an empty string, so callers can
     * use String methods without a null check, but they cannot tell an absent key from an empty
     * one.
     */
    public String getNewYearConfigGift() {
        return newYearConfigGift == null ? "" : newYearConfigGift;
    }

    public void setNewYearConfigGift(String newYearConfigGift) {
        this.newYearConfigGift = newYearConfigGift;
    }

    public StarPropConfigBean getStarPropConfig() {
        return starPropConfig;
    }

    public void setStarPropConfig(StarPropConfigBean starPropConfig) {
        this.starPropConfig = starPropConfig;
    }

    public String getFansDays3Schedule() {
        return fansDays3Schedule;
    }

    public void setFansDays3Schedule(String fansDays3Schedule) {
        this.fansDays3Schedule = fansDays3Schedule;
    }

    public OutDoorLiveSwitchBean getOutDoorSwitch() {
        return outDoorSwitch;
    }

    public void setOutDoorSwitch(OutDoorLiveSwitchBean outDoorSwitch) {
        this.outDoorSwitch = outDoorSwitch;
    }

    public List<String> getActiveTwoCates() {
        return activeTwoCates;
    }

    public void setActiveTwoCates(List<String> activeTwoCates) {
        this.activeTwoCates = activeTwoCates;
    }

    public String getHeroSchedule() {
        return heroSchedule;
    }

    public void setHeroSchedule(String heroSchedule) {
        this.heroSchedule = heroSchedule;
    }

    /**
     * Parsed from the live/outDoor entry: the switch flag plus the cid1, cid2, name1 and name2
     * values. Fields have no access modifier, so code in the same package can read them without
     * the getters. toString prints only toggle, outDoorCid2 and cateName.
     */
    public static class OutDoorLiveSwitchBean implements Serializable {
        @JSONField(name = "switch")
        String toggle;
        @JSONField(name = "cid2")
        String outDoorCid2;
        @JSONField(name = "cid1")
        String outDoorCid1;
        @JSONField(name = "name2")
        String cateName;
        @JSONField(name = "name1")
        String cateName1;

        public String getOutDoorCid1() {
            return outDoorCid1;
        }

        public void setOutDoorCid1(String outDoorCid1) {
            this.outDoorCid1 = outDoorCid1;
        }

        public String getCateName1() {
            return cateName1;
        }

        public void setCateName1(String cateName1) {
            this.cateName1 = cateName1;
        }

        public String getToggle() {
            return toggle;
        }

        public void setToggle(String toggle) {
            this.toggle = toggle;
        }

        public String getOutDoorCid2() {
            return outDoorCid2;
        }

        public void setOutDoorCid2(String outDoorCid2) {
            this.outDoorCid2 = outDoorCid2;
        }

        public String getCateName() {
            return cateName;
        }

        public void setCateName(String cateName) {
            this.cateName = cateName;
        }

        /**
         * True only when the switch value is exactly the string "1"; TextUtils.equals accepts
         * null, so a missing switch gives false, and values such as "true" or " 1" also give
         * false.
         */
        public boolean isOn() {
            return TextUtils.equals(toggle, "1");
        }

        @Override
        public String toString() {
            return "OutDoorLiveSwitchBean{" +
                    "toggle='" + toggle + '\'' +
                    ", outDoorCid2='" + outDoorCid2 + '\'' +
                    ", cateName='" + cateName + '\'' +
                    '}';
        }
    }

    /**
     * One entry of the live/waterMark list: pos becomes restrictPos and cid becomes cids, both
     * lists of strings. The fields are public and also have accessors, so either route reads the
     * same lists.
     */
    public static class WatermarkConfig implements Serializable {
        @JSONField(name = "pos")
        public List<String> restrictPos;

        // 哪些分类ID支持水印
        @JSONField(name = "cid")
        public List<String> cids;

        public List<String> getCids() {
            return cids;
        }

        public void setCids(List<String> cids) {
            this.cids = cids;
        }

        public List<String> getRestrictPos() {
            return restrictPos;
        }

        public void setRestrictPos(List<String> restrictPos) {
            this.restrictPos = restrictPos;
        }

        @Override
        public String toString() {
            return "WatermarkConfig{" +
                    "cids=" + cids +
                    ", restrictPos=" + restrictPos +
                    '}';
        }
    }

}
