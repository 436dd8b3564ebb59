package com.evmeto.lib.net;

/**
 * The hosts as the lib and module code names them. The host table itself is
 * com.evmeto.sdk.net.DYHostAPI (inherited here, so both names read the same fields); the extra
 * names below are derived from it and recomputed by init().
 */
public class DYHostAPI extends com.evmeto.sdk.net.DYHostAPI {

    /** biz_type sent with the passport (SSO) requests. */
    public static String bizType = "1";

    /** Passport base for SSO requests, ending with "/". */
    public static String ssoHost;
    public static String ssoLoginHost;

    public static String USER_HOST;
    public static String LIVE_API;
    public static String LIVENC_HOST;
    public static String MGAME_HOST;
    public static String H5_GAME_HOST;
    public static String WB_API;
    public static String CLUB_API;

    /** Dot (report) service bases, each ending with "/". */
    public static String reportHost;
    public static String logHost;
    public static String configHost;
    public static String dotServerHost;

    static {
        derive();
    }

    /** Applies the host configuration (run mode) and derives the names above from it. */
    public static void init() {
        initHostConfig();
        derive();
    }

    private static void derive() {
        ssoHost = slash(passportUrl);
        ssoLoginHost = slash(passportUrl);
        USER_HOST = apiHost;
        LIVE_API = apiHost;
        LIVENC_HOST = apiHost;
        MGAME_HOST = apiHost;
        H5_GAME_HOST = apiHost;
        WB_API = mapiHost;
        CLUB_API = mapiHost;
        reportHost = slash(dotHost);
        logHost = slash(dotHost);
        configHost = slash(webConfHost);
        dotServerHost = dotHost;
    }

    private static String slash(String host) {
        if (host == null) {
            return "";
        }
        return host.endsWith("/") ? host : host + "/";
    }
}
