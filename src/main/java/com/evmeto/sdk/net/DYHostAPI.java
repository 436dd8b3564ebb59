/*
 * Holds the base hosts and urls that the request code reads, such as apiHost in DYNetTime, as
 * mutable static fields that start with production values. In debug builds applyHostConfig reads
 * the mode saved under "run_mode" in the "DebugSp" preferences and reassigns the environment
 * fields from the per-environment constants. It then copies the results into the alias fields. At
 * class load, and again at the end of every applyHostConfig, applyLocalHost can redirect each
 * http(s) field to one base named by a system property, keeping the url's path. initHostConfig
 * must run before hosts are read if the saved mode is to take effect.
 */
package com.evmeto.sdk.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.encryption.EncryptionUtil;

/**
 * 各运行环境的域名地址
 */

public class DYHostAPI {

    public static final int MODE_PRODUCTION = 0; // 线上
    public static final int MODE_DEV = 1; // 研发
    public static final int MODE_LIVE = 2; // 灰度
    public static final int MODE_TRUNK = 3; // 测试
    public static final int MODE_TEST = 4;  // 测试服
    public static final int MODE_CUSTOM_PHP = 5; // 自定义PHP

    /**
     * Equals the number of MODE_ values, which run from 0 to RUN_MODE_COUNT - 1. A stored mode
     * outside that range matches no case in applyHostConfig and changes no host.
     */
    public static final int RUN_MODE_COUNT = 6;

    private static final String PLAY_CLIENT_URL_DEV = "https://playclient-dev.internal.example";
    private static final String PLAY_CLIENT_URL_TRUNK = "https://playclient.internal.example";
    private static final String PLAY_CLIENT_URL_LIVE = "https://playclient-live.internal.example";
    private static final String PLAY_CLIENT_URL_PROD = "https://playclient.videocdn.example";

    /**
     * Label that MODE_CUSTOM_PHP puts in place of "live". It is overwritten from the "php_name"
     * preference each time that mode is applied. It does not start with http, so applyLocalHost
     * leaves it alone.
     */
    public static String phpName = "ldb";
    /**
     * In debug builds this is read back from preferences on each applyHostConfig, with the current
     * value as the default. A direct assignment therefore lasts only while no "run_mode" value is
     * stored.
     */
    public static int runMode = MODE_PRODUCTION; // 默认线上模式
    public static boolean useLegacyHost = false;
    public static boolean useCustomHost = false;
    public static String apiHost = "https://apiv2.videocdn.example"; //Api2的域名
    public static String mobileDevHost = "https://mobiledev.internal.example"; //Api2的域名
    public static String mobileLiveHost = "https://mobilelive.internal.example"; //Api2的域名
    public static String mobileTrunkHost = "https://mobiletrunk.internal.example"; //Api2的域名
    public static String apiBaseUrl = "https://capi.videocdn.example/api/v1";//Api1的域名
    private static String DEV_API_BASE = "https://www.dev.internal.example/api/v1";//Api1的开发域名
    private static String TRUNK_API_BASE = "https://www.internal.example/api/v1";//Api1的测试（主干）域名
    private static String LIVE_API_BASE = "https://live.internal.example/api/v1";//Api1的灰度域名
    private static String TEST_API_BASE = "http://www.test.internal.example/api/v1";//Api1的测试（测试服）域名
    public static String capiHost = "https://capi.videocdn.example";//Api1的通用域名
    private static String DEV_WEB_HOST = "https://www.dev.internal.example";
    private static String LIVE_WEB_HOST = "https://live.internal.example";
    private static String TRUNK_WEB_HOST = "https://www.internal.example";
    private static String TEST_WEB_HOST = "http://www.test.internal.example";//测试服地址
    public static String mapiHost = "https://mapi-yuba.streamsite.example";
    private static String MAPI_DEV_HOST = "https://mapi.develop.internal.example";
    private static String MAPI_STAGING_HOST = "https://mapi.staging.internal.example";
    public static String shopHost = "https://gou.streamsite.example"; // 商城
    private static String SHOP_LIVE_HOST = "https://yumall-front-live.internal.example";
    private static String SHOP_TRUNK_HOST = "https://gou.internal.example";
    public static String passportUrl = "https://passport.streamsite.example/";
    private static String PASSPORT_DEV_URL = "https://dev.passport.internal.example/";
    private static String PASSPORT_LIVE_URL = "https://live.passport.internal.example/";
    private static String PASSPORT_TRUNK_URL = "http://www.passport.internal.example/";
    public static String mainWebHost = "https://www.streamsite.example";
    public static String webApiBase = "https://www.streamsite.example/api/v1";
    public static String venusHost = "https://venus.videocdn.example";//venus的域名
    public static String VENUS_LIVE_HOST = "http://venuslive.internal.example";//venus的域名
    public static String VENUS_TRUNK_HOST = "https://venus.internal.example";//venus的域名
    public static String VENUS_DEV_HOST = "http://venusdev.internal.example";//venus的域名
    public static String dotCounterUrl = "https://dotcounter.videocdn.example/deliver/";
    public static String dotTrunkUrl = "https://dot.internal.example/deliver/";


