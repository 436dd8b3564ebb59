/*
 * Holds string constants in nested interfaces: page codes and click tags. Interface fields are
 * implicitly public static final, so each nested interface serves as a namespace, as in
 * VideoDotConstant.DotTag.CLICK_TOPIC_DESC. DotPageCode declares nothing.
 */
package tv.douyu.vod;

public interface VideoDotConstant {

    /**
     * Each value is its constant's name in lower case, so renaming a constant leaves its sent
     * value unchanged.
     */
    interface PageCode {
        String PAGE_FOLLOW_VIDEO = "page_follow_video"; //订阅视频
        String PAGE_UNFOLLOW_VIDEO = "page_unfollow_video"; //取消订阅新视频
        String PAGE_LIVE = "page_live"; //直播
        String PAGE_VCATE = "page_vcate";//视频分类
        String PAGE_VCATE_ALL = "page_vcate_all";//视频分类 分类下视频列表
        String PAGE_HOME_VIDEO_INDEX = "page_home_video_index";//首页 > 视频接口
    }

    //1级页面
    interface DotPageCode {

    }

    /**
     * The values follow the same lower-case-name rule as PageCode, and each one starts with
     * click_.
     */
    interface DotTag {
        String CLICK_VIDEO_BEST_RECOM = "click_video_best_recom";//视频 精选推荐部分
        String CLICK_VIDEO_BEST_RECOM_VIDEO = "click_video_best_recom_video"; //视频 精选推荐部分点击跳转视频
        String CLICK_TOPIC_RECOM = "click_topic_recom"; //话题推荐部分
        String CLICK_VIDEO_SEARCH = "click_video_search"; //视频 搜索
        String CLICK_VIDEO_CAT2_MORE = "click_video_cat2_more";
        String CLICK_CATE1_CATE2 = "click_cate1_cate2";
        String CLICK_VIDEO_CAT2_SELECT = "click_video_cat2_select";
        String CLICK_TOPIC_OPERATION = "click_topic_operation"; //话题运营点击
        String CLICK_TOPIC_DESC = "click_topic_desc"; //话题简介
        String CLICK_VIDEO_SELECT = "click_video_select";//点击 选择视频按钮

    }
}
