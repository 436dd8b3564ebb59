/*
 * Shared constants for the messaging module: fragment tags, click codes for the apply list,
 * special conversation IDs, a nickname limit, the message process name, emotion count, level
 * thresholds, storage paths and push keys.
 */
package com.evmeto.message.constant;

public class Const {
    //////////////////////////////IM 配置信息/////////////////////////////////
    public static final String IM_FRAGMENT_CHAT = "im_fragment_chat";
    public static final String IM_FRAGMENT_STRANGER = "im_fragment_stranger";
    public static final String IM_FRAGMENT_APPLY = "im_fragment_apply";
    // 用户在申请列表，点击条目，IM_CLICK_ITEM，点击头像，IM_CLICK_AVATAR，点击刷新，IM_CLICK_RELOAD
    public static final int IM_CLICK_ITEM = 1;
    public static final int IM_CLICK_AVATAR = 2;
    public static final int IM_CLICK_RELOAD = 100;

    public static final String IM_SYSTEM_START = "SYSTEM_";
    public static final String IM_APPLY_ID = "-1";//申请通知ID
    public static final String IM_MAIL_ID = "O2peApbwlJMa";//小助手ID
    /**
     * System IDs are the prefix plus a number, so this yields "SYSTEM_1000" and the next line
     * "SYSTEM_1001".
     */
    public static final String IM_VIDEO_ID = IM_SYSTEM_START + 1000;// 点播消息
    public static final String IM_WIN_ID = IM_SYSTEM_START + 1001;// 抽奖消息
    public static final int NICKNAME_MAX_COUNT = 19;//昵称最长的字数

    /**
     * NotificationReceiver passes this name to SystemUtil.isAppLive to choose how MessageActivity
     * is started.
     */
    public static final String PROCESS_NAME_MSG = "air.tv.douyu.comics:msg";

    public static final int EMOTION_COUNT = 34;

    // 土豪的最低等级、资深主播的最低主播等级 (IMUserInfoProxy.isRichUser / isBigAnchor)
    public static final int RICH_LEVEL = 30;
    public static final int BIG_ANCHOR_LEVEL = 20;


    // Crash日志仓库
    public static final String CRASH_PATH_TEMP = "/douyu/message/crash/temp/";
    // Crash上传目录
    public static final String CRASH_PATH_UPLOAD = "/douyu/message/crash/upload/";

    // Service日志仓库
    public static final String LOG_SERVICES_TEMP = "/douyu/message/log/service/temp/";

    /**
     * Unlike the other fields these two are not final, so they can be reassigned at run time.
     */
    public static String MIPUSH_APPID = "YOUR_MIPUSH_APP_ID";
    public static String MIPUSH_APPKEY = "YOUR_MIPUSH_APP_KEY";

}
