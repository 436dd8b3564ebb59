/*
 * Persists camera, screen-capture, beauty, danmu and live-definition settings in one private
 * SharedPreferences file named DY_app_config. Each setting has its own key, and its default is
 * supplied when it is read. Callers normally go through getInstance, which builds a shared
 * instance on first use; the constructor needs the application singleton to exist already. Setters
 * write with apply, except saveLiveDefinition, which uses commit and reports success. Three danmu
 * filter values are also mirrored in static caches: setters refresh them and getters fill them
 * lazily.
 */
package com.dy.live.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.dy.live.bean.MobileGameCateSecondBean;
import com.dy.live.bean.SizeBean;
import com.dy.live.dyinterface.DanmuHelperConfigParam;
import com.dy.live.dyinterface.LiveConfigurationParams;

import java.util.ArrayList;
import java.util.List;

import live.utils.MagicFilterParam;

import tv.douyu.base.SoraApplication;

public class AppConfigManager implements DanmuHelperConfigParam, LiveConfigurationParams {
    private static final String deviceUuidKey = "device_uuid";
    private static final String firstLaunchKey = "isFirstLaunch230";
    private static final String zeroTimeKey = "zero_time";
    public static final String localPasterListJson = "key_local_paster_list_json";
    public static final String localPasterListJsonLive = "key_local_vd_paster_list_json_live";
    public static final String localPasterListJsonVideo = "key_local_paster_list_json_video";
    private static final String searchCategoryKey = "key_search_category";
    public static final String danmuSettingNewIcon = "key_danmu_setting_new_icon";
    public static final String danmuSettingNewTips = "key_danmu_setting_new_tips";
    /**
     * Stays null until the first getInstance call creates it.
     */
    private static AppConfigManager ourInstance = null;
    private static final String danmuSettingKey = "key_danmu_setting";
    private static final String danmuSettingNobleKey = "key_danmu_setting_noble";
    /**
     * Static cache for getDanmuNobleLevel, where -1 means not loaded. A stored value of -1 is
     * therefore re-read from prefs on every call.
     */
    private static int nobleLevelCache = -1;
    private static final String danmuSettingFansKey = "key_danmu_setting_fans";
    /**
     * Cache for getDanmuFansLevel, with the same -1 sentinel rule as nobleLevelCache.
     */
    private static int fansLevelCache = -1;
    private static final String danmuBlockSmallGiftKey = "key_danmu_block_small_gift";
    /**
     * Cache for getDanmuBlockSmallGift, with the same -1 sentinel rule.
     */
    private static int smallGiftBlockCache = -1;
    /**
     * Holds the 1, 2 or 3 code of the chosen LiveDefinition. It is separate from the
     * key_definition name written by setLiveDefinitionChoice.
     */
    private final String screenLiveBpsKey = "key_screen_live_bps_level_2482";

    private SharedPreferences prefs;

    /**
     * Uses the application instance rather than a caller's context. Because the constructor is
     * public, any extra instance reads and writes the same file and shares the same static caches.
     */
    public AppConfigManager() {
        prefs = SoraApplication.getInstance().getSharedPreferences("DY_app_config", Context.MODE_PRIVATE);
    }

