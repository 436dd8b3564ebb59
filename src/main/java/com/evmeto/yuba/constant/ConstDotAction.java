/*
 * Names the tracking events the app reports (打点). Each one is a single string that joins an event
 * name and a page name with one '|', as in "click_tab_trend|page_anchor": the part before the bar
 * matches the action in the constant's comment, and the part after names the screen where it
 * happens. The prefix of the event name gives its kind: click_ for taps, show_ (and shw_ once) for
 * exposure or viewing, and init_ for a page being initialised, as the comments on those constants
 * say. Only constants are declared, so the values themselves are what gets sent, and editing a
 * value changes the reported event whatever the constant is called.
 */
package com.evmeto.yuba.constant;

/**
 * The event part alone is not unique. click_cms_post_follow is paired with page_discovery in
 * CLICK_CMS_POST_FOLLOW and with page_yuba_topic in CLICK_CMS_POST_FOLLOW_TOPIC, and
 * click_trend_post appears with both page_publish and page_follow. These pairs differ only after
 * the bar, so any comparison between events has to use the whole string. Constant names and event
 * names also differ in places: CLICK_TREND_VEDIO carries click_trend_mvedio, the CARLIST constants
 * carry _mc, and CLICK_ANCHOR_TREND_LIST and CLICK_ANCHOR_TREND_TYPE carry hanchor event names.
 * When tracing an event, search by value rather than by name.
 */
public class ConstDotAction {

    /**
     * 直播间-发布-点击福利
     */
    public static final String        CLICK_LOTTERY_PUBLISH                  = "click_lottery_publish|page_publish";

    /**
     * 直播间-发布-点击投票
     */
    public static final String        CLICK_VOTE_PUBLISH                     = "click_vote_publish|page_publish";

    /**
     * 直播间-发布-点击发布
     */
    public static final String        CLICK_POST_PUBLISH                     = "click_post_publish|page_publish";

    /**
     * 播主详情页-添加小组-此为左侧分组的打点
     */
    public static final String        CLICK_ANCHOR_ADD_GROUP                 = "click_anchor_add_group|page_anchor";
    /**
     * 播主详情页-一键私信
     */
    public static final String        CLICK_BOTTOM_PRMSG                     = "click_bottom_prmsg|page_anchor";
    /**
     * 播主详情页-一键关注
     */
    public static final String        CLICK_BOTTOM_FOLLOW                    = "click_bottom_follow|page_anchor";
    /**
     * 播主详情页-添加小组-此为右侧推荐位打点
     */
    public static final String        CLICK_HANCHOR_ADD_GROUP                = "click_hanchor_add_group|page_studio_l";
    /**
     * 播主详情页-添加小组曝光
     */
    public static final String        SHOW_ANCHOR_ADD_GROUP                  = "show_anchor_add_group|page_anchor";
    /**
     * 福利发布
     */
    public static final String        CLICK_TREND_LOTTERY                    = "click_trend_lottery|page_publish";
    /**
     * 图片发布
     */
    public static final String        CLICK_TREND_POST                       = "click_trend_post|page_publish";

    /**
     * 关注页-帖子头像点击
     */
    public static final String CLICK_TREND_POST_AVATAR_PAGE_FOLLOW = "click_trend_post_avatar|page_follow";

    /**
     * 关注页-圈子点击
     */
    public static final String        CLICK_TREND_YUBA                       = "click_trend_yuba|page_follow";
    /**
     * 转发发帖
     */
    public static final String        CLICK_TREND_FORWARD_SEND               = "click_trend_forward_send|page_publish";
    /**
     * 直播间-发布-点击视频
     */
    public static final String        CLICK_TREND_VEDIO                      = "click_trend_mvedio|page_publish";

