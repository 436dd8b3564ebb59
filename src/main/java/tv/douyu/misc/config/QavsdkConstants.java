/*
 * Holds the QAVSDK module's app ids, keys, tokens and codes together with its error codes and
 * messages, and picks one credential set at runtime. getSdkConfig builds a fresh bean on each
 * call. When production is requested it also checks APIHelper's test-environment flag, so the
 * production set is returned only when production is requested and the environment is not a test
 * one.
 */
package tv.douyu.misc.config;

import tv.douyu.control.api.APIHelper;

public class QavsdkConstants {

    public static final String moduleTag = "QAVSDK";

    public static final int defaultAppId = 0;

    public static final int testAppId = 0;
    public static final int extraAppId = 0;

    public static final String firstAppKey = "YOUR_APP_KEY";
    public static final int firstAppCode = 0;
    public static final String firstAppToken = "YOUR_APP_TOKEN";

    public static final int prodAppId = 0;

    public static final String prodAppKey = "YOUR_PROD_APP_KEY";
    public static final int prodAppCode = 0;
    public static final String prodAppToken = "YOUR_PROD_APP_TOKEN";

    /**
     * Error codes sit in a negative -2000xx range, each paired with the message constant that
     * follows it.
     */
    public static final int errConfigNotInit = -200001;
    public static final String msgConfigNotInit = "config not init";

    public static final int errInvalidStatus = -200002;
    public static final String msgInvalidStatus = "invalid status";

    /**
     * These three messages have no paired code; the last two end in a colon, so text concatenated
     * after them reads as a label followed by its detail.
     */
    public static final String msgStartError = "start error";
    public static final String msgEnterRoomError = "enter room error:";
    public static final String msgRoomDisconnected = "room disconnected error:";

    public static final int errInvalidAccount = -200003;
    public static final String msgInvalidAccount = "invalid account";

    public static final String interactUserType = "intercatUser";
    public static final String anchorUserType = "anchor";

    /**
     * Returns a new bean on every call, so a caller may change it without affecting others.
     * Example: isProd true in a test environment gives testAppId with the first key, token and
     * code. isProd false gives defaultAppId with that same first key, token and code, so the two
     * non-production paths differ only in appId.
     */
    public static QavsdkConstantsBean getSdkConfig(boolean isProd) {
        QavsdkConstantsBean bean = new QavsdkConstantsBean();
        if (isProd) {
            if (APIHelper.getInstance().isTestEnv()) {
                bean.appId = testAppId;
                bean.appKey = firstAppKey;
                bean.appToken = firstAppToken;
                bean.appCode = firstAppCode;
            } else {
                bean.appId = prodAppId;
                bean.appKey = prodAppKey;
                bean.appToken = prodAppToken;
                bean.appCode = prodAppCode;
            }
        } else {
            bean.appId = defaultAppId;
            bean.appKey = firstAppKey;
            bean.appToken = firstAppToken;
            bean.appCode = firstAppCode;
        }
        return bean;
    }

    /**
     * Mutable holder filled by getSdkConfig; every branch there assigns all four fields, so its
     * field initialisers never reach a caller of that method.
     */
    public static class QavsdkConstantsBean {

        public int appId = 0;
        public String appKey = "";
        public String appToken = "";
        public int appCode = 0;
    }

}
