/*
 * Keeps the app's feature switches, server-delivered settings and one-time UI flags in a private
 * SharedPreferences file named "AppConfig", reached through the single lazily created instance
 * that getInstance returns. Most members are a setter and a getter on one key: most setters write
 * with apply, and string switches read as on when the stored text equals "1", with a default
 * chosen per key for when the key is absent. A few values live only in fields of the instance
 * (qieH5Url, mgliveCate, userDanmuConfig, dctSwitches) and are gone after the process ends. The
 * P2P switch blobs are kept through SpHelper, and the video white-list and H.265 flags through
 * ShardPreUtils, not in this file. saveUpdateInfo and saveColorfulDanmaPrice write on RxJava
 * scheduler threads, and saving update info also copies the delay time into DyNetworkEnvConfig.
 */
package tv.douyu.misc.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.live.common.utils.ShardPreUtils;
import com.evmeto.module.enjoyplay.quiz.util.QuizIni;
import com.evmeto.module.gamecenter.bean.GameCenterSwitchBean;
import com.evmeto.sdk.net.DYNetTime;
import com.dy.live.utils.EnjoyPlayConfig;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.schedulers.Schedulers;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.model.bean.HornConfigBean;
import tv.douyu.model.bean.P2pSwitchBean;
import tv.douyu.model.bean.SwitchBean;
import tv.douyu.model.bean.UpdateInfoBean;
import tv.douyu.model.bean.UserDanmuConfigBean;
import tv.douyu.network.DyNetworkEnvConfig;

/**
 * Every instance method works on the one SharedPreferences object opened in the constructor, so
 * values written by one caller are seen by all others in the process. Code that keeps its own copy
 * of a value does not see later writes unless it re-reads the value or uses registerListener.
 */
public class AppConfig {

    public static final String VIDEO_H265_SUPPORT_KEY = "video_h265_support";
    /**
     * ON_VALUE, ON_VALUE_LEGACY and ENABLED_VALUE all hold "1", so switch checks that compare
     * against different ones of them still agree on what counts as on.
     */
    public static final String ON_VALUE = "1";
    public static final String OFF_VALUE = "0";
    public static final String OFF_DEFAULT_VALUE = OFF_VALUE;

    private static final String FM_WELFARE_KEY = "fm_welfare";
    private static final String VD_STATUS_KEY = "vd_status";
    private static final String VD_DM_STATUS_KEY = "vd_dm_status";
    private static final String VD_DM_WORDS_KEY = "vd_dm_words";
    private static final String VD_WL_STATUS_KEY = "vd_wl_status";
    private static final String VD_USERS_SWITCH_KEY = "vd_users_switch";
    //Reco Goods
    private static final int DEFAULT_MAX_RECO_GOODS_SHOW_COUNT = 3;
    /**
     * Used by getRecoGoodsShowDuration when no duration has been stored.
     * DEFAULT_MAX_RECO_GOODS_SHOW_COUNT plays the same role for getMaxRecoGoodsShowCount.
     */
    private static final int DEFAULT_RECO_GOODS_SHOW_DURATION = 3;
    private static final String RECO_GOODS_SHOW_COUNT_KEY = "reco_goods_show_count";
    private static final String LAST_RECO_GOODS_SHOW_TIME_KEY = "last_reco_goods_show_time";
    private static final String MAX_RECO_GOODS_SHOW_COUNT_KEY = "max_reco_goods_show_count";
    private static final String RECO_GOODS_SHOW_DURATION_KEY = "reco_goods_show_duration";
    private static final String YUWAN_SWITCH_CONFIG_KEY = "yuwan_switch_config";
    private static final String DYNAMIC_TASK_SWITCH_KEY = "dynamicTaskSwitch";
    /**
     * setDynamicTaskSwitch stores only these two values.
     */
    private static final int DYNAMIC_TASK_ENABLED_VALUE = 1;
    private static final int DYNAMIC_TASK_DISABLED_VALUE = 0;
    //key lady switch
    private static final String KEY_GIRL_SWITCH_KEY = "key_girl_switch";
    //key home find wolf dot
    private static final String KEY_HOME_FIND_WOLF_DOT_KEY = "key_home_find_wolf_dot";
    //key recharge rebase switch
    private static final String KEY_RECHARGE_REBASE_SWITCH_KEY = "key_recharge_rebase_switch";
    //key anchor task tips
    private static final String KEY_ANCHOR_TASK_TIPS_KEY = "key_anchor_TaskTips";
    //key screen cast switch
    private static final String KEY_SCREEN_CAST_SWITCH_KEY = "key_screen_cast_switch";
    //key quiz config
    private static final String KEY_QUIZ_CONFIG_KEY = "key_quiz_config";
    //key return yuwan switch
    private static final String KEY_RETURN_YUWAN_SWITCH_KEY = "key_return_yuwan_switch";
    //key invite switch
    private static final String KEY_INVITE_SWITCH_KEY = "key_invite_switch";
    //key spring top switch
    private static final String KEY_SPRING_TOP_SWITCH_KEY = "key_spring_top_switch";
    //quiz info fans
    private static final String KEY_QUNIZ_INFO_FANS_KEY = "key_quniz_info_fans";
    //up auth switch
    private static final String UP_AUTH_SWITCH_KEY = "upAuthSwitch";
    //video white list
    private static final String VIDEO_IS_WHITE_LIST_KEY = "video_is_white_list";
    /**
     * Compared against by isKeyGirlSwitchOn, isSpringTopSwitchOn, isHomeFindWolfDotOn,
     * isScreenCastSwitchOn, isVideoWhiteListOn, isVideoH265SupportOn and isYuwanSwitchConfigOn.
     * isAudioSwitchOn also uses it as its default, which makes that switch read as on when unset.
     */
    private static final String ENABLED_VALUE = "1";
    //my task switch
    private static final String MY_TASK_SHOW_SWITCH_KEY = "MyTaskShowSwitch";

    /**
     * AppConfig 首页相关引导的key，统一写在这里
     */
    public static class GuideType {

        public static final String AUDIO_ROOM_ENTRANCE_GUIDE = "audio_room_entrance_guide";
        public static final String WEREWOLVES_ENTRANCE_GUIDE = "werewolves_entrance_guide";
        public static final String GUIDE_HOME_MENU = "guide_home_menu";
        public static final String VIDEO_DATING_GUIDE = "video_dating_guide";
        public static final String VIDEO_DATING_GUIDE_HOME_MENU = "video_dating_guide_home_menu";
        public static final String VIDEO_DATING_CHAT_GUIDE = "video_dating_chat_guide";
        public static final String VIDEO_DATING_SEX_SELECTION = "video_dating_sex_selection";
        public static final String VOD_DOUBLE_TAG_GUIDE = "vod_double_tag_guide";
        public static final String MOBILE_LIVE_ONLY_AUDIO = "mobile_live_only_audio";
        public static final String LIVE_ONLY_AUDIO_PORT = "live_only_audio_port";
        public static final String LIVE_ONLY_AUDIO_LAND = "live_only_audio_land";

