/*
 * Holds app-wide constants and the few mutable settings that pick the backend environment.
 * setDevMode rewrites the API prefix, the release flag and the web view host together, so code
 * that reads them afterwards sees one consistent environment. The nested classes group
 * screen-transfer keys, action names, request and result codes, storage paths and sizes.
 */
package com.evmeto.yuba.util;

public class Const {

    /**
     * Not final because setDevMode replaces it; the starting value matches mode 0.
     */
    public static String YUBA_M_WEB_View_HOST = "m.example";

    public static final String PRODUCT_ID = "10001";

    /**
     * Set by setDevMode (true only for mode 0), unlike IS_DEBUG below, which is a compile-time
     * constant.
     */
    public static boolean IS_RELEASE = true;

    public static final boolean IS_DEBUG = false;

    public static final boolean JS_BUNDLE_DEBUG = false;

    public static final String IMAGE_REFERER = "https://api.example";

    /**
     * 界面间跳转KEY和VALUE
     */
    public static class KeyValue {

        //发表动态
        public static final String KEY_TOPIC_SELECTED = "topic_name";
        public static final String KEY_MENTION_SELECTED = "nickname";
        public static final String KEY_DYNAMIC_COMMENT = "dynamic_comment";
        public static final String KEY_DYNAMIC_COMMENT_LIVE = "dynamic_comment_live";
        public static final String KEY_DYNAMIC_REPLY = "dynamic_reply";
        public static final String KEY_DYNAMIC_REPLY_POS = "dynamic_reply_pos";
        public static final String KEY_POST_PUBLISHED = "published";

        //动态详情页面
        public static final String BROADCAST_PARAM_FEED_ID = "feed_id";
        public static final String BROADCAST_PARAM_REFRESH = "refresh";
    }

    public static class Action {
        /**
         * Action names are plain strings, so a sender and a receiver match only when both use the
         * same constant.
         */
        public static final String POST_FINISH = "com.evmeto.yuba.post.finish";
        public static final String COMMENT_RESULT = "com.evmeto.yuba.comment";
        public static final String SHARE_RESULT = "com.evmeto.yuba.share";
        public static final String PUBLISH_RESULT = "com.evmeto.yuba.publish";
        public static final String DYNAMIC_QUIT = "com.douyusdk.dynamicDetailQuit";
        public static final String ACTION_REMARK_NAME = "com.evmeto.message.remarkName";
    }


    public static class DYURL {
        /**
         * Mutable and rewritten by setDevMode, so code that copies it early keeps the old
         * environment; read it when it is needed.
         */
        public static String prefix = "api.example";
        public static final String WB_VERSION = "310";

        public static String version = "4.0";

    }

    public static int UPDATE_CHECK_STATE = 0;

    /**
     * Mode 0 selects the release hosts with IS_RELEASE true, mode 3 the staging hosts, and every
     * other value, negatives included, the develop hosts; for example, setDevMode(1) gives the
     * prefix api.develop.example and IS_RELEASE false.
     */
    public static void setDevMode(int mode) {
        if (mode == 0) {
            DYURL.prefix = "api.example";
            IS_RELEASE = true;
            YUBA_M_WEB_View_HOST = "m.example";
        } else if (mode == 3) {
            DYURL.prefix = "api.staging.example";
            IS_RELEASE = false;
            YUBA_M_WEB_View_HOST = "m.staging.example";
        } else {
            DYURL.prefix = "api.develop.example";
            IS_RELEASE = false;
            YUBA_M_WEB_View_HOST = "m.develop.example";
        }
    }


    public static class IConfig {

        public static final int DRAFT_PROMPT_SAVED = 0;        //草稿箱提示信息--暂存
        public static final int DRAFT_PROMPT_DIALOG = 1;       //草稿箱提示信息--对话框
        //发表动态
        public static final int RESULT_TOPIC_SELECTED = 2007;
        public static final int RESULT_MENTION_SELECTED = 2008;
        public static final int RESULT_MY_FOLLOW_GROUP = 2009;
        public static final int RESULT_DYNAMIC_COMMENT = 2004;
        public static final int RESULT_DYNAMIC_COMMENT_LIVE = 2006;
        public static final int RESULT_DYNAMIC_REPLY = 2005;
        public static final int RESULT_OK = 1;
        /**
         * Non-final, so unlike the codes above it can be reassigned at run time.
         */
        public static String GROUP_ID_FISHPOND = "531437";

        public static String GROUP_MY_SPACE = "我的空间";
        public static int GROUP_ID_MY_SPACE = -1;
    }

    public static class ReqCode {
        /**
         * Request codes 1001 to 1003 do not overlap the IConfig codes or the DynamicDetail codes.
         */
        public static final int Home2Login = 1001;
        public static final int REQUEST_PUBLISH = 1002;
        public static final int REQUEST_PRIZES_SETTING = 1003;
    }

    /**
     * 动态详情点赞相关
     */
    public static class DynamicDetail {
        /**
         * Request codes 100 to 105 are spread across the comment and reply screens; TYPE_ZAN and
         * TYPE_REPLY sit in the 200 range and do not overlap them.
         */
        public static final int REQUEST_CODE = 100;

        public static final int HOT_COMMENT_REQUEST_CODE = 105;

        public static final int HOT_COMMENT_REPLY_REQUEST_CODE = 101;

        public static final int COMMENT_REPLY_REQUEST_CODE = 102;

        public static final int HOT_COMMENT_ALLREPLY_REQUEST_CODE = 103;

        public static final int COMMENT_ALLREPLY_REQUEST_CODE = 104;

        public static final int TYPE_ZAN = 200;

        public static final int TYPE_REPLY = 201;
    }

    public static class ConstStat {
        /**
         * These paths begin with a slash and name no storage root, so callers must put a base
         * directory in front of them.
         */
        public static final String LOG_SERVICES_TEMP = "/douyu/yuba/log/temp/";

        //图片压缩临时文件
        public static final String PIC_COMPRESS_TEMP = "/douyu/yuba/temp/";

        //clog
        public static final String CRASH_PATH_TEMP = "/douyu/yuba/crash/temp/";
        public static final String CRASH_PATH_UPLOAD = "/douyu/yuba/crash/upload/";

        public static final String PIC_SAVED = "/DCIM/yuba/";
    }

    public static class SharedPer {
        public static final String IM_MESSAGE_START = "im_message_activity_start";
    }

    public static class ImageSize {
        /**
         * A width and height pair with a ratio of about 1.33 (462 / 348).
         */
        public static final int WIDTH = 462;
        public static final int HEIGHT = 348;
    }

    public static class WebViewAction{
        public static final String WEB_TITLE_DNS = "公告";
        public static final String WEB_URL_DNS = "https://cms.example/api/v1/getCmsContent/3118";
    }


}
