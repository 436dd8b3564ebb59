/*
 * Gathers the server host, the API base path and endpoint URLs derived from it, along with path
 * pieces, query parameter names, type tags and default values used to build requests. Several URLs
 * are built from API_BASE_URL by string concatenation when the class loads, so changing API_HOST
 * moves all of them.
 */
package cn.com.dalsano.zalrivik.norvarex.url;

/**
 * 各种url地址集合
 */

public class UrlContent {

    /**
     * Twenty-four characters, all 'f'.
     */
    public static final String DEFAULT_ID = "ffffffffffffffffffffffff";

    public static final String DEFAULT_FLAG = "1";

    public static final int DEFAULT_TIMEOUT = 500;

    public static final int MAX_RETRY_COUNT = 3;     //最大重试次数

    public static final String IMAGE_BASE_URL = "http://sdkcdn.streamco.example/images/android/";       //图片基地址


    public static final String SDK_VERSION = "2.0.4.3";     //sdk版本号
    public static final String PROTOCOL_VERSION = "0.0.2";


    public static final String API_HOST = "http://liveapi.streamco.example";                               //正式服务器地址
    /**
     * Resolves to API_HOST followed by "/api/v1/", with a trailing slash, so the constants below
     * append path names directly without adding a separator.
     */
    public static final String API_BASE_URL = API_HOST + "/api/v1/";                               //正式服务器地址




    public static final String LIVEOS_PATH = "liveos/";
    public static final String LIVEOS_TEST_PATH = "liveos_test/";



    public static final String P2P_TYPE = "p2p";




    public static final String ADS_TAGS_PATH = "adsTags/";
    /**
     * Unlike the other path pieces, this one starts with a slash, so it can follow a segment that
     * has no trailing slash.
     */
    public static final String PRAISE_PATH = "/praise";                   //点赞路径
    public static final String LOTTERY_PLATFORM_PATH = "lottery/platform";                   //抽奖路径
    public static final String OPTION_IDX_PARAM = "optionIdx";                   //选项
    public static final String MULTIPLE_PARAM = "multiple";                   //多选
    public static final String PLATFORM_ID_PARAM = "platformId";




    public static final String QUERY_PARAM = "q";


    public static final String TYPE_PARAM = "t";


    public static final String CDN_TYPE = "cdn";          //cdn




    public static final String PLATFORM_ANDROID = "android";


    public static final String PLATFORM_USER_ID_PARAM = "platformUserId";




    //---------------------请求路径------------------------------

    public static final String MISSION_TYPE = "mission";                                         //mission请求路径

    public static final String VOTE_PATH = "vote";                                         //vote请求路径

    public static final String GET_USER_URL = API_BASE_URL+"getUser";




    public static final String ADS_TAGS_URL = API_BASE_URL+"adsTags";

    public static final String PLAT_TAGS_PATH = "plat_tags/";

    /**
     * Ends in a slash so an id can be appended; for example, VoteUtils builds API_BASE_URL +
     * "adsTags/" + id + "/vote".
     */
    public static final String ADS_TAGS_BASE_URL = ADS_TAGS_URL+"/";

    /**
     * Resolves to API_BASE_URL + "plat_tags/vote_cdn".
     */
    public static final String VOTE_CDN_URL = API_BASE_URL+PLAT_TAGS_PATH+ "vote_cdn";

    public static final String CATE_PARAM = "cate";
}
