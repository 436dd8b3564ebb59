/*
 * Holds only static constants: string keys and codes, integer view types, load and display states,
 * and arrays of list positions. The int and String fields are compile-time constants, so Java
 * copies their values into the classes that use them and changing one requires recompiling those
 * classes; the int arrays are not copied this way.
 */
package com.evmeto.module.gamecenter;

public class MGameCenterConstantType {
    public static final String GAME_BEAN = "gameBean";
    public static final String IS_VERTICAL = "IS_VERTICAL";
    public static final String IS_FACESCORE_GAME = "isFaceScorGame";
    public static final String IS_FACESCORE_TAGID = "faceTagID";
    /**
     * TYPE_VERTICAL_ROOM is the string "1", while SLIDER_IS_VERTICAL_ROOM below is the int 1.
     */
    public static final String TYPE_VERTICAL_ROOM = "1"; //竖屏房间


    public static final String STATUS_LIVING = "1";
    public static final String LIVED_IN_ONE_DAY = "2";
    public static final String LIVED_BEYOND_ONE_DAY = "3";
    //item的类型
    public static final int VIEW_TYPE_ROOM = 1;
    public static final int VIEW_TYPE_AD = 2;
    public static final int VIEW_TYPE_SLIDER = 3;
    public static final int VIEW_TYPE_RECO_VIDEO = 4;
    public static final int VIEW_TYPE_NEAR_ROOM = 5;
    public static final int VIEW_TYPE_YUBA = 8;
    public static final int VIEW_TYPE_PROMOTE = 9;
    public static final int VIEW_TYPE_LIVE_ALL_TITLE = 10; //直播所有界面的标题
    public static final int VIEW_TYPE_LIVE_COLUMN = 15;//直播专栏类型 通栏
    public static final int VIEW_TYPE_RECOM_ROOM = 21;//显示在排行列表底部的推荐直播列表

    public static final int VIEW_TYPE_WZRY_TAG_LIST = 22;// 王者荣耀 英雄
    public static final int VIEW_TYPE_WZRY_CATEGORY_FIRST_TAG = 23;// 王者荣耀 一级分类标签
    public static final int VIEW_TYPE_WZRY_CATEGORY_SECOND_TAG = 24;// 王者荣耀 二级分类标签

    public static final int VIEW_TYPE_HOME_FIND_GAME = 25;// 发现页 版本运营位 游戏
    public static final int VIEW_TYPE_HOME_FIND_ACT = 26;// 发现页 版本运营位 最新活动
    public static final int VIEW_TYPE_HOME_FIND_MATCH = 27;// 发现页 版本运营位 比赛
    public static final int VIEW_TYPE_HOME_FIND_RANKLIST = 28;// 发现页 版本运营位 榜单
    public static final int VIEW_TYPE_HOME_FIND_SIGN = 29;// 发现页 版本运营位 签到

    public static final int RECO_SLIDER_POSITION = 0;
    public static final int TAG_POSITION = 8;
    public static final int RECO_POSITION = 10;

    //二级界面广告位
    public static final int SECOND_LEVEL_COMMON_ADVERTISE = 2;
    public static final int SECOND_LEVEL_FACE_SCORE_ADVERTISE = 3;
    /**
     * -1 cannot collide with the ad-slot codes 2 and 3 above.
     */
    public static final int NO_ADVERTISE = -1;

    //显示晒曲按钮的标志
    public static final int PARAM_SHOW_SHOT_BUTTON = 1;

    //红点显示的数字
    public static final String DOT_ROOM = "1";
    public static final String DOT_NEAR_ROOM = "2";
    public static final String POS_LIVE_ALL = "8";  //所有直播入口

    //三级分类tab类型
    public static final String TYPE_GAME_HOME = "HOME";
    public static final String TYPE_GAME_CATE = "CATE";
    public static final String TYPE_GAME_CLASS = "CLASS";
    public static final String TYPE_GAME_H5 = "H5";
    public static final String TYPE_GAME_SEARCH = "SEARCH";
    //我的游戏tab 类型
    public static final String TYPE_MYGAME_SUB = "SUB";
    public static final String TYPE_MYGAME_HSY = "HSY";

    public static final String GET_GAME = "GET_GAME";
    public static final String GET_FIRST_LEVEL = "GET_FIRST_LEVEL";
    public static final String GET_SECOND_LEVEL = "GET_SECOND_LEVEL";
    public static final String GET_THIRD_LEVEL = "GET_THIRD_LEVEL";

    //请求数据数量
    public static final int LOAD_ROOM_NUM_ONCE = 20;
    public static final int LOAD_ANCHOR_NUM_ONCE = 10;

