/*
 * Fetches the app's start-up configuration from the server and spreads it across the app. Flag and
 * preference values go into AppConfig and several feature managers, while a few parsed JSON
 * sections and beans are cached in this singleton for later key lookups. requestStartConfig is the
 * only method that fills that cache, and the getters return whatever the last successful response
 * left. Before any response arrives they return null, empty or default values. Part of each
 * response is handled on an RxJava io thread and part directly in the callback, so the two groups
 * of fields can change at different times. Two quiz requests fetch separate configuration strings
 * and hand them to AppConfig.
 */
package tv.douyu.control.manager;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.live.common.utils.ShardPreUtils;
import com.evmeto.module.enjoyplay.quiz.util.QuizIni;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import tv.douyu.base.SoraApplication;
import tv.douyu.business.businessframework.phpconfigs.PHPConfigs;
import tv.douyu.business.fansdays3.model.FansDay3Config;
import tv.douyu.business.fansdays3.model.beans.PHPFans3SchdBean;
import tv.douyu.business.foolprank.FoolPrankConfMgr;
import tv.douyu.business.lolactive.manager.LolActiveHelper;
import tv.douyu.business.lovefight.LoveFightConfig;
import tv.douyu.business.loveheadline.LoveHeadlineConfig;
import tv.douyu.business.starlight.StarLightUtils;
import tv.douyu.business.yearaward.CeremonyBannerBean;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.JsonCallback;
import tv.douyu.control.manager.linkingdanmu.LinkingDanmuPresenter;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.VDUserSwitcherUtils;
import tv.douyu.model.bean.AdVideoVoice;
import tv.douyu.model.bean.AppaServerInfo;
import tv.douyu.model.bean.HornConfigBean;
import tv.douyu.model.bean.MomentPreviewTopic;
import tv.douyu.model.bean.NewStartConfigInfoBean;
import tv.douyu.model.bean.NobleBoxSettingBean;
import tv.douyu.model.bean.OnlineSystemBroadcastBean;
import tv.douyu.model.bean.P2pSwitchBean;
import tv.douyu.model.bean.SwitchBean;
import tv.douyu.model.bean.SystemBroadcastSettingBean;
import tv.douyu.model.bean.SystemSettingBean;
import tv.douyu.model.bean.SystemSettingFrequencyBean;
import tv.douyu.model.bean.TopLevelEffectBean;
import tv.douyu.model.bean.VDConfigBean;
import tv.douyu.model.bean.WerewolfGuideBean;
import tv.douyu.scoreconversion.manager.PointsSwitchManager;
import tv.douyu.view.activity.debug.DanmuMockServerActivity;

/**
 * 启动配置接口所获数据的缓存、读取
 */
public class NewStartConfigInfoManager {

    private static NewStartConfigInfoManager instance;
    /**
     * Broadcast display values from the server are copied in only while no bean exists yet. Writes
     * to it share this object's monitor with getOnlineSystemBroadcast.
     */
    private OnlineSystemBroadcastBean onlineSystemBroadcast;
    /**
     * Only updateBroadcastSetting sets this; the start-config response never touches it, so it
     * stays null until that method runs.
     */
    private SystemBroadcastSettingBean broadcastSetting;
    /**
     * These hold parsed JSON sections of the response. A section whose text fails to parse becomes
     * an empty JSONObject, and the key getters below turn lookups on it into typed values or
     * defaults.
     */
    private JSONObject broadcastSortConfig = null;
    private JSONObject nobleBoxConfig = null;
    private JSONObject topLevelConfig = null;
    private JSONObject videoTaskConfig = null;
    /**
     * Each successful response replaces this list, possibly with null.
     */
    private List<AppaServerInfo> appaServerInfos;
    private AdVideoVoice adVideoVoice = null;
    /**
     * Stops requestQuizConf from sending a second request while one is in flight; both of its
     * callbacks clear it.
     */
    private boolean quizConfRequesting = false;
    /**
     * In-memory copy of the banner, backed by shared preferences so getCeremonyBanner can recover
     * it after a restart.
     */
    private CeremonyBannerBean ceremonyBanner;
    private List<NewStartConfigInfoBean.WatermarkConfig> watermarkConfigs;
    private NewStartConfigInfoBean.OutDoorLiveSwitchBean outDoorLiveSwitch;
    private List<String> activeTwoCates;