        /**
         * Several non-final fields here hold the same text as final constants below. For example
         * newHome40Guide and NEW_HOME_40_GUIDE_KEY are both "NEW_HOME_40_GUIDE", and
         * vodHomeNewIcon matches VOD_HOME_NEW_ICON_KEY, so callers using either name address the
         * same stored flag.
         */
        public static String vodHomeNewIcon = "KEY_VOD_HOME_NEW_ICON";

        public static String nobleHome = "NOBLE_HOME";//首页贵族标签
        public static String nobleListNormal = "NOBLE_LIST_NORMAL";//贵族列表标签
        public static String nobleListMobile = "NOBLE_LIST_MOBILE";//贵族列表
        public static String nobleListAnchor = "NOBLE_LIST_ANCHOR";//主播贵族列表标签
        public static String nobleListAnchorLand = "NOBLE_LIST_ANCHOR_LAND";//主播横屏贵族列表标签
        public static String nobleInput = "NOBLE_INPUT";
        public static String nobleGift = "NOBLE_GIFT";
        public static String beautyFaceEye = "BEAUTY_FACE_EYE";//美妆

        public static String screenLiveGuidance = "SCREEN_LIVE_GUIDENCE";
        public static String onlineYuwan = "ONLINE_YUWAN";
        public static String screenRecordScreenGuidance = "SCREEN_RECORD_SCREEN_GUIDENCE";
        public static String beautyPaster = "BEAUTY_PASTER";
        public static String screenLiveFansBadge = "SCREEN_LIVE_FANS_BADGE";
        public static String anchorLevelIntroLive = "ANCHOR_LEVEL_INTRO_LIVE";
        public static String anchorLevelIntroMain = "ANCHOR_LEVEL_INTRO_MAIN";
        public static String iconYanzhiCateNew = "ICON_YANZHI_CATE_NEW";
        public static String newHome40Guide = "NEW_HOME_40_GUIDE";
        public static String newHomeUserCenter = "NEW_HOME_USER_CENTER";
        public static String newHomeFind40 = "NEW_HOME_FIND_40";
        public static String newHomeVideoMiniEntry = "NEW_HOME_VIDEO_MINI_ENTRY";
        public static String newHomeVideoGodEdit = "NEW_HOME_VIDEO_GOD_EDIT";
        public static final String NEW_HOME_40_GUIDE_KEY = "NEW_HOME_40_GUIDE";
        public static final String NEW_HOME_USER_CENTER_KEY = "NEW_HOME_USER_CENTER";
        public static final String VOD_HOME_NEW_ICON_KEY = "KEY_VOD_HOME_NEW_ICON";
        /**
         * SHORT_VIDEO and GOD_EDIT hold the same text as newHomeVideoMiniEntry and
         * newHomeVideoGodEdit.
         */
        public static final String SHORT_VIDEO = "NEW_HOME_VIDEO_MINI_ENTRY";
        public static final String GOD_EDIT = "NEW_HOME_VIDEO_GOD_EDIT";
    }

    public static final String[] HUAWEI_CHANNELS = {

            "huawei"

    };

    /**
     * 三星渠道；
     */
    public static final String[] SANXING_CHANNELS = {
            "sanxing"
    };

    /**
     * Kept only in memory on the singleton; nothing here persists it, so getUserDanmuConfig
     * returns null in a new process until this is called again.
     */
    public void setUserDanmuConfig(UserDanmuConfigBean userDanmuConfig) {
        this.userDanmuConfig = userDanmuConfig;
    }

    public UserDanmuConfigBean getUserDanmuConfig() {
        return this.userDanmuConfig;
    }

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AppConfig instance = null;


    /**
     * Opened once in the constructor on the file "AppConfig" in private mode. Every key below that
     * is not routed through SpHelper or ShardPreUtils lives in this file.
     */
    private SharedPreferences preferences;
    /**
     * Set only by save(UpdateInfoBean) and never persisted, so getQieH5Url returns null until
     * update info has been saved in this process.
     */
    private String qieH5Url;
    private SwitchBean.MgliveCateBean mgliveCate;
    private UserDanmuConfigBean userDanmuConfig;
    /**
     * Created on the first addDctSwitch call; until then getDctSwitches returns null, not an empty
     * list.
     */
    private List<SwitchBean.DCTSwitch> dctSwitches;

