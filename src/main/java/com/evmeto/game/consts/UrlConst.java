/*
 * Holds the server base URL and relative API paths; Base_Url is a mutable static that starts from
 * DYHostAPI.localUrl and can be replaced at runtime by setDevMode.
 */
package com.evmeto.game.consts;

public class UrlConst {

    public static boolean IS_RELEASE = true;

    public static String Base_Url = com.evmeto.sdk.net.DYHostAPI.localUrl("https://static.game.example");
    public static String Game_Version = "2.5.0";

    /**
     * Ends with ? so query parameters can follow directly.
     */
    public final static String GAME_CHARM_PATH = "/gifthistory?";

    /**
     * Maps a mode number to a host: 0 gives the static https host, 1 and 2 the same dev host, and
     * 3 and 4 other hosts; any other number leaves Base_Url as it was.
     */
    public static void setDevMode(int mode) {
        switch (mode) {
            case 0:
                Base_Url = "https://static.game.example";
                break;
            case 1:
                Base_Url = "http://dev.game.example";
                break;
            case 2:
                Base_Url = "http://dev.game.example";
                break;
            case 3:
                Base_Url = "http://game.example";
                break;
            case 4:
                Base_Url = "http://test.game.example";
                break;
            default:
                break;
        }
    }


    /**
     * These paths carry a {version} placeholder that has to be filled in before a request is made.
     */
    public final static String PATH_GET_IP = "/api/config/{version}";
    public final static String PAHT_GET_BANNER = "/api/banners/{version}";
    public final static String PATH_GET_TASK_NUM = "/api/tasknum/{version}";
    public final static String PATH_GET_RESOURCES = "/api/resources/{version}";


    public final static String PATH_GET_DIA_FIN = "/api/findiamondhave/{version}";
    public final static String PATH_GET_DIAMOND_CELL = "/api/findiamond/{version}";


    public final static String PATH_EXCHANGE_FIN_DIA = "/api/exchange/{version}";


    public final static String QAV_SDK_APPID = "YOUR_QAV_SDK_APPID";
    public final static String QAV_ACCOUNT_TYPE = "YOUR_QAV_ACCOUNT_TYPE";
    public final static String QAV_KEY = "YOUR_QAV_KEY";
}