    /**
     * 播主粉丝-点击粉标等级
     */
    public static final String        CLICK_MEDAL                            = "click_medal|page_medallist";
    /**
     * 关注页-帖子曝光
     */
    public static final String        SHOW_TREND_POST                        = "show_trend_post|page_follow";
    /**
     * 置顶编辑
     */
    public static final String        CLICK_TOP_EDIT                         = "click_top_edit|page_anchor";
    /**
     * 点击发布
     */
    public static final String        CLICK_TREND_SEND                       = "click_trend_send|page_publish";
    /**
     * 投票
     */
    public static final String        CLICK_TREND_VOTE                       = "click_trend_vote|page_publish";
    /**
     * 查看播主视频列表
     */
    public static final String        SHOW_LIST_VIDEO                        = "show_list_video|page_yuba_video";
    /**
     * 关注页-圈子更多
     */
    public static final String        CLICK_TREND_YUBA_MORE                  = "click_trend_yuba_more|page_follow";
    /**
     * 近期圈关联展示
     */
    public static final String        SHOW_CONNECT_YUBA                      = "show_connect_yuba|com_module";
    /**
     * 查看播主动态列表
     */
    public static final String        SHOW_HANCHOR_TREND_LIST                = "show_hanchor_trend_list|page_studio_l";
    /**
     * 播主动态列表点击
     */
    public static final String        CLICK_ANCHOR_TREND_LIST                = "click_hanchor_trend_list|page_studio_l";
    /**
     * 播主动态类型点击
     */
    public static final String        CLICK_ANCHOR_TREND_TYPE                = "click_hanchor_trend_type|page_studio_l";
    /**
     * 播主动态圈帖子点击
     */
    public static final String        CLICK_HANCHOR_TREND_YUBA_POST          = "click_hanchor_trend_yuba_post|page_studio_l";
    /**
     * 查看播主推荐位
     */
    public static final String        SHOW_HANCHOR_ADD_GROUP                 = "show_hanchor_add_group|page_studio_l";
    /**
     * Uses page_anchor, like the anchor-detail events around it, while SHOW_HANCHOR_ADD_GROUP just
     * above and the other hanchor events use page_studio_l. Each value's page part comes from that
     * value alone, not from where the constant sits in the file. So when sorting events by screen,
     * read the part after the bar rather than relying on neighbouring constants.
     */
    public static final String        CLICK_TREND_HISPRA                     = "click_trend_hispra|page_anchor";
    /**
     * 动态Tab-发布
     */
    public static final String        CLICK_TAB_TREND_PUBLISH                = "click_tab_trend_publish|page_anchor";
    /**
     * 动态Tab-图片
     */
    public static final String        CLICK_TAB_TREND_PHOTO                  = "click_tab_trend_photo|page_anchor";
    /**
     * 空间数据分析
     */
    public static final String        CLICK_TAB_DATA                         = "click_tab_data|page_anchor";
    /**
     * 粉丝团分析Tab
     */
    public static final String        CLICK_TAB_DATA_GROUP                   = "click_tab_data_group|page_anchor";

    /**
     * 粉丝勋章分析Tab
     */
    public static final String        CLICK_TAB_DATA_MEDAL                   = "click_tab_data_medal|page_anchor";
    /**
     * 爱圈分析Tab
     */
    public static final String        CLICK_TAB_DATA_YUBA                    = "click_tab_data_yuba|page_anchor";
    /**
     * 狼人杀Tab
     */
    public static final String        CLICK_TAB_DATA_WEREWOLF                = "click_tab_data_werewolf|page_anchor";
    /**
     * 车队分析Tab
     */
    public static final String        CLICK_TAB_DATA_CARLIST                 = "click_tab_data_mc|page_anchor";
    /**
     * 动态Tab
     */
    public static final String        CLICK_TAB_TREND                        = "click_tab_trend|page_anchor";
    /**
     * 视频Tab
     */
    public static final String        CLICK_TAB_VIDEO                        = "click_tab_video|page_anchor";
    /**
     * 视频Tab-视频点击
     */
    public static final String        CLICK_TAB_VIDEO_VIDEO                  = "click_tab_video_video|page_anchor";
    /**
     * 车队Tab
     */
    public static final String        CLICK_TAB_CARLIST                      = "click_tab_mc|page_discovery";
    /**
     * 车队Tab-车队点击
     */
    public static final String        CLICK_TAB_CARLIST_CARLIST              = "click_tab_mc_mc|page_discovery";
    /**
     * 全部动态
     */
    public static final String        CLICK_TAG_ALL_NEWS_PAGE_LIVE           = "click_tag_all_news|page_live";
    /**
     * 全部动态关注
     */
    public static final String        CLICK_TAG_ALL_NEWS_FOLLOW              = "click_tag_all_news_follow|page_live";
    /**
     * 动态Tab帖子点击
     */
    public static final String        CLICK_NEWS_TAB_POST                    = "click_news_tab_post|page_live";
    /**
     * 关注页-帖子点击
     */
    public static final String        CLICK_TREND_POST_PAGE_FOLLOW           = "click_trend_post|page_follow";
    /**
     * 点赞帖子
     */
    public static final String        CLICK_TREND_POST_PRAISE_PAGE_FOLLOW    = "click_trend_post_praise|page_follow";
    /**
     * 转发帖子
     */
    public static final String        CLICK_TREND_POST_SHARE_PAGE_FOLLOW     = "click_trend_post_share|page_follow";
    /**
     * 评论帖子
     */
    public static final String        CLICK_TREND_POST_COMMENT_PAGE_FOLLOW   = "click_trend_post_comment|page_follow";
    /**
     * Also on page_anchor, as is INIT_PAGE_ANCHOR further down. The block that follows the banner
     * comment mixes pages: most of its values end in page_discovery, but topic, circle list, post
     * detail, medal list, ranking, comment and com_module events are interleaved with them.
     * Grouping by page therefore has to read each value, not its position.
     */
    public static final String        CLICK_PERSONINFORM_ROOM = "click_personinform_room|page_anchor";