    /**
     * Reads a boolean, so the key must have been written as a boolean (setFlag, setFlagPref or
     * setFlagTrue). A key holding a string under the same name makes SharedPreferences throw
     * ClassCastException here.
     */
    public boolean getFlag(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setFlag(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }


    /**
     * The VD string getters default to "0", except getVdDmWords, which defaults to "". The stored
     * text is returned as it is, with no parsing.
     */
    public String getVdStatus() {
        return preferences.getString(VD_STATUS_KEY, "0");
    }

    public void setVdStatus(String vdStatus) {
        preferences.edit().putString(VD_STATUS_KEY, vdStatus).apply();
    }

    public String getVdDmStatus() {
        return preferences.getString(VD_DM_STATUS_KEY, "0");

    }

    public void setVdDmStatus(String vdDmStatus) {
        preferences.edit().putString(VD_DM_STATUS_KEY, vdDmStatus).apply();
    }

    public String getVdDmWords() {
        return preferences.getString(VD_DM_WORDS_KEY, "");

    }

    public void setVdDmWords(String words) {
        preferences.edit().putString(VD_DM_WORDS_KEY, words).apply();
    }

    public String getVdWlStatus() {
        return preferences.getString(VD_WL_STATUS_KEY, "0");

    }

    public void setVdWlStatus(String vdWlStatus) {
        preferences.edit().putString(VD_WL_STATUS_KEY, vdWlStatus).apply();
    }

    private Context context = null;

    /**
     * Private, so the only way to get an instance is getInstance, which passes
     * SoraApplication.getInstance() as the context.
     */
    private AppConfig(Context context) {
        this.context = context;
        this.preferences = this.context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
    }

    /**
     * The null check and assignment are not synchronized. Whichever thread calls this first builds
     * the instance that later calls reuse.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig(SoraApplication.getInstance());
        }
        return instance;
    }

    /**
     * save runs on an RxJava io() thread, so this returns before anything is written. A caller
     * that reads getQieH5Url or getDelayTimeMillis straight after may still see the old values.
     */
    public void saveUpdateInfo(final UpdateInfoBean updateInfoBean) {
        Observable.just(updateInfoBean).subscribeOn(Schedulers.io()).subscribe(this::save);
    }

    /**
     * All preference keys go through one editor and one apply, so they become visible together.
     * apply updates the in-memory map before it returns, which is why getDelayTimeMillis on the
     * last line already sees the new delay_time.
     */
    private void save(UpdateInfoBean data) {
        qieH5Url = data.getQieH5();
        // The server's JSON array text, stored as it is so getShareContent can parse it back into a list of strings.
        String shareContentJson = data.getShare_content();
        preferences.edit().putString("danmuPrice", data.getBroadcast())
                .putString("h5Ident", data.getH5Ident())
                .putString("channelSwitch", data.getChannelSwitch())
                .putString("eticketSwitch", data.getEticketSwitch())
                .putString("avatarPrefixUrl", data.getAvatar_url())
                .putString("share_content", shareContentJson)
                .putString("delay_time", data.getDelayTime())
                .putString("help_qq", data.getHelp_qq())
                .putString("home_live_switch", data.getPlaySwitch())
                .putString("wab_switch_tab", data.getWabSwitchTab())
                .putString("wab_switch_order", data.getWabSwitchOrder())
                .putString("aliredbag_switch", data.getAliRedPackageSwitch())
                .apply();
        // Copies the freshly stored delay into the network config's static field, so network code
        // sees the new delay without reading preferences. For example, a stored delay_time of "3"
        // sets 3000.
        DyNetworkEnvConfig.delayTimeMillis = getDelayTimeMillis();
    }

    /** The gift-rank activity config as the server sent it (see GiftRankUtil); "" when not loaded. */
    public String getGiftRankConfig() {
        return preferences.getString("gift_rank_config", "");
    }

    /**
     * A null config is stored as "", which is the same value getGiftRankConfig returns when
     * nothing has been loaded.
     */
    public void setGiftRankConfig(String config) {
        preferences.edit().putString("gift_rank_config", config == null ? "" : config).apply();
    }

    /** How the game center opens ("0" the native page); set with the game-center switch. */
    public void setGameCenterType(String type) {
        preferences.edit().putString("game_center_type", type).apply();
    }

    public String getGameCenterType() {
        return preferences.getString("game_center_type", "0");
    }

    /** The server's JSON config as fetched at start; "" when the fetch failed. */
    public void setJsonConfig(String json) {
        // A null json is stored as "", so getJsonConfig cannot tell a failed fetch from one that
        // was never made.
        preferences.edit().putString("json_config", json == null ? "" : json).apply();
    }

    public String getJsonConfig() {
        return preferences.getString("json_config", "");
    }

    /**
     * setPref and getPref expose any string key, so they can overlap keys that the named accessors
     * in this file also use.
     */
    public void setPref(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getPref(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * Same write as setFlag. getFlagOr differs from getFlag only in letting the caller choose the
     * default for an absent key.
     */
    public void setFlagPref(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getFlagOr(String key, boolean defaultFlag) {
        return preferences.getBoolean(key, defaultFlag);
    }

    /**
     * just emits when subscribed, and observeOn moves the filter and the write to a new thread. A
     * null or empty price is dropped by the filter, so the stored price is left as it was.
     */
    public void saveColorfulDanmaPrice(final String price) {
        Observable.just(price).observeOn(Schedulers.newThread())
                .filter(s -> !TextUtils.isEmpty(s))
                .subscribe(this::save);

    }

    /**
     * Overload of save picked by the String parameter type, so saveColorfulDanmaPrice's method
     * reference binds here and not to save(UpdateInfoBean).
     */
    private void save(String price) {
        preferences.edit().putString("colorful_danma_price", price).apply();
    }

    public String getColorfulDanmaPrice() {
        return preferences.getString("colorful_danma_price", "");
    }

    public String getWabSwitchTab() {
        return preferences.getString("wab_switch_tab", "0");
    }

    public String getWabSwitchOrder() {
        return preferences.getString("wab_switch_order", "0");
    }

    public String getQieH5Url() {
        return qieH5Url;
    }

    public String getDanmuPrice() {
        return preferences.getString("danmuPrice", "");
    }

    public String getH5Ident() {
        return preferences.getString("h5Ident", "");
    }

    public String getChannelSwitch() {
        return preferences.getString("channelSwitch", "");
    }

    public String getEticketSwitch() {
        return preferences.getString("eticketSwitch", "");
    }

    public String getAvatarPrefixUrl() {
        return preferences.getString("avatarPrefixUrl", "");
    }

    public String getHelpQq() {
        // Falls back to a fixed number when update info has not been saved yet.
        return preferences.getString("help_qq", "123456789");
    }

    public String getHomeLiveSwitch() {
        // Defaults to "1", so the home live switch reads as on before any update info has been
        // saved. This differs from most other string switches here, which default to "0" or "".
        return preferences.getString("home_live_switch", "1");
    }

    public String getAliRedbagSwitch() {
        return preferences.getString("aliredbag_switch", "0");
    }

    public static final String N_RATIO_KEY = "nRatio";

    public float getNRatio() {
        return preferences.getFloat(N_RATIO_KEY, 0);
    }

    public void setNRatio(float nRatio) {
        preferences.edit().putFloat(N_RATIO_KEY, nRatio).apply();
    }


    /**
     * Once cleared, isFirstRankTip returns false from then on; nothing in this file sets the flag
     * back to true.
     */
    public void clearFirstRankTip() {
        preferences.edit().putBoolean("first_rank_tip", false).apply();
    }

    public boolean isFirstRankTip() {
        return preferences.getBoolean("first_rank_tip", true);
    }


    /**
     * Parses the JSON array text that save(UpdateInfoBean) stored under share_content into
     * strings. When nothing has been stored, or the stored text is empty, a new empty ArrayList is
     * returned.
     */
    public List<String> getShareContent() {
        List<String> shareContents;
        String json = preferences.getString("share_content", "");
        if (!TextUtils.isEmpty(json)) {
            shareContents = JSONArray.parseArray(json, String.class);
        } else {
            shareContents = new ArrayList<>();
        }

        return shareContents;
    }

    /**
     * Uses commit, so the level is written to disk before this returns, unlike the apply-based
     * setters.
     */
    public void setStartLiveLv(int level) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("startLiveLv", level);
        editor.commit();
    }

    public int getStartLiveLv() {
        return preferences.getInt("startLiveLv", 0);
    }

    /**
     * delay_time  毫秒
     */
    public int getDelayTimeMillis() {
        // The stored text is seconds; multiplying by 1000 gives milliseconds, so a stored "5" logs
        // and returns 5000. The preference is read and converted twice, once for the log and once
        // for the result.
        MasterLog.verbose("alex", "delay_time: " + DYNumberUtils.toInt(preferences.getString("delay_time", "")) * 1000);
        return DYNumberUtils.toInt(preferences.getString("delay_time", "")) * 1000;
    }

    public static final String HOME_FIND_TAB_TIP_AUDIO_KEY = "KEY_HOME_FIND_TAB_TIP_AUIDO";

    /**
     * SharedPreferences holds registered listeners only weakly, so the caller must keep its own
     * reference to the listener or it may stop being called. Pair each registration with
     * unregisterListener.
     */
    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public static final String CHANNEL_AD_SWITCH_KEY = "channel_ad_switch";

    public void setUploadVideoSwitch(String switchString) {
        preferences.edit().putString("upload_video_switch", switchString).apply();
    }

    /**
     * True only when the stored text equals "1"; an unset key reads as "" and so as off.
     */
    public boolean isUploadVideoSwitchOn() {

        return TextUtils.equals(preferences.getString("upload_video_switch", ""), ON_VALUE);
    }

    private static final String SHARE_SWITCH_KEY = "share_switch";

    /**
     * Returns the result of commit, which is true when the value was written to storage. The value
     * is never read back anywhere in this file.
     */
    public boolean setShareSwitch(String value) {
        return preferences.edit().putString(SHARE_SWITCH_KEY, value).commit();
    }

    /**
     * Returns true without reading any stored value.
     */
    public boolean isAlwaysEnabled() {
        return true;
    }

    private static final String LBS_REFRESH_KEY = "lbs_refresh";

    public String getLbsRefresh() {
        // Defaults to "30" when the server has not sent a value; callers parse the text
        // themselves.
        return preferences.getString(LBS_REFRESH_KEY, "30");
    }

    public void setLbsRefresh(String value) {
        preferences.edit().putString(LBS_REFRESH_KEY, value).apply();
    }

    private static final String LIVE_HOME_SWITCH_KEY = "live_home_switch";

    public boolean isLiveHomeSwitchOn() {
        // The default is "1", so the live home switch counts as on until a different value is
        // stored.
        return TextUtils.equals(ON_VALUE_LEGACY, preferences.getString(LIVE_HOME_SWITCH_KEY, ON_VALUE_LEGACY));
    }

    public void setLiveHomeSwitch(String value) {
        preferences.edit().putString(LIVE_HOME_SWITCH_KEY, value).apply();
    }

    private static final String GAME_CENTER_DOT_KEY = "game_center_dot";

    public String getGameCenterDot() {
        return preferences.getString(GAME_CENTER_DOT_KEY, OFF_VALUE);
    }

    public void setGameCenterDot(String gameCenterDot) {
        preferences.edit().putString(GAME_CENTER_DOT_KEY, gameCenterDot).apply();
    }

    private static final String RANK_SWITCH_KEY = "rank_switch";

    public void setRankSwitch(String value) {
        preferences.edit().putString(RANK_SWITCH_KEY, value).apply();
    }

    private static final String FANS_COUNT_LIMIT_KEY = "fans_count_limit";

    public void setFansCountLimit(String value) {
        preferences.edit().putString(FANS_COUNT_LIMIT_KEY, value).apply();
    }

    public int getFansCountLimit() {
        // The text is kept as a string and converted to an int on each read; an unset key uses "0"
        // as the text to convert.
        return DYNumberUtils.toInt(preferences.getString(FANS_COUNT_LIMIT_KEY, OFF_VALUE));
    }

    private static final String AUDIO_SWITCH_KEY = "audio_switch";
    private static final String AUDIO_EXIT_TIME_KEY = "audio_exit_time";

    public void setAudioExitTime(String value) {
        preferences.edit().putString(AUDIO_EXIT_TIME_KEY, value).apply();
    }

    public int getAudioExitTime() {
        // Passes 60 as the fallback, so an unset exit time reads as 60.
        return DYNumberUtils.parseInt(preferences.getString(AUDIO_EXIT_TIME_KEY, null), 60);
    }

    private static final String LIGHT_520_SWITCH_KEY = "light_520_swtich";
    /**
     * Default "0" makes the switch off until the server stores "1". isImpressOn, isShSwitchOn and
     * isShareSwitchFlagOn follow the same rule.
     */
    public boolean isLight520SwitchOn() {
        return TextUtils.equals(preferences.getString(LIGHT_520_SWITCH_KEY, OFF_VALUE), ON_VALUE_LEGACY);
    }
    public void setLight520Switch(String value) {
        preferences.edit().putString(LIGHT_520_SWITCH_KEY, value).apply();
    }

    private static final String YU_MALL_SWITCH_KEY = "yu_mall_switch";
    private static final String YU_MALL_URL_KEY = "yu_mall_url";

    /**
     * A null yumall is ignored and both keys keep their old values. The open flag and host are
     * written with two separate applies rather than one editor.
     */
    public void saveYuMall(SwitchBean.Yumall yumall) {
        if (yumall != null) {
            preferences.edit().putString(YU_MALL_SWITCH_KEY, yumall.getIsOpen()).apply();
            preferences.edit().putString(YU_MALL_URL_KEY, yumall.getHost()).apply();
        }

    }

    public String getYuMallSwitch() {
        return preferences.getString(YU_MALL_SWITCH_KEY, OFF_VALUE);
    }

    public String getYuMallUrl() {
        // Returns null, not "", when no mall host has been saved.
        return preferences.getString(YU_MALL_URL_KEY, null);
    }

    private static final String OWNER_LIVESET_SWITCH_KEY = "owner_liveset_switch";

    public void setOwnerLivesetSwitch(String value) {
        preferences.edit().putString(OWNER_LIVESET_SWITCH_KEY, value).apply();
    }

    public String getOwnerLivesetSwitch() {
        return preferences.getString(OWNER_LIVESET_SWITCH_KEY, OFF_VALUE);
    }

    /**
     * 动态
     */
    @Deprecated
    private static final String MOMENT_PREV_WHITE_KEY = "moment_prev_white";
    private static final String MOMENT_PREV_TOPIC_ID_KEY = "moment_prev_topic_id";
    private static final String MOMENT_PREV_TOPIC_NAME_KEY = "moment_prev_topic_name";


    @Deprecated
    private static final String MOMENT_PREV_SWITCH_KEY = "moment_prev_switch";
    private static final String ATHENA_FREQ_KEY = "athenaFreq";
    private static final String ATHENA_DANMU_FREQ_KEY = "athenaDanmuFreq";

    public void setMomentPrevTopicId(String value) {
        preferences.edit().putString(MOMENT_PREV_TOPIC_ID_KEY, value).apply();
    }

    public String getMomentPrevTopicId() {
        return preferences.getString(MOMENT_PREV_TOPIC_ID_KEY, "");
    }

    public void setMomentPrevTopicName(String value) {
        preferences.edit().putString(MOMENT_PREV_TOPIC_NAME_KEY, value).apply();
    }

    public String getMomentPrevTopicName() {
        return preferences.getString(MOMENT_PREV_TOPIC_NAME_KEY, "");
    }


    public void setAthenaFreq(String value) {
        preferences.edit().putString(ATHENA_FREQ_KEY, value).apply();
    }

    public String getAthenaFreq() {
        return preferences.getString(ATHENA_FREQ_KEY, OFF_VALUE);
    }

    public void setAthenaDanmuFreq(String value) {
        preferences.edit().putString(ATHENA_DANMU_FREQ_KEY, value).apply();
    }

    public String getAthenaDanmuFreq() {
        return preferences.getString(ATHENA_DANMU_FREQ_KEY, OFF_VALUE);
    }

    public static final String HORN_CONFIG_CD_KEY = "horn_config_cd";

    public static final String HORN_CONFIG_LENGTH_KEY = "horn_config_length";
    private static final String ERROR_LOG_SWITCH_KEY = "error_log_switch";
    private static final String CAMERA_RECORD_HELPER_SWITCH_KEY = "camera_record_helper_switch";

    /**
     * Writes to SH_SWITCH_KEY, which is declared just below; Java allows the forward reference
     * because it is a static constant.
     */
    public void setShSwitch(String value) {
        preferences.edit().putString(SH_SWITCH_KEY, value).apply();
    }

    private static final String SH_SWITCH_KEY = "shSwitch";


    private static final String IMPRESS_ON_KEY = "impressOn";

    public void setImpressOn(String value) {
        preferences.edit().putString(IMPRESS_ON_KEY, value).apply();
    }

    public boolean isImpressOn() {
        return TextUtils.equals(preferences.getString(IMPRESS_ON_KEY, OFF_VALUE), ON_VALUE_LEGACY);
    }

    public boolean isShSwitchOn() {
        return TextUtils.equals(preferences.getString(SH_SWITCH_KEY, OFF_VALUE), ON_VALUE_LEGACY);
    }

    private static final String POINT_RAND_KEY = "point_rand";

    private static final String SHARE_SWITCH_FLAG_KEY = "shareSwitch";

    public void setShareSwitchFlag(String value) {
        preferences.edit().putString(SHARE_SWITCH_FLAG_KEY, value).apply();
    }

    public boolean isShareSwitchFlagOn() {
        return TextUtils.equals(preferences.getString(SHARE_SWITCH_FLAG_KEY, OFF_VALUE), ON_VALUE_LEGACY);
    }

    public void setAudioSwitch(String value) {
        preferences.edit().putString(AUDIO_SWITCH_KEY, value).apply();
    }

    public boolean isAudioSwitchOn() {
        // Defaults to ENABLED_VALUE, which equals ON_VALUE_LEGACY, so audio counts as on until "0"
        // or another value is stored.
        return TextUtils.equals(preferences.getString(AUDIO_SWITCH_KEY, ENABLED_VALUE), ON_VALUE_LEGACY);
    }


    private static final String QOS_OPEN_KEY = "qos_open";
    private static final String QOS_INTERVAL_KEY = "qos_interval";

    public void setQosOpen(String value) {
        preferences.edit().putString(QOS_OPEN_KEY, value).apply();
    }

    public String getQosOpen() {
        return preferences.getString(QOS_OPEN_KEY, "");
    }

    public void setQosInterval(String value) {
        preferences.edit().putString(QOS_INTERVAL_KEY, value).apply();
    }

    public String getQosInterval() {
        return preferences.getString(QOS_INTERVAL_KEY, "");
    }

    public boolean isRankSwitchOn() {
        // Default "" makes the rank switch off until setRankSwitch stores "1".
        return TextUtils.equals(preferences.getString(RANK_SWITCH_KEY, ""), ON_VALUE_LEGACY);
    }

    /**
     * A null bean is ignored. Otherwise cd and length are stored as the bean's strings, and the
     * getters fall back to "1" and "20" when they are absent.
     */
    public void saveHornConfig(HornConfigBean bean) {
        if (null != bean) {
            preferences.edit().putString(HORN_CONFIG_CD_KEY, bean.getCd()).apply();
            preferences.edit().putString(HORN_CONFIG_LENGTH_KEY, bean.getLength()).apply();
        }
    }

    public String getHornConfigCd() {
        return preferences.getString(HORN_CONFIG_CD_KEY, "1");
    }

    public String getHornConfigLength() {
        return preferences.getString(HORN_CONFIG_LENGTH_KEY, "20");
    }


    /**
     * A null or empty key is ignored. This method can only turn a flag on; setFlag or setFlagPref
     * with false clears it.
     */
    public void setFlagTrue(String flag) {
        if (TextUtils.isEmpty(flag)) {
            return;
        }
        preferences.edit().putBoolean(flag, true).apply();
    }

    /**
     * Same read as getFlag: false for any key never set.
     */
    public boolean isFlagSet(String flag) {
        return preferences.getBoolean(flag, false);
    }

    public static final String GAME_CENTER_SHOW_KEY = "game_center_show";
    public static final String GAME_CENTER_COUNT_KEY = "game_center_count";
    public static final String GAME_CENTER_CURRENT_COUNT_KEY = "game_center_current_count";

    /**
     * Stores the show flag and the count in one apply. The count text is parsed with a fallback of
     * 0, so text that cannot be parsed stores 0.
     */
    public void saveGameCenterSwitch(final GameCenterSwitchBean gameCenterSwitchBean) {
        preferences.edit().putBoolean(GAME_CENTER_SHOW_KEY, gameCenterSwitchBean.isShowGameCenter())
                .putInt(GAME_CENTER_COUNT_KEY, DYNumberUtils.parseInt(gameCenterSwitchBean.getCount(), 0))
                .apply();
    }

    public void setGameCenterShow(boolean gameCenterShow) {
        preferences.edit().putBoolean(GAME_CENTER_SHOW_KEY, gameCenterShow).apply();
    }

    public void setGameCenterCount(String gameCenterCount) {
        // The string is turned into an int before storing, with 0 as the fallback, matching how
        // saveGameCenterSwitch stores the count.
        preferences.edit().putInt(GAME_CENTER_COUNT_KEY, DYNumberUtils.parseInt(gameCenterCount, 0)).apply();
    }

    public boolean isGameCenterShow() {
        return preferences.getBoolean(GAME_CENTER_SHOW_KEY, false);
    }

    public int getGameCenterCount() {
        return preferences.getInt(GAME_CENTER_COUNT_KEY, 0);
    }

    /**
     * Reads, adds one and writes back, capping at 9999. A stored 5 becomes 6, while a stored 9999
     * becomes 10000, fails the check and stays 9999. The read and write are not atomic, so two
     * callers at once can both store the same value.
     */
    public void incrementGameCenterCurrentCount() {
        int count = preferences.getInt(GAME_CENTER_CURRENT_COUNT_KEY, 0);
        final int maxValue = 9999;
        preferences.edit().putInt(GAME_CENTER_CURRENT_COUNT_KEY, ++count <= maxValue ? count : maxValue).apply();
    }

    public int getGameCenterCurrentCount() {
        return preferences.getInt(GAME_CENTER_CURRENT_COUNT_KEY, 0);
    }

    public static final String GIFT_RANK_KEY = "gift_rank";

    public String getGiftRank() {
        return preferences.getString(GIFT_RANK_KEY, "");
    }

    public void setGiftRank(String giftRank) {
        preferences.edit().putString(GIFT_RANK_KEY, giftRank).apply();
    }

    /**
     * mgliveCate is held only in memory, like qieH5Url, and is null until setMgliveCate is called
     * in this process.
     */
    public SwitchBean.MgliveCateBean getMgliveCate() {
        return this.mgliveCate;
    }

    public void setMgliveCate(SwitchBean.MgliveCateBean mgliveCateBean) {
        this.mgliveCate = mgliveCateBean;
    }


    public void setErrorLogSwitch(boolean state) {
        preferences.edit().putBoolean(ERROR_LOG_SWITCH_KEY, state).apply();
    }

    public boolean isErrorLogSwitchOn() {
        return preferences.getBoolean(ERROR_LOG_SWITCH_KEY, false);
    }

    public void setCameraRecordHelperSwitch(boolean state) {
        preferences.edit().putBoolean(CAMERA_RECORD_HELPER_SWITCH_KEY, state).apply();
    }

    public void setFmWelfare(boolean state) {
        preferences.edit().putBoolean(FM_WELFARE_KEY, state).apply();
    }

    public boolean isFmWelfare() {
        return preferences.getBoolean(FM_WELFARE_KEY, false);
    }



    public boolean isCameraRecordHelperSwitchOn() {
        return preferences.getBoolean(CAMERA_RECORD_HELPER_SWITCH_KEY, false);
    }

    //KEY_VIDEO_FRIEND_SWITCH
    private static final String KEY_VIDEO_FRIEND_SWITCH_KEY = "key_video_friend_switch";

    public static final String KEY_MY_UNION_SWITCH_KEY = "KEY_MY_UNION_SWITCH";
    public boolean isMyUnionSwitchOn() {
        // Default "" makes the union switch off until "1" is stored under KEY_MY_UNION_SWITCH.
        return TextUtils.equals(preferences.getString(KEY_MY_UNION_SWITCH_KEY, ""), ON_VALUE_LEGACY);
    }


    /**
     * 保存点播首页「关注」二级导航红点值
     */
    public static final String KEY_HOME_FOLLOW_VOD_TAB_REDDOT_KEY = "KEY_HOME_FOLLOW_VOD_TAB_REDDOT";


    /**
     * 保存成为主播H5地址
     */
    public static final String KEY_APPLY_ANCHOR_H5_KEY = "KEY_APPLY_ANCHOR_H5";


    public static final String K_VFS_CI_KEY = "k_vfs_ci";

    public static final String FW_UP_MAX_CNT_KEY = "fwUpMaxCnt";

    public static final String KEY_P2P_SWITCH_INFO = "KEY_P2P_SWITCH_INFO";

    /**
     * Kept through SpHelper, not in this class's preferences file, so registerListener does not
     * report changes to it.
     */
    public void saveP2pSwitchInfo(String response) {
        new SpHelper().putString(KEY_P2P_SWITCH_INFO, response);
    }

    /**
     * Never returns null: an unset or empty value, or JSON that parses to null, yields a new
     * default P2pSwitchBean. getTcP2pSwitchInfo and getWsP2pSwitchInfo do the same under their own
     * keys.
     */
    public P2pSwitchBean getP2pSwitchInfo() {
        String p2pSwitchInfo = new SpHelper().getString(KEY_P2P_SWITCH_INFO, (String) null);
        if (!TextUtils.isEmpty(p2pSwitchInfo)) {
            P2pSwitchBean p2pSwitchBean = JSON.parseObject(p2pSwitchInfo, P2pSwitchBean.class);
            if (p2pSwitchBean == null) {
                p2pSwitchBean = new P2pSwitchBean();
            }
            return p2pSwitchBean;
        } else {
            return new P2pSwitchBean();
        }
    }

    public static final String KEY_TC_P2P_SWITCH_INFO = "KEY_TC_P2P_SWITCH_INFO";

    public void saveTcP2pSwitchInfo(String response) {
        new SpHelper().putString(KEY_TC_P2P_SWITCH_INFO, response);
    }

    public P2pSwitchBean getTcP2pSwitchInfo() {
        String p2pSwitchInfo = new SpHelper().getString(KEY_TC_P2P_SWITCH_INFO, (String) null);
        if (!TextUtils.isEmpty(p2pSwitchInfo)) {
            P2pSwitchBean p2pSwitchBean = JSON.parseObject(p2pSwitchInfo, P2pSwitchBean.class);
            if (p2pSwitchBean == null) {
                p2pSwitchBean = new P2pSwitchBean();
            }
            return p2pSwitchBean;
        } else {
            return new P2pSwitchBean();
        }
    }

    public static final String KEY_WS_P2P_SWITCH_INFO = "KEY_WS_P2P_SWITCH_INFO";

    public void saveWsP2pSwitchInfo(String response) {
        new SpHelper().putString(KEY_WS_P2P_SWITCH_INFO, response);
    }


    public P2pSwitchBean getWsP2pSwitchInfo() {
        String p2pSwitchInfo = new SpHelper().getString(KEY_WS_P2P_SWITCH_INFO, (String) null);
        if (!TextUtils.isEmpty(p2pSwitchInfo)) {
            P2pSwitchBean p2pSwitchBean = JSON.parseObject(p2pSwitchInfo, P2pSwitchBean.class);
            if (p2pSwitchBean == null) {
                p2pSwitchBean = new P2pSwitchBean();
            }
            return p2pSwitchBean;
        } else {
            return new P2pSwitchBean();
        }
    }

    public void setPointRand(String data) {
        // The text is converted to a float before storing, so getPointRand returns a float and
        // reads 0 when unset.
        preferences.edit().putFloat(POINT_RAND_KEY, DYNumberUtils.toFloat(data)).apply();
    }

    public float getPointRand() {
        return preferences.getFloat(POINT_RAND_KEY, 0);
    }


    public void setKeyGirlSwitch(String flag) {
        preferences.edit().putString(KEY_GIRL_SWITCH_KEY, flag).apply();
    }

    public boolean isKeyGirlSwitchOn() {
        // Only the exact text "1" counts as on. The spring-top, wolf-dot and screen-cast checks
        // below follow the same rule, with "" as the default.
        return TextUtils.equals(preferences.getString(KEY_GIRL_SWITCH_KEY, ""), ENABLED_VALUE);
    }


    public void setSpringTopSwitch(String flag) {
        preferences.edit().putString(KEY_SPRING_TOP_SWITCH_KEY, flag).apply();
    }

    public boolean isSpringTopSwitchOn() {
        return TextUtils.equals(preferences.getString(KEY_SPRING_TOP_SWITCH_KEY, ""), ENABLED_VALUE);
    }

    public void setHomeFindWolfDot(String flag) {
        preferences.edit().putString(KEY_HOME_FIND_WOLF_DOT_KEY, flag).apply();
    }

    public boolean isHomeFindWolfDotOn() {
        return TextUtils.equals(preferences.getString(KEY_HOME_FIND_WOLF_DOT_KEY, ""), ENABLED_VALUE);
    }


    public void setScreenCastSwitch(String flag) {
        preferences.edit().putString(KEY_SCREEN_CAST_SWITCH_KEY, flag).apply();
    }

    public boolean isScreenCastSwitchOn() {
        return TextUtils.equals(preferences.getString(KEY_SCREEN_CAST_SWITCH_KEY, ""), ENABLED_VALUE);
    }


    //视频是否是白名单
    public void setVideoIsWhiteList(String flag) {
        // Goes through ShardPreUtils with the store name "AppConfig", not through this instance's
        // preferences field.
        ShardPreUtils.getInstance().putString("AppConfig", VIDEO_IS_WHITE_LIST_KEY, flag);
    }

    public boolean isVideoWhiteListOn() {
        // Defaults to OFF_DEFAULT_VALUE ("0"), so the white list reads as off until "1" is stored.
        return TextUtils.equals(ShardPreUtils.getInstance().getString("AppConfig", VIDEO_IS_WHITE_LIST_KEY, OFF_DEFAULT_VALUE), ENABLED_VALUE);
    }

    //视频H265
    public void setVideoH265Support(String flag) {
        ShardPreUtils.getInstance().putString("AppConfig", VIDEO_H265_SUPPORT_KEY, flag);
    }
    public String getVideoH265Support() {
        return ShardPreUtils.getInstance().getString("AppConfig", VIDEO_H265_SUPPORT_KEY, OFF_DEFAULT_VALUE);
    }
    /**
     * Same stored value as getVideoH265Support, compared with "1".
     */
    public boolean isVideoH265SupportOn() {
        return TextUtils.equals(ShardPreUtils.getInstance().getString("AppConfig", VIDEO_H265_SUPPORT_KEY, OFF_DEFAULT_VALUE), ENABLED_VALUE);
    }





    public static final String ANCHOR_RECRUIT_NEW_DOT_KEY = "anchor_recruit_new_dot";
    public static final String ANCHOR_RECRUIT_NEW_LIST_KEY = "anchor_recruit_new_list";


    public void setAnchorRecruitNewDot(boolean flag) {
        preferences.edit().putBoolean(ANCHOR_RECRUIT_NEW_DOT_KEY, flag).apply();
    }

    public boolean isAnchorRecruitNewDot() {
        return preferences.getBoolean(ANCHOR_RECRUIT_NEW_DOT_KEY, false);
    }

    /**
     * Stores the set as a string set. Pass a new set rather than changing the one
     * getAnchorRecruitNewList returned.
     */
    public void setAnchorRecruitNewList(Set<String> strings) {
        preferences.edit().putStringSet(ANCHOR_RECRUIT_NEW_LIST_KEY, strings).apply();
    }

    /**
     * The returned set may be the preferences' own instance, which must not be changed in place.
     * Copy it before editing and store the copy with setAnchorRecruitNewList. An unset key returns
     * a new empty HashSet.
     */
    public Set<String> getAnchorRecruitNewList() {
        return preferences.getStringSet(ANCHOR_RECRUIT_NEW_LIST_KEY, new HashSet<String>());
    }


    public void setChannelAdSwitch(boolean flag) {
        preferences.edit().putBoolean(CHANNEL_AD_SWITCH_KEY, flag).apply();
    }

    public boolean isChannelAdSwitchOn() {
        return preferences.getBoolean(CHANNEL_AD_SWITCH_KEY, false);
    }

    public void setRechargeRebaseSwitch(String value) {
        preferences.edit().putString(KEY_RECHARGE_REBASE_SWITCH_KEY, value).apply();
    }

    public String getRechargeRebaseSwitch() {
        // Holds JSON text with start_time and end_time fields, which isRechargeRebaseActive parses
        // on every call.
        return preferences.getString(KEY_RECHARGE_REBASE_SWITCH_KEY, "");
    }

    // 服务器时间落在 [start_time, end_time) 内时为 true
    public boolean isRechargeRebaseActive() {
        // Any exception while parsing or reading the fields, for example from text that is not a
        // JSON object, leaves endTime at 0, so the method returns false.
        String json = getRechargeRebaseSwitch();
        long startTime = 0;
        long endTime = 0;
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            startTime = DYNumberUtils.toLong(jsonObject.getString("start_time"));
            endTime = DYNumberUtils.toLong(jsonObject.getString("end_time"));
        } catch (Exception e) {
            endTime = 0;
        }

        // A missing or non-positive bound turns the rebase off. For example, start 100 and end 0
        // give false whatever the server time is.
        if (startTime <= 0 || endTime <= 0) {
            return false;
        }

        // With start 100 and end 200, a server time of 150 gives true and 200 gives false.
        long currentTime = DYNetTime.getServerTimeSeconds();
        return currentTime >= startTime && currentTime < endTime;
    }

    public void setAnchorTaskTips(String flag) {
        preferences.edit().putString(KEY_ANCHOR_TASK_TIPS_KEY, flag).apply();
    }

    public boolean isAnchorTaskTipsOn() {
        return TextUtils.equals(preferences.getString(KEY_ANCHOR_TASK_TIPS_KEY, ""), "1");
    }

    /**
     * Writes the same key as setAnchorTaskTips.
     */
    public void setAnchorTaskTipsValue(String value) {
        preferences.edit().putString(KEY_ANCHOR_TASK_TIPS_KEY, value).apply();
    }

    public void setRecoGoodsShowCount(int count) {
        preferences.edit().putInt(RECO_GOODS_SHOW_COUNT_KEY, count).apply();
    }

    public int getRecoGoodsShowCount() {
        // Defaults to 0. Together with getLastRecoGoodsShowTime (default 0L) and the max count and
        // duration getters (default 3 each), these hold the state callers use to limit how often
        // recommended goods are shown.
        return preferences.getInt(RECO_GOODS_SHOW_COUNT_KEY, 0);
    }

    public void setLastRecoGoodsShowTime(long time) {
        preferences.edit().putLong(LAST_RECO_GOODS_SHOW_TIME_KEY, time).apply();
    }

    public long getLastRecoGoodsShowTime() {
        return preferences.getLong(LAST_RECO_GOODS_SHOW_TIME_KEY, 0L);
    }

    public void setMaxRecoGoodsShowCount(int count) {
        preferences.edit().putInt(MAX_RECO_GOODS_SHOW_COUNT_KEY, count).apply();
    }

    public int getMaxRecoGoodsShowCount() {
        return preferences.getInt(MAX_RECO_GOODS_SHOW_COUNT_KEY, DEFAULT_MAX_RECO_GOODS_SHOW_COUNT);
    }

    public void setRecoGoodsShowDuration(int duration) {
        preferences.edit().putInt(RECO_GOODS_SHOW_DURATION_KEY, duration).apply();
    }

    public int getRecoGoodsShowDuration() {
        return preferences.getInt(RECO_GOODS_SHOW_DURATION_KEY, DEFAULT_RECO_GOODS_SHOW_DURATION);
    }

    public void setYuwanSwitchConfig(String config) {
        preferences.edit().putString(YUWAN_SWITCH_CONFIG_KEY, config).apply();
    }

    public boolean isYuwanSwitchConfigOn() {
        // Default "0" keeps the switch off until "1" is stored.
        return ENABLED_VALUE.equals(preferences.getString(YUWAN_SWITCH_CONFIG_KEY, OFF_DEFAULT_VALUE));
    }


    /**
     * Duplicates are kept, and the list lives only in memory, so it starts empty (null) in each
     * new process.
     */
    public void addDctSwitch(SwitchBean.DCTSwitch dctSwitch) {
        if (this.dctSwitches == null) {
            this.dctSwitches = new ArrayList<>();
        }
        this.dctSwitches.add(dctSwitch);
    }

    public List<SwitchBean.DCTSwitch> getDctSwitches() {
        return dctSwitches;
    }

    /**
     * Stores the config first, then pushes the same text to QuizIni and EnjoyPlayConfig, so those
     * hold the new value without reading preferences.
     */
    public void saveQuizConfig(String config) {
        preferences.edit().putString(KEY_QUIZ_CONFIG_KEY, config).apply();
        QuizIni.updateQuizConfig(config);
        EnjoyPlayConfig.getInstance().updateConfig(config);
    }

    public String getQuizConfig() {
        // A null or empty stored value makes the getter return the built-in JSON literal below
        // instead.
        String config = preferences.getString(KEY_QUIZ_CONFIG_KEY, null);
        return TextUtils.isEmpty(config) ?
                "{\"callback\":\"interact\",\"data\":{\"quiz_setting\":{\"odds\":[0.1,0.5,1,2,5],\"daily_task\":{\"end_time\":1512403200,\"start_time\":1511884800},\"min_base_gold\":1000,\"stop_timestamp\":[0,300,600],\"min_bet_gold\":1,\"max_base_gold\":999999999,\"base_gold\":[1000,5000,10000,50000],\"max_bet_gold\":999999999,\"bet_amount\":[100,200,500,1000]}}}" :
                config;
    }

    public int getDynamicTaskSwitch() {
        // Defaults to DYNAMIC_TASK_DISABLED_VALUE (0).
        return preferences.getInt(DYNAMIC_TASK_SWITCH_KEY, DYNAMIC_TASK_DISABLED_VALUE);
    }

    // 非 1 的值一律存为 0
    public void setDynamicTaskSwitch(int flag) {
        if (flag != DYNAMIC_TASK_ENABLED_VALUE) {
            flag = DYNAMIC_TASK_DISABLED_VALUE;
        }
        preferences.edit().putInt(DYNAMIC_TASK_SWITCH_KEY, flag).apply();
    }

    public int getMyTaskShowSwitch() {
        // Defaults to 1, so the task entry counts as shown until 0 is stored.
        return preferences.getInt(MY_TASK_SHOW_SWITCH_KEY, 1);
    }

    // 非 0 的值一律存为 1
    public void setMyTaskShowSwitch(int flag) {
        if (flag != 0) {
            flag = 1;
        }
        preferences.edit().putInt(MY_TASK_SHOW_SWITCH_KEY, flag).apply();
    }
    public void setInviteSwitch(String value) {
        preferences.edit().putString(KEY_INVITE_SWITCH_KEY, value).apply();
    }

    public boolean isInviteSwitchOn() {
        // Only the exact text "1" counts as on; the default "0" keeps the switch off.
        // isReturnYuwanSwitchOn works the same way.
        return "1".equals(preferences.getString(KEY_INVITE_SWITCH_KEY, "0"));
    }
    public void setReturnYuwanSwitch(String value) {
        preferences.edit().putString(KEY_RETURN_YUWAN_SWITCH_KEY, value).apply();
    }

    public boolean isReturnYuwanSwitchOn() {
        return "1".equals(preferences.getString(KEY_RETURN_YUWAN_SWITCH_KEY, "0"));
    }

    /**
     * Stores the info, then passes it to QuizIni.updateFansInfo.
     */
    public void saveQuizInfoFans(String info) {
        preferences.edit().putString(KEY_QUNIZ_INFO_FANS_KEY, info).apply();
        QuizIni.updateFansInfo(info);
    }

    public String getQuizInfoFans() {
        // Returns null, not "", when nothing has been saved.
        String info = preferences.getString(KEY_QUNIZ_INFO_FANS_KEY, null);
        return info;
    }

    public void setUpAuthSwitch(String value) {
        preferences.edit().putString(UP_AUTH_SWITCH_KEY, value).apply();
    }

    /**
     * Returns "" without reading any preference.
     */
    public String getReservedString() {
        return "";
    }

    public boolean isUpAuthSwitchOn() {
        // Compares the raw text, so a stored " 1" or "01" counts as off here even when
        // getUpAuthSwitchValue parses it as 1.
        return TextUtils.equals(preferences.getString(UP_AUTH_SWITCH_KEY, OFF_VALUE), ON_VALUE_LEGACY);
    }

    public int getUpAuthSwitchValue() {
        // Stored text that is not an integer, including an empty string, reads as 0 (off).
        return DYNumberUtils.parseInt(preferences.getString(UP_AUTH_SWITCH_KEY, OFF_VALUE), 0);
    }


    public static final String ON_VALUE_LEGACY = "1";
    public static final int DEFAULT_ENABLED_INT
            = 1;
    public static final int DEFAULT_DISABLED_INT
            = 0;
    public static final String KEY_ANCHOR_MOMENT_TOPIC_ID = "KEY_ANCHOR_MOMENT_TOPIC_ID";
    public static final String KEY_ANCHOR_MOMENT_TOPIC_NAME = "KEY_ANCHOR_MOMENT_TOPIC_NAME";


    // Names other screens call the switches above by.

    private static final String DNS_UPLOAD_KEY = "dnsupload";
    private static final String PUSH_POLLING_INTERVAL_KEY = "push_polling_interval";
    private static final String DANMU_MAX_LENGTH_KEY = "danmu_max_length";
    private static final String PLAYER1_KEY = "player1";
    private static final String SPORT_ROOM_BASE_URL_KEY = "sport_room_base_url";

    /**
     * Stored as a float under "dnsupload"; no getter in this class reads it back.
     */
    public void setDnsUpload(float rate) {
        preferences.edit().putFloat(DNS_UPLOAD_KEY, rate).apply();
    }

    /**
     * Empty until set: polling stays off.
     */
    public String getPushPollingInterval() {
        // Returns the stored text as it is; callers parse it.
        return preferences.getString(PUSH_POLLING_INTERVAL_KEY, "");
    }

    /**
     * Defaults to "20" as text; callers parse it.
     */
    public String getDanmuMaxLength() {
        return preferences.getString(DANMU_MAX_LENGTH_KEY, "20");
    }

    /**
     * Reads through getFlag, so the key must be stored as a boolean, and it reads false until set.
     */
    public boolean isPlayer1Enabled() {
        return getFlag(PLAYER1_KEY);
    }

    public String getSportRoomBaseUrl() {
        return preferences.getString(SPORT_ROOM_BASE_URL_KEY, "");
    }

    /**
     * The device id of the anti-fraud SDK (sent as sm_did); empty until the SDK has stored one.
     */
    public String getShuMeiId() {
        return preferences.getString("sm_did", "");
    }
}
