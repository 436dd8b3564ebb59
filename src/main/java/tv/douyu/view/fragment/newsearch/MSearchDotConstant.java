package tv.douyu.view.fragment.newsearch;

/**
 * Each event id is "<event>|page_search", so changing pageSearch renames every event. The values
 * are what gets sent and do not always match the constant names, for example clickResultAnchor is
 * "click_result_hanchor". Keep the strings as they stand.
 */
public interface MSearchDotConstant {
    String pageSearch="page_search";
    //初始化点击搜索页面
    String initPageSearch="init_page_search|"+pageSearch;
    //点击搜索
    String clickSearchSearch="click_search_search|"+pageSearch;
    String clickSearchClick="click_search_click|"+pageSearch;
    //搜索词点击
    String clickSearchTerm="click_search_term|"+pageSearch;
    //搜索页面 点击清除
    String clickSearchClear="click_search_clear|"+pageSearch;
    //搜索页面 热门搜索点击
    String clickSearchHot="click_search_hot|"+pageSearch;
    //推荐房间展示
    String showRecommendSearchGuessRoom="show_recommend_search_guessl_room|"+pageSearch;
    //推荐房间点击
    String clickRecommendSearchGuessRoom="click_recommend_search_guessl_room|"+pageSearch;
    //搜索页面 类别点击
    String clickResultType="click_result_type|"+pageSearch;
    //搜索页面 房间点击
    String clickResultRoom="click_result_room|"+pageSearch;
    //搜索页面 主播点击
    String clickResultAnchor="click_result_hanchor|"+pageSearch;
    //搜索页面 广告展现
    String showSearchAd="show_search_ad|"+pageSearch;
    //搜索页面 广告点击
    String clickSearchAd="click_search_ad|"+pageSearch;
    //搜索页 - 标签
    String clickResultTag="click_result_tag|"+pageSearch;
    //搜索页 - 分类
    String clickResultClassify="click_result_classify|"+pageSearch;
    //搜索页 - 视频
    String clickResultVideo="click_result_video|"+pageSearch;
    //搜索页 - 作者
    String clickResultAuthor="click_result_author|"+pageSearch;
    //搜索页 热议 换一换
    String clickSearchHotpostChange="click_search_hotpost_change|"+pageSearch;
    //搜索页 热议 点击
    String clickSearchHotpost="click_search_hotpost|"+pageSearch;
    //搜索 结果 热议 点击
    String clickResultHotpost="click_result_hotpost|"+pageSearch;
    //搜索页 - 鱼吧热帖 点击
    String clickSearchYubahot="click_search_yubahot|"+pageSearch;
    //搜索页 - 鱼吧热帖 更多点击
    String clickSearchYubahotMore="click_search_yubahot_more|"+pageSearch;
    //搜索 结果 mc 点击
    String clickResultMc="click_result_mc|"+pageSearch;
    //搜索 结果 主播 展示
    String showResultAnchor="show_result_hanchor|"+pageSearch;

}