    public static String ucpUrl = "https://ucp.videocdn.example/ucp.do";
    public static String UCP_TEST_URL = "http://10.1.100.16:8086/ucp.do";
    public static String vodStreamUrl = "https://vdot.videocdn.example/vodStream.do";
    public static String VOD_STREAM_TEST_URL = "http://10.1.100.13:7580/vodStream.do";

    public static String dotHost = "https://dot.videocdn.example";//打点服务的域名
    public static String DOT_TEST_HOST = "http://10.1.100.15:8860";
    public static String apmPerformUrl = "https://apm.videocdn.example/deliver/perform";
    public static String APM_PERFORM_TEST_URL = "http://10.1.100.16:6890/deliver/amp";
    public static String webConfHost = "https://mconf.videocdn.example";

    public static String WEBCONF_LIVE_HOST = "https://webconflive.internal.example";
    public static String WEBCONF_DEV_HOST = "https://webconf.internal.example";
    public static String WEBCONF_TRUNK_HOST = "https://webconftrunk.internal.example";
    public static String platformId = "12";
    public static String h5VodHost = "https://vmobile.streamsite.example";//线上H5点播域名
    public static String H5_VOD_DEV_HOST = "https://html5voddev.internal.example";
    public static String H5_VOD_LIVE_HOST = "https://html5vodlive.internal.example";
    public static String H5_VOD_TRUNK_HOST =  "https://html5vodtrunk.internal.example";

    public static String passportHost = "https://passport.streamsite.example";


    public static String PASSPORT_DEV_HOST = "https://passportdev.internal.example";
    public static String PASSPORT_LIVE_HOST = "https://passportlive.internal.example";
    public static String PASSPORT_TRUNK_HOST = "https://passport.internal.example";
    /**
     * Takes mainWebHost's production value at class load. Static initializers run in textual
     * order, so this depends on mainWebHost being declared above. Trunk and live modes set it on
     * their own; it does not follow later changes to mainWebHost.
     */
    private static String defaultWebHost = mainWebHost;


    public static String webConfUrl = "https://mconf.videocdn.example";
    private static String WEBCONF_DEV_URL = "https://webconf.internal.example";
    private static String WEBCONF_LIVE_URL = "https://webconflive.internal.example";
    private static String WEBCONF_TRUNK_URL = "https://webconftrunk.internal.example";

    private static String playClientHost = PLAY_CLIENT_URL_PROD;

    public static String fmFrontHost = "https://fmfront.videocdn.example";

    public static String FM_FRONT_DEV_HOST = "https://fm-front-dev.internal.example";
    public static String FM_FRONT_TRUNK_HOST = "https://fm-front-trunk.internal.example";
    public static String FM_FRONT_LIVE_HOST = "https://fm-front-live.internal.example";


    /**
     * Hosts that the Retrofit APIs take in their "host" query (RequestInterceptor puts it in place
     * of the placeholder base url).
     */
    public static String API_HOST = apiHost;
    /**
     * These copies take apiHost's value at class load, and applyHostConfig reassigns them after a
     * mode switch. VIDEO_HOST and VOD_HOST are literals that it never touches.
     */
    public static String HOST_API = apiHost;
    public static String MAIN_HOST = mainWebHost;
    public static String VIDEO_HOST = "https://apiv2.videocdn.example";
    public static String apiV2Url = apiHost;
    public static String VOD_HOST = "https://vmobile.streamsite.example";
    public static String FOLLOW_HOST = apiHost;
    public static String followListHost = apiHost;
    public static String cancelFollowHost = apiHost;
    public static String NEARBY_HOST = apiHost;
    public static String BEAUTY_INFO_HOST = apiHost;
    public static String HOST_REMIND_SWITCH = apiHost;
    public static String HOST_PUSH_TAG = apiHost;
    public static String GAME_PUSH_HOST = apiHost;
    public static String commonApiHost = capiHost;
    public static String fmApiHost = fmFrontHost;
    public static String FM_HOST = fmFrontHost;
    public static String hawkeyeUploadUrl = "https://hawkeye.videocdn.example/upload";
    public static String avatarHost = "https://apic.videocdn.example/upload";
    /** Host of the yuba/message (IM) APIs, and its development host. */
    public static String msgHost = "https://msg.streamsite.example/";
    public static String msgDevHost = "https://msg-dev.internal.example/";