    public static final int LOAD_FIRST = 1;
    public static final int LOAD_MORE = 2;
    public static final int LOAD_HORIZONTAL_MORE = 3;
    public static final int NEAR_PAGE = 2;
    public static final int HOT_PAGE = 1;


    public static final int GAME_CENTER_POSITION = 0;
    public static final int ACTION_BAR_HOT_POSITION = 0;
    public static final int ACTION_BAR_NEAR_POSITION = 1;
    /**
     * Each CURRENT_BAR_ value is one more than the matching ACTION_BAR_ value (hot 0 to 1, near 1
     * to 2) and equals HOT_PAGE or NEAR_PAGE.
     */
    public static final int CURRENT_BAR_HOT_POSITION = 1;
    public static final int CURRENT_BAR_NEAR_POSITION = 2;
    public static final int LOCATION_ERROR = -1;

    public static final int GAME_LAYOUT = 7;

    public static final int VIEW_TAG_LAYOUT = 6;


    public static final int VIEW_TITLE_ALL = 1;
    public static final int VIEW_TITLE_THIRD = 2;

    /**
     * Jump codes are the distinct strings "1" to "6"; being Strings, they must be compared with
     * equals rather than ==.
     */
    public static final String JUMP_TYPE_DOWNLOAD = "1"; //下载
    public static final String JUMP_TYPE_HTML5 = "2"; //H5
    public static final String JUMP_TYPE_LIVE = "3";//直播
    public static final String JUMP_TYPE_VIEDO = "4";//视频
    public static final String JUMP_TYPE_GAME_CENTER = "5";//跳转到游戏中心

    public static final String JUMP_TYPE_NOTHING = "6";//什么也不做
    //请求状态
    public static final int SHOW_UPDATE_COMPLETE = 0;
    public static final int SHOW_LOADING_VIEW = 1;
    public static final int SHOW_LOAD_FAIL_VIEW = 2;
    public static final int SHOW_EMPTY_VIEW = 3;
    public static final int SHOW_NEAR_EMPTY_VIEW = 4;
    public static final int SHOW_NO_PERMISSION_VIEW = 5;
    public static final int SHOW_RECYCLE_VIEW = 6;
    public static final int SHOW_COMPLETE_PULL_REFRESH_VIEW = 7;


    /**
     * adThreePos steps by 6 starting at 6 and yubaThreePos steps by 4 starting at 4; adOnePos and
     * adOneNewPos each hold a single position.
     */
    public static final int[] adOnePos = {6};
    public static final int[] adThreePos = {6, 12, 18};
    public static final int[] yubaThreePos = {4, 8, 12};

    public static final int[] adOneNewPos = {4};
    public static final int[] anchorListPos = {0};


    //猜你喜欢视频:视频size
    public static final String RECO_VIDEO_SIZE = "2";

    /**
     * RECO_VIDEO_CATE_ID and RECO_VIDEO_TAG_ID are key names, not ids; their values are their own
     * names in lowercase.
     */
    public static final String RECO_VIDEO_CATE_ID = "reco_video_cate_id";

    public static final String RECO_VIDEO_TAG_ID = "reco_video_tag_id";

    public static final int ALL_DATA = 8;

    //视频流的item类型
    public static final int VIEW_TYPE_VIDEO_FLOW = 31;
    public static final int VIEW_TYPE_VIDEO_UP = 30;

    //信息流的item类型
    public static final int VIEW_TYPE_HORIZONTAL_LIST = 16;
    public static final int VIEW_TYPE_VIDEO_FLOW_DESC = 18;
    public static final int VIEW_TYPE_VIDEO_FLOW_PIC = 19;
    public static final int VIEW_TYPE_SUBSCRIBE_ACTIVITY = 20;

    /**
     * 首页视频流添加的item类型
     */
    public static final int VIEW_TYPE_COMMON_VIDEO = 14;
    public static final int VIEW_THIRD_LEVEL_DATA = 9;
    public static final int VIEW_THIRD_TITLE = 11;//关注页面中
    public static final int VIEW_TYPE_FOLLOW_VIDEO = 17;//关注页面中

    //slider type
    public static final int SLIDER_TYPE_ROOM = 0;
    public static final int SLIDER_TYPE_URL = 1;
    public static final int SLIDER_TYPE_VIDEO_ID = 2;
    public static final int SLIDER_TYPE_VIDEO_FEATURE = 3;
    public static final int SLIDER_TYPE_VIDEO_TOPIC = 4;

    public static final int SLIDER_IS_LAND_ROOM = 0;
    public static final int SLIDER_IS_VERTICAL_ROOM = 1;


    //自己定义的固定postion
    public static final int VIEW_TYPE_FACE_SCORE_ROOM = 12;
    public static final int VIEW_TYPE_FACE_SCORE_NEAR_ROOM = 13;

}