    /**
     * Returns the shared instance, creating it only when none exists yet.
     */
    public static AppConfigManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new AppConfigManager();
        }
        return ourInstance;
    }

    //美颜
    public void setBeautyToggle(boolean toggle) {
        // apply updates the in-memory values at once and writes to disk in the background. A
        // getter called straight after therefore already sees the new value.
        prefs.edit().putBoolean("beautyToggle", toggle).apply();
    }

    public boolean getBeautyToggle() {
        // The beauty toggle reads as on until it has been saved once.
        return prefs.getBoolean("beautyToggle", true);
    }

    public void setBeautyA(int beautyA) {
        prefs.edit().putInt("beautyA", beautyA).apply();
    }

    /**
     * The fallback comes from the caller, so the first-run value is decided at the call site
     * rather than here.
     */
    public int getBeautyA(int defaultParam) {
        return prefs.getInt("beautyA", defaultParam);

    }

    public void setBeautyR(int beautyR) {
        prefs.edit().putInt("beautyR", beautyR).apply();
    }

    public int getBeautyR(int defaultParam) {
        return prefs.getInt("beautyR", defaultParam);

    }

    public void setBeautyG(int beautyG) {
        prefs.edit().putInt("beautyG", beautyG).apply();
    }

    public int getBeautyG(int defaultParam) {
        return prefs.getInt("beautyG", defaultParam);
    }

    public void setBeautyB(int beautyB) {
        prefs.edit().putInt("beautyB", beautyB).apply();
    }

    public int getBeautyB(int defaultParam) {
        return prefs.getInt("beautyB", defaultParam);
    }


    /**
     * Computed once at class load from the external storage root. It is used only as the fallback
     * for getCameraSavePath.
     */
    private static final String defaultVideoPath = Environment
            .getExternalStorageDirectory().getPath() + "/douyu/video/";

    public void setShieldToggle(boolean toggle) {
        prefs.edit().putBoolean("shield_toggle", toggle).apply();
    }

    public boolean getShieldToggle() {
        // Shielding stays off until it has been saved.
        return prefs.getBoolean("shield_toggle", false);
    }

    public void setShieldKey1(String key) {
        prefs.edit().putString("shield_key1", key).apply();
    }

    public void setShieldKey2(String key) {
        prefs.edit().putString("shield_key2", key).apply();
    }

    public void setShieldKey3(String key) {
        prefs.edit().putString("shield_key3", key).apply();
    }

    public String getShieldKey1() {
        // Shield keys that were never set read back as empty strings, not null.
        return prefs.getString("shield_key1", "");
    }

    public String getShieldKey2() {
        return prefs.getString("shield_key2", "");
    }

    public String getShieldKey3() {
        return prefs.getString("shield_key3", "");
    }

    public String getCameraSavePath() {
        // Returns defaultVideoPath whenever Camera_savePath has never been written.
        return prefs.getString("Camera_savePath", defaultVideoPath);
    }

    public String getSavePath() {
        return getCameraSavePath();
    }

    public void setCameraVideoToggle(boolean videoToggle) {
        prefs.edit().putBoolean("Camera_video_toggle", videoToggle).apply();
    }

    public boolean getCameraVideoToggle() {
        return prefs.getBoolean("Camera_video_toggle", false);
    }

    public boolean isCameraVideoOn() {
        // Reads the same key as getCameraVideoToggle, so the two always agree.
        return getCameraVideoToggle();
    }

    public void setCameraWidth(int cameraWidth) {
        prefs.edit().putInt("Camera_w", cameraWidth).apply();
    }

    public int getCameraWidth() {
        // The width, height and fps fallbacks come from VideoParamManager. Changing those defaults
        // affects every install that never stored a value.
        return prefs.getInt("Camera_w", VideoParamManager.defaultWidth);
    }

    public void setCameraHeight(int cameraHeight) {
        prefs.edit().putInt("Camera_h", cameraHeight).apply();
    }

    public int getCameraHeight() {
        return prefs.getInt("Camera_h", VideoParamManager.defaultHeight);
    }

    public void setCameraFps(int cameraFps) {
        prefs.edit().putInt("Camera_fps", cameraFps).apply();
    }

    public int getCameraFps() {
        return prefs.getInt("Camera_fps", VideoParamManager.defaultFps);
    }


    public void setCameraBps(int bps) {
        prefs.edit().putInt("Camera_bps", bps).apply();
    }

    public int getCameraBps() {
        // Returns 2000 when no camera bitrate has been stored.
        return prefs.getInt("Camera_bps", 2000);
    }

    public int getVideoWidth() {
        // The video size is the stored camera size; no separate keys exist for it.
        return getCameraWidth();
    }

    public int getVideoHeight() {
        return getCameraHeight();
    }


    /**
     * 录屏直播相关参数config 做默认值用
     */

    //设置录屏FPS num 为choicesItme一位置
    public void setScreenFps(int num) {
        //做最大最小值处理
        int value = VideoParamManager.screenFpsChoices[0];
        // num is an index into screenFpsChoices, and the stored value is the choice itself, not
        // the index. An index past the end clamps to the last choice and a negative one to the
        // first. With four choices, 7 stores choice 3 and -2 stores choice 0.
        if (num > VideoParamManager.screenFpsChoices.length - 1) {
            value = VideoParamManager.screenFpsChoices[VideoParamManager.screenFpsChoices.length - 1];
        } else if (num > -1) {
            value = VideoParamManager.screenFpsChoices[num];
        }
        // getScreenFps therefore returns the chosen value, or VideoParamManager.defaultFps until
        // one is saved.
        prefs.edit().putInt("Screen_fps", value).apply();
    }

    public int getScreenFps() {
        return prefs.getInt("Screen_fps", VideoParamManager.defaultFps);
    }

    //设置录屏BPS num 为choiceItems 位置即可
    public void setScreenBps(int num) {
        //最大最小值处理
        int value = VideoParamManager.screenBpsChoices[0];
        // Uses the same clamping as setScreenFps, applied to screenBpsChoices.
        if (num > VideoParamManager.screenBpsChoices.length - 1) {
            value = VideoParamManager.screenBpsChoices[VideoParamManager.screenBpsChoices.length - 1];
        } else if (num > -1) {
            value = VideoParamManager.screenBpsChoices[num];
        }
        prefs.edit().putInt("Screen_bps", value).apply();
    }

    public int getScreenBps() {
        return prefs.getInt("Screen_bps", VideoParamManager.defaultScreenBps);
    }

    public String getDeviceUuid() {
        // An empty string means no UUID has been saved yet.
        return prefs.getString(deviceUuidKey, "");
    }

    public void setDeviceUuid(String deviceUuid) {
        prefs.edit().putString(deviceUuidKey, deviceUuid).apply();
    }

    public void setDanmuMinRank(int minRank) {
        prefs.edit().putInt("dh_minRank", minRank).apply();
    }

    public int getDanmuMinRank() {
        // The danmu rank and deserve thresholds default to 0, and the status limit defaults to
        // 200.
        return prefs.getInt("dh_minRank", 0);
    }

    public void setDanmuMinDeserve(int deserve) {
        prefs.edit().putInt("dh_minDeserve", deserve).apply();
    }

    public int getDanmuMinDeserve() {
        return prefs.getInt("dh_minDeserve", 0);
    }

    public void setDanmuStatusLimit(int limit) {
        prefs.edit().putInt("dh_status_limit", limit).apply();
    }

    public int getDanmuStatusLimit() {
        return prefs.getInt("dh_status_limit", 200);
    }

    public void setDanmuFilterToggle(boolean valid) {
        prefs.edit().putBoolean("dh_filter_toggle", valid).apply();
    }

    public boolean getDanmuFilterToggle() {
        return prefs.getBoolean("dh_filter_toggle", false);
    }

    public void setDanmuVibrateToggle(boolean valid) {
        prefs.edit().putBoolean("dh_vibrate_toggle", valid).apply();
    }

    public boolean getDanmuVibrateToggle() {
        return prefs.getBoolean("dh_vibrate_toggle", false);
    }

    public void setDanmuVMinYuwan(int minYuwan) {
        prefs.edit().putInt("dh_v_min_yuwan", minYuwan).apply();
    }

    public int getDanmuVMinYuwan() {
        return prefs.getInt("dh_v_min_yuwan", 520);
    }

    /**
     * The parameter is a boxed Float, so passing null throws a NullPointerException when it is
     * unboxed for putFloat.
     */
    public void setDanmuVMinYuchi(Float minYuchi) {
        prefs.edit().putFloat("dh_v_min_yuchi", minYuchi).apply();
    }

    public Float getDanmuVMinYuchi() {
        // The int literal 50 is widened to float for the default and boxed on return.
        return prefs.getFloat("dh_v_min_yuchi", 50);
    }

    public void setZeroTime(long zeroTime) {
        prefs.edit().putLong(zeroTimeKey, zeroTime).apply();
    }

    public long getZeroTime() {
        // 0 means no zero time has been saved.
        return prefs.getLong(zeroTimeKey, 0L);
    }

    public boolean getMirrorMode() {
        return prefs.getBoolean("key_mirror_mode", false);
    }

    public void setMirrorMode(boolean valid) {
        prefs.edit().putBoolean("key_mirror_mode", valid).apply();
    }

    /**
     * Stores the definition's display label and then the camera size for it. A null definition
     * throws in the switch before anything is written.
     */
    public void setLiveDefinitionChoice(LiveDefinition definition) {
        switch (definition) {
            case NORMAL:
                persistDefinitionName("普清");
                break;
            case HIGH:
                persistDefinitionName("高清");
                break;
            case SUPER:
                persistDefinitionName("超清");
                break;
        }
        SizeBean bean = CameraParamManager.getInstance().getSize(0, definition);
        // Height and width are overwritten here, so getCameraWidth and getCameraHeight follow the
        // last definition chosen through this method.
        setCameraHeight(bean.height);
        setCameraWidth(bean.width);
    }

    private void persistDefinitionName(String definitionName) {
        prefs.edit().putString("key_definition", definitionName).apply();
    }

    public String getDefinitionName() {
        // The default is the same label that the SUPER case writes, which matches
        // getLiveDefinition defaulting to SUPER.
        return prefs.getString("key_definition", "超清");
    }

    //美颜
    public void setBeautyANew(int beautyA) {
        prefs.edit().putInt("beautyA_new", beautyA).apply();
    }

    /**
     * The _new keys hold a second set of beauty values, independent of the beautyA to beautyB keys
     * above, again with caller-supplied fallbacks.
     */
    public int getBeautyANew(int defaultParam) {
        return prefs.getInt("beautyA_new", defaultParam);

    }

    public void setBeautyRNew(int beautyR) {
        prefs.edit().putInt("beautyR_new", beautyR).apply();
    }

    public int getBeautyRNew(int defaultParam) {
        return prefs.getInt("beautyR_new", defaultParam);

    }

    public void setBeautyGNew(int beautyG) {
        prefs.edit().putInt("beautyG_new", beautyG).apply();
    }

    public int getBeautyGNew(int defaultParam) {
        return prefs.getInt("beautyG_new", defaultParam);
    }

    public void setBeautyBNew(int beautyB) {
        prefs.edit().putInt("beautyB_new", beautyB).apply();
    }

    public int getBeautyBNew(int defaultParam) {
        return prefs.getInt("beautyB_new", defaultParam);
    }

    /**
     * Reads the live values from MagicFilterParam, not from these preferences, and returns them in
     * A, R, G, B order.
     */
    public int[] getMagicFilterParams() {
        int beautyA, beautyR, beautyG, beautyB;
        beautyA = MagicFilterParam.getBeautyA();
        beautyR = MagicFilterParam.getBeautyR();
        beautyG = MagicFilterParam.getBeautyG();
        beautyB = MagicFilterParam.getBeautyB();
        return new int[]{beautyA, beautyR, beautyG, beautyB};
    }

    //美形
    public boolean getBeautyShapeToggle() {
        // Shape beauty defaults to off, and the big-eye and thin-face levels default to 0.
        return prefs.getBoolean("beauty_shape_toggle", false);
    }

    public int getBeautyBigEye() {
        return prefs.getInt("key_beauty_big_eye", 0);
    }

    public int getBeautyThinFace() {
        return prefs.getInt("key_beauty_thin_face", 0);
    }

    public void setBeautyShapeToggle(boolean toggle) {
        prefs.edit().putBoolean("beauty_shape_toggle", toggle).apply();
    }

    public void setBeautyBigEye(int beautyA) {
        prefs.edit().putInt("key_beauty_big_eye", beautyA).apply();
    }

    public void setBeautyThinFace(int beautyR) {
        prefs.edit().putInt("key_beauty_thin_face", beautyR).apply();
    }

    public LiveDefinition getLiveDefinition() {
        // A missing key reads as 3, which maps to SUPER. Any stored code other than 1, 2 or 3
        // falls back to HIGH.
        int liveDefinition = prefs.getInt(screenLiveBpsKey, 3);
        LiveDefinition definition;
        switch (liveDefinition) {
            case 1:
                definition = LiveDefinition.NORMAL;
                break;
            case 2:
                definition = LiveDefinition.HIGH;
                break;
            case 3:
                definition = LiveDefinition.SUPER;
                break;
            default:
                definition = LiveDefinition.HIGH;
                break;
        }
        return definition;
    }

    /**
     * Reverses the mapping in getLiveDefinition. commit writes synchronously and returns whether
     * the write succeeded, so the caller can react to a failed save. The default branch returns
     * false without writing.
     */
    public boolean saveLiveDefinition(LiveDefinition definition) {
        boolean result;
        switch (definition) {
            case NORMAL:
                result = prefs.edit().putInt(screenLiveBpsKey, 1).commit();
                break;
            case HIGH:
                result = prefs.edit().putInt(screenLiveBpsKey, 2).commit();
                break;
            case SUPER:
                result = prefs.edit().putInt(screenLiveBpsKey, 3).commit();
                break;
            default:
                result = false;
                break;
        }
        return result;

    }

    public int getWangzherongyaoTip() {
        return prefs.getInt("key_wangzherongyao_tip", 0);
    }

    public void setWangzherongyaoTip(int n) {
        prefs.edit().putInt("key_wangzherongyao_tip", n).apply();
    }

    /**
     * Type 1 and type 2 select separate keys; any other type returns without writing.
     */
    public void setLocalPasterListJson(int type,String localPasterListJson) {
        if (type == 1){
            prefs.edit().putString(AppConfigManager.localPasterListJson, localPasterListJson).apply();
        }else if(type == 2){
            prefs.edit().putString(AppConfigManager.localPasterListJsonVideo, localPasterListJson).apply();

        }
    }

    public String getLocalPasterListJson(int type) {
        // An unknown type and an unset key both yield an empty string.
        if(type == 1){
            return prefs.getString(AppConfigManager.localPasterListJson, "");
        }else if (type == 2){
            return prefs.getString(AppConfigManager.localPasterListJsonVideo, "");
        }else {
            return "";
        }
    }

    public void setLocalPasterStub(int type, String json) {
    }

    public String getLocalPasterStub(int type) {
        return "";
    }

    public void setLocalMusicListJson(String localMusicListJson) {
        prefs.edit().putString("key_local_music_list_json", localMusicListJson).apply();
    }

    public String getLocalMusicListJson() {
        return prefs.getString("key_local_music_list_json", "");
    }

    public int getShareIndex() {
        // -1 is the value returned before any share index is saved.
        return prefs.getInt("key_share_index", -1);
    }

    public void setShareIndex(int n) {
        prefs.edit().putInt("key_share_index", n).apply();
    }

    public long getShowCateBannerTime() {
        return prefs.getLong("key_show_cate_banner", 0L);
    }

    public void setShowCateBannerTime(long time) {
        prefs.edit().putLong("key_show_cate_banner", time).apply();
    }

    public int getFastLiveTipShowTimes() {
        // The count starts at 1 rather than 0 when it has never been written.
        return prefs.getInt("FastLiveTipShowTimes", 1);
    }

    public void setFastLiveTipShowTimes(int time) {
        prefs.edit().putInt("FastLiveTipShowTimes", time).apply();
    }

    public long getFastLiveViewTipLastShow() {
        return prefs.getLong("fast_live_viewtip_last_show", 0L);
    }

    public void setFastLiveViewTipLastShow(long time) {
        prefs.edit().putLong("fast_live_viewtip_last_show", time).apply();
    }

    public long getShowFastLiveDialogLastDate() {
        return prefs.getLong("showFastLiveDialogLastDate", 0L);
    }

    public void setShowFastLiveDialogLastDate(long time) {
        prefs.edit().putLong("showFastLiveDialogLastDate", time).apply();
    }

    public List<MobileGameCateSecondBean> getSearchCategories() {
        // A missing or empty value yields an empty list; otherwise fastjson parses the JSON array
        // into beans. The result is always a new ArrayList that callers may modify.
        String searchCategoryJson = prefs.getString(searchCategoryKey, "");
        List<MobileGameCateSecondBean> keywords = new ArrayList<>();
        if (!TextUtils.isEmpty(searchCategoryJson)) {
            List<MobileGameCateSecondBean> list = JSONArray.parseArray(searchCategoryJson, MobileGameCateSecondBean.class);
            keywords.addAll(list);
        }
        return keywords;
    }

    public void addSearchCategory(MobileGameCateSecondBean bean) {
        // Keeps a most-recent-first history of at most four categories, deduplicated by cid2.
        List<MobileGameCateSecondBean> list = getSearchCategories();
        //去重
        List<MobileGameCateSecondBean> texts = new ArrayList<>();
        texts.addAll(list);
        // The loop walks the original list while removing from the copy, which avoids a
        // ConcurrentModificationException. TextUtils.equals treats two null cid2 values as equal.
        for (MobileGameCateSecondBean item : list) {
            if (TextUtils.equals(item.getCid2(), bean.getCid2())) {
                texts.remove(item);
            }
        }
        // The new bean goes to the front, so re-adding an existing category moves it up: [A,B,C]
        // plus B becomes [B,A,C].
        texts.add(0, bean);
        List<MobileGameCateSecondBean> saved;
        // Trimming to four: stored [A,B,C,D] plus E becomes [E,A,B,C,D], and only [E,A,B,C] is
        // saved.
        if (texts.size() >= 4) {
            saved = texts.subList(0, 4);
        } else {
            saved = texts;
        }
        prefs.edit().putString(searchCategoryKey, JSONArray.toJSONString(saved)).apply();
    }

    public void setDanmuSetting(boolean isAllShow) {
        prefs.edit().putBoolean(danmuSettingKey, isAllShow).apply();
    }

    public boolean getDanmuSetting() {
        // Defaults to true until a choice is saved.
        return prefs.getBoolean(danmuSettingKey, true);
    }

    public void setDanmuNobleLevel(int nobleLevel) {
        // The cache is updated before the background write, so later getter calls return the new
        // value straight away.
        nobleLevelCache = nobleLevel;
        prefs.edit().putInt(danmuSettingNobleKey, nobleLevel).apply();
    }

    public int getDanmuNobleLevel() {
        // Loads from prefs once, defaulting to 1; after that the static cache is returned without
        // reading prefs.
        if (nobleLevelCache == -1) {
            nobleLevelCache = prefs.getInt(danmuSettingNobleKey, 1);
        }
        return nobleLevelCache;
    }

    public void setDanmuFansLevel(int nobleLevel) {
        fansLevelCache = nobleLevel;
        prefs.edit().putInt(danmuSettingFansKey, nobleLevel).apply();
    }

    public int getDanmuFansLevel() {
        // Uses the same lazy load as the noble level, with a default of 1.
        if (fansLevelCache == -1) {
            fansLevelCache = prefs.getInt(danmuSettingFansKey, 1);
        }
        return fansLevelCache;
    }

    public void setDanmuBlockSmallGift(int minNum) {
        smallGiftBlockCache = minNum;
        prefs.edit().putInt(danmuBlockSmallGiftKey, minNum).apply();
    }

    public int getDanmuBlockSmallGift() {
        // Uses the same lazy load, with a default of 0 when nothing is stored.
        if (smallGiftBlockCache == -1) {
            smallGiftBlockCache = prefs.getInt(danmuBlockSmallGiftKey, 0);
        }
        return smallGiftBlockCache;
    }
}