    public static String fmShowUrl = "https://fm.streamsite.example/radio/show/";
    /**
     * Built by concatenation at class load, which needs the FM_FRONT_* fields to be declared
     * above. Otherwise they would still be null and the result would start with "null".
     */
    private static String FM_SHOW_DEV_URL =  FM_FRONT_DEV_HOST + "/radio/show/";
    private static String FM_SHOW_TRUNK_URL = FM_FRONT_TRUNK_HOST + "/radio/show/";
    private static String FM_SHOW_LIVE_URL = FM_FRONT_LIVE_HOST + "/radio/show/";

    public static String fmRadioUrl =  "https://fm.streamsite.example/radio/";
    private static String FM_RADIO_DEV_URL =  FM_FRONT_DEV_HOST + "/radio/";
    private static String FM_RADIO_TRUNK_URL = FM_FRONT_TRUNK_HOST + "/radio/";
    private static String FM_RADIO_LIVE_URL = FM_FRONT_LIVE_HOST + "/radio/";

    /**
     * Delegates to applyHostConfig, which takes the mode from preferences in debug builds rather
     * than from this argument.
     */
    private static void reapplyRunMode(int runMode) {
        applyHostConfig();
    }

    /**
     * Called at startup. When isDebug is true, DYEnvConfig.application must already be set. In
     * release builds applyHostConfig changes nothing, so the host fields keep their declared
     * production values.
     */
    public static void initHostConfig() {
        // DYEnvConfig.application must be non-null here, or getSharedPreferences throws.
        if (DYEnvConfig.isDebug) {
            SharedPreferences sp = DYEnvConfig.application.getSharedPreferences("DebugSp", Context.MODE_PRIVATE);
            runMode = sp.getInt("run_mode", runMode);
            reapplyRunMode(runMode);
        } else {
            // 生产包 强制设置为线上模式，无法被切换
            reapplyRunMode(MODE_PRODUCTION);
        }
        // Runs the whole configuration again, including the local-host rewrite at its end, so
        // hosts reflect both the stored mode and the system property.
        applyHostConfig();
    }


    /**
     * Reports the static mode last read from preferences or assigned. It does not inspect the host
     * fields.
     */
    public boolean isProductionMode() {
        return runMode == MODE_PRODUCTION;
    }

