package com.evmeto.module.search;

/**
 * Holds the event keys the search page reports through PointManager, such as the club click sent
 * by ClubPresent. Each key joins an event name and PAGE_SEARCH with "|". For example,
 * CLICK_RESULT_MC evaluates to "click_result_mc|page_search".
 */
public interface MSearchDotConstant {
    /**
     * Every key below concatenates this value, so changing it changes the suffix of all of them.
     */
    String PAGE_SEARCH = "page_search";//搜索页
    /**
     * These are compile-time constant expressions, so each concatenation is folded into one fixed
     * string and inlined wherever a key is used.
     */
    String INIT_PAGE_SEARCH = "init_page_search" + "|" + PAGE_SEARCH; //进入搜索页
    String CLICK_SEARCH_SEARCH = "click_search_search" + "|" + PAGE_SEARCH; //点击搜索框
    String CLICK_SEARCH_CLICK = "click_search_click" + "|" + PAGE_SEARCH; //输入搜索关键词
    String CLICK_SEARCH_TERM = "click_search_term" + "|" + PAGE_SEARCH; //点击过往搜索卡片
    String CLICK_SEARCH_CLEAR = "click_search_clear" + "|" + PAGE_SEARCH; //点击清空缓存按钮
    String CLICK_SEARCH_HOT = "click_search_hot" + "|" + PAGE_SEARCH; //点击搜索页推荐卡片
    String SHOW_RECOMMEND_SEARCH_GUESS_ROOM = "show_recommend_search_guessl_room" + "|" + PAGE_SEARCH; //曝光直播房间
    String CLICK_RECOMMEND_SEARCH_GUESS_ROOM = "click_recommend_search_guessl_room" + "|" + PAGE_SEARCH; //点击直播房间
    String CLICK_RESULT_TYPE = "click_result_type" + "|" + PAGE_SEARCH; //点击搜索结果TAB
    String CLICK_RESULT_ROOM = "click_result_room" + "|" + PAGE_SEARCH; //点击主播
    String CLICK_RESULT_HANCHOR = "click_result_hanchor" + "|" + PAGE_SEARCH;//点击横式主播
    String SHOW_SEARCH_AD = "show_search_ad" + "|" + PAGE_SEARCH; //曝光搜索页广告位
    String CLICK_SEARCH_AD = "click_search_ad" + "|" + PAGE_SEARCH; //点击搜索页广告位
    String CLICK_RESULT_TAG = "click_result_tag" + "|" + PAGE_SEARCH; //点击话题标签
    String CLICK_RESULT_CLASSIFY = "click_result_classify" + "|" + PAGE_SEARCH; //点击分类标签
    String CLICK_RESULT_VIDEO = "click_result_video" + "|" + PAGE_SEARCH; //点击视频结果
    String CLICK_RESULT_AUTHOR = "click_result_author" + "|" + PAGE_SEARCH; //点击短视频作者
    String CLICK_SEARCH_HOTPOST_CHANGE = "click_search_hotpost_change" + "|" + PAGE_SEARCH; //点击换一换按钮
    String CLICK_SEARCH_HOTPOST = "click_search_hotpost" + "|" + PAGE_SEARCH; //点击推荐卡片(图or文区)
    String CLICK_RESULT_HOTPOST = "click_result_hotpost" + "|" + PAGE_SEARCH; //点击换一换下的卡片(图or文区)
    String CLICK_SEARCH_YUBAHOT = "click_search_yubahot" + "|" + PAGE_SEARCH; //点击圈子
    String CLICK_SEARCH_YUBAHOT_MORE = "click_search_yubahot_more" + "|" + PAGE_SEARCH; //点击查看更多圈子按钮
    /**
     * ClubPresent.onItemClick sends this with the s_classify, mc_id and kv parameters.
     */
    String CLICK_RESULT_MC = "click_result_mc" + "|" + PAGE_SEARCH; //点击圈子搜索结果
    String SHOW_RESULT_HANCHOR = "show_result_hanchor" + "|" + PAGE_SEARCH; //展示主播
}
