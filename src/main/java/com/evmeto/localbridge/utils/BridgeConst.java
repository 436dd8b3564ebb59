/*
 * Holds plain int codes shared across the bridge: login and sync events, cross-module actions,
 * short-video callbacks, fans-group sources, Yuba pages and user-source types. The codes are bare
 * ints with no enum or grouping type. Several groups reuse the same numbers, so a value has
 * meaning only alongside the group or message it came from.
 */
package com.evmeto.localbridge.utils;

public class BridgeConst {

    /**
     * Zero stands alone and does not collide with the action codes, which start at 1.
     */
    public static final int Main = 0;

    /**
     * 1.IM SDK Sync 相关
     */
    public static final int SYNCHRONOUS_LOGIN_SUCCESS = 2001;
    /**
     * The login and sync codes run from 2001 to 2007 but are declared out of numeric order:
     * LOGIN_WOLF (2007) is declared before SYNCHRONOUS_NICKNAME (2006).
     */
    public static final int SYNCHRONOUS_LOGIN_FAIL = 2002;
    public static final int SYNCHRONOUS_LOGOUT_STATE = 2003;

    /**
     * 2.Message相关
     */
    public static final int LOGIN_MESSAGE = 2004;

    /**
     * 3.Yuba相关
     */
    public static final int LOGIN_YUBA = 2005;


    /**
     * 4.Wolf相关
     */
    public static final int LOGIN_WOLF = 2007;


    /**
     * 5.同步昵称
     */
    public static final int SYNCHRONOUS_NICKNAME = 2006;


    /**
     * The action codes count up from 1 in blocks. Values 1 to 9 are also used by the SOURCE_
     * group, so a single switch cannot tell the two sets apart.
     */
    public static final int IS_FRIEND_YUBA = 1;
    public static final int IS_FRIEND_MSG = 2;
    public static final int GET_UNREAD_COUNT = 3;
    public static final int ADD_FRIEND_YUBA = 4;
    public static final int CHAT = 5;
    public static final int ADD_FRIEND_MSG = 6;
    public static final int GET_UNREAD_COUNT_MSG = 7;


    public static final int SUPPLEMENT_ONE = 8;
    public static final int SUPPLEMENT_TWO = 9;

    public static final int RECHARGE = 10;
    public static final int TOKEN = 11;
    public static final int RECHARGE_FINISH = 12;
    public static final int DEV_MODE = 13;
    public static final int USERINFO = 14;
    public static final int CONTACT_SETTING = 15;
    public static final int NOTIFICATION_SETTING = 16;
    public static final int NOTIFICATION = 17;
    public static final int START_DOUYU_SCAN = 18;
    public static final int SCAN_FINISH = 19;
    public static final int CLEAR_NOTIFICATION = 20;
    public static final int OPEN_SELECT_FRIEND = 21;
    public static final int START_LIAN_MAI = 22;
    public static final int START_ZONE = 23;
    public static final int START_ZONE_SETTING = 24;
    public static final int CHAT_BY_ZONE = 25;

    public static final int GET_ANCHOR_UNREAD_NUMBER = 26;
    public static final int AUDIO_MESSAGE = 27;
    public static final int StartYubaPost = 28;
    public static final int START_DOUYU_SHORT_VIDEO = 29;
    public static final int START_FANS_GROUP_LIST = 30;
    public static final int START_BIND_MOBILE = 31;
    public static final int START_GROUP_DETAIL = 32;
    public static final int START_FRIEND_APPLY = 33;
    public static final int START_FRIEND_LIST = 34;
    public static final int GET_FRIEND_APPLY_COUNT = 35;
    public static final int GET_FRIEND_APPLY_COUNT_MSG = 36;


    public static final int RECEIVE_FRIEND_APPLY = 37;
    public static final int FRIEND_APPLY_RESPONSE = 38;
    public static final int ADD_FRIEND = 39;
    public static final int RECEIVE_ADD_NEW_FRIEND = 40;

    public static final int AUTO_LOGIN_MESSAGE_BY_VIDEO = 41;
    public static final int YUBA_MESSAGE_EVENT = 42;