    public static void applyHostConfig() {
        if (DYEnvConfig.isDebug) {
            SharedPreferences sp = DYEnvConfig.application.getSharedPreferences("DebugSp", Context.MODE_PRIVATE);
            // Each call rereads the stored mode, so a mode saved in between takes effect without a
            // restart of this class.
            runMode = sp.getInt("run_mode", runMode);
            // There is no default case. Any unknown mode, like MODE_PRODUCTION, leaves every field
            // in the switch as it is.
            switch (runMode) {
                // Each non-production case sets EncryptionUtil.envMode to 1. Trunk points mapiHost
                // at the staging host, while live uses the develop one.
                case MODE_TRUNK:
                    apiBaseUrl = TRUNK_API_BASE;
                    capiHost = TRUNK_WEB_HOST;
                    mapiHost = MAPI_STAGING_HOST;
                    passportUrl = PASSPORT_TRUNK_URL;
                    webApiBase = TRUNK_API_BASE;
                    mainWebHost = TRUNK_WEB_HOST;
                    dotCounterUrl = dotTrunkUrl;
                    ucpUrl = UCP_TEST_URL;
                    vodStreamUrl = VOD_STREAM_TEST_URL;
                    h5VodHost = H5_VOD_TRUNK_HOST;
                    passportHost = PASSPORT_TRUNK_HOST;
                    defaultWebHost = TRUNK_WEB_HOST;
                    shopHost = SHOP_TRUNK_HOST;
                    webConfUrl = WEBCONF_TRUNK_URL;
                    webConfHost = WEBCONF_TRUNK_HOST;
                    apiHost = mobileTrunkHost;
                    dotHost = DOT_TEST_HOST;
                    fmFrontHost = FM_FRONT_TRUNK_HOST;
                    fmShowUrl = FM_SHOW_TRUNK_URL;
                    fmRadioUrl = FM_RADIO_TRUNK_URL;
                    playClientHost = PLAY_CLIENT_URL_TRUNK;
                    apmCollectUrl = APM_OCEAN_URL;
                    EncryptionUtil.envMode = 1;
                    break;
                // Dev assigns no mapiHost, defaultWebHost or shopHost, so those keep the values
                // they held before this call.
                case MODE_DEV:
                    apiBaseUrl = DEV_API_BASE;
                    capiHost = DEV_WEB_HOST;
                    passportUrl = PASSPORT_DEV_URL;
                    webApiBase = DEV_API_BASE;
                    mainWebHost = DEV_WEB_HOST;
                    dotCounterUrl = dotTrunkUrl;
                    ucpUrl = UCP_TEST_URL;
                    vodStreamUrl = VOD_STREAM_TEST_URL;
                    h5VodHost = H5_VOD_DEV_HOST;
                    passportHost = PASSPORT_DEV_HOST;
                    webConfUrl = WEBCONF_DEV_URL;
                    webConfHost = WEBCONF_DEV_HOST;
                    apiHost = mobileDevHost;
                    dotHost = DOT_TEST_HOST;
                    fmFrontHost = FM_FRONT_DEV_HOST;
                    fmShowUrl = FM_SHOW_DEV_URL;
                    fmRadioUrl = FM_RADIO_DEV_URL;
                    playClientHost = PLAY_CLIENT_URL_DEV;
                    apmCollectUrl = APM_OCEAN_URL;
                    EncryptionUtil.envMode = 1;
                    break;
                case MODE_LIVE:
                    apiBaseUrl = LIVE_API_BASE;
                    capiHost = LIVE_WEB_HOST;
                    mapiHost = MAPI_DEV_HOST;
                    passportUrl = PASSPORT_LIVE_URL;
                    webApiBase = LIVE_API_BASE;
                    mainWebHost = LIVE_WEB_HOST;
                    dotCounterUrl = dotTrunkUrl;
                    ucpUrl = UCP_TEST_URL;
                    vodStreamUrl = VOD_STREAM_TEST_URL;
                    h5VodHost = H5_VOD_LIVE_HOST;
                    passportHost = PASSPORT_LIVE_HOST;
                    defaultWebHost = LIVE_WEB_HOST;
                    shopHost = SHOP_LIVE_HOST;
                    webConfUrl = WEBCONF_LIVE_URL;
                    webConfHost = WEBCONF_LIVE_HOST;
                    apiHost = mobileLiveHost;
                    dotHost = DOT_TEST_HOST;
                    fmShowUrl = FM_SHOW_LIVE_URL;
                    fmRadioUrl = FM_RADIO_LIVE_URL;
                    playClientHost = PLAY_CLIENT_URL_LIVE;
                    apmCollectUrl = APM_OCEAN_URL;
                    EncryptionUtil.envMode = 1;
                    fmFrontHost = FM_FRONT_LIVE_HOST;
                    break;
                // Test mode sets only the api base, web hosts, dot, ucp, vod, webconf and apm
                // fields. apiHost, passport and h5 hosts stay as they were, so the alias fields
                // copied below keep those values too.
                case MODE_TEST:
                    apiBaseUrl = TEST_API_BASE;
                    capiHost = TEST_WEB_HOST;
                    webApiBase = TEST_API_BASE;
                    mainWebHost = TEST_WEB_HOST;
                    dotCounterUrl = dotTrunkUrl;
                    ucpUrl = UCP_TEST_URL;
                    vodStreamUrl = VOD_STREAM_TEST_URL;
                    webConfHost = WEBCONF_LIVE_HOST;
                    dotHost = DOT_TEST_HOST;
                    apmCollectUrl = APM_OCEAN_URL;
                    EncryptionUtil.envMode = 1;
                    break;
                // Assigns nothing. Fields changed by another mode earlier in the same process keep
                // those values.
                case MODE_PRODUCTION:
                    break;
                // Replaces every "live" in the live api base and web host with phpName. With the
                // default "ldb", the live host's leading label "live" becomes "ldb" and the path
                // is unchanged.
                case MODE_CUSTOM_PHP:
                    phpName = sp.getString("php_name", phpName);
                    apiBaseUrl = LIVE_API_BASE.replace("live", phpName);
                    capiHost = LIVE_WEB_HOST.replace("live", phpName);
                    webApiBase = LIVE_API_BASE.replace("live", phpName);
                    mainWebHost = LIVE_WEB_HOST.replace("live", phpName);
                    dotCounterUrl = dotTrunkUrl;
                    ucpUrl = UCP_TEST_URL;
                    vodStreamUrl = VOD_STREAM_TEST_URL;
                    webConfHost = WEBCONF_LIVE_HOST;
                    dotHost = DOT_TEST_HOST;
                    apmCollectUrl = APM_OCEAN_URL;
                    EncryptionUtil.envMode = 1;
                    break;
            }
            // The alias fields were initialized from the production values at class load. Without
            // these reassignments they would keep pointing at production after a mode switch.
            API_HOST = HOST_API = apiV2Url = FOLLOW_HOST = followListHost = cancelFollowHost = apiHost;
            NEARBY_HOST = BEAUTY_INFO_HOST = HOST_REMIND_SWITCH = HOST_PUSH_TAG = GAME_PUSH_HOST = apiHost;
            MAIN_HOST = mainWebHost;
            commonApiHost = capiHost;
            fmApiHost = FM_HOST = fmFrontHost;
        }
        // Runs after the switch, and in release builds too, so a set system property overrides
        // whatever the mode chose.
        applyLocalHost(System.getProperty(LOCAL_HOST_PROPERTY));
    }