    /**
     * Creates the shared instance on first use, without locking.
     */
    public static NewStartConfigInfoManager getInstance() {
        if (instance == null) {
            instance = new NewStartConfigInfoManager();
        }
        return instance;
    }

    public List<NewStartConfigInfoBean.WatermarkConfig> getWatermarkConfigs() {
        return watermarkConfigs;
    }

    /**
     * Requests the start config. A null response changes nothing, and a failed request only resets
     * the game-centre dot flag.
     */
    public void requestStartConfig() {
        APIHelper.getInstance().requestNewStartConfig(new JsonCallback<NewStartConfigInfoBean>() {

            @Override
            public void onSuccess(NewStartConfigInfoBean o) {
                super.onSuccess(o);
                NewStartConfigInfoBean ret = o;
                if (ret != null) {
                    // The switch and preference writes below run on an io-scheduler thread, so the
                    // callback goes on before they finish. The code after this subscription, from
                    // the video task config on, runs right away on the callback's own thread.
                    Observable.just(ret).subscribeOn(Schedulers.io()).subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            NewStartConfigInfoBean ret = (NewStartConfigInfoBean) o;
                            SwitchBean switchBean = ret.getSwitchBean();
                            // When the response has no switch section, none of the setters in this
                            // block run, and AppConfig keeps whatever it held before.
                            if (switchBean != null) {
                                if (switchBean.getMgliveCate() != null) {
                                    AppConfig.getInstance().setMgliveCate(switchBean.getMgliveCate());
                                }
                                // A string switch equal to "1" becomes a true flag; any other
                                // value, null included, becomes false.
                                AppConfig.getInstance().setFlagPref(AppConfig.GuideType.VOD_HOME_NEW_ICON_KEY, TextUtils.equals(switchBean.getHomeVideoNewIconSwitch(), "1"));
                                AppConfig.getInstance().addDctSwitch(switchBean.getDctPUBG());
                                AppConfig.getInstance().addDctSwitch(switchBean.getDctWZRY());
                                AppConfig.getInstance().setLight520Switch(switchBean.getExpressActSwitch());
                                AppConfig.getInstance().setLbsRefresh(switchBean.getLbsRefresh());
                                AppConfig.getInstance().setLiveHomeSwitch(switchBean.getLiveHomeSwitch());
                                AppConfig.getInstance().setGameCenterDot(switchBean.getNewGame());
                                AppConfig.getInstance().setRankSwitch(switchBean.getRank());
                                AppConfig.getInstance().setFansCountLimit(switchBean.getFansMaxCnt());
                                AppConfig.getInstance().setAudioSwitch(switchBean.getAudioSwitch());
                                AppConfig.getInstance().setAudioExitTime(switchBean.getAudioExitTime());
                                AppConfig.getInstance().saveYuMall(switchBean.getYumall());
                                AppConfig.getInstance().setOwnerLivesetSwitch(switchBean.getOwnerLiveSetSwitch());
                                AppConfig.getInstance().setFmWelfare(TextUtils.equals(switchBean.getRadioHomeSwitch(), "1"));
                                // A missing preview topic does not skip these writes: both setters
                                // are still called, with empty strings for name and id.
                                AppConfig.getInstance().setMomentPrevTopicName(switchBean.getMomentPreviewTopic() == null ? "" : switchBean.getMomentPreviewTopic().getName());
                                AppConfig.getInstance().setMomentPrevTopicId(switchBean.getMomentPreviewTopic() == null ? "" : switchBean.getMomentPreviewTopic().getId());
                                AppConfig.getInstance().setAthenaFreq(switchBean.getSendMessageAlthenaFreq());
                                AppConfig.getInstance().setAthenaDanmuFreq(switchBean.getDanmuAlthenaFreq());
                                AppConfig.getInstance().setErrorLogSwitch("1".equals(switchBean.getErrorLogSwitch()));
                                AppConfig.getInstance().setCameraRecordHelperSwitch("1".equals(switchBean.getShootHelperSwitch()));
                                AppConfig.getInstance().setShSwitch(switchBean.getShSwitch());
                                AppConfig.getInstance().setDnsUpload(switchBean.getDnsupload());
                                AppConfig.getInstance().setImpressOn(switchBean.getImpressOn());
                                AppConfig.getInstance().setPointRand(switchBean.getPointRand());
                                AppConfig.getInstance().setSpringTopSwitch(switchBean.getSprinttopSwitch());
                                AppConfig.getInstance().setKeyGirlSwitch(switchBean.getFemalePrivilege());
                                AppConfig.getInstance().setHomeFindWolfDot(switchBean.getAppHomeFindSwitch());
                                AppConfig.getInstance().setScreenCastSwitch(switchBean.getScreenCastSwitch());
                                AppConfig.getInstance().setUpAuthSwitch(switchBean.getUpAuthSwitch());

                                MomentPreviewTopic anchorMomentTopic = switchBean.getAnchorMomentTopic();
                                if (anchorMomentTopic != null) {
                                    AppConfig.getInstance().setPref("KEY_ANCHOR_MOMENT_TOPIC_NAME", anchorMomentTopic.getName());
                                    AppConfig.getInstance().setPref("KEY_ANCHOR_MOMENT_TOPIC_ID", anchorMomentTopic.getId());
                                }
                                AppConfig.getInstance().setFlagPref("KEY_APPLY_ANCHOR_H5", switchBean.getApplyAnchorH5Switch());

                                //获取视频交友配置信息
                                VDConfigBean vdConfigBean = switchBean.getVdConfigBean();
                                if (vdConfigBean != null) {
                                    MasterLog.debug("zhanglei-", "获取视频交友配置信息 vdConfigBean=" + vdConfigBean.toString());
                                    AppConfig.getInstance().setVdStatus(vdConfigBean.getStatus());
                                    AppConfig.getInstance().setVdDmStatus(vdConfigBean.getDmStatus());
                                    AppConfig.getInstance().setVdDmWords(vdConfigBean.getDmWords());
                                    AppConfig.getInstance().setVdWlStatus(vdConfigBean.getWlStatus());
                                    // User-level switches are fetched only when this config
                                    // section is present, and only after its global values have
                                    // been stored.
                                    VDUserSwitcherUtils.getInstance().fetchUserSwitch();//开始获取用户配置信息
                                }

                                AppConfig.getInstance().setPref("KEY_MY_UNION_SWITCH", switchBean.getGuildSwitch());
                                //P2p 开关
                                P2pSwitchBean p2pSwitchBean = switchBean.getP2pSwitchBean();
                                if (p2pSwitchBean != null) {
                                    // Each P2P switch bean is stored as its JSON text. A missing
                                    // bean makes no save call at all.
                                    AppConfig.getInstance().saveP2pSwitchInfo(JSON.toJSONString(p2pSwitchBean));
                                }
                                //TXP2p 开关
                                P2pSwitchBean p2pTxSwitchBean = switchBean.getP2pTxSwitchBean();
                                if (p2pTxSwitchBean != null) {
                                    AppConfig.getInstance().saveTcP2pSwitchInfo(JSON.toJSONString(p2pTxSwitchBean));
                                }
                                P2pSwitchBean p2pWsSwitchBean = switchBean.getP2pWsSwitchBean();
                                if (p2pWsSwitchBean != null) {
                                    AppConfig.getInstance().saveWsP2pSwitchInfo(JSON.toJSONString(p2pWsSwitchBean));
                                }

                                // When the QoS section is missing, both open and interval are set
                                // to empty strings.
                                AppConfig.getInstance().setQosOpen(switchBean.getLiveQos() == null ? "" : switchBean.getLiveQos().getOpen());
                                AppConfig.getInstance().setQosInterval(switchBean.getLiveQos() == null ? "" : switchBean.getLiveQos().getInterval());
                                AppConfig.getInstance().setFlagPref("KEY_HOME_FOLLOW_VOD_TAB_REDDOT", switchBean.getVodNewFollowSwitch());

                                AppConfig.getInstance().setAnchorTaskTips(switchBean.getAnchorTaskTips());

                                AppConfig.getInstance().setPref("k_vfs_ci", switchBean.getmVodFwStatCallInterval());
                                AppConfig.getInstance().setPref("k_vfs_ci", switchBean.getmVodFwStatCallInterval());
                                //余额相关开关
                                AppConfig.getInstance().setYuwanSwitchConfig
                                        (ret.getYuwanSwitchConfig() == null ? "" : ret.getYuwanSwitchConfig().getShowSwitch());
                                AppConfig.getInstance().setPref("fwUpMaxCnt", switchBean.getFwUpMaxCnt());
                                AppConfig.getInstance().setAnchorTaskTips(switchBean.getAnchorTaskTips());
                                AppConfig.getInstance().setDynamicTaskSwitch(switchBean.getDynamicTaskSwitch());
                                AppConfig.getInstance().setMyTaskShowSwitch(switchBean.getMyTaskShowSwitch());
                                AppConfig.getInstance().setShareSwitchFlag(switchBean.getShareSwitch());
                                if (MasterLog.isDebug()) {
                                    MasterLog.debug("LinkingDanmu", "switchBean.getBarrageLink():" + switchBean.getBarrageLink());

                                }
                                // Enabled only when the barrage-link value is exactly 1.
                                LinkingDanmuPresenter.setEnabled(1 == switchBean.getBarrageLink());
                                AppConfig.getInstance().setInviteSwitch(switchBean.getInviteSwitch());

                                //恋爱对战配置
                                LoveFightConfig.INSTANCE.setConfigBean(switchBean.getLoveFightConfigBean());
                                FoolPrankConfMgr.getInstance().setConfig(switchBean.getFoolConfigBean());
                                LoveHeadlineConfig.saveGiftConfig(switchBean.getLhGiftConfig());
                                LolActiveHelper.loadConfig();
                            }

                            // From here on, the writes run even when the response has no switch
                            // section.
                            AppConfig.getInstance().setReturnYuwanSwitch
                                    (ret.getReturnYuwanSwitchBean() == null ? "" : ret.getReturnYuwanSwitchBean().getShowSwitch());

                            //喇叭开关及发送弹幕手续费
                            HornConfigBean hornConfigBean = ret.getHornConfigBean();
                            // The horn config is passed on even when it is null.
                            AppConfig.getInstance().saveHornConfig(hornConfigBean);

                            // Any parse failure leaves an empty object here. getNobleBoxSetting
                            // turns any later lookup failure into null.
                            try {
                                nobleBoxConfig = JSON.parseObject(ret.getNobleBoxConfig());
                            } catch (Exception e) {
                                nobleBoxConfig = new JSONObject();
                            }

                            SystemSettingBean broadcastConfig = ret.getBroadcastConfig();
                            if (broadcastConfig != null) {
                                // Locks the same monitor as the synchronized
                                // getOnlineSystemBroadcast. The values are copied only while no
                                // bean exists. If a caller already got an empty bean from the
                                // getter, or an earlier response filled one, the new server values
                                // are not applied.
                                synchronized (NewStartConfigInfoManager.this) {
                                    if (onlineSystemBroadcast == null) {
                                        onlineSystemBroadcast = new OnlineSystemBroadcastBean();
                                        onlineSystemBroadcast.setBroadcastImgPrefix(broadcastConfig.getBroadcastImgPrefix());
                                        onlineSystemBroadcast.setDelayShowSecond(broadcastConfig.getDelay());
                                        SystemSettingFrequencyBean frequency = broadcastConfig.getFrequency();
                                        if (frequency != null) {
                                            onlineSystemBroadcast.setTotalShowTime(frequency.getTime());
                                            onlineSystemBroadcast.setTotalShowCount(frequency.getCount());
                                        }
                                    }
                                }
                            }

                            try {
                                // With no broadcast section, getSort is called on null and throws.
                                // The catch then leaves an empty sort config, so
                                // getBroadcastSortInt answers 0 for every key.
                                broadcastSortConfig = JSON.parseObject(broadcastConfig.getSort());
                            } catch (Exception e) {
                                broadcastSortConfig = new JSONObject();
                            }

                            try {
                                topLevelConfig = JSON.parseObject(ret.getTopLevelConfig());
                            } catch (Exception e) {
                                topLevelConfig = new JSONObject();
                            }

                            WerewolfGuideBean.saveWerewolfGuideBean(ret.getWerewolfGuideConfig());
                            appaServerInfos = ret.getAppaServerInfos();

                            saveCeremonyBanner(ret.getCeremonyBannerBean());
                            UserColorManager.putColors(ret.getNicknameColorBeens());
                            PointsSwitchManager.getInstance().setSwitchBean(ret.getPointCenterSwitchBean());
                            
                            SharkKingConfigManager.getInstance().cacheTailDanmus(ret.getTailDanmuConfig());

                            // 上报打点配置
                            String dotDomain = ret.getDotDomain();
                            // The dot domain is loaded only when it is non-empty; an empty value
                            // leaves the current dot config alone.
                            if(!TextUtils.isEmpty(dotDomain)) {
                                SoraApplication.getInstance().getGlobalVaries().getDotInterface().loadH1Config(dotDomain);
                            }

                            //星光点亮任务
                            StarLightUtils.saveStarPropConfig(ret.getStarPropConfig());

                        }
                    });

                    try {
                        // Parsed on the callback's thread, unlike the sections above.
                        // getVideoTaskString can therefore see the new value before the noble-box,
                        // broadcast and top-level sections are updated.
                        videoTaskConfig = JSON.parseObject(ret.getVideoTaskConfig());
                    } catch (Exception e) {
                        videoTaskConfig = new JSONObject();
                    }
                    adVideoVoice = ret.getAdVideoVoice();
                    // The trailing braces make an anonymous subclass. It keeps the
                    // PHPFans3SchdBean type argument in the generic superclass, where reflection
                    // can read it.
                    PHPConfigs.load(ret.getFansDays3Schedule(), FansDay3Config.class, new PHPConfigs.BeanParam<PHPFans3SchdBean>("PHPTAG_Fans3Schd") {
                    });

                    // 用户水印相关开关
                    watermarkConfigs = ret.getWaterMarkConfig();
                    //户外相关开关
                    outDoorLiveSwitch = ret.getOutDoorSwitch();
                    MasterLog.info("zhonghua-", "[户外-获取后台开关]" + outDoorLiveSwitch);
                    activeTwoCates = ret.getActiveTwoCates();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                MasterLog.info("dym", "onFailure --- setDYMessageSwitch");
                // A failed request only turns the game-centre dot off; every other value keeps its
                // earlier state.
                AppConfig.getInstance().setGameCenterDot("0");
            }
        });
    }

    /**
     * Takes the key's JSON text from the noble-box section and maps it to a bean. The result is
     * null when the section is null, the key is absent, or the text does not map.
     */
    public NobleBoxSettingBean getNobleBoxSetting(String key) {
        try {
            return JSON.parseObject(nobleBoxConfig.getString(key), NobleBoxSettingBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the sort value for the key, or 0 when the key is missing, the section is empty, or
     * the value is not numeric. For example, with sort text {"a":3}, key a gives 3 and key b gives
     * 0.
     */
    public int getBroadcastSortInt(String key) {
        try {
            return broadcastSortConfig.getIntValue(key);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Null until updateBroadcastSetting has run once.
     */
    public SystemBroadcastSettingBean getBroadcastSetting() {
        return broadcastSetting;
    }

    /**
     * The first call creates the bean; later calls overwrite both totals in place, so callers
     * holding the bean see the new values.
     */
    public void updateBroadcastSetting(long totalShowTime, int totalShowCount) {
        if (broadcastSetting == null) {
            broadcastSetting = new SystemBroadcastSettingBean();
        }
        broadcastSetting.setTotalShowTime(totalShowTime);
        broadcastSetting.setTotalShowCount(totalShowCount);
    }

    /**
     * Never returns null. If no response has filled the bean yet, an empty one is created and
     * kept, and later responses will not copy server values into it.
     */
    public synchronized OnlineSystemBroadcastBean getOnlineSystemBroadcast() {
        if (onlineSystemBroadcast == null) {
            onlineSystemBroadcast = new OnlineSystemBroadcastBean();
        }
        return onlineSystemBroadcast;
    }

    /**
     * Same lookup as getNobleBoxSetting, but on the top-level section; any failure returns null.
     */
    public TopLevelEffectBean getTopLevelEffect(String key) {
        try {
            return JSON.parseObject(topLevelConfig.getString(key), TopLevelEffectBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    public List<AppaServerInfo> getAppaServerInfos() {
        // When MasterLog.isDebug() is true, the list goes through getDebugMockInfo2 before it is
        // returned.
        if (MasterLog.isDebug()) {
            return DanmuMockServerActivity.getDebugMockInfo2(appaServerInfos);
        } else {
            return appaServerInfos;
        }
    }

    /**
     * 保存年终盛典活动头部信息
     */
    private void saveCeremonyBanner(CeremonyBannerBean bean) {
        // The in-memory copy is always replaced, even by null. A null bean also clears the stored
        // text to an empty string, so a later getCeremonyBanner yields null instead of an older
        // banner.
        ceremonyBanner = bean;
        if (ceremonyBanner != null) {
            try {
                String ceremonyBeanStr = JSON.toJSONString(bean);
                MasterLog.debug("saveCeremonyConf", ceremonyBeanStr);
                // Only non-empty JSON is saved. A serialization failure is logged and leaves the
                // old preference value in place.
                if (!DYStrUtils.isEmpty(ceremonyBeanStr)) {
                    ShardPreUtils.getInstance().putString(CeremonyBannerBean.KEY, ceremonyBeanStr);
                }
            } catch (Exception e) {
                MasterLog.info("czx", "年终盛典banner配置信息出错");
            }
        } else {
            ShardPreUtils.getInstance().putString(CeremonyBannerBean.KEY, "");
        }
    }

    /**
     * 获取年终盛典活动头部信息
     */
    public CeremonyBannerBean getCeremonyBanner() {
        // The preference copy is read only while the in-memory banner is null, and a parse failure
        // is logged and leaves the result null. For example, after a restart the first call parses
        // the saved JSON, and later calls return that cached object.
        if (ceremonyBanner == null) {
            try {
                String ceremonyBeanStr = ShardPreUtils.getInstance().getString(CeremonyBannerBean.KEY);
                if (!DYStrUtils.isEmpty(ceremonyBeanStr)) {
                    ceremonyBanner = JSON.parseObject(ceremonyBeanStr, CeremonyBannerBean.class);
                }
            } catch (Exception e) {
                MasterLog.info("czx", "年终盛典banner配置信息出错");
            }
        }
        return ceremonyBanner;
    }

    /**
     * Sends a request only when none is pending and no quiz config is stored yet, so a call made
     * during a request does nothing. Both callbacks clear the flag, so a later call can retry
     * after a failure.
     */
    public void requestQuizConf() {
        if (!quizConfRequesting && TextUtils.isEmpty(QuizIni.getConfig())) {
            quizConfRequesting = true;
            APIHelper.getInstance().requestQuizConf(new JsonCallback() {
                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    String rs = (String) o;
                    MasterLog.debug("requestQuizConf", "onSuccess:" + o);
                    quizConfRequesting = false;
                    AppConfig.getInstance().saveQuizConfig(rs);
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    MasterLog.debug("requestQuizConf", "onFailure" + code + " msg:" + msg);
                    quizConfRequesting = false;
                }
            });
        }
    }

    public boolean isEnabled() {
        return false;
    }

    /**
     * Returns the raw string for the key, or null when the key is missing or the section is null.
     */
    public String getVideoTaskString(String key) {
        try {
            return videoTaskConfig.getString(key);
        } catch (Exception e) {
            return null;
        }
    }

    public AdVideoVoice getAdVideoVoice() {
        return adVideoVoice;
    }

    /**
     * Has no in-flight guard, unlike requestQuizConf, so each call sends a request. Only a
     * non-null response is saved.
     */
    public void requestQuizInfoFansConf() {
        APIHelper.getInstance().requestQuizInfoFansConf(new JsonCallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                String rs = (String) o;
                MasterLog.debug("requestQuizInfoFansConf", "onSuccess:" + o);
                if (rs != null) {
                    AppConfig.getInstance().saveQuizInfoFans(rs);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                MasterLog.debug("requestQuizInfoFansConf", "onFailure" + code + " msg:" + msg);
            }
        });
    }

    public NewStartConfigInfoBean.OutDoorLiveSwitchBean getOutDoorLiveSwitch() {
        return outDoorLiveSwitch;
    }

    /**
     * Never returns null. Without a response it creates and keeps an empty list, and a later
     * successful response replaces that list with its own, which may be null and then be recreated
     * here.
     */
    public List<String> getActiveTwoCates() {
        if (activeTwoCates == null){
            activeTwoCates = new ArrayList<>();
        }
        return activeTwoCates;
    }
}
