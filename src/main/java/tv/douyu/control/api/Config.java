/*
 * Keeps the app's playback, danmaku and window settings in one in-memory singleton backed by the
 * private SharedPreferences file named by PREFS_NAME. getInstance builds it once, filling every
 * field through loadFromPreferences with a default for each key, and keeps the application context
 * for later writes. Most setters change memory only, and saveSettings must be called to write
 * those fields; the two decoder setters write their own keys at once through SpHelper.
 * isVideoWhiteList and isHardwareDecoder both read the decoder code, and isVideoWhiteList may
 * rewrite it from a white-list flag stored under WHITE_LIST_KEY.
 */
package tv.douyu.control.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evmeto.module.base.model.ShieldEffectBean;

import tv.douyu.misc.helper.SpHelper;

/**
 * 各种设置的管理, 通过 Config.getInstance(context) 获取, 修改后调用 saveSettings 保存.
 */
public class Config {

    /**
     * Name of the SharedPreferences file that saveSettings and loadFromPreferences use; it is also
     * passed to SpHelper for the decoder keys.
     */
    private static final String PREFS_NAME = "Config";
    /**
     * The decoder keys are not in saveSettings. setVideoDecoderCode and setVideoAutoDecoderCode
     * write them one at a time, and loadDecoderSettings reads them back.
     */
    private static final String DECODER_CODE_KEY = "VideoDecoderCode";
    private static final String VIDEO_AUTO_DECODER_CODE_KEY = "VideoAutoDecoderCode";
    /**
     * saveSettings dereferences this field, so it must be set, as getInstance does, before
     * anything is saved.
     */
    protected Context context;
    /**
     * Shared singleton, null until the first getInstance call.
     */
    protected static Config instance;
    //视频解码白名单
    public static final String WHITE_LIST_KEY = "video_is_white_list";

    /**
     * Starts as false here but loads as true when AutoListLoading is not stored.
     */
    private boolean autoListLoading = false;

    //视频列表 只看全部
    private boolean categoryShowAll;

    /**
     * Last window position, saved as lastVideoX and lastVideoY and loaded as 0 when absent.
     */
    private int lastVideoX;

    private int lastVideoY;

    //第一次关闭视频的提示
    private boolean firstCloseVideoTip;

    //第一次视频切换后台的提示
    private boolean firstCloseBackgroundTip;

    //视频弹幕开关
    private boolean videoDanmuSwitch;

    /**
     * resolutionMode and currentResolution (which starts at -1) are not written by saveSettings,
     * so they live only in memory and start over with each new process.
     */
    private int resolutionMode;

    private int currentResolution = -1;

    /**
     * Loads as true when playInBackground is absent; videoFloatView loads the same way.
     */
    private boolean playInBackground;

    private boolean videoFloatView;

    //视频分辨率
    private int videoResolutionState;
    /**
     * Saved under videos_resolution with a load default of -1, apart from videoResolutionState,
     * which is saved under video_resolution_state.
     */
    private int videosResolution;

    //视频线路
    private int videoLine;

    //视频线路rtmp_cdn
    private String rtmpCdn;

    /**
     * Persisted as IsAppRunning and read back on load, so a stored value carries across restarts
     * until it is changed and saved again.
     */
    private boolean appRunning;

    /**
     * Not persisted and may stay null; getShieldEffect covers the null case.
     */
    private ShieldEffectBean shieldEffect;

    public int getVideoResolutionState() {
        return videoResolutionState;
    }

    public void setVideoResolutionState(int videoResolutionState) {
        this.videoResolutionState = videoResolutionState;
    }

    //当前分辨率
    public int getCurrentResolution() {
        return currentResolution;
    }

    //分辨率模式
    public int getResolutionMode() {
        return resolutionMode;
    }

    public void setResolutionMode(int resolutionMode) {
        this.resolutionMode = resolutionMode;
    }

    public void setCurrentResolution(int currentResolution) {
        this.currentResolution = currentResolution;
    }

    public int getVideoLine() {
        return videoLine;
    }

    public void setVideoLine(int videoLine) {
        this.videoLine = videoLine;
    }

    public String getRtmpCdn() {
        return rtmpCdn;
    }

    public void setRtmpCdn(String rtmpCdn) {
        this.rtmpCdn = rtmpCdn;
    }

    /**
     * Sets the line back to VideoLine.LINE_0 and the CDN to an empty string, then saves every
     * field, so any other unsaved in-memory changes are written too.
     */
    public void resetDefaults() {
        setVideoLine(0);
        setRtmpCdn("");
        saveSettings();
    }