    /************************************打点************************************/
    /**
     * 话题页初始化
     */
    public static final String INIT_PAGE_YUBA_TOPIC     = "init_page_yuba_topic|page_yuba_topic";
    /**
     * 帖子关注点击
     */
    public static final String CLICK_CMS_POST_FOLLOW    = "click_cms_post_follow|page_discovery";

    /**
     * 帖子头像点击
     */
    public static final String CLICK_CMS_POST_AVATAR    = "click_cms_post_avatar|page_discovery";
    /**
     * 帖子点击
     */
    public static final String CLICK_CMS_POST           = "click_cms_post|page_discovery";
    /**
     * 帖子点赞
     */
    public static final String CLICK_CMS_POST_TWOPRAISE = "click_cms_post_twopraise|page_discovery";
    /**
     * 帖子评论
     */
    public static final String CLICK_CMS_POST_COMMENT   = "click_cms_post_comment|page_discovery";
    /**
     * 帖子评论区域点击
     */
    public static final String CLICK_CMS_POST_COMMENT_AREA = "click_cms_post_comment_area|page_discovery";
    /**
     * 帖子车队点击
     */
    public static final String CLICK_CMS_POST_TEAM      = "click_cms_post_team|page_discovery";
    /**
     * 话题页帖子关注点击
     */
    public static final String CLICK_CMS_POST_FOLLOW_TOPIC      = "click_cms_post_follow|page_yuba_topic";
    /**
     * 帖子举报
     */
    public static final String CLICK_CMS_POST_REPORT    = "click_cms_post_report|page_discovery";
    /**
     * 附近帖子曝光
     */
    public static final String SHOW_NEAR_CMS_POST       = "show_near_cms_post|page_discovery";
    /**
     * 我的帖子曝光
     */
    public static final String SHOW_MY_CMS_POST         = "show_my_cms_post|page_discovery";
    /**
     * 推荐圈入口
     */
    public static final String CLICK_TAB_RECOM          = "click_tab_recom|page_discovery";
    /**
     * 推荐页车队点击
     */
    public static final String CLICK_RECOM_CARLIST      = "click_recom_mc|page_discovery";

    /**
     * 推荐页话题点击
     */
    public static final String CLICK_RECOM_TOPIC        = "click_recom_topic|page_discovery";
    /**
     * 推荐页狼人杀点击
     */
    public static final String CLICK_RECOM_WEREWOLF     = "click_recom_werewolf|page_discovery";
    /**
     * 推荐页帖子曝光
     */
    public static final String SHOW_RECOM_CMS_POST      = "show_recom_cms_post|page_discovery";
    /**
     * banner运营横幅位广告曝光
     */
    public static final String SHOW_RECOM_TOP_BANNER     = "show_recom_top_banner|page_discovery";
    /**
     * 点击顶部的Banner位
     */
    public static final String CLICK_RECOM_TOP_BANNER    = "click_recom_top_banner|page_discovery";

    /**
     * 点击顶部的话题位
     */
    public static final String CLICK_RECOM_TOP_TOPIC    = "click_recom_top_topic|page_discovery";

    /**
     * 点击顶部的榜单位
     */
    public static final String CLICK_RECOM_TOP_YBRANK    = "click_recom_top_ybrank|page_discovery";

    /**
     * 圈列表点击
     */
    public static final String CLICK_YUBA = "click_yuba|page_yubalist";

    /**
     * 圈列表页初始化
     */
    public static final String INIT_PAGE_YUBALIST = "init_page_yubalist|page_yubalist";

    /**
     * 帖子详情页初始化
     */
    public static final String INIT_PAGE_YUBA_POST = "init_page_yuba_post|page_yuba_post";

    /**
     * 播主粉丝勋章页初始化
     */
    public static final String INIT_PAGE_MEDALLIST = "init_page_medallist|page_medallist";

    /**
     * 播主页初始化
     */
    public static final String INIT_PAGE_ANCHOR = "init_page_anchor|page_anchor";

    /**
     * 圈页展示
     */
    public static final String SHOW_PAGE_YUBA = "show_page_yuba|page_yuba";