    /**
     * Declared after applyHostConfig but before the static block. Field initializers run in
     * textual order, so it already holds its url when the block rewrites hosts.
     */
    public static String apmCollectUrl = "https://mapm.videocdn.example/mapm/collect";
    private static String APM_OCEAN_URL = "http://mapm.ocean.internal.example/apmcollect.do";

    /**
     * The setting for runs and tests: when the system property "dy.local.host" is set (e.g.
     * "http://127.0.0.1:8080"), every host and url above is pointed at it, keeping its path. It is
     * applied when the class loads and again after each applyHostConfig.
     */
    public static final String LOCAL_HOST_PROPERTY = "dy.local.host";

    static {
        // Runs after every static field initializer above, so the rewrite sees the declared
        // production values.
        applyLocalHost(System.getProperty(LOCAL_HOST_PROPERTY));
    }

    /** Points every http(s) host and url field at localBase; null or empty changes nothing. */
    public static void applyLocalHost(String localBase) {
        // Returning here leaves every host exactly as configured.
        if (localBase == null || localBase.length() == 0) {
            return;
        }
        // getDeclaredFields includes the private per-environment constants, so those are
        // redirected too and later mode switches copy already redirected values.
        for (java.lang.reflect.Field f : DYHostAPI.class.getDeclaredFields()) {
            int m = f.getModifiers();
            // Final fields, such as the MODE_ constants and LOCAL_HOST_PROPERTY, and non-String
            // fields are never changed.
            if (!java.lang.reflect.Modifier.isStatic(m) || java.lang.reflect.Modifier.isFinal(m) || f.getType() != String.class) {
                continue;
            }
            try {
                // Needed to read and write the private fields through reflection.
                f.setAccessible(true);
                String v = (String) f.get(null);
                if (v != null && (v.startsWith("http://") || v.startsWith("https://"))) {
                    // When localBase has no path, rewriting an already redirected value returns it
                    // unchanged. Repeated calls from applyHostConfig then keep the same result.
                    f.set(null, localUrl(v, localBase));
                }
            } catch (Exception ignored) {
            }
        }
    }

    /** A host the code names outside this table, pointed at the same setting (when it is set), keeping its path. */
    public static String localUrl(String url) {
        // Reads the property on every call, so a property set after class load still applies. A
        // null url is returned as is.
        String localBase = System.getProperty(LOCAL_HOST_PROPERTY);
        return localBase == null || localBase.length() == 0 || url == null ? url : localUrl(url, localBase);
    }

    private static String localUrl(String url, String localBase) {
        String base = localBase.endsWith("/") ? localBase.substring(0, localBase.length() - 1) : localBase;
        // Finds the first slash after the scheme's "//", which is where the url's path starts.
        int slash = url.indexOf('/', url.indexOf("//") + 2);
        // A url with nothing after its host has no such slash and becomes just the base.
        return base + (slash < 0 ? "" : url.substring(slash));
    }
}