    public boolean isAppRunning() {
        return appRunning;
    }

    public void setAppRunning(boolean appRunning) {
        this.appRunning = appRunning;
    }

    public boolean isCategoryShowAll() {
        return categoryShowAll;
    }

    //设置列表显示
    public void setCategoryShowAll(boolean categoryShowAll) {
        this.categoryShowAll = categoryShowAll;
    }

    /**
     * On the first call, loads every stored value using the given context and keeps only its
     * application context. Later calls ignore the argument and return the same object.
     */
    public static Config getInstance(Context context) {
        if (instance == null) {
            instance = (new Config()).loadFromPreferences(context);
            // Set after loading because loadFromPreferences works from the caller's context, while
            // saveSettings later reads this field.
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public boolean isHighQuality() {
        return isHighQuality;
    }

    public void setHighQuality(boolean highQuality) {
        isHighQuality = highQuality;
    }

    /**
     * 视频画面比例
     */
    public int getVideoAspectRatio() {
        return videoAspectRatio;
    }

    public void setVideoAspectRatio(int videoAspectRatio) {
        this.videoAspectRatio = videoAspectRatio;
    }

    public boolean isFirstCloseVideoTip() {
        return firstCloseVideoTip;
    }

    public void setFirstCloseVideoTip(boolean firstCloseVideoTip) {
        this.firstCloseVideoTip = firstCloseVideoTip;
    }

    public boolean isFirstCloseBackgroundTip() {
        return firstCloseBackgroundTip;
    }

    public void setFirstCloseBackgroundTip(boolean firstCloseBackgroundTip) {
        this.firstCloseBackgroundTip = firstCloseBackgroundTip;
    }

    /**
     * 上次视频窗口的X坐标
     */
    public int getLastVideoX() {
        return lastVideoX;
    }

    public void setLastVideoX(int lastVideoX) {
        this.lastVideoX = lastVideoX;
    }

    /**
     * 上次视频窗口的Y坐标
     */
    public int getLastVideoY() {
        return lastVideoY;
    }

    public void setLastVideoY(int lastVideoY) {
        this.lastVideoY = lastVideoY;
    }

    public void setAutoListLoading(boolean autoListLoading) {
        this.autoListLoading = autoListLoading;
    }

    public boolean isAutoListLoading() {
        return autoListLoading;
    }


    public float getDanmakuTransparency() {
        return danmakuTransparency;
    }

    public void setDanmakuTransparency(float danmakuTransparency) {
        this.danmakuTransparency = danmakuTransparency;
    }

    public float getScreenLight() {
        return screenLight;
    }

    public void setScreenLight(float screenLight) {
        this.screenLight = screenLight;
    }

    public int getDanmakuBorderStyle() {
        return danmakuBorderStyle;
    }

    public void setDanmakuBorderStyle(int danmakuBorderStyle) {
        this.danmakuBorderStyle = danmakuBorderStyle;
    }

    public int getDanmakuDensity() {
        return danmakuDensity;
    }

    public void setDanmakuDensity(int danmakuDensity) {
        this.danmakuDensity = danmakuDensity;
    }

    public int getDanmakuSize() {
        return danmakuSize;
    }

    public boolean isEnableDownloadMobileNetwork() {
        return enableDownloadMobileNetwork;
    }

    public void setDanmakuSize(int danmakuSize) {
        this.danmakuSize = danmakuSize;
    }

    public int getDanmakuProgress() {
        return danmakuProgress;
    }

    public boolean isNetWork() {
        return isNetWork;
    }

    public void setEnableDownloadMobileNetwork(boolean enableDownloadMobileNetwork) {
        this.enableDownloadMobileNetwork = enableDownloadMobileNetwork;
    }

    public void setDanmakuProgress(int danmakuProgress) {
        this.danmakuProgress = danmakuProgress;
    }

    public boolean isEnableUploadMobileNetwork() {
        return enableUploadMobileNetwork;
    }

    public void setNetWork(boolean isNetWork) {
        this.isNetWork = isNetWork;
    }

    public int getDanmakuPosition() {
        return danmakuPosition;
    }

    public void setEnableUploadMobileNetwork(boolean enableUploadMobileNetwork) {
        this.enableUploadMobileNetwork = enableUploadMobileNetwork;
    }

    public boolean isGestureEnabled() {
        return gestureEnabled;
    }

    public void setDanmakuPosition(int danmakuPosition) {
        this.danmakuPosition = danmakuPosition;
    }

    public boolean isVideoFloatView() {
        return videoFloatView;
    }

    public void setGestureEnabled(boolean gestureEnabled) {
        this.gestureEnabled = gestureEnabled;
    }

    public boolean isPlayInBackground() {
        return playInBackground;
    }

    public void setVideoFloatView(boolean videoFloatView) {
        this.videoFloatView = videoFloatView;
    }

    public boolean isSuspendOn() {
        return isSuspendOn;
    }

    public void setPlayInBackground(boolean playInBackground) {
        this.playInBackground = playInBackground;
    }

    public long getSuspendTime() {
        return suspendTime;
    }

    public void setSuspendOn(boolean isSuspendOn) {
        this.isSuspendOn = isSuspendOn;
    }

    public void setSuspendTime(long suspendTime) {
        this.suspendTime = suspendTime;
    }

    public String getRemindStatus() {
        return remindStatus;
    }

    public int getVideosResolution() {
        return videosResolution;
    }

    public void setVideosResolution(int videosResolution) {
        this.videosResolution = videosResolution;
    }

    public void setRemindStatus(String remindStatus) {
        this.remindStatus = remindStatus;
    }

    public void setVideoDanmuSwitch(boolean videoDanmuSwitch) {
        this.videoDanmuSwitch = videoDanmuSwitch;
    }

    public boolean isVideoDanmuSwitch() {
        return videoDanmuSwitch;
    }

    /**
     * These initializers are overwritten when the instance comes from getInstance. For example,
     * videoAspectRatio starts as RATIO_1 but loads as RATIO_0 when nothing is stored, and
     * danmakuTransparency changes from 1.0f to 0.8f.
     */
    protected float screenLight;
    protected int danmakuBorderStyle;
    protected int danmakuDensity;
    protected int danmakuSize;
    protected int danmakuProgress;
    protected int videoAspectRatio = VideoAspectRatio.RATIO_1;
    protected boolean isHighQuality;

    protected float danmakuTransparency = 1.0f;

    protected boolean isNetWork = false;
    protected boolean enableUploadMobileNetwork = false;
    private int danmakuPosition;
    private boolean gestureEnabled;
    private boolean isSuspendOn = false;
    private long suspendTime;
    // 开播提醒状态, 默认是"0"
    private String remindStatus = FALSE_VALUE;
    private boolean enableDownloadMobileNetwork = false;

    /**
     * Kept in step with storage by its setter; in auto mode each isVideoWhiteList call may replace
     * it.
     */
    protected int videoDecoderCode = MODE_DEFAULT;
    protected boolean videoAutoDecoderCode = true;

    /**
     * Returns the stored bean, or a new default bean when none is set. That new bean is not kept,
     * so changes to it are lost unless it is passed to setShieldEffect.
     */
    public ShieldEffectBean getShieldEffect() {
        if (shieldEffect == null)
            return new ShieldEffectBean();
        else
            return shieldEffect;
    }

    public void setShieldEffect(ShieldEffectBean shieldEffect) {
        this.shieldEffect = shieldEffect;
    }


    /**
     * Named size values; the load default of 16 is not one of them.
     */
    public static class DanmakuSize {
        public static final int SIZE_12 = 12;
        public static final int SIZE_22 = 22;
        public static final int SIZE_32 = 32;
        public static final int SIZE_48 = 48;
    }

    /**
     * POSITION_10 is the load default for the danmaku position.
     */
    public static class DanmakuPosition {
        public static final int POSITION_10 = 10;
        public static final int POSITION_9 = 9;
        public static final int POSITION_8 = 8;
    }

    public static class DanmakuTransparency {
        public static final float VALUE_0_15 = 0.15f;
    }

    /**
     * DENSITY_1 is the load default for danmaku density.
     */
    public static class DanmakuDensity {
        public static final int DENSITY_0 = 0;
        public static final int DENSITY_1 = 1;
        public static final int DENSITY_2 = 2;
        public static final int DENSITY_3 = 3;
    }

    /**
     * STYLE_0 is the load default for the danmaku border style.
     */
    public static class DanmakuBorderStyle {
        public static final int STYLE_0 = 0;
        public static final int STYLE_1 = 1;
        public static final int STYLE_2 = 2;
        public static final int STYLE_3 = 3;
    }

    /**
     * STATE_NEG_ONE is the load default for videoResolutionState when nothing is stored.
     */
    public static class VideoResolutionState {
        public static final int STATE_0 = 0;
        public static final int STATE_1 = 1;
        public static final int STATE_2 = 2;
        public static final int STATE_3 = 3;
        public static final int STATE_NEG_ONE = -1;
    }

    /**
     * RATIO_1 is the field initializer and RATIO_0 the load default for the aspect ratio.
     */
    public static class VideoAspectRatio {
        public static final int RATIO_0 = 0;
        public static final int RATIO_1 = 1;
        public static final int RATIO_2 = 2;
        public static final int RATIO_3 = 3;
        public static final int RATIO_4 = 4;
    }

    /**
     * 视频线路
     */
    public static class VideoLine {
        /**
         * LINE_0 is both the load default and the value that resetDefaults writes.
         */
        public static final int LINE_0 = 0;
        public static final int LINE_1 = 1;
        public static final int LINE_2 = 2;
        public static final int LINE_3 = 3;
    }

    /**
     * String flags compared with TextUtils.equals. RemindStatus defaults to FALSE_VALUE, and the
     * white-list flag counts only when it equals TRUE_VALUE.
     */
    public static final String TRUE_VALUE = "1";
    public static final String FALSE_VALUE = "0";

    /**
     * Writes all the fields below through one editor and commits with apply, so memory is updated
     * at once and the disk write happens in the background. resolutionMode, currentResolution,
     * shieldEffect and the two decoder settings are not part of this write.
     */
    public void saveSettings() {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putFloat("ScreenLight", getScreenLight())
                .putFloat("DanmakuTransparency", getDanmakuTransparency())
                .putInt("DanmakuDensity", getDanmakuDensity())
                .putInt("DanmakuBorderStyle", getDanmakuBorderStyle())
                .putInt("DanmakuSize", getDanmakuSize())
                .putInt("DanmakuProgress", getDanmakuProgress())
                .putInt("DanmakuPosition", getDanmakuPosition())
                .putInt("VideoAspectRatio", getVideoAspectRatio())
                .putBoolean("IsHighQuality", isHighQuality())
                .putBoolean("IsNetWork", isNetWork())
                .putBoolean("EnableUploadMobileNetwork", isEnableUploadMobileNetwork())
                .putBoolean("GestureEnabled", isGestureEnabled())
                .putBoolean("AutoListLoading", isAutoListLoading())
                .putBoolean("category_show_all", isCategoryShowAll())
                .putBoolean("playInBackground", isPlayInBackground())
                .putBoolean("videoFloatView", isVideoFloatView())
                .putInt("video_resolution_state", getVideoResolutionState())// 视频分辨率
                .putInt("video_line", getVideoLine())//视频线路
                .putString("rtmp_cdn", getRtmpCdn())
                .putBoolean("IsSuspendOn", isSuspendOn())
                .putLong("SuspendTime", suspendTime)
                .putString("RemindStatus", getRemindStatus())
                .putInt("videos_resolution", getVideosResolution())
                .putInt("lastVideoX", getLastVideoX())
                .putInt("lastVideoY", getLastVideoY())
                .putBoolean("firstCloseVideoTip", isFirstCloseVideoTip())
                .putBoolean("EnableDownloadMobileNetwork", isEnableDownloadMobileNetwork())
                .putBoolean("firstCloseBackgroundTip", isFirstCloseBackgroundTip())
                .putBoolean("videoDanmuSwitch", isVideoDanmuSwitch())
                .putBoolean("IsAppRunning", isAppRunning())
                .apply();
    }

    /**
     * Reads each key with a default for when it is absent, loads the decoder settings last, and
     * returns this so getInstance can chain the call.
     */
    protected Config loadFromPreferences(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        setScreenLight(preferences.getFloat("ScreenLight", -1.0f));
        setDanmakuDensity(preferences.getInt("DanmakuDensity", DanmakuDensity.DENSITY_1));
        setDanmakuTransparency(preferences.getFloat("DanmakuTransparency", 0.8f));
        setDanmakuBorderStyle(preferences.getInt("DanmakuBorderStyle", DanmakuBorderStyle.STYLE_0));
        setDanmakuSize(preferences.getInt("DanmakuSize", 16));
        setDanmakuProgress(preferences.getInt("DanmakuProgress", 11));
        setVideoAspectRatio(preferences.getInt("VideoAspectRatio", VideoAspectRatio.RATIO_0));
        setHighQuality(preferences.getBoolean("IsHighQuality", true));
        setNetWork(preferences.getBoolean("IsNetWork", false));
        setEnableUploadMobileNetwork(preferences.getBoolean("EnableUploadMobileNetwork", false));
        setDanmakuPosition(preferences.getInt("DanmakuPosition", DanmakuPosition.POSITION_10));
        setGestureEnabled(preferences.getBoolean("GestureEnabled", true));
        setPlayInBackground(preferences.getBoolean("playInBackground", true));
        setVideoFloatView(preferences.getBoolean("videoFloatView", true));
        setAutoListLoading(preferences.getBoolean("AutoListLoading", true));
        setCategoryShowAll(preferences.getBoolean("category_show_all", false));
        setVideoResolutionState(preferences.getInt("video_resolution_state", VideoResolutionState.STATE_NEG_ONE));//视频分辨率
        setVideoLine(preferences.getInt("video_line", VideoLine.LINE_0));
        setRtmpCdn(preferences.getString("rtmp_cdn", null));
        setSuspendOn(preferences.getBoolean("IsSuspendOn", false));
        // 15 * 60 * 1000 = 900000 ms, or fifteen minutes, when SuspendTime is absent.
        setSuspendTime(preferences.getLong("SuspendTime", 15 * 60 * 1000));
        setRemindStatus(preferences.getString("RemindStatus", FALSE_VALUE));
        setVideosResolution(preferences.getInt("videos_resolution", -1));
        setLastVideoX(preferences.getInt("lastVideoX", 0));
        setLastVideoY(preferences.getInt("lastVideoY", 0));
        setFirstCloseVideoTip(preferences.getBoolean("firstCloseVideoTip", true));
        setFirstCloseBackgroundTip(preferences.getBoolean("firstCloseBackgroundTip", true));
        setEnableDownloadMobileNetwork(preferences.getBoolean("EnableDownloadMobileNetwork", false));
        setEnableDownloadMobileNetwork(preferences.getBoolean("EnableDownloadMobileNetwork", false));
        setVideoDanmuSwitch(preferences.getBoolean("videoDanmuSwitch", false));
        setAppRunning(preferences.getBoolean("IsAppRunning", false));
        // The decoder values are read through SpHelper, not through the preferences object above.
        loadDecoderSettings();
        return this;
    }

    /**
     * Reads both decoder values through SpHelper under the same file name; the defaults are
     * MODE_DEFAULT and auto decoding on.
     */
    public void loadDecoderSettings() {
        SpHelper helper = new SpHelper(PREFS_NAME);
        videoDecoderCode = helper.getInt(DECODER_CODE_KEY, MODE_DEFAULT);
        videoAutoDecoderCode = helper.getBoolean(VIDEO_AUTO_DECODER_CODE_KEY, true);
    }

    /**
     * Updates memory and writes the key at once, without waiting for saveSettings;
     * setVideoAutoDecoderCode does the same.
     */
    public void setVideoDecoderCode(int videoDecoderCode) {
        this.videoDecoderCode = videoDecoderCode;
        new SpHelper(PREFS_NAME).putInt(DECODER_CODE_KEY, videoDecoderCode);
    }

    public void setVideoAutoDecoderCode(boolean videoAutoDecoderCode) {
        this.videoAutoDecoderCode = videoAutoDecoderCode;
        new SpHelper(PREFS_NAME).putBoolean(VIDEO_AUTO_DECODER_CODE_KEY, videoAutoDecoderCode);
    }

    public boolean isVideoAutoDecoderCode() {
        return videoAutoDecoderCode;
    }

    // 自动解码时按白名单设置解码方式, 否则按已保存的解码方式判断
    public boolean isVideoWhiteList() {

        boolean isWhiteList = false;
        // With auto decoding on, each call reads the white-list flag and writes the matching
        // decoder code. A flag equal to TRUE_VALUE gives MODE_HARDWARE and true; a missing key
        // reads as FALSE_VALUE and gives MODE_DEFAULT and false.
        if (isVideoAutoDecoderCode()) {
            String yunkong = new SpHelper().getString(WHITE_LIST_KEY, FALSE_VALUE);
            isWhiteList = TextUtils.equals(yunkong, TRUE_VALUE);
            setVideoDecoderCode(isWhiteList ? MODE_HARDWARE : MODE_DEFAULT);
        } else {
            // With auto decoding off, the saved decoder code alone decides the result, and nothing
            // is written.
            isWhiteList = videoDecoderCode == MODE_HARDWARE;
        }

        return isWhiteList;
    }

    /**
     * Reads only the cached code, so its answer can change after isVideoWhiteList rewrites the
     * code in auto mode.
     */
    public boolean isHardwareDecoder() {
        return videoDecoderCode == MODE_HARDWARE;
    }


    // ---- the player screens read these settings under these names ----

    public static final int MODE_DEFAULT = 0;
    /**
     * Decoder codes stored under DECODER_CODE_KEY; in the checks above, only MODE_HARDWARE counts
     * as hardware decoding.
     */
    public static final int MODE_HARDWARE = 1;
}