    public static final int SDK_EVENT_URL = 43;

    public static final int FINISH_ADD_FRIEND_DIALOG = 44;
    public static final int START_SHARE_LIVE = 45;
    public static final int START_SHARE_DYNAMIC = 46;

    public static final int START_DOUYU_WEBVIEW = 47;
    public static final int SHARE_LIVE_RESPONSE = 48;
    public static final int SHARE_DYNAMIC_RESPONSE = 49;

    public static final int FEATURED_VIDEO_SWITCHER_STATE = 50;
    public static final int START_NOTIFY_LOGIN_MESSAGE = 51;
    public static final int START_POPUP_SUMMON_DIALOG = 52;
    public static final int START_NOTIFY_BARRAGE_CONNECT = 53;

    /**
     * 1.电竞、大车界面
     */
    public static final int START_CALL_LIVING_ROOM = 54;
    public static final int START_MOTORCADE_MAIN_PAGE = 55;
    public static final int REQUEST_SELECT_CITY = 56;


    /**
     * The action sequence continues at 57 and 58, while 201 lies outside every other block in this
     * class.
     */
    public static final int SHOW_IM_FLOAT_BALL = 57;
    public static final int START_WEREWOLF_KILL = 201;

    public static final int START_SHARE_RADIO = 58;
    public static final int SHARE_RADIO_RESPONSE = 59;
    public static final int CLOSE_MESSAGE_HALF = 60;

    public static final int START_GROUP_CHAT_VIEW = 61;
    public static final int START_REQUEST_JOIN_GROUP_VIEW = 62;
    public static final int START_JUMP_GROUP_VIEW = 63;


    /**
     * 短视频Code
     */
    public static final int YB_VIDEO_RECORD_CALLBACK = 1012;//录制视频
    public static final int YB_VIDEO_UPLOAD_CALLBACK = 1013;//上传视频


    /**
     * 粉丝团来源类型
     */
    public static final int FANS_GROUP_SOURCE_CARD = 2001;//卡片
    /**
     * Together with FANS_GROUP_SOURCE_CARD, these reuse 2001 to 2003, the same values as the three
     * SYNCHRONOUS_ codes, so each of these ints means different things in the two contexts.
     */
    public static final int FANS_GROUP_SOURCE_ROOM = 2002;//房间
    public static final int FANS_GROUP_SOURCE_AN = 2003;


    /**
     * These three continue the 1000 block right after the two video codes at 1012 and 1013.
     */
    public static final int YB_TOPIC_DETAIL = 1014;    // 圈子帖子列表
    public static final int YB_TOPIC_LIST = 1015;      // 圈子列表
    public static final int YUBA_POST = 1016;          // 某个帖子

    /**
     * The 1000 to 1016 block is declared in two places, here and above, so a new code in this
     * range must skip every value already taken in both.
     */
    public static final int YUBA = 1000;
    public static final int YUBA_NOTIFICATION = 1001;
    public static final int YUBA_NEW_POST = 1002;
    public static final int YUBA_IMAGE_BROWSER = 1003;
    public static final int YUBA_ANCHOR_DYNAMIC = 1004;
    public static final int YUBA_PERSONAL_SPACE = 1005;
    public static final int YUBA_START_EDIT_PAGE = 1006;
    public static final int YUBA_GROUP = 1007;
    public static final int YUBA_ANCHOR_GROUP = 1008;
    public static final int YUBA_POST_DETAIL = 1009;
    public static final int YUBA_ANCHOR_DYNAMIC_UNREAD = 1010;
    public static final int YUBA_VIDEO_SHARE = 1011;


    /**
     * The source types 1 to 9 share their values with the first nine action codes above.
     */
    public static final int SOURCE_ROOM = 1;
    public static final int SOURCE_MESSAGE = 2;
    public static final int SOURCE_YUBA = 3;
    public static final int SOURCE_SYSTEM = 4;
    public static final int SOURCE_SEARCH = 5;
    public static final int SOURCE_LOTTERY = 6;
    public static final int SOURCE_FOLLOW = 7;
    public static final int SOURCE_VEDIO = 8;
    public static final int SOURCE_WOLF = 9;
}