    /**
     * 排行榜初始化
     */
    public static final String INIT_PAGE_YUBA_RANKLIST = "init_page_yuba_ranklist|page_yuba_ranklist";

    /**
     * 排行榜页面爱圈切换
     */
    public static final String CLICK_TAB_YBRANK = "click_tab_ybrank|page_yuba_ranklist";


    /**
     * 排行榜页面话题点击打点
     */
    public static final String CLICK_PRANK_TOPIC = "click_prank_topic|page_yuba_ranklist";

    /**
     * 排行榜页面切换
     */
    public static final String CLICK_TAB_PRANK = "click_tab_prank|page_yuba_ranklist";

    /**
     * 排行榜页面切爱圈按钮点击打点
     */
    public static final String CLICK_YBRANK_YUBA = "click_ybrank_yuba|page_yuba_ranklist";

    /**
     * 评论页初始化
     */
    public static final String INIT_PAGE_YUBA_COMMENT = "init_page_yuba_comment|page_yuba_comment";
    /**
     * 帖子详情页用户"关注"按钮点击
     */
    public static final String CLICK_POST_DETAIL_FOLLOW = "click_post_detail_follow|page_yuba_post";
    /**
     * 我的置顶点击
     */
    public static final String CLICK_MY_TOP_YUBA = "click_my_top_yuba|page_discovery";
    /**
     * 我的置顶-查看更多
     */
    public static final String CLICK_MY_TOP_YUBA_MORE = "click_my_top_yuba_more|page_discovery";

    /**
     * 点击附近圈
     */
    public static final String CLICK_TAB_NEAR = "click_tab_near|page_discovery";

    /**
     * 附近-打开定位点击
     */
    public static final String CLICK_NEAR_OPEN_POSITION = "click_near_open_position|page_discovery";
    /**
     * 附近-未打开定位曝光
     */
    public static final String SHW_NEAR_NO_POSITION = "shw_near_no_position|page_discovery";


    /**
     * 发现页-我的Tab点击
     */
    public static final String CLICK_TAB_MY = "click_tab_my|page_discovery";

    /**
     * 发现页-车队Tab点击
     */
    public static final String CLICK_TAB_TEAM = "click_tab_team|page_discovery";

    /**
     * 广场Tab点击
     */
    public static final String CLICK_TAB_SQUARE = "click_tab_square|page_discovery";

    /**
     * 广场帖子点击
     */
    public static final String CLICK_SQUARE_POST = "click_square_post|page_discovery";

    /**
     * Exposure counterpart of CLICK_SQUARE_POST. The two values share the square_post stem and
     * page_discovery and differ only in the show_/click_ prefix. The same pairing holds for
     * SHOW_SQUARE_EDITRECOM_POST with CLICK_SQUARE_EDITRECOM_POST and for SHOW_SQUARE_NEAR_POST
     * with CLICK_SQUARE_NEAR_POST. Matching a show with its click for one item therefore means
     * swapping only that prefix and keeping the page part identical.
     */
    public static final String SHOW_SQUARE_POST = "show_square_post|page_discovery";

    /**
     * 广场小编推荐点击
     */
    public static final String CLICK_SQUARE_EDITRECOM = "click_square_editrecom|page_discovery";

    /**
     * 广场小编推荐帖子点击
     */
    public static final String CLICK_SQUARE_EDITRECOM_POST = "click_square_editrecom_post|page_discovery";

    /**
     * 广场小编推荐帖子曝光
     */
    public static final String SHOW_SQUARE_EDITRECOM_POST = "show_square_editrecom_post|page_discovery";

    /**
     * 广场圈推荐点击
     */
    public static final String CLICK_SQUARE_YUBARECOM = "click_square_yubarecom|page_discovery";

    /**
     * 广场附近点击
     */
    public static final String CLICK_SQUARE_NEAR = "click_square_near|page_discovery";

    /**
     * 导航发现页发布点击
     */
    public static final String CLICK_NAVI_DISCOVERY_PUBLISH = "click_navi_discovery_publish|com_module";

    /**
     * 列表Tab
     */
    public static final String CLICK_TAB_LIST = "click_tab_list|page_discovery";

    /**
     * 精选Tab
     */
    public static final String CLICK_TAB_CHOICE = "click_tab_choice|page_discovery";

    /**
     * 分类Tab
     */
    public static final String CLICK_TAB_CLASS = "click_tab_class|page_discovery";

    /**
     * 附近帖子曝光
     */
    public static final String SHOW_SQUARE_NEAR_POST = "show_square_near_post|page_discovery";
    /**
     * 附近帖子点击
     */
    public static final String CLICK_SQUARE_NEAR_POST = "click_square_near_post|page_discovery";


}
